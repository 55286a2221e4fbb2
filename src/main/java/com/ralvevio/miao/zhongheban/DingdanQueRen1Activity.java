/*
 * Runs the order confirmation screen. It loads the user's cart grouped by shop, asks the server
 * for each shop's amounts and for the overall total, and lets the user pick an address, coupon,
 * remark, invoice header, delivery time and payment mode. Replies arrive in xUtils or
 * AsyncHttpClient callbacks, and several of them are passed to Handlers that fill shared fields
 * such as dingdanxinxi, dingdanTotalPrice and the per-shop lists. getNumber1 joins those lists
 * into comma strings and posts them to dingdansave.action. For the direct modes it posts at once;
 * otherwise it posts after the balance password, Alipay or WeChat payment succeeds. Before each
 * reload after the first, callers hide the old shop views and clear totleList and the amount
 * lists.
 */
package com.ralvevio.miao.zhongheban;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.alipay.sdk.pay.demo.SignUtils;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.ralvevio.miao.zhongheban.Bean.ChangeAddress;
import com.ralvevio.miao.zhongheban.Bean.ChangeAddress.AddressEntity;
import com.ralvevio.miao.zhongheban.Bean.DingDanbeanBean;
import com.ralvevio.miao.zhongheban.Bean.DingDanbeanBean.DiandanmassagesEntity;
import com.ralvevio.miao.zhongheban.Bean.DingdanTotalPrice;
import com.ralvevio.miao.zhongheban.Bean.YouhuiQuan;
import com.ralvevio.miao.zhongheban.https.AsyncHttpClient;
import com.ralvevio.miao.zhongheban.https.AsyncHttpResponseHandler;
import com.ralvevio.miao.zhongheban.https.RequestParams;
import com.ralvevio.miao.zhongheban.utils.AndroidId;
import com.ralvevio.miao.zhongheban.utils.CheckUtil;
import com.ralvevio.miao.zhongheban.utils.DialogProcess;
import com.ralvevio.miao.zhongheban.utils.MD5Utils;
import com.ralvevio.miao.zhongheban.utils.MyEditText;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;
import com.ralvevio.miao.zhongheban.wxapi.WXPayEntryActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.widget.time.WheelView.ScreenInfo;
import com.widget.time.WheelView.WheelMain;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for the fixed rows bound in initView. onClick dispatches on
 * the view id of the tapped row.
 */
public class DingdanQueRen1Activity extends BaseActivity implements OnClickListener{

	/**
	 * Rows whose clicks choose a payment mode in onClick. mYueStyle, youhui_style and the libao
	 * row are hidden for the androidId user in initView.
	 */
	private LinearLayout mHuodaoStyle, mZaixianStyle,mYueStyle;
	private LinearLayout ll_add_address, youhui_style;
	private TextView tv_yonghun_phone, tv_yonghu_add, tv_yonghu_name, tv_set_add;
	private TextView xianshi_zfb, tv_keyong_yue, tv_keshiyongyouhui, libao_Name_Number1;
	private Button img_xuanhaole;
	private View view_dianpu, view,yueView,youhuiView;
	private LinearLayout ll_dianpu_show,dingdanlibaoNumberStyle;
	private TextView tv_dingdan_totalPrices;

	/**
	 * Selection marks. imgDingDan04, 06, 08 and 09 show which payment row is active. imgDingDan01
	 * and 02 swap while the add-address dialog is open.
	 */
	private ImageView imgDingDan01, imgDingDan02, imgDingDan04, imgDingDan06,
			imgDingDan08, imgDingDan09;
	private HttpUtils httpUtils;

	private TextView tv_title;
	private ImageView leftImg;
	private String moble, address, haoma, namesYonghus;
	/**
	 * Shop id read from the launching intent in each onCreate. Because it is static, it holds the
	 * value from the most recently created instance. It is sent as the dianpuid parameter of most
	 * requests and is the prefix of the stored order number.
	 */
	public static String dianpuid;
	/**
	 * Alipay partner settings, filled from zhifu.action replies in initData or setPost.
	 * setZhifuBao refuses to pay while any of the three is empty.
	 */
	private String RSA_PRIVATE;
	private String PARTNER;
	private String SELLER;

	private SharedPreferences sharedPreferences;

	/**
	 * Account key sent as userid in most requests. It falls back to AndroidId.initID(this) when no
	 * user.tel is stored, and initView compares it with MainActivity.androidId.
	 */
	private String userid;

	/**
	 * Last cart parsed by mHandler. Its balance and pay-password flag drive the balance branch in
	 * onClick, onRestart and mHandler_zhifu, and it stays null until the first cart reply is
	 * handled.
	 */
	private DingDanbeanBean dingdanxinxi;
	/**
	 * Last total delivered through mHandler2. It stays null until then, and onClick, getNumber1
	 * and setZhifuBao read it without checking.
	 */
	private DingdanTotalPrice dingdanTotalPrice;

	private Dialog chongzhi_dialog;
	private BitmapUtils bitmapUtils;

	SharedPreferences preferences;
	/**
	 * Read from the qiehuan preference. 1 hides the change-address link; 2 shows the link and
	 * loads the saved addresses.
	 */
	private int qiehuan;

	double chongzhi_money; // 充值金额

	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * Cart items grouped per shop. Each inner list holds one shop's items, and its first entry
	 * carries that shop's id, name and options.
	 */
	private List<List<DingDanbeanBean.DiandanmassagesEntity>> dingdanEntityList;
	/**
	 * The grouped lists the shop loop in mHandler walks. Callers clear it before each reload so
	 * the same shops are not rendered twice.
	 */
	private List totleList = new ArrayList();

	private TextView tv_dingdan_youhui;

	private ChangeAddressAdapter changeAddressAdapter;

	private Dialog dialog;

	private EditText ddqr_name, ddqr_zuohao;

	// 送达时间
	public TextView tv_songdashijian;

	// 备注
	public TextView tv_beizhu;

	// 发票
	public TextView tv_fapiao;

	/**
	 * Both flags are cleared at the top of onClick before any case reads them.
	 */
	private boolean huodaoStyleFlag = true; // 货到付款
	private boolean zaixianStyleFlag = false;// 在现付款
	private final int MODE = 1;

	private Dialog progressDialog;

	private List<YouhuiQuan.YouhuiquanEntity> list_youhuiList = new ArrayList<YouhuiQuan.YouhuiquanEntity>();

	private List<ChangeAddress.AddressEntity> list = new ArrayList<ChangeAddress.AddressEntity>();

	/**
	 * Payment mode code. 1 and 7 save the order at once, with 7 used when diancanorwaimai is "0".
	 * 2 goes through Alipay or WeChat, depending on xianshi_zfb's text. 3 pays from the balance
	 * after the password keypad, and 4 uses libao after the same keypad.
	 */
	private int zhifu_fangshi = 1; // 支付方式

	/**
	 * Per-shop lists, one entry per shop. They are filled by the mHandler loop, setShangpin and
	 * initshngpinMoney. getNumber1 reads them all by dianpuidList's index, so every list needs at
	 * least as many entries as dianpuidList.
	 */
	private List<String> dianpuidList = new ArrayList<String>();
	private List<String> dianpuShangpinshuliangList = new ArrayList<String>(), caigouList = new ArrayList<String>();
	private List<String> youhuiList = new ArrayList<String>();
	private List<String> yingfujinesList = new ArrayList<String>();
	private List<String> fudongfeisList = new ArrayList<String>();
	private List<String> peisongfeisList = new ArrayList<String>();
	/**
	 * Salutation string taken from resources in addXinaddress.
	 */
	private String temp = null;
	/**
	 * Order options sent with every order save. beizhu and fapiao use "0" for none. songDaTimes
	 * writes "0" into songdashijian when its picker is cancelled.
	 */
	public String songdashijian = "立即送达";
	public String beizhu = "0";
	public String fapiao = "0";

	private String shouhuoren_name, shouhuoren_add,
			shouhuoren_city;
	private String shouhuoren_mobString;

	/**
	 * Coupon id picked in keshiyongyouhui, or 0 when none. It is sent as dindan.youhuijuan and
	 * passed to each initshngpinMoney call.
	 */
	int hongbaoid = 0;
	/**
	 * Id of the address picked in the change-address dialog, or 0 until one is picked. In waimai
	 * mode it is sent as shdzid.
	 */
	int shdzid = 0; // 点击选择后的地址

	/**
	 * Set after a failed Alipay or WeChat payment. The next getNumber1 then skips rebuilding the
	 * pinjie strings and reuses the ones from the failed attempt, because the WeChat failure path
	 * clears the lists without reloading them.
	 */
	private boolean back_zhifu = false;

	/**
	 * Comma-joined forms of the per-shop lists, each ending with a comma. getNumber1 builds them;
	 * setPass, onRestart and mHandler_zhifu read them again when they save a paid order.
	 */
	String pinjie_dianpuid = "";
	String pinjie_youhui = "";
	String pinjie_yingfujines = "";
	String pinjie_fujiafei = "";
	String pinjie_peisongfei = "";
	String pinjie_shuliang = "";
	String pinjie_caigou = "";
	
	/**
	 * Prefix for every action URL requested by this class.
	 */
	private static final String IP = "http://www.shop.example/MshcShop/"; //服务器地址
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu map SDK is initialised first, because GeoCoder.newInstance below and the
		// geocoding in addXinaddress depend on it.
		SDKInitializer.initialize(getApplicationContext());
		Log.i("wang", "我是点击了新订单确认按钮1");
		setContentView(R.layout.layout_dingdan01);
		ddqr_name = (EditText) findViewById(R.id.ddqr_name);
		ddqr_zuohao = (EditText) findViewById(R.id.ddqr_zuohao);

		getLayoutInflater().inflate(R.layout.dingdan_shangpin, null);
		ddqr_lldiancan = (LinearLayout) findViewById(R.id.ddqr_lldiancan);
		ddqr_llwaimai = (LinearLayout) findViewById(R.id.ddqr_llwaimai);
		ddqr_huodaofukuan = (TextView) findViewById(R.id.ddqr_huodaofukuan);

		// The WeChat API object is created and registered once here. getdata and both support
		// checks in onClick use this instance.
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		api.registerApp(APP_ID);
		// The progress dialog exists only if the activity was not already finishing.
		// initShangpinShow, setDingdanNum and onStop call it without a null check.
		if (!this.isFinishing()) {
			progressDialog = DialogProcess.creatDialog(this);
		}

		mSearch = GeoCoder.newInstance();
		sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
		userid = sharedPreferences.getString("user.tel",
				AndroidId.initID(DingdanQueRen1Activity.this));
		moble = sharedPreferences.getString("mobile", "");
		dialog = new Dialog(this, R.style.dialog);
		qiehuan = sharedPreferences.getInt("qiehuan", 0);
		namesYonghus = sharedPreferences.getString("namesYonghus", "");
		address = sharedPreferences.getString("address", "");
		haoma = sharedPreferences.getString("haoma", "");

		Intent intent = getIntent();
		// getExtras() must not be null, so the activity has to be started with a dianpuid extra.
		dianpuid = intent.getExtras().getString("dianpuid");
		Log.d("Hao", ">>>>>>>>>>>>>" + dianpuid);
		bitmapUtils = new BitmapUtils(getApplicationContext());

		preferences = getSharedPreferences("first_wangwei", MODE_PRIVATE);

		// 初始化商品展示
		initShangpinShow();

