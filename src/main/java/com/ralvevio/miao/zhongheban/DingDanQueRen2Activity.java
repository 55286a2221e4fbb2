/*
 * Confirms a repeat of an existing order: it loads that order by number, shows its shop, goods,
 * totals and recipient, then submits it again through the save endpoint. Each HTTP callback parses
 * JSON (Gson or org.json) and either updates views directly or passes a bean to one of the
 * Handlers. The string fields filled by the total-price and goods responses are read later when
 * the save request is built, so the order cannot be submitted correctly until those responses have
 * arrived. Payment takes one of four paths set by zhifu_fangshi. After a successful save,
 * setDingdanNum looks up the newest order number and skip opens its detail screen.
 */
package com.ralvevio.miao.zhongheban;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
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
import com.ralvevio.miao.zhongheban.Bean.Dingdan02Bean;
import com.ralvevio.miao.zhongheban.Bean.Dingdan02Bean.DiandanlistEntity.ShangpiEntity;
import com.ralvevio.miao.zhongheban.Bean.DingdanTotalPrice;
import com.ralvevio.miao.zhongheban.Bean.YonghuXinxi;
import com.ralvevio.miao.zhongheban.Bean.YouhuiQuan;
import com.ralvevio.miao.zhongheban.https.AsyncHttpClient;
import com.ralvevio.miao.zhongheban.https.AsyncHttpResponseHandler;
import com.ralvevio.miao.zhongheban.https.RequestParams;
import com.ralvevio.miao.zhongheban.utils.AndroidId;
import com.ralvevio.miao.zhongheban.utils.CheckUtil;
import com.ralvevio.miao.zhongheban.utils.DialogProcess;
import com.ralvevio.miao.zhongheban.utils.MD5Utils;
import com.ralvevio.miao.zhongheban.utils.MyEditText;
import com.ralvevio.miao.zhongheban.utils.OnWheelChangedListener;
import com.ralvevio.miao.zhongheban.utils.WheelView;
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
 * The activity is its own click listener, so the single onClick below dispatches every top-level
 * clickable view by id; the dialog rows and keypad use their own listeners or input().
 */
@SuppressLint({ "UseSparseArrays", "SimpleDateFormat", "ShowToast",
		"HandlerLeak", "NewApi", "DefaultLocale" })
