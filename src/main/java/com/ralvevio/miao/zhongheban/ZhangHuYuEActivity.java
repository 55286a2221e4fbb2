/*
 * Shows a user's balance and its history, and lets them top it up through Alipay or WeChat Pay.
 * onCreate reads the user id, phone and shop id from the "user" SharedPreferences, builds the
 * views and calls initData2, which fetches the records into the static list, adapter and list
 * view; onRestart fetches them again. The recharge button opens a dialog: the Alipay path loads
 * merchant keys with initData, then signs an order string and runs PayTask on a worker thread that
 * reports back through mHandler_zhifu; the WeChat path asks the server for a prepaid order and
 * sends a PayReq, and onRestart reads the outcome from WXPayEntryActivity.code. After a successful
 * payment isornosetpwd checks with the server and may open a dialog to set a payment password.
 */
package com.ralvevio.miao.zhongheban;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.alipay.sdk.pay.demo.SignUtils;
import com.ralvevio.miao.zhongheban.Bean.JluxianShiBean;
import com.ralvevio.miao.zhongheban.adapter.BangDingAdapter;
import com.ralvevio.miao.zhongheban.adapter.JlAdapter;
import com.ralvevio.miao.zhongheban.https.AsyncHttpClient;
import com.ralvevio.miao.zhongheban.https.AsyncHttpResponseHandler;
import com.ralvevio.miao.zhongheban.https.RequestParams;
import com.ralvevio.miao.zhongheban.utils.DialogProcess;
import com.ralvevio.miao.zhongheban.utils.HttpJieKouUntils;
import com.ralvevio.miao.zhongheban.utils.MyListView;
import com.ralvevio.miao.zhongheban.utils.MyScrollViewTwo;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;
import com.ralvevio.miao.zhongheban.wxapi.WXPayEntryActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户余额界面
 */
@SuppressLint({"SimpleDateFormat", "WorldWriteableFiles", "HandlerLeak"})
public class ZhangHuYuEActivity extends BaseActivity implements View.OnClickListener{

	//余额记录
	private static MyScrollViewTwo ss;

	// Shows the balance passed in the "jines" intent extra, with a yuan suffix added in initView.
	private static TextView tv_yuestop;
	// These views, the adapter and the list are static so the static initData2 can reach them;
	// they point at whatever the instance that last ran initView assigned.
	private static MyListView myListView;
	private static JlAdapter adapter;
	private static String userid;
	// Shared record list; it is cleared before every reload and again inside the reload callback,
	// so results never pile up across fetches.
	private static List<JluxianShiBean> listdataBeans= new ArrayList<JluxianShiBean>();
	//余额界面---头部余额提示框
	private static String jines;
	// Created in onCreate; initData2, isornosetpwd and initData all dereference it, so none of
	// them may run before onCreate.
	private static HttpUtils httpUtils;  //网络解析工具

	// Created hidden in onCreate and only handed to the withdrawal check, which decides when to
	// show it.
	private Dialog progressDialog;


	//初始化界面
	private ZhuanTaiLianColor ztc;

	private TextView text_title;   //标题栏提示语
	private ImageView leftImg; //返回按钮
	private Button chongZhi; //充值按钮
	private Button yueTixian; //提现按钮


	//设置充值界面的dialog
	private Dialog dialog_chongzhi;

	// These option rows are looked up again each time the recharge dialog opens, because each
	// opening inflates a new dialog.
	private LinearLayout ll_more;
	private LinearLayout ll_zfb;
	//微信支付
	private LinearLayout ll_weixin;
	// WeChat API handle registered in onCreate; getdata sends the PayReq through it.
	private IWXAPI api;


	//充值金额
	private EditText chongzhimony_ed;



	//支付宝支付部分
	// 商户PID
	private  String PARTNER ;
	// 商户收款账号
	private String SELLER ;
	// 商户私钥
	private  String RSA_PRIVATE ;

	// Message codes for mHandler_zhifu: SDK_PAY_FLAG carries the Alipay result string and
	// SDK_CHECK_FLAG carries the boolean from check().
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	// Shop id from preferences; it picks the Alipay merchant config, forms the first part of the
	// Alipay order number and is sent as shequid for WeChat orders.
	private String dianpuid;