		// 初始化总金额
		initTotalPrice("0");
		// The two loads above only start asynchronous requests. The views their replies write to,
		// such as tv_keyong_yue and tv_dingdan_totalPrices, are bound here by initView.
		initView();
	}

	/**
	 * 获取用户收货地址列表
	 */
	protected void setaddAddress() {
		// Fetches the saved addresses for userid and this shop. A non-empty reply is parsed with
		// Gson and passed to mHandler5; an empty or null reply leaves list unchanged.
		httpUtils = new HttpUtils();
		// Empties the shared HttpUtils response cache so this GET is not answered from an earlier
		// cached reply. The same call comes before most GET requests in this class.
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, IP+"findshowAddress.action?"
				+ "&address.tel=" + userid + "&dianpuid=" + dianpuid,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						Log.e("Ning", "网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						String info = result.result;
						Log.d("TAG", "--" + info);

						if (info != null && info.length() > 0) {
							Gson gson = new Gson();
							ChangeAddress changeAddress = gson.fromJson(info,
									ChangeAddress.class);
							Message message = Message.obtain();
							message.obj = changeAddress;
							mHandler5.sendMessage(message);
						} else {
							return;
						}
					}
				});
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler5 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Replaces list wholesale. An adapter built earlier keeps the old list, which is why
			// changeAddress creates a new ChangeAddressAdapter each time.
			ChangeAddress changeAddress = (ChangeAddress) msg.obj;

			list = changeAddress.getAddress();

			Log.d("TAG", "更换地址长度--" + list.size());

		}

	};

	/**
	 * 可使用优惠券
	 */

	private void initKeyongYouhuiQuan(double jine) {
		// Asks, with a 15 000 ms timeout, for coupons usable on the amount jine. The log line
		// shows userid, but the request sends moble as the userid parameter.
		httpUtils = new HttpUtils(15000);
		HttpUtils.sHttpCache.clear();

		Log.d("Hao", "----------可使用优惠---"
				+ IP+"useYouhui.action?userid=" + userid
				+ "&dianpuid=1&jine=" + jine);
		httpUtils.send(HttpMethod.GET, IP+"useYouhui.action?"
				+ "userid=" + moble + "&dianpuid=1&jine=" + jine,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> result) {

						String info = result.result;

						Log.d("TAG", "使用优惠--" + info);
						// Replies longer than 15 characters are parsed as a coupon list. Shorter
						// ones are read as a status object: {"massages":1} is 14 characters, so it
						// takes this second branch.
						if (info.length() > 15) {
							Gson gson = new Gson();
							YouhuiQuan youhuiQuan = gson.fromJson(info,
									YouhuiQuan.class);
							Message message = Message.obtain();
							message.obj = youhuiQuan;
							mHandler3.sendMessage(message);
						} else {
							try {
								JSONObject jsonObject = new JSONObject(info);
								int index = jsonObject.getInt("massages");
								switch (index) {
								case 1:
									Log.d("Hao", "----无红包可用");
									// onClick compares the coupon label against this exact text to
									// keep the coupon dialog from opening.
									tv_keshiyongyouhui.setText("无可使用的红包");
									break;
								case 2:
									Log.d("Hao", "----传值有误");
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
					public void onFailure(HttpException exception, String msg) {
						Log.e("Ning", "网络异常");
					}
				});
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler3 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			YouhuiQuan youhuiQuan = (YouhuiQuan) msg.obj;

			// The label shows the server's totalcount, not list_youhuiList.size(). keshiyongyouhui
			// lists whatever entries arrived.
			list_youhuiList = youhuiQuan.getYouhuiquan();
			int shuliang = youhuiQuan.getTotalcount();
			tv_keshiyongyouhui.setText("有" + shuliang + "张优惠券可用");
			Log.d("TAG", "优惠券长度--" + list_youhuiList.size());

		}

	};

	/**
	 * 初始化总金额
	 */

	private void initTotalPrice(String hongbaoid) {
		// The argument is sent as youhuijuan and shadows the hongbaoid field. onCreate and the
		// address save pass "0", while keshiyongyouhui passes the whole coupon amount, so a 10.0
		// coupon requests with youhuijuan=10.
		httpUtils = new HttpUtils(15000);
		HttpUtils.sHttpCache.clear();
		String urlString = null;
		System.out.println("接收到的红包金额----" + hongbaoid);
		if (hongbaoid.equals(0)) {
			urlString = IP+"dingdantotalprice.action?userid="
					+ userid;
		} else {
			// diancanorwaimai picks both the URL and the layout. "0" sends shdzid=A, shows
			// ddqr_lldiancan, relabels the huodao row and sets mode 7. "1" sends shdzid=0, shows
			// ddqr_llwaimai and sets mode 1. Any other value leaves urlString null. Because
			// keshiyongyouhui calls this method again, picking a coupon also resets zhifu_fangshi
			// to 7 or 1.
			String diancanorwaimai = preferences.getString("diancanorwaimai", "0");
			if (diancanorwaimai.equals("0")) {
				//点餐
				urlString = IP+"dingdantotalprice.action?userid="
						+ userid + "&youhuijuan=" + hongbaoid
						+ "&shdzid=A&dianpuid=" + dianpuid;
				ddqr_llwaimai.setVisibility(View.GONE);// 外卖地址
				ddqr_lldiancan.setVisibility(View.VISIBLE);
				ddqr_huodaofukuan.setText("现金支付");
				zhifu_fangshi = 7;
			} else if (diancanorwaimai.equals("1")) {
				//外卖
				urlString = IP+"dingdantotalprice.action?userid="
						+ userid + "&youhuijuan=" + hongbaoid
						+ "&shdzid=0&dianpuid=" + dianpuid;
				ddqr_llwaimai.setVisibility(View.VISIBLE);// 外卖地址
				ddqr_lldiancan.setVisibility(View.GONE);
				zhifu_fangshi = 1;
			}
		}
		HttpUtils.sHttpCache.clear();
		Log.d("Hao", "initTotalPrice===" + urlString);
		httpUtils.send(HttpMethod.GET, urlString,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						Log.e("Ning", "网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						String info = result.result;
						Log.i("wang", "打印接口11111" + info);
						try {
							JSONObject jsonObject = new JSONObject(info);
							JSONObject jsonObject2 = jsonObject
									.getJSONObject("moneys");
							// Only totalPrices and youhuis are read from moneys here.
							// initshngpinMoney reads the per-shop entries from moneys of the same
							// action, requested with a single dianpuid.
							if (jsonObject2 != null && jsonObject2.length() > 0) {
								DingdanTotalPrice dingdanTotalPrice = new DingdanTotalPrice();
								dingdanTotalPrice.setTotalPrices(jsonObject2
										.getDouble("totalPrices"));
								dingdanTotalPrice.setYouhuis(jsonObject2
										.getDouble("youhuis"));
								Message msg = Message.obtain();
								msg.obj = dingdanTotalPrice;
								mHandler2.sendMessage(msg);
								Log.i("Ning",
										"红包优惠--"
												+ jsonObject2
														.getDouble("youhuis"));

								Log.i("Ning",
										"红包--总金额="
												+ jsonObject2
														.getDouble("totalPrices"));

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler2 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Keeps the total for the balance checks in onClick and getNumber1. A zero total skips
			// the coupon and libao queries, so their labels keep their earlier text. For example,
			// totalPrices 36.5 and youhuis 5.0 show "¥36.5" and "已优惠:¥5.0", then query coupons and
			// libao for 36.5.
			dingdanTotalPrice = (DingdanTotalPrice) msg.obj;

			if (dingdanTotalPrice.getTotalPrices() != 0) {
				tv_dingdan_totalPrices.setText("¥"
						+ dingdanTotalPrice.getTotalPrices());
				Log.d("Hao", "总金额----" + dingdanTotalPrice.getTotalPrices());
				initKeyongYouhuiQuan(dingdanTotalPrice.getTotalPrices());
				// 礼包
				getfindbyyonghulibao(dianpuid, userid,
						dingdanTotalPrice.getTotalPrices());
			}

			if (dingdanTotalPrice.getYouhuis() > 0) {
				tv_dingdan_youhui.setVisibility(View.VISIBLE);
				tv_dingdan_youhui
						.setText("已优惠:¥" + dingdanTotalPrice.getYouhuis());
				Log.d("Hao", "以优惠---md2-" + dingdanTotalPrice.getYouhuis());
			} else {
				tv_dingdan_youhui.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * 初始商品金额
	 */

	private void initshngpinMoney(int index, String fujiafei,
			final TextView tv_fujia, final TextView tv_peisong,
			final TextView tv_total, final TextView tv_dingdan_dianpu_youhui,
			int hongbaoid, int shdzid) {

		// Loads one shop's amounts and fills its labels. On a successful parse it appends one
		// entry each to youhuiList, caigouList, peisongfeisList and fudongfeisList, and to
		// yingfujinesList only when totalPrice is not zero. Entries are appended as each reply
		// arrives, so with several shops their order follows reply order. index is the shop id,
		// used both in the URL and as the key inside moneys.
		String url = null;
		httpUtils = new HttpUtils();
		HttpUtils.sHttpCache.clear();

		String diancanorwaimai = preferences.getString("diancanorwaimai", "0");
		if (diancanorwaimai.equals("0")) {
			//点餐
			url = IP+"dingdantotalprice.action?"
					+ "userid=" + userid + "&shdzid=A" + "&youhuijuan="
					+ hongbaoid + "&dianpuid=" + index;
			ddqr_lldiancan.setVisibility(View.VISIBLE);
			ddqr_llwaimai.setVisibility(View.GONE);
			ddqr_huodaofukuan.setText("现金支付");
		} else if (diancanorwaimai.equals("1")) {
			//外卖
			url = IP+"dingdantotalprice.action?"
					+ "userid=" + userid + "&shdzid=" + shdzid
					+ "&youhuijuan=" + hongbaoid + "&dianpuid=" + index;
			ddqr_lldiancan.setVisibility(View.GONE);
			ddqr_llwaimai.setVisibility(View.VISIBLE);
		}
		Log.d("Hao", "initshngpinMoney()===" + url);
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> result) {

				String info = result.result;
				Log.i("wang", "打印接口22222" + info);

				try {
					JSONObject jsonObject = new JSONObject(info);
					JSONObject jsonObject2 = jsonObject
							.getJSONObject("moneys");
					if (jsonObject2 != null && jsonObject2.length() > 0) {
						Log.d("TAG", "total==" + index);
						// 取出该店铺的金额信息
						JSONObject jsonObject3 = jsonObject2
								.getJSONObject(index + "");
						tv_dingdan_dianpu_youhui.setText("-¥"
								+ jsonObject3.getDouble("youhui"));
						// The discount is cut at the decimal point, not rounded. 3.5 becomes the
						// text "3.5", then "3", then the int 3, and "3" is added to youhuiList.
						String doustr = "" + jsonObject3.getDouble("youhui");

						String intes = doustr.substring(0,
								doustr.indexOf("."));
						int youhuiInt = Integer.parseInt(intes);
						youhuiList.add("" + youhuiInt);
						// 获取采购费
						caigouList.add("" + jsonObject3.getDouble("caiguomoney"));

						// A zero delivery fee hides the label but still records "0", so
						// peisongfeisList gets one entry per shop either way.
						if (jsonObject3.getDouble("peisongmoney") != 0) {
							tv_peisong.setText("配送费："
									+ jsonObject3.getDouble("peisongmoney"));
							peisongfeisList.add(""
									+ jsonObject3.getDouble("peisongmoney"));
						} else {
							tv_peisong.setVisibility(View.GONE);
							peisongfeisList.add("0");
						}

						// fujiamoney is first compared as text. "0.0" or an empty string blanks
						// the label; any other value shows the fujiafei text from the cart entry,
						// a colon and the amount. The amount is recorded in every case.
						if ("0.0".equals(jsonObject3.getString("fujiamoney"))
								|| "".equals(jsonObject3
										.getString("fujiamoney"))) {
							tv_fujia.setText("");
						} else {
							tv_fujia.setText(fujiafei
									+ ":"
									+ jsonObject3.getDouble("fujiamoney"));
						}
						fudongfeisList.add(""
								+ jsonObject3.getDouble("fujiamoney"));

						// A zero totalPrice hides the subtotal and adds nothing to
						// yingfujinesList. That list then has fewer entries than dianpuidList, so
						// getNumber1's join loop hits the exception, restores processFlag and
						// returns without submitting.
						if (jsonObject3.getDouble("totalPrice") != 0) {
							tv_total.setText("小计：" + jsonObject3.getDouble

							("totalPrice"));
							yingfujinesList.add(""
									+ jsonObject3.getDouble("totalPrice"));
							Log.d("Hao", "价格==>>>>>>>>===="
									+ yingfujinesList.toString());
						} else {
							tv_total.setVisibility(View.GONE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				Log.e("Ning", "网络异常");
			}
		});
	}

	/**
	 * 礼包显示
	 */
	private void getfindbyyonghulibao(String dianpuid, String userid,
			Double totalPrices) {
		// Asks how many libao the user can use for this shop and amount. "massages" comes back as
		// a string: "0" hides the libao row, and any other value is shown as the count. The
		// parameters shadow the fields of the same names.
		httpUtils = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		String url = IP+"findbyyonghulibao.action?"
				+ "dianpuid=" + dianpuid + "&usertel=" + userid + "&money="
				+ totalPrices;
		Log.d("Hao", "getfindbyyonghulibao()===" + url);
		httpUtils.send(HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						String info = result.result;
						try {
							JSONObject jsonObject = new JSONObject(info);
							String msg = jsonObject.getString("massages");

							if (msg.equals("0")) {
								//如果为0，这个框为隐藏
								dingdanlibaoNumberStyle.setVisibility(View.GONE);
							} else {
								dingdanlibaoNumberStyle.setVisibility(View.VISIBLE);
								libao_Name_Number1.setText("可用:" + msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						Log.e("Ning", "网络异常");
					}
				});
	}

	/**
	 * 商品展示
	 */
	private void initShangpinShow() {
		// Loads the cart for userid and this shop. The progress dialog shows while loading and
		// closes on success or failure. A non-empty diandanmassages array is parsed whole with
		// Gson: the balance is shown at once, and the bean goes to mHandler to build the shop
		// blocks. An empty array builds nothing.
		Log.d("Hao", "订单initShangpinShow()===" + dianpuid);
		httpUtils = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, IP+"finddingdanByUidshid.action?userid="
				+ userid + "&dianpuid=" + dianpuid,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						progressDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {

						progressDialog.dismiss();

						String info = result.result;
						try {
							JSONObject jsonObject = new JSONObject(info);
							JSONArray jsonArray = jsonObject
									.getJSONArray("diandanmassages");
							if (jsonArray.length() > 0) {
								Gson gson = new Gson();
								// This local shadows the field. The field is set only when
								// mHandler handles the message.
								DingDanbeanBean dingdanxinxi = gson.fromJson(info,
										DingDanbeanBean.class);

								// 可用金额显示
								tv_keyong_yue.setText("余额："
										+ String.valueOf(dingdanxinxi
												.getZhuanghuyue()));

								Message msg = Message.obtain();
								msg.obj = dingdanxinxi;
								mHandler.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						if (!isFinishing()) {
							progressDialog.show();
						}

					}

				});
	}

	/**
	 * Builds one block per shop from the parsed cart. It fills dianpuidList here and the item
	 * count in setShangpin in shop order, and starts initshngpinMoney for each shop's amounts. The
	 * blocks are kept in views_list so later reloads can hide them.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Stored so onClick, onRestart and mHandler_zhifu can read the balance and the
			// pay-password flag.
			dingdanxinxi = (DingDanbeanBean) msg.obj;
			// 获取集合数据
			if (dingdanxinxi.getDiandanmassages().size() > 0) {
				dingdanEntityList = dingdanxinxi.getDiandanmassages();
				totleList.addAll(dingdanEntityList);

				Log.d("订单01信息输出--", "店铺数量=" + totleList.size());

				for (int i = 0; i < totleList.size(); i++) {
					view_dianpu = LayoutInflater.from(
							getApplicationContext()).inflate(
							R.layout.dingdan_shangpin, null);
					views_list.add(view_dianpu);
					view = view_dianpu.findViewById(R.id.xian_xiaoshi);
					// The divider below the last shop is hidden.
					if (i == totleList.size() - 1) {
						view.setVisibility(View.GONE);
					}

					// 发票添加响应事件
					LinearLayout ll_dingdan_dianpu_fapiao = (LinearLayout) view_dianpu
							.findViewById(R.id.xuyao_fapiao);

					LinearLayout songdashijiand = (LinearLayout) view_dianpu
							.findViewById(R.id.songda_time);

					// tv_songdashijian, tv_beizhu and tv_fapiao are activity fields reassigned on
					// each pass, so after the loop they hold the last shop's views. The click
					// handlers below read them when clicked, not when bound.
					tv_songdashijian = (TextView) view_dianpu
							.findViewById(R.id.tv_songdashijian);
					tv_songdashijian.setId(i);

					LinearLayout dingdanbeizhu = (LinearLayout) view_dianpu
							.findViewById(R.id.dingdan_beizhu);

					tv_beizhu = (TextView) view_dianpu
							.findViewById(R.id.tv_beizhu);

					// 发票
					tv_fapiao = (TextView) view_dianpu
							.findViewById(R.id.tv_fapiaotaitou);
					View xian_beizhu = view_dianpu.findViewById(R.id.fapiao_xian);

					final TextView tv_dingdan_dianpu_youhui = (TextView) view_dianpu
							.findViewById(R.id.tv_dingdan_dianpu_youhui);
					TextView tv_dingdan_dianpu_name = (TextView) view_dianpu
							.findViewById(R.id.tv_dingdan_dianpu_name);
					final TextView tv_dingdan_fujia = (TextView) view_dianpu
							.findViewById(R.id.tv_dingdan_fujia);
					final TextView tv_dingdan_peisong = (TextView) view_dianpu
							.findViewById(R.id.tv_dingdan_peisong);
					TextView tv_dingdan_totalprice_xiaoji = (TextView) view_dianpu
							.findViewById(R.id.tv_dingdan_xiaoji);

					List list_shangpinList = (List) totleList.get(i);
					final DiandanmassagesEntity messEntity = (DiandanmassagesEntity) list_shangpinList
							.get(0);

					dianpuidList.add(messEntity.getDianpuid() + "");
					// getFapiao must be a numeric string. 0 hides the invoice row and its divider,
					// 1 makes the row open dingdanfapiao, and any other value leaves the row shown
					// with no click action.
					int fapiaod = Integer.parseInt(messEntity.getFapiao());

					Log.d("Hao", "发票=========" + fapiaod);
					// The shop index is stored on the first item and passed to the remark, time
					// and invoice dialogs as their id argument.
					messEntity.setId(i);

					// 点餐备注添加事件
					dingdanbeizhu.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Log.e("Ning", "我点击了id为==" + messEntity.getId());
							getDingdanBeiZhu(messEntity.getId(), tv_beizhu,
									getApplicationContext());
						}
					});

					songdashijiand.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							songDaTimes(messEntity.getId(), tv_songdashijian);

						}
					});

					// yuyueshuoming "0" keeps the label's default text. Any other value replaces
					// the text and colors it honse_yanse.
					if (messEntity.getYuyueshuoming().equals("0")) {
						tv_songdashijian.getText().toString().intern();
					} else {
						tv_songdashijian.setText(messEntity.getYuyueshuoming());
						tv_songdashijian.setTextColor(getResources().getColor(
								R.color.honse_yanse));
					}

					// 发票判断
					switch (fapiaod) {
					case 0:
						// 不能发票，隐藏发票按钮
						ll_dingdan_dianpu_fapiao.setVisibility(View.GONE);
						xian_beizhu.setVisibility(View.GONE);
						break;
					case 1:
						// 1就需要发票
						ll_dingdan_dianpu_fapiao
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										dingdanfapiao(messEntity.getId(),
												tv_fapiao,
												getApplicationContext());
									}
								});
						break;

					default:
						break;
					}

					// Each shop's amounts are requested with the hongbaoid and shdzid values
					// current when the cart is rebuilt.
					initshngpinMoney( messEntity.getDianpuid(),
							messEntity.getFujiafei(), tv_dingdan_fujia,
							tv_dingdan_peisong,
							tv_dingdan_totalprice_xiaoji,
							tv_dingdan_dianpu_youhui, hongbaoid, shdzid);

					tv_dingdan_dianpu_name.setText(messEntity.getDianpuname());

					// 动态添加布局显示商品信息
					LinearLayout ll_shangpin = (LinearLayout) view_dianpu
							.findViewById(R.id.ll_shangpin_show);

					setShangpin(ll_shangpin, list_shangpinList);

					// The block is appended to ll_dianpu_show. Reloads only hide earlier blocks,
					// so the container keeps the hidden ones and shows the newest set.
					ll_dianpu_show.addView(view_dianpu);

					Log.i("Ning", "店铺id===" + view_dianpu.getId());

					// 去选好了点击事件
					img_xuanhaole.setOnClickListener(new OnClickListener() {

						// The confirm button gets this same listener again on each pass; the one
						// set last is the one that runs.
						@Override
						public void onClick(View v) {
							// While the ddqr_lldiancan block is shown, an empty ddqr_zuohao blocks
							// submission with a toast.
							if (ddqr_lldiancan.getVisibility() == View.VISIBLE) {
								if (ddqr_zuohao.getText().toString()
										.equals("")) {
									Toast.makeText(
											DingdanQueRen1Activity.this,
											"请输入桌号或单间号", Toast.LENGTH_SHORT)
											.show();
								} else {

									// The order number saved as "dates" is dianpuid, then the
									// four-digit year with each "20" removed, then ten digits of
									// month, day, hour, minute and second. It becomes the Alipay
									// out_trade_no and part of the WeChat body. After online
									// payment it is also sent as dindan.zhifufangshi.
									Long timeLong = System
											.currentTimeMillis();
									String dateDay = transferLongToDate(
											"MMddHHmmss", timeLong);

									String year = transferLongToDate(
											"yyyy", timeLong)
											.replace("20", "");

									String dates = dianpuid + year + dateDay;

									SharedPreferences.Editor editor = sharedPreferences
											.edit();
									editor.putString("dates", dates);
									editor.commit();

									getNumber1();
								}
							} else {
								// Builds the same order number and submits in the same way for the
								// ddqr_llwaimai layout, with no field check.
								Long timeLong = System
										.currentTimeMillis();
								String dateDay = transferLongToDate(
										"MMddHHmmss", timeLong);

								String year = transferLongToDate("yyyy",
										timeLong).replace("20", "");

								String dates = dianpuid + year + dateDay;

								SharedPreferences.Editor editor = sharedPreferences
										.edit();
								editor.putString("dates", dates);
								editor.commit();

								getNumber1();
							}
						}
					});
				}
			}
		}

		// Adds one row per item and records the shop's summed quantity. Items with quantities 2
		// and 3 add "5" to dianpuShangpinshuliangList.
		private void setShangpin(LinearLayout ll_shangpin, List list_shangpinList) {
			int count = 0;

			for (int i = 0; i < list_shangpinList.size(); i++) {
				View view_item = LayoutInflater.from(
						DingdanQueRen1Activity.this).inflate(
						R.layout.item_dingdan_shangpinshow, null);

				ImageView imageView = (ImageView) view_item
						.findViewById(R.id.img_diangdan_shangpin_logo);
				TextView tv_shangpin_name = (TextView) view_item

				.findViewById(R.id.tv_diangdan_shangpin_name);
				TextView tv_shangpin_shujiang = (TextView) view_item
						.findViewById(R.id.tv_diangdan_shangpin_shuliang);
				TextView tv_shangpin_jiage = (TextView) view_item
						.findViewById(R.id.tv_dingdan_shangpin_jiage);

				DiandanmassagesEntity diandanmessagEntity = (DiandanmassagesEntity) list_shangpinList
						.get(i);

				// The failure image is configured before display, so rows whose image cannot load
				// show yonghutouxiang.
				bitmapUtils.configDefaultLoadFailedImage(R.drawable.yonghutouxiang);
				bitmapUtils.display(imageView,
						diandanmessagEntity.getShopimg());

				tv_shangpin_name.setText(diandanmessagEntity.getShopname());
				tv_shangpin_jiage.setText("¥"
						+ diandanmessagEntity.getJiage());
				// 商品数量
				tv_shangpin_shujiang.setText("X"
						+ diandanmessagEntity.getShuliang());

				count = count + diandanmessagEntity.getShuliang();
				ll_shangpin.addView(view_item);

			}
			dianpuShangpinshuliangList.add("" + count);
			Log.d("商品数量--", "" + count);
			Log.d("商品数量--长度", "" + dianpuShangpinshuliangList.size());
			Log.d("订单01信息输出--内部商品展示", "商品数量=" + list_shangpinList.size());
		}
	};

	/**
	 * Shop blocks currently on screen. Reload paths hide each one and then clear this list.
	 */
	private List<View> views_list = new ArrayList<View>();

	private void initView() {

		ZhuanTaiLianColor zc = new ZhuanTaiLianColor(DingdanQueRen1Activity.this);
		zc.zhuangtai();

		xianshi_zfb = (TextView) findViewById(R.id.xianshi_zfbNumber1);
		tv_set_add = (TextView) findViewById(R.id.tv_set_addNumber1);
		tv_yonghu_name = (TextView) findViewById(R.id.tv_yonghu_nameNumber1);
		tv_yonghu_add = (TextView) findViewById(R.id.tv_yonghu_addressNumber1);
		tv_yonghun_phone = (TextView) findViewById(R.id.tv_yonghu_phoneNumber1);
		
		yueView = findViewById(R.id.view_yueNumber1);
		youhuiView = findViewById(R.id.view_youhuiNumber1);

		tv_title = (TextView) findViewById(R.id.titlebar_tv);
		tv_title.setText("订单确认");
		tv_title.setTextSize(20);

		leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
		leftImg.setImageResource(R.drawable.left_img_icon);
		leftImg.setOnClickListener(this);

		ll_add_address = (LinearLayout) findViewById(R.id.ll_add_addressNumber1);
		ll_set_add = (LinearLayout) findViewById(R.id.ll_set_addNumber1);

		ll_set_add.setOnClickListener(this);

		ll_dianpu_show = (LinearLayout) findViewById(R.id.ll_dianpu_showNumber1);
		tv_dingdan_youhui = (TextView) findViewById(R.id.tv_dingdan_yiyouhuiNumber1);

		tv_dingdan_totalPrices = (TextView) findViewById(R.id.tv_totalPricesNumber1);
		img_xuanhaole = (Button) findViewById(R.id.querenBtnsNumber1);

		tv_keyong_yue = (TextView) findViewById(R.id.keyong_yueNumber1);
		libao_Name_Number1 = (TextView)findViewById(R.id.libao_Name_Number1);
		
		tv_keshiyongyouhui = (TextView) findViewById(R.id.tv_keyong_youhuiquanNumber1);

		imgDingDan01 = (ImageView) findViewById(R.id.imgDingDan01Number1);
		imgDingDan02 = (ImageView) findViewById(R.id.imgDingDan02Number1);
		imgDingDan04 = (ImageView) findViewById(R.id.imgDingDan4Number1);
		imgDingDan06 = (ImageView) findViewById(R.id.imgDingDan6Number1);
		imgDingDan08 = (ImageView) findViewById(R.id.imgDingDan8Number1);
		imgDingDan09 = (ImageView) findViewById(R.id.dingdan_null_img_libao2);

		youhui_style = (LinearLayout) findViewById(R.id.youhuis_styleNumber1);
		youhui_style.setOnClickListener(this);

		mHuodaoStyle = (LinearLayout) findViewById(R.id.huodaoStyleNumber1);
		mZaixianStyle = (LinearLayout) findViewById(R.id.zaixianStyleNumber1);
		mYueStyle = (LinearLayout) findViewById(R.id.yueStyleNumber1);
		dingdanlibaoNumberStyle = (LinearLayout)findViewById(R.id.dingdanlibaoNumber1);
		
		
		mHuodaoStyle.setOnClickListener(this);
		mZaixianStyle.setOnClickListener(this);
		mYueStyle.setOnClickListener(this);
		dingdanlibaoNumberStyle.setOnClickListener(this);
		
		imgDingDan01.setOnClickListener(imgDingDanOnclik);

		xianshi_zfb.setOnClickListener(this);

		ll_add_address.setOnClickListener(this);

		// When userid equals MainActivity.androidId, the balance, coupon and libao rows are hidden
		// together with their dividers.
		if (userid.equals(MainActivity.androidId)) {
			mYueStyle.setVisibility(View.GONE);
			youhui_style.setVisibility(View.GONE);
			yueView.setVisibility(View.GONE);
			youhuiView.setVisibility(View.GONE);
			dingdanlibaoNumberStyle.setVisibility(View.GONE);
		} else {
			mYueStyle.setVisibility(View.VISIBLE);

			// Here the preference defaults to "", so an unset value shows the coupon row; the
			// other reads of diancanorwaimai default to "0".
			String diancanorwaimai = preferences.getString("diancanorwaimai",
					"");
			if (diancanorwaimai.equals("0")) {
				youhui_style.setVisibility(View.GONE);
			} else {
				youhui_style.setVisibility(View.VISIBLE);
			}
			youhuiView.setVisibility(View.VISIBLE);
			yueView.setVisibility(View.VISIBLE);
			dingdanlibaoNumberStyle.setVisibility(View.VISIBLE);
		}
		//用户姓名、地址、手机号码显示
		String namYonghus = namesYonghus.replace("(", "").replace(")", "").replace("先生", "").replace("女士", "");
		// The stored name has its brackets and the words 先生 and 女士 removed before display, so
		// "Name(先生)" shows as "Name".
		Log.e("Hao", "用户姓名==========="+namYonghus);
		tv_yonghu_name.setText(namYonghus);
		tv_yonghu_add.setText(address);
		tv_yonghun_phone.setText(haoma);

		// qiehuan 1 hides the change-address link, and 2 shows it and loads the address list. Any
		// other value leaves the link as laid out.
		if (qiehuan == 1) {
			tv_set_add.setVisibility(View.GONE);
		} else if (qiehuan == 2) {
			tv_set_add.setVisibility(View.VISIBLE);
			setaddAddress();
		}
		
	}

	@Override
	public void onClick(View v) {

		// Both flags are cleared on every click before the switch reads them.
		huodaoStyleFlag = false;
		zaixianStyleFlag = false;
		switch (v.getId()) {
		case R.id.titlebar_iv_left:

			finish();
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		case R.id.ll_set_addNumber1:
			changeAddress();
			break;
		case R.id.ll_add_addressNumber1:
			addXinaddress();
			break;
		// The coupon dialog opens unless the label holds the no-coupon text that
		// initKeyongYouhuiQuan sets.
		case R.id.youhuis_styleNumber1:
			if (!tv_keshiyongyouhui.getText().toString().intern()
					.equals("无可使用的红包")) {
				keshiyongyouhui();
			}
			break;
		// This row selects mode 7 when diancanorwaimai is "0" and mode 1 otherwise, matching the
		// modes initTotalPrice sets, and hides the online-channel label.
		case R.id.huodaoStyleNumber1:
			if (!huodaoStyleFlag) {
				imgDingDan04.setVisibility(View.VISIBLE);
				imgDingDan06.setVisibility(View.GONE);
				imgDingDan08.setVisibility(View.GONE);
				imgDingDan09.setVisibility(View.GONE);// 礼包
				xianshi_zfb.setVisibility(View.GONE);
				Log.w("选择的支付方式--", "===" + zhifu_fangshi);
				xianshi_zfb.setVisibility(View.GONE);
				String diancanorwaimai = preferences.getString(
						"diancanorwaimai", "");
				if (diancanorwaimai.equals("0")) {
					youhui_style.setVisibility(View.GONE);
					zhifu_fangshi = 7;
				} else {
					youhui_style.setVisibility(View.VISIBLE);
					zhifu_fangshi = 1;
				}
			}
			break;
		// Mode 2. The actual channel is decided later from xianshi_zfb's text, which getNumber1
		// reads.
		case R.id.zaixianStyleNumber1:
			if (!zaixianStyleFlag) {
				imgDingDan06.setVisibility(View.VISIBLE);
				imgDingDan04.setVisibility(View.GONE);
				imgDingDan08.setVisibility(View.GONE);
				imgDingDan09.setVisibility(View.GONE);
				zhifu_fangshi = 2;
				Log.w("选择的支付方式--", "===" + zhifu_fangshi);
				xianshi_zfb.setVisibility(View.VISIBLE);
				youhui_style.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.xianshi_zfbNumber1:

				// For userid values longer than 14 characters only the Alipay choice is offered;
				// shorter ones also get the WeChat row. Picking a choice only changes the label
				// text, and getNumber1 acts on it later.
				if (userid.length() > 14) {
					Log.i("Ning", ">>>>>1>>>>>" + userid);
					final Dialog dialog_xianshi = setDialog3();

					dialog_xianshi.show();

					LinearLayout llLayout_pay = (LinearLayout) dialog_xianshi
							.findViewById(R.id.zhifu_01);
					LinearLayout llLayout_weiPay = (LinearLayout) dialog_xianshi
							.findViewById(R.id.zhifu_02);
					llLayout_weiPay.setVisibility(View.GONE);

					llLayout_pay.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog_xianshi.dismiss();
							xianshi_zfb.setText("支付宝");

						}
					});

				} else {
					Log.i("Ning", ">>>>>2>>>>>" + userid);
					final Dialog dialog_xianshi = setDialog3();

					dialog_xianshi.show();

					LinearLayout llLayout_pay = (LinearLayout) dialog_xianshi
							.findViewById(R.id.zhifu_01);
					LinearLayout llLayout_weiPay = (LinearLayout) dialog_xianshi
							.findViewById(R.id.zhifu_02);
					llLayout_weiPay.setVisibility(View.VISIBLE);

					llLayout_pay.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog_xianshi.dismiss();
							xianshi_zfb.setText("支付宝");

						}
					});

					llLayout_weiPay.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// WeChat is offered only when the installed client reports a supported
							// API level at or above the fixed constant. Otherwise a toast asks for
							// another payment way and the dialog stays open.
							boolean isPaySupported = api
									.getWXAppSupportAPI() >= 0x22000001 ? true
									: false;
							if (isPaySupported) {
								dialog_xianshi.dismiss();
								xianshi_zfb.setText("微信支付");
							} else {
								Toast.makeText(
										DingdanQueRen1Activity.this,
										"该设备不支持微信支付,请您选择其他的支付方式",
										Toast.LENGTH_LONG).show();
							}
						}
					});

				}
			break;
		case R.id.yueStyleNumber1:
			xianshi_zfb.setVisibility(View.GONE);
			// The balance counts as enough when it is equal to or greater than the total. If it is
			// enough, pay-password flag 1 starts initsetPassword and flag 2 marks the balance row;
			// either way the mode becomes 3. If it is not enough, a recharge dialog opens instead.
			if (dingdanxinxi.getZhuanghuyue() > dingdanTotalPrice
					.getTotalPrices()
					|| dingdanxinxi.getZhuanghuyue() == 
					dingdanTotalPrice.getTotalPrices()) {
				// 余额>=总金额

				if (!zaixianStyleFlag) {

					int set_zhifu_password = dingdanxinxi.getZhifumima();
					Log.d("Hao", "是否设置支付密码的判断--" + set_zhifu_password);

					switch (set_zhifu_password) {
					case 1: // 有就选 2 没有设置就选 1
						initsetPassword();
						break;
					case 2:
						imgDingDan08.setVisibility(View.VISIBLE);
						imgDingDan04.setVisibility(View.GONE);
						imgDingDan06.setVisibility(View.GONE);
						imgDingDan09.setVisibility(View.GONE);
						xianshi_zfb.setVisibility(View.GONE);
						youhui_style.setVisibility(View.VISIBLE);
						break;

					default:
						break;
					}
					zhifu_fangshi = 3;
					Log.d("选择的支付方式--", "===" + zhifu_fangshi);

				}

			} else {
				// 余额不足，先充值

				initData();
				// initData was just called to request the Alipay settings the Alipay recharge
				// button signs with. If that button is tapped before the reply arrives,
				// setZhifuBao finds the settings empty and shows the warning whose button closes
				// the activity.
				chongzhi_dialog = setDialog1();

				chongzhi_dialog.show();

				final EditText chognzhi_ed = (EditText) chongzhi_dialog// 输入框
						.findViewById(R.id.chongzhimoney_ed);
				LinearLayout ll_zfb = (LinearLayout) chongzhi_dialog
						.findViewById(R.id.zhifu_01);

				LinearLayout ll_zfb_more = (LinearLayout) chongzhi_dialog
						.findViewById(R.id.zhifu_more);
				LinearLayout ll_weixin = (LinearLayout) chongzhi_dialog
						.findViewById(R.id.zhifu_02);

				// The minimum recharge is the shortfall rounded to two places. A total of 50.0 and
				// a balance of 12.35 give 37.65, which prefills the field; smaller entries are
				// refused with a toast.
				double chongzhi_min = round((dingdanTotalPrice
						.getTotalPrices() - dingdanxinxi.getZhuanghuyue()), 2);
				chognzhi_ed.setText("" + chongzhi_min);

				ll_weixin.setOnClickListener(new OnClickListener() { // 微信支付

					@Override
					public void onClick(View v) {
						String chognzhiString = chognzhi_ed.getText()
								.toString().intern();
						if (!TextUtils.isEmpty(chognzhiString)) {
							// Text that is not a number makes parseDouble throw here.
							chongzhi_money = Double
									.parseDouble(chognzhiString);

							if (chongzhi_money > chongzhi_min
									|| chongzhi_money == chongzhi_min) {
								System.out.println("++++++++++++++充值money======"
										+ chongzhi_money);

								LinearLayout llLayout = (LinearLayout) chongzhi_dialog.findViewById(R.id.zhifu_02);
								boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001 ? true
										: false;
								if (isPaySupported) {
									llLayout.setEnabled(false);
									// weiPay_sign "充值" makes getdata build the recharge body and
									// makes onRestart treat the return from WeChat as a recharge.
									weiPay_sign = "充值";
									getdata(chongzhi_money, weiPay_sign);

									llLayout.setEnabled(true);
								} else {
									Toast.makeText(
											DingdanQueRen1Activity.this,
											"该设备不支持微信支付,请您选择其他的支付方式",
											Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(DingdanQueRen1Activity.this,
										"充值余额不足", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(DingdanQueRen1Activity.this,
									"您还没有输入金额", Toast.LENGTH_LONG).show();
						}

					}
				});

				ll_zfb.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String chognzhiString = chognzhi_ed.getText()
								.toString().intern();

						if (!TextUtils.isEmpty(chognzhiString)) {
							chongzhi_money = Double
									.parseDouble(chognzhiString);

							if (chongzhi_money > chongzhi_min
									|| chongzhi_money == chongzhi_min) {
								// Mode 3 makes setZhifuBao build a recharge order for
								// chongzhi_money. A successful result then reloads the cart in
								// mHandler_zhifu instead of saving an order.
								zhifu_fangshi = 3;
								System.out.println("++++++++++++++充值money======"
										+ chongzhi_money);
								setZhifuBao();
							} else {
								Toast.makeText(DingdanQueRen1Activity.this,
										"充值余额不足", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(DingdanQueRen1Activity.this,
									"您还没有输入金额", Toast.LENGTH_LONG).show();
						}

					}
				});

				ll_zfb_more.setOnClickListener(new OnClickListener() { // 更多支付方式

							@Override
							public void onClick(View v) {
								Toast.makeText(DingdanQueRen1Activity.this,
										"更多支付方式正在开通中", Toast.LENGTH_LONG)
										.show();
							}
						});

			}

			break;
		case R.id.dingdanlibaoNumber1:
			imgDingDan04.setVisibility(View.GONE);
			imgDingDan06.setVisibility(View.GONE);
			imgDingDan08.setVisibility(View.GONE);
			imgDingDan09.setVisibility(View.VISIBLE);
			xianshi_zfb.setVisibility(View.GONE);
			youhui_style.setVisibility(View.VISIBLE);
			

				// Mode 4 routes getNumber1 to the password keypad. After a successful save,
				// setPost also records the libao use.
				zhifu_fangshi = 4;
				
				Log.d("Hao", "==============礼包显示==" + zhifu_fangshi);
			break;

		default:
			break;
		}

	}

	/**
	 * Label on the huodao row, set to 现金支付 whenever diancanorwaimai is "0".
	 */
	private TextView ddqr_huodaofukuan;
	/**
	 * Id used to create and register the WeChat API in onCreate.
	 */
	private static final String APP_ID = "YOUR_WECHAT_APP_ID"; // APPID
	private IWXAPI api;
	/**
	 * "充值" while a WeChat recharge is running, otherwise null. getdata and onRestart branch on it.
	 */
	private String weiPay_sign;
	private GeoCoder mSearch = null;

	/**
	 * Closes the submission gate. TimeThread or a failed join in getNumber1 reopens it.
	 */
	private synchronized void setProcessFlag() {
		this.processFlag = false;
	}

	/**
	 * Submits the order. processFlag lets one submission through, then stays false until
	 * TimeThread resets it ten seconds later or the join below fails.
	 */
	private void getNumber1() {
		Log.e("Hao", "信息输入");
		
		// An address id of 1 is replaced by 0 before anything is sent.
		if (shdzid == 1) {
			shdzid = 0;
		}
	
		if (processFlag) {
			setProcessFlag();
			// Joins each per-shop list by dianpuidList's index, adding a comma after every entry,
			// so youhuiList entries "3" and "0" give "3,0,". If any list is shorter, get throws,
			// processFlag is restored and nothing is sent.
			if (!back_zhifu) {
				pinjie_dianpuid = "";
				pinjie_youhui = "";
				pinjie_yingfujines = "";
				pinjie_fujiafei = "";
				pinjie_peisongfei = "";
				pinjie_shuliang = "";
				pinjie_caigou = "";
				try {
					for (int i = 0; i < dianpuidList.size(); i++) {
						pinjie_dianpuid = pinjie_dianpuid
								+ dianpuidList.get(i) + ",";
						pinjie_youhui = pinjie_youhui + youhuiList.get(i)
								+ ",";
						pinjie_yingfujines = pinjie_yingfujines
								+ yingfujinesList.get(i) + ",";
						pinjie_fujiafei = pinjie_fujiafei
								+ fudongfeisList.get(i) + ",";
						pinjie_peisongfei = pinjie_peisongfei
								+ peisongfeisList.get(i) + ",";
						pinjie_shuliang = pinjie_shuliang
								+ dianpuShangpinshuliangList.get(i) + ",";
						pinjie_caigou = pinjie_caigou
								+ caigouList.get(i) + ",";
					}
				} catch (Exception e) {
					e.printStackTrace();
					processFlag = true;
					return;
				}

			}
			Log.d("Hao", "小计=====" + pinjie_yingfujines);
			Log.d("Hao", "备注B=====" + beizhu);
			Log.d("Hao", "发票B=====" + fapiao);
			Log.d("Hao", "店铺id=====" + dianpuid);

			// 货到付款
			if (zhifu_fangshi == 1 || zhifu_fangshi == 7) {
				// Modes 1 and 7 save the order now. With diancanorwaimai "0" the table number and
				// name typed on screen are sent, and "店铺消费" replaces the default time text 立即送达.
				// With "1" the shown address, name and the picked address id are sent.
				Log.d("Hao", "货到付款支付==" + zhifu_fangshi);

				String diancanorwaimai = preferences.getString("diancanorwaimai","0");
				String post_urlString = IP+"dingdansave.action";
				RequestParams params = new RequestParams();

				params.add("userid", userid);
				if (diancanorwaimai.equals("0")) {
					// 點餐
					params.add("shdzid", "A");
					params.add("dindan.shouhuodizhi", ddqr_zuohao.getText()
							.toString().intern());
					params.add("dindan.shouhuoren", ddqr_name.getText()
							.toString().intern());
					if (songdashijian.equals("立即送达")) {
						params.add("dindan.yuyuesongdadate", "店铺消费");
					} else {
						params.add("dindan.yuyuesongdadate", songdashijian);
					}
				} else if (diancanorwaimai.equals("1")) {
	
					// 外卖
					params.add("shdzid", shdzid + "");
					params.add("dindan.shouhuodizhi", tv_yonghu_add.getText()
							.toString().intern());
					params.add("dindan.shouhuoren", tv_yonghu_name.getText()
							.toString().intern());
					params.add("dindan.yuyuesongdadate", songdashijian);
				}
				params.add("dindan.tel", tv_yonghun_phone.getText().toString()
						.intern());
				params.add("dindan.zhifufangshi", zhifu_fangshi + "");
				params.add("dipuids", dianpuid);
				params.add("youhuis", pinjie_youhui);
				params.add("yingfujines", pinjie_yingfujines);
				params.add("fudongfeis", pinjie_fujiafei);


				params.add("dindan.dindanbeizhu", beizhu);
				params.add("dindan.fapiaotaitou", fapiao);
				params.add("dindan.shuliang", pinjie_shuliang);
				params.add("dindan.youhuijuan", hongbaoid + "");
				params.add("peisongfeis", pinjie_peisongfei);
				params.add("caigous", pinjie_caigou);

				Log.i("wang", "打印地址id" + shdzid);
				setPost(post_urlString, params);
				Log.e("Ning", "这里是货到付款支付方式");
			} else if (zhifu_fangshi == 2) {
				Log.d("Hao", "支付宝和微信支付==" + zhifu_fangshi);
				if ("支付宝".equals(xianshi_zfb.getText().toString())) {
					String post_urlString = IP+"zhifu.action";
					RequestParams params = new RequestParams();
					params.add("dianpuid", dianpuid + "");
					setPost(post_urlString, params);
					Log.i("Ning", "进入支付宝付款方式" + zhifu_fangshi);
				} else if ("微信支付".equals(xianshi_zfb.getText().toString())) {
					getdata(dingdanTotalPrice.getTotalPrices(), weiPay_sign);
					Log.i("Ning", "进入微信付款方式" + zhifu_fangshi);
				}
			} else if (zhifu_fangshi == 3) {
				Log.d("Hao", "余额支付==" + zhifu_fangshi);
				if (dingdanxinxi.getZhuanghuyue() > dingdanTotalPrice
						.getTotalPrices()
						|| dingdanxinxi.getZhuanghuyue() == 
						dingdanTotalPrice.getTotalPrices()) {

					setDialog();
					Log.i("Ning", "调出密码支付的密码框支付方式" + zhifu_fangshi);
				}

			} else {
				setDialog();
				Log.d("Hao", "礼包支付==" + zhifu_fangshi);
			}
			// The ten-second timer starts on every path through this block, including those that
			// sent nothing.
			TimeThread thread = new TimeThread();
			thread.start();
		}
	}

	/**
	 * 通过微信支付,对接微信支付接口,获取支付参数
	 */

	protected void getdata(final double chognzhi_moeny, final String weisign) {
		// Asks weixingfangwen.action for prepay parameters and passes them to the WeChat client.
		// The outcome returns through WXPayEntryActivity and is handled in onRestart. The body
		// carries the stored order number unless weisign is "充值", in which case it carries moble.
		String datas = sharedPreferences.getString("dates", "");
		RequestParams params = new RequestParams();

		params.put("total_fee", "" + chognzhi_moeny);
		params.put("shequid", dianpuid);
		params.put("userid", userid);

		if ("充值".equals(weisign)) {
			params.put("body", "妙店佳+" + moble + "充值");
		} else {
			params.put("body", "妙店佳+" + datas + "支付");
		}

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(IP + "weixingfangwen.action",
				params, new AsyncHttpResponseHandler() {

					@Override
					@Deprecated
					public void onSuccess(int statusCode, Header[] headers, String content) {
						super.onSuccess(statusCode, headers, content);
						try {
							JSONObject json = new JSONObject(content.toString());
							if (json != null) {
								// Each field is copied from the reply by key name. A missing key
								// throws JSONException, and no request reaches WeChat.
								PayReq req = new PayReq();
								req.appId = json.getString("appid");
								req.partnerId = json.getString("partnerid");
								req.prepayId = json.getString("prepayid");
								req.nonceStr = json.getString("noncestr");
								req.timeStamp = json.getString("timestamp");
								req.packageValue = json.getString("package");
								req.sign = json.getString("sign");
								req.extData = "app data"; // optional
								Toast.makeText(DingdanQueRen1Activity.this,
										"进入微信支付", Toast.LENGTH_LONG).show();
								Log.d("Hao", "微信appID==" + req.appId+"chognzhi_moeny="+ chognzhi_moeny);
								api.sendReq(req);
							} else {
								Toast.makeText(DingdanQueRen1Activity.this,
										"服务器请求错误", Toast.LENGTH_LONG).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	@SuppressLint("SimpleDateFormat")
	private String transferLongToDate(String dateFormat, Long millSec) {
		// Formats millSec with the given pattern in the device's default locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		Date date = new Date(millSec);
		return sdf.format(date);
	}

	/**
	 * 充值对话框
	 */

	private Dialog setDialog1() {
		// Builds the recharge dialog without showing it; the caller shows it and binds its rows.
		LinearLayout ll_setchongzhi = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog_setchongzhi, null);
		Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(ll_setchongzhi);
		return dialog;
	}

	/**
	 * 支付方式选择对话框
	 */

	private Dialog setDialog3() {
		// Builds the payment-choice dialog without showing it; onClick shows it and binds the
		// Alipay and WeChat rows.
		LinearLayout ll_payStyle = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.chognzhifangshi, null);
		Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(ll_payStyle);

		return dialog;
	}

	/**
	 * 设置支付密码
	 */
	private Dialog setDialog2() {
		// Shows the set-pay-password dialog at once. When both entries match, paypw.action stores
		// the new password. Message 1 closes the dialog, marks the balance row and reloads the
		// cart, so dingdanxinxi picks up the new password flag; message 2 shows a failure toast.
		// Entries that differ do nothing.
		LinearLayout ll_setpass = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog2_zhifu, null);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(ll_setpass);
		dialog.show();

		final EditText password_01 = (EditText) dialog
				.findViewById(R.id.set_zhifu02);
		final EditText password_02 = (EditText) dialog
				.findViewById(R.id.re_zhifu02);
		Button button = (Button) dialog.findViewById(R.id.btn_save02);

		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The two entries must match exactly, and the second is sent as xinmima.
				String pass01 = password_01.getText().toString().intern();
				String pass02 = password_02.getText().toString().intern();
				if (pass01.equals(pass02)) {
					System.out.println("进入支付密码的设置=="
							+ IP+"paypw.action?"
							+ "tel=" + userid);
					httpUtils = new HttpUtils();
					HttpUtils.sHttpCache.clear();
					httpUtils.send(HttpMethod.GET, IP+"paypw.action?"
							+ "tel=" + userid + "&xinmima=" + pass02,
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException exception,
										String msg) {
									Log.e("Ning", "网络异常");
								}

								@Override
								public void onSuccess(ResponseInfo<String> result) {
									String info = result.result;
									System.out.println("支付密码设置的回调结果===" + info);

									try {
										JSONObject jsonObject = new JSONObject(
												info);
										int index = jsonObject.getInt("message");
										switch (index) {
										case 1:

											dialog.dismiss();

											imgDingDan08
													.setVisibility(View.VISIBLE);
											imgDingDan04
													.setVisibility(View.GONE);
											imgDingDan06
													.setVisibility(View.GONE);

											for (int i = 0; i < views_list
													.size(); i++) {
												views_list.get(i).setVisibility(
														View.GONE);

												System.out.println("要清除的i==="
														+ i);
											}
											views_list.clear();
											System.out.println("清除后的长度=="
													+ views_list.size());

											dingdanEntityList.clear();
											totleList.clear();
											youhuiList.clear();
											yingfujinesList.clear();
											fudongfeisList.clear();
											peisongfeisList.clear();
											caigouList.clear();
											dianpuShangpinshuliangList.clear();

											initShangpinShow();
											break;
										case 2:
											Toast.makeText(
													DingdanQueRen1Activity.this,
													"支付密码设置失败", Toast.LENGTH_LONG)
													.show();
											break;

										default:
											break;
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
				}
			}
		});
		return dialog;
	}

	/**
	 * Opens the new-address dialog in the shared dialog field, replacing whatever changeAddress or
	 * keshiyongyouhui left there. imgDingDan02 shows while the dialog is open, and dismissal swaps
	 * back to imgDingDan01.
	 */
	private void addXinaddress() {
		LinearLayout xinaddress = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.xin_address, null);
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(xinaddress);
		dialog.show();
		imgDingDan02.setVisibility(View.VISIBLE);
		final EditText ed_shouhuoren_name, ed_shouhuoren_addE, ed_shouhuoren_city;
		ed_shouhuoren_name = (EditText) dialog
				.findViewById(R.id.ed_shouhuoren_name);
		ed_shouhuoren_addE = (EditText) dialog
				.findViewById(R.id.ed_shouhuoren_add);
		MyEditText ed_shouhuoren_mob = (MyEditText) dialog
				.findViewById(R.id.ed_shouhuoren_mob);
		ed_shouhuoren_city = (EditText) dialog
				.findViewById(R.id.ed_shouhuoren_add_city);
		ed_shouhuoren_mob.setText(moble);
		Button btn_saveButton = (Button) dialog.findViewById(R.id.btn_save_dizhi);

		RadioGroup radios = (RadioGroup) dialog
				.findViewById(R.id.radioGroup);
		RadioButton radio_btn_01 = (RadioButton) dialog
				.findViewById(R.id.radio_btn_01);
		RadioButton radio_btn_02 = (RadioButton) dialog
				.findViewById(R.id.radio_btn_02);
		
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				imgDingDan01.setVisibility(View.VISIBLE);
				imgDingDan02.setVisibility(View.GONE);
			}
		});
		
		radios.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Picking a salutation builds shouHuorenXiangxi as name(salutation) from the name
				// typed so far. Save rebuilds it from whichever button is checked at that moment.
				if (radio_btn_01.getId() == checkedId) {// 先生
					temp = getResources().getString(R.string.XianShengName);
					shouhuoren_name = ed_shouhuoren_name.getText().toString().intern();
					
					shouHuorenXiangxi  = shouhuoren_name+"("+temp+")";
					Log.d("Hao", "我选择了"+shouHuorenXiangxi);
				} else if (radio_btn_02.getId() == checkedId) {// 女士
					
					temp = getResources().getString(R.string.nvShiName);
					shouhuoren_name = ed_shouhuoren_name.getText().toString().intern();
					
					shouHuorenXiangxi  = shouhuoren_name+"("+temp+")";
					Log.d("Hao", "我选择了"+shouHuorenXiangxi);
				}
			}
		});
		
		btn_saveButton.setOnClickListener(new OnClickListener() {

			@SuppressLint("DefaultLocale")
			@Override
			public void onClick(View v) {
				shouhuoren_name = ed_shouhuoren_name.getText().toString().intern();
				
				shouhuoren_add = ed_shouhuoren_addE.getText().toString().intern();
				
				shouhuoren_mobString = ed_shouhuoren_mob.getText().toString()
						.intern();
				
				shouhuoren_city = ed_shouhuoren_city.getText().toString().intern();
			
				String morenAddress = tv_yonghu_add.getText().toString().intern();
				Log.d("Hao", "收货地址1======="+morenAddress);
				Log.d("Hao", "收货地址2======="+shouhuoren_city);
				
				// Checks run in order: name, address and phone must be non-empty, then the address
				// must differ from the one shown. After that, a name with salutation and a phone
				// that passes CheckUtil.isTel are required. If no salutation was ever checked,
				// shouHuorenXiangxi stays null and the save is refused.
				if (!shouhuoren_name.equals("")) {
					if (!shouhuoren_city.equals("")) {
						if (!shouhuoren_mobString.equals("")) {
							if (!morenAddress.equals(shouhuoren_city)) {
								
								
								if (radio_btn_02.isChecked()) {
									temp = getResources().getString(R.string.nvShiName);
									shouHuorenXiangxi  = shouhuoren_name+"("+temp+")";
								}else if (radio_btn_01.isChecked()) {
									temp = getResources().getString(R.string.XianShengName);
									shouHuorenXiangxi  = shouhuoren_name+"("+temp+")";
								}
								
								
								
								// The city hint is the first two characters of the address entry,
								// or the whole entry if it is shorter. The query is that entry
								// followed by shouhuoren_add. The result listener is assigned
								// after the query is issued and replaces any listener from an
								// earlier save.
								if(!TextUtils.isEmpty(shouHuorenXiangxi) && !TextUtils.isEmpty(shouhuoren_mobString) && CheckUtil.isTel(shouhuoren_mobString)) 
									{
						                        // 地址转坐标
													mSearch.geocode(new GeoCodeOption()
													.city(shouhuoren_city.substring(0, Math.min(2, shouhuoren_city.length())))
													.address(shouhuoren_city + shouhuoren_add));

											// 定义地理编码查询结果监听者
											mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
										
														@Override
														public void onGetGeoCodeResult(GeoCodeResult result) {
															if (result == null
																	|| result.error != SearchResult.ERRORNO.NO_ERROR) {
																Toast.makeText(
																		DingdanQueRen1Activity.this,
																		"抱歉,未能找到结果--",
																		Toast.LENGTH_LONG)
																		.show();
																
															} else {
												
																// Coordinates are formatted with %f, which gives six
																// decimals. Longitude is sent as address.x and
																// latitude as address.y.
																String s1 = String
																		.format("%f",
																				result.getLocation().latitude);
																String s2 = String
																		.format("%f",
																				result.getLocation().longitude);
																Log.i("Ning",
																		"=========hahaA==="
																				+ shouHuorenXiangxi);
																Log.i("Ning",
																		"=========y===" + s1);
																Log.i("Ning",
																		"=========x===" + s2);
																
																RequestParams params = new RequestParams();
																params.put("dianpuid",
																		dianpuid + "");
																params.put("address.tel",
																		userid + "");
																params.put("address.x",
																		s2 + "");
																params.put("address.y",
																		s1 + "");
																params.put("address.name",
																		shouHuorenXiangxi);
																params.put("address.haoma",
																		shouhuoren_mobString);
																params.put("address.address",
																		shouhuoren_city);
																// An empty house-number field is sent as "0".
																if (TextUtils.isEmpty(shouhuoren_add)) {
																	shouhuoren_add = "0";
																}
																params.put("address.menpai", shouhuoren_add + "");
																
												
																AsyncHttpClient client = new AsyncHttpClient();
																client.post(
																		IP+"saveAddresss.action",
																		params,
																		new AsyncHttpResponseHandler() {
									
																			@Override
																			public void onSuccess(
																					int statusCode,
																					String content) {
																		
																				try {
																					JSONObject json = new JSONObject(
																							content.toString());
																					int index = json
																							.getInt("message");
																					// Message 1 means the address is outside the
																					// delivery range, and 3 or 4 mean restricted goods.
																					// 2 means saved: the new address is shown, the
																					// address list, cart and total reload, and the
																					// dialog closes.
																					switch (index) {
																					case 1:
																						Toast.makeText(
																								DingdanQueRen1Activity.this,
																								"收货地址超出社区配送范围,请填写有效的收获地址",
																								Toast.LENGTH_LONG)
																								.show();
																						break;
																					case 3:
																					case 4:
																						Toast.makeText(
																								DingdanQueRen1Activity.this,
																								"含有活动限制商品,无法保存",
																								Toast.LENGTH_LONG)
																								.show();
																						break;
																					case 2:
																						Log.d("Hao", "添加地址成功");
																						tv_set_add
																								.setVisibility(View.VISIBLE);
																						setaddAddress();
																						String namYonghus = shouhuoren_name.replace("(", "").replace
							    																		(")", "").replace("先生", "").replace("女士", "");
																						tv_yonghu_name
																								.setText(namYonghus);
																						tv_yonghu_add
																								.setText(shouhuoren_city);
																						tv_yonghun_phone
																								.setText(shouhuoren_mobString);
																						
																						for (int i = 0; i < views_list
																								.size(); i++) {
																							views_list
																									.get(i)
																									.setVisibility(
																											View.GONE);
																							System.out
																									.println("要清除的i==="
																											+ i);
																						}
																						views_list
																								.clear();

																						dingdanEntityList
																								.clear();
																						totleList.clear();

																						youhuiList.clear();
																						yingfujinesList
																								.clear();
																						fudongfeisList
																								.clear();
																						peisongfeisList
																								.clear();
																						caigouList.clear();
																						dianpuShangpinshuliangList
																								.clear();

																						initShangpinShow();
																						initTotalPrice("0");
																						dialog.dismiss();
																						break;

																					default:
																						break;
																					}
												
																				} catch (Exception e) {
																					e.printStackTrace();
																				}
																			}
																		});
															}
														}

														@Override
														public void onGetReverseGeoCodeResult(
																ReverseGeoCodeResult result) {
														}
													});
							
								
									}else {
										Toast.makeText(
												getApplicationContext(),
												"请填写有效的收货信息",
												Toast.LENGTH_LONG).show();
									}
							}else {
								Toast.makeText(DingdanQueRen1Activity.this,
										"地址已存在", Toast.LENGTH_LONG).show();
							}
						}else {
							Toast.makeText(DingdanQueRen1Activity.this,
									"手机号不能为空", Toast.LENGTH_LONG).show();
						}
					}else {
						Toast.makeText(DingdanQueRen1Activity.this,
								"收货地址不能为空", Toast.LENGTH_LONG).show();
					}
				}else {
					Toast.makeText(DingdanQueRen1Activity.this,
							"收货人姓名不能为空", Toast.LENGTH_LONG).show();
				}
		   }
		});
	}

	

	/**
	 * Opens DingDanXiangQinActivity for the order number with flag false and flate 5, then
	 * finishes this screen so it leaves the back stack.
	 */
	private void skip(String danhao) {

		Intent intent = new Intent(this, DingDanXiangQinActivity.class);

		intent.putExtra("danhao", danhao);
		intent.putExtra("flag", false);
		intent.putExtra("flate", 5);
		startActivity(intent);
		finish();
		overridePendingTransition(0, R.anim.left_in);
	}

	/**
	 * 支付
	 */

	private void setPost(String post_urlString, RequestParams params) {
		// Posts params and tells the two reply kinds apart by length. Under 20 characters it is a
		// status object from an order save; otherwise it is Alipay settings from zhifu.action. On
		// status 1, mode 3 records the bill first, mode 4 also records libao use, and other modes
		// go straight to fetching the order number.
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(post_urlString, params, new AsyncHttpResponseHandler() {

			@Override
			@Deprecated
			public void onSuccess(int statusCode, String content) {

				Log.d("Hao", ">>>>>>>>>>进行下单>>>>>>>>>>>" + content.toString());

				// A new progress dialog replaces the field each time a reply arrives, so later
				// dismiss calls act on the new one.
				if (!DingdanQueRen1Activity.this.isFinishing()) {
					progressDialog = DialogProcess
							.creatDialog(DingdanQueRen1Activity.this);
				}

				// {"massages":1} is 14 characters, so order-save statuses take this branch.
				if (content.toString().length() < 20) {
					try {
						JSONObject jsonObject = new JSONObject(content.toString());

						int info = jsonObject.getInt("massages");
						switch (info) {
						case 0:
							Log.i("Hao", "订单保存失败");
							break;
						case 1:
							// 这里判断是否是余额支付
							if (zhifu_fangshi == 3) {
								setZhangdan();
							} else if (zhifu_fangshi == 4) {
								setDingdanNum();
								getSaveLibaoBaoJiLu();
								
							} else {
								setDingdanNum();
							}

							Log.i("Hao", "订单保存成功");

							break;

						default:
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(content.toString());
						RSA_PRIVATE = jsonObject.getString("private_key");
						PARTNER = jsonObject.getString("partner");
						SELLER = jsonObject.getString("seller_id");
						String datas = sharedPreferences.getString("dates", "");
						Log.d("Hao", "支付宝2单号==" + datas);

						if (datas != null) {
							setZhifuBao();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}

		});
	}

	protected void setZhangdan() {

		// Records the balance payment with savezhangdan.action, and only status 1 continues to
		// setDingdanNum. It reuses whichever HttpUtils instance the field last held.
		HttpUtils.sHttpCache.clear();
		Log.i("Hao",IP
				+"savezhangdan.action?userid=" + userid);

		httpUtils.send(HttpMethod.GET, IP+"savezhangdan.action?userid="
				+ userid, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				Log.i("Hao", "网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {

				String info = result.result;
				System.out.println("余额支付账单请求----数据" + info);

				if (info.length() > 0) {
					try {
						JSONObject jsonObject = new JSONObject(info);
						int index = jsonObject.getInt("massages");
						switch (index) {
						case 1:
							System.out.println("余额支付账单保存成功----");
							setDingdanNum();
							break;

						default:
							break;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					return;
				}
			}

		});

	}

	private void initData() {
		// Loads this shop's Alipay partner, seller and private key into the fields setZhifuBao
		// checks. Failures only log, which leaves the fields as they were.
		HttpUtils.sHttpCache.clear();

		httpUtils.send(HttpMethod.GET, IP+"zhifu.action?"
				+ "dianpuid=" + dianpuid, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				Log.i("Hao", "网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {

				String info = result.result;
				try {
					JSONObject jsonObject = new JSONObject(info);
					RSA_PRIVATE = jsonObject.getString("private_key");
					PARTNER = jsonObject.getString("partner");
					SELLER = jsonObject.getString("seller_id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});

	}

	/**
	 * Before a pay password can be set, the login password is checked. Status 2 closes this dialog
	 * and opens setDialog2, status 1 shows a failed-check toast, and status 0 is only logged.
	 */
	private void initsetPassword() {
		LinearLayout ss3 = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog_checklogin, null);
		final Dialog dd3 = new Dialog(this, R.style.dialog);
		final EditText ed_password = (EditText) ss3
				.findViewById(R.id.ed_password);

		dd3.setContentView(ss3);
		dd3.show();

		Button btns3 = (Button) ss3.findViewById(R.id.duanxinNext);

		btns3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String password = ed_password.getText().toString().intern();
				// The hash is md5 of characters 9 to 11 of moble followed by md5 of the entry. For
				// an 11-character moble these are its last three characters; a shorter moble makes
				// substring throw.
				password = MD5Utils.md5(moble.substring(8, 11)
						+ MD5Utils.md5(password));

				if (password != null) {
					httpUtils = new HttpUtils();
					HttpUtils.sHttpCache.clear();
					Log.w("要验证的登录密码请求接口",
							IP+"findbydenglus.action?" + "user.tel=" + userid);
					httpUtils.send(HttpMethod.GET, IP+"findbydenglus.action?"
							+ "user.tel=" + userid + "&user.password="
							+ password, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException exception, String msg) {
							Log.e("Ning", "网络异常");
						}

						@Override
						public void onSuccess(ResponseInfo<String> result) {
							String info = result.result;

							try {
								JSONObject jsonObject = new JSONObject(info);
								int index = jsonObject.getInt("massages");
								switch (index) {
								case 1:
									Toast.makeText(DingdanQueRen1Activity.this,
											"登录密码验证失败", Toast.LENGTH_LONG)
											.show();
									break;
								case 2:

									dd3.dismiss();

									setDialog2();
									break;
								case 0:
									System.out.println("登录密码验证---有空值");
									break;

								default:
									break;
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
		});
	}

	// 密码框
	private Dialog pass_dialog;
	/**
	 * Keypad state. pass holds the digits typed, index is one more than their count (1 to 7), and
	 * imageViews are the six dots shown as digits are entered.
	 */
	private ImageView img1, img2, img3, img4, img5, img6;
	private Button btn_01, btn_02, btn_03, btn_04, btn_05, btn_06, btn_07,
			btn_08, btn_09, btn_0;
	private String pass = "";
	private int index = 1;
	private String pass_ed_yonghu;
	private List<ImageView> imageViews;
	private List<Button> buttons;

	// 输入支付密码的弹框
	private void setDialog() {
		// Shows the six-digit keypad and resets pass, index and both lists, so every opening
		// starts empty. The delete area removes the last digit from pass and lowers index.
		LinearLayout ll_zhifu = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog_shurupass, null);
		pass_dialog = new Dialog(this, R.style.dialog);
		pass_dialog.setContentView(ll_zhifu);
		pass_dialog.setTitle("请输入支付密码");
		pass = "";
		index = 1;
		imageViews = new ArrayList<ImageView>();
		buttons = new ArrayList<Button>();
		pass_dialog.show();

		// 绑定控件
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

		RelativeLayout removesd = (RelativeLayout) pass_dialog
				.findViewById(R.id.removequeren);
		removesd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pass.length() > 0) {
					pass = pass.substring(0, pass.length() - 1);
					index = index - 1;
					for (int i = 0; i < index; i++) {
						imageViews.get(index - 1).setVisibility(View.INVISIBLE);
						buttons.get(index - 1).setTextColor(
								Color.parseColor("#000000"));
						buttons.remove(index - 1);
					}
				}
			}
		});
		// 添加显示消失的图片
		imageViews.add(img1);
		imageViews.add(img2);
		imageViews.add(img3);
		imageViews.add(img4);
		imageViews.add(img5);
		imageViews.add(img6);
	}

	/**
	 * Keypad handler for the ten digit buttons, chosen by view id. A digit is accepted while index
	 * is 1 to 6: the first index dots are shown, the digit appended and index raised. After six
	 * digits index is 7, so further presses are ignored. Each accepted digit calls setPass.
	 */
	public void input(View view) {

		switch (view.getId()) {
		case R.id.one:
			if (index <= 6 && index >= 1) {
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_01.setTextColor(Color.parseColor("#ff0000"));
					buttons.add(btn_01);
				}
				pass = pass + "1";
				index = index + 1;
				setPass();
			}
			break;
		case R.id.two:
			if (index <= 6 && index >= 1) {
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_02.setTextColor(Color.parseColor("#ff0000"));
					buttons.add(btn_02);
				}
				pass = pass + "2";
				index = index + 1;
				setPass();
			}
			break;
		case R.id.three:
			if (index <= 6 && index >= 1) {
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_03.setTextColor(Color.parseColor("#ff0000"));
					buttons.add(btn_03);
				}
				pass = pass + "3";
				index = index + 1;
				setPass();
			}
			break;
		case R.id.four:
			if (index <= 6 && index >= 1) {
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_04.setTextColor(Color.parseColor("#ff0000"));
					buttons.add(btn_04);
				}
				pass = pass + "4";
				index = index + 1;
				setPass();
			}
			break;
		case R.id.five:
			if (index <= 6 && index >= 1) {
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_05.setTextColor(Color.parseColor("#ff0000"));
					buttons.add(btn_05);
				}
				pass = pass + "5";
				index = index + 1;
				setPass();
			}
			break;
		case R.id.six:
			if (index <= 6 && index >= 1) {
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_06.setTextColor(Color.parseColor("#ff0000"));
					buttons.add(btn_06);
				}
				pass = pass + "6";
				index = index + 1;
				setPass();
			}
			break;
		case R.id.seven:
			if (index <= 6 && index >= 1) {
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_07.setTextColor(Color.parseColor("#ff0000"));
					buttons.add(btn_07);
				}
				pass = pass + "7";
				index = index + 1;
				setPass();
			}
			break;
		case R.id.eight:
			if (index <= 6 && index >= 1) {
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_08.setTextColor(Color.parseColor("#ff0000"));
					buttons.add(btn_08);
				}
				pass = pass + "8";
				index = index + 1;
				setPass();
			}
			break;
		case R.id.nine:
			if (index <= 6 && index >= 1) {
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_09.setTextColor(Color.parseColor("#ff0000"));
					buttons.add(btn_09);
				}
				pass = pass + "9";
				index = index + 1;
				setPass();
			}
			break;
		case R.id.ling:
			if (index <= 6 && index >= 1) {
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_0.setTextColor(Color.parseColor("#ff0000"));
					buttons.add(btn_0);
				}
				pass = pass + "0";
				index = index + 1;
				setPass();
			}
			break;
		}
	}

	/**
	 * Acts only when six digits are in. The digits are hashed as md5 of userid followed by md5 of
	 * the digits and checked by findbyuserids.action. Status 1 closes the keypad and saves the
	 * order with the same fields as getNumber1's direct save and the current mode, 3 or 4. Status
	 * 2 shows a toast and clears the per-shop lists, dianpuidList included, without reloading.
	 */
	private void setPass() {
		if (pass.length() == 6) {
			pass_ed_yonghu = MD5Utils.md5(userid+MD5Utils.md5(pass));
			RequestParams params = new RequestParams();
			params.add("userid", userid);
			params.add("zhifuMima", pass_ed_yonghu);

			AsyncHttpClient client = new AsyncHttpClient();
			client.post(IP+"findbyuserids.action",
					params, new AsyncHttpResponseHandler() {

						@Override
						@Deprecated
						public void onSuccess(int statusCode, String content) {
							try {
								JSONObject json = new JSONObject(content.toString());
								int index = json.getInt("massages");
								switch (index) {

								case 1:

									Log.d("TAG-----", "余额支付成功");
									pass_dialog.dismiss();

									String diancanorwaimai = preferences
											.getString("diancanorwaimai", "0");
									RequestParams params = new RequestParams();
									if (diancanorwaimai.equals("0")) {
										// 點餐
										params.add("shdzid", "A");

										params.add("dindan.shouhuodizhi",
												ddqr_zuohao.getText()
														.toString().intern());

										params.add("dindan.shouhuoren", ddqr_name
												.getText().toString().intern());
										if (songdashijian.equals("立即送达")) {
											params.add("dindan.yuyuesongdadate", "店铺消费");
										} else {
											params.add("dindan.yuyuesongdadate",
													songdashijian);
										}
									} else if (diancanorwaimai.equals("1")) {
										// 外卖
										params.add("shdzid", shdzid + "");
										params.add("dindan.shouhuodizhi",
												tv_yonghu_add.getText()
														.toString().intern());

										params.add("dindan.shouhuoren",
												tv_yonghu_name.getText()
														.toString().intern());
										params.add("dindan.yuyuesongdadate",
												songdashijian);
									}
									params.add("userid", userid);
									params.add("dindan.tel", tv_yonghun_phone
											.getText().toString().intern());
									params.add("dindan.zhifufangshi",
											zhifu_fangshi + "");
									params.add("dipuids", dianpuid);
									params.add("youhuis", pinjie_youhui);
									params.add("yingfujines", pinjie_yingfujines);
									params.add("fudongfeis", pinjie_fujiafei);

									params.add("dindan.dindanbeizhu", beizhu);
									params.add("dindan.fapiaotaitou", fapiao);
									params.add("dindan.shuliang",
											pinjie_shuliang);
									params.add("dindan.youhuijuan",
											hongbaoid + "");
									params.add("peisongfeis", pinjie_peisongfei);
									params.add("caigous", pinjie_caigou);

									setPost(IP+"dingdansave.action",
											params);
									break;

								case 2:
									Toast.makeText(getApplicationContext(),
											"余额支付失败,请核对密码", Toast.LENGTH_LONG)
											.show();

									pass_dialog.dismiss();
									views_list.clear();

									dingdanEntityList.clear();
									totleList.clear();
									dianpuidList.clear();
									youhuiList.clear();
									yingfujinesList.clear();
									fudongfeisList.clear();
									peisongfeisList.clear();
									caigouList.clear();
									dianpuShangpinshuliangList.clear();

									break;

								default:
									break;
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
		} else {
			Log.e("Ning", "余额支付输入的密码不正确");
		}
	}

	// 点餐备注
	private void getDingdanBeiZhu(int id, TextView tv_beizhu, Context context) {
		// One remark serves every shop. Saving stores the text in beizhu and writes it to the
		// tv_beizhu field, whatever arguments were passed. An empty entry resets beizhu to "0" and
		// leaves the label unchanged, and tapping the outer area closes without saving.
		LinearLayout beizhud = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.beizhu, null);
		final Dialog dd1 = new Dialog(this, R.style.dialog);
		dd1.setContentView(beizhud);
		dd1.show();

		LinearLayout addressLinears = (LinearLayout) beizhud
				.findViewById(R.id.beizhuId);
		addressLinears.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dd1.dismiss();
			}
		});
		final EditText ed_beizhu = (EditText) dd1.findViewById(R.id.ed_beizhu);
		TextView tv_save = (TextView) dd1.findViewById(R.id.save);
		tv_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String beizhu = ed_beizhu.getText().toString().intern();
				if (TextUtils.isEmpty(beizhu)) {
					DingdanQueRen1Activity.this.beizhu = "0";
					dd1.dismiss();
				} else {
					DingdanQueRen1Activity.this.tv_beizhu.setText(beizhu);
					DingdanQueRen1Activity.this.beizhu = beizhu;
					dd1.dismiss();
				}
			}
		});
	}

	/**
	 * 点击发票
	 */

	public void dingdanfapiao(int id, TextView tv_fapiao, Context context) {
		// One invoice header serves every shop. Saving stores it in fapiao and writes it to the
		// tv_fapiao field. An empty entry resets fapiao to "0" and leaves the label unchanged, and
		// tapping the outer area closes without saving.
		LinearLayout fapiaoa = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.fapiao, null);
		final Dialog dd1 = new Dialog(this, R.style.dialog);
		dd1.setContentView(fapiaoa);
		dd1.show();

		LinearLayout addressLinears = (LinearLayout) fapiaoa
				.findViewById(R.id.fapiaoId);
		addressLinears.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dd1.dismiss();
			}
		});
		final EditText ed_beizhus = (EditText) dd1.findViewById(R.id.ed_fapiao);
		TextView tv_save = (TextView) dd1.findViewById(R.id.save_fapiao);
		tv_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String fapiao_head = ed_beizhus.getText().toString().intern();
				if (TextUtils.isEmpty(fapiao_head)) {
					DingdanQueRen1Activity.this.fapiao = "0";
					dd1.dismiss();
				} else {
					DingdanQueRen1Activity.this.tv_fapiao.setText(fapiao_head);
					DingdanQueRen1Activity.this.fapiao = fapiao_head;
					dd1.dismiss();
				}
			}
		});
	}

	/**
	 * 时间选择器
	 */

	private void songDaTimes(int ids, final TextView tv_songdashijian) {
		// Opens a wheel picker seeded with the current month (zero-based, as Calendar gives it),
		// day, hour and minute. Confirm copies the picked text to the label and to songdashijian.
		// Cancel sets songdashijian to "0" and leaves the label.
		final Calendar calendar = Calendar.getInstance();
		View timepickerview = LayoutInflater.from(this).inflate(
				R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		final WheelMain wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		wheelMain.initDateTimePicker(month, day, hour, minute);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(timepickerview)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tv_songdashijian.setText(wheelMain.getTime());
						songdashijian = tv_songdashijian.getText().toString()
								.intern();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						songdashijian = "0";
					}
				}).show();
	}

	@SuppressLint("UseSparseArrays")
	private void changeAddress() {
		// Shows the saved addresses in the shared dialog field, using a new adapter over list. The
		// selection map is rebuilt with one false entry per address and beSelectAdd is emptied.
		// With an empty or null list the dialog is not shown.
		LinearLayout youhui = (LinearLayout) LayoutInflater.from(
				getApplicationContext()).inflate(R.layout.dialog_genghuandizhi,
				null);

		dialog.setContentView(youhui);

		ListView listView = (ListView) youhui.findViewById(R.id.listView1);
		changeAddressAdapter = new ChangeAddressAdapter(this, list);
		if (list != null && list.size() != 0) {
			if (isSelected_add != null) {
				isSelected_add = null;
			}
			isSelected_add = new HashMap<Integer, Boolean>();
			for (int j = 0; j < list.size(); j++) {

				isSelected_add.put(j, false);
			}
			if (beSelectAdd.size() > 0) {
				beSelectAdd.clear();
			}

			listView.setAdapter(changeAddressAdapter);
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

			changeAddressAdapter.notifyDataSetChanged();

			dialog.show();
			Log.d("更换地址-------", "" + list.size());
		}
	}

	// 选中的优惠券位置
	private int index_youhui;

	/**
	 * Lists usable coupons in the shared dialog field. A tap keeps the coupon id in hongbaoid,
	 * shows the coupon's whole amount and recomputes the total with it: a 10.0 coupon shows
	 * "优惠：10元" and calls initTotalPrice("10").
	 */
	private void keshiyongyouhui() {
		LinearLayout youhui = (LinearLayout) LayoutInflater.from(
				getApplicationContext()).inflate(R.layout.youhuijuan, null);

		dialog.setContentView(youhui);

		ListView listView = (ListView) youhui.findViewById(R.id.listView1);

		final YouhuiAdapter youhuiAdapter = new YouhuiAdapter(this, list_youhuiList);
		listView.setAdapter(youhuiAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				index_youhui = position;
				youhuiAdapter.notifyDataSetChanged();

				YouhuiQuan.YouhuiquanEntity youhuiquanEntity = list_youhuiList
						.get(position);

				String doustr = "" + youhuiquanEntity.getJine();

				String intes = doustr.substring(0, doustr.indexOf("."));
				int i = Integer.parseInt(intes);
				tv_keshiyongyouhui.setText("优惠：" + i + "元");
				hongbaoid = youhuiquanEntity.getHongbaoid();
				System.out.println("红包adapter---" + hongbaoid);

				Log.d("TAG  ---红包adapter---", "红包金额=" + i);
				initTotalPrice("" + i);
				dialog.dismiss();
			}

		});

		youhuiAdapter.notifyDataSetChanged();
		dialog.show();
	}

	/**
	 * Coupon rows reuse their views through ViewHolder tags. The divider is hidden on the last
	 * row, judged against list_youhuiList, which is the list keshiyongyouhui passes in.
	 */
	class YouhuiAdapter extends BaseAdapter {

		private List<YouhuiQuan.YouhuiquanEntity> list;
		private Context contenxt;

		public YouhuiAdapter(Context contenxt, List<YouhuiQuan.YouhuiquanEntity> list) {
			this.contenxt = contenxt;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(contenxt).inflate(
						R.layout.item_xinyouhuijuan, null);
				viewHolder = new ViewHolder();
				viewHolder.btn_youhui = (ImageView) convertView.findViewById(R.id.iv_yuanquan);
				viewHolder.tv_jinE = (TextView) convertView
						.findViewById(R.id.youhuiquan_jine);
				viewHolder.tv_youhui_name = (TextView) convertView
						.findViewById(R.id.youhuiquan_shequ);
				viewHolder.xianView = convertView.findViewById(R.id.xian_youhui);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			YouhuiQuan.YouhuiquanEntity youhuiquanEntity = list.get(position);
			viewHolder.tv_jinE.setText(youhuiquanEntity.getJine() + "");
			viewHolder.tv_youhui_name.setText(youhuiquanEntity.getHongbaotype()
					+ "");

			if (position == list_youhuiList.size() - 1) {
				viewHolder.xianView.setVisibility(View.GONE);
			} else {
				viewHolder.xianView.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		class ViewHolder {
			TextView tv_youhui_name, tv_jinE;
			View xianView;
			ImageView btn_youhui;
		}
	}

	/**
	 * Row in initView that opens changeAddress.
	 */
	private LinearLayout ll_set_add;

	/**
	 * Address last tapped in the change-address dialog. It is cleared before each add, so it holds
	 * at most one entry.
	 */
	private List<ChangeAddress.AddressEntity> beSelectAdd = new ArrayList<ChangeAddress.AddressEntity>();

	/**
	 * Selection flag per row position. changeAddress rebuilds it before showing the list, and
	 * getView reads it by position.
	 */
	private Map<Integer, Boolean> isSelected_add;

	/**
	 * Adapter for the saved-address rows. Each row can select an address, which refills the labels
	 * and rebuilds the cart, or delete an address that is not currently selected.
	 */
	public class ChangeAddressAdapter extends BaseAdapter {

		private Context context;
		private List<ChangeAddress.AddressEntity> list;
		private HttpUtils httpUtils;

		public ChangeAddressAdapter(Context context,
				List<ChangeAddress.AddressEntity> list) {
			super();
			this.context = context;
			this.list = list;
			httpUtils = new HttpUtils();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {

			AddressEntity addressEntity = list.get(position);
			// Row ids are the address ids, not positions.
			int id = addressEntity.getDizhiId();
			return id;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			boolean cu = true;
			ViewHolder viewHolder = null;

			final int position1 = position;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_youhui, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_mob = (TextView) convertView
						.findViewById(R.id.tv_youhuiquan_name);
				viewHolder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_youhui_jinE);
				viewHolder.tv_add = (TextView) convertView
						.findViewById(R.id.tv_youhuiquan_mob);
				viewHolder.img_delete
						= (ImageView) convertView
						.findViewById(R.id.image_dalete);
				viewHolder.btn_checkBox = (RadioButton) convertView
						.findViewById(R.id.btn_check);
				
				viewHolder.addressTanKuans = (LinearLayout) convertView.findViewById(R.id.addresstankuans);
				convertView.setTag(viewHolder);
			} else {

				viewHolder = (ViewHolder) convertView.getTag();
			}

			final AddressEntity addressEntity = list.get(position);
			String namYonghus = addressEntity.getName().replace("(", "").replace(")", "").replace("先生", "").replace("女士", "");
			viewHolder.tv_name.setText(namYonghus);
			viewHolder.tv_add.setVisibility(View.VISIBLE);

			// Phone numbers are masked to the first three characters, five stars and the tail from
			// index 8, or from index 5 when shorter than 8 characters. "ABCDEFGHIJK" shows as
			// "ABC*****IJK" and "ABCDEFG" as "ABC*****FG"; a number shorter than 5 characters
			// makes substring throw.
			if (addressEntity.getHaoma().length() < 8) {
				viewHolder.tv_mob.setText(addressEntity.getHaoma().substring(0,
						3)
						+ "*****"
						+ addressEntity.getHaoma().substring(5));
			} else {
				viewHolder.tv_mob.setText(addressEntity.getHaoma().substring(0,
						3)
						+ "*****"
						+ addressEntity.getHaoma().substring(8));
			}

			viewHolder.tv_add.setText(addressEntity.getAddress());

			// A row counts as selected when its name, address and phone all match the labels at
			// the top of the screen.
			if (tv_yonghu_name.getText().toString().equals(namYonghus)
					&& tv_yonghu_add.getText().toString()
							.equals(addressEntity.getAddress())
					&& tv_yonghun_phone.getText().toString()
							.equals(addressEntity.getHaoma())) {
				isSelected_add.put(position, true);
			} else {
				isSelected_add.put(position, false);
			}

			final ImageView  imgDelete =
					viewHolder.img_delete;
			
			imgDelete.setVisibility(View.VISIBLE); //默认显示，在具体事件中进行事件处理

			viewHolder.btn_checkBox.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 重置，确保最多只有一项被选中
					boolean cu;
					// A tap toggles this row and sets every other entry false, so at most one
					// entry is true. The tapped address then fills the labels and shdzid, and the
					// cart is rebuilt for it, even when the tap deselected the row.
					if (isSelected_add.get(position1)) {
						cu = false;
					} else {
						cu = true;
					}
					for (Integer p : isSelected_add.keySet()) {
						isSelected_add.put(p, false);
					}
					isSelected_add.put(position1, cu); 
					changeAddressAdapter.notifyDataSetChanged();
					beSelectAdd.clear();
					if (cu) {
						imgDelete.setVisibility(View.VISIBLE);
					}
					beSelectAdd.add(DingdanQueRen1Activity.this.list.get(position1));
					AddressEntity entity = list.get(position1);

					String namYongHus = addressEntity.getName().replace("(", "").replace(")", "").replace("先生", "").replace("女士", "");
					tv_yonghu_name.setText(namYongHus);
					tv_yonghu_add.setText(entity.getAddress());
					tv_yonghun_phone.setText(entity.getHaoma());
					shdzid = entity.getDizhiId();
					Log.i("Hao", "===================" + shdzid);

					Log.e("Hao", "清除前的长度==" + views_list.size());
					for (int k = 0; k < views_list
							.size(); k++) {
						views_list
								.get(k)
								.setVisibility(
										View.GONE);
						Log.i("Hao", "要清除的i==="
								+ views_list
										.get(k));
					}
					views_list
							.clear();
					System.out.println("清除后的长度=="
							+ views_list
									.size());

					dingdanEntityList
							.clear();
					totleList.clear();

					youhuiList.clear();
					yingfujinesList
							.clear();
					fudongfeisList
							.clear();
					peisongfeisList
							.clear();
					caigouList.clear();
					dianpuShangpinshuliangList
							.clear();

					initShangpinShow();
					dialog.dismiss();
				}
			});
			viewHolder.addressTanKuans.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 重置，确保最多只有一项被选中
					boolean cu;
					// The row area does the same, but only when the tap selects the row. Tapping
					// an already selected row only clears the flags and refreshes the list.
					if (isSelected_add.get(position1)) {
						cu = false;
					} else {
						cu = true;
					}
					for (Integer p : isSelected_add.keySet()) {
						isSelected_add.put(p, false);
					}
					isSelected_add.put(position1, cu); // 刷新listView
					changeAddressAdapter.notifyDataSetChanged();
					beSelectAdd.clear();
					if (cu) {
						
						imgDelete.setVisibility(View.VISIBLE);
						
						Log.i("Ning", "===========<A>" + cu);
						
						beSelectAdd.add(DingdanQueRen1Activity.this.list.get(position1));
						AddressEntity entity = list.get(position1);
						String namYongHus = addressEntity.getName().replace("(", "").replace(")", "").replace("先生", "").replace("女士", "");
						tv_yonghu_name.setText(namYongHus);
						tv_yonghu_add.setText(entity.getAddress());
						tv_yonghun_phone.setText(entity.getHaoma());
						shdzid = entity.getDizhiId();
						Log.i("Hao", "===================" + shdzid);
						
						Log.e("Hao", "清除前的长度==" + views_list.size());
						for (int k = 0; k < views_list
								.size(); k++) {
							views_list
							.get(k)
							.setVisibility(
									View.GONE);
							Log.i("Hao", "要清除的i==="
									+ views_list
									.get(k));
						}
						views_list
						.clear();
						System.out.println("清除后的长度=="
								+ views_list
								.size());
						
						dingdanEntityList
						.clear();
						totleList.clear();
						
						youhuiList.clear();
						yingfujinesList
						.clear();
						fudongfeisList
						.clear();
						peisongfeisList
						.clear();
						caigouList.clear();
						dianpuShangpinshuliangList
						.clear();
						
						initShangpinShow();
						dialog.dismiss();
					}
				}
			});
			viewHolder.btn_checkBox.setChecked(isSelected_add.get(position));
			// Only unselected rows get a working delete icon; the selected address shows none.
			if (isSelected_add.get(position)) {
				cu = false;
			} else {
				cu = true;
			}
			if(cu) {
				imgDelete.setVisibility(View.VISIBLE); 
				imgDelete.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Deletes by address id, and the status key here is "massage". Status 1
						// removes the entry at the position captured when this view was bound and
						// refreshes the list; status 2 shows a toast.
						httpUtils.send(HttpMethod.GET, IP+"deletedizhis.action?"
								+ "address.id=" + addressEntity.getDizhiId(),
								new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException exception,
											String msg) {
										Log.e("Ning", "网络异常");
									}

									@Override
									public void onSuccess(ResponseInfo<String> result) {
										String info = result.result;
										Log.d("刪除地址", "請求結果--" + info);
										try {
											JSONObject jsonObject = new JSONObject(
													info);
											int ind = jsonObject
													.getInt("massage");
											switch (ind) {
											case 1:
												Log.e("Hao", "-----刪除成功");
												list.remove(position);
												changeAddressAdapter
														.notifyDataSetChanged();
												break;
											case 2:
												Log.d("TAG", "-----刪除失敗");
												Toast.makeText(context,
														"地址删除失败",Toast.LENGTH_LONG
																).show();
												break;

											default:
												break;
											}

										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
					}
				});
			}else {
				imgDelete.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			TextView tv_name, tv_add, tv_mob;
			LinearLayout addressTanKuans;
			ImageView img_delete;
			RadioButton btn_checkBox;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	
	@Override
	protected void onRestart() {	
		

		// Runs on each return to this screen and reads the static code that WXPayEntryActivity
		// left; values other than -1, -2 and 0 do nothing. For a recharge, -1 and -2 reload the
		// cart, and 0 reloads it and then acts on the pay-password flag. For an order paid by
		// WeChat, -1 keeps the joined strings through back_zhifu and clears the lists, while 0
		// saves the order with the order number as dindan.zhifufangshi.
		if ("充值".equals(weiPay_sign)) {		
			
			chongzhi_dialog.dismiss();
			int code =WXPayEntryActivity.code;
			Log.w("微信充值状态码", ""+code);
			switch (code) {
			case -1:
				for (int i = 0; i < views_list
						.size(); i++) {
					views_list
							.get(i)
							.setVisibility(
									View.GONE);
					System.out
							.println("要清除的i==="
									+ i);
				}
				views_list.clear();
				System.out
						.println("清除后的长度=="
								+ views_list
										.size());

				dingdanEntityList
						.clear();
				totleList.clear();
				youhuiList.clear();
				yingfujinesList
						.clear();
				fudongfeisList
						.clear();
				peisongfeisList
						.clear();
				caigouList.clear();
				dianpuShangpinshuliangList.clear();

				initShangpinShow();
				break;
			case -2:
				
				for (int i = 0; i < views_list
						.size(); i++) {
					views_list
							.get(i)
							.setVisibility(
									View.GONE);
					System.out
							.println("要清除的i==="
									+ i);
				}
				views_list.clear();
				System.out
						.println("清除后的长度=="
								+ views_list
										.size());

				dingdanEntityList
						.clear();
				totleList.clear();
				youhuiList.clear();
				yingfujinesList
						.clear();
				fudongfeisList
						.clear();
				peisongfeisList
						.clear();
				caigouList.clear();
				
				dianpuShangpinshuliangList.clear();
				
				initShangpinShow();
				
				break;
			case 0:
				//充值成功
				for (int i = 0; i < views_list
						.size(); i++) {
					views_list
							.get(i)
							.setVisibility(
									View.GONE);
					System.out
							.println("要清除的i==="
									+ i);
				}
				views_list.clear();
				System.out
						.println("清除后的长度=="
								+ views_list
										.size());

				dingdanEntityList
						.clear();
				totleList.clear();
				youhuiList.clear();
				yingfujinesList
						.clear();
				fudongfeisList
						.clear();
				peisongfeisList
						.clear();
				caigouList.clear();
				dianpuShangpinshuliangList
								.clear();
				
				initShangpinShow();

				
				// initShangpinShow replies later, so this switch reads the pay-password flag from
				// the cart loaded before the reload.
				int set_zhifu_password = dingdanxinxi
						.getZhifumima();
				
				switch (set_zhifu_password) {
				case 1: // 有就选 2 没有设置就选 1
					initsetPassword();
					break;
				case 2:
					imgDingDan08
							.setVisibility(View.VISIBLE);
					imgDingDan04
							.setVisibility(View.GONE);
					imgDingDan06
							.setVisibility(View.GONE);
					break;

				default:
					break;
				}
				
				break;

			default:
				break;
			}
			
		} else if ("微信支付".equals(xianshi_zfb.getText().toString())) {			
			int code =WXPayEntryActivity.code;
			Log.w("微信付款状态码", ""+code);
			switch (code) {
			case -1:
				// With back_zhifu set, the next getNumber1 skips the join and reuses the pinjie
				// strings, because the lists are cleared here without a reload.
				back_zhifu = true;
				for (int i = 0; i < views_list
						.size(); i++) {
					views_list
							.get(i)
							.setVisibility(
									View.GONE);
					System.out
							.println("要清除的i==="
									+ i);
				}
				views_list.clear();
				Log.i("Ning",
						"付款失败清除后的长度=="
								+ views_list
										.size());

				dingdanEntityList
						.clear();
				totleList.clear();
				youhuiList.clear();
				yingfujinesList
						.clear();
				fudongfeisList
						.clear();
				peisongfeisList
						.clear();
				caigouList.clear();
				dianpuShangpinshuliangList
								.clear();
				
				break;
			case -2:
				
				Log.e("Ning", "微信返回=-2");
				break;
			case 0:
				//微信支付成功
					String diancanorwaimai = preferences.getString(
							"diancanorwaimai", "0");
					
					String datas = sharedPreferences.getString("dates", "");
					Log.d("Hao", "微信单号==" + datas);
					
					RequestParams params = new RequestParams();
					if (diancanorwaimai.equals("0")) {
						// 點餐
						params.add("shdzid", "A");
						params.add("dindan.shouhuodizhi", ddqr_zuohao
								.getText().toString().intern());
						params.add("dindan.shouhuoren", ddqr_name.getText()
								.toString().intern());
						if (songdashijian.equals("立即送达")) {
							params.add("dindan.yuyuesongdadate", "店铺消费");
						} else {
							params.add("dindan.yuyuesongdadate",
									songdashijian);
						}
					} else if (diancanorwaimai.equals("1")) {
						// 外卖
						params.add("shdzid", shdzid + "");
						params.add("dindan.shouhuodizhi",
								tv_yonghu_add.getText().toString().intern());
						params.add("dindan.shouhuoren", tv_yonghu_name
								.getText().toString().intern());
						params.add("dindan.yuyuesongdadate", songdashijian);
					}
					params.add("userid", userid);
					params.add("dindan.tel",
							tv_yonghun_phone.getText().toString().intern());
					params.add("dindan.zhifufangshi", datas);
					params.add("dipuids", dianpuid);
					params.add("youhuis", pinjie_youhui);
					params.add("yingfujines", pinjie_yingfujines);
					params.add("fudongfeis", pinjie_fujiafei);

					params.add("dindan.dindanbeizhu", beizhu);
					params.add("dindan.fapiaotaitou", fapiao);
					params.add("dindan.shuliang", pinjie_shuliang);
					params.add("dindan.youhuijuan", hongbaoid + "");
					params.add("peisongfeis", pinjie_peisongfei);
					params.add("caigous", pinjie_caigou);

					params.add("shdzid", shdzid + "");

					setPost(IP+"dingdansave.action", params);

				break;

			default:
				break;
			}
		}
		super.onRestart();
	}
	
	// 支付宝支付方法
	private void setZhifuBao() {

		// Builds, signs and sends an Alipay order. If any setting is missing, a warning is shown
		// whose button closes the activity. Mode 3 charges chongzhi_money as a recharge, mode 2
		// charges the order total under the stored order number, and other modes leave orderInfo
		// null.
		if (TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(RSA_PRIVATE)
				|| TextUtils.isEmpty(SELLER)) {
			new AlertDialog.Builder(this)
					.setTitle("警告")
					.setMessage("后台接口异常")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialoginterface, int i) {
									finish();
								}
							}).show();
			return;
		}
		String orderInfo = null;
		if (zhifu_fangshi == 3) {
			orderInfo = getOrderInfo("妙店佳+" + moble + "充值", userid,
					chongzhi_money + "");
		}
		
		String datas = sharedPreferences.getString("dates", "");
		Log.d("Hao", "支付宝单号==" + datas);
		if (zhifu_fangshi == 2) {

			orderInfo = getOrderInfo("妙店佳+" + datas + "支付", userid,
					dingdanTotalPrice.getTotalPrices() + "");
			
		}

		// 对订单做RSA签名
		String sign = sign(orderInfo);

		// 为了能够被正确解析，因此传递给服务端的参数必须与实际请求支付宝时的参数保持一致
		try {
			// 仅需对sign做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

		}
		// The pay string is orderInfo, then &sign="<encoded signature>", then &sign_type="RSA".
		// PayTask receives exactly this text.
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(DingdanQueRen1Activity.this);
				// 调用支付接口
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
								
				// The suffix is appended to the raw result before PayResult parses it on the main
				// thread.
				msg.obj = result + ",out_trade_no";
				mHandler_zhifu.sendMessage(msg);
			}
		};

		// 开启一个子线程，使网络请求不占用UI线程
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**
	 * 支付结果处理
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler_zhifu = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			// Receives what the pay and check threads post. SDK_PAY_FLAG carries the result
			// string, and SDK_CHECK_FLAG carries the account-exists boolean.
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					Toast.makeText(DingdanQueRen1Activity.this, "支付成功", Toast.LENGTH_SHORT)
							.show();
					
					// After success, mode 3 completes a recharge: the dialog closes, the cart
					// reloads and the pay-password flag is acted on as in onRestart. Mode 2 saves
					// the paid order with the order number as dindan.zhifufangshi. Other modes do
					// nothing more.
					switch (zhifu_fangshi) {
					case 3:
						
						chongzhi_dialog.dismiss();
						for (int i = 0; i < views_list
								.size(); i++) {
							views_list
									.get(i)
									.setVisibility(
											View.GONE);
							System.out
									.println("要清除的i==="
											+ i);
						}
						views_list.clear();
						System.out
								.println("清除后的长度=="
										+ views_list
												.size());

						dingdanEntityList
								.clear();
						totleList.clear();
						youhuiList.clear();
						yingfujinesList
								.clear();
						fudongfeisList
								.clear();
						peisongfeisList
								.clear();
						caigouList.clear();
						dianpuShangpinshuliangList
										.clear();
						
						initShangpinShow();

						
						int set_zhifu_password = dingdanxinxi
								.getZhifumima();
						
						switch (set_zhifu_password) {
						case 1: // 有就选 2 没有设置就选 1
							initsetPassword();
							break;
						case 2:
							imgDingDan08
									.setVisibility(View.VISIBLE);
							imgDingDan04
									.setVisibility(View.GONE);
							imgDingDan06
									.setVisibility(View.GONE);
							break;

						default:
							break;
						}
						
						
						
						break;
					case 2:
						String datas = sharedPreferences.getString("dates", "");
						String diancanorwaimai = preferences.getString(
								"diancanorwaimai", "0");
						Log.d("Hao", "dindan.zhifufangshi=====支付宝保存1====="
								+ datas);
						
						RequestParams params = new RequestParams();
						if (diancanorwaimai.equals("0")) {
							// 點餐
							params.add("shdzid", "A");
							params.add("dindan.shouhuodizhi", ddqr_zuohao
									.getText().toString().intern());
							params.add("dindan.shouhuoren", ddqr_name.getText()
									.toString().intern());
							if (songdashijian.equals("立即送达")) {
								params.add("dindan.yuyuesongdadate", "店铺消费");
							} else {
								params.add("dindan.yuyuesongdadate",
										songdashijian);
							}
						} else if (diancanorwaimai.equals("1")) {
							// 外卖
							params.add("shdzid", shdzid + "");
							params.add("dindan.shouhuodizhi",
									tv_yonghu_add.getText().toString().intern());
							params.add("dindan.shouhuoren", tv_yonghu_name
									.getText().toString().intern());
							params.add("dindan.yuyuesongdadate", songdashijian);
						}
						params.add("userid", userid);
						params.add("dindan.tel",
								tv_yonghun_phone.getText().toString().intern());
						params.add("dindan.zhifufangshi", datas);
						params.add("dipuids", dianpuid);
						params.add("youhuis", pinjie_youhui);
						params.add("yingfujines", pinjie_yingfujines);
						params.add("fudongfeis", pinjie_fujiafei);

						params.add("dindan.dindanbeizhu", beizhu);
						params.add("dindan.fapiaotaitou", fapiao);
						params.add("dindan.shuliang", pinjie_shuliang);
						params.add("dindan.youhuijuan", hongbaoid + "");
						params.add("peisongfeis", pinjie_peisongfei);
						params.add("caigous", pinjie_caigou);

						Log.d("Hao", "dindan.zhifufangshi=====支付宝保存2====="
								+ datas);
						setPost(IP+"dingdansave.action", params);
						break;

					default:
						break;
					}
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(DingdanQueRen1Activity.this, "支付结果确认中", Toast.LENGTH_SHORT)
								.show();
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(DingdanQueRen1Activity.this, "支付失败", Toast.LENGTH_SHORT)
								.show();
						progressDialog.cancel();
						// A failed payment sets back_zhifu, so the next getNumber1 reuses the
						// joined strings.
						back_zhifu = true;
						progressDialog.dismiss();
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(DingdanQueRen1Activity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * 检查支付宝账户是否存在
	 * 
	 */

	public void check(View v) {
		// Checks for an Alipay account on a background thread and posts the boolean to
		// mHandler_zhifu as SDK_CHECK_FLAG, which shows it in a toast.
		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask(DingdanQueRen1Activity.this);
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
	 * get the sdk version. 获取SDK版本号
	 * 
	 */
	public void getSDKVersion() {
		// Shows the Alipay SDK version reported by PayTask in a toast.
		PayTask payTask = new PayTask(DingdanQueRen1Activity.this);
		String version = payTask.getVersion();
		Toast.makeText(DingdanQueRen1Activity.this, version,
				Toast.LENGTH_SHORT).show();
	}

	public String getOrderInfo(String subject, String body, String price) {
		// Builds the unsigned Alipay order string as key="value" pairs joined by & in a fixed
		// order. out_trade_no is the stored "dates" order number, and the body argument receives
		// userid from setZhifuBao. The string is signed as built, so any change here changes what
		// is signed.
		String datas = sharedPreferences.getString("dates", "");
		// 合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		// 卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + datas + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + "http://www.shop.example/MshcShop/notify_url.jsp" + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		// 默认30分钟，一旦超时，该笔交易就会自动被关闭。
		// 取值范围：1m～15d。
		// m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
		// 该参数数值不接受小数点，如1.5h，可转换为90m。
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
		orderInfo += "&return_url=\"m.alipay.com\"";

		return orderInfo;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Signs with RSA_PRIVATE through SignUtils, so the key must already be loaded by initData
		// or setPost.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// Appended after the signature so the pay string names the algorithm that sign used.
		return "sign_type=\"RSA\"";
	}

	/**
	 * 获取最近订单并跳转到订单详情
	 * 
	 */
	private void setDingdanNum() {
		// Fetches the user's recent orders and opens the detail screen for the first entry's
		// danhao. A reply of 15 characters or fewer is ignored, and the user stays on this screen.
		final HttpUtils httpUtils = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, IP+"findjinqidingdans.action?"
				+ "userid=" + userid, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				progressDialog.dismiss();
				String info = result.result;

				Log.w("获取订单", "支付方式=" + zhifu_fangshi + info);
				if (info.length() > 15) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(info);
						JSONArray jsonArray = jsonObject
								.getJSONArray("diangdanlist");
						String danhao = jsonArray.getJSONObject(0).getString(
								"danhao");
						System.out.println("danhao===" + danhao);
						skip(danhao);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				progressDialog.dismiss();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				progressDialog.show();
				super.onLoading(total, current, isUploading);
			}
		});
	}
	
	/**
	 * 保存礼包下单消费
	 */
	private void getSaveLibaoBaoJiLu(){
		// Records libao use for the user after an order saved in mode 4. The reply only affects
		// logging.
		final HttpUtils httpUtils = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, IP+"savelibaobaojilu.action?"
				+ "usertel=" + userid, new RequestCallBack<String>() { 

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				progressDialog.dismiss();
				String info = result.result;									
					
				try {
					JSONObject jsonObject = new JSONObject(info);
					String str = jsonObject.getString("massages");
					if(str.equals("0")) {
						Log.d("Hao", "订单礼包下单消费失败");
					}else{
						Log.d("Hao", "订单礼包下单消费成功");
					}
				} catch (JSONException e) {
				
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				progressDialog.dismiss();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				progressDialog.show();
				super.onLoading(total, current, isUploading);
			}
		});
		
	}

	// 10秒后允许再次提交订单
	private class TimeThread extends Thread {
		@Override
		public void run() {
			try {
				// Reopens submission 10 000 ms after getNumber1 starts this thread, by setting
				// processFlag from this background thread.
				Thread.sleep(10000);
				DingdanQueRen1Activity.this.processFlag = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * True while a submission may start. getNumber1 clears it, and TimeThread or a failed join
	 * sets it again.
	 */
	private boolean processFlag = true;
	
	/**
	 * Rounds v half up to scale places using a BigDecimal built from the decimal string, so 2.675
	 * gives 2.68 instead of 2.67 from its binary value. A null v counts as 0.0, and a negative
	 * scale throws.
	 */
	public  static double round(Double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b;
        if (v == null){
            b = new BigDecimal("0.0");
        } else {
            b = new BigDecimal(Double.toString(v));
        }
        BigDecimal one = new BigDecimal("1");
        // Dividing by one with a given scale is what applies the rounding.
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).
                doubleValue();
	}

	@Override
	protected void onStop() {
		// Cancels the progress dialog each time the screen stops.
		progressDialog.cancel();
		super.onStop();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back closes the screen with the slide_down_out animation. false is returned for every
	    // key.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	finish();
	    	overridePendingTransition(0, R.anim.slide_down_out);
	    }
		return false;
	}

	/***
     * 外卖地址布局与点餐信息布局
     */
    public static LinearLayout ddqr_llwaimai;
    /**
     * Both layouts are static, so they refer to the views of the most recently created instance.
     * initTotalPrice, initshngpinMoney and the confirm button switch between them.
     */
    public static  LinearLayout ddqr_lldiancan;
	
    /**
     * Bound to imgDingDan01 and opens the add-address dialog.
     */
    private View.OnClickListener imgDingDanOnclik = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            addXinaddress();
          
        }
    };
    
    /**
     * Name followed by the salutation in brackets. addXinaddress builds it and sends it as
     * address.name.
     */
    private String shouHuorenXiangxi = null;
}
