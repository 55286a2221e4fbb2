/*
 * Shows the withdrawable balance passed in by the caller and lets the user request a withdrawal to
 * the account saved in the "user" preferences. It also hosts a panel for binding a payment
 * account, backed by the shared BangDingAdapter list and BangDingZhiFuBaoUntils. Clicks are routed
 * through onClick, and getTiXian posts the withdrawal request. The server's integer "money" code
 * then decides whether to show an error toast or to refresh the balance screen and close.
 */
package com.ralvevio.miao.zhongheban;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvevio.miao.zhongheban.adapter.BangDingAdapter;
import com.ralvevio.miao.zhongheban.https.AsyncHttpClient;
import com.ralvevio.miao.zhongheban.https.AsyncHttpResponseHandler;
import com.ralvevio.miao.zhongheban.https.RequestParams;
import com.ralvevio.miao.zhongheban.utils.BangDingZhiFuBaoUntils;
import com.ralvevio.miao.zhongheban.utils.DialogProcess;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;
import com.lidroid.xutils.HttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "SimpleDateFormat", "ShowToast" }) 
@TargetApi(5) 
public class YueTiXianActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	// Kept for the whole activity because the bound account name, number and "cartypes" are read
	// again on each withdraw click, not only in onCreate.
	private SharedPreferences sharedPreferences;
	private Dialog progressDialog;
	public TextView text_title;
	private ImageView leftImg;
	private EditText genHuanedit;
	// Static so code outside this activity can reach it; every click path here hides it with GONE.
	public static LinearLayout genHuanLayout;
	private LinearLayout bangding_zhiFuGenhuan;
	private ListView listBangding;
	// Static and backed by the static BangDingAdapter.list, so each exit path clears that list to
	// keep entries from carrying into the next screen.
	public static BangDingAdapter adapter;
	private BangDingZhiFuBaoUntils zfbu;
	private ZhuanTaiLianColor ztc;

	// Community id read from preferences; it prefixes the order number built when binding a
	// payment account.
	private String shequid;
	private LinearLayout listLinears;
	private Button btn_tixianButton;
	private EditText ed_tixian;
	// Phone number from "user.tel", defaulting to an empty string; it is sent as the user id in
	// getTiXian.
	private String userid;
	private TextView tv_tixian;
	private LinearLayout tixianLinearLayou;
	@SuppressLint("WorldWriteableFiles")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yue_tixian);

		sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
		userid = sharedPreferences.getString("user.tel", "");
		sharedPreferences.getString("mobile", "");
		shequid = sharedPreferences.getString("shequid", "");
		if (!isFinishing()) {
			progressDialog = DialogProcess.creatDialog(this);
			progressDialog.dismiss();
		}
		new HttpUtils();
		initView();
	}
	// 初始化控件
	private void initView() {
		ztc = new ZhuanTaiLianColor(this);// 检查人员转态
		ztc.zhuangtai();

		text_title = (TextView) findViewById(R.id.titlebar_tv);
		text_title.setText("余额提现");
		text_title.setTextSize(20);
		leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
		leftImg.setImageResource(R.drawable.left_img_icon);
		leftImg.setOnClickListener(this);
		
		tv_tixian = (TextView) findViewById(R.id.tixian_tv);
		
		ed_tixian = (EditText) findViewById(R.id.yaotixian_ed);
		
		 btn_tixianButton = (Button) findViewById(R.id.tuiChuDengLuState);
		 
		 btn_tixianButton.setOnClickListener(this);
		 
		 // Withdrawable amount supplied by the launching screen; getTiXian sends this displayed
		 // text back to the server as "ketixianjine".
		 String monStrings = getIntent().getStringExtra("monStrings");
		 
		 tv_tixian.setText(monStrings);
		 
		 tixianLinearLayou = (LinearLayout) findViewById(R.id.tixian_linearLayout);
		 tixianLinearLayou.setOnClickListener(this);
		genHuanedit = (EditText) findViewById(R.id.zuixiaojine_genhuan);// 充值金额
		bangding_zhiFuGenhuan = (LinearLayout) findViewById(R.id.bangding_zhifu_genhuan);
		genHuanLayout = (LinearLayout) findViewById(R.id.bangding_linear_genghuan);
		// 选择支付宝、银行卡类表
		listBangding = (ListView) findViewById(R.id.list_bangding);
		// The adapter shows BangDingAdapter.list directly, so changes made elsewhere appear after
		// notifyDataSetChanged.
		adapter = new BangDingAdapter(this, BangDingAdapter.list);
		listBangding.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		bangding_zhiFuGenhuan.setOnClickListener(this);
		// ListView设置
		zfbu = new BangDingZhiFuBaoUntils(this);
		// The helper receives this activity so it can fill the shared list that the ListView above
		// displays.
		zfbu.initDatad(this);
		listLinears = (LinearLayout) findViewById(R.id.listLinears);
		listLinears.setOnClickListener(this);
	}

	/**
	 * 点击事件实现
	 */
	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.titlebar_iv_left:
			this.finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			// Cleared after finish() is requested; the activity is not destroyed until later, so
			// clearing and notifying here still works.
			BangDingAdapter.list.clear();
			adapter.notifyDataSetChanged();
			break;

		case R.id.bangding_zhifu_genhuan:
			// Empty or non-numeric input shows the same prompt and stops before any request is
			// built.
			String zuiXiaoJine = genHuanedit.getText().toString();
			if (TextUtils.isEmpty(zuiXiaoJine)) {
				Toast.makeText(this, "请输入金额", 500).show();
				return;
			}
			double zfbjiesd;
			try {
				zfbjiesd = Double.parseDouble(zuiXiaoJine);
			} catch (NumberFormatException e) {
				Toast.makeText(this, "请输入金额", 500).show();
				return;
			}

			// The order number joins shequid, the year with each "20" substring removed, and a
			// MMddHHmmss stamp, e.g. shequid "8", year digits "xy" and stamp "0102030405" give
			// "8xy0102030405".
			String dates = transferLongToDate("MMddHHmmss",
					System.currentTimeMillis());
			String dates3 = transferLongToDate("yyyy",
					System.currentTimeMillis()).replace("20", "");
			String dates4 = shequid + dates3 + dates;
			// Unlike onCreate, this falls back to MainActivity.androidId when no phone number is
			// stored.
			String userid = sharedPreferences.getString("user.tel",
					MainActivity.androidId);
			String mobile = sharedPreferences.getString("mobile", "");
			String content = "验证";
			// 传入参数给支付宝认证
			zfbu.getZhifuBaoPingjia(mobile, userid, zfbjiesd, content, dates4,
					this);
			// Hides the bind panel and empties the shared list right after the helper call.
			genHuanLayout.setVisibility(View.GONE);
			BangDingAdapter.list.clear();
			break;

		case R.id.tuiChuDengLuState:
			// intern() makes equal strings share one object, so the later == "" check matches an
			// empty field.
			String tixian = ed_tixian.getText().toString().intern();
			
			String nameBangDing = sharedPreferences.getString("name_bangding", "");
			String zhanghaoBangDing = sharedPreferences.getString("zhanghao_bangding", "");
			int cartypes = sharedPreferences.getInt("cartypes", 0);
			// Withdrawal goes ahead only when an amount other than "0" is entered and cartypes is
			// exactly 1; cartypes 0 asks for an account, and every other blocked case asks for an
			// amount.
			if (tixian == "" || "0".equals(tixian) || cartypes != 1) {
				if (cartypes == 0) {
					Toast.makeText(this, "请选择提现帐号", Toast.LENGTH_LONG).show();
				}else {
					
					Toast.makeText(this, "请输入提现金额", Toast.LENGTH_LONG).show();
				}
			} else {
				getTiXian(tixian,zhanghaoBangDing,nameBangDing);
				
				Log.i("Ning", "---------余额提现=========="+ tixian + cartypes + zhanghaoBangDing + " " + nameBangDing);
			}
			break;

		case R.id.tixian_linearLayout:
			//隐藏输入键盘
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(),0);
			
			genHuanLayout.setVisibility(View.GONE);
			break;
			
		case R.id.listLinears:
			//隐藏输入键盘
			InputMethodManager imm2 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm2.hideSoftInputFromWindow(v.getWindowToken(),0);
			
			genHuanLayout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 将毫秒值转换为时间
	 * 
	 * @param dateFormat
	 *            时间日期 样式 yyyy-MM-dd
	 * @param millSec
	 *            毫秒 System＝当前的时间戳
	 * @return 格式化后的时间
	 */
	public static String transferLongToDate(String dateFormat, Long millSec) {
		// A new formatter is built on each call, using the default locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		Date date = new Date(millSec);
		return sdf.format(date);
	}

	// 实现按键操作
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.slide_down_out);
			BangDingAdapter.list.clear();
		}
		// Returning false leaves the back key unconsumed after finish() and the list clearing have
		// run.
		return false;
	}
	
	// 余额提现
		@SuppressLint("ShowToast")
		public void getTiXian(String tixian,String zhanghao,String fangshi) {
			// Every value is sent as a form parameter; the entered amount is not checked against
			// the available amount before sending.
			String url = "http://www.shop-server.example/MshcShop/yuETiXian4.action?";

			RequestParams params = new RequestParams();
			params.put("userid", userid);// 用户id
			params.put("ketixianjine", tv_tixian.getText().toString().intern()); // 可提现金额
			params.put("tixianjine", tixian); // 提现金额
			params.put("zhanghao", zhanghao); // 提现账号
			params.put("fangshi", fangshi);
			// 执行异步请求访问
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(url, params, new AsyncHttpResponseHandler() {

				@SuppressLint("ShowToast")
				@Override
				public void onSuccess(int statusCode, String content) {
					String info = content.toString();
					// An empty body is ignored; otherwise the integer "money" field picks the
					// outcome, and a missing field or bad JSON only prints a stack trace.
					if (info.length() > 0) {
						try {
							JSONObject on = new JSONObject(info);
							Log.i("Ning", "---------余额提现=========="+ on.toString());
							
							int index = on.getInt("money");
							switch (index) {
							// Code 1 means success: the input is cleared, ZhangHuYuEActivity
							// reloads its balance through this context, and the activity closes.
							case 1:
								ed_tixian.setText("");
								Toast.makeText(getApplicationContext(), "提现成功", 100).show(); 
								//申请成功后更新余额
								ZhangHuYuEActivity.initData2(YueTiXianActivity.this);
								YueTiXianActivity.this.finish();
								overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
								break;
							case -1:
								Toast.makeText(getApplicationContext(), "输入的金额有误，请重新输入", 100)
										.show();
								break;
							// Codes -2 and 0 are only logged, and the user sees nothing.
							case -2:
								
								Log.i("Hao","---------余额提醒" + index);
	
								break;
							case -3:
								Toast.makeText(getApplicationContext(), "今日已提现",
										100).show();
								break;
							case 0:
								
								Log.i("Hao","---------余额提醒" + index);
	
								break;
							default:
								break;

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// Any transport or HTTP failure shows one centred generic network error toast.
					Toast toast = Toast.makeText(YueTiXianActivity.this, "网络异常", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			});
		}
}