	// Alipay out_trade_no, built when the Alipay row is tapped; getOrderInfo reads it, so it must
	// be set before setZhifuBao runs.
	private String dates4;
	//充值金额和手机号
	private Double chongzhi_money;
	// Phone number from preferences, placed in the order subject text for both payment channels.
	private String mobile;

	//判断支付方式
	private String weiPay_sign;

	// Built on the main thread when the activity is constructed, so handleMessage runs on the UI
	// thread even though the pay and check results come from worker threads.
	private Handler mHandler_zhifu = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG:
			{
				// PayResult parses the raw string that setZhifuBao's thread produced, including
				// the ",out_trade_no" suffix it appends.
				PayResult payResult = new PayResult((String) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					Toast.makeText(ZhangHuYuEActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					dialog_chongzhi.dismiss();

					// The list is cleared and the adapter notified at once, so the screen shows no
					// rows until initData2's callback installs a new adapter with fresh data.
					ss = (MyScrollViewTwo) findViewById(R.id.ss);
					listdataBeans.clear();
					System.out.println("======="+listdataBeans.size());
					initData2(ZhangHuYuEActivity.this);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					//判断用户有没有设置支付密码
					isornosetpwd();
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						// 8000 means the result is still being confirmed, so the recharge dialog
						// stays open.
						Toast.makeText(ZhangHuYuEActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(ZhangHuYuEActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
						// Every other status, including a user cancel, is treated as a failure and
						// closes the dialog.
						dialog_chongzhi.cancel();
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				// msg.obj is the boolean from checkAccountIfExist, shown as text.
				Toast.makeText(ZhangHuYuEActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yue);

		// The app must be registered with WeChat before getdata sends a PayReq through api.
		api = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");

		//获取userid
		SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		//获取用户id
		userid = sp.getString("user.tel", "");
		mobile = sp.getString("mobile", "");
		//获取店铺id
		dianpuid = sp.getString("sydianpuid", "");

		// The dialog is created only if the activity is not finishing, then dismissed straight
		// away so it exists hidden for later use.
		if (!this.isFinishing())
		{
			progressDialog=DialogProcess.creatDialog(this);
			progressDialog.dismiss();
		}

		//余额记录
		httpUtils=new HttpUtils();
		// initView must come before initData2, because the reload callback writes to myListView
		// and ss.
		initView();

		initData2(this);

	}

	// Runs when the user returns from another screen, such as the WeChat result screen or the
	// withdrawal screen, so the records are reloaded on every return.
	@Override
	protected void onRestart()
	{
		super.onRestart();
		//判断支付方式
		if("微支付".equals(weiPay_sign))
		{
			// weiPay_sign is set only when a WeChat payment was started, so this branch is skipped
			// after Alipay or a plain return.
			dialog_chongzhi.dismiss();

			// The code is read from a static field of WXPayEntryActivity; only 0, marked as
			// success, goes on to the payment password check.
			int code = WXPayEntryActivity.code;
			//支付成功
			switch(code) {
			case 0:
				isornosetpwd();
				break;
			default:
				break;
			}
		}

		System.out.println("YuEActivity=====onRestart");

		// ss is looked up again and scrolled before the reload; the reload callback then scrolls
		// it to 0 once data arrives.
		ss = (MyScrollViewTwo) findViewById(R.id.ss);
		ss.smoothScrollTo(0, -20);
		listdataBeans.clear();
		initData2(this);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();

		System.out.println("YuEActivity=====onResume");
	}

	/**
	 * 获取余额记录并显示到列表
	 */
	public static void initData2(final Context context) {

		// Clearing the xUtils cache makes the GET reach the server instead of returning an earlier
		// cached response.
		httpUtils.sHttpCache.clear();
		//在子线程中访问网络
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://www.mall-server.example/MshcShop/findbyuseridday.action?userid="+userid,
				new RequestCallBack<String>() {
			//成功的回调
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				//解析服务器返回的数据
				String info=arg0.result;

				//测试日志信息
				System.out.println("-------"+info);

				// Cleared again here because onRestart or a payment may start overlapping reloads,
				// and each callback rebuilds the list from scratch.
				listdataBeans.clear();


				try {
					// Responses of 15 characters or fewer are treated as "no records" and left
					// unparsed; the list stays cleared and the old adapter is kept.
					if(info.length()>15){
						JSONObject object = new JSONObject(info);
						//取出数组
						JSONArray array=object.getJSONArray("jilushow");
						for(int i=0;i<array.length();i++){
							//每一个对象
							@SuppressWarnings("unused")
							JSONObject object0=array.getJSONObject(0);
							JSONObject object01=array.getJSONObject(i);
							// One bean per array element; a missing key makes getString or
							// getDouble throw JSONException, which ends the loop and leaves only
							// the beans added so far.
							JluxianShiBean jilu = new JluxianShiBean();

							jilu.setAddate(object01.getString("adddate"));
							jilu.setCost(object01.getDouble("cost"));

							jilu.setDanhao(object01.getString("danhao"));
							jilu.setMoney(object01.getDouble("money"));
							jilu.setTitle(object01.getString("title"));

							listdataBeans.add(jilu);

						}
						// A new adapter is built on every successful load rather than refreshing
						// the old one.
						adapter = new JlAdapter(context, listdataBeans);
						myListView.setAdapter(adapter);
						adapter.notifyDataSetChanged();

						// The list is kept from taking focus and the outer scroll view is put back
						// at the top once rows are shown.
						myListView.setFocusable(false);
						ss.scrollTo(0, 0);
					}else{
						System.out.println("无消费记录");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			//失败的回调
			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}
		});
	}

	private void initView() {

		ztc = new ZhuanTaiLianColor(this);
		ztc.zhuangtai();

		text_title=(TextView) findViewById(R.id.titlebar_tv);  //标题
		text_title.setText(this.getResources().getString(R.string.ZhangHu_yueJiLu));  //标题文本，账户余额记录
		text_title.setTextSize(20);

		ss = (MyScrollViewTwo) findViewById(R.id.ss);

		leftImg=(ImageView) findViewById(R.id.titlebar_iv_left);  //返回
		chongZhi = (Button) findViewById(R.id.chongzhi);  //充值
		yueTixian = (Button) findViewById(R.id.yueTixian); //余额提现

		leftImg.setImageResource(R.drawable.left_img_icon);   //返回图标

		tv_yuestop = (TextView) findViewById(R.id.yue_stop);  //余额显示框
		myListView = (MyListView) findViewById(R.id.yue_lv);  //余额记录



		//设置标题栏监听事件
		leftImg.setOnClickListener(this);
		chongZhi.setOnClickListener(this);
		yueTixian.setOnClickListener(this);

		// A missing extra gives null, which is displayed as "null元".
		jines = getIntent().getStringExtra("jines");
		tv_yuestop.setText(jines+"元");
		Log.d("YuE", "jines========"+jines);

	}



	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.titlebar_iv_left:  //返回
			// overridePendingTransition is called after finish so the closing slide animation is
			// used for this exit.
			finish();
			ZhangHuYuEActivity.this.overridePendingTransition(
					R.anim.push_left_in, R.anim.push_left_out);    //切换效果
			break;
		case R.id.yueTixian: //余额提现

			//检查提现情况
			HttpJieKouUntils.getCheckTixianInfo(userid, httpUtils, progressDialog, this);

			BangDingAdapter.list.clear();

			break;
		case R.id.chongzhi:  //充值

			//获取支付宝配置
			initData();

			//创建dialog
			dialog_chongzhi = setDialog1();
			//显示dialog
			dialog_chongzhi.show();

			//充值输入框
			chongzhimony_ed = (EditText) dialog_chongzhi.findViewById(R.id.chongzhimoney_ed);

			// Preset to 50, the smallest amount both payment rows accept.
			chongzhimony_ed.setText("50");


			//设置监听
			//更多支付
			ll_more = (LinearLayout) dialog_chongzhi.findViewById(R.id.zhifu_more);

			ll_more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Toast.makeText(ZhangHuYuEActivity.this, "更多支付方式正在开通中", Toast.LENGTH_LONG).show();
				}
			});

			//支付宝支付
			ll_zfb = (LinearLayout) dialog_chongzhi.findViewById(R.id.zhifu_01);
			//微信支付
			ll_weixin = (LinearLayout) dialog_chongzhi.findViewById(R.id.zhifu_02);

			ll_weixin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(!TextUtils.isEmpty(chongzhimony_ed.getText().toString().intern()))
					{

						chongzhi_money = Double.parseDouble(chongzhimony_ed.getText().toString().intern());

						// Accepts 50 or more: 50 and 120.5 pass, 49.9 is rejected with a toast.
						if(chongzhi_money>50||chongzhi_money==50){

							LinearLayout llLayout = (LinearLayout) dialog_chongzhi.findViewById(R.id.zhifu_02);
							//判断微信版本是否支持支付
							boolean isPaySupported  = api.getWXAppSupportAPI()>= 570425345;
							//如果支持当前支持
							if(isPaySupported){
								// The row is disabled only while getdata queues its request;
								// getdata returns before the server replies, so the row is enabled
								// again right away.
								llLayout.setEnabled(false);

								// Marks the WeChat channel so onRestart knows to read the payment
								// outcome.
								weiPay_sign = "微支付";
								//调用支付代码
								getdata(chongzhi_money);


								llLayout.setEnabled(true);
							}else{
								Toast.makeText(ZhangHuYuEActivity.this, "该设备还不支持微信支付,请选择其他的支付方式",Toast.LENGTH_LONG).show();
							}

						}else{
							Toast.makeText(ZhangHuYuEActivity.this, "输入充值金额不能低于50", Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(ZhangHuYuEActivity.this, "请输入充值金额", Toast.LENGTH_LONG).show();
					}
				}
			});

