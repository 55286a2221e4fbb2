/*
 * Hosts the order screen inside an activity group and offers static helpers that other screens
 * call to pay for an order or a tip, cancel an order or dial a number. onCreate and onRestart load
 * DingDanActivity as the group's content. onCreate also sets up the shared state the helpers read:
 * the image loader, the WeChat API handle and user data from the "user" preferences, so it must
 * run before any helper. A tip payment starts in getZhifu_WeiXin_yue, which asks the server
 * whether the balance covers the amount and then opens one of two method-choice dialogs. Order
 * payment starts in ZaiXainDialog, which fetches the Alipay keys, builds a signed order string,
 * runs PayTask on a worker thread and posts the result to mHandler_zhifu. Balance payment uses a
 * six-digit keypad whose state sits in static fields: YueZhiFuDialog resets that state, input
 * collects digits and setPass verifies them.
 */
package com.ralvevio.miao.zhongheban.group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.alipay.sdk.pay.demo.SignUtils;
import com.ralvevio.miao.zhongheban.DingDanActivity;
import com.ralvevio.miao.zhongheban.DingDanPingJiaActivity;
import com.ralvevio.miao.zhongheban.MainActivity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.https.AsyncHttpClient;
import com.ralvevio.miao.zhongheban.https.AsyncHttpResponseHandler;
import com.ralvevio.miao.zhongheban.https.RequestParams;
import com.ralvevio.miao.zhongheban.utils.DialogProcess;
import com.ralvevio.miao.zhongheban.utils.MD5Utils;
import com.ralvevio.miao.zhongheban.utils.WeiXinZhifuUntils;
import com.ralvevio.miao.zhongheban.utils.YueZhifuUntils;
import com.ralvevio.miao.zhongheban.utils.ZhiFuBaoUntils;
import com.ralvevio.miao.zhongheban.utils.fragment.JiqiFragment;
import com.ralvevio.miao.zhongheban.utils.fragment.LishiFragment;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its static fields are shared by every static helper, so whichever instance last ran onCreate or
 * onRestart is the one those helpers use.
 */
public class DingDanActivityGroup extends AbstractActivityGroup {
	/**
	 * The latest instance; static helpers use it as the Context for dialogs, toasts, PayTask and
	 * the call intent.
	 */
	public static DingDanActivityGroup DINGDANDAN_GROUP;
	public static ImageLoader imageLoader;
	public static DisplayImageOptions options;
	/**
	 * Created in onCreate only when the activity is not finishing, so it can stay null.
	 */
	public static Dialog progressDialog;
	/**
	 * Created and registered in onCreate; ZaiXainDialog and getdata read it, so they need onCreate
	 * to have run.
	 */
	private static IWXAPI api;
	private static SharedPreferences sharedPreferences;
	/**
	 * Read from "user.tel", falling back to MainActivity.androidId when no number is stored.
	 */
	public static String userid;
	private static Button btn_01,btn_02,btn_03,btn_04,btn_05,btn_06,btn_07,btn_08,btn_09,btn_0,button;
	private static ImageView img1,img2,img3,img4,img5,img6;
	/**
	 * The six PIN dots, rebuilt on each YueZhiFuDialog call; entry i is dot i+1.
	 */
	private static List<ImageView> imageViews;
	/**
	 * Keypad buttons recorded as digits are typed; the remove key reads them to restore their text
	 * colour.
	 */
	private static List<Button> buttons;
	/**
	 * Value of "lishihaha" read in onCreate; the stored copy is then written back as 0, so each
	 * value is seen by one start.
	 */
	public static int lishihaha;

	/** 支付宝参数 **/
	// 商户PID
	private static String PARTNER;
	// 商户收款账号
	private static String SELLER;
	// 商户私钥
	private static String RSA_PRIVATE;

	/**
	 * Message codes for mHandler_zhifu: SDK_PAY_FLAG carries an Alipay result string,
	 * SDK_CHECK_FLAG a value shown in a toast.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	private static String mobile;
	//店铺标记
	private static String dianpuid;
	/**
	 * Kept static so listeners and setPass can reach them; each new dialog replaces the previous
	 * reference.
	 */
	private static Dialog dashang_dialog5,pass_dialog;

	/**
	 * yuan holds the last tip amount; danhaos and chajias hold the order number and amount for the
	 * PIN flow until setPass passes them to saveZhangDanChajia.
	 */
	private static String userid_danhaos,yuan,danhaos,chajias;
	//已输入的密码
	private static String pass = "";
	//密码下标
	private static int index = 1;
	/**
	 * Salted hash sent to the server instead of the PIN: md5 of userid followed by md5 of the PIN.
	 */
	private String pass_ed_yonghu;

