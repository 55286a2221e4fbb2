/*
 * Runs a shop-account creation screen. It loads prefilled shop data and fees for the stored mobile
 * number, then collects contact fields, an industry, a location mode, optional invoice choices, a
 * licence photo, an ID photo and a drawn signature, and takes payment before anything is
 * submitted. Control runs from the submit button through validation and a payment dialog into
 * mHandler_zhifu. A "9000" status gathers the form into getSaveKaiHuYuanGong, whose reply gives a
 * shop id. That id drives one getFileuploadDianpuInfo call per saved image, and the last
 * successful upload, or no upload at all, leads to getSaveKaihuErWeima, which stores the id and
 * opens the card screen. Image state lives in static fields (str1, str2, file1, file2) that save1
 * and save2 set and the submit step reads, so values from an earlier visit remain within the same
 * process.
 */
package com.ralvevio.miao.zhongheban;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.PayResult;
import com.baidu.location.LocationClient;
import com.ralvevio.miao.zhongheban.Bean.HangYeBean;
import com.ralvevio.miao.zhongheban.adapter.HangYeAdapter;
import com.ralvevio.miao.zhongheban.https.AsyncHttpClient;
import com.ralvevio.miao.zhongheban.https.AsyncHttpResponseHandler;
import com.ralvevio.miao.zhongheban.https.RequestParams;
import com.ralvevio.miao.zhongheban.utils.DialogListener;
import com.ralvevio.miao.zhongheban.utils.KaiHuZhiFuBaoUntils;
import com.ralvevio.miao.zhongheban.utils.WritePadDialog;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener, switching on the view id, and as the item listener for the
 * industry list dialog.
 */