public class DingDanQueRen2Activity extends BaseActivity implements
		OnClickListener {
	// imgDingDan04, 06, 08 and 09 are the check markers for payment methods 1, 2, 3 and 4; onClick
	// shows one and hides the others. imgDingDan01 and 02 are swapped while the add-address dialog
	// is open.
	private ImageView leftImg, imgDingDan01, imgDingDan02, imgDingDan03,
			imgDingDan04, imgDingDan05, imgDingDan06, imgDingDan07,
			imgDingDan08, imgDingDan09;
	// Position of the coupon row last tapped in keshiyongyouhui.
	private int index_youhui;
	// tv_dingdan_dianpu_youhui, tv_dingdan_fujia, tv_dingdan_peisong, tv_dingdan_totalprice,
	// tv_fapiao_xianshi, tv_songdashijian and tv_beizhi_xianshi live inside the inflated shop
	// block. They stay null until mHandler has inflated that block; the others are bound in
	// initView.
	private TextView tv_title, tv_set_add, tv_yonghu_name, tv_yonghu_add,
			tv_yonghun_phone, tv_keyong_yue, tv_keshiyongyouhui,
			libao_Name_Number1, tv_dingdan_totalPrices, xianshi_zfb,
			tv_dingdan_dianpu_youhui, tv_dingdan_fujia, tv_dingdan_peisong,
			tv_dingdan_totalprice, tv_dingdan_youhui, tv_fapiao_xianshi,
			tv_songdashijian, tv_beizhi_xianshi;
	// Baidu geocoder created in onCreate; addXinaddress uses it to turn a typed address into the
	// coordinates sent with a new address.
	private GeoCoder mSearch = null;
	// ll_dianpu_show is the container that receives the inflated shop block.
	// dingdanlibaoNumberStyle is the gift row, whose visibility is driven by login state and by
	// getfindbyyonghulibao.
	private LinearLayout ll_add_address, youhui_style, mYueStyle, mHuodaoStyle,
			mZaixianStyle, ll_set_add, ll_dianpu_show, dingdanlibaoNumberStyle;
	private View youhui_view, yue_view;
	// caigouList and totleList are cleared whenever the user switches to another saved address.
	private List<String> caigouList = new ArrayList<String>();
	private List totleList = new ArrayList();
	// Goods of the loaded order, taken from the Dingdan02Bean in mHandler. They are cleared before
	// each reload of the order.
	List<Dingdan02Bean.DiandanlistEntity.ShangpiEntity> shangpiEntities;
	// The "user" preferences hold the login phone, the mobile number, and the "dates" key where
	// the generated order number is stored.
	private SharedPreferences sharedPreferences;
	// Title text (from the string resources) chosen by the radio buttons in the add-address
	// dialog.
	private String temp;
	// Login phone from preferences, or the device id from AndroidId when none is stored. initView
	// compares it with MainActivity.androidId to detect a guest.
	private String userid;
	// dialog is shared by the add-address, switch-address and coupon dialogs, so opening one
	// replaces the previous content. pass_dialog holds the password keypad; chongzhi_dialog holds
	// the top-up form.
	private Dialog dialog, pass_dialog, chongzhi_dialog;
	// Coupons returned by initKeyongYouhuiQuan through mHandler3. The same list object is given to
	// YouhuiAdapter.
	private List<YouhuiQuan.YouhuiquanEntity> list_youhuiList = new ArrayList<YouhuiQuan.YouhuiquanEntity>();
	// Switchable addresses from addAddress through mHandler5. ChangeAddressAdapter receives this
	// same list, so a delete through this field also changes the adapter's data.
	private List<ChangeAddress.AddressEntity> list = new ArrayList<ChangeAddress.AddressEntity>();
	// Holds the address chosen in the switch dialog; it is cleared before each new choice.
	private List<ChangeAddress.AddressEntity> beSelectAdd = new ArrayList<ChangeAddress.AddressEntity>();
	// Order bean set by mHandler. onClick, onRestart and the Alipay handler read the account
	// balance and the password-set flag (zhifumima) from it.
	private Dingdan02Bean dingdan02Bean;

	private Button img_xuanhaole, btn_0, btn_01, btn_02, btn_03, btn_04,
			btn_05, btn_06, btn_07, btn_08, btn_09;
	// Stored mobile number. It is used in coupon queries, payment descriptions and the
	// login-password hash, and to prefill new addresses.
	private String moble;
	// Shop id from the launching intent. It goes into the address, gift, payment-credential and
	// WeChat requests and into the generated order number.
	private String dianpuid;
	private BitmapUtils bitmapUtils;
	private HttpUtils httpUtils;
	private ZhuanTaiLianColor ztc;
	private ImageView img1, img2, img3, img4, img5, img6;
	// onClick sets all three flags to false before it dispatches, so the checks in its cases
	// always see false.
	private boolean huodaoStyleFlag = true, zaixianStyleFlag = false,
			yueStyleFlag = false;
	// Adapter for the switch-address dialog. Its row handlers refresh it through this field.
	private ChangeAddressAdapter changeAddressAdapter;
	// Latest totals from initTotalPrice, stored by mHandler2. The balance, online-payment and
	// WeChat branches compare against or charge getTotalPrices().
	private DingdanTotalPrice dingdanTotalPrice;
	private Dialog progressDialog;
	// Alipay private key, partner and seller id fetched per shop by initData_zhifu or initData.
	// setZhifuBao refuses to pay while any of the three is empty.
	private String RSA_PRIVATE;
	private String PARTNER;
	private String SELLER;
	private final int MODE = 1;
	// what value for Alipay results posted from the pay thread to mHandler_zhifu. SDK_CHECK_FLAG
	// is the value for check results.
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	// Payment method: 1 saves the order directly, 2 pays online by Alipay or WeChat, 3 pays from
	// balance after password entry, 4 uses a gift after password entry. It starts at 1.
	private int zhifu_fangshi = 1;
	// Values sent with the saved order. beizhu and fapiao stay "0" when the user leaves the note
	// or invoice empty; songdashijian becomes "0" if the time picker is cancelled.
	public String songdashijian = "立即送达", beizhu = "0", fapiao = "0";
	private List<View> views_list = new ArrayList<View>();// 存放添加的商品view，清除缓存视图用
	// Maps address row position to checked state. changeAddress rebuilds it all-false, and the
	// adapter sets the row matching the current recipient to true.
	private Map<Integer, Boolean> isSelected_add;
	// Text captured from the add-address dialog when its save button is pressed. The geocode and
	// save callbacks read it later.
	private String shouhuoren_name, shouhuoren_add, shouhuoren_mobString,
			shouhuoren_city, weiPay_sign;
	private List<ImageView> imageViews;// 密码图片集合
	private List<Button> buttons;// 密码输入按钮集合
	private String pass = "";// 已输入的支付密码
	private int index = 1;// 下一个要点亮的密码位
	// Top-up amount entered in the recharge dialog. setZhifuBao sends it as the Alipay amount when
	// zhifu_fangshi is 3.
	private double chongzhi_money;
	// Hash of the typed pay password, computed in setPass. peisongmoneyString is the delivery fee
	// text; it is set only when that fee is positive.
	private String pass_ed_yonghu, peisongmoneyString;
	// Order values sent in every save request. initTotalPrice, setShangpin and mHandler fill them
	// in; most are normalised to "0" when the server reports zero or less.
	private String dindan_fudongfei, dindan_peisongfei, dindan_youhui,
			dindan_shuliang, dindan_yingfujine, dindan_dipuids,
			dindan_caigoufei;
	// Number of the order being repeated, taken from the intent.
	private String dingdanhao;
	// Id of the chosen coupon; 0 means none. It is sent as dindan.youhuijuan.
	int hongbaoid = 0;
	// Selects the URL form used by initTotalPrice: 0 is the default, 1 is set after a new address
	// is saved, and any other value is the id of an address picked in the switch dialog.
	int shdzid = 0;
	// Distance-related value returned by the total endpoints, "-1" until a response arrives. It is
	// sent as the shdzid parameter on save.
	private String juli = "-1";
	// WeChat API instance. It sends PayReq objects and reports the installed WeChat API level.
	private IWXAPI api;

	// Sets up the SDKs, reads the intent and preferences, and starts three asynchronous loads
	// before binding views. The loads' callbacks arrive after onCreate returns, by which point
	// initView has bound the views they touch.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("Lifecycle", "我点击了订单确认2");
		// Baidu SDK initialisation has to happen before GeoCoder.newInstance below.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_dingdan02);
		// Registers this app with WeChat so that api.sendReq in getdata can start a payment.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		// Creates the progress dialog only while the activity is alive. The request callbacks show
		// and cancel it.
		if (!isFinishing()) {
			progressDialog = DialogProcess.creatDialog(DingDanQueRen2Activity.this);
		}
		mSearch = GeoCoder.newInstance();
		sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
		// The device-id fallback is what initView later recognises as a guest.
		userid = sharedPreferences.getString("user.tel", AndroidId.initID(this));
		moble = sharedPreferences.getString("mobile", "");
		dialog = new Dialog(this, R.style.dialog);

		Intent intent = getIntent();
		// The launching intent must carry extras with "dingdanhao" and "dianpuid"; without extras,
		// getExtras returns null and the next line throws.
		Bundle bundle = intent.getExtras();
		dingdanhao = bundle.getString("dingdanhao");
		dianpuid=bundle.getString("dianpuid");
		Log.d("DingDan2", "再来一单店铺id===="+dianpuid);
		bitmapUtils = new BitmapUtils(this.getApplicationContext());

		// Called after dianpuid is read because the address query sends it.
		initYouhuXinxi();
		initShangpinShow();
		// Passes "0" while shdzid is still 0, so the first total request carries youhuijuan=0 and
		// no address id.
		initTotalPrice("0");

		// Binds the static views; the callbacks of the three requests above rely on them.
		initView();
	}

	/**
	 * 加载订单商品信息
	 */
	private void initShangpinShow() {
		// Fetches the order by user and order number. HttpUtils.sHttpCache is cleared first so a
		// repeated GET does not return a cached body. A body longer than 20 characters is parsed
		// as Dingdan02Bean and posted to mHandler; a shorter one only cancels the progress dialog.
		httpUtils = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET,
				"http://www.store.example/MshcShop/showdingdan.action?userid="
						+ userid + "&dindan.danhao=" + dingdanhao,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						progressDialog.cancel();
						String info = arg0.result;
						Log.e("Http", "再来一单===" + info);
						if (info.length() > 20) {
							Gson gson = new Gson();
							Dingdan02Bean dingdan02Bean = gson.fromJson(info,
									Dingdan02Bean.class);
							Message msg = Message.obtain();
							msg.obj = dingdan02Bean;
							mHandler.sendMessage(msg);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						progressDialog.cancel();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// onLoading shows the progress dialog while data arrives, unless the
						// activity is finishing.
						if (!isFinishing()) {
							progressDialog.show();
						}
					}

				});
	}

	/**
	 * 请求改订单的总金额
	 * 
	 * @param hongbaoid
	 */
	private void beginTotal(final String hongbaoid) {
		// Re-reads the same total endpoint with shdzid=-1 and writes the shop discount, subtotal,
		// surcharge and delivery fee straight into the shop block. It is only called from
		// mHandler, after that block's views are bound. The argument only goes into the URL.
		httpUtils = new HttpUtils(15000);
		System.out.println("接收到的红包金额---顯示-" + hongbaoid);
		String urlString = "http://www.store.example/MshcShop/dingdanjine.action?userid="
				+ userid
				+ "&youhuijuan="
				+ hongbaoid
				+ "&dindan.danhao="
				+ dingdanhao + "&shdzid=-1";

		System.out.println("再来一单的优惠劵==url" + urlString);
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, urlString, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("Http", "网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String info = arg0.result;
				System.out.println("----再来一单---" + info);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(info);
					// A JSONException from any missing key ends the update part-way. Labels
					// already set keep their new text.
					if (jsonObject != null && jsonObject.length() > 0) {
						System.out.println("----店铺---youhui"
								+ jsonObject.getDouble("youhui"));
						tv_dingdan_dianpu_youhui.setText("-¥"
								+ jsonObject.getDouble("youhui"));// 店铺优惠
						tv_dingdan_totalprice.setText("小计："
								+ jsonObject.getDouble("totalPrice"));// 店铺小计
						// Only the exact string "0.0" blanks the surcharge label; any other value,
						// including "0", is shown as a fee.
						if("0.0".equals(jsonObject.getString("fujiamoney"))){
							tv_dingdan_fujia.setText("");
						}else {
							tv_dingdan_fujia.setText("附加费："+ jsonObject.getDouble("fujiamoney"));
						}
						// A positive fee also sets peisongmoneyString, which the save requests
						// send. Otherwise the label is hidden and the string keeps its previous
						// value.
						if (jsonObject.getDouble("peisongmoney") > 0) {
							tv_dingdan_peisong.setText("配送费："
									+ jsonObject.getDouble("peisongmoney"));// 配送费
							peisongmoneyString = jsonObject
									.getDouble("peisongmoney") + "";// 配送费
						} else {
							tv_dingdan_peisong.setVisibility(View.GONE);
						}
						// juli is overwritten by every total response; the save requests send its
						// latest value.
						juli = jsonObject.getString("juli");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 获取支付宝需要的数据
	 */
	private void initData_zhifu() {
		// Loads the shop's Alipay credentials into RSA_PRIVATE, PARTNER and SELLER. It reuses the
		// httpUtils field as last assigned and is triggered when the user picks online payment. A
		// parse failure leaves the credentials empty, so setZhifuBao later shows its warning.
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET,
				"http://www.store.example/MshcShop/zhifu.action?dianpuid="
						+ dianpuid, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("Http", "网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						JSONObject object;
						try {
							object = new JSONObject(info);
							RSA_PRIVATE = object.getString("private_key");
							PARTNER = object.getString("partner");
							SELLER = object.getString("seller_id");
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}

	/**
	 * 加载对应的商品订单
	 * 
	 * @param ll_shangpin
	 * @param shangpiEntities
	 */
	protected void setShangpin(LinearLayout ll_shangpin,
			List<ShangpiEntity> shangpiEntities) {
		// Inflates one row per goods entry into ll_shangpin and adds up the quantities. For
		// example, entries with quantities 2 and 3 give dindan_shuliang "5"; an empty list gives
		// "0".
		int count = 0;
		for (int i = 0; i < shangpiEntities.size(); i++) {

			View view_item = LayoutInflater.from(this).inflate(
					R.layout.item_dingdan_shangpinshow, null);

			ImageView imageView = (ImageView) view_item
					.findViewById(R.id.img_diangdan_shangpin_logo);

			TextView tv_shangpin_name = (TextView) view_item
					.findViewById(R.id.tv_diangdan_shangpin_name);
			TextView tv_shangpin_shujiang = (TextView) view_item
					.findViewById(R.id.tv_diangdan_shangpin_shuliang);
			TextView tv_shangpin_jiage = (TextView) view_item
					.findViewById(R.id.tv_dingdan_shangpin_jiage);

			ShangpiEntity entity = shangpiEntities.get(i);

			// Rows whose image fails to load show the default avatar drawable.
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.yonghutouxiang);
			bitmapUtils.display(imageView, entity.getShopimg());
			tv_shangpin_name.setText(entity.getShopname());
			tv_shangpin_jiage.setText("¥" + entity.getJiage());
			tv_shangpin_shujiang.setText("X" + entity.getShuliang());
			count = count + entity.getShuliang();
			ll_shangpin.addView(view_item);
		}
		System.out.println("----购买的总数量---" + count);

		dindan_shuliang = count + "";
	}

	/**
	 * 初始化订单总金额
	 * 
	 * @param hongbaoid2
	 */
	private void initTotalPrice(final String hongbaoid2) {
		// Asks the server for the order totals and stores them in the dindan_* fields and a
		// DingdanTotalPrice for mHandler2. Callers pass "0" or, from keshiyongyouhui, the coupon's
		// whole amount.
		httpUtils = new HttpUtils(15000);
		System.out.println("接收到的红包金额----" + hongbaoid2);
		String urlString;
		// shdzid 1 (a new address was just saved) sends no coupon or address id. Shdzid 0 sends
		// only the coupon. Any other value adds the address id; for example, address id 57 with
		// argument "5" gives youhuijuan=5 and shdzid=57.
		if (shdzid == 1) {
			urlString = "http://www.store.example/MshcShop/dingdanjine.action?userid="
					+ userid + "&dindan.danhao=" + dingdanhao;
		} else if (shdzid == 0) {
			urlString = "http://www.store.example/MshcShop/dingdanjine.action?userid="
					+ userid
					+ "&youhuijuan="
					+ hongbaoid2
					+ "&dindan.danhao=" + dingdanhao;
		} else {
			urlString = "http://www.store.example/MshcShop/dingdanjine.action?userid="
					+ userid
					+ "&youhuijuan="
					+ hongbaoid2
					+ "&dindan.danhao="
					+ dingdanhao
					+ "&shdzid=" + shdzid;
		}
		System.out.println("切换url=" + urlString);

		HttpUtils.sHttpCache.clear();

		httpUtils.send(HttpMethod.GET, urlString,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

						Log.e("Http", "网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						System.out.println("----再来一单---" + info);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(info);
							// A missing key raises a JSONException, which ends this callback
							// before mHandler2 is notified. The views then keep the previous
							// totals.
							if (jsonObject != null && jsonObject.length() > 0) {

								DingdanTotalPrice dingdanTotalPrice = new DingdanTotalPrice();
								dingdanTotalPrice.setTotalPrices(jsonObject
										.getDouble("totalPrices"));
								dingdanTotalPrice.setYouhuis(jsonObject
										.getDouble("youhuis"));
								// Each amount is kept as its double text when positive and as "0"
								// otherwise. For example, 3.5 becomes "3.5" and 0 or -1 becomes
								// "0".
								if (jsonObject.getDouble("youhui") > 0) {
									dindan_youhui = jsonObject
											.getDouble("youhui") + "";
								} else {
									dindan_youhui = "0";
								}
								System.out.println("----店铺---youhui"
										+ jsonObject.getDouble("youhui"));
								dingdanTotalPrice.setYouhui(jsonObject
										.getDouble("youhui") + "");// 店铺优惠
								dingdanTotalPrice.setTotalPrice(jsonObject
										.getDouble("totalPrice") + "");// 店铺小计
								dingdanTotalPrice.setPeisongmoney(jsonObject
										.getDouble("peisongmoney") + "");// 配送费
								dingdanTotalPrice.setFujiamoney(jsonObject
										.getDouble("fujiamoney") + "");// 附加费
								// The surcharge goes into dindan_fudongfei, which is sent as
								// dindan.fudongfei.
								if (jsonObject.getDouble("fujiamoney") > 0) {
									dindan_fudongfei = jsonObject
											.getDouble("fujiamoney") + "";

								} else {
									dindan_fudongfei = "0";
								}
								// A zero delivery fee also hides the delivery label in the shop
								// block.
								if (jsonObject.getDouble("peisongmoney") > 0) {
									dindan_peisongfei = jsonObject
											.getDouble("peisongmoney") + "";

								} else {
									dindan_peisongfei = "0";
									tv_dingdan_peisong.setVisibility(View.GONE);
								}
								// The server key is "caiguomoney"; its value is sent as
								// dindan.caigouchengben.
								if (jsonObject.getDouble("caiguomoney") > 0) {
									dindan_caigoufei = jsonObject
											.getDouble("caiguomoney") + "";

								} else {
									dindan_caigoufei = "0";
								}
								juli = jsonObject.getString("juli");
								dingdanTotalPrice.setCaigoumoney(jsonObject
										.getDouble("caiguomoney"));// 采购费
								// The bean is handed to mHandler2, which sets the grand total and
								// starts the coupon and gift queries.
								Message msg = Message.obtain();
								msg.obj = dingdanTotalPrice;
								mHandler2.sendMessage(msg);
								System.out.println("红包优惠--"
										+ jsonObject.getDouble("youhuis"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * 查询默认收货地址，并判断是否可切换地址
	 */
	private void initYouhuXinxi() {
		// Loads the default address for this user and shop and posts it to mHandler4. The
		// response's qiehuan decides whether the switch-address label is shown.
		httpUtils = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET,
				"http://www.store.example/MshcShop/findbyAddress.action?address.tel="
						+ userid + "&dianpuid=" + dianpuid,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("Http", "网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						Log.d("TAG", "--==---" + info);
						// An empty body is ignored, leaving the recipient views blank.
						if (info != null && info.length() > 0) {
							Gson gson = new Gson();
							YonghuXinxi yonghuXinxi = gson.fromJson(info,
									YonghuXinxi.class);
							Message message = Message.obtain();
							message.obj = yonghuXinxi;
							mHandler4.sendMessage(message);
							// Qiehuan 1 hides the switch label. Qiehuan 2 shows it and preloads
							// the switchable list that changeAddress needs. Other values leave the
							// label as it is.
							int qiehuan = yonghuXinxi.getQiehuan();
							switch (qiehuan) {
							case 1:
								tv_set_add.setVisibility(View.GONE);
								break;
							case 2:
								tv_set_add.setVisibility(View.VISIBLE);
								addAddress();
								break;
							}
						}
					}
				});
	}

	// Receives the order bean on the main thread. It inflates the shop block once, binds the
	// shop-level views into the fields, wires the delivery-time, note and invoice rows, and fills
	// the goods rows. It then calls beginTotal, which needs those views.
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			dingdan02Bean = (Dingdan02Bean) msg.obj;
			tv_keyong_yue.setText("余额：" + dingdan02Bean.getZhuanghuyue());

			// 一个订单只展示一个店铺
			for (int i = 0; i < 1; i++) {
				View view_dianpu = LayoutInflater.from(
						getApplicationContext()).inflate(
						R.layout.dingdan_shangpin, null);
				view_dianpu.findViewById(R.id.xian_xiaoshi).setVisibility(
						View.GONE);
				// The block is remembered in views_list so that a later reload can hide it before
				// a new block is added.
				views_list.add(view_dianpu);
				LinearLayout ll_dingdan_dianpu_fapiao = (LinearLayout) view_dianpu
						.findViewById(R.id.xuyao_fapiao);

				tv_fapiao_xianshi = (TextView) view_dianpu
						.findViewById(R.id.tv_fapiaotaitou);

				LinearLayout songdashijian = (LinearLayout) view_dianpu
						.findViewById(R.id.songda_time);
				tv_songdashijian = (TextView) view_dianpu
						.findViewById(R.id.tv_songdashijian);
				LinearLayout dingdanbeizhu = (LinearLayout) view_dianpu
						.findViewById(R.id.dingdan_beizhu);
				tv_beizhi_xianshi = (TextView) view_dianpu
						.findViewById(R.id.tv_beizhu);

				songdashijian.setOnClickListener(DingDanQueRen2Activity.this);
				dingdanbeizhu.setOnClickListener(DingDanQueRen2Activity.this);

				View xian = view_dianpu.findViewById(R.id.fapiao_xian);
				tv_dingdan_dianpu_youhui = (TextView) view_dianpu
						.findViewById(R.id.tv_dingdan_dianpu_youhui);
				TextView tv_dingdan_dianpu_name = (TextView) view_dianpu
						.findViewById(R.id.tv_dingdan_dianpu_name);
				tv_dingdan_fujia = (TextView) view_dianpu
						.findViewById(R.id.tv_dingdan_fujia);
				tv_dingdan_peisong = (TextView) view_dianpu
						.findViewById(R.id.tv_dingdan_peisong);
				tv_dingdan_totalprice = (TextView) view_dianpu
						.findViewById(R.id.tv_dingdan_xiaoji);
				// The invoice flag is parsed as an int and throws on non-numeric text. Value 0
				// hides the invoice row and its divider; value 1 makes the row open dingdanfapiao.
				// Other values leave the row visible but inactive.
				int fapiao = Integer.parseInt(dingdan02Bean.getDiandanlist().getFapiao());
				
				// The shop id from the order is sent as "dipuids" on save.
				dindan_dipuids = dingdan02Bean.getDiandanlist().getDianpuid() + "";
				System.out.println("店铺id====="+dindan_dipuids);
				switch (fapiao) {
				case 0: // 不需要发票
					ll_dingdan_dianpu_fapiao.setVisibility(View.GONE);
					xian.setVisibility(View.GONE);
					break;
				case 1:// 需要发票
					ll_dingdan_dianpu_fapiao.setOnClickListener(DingDanQueRen2Activity.this);
					break;
				}
				// Must be set before setShangpin, since onRestart and the password and payment
				// handlers later clear this same list.
				shangpiEntities = dingdan02Bean.getDiandanlist().getShangpi();
				System.out.println("-----再来一单的商品--"
						+ shangpiEntities.size());
				
				tv_dingdan_dianpu_name.setText(dingdan02Bean.getDiandanlist().getDianpuname());
				LinearLayout ll_shangpin = (LinearLayout) view_dianpu
						.findViewById(R.id.ll_shangpin_show);
				setShangpin(ll_shangpin, shangpiEntities);
				ll_dianpu_show.addView(view_dianpu);
				// Called only after the shop block's labels are assigned, because beginTotal
				// writes into them.
				beginTotal("0");
			}

		}

	};

	// Stores the totals, takes the shop subtotal as the payable amount, and shows the grand total.
	// A non-zero grand total triggers the coupon and gift queries for that amount. A positive
	// discount total shows the discount line; otherwise it is hidden.
	private Handler mHandler2 = new Handler() {
		public void handleMessage(Message msg) {
			dingdanTotalPrice = (DingdanTotalPrice) msg.obj;


			// The payable amount sent on save is the shop subtotal string, "totalPrice", not the
			// grand total "totalPrices".
			dindan_yingfujine = dingdanTotalPrice.getTotalPrice();
			System.out.println("----dingdanTotalPrice.getTotalPrice()"+dingdanTotalPrice.getTotalPrice());
			System.out.println("---------dingdanTotalPrice.getYouhui()==="+dingdanTotalPrice.getYouhui());
			System.out.println("---dindan_yingfujine-----"+dindan_yingfujine);
			// A grand total of exactly 0 skips the coupon and gift queries, so their labels keep
			// their layout defaults.
			if(dingdanTotalPrice.getTotalPrices()!=0){
			tv_dingdan_totalPrices.setText("¥"
					+ dingdanTotalPrice.getTotalPrices());// 订单总金额
			initKeyongYouhuiQuan(dingdanTotalPrice.getTotalPrices());
			getfindbyyonghulibao(dianpuid,userid,dingdanTotalPrice.getTotalPrices());
			}
			if (dingdanTotalPrice.getYouhuis() > 0) {
				tv_dingdan_youhui.setVisibility(View.VISIBLE);
				tv_dingdan_youhui.setText("已优惠:¥"
						+ dingdanTotalPrice.getYouhuis());
				System.out.println("以优惠---md2-" + dingdanTotalPrice.getYouhuis());
			} else {
				tv_dingdan_youhui.setVisibility(View.GONE);
			}
		};
	};

	/**
	 * 查询可用的优惠券
	 * 
	 * @param jine
	 */

	private void initKeyongYouhuiQuan(final double jine) {
		// Queries coupons usable for the amount jine. It sends the stored mobile number as userid
		// and a fixed shop id of 1.
		httpUtils = new HttpUtils(15000);
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET,
				"http://www.store.example/MshcShop/useYouhui.action?userid="+moble+"&dianpuid=1&jine="+jine, 
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						Log.d("TAG", "使用优惠--" + info);
						// Bodies longer than 15 characters are treated as a coupon list for
						// mHandler3. Shorter ones are read as a status object whose "massages"
						// code is 1 (no coupons) or 2 (bad parameters).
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
								int code = jsonObject.getInt("massages");
								switch (code) {
								case 1:
									Log.d("TAG", "----无红包可用");
									// onClick compares the coupon label with this exact text to
									// decide whether to open the coupon dialog.
									tv_keshiyongyouhui.setText("无可使用的红包");
									break;

								case 2:
									Log.d("TAG", "----传值有误");

									break;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("Http", "网络异常");
					}
				});
	}
	/**
	 * 判断是否可以使用礼包
	 * 
	 * @param dianpuid
	 * @param userid
	 * @param totalPrices
	 */

	private void getfindbyyonghulibao(String dianpuid, String userid,
			Double totalPrices) {
		// Asks whether the user has gifts usable for this shop and amount.
		httpUtils = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		String url = "http://www.store.example/MshcShop/findbyyonghulibao.action?dianpuid="
				+ dianpuid
				+ "&usertel="
				+ userid
				+ "&money="
				+ totalPrices;
		Log.d("DingDan2", "getfindbyyonghulibao()===" + url);
		
		httpUtils.send(HttpMethod.GET, url , new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String info = arg0.result;
				try {
					JSONObject jsonObject = new JSONObject(info);
					String msg = jsonObject.getString("massages");
					// "massages" "0" hides the gift row; any other value is shown after the label
					// as the available count.
					if (msg.equals("0")) {
						dingdanlibaoNumberStyle.setVisibility(View.GONE);
					} else {
						dingdanlibaoNumberStyle.setVisibility(View.VISIBLE);
						libao_Name_Number1.setText("可用:"+ msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("Http", "网络异常");
			}
		});
	}

	/**
	 * 初始化控件
	 */
	@SuppressLint("HandlerLeak")
	private void initView() {
		// Binds the page views, sets the title, and shows or hides the balance, coupon and gift
		// rows according to login state.
		ztc = new ZhuanTaiLianColor(this);
		ztc.zhuangtai();
		xianshi_zfb = (TextView) findViewById(R.id.xianshi_zfb02Two);
		tv_set_add = (TextView) findViewById(R.id.tv_set_addTwo);
		tv_yonghu_name = (TextView) findViewById(R.id.tv_yonghu_nameTwo);
		tv_yonghu_add = (TextView) findViewById(R.id.tv_yonghu_addressTwo);
		tv_yonghun_phone = (TextView) findViewById(R.id.tv_yonghu_phoneTwo);
		youhui_view = findViewById(R.id.view_youhuisTwo);
		yue_view = findViewById(R.id.view_yuesTwo);
		tv_title = (TextView) findViewById(R.id.titlebar_tv);
		tv_title.setText("订单确认");
		tv_title.setTextSize(20);
		leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
		leftImg.setImageResource(R.drawable.left_img_icon);
		leftImg.setOnClickListener(this);
		ll_add_address = (LinearLayout) findViewById(R.id.ll_add_addressTwo);
		ll_set_add = (LinearLayout) findViewById(R.id.ll_set_addTwo);
		ll_set_add.setOnClickListener(this);
		ll_dianpu_show = (LinearLayout) findViewById(R.id.ll_dianpu_showTwo);
		tv_dingdan_youhui = (TextView) findViewById(R.id.tv_dingdan_yiyouhuiTwo);
		tv_dingdan_totalPrices = (TextView) findViewById(R.id.tv_totalPricesTwo);
		img_xuanhaole = (Button) findViewById(R.id.querenBtnsNumber2);
		tv_keyong_yue = (TextView) findViewById(R.id.keyong_yueTwo);
		tv_keshiyongyouhui = (TextView) findViewById(R.id.tv_keyong_youhuiquanTwo);
		xianshi_zfb.setOnClickListener(this);
		libao_Name_Number1 = (TextView) findViewById(R.id.libao_Name_Number1Two);
		imgDingDan01 = (ImageView) findViewById(R.id.imgDingDan01Two);
		imgDingDan02 = (ImageView) findViewById(R.id.imgDingDan02Two);
		imgDingDan03 = (ImageView) findViewById(R.id.imgDingDan3Two);
		imgDingDan04 = (ImageView) findViewById(R.id.imgDingDan4Two);
		imgDingDan05 = (ImageView) findViewById(R.id.imgDingDan5Two);
		imgDingDan06 = (ImageView) findViewById(R.id.imgDingDan6Two);
		imgDingDan07 = (ImageView) findViewById(R.id.imgDingDan7Two);
		imgDingDan08 = (ImageView) findViewById(R.id.imgDingDan8Two);
		imgDingDan09 = (ImageView) findViewById(R.id.dingdan_null_img_libao2Two);
		youhui_style = (LinearLayout) findViewById(R.id.youhuis_styleTwo);
		youhui_style.setOnClickListener(this);
		mHuodaoStyle = (LinearLayout) findViewById(R.id.huodaoStyleTwo);
		mZaixianStyle = (LinearLayout) findViewById(R.id.zaixianStyleTwo);
		mYueStyle = (LinearLayout) findViewById(R.id.yueStyleTwo);
		dingdanlibaoNumberStyle = (LinearLayout) findViewById(R.id.dingdanlibaoNumber1Two);
		// 未登录用户不显示余额、优惠券和礼包
		if (userid.equals(MainActivity.androidId)) {
			mYueStyle.setVisibility(View.GONE);
			youhui_style.setVisibility(View.GONE);
			youhui_view.setVisibility(View.GONE);
			yue_view.setVisibility(View.GONE);
			dingdanlibaoNumberStyle.setVisibility(View.GONE);
		} else {
			mYueStyle.setVisibility(View.VISIBLE);
			youhui_style.setVisibility(View.VISIBLE);
			youhui_view.setVisibility(View.VISIBLE);
			yue_view.setVisibility(View.VISIBLE);
			dingdanlibaoNumberStyle.setVisibility(View.VISIBLE);
		}
		// The listeners are attached even to hidden rows; a hidden row simply cannot be tapped.
		dingdanlibaoNumberStyle.setOnClickListener(this);
		mHuodaoStyle.setOnClickListener(this);
		mZaixianStyle.setOnClickListener(this);
		mYueStyle.setOnClickListener(this);
		// Tapping the add marker opens the same add-address dialog as the add-address row.
		imgDingDan01.setOnClickListener(imgDingDanOnclik);
		img_xuanhaole.setOnClickListener(this);
		ll_add_address.setOnClickListener(this);
	}

	// Stores the coupon list for the coupon dialog and shows the server's count in the coupon
	// label.
	private Handler mHandler3 = new Handler() {
		public void handleMessage(Message msg) {
			YouhuiQuan youhuiQuan = (YouhuiQuan) msg.obj;
			list_youhuiList = youhuiQuan.getYouhuiquan();
			int shuliang = youhuiQuan.getTotalcount();
			tv_keshiyongyouhui.setText("有" + shuliang + "张优惠券可用");
			Log.d("TAG", "优惠券长度--" + list_youhuiList.size());
		};
	};

	/**
	 * 地址信息-包括备注姓名和地址
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler4 = new Handler() {
		// Fills the recipient name, address and phone from the default-address response. With
		// several entries the last one wins.
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			YonghuXinxi yonghuXinxi = (YonghuXinxi) msg.obj;
			List<YonghuXinxi.AddressEntity> addressEntities = yonghuXinxi.getAddress();
			for (int i = 0; i < addressEntities.size(); i++) {
				YonghuXinxi.AddressEntity addressEntity = addressEntities.get(i);
				// The name has its parentheses and the two title strings removed, because
				// addXinaddress saves names as name plus a bracketed title; for example, "A(先生)"
				// is shown as "A".
				String namYonghus = addressEntity.getName()
						.replace("(", "").replace(")", "")
						.replace("先生", "").replace("女士", "");
				Log.e("DingDan2", ">>>>>>>>>>>>==========" + namYonghus);
				tv_yonghu_name.setText(namYonghus);
				tv_yonghu_add.setText(addressEntity.getAddress());
				tv_yonghun_phone.setText(addressEntity.getHaoma());
			}
		};
	};

	// Name plus bracketed title built in addXinaddress and saved as address.name. It is null until
	// a title radio is chosen.
	private String shouHuorenXiangxi = null;

	/**
	 * 可切换的收货地址列表
	 */
	private Handler mHandler5 = new Handler() {
		// Replaces the switchable-address list. changeAddress shows nothing while it is empty.
		public void handleMessage(Message msg) {
			ChangeAddress changeAddress = (ChangeAddress) msg.obj;
			list = changeAddress.getAddress();
			Log.d("TAG", "更换地址长度--" + list.size());
		}
	};

	// Gate against double submission: the confirm button clears it through setProcessFlag, and
	// TimeThread sets it back after 500 ms.
	private boolean processFlag = true;

	// Listener for the add marker; it opens the add-address dialog.
	private OnClickListener imgDingDanOnclik = new OnClickListener() {
		@Override
		public void onClick(View v) {
			addXinaddress();
		}
	};

	// Runs when the user returns from the WeChat payment screen and reads the static result
	// WXPayEntryActivity.code. A top-up ("充值" in weiPay_sign) takes the first branch. A WeChat
	// order payment, detected from the channel label text, takes the second.
	@Override
	@SuppressWarnings("deprecation")
	protected void onRestart() {

		// After a top-up the recharge dialog is closed. The order is reloaded in every result case
		// so that the balance in dingdan02Bean is fresh.
		if ("充值".equals(weiPay_sign)) {
			chongzhi_dialog.dismiss();
			int code = WXPayEntryActivity.code;
			switch (code) {
			case 0:
				// 清除添加的商品
				for (int i = 0; i < views_list.size(); i++) {
					views_list.get(i).setVisibility(View.GONE);
					System.out.println("要清除的i===" + i);
				}
				// Clearing views_list after hiding its blocks keeps the hidden blocks from being
				// touched again; initShangpinShow then adds a fresh block through mHandler.
				views_list.clear();
				shangpiEntities.clear();

				initShangpinShow();
				chongzhi_dialog.dismiss();

				// 根据是否设置支付密码处理
				int set_zhifu_password = dingdan02Bean.getZhifumima();
				// After a successful top-up the next step depends on the old bean's zhifumima,
				// since the reload is still in flight. Value 1 starts the login check that leads
				// to password setup; value 2 marks balance payment as selected.
				switch (set_zhifu_password) {
				case 1:
					initsetPassword();
					break;
				case 2:
					imgDingDan08.setVisibility(View.VISIBLE);
					imgDingDan04.setVisibility(View.GONE);
					imgDingDan06.setVisibility(View.GONE);

					break;

				}
				break;
			// A failed or cancelled top-up (-1 or -2) only reloads the order.
			case -1:
				// 清除添加的商品
				for (int i = 0; i < views_list.size(); i++) {
					views_list.get(i).setVisibility(View.GONE);
					System.out.println("要清除的i===" + i);
				}
				views_list.clear();
				shangpiEntities.clear();
				
				initShangpinShow();
				break;
			case -2:
				// 清除添加的商品
				for (int i = 0; i < views_list.size(); i++) {
					views_list.get(i).setVisibility(View.GONE);
					System.out.println("要清除的i===" + i);
				}
				views_list.clear();
				shangpiEntities.clear();

				initShangpinShow();
				break;
			}
		} else if ("微信支付".equals(xianshi_zfb.getText().toString())) {
			int code = WXPayEntryActivity.code;
			switch (code) {
			case 0:// 成功
				// 支付成功再通知服务端更新
				String datas = sharedPreferences.getString("dates", "");
				Log.d("DingDan2", "=====再来一单微信========>>>>>>>>...." + datas);
				RequestParams params = new RequestParams();
				params.add("userid", userid);
				params.add("dindan.shouhuoren", tv_yonghu_name.getText()
						.toString().intern());
				params.add("dindan.tel", tv_yonghun_phone.getText().toString()
						.intern());
				params.add("dindan.shouhuodizhi", tv_yonghu_add.getText()
						.toString().intern());
				// The stored order number is sent in the zhifufangshi field, as the Alipay success
				// path also does.
				params.add("dindan.zhifufangshi", datas + "");
				params.add("dipuids", dindan_dipuids);
				params.add("dindan.youhui", dindan_youhui);
				params.add("dindan.yingfujine", dindan_yingfujine);
				params.add("dindan.yuyuesongdadate", songdashijian);
				params.add("dindan.fudongfei", dindan_fudongfei);
				params.add("dindan.dindanbeizhu", beizhu);
				params.add("dindan.fapiaotaitou", fapiao);
				params.add("dindan.shuliang", dindan_shuliang);
				params.add("dindan.youhuijuan", hongbaoid + "");
				params.add("dindan.peisongfei", peisongmoneyString);
				params.add("dindan.caigouchengben", dindan_caigoufei);
				params.add("dindan.danhao", dingdanhao);
				if ("-1".equals(juli)) {
					params.add("shdzid", "-1");
				}
				params.add("shdzid", juli);
				Log.w("TAG", "songdashijian=" + songdashijian);
				Log.w("TAG", "fapiao=" + fapiao);
				Log.w("TAG", "beizhu=" + beizhu);
				Log.w("TAG", "付款方式=" + zhifu_fangshi);
				Log.w("TAG", "shdzid=" + juli);
				// setPost then records the order, and its status-1 branch goes on to setDingdanNum
				// and the detail screen.
				setPost("http://www.store.example/MshcShop/saveagain.action",
						params);
				Log.w("再来一单--微信返回支付成功",
						"" + shangpiEntities.size());
				break;
			// On failure the goods are reloaded so that the page can be submitted again; on cancel
			// (-2) nothing changes.
			case -1:// 失败
				for (int i = 0; i < views_list.size(); i++) {
					views_list.get(i).setVisibility(View.GONE);
					System.out.println("要清除的i===" + i);
				}
				views_list.clear();
				shangpiEntities.clear();

				Log.d("DingDan2", "再来一单--微信返回失败");
				initShangpinShow();
				break;
			case -2:
				Log.d("DingDan2", "再来一单--微信返回取消");
				break;

			}
		}

		// The base onRestart is called last, after the payment result has been handled.
		super.onRestart();
	}

	// Handles every page-level click by view id: choosing payment methods, addresses, coupons,
	// delivery time, note and invoice, and submitting the order.
	@Override
	@SuppressLint("ShowToast")
	public void onClick(View v) {
		huodaoStyleFlag = false;
		zaixianStyleFlag = false;
		yueStyleFlag = false;
		switch (v.getId()) {

		// Opens the switch-address dialog; it shows nothing while the switchable list is empty.
		case R.id.ll_set_addTwo:
			changeAddress();
			break;
		case R.id.ll_add_addressTwo:
			addXinaddress();
			break;
		// The coupon dialog opens only when the label does not hold the no-coupon text set by
		// initKeyongYouhuiQuan.
		case R.id.youhuis_styleTwo:
			if (tv_keshiyongyouhui.getText().toString().intern()
					.equals("无可使用的红包")) {

			} else {
				keshiyongyouhui();
			}
			break;
		// Method 1: shows marker 04 and hides the online-channel label, so submission saves the
		// order directly.
		case R.id.huodaoStyleTwo:
			if (!huodaoStyleFlag) {
				imgDingDan04.setVisibility(View.VISIBLE);
				imgDingDan06.setVisibility(View.GONE);
				imgDingDan08.setVisibility(View.GONE);
				zhifu_fangshi = 1;
				Log.d("选择的支付方式--", "===" + zhifu_fangshi);
				xianshi_zfb.setVisibility(View.GONE);
			}
			break;
		// Method 2: shows marker 06 and the channel label, and prefetches the Alipay credentials
		// that setZhifuBao will need.
		case R.id.zaixianStyleTwo:
			if (!zaixianStyleFlag) {
				imgDingDan06.setVisibility(View.VISIBLE);
				imgDingDan04.setVisibility(View.GONE);
				imgDingDan08.setVisibility(View.GONE);
				zhifu_fangshi = 2;
				Log.d("选择的支付方式--", "===" + zhifu_fangshi);
				xianshi_zfb.setVisibility(View.VISIBLE);
				initData_zhifu();
			}

			break;

		// Opens the channel chooser. When userid is longer than 14 characters only the Alipay row
		// is shown. Choosing Alipay sets the label and weiPay_sign; the submit branch later reads
		// the label.
		case R.id.xianshi_zfb02Two:

			if (userid.length() > 14) {
				final Dialog dialog = setDialog3();
				dialog.show();
				LinearLayout llLayout_pay = (LinearLayout) dialog
						.findViewById(R.id.zhifu_01);
				LinearLayout llLayout_weiPay = (LinearLayout) dialog
						.findViewById(R.id.zhifu_02);
				llLayout_weiPay.setVisibility(View.GONE);
				llLayout_pay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						xianshi_zfb.setText("支付宝");
						weiPay_sign = "支付宝";
					}
				});
			} else {
				final Dialog dialog = setDialog3();
				dialog.show();
				LinearLayout llLayout_pay = (LinearLayout) dialog
						.findViewById(R.id.zhifu_01);
				LinearLayout llLayout_weiPay = (LinearLayout) dialog
						.findViewById(R.id.zhifu_02);
				llLayout_weiPay.setVisibility(View.VISIBLE);
				llLayout_pay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						xianshi_zfb.setText("支付宝");
						weiPay_sign = "支付宝";
					}
				});

				// WeChat is accepted only when the installed WeChat reports an API level at or
				// above the threshold. It sets only the label, leaving weiPay_sign unchanged.
				llLayout_weiPay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
						if (isPaySupported) {
							dialog.dismiss();
							xianshi_zfb.setText("微信支付");
						} else {
							Toast.makeText(DingDanQueRen2Activity.this,
									"该设备不支持微信支付,请您选择其他的支付方式", 300).show();
						}

					}
				});
			}
			break;
		// Method 3: if the balance covers the grand total, the user either goes through password
		// setup or gets the balance marker. Otherwise a top-up dialog is opened.
		case R.id.yueStyleTwo:
			xianshi_zfb.setVisibility(View.GONE);
			// The test is balance greater than or equal to the total, written as two comparisons.
			if (dingdan02Bean.getZhuanghuyue() > dingdanTotalPrice
					.getTotalPrices()
					|| dingdan02Bean.getZhuanghuyue() == dingdanTotalPrice
							.getTotalPrices().doubleValue()) {
				if (!zaixianStyleFlag) {
					
					// zhifumima 1 means no pay password has been set yet, so the login-password
					// check runs first. Value 2 marks balance payment as ready.
					switch (dingdan02Bean.getZhifumima()) {
					case 1: // 未设置支付密码
						initsetPassword();

						break;
					case 2:

						// 金额够显示余额支付
						imgDingDan08.setVisibility(View.VISIBLE);
						imgDingDan04.setVisibility(View.GONE);
						imgDingDan06.setVisibility(View.GONE);
						xianshi_zfb.setVisibility(View.GONE);

						break;
					}
					// Method 3 is recorded in both password cases, so submission goes to the
					// password keypad.
					zhifu_fangshi = 3;
					Log.d("选择的支付方式--", "===" + zhifu_fangshi);
				}
			} else {
				// Prefetches the Alipay credentials in case the top-up is paid through Alipay.
				initData();
				chongzhi_dialog = setDialog1();
				chongzhi_dialog.show();
				final EditText chognzhi_ed = (EditText) chongzhi_dialog
						.findViewById(R.id.chongzhimoney_ed);
				LinearLayout ll_zfb = (LinearLayout) chongzhi_dialog
						.findViewById(R.id.zhifu_01);
				final LinearLayout ll_weixin = (LinearLayout) chongzhi_dialog
						.findViewById(R.id.zhifu_02);
				// The minimum top-up is the shortfall rounded to two decimals. For example, a
				// total of 58.5 with a balance of 20.25 gives 38.25, which prefills the field.
				final double chongzhi_min = round(dingdanTotalPrice
						.getTotalPrices() - dingdan02Bean.getZhuanghuyue(), 2);
				chognzhi_ed.setText(chongzhi_min + "");

				// WeChat top-up: the amount must be non-empty and at least the minimum.
				// weiPay_sign becomes "充值" so that getdata labels it a top-up and onRestart takes
				// its top-up branch.
				ll_weixin.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String chongString = chognzhi_ed.getText().toString()
								.intern();

						if (!TextUtils.isEmpty(chongString)) {
							chongzhi_money = Double.parseDouble(chongString);
							if (chongzhi_money > chongzhi_min
									|| chongzhi_money == chongzhi_min) {
								System.out.println("++++++++++++++充值money======"
										+ chongzhi_money);
								LinearLayout llLayout = (LinearLayout) chongzhi_dialog
										.findViewById(R.id.zhifu_02);
								boolean isPaySupported = api
										.getWXAppSupportAPI() >= 0x22000001;
								if (isPaySupported) {
									llLayout.setEnabled(false);
									weiPay_sign = "充值";
									getdata(chongzhi_money, weiPay_sign);
									llLayout.setEnabled(true);
								} else {
									Toast.makeText(
											DingDanQueRen2Activity.this,
											"该设备不支持微信支付,请您选择其他的支付方式", 300)
											.show();
								}
							} else {
								Toast.makeText(DingDanQueRen2Activity.this,
										"充值余额不足", 100).show();
							}
						} else {
							Toast.makeText(DingDanQueRen2Activity.this, "您还没有输入金额",
									100).show();
						}
					}
				});
				// Alipay top-up: the amount is parsed and checked against the minimum. Method 3
				// makes setZhifuBao charge chongzhi_money under the top-up subject.
				ll_zfb.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						chongzhi_money = Double.parseDouble(chognzhi_ed
								.getText().toString().intern());
						if (chongzhi_money > chongzhi_min
								|| chongzhi_money == chongzhi_min) {
							zhifu_fangshi = 3;
							System.out.println("++++++++++++++充值money======"
									+ chongzhi_money);
							setZhifuBao();
						} else {
							Toast.makeText(DingDanQueRen2Activity.this,
									"充值余额不足", 100).show();
						}
					}
				});
			}
			break;

		// 礼包支付
		case R.id.dingdanlibaoNumber1Two:
			imgDingDan04.setVisibility(View.GONE);
			imgDingDan06.setVisibility(View.GONE);
			imgDingDan08.setVisibility(View.GONE);
			imgDingDan09.setVisibility(View.VISIBLE);
			xianshi_zfb.setVisibility(View.GONE);
			zhifu_fangshi = 4;
			
			Log.d("DingDan2", "==============礼包显示==" + zhifu_fangshi);
			break;
		case R.id.querenBtnsNumber2:
			// 生成订单号并按支付方式提交订单
			String dates = transferLongToDate("MMddHHmmss",
					System.currentTimeMillis());
			// The order number is the shop id, then the four-digit year with every "20" removed,
			// then MMddHHmmss. It is saved under "dates" for the Alipay out_trade_no, the WeChat
			// body and the online-payment save requests.
			String dates2 = transferLongToDate("yyyy",
					System.currentTimeMillis());
			dates2 = dates2.replace("20", "");
			String dates4 = dianpuid + dates2 + dates;
			// commit writes the number synchronously, so the payment paths that read "dates"
			// afterwards see it.
			Editor editor = sharedPreferences.edit();
			editor.putString("dates", dates4);
			editor.commit();

			// A shdzid of 1 (new address just saved) is reset to 0 before submission.
			if (shdzid == 1) {
				shdzid = 0;

			}
			// Submission proceeds only if no other submit happened in the last 500 ms; TimeThread
			// reopens the gate.
			if (processFlag) {
				setProcessFlag();
				Log.d("收货人name",
						"name=" + tv_yonghu_name.getText().toString().intern());
				Log.d("收货人mob",
						"name=" + tv_yonghun_phone.getText().toString().intern());
				Log.d("收货人add",
						"name=" + tv_yonghu_add.getText().toString().intern());

				Log.d("红包id=", "" + hongbaoid);
				Log.d("dindan.dindanbeizhu", beizhu);
				Log.d("dindan.fapiaotaitou", fapiao);
				Log.d("dindan.shuliang", dindan_shuliang);
				Log.d("dindan.youhuijuan", hongbaoid + "");
				Log.d("dindan.peisongfei", dindan_peisongfei);// 配送费
				Log.d("dindan.danhao", dingdanhao);
				Log.d("dindan.fudongfei", dindan_fudongfei);// 附加费
				Log.d("dindan.yuyuesongdadate", tv_songdashijian + "");
				Log.d("dindan.yingfujine", dindan_yingfujine);
				Log.d("dindan.youhui", dindan_youhui);
				Log.d("dindan.zhifufangshi", zhifu_fangshi + "");
				Log.d("shdzid", juli + "");
				// Method 1 posts the full order straight to the save endpoint.
				if (zhifu_fangshi == 1) {// 货到付款的信息

					String post_urlString = "http://www.store.example/MshcShop/saveagain.action";
					RequestParams params = new RequestParams();
					params.add("userid", userid);
					params.add("dindan.shouhuoren", tv_yonghu_name.getText()
							.toString().intern());
					params.add("dindan.tel", tv_yonghun_phone.getText()
							.toString().intern());
					params.add("dindan.shouhuodizhi", tv_yonghu_add.getText()
							.toString().intern());
					params.add("dindan.zhifufangshi", zhifu_fangshi + "");
					params.add("dipuids", dindan_dipuids);// 店铺id
					params.add("dindan.youhui", dindan_youhui);
					params.add("dindan.yingfujine", dindan_yingfujine);
					params.add("dindan.yuyuesongdadate", songdashijian);
					params.add("dindan.fudongfei", dindan_fudongfei);// 附加费
					params.add("dindan.dindanbeizhu", beizhu);
					params.add("dindan.fapiaotaitou", fapiao);
					params.add("dindan.shuliang", dindan_shuliang);
					params.add("dindan.youhuijuan", hongbaoid + "");
					params.add("dindan.peisongfei", peisongmoneyString);// 配送费
					params.add("dindan.caigouchengben", dindan_caigoufei);// 采购费
					params.add("dindan.danhao", dingdanhao);
					if ("-1".equals(juli)) {
						params.add("shdzid", "-1");
					}
					params.add("shdzid", juli + "");
					Log.w("Dingdan02" + zhifu_fangshi, post_urlString + params);
					// setPost reads the short status reply and, on 1, goes on to setDingdanNum.
					setPost(post_urlString, params);

				} else if (zhifu_fangshi == 2) {// 在线支付支付宝
					// With the Alipay label, the post to the credential endpoint returns a long
					// body, which makes setPost start setZhifuBao.
					if ("支付宝".equals(xianshi_zfb.getText().toString())) {
						String post_urlString = "http://www.store.example/MshcShop/zhifu.action";
						RequestParams params = new RequestParams();
						params.add("dianpuid", dianpuid + "");
						setPost(post_urlString, params);
						Log.w("进入支付宝付款", "支付方式" + zhifu_fangshi);
					} else if ("微信支付".equals(xianshi_zfb.getText().toString())) {
						// With the WeChat label, the grand total is sent to getdata, and the
						// result comes back through onRestart.
						getdata(dingdanTotalPrice.getTotalPrices(), weiPay_sign);
					}
				} else if (zhifu_fangshi == 3) {
					// Method 3 opens the keypad only while the balance still covers the total;
					// otherwise nothing is submitted.
					if (dingdan02Bean.getZhuanghuyue() > dingdanTotalPrice
							.getTotalPrices()
							|| dingdan02Bean.getZhuanghuyue() == dingdanTotalPrice
									.getTotalPrices().doubleValue()) {
						setDialog();
					}
				} else {
					// Any other method (4) opens the keypad; setPass then saves the order after
					// the password is verified.
					setDialog();
					Log.d("DingDan2", "礼包支付==" + zhifu_fangshi);
				}

				// Reopens the submit gate after 500 ms on a background thread.
				new TimeThread().start();
			}
			break;
		case R.id.songda_time:
			songDaTimes();
			break;

		case R.id.dingdan_beizhu:
			dingdanBeiZhu();
			break;
		case R.id.xuyao_fapiao:
			dingdanfapiao();
			break;
		case R.id.titlebar_iv_left:
			this.finish();
			break;
		}
	}

	// Asks the server for a WeChat prepay order, then copies the returned fields into a PayReq and
	// sends it through api. The payment result comes back to onRestart through
	// WXPayEntryActivity.code.
	protected void getdata(double chognzhi_moeny, String weisign) {
		// The order number saved at confirm time; the order-payment body includes it.
		String datas = sharedPreferences.getString("dates", "");
		RequestParams params = new RequestParams();

		params.put("total_fee", chognzhi_moeny + "");
		params.put("shequid", dianpuid);
		params.put("userid", userid);
		Log.d("DingDan2", "=====再来一单========>>>>>>>>...." + datas);
		// A top-up is labelled with the mobile number; an order payment is labelled with the
		// stored order number.
		if ("充值".equals(weisign)) {
			params.put("body", "示例商城+" + moble + "充值");
		} else {
			params.put("body", "示例商城+" + datas + "支付");
		}

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(
				"http://www.store.example/MshcShop/weixingfangwen.action",
				params, new AsyncHttpResponseHandler() {
					@SuppressWarnings("deprecation")
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						super.onSuccess(statusCode, headers, content);
						try {
							JSONObject json = new JSONObject(content
									.toString());
							if (json != null) {
								// Every field is read with getString, so a reply missing any key
								// throws a JSONException and no request is sent.
								PayReq req = new PayReq();
								req.appId = json.getString("appid");
								req.partnerId = json.getString("partnerid");
								req.prepayId = json.getString("prepayid");
								req.nonceStr = json.getString("noncestr");
								req.timeStamp = json.getString("timestamp");
								req.packageValue = json.getString("package");
								req.sign = json.getString("sign");
								req.extData = "app data";

								Toast.makeText(DingDanQueRen2Activity.this,
										"进入微信支付", 100).show();
								// Hands the request to WeChat, which opens its payment screen; the
								// activity is restarted when the user returns.
								api.sendReq(req);
							} else {
								Toast.makeText(DingDanQueRen2Activity.this,
										"服务器请求错误", 100).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 验证登录密码后设置支付密码
	 */
	private void initsetPassword() {
		// Asks for the login password and verifies it with the server before allowing a pay
		// password to be set. "massages" 2 closes this dialog and opens setDialog2; 1 shows a
		// failure toast; 0 is only logged.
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
				Log.w("要验证的登录密码", userid);
				// The hash is md5 of characters 8 to 10 of the mobile number followed by md5 of
				// the typed password. The substring requires moble to be at least 11 characters
				// long, or it throws.
				password = MD5Utils.md5(moble.substring(8, 11)
						+ MD5Utils.md5(password));
				if (password != null) {
					httpUtils = new HttpUtils();
					HttpUtils.sHttpCache.clear();
					Log.w("要验证的登录密码请求接口",
							"http://www.store.example/MshcShop/findbydenglus.action?user.tel="
									+ userid);

					httpUtils.send(
							HttpMethod.GET,
							"http://www.store.example/MshcShop/findbydenglus.action?user.tel="
									+ userid + "&user.password=" + password,
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									Log.e("Http", "网络异常");
								}

								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									String info = arg0.result;
									try {
										JSONObject jsonObject = new JSONObject(
												info);
										int panduanInt = jsonObject
												.getInt("massages");
										switch (panduanInt) {
										case 0:
											System.out.println("登录密码验证---有空值");
											break;
										case 1:
											Toast.makeText(
													DingDanQueRen2Activity.this,
													"登录密码验证失败", 500).show();
											break;

										case 2:
											// 登录密码验证成功
											dd3.dismiss();

											// setDialog2 shows itself, so its return value is not
											// needed here.
											setDialog2();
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

	/**
	 * 设置充值Dialog
	 * 
	 * @return
	 */

	private Dialog setDialog1() {
		// Builds the top-up dialog without showing it; the caller shows it and wires its rows.
		LinearLayout ll_setchongzhi = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog_setchongzhi, null);
		Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(ll_setchongzhi);
		return dialog;
	}

	/**
	 * 设置充值支付方式
	 * 
	 * @return
	 */
	private Dialog setDialog3() {
		// Builds the channel-chooser dialog without showing it; the caller shows it and decides
		// which rows are visible.
		LinearLayout ll_payStyle = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.chognzhifangshi, null);
		Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(ll_payStyle);
		return dialog;
	}

	/**
	 * 二次确认设置支付密码
	 * 
	 * @return
	 */
	private Dialog setDialog2() {
		// Shows a dialog with two password fields. When they match, it sends the new pay password
		// to the server. Mismatched input does nothing and the dialog stays open.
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
				String pass01 = password_01.getText().toString().intern();

				String pass02 = password_02.getText().toString().intern();
				if (pass01.equals(pass02)) {

					System.out
							.println("进入支付密码的设置==http://www.store.example/MshcShop/paypw.action?tel="
									+ userid);
					httpUtils = new HttpUtils();
					HttpUtils.sHttpCache.clear();

					// The confirmed password is sent as the "xinmima" query parameter together
					// with the user id.
					httpUtils.send(
							HttpMethod.GET,
							"http://www.store.example/MshcShop/paypw.action?tel="
									+ userid + "&xinmima=" + pass02,
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									Log.e("Http", "网络异常");
								}

								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									String info = arg0.result;
									System.out.println("支付密码设置的回调结果===" + info);
									JSONObject jsonObject;
									try {
										jsonObject = new JSONObject(info);
										// This endpoint's status key is "message". Code 1 closes
										// the dialog, selects the balance marker and reloads the
										// order so that the bean's zhifumima reflects the new
										// password. Code 2 shows a failure toast.
										int code = jsonObject.getInt("message");
										switch (code) {
										case 1:
											// 密码设置成功
											dialog.dismiss();
											// 显示余额支付图片
											imgDingDan08
													.setVisibility(View.VISIBLE);
											imgDingDan04
													.setVisibility(View.GONE);
											imgDingDan06
													.setVisibility(View.GONE);
											// 清除添加的商品
											for (int i = 0; i < views_list
													.size(); i++) {
												views_list.get(i).setVisibility(
														View.GONE);
												System.out.println("要清除的i===" + i);
											}
											views_list.clear();
											shangpiEntities.clear();

											// 重新显示添加的商品
											initShangpinShow();
											break;

										case 2:

											Toast.makeText(
													DingDanQueRen2Activity.this,
													"支付密码设置失败", 500).show();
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
	 * 获取支付宝需要的数据
	 */
	private void initData() {
		// Same credential request as initData_zhifu, used before an Alipay top-up. It relies on
		// httpUtils having been created by an earlier request.
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET,
				"http://www.store.example/MshcShop/zhifu.action?dianpuid="
						+ dianpuid, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("Http", "网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						JSONObject object;
						try {
							object = new JSONObject(info);
							RSA_PRIVATE = object.getString("private_key");
							PARTNER = object.getString("partner");
							SELLER = object.getString("seller_id");
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}

	/**
	 * 支付密码键盘输入
	 * 
	 * @param view
	 */

	@SuppressWarnings("deprecation")
	@SuppressLint("ShowToast")
	public void input(View view) {
		// Keypad handler for the password dialog, dispatching by the tapped view's id. A digit key
		// is accepted while index is between 1 and 6: the first index dots are shown, the digit is
		// appended to pass, index is incremented and setPass is called. For example, after "1",
		// "2", "3" pass is "123", index is 4 and dots 0 to 2 are visible; a seventh digit is
		// ignored because index is then 7.
		switch (view.getId()) {
		case R.id.one:
			// 最多加六个点
			if (index <= 6 && index >= 1) {
				// The loop shows every dot up to the current position, so the dots always match
				// the number of digits entered.
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_01.setTextColor(Color.RED);
					buttons.add(btn_01);
				}
				pass += "1";// 密码赋值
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
				pass += "2";// 密码赋值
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
				pass += "3";// 密码赋值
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
				pass += "4";// 密码赋值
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
				pass += "5";// 密码赋值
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
				pass += "6";// 密码赋值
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
				pass += "7";// 密码赋值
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
				pass += "8";// 密码赋值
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
				pass += "9";// 密码赋值
				index++;
				setPass();
			}
			break;
		// The cha key only shows a toast with the digit count, index and dot count.
		case R.id.cha:
			Toast.makeText(
					DingDanQueRen2Activity.this,
					pass.length() + "=index=" + index + "images="
							+ imageViews.size(), Toast.LENGTH_SHORT).show();
			break;
		// The zero key follows the same rules as the other digits.
		case R.id.ling:

			if (index <= 6 && index >= 1) {
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_0.setTextColor(Color.RED);
					buttons.add(btn_0);
				}
				pass = pass + "0";// 密码赋值
				index++;
				setPass();
			}
			break;
		// Removal drops the last digit and decrements index, then hides the dot at the new last
		// position. With an empty pass nothing happens.
		case R.id.remove:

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

		}
	}

	/**
	 * 输满六位支付密码后校验，校验成功则提交订单
	 */
	private void setPass() {

		// Acts only once six digits are entered. The hash md5(userid + md5(pass)) is posted for
		// verification.
		if (pass.length() == 6 && pass != null) {
			pass_ed_yonghu = MD5Utils.md5(userid + MD5Utils.md5(pass));
			RequestParams params = new RequestParams();
			params.add("userid", userid);
			params.add("zhifuMima", pass_ed_yonghu);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post("http://www.store.example/MshcShop/findbyuserids.action",
					params, new AsyncHttpResponseHandler() {
						@SuppressWarnings("deprecation")
						@Override
						public void onSuccess(int statusCode, String content) {
							Log.d("订单确认进行余额支付", content.toString());

							try {
								JSONObject jsonObject = new JSONObject(content
										.toString());
								// "massages" 1 means the password matched. The dialog closes and
								// the order is saved with the current method, so setPost continues
								// with the bill record (method 3) or the gift record (method 4).
								int info = jsonObject.getInt("massages");
								switch (info) {
								// {"massages":1}
								case 1:
									Log.w("TAG-----", "余额支付成功");
									pass_dialog.dismiss();

									RequestParams params = new RequestParams();
									params.add("userid", userid);
									params.add("dindan.shouhuoren",
											tv_yonghu_name.getText().toString()
													.intern());
									params.add("dindan.tel", tv_yonghun_phone
											.getText().toString().intern());
									params.add("dindan.shouhuodizhi",
											tv_yonghu_add.getText().toString()
													.intern());
									params.add("dindan.zhifufangshi",
											zhifu_fangshi + "");
									params.add("dipuids", dindan_dipuids);
									params.add("dindan.youhui", dindan_youhui);
									params.add("dindan.yingfujine",
											dindan_yingfujine);
									params.add("dindan.yuyuesongdadate",
											songdashijian);
									params.add("dindan.fudongfei",
											dindan_fudongfei);
									params.add("dindan.dindanbeizhu", beizhu);
									params.add("dindan.fapiaotaitou", fapiao);
									params.add("dindan.shuliang",
											dindan_shuliang);
									params.add("dindan.youhuijuan", hongbaoid
											+ "");
									params.add("dindan.peisongfei",
											peisongmoneyString);// 配送费
									params.add("dindan.caigouchengben",
											dindan_caigoufei);// 采购费
									params.add("dindan.danhao", dingdanhao);
									if ("-1".equals(juli)) {
										params.add("shdzid", "-1");
									}
									params.add("shdzid", juli + "");
									// The progress dialog stays up until setZhangdan,
									// getSaveLibaoBaoJiLu or setDingdanNum dismisses it.
									progressDialog.show();
									setPost(
											"http://www.store.example/MshcShop/saveagain.action",
											params);
									break;
								// A wrong password closes the keypad; pressing confirm again opens
								// a fresh one through setDialog.
								case 2:
									Toast.makeText(DingDanQueRen2Activity.this,
											"余额支付失败,请核对密码", 500).show();
									pass_dialog.dismiss();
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
	 * 显示输入支付密码的对话框
	 */
	private void setDialog() {
		// Builds and shows the six-digit password keypad. pass and index are reset so that every
		// opening starts empty, and the dot views are listed in order so that input can address
		// them by position.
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
		// The order img1 to img6 matters: input shows dot i for the i-th digit.
		imageViews.add(img1);
		imageViews.add(img2);
		imageViews.add(img3);
		imageViews.add(img4);
		imageViews.add(img5);
		imageViews.add(img6);

	}

	/**
	 * 提交支付到服务器
	 * 
	 * @param post_urlString
	 *            url
	 * @param params
	 *            参数
	 */
	private void setPost(String post_urlString, RequestParams params) {
		// Posts an order or credential request and continues from the reply. Replies shorter than
		// 20 characters are read as a status object. Longer replies are treated as the credential
		// response and start Alipay with the credentials loaded earlier.
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(post_urlString, params, new AsyncHttpResponseHandler() {
			@SuppressWarnings("deprecation")
			@Override
			public void onSuccess(int statusCode, String content) {
				Log.d("DingDan2", "----url--=" + content.toString());
				if (content.toString().length() < 20) {
					try {
						JSONObject jsonObject = new JSONObject(content
								.toString());
						int info = jsonObject.getInt("massages");
						switch (info) {
						case 0:
							Log.d("DingDan2", "订单保存失败");
							break;
						case 1:
							// On status 1, balance payment records a bill first, gift payment
							// records the gift use, and every method then looks up the new order
							// number. Status 0 is only logged.
							if (zhifu_fangshi == 3) {
								setZhangdan();
							} else if (zhifu_fangshi == 4) {
								setDingdanNum();
								getSaveLibaoBaoJiLu();
							} else {
								setDingdanNum();
							}
							Log.d("DingDan2", "订单保存成功");
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					// The long reply body itself is not parsed; setZhifuBao uses RSA_PRIVATE,
					// PARTNER and SELLER as already loaded.
					try {
						String datas = sharedPreferences.getString("dates", "");
						Log.d("DingDan2", "=====再来一单支付宝========>>>>>>>>...." + datas);
						if (datas != null) {// 请求支付宝
							setZhifuBao(); // 支付宝
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

		});
	}

	/**
	 * 使用礼包消费记录
	 */
	private void getSaveLibaoBaoJiLu() {
		// Records that a gift was used for this user. The result is only logged, and the progress
		// dialog shown by setPass is dismissed either way.
		HttpUtils httpUtils = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		httpUtils.send(
				HttpMethod.GET,
				"http://www.store.example/MshcShop/savelibaobaojilu.action?usertel="
						+ userid, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						progressDialog.dismiss();
						String info = arg0.result;
						try {
							JSONObject jsonObject = new JSONObject(info);
							String message = jsonObject.getString("massages");
							if (message.equals("0")) {
								Log.d("DingDan2", "订单礼包下单消费失败");
							} else {
								Log.d("DingDan2", "订单礼包下单消费成功");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						progressDialog.dismiss();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						progressDialog.show();
						super.onLoading(total, current, isUploading);
					}

				});
	}

	/**
	 * 保存余额支付账单
	 */

	protected void setZhangdan() {

		// Saves the balance-payment bill. Code 1 continues to setDingdanNum; code 2 is only
		// logged. It relies on the httpUtils field from an earlier request.
		HttpUtils.sHttpCache.clear();
		httpUtils.send(
				HttpMethod.GET,
				"http://www.store.example/MshcShop/savezhangdan.action?userid="
						+ userid, new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						if (!isFinishing()) {
							progressDialog.show();
						}
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						progressDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						progressDialog.dismiss();
						String info = arg0.result;
						System.out.println("余额支付账单请求----数据" + info);
						// An empty reply skips parsing, leaving the page as it is.
						if (info.length() > 0) {
							try {
								JSONObject jsonObject = new JSONObject(info);
								int code = jsonObject.getInt("massages");
								switch (code) {
								case 1:// 保存成功
										// 再来一单
									System.out.println("余额支付账单保存成功--再来一单--");
									setDingdanNum();
									break;

								case 2:// 保存失败
									Log.w("账单保存===", "失败");
									break;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
				});

	}

	/**
	 * 设置支付宝提交数据
	 */
	private void setZhifuBao() {

		// All three credentials are required. If any is missing, a warning dialog is shown and its
		// button closes the activity.
		if (TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(RSA_PRIVATE)
				|| TextUtils.isEmpty(SELLER)) {
			new AlertDialog.Builder(this)
					.setTitle("警告")
					.setMessage("后台接口异常")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface,
										int i) {
									finish();
								}
							}).show();
			return;
		}
		// 订单
		String orderInfo = null;
		// Method 3 charges the top-up amount under a top-up subject; method 2 charges the grand
		// total under the order-payment subject. Both pass userid as the body text.
		if (zhifu_fangshi == 3) {
			orderInfo = getOrderInfo("示例商城+" + moble + "充值", userid,
					chongzhi_money + "");
		}
		String datas = sharedPreferences.getString("dates", "");
		Log.d("DingDan2", "=====再来一单支付宝========>>>>>>>>...." + datas);
		if (zhifu_fangshi == 2) {
			orderInfo = getOrderInfo("示例商城+" + datas + "支付", userid, dingdanTotalPrice.getTotalPrices()
					+ "");
		}

		// The RSA signature is computed over the exact order string and then URL-encoded; only the
		// signature is encoded.
		String sign = sign(orderInfo);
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
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();

		// PayTask.pay blocks until the Alipay screen returns, so it runs on a new thread and posts
		// its result to mHandler_zhifu.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(DingDanQueRen2Activity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				// The text ",out_trade_no" is appended to the raw result before PayResult parses
				// it in the handler.
				msg.obj = result + ",out_trade_no";
				mHandler_zhifu.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}

	/**
	 * 获取支付宝SDK版本
	 */
	public void getSDKVersion() {
		// Shows the Alipay SDK version in a toast.
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 生成支付宝订单信息
	 * 
	 * @param subject
	 * @param body
	 * @param price
	 * @return
	 */
	public String getOrderInfo(String subject, String body, String price) {
		// Builds the unsigned Alipay order string as quoted key="value" pairs joined by "&".
		// out_trade_no is the number stored under "dates" at confirm time.
		String datas = sharedPreferences.getString("dates", "");
		Log.d("DingDan2", "=====再来一单========>>>>>>>>...." + datas);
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
		orderInfo += "&notify_url=" + "\""
				+ "http://www.store.example/MshcShop/notify_url.jsp" + "\"";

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

		// The caller appends the signature and the sign type to this string.
		return orderInfo;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Signs with the shop's private key fetched into RSA_PRIVATE.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// Must match the algorithm used by SignUtils.sign, since it is sent alongside the
		// signature.
		return "sign_type=\"RSA\"";
	}

	// Receives the Alipay result on the main thread and acts on it according to zhifu_fangshi.
	@SuppressLint("HandlerLeak")
	private Handler mHandler_zhifu = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult parses the raw result string; only its status code is used here.
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(DingDanQueRen2Activity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					// After status "9000", method 2 saves the order and method 3 treats the
					// payment as a completed top-up. Other methods only get the success toast.
					switch (zhifu_fangshi) {

					// Saves the paid order with the same parameters as the other paths; the stored
					// order number goes in the zhifufangshi field.
					case 2:
						// 支付成功再通知服务端更新
						String datas = sharedPreferences.getString("dates", "");
						Log.d("DingDan2", "=====再来一单支付宝支付成功========>>>>>>>>...."
								+ datas);
						RequestParams params = new RequestParams();
						params.add("userid", userid);
						params.add("dindan.shouhuoren", tv_yonghu_name.getText()
								.toString().intern());
						params.add("dindan.tel", tv_yonghun_phone.getText()
								.toString().intern());
						params.add("dindan.shouhuodizhi", tv_yonghu_add
								.getText().toString().intern());
						params.add("dindan.zhifufangshi", datas + "");
						params.add("dipuids", dindan_dipuids);
						params.add("dindan.youhui", dindan_youhui);
						params.add("dindan.yingfujine", dindan_yingfujine);
						params.add("dindan.yuyuesongdadate", songdashijian);
						params.add("dindan.fudongfei", dindan_fudongfei);
						params.add("dindan.dindanbeizhu", beizhu);
						params.add("dindan.fapiaotaitou", fapiao);
						params.add("dindan.shuliang", dindan_shuliang);
						params.add("dindan.youhuijuan", hongbaoid + "");
						params.add("dindan.peisongfei", peisongmoneyString);// 配送费
						params.add("dindan.caigouchengben", dindan_caigoufei);// 采购费
						params.add("dindan.danhao", dingdanhao);
						if ("-1".equals(juli)) {
							params.add("shdzid", "-1");
						}
						params.add("shdzid", juli);
						Log.d("TAG", "songdashijian=" + songdashijian);
						Log.d("TAG", "fapiao=" + fapiao);
						Log.d("TAG", "beizhu=" + beizhu);
						Log.d("TAG", "付款方式=" + zhifu_fangshi);
						Log.d("TAG", "shdzid=" + juli);
						setPost(
								"http://www.store.example/MshcShop/saveagain.action",
								params);
						break;
					// Top-up success reloads the order so that the balance is fresh, closes the
					// recharge dialog, then starts password setup or selects the balance marker
					// according to the bean's zhifumima.
					case 3:
						// 充值成功，清除并重新显示添加的商品
						for (int i = 0; i < views_list.size(); i++) {
							views_list.get(i).setVisibility(View.GONE);
							System.out.println("要清除的i===" + i);
						}
						views_list.clear();
						shangpiEntities.clear();
						initShangpinShow();
						
						
						chongzhi_dialog.dismiss();

						// 根据是否设置支付密码处理
						int set_zhifu_password = dingdan02Bean.getZhifumima();
						switch (set_zhifu_password) {
						case 1:
							initsetPassword();
							break;
						case 2:
							imgDingDan08.setVisibility(View.VISIBLE);
							imgDingDan04.setVisibility(View.GONE);
							imgDingDan06.setVisibility(View.GONE);

							break;

						}
						break;
					default:
						break;
					}
				} else if (TextUtils.equals(resultStatus, "8000")) {
					// "8000" is reported as pending; every other status is reported as a failure,
					// and nothing is saved in either case.
					Toast.makeText(DingDanQueRen2Activity.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					Toast.makeText(DingDanQueRen2Activity.this, "支付失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			// Shows whatever result a check request posted.
			case SDK_CHECK_FLAG: {
				Toast.makeText(DingDanQueRen2Activity.this,
						"检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * 再来一单保存成功后来查看订单ID
	 */
	protected void setDingdanNum() {
		// Fetches the user's recent orders after a save and opens the detail screen for the first
		// one in "diangdanlist".
		HttpUtils httpUtils = new HttpUtils(15000);
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET,
				"http://www.store.example/MshcShop/findjinqidingdans.action?userid="
						+ userid, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						progressDialog.dismiss();

						String info = arg0.result;
						// A reply of 15 characters or fewer is ignored. An empty list makes
						// getJSONObject(0) throw, which is caught, so no navigation happens.
						if (info.length() > 15) {// 成功
							try {
								JSONObject object = new JSONObject(info);
								JSONArray jsonArray = object
										.getJSONArray("diangdanlist");
								JSONObject jsonObject = jsonArray
										.getJSONObject(0);
								String danhao = jsonObject
										.getString("danhao");

								skip(danhao);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("Http", "网络异常");

					}
				});
	}

	/**
	 * 添加新地址、新收货人
	 */
	@SuppressLint("DefaultLocale")
	private void addXinaddress() {
		// Shows the add-address form. It validates the input, geocodes the address, and saves it
		// with its coordinates. On success it makes the new address the recipient and recomputes
		// the totals.
		LinearLayout xinaddress = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.xin_address, null);
		// Replaces the shared dialog field, so a later switch or coupon dialog reuses this Dialog
		// object with new content.
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(xinaddress);
		dialog.show();
		// Marker 02 is shown while the form is open; the dismiss listener below brings marker 01
		// back.
		imgDingDan02.setVisibility(View.VISIBLE);
		final EditText ed_shouhuoren_name = (EditText) dialog
				.findViewById(R.id.ed_shouhuoren_name);
		final EditText ed_shouhuoren_addE = (EditText) dialog
				.findViewById(R.id.ed_shouhuoren_add);
		final MyEditText ed_shouhuoren_mob = (MyEditText) dialog
				.findViewById(R.id.ed_shouhuoren_mob);
		// The phone field is prefilled with the stored mobile number.
		ed_shouhuoren_mob.setText(moble);
		final EditText ed_shouhuoren_city = (EditText) dialog
				.findViewById(R.id.ed_shouhuoren_add_city);
		Button btn_saveButton = (Button) dialog
				.findViewById(R.id.btn_save_dizhi);
		final RadioGroup radios = (RadioGroup) dialog
				.findViewById(R.id.radioGroup);
		final RadioButton radio_btn_01 = (RadioButton) dialog
				.findViewById(R.id.radio_btn_01);
		final RadioButton radio_btn_02 = (RadioButton) dialog
				.findViewById(R.id.radio_btn_02);
		dialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				imgDingDan01.setVisibility(View.VISIBLE);
				imgDingDan02.setVisibility(View.GONE);
			}
		});
		// A title choice builds shouHuorenXiangxi from whatever name is typed at that moment. The
		// save button rebuilds it from the current name and the checked radio.
		radios.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (radio_btn_01.getId() == checkedId) {
					temp = getResources().getString(R.string.XianShengName);
					shouhuoren_name = ed_shouhuoren_name.getText().toString()
							.intern();
					shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
					Log.d("DingDan2", "我选择了" + shouHuorenXiangxi);
				} else if (radio_btn_02.getId() == checkedId) {
					temp = getResources().getString(R.string.nvShiName);
					shouhuoren_name = ed_shouhuoren_name.getText().toString()
							.intern();
					shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
					Log.d("DingDan2", "我选择了" + shouHuorenXiangxi);
				}
			}
		});
		// Checks run in order: name, address, phone, duplicate of the current address, then title
		// and phone format. The first failing check shows its toast and stops.
		btn_saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shouhuoren_name = ed_shouhuoren_name.getText().toString()
						.intern();

				shouhuoren_add = ed_shouhuoren_addE.getText().toString()
						.intern();
				// 收货人手机号
				shouhuoren_mobString = ed_shouhuoren_mob.getText().toString()
						.intern();
				// 收货地址
				shouhuoren_city = ed_shouhuoren_city.getText().toString()
						.intern();
				String morenAddress = tv_yonghu_add.getText().toString()
						.intern();
				if (shouhuoren_name.equals("")) {
					Toast.makeText(DingDanQueRen2Activity.this, "收货人姓名不能为空",
							500).show();
				} else if (shouhuoren_city.equals("")) {
					Toast.makeText(DingDanQueRen2Activity.this, "收货地址不能为空",
							500).show();
				} else if (shouhuoren_mobString.equals("")) {
					Toast.makeText(DingDanQueRen2Activity.this, "手机号不能为空",
							500).show();
				} else if (morenAddress.equals(shouhuoren_city)) {
					// An address identical to the one currently shown is rejected as already
					// existing.
					Toast.makeText(DingDanQueRen2Activity.this, "地址已存在", Toast.LENGTH_LONG)
							.show();
				} else {
					if (radio_btn_02.isChecked()) {
						temp = getResources().getString(R.string.nvShiName);
						shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
					} else if (radio_btn_01.isChecked()) {
						temp = getResources().getString(R.string.XianShengName);
						shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
					}
					// No title chosen leaves shouHuorenXiangxi empty, and CheckUtil.isTel must
					// accept the phone text.
					if (TextUtils.isEmpty(shouHuorenXiangxi)
							|| TextUtils.isEmpty(shouhuoren_mobString)
							|| !CheckUtil.isTel(shouhuoren_mobString)) {
						Toast.makeText(DingDanQueRen2Activity.this.getApplicationContext(), "请填写有效的收货信息",
								100).show();
						return;
					} else {
						// 网络搜索，得到百度的地址经纬度
						Log.d("收货地址", "--" + shouhuoren_add);
						// The city passed to the geocoder is the first three characters of the
						// address field, or the whole field if it is shorter; a field "AB" gives
						// city "AB". The full query is that field followed by the door-number
						// text.
						mSearch.geocode(new GeoCodeOption().city(
								shouhuoren_city.substring(0, Math.min(3, shouhuoren_city.length()))).address(
								shouhuoren_city + shouhuoren_add));
						mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

							public void onGetReverseGeoCodeResult(
									ReverseGeoCodeResult arg0) {
							}

							public void onGetGeoCodeResult(GeoCodeResult result) {
								// A null result or any geocoder error shows a not-found toast and
								// nothing is saved.
								if (result == null
										|| result.error != SearchResult.ERRORNO.NO_ERROR) {

									Toast.makeText(DingDanQueRen2Activity.this,
											"抱歉,未能找到结果--", 3000).show();
								} else {
									// Coordinates are formatted with %f, which gives six decimals;
									// longitude is sent as address.x and latitude as address.y.
									String s1 = String.format("%f", result
											.getLocation().latitude);
									String s2 = String.format("%f", result
											.getLocation().longitude);
									RequestParams params = new RequestParams();
									params.put("dianpuid", dianpuid + "");
									params.put("address.tel", userid + "");
									params.put("address.x", s2 + "");
									params.put("address.y", s1 + "");
									params.put("address.name", shouHuorenXiangxi);
									params.put("address.haoma",
											shouhuoren_mobString);
									params.put("address.address", shouhuoren_city);
									// An empty door number is sent as "0".
									if (TextUtils.isEmpty(shouhuoren_add)) {
										shouhuoren_add = "0";
									}
									params.put("address.menpai", shouhuoren_add);
									AsyncHttpClient client = new AsyncHttpClient();
									client.post(
											"http://www.store.example/MshcShop/saveAddresss.action",
											params,
											new AsyncHttpResponseHandler() {
												@Override
												public void onSuccess(int statusCode,
														String content) {

													try {
														JSONObject jsonObject = new JSONObject(
																content.toString());
														// This endpoint's status key is "message". Code 1
														// means the address is outside the delivery area and
														// clears the door field. Code 2 means it was saved.
														// Codes 3 and 4 report restricted goods. In every
														// case except 2 the dialog stays open.
														int result = jsonObject.getInt("message");
														switch (result) {
														case 1:
															// 超出配送范围
															Toast.makeText(
																			DingDanQueRen2Activity.this,
																			"收货地址超出社区配送范围,请填写有效的收获地址",
																			3000)
																	.show();
															ed_shouhuoren_addE
																	.setText("");

															break;
														case 2:
															Log.d("TAG",
																	"添加地址成功");
															tv_yonghu_name
																	.setText(shouhuoren_name);
															tv_yonghu_add
																	.setText(shouhuoren_city);
															tv_yonghun_phone
																	.setText(shouhuoren_mobString);
															tv_set_add
																	.setVisibility(View.VISIBLE);// 设置为地址可切换
															// shdzid 1 makes the following initTotalPrice call
															// use the URL with neither coupon nor address id.
															shdzid = 1;
															addAddress();// 请求最新的地址与收货人显示
															// The totals are recomputed with "0", so any coupon
															// amount is dropped from the total request, though
															// hongbaoid still holds the chosen coupon id.
															initTotalPrice("0");
															dialog.dismiss();
															break;
														case 3:
															Toast.makeText(
																			DingDanQueRen2Activity.this,
																			"含有活动限制商品,无法保存",
																			Toast.LENGTH_LONG)
																	.show();
															break;
														case 4:
															Toast.makeText(
																			DingDanQueRen2Activity.this,
																			"含有活动限制商品,无法保存",
																			Toast.LENGTH_LONG)
																	.show();
															break;
														}
													} catch (Exception e) {
														e.printStackTrace();
													}

												}
											});
								}

							}
						});

					}

				}

			}
		});
	}

	/**
	 * 查询可切换的收货地址
	 */

	protected void addAddress() {
		// Loads the addresses the user can switch to for this shop and posts them to mHandler5.
		httpUtils = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET,
				"http://www.store.example/MshcShop/findshowAddress.action?address.tel="
						+ userid + "&dianpuid=" + dianpuid,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("Http", "网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						Log.d("TAG", "--" + info);
						if (info != null && info.length() > 0) {
							Gson gson = new Gson();
							ChangeAddress changeAddress = gson.fromJson(info,
									ChangeAddress.class);
							Message message = Message.obtain();
							message.obj = changeAddress;
							mHandler5.sendMessage(message);
						}
					}
				});
	}

	/**
	 * 更换地址
	 */
	private void changeAddress() {
		// Fills the shared dialog with the address list, resets the per-row selection map to all
		// false, and shows the dialog. The adapter binds the activity's own list, so deletes made
		// through that list show up in it.
		LinearLayout youhui = (LinearLayout) LayoutInflater.from(
				getApplicationContext()).inflate(R.layout.dialog_genghuandizhi,
				null);
		dialog.setContentView(youhui);
		ListView listView = (ListView) youhui.findViewById(R.id.listView1);
		changeAddressAdapter = new ChangeAddressAdapter(
				DingDanQueRen2Activity.this, list);
		// With no switchable addresses, the method returns before showing, although the dialog
		// content has already been replaced.
		if (list == null || list.size() == 0) {
			return;
		}
		if (isSelected_add != null) {
			isSelected_add = null;
		}
		isSelected_add = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			isSelected_add.put(i, false);
		}

		if (beSelectAdd.size() > 0) {
			beSelectAdd.clear();
		}
		// Single choice mode plus the isSelected_add map keep at most one row checked.
		listView.setAdapter(changeAddressAdapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		changeAddressAdapter.notifyDataSetChanged();
		dialog.show();
	}

	/**
	 * 选择可用红包
	 */
	private void keshiyongyouhui() {
		// Shows the coupons in the shared dialog. A tap records the coupon, shows its whole amount
		// and recomputes the totals.
		LinearLayout youhui = (LinearLayout) LayoutInflater.from(
				getApplicationContext()).inflate(R.layout.youhuijuan, null);
		dialog.setContentView(youhui);
		ListView listView = (ListView) youhui.findViewById(R.id.listView1);
		YouhuiAdapter youhuiAdapter = new YouhuiAdapter(
				DingDanQueRen2Activity.this, list_youhuiList);
		listView.setAdapter(youhuiAdapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				index_youhui = arg2;
				YouhuiQuan.YouhuiquanEntity youhuiquanEntity = list_youhuiList
						.get(arg2);
				// The whole amount is the text before the first "."; for example, 5.0 gives "5"
				// and the label "优惠：5元".
				String doustr = youhuiquanEntity.getJine() + "";
				String intes = doustr.substring(0, doustr.indexOf("."));
				int i = Integer.parseInt(intes);
				tv_keshiyongyouhui.setText("优惠：" + i + "元");
				// The coupon id is sent on save; the whole amount is what initTotalPrice receives
				// next.
				hongbaoid = youhuiquanEntity.getHongbaoid();
				System.out.println("红包adapter---" + hongbaoid);
				Log.d("TAG  ---红包adapter---", "红包金额=" + i);

				initTotalPrice(i + "");
				dialog.dismiss();
			}
		});
		youhuiAdapter.notifyDataSetChanged();
		dialog.show();

	}

	
	/**
	 * 送达时间
	 */

	private void songDaTimes() {
		// Opens a wheel picker set to the current month, day, hour and minute. OK stores the
		// picker text for the save request; cancel sends "0" but leaves the label unchanged.
		final Calendar calendar = Calendar.getInstance(); // 当前日期
		View timepickerview = LayoutInflater.from(DingDanQueRen2Activity.this)
				.inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(DingDanQueRen2Activity.this);
		final WheelMain wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();

		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		wheelMain.initDateTimePicker(month, day, hour, minute);

		AlertDialog.Builder builder = new AlertDialog.Builder(
				DingDanQueRen2Activity.this);
		builder.setView(timepickerview)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The label is updated first, and its text is then copied into
						// songdashijian, so the label and the value sent always agree.
						tv_songdashijian.setText(wheelMain.getTime());
						// 日期保存服务器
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

	// Sets the wheel's label to the given label on every value change.
	@SuppressWarnings("unused")
	private static void addChangingListener(final WheelView wheel,
			final String label) {
		wheel.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				wheel.setLabel(newValue != 1 ? String.valueOf(label) : label);
			}
		});
	}

	/**
	 * 订单备注
	 */
	private void dingdanBeiZhu() {
		// Note dialog. Tapping the outer container dismisses it. Saving empty text sends "0";
		// otherwise the text is shown in the shop block and sent.
		LinearLayout beizhu = (LinearLayout) LayoutInflater.from(
				DingDanQueRen2Activity.this).inflate(R.layout.beizhu, null);
		final Dialog dd1 = new Dialog(DingDanQueRen2Activity.this,
				R.style.dialog);

		dd1.setContentView(beizhu);
		dd1.show();
		LinearLayout addressLinears = (LinearLayout) beizhu
				.findViewById(R.id.beizhuId);
		addressLinears.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dd1.dismiss();

			}
		});

		TextView saveTextView = (TextView) dd1.findViewById(R.id.save);
		final EditText ed_beizhuEditText = (EditText) dd1
				.findViewById(R.id.ed_beizhu);
		saveTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String beizhu = ed_beizhuEditText.getText().toString()
						.intern();
				// The local variable beizhu hides the field of the same name, hence the qualified
				// assignment.
				if (TextUtils.isEmpty(beizhu)) {
					DingDanQueRen2Activity.this.beizhu = "0";
					dd1.dismiss();
				} else {
					tv_beizhi_xianshi.setText(beizhu);
					DingDanQueRen2Activity.this.beizhu = beizhu;
					dd1.dismiss();
				}

			}

		});
	}

	/**
	 * 发票
	 */
	private void dingdanfapiao() {
		// Invoice-title dialog, following the same rules as the note: empty text sends "0",
		// anything else is shown and sent as dindan.fapiaotaitou.
		LinearLayout fapiao = (LinearLayout) LayoutInflater.from(
				DingDanQueRen2Activity.this).inflate(R.layout.fapiao, null);
		final Dialog dd1 = new Dialog(DingDanQueRen2Activity.this,
				R.style.dialog);
		dd1.setContentView(fapiao);
		dd1.show();
		LinearLayout addressLinears = (LinearLayout) fapiao
				.findViewById(R.id.fapiaoId);
		addressLinears.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dd1.dismiss();

			}
		});
		final EditText ed_beizhu = (EditText) dd1.findViewById(R.id.ed_fapiao);
		TextView tv_save = (TextView) dd1.findViewById(R.id.save_fapiao);
		tv_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String fapiao_head = ed_beizhu.getText().toString().intern();
				if (TextUtils.isEmpty(fapiao_head)) {
					DingDanQueRen2Activity.this.fapiao = "0";
					dd1.dismiss();

				} else {
					tv_fapiao_xianshi.setText(fapiao_head);
					DingDanQueRen2Activity.this.fapiao = fapiao_head;
					dd1.dismiss();
				}

			}

		});
	}

	// Lists switchable addresses. Tapping a row or its radio makes that address the recipient and
	// recomputes the totals; the delete icon removes an address on the server.
	public class ChangeAddressAdapter extends BaseAdapter {

		/**
		 * Same list object as the activity's list field, because changeAddress passes that field
		 * in.
		 */
		private List<AddressEntity> list;
		private Context context;
		/**
		 * Client used only for the delete request.
		 */
		private HttpUtils httpUtils;

		public ChangeAddressAdapter(Context context, List<AddressEntity> list) {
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
			// The row id is the address id from the server.
			AddressEntity addressEntity = list.get(position);
			return addressEntity.getDizhiId();
		}

		/**
		 * Binds one address row. A row is marked selected when its cleaned name, address and phone
		 * all match the recipient views exactly. The click handlers and the delete icon depend on
		 * that mark.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder localViewHolder = null;
			final int position1 = position;

			// Recycled rows keep their ViewHolder, so only the content below is rebound.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_youhui, null);
				localViewHolder = new ViewHolder();
				localViewHolder.tv_mob = (TextView) convertView
						.findViewById(R.id.tv_youhuiquan_name);
				localViewHolder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_youhui_jinE);
				localViewHolder.tv_add = (TextView) convertView
						.findViewById(R.id.tv_youhuiquan_mob);
				localViewHolder.img_delete = (ImageView) convertView
						.findViewById(R.id.image_dalete);
				localViewHolder.btn_checkBox = (RadioButton) convertView
						.findViewById(R.id.btn_check);
				localViewHolder.addressTanKuans = (LinearLayout) convertView
						.findViewById(R.id.addresstankuans);
				convertView.setTag(localViewHolder);
			} else {
				localViewHolder = (ViewHolder) convertView.getTag();
			}
			final ImageView imgDelete = localViewHolder.img_delete;

			/*
			 * 下面在对内容赋值
			 */

			final AddressEntity addressEntity = list.get(position);
			String namYongHus = addressEntity.getName().replace("(", "")
					.replace(")", "").replace("先生", "").replace("女士", "");
			localViewHolder.tv_name.setText(namYongHus);
			localViewHolder.tv_add.setVisibility(View.VISIBLE);
			localViewHolder.tv_mob.setText(addressEntity.getHaoma());

			localViewHolder.tv_add.setText(addressEntity.getAddress());
			if (tv_yonghu_name.getText().toString().equals(namYongHus)
					&& tv_yonghu_add.getText().toString()
							.equals(addressEntity.getAddress())
					&& tv_yonghun_phone.getText().toString()
							.equals(addressEntity.getHaoma())) {

				isSelected_add.put(position, true);
			} else {
				isSelected_add.put(position, false);
			}

			imgDelete.setVisibility(View.VISIBLE);
			// A radio tap flips this row's mark and clears all the others, then copies the row
			// into the recipient views. The address id goes into shdzid, so initTotalPrice sends
			// it with the next total request.
			localViewHolder.btn_checkBox.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					boolean cu = false;// 是否选中
					// isSelected_add must already hold this position; changeAddress fills every
					// position before the list is shown.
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

					if (cu == true) {
						imgDelete.setVisibility(View.VISIBLE);
					}
					beSelectAdd.add(DingDanQueRen2Activity.this.list.get(position1));

					AddressEntity entity = list.get(position1);
					String namesYonghus = addressEntity.getName()
							.replace("(", "").replace(")", "")
							.replace("先生", "").replace("女士", "");
					tv_yonghu_name.setText(namesYonghus);

					tv_yonghu_add.setText(entity.getAddress());
					tv_yonghun_phone.setText(entity.getHaoma());
					shdzid = entity.getDizhiId();
					// The two lists are cleared before the totals are requested for the new
					// address.
					DingDanQueRen2Activity.this.totleList.clear();
					DingDanQueRen2Activity.this.caigouList.clear();
					initTotalPrice("0");
					
					dialog.dismiss();

				}
			});
			// 点击整行同样切换为该地址
			localViewHolder.addressTanKuans
					.setOnClickListener(new OnClickListener() {

						// Tapping anywhere on the row behaves exactly like tapping its radio.
						@Override
						public void onClick(View v) {

							boolean cu = false;// 是否选中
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

							if (cu == true) {
								imgDelete.setVisibility(View.VISIBLE);
							}
							beSelectAdd.add(DingDanQueRen2Activity.this.list.get(position1));

							AddressEntity entity = list.get(position1);
							String namesYonghus = addressEntity.getName()
									.replace("(", "").replace(")", "")
									.replace("先生", "").replace("女士", "");
							tv_yonghu_name.setText(namesYonghus);

							tv_yonghu_add.setText(entity.getAddress());
							tv_yonghun_phone.setText(entity.getHaoma());
							shdzid = entity.getDizhiId();
							DingDanQueRen2Activity.this.totleList.clear();
							DingDanQueRen2Activity.this.caigouList.clear();
							initTotalPrice("0");
							
							dialog.dismiss();

						}
					});
			// 判断，并给CheckBox赋值
			localViewHolder.btn_checkBox.setChecked(isSelected_add
					.get(position1));
			// cu is true for rows that are not the current recipient. Only those rows get a
			// working delete icon, so the address in use is not deleted from this list.
			boolean cu = false;// 是否选中
			if (isSelected_add.get(position1)) {
				cu = false;
			} else {
				cu = true;
			}
			if (cu == true) {
				imgDelete.setVisibility(View.VISIBLE);
				imgDelete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The delete reply uses the key "massage". Code 1 removes the row from the
						// shared list by position and refreshes the adapter; code 2 shows a
						// failure toast.
						httpUtils.send(
								HttpMethod.GET,
								"http://www.store.example/MshcShop/deletedizhis.action?address.id="
										+ addressEntity.getDizhiId(),
								new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException arg0,
											String arg1) {

										Log.e("Http", "网络异常");
									}

									@Override
									public void onSuccess(
											ResponseInfo<String> arg0) {
										String info = arg0.result;
										Log.d("删除地址", "請求結果--" + info);
										try {
											JSONObject jsonObject = new JSONObject(
													info);
											int code = jsonObject
													.getInt("massage");
											switch (code) {
											case 1:
												DingDanQueRen2Activity.this.list.remove(position);
												changeAddressAdapter
														.notifyDataSetChanged();
												break;

											case 2:
												Toast.makeText(context,
														"地址删除失败", 500).show();
												break;
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
					}
				});
			} else {
				imgDelete.setVisibility(View.GONE);
			}

			return convertView;
		}

		/**
		 * Caches the row views so that recycled rows skip findViewById.
		 */
		class ViewHolder {
			TextView tv_name, tv_add, tv_mob;
			RadioButton btn_checkBox;
			LinearLayout addressTanKuans;
			ImageView img_delete;
		}
	}

	/**
	 * 红包适配器
	 * 
	 * 
	 */
	class YouhuiAdapter extends BaseAdapter {

		/**
		 * Coupon rows show each amount and type. The divider is hidden on the row whose position
		 * is the last index of list_youhuiList, which is the same list passed in.
		 */
		private List<YouhuiQuan.YouhuiquanEntity> list;
		private Context contenxt;

		public YouhuiAdapter(Context contenxt,
				List<YouhuiQuan.YouhuiquanEntity> list) {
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

		/**
		 * Inflates or reuses a row, then sets the amount and type text from the entity at this
		 * position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder localViewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(contenxt).inflate(
						R.layout.item_xinyouhuijuan, null);
				localViewHolder = new ViewHolder();
				localViewHolder.btn_youhui = (ImageView) convertView
						.findViewById(R.id.iv_yuanquan);
				localViewHolder.tv_jinE = (TextView) convertView
						.findViewById(R.id.youhuiquan_jine);
				localViewHolder.tv_youhui_name = (TextView) convertView
						.findViewById(R.id.youhuiquan_shequ);
				localViewHolder.view_xian = convertView
						.findViewById(R.id.xian_youhui);
				convertView.setTag(localViewHolder);
			} else {
				localViewHolder = (ViewHolder) convertView.getTag();
			}

			YouhuiQuan.YouhuiquanEntity entity = list.get(position);
			if (position == list_youhuiList.size() - 1) {
				localViewHolder.view_xian.setVisibility(View.GONE);
			}
			System.out.println("-----订单02使用优惠情况----" + entity.getJine());
			localViewHolder.tv_jinE.setText(entity.getJine() + "");
			localViewHolder.tv_youhui_name.setText(entity.getHongbaotype() + "");
			return convertView;
		}

		class ViewHolder {
			TextView tv_jinE, tv_youhui_name;
			ImageView btn_youhui;
			View view_xian;
		}
	}

	/**
	 * 防止重复点击
	 */

	private class TimeThread extends Thread {

		/**
		 * Sleeps 500 ms on its own thread and then reopens the submit gate cleared by
		 * setProcessFlag.
		 */
		@Override
		public void run() {
			try {
				sleep(500);
				processFlag = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Closes the submit gate until TimeThread runs.
	private synchronized void setProcessFlag() {
		processFlag = false;
	}

	// Opens the order detail screen for danhao with flag false and flate 5. CLEAR_TOP removes
	// activities above an existing detail screen, and this activity finishes with a custom exit
	// animation.
	private void skip(String danhao) {
		Intent intent = new Intent(DingDanQueRen2Activity.this,
				DingDanXiangQinActivity.class);
		// CLEAR_TOP brings an existing detail screen to the front and removes anything above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("danhao", danhao);
		intent.putExtra("flag", false);
		intent.putExtra("flate", 5);
		startActivity(intent);
		finish();
		overridePendingTransition(0, R.anim.left_in);
	}

	/**
	 * 保留指定位数小数
	 * 
	 * @param v
	 * @param scale
	 * @return
	 */
	public static double round(Double v, int scale) {
		// Rounds v to scale decimals using half-up rounding; a negative scale throws and null
		// becomes 0.0.
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		// Building the BigDecimal from Double.toString keeps the short decimal form. For example,
		// 2.675 rounds to 2.68, whereas the exact binary value just below 2.675 would round to
		// 2.67.
		BigDecimal b = (v == null ? new BigDecimal("0.0")
				: new BigDecimal(Double.toString(v)));
		BigDecimal one = new BigDecimal("1");
		// Dividing by one with a scale and rounding mode is how the value is rounded.
		return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 时间转换
	 * 
	 * @param dateFormat
	 * @param millSec
	 * @return
	 */
	public static String transferLongToDate(String dateFormat, Long millSec) {
		// Formats the given epoch milliseconds with the pattern, using the default time zone and
		// locale.
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		Date date = new Date(millSec);
		return sdf.format(date);
	}

	// The back key finishes the activity with a slide-down animation. The method returns false for
	// every key.
	@Override
	@SuppressLint("NewApi")
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(0, R.anim.slide_down_out);
		}
		return false;

	}
}