			ll_zfb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {


					//获取统一订单号

					String dates = transferLongToDate("MMddHHmmss", System.currentTimeMillis());

					String dates2 = transferLongToDate("yyyy", System.currentTimeMillis());

					String dates3 = dates2.replace("20", "");

					dates4 = dianpuid+dates3+dates;


					if(!TextUtils.isEmpty(chongzhimony_ed.getText().toString().intern()))
					{
						chongzhi_money = Double.parseDouble(chongzhimony_ed.getText().toString().intern());

						// Same 50 minimum as the WeChat row.
						if(chongzhi_money>50||chongzhi_money==50)
						{
							setZhifuBao();
						}else{
							Toast.makeText(ZhangHuYuEActivity.this, "输入的充值金额不能低于50", Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(ZhangHuYuEActivity.this, "请输入充值金额", Toast.LENGTH_LONG).show();
					}
				}
			});
			break;

		default:
			break;

		}
	}

	/**
	 * 创建设置余额Dialog
	 * @return
	 */
	private Dialog setDialog1() {
		// Builds a new, unshown dialog each call; onClick shows it and wires its rows.
		LayoutInflater inflater = LayoutInflater.from(this);
		// 引入窗口配置文件
		LinearLayout ll_setchongzhi = (LinearLayout) inflater.inflate(
				R.layout.dialog_setchongzhi, null);
		// 创建提示框窗口
		Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(ll_setchongzhi);

		return dialog;
	}


	/**
	 * 根据时间戳，返回日期字符串
	 *
	 * @param dateFormat 需要转成的日期格式
	 * @param millSec 时间戳
	 * @return 返回日期字符串
	 */
	public static String transferLongToDate(String dateFormat, Long millSec)
	{
		// Uses the device's default locale and time zone; for example, format "yyyy" turns the
		// current millis into the four-digit year.
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		Date date = new Date(millSec);
		return sdf.format(date);
	}

	/**
	 * 判断是否设置过支付密码
	 */
	private void isornosetpwd(){
		// Only a server message of 1 (password not enabled) opens setDialog2; any other value or a
		// parse error does nothing.
		httpUtils.sHttpCache.clear();
		//在子线程中访问网络
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://www.mall-server.example/MshcShop/zhiFuPwd.action?userid="+userid,
				new RequestCallBack<String>() {
			//成功的回调
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				//解析服务器返回的数据
				String info=arg0.result;


				JSONObject object;
				try {
					object = new JSONObject(info);
					int message = object.getInt("message");
					switch (message) {

					case 1: //支付密码未开启
						//开始设置密码
						setDialog2();
						break;

					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			//失败的回调
			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}
		});
	}

	/**
	 * 创建设置支付密码的dialog
	 * @return
	 */
	private Dialog setDialog2() {
		// Unlike setDialog1, this dialog shows itself before returning.
		LayoutInflater inflater = LayoutInflater.from(this);
		// 引入窗口配置文件
		LinearLayout ll_setpass = (LinearLayout) inflater.inflate(
				R.layout.dialog2_zhifu, null);
		// 创建提示框窗口
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(ll_setpass);

		dialog.show();

		final EditText password_01 = (EditText) dialog.findViewById(R.id.set_zhifu02);
		final EditText password_02 = (EditText) dialog.findViewById(R.id.re_zhifu02);

		//设置支付密码
		Button button = (Button) dialog.findViewById(R.id.btn_save02);

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				//判断两个密码是否一样
				String pass01 = password_01.getText().toString().intern();
				String pass02 = password_02.getText().toString().intern();

				// Mismatched entries do nothing and give no message; two empty fields count as
				// equal and are sent.
				if(pass01.equals(pass02))
				{
					String encPass = pass02;
					try {
						// Encoded so the password is safe to put in the query string; if encoding
						// fails the raw text is sent.
						encPass = URLEncoder.encode(pass02, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					httpUtils.send(HttpRequest.HttpMethod.GET,
							"http://www.mall-server.example/MshcShop/paypw.action?tel="+userid+"&xinmima="+encPass+"",
							new RequestCallBack<String>() {
						//成功的回调
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							//解析服务器返回的数据
							String info=arg0.result;


							JSONObject object;
							try {
								object = new JSONObject(info);
								int message = object.getInt("message");
								switch (message) {

								// 1 means the password was saved and the dialog closes; 3 reports
								// failure and keeps it open for another try.
								case 1: //支付密码开启成功
									dialog.cancel();
									Toast.makeText(ZhangHuYuEActivity.this, "余额支付功能已开启", Toast.LENGTH_LONG).show();

									break;
								case 3:

									Toast.makeText(ZhangHuYuEActivity.this, "密码设置失败", Toast.LENGTH_LONG).show();
									break;
								default:
									break;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						//失败的回调
						@Override
						public void onFailure(HttpException arg0, String arg1) {
						}
					});
				}
			}
		});

		return dialog;
	}


	/**
	 * 统一下单--微信支付
	 */
	protected void getdata(double chognzhi_moeny) {
		RequestParams params = new RequestParams();
		// A double turns into text with a decimal part, so 50 is sent as "50.0".
		params.put("total_fee", ""+chognzhi_moeny);
		params.put("shequid", dianpuid);
		params.put("userid", userid);
		params.put("body", "妙店佳+"+mobile+"充值");
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://www.mall-server.example/MshcShop/weixingfangwen.action",
				params, new AsyncHttpResponseHandler() {
			@Override
			@Deprecated
			public void onSuccess(int statusCode, Header[] headers,
					String content) {
				super.onSuccess(statusCode, headers, content);

				try {
					//微支付数据获取
					JSONObject json = new JSONObject(content.toString());
					Log.d("YuE", "获取的参数为========"+json);

					if(json != null){
						PayReq req = new PayReq();
						// Every PayReq field is copied from the server's reply; any missing key
						// throws JSONException, which is caught, so no request is sent and the
						// recharge dialog stays open.
						req.appId			= json.getString("appid");
						req.partnerId		= json.getString("partnerid");
						req.prepayId		= json.getString("prepayid");
						req.nonceStr		= json.getString("noncestr");
						req.timeStamp		= json.getString("timestamp");
						req.packageValue	= json.getString("package");
						req.sign			= json.getString("sign");
						req.extData			= "app data"; // optional
						// 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
						api.sendReq(req);

						// The recharge dialog closes once the request is handed to WeChat; the
						// payment outcome comes back through onRestart.
						dialog_chongzhi.dismiss();
					}else{
						dialog_chongzhi.dismiss();
						Toast.makeText(ZhangHuYuEActivity.this, "服务器请求错误", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	//获取支付宝支付配置
	private void initData() {
		// Fills RSA_PRIVATE, PARTNER and SELLER asynchronously; a parse error leaves them at their
		// previous values, null on first use.
		httpUtils.sHttpCache.clear();
		//在子线程中访问网络
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://www.mall-server.example/MshcShop/zhifu.action?dianpuid="+dianpuid,
				new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String info=arg0.result;
				System.out.println("者付宝=="+info);
				try {
					JSONObject object=new JSONObject(info);

					RSA_PRIVATE = object.getString("private_key");
					PARTNER = object.getString("partner");
					SELLER = object.getString("seller_id");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
		});
	}
	private  void setZhifuBao(){
		// Guards against tapping Alipay before initData's reply: it asks again and the user must
		// tap once more.
		if (RSA_PRIVATE == null) {
			Toast.makeText(this, "支付信息加载中,请稍后再试", Toast.LENGTH_SHORT).show();
			initData();
			return;
		}



		//开始设置支付宝

		String orderInfo = getOrderInfo("妙店佳+"+mobile+"充值", userid,""+chongzhi_money);
		/**
		 * 特别注意，这里的签名逻辑需要放在服务端，切勿将私钥泄露在代码中！
		 */
		String sign = sign(orderInfo);
		// Only the signature is URL-encoded; the order string is sent as built.
		try {
			/**
			 * 仅需对sign 做URL编码
			 */
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		/**
		 * 完整的符合支付宝参数规范的订单信息
		 */
		final String payInfo = orderInfo +
				"&sign=\"" + sign + "\"&" + getSignType();

		// PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread and posts
		// the result to the UI-thread handler.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(ZhangHuYuEActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = ZhangHuYuEActivity.SDK_PAY_FLAG;
				// The ",out_trade_no" suffix is appended to the result before PayResult parses it
				// in the handler.
				msg.obj = result+",out_trade_no";
				mHandler_zhifu.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	/**
	 * 查询终端设备是否存在支付宝认证账户
	 */
	public void check(View v) {
		// Runs the account check off the UI thread and delivers the boolean as an SDK_CHECK_FLAG
		// message.
		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask(ZhangHuYuEActivity.this);
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();

				Message msg = new Message();
				msg.what = SDK_CHECK_FLAG;
				msg.obj = isExist;
				mHandler_zhifu.sendMessage(msg);
			}
		};

		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();

	}

	/**
	 * 显示支付宝SDK版本号
	 */
	public void getSDKVersion() {
		// Creates a PayTask on the calling thread only to read and show the SDK version.
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * create the order info. 创建订单信息
	 *
	 */
	public String getOrderInfo(String subject, String body, String price) {

		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + dates4 + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + "http://www.mall-server.example/MshcShop/notify_url.jsp" + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Builds key="value" pairs joined by "&", starting
		// partner="…"&seller_id="…"&out_trade_no="…"; setZhifuBao passes userid as the body
		// argument, and the result is signed and then extended with sign and sign_type.
		return orderInfo;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 *
	 * @param content 待签名订单信息
	 */
	public String sign(String content) {
		// Depends on RSA_PRIVATE loaded by initData; setZhifuBao only calls it after the null
		// check.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 *
	 */
	public String getSignType() {
		// Must match the algorithm SignUtils signs with, since it goes into payInfo beside the
		// signature.
		return "sign_type=\"RSA\"";
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen with a slide-down animation; the method returns false for every
		// key, back included.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 监控/拦截/屏蔽返回键
			finish();
			ZhangHuYuEActivity.this.overridePendingTransition(0,
					R.anim.slide_down_out);

			break;
		}
		return false;
	}
}