public class KaiHuActivity extends Activity implements OnClickListener,
		OnItemClickListener {
	public static final String TAG = "MiaoDianJia";
	private ImageView img_left;
	private ImageView img_right;
	private TextView tv_title;
	private TextView qinamings;
	// 签名照片
	private ImageView qinamings_img;
	// 是否开发票
	private Button kaihu_btn_fapiao;
	/**
	 * Either "0" or "1", kept in step with bangding_telFlag; on the no-invoice branch of the
	 * payment handler it is sent as the code parameter.
	 */
	private String radio = "0";
	/**
	 * True while the invoice option rows are shown; only the kaihu_btn_fapiao button flips it, and
	 * the payment handler reads it to choose which industry id and code are submitted.
	 */
	private boolean bangding_telFlag = false;
	private LinearLayout kaihuradio01;
	private View kaihuradio02;
	private LinearLayout kaihuradio03;
	private View kaihuradio04;
	// 收据/发票、邮寄/电子选项
	private RadioButton shoujuNumber01;
	private RadioButton shoujuNumber02;
	private RadioButton shoujuNumber03;
	private RadioButton shoujuNumber04;
	// 创建费用
	private TextView cjHjfy;
	// 体验奖励
	private TextView cjhjfyKeyongyue;
	// 充值金额
	private TextView cjhjfyChongzhi;
	private EditText dianpuName;
	private EditText lianxiren;
	private TextView tel;
	private EditText phone;
	private TextView hangye;
	private EditText dianpuAddress;
	private RadioButton dangqianweizhi;
	private RadioButton ditu;
	// 营业执照
	public static ImageView yiyezhizhao;
	public static String yingyeshf;
	// 身份证照片
	public static ImageView shenfenzheng;

	/**
	 * Hint labels over the two photo slots; onActivityResult hides each one once its photo has
	 * been set.
	 */
	public static TextView shangchuanNumber1;
	public static TextView shangchuanNumber2;

	// 提交开户
	private Button tijiaokauonclick;

	/**
	 * Location mode, "0" for the current fix from dingwei and "1" once the map option is checked;
	 * it is submitted as dianpu.dianpuleixing and decides where the coordinates come from.
	 */
	private String danqianName;
	private SharedPreferences parPreferences;
	private Dialog dialog_chongzhi;
	private ScrollView kaihu_scroolv;
	/**
	 * Created in onCreate; the payment handler reads its weidu and jingdu unless a map point is in
	 * use.
	 */
	public static DituDingwei dingwei;
	public HttpUtils httpUtils;
	private ImageView kaihu_woimg;
	/**
	 * Created in initView and dismissed by every network callback.
	 */
	private ProgressDialog progressDialog;
	public File fileqianming;
	// 百度地图定位
	// 经度
	public static double longit;
	// 纬度
	public static double latit;
	private String city;
	private LinearLayout kaihu_linear_02;
	private ListView hangye_Listviews;
	private Dialog dd_login;
	/**
	 * Backs the industry dialog's adapter, so a position in onItemClick indexes straight into it;
	 * it is cleared before every fetch.
	 */
	private List<HangYeBean> list_hangye = new ArrayList<HangYeBean>();
	/**
	 * Industry picked in the dialog; it stays "0" if nothing is picked and is only submitted on
	 * the invoice branch.
	 */
	private String hangyeid = "0";
	// 取照片请求码
	public final int TO_SELECT_PHOTO = 3;
	public final int TO_SELECT_PHOTO_SF = 6;
	/**
	 * newbitmap holds the last scaled photo. str1 and str2 stay "0" until save1 or save2 writes a
	 * file, and that "0" sentinel decides whether file1 or file2 is uploaded.
	 */
	public static Bitmap newbitmap;
	public static File file1;
	public static String str1 = "0";
	public static String str2 = "0";
	public static File file2;
	private LocationClient mLocationClient = null;
	// 营业执照的dialog
	private Dialog dialog_shangchuan;
	/**
	 * 1 when the licence slot opened the picker, 2 for the ID slot; onActivityResult routes the
	 * returned photo by it and ignores any other value.
	 */
	public int img123;
	private ZhuanTaiLianColor ztcColor;
	/**
	 * Industry id from the prefill response, sent on the no-invoice branch in place of hangyeid.
	 */
	private String morenhangyeid;
	public TextView kaihu_xieyitxt;
	/**
	 * shoufa and youdian hold the two invoice choices and are joined with a comma at payment time;
	 * each stays empty until one of its radios is checked.
	 */
	private String shoufa = "";
	private String youdian = "";
	/**
	 * Uploads still pending for the new shop; it is set from the three sentinels and decremented
	 * by each successful upload.
	 */
	private int shengyuShangchuan = 0;

	/**
	 * Values carried in Message.what to mHandler_zhifu.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/****************************** 支付宝 *******************************/

	@SuppressLint("HandlerLeak")
	Handler mHandler_zhifu = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);

				String resultInfo = payResult.getResultStatus();

				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultInfo, "9000")) {

					Toast.makeText(KaiHuActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					dialog_chongzhi.dismiss();
					String dianpuname = dianpuName.getText().toString();
					Log.d(TAG, "行业id===" + hangyeid);
					Log.d(TAG, "当前位置===" + danqianName);
					String lianxirens = lianxiren.getText().toString();
					String yidongtel = tel.getText().toString();
					String kefurexian = phone.getText().toString();
					String dingweidizhi = dianpuAddress.getText().toString();
					// Strips the label prefix that getFindByuserkaifu added, e.g. "创建账户费用合计:100.0"
					// becomes "100.0".
					String kaihufei = cjHjfy.getText().toString()
							.replace("创建账户费用合计:", "");
					// Joins both choices and drops the final character. For example, "收据" and
					// "邮寄寄" give "收据,邮寄寄" and then "收据,邮寄"; with neither chosen, "," becomes "".
					// The joined string always holds at least the comma, so the substring length
					// is never negative.
					String mfafapaio = shoufa + "," + youdian;
					String fapaio = mfafapaio.substring(0,
							mfafapaio.length() - 1);
					// 店铺坐标：地图定位时取地图上点选的位置，否则取当前定位
					boolean dituDian = "1".equals(danqianName) && DiTuDingWeiActivity.weidu != null;
					String weidu = dituDian ? DiTuDingWeiActivity.weidu : String.valueOf(dingwei.weidu);
					String jingdu = dituDian ? DiTuDingWeiActivity.jingdu : String.valueOf(dingwei.jingdu);
					// The invoice branch sends the picked hangyeid and the invoice text as code;
					// the other branch sends the prefilled morenhangyeid and radio "0". Both pass
					// weidu as x and jingdu as y.
					if (bangding_telFlag == true) {
						radio = "1";
						Log.d(TAG, "radio=" + radio);
						String shifoukaitonghoutai = "北京市";
						getSaveKaiHuYuanGong(dianpuname, hangyeid, danqianName,
								weidu, jingdu, lianxirens, yidongtel,
								kefurexian, dingweidizhi, str1,
								str2, kaihufei, shifoukaitonghoutai,
								fapaio, KaiHuActivity.this);
					} else {
						radio = "0";
						String shifoukaitonghoutai = "北京市";
						getSaveKaiHuYuanGong(dianpuname, morenhangyeid,
								danqianName, weidu, jingdu,
								lianxirens, yidongtel, kefurexian,
								dingweidizhi, str1, str2,
								kaihufei, shifoukaitonghoutai, radio,
								KaiHuActivity.this);
						Log.d(TAG, "radio=" + radio);
					}
				} else if (TextUtils.equals(resultInfo, "8000")) {
					Toast.makeText(KaiHuActivity.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();

				} else {
					dialog_chongzhi.dismiss();
					Toast.makeText(KaiHuActivity.this, "支付失败",
							Toast.LENGTH_SHORT).show();

				}
				break;
			}
			case SDK_CHECK_FLAG: {
				// The check result is only shown in a toast; nothing else changes.
				Toast.makeText(KaiHuActivity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaihu);
		dingwei = new DituDingwei(this);
		dingwei.initLocation();
		initView();
	}

	/**
	 * Binds every view, requests prefill data for the stored mobile number, and wires the paired
	 * check listeners. The current-location listener is attached only after setChecked(true), so
	 * that first check fires no listener, and danqianName is set to "0" directly instead.
	 */
	private void initView() {
		ztcColor = new ZhuanTaiLianColor(this);
		ztcColor.zhuangtai();
		httpUtils = new HttpUtils();
		// The ProgressDialog exists only if the activity was not already finishing; the network
		// callbacks only ever dismiss it.
		if (!isFinishing()) {
			progressDialog = new ProgressDialog(this);
		}
		parPreferences = getSharedPreferences("user", MODE_PRIVATE);
		img_left = (ImageView) findViewById(R.id.titlebar_iv_left);
		img_right = (ImageView) findViewById(R.id.titlebar_iv_right);
		tv_title = (TextView) findViewById(R.id.titlebar_tv);
		tv_title.setText("创建开户");
		tv_title.setTextSize(20F);
		tv_title.setVisibility(View.VISIBLE);
		img_left.setImageResource(R.drawable.left_img_icon);
		img_right.setImageResource(R.drawable.kgn);
		img_left.setOnClickListener(this);
		img_right.setOnClickListener(this);
		qinamings = (TextView) findViewById(R.id.qinamings);
		qinamings.setOnClickListener(this);
		kaihu_linear_02 = (LinearLayout) findViewById(R.id.kaihu_linear_02);
		kaihu_linear_02.setOnClickListener(this);
		kaihu_scroolv = (ScrollView) findViewById(R.id.kaihu_scroolv);
		// 插入图片
		qinamings_img = (ImageView) findViewById(R.id.qinamings_img);
		shoujuNumber01 = (RadioButton) findViewById(R.id.shouju_number01);
		shoujuNumber02 = (RadioButton) findViewById(R.id.shouju_number02);
		shoujuNumber03 = (RadioButton) findViewById(R.id.shouju_number03);
		shoujuNumber04 = (RadioButton) findViewById(R.id.shouju_number04);
		shangchuanNumber1 = (TextView) findViewById(R.id.shangchuan_number1);
		shangchuanNumber2 = (TextView) findViewById(R.id.shangchuan_number2);
		kaihu_xieyitxt = (TextView) findViewById(R.id.kaihu_xieyitxt);
		kaihu_woimg = (ImageView) findViewById(R.id.kaihu_woimg);
		// 创建费用
		cjHjfy = (TextView) findViewById(R.id.cjhjfy);
		// 体验奖励
		cjhjfyKeyongyue = (TextView) findViewById(R.id.cjhjfy_keyongyue);
		// 充值金额
		cjhjfyChongzhi = (TextView) findViewById(R.id.cjhjfy_chongzhi);
		dianpuName = (EditText) findViewById(R.id.kaihu_faren_name);
		lianxiren = (EditText) findViewById(R.id.kaihu_faren_lianxiren);
		tel = (TextView) findViewById(R.id.kaihu_faren_phone);
		phone = (EditText) findViewById(R.id.kaihu_faren_fuwuphone);
		hangye = (TextView) findViewById(R.id.kaihu_faren_hangye_content);
		dianpuAddress = (EditText) findViewById(R.id.kaihu_faren_dianpu_address);
		dangqianweizhi = (RadioButton) findViewById(R.id.kaihu_faren_dangqian_weizhi);
		ditu = (RadioButton) findViewById(R.id.kaihu_faren_ditu);
		yiyezhizhao = (ImageView) findViewById(R.id.kaihu_faren_yingyezhizhao);
		shenfenzheng = (ImageView) findViewById(R.id.kaihu_faren_shenfenzheng);
		kaihu_btn_fapiao = (Button) findViewById(R.id.kaihu_btn_fapiao);
		kaihuradio01 = (LinearLayout) findViewById(R.id.kaihuradio01);
		kaihuradio02 = findViewById(R.id.kaihuradio02);
		kaihuradio03 = (LinearLayout) findViewById(R.id.kaihuradio03);
		kaihuradio04 = findViewById(R.id.kaihuradio04);
		tijiaokauonclick = (Button) findViewById(R.id.tijiaokauonclick);
		// 添加点击监听事件
		yiyezhizhao.setOnClickListener(this);
		shenfenzheng.setOnClickListener(this);
		tijiaokauonclick.setOnClickListener(this);
		dangqianweizhi.setChecked(true);
		kaihu_btn_fapiao.setOnClickListener(this);
		kaihu_xieyitxt.setOnClickListener(this);
		// The stored mobile number fills the read-only phone field and also serves as the code for
		// the prefill request.
		String mobiles = parPreferences.getString("mobile", "");
		tel.setText(mobiles);
		getFindByuserkaifu(KaiHuActivity.this, mobiles);
		// bangding_telFlag is still false at this point, so the invoice rows start hidden and
		// radio starts at "0".
		if (bangding_telFlag) {
			radio = "1";
			kaihuradio01.setVisibility(View.VISIBLE);
			kaihuradio02.setVisibility(View.VISIBLE);
			kaihuradio03.setVisibility(View.VISIBLE);
			kaihuradio04.setVisibility(View.VISIBLE);
			Log.d(TAG, "radio=" + radio);
		} else {
			radio = "0";
			kaihuradio01.setVisibility(View.GONE);
			kaihuradio02.setVisibility(View.GONE);
			kaihuradio03.setVisibility(View.GONE);
			kaihuradio04.setVisibility(View.GONE);
			Log.d(TAG, "radio=" + radio);
		}
		danqianName = "0";
		Log.d(TAG, "定位当前位置=====" + danqianName);
		dangqianweizhi
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Each check listener unchecks its partner, so each pair keeps at most one
						// checked; uncheck events do nothing because only isChecked is handled.
						if (isChecked) {
							danqianName = "0";
							ditu.setChecked(false);
							Log.d(TAG, "定位当前位置=====" + danqianName);
						}
					}
				});
		ditu.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				// Checking the map option opens DiTuDingWeiActivity each time; the chosen point is
				// read later from that class's static weidu and jingdu.
				if (isChecked) {
					danqianName = "1";
					dangqianweizhi.setChecked(false);
					Intent intent = new Intent();
					intent.setClass(KaiHuActivity.this,
							DiTuDingWeiActivity.class);
					startActivity(intent);

					Log.d(TAG, "地图定位=====" + danqianName);
				}
			}
		});
		// 收据/发票、邮寄/电子的选择
		shoujuNumber01
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checking a receipt or invoice radio overwrites shoufa; unchecking it
						// leaves the last value in place.
						if (isChecked) {
							shoufa = "收据";
							shoujuNumber02.setChecked(false);
							Log.d(TAG, "发票=====" + shoufa);
						}
					}
				});
		shoujuNumber02
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							shoufa = "发票";
							shoujuNumber01.setChecked(false);
							Log.d(TAG, "发票==true===" + shoufa);
						}
					}
				});
		shoujuNumber03
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The delivery pair writes youdian the same way; its values carry a
						// repeated last character that the payment handler's substring removes.
						if (isChecked) {
							youdian = "邮寄寄";
							shoujuNumber04.setChecked(false);
							Log.d(TAG, "发票=====" + youdian);
						}
					}
				});
		shoujuNumber04
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							youdian = "电子子";
							shoujuNumber03.setChecked(false);
							Log.d(TAG, "发票=====" + youdian);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// The back arrow finishes the screen with a push-left animation.
		case R.id.titlebar_iv_left:
			Log.d(TAG, "返回到首页");
			this.finish();
			this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		// The right icon opens the cancel-account dialog.
		case R.id.titlebar_iv_right:
			dialog_login();
			break;
		// The industry row opens the picker dialog.
		case R.id.kaihu_linear_02:
			getDialogHangYe();
			break;
		case R.id.kaihu_faren_yingyezhizhao:
			// img123 is set before the picker opens, so onActivityResult knows which slot the
			// returned photo belongs to.
			img123 = 1;
			yingyeshf = "营业执照";
			dialog_shangchuan = setDialog2();
			dialog_shangchuan.show();
			// Views are looked up after show(); setDialog2 has already set the dialog's content.
			LinearLayout chuangjian_paizhao = (LinearLayout) dialog_shangchuan
					.findViewById(R.id.chuangjian_paizhao);
			LinearLayout chuangjian_xiangche = (LinearLayout) dialog_shangchuan
					.findViewById(R.id.chuangjian_xiangche);
			chuangjian_paizhao.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Log.d(TAG, "y拍照");
					Intent openCameraIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// 指定开启系统相机的Action
					String fileName = "image.jpg";
					// The camera writes to image.jpg in external storage, the same path
					// onActivityResult decodes for request code 100.
					Uri imageUri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), fileName));
					// 指定照片保存路径（SD卡），image.jpg为一个临时文件，每次拍照后这个图片都会被替换
					openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(openCameraIntent, 100);
					dialog_shangchuan.dismiss();
				}
			});
			chuangjian_xiangche.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Log.d(TAG, "y相册");
					Intent openAlbumIntent = new Intent(
							Intent.ACTION_GET_CONTENT);
					// 打开相册的Action
					openAlbumIntent.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					// Request code 200 sends the result to the album branch of onActivityResult.
					startActivityForResult(openAlbumIntent, 200);
					dialog_shangchuan.dismiss();
				}
			});
			break;
		// 身份证
		case R.id.kaihu_faren_shenfenzheng:
			img123 = 2;
			yingyeshf = "身份证";
			dialog_shangchuan = setDialog2();
			dialog_shangchuan.show();
			LinearLayout chuangjian_paizhao1 = (LinearLayout) dialog_shangchuan
					.findViewById(R.id.chuangjian_paizhao);
			LinearLayout chuangjian_xiangche1 = (LinearLayout) dialog_shangchuan
					.findViewById(R.id.chuangjian_xiangche);
			chuangjian_paizhao1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Log.d(TAG, "s拍照");
					Intent openCameraIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// 指定开启系统相机的Action
					String fileName = "image.jpg";
					Uri imageUri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), fileName));
					// 指定照片保存路径（SD卡），image.jpg为一个临时文件，每次拍照后这个图片都会被替换
					openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(openCameraIntent, 100);
					dialog_shangchuan.dismiss();
				}
			});
			chuangjian_xiangche1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Log.d(TAG, "s相册");
					Intent openAlbumIntent = new Intent(
							Intent.ACTION_GET_CONTENT);
					// 打开相册的Action
					openAlbumIntent.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					startActivityForResult(openAlbumIntent, 200);
					dialog_shangchuan.dismiss();
				}
			});
			Log.d(TAG, "上传身份证");
			break;
		// The agreement text opens KaiHuXieYiActivity.
		case R.id.kaihu_xieyitxt:
			Intent intent = new Intent(this, KaiHuXieYiActivity.class);
			startActivity(intent);
			break;
		// 点击签名
		case R.id.qinamings:
			// The signature pad hands back a Bitmap. It is saved as qianming.png, which sets str3
			// so the signature counts among the uploads, and then previewed at 200 by 200 pixels.
			new WritePadDialog(this, new DialogListener() {
				public void refreshActivity(Object object) {
					Bitmap mSignBitmap = (Bitmap) object;
					saveqianming(mSignBitmap, "qianming");
					qinamings_img.setImageBitmap(mSignBitmap);
					ViewGroup.LayoutParams para = qinamings_img
							.getLayoutParams();
					para.height = 200;
					para.width = 200;
					qinamings_img.setLayoutParams(para);
					qinamings_img.setVisibility(View.VISIBLE);
				}
			}).show();
			break;
		case R.id.tijiaokauonclick:
			String dianpuname = dianpuName.getText().toString();
			String lianxirens = lianxiren.getText().toString();
			String kefurexian = phone.getText().toString();
			String dingweidizhi = dianpuAddress.getText().toString();
			// Checks run in form order and stop at the first empty field with one centered toast;
			// the 1 passed as duration is the value of Toast.LENGTH_LONG.
			if (TextUtils.isEmpty(dianpuname)) {
				Toast toast = Toast
						.makeText(KaiHuActivity.this, "店铺名称不能为空", 1);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (hangye.getText().equals("")) {
				Toast toast = Toast
						.makeText(KaiHuActivity.this, "行业不能为空", 1);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (TextUtils.isEmpty(lianxirens)) {
				Toast toast = Toast.makeText(KaiHuActivity.this, "联系人姓名不能为空",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (TextUtils.isEmpty(kefurexian)) {
				Toast toast = Toast
						.makeText(KaiHuActivity.this, "服务电话不能为空", 1);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (TextUtils.isEmpty(dingweidizhi)) {
				Toast toast = Toast
						.makeText(KaiHuActivity.this, "店铺地址不能为空", 1);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				// All fields are present, so the payment dialog opens and shows the recharge
				// amount with its label prefix stripped.
				dialog_chongzhi = setDialog1();
				dialog_chongzhi.show();
				TextView chongzhimoneyEd_kaihu = (TextView) dialog_chongzhi
						.findViewById(R.id.chongzhimoney_ed_kaihu);
				chongzhimoneyEd_kaihu.setText(cjhjfyChongzhi.getText()
						.toString().replace("充值金额:", ""));
				LinearLayout zhifu_01_kaihus = (LinearLayout) dialog_chongzhi
						.findViewById(R.id.zhifu_01_kaihus);
				// The payment helper is set up when the dialog opens, before its option can be
				// tapped.
				KaiHuZhiFuBaoUntils.initDatad(this);
				zhifu_01_kaihus.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog_chongzhi.dismiss();
						cjhjfyChongzhi.setText("0.01");
						double zfbjiesd = Double.valueOf(cjhjfyChongzhi
								.getText().toString().replace("充值金额:", ""));
						// Payment starts with the stored "user.tel" value, falling back to
						// MainActivity.androidId, and with mHandler_zhifu, which receives the
						// outcome.
						KaiHuZhiFuBaoUntils kaihus = new KaiHuZhiFuBaoUntils(
								KaiHuActivity.this);
						String userid = parPreferences.getString("user.tel",
								MainActivity.androidId);
						kaihus.getZhifuBaoPingjia(userid, zfbjiesd, "商户开户",
								1, mHandler_zhifu, KaiHuActivity.this);
					}
				});
			}
			break;
		case R.id.kaihu_btn_fapiao:
			// Toggles the invoice option: the icon swaps, the four option rows show or hide, and
			// radio follows bangding_telFlag.
			if (v.getId() == R.id.kaihu_btn_fapiao) {
				if (bangding_telFlag) {
					radio = "0";
					Drawable nav_up = getResources().getDrawable(
							R.drawable.select_null_icon);
					// setCompoundDrawables draws using the drawable's bounds, so the bounds are
					// set to its minimum size first.
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
							nav_up.getMinimumHeight());
					kaihu_btn_fapiao.setCompoundDrawables(nav_up, null, null,
							null);
					bangding_telFlag = false;
					Log.d(TAG, "radio=" + radio);
					kaihuradio01.setVisibility(View.GONE);
					kaihuradio02.setVisibility(View.GONE);
					kaihuradio03.setVisibility(View.GONE);
					kaihuradio04.setVisibility(View.GONE);
				} else if (!bangding_telFlag) {
					radio = "1";
					Drawable selector = getResources().getDrawable(
							R.drawable.selector_icon);
					selector.setBounds(0, 0, selector.getMinimumWidth(),
							selector.getMinimumHeight());
					kaihu_btn_fapiao.setCompoundDrawables(selector, null, null,
							null);
					bangding_telFlag = true;
					Log.d(TAG, "radio=" + radio);
					kaihuradio01.setVisibility(View.VISIBLE);
					kaihuradio02.setVisibility(View.VISIBLE);
					kaihuradio03.setVisibility(View.VISIBLE);
					kaihuradio04.setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The same "0" sentinel as str1 and str2, but held per instance; saveqianming sets it to
	 * "qianming.png".
	 */
	public String str3 = "0";

	/**
	 * Writes the signature as a PNG at quality 100 to azynewss/qianming.png on external storage,
	 * creating the folder if needed. The file name is fixed, and bitName only feeds str3. A null
	 * bitmap leaves everything unchanged, and write errors are only printed.
	 */
	private void saveqianming(Bitmap bitmap, String bitName) {
		if (bitmap != null) {
			File folder = new File(Environment.getExternalStorageDirectory(),
					"azynewss");
			folder.mkdirs();
			str3 = bitName + ".png";
			fileqianming = new File(folder, "qianming" + ".png");
			OutputStream fout = null;
			try {
				fout = new FileOutputStream(fileqianming);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
				fout.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 保存图片
	public static void save1(Bitmap bitmap, String bitName) {
		// Stores the licence photo as bitName plus ".png" in azynewss and records that name in
		// str1, which turns its upload on; a null bitmap keeps str1 at its previous value.
		if (bitmap != null) {
			File folder = new File(Environment.getExternalStorageDirectory(),
					"azynewss");
			folder.mkdirs();
			str1 = bitName + ".png";
			file1 = new File(folder, bitName + ".png");
			OutputStream fout = null;
			try {
				fout = new FileOutputStream(file1);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
				fout.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Works like save1 for the ID photo, setting str2 and file2.
	 */
	public static void save2(Bitmap bitmap, String bitName) {
		if (bitmap != null) {
			File folder = new File(Environment.getExternalStorageDirectory(),
					"azynewss");
			folder.mkdirs();
			str2 = bitName + ".png";
			file2 = new File(folder, bitName + ".png");
			OutputStream fout = null;
			try {
				fout = new FileOutputStream(file2);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
				fout.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles both picker paths: 100 decodes the camera's image.jpg, and 200 loads the album Uri
	 * through the ContentResolver. Each photo is requested at a fifth of its width and height
	 * (e.g. 4000x3000 becomes 800x600), and the original is recycled. The scaled copy is shown in
	 * the slot chosen by img123 and saved through save1 or save2. Results other than RESULT_OK are
	 * ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100) {// 100表示从相机返回
			Log.i("wang", "group运行了100");
			if (resultCode == Activity.RESULT_OK) {
				// The camera was told to write to this path, so the result Intent's data is not
				// read here.
				Bitmap bitmap = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory() + "/image.jpg");
				// 显示图片
				newbitmap = ImageTools.zoomBitmap(bitmap,
						bitmap.getWidth() / 5, bitmap.getHeight() / 5);
				bitmap.recycle();
				// Only the camera path also hands the scaled photo to ImageTools.savePhotoToSDCard
				// under a timestamp name; the upload uses the save1 or save2 file.
				ImageTools.savePhotoToSDCard(newbitmap, Environment
						.getExternalStorageDirectory().getAbsolutePath(),
						String.valueOf(System.currentTimeMillis()));
				if (img123 == 1) {
					yiyezhizhao.setImageBitmap(newbitmap);
					shangchuanNumber1.setVisibility(View.GONE);
					save1(newbitmap, "yingyezhizhao");
				} else if (img123 == 2) {
					shenfenzheng.setImageBitmap(newbitmap);
					shangchuanNumber2.setVisibility(View.GONE);
					save2(newbitmap, "shenfenzheng");
				}
			}
		} else if (requestCode == 200) {// 200表示从相册返回
			Log.i("wang", "group运行了200");
			if (resultCode == Activity.RESULT_OK) {
				ContentResolver resolver = getContentResolver();
				// 照片的原始资源地址
				Uri originalUri = data.getData();
				try {
					// 使用ContentProvider通过URI获取原始图片
					Bitmap photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);
					if (photo != null) {
						// 显示图片
						newbitmap = ImageTools.zoomBitmap(photo,
								photo.getWidth() / 5, photo.getHeight() / 5);
						// 释放原始图片占用的内存，防止out of memory异常发生
						photo.recycle();
						if (img123 == 1) {
							yiyezhizhao.setImageBitmap(newbitmap);
							shangchuanNumber1.setVisibility(View.GONE);
							save1(newbitmap, "yingyezhizhao");
						} else if (img123 == 2) {
							shenfenzheng.setImageBitmap(newbitmap);
							shangchuanNumber2.setVisibility(View.GONE);
							save2(newbitmap, "shenfenzheng");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 撤销开户的dialog
	public void dialog_login() {

		// Shows the cancel-account dialog; its button dismisses the dialog and sends the revoke
		// request through getUpdateCheXiaoXinXi. The dialog here is a local variable that shadows
		// the dd_login field.
		LinearLayout ss3 = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog_yonghu_kaihu, null);
		final Dialog dd_login = new Dialog(this, R.style.dialog);
		dd_login.setContentView(ss3);
		Window window = dd_login.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyl2);
		dd_login.show();

		Button btns = (Button) ss3.findViewById(R.id.chexiaoBtn);
		btns.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dd_login.dismiss();
				String userid = parPreferences.getString("user.tel",
						MainActivity.androidId);
				getUpdateCheXiaoXinXi(KaiHuActivity.this, userid);
			}
		});
	}

	/**
	 * Opens the industry picker and stores it in the dd_login field so onItemClick can dismiss it;
	 * the list fills asynchronously once getFindByHanghekaifu answers.
	 */
	public void getDialogHangYe() {
		LinearLayout ss3 = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog_shangwu_listview, null);
		dd_login = new Dialog(this, R.style.dialog);
		dd_login.setContentView(ss3);
		Window window = dd_login.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyl2);
		dd_login.show();
		hangye_Listviews = (ListView) ss3.findViewById(R.id.hangyelistview);
		hangye_Listviews.setOnItemClickListener(this);
		String userid = parPreferences.getString("user.tel",
				MainActivity.androidId);
		getFindByHanghekaifu(KaiHuActivity.this, userid);
	}

	// 根据代理码，显示我的店铺
	public void getFindByuserkaifu(final Context context, String code) {
		// Clears the library's shared cache so this GET is fetched fresh. A "massages" value of
		// "0" hides the form and shows kaihu_woimg. A value of "1" fills the labelled fee texts,
		// the shop name and the industry, and stores nameid as morenhangyeid. Other values and
		// parse errors change nothing.
		HttpUtils.sHttpCache.clear();
		String URL = "http://www.store-host.example/MshcShop/findbykaihuxianshi.action?code="
				+ code;
		httpUtils.send(HttpRequest.HttpMethod.GET, URL, new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> arg0) {
				progressDialog.dismiss();
				String infoString = arg0.result;
				try {
					JSONObject jo = new JSONObject(infoString);
					String msg = jo.getString("massages");
					if (msg.equals("0")) {
						Log.d(TAG, "创建开户，无信息");
						kaihu_scroolv.setVisibility(View.GONE);
						kaihu_woimg.setVisibility(View.VISIBLE);
					} else if (msg.equals("1")) {
						String dianpu = jo.getString("dianpu");
						String name = jo.getString("name");
						double yue = jo.getDouble("yue");
						double chongzhi = jo.getDouble("chongzhi");
						double kaihufeiyong = jo.getDouble("kaihufeiyong");
						morenhangyeid = jo.getString("nameid");
						cjHjfy.setText("创建账户费用合计:" + kaihufeiyong);
						cjhjfyKeyongyue.setText("体验奖励:" + yue);
						cjhjfyChongzhi.setText("充值金额:" + chongzhi);
						dianpuName.setText(dianpu);
						hangye.setText(name);
						kaihu_woimg.setVisibility(View.GONE);
						kaihu_scroolv.setVisibility(View.VISIBLE);
						Log.d(TAG, "开户，有信息=" + jo.toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			public void onFailure(HttpException arg0, String arg1) {
				progressDialog.dismiss();
				Toast toast = Toast.makeText(context, "网络异常", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}

	// 撤销，消息
	public void getUpdateCheXiaoXinXi(final Context context, String userid) {
		// On "massages" "1", it returns to FuJingDianPuActivity when the "kstate_fanhuis"
		// preference is "0" or missing, and otherwise to MainActivity with flag false and ko 0.
		// Both paths clear the stack above the target and finish this screen; "0" is only logged.
		HttpUtils.sHttpCache.clear();
		String URL = "http://www.store-host.example/MshcShop/updatechexiaoxinxi.action?userid="
				+ userid;
		httpUtils.send(HttpRequest.HttpMethod.GET, URL, new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> arg0) {
				progressDialog.dismiss();
				String infoString = arg0.result;
				try {
					JSONObject jo = new JSONObject(infoString);
					String msg = jo.getString("massages");
					if (msg.equals("0")) {
						Log.d(TAG, "撤销失败");
					} else if (msg.equals("1")) {
						Log.d(TAG, "撤销成功");
						if (parPreferences.getString("kstate_fanhuis", "0")
								.equals("0")) {
							Intent intent = new Intent(context,
									FuJingDianPuActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						} else {
							Intent intent = new Intent(context,
									MainActivity.class);
							intent.putExtra("flag", false);
							intent.putExtra("ko", 0);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			public void onFailure(HttpException arg0, String arg1) {
				progressDialog.dismiss();
				Toast toast = Toast.makeText(context, "网络异常", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}

	// 获取行业列表
	public void getFindByHanghekaifu(final Context context, String userid) {
		// The list is cleared before the request, so the adapter built on success holds only this
		// response's rows. This reply uses the key "message", not "massages".
		list_hangye.clear();
		HttpUtils.sHttpCache.clear();
		String URL = "http://www.store-host.example/MshcShop/findbyhanghekaifu.action?userid="
				+ userid;
		httpUtils.send(HttpRequest.HttpMethod.GET, URL, new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> arg0) {
				progressDialog.dismiss();
				String infoString = arg0.result;
				try {
					JSONObject jo = new JSONObject(infoString);
					String msg = jo.getString("message");
					if (msg.equals("0")) {
						Log.d(TAG, "创建开户，无信息");
					} else if (msg.equals("1")) {
						JSONArray array = jo.optJSONArray("hangye");
						for (int i = 0; i < array.length(); i++) {
							JSONObject job = array.optJSONObject(i);
							String id = job.getString("id");
							String name = job.getString("name");
							HangYeBean hb = new HangYeBean();
							hb.setName(name);
							hb.setId(id);
							list_hangye.add(hb);
							Log.d(TAG, "开户列表==" + name);
						}
						HangYeAdapter hya = new HangYeAdapter(context,
								list_hangye);
						hangye_Listviews.setAdapter(hya);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			public void onFailure(HttpException arg0, String arg1) {
				progressDialog.dismiss();
				Toast toast = Toast.makeText(context, "网络异常", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}

	/**
	 * Builds the payment dialog without showing it; the caller shows it and then looks up its
	 * views.
	 */
	private Dialog setDialog1() {
		LinearLayout ll_setchongzhi = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog_setkaihu_chongzhi, null);
		Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(ll_setchongzhi);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyl2);
		return dialog;
	}

	// ------------------------营业执照dialog------------------------------

	private Dialog setDialog2() {
		// Built the same way as setDialog1, but from the camera-or-album chooser layout.
		LinearLayout ll_setchongzhi = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog_setsfz_yiyezhizhao, null);
		Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(ll_setchongzhi);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyl2);
		return dialog;
	}

	// 给行业赋值
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int posiotion,
			long arg3) {
		// Copies the picked industry's name into the form and its id into hangyeid, then closes
		// the dialog that getDialogHangYe opened.
		HangYeBean hy = list_hangye.get(posiotion);
		hangye.setText(hy.getName());
		hangyeid = hy.getId();
		dd_login.dismiss();
	}

	// 提交开户信息
	public void getSaveKaiHuYuanGong(String dianpuname, String suozaihangyi,
			String dianpuleixing, String x, String y, String lianxiren,
			String yidongtel, String kefurexian, String dingweidizhi,
			String yingyezhizhao, String suiwudengjizhen, String kaihufei,
			String shifoukaitonghoutai, String code, final Context context) {
		// Posts the shop form. On a "message" of "1" it reads dianpuid and counts saved images
		// from the three "0" sentinels. With no saved images it goes straight to
		// getSaveKaihuErWeima; otherwise each saved image gets its own upload. For example, a
		// saved licence and signature with no ID photo give a count of 2.
		Log.d(TAG, "店铺名称==" + dianpuname);
		Log.d(TAG, "所属行业==" + suozaihangyi);
		Log.d(TAG, "定位类型==" + dianpuleixing);
		Log.d(TAG, "x坐标==" + x);
		Log.d(TAG, "y坐标==" + y);
		Log.d(TAG, "联系人姓名==" + lianxiren);
		Log.d(TAG, "联系手机号==" + yidongtel);
		Log.d(TAG, "服务电话==" + kefurexian);
		Log.d(TAG, "店铺地址==" + dingweidizhi);
		Log.d(TAG, "营业执照==" + yingyezhizhao);
		Log.d(TAG, "身份证==" + suiwudengjizhen);
		Log.d(TAG, "开户金额 ==" + kaihufei);
		Log.d(TAG, "所属城市==" + shifoukaitonghoutai);
		Log.d(TAG, "发票==" + code);
		String url = "http://www.store-host.example/MshcShop/savekaihuyuangong.action";
		RequestParams params = new RequestParams();
		params.put("dianpu.dianpuname", dianpuname);
		params.put("dianpu.suozaihangyi", suozaihangyi);
		params.put("dianpu.dianpuleixing", dianpuleixing);
		params.put("dianpu.x", x);
		params.put("dianpu.y", y);
		params.put("dianpu.lianxiren", lianxiren);
		params.put("dianpu.yidongtel", yidongtel);
		params.put("dianpu.kefurexian", kefurexian);
		params.put("dianpu.dingweidizhi", dingweidizhi);
		params.put("dianpu.yingyezhizhao", yingyezhizhao);
		params.put("dianpu.suiwudengjizhen", suiwudengjizhen);
		params.put("dianpu.kaihufei", kaihufei);
		params.put("dianpu.shifoukaitonghoutai", shifoukaitonghoutai);
		params.put("code", code);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				progressDialog.dismiss();
				JSONObject jos;
				try {
					jos = new JSONObject(content.toString());
					String msg = jos.getString("message");
					if (msg.equals("1")) {
						String diapuid = jos.getString("dianpuid");
						// The count must be set before any upload starts, because each upload's
						// success decrements it.
						shengyuShangchuan = (!str1.equals("0") ? 1 : 0)
								+ (!str2.equals("0") ? 1 : 0)
								+ (!str3.equals("0") ? 1 : 0);
						if (shengyuShangchuan == 0) {
							getSaveKaihuErWeima(context, diapuid);
						}
						if (!str1.equals("0")) {
							// Uploads use the File objects set by save1, save2 and saveqianming;
							// since str1 and str2 are static, a photo saved on an earlier visit in
							// the same process still counts.
							getFileuploadDianpuInfo(context, diapuid, file1);
						}
						if (!str2.equals("0")) {
							getFileuploadDianpuInfo(context, diapuid, file2);
						}
						if (!str3.equals("0")) {
							getFileuploadDianpuInfo(context, diapuid,
									fileqianming);
						}
						// The success toast gets a check-mark image inserted at the front of its
						// default layout.
						Toast toast = Toast.makeText(context,
								"开户创建成功,正在进入系统，请稍等。。。", Toast.LENGTH_LONG);
						LinearLayout layout = (LinearLayout) toast.getView();
						ImageView image = new ImageView(context);
						image.setImageResource(R.drawable.check_mark);
						layout.addView(image, 0);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						Log.d(TAG, "参数为空");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				progressDialog.dismiss();
				Toast toast = Toast.makeText(context, "网络异常", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}

	// 上传店铺图片
	public void getFileuploadDianpuInfo(final Context context, final String dianpuid, File file) {
		// Uploads one image tied to dianpuid. If the file cannot be opened, the exception is
		// printed and the post goes out without the file.
		Log.d(TAG, "开户成功=店铺id=" + dianpuid+file);
		String url = "http://www.store-host.example/Store/fileuploadDianpuInfo.action";
		RequestParams params = new RequestParams();
		params.put("dianpuid", dianpuid);
		try {
			params.put("file", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				progressDialog.dismiss();
				try {
					new JSONObject(content.toString());
					// Only the success that brings the count to zero continues. With a count of 2,
					// the first success leaves 1 and returns, and the second reaches 0. A failed
					// upload shows a toast without decrementing, so in that case the code request
					// never starts.
					if (--shengyuShangchuan > 0) {
						return;
					}
					// Waits three seconds on a background thread before requesting the code.
					new Thread() {
						@Override
						public void run() {
							try {
								sleep(3000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							getSaveKaihuErWeima(context, dianpuid);
						}
					}.start();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				progressDialog.dismiss();
				Toast toast = Toast.makeText(context, "网络异常", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}

	// 开户成功后，生成二维码
	public void getSaveKaihuErWeima(final Context context, final String code) {
		// Asks the server to create the shop's code. On "massages" "1" it opens MingPianActivity
		// with diapupian "2", clearing the activities above it, and finishes this screen. It then
		// stores the shop id under both "sydianpuid" and "sydianpuid2", sets "kstate" to "0" and
		// sets "kaihustate" to 0.
		HttpUtils.sHttpCache.clear();
		String URL = "http://www.store-host.example/Store/savekaihuerweima.action?code="
				+ code;
		httpUtils.send(HttpRequest.HttpMethod.GET, URL, new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> arg0) {
				progressDialog.dismiss();
				String infoString = arg0.result;
				try {
					JSONObject jo = new JSONObject(infoString);
					String msg = jo.getString("massages");
					if (msg.equals("0")) {
						Log.d(TAG, "无信息");
					} else if (msg.equals("1")) {
						Log.d(TAG, "生成二维码有信息=" + jo.toString() + "当前登录的id=="
								+ code);
						Intent intent_sh = new Intent(context,
								MingPianActivity.class);
						intent_sh.putExtra("diapupian", "2");
						intent_sh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent_sh);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
						finish();
						SharedPreferences.Editor edit = parPreferences.edit();
						edit.putString("sydianpuid2", code);
						edit.putString("sydianpuid", code);
						edit.putString("kstate", "0");
						edit.putInt("kaihustate", 0);
						edit.commit();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			public void onFailure(HttpException arg0, String arg1) {
				progressDialog.dismiss();
				Toast toast = Toast.makeText(context, "网络异常", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}

	// 返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen with a slide-down animation; returning false for every key
		// reports the key as unhandled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			this.overridePendingTransition(0, R.anim.slide_down_out);
		}
		return false;
	}
}