	/**
	 * Views hidden and then cleared after the server reports a wrong PIN.
	 */
	private List<View> views_list = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resets the inherited view history before the first content view is shown.
		viewHistory = new ArrayList<Map<String, View>>();
		DINGDANDAN_GROUP = this;
		imageLoader = ImageLoader.getInstance();
		// The image loader is a process-wide singleton; this call gives it the default
		// configuration for this context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(DINGDANDAN_GROUP));
		// Images are drawn with rounded corners of radius 20 and cached in memory and on disk. The
		// same placeholder is used while loading, for an empty URI and on failure.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.baixiangxia)
		.showImageForEmptyUri(R.drawable.baixiangxia)
		.showImageOnFail(R.drawable.baixiangxia).cacheInMemory(true)
		.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(20)).build();
		// Starts DingDanActivity under the id "third" inside this group and shows its window as
		// this group's content.
		View decorView = getLocalActivityManager()
		.startActivity("third",
				new Intent(DINGDANDAN_GROUP, DingDanActivity.class))
				.getDecorView();
		replaceContentView(decorView);
		// Skipped while the activity is finishing, in which case progressDialog keeps its previous
		// value.
		if (!isFinishing()) {
			progressDialog = DialogProcess.creatDialog(DINGDANDAN_GROUP);
		}

		// 创建微信API实例
		api = WXAPIFactory.createWXAPI(DINGDANDAN_GROUP, "YOUR_WECHAT_APP_ID", true);
		// 将该app注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
		// Static helpers reuse this preferences instance for every later read and write.
		sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
		userid = sharedPreferences.getString("user.tel", MainActivity.androidId);
		mobile = sharedPreferences.getString("mobile", "");
		dianpuid = sharedPreferences.getString("sydianpuid", "");
		// Read first and then reset, so the flag set by another screen counts once.
		lishihaha = sharedPreferences.getInt("lishihaha", 0);
		Editor editor6 = sharedPreferences.edit();
		editor6.putInt("lishihaha", 0);
		editor6.commit();
	}
	@Override
	protected void onRestart() {
		// Rebuilds the history and reloads DingDanActivity, and re-points DINGDANDAN_GROUP at this
		// instance, so the order screen is shown again after a restart.
		viewHistory = new ArrayList<Map<String, View>>();
		DINGDANDAN_GROUP = this;
		View decorView = getLocalActivityManager()
		.startActivity("third",
				new Intent(DINGDANDAN_GROUP, DingDanActivity.class))
				.getDecorView();
		replaceContentView(decorView);
		super.onRestart();
	}
	// 引导弹出
	public Dialog getDialog(final String pngs) {
		// Shows a full-window guide image whose file name is pngs, loaded from the server's tips
		// folder. The preference keFuYinDaoSate is 0 while the guide is up and becomes 1 once the
		// user taps it.
		LinearLayout llLayout = (LinearLayout) LayoutInflater.from(DINGDANDAN_GROUP).inflate(R.layout.jieshao_item,
				null);
		LinearLayout yindaodianpus = (LinearLayout) llLayout.findViewById(R.id.yindaodianpu);
		ImageView yindaoDianPuImg = (ImageView) llLayout.findViewById(R.id.yindao_dianpu_img);
		final Dialog dialogYinDao = new Dialog(DINGDANDAN_GROUP, R.style.MydialogH);
		dialogYinDao.setContentView(llLayout);
		dialogYinDao.show();
		// Written before any tap, so a guide that is never tapped leaves the state at 0.
		Editor editor = sharedPreferences.edit();
		editor.putInt("keFuYinDaoSate", 0);
		editor.commit();
		// 引导图标
		imageLoader.displayImage("http://www.shop.example/Store/images/caozuotishi/" + pngs, yindaoDianPuImg, options);
		// A tap anywhere in the layout closes the guide and marks it as seen.
		yindaodianpus.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialogYinDao.dismiss();
				Editor editor = sharedPreferences.edit();
				editor.putInt("keFuYinDaoSate", 1);
				editor.commit();
			}
		});
		return dialogYinDao;
	}
	// 引导弹出
		public Dialog getDialog2() {
			// Builds the same guide dialog without loading an image and without showing it, and
			// hands it to the caller.
			LinearLayout llLayout = (LinearLayout) LayoutInflater.from(DINGDANDAN_GROUP).inflate(R.layout.jieshao_item,
					null);
			final Dialog dialogYinDao = new Dialog(DINGDANDAN_GROUP, R.style.MydialogH);
			dialogYinDao.setContentView(llLayout);
			dialogYinDao.dismiss();
			return dialogYinDao;
		}
	/**
	 * Starts a tip payment: stores the amount in yuan, then asks the server whether the balance
	 * covers it. b, mHandler_zhifu and context pass through unchanged to the payment dialogs.
	 */
	public static void getZhifu_WeiXin_yue(String danhao ,String content ,String yue ,ImageView img_01_01,String weixingpay,int b,Handler mHandler_zhifu,Activity context){
		yuan = yue;
		getCheckZhifuYue(userid,content,yuan,danhao,img_01_01,weixingpay,b,mHandler_zhifu,context);
	}
	/**
	 * Sends userid and the amount to the balance-check action. The reply picks which dialog opens.
	 */
	private static void getCheckZhifuYue(final String userid ,final String content ,final String yue ,final String danhao ,final ImageView img_01_01,final String weixingpay,final int b,final Handler mHandler_zhifu,final Activity context) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.GET, "http://www.shop.example/MshcShop/checkZhifuYue.action?userid=" + userid+"&money="+yue, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String info = response.result;
				try {
					JSONObject jsonObject = new JSONObject(info);
					String msg = jsonObject.getString("message");
					// A message of "1" opens getDzzas, which offers balance payment, and "0" opens
					// getDasszan, which does not. Either opens only while
					// DingDanPingJiaActivity.index is 0 or 1. Any other index, such as the -1 a
					// dismissed dialog sets, any other message or a JSON error shows nothing.
					if (msg.equals("1")) {
						if(DingDanPingJiaActivity.index == 0){
							Log.i("Lan", "字段==================="+DingDanPingJiaActivity.index);
							getDzzas(userid,content,yue,danhao,img_01_01, weixingpay, b,mHandler_zhifu,context);
						}else if(DingDanPingJiaActivity.index == 1){
							getDzzas(userid,content,yue,danhao,img_01_01, weixingpay, b,mHandler_zhifu,context);
							Log.i("Lan", "字段==================="+DingDanPingJiaActivity.index);
						}
					} else if (msg.equals("0")) {
						if(DingDanPingJiaActivity.index == 0){
							Log.i("Lan", "字段==================="+DingDanPingJiaActivity.index);
							getDasszan(userid,content,yue,danhao,img_01_01, weixingpay, b,mHandler_zhifu,context);
						}else if(DingDanPingJiaActivity.index == 1){
							getDasszan(userid,content,yue,danhao,img_01_01, weixingpay, b,mHandler_zhifu,context);
							Log.i("Lan", "字段==================="+DingDanPingJiaActivity.index);
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String errorMsg) {
				Log.i("Jun", "网络异常");

			}
		});
	}
	//先显示余额不足时
	public static void getDasszan(final String userid,final String content,final String yue,final String danhao,final ImageView img_01_01,final String weixingpay, final int b,final Handler mHandler_zhifu,final Activity context){
		// Method-choice dialog used when the balance is too low: the same layout as getDzzas with
		// the balance row hidden.
		LinearLayout ll_setchongzhi = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.pingjia_dialog_jingqi_chongzhi, null);
		dashang_dialog5 = new Dialog(context, R.style.dialog);
		dashang_dialog5.setContentView(ll_setchongzhi);
		dashang_dialog5.show();
		// Dismissing the dialog in any way hides img_01_01 and sets DingDanPingJiaActivity.index
		// to -1. getCheckZhifuYue then opens no dialog until index is set to 0 or 1 again.
		dashang_dialog5.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				Log.i("Lan", "我日了不显示余额===========");
				img_01_01.setVisibility(View.GONE);
				DingDanPingJiaActivity.index = -1;
			}
		});
		TextView dashangguanjia = (TextView) ll_setchongzhi
				.findViewById(R.id.dashangguanjia);
		// The label is content, then 管家, then the amount, then 元; for content "A" and yue "5" it
		// reads "A管家5元".
		dashangguanjia.setText(content + "管家" + yue + "元");
		LinearLayout dashangZhifu = (LinearLayout) ll_setchongzhi
				.findViewById(R.id.dashang_zhifubao);
		LinearLayout dashangWeiXin = (LinearLayout) ll_setchongzhi
				.findViewById(R.id.dashang_weixings);
		LinearLayout dashangyue = (LinearLayout) ll_setchongzhi
				.findViewById(R.id.dashang_yue);
		dashangyue.setVisibility(View.GONE);
		dashangZhifu.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// yue must parse as a number; otherwise the tap throws NumberFormatException.
				double yuans = Double.parseDouble(yue);
				ZhiFuBaoUntils zhb = new ZhiFuBaoUntils(context);
				zhb.getZhifuBaoPingjia(danhao, userid, yuans, content, b,mHandler_zhifu,context);
				// zhifubaoWeiState records the chosen channel: 0 after this option, 1 after the
				// WeChat option.
				Editor editors = sharedPreferences.edit();
				editors.putInt("zhifubaoWeiState", 0);
				editors.commit();
			}
		});
		dashangWeiXin.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Log.i("Lan", "字段==================="+DingDanPingJiaActivity.index);
				double yuans = Double.parseDouble(yue);
				WeiXinZhifuUntils wxfu = new WeiXinZhifuUntils(context);
				wxfu.WeiXinZhifuPingjia(danhao, userid, yuans, content, weixingpay, context);
				Editor editors = sharedPreferences.edit();
				editors.putInt("zhifubaoWeiState", 1);
				editors.commit();
				Log.i("Lan", "评价内容="+content+"金额="+yuans);
			}
		});
		// Runs as soon as the dialog is built, before the user picks an option.
		ZhiFuBaoUntils zbf = new ZhiFuBaoUntils(context);
		zbf.initDatad(context);
	}
	//当余额可以支付，显示评价全部
	public static void getDzzas(final String userid,final String content,final String yue,final String danhao,final ImageView img_01_01,final String weixingpay, final int b,final Handler mHandler_zhifu,final Activity context){
		// Same dialog as getDasszan, but the balance row is visible, and every option makes
		// img_01_01 visible before payment starts.
		LinearLayout ll_setchongzhi = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.pingjia_dialog_jingqi_chongzhi, null);
		dashang_dialog5 = new Dialog(context, R.style.dialog);
		dashang_dialog5.setContentView(ll_setchongzhi);
		dashang_dialog5.show();
		dashang_dialog5.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				Log.i("Lan", "我日了显示全部===========");
				img_01_01.setVisibility(View.GONE);
				DingDanPingJiaActivity.index = -1;
			}
		});
		final TextView dashangguanjia = (TextView) ll_setchongzhi
				.findViewById(R.id.dashangguanjia);
		dashangguanjia.setText(content + "管家" + yue + "元");
		LinearLayout dashangZhifu = (LinearLayout) ll_setchongzhi
				.findViewById(R.id.dashang_zhifubao);
		LinearLayout dashangWeiXin = (LinearLayout) ll_setchongzhi
				.findViewById(R.id.dashang_weixings);
		LinearLayout dashangyue = (LinearLayout) ll_setchongzhi
				.findViewById(R.id.dashang_yue);
		dashangyue.setVisibility(View.VISIBLE);
		dashangZhifu.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				img_01_01.setVisibility(View.VISIBLE);
				double yuans = Double.parseDouble(yue);
				ZhiFuBaoUntils zhb = new ZhiFuBaoUntils(context);
				zhb.getZhifuBaoPingjia(danhao, userid, yuans, content, b,mHandler_zhifu,context);
				Editor editors = sharedPreferences.edit();
				editors.putInt("zhifubaoWeiState", 0);
				editors.commit();
				Log.i("Jun", "调去支付宝");
			}
		});
		dashangWeiXin.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				img_01_01.setVisibility(View.VISIBLE);
				double yuans = Double.parseDouble(yue);
				WeiXinZhifuUntils wxfu = new WeiXinZhifuUntils(context);
				wxfu.WeiXinZhifuPingjia(danhao, userid, yuans, content, weixingpay, context);
				Editor editors = sharedPreferences.edit();
				editors.putInt("zhifubaoWeiState", 1);
				editors.commit();
			}
		});
		dashangyue.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				img_01_01.setVisibility(View.VISIBLE);
				// Rebuilds the label prefix by deleting the amount and 元. For "A管家5元" with yue "5"
				// this gives "A管家". replace removes every match, so digits in content equal to the
				// amount are removed too.
				String guanjiaContent = dashangguanjia.getText().toString();
				String replacesContent = guanjiaContent.replace(yue, "").replace("元", "");
				YueZhifuUntils yuz = new YueZhifuUntils(context);
				// Hands the amount, order number, label prefix and user to YueZhifuUntils for the
				// balance step.
				yuz.YueZhiFuDialog(yue, danhao, replacesContent, userid, context);
			}
		});
		ZhiFuBaoUntils zbf = new ZhiFuBaoUntils(context);
		zbf.initDatad(context);
	}
	//消费或补差的支付方式选择弹窗
	public static void ZaiXainDialog(final String chae,final double yinjings,final String danhaos){
		// Payment dialog for an order. chae is the price difference as text and yinjings the full
		// amount. A chae of 0 pays yinjings under the subject 消费; any other value pays chae under
		// the subject 补差.
		LinearLayout ll_setchongzhi = (LinearLayout) LayoutInflater.from(
				DINGDANDAN_GROUP).inflate(R.layout.dialog_jingqi_chongzhi, null);
		final Dialog dialog4 = new Dialog(DINGDANDAN_GROUP, R.style.dialog);
		dialog4.setContentView(ll_setchongzhi);
		dialog4.show();
		LinearLayout zhiFuBaoLines = (LinearLayout) ll_setchongzhi
				.findViewById(R.id.zhifubaoLines);
		LinearLayout weiXings = (LinearLayout) ll_setchongzhi
				.findViewById(R.id.weixings);
		weiXings.setVisibility(View.VISIBLE);
		// Starts the key fetch now so the keys are likely in place by the time the user taps; the
		// reply fills static fields asynchronously.
		initDatad();

		zhiFuBaoLines.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// If the keys have not arrived yet, asks the user to retry and fetches them again
				// rather than signing with a null key. The dialog stays open in this case.
				if (RSA_PRIVATE == null) {
					Toast.makeText(DINGDANDAN_GROUP, "支付信息加载中,请稍后再试", Toast.LENGTH_SHORT).show();
					initDatad();
					return;
				}
				// chae must parse as a double; exactly zero selects the full-amount path.
				double zfbjiesd = Double.parseDouble(chae);
				if (zfbjiesd == 0) {
					String orderInfo = getOrderInfo("示例商城+"+danhaos+"消费", userid,
							yinjings,danhaos);
					// The signature over the whole order string is URL-encoded and then appended
					// with sign_type to form the string PayTask expects.
					String sign = sign(orderInfo);
					try {
						sign = URLEncoder.encode(sign, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
							+ getSignType();

					// PayTask.pay blocks until Alipay returns, so it runs on its own thread and
					// hands the result to mHandler_zhifu, which handles it on the handler's
					// thread.
					Runnable payRunnable = new Runnable() {

						public void run() {
							// 构造PayTask 对象
							PayTask alipay = new PayTask(DINGDANDAN_GROUP);
							// 调用支付接口，获取支付结果
							String result = alipay.pay(payInfo);
							Message msg = new Message();
							msg.what = SDK_PAY_FLAG;
							msg.obj = result + ",out_trade_no";
							mHandler_zhifu.sendMessage(msg);
						}
					};
					Thread payThread = new Thread(payRunnable);
					payThread.start();
				} else {
					// Same flow, charging the difference instead of the full amount.
					String orderInfo = getOrderInfo("示例商城+"+danhaos+"补差", userid,
							zfbjiesd,danhaos);
					String sign = sign(orderInfo);
					try {
						sign = URLEncoder.encode(sign, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
							+ getSignType();

					Runnable payRunnable = new Runnable() {

						public void run() {
							// 构造PayTask 对象
							PayTask alipay = new PayTask(DINGDANDAN_GROUP);
							// 调用支付接口，获取支付结果
							String result = alipay.pay(payInfo);
							Message msg = new Message();
							msg.what = SDK_PAY_FLAG;
							msg.obj = result + ",out_trade_no";
							mHandler_zhifu.sendMessage(msg);
						}
					};
					Thread payThread = new Thread(payRunnable);
					payThread.start();
				}
				// Reached only when the keys were present; the result arrives later through the
				// handler.
				dialog4.dismiss();
			}
		});

		weiXings.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// WeChat Pay is used only when the installed client's supported API level reaches
				// the threshold; otherwise a toast asks for another method.
				boolean isPaySupported = false;
				double zfbjiesd = Double.parseDouble(chae);
				// 570425345 为支持微信支付的最低版本
				if (zfbjiesd == 0) {
					isPaySupported = api.getWXAppSupportAPI() >= 570425345 ? true : false;
					if (isPaySupported) {
						getdata(yinjings,danhaos,"消费");
					} else {
						Toast.makeText(DINGDANDAN_GROUP,"该设备还不支持微信支付,请选择其他的支付方式",Toast.LENGTH_LONG).show();
					}
				}else{
					isPaySupported = api.getWXAppSupportAPI() >= 570425345 ? true : false;
					if (isPaySupported) {
						getdata(zfbjiesd,danhaos,"补差");
					} else {
						Toast.makeText(DINGDANDAN_GROUP,"该设备还不支持微信支付,请选择其他的支付方式",Toast.LENGTH_LONG).show();
					}
				}

				// Closes whether or not a WeChat request was sent.
				dialog4.dismiss();
			}
		});

	}
	/**
	 * Asks the server to create a WeChat prepay order for the amount, shop dianpuid, user and a
	 * body such as 示例商城+<order>消费. The returned fields go to the WeChat client as a PayReq through
	 * api.
	 */
	protected static void getdata(double chognzhi_moeny,String danhaos,String content) {
		RequestParams params = new RequestParams();
		// The amount is sent as Java's double text, so 12.5 becomes "12.5" and 3 becomes "3.0".
		params.put("total_fee", chognzhi_moeny + "");
		params.put("shequid", dianpuid);
		params.put("userid", userid);
		params.put("body", "示例商城+"+danhaos+content);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://www.shop.example/MshcShop/weixingfangwen.action", params,
				new AsyncHttpResponseHandler() {
			@Override
			@Deprecated
			public void onSuccess(int statusCode, Header[] headers,
					String content) {
				super.onSuccess(statusCode, headers, content);
				try {
					JSONObject json = new JSONObject(content.toString());
					if( null != json ){						
						// Every field must be in the reply; a missing key throws JSONException,
						// and the request is dropped after the stack trace.
						PayReq req = new PayReq();
						req.appId			= json.getString("appid");
						req.partnerId		= json.getString("partnerid");
						req.prepayId		= json.getString("prepayid");
						req.nonceStr		= json.getString("noncestr");
						req.timeStamp		= json.getString("timestamp");
						req.packageValue	= json.getString("package");
						req.sign			= json.getString("sign");
						req.extData			= "app data"; // optional 
						Log.d("Jun", ">>>>>>>>" + req.appId + ">>>>>>>>>>>"
								+req.packageValue);
						// Only hands the request to the WeChat client; this method receives no
						// payment result.
						api.sendReq(req);
					}else{
						Toast.makeText(DINGDANDAN_GROUP, "服务器请求错误", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 支付宝支付业务
	 * 
	 */
	public static String sign(String content) {
		// Uses the key fetched by initDatad; until that fetch succeeds RSA_PRIVATE is null.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	public static String getSignType() {
		// Must match the RSA algorithm that sign uses.
		return "sign_type=\"RSA\"";
	}

	/**
	 * 商品名字 商品详情
	 */
	public static String getOrderInfo(String subject, String body, double price,String danhao) {

		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + danhao + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\""+ "http://www.shop.example/MshcShop/notify_url.jsp" + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Joins the fields in a fixed order as key="value" pairs. The signature covers exactly
		// this string, so any change to order or quoting changes what is signed. price uses Java's
		// double text, so 0.01 gives total_fee="0.01".
		return orderInfo;

	}
	/**
	 * Loads the Alipay key, partner and seller from the server into static fields. Failures are
	 * ignored, so the fields keep their old values, which are null before the first success.
	 */
	private static void initDatad() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.GET,"http://www.shop.example/MshcShop/zhifu.action", new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String info = response.result;
				try {
					JSONObject object = new JSONObject(info);
					// Fields are set one at a time in this order, so a missing key stops at that
					// field. For example, RSA_PRIVATE can end up set while PARTNER and SELLER are
					// not.
					RSA_PRIVATE = object.getString("private_key");
					PARTNER = object.getString("partner");
					SELLER = object.getString("seller_id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/*
     * 余额支付密码输入弹出
     */
    public static void YueZhiFuDialog(String chajia,String danhao){
    	// Shows the six-digit keypad and resets its state: empty pass, index 1 and new dot and
    	// button lists. It must run before input, which uses these lists.
    	LinearLayout ll_zhifu = (LinearLayout) LayoutInflater.from(DINGDANDAN_GROUP).inflate(R.layout.dialog_shurupass, null);
        pass_dialog = new Dialog(DINGDANDAN_GROUP, R.style.dialog);
        pass_dialog.setContentView(ll_zhifu);
        pass_dialog.setTitle("请输入支付密码");
        // Reset here so an unfinished earlier entry does not carry over into this one.
        pass = "";
        index = 1;
        imageViews = new ArrayList<ImageView>();
        buttons = new ArrayList<Button>();
        pass_dialog.show();
        img1 = (ImageView) pass_dialog.findViewById(R.id.img_one);
        img2 = (ImageView) pass_dialog.findViewById(R.id.img_two);
        img3 = (ImageView) pass_dialog.findViewById(R.id.img_three);
        img4 = (ImageView) pass_dialog.findViewById(R.id.img_four);
        img5 = (ImageView) pass_dialog.findViewById(R.id.img_five);
        img6 = (ImageView) pass_dialog.findViewById(R.id.img_six);
        btn_0 = (Button) pass_dialog.findViewById(R.id.ling);
        btn_01 = (Button) pass_dialog.findViewById(R.id.one);
        btn_02 = (Button) pass_dialog.findViewById(R.id.two);
        btn_03 = (Button) pass_dialog.findViewById(R.id.three);
        btn_04 = (Button) pass_dialog.findViewById(R.id.four);
        btn_05 = (Button) pass_dialog.findViewById(R.id.five);
        btn_06 = (Button) pass_dialog.findViewById(R.id.six);
        btn_07 = (Button) pass_dialog.findViewById(R.id.seven);
        btn_08 = (Button) pass_dialog.findViewById(R.id.eight);
        btn_09 = (Button) pass_dialog.findViewById(R.id.nine);
        // Order matters: input shows dots starting from the first entry.
        imageViews.add(img1);
        imageViews.add(img2);
        imageViews.add(img3);
        imageViews.add(img4);
        imageViews.add(img5);
        imageViews.add(img6);
        // Stored for setPass, which sends them on after a correct PIN.
        danhaos = danhao;
        chajias = chajia;
    }
  /*
     * 支付密码键盘输入
     */
    	public void input(View view) {
    		// Dispatches keypad taps by view id. Each digit key appends its digit while index is
    		// 1..6, shows dots, colours the key red, moves index forward and calls setPass, which
    		// acts only when the sixth digit arrives.
    		switch (view.getId()) {
    		case R.id.one:
    			if (index <= 6 && index >= 1) {
    				// Shows dots 1 through index; for the third digit index is 3, so the first
    				// three dots are visible.
    				for (int i = 0; i < index; i++) {
    					imageViews.get(i).setVisibility(View.VISIBLE);
    					btn_01.setTextColor(Color.RED);
    					buttons.add(btn_01);
    				}
    				pass += "1";
    				index++;
    				setPass();
    			}
    			break;
    		case R.id.two:
    			if (index <= 6 && index >= 1) {
    				for (int i = 0; i < index; i++) {
    					imageViews.get(i).setVisibility(View.VISIBLE);
    					btn_02.setTextColor(Color.RED);
    					buttons.add(btn_02);
    				}
    				pass += "2";
    				index++;
    				setPass();
    			}
    			break;
    		case R.id.three:
    			if (index <= 6 && index >= 1) {
    				for (int i = 0; i < index; i++) {
    					imageViews.get(i).setVisibility(View.VISIBLE);
    					btn_03.setTextColor(Color.RED);
    					buttons.add(btn_03);
    				}

    				pass += "3";
    				index++;
    				setPass();
    			}
    			break;
    		case R.id.four:
    			if (index <= 6 && index >= 1) {
    				for (int i = 0; i < index; i++) {
    					imageViews.get(i).setVisibility(View.VISIBLE);
    					btn_04.setTextColor(Color.RED);
    					buttons.add(btn_04);
    				}
    				pass += "4";
    				index++;
    				setPass();
    			}
    			break;
    		case R.id.five:
    			if (index <= 6 && index >= 1) {
    				for (int i = 0; i < index; i++) {
    					imageViews.get(i).setVisibility(View.VISIBLE);
    					btn_05.setTextColor(Color.RED);
    					buttons.add(btn_05);
    				}
    				pass += "5";
    				index++;
    				setPass();
    			}
    			break;
    		case R.id.six:
    			if (index <= 6 && index >= 1) {
    				for (int i = 0; i < index; i++) {
    					imageViews.get(i).setVisibility(View.VISIBLE);
    					btn_06.setTextColor(Color.RED);
    					buttons.add(btn_06);
    				}
    				pass += "6";
    				index++;
    				setPass();
    			}
    			break;
    		case R.id.seven:
    			if (index <= 6 && index >= 1) {
    				for (int i = 0; i < index; i++) {
    					imageViews.get(i).setVisibility(View.VISIBLE);
    					btn_07.setTextColor(Color.RED);
    					buttons.add(btn_07);
    				}
    				pass += "7";
    				index++;
    				setPass();
    			}
    			break;
    		case R.id.eight:
    			if (index <= 6 && index >= 1) {
    				for (int i = 0; i < index; i++) {
    					imageViews.get(i).setVisibility(View.VISIBLE);
    					btn_08.setTextColor(Color.RED);
    					buttons.add(btn_08);
    				}
    				pass += "8";
    				index++;
    				setPass();
    			}
    			break;
    		case R.id.nine:
    			if (index <= 6 && index >= 1) {
    				for (int i = 0; i < index; i++) {
    					imageViews.get(i).setVisibility(View.VISIBLE);
    					btn_09.setTextColor(Color.RED);
    					buttons.add(btn_09);
    				}
    				pass += "9";
    				index++;
    				setPass();
    			}
    			break;
    		case R.id.ling:
    			if (index <= 6 && index >= 1) {
    				for (int i = 0; i < index; i++) {
    					imageViews.get(i).setVisibility(View.VISIBLE);
    					btn_0.setTextColor(Color.RED);
    					buttons.add(btn_0);
    				}
    				pass += "0";
    				index++;
    				setPass();
    			}
    			break;
    		case R.id.remove:
    			// Removes the last digit and moves index back by one; nothing happens when pass is
    			// empty.
    			if (pass.length() > 0) {
    				pass = pass.substring(0, pass.length() - 1);
    				index--;
    				for (int i = 0; i < index; i++) {
    					imageViews.get(index - 1).setVisibility(View.INVISIBLE);
    					buttons.get(index - 1).setTextColor(Color.BLACK);
    					buttons.remove(index - 1);
    				}
    			}
    			break;

    		default:
    			break;
    		}
    	}
    	
       	private void setPass() {
       		// Called after every digit but sends a request only at exactly six. The hash is salted
       		// with userid, so the same PIN gives different hashes for different users.
       		if (pass.length() == 6) {
       			pass_ed_yonghu = MD5Utils.md5(userid + MD5Utils.md5(pass));
       			RequestParams params = new RequestParams();
       			params.add("userid", userid);
       			params.add("zhifuMima", pass_ed_yonghu);
       			Log.d("用户余额支付下单","http://www.shop.example/MshcShop/findbyuserids.action?userid=" + userid);
       			AsyncHttpClient client = new AsyncHttpClient();
       			client.post("http://www.shop.example/MshcShop/findbyuserids.action", params,
       					new AsyncHttpResponseHandler() {
       				@Override
       				@Deprecated
       				public void onSuccess(int statusCode, String content) {
       					Log.w("Jun", "近期订单余额支付====="+content.toString());
       					try {
       						JSONObject jsonObject = new JSONObject(content
       								.toString());
       						// massages 1 means the balance payment succeeded: the difference is
       						// recorded and the keypad closes. 2 means a wrong PIN: a toast appears
       						// and the keypad closes. Any other value leaves the keypad open with
       						// six digits, which blocks further input until YueZhiFuDialog resets
       						// it.
       						int info = jsonObject.getInt("massages");
       						switch (info) {
       						case 1:
       							Log.d("Jun", "余额支付成功单号=========="+danhaos+"差价="+chajias);
       							// Uses the order number and amount stored by the latest
       							// YueZhiFuDialog call.
       							saveZhangDanChajia(userid,danhaos,chajias,DINGDANDAN_GROUP);
       							pass_dialog.dismiss();
       							break;
       						case 2:
       							Toast.makeText(getApplicationContext(), "余额支付失败,请核对密码", Toast.LENGTH_LONG).show();
       							pass_dialog.dismiss();
       							
       							//密码错误
       							for (int i = 0; i < views_list.size(); i++) {
       								views_list.get(i).setVisibility(View.GONE);
       								System.out.println("要清除的i==="+i);
}
       							views_list.clear();
       							break;

       						}
       					} catch (JSONException e) {
       						e.printStackTrace();
       					}
       				}
       			});
       		}
       	}
        /**
         * Records the paid difference for the order. Message 1 reloads both order lists, and 2
         * shows a centred failure toast. Any other value does nothing, and a network failure shows
         * a centred toast.
         */
        private void saveZhangDanChajia(String userid,String danhao,String chae,final Context context){
    		HttpUtils httpUtils = new HttpUtils();
    		httpUtils.send(HttpMethod.GET, "http://www.shop.example/MshcShop/savezhangdanchajia.action?userid=" + userid+"&dindan.danhao="+danhao+"&dindan.jine="+chae, new RequestCallBack<String>() {
    			@Override
    			public void onSuccess(ResponseInfo<String> response) {
    				String infoString = response.result;
    				Log.d("Jun", ">>>>>>>>>>>>>>" + infoString);
    				try {
    					JSONObject object = new JSONObject(infoString);
    					String msg = object.getString("massages");
    					if(msg.equals("1")){
    						
    						JiqiFragment.initData(JiqiFragment.pageNum,context);
    						LishiFragment.initData(context);
    						Log.d("Jun", "保存成功");
    						

    					}else if(msg.equals("2")){


    						Toast toast = Toast.makeText(context, "保存失败", Toast.LENGTH_LONG);
    						toast.setGravity(Gravity.CENTER, 0, 0);
    						toast.show();
    					}
    				} catch (JSONException e) {
    					e.printStackTrace();
    				}
    			}
    			@Override
    			public void onFailure(com.lidroid.xutils.exception.HttpException error,
    					String msg) {
    				Toast toast = Toast.makeText(context, "网络异常", Toast.LENGTH_LONG);
    				toast.setGravity(Gravity.CENTER, 0, 0);
    				toast.show();
    			}
    		});
    	}
    		private static void QuXiaoDingDans(String userid,String danhao,final Context context){
    			// Performs the cancellation. On message 1 it reloads both lists and notifies their
    			// adapters inside a catch-all, so an exception there is logged instead of ending
    			// the callback. On message 2 it shows a failure toast.
    			HttpUtils httpUtils = new HttpUtils();
    			httpUtils.send(HttpMethod.GET, "http://www.shop.example/MshcShop/updageyonhuquxiao.action?userid=" + userid+"&dindan.danhao="+danhao, new RequestCallBack<String>() {
    				@Override
    				public void onSuccess(ResponseInfo<String> response) {
    					String infoString = response.result;
    					Log.d("Jun", ">>>>>>>>>>>>>>" + infoString);
    					try {
    						JSONObject object = new JSONObject(infoString);
    						String msg = object.getString("massages");
    						if(msg.equals("1")){

    							Toast.makeText(context, "订单取消成功", Toast.LENGTH_LONG).show();
    							try {
    								JiqiFragment.initData(JiqiFragment.pageNum,context);
    								JiqiFragment.list_dingdangroup.clear();
    								JiqiFragment.adapter.notifyDataSetChanged();
    								LishiFragment.initData(context);
    								LishiFragment.adapter.notifyDataSetChanged();
    							} catch (Exception e) {
    								e.printStackTrace();
    							}
    							Log.d("Jun", "取消成功");

    						}else if(msg.equals("2")){
    							Toast.makeText(context, "订单取消失败", Toast.LENGTH_LONG).show();
    							Log.d("Jun", "取消失败");

    						}
    					} catch (JSONException e) {
    						e.printStackTrace();
    					}
    				}
    				@Override
    				public void onFailure(com.lidroid.xutils.exception.HttpException error,
    						String msg) {
    					Toast toast = Toast.makeText(context, "网络异常", Toast.LENGTH_LONG);
    					toast.setGravity(Gravity.CENTER, 0, 0);
    					toast.show();
    				}
    			});
    		}
    		//查询订单能否取消，可以则执行取消
    		private static void getSaveZhangDanChaJia(final String userid,final String danhao,final Context context){
    			// Asks whether the order can be cancelled. Message 1 refreshes the current list
    			// page and proceeds to QuXiaoDingDans; message 2 refreshes the page and tells the
    			// user the order cannot be cancelled.
    			HttpUtils httpUtils = new HttpUtils();
    			httpUtils.send(HttpMethod.GET, "http://www.shop.example/MshcShop/findbydingdanquxiao.action?userid=" + userid+"&dindan.danhao="+danhao, new RequestCallBack<String>() {
    				@Override
    				public void onSuccess(ResponseInfo<String> response) {
    					String infoString = response.result;
    					Log.d("Jun", ">>>>>>>>>>>>>>" + infoString);
    					try {
    						JSONObject object = new JSONObject(infoString);
    						String msg = object.getString("massages");
    						if(msg.equals("1")){
    							JiqiFragment.initData(JiqiFragment.pageNum,context);
    							QuXiaoDingDans(userid,danhao,context);

    						}else if(msg.equals("2")){
    							JiqiFragment.initData(JiqiFragment.pageNum,context);
    							
    							Toast.makeText(context, "订单不能取消", Toast.LENGTH_LONG).show();
    							Log.d("Jun", "取消失败");

    						}
    					} catch (JSONException e) {
    						e.printStackTrace();
    					}
    				}
    				@Override
    				public void onFailure(com.lidroid.xutils.exception.HttpException error,
    						String msg) {
    					Toast toast = Toast.makeText(context, "网络异常", Toast.LENGTH_LONG);
    					toast.setGravity(Gravity.CENTER, 0, 0);
    					toast.show();
    				}
    			});
    		}
    		/**
    		 * Asks for confirmation; only the positive button starts the chain
    		 * getSaveZhangDanChaJia, then QuXiaoDingDans.
    		 */
    		public static void getInitDialog(final String userid,final String danhao){
    			 AlertDialog.Builder builder = new AlertDialog.Builder(DINGDANDAN_GROUP);
    		     builder.setMessage("确认取消当前订单吗？");
    		     builder.setPositiveButton("确定", new AlertDialog.OnClickListener(){
    		        public void onClick(DialogInterface dialog, int which) { 
    		        	
    		        	getSaveZhangDanChaJia(userid,danhao,DINGDANDAN_GROUP);
    		         } 
    		     }); 
    		     builder.setNegativeButton("取消", new AlertDialog.OnClickListener(){ 
    		         public void onClick(DialogInterface dialog, int which) {
    		         dialog.dismiss();
    		         } 
    		     }); 
    		     builder.create().show();
    		}
    		/**
    		 * Shows the number and, on confirm, dials it directly with ACTION_CALL. This needs the
    		 * CALL_PHONE permission, or startActivity throws a SecurityException.
    		 */
    		public static void getInitDialogTell(final String guanjiatel){
    			 AlertDialog.Builder builder = new AlertDialog.Builder(DINGDANDAN_GROUP);
    		     builder.setMessage(guanjiatel);
    		     builder.setPositiveButton("确定", new AlertDialog.OnClickListener(){
    		        public void onClick(DialogInterface dialog, int which) { 
    		        	Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
									+ guanjiatel));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							DINGDANDAN_GROUP.startActivity(intent);
    		         } 
    		     }); 
    		     builder.setNegativeButton("取消", new AlertDialog.OnClickListener(){ 
    		         public void onClick(DialogInterface dialog, int which) {
    		         dialog.dismiss();
    		         } 
    		     }); 
    		     builder.create().show();
    		}
    	@Override
    	public boolean onKeyDown(int keyCode, KeyEvent event) {
    		// Back finishes the whole group with a slide-down exit animation. Every key returns
    		// false, so no key event is reported as handled.
    		if (keyCode == KeyEvent.KEYCODE_BACK) {
    			finish();
    			overridePendingTransition(0, R.anim.slide_down_out); 
    		    return false;
    		} 
    		return false;
    	}

	/**
	 * 支付宝支付回调
	 */
		@SuppressLint("HandlerLeak")
		static Handler mHandler_zhifu = new Handler() {
		// Receives the pay results that the worker threads in ZaiXainDialog post.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(DINGDANDAN_GROUP, "支付成功", Toast.LENGTH_SHORT)
					.show();

					// Only a confirmed success reloads the current order list. 8000 means the
					// result is still being confirmed and leaves the list as it is.
					JiqiFragment.initData(JiqiFragment.pageNum,DINGDANDAN_GROUP);

				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(DINGDANDAN_GROUP, "支付结果确认中",
							Toast.LENGTH_SHORT).show();

				} else {
					// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
					Toast.makeText(DINGDANDAN_GROUP, "支付失败", Toast.LENGTH_SHORT)
					.show();
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				// Shows whatever msg.obj holds after the 检查结果为 prefix.
				Toast.makeText(DINGDANDAN_GROUP, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};
}
