/*
 * Shows one product's details for a shop and lets the user pick a colour, model, quantity and
 * related products, add them to the cart, open the cart or go to checkout. A message posted from
 * onCreate picks where the product id comes from (SharedPreferences or the launching Intent,
 * chosen by the stored "spxq" mode), then calls initShopcar, initView, initData and initHandler in
 * that order. initData stores the option arrays in fields and hands the parsed product to the
 * static mHandler, which fills the views; the click handlers later read those same arrays and the
 * shopmoney/shopimage slots. An add-to-cart tap joins the parallel pinjie_ lists into
 * comma-separated query values in initAddCar and plays a flying-icon animation, gated by the
 * static processFlag for one second. Checkout loads the user's address, or collects one in a
 * dialog, geocodes it with the Baidu GeoCoder and saves it before opening the order confirmation
 * screen.
 */
package com.ralvevio.miao.zhongheban;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.ralvevio.miao.zhongheban.Bean.Dianpuprice;
import com.ralvevio.miao.zhongheban.Bean.ShangpinXq;
import com.ralvevio.miao.zhongheban.Bean.YonghuXinxi;
import com.ralvevio.miao.zhongheban.https.AsyncHttpClient;
import com.ralvevio.miao.zhongheban.https.AsyncHttpResponseHandler;
import com.ralvevio.miao.zhongheban.utils.BadgeView;
import com.ralvevio.miao.zhongheban.utils.CheckUtil;
import com.ralvevio.miao.zhongheban.utils.DialogProcess;
import com.ralvevio.miao.zhongheban.utils.LuJingFile;
import com.ralvevio.miao.zhongheban.utils.RegularTest;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情页面
 */
@SuppressLint({ "NewApi", "HandlerLeak", "UseValueOf",
		"DefaultLocale", "CutPasteId" })
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class ShangPingXiangQiActivity extends BaseActivity implements
		OnClickListener {
	// The "user" preferences file; it holds the user id, shop id, display mode, product id, stock
	// state and guide-overlay flags this screen reads and writes.
	private SharedPreferences preferences;
	// Shared editor field reused by the address handler and the "qiehuan" writes in
	// initYouhuXinxi; each write commits right away.
	private SharedPreferences.Editor editors;
	// Created in onCreate only while the activity is not finishing; loading callbacks show it and
	// success or failure callbacks dismiss it.
	private Dialog progressDialog;
	private LinearLayout ll_kexuanyanse, ll_xinghao, ll_qinmi, ll_shangpinjianjie;
	private TextView tv_shangpinyuanjia;
	private TextView text_title,
			/* 商品显示的颜色 */
			img_yanse01, img_yanse02, img_yanse03, img_yanse04;
	/* 商品的价格 */
	private TextView shangpin_xianjia, shangpin_name;
	private TextView shop_price_tV;
	private ImageView xinghao1, xinghao2, xinghao3, xinghao4, img_kuang01,
			img_kuang02, img_kuang03, img_kuang04, xinghaoYes01,
			xinghaoYes02, xinghaoYes03, xinghaoYes04, qingmi01, qingmi02,
			qingmi03, qingmi04, qingmiKuang01, qingmiKuang02, qingmiKuang03,
			qingmiKuang04, imgjianjie;
	private ImageView leftImg, rightImg;

	/* 商品的价格 */
	private TextView shangpin_xianjia_tView;
	/* 收藏类型 */
	private int TYPE = 1;
	// Query parameters for the favourite request; the favourite tap replaces this object each time
	// so parameters from earlier taps do not build up.
	private RequestParams requestParams;
	// Baidu geocoder created in onCreate and released in onDestroy; both address-saving paths
	// reuse it to turn the typed address into coordinates.
	private GeoCoder mSearch = null;
	private ImageView shoucang_img;

	// dianpuid is the shop from the "sydianpuid" preference and is sent with every cart, favourite
	// and address request; shangpin_diapuid comes from the Intent in modes 3 and 5 and is only
	// logged.
	private String dianpuid, shangpin_diapuid;
	// Launch mode from the "spxq" preference: 0 reads the product from preferences, 1 and 3 read a
	// long id from the Intent, 4 and 5 read an int id; any other value leaves the screen unfilled.
	private int spxq;
	// 默认数量
	private int count = 1;
	// 商品ID
	private int shangpinid = 0;
	// Universal Image Loader singleton; it is initialised in onCreate and then loads the product,
	// colour, related-product and description pictures.
	private ImageLoader imageLoaders;
	private ImageView imageView2_xiangqing, imageView,
			shop_carImageView, imageView_xiangqing;
	// Static, so it belongs to the class rather than to one screen; initView assigns it and sets
	// its background by product type.
	private static RelativeLayout xiangQingJianjieIcon;
	private static ViewGroup anim_mask_layout;
	// Static handler created in initHandler; it receives the parsed ShangpinXq from initData's
	// callback and fills the detail views.
	private static Handler mHandler;
	private TextView numBuyTextView;
	private TextView xiangQingShouWan, yishouchu_chu, yuanjias, xiangqing_cha;
	private BitmapUtils bitmapUtils;
	// 用来保存颜色，型号，亲密的商品
	private String car_yanse = "0", car_xinghao = "0", car_qinmi1, car_qinmi2,
			car_qinmi3, car_qinmi4;
	// Option arrays from the product JSON, filled in initData. The handler treats a first element
	// of "0" as "this option is absent" and hides that section.
	String kexuanyanse[] = null, kexuanmoney[] = null, xinghao[] = null,
			shangpinjianjie[] = null, guanlianpic[] = null,
			guanxishangpin[] = null, kexuanyansepic[] = null;
	// Price slots for the cart request: slot 0 is the main product's price, slots 1 to 4 belong to
	// related products 1 to 4. "meixuanzhong" marks an unselected slot that initAddCar leaves out;
	// a selected related product holds "0".
	String shopmoney[] = { "meixuanzhong", "meixuanzhong", "meixuanzhong",
			"meixuanzhong", "meixuanzhong" };
	// Image slots that parallel shopmoney one to one; initAddCar filters both arrays by the
	// shopmoney slot, so they must stay in step.
	String shopimage[] = { "meixuanzhong", "meixuanzhong", "meixuanzhong",
			"meixuanzhong", "meixuanzhong" };
	/* 用来进行切换的 */
	private LinearLayout ll_head_kexuanyanse, ll_head_xinghao, qert,
			shangpinjianjie_ll_hao;
	// Parallel lists joined into the add-to-cart URL. pinjie_shangpin starts with the main product
	// id and gains or loses related-product ids as they are toggled; the other three are rebuilt
	// on each add.
	private List<String> pinjie_shangpin = new ArrayList<String>();
	private List<String> pinjie_xinghao = new ArrayList<String>();
	private List<String> pinjie_yanse = new ArrayList<String>();
	private List<String> pinjie_shuliang = new ArrayList<String>();
	/**
	 * 设置进行动画的状态
	 */
	public static boolean processFlag = true;
	// 定义的是福利当前的状态
	private int zhuangtaiInts;
	// Stock state string: "A" shows the buy area, "0" shows sold out, and any other text is shown
	// in place of the buy area (see initView).
	private String zutai;
	private HttpUtils httpUtils;
	private int lefts;
	private String biaoqians;
	// ccsd is the label image's bare file name; "tehui.png" selects the path that checks the cart
	// for an existing copy before adding. The shouhuoren_ fields hold the address dialog's input
	// so a later retry can reuse it.
	private String ccsd, shangpinurlString, userid, mobile, shouhuoren_name,
			shouhuoren_add, shouhuoren_mobString, shouhuoren_city;

	// Current price parsed from the product's xianjia string; it is passed to the add-to-cart
	// helpers.
	private double ss;
	private ImageView gouwuchekongkong;
	private ImageView xuanhaolaImageView, shopping_img_car, shangpin_iv,
			yindao_dianpu_img;
	// Count badge drawn on the cart icon; it is shown with the server's item count or hidden when
	// the cart is empty.
	private BadgeView buyNumView;
	// AIRPLAY_MESSAGE_HIDE_TOAST隐藏toast常量
	private final int AIRPLAY_MESSAGE_HIDE_TOAST = 1;
	// Single toast reused by showToast so a new message replaces the text of the previous one.
	private Toast mToasts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.xiangqing_test);
		ZhuanTaiLianColor ztc = new ZhuanTaiLianColor(ShangPingXiangQiActivity.this);
		ztc.zhuangtai();

		// Creating a dialog for an activity that is already finishing is skipped; progressDialog
		// then stays null.
		if (!isFinishing()) {
			progressDialog = DialogProcess.creatDialog(this);
		}
		mSearch = GeoCoder.newInstance();

		preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		// With no stored phone number the user id falls back to MainActivity.androidId; the login
		// checks elsewhere run RegularTest.maches on this value and send the user to the login
		// screen when it fails.
		userid = preferences.getString("user.tel", MainActivity.androidId);
		mobile = preferences.getString("mobile", "");
		spxq = preferences.getInt("spxq", 0);
		lefts = preferences.getInt("lefts", 0);
		httpUtils = new HttpUtils();
		requestParams = new RequestParams();
		bitmapUtils = new BitmapUtils(this, getImageDir());
		imageLoaders = ImageLoader.getInstance();
		// The singleton is initialised with the default configuration before initHandler and the
		// click handlers use it to show pictures.
		imageLoaders.init(ImageLoaderConfiguration.createDefault(this));
		dianpuid = preferences.getString("sydianpuid", "");
		// The thread only posts message 0x123. Because shenhuoHandlersd was created on the main
		// thread, all view setup in its handleMessage runs on the main thread after onCreate has
		// returned.
		new Thread() {
			@Override
			public void run() {
				shenhuoHandlersd.sendEmptyMessage(0x123);
			}

		}.start();
	}

	// Chooses where the product id and label come from by spxq, adds that id as the first entry of
	// pinjie_shangpin, then runs initShopcar, initView, initData and initHandler. initHandler runs
	// in the same message right after initData starts its request, so mHandler exists before the
	// response is delivered.
	Handler shenhuoHandlersd = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0x123) {
				if (spxq == 0) {
					zutai = preferences.getString("zutai", "");
					shangpinid = preferences.getInt("shangpinid", 0);
					biaoqians = preferences.getString("biaoqian", "");
					// Stripping the label image's URL prefix leaves only its file name; for
					// example a label ending in tehui.png leaves "tehui.png", which initView and
					// the cart taps compare against.
					ccsd = biaoqians
							.replace(
									"http://www.img.example/MshcWeb/images/shangpin/biaoqian/",
									"");
					pinjie_shangpin.add(shangpinid + "");
					initShopcar();
					initView();
					initData(shangpinid);
					initHandler();
					Log.d("Mei", "首页spxq=" + spxq);
				} else if (spxq == 1) {
					Intent intent = getIntent();
					Bundle bundle = intent.getExtras();
					zutai = preferences.getString("zutai", "");
					// Modes 1 and 3 read the id with getLong and cast it to int, while modes 4 and
					// 5 use getInt, so each caller must put the matching type in the Intent.
					shangpinid = (int) bundle.getLong("shangpinid");
					biaoqians = bundle.getString("biaoqian");
					ccsd = biaoqians
							.replace(
									"http://www.img.example/MshcWeb/images/shangpin/biaoqian/",
									"");
					pinjie_shangpin.add(shangpinid + "");
					initShopcar();
					initView();
					initData(shangpinid);
					initHandler();
					Log.e("Mei", "店铺spxq=" + spxq);
				} else if (spxq == 3) {
					// <传递商品id，和店铺id
					zutai = preferences.getString("zutai", "");
					Intent intent = getIntent();
					Bundle bundle = intent.getExtras();
					// ccsd is not set in mode 3; initView and the cart tap read it only when spxq
					// is not 3, so this mode never compares it.
					shangpin_diapuid = bundle.getString("dianpuid");
					shangpinid = (int) bundle.getLong("shangpinid");
					pinjie_shangpin.add(shangpinid + "");
					initShopcar();
					initView();
					initData(shangpinid);
					initHandler();
					Log.d("Mei", "默认spxq=" + spxq + "shangpin_diapuid="
							+ shangpin_diapuid + "商品id=" + shangpinid);

				} else if (spxq == 4) {
					zutai = preferences.getString("zutai", "");
					Intent intent = getIntent();
					Bundle bundle = intent.getExtras();
					shangpinid = bundle.getInt("shangpinid");
					// Mode 4 takes the label from the Intent as it is, without stripping a prefix,
					// so the caller passes the bare file name.
					ccsd = bundle.getString("biaoqian");
					pinjie_shangpin.add(shangpinid + "");
					initShopcar();
					initView();
					initData(shangpinid);
					initHandler();
				} else if (spxq == 5) {
					zutai = preferences.getString("zutai", "");
					Intent intent = getIntent();
					Bundle bundle = intent.getExtras();
					shangpin_diapuid = bundle.getString("dianpuid");
					shangpinid = bundle.getInt("shangpinid");
					biaoqians = bundle.getString("biaoqian");
					ccsd = biaoqians
							.replace(
									"http://www.img.example/MshcWeb/images/shangpin/biaoqian/",
									"");
					pinjie_shangpin.add(shangpinid + "");
					initShopcar();
					initView();
					initData(shangpinid);
					initHandler();
				}

			}
		};

	};

	// Creates the image cache folder if it does not exist and returns its path; onCreate gives the
	// path to BitmapUtils as its cache directory.
	public static String getImageDir() {
		File file = new File(LuJingFile.IMAGE_PATHS);

		if (!file.exists()) {
			file.mkdirs();
		}
		return LuJingFile.IMAGE_PATHS;
	}

	// 初始化购物车状态
	private void initShopcar() {
		// Asks the server for this user's cart totals at the current shop and updates the cart
		// bar: discount text, badge count, total price, and whether the checkout button can be
		// clicked.
		String urlshop = "http://www.mall.example/MshcShop/dianpuprice.action?userid="
				+ userid + "&car.dianpuid=" + dianpuid;
		Log.d("Mei", "商品详情==" + urlshop);

		System.out.println("dianpuid====" + dianpuid);
		// Clears HttpUtils' shared response cache so this GET returns current cart totals instead
		// of a cached reply; every request method in this class does the same.
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, urlshop, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String infoString = responseInfo.result;
				// An empty or missing body leaves the cart bar as the layout defines it.
				if (infoString == null || infoString.length() <= 0) {
					return;
				}

				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(infoString);
					Dianpuprice dianpuprice = new Dianpuprice();
					dianpuprice.setJianmoneys(jsonObject
							.getDouble("jianmoneys"));
					dianpuprice
							.setShuliangs(jsonObject.getInt("shuliangs"));
					dianpuprice.setCha(jsonObject.getDouble("cha"));
					dianpuprice.setTotalPrice(jsonObject
							.getDouble("totalPrice"));
					// <判断超市是否显示优惠
					if (dianpuprice.getTotalPrice() > 0
							&& (dianpuprice.getJianmoneys() - dianpuprice
									.getCha()) > 0) {
						xiangqing_cha.setText("优惠￥"
								+ dianpuprice.getJianmoneys());
					} else if (dianpuprice.getTotalPrice() > 0
							&& (dianpuprice.getJianmoneys() - dianpuprice
									.getCha()) < 0) {
						xiangqing_cha.setText("还差￥" + dianpuprice.getCha());
					}
					// A positive item count shows the badge and the full-cart pictures and enables
					// checkout; zero or less hides the badge, clears the price and discount text
					// and makes the checkout button unclickable.
					if (dianpuprice.getShuliangs() > 0) {
						buyNumView.show();
						xuanhaolaImageView
								.setImageResource(R.drawable.gouwuchetv);
						gouwuchekongkong.setVisibility(View.GONE);
						shopping_img_car
								.setImageResource(R.drawable.gouwuche_icon);
						shop_price_tV.setText("￥"
								+ dianpuprice.getTotalPrice());

						buyNumView.setText(dianpuprice.getShuliangs() + "");
						buyNumView.setBadgePosition(2);
						xuanhaolaImageView.setClickable(true);
					} else {
						buyNumView.hide();
						gouwuchekongkong.setVisibility(View.VISIBLE);
						shop_price_tV.setText("");
						shopping_img_car
								.setImageResource(R.drawable.gouwuchewu);
						xuanhaolaImageView.setClickable(false);
						xuanhaolaImageView
								.setImageResource(R.drawable.gouwuchewu_tv);
						xiangqing_cha.setText("");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});

	}

	/**
	 * 获取到商品数据的方法
	 */
	private void initData(int id) {
		// Fetches the product by id, reads its "shpxiangping" object into ShangpinXq with
		// fastjson, and copies the option arrays into fields before queuing the message. The click
		// handlers and mHandler read those fields later.
		Log.d("Mei", "商品id===" + id);
		String url5 = "http://www.mall.example/MshcShop/findbyshops.action?id="
				+ id;
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, url5, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				progressDialog.dismiss();

				String url = responseInfo.result;
				Log.i("liu", "打印商品详情" + url);
				Log.d("Mei", "url=--" + url);
				com.alibaba.fastjson.JSONObject jsonO = JSON
						.parseObject(url);
				com.alibaba.fastjson.JSONObject jsonArray = (com.alibaba.fastjson.JSONObject) jsonO
						.getJSONObject("shpxiangping");
				Message msg = Message.obtain();
				ShangpinXq shangpin = JSON.parseObject(jsonArray.toString(),
						ShangpinXq.class);

				kexuanyanse = shangpin.getKexuanyanse();

				kexuanmoney = shangpin.getKexuanmoney();
				// Reads element 0 of both colour arrays, so this assumes the server always sends
				// at least one entry, using "0" for none.
				Log.i("liu", "打印可选颜色" + kexuanyanse[0] + "   " + kexuanmoney[0]);
				Log.d("TAG", "颜色" + kexuanyanse[0]);

				xinghao = shangpin.getXinghao();
				xinghao = shangpin.getXinghao();

				shangpinjianjie = shangpin.getShangpinjianjie();

				guanlianpic = shangpin.getGuanlianpic();

				// The related-product ids are copied only when the array is not empty; otherwise
				// guanxishangpin keeps its earlier value, which is null for a new screen.
				if (shangpin.getGuanxishangpin().length > 0) {
					guanxishangpin = shangpin.getGuanxishangpin();
					Log.d("TAG", "guanxishangpin" + guanxishangpin[0]);
				}
				kexuanyansepic = shangpin.getKexuanyansepic();
				msg.obj = shangpin;

				mHandler.sendMessage(msg);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				progressDialog.dismiss();
				Log.d("Mei", "===========商品详情报错");
			}

			// xUtils calls onLoading while the body downloads; the dialog is shown only while the
			// activity is still active.
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (!isFinishing()) {
					progressDialog.show();
				}
			}

		});

	}

	/**
	 * 创建显示商品信息的Handler
	 */
	private void initHandler() {
		// Fills the detail views from the received ShangpinXq. For each option group a first
		// element of "0" hides that section; otherwise the loops fill preset child views by
		// position, so each layout needs at least as many children as its array has entries.
		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				ShangpinXq shang = (ShangpinXq) msg.obj;

				// 图片
				imageLoaders.displayImage(shang.getCanpinpic().trim(),
						shangpin_iv);
				// <---设置商品现价
				shangpin_xianjia.setText("现价:" + shang.getXianjia());
				// Slot 0 starts with the base price and picture; a colour tap later overwrites it
				// with that colour's price and picture, and initAddCar sends whichever is current.
				shopmoney[0] = shang.getXianjia();
				shopimage[0] = shang.getCanpinpic().trim();
				Log.i("liu", "打印现价" + shopmoney[0]);
				// The original price line is filled only when the server's value is not the string
				// "0.0".
				if (!"0.0".equals(shang.getYuanjia())) {
					tv_shangpinyuanjia.setText("原价：" + shang.getYuanjia());
				}
				// The price must parse as a double; a non-numeric xianjia string throws
				// NumberFormatException here and the rest of the views stay unfilled.
				ss = Double.valueOf(shang.getXianjia());
				shangpin_name.setText(shang.getShangpinname());
				// 可选的型号
				if ("0".equals(xinghao[0])) {
					ll_head_xinghao.setVisibility(View.GONE);
					findViewById(R.id.view_xinghao).setVisibility(View.GONE);
				} else {
					// 有可选的型号
					ll_head_xinghao.setVisibility(View.VISIBLE);
					findViewById(R.id.view_xinghao).setVisibility(View.VISIBLE);
					for (int i = 0; i < xinghao.length; i++) {
						RelativeLayout relativeLayout = (RelativeLayout) ll_xinghao
								.getChildAt(i);// 获取父布局
						// In each model slot child 2 holds the model text and child 0 the
						// check-mark image; the check mark is made visible for every model the
						// product offers.
						TextView xinghaoText = (TextView) relativeLayout
								.getChildAt(2);
						xinghaoText.setText("" + xinghao[i]);
						Log.d("Mei", "这里有型号=============" + xinghao[i]);
						ImageView xinghaoYES = (ImageView) relativeLayout
								.getChildAt(0);
						xinghaoYES.setVisibility(View.VISIBLE);
					}
				}
				// 关联商品
				if ("0".equals(guanlianpic[0])) {
					((LinearLayout) findViewById(R.id.ll_head_qinmi))
							.setVisibility(View.GONE);
					ll_qinmi.setVisibility(View.GONE);
					findViewById(R.id.view_qinmi).setVisibility(View.GONE);
				} else {
					((LinearLayout) findViewById(R.id.ll_head_qinmi))
							.setVisibility(View.VISIBLE);
					ll_qinmi.setVisibility(View.VISIBLE);
					findViewById(R.id.view_qinmi).setVisibility(View.VISIBLE);
					for (int i = 0; i < guanlianpic.length; i++) {
						RelativeLayout relativeLayout = (RelativeLayout) ll_qinmi
								.getChildAt(i);// 获取父布局
						ImageView qingmi = (ImageView) relativeLayout
								.getChildAt(0);
						imageLoaders.displayImage(guanlianpic[i].trim(),
								qingmi);
					}
				}

				// 商品简介
				if ("0".equals(shangpinjianjie[0])) {
					ll_shangpinjianjie.setVisibility(View.GONE);
					Log.d("Mei", "隐藏商品介绍");
					shangpinjianjie_ll_hao.setVisibility(View.VISIBLE);
				} else {
					ll_shangpinjianjie.setVisibility(View.VISIBLE);
					shangpinjianjie_ll_hao.setVisibility(View.GONE);
					for (int i = 0; i < shangpinjianjie.length; i++) {
						imgjianjie = (ImageView) ll_shangpinjianjie
								.getChildAt(i);
						imageLoaders.displayImage(shangpinjianjie[i].trim(),
								imgjianjie);
					}
				}
				// 颜色
				if ("0".equals(kexuanyanse[0])) {
					ll_head_kexuanyanse.setVisibility(View.GONE);
					findViewById(R.id.view_kexuan_yanse)
							.setVisibility(View.GONE);
				} else {
					ll_head_kexuanyanse.setVisibility(View.VISIBLE);
					findViewById(R.id.view_kexuan_yanse).setVisibility(
							View.VISIBLE);
					if (kexuanyanse != null && kexuanyanse.length > 0) {
						for (int i = 0; i < kexuanyanse.length; i++) {
							RelativeLayout relativeLayout = (RelativeLayout) ll_kexuanyanse
									.getChildAt(i);// 获取父布局
							TextView txt = (TextView) relativeLayout
									.getChildAt(0);
							txt.setText(kexuanyanse[i]);
						}
					}
				}
				String yishouchu = shang.getYishouchu();
				Log.d("Mei", "yishouchu==" + yishouchu);
				// A sold count of "0" leaves the label blank rather than showing zero sold.
				if (yishouchu.equals("0")) {
					yishouchu_chu.setText("");
				} else {
					yishouchu_chu.setText("已售出:" + yishouchu);
				}
			}
		};

	}

	/**
	 * 获取控件的方法
	 */
	@SuppressLint({ "NewApi", "CutPasteId" })
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	private void initView() {
		// The favourite star is hidden when the stored user id is longer than 14 characters;
		// otherwise each tap posts a favourite of type TYPE (1) for this product and shop.
		shoucang_img = (ImageView) findViewById(R.id.shoucang_icon);
		RelativeLayout xingxings = (RelativeLayout) findViewById(R.id.xingxings);
		String userids = preferences.getString("user.tel",
				MainActivity.androidId);
		// <判断是不是收藏功能状态
		if (userids.length() > 14) {
			shoucang_img.setVisibility(View.GONE);
		} else {
			shoucang_img.setVisibility(View.VISIBLE);
			shoucang_img.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					requestParams = new RequestParams();
					requestParams.addQueryStringParameter("shoucang.userid",
							userid);
					requestParams.addQueryStringParameter("shoucang.shoucangtype",
							TYPE + "");
					requestParams.addQueryStringParameter("shoucang.shopid",
							shangpinid + "");
					requestParams.addQueryStringParameter("shoucang.dianpuid",
							dianpuid + "");
					// 收藏
					HttpUtils.sHttpCache.clear();
					httpUtils.send(HttpRequest.HttpMethod.POST,
							"http://www.mall.example/MshcShop/shoucang.action",
							requestParams,
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException error,
										String msg) {
									progressDialog.dismiss();
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									progressDialog.dismiss();
									String info = responseInfo.result;
									try {
										JSONObject jsonObject = new JSONObject(
												info);
										int index = jsonObject.getInt("message");
										switch (index) {
										// Only message 2 gets a response: a centred toast with a
										// check-mark image put in front of its text. Other values
										// are ignored.
										case 2: // <收藏成功
											if (!isFinishing()) {
												Toast toast = Toast
														.makeText(
																ShangPingXiangQiActivity.this,
																"商品收藏成功", 500);
												// The check mark is inserted at index 0 of the
												// toast's own layout, which relies on the default
												// toast view being a LinearLayout.
												LinearLayout layout = (LinearLayout) toast
														.getView();
												ImageView image = new ImageView(
														ShangPingXiangQiActivity.this);
												image.setImageResource(R.drawable.check_mark);
												layout.addView(image, 0);
												toast.setGravity(Gravity.CENTER,
														0, 0);
												toast.show();
											}
											break;
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onLoading(long total,
										long current, boolean isUploading) {
									if (!isFinishing()) {
										progressDialog.show();
									}

								}

							});

				}
			});

		}
		gouwuchekongkong = (ImageView) findViewById(R.id.hao_rmb_name_gos_iv_xingqing);
		text_title = (TextView) findViewById(R.id.titlebar_tv);
		text_title.setText(getResources().getString(
				R.string.XiangQing_shangping_title));
		text_title.setTextSize(20);
		xiangqing_cha = (TextView) findViewById(R.id.xiangqing_cha);
		leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
		leftImg.setImageResource(R.drawable.left_img_icon);
		rightImg = (ImageView) findViewById(R.id.titlebar_iv_right);
		rightImg.setImageResource(R.drawable.homes_icon);
		yishouchu_chu = (TextView) findViewById(R.id.yishouchu);
		// Chooses the back-arrow action: lefts 1 returns to MainActivity with CLEAR_TOP, lefts 2
		// just finishes. A view keeps only its last listener, so for spxq 3 the plain finish set
		// below replaces either choice.
		if (lefts == 1) {
			leftImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent souye = new Intent(
							ShangPingXiangQiActivity.this,
							MainActivity.class);
					souye.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					souye.putExtra("flag", false);
					souye.putExtra("ko", 0);
					startActivity(souye);
					ShangPingXiangQiActivity.this.finish();
					ShangPingXiangQiActivity.this.overridePendingTransition(
							R.anim.left_in, R.anim.right_out);

				}
			});
		}
		if (lefts == 2) {
			leftImg.setOnClickListener(new OnClickListener() {
				@TargetApi(Build.VERSION_CODES.ECLAIR)
				@Override
				public void onClick(View v) {
					Log.d("Mei", "===2=======");
					finish();
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);

				}
			});
		}
		if (spxq == 3) {
			leftImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);

				}
			});
		}

		rightImg.setOnClickListener(this);

		yuanjias = (TextView) findViewById(R.id.yuanjias);
		// The original price is drawn anti-aliased and struck through.
		yuanjias.getPaint().setAntiAlias(true);// 抗锯齿
		yuanjias.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		// 颜色
		ll_head_kexuanyanse = (LinearLayout) findViewById(R.id.ll_head_kexuanyanse);
		img_yanse01 = (TextView) findViewById(R.id.img_yanse01_xts);
		img_yanse02 = (TextView) findViewById(R.id.img_yanse02);
		img_yanse03 = (TextView) findViewById(R.id.img_yanse03);
		img_yanse04 = (TextView) findViewById(R.id.img_yanse04);
		img_kuang01 = (ImageView) findViewById(R.id.img_kuang01);
		img_kuang02 = (ImageView) findViewById(R.id.img_kuang02);
		img_kuang03 = (ImageView) findViewById(R.id.img_kuang03);
		img_kuang04 = (ImageView) findViewById(R.id.img_kuang04);

		img_yanse01.setOnClickListener(this);
		img_yanse02.setOnClickListener(this);
		img_yanse03.setOnClickListener(this);
		img_yanse04.setOnClickListener(this);
		// 型号
		ll_head_xinghao = (LinearLayout) findViewById(R.id.ll_head_xinghao);
		ll_xinghao = (LinearLayout) findViewById(R.id.ll_xinghao);
		xinghao1 = (ImageView) findViewById(R.id.xinghao1);
		xinghao2 = (ImageView) findViewById(R.id.xinghao2);
		xinghao3 = (ImageView) findViewById(R.id.xinghao3);
		xinghao4 = (ImageView) findViewById(R.id.xinghao4);
		xinghaoYes01 = (ImageView) findViewById(R.id.xinghaoYes01);
		xinghaoYes02 = (ImageView) findViewById(R.id.xinghaoYes02);
		xinghaoYes03 = (ImageView) findViewById(R.id.xinghaoYes03);
		xinghaoYes04 = (ImageView) findViewById(R.id.xinghaoYes04);
		xinghao1.setOnClickListener(this);
		xinghao2.setOnClickListener(this);
		xinghao3.setOnClickListener(this);
		xinghao4.setOnClickListener(this);
		// < 亲密
		qingmi01 = (ImageView) findViewById(R.id.qingmi01);
		qingmi02 = (ImageView) findViewById(R.id.qingmi02);
		qingmi03 = (ImageView) findViewById(R.id.qingmi03);
		qingmi04 = (ImageView) findViewById(R.id.qingmi04);
		qingmiKuang01 = (ImageView) findViewById(R.id.qingmiKuang01);
		qingmiKuang02 = (ImageView) findViewById(R.id.qingmiKuang02);
		qingmiKuang03 = (ImageView) findViewById(R.id.qingmiKuang03);
		qingmiKuang04 = (ImageView) findViewById(R.id.qingmiKuang04);
		qingmi01.setOnClickListener(this);
		qingmi02.setOnClickListener(this);
		qingmi03.setOnClickListener(this);
		qingmi04.setOnClickListener(this);
		numBuyTextView = (TextView) findViewById(R.id.imageView1_text_numBuy_xiangqing);
		imageView_xiangqing = (ImageView) findViewById(R.id.imageView1_xiangqing);
		imageView_xiangqing.setOnClickListener(this);
		imageView2_xiangqing = (ImageView) findViewById(R.id.imageView2_xiangqing);
		imageView2_xiangqing.setOnClickListener(this);
		shop_carImageView = (ImageView) findViewById(R.id.shop_onclick_img_xiangqing);
		shop_price_tV = (TextView) findViewById(R.id.shop_price_tv);
		shangpin_xianjia_tView = (TextView) findViewById(R.id.shangpin_xianjia_tv);
		shopping_img_car = (ImageView) findViewById(R.id.shopping_img_cart);
		shopping_img_car.setOnClickListener(this);
		// The badge is attached to the cart icon; initShopcar and initAddCar show, hide and fill
		// it.
		buyNumView = new BadgeView(ShangPingXiangQiActivity.this,
				shopping_img_car);
		shop_carImageView.setOnClickListener(this);
		xuanhaolaImageView = (ImageView) findViewById(R.id.xuanhaola);
		xuanhaolaImageView.setOnClickListener(this);
		// 商品图片
		shangpin_iv = (ImageView) findViewById(R.id.shangping_ivtupian_sqs);
		shangpin_name = (TextView) findViewById(R.id.shangpin_name_xp);
		shangpin_xianjia = (TextView) findViewById(R.id.shangpin_xianjia_tv);
		tv_shangpinyuanjia = (TextView) findViewById(R.id.yuanjias);
		// 商品简介
		xiangQingJianjieIcon = (RelativeLayout) findViewById(R.id.xiangqing_jianjie_icon);
		// 亲密
		ll_qinmi = (LinearLayout) findViewById(R.id.ll_qinmi);
		// 商品简介
		ll_shangpinjianjie = (LinearLayout) findViewById(R.id.shangpinjianjie_ll);
		shangpinjianjie_ll_hao = (LinearLayout) findViewById(R.id.shangpinjianjie_ll_hao);
		// 可选颜色
		ll_kexuanyanse = (LinearLayout) findViewById(R.id.ll_kexuanyanse);
		xiangQingShouWan = (TextView) findViewById(R.id.xiangqingshouwan);
		qert = (LinearLayout) findViewById(R.id.qert);
		View viewsd = findViewById(R.id.viewsd);
		// This listener stays in effect only when spxq is 3, because the else branch below sets a
		// new listener on the same view. A logged-in tap runs the gated add-to-cart with the
		// flying sign; otherwise it opens the login screen.
		shop_carImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// <判断是否登录
				String user_tel = preferences.getString("user.tel",
						MainActivity.androidId);
				if (user_tel != null && RegularTest.maches(user_tel) == true) {
					Log.d("Mei", "====if已登录=====" + user_tel);
					if (spxq == 3) {
						// setProcessFlag closes the gate before the request, the sign flies from
						// the tapped view's window position, and TimeThread reopens the gate one
						// second later.
						if (processFlag == true) {
							setProcessFlag();
							initAddCar(v);
							int[] start_location = new int[2];
							v.getLocationInWindow(start_location);
							imageView = new ImageView(
									ShangPingXiangQiActivity.this);
							imageView
									.setImageResource(R.drawable.sign);
							setAnim(ss, imageView, start_location);
							new TimeThread().start();
						}
					} else {

						// Products labelled tehui.png go through findByCarShop, which asks the
						// server whether the product is already in the cart before adding and does
						// not check processFlag.
						if (ccsd.equals("tehui.png")) {
							// <判断购物车的体验店东东
							findByCarShop(ss, v);
						} else {
							if (processFlag == true) {
								setProcessFlag();
								initAddCar(v);
								int[] start_location = new int[2];
								v.getLocationInWindow(start_location);
								imageView = new ImageView(
										ShangPingXiangQiActivity.this);
								imageView
										.setImageResource(R.drawable.sign);
								setAnim(ss, imageView, start_location);
								new TimeThread().start();

							}
						}
					}
				} else {
					Intent intent = new Intent(ShangPingXiangQiActivity.this,
							DengLuActivity.class);
					ShangPingXiangQiActivity.this.overridePendingTransition(
							R.anim.left_in, R.anim.right_out);
					startActivity(intent);
				}

			}
		});
		// A tehui.png product gets its own background and both quantity buttons are made
		// unclickable, so its quantity stays at 1.
		if (spxq == 3) {
			xiangQingJianjieIcon
					.setBackgroundResource(R.drawable.jia_jie_icon);
		} else {

			// < 判断是否为体验店
			if (ccsd.equals("tehui.png")) {
				xiangQingJianjieIcon
						.setBackgroundResource(R.drawable.jia_jie_iconnns);
				imageView2_xiangqing.setClickable(false);
				imageView_xiangqing.setClickable(false);
			} else {
				xiangQingJianjieIcon
						.setBackgroundResource(R.drawable.jia_jie_icon);
			}
			// First pass on the stock state: "A" shows the buy area, "0" shows "已售完" and hides the
			// buy area and rating row, and any other text is shown as-is with the buy area hidden.
			if (zutai.equals("A")) {
				xiangQingShouWan.setVisibility(View.GONE);
				qert.setVisibility(View.VISIBLE);
				viewsd.setVisibility(View.VISIBLE);
			} else if (zutai.equals("0")) {
				xiangQingShouWan.setText("已售完");
				xiangQingShouWan.setVisibility(View.VISIBLE);
				qert.setVisibility(View.GONE);
				viewsd.setVisibility(View.GONE);
				xingxings.setVisibility(View.GONE);
			} else {
				xiangQingShouWan.setText(zutai);
				xiangQingShouWan.setVisibility(View.VISIBLE);
				qert.setVisibility(View.GONE);
				viewsd.setVisibility(View.GONE);
				xingxings.setVisibility(View.VISIBLE);
			}
			// Second pass for numeric states: "3.5" truncates to 3, a non-zero result shows the
			// buy area again and sets the plus-button limit, and 0 shows sold out. Text such as
			// "A" throws NumberFormatException, which keeps the first pass's result and leaves
			// zhuangtaiInts at 0.
			try {
				String zutaid = preferences.getString("zutai", "");
				double csdq = Double.parseDouble(zutaid);
				Double cc = csdq;
				int ke = cc.intValue();

				zhuangtaiInts = ke;
				if (zhuangtaiInts != 0) {
					xiangQingShouWan.setVisibility(View.GONE);
					qert.setVisibility(View.VISIBLE);
					viewsd.setVisibility(View.VISIBLE);
				} else if (zhuangtaiInts < 1) {
					xiangQingShouWan.setText("已售完");
					xiangQingShouWan.setVisibility(View.VISIBLE);
					qert.setVisibility(View.GONE);
					viewsd.setVisibility(View.GONE);
					xingxings.setVisibility(View.GONE);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// Replaces the listener set above for every mode except 3: same login check, then
			// tehui.png products go through findByCarShop and all others through the
			// processFlag-gated add.
			shop_carImageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View v) {
					// <判断是否登录
					String user_tel = preferences.getString("user.tel",
							MainActivity.androidId);
					if (user_tel != null
							&& RegularTest.maches(user_tel) == true) {
						Log.d("Mei", "====if已登录=====" + user_tel);
						if (ccsd.equals("tehui.png")) {
							// <判断购物车的体验店东东
							findByCarShop(ss, v);
						} else if (processFlag == true) {
							setProcessFlag();
							initAddCar(v);
							int[] start_location = new int[2];
							v.getLocationInWindow(start_location);
							imageView = new ImageView(
									ShangPingXiangQiActivity.this);
							imageView
									.setImageResource(R.drawable.sign);
							setAnim(ss, imageView, start_location);
							new TimeThread().start();
						}
					} else {
						Intent intent = new Intent(
								ShangPingXiangQiActivity.this,
								DengLuActivity.class);
						ShangPingXiangQiActivity.this.overridePendingTransition(
								R.anim.left_in, R.anim.right_out);
						startActivity(intent);
					}
				}
			});
		}

		yindao_dianpu_img = (ImageView) findViewById(R.id.yindao_dianpu_img);
		// The guide overlay is shown only when the "shangpinxiangqing" preference names its image
		// and its state flag is not 1; otherwise it stays hidden.
		String shangpinxiangqing = preferences.getString("shangpinxiangqing",
				"");
		if (shangpinxiangqing.equals("shangpinxiangqing.png")) {
			if (preferences.getInt("shangpinxiangqingYinDaoSate", 0) == 1) {
				yindao_dianpu_img.setVisibility(View.GONE);
			} else {
				getDialog(shangpinxiangqing);
			}
		} else {
			yindao_dianpu_img.setVisibility(View.GONE);
		}

	}

	/**
	 * 第一次显示导航页面
	 * 
	 * @param pngs
	 */
	public void getDialog(String pngs) {
		// Shows the guide image loaded by file name and stores state 0; tapping the image hides it
		// and stores 1, so initView skips the guide on later openings.
		yindao_dianpu_img.setVisibility(View.VISIBLE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("shangpinxiangqingYinDaoSate", 0);
		editor.commit();
		imageLoaders.displayImage(
				"http://www.mall.example/Store/images/caozuotishi/"
						+ pngs.trim(), yindao_dianpu_img);
		yindao_dianpu_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				yindao_dianpu_img.setVisibility(View.GONE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("shangpinxiangqingYinDaoSate", 1);
				editor.commit();

			}
		});

	}

	// Asks the server whether this product is already in the user's cart (key "massage"): 1 (empty
	// cart) and 2 (can add) both run initAddCar and the flying sign, 3 shows a duplicate warning,
	// and other values do nothing.
	public void findByCarShop(final double ss, final View v) {
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://www.mall.example/MshcShop/findbycarshop.action?userid="
						+ userid + "&shangpinid=" + shangpinid,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("Mei", "判断商品在购物车的存在情况网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String infoString = responseInfo.result;
						Log.d("Mei", "infoString=" + infoString);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(infoString);
							int index = jsonObject.getInt("massage");
							Log.d("Mei", "---->>>===index=" + index);
							switch (index) {
							case 1:
								Log.d("Mei", "购物车为空");
								initAddCar(v);
								int[] start_location1 = new int[2];
								v.getLocationInWindow(start_location1);
								imageView = new ImageView(
										ShangPingXiangQiActivity.this);
								imageView
										.setImageResource(R.drawable.sign);
								setAnim(ss, imageView, start_location1);
								new TimeThread().start();

								break;
							case 2:
								Log.d("Mei", "可添加");
								initAddCar(v);
								int[] start_location = new int[2];
								v.getLocationInWindow(start_location);
								imageView = new ImageView(
										ShangPingXiangQiActivity.this);
								imageView
										.setImageResource(R.drawable.sign);
								setAnim(ss, imageView, start_location);
								new TimeThread().start();
								break;
							case 3:
								Log.d("Mei", "商品已存在");
								Toast.makeText(ShangPingXiangQiActivity.this,
										"商品已存在，不可重复添加", Toast.LENGTH_LONG).show();
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
	}

	@TargetApi(Build.VERSION_CODES.ECLAIR)
	@Override
	public void onClick(final View v) {
		// Handles taps from the views that were given this activity as their listener in initView:
		// navigation, cart, colour, model, quantity, related products and checkout.
		switch (v.getId()) {
		// 返回键
		case R.id.titlebar_iv_left:
			// Opens the shop's home page with the id from the "dianpuid" preference;
			// Integer.valueOf throws NumberFormatException if that value is empty or not a number.
			Intent intent = new Intent(ShangPingXiangQiActivity.this,
					DianPuShouYeActivity.class);
			intent.putExtra("id",
					Integer.valueOf(preferences.getString("dianpuid", "")));
			intent.putExtra("titleName",
					preferences.getString("titleName", ""));
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			yindao_dianpu_img.setVisibility(View.GONE);
			break;
		// 首页
		case R.id.titlebar_iv_right:
			// Saves the current shop as "sydianpuid" and "kstate" as "0" before returning to
			// MainActivity, so the next screen reads the same shop.
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString("sydianpuid", dianpuid);
			edit.putString("kstate", "0");
			edit.commit();
			Intent souye = new Intent(ShangPingXiangQiActivity.this,
					MainActivity.class);
			souye.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			souye.putExtra("flag", false);
			souye.putExtra("ko", 0);
			startActivity(souye);
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			Log.d("Mei", "商品详情的店铺id==" + dianpuid);
			break;

		case R.id.shopping_img_cart:
			// <判断是否登录
			String user_tel = preferences.getString("user.tel",
					MainActivity.androidId);
			if (user_tel != null && RegularTest.maches(user_tel) == true) {
				Log.d("Mei", "====if已登录=====" + user_tel);
				// A logged-in user goes through isshangpin, which asks the server about the cart
				// and decides whether to open it.
				isshangpin();
			} else {
				Intent intentw = new Intent(ShangPingXiangQiActivity.this,
						DengLuActivity.class);
				ShangPingXiangQiActivity.this.overridePendingTransition(
						R.anim.left_in, R.anim.right_out);
				startActivity(intentw);
			}
			break;
		// A colour tap shows only its own frame, stores the colour name for the cart, and puts
		// that colour's picture and price into slot 0 so the add request uses the chosen variant.
		// Slots 1 and 2 assume the product has at least two colours.
		case R.id.img_yanse01_xts:

			// <显选中的颜色
			img_kuang01.setVisibility(View.VISIBLE);
			img_kuang02.setVisibility(View.GONE);
			img_kuang03.setVisibility(View.GONE);
			img_kuang04.setVisibility(View.GONE);
			car_yanse = kexuanyanse[0];
			// <显示本商品的图片
			imageLoaders.displayImage(kexuanyansepic[0].trim(), shangpin_iv);
			// <显示本商品的现价
			shangpin_xianjia.setText("现价:" + kexuanmoney[0]);
			shopmoney[0] = kexuanmoney[0];
			shopimage[0] = kexuanyansepic[0].trim();
			Log.i("liu", "打印本商品的现价" + shopmoney[0]);
			Log.i("Lan", "绿色" + car_yanse);

			break;
		case R.id.img_yanse02:
			img_kuang01.setVisibility(View.GONE);
			img_kuang02.setVisibility(View.VISIBLE);
			img_kuang03.setVisibility(View.GONE);
			img_kuang04.setVisibility(View.GONE);
			car_yanse = kexuanyanse[1];
			// <显示本商品的图片
			imageLoaders.displayImage(kexuanyansepic[1].trim(), shangpin_iv);
			// <显示本商品的现价
			shangpin_xianjia.setText("现价:" + kexuanmoney[1]);
			shopmoney[0] = kexuanmoney[1];
			shopimage[0] = kexuanyansepic[1].trim();
			Log.i("liu", "打印本商品的现价" + shopmoney[0]);
			Log.i("Lan", "红色" + car_yanse);
			break;
		case R.id.img_yanse03:
			// Slots 3 and 4 check the array length first. Example: with two colours the length is
			// 2, 2 > 1 holds, so all frames are cleared and car_yanse keeps its earlier value.
			if (2 > kexuanyanse.length - 1) {
				img_kuang01.setVisibility(View.GONE);
				img_kuang02.setVisibility(View.GONE);
				img_kuang03.setVisibility(View.GONE);
				img_kuang04.setVisibility(View.GONE);

				Log.i("Lan", "判断索引超出范围");
				break;
			} else {
				img_kuang01.setVisibility(View.GONE);
				img_kuang02.setVisibility(View.GONE);
				img_kuang03.setVisibility(View.VISIBLE);
				img_kuang04.setVisibility(View.GONE);
				car_yanse = kexuanyanse[2];
				// <显示本商品的图片
				imageLoaders.displayImage(kexuanyansepic[2].trim(), shangpin_iv);
				// <显示本商品的现价
				shangpin_xianjia.setText("现价:" + kexuanmoney[2]);
				shopmoney[0] = kexuanmoney[2];
				shopimage[0] = kexuanyansepic[2].trim();
				Log.i("liu", "打印本商品的现价" + shopmoney[0]);
				Log.i("Lan", "蓝色=" + car_yanse);
			}

			break;
		case R.id.img_yanse04:
			if (3 > kexuanyanse.length - 1) {
				img_kuang01.setVisibility(View.GONE);
				img_kuang02.setVisibility(View.GONE);
				img_kuang03.setVisibility(View.GONE);
				img_kuang04.setVisibility(View.GONE);
				Log.i("Lan", "判断索引超出范围");
				break;
			} else {
				img_kuang01.setVisibility(View.GONE);
				img_kuang02.setVisibility(View.GONE);
				img_kuang03.setVisibility(View.GONE);
				img_kuang04.setVisibility(View.VISIBLE);
				car_yanse = kexuanyanse[3];
				// <显示本商品的图片
				imageLoaders.displayImage(kexuanyansepic[3].trim(), shangpin_iv);
				// <显示本商品的现价
				shangpin_xianjia.setText("现价:" + kexuanmoney[3]);
				shopmoney[0] = kexuanmoney[3];
				shopimage[0] = kexuanyansepic[3].trim();
				Log.i("liu", "打印本商品的现价" + shopmoney[0]);
				Log.i("Lan", "蓝色2=" + car_yanse);
			}

			break;
		// Model taps work like the colour taps but only move the check mark and set car_xinghao;
		// models 3 and 4 are ignored when the array is too short.
		case R.id.xinghao1:
			xinghaoYes01.setVisibility(View.VISIBLE);
			xinghaoYes02.setVisibility(View.GONE);
			xinghaoYes03.setVisibility(View.GONE);
			xinghaoYes04.setVisibility(View.GONE);
			car_xinghao = xinghao[0];
			Log.d("Mei", "=======型号======" + xinghao[0]);
			break;
		case R.id.xinghao2:
			xinghaoYes01.setVisibility(View.GONE);
			xinghaoYes02.setVisibility(View.VISIBLE);
			xinghaoYes03.setVisibility(View.GONE);
			xinghaoYes04.setVisibility(View.GONE);
			car_xinghao = xinghao[1];
			Log.d("Mei", "=======型号======" + xinghao[1]);
			break;
		case R.id.xinghao3:
			if (2 > xinghao.length - 1) {
				break;
			}
			xinghaoYes03.setVisibility(View.VISIBLE);
			xinghaoYes02.setVisibility(View.GONE);
			xinghaoYes01.setVisibility(View.GONE);
			xinghaoYes04.setVisibility(View.GONE);
			car_xinghao = xinghao[2];
			Log.d("Mei", "=======型号======" + xinghao[2]);
			break;
		case R.id.xinghao4:
			if (3 > xinghao.length - 1) {
				break;
			}
			xinghaoYes04.setVisibility(View.VISIBLE);
			xinghaoYes03.setVisibility(View.GONE);
			xinghaoYes02.setVisibility(View.GONE);
			xinghaoYes01.setVisibility(View.GONE);
			car_xinghao = xinghao[3];
			Log.d("Mei", "=======型号======" + xinghao[3]);
			break;
		// Raises the quantity and compares it with the stock limit. Example with limit 3: 1 to 2
		// goes on, 2 to 3 disables the plus button and shows the limit toast. With limit 0 the
		// values never match, so there is no cap here.
		case R.id.imageView1_xiangqing:

			imageView2_xiangqing.setEnabled(true);
			count++;
			// <判断活动数量
			if (zhuangtaiInts == count) {
				Log.e("Mei", "不能在加入了");
				numBuyTextView.setText("" + count);
				v.setEnabled(false);
				Toast.makeText(ShangPingXiangQiActivity.this, "当前数量已达到活动上限", Toast.LENGTH_LONG)
						.show();
			} else {
				numBuyTextView.setText("" + count);
				v.setClickable(true);
				Log.e("Mei", "可以加入");
			}

			break;
		// The quantity never goes below 1; at 1 the minus button is disabled and the plus button
		// enabled again.
		case R.id.imageView2_xiangqing:
			if (count <= 1) {
				imageView2_xiangqing.setEnabled(false);
				imageView_xiangqing.setEnabled(true);
			} else {
				imageView2_xiangqing.setEnabled(true);
				count--;
				numBuyTextView.setText("" + count);
			}

			break;

		// Toggles related product 1 by comparing the tapped view's visibility with its frame's. If
		// they match, the frame is hidden, the id removed from the cart list and the slots reset;
		// otherwise the frame is shown, the id added and the slots set to "0". Needs
		// guanxishangpin to hold that index.
		case R.id.qingmi01:
			// <判断隐藏状态
			int vs = qingmiKuang01.getVisibility();
			if (v.getVisibility() == vs) {
				qingmiKuang01.setVisibility(View.GONE);
				// List.remove(Object) removes the first matching id string, so the main product's
				// id is left alone unless a related product has the same id.
				pinjie_shangpin.remove(guanxishangpin[0]);
				shopmoney[1] = "meixuanzhong";
				shopimage[1] = "meixuanzhong";

			} else {
				shopmoney[1] = "0";
				shopimage[1] = "0";
				qingmiKuang01.setVisibility(View.VISIBLE);
				car_qinmi1 = guanxishangpin[0];
				pinjie_shangpin.add(guanxishangpin[0]);

				Log.d("TAG", "详情==qinmi1=" + shangpinurlString);
			}
			Log.d("TAG", "亲密1");
			break;
		case R.id.qingmi02:
			int vs2 = qingmiKuang02.getVisibility();
			if (v.getVisibility() == vs2) {
				qingmiKuang02.setVisibility(View.GONE);
				pinjie_shangpin.remove(guanxishangpin[1]);
				shopmoney[2] = "meixuanzhong";
				shopimage[2] = "meixuanzhong";
			} else {
				qingmiKuang02.setVisibility(View.VISIBLE);
				car_qinmi2 = guanxishangpin[1];
				pinjie_shangpin.add(guanxishangpin[1]);
				Log.d("TAG", "详情==qinmi2=" + shangpinurlString);
				shopmoney[2] = "0";
				shopimage[2] = "0";
			}
			Log.d("TAG", "亲密2");
			break;
		case R.id.qingmi03:
			int vs3 = qingmiKuang03.getVisibility();
			if (v.getVisibility() == vs3) {
				qingmiKuang03.setVisibility(View.GONE);
				pinjie_shangpin.remove(guanxishangpin[2]);
				shopmoney[3] = "meixuanzhong";
				shopimage[3] = "meixuanzhong";
			} else {
				qingmiKuang03.setVisibility(View.VISIBLE);
				pinjie_shangpin.add(guanxishangpin[2]);
				shopmoney[3] = "0";
				shopimage[3] = "0";
				Log.d("TAG", "详情==qinmi=3" + shangpinurlString);
			}
			Log.d("TAG", "亲密3");
			break;
		case R.id.qingmi04:
			int vs4 = qingmiKuang04.getVisibility();
			if (v.getVisibility() == vs4) {
				qingmiKuang04.setVisibility(View.GONE);
				pinjie_shangpin.remove(guanxishangpin[3]);
				shopmoney[4] = "meixuanzhong";
				shopimage[4] = "meixuanzhong";
			} else {
				qingmiKuang04.setVisibility(View.VISIBLE);
				pinjie_shangpin.add(guanxishangpin[3]);
				shopmoney[4] = "0";
				shopimage[4] = "0";
				Log.d("TAG", "详情==qinmi=4" + shangpinurlString);
			}
			Log.d("TAG", "亲密4");
			break;

		// Checkout: a logged-in user goes to initYouhuXinxi, which opens order confirmation or the
		// new-address dialog.
		case R.id.xuanhaola:
			// 判断是否登录

			String user_tels = preferences.getString("user.tel",
					MainActivity.androidId);
			if (user_tels != null && RegularTest.maches(user_tels) == true) {
				Log.d("Mei", "====if已登录=====" + user_tels);
				initYouhuXinxi();
			} else {
				Intent intenth = new Intent(ShangPingXiangQiActivity.this,
						DengLuActivity.class);
				ShangPingXiangQiActivity.this.overridePendingTransition(
						R.anim.left_in, R.anim.right_out);
				startActivity(intenth);
			}
			break;

		default:
			break;
		}

	}

	// 保存收货地址
	private Handler mHandler4_Address = new Handler() {
		public void handleMessage(Message msg) {
			YonghuXinxi yonghuXinxi = (YonghuXinxi) msg.obj;
			List<YonghuXinxi.AddressEntity> addressEntities = yonghuXinxi
					.getAddress();
			for (int i = 0; i < addressEntities.size(); i++) {
				YonghuXinxi.AddressEntity addressEntity = addressEntities
						.get(i);
				editors = preferences.edit();
				editors.putString("namesYonghus", addressEntity.getName());
				editors.putString("address", addressEntity.getAddress());
				editors.putString("haoma", addressEntity.getHaoma());
				editors.commit();
			}
		}
	};

	// Runs after a new address is saved: asks about the cart (key "massage") and continues to
	// checkout only on 2; 1 and 3 show toasts asking the user to add a product.
	private void getXuanHaole() {
		HttpUtils.sHttpCache.clear();
		Log.d("TAg", "http://www.mall.example/MshcShop/findbyuseridsid.action?userid="
				+ userid);
		httpUtils.send(
				HttpMethod.GET,
				"http://www.mall.example/MshcShop/findbyuseridsid.action?userid="
						+ userid, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String info = responseInfo.result;
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(info);
							int index = jsonObject.getInt("massage");

							switch (index) {
							case 3:
								Toast.makeText(
										ShangPingXiangQiActivity.this,
										"添加商品试试", 300).show();
								break;
							case 1:
								Toast.makeText(getApplicationContext(),
										"购物车还是空的，先加件商品再试试", 100).show();
								break;

							case 2:
								initYouhuXinxi();

								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@SuppressLint("NewApi")
	private void initYouhuXinxi() {
		// A new HttpUtils replaces the shared field here, so later requests from this screen use
		// this instance.
		httpUtils = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		httpUtils.send(
				HttpMethod.GET,
				"http://www.mall.example/MshcShop/findbyAddress.action?address.tel="
						+ userid + "&dianpuid=" + dianpuid,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("Mei", "网络错误");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String info = responseInfo.result;
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(info);
							String replace = jsonObject.getString("address");

							if (replace.equals("null")) {
								Log.i("Mei", "========无地址============"
										+ info.toString());
								// <没有地址弹框
								startXinaddress();
							} else {
								Log.i("Mei", "========有地址============"
										+ info.toString());
								if (info != null && info.length() > 0) {
									YonghuXinxi yonghuXinxi = new Gson()
											.fromJson(info, YonghuXinxi.class);
									Log.d("Mei", "用户信息传递===============" + yonghuXinxi.toString());
									// < 保存地址
									Message message = Message.obtain();
									message.obj = yonghuXinxi;
									// The address handler runs after this callback returns, so the
									// preferences are written just after the next activity is
									// started rather than before.
									mHandler4_Address.sendMessage(message);
									int qiehuan = yonghuXinxi.getQiehuan();
									switch (qiehuan) {
									case 1:
										editors = preferences.edit();
										editors.putInt("qiehuan", 1);
										editors.commit();
										break;
									case 2:
										editors = preferences.edit();
										editors.putInt("qiehuan", 2);
										editors.commit();
										break;
									}
									Intent intent_yue = new Intent();
									intent_yue.putExtra("dianpuid", dianpuid);
									intent_yue
											.setClass(
													ShangPingXiangQiActivity.this,
													DingdanQueRen1Activity.class);
									startActivity(intent_yue);
									overridePendingTransition(R.anim.push_left_in,
											R.anim.push_left_out);
								} else {
									try {
										JSONObject jsonObjects = new JSONObject(info);
										Log.e("Mei", "===================="
												+ jsonObjects.toString());
										int index = jsonObjects.getInt("message");

										switch (index) {
										case 1:
											Log.i("Mei", "----张三默认地址有空值null");
											break;
										}
									} catch (JSONException e1) {
										e1.printStackTrace();
									}
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	@SuppressLint("NewApi")
	private void isshangpin() {
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET,
				"http://www.mall.example/MshcShop/findbyuseridsid.action?userid="
						+ userid, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("Mei", "网络异常");
					}

					@Override
					@TargetApi(Build.VERSION_CODES.ECLAIR)
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String info = responseInfo.result;
						try {
							int index = new JSONObject(info).getInt("massage");
							switch (index) {
							case 1:
								Toast.makeText(getApplicationContext(),
										"购物车还是空的，先加件商品再试试", 2000).show();
								break;
							case 2:
								Intent intent = new Intent(
										ShangPingXiangQiActivity.this,
										GouWuCheActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
								overridePendingTransition(R.anim.push_left_in,
										R.anim.push_left_out);
								break;
							case 3:
								Intent intent2 = new Intent(
										ShangPingXiangQiActivity.this,
										GouWuCheActivity.class);
								intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent2.putExtra("gouwucheshequ", "0");
								startActivity(intent2);
								finish();
								overridePendingTransition(R.anim.push_left_in,
										R.anim.push_left_out);
								break;
							case 4:
								Intent intent4 = new Intent(
										ShangPingXiangQiActivity.this,
										GouWuCheActivity.class);
								intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent4);
								finish();
								overridePendingTransition(R.anim.push_left_in,
										R.anim.push_left_out);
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

	// temp holds the gender word from string resources, and shouHuorenXiangxi is the name with it
	// in brackets, for example the typed name followed by "(" + XianShengName + ")".
	private String temp = null;
	private String shouHuorenXiangxi = null;

	// <没有地址填写地址弹
	private void startXinaddress() {
		// Shows the new-address dialog with the stored mobile number filled in. Save checks that
		// name, city and phone are present, adds the gender word, checks the phone with
		// CheckUtil.isTel, geocodes the address and posts it together with the coordinates.
		LinearLayout xinaddress = (LinearLayout) LayoutInflater.from(
				ShangPingXiangQiActivity.this).inflate(R.layout.xin_address,
				null);
		final Dialog dd1 = new Dialog(ShangPingXiangQiActivity.this,
				R.style.dialog);
		dd1.setContentView(xinaddress);
		dd1.show();
		// <---取得输入框的id号
		final EditText ed_shouhuoren_name = (EditText) dd1
				.findViewById(R.id.ed_shouhuoren_name);
		final EditText ed_shouhuoren_addE = (EditText) dd1
				.findViewById(R.id.ed_shouhuoren_add);
		final EditText ed_shouhuoren_mob = (EditText) dd1
				.findViewById(R.id.ed_shouhuoren_mob);
		ed_shouhuoren_mob.setText(mobile);
		final EditText ed_shouhuoren_city = (EditText) dd1
				.findViewById(R.id.ed_shouhuoren_add_city);
		// <---保存地址
		Button btn_saveButton = (Button) dd1.findViewById(R.id.btn_save_dizhi);
		RadioGroup radios1 = (RadioGroup) dd1.findViewById(R.id.radioGroup);
		final RadioButton manButton = (RadioButton) dd1
				.findViewById(R.id.radio_btn_01);
		final RadioButton womenButton = (RadioButton) dd1
				.findViewById(R.id.radio_btn_02);
		radios1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Picking a gender reads the name field at that moment and builds the bracketed
				// name; the save handler rebuilds it from whichever button is checked.
				if (manButton.getId() == checkedId) {
					temp = getResources().getString(R.string.XianShengName);
					shouhuoren_name = ed_shouhuoren_name.getText().toString()
							.intern();
					// <获得数据
					shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
					Log.d("Mei", "我选择了" + shouHuorenXiangxi);
				} else if (womenButton.getId() == checkedId) {
					temp = getResources().getString(R.string.nvShiName);
					shouhuoren_name = ed_shouhuoren_name.getText().toString()
							.intern();
					shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
					Log.d("Mei", "我选择了" + shouHuorenXiangxi);
				}
			}
		});
		btn_saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shouhuoren_name = ed_shouhuoren_name.getText().toString()
						.intern();
				shouhuoren_add = ed_shouhuoren_addE.getText().toString()
						.intern();
				shouhuoren_mobString = ed_shouhuoren_mob.getText().toString()
						.intern();
				shouhuoren_city = ed_shouhuoren_city.getText().toString()
						.intern();
				// Only the name, city and phone are required; an empty door-number field is later
				// sent as "0".
				if (shouhuoren_name.equals("")) {
					Toast.makeText(ShangPingXiangQiActivity.this,
							"收货人姓名不能为空", 500).show();
				} else if (shouhuoren_city.equals("")) {
					Toast.makeText(ShangPingXiangQiActivity.this,
							"收货地址不能为空", 500).show();
				} else if (shouhuoren_mobString.equals("")) {
					Toast.makeText(ShangPingXiangQiActivity.this, "手机号不能为空",
							500).show();
				} else {
					// <获取性别
					if (womenButton.isChecked()) {
						temp = getResources().getString(R.string.nvShiName);
						// <获得数据
						shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
					} else if (manButton.isChecked()) {
						temp = getResources().getString(R.string.XianShengName);
						shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
					}
					// shouHuorenXiangxi is set only when a gender button has been checked at some
					// point, so saving without one leads to the "请填写有效的收货信息" toast.
					if (!TextUtils.isEmpty(shouHuorenXiangxi)
							&& !TextUtils.isEmpty(shouhuoren_mobString)
							&& CheckUtil.isTel(shouhuoren_mobString)) {
						Log.d("收货地址", "--" + shouhuoren_add);
						// The city passed to the geocoder is the first three characters of the
						// city field, or all of it if shorter, for example "ABCDEF" becomes "ABC";
						// the full address searched is city plus door number.
						mSearch.geocode(new GeoCodeOption()
								.city(shouhuoren_city.substring(0, Math.min(3, shouhuoren_city.length()))).address(
										shouhuoren_city + shouhuoren_add));

						mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
							@Override
							public void onGetGeoCodeResult(GeoCodeResult result) {
								if (result == null
										|| result.error != SearchResult.ERRORNO.NO_ERROR) {
									Toast.makeText(ShangPingXiangQiActivity.this,
											"抱歉,未能找到结果", 300).show();
								} else {
									// Latitude and longitude are formatted with %f to six
									// decimals; longitude is sent as address.x and latitude as
									// address.y.
									String sWeiDu = String.format("%f", result
											.getLocation().latitude);
									String sJingDu = String.format("%f", result
											.getLocation().longitude);
									com.ralvevio.miao.zhongheban.https.RequestParams params = new com.ralvevio.miao.zhongheban.https.RequestParams();
									params.put("dianpuid", dianpuid + "");
									params.put("address.tel", userid + "");
									params.put("address.x", sJingDu + "");
									params.put("address.y", sWeiDu + "");
									params.put("address.name", shouHuorenXiangxi);
									params.put("address.haoma", shouhuoren_mobString);
									params.put("address.address", shouhuoren_city);
									if (TextUtils.isEmpty(shouhuoren_add)) {
										shouhuoren_add = "0";
									}
									params.put("address.menpai", shouhuoren_add + "");
									AsyncHttpClient client = new com.ralvevio.miao.zhongheban.https.AsyncHttpClient();
									client.post(
											"http://www.mall.example/MshcShop/saveAddresss.action",
											params, new AsyncHttpResponseHandler() {

												@Override
												public void onSuccess(int statusCode,
														String content) {
													JSONObject jsonObject;
													try {
														jsonObject = new JSONObject(
																content.toString());
														int index = jsonObject
																.getInt("message");
														// Save reply: 2 closes the dialog and checks the
														// cart through getXuanHaole; 1 reports an address
														// outside delivery range and clears the door field;
														// 3 and 4 open a range dialog instead.
														switch (index) {
														case 2:
															dd1.dismiss();
															getXuanHaole();
															break;
														case 1:
															// 超出配送范围
															Toast.makeText(
																			ShangPingXiangQiActivity.this,
																			"收货地址超出社区配送范围,请填写有效的收获地址",
																			100).show();
															ed_shouhuoren_addE
																	.setText("");
															break;
														// Message 3 hides the change-order option and closes
														// the address dialog, leaving only the dismiss
														// button on the range dialog.
														case 3:
															LinearLayout xinaddress = (LinearLayout) LayoutInflater
																	.from(ShangPingXiangQiActivity.this)
																	.inflate(
																			R.layout.address_fanwei_tehui_item,
																			null);
															LinearLayout tankuang_address3 = (LinearLayout) xinaddress
																	.findViewById(R.id.tankuang_address3);
															tankuang_address3
																	.setVisibility(View.GONE);
															LinearLayout tankuang_address2 = (LinearLayout) xinaddress
																	.findViewById(R.id.tankuang_address2);
															final Dialog ddk = new Dialog(
																	ShangPingXiangQiActivity.this,
																	R.style.dialog);
															ddk.setContentView(xinaddress);
															ddk.show();
															dd1.dismiss();
															tankuang_address2
																	.setOnClickListener(new OnClickListener() {
																		@Override
																		public void onClick(
																				View view) {
																			ddk.dismiss();
																		}

																	});
															break;
														// Message 4 keeps both options: dismiss closes both
														// dialogs, while the change option calls
														// getChangeCarTehui to update the cart's special
														// items and then save the address again.
														case 4:
															LinearLayout xinaddress2 = (LinearLayout) LayoutInflater
																	.from(ShangPingXiangQiActivity.this)
																	.inflate(
																			R.layout.address_fanwei_tehui_item,
																			null);
															LinearLayout tankuang_address4 = (LinearLayout) xinaddress2
																	.findViewById(R.id.tankuang_address3);
															final Dialog ddk2 = new Dialog(
																	ShangPingXiangQiActivity.this,
																	R.style.dialog);
															ddk2.setContentView(xinaddress2);
															ddk2.show();
															LinearLayout tankuang_address = (LinearLayout) xinaddress2
																	.findViewById(R.id.tankuang_address2);
															tankuang_address
																	.setOnClickListener(new OnClickListener() {
																		@Override
																		public void onClick(
																				View view) {
																			ddk2.dismiss();
																			dd1.dismiss();
																		}
																	});
															// < 修改订单地址
															tankuang_address4
																	.setOnClickListener(new OnClickListener() {
																		@Override
																		public void onClick(
																				View view) {
																			ddk2.dismiss();
																			getChangeCarTehui(
																					userid,
																					ddk2,
																					dd1);
																		}
																	});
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
									ReverseGeoCodeResult reverseGeoCodeResult) {
							}
						});

					} else {
						Toast.makeText(
								ShangPingXiangQiActivity.this.getApplicationContext(),
								"请填写有效的收货信息", 100).show();
					}
				}

			}
		});

	}

	// Asks the server to change this user's special-offer cart items; 1 closes the range dialog
	// and saves the address again with the stored dialog input, 2 asks the user to fix the
	// delivery details.
	public void getChangeCarTehui(final String userid, final Dialog ddk2,
			final Dialog dd1) {
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET,
				"http://www.mall.example/MshcShop/changeCarTehui.action?address.tel="
						+ userid, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String info = responseInfo.result;
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(info);
							int index = jsonObject.getInt("message");
							if (1 == index) {
								Log.e("Mei", "修改成功");
								ddk2.dismiss();
								getUpdateAddressDingDan(ddk2, dd1);
							} else if (2 == index) {
								Toast.makeText(
										ShangPingXiangQiActivity.this,
										"收货信息有误，请修改收货信息。", 300)
										.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	// Repeats the address geocode and save using the values captured when save was tapped; nothing
	// happens if those values fail the same checks. Reply 2 closes both dialogs and opens order
	// confirmation without a shop id extra, 1 reports out of range.
	private void getUpdateAddressDingDan(final Dialog ddk2, final Dialog dd1) {
		if (!TextUtils.isEmpty(shouHuorenXiangxi)
				&& !TextUtils.isEmpty(shouhuoren_mobString)
				&& CheckUtil.isTel(shouhuoren_mobString)) {
			Log.d("收货地址", "--" + shouhuoren_add);
			mSearch.geocode(new GeoCodeOption()
					.city(shouhuoren_city.substring(0, Math.min(3, shouhuoren_city.length()))).address(
							shouhuoren_city + shouhuoren_add));

			mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
				@Override
				public void onGetGeoCodeResult(GeoCodeResult result) {
					if (result == null
							|| result.error != SearchResult.ERRORNO.NO_ERROR) {
						Toast.makeText(ShangPingXiangQiActivity.this, "抱歉,未能找到结果",
								300).show();
					} else {
						String sWeiDu = String.format("%f", result.getLocation().latitude);
						String sJingDu = String.format("%f", result.getLocation().longitude);
						com.ralvevio.miao.zhongheban.https.RequestParams params = new com.ralvevio.miao.zhongheban.https.RequestParams();
						params.put("dianpuid", dianpuid + "");
						params.put("address.tel", userid + "");
						params.put("address.x", sJingDu + "");
						params.put("address.y", sWeiDu + "");
						params.put("address.name", shouHuorenXiangxi);
						params.put("address.haoma", shouhuoren_mobString);
						params.put("address.address", shouhuoren_city);
						if (TextUtils.isEmpty(shouhuoren_add)) {
							shouhuoren_add = "0";
						}
						params.put("address.menpai", shouhuoren_add + "");
						AsyncHttpClient client = new com.ralvevio.miao.zhongheban.https.AsyncHttpClient();
						client.post("http://www.mall.example/MshcShop/saveAddresss.action", params, new AsyncHttpResponseHandler() {
									@Override
									@TargetApi(Build.VERSION_CODES.ECLAIR)
									public void onSuccess(int statusCode,String content) 
									{
										JSONObject jsonObject;
										try 
										{
											jsonObject = new JSONObject(content.toString());
											int index = jsonObject.getInt("message");
											switch (index) 
											{
												case 2:		
													ddk2.dismiss();
													dd1.dismiss();
													Intent intent_yue=new Intent();
													intent_yue.setClass(ShangPingXiangQiActivity.this, DingdanQueRen1Activity.class);
													startActivity(intent_yue);
													overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);		
													break;
													//超出提示
												case 1:
													Toast.makeText(ShangPingXiangQiActivity.this, "收货地址超出社区配送范围,请填写有效的收获地址", 100).show();
													break;
											}
										}catch (Exception e) 
										{
											e.printStackTrace();
										}
									}
								});
					}
				}

				@Override
				public void onGetReverseGeoCodeResult(
						ReverseGeoCodeResult reverseGeoCodeResult) {
				}
			});
		}
	}

	/**
	 * 设置进行动画的状态
	 */
	private synchronized void setProcessFlag() {
		processFlag = false;

	}

	@SuppressLint("DefaultLocale")
	private void initAddCar(final View v) {
		HttpUtils.sHttpCache.clear();
		pinjie_yanse.clear();
		pinjie_yanse.add(car_yanse);
		pinjie_xinghao.clear();
		pinjie_xinghao.add(car_xinghao);
		pinjie_shuliang.clear();
		pinjie_shuliang.add("" + count);
		// Padding runs only when the lists differ in size; the lists were just reset to one entry
		// each, so it runs exactly when related products are selected.
		if (pinjie_yanse.size() != pinjie_shangpin.size()) {
			for (int i = 1; i < pinjie_shangpin.size(); i++) {
				pinjie_yanse.add(",0");
				pinjie_xinghao.add(",0");
				pinjie_shuliang.add(",1");
			}
		}
		// 定义字符串用来存放相关配置；
		String url_yanse = "";
		String url_xinghao = "";
		String url_shuliang = "";
		String url_shangpin = "";
		Log.i("liu", "打印" + shopmoney[0]);
		Log.i("liu", "打印" + shopmoney[1]);
		Log.i("liu", "打印" + shopmoney[2]);
		Log.i("liu", "打印" + shopmoney[3]);
		Log.i("liu", "打印" + shopmoney[4]);
		for (int i = 0; i < pinjie_shangpin.size(); i++) {
			url_yanse += pinjie_yanse.get(i);
			url_xinghao += pinjie_xinghao.get(i);
			url_shuliang += pinjie_shuliang.get(i);
			if (i != pinjie_shangpin.size()) {
				url_shangpin += pinjie_shangpin.get(i) + ",";
			} else {
				url_shangpin += pinjie_shangpin.get(i);
			}
		}
		// 过滤未选中的值
		String url_shopmoney = "";
		String url_shopimage = "";
		// Keeps only selected slots. Example: slot 0 "25.0" with related slot 1 "0" gives
		// "25.0,0"; the trailing comma is then cut off. The product must be loaded first: with
		// every slot unselected the string is empty and substring(0, -1) throws.
		for (int i = 0; i < shopmoney.length; i++) {
			if (!shopmoney[i].equals("meixuanzhong")) {
				url_shopmoney += shopmoney[i] + ",";
				url_shopimage += shopimage[i] + ",";
			}
		}
		Log.i("liu", "打印url_shopimage0" + url_shopimage);
		url_shopmoney = url_shopmoney.substring(0, url_shopmoney.length() - 1);
		url_shopimage = url_shopimage.substring(0, url_shopimage.length() - 1);
		// Keeps only the text after the first "shangpin/" in the joined image list, so the main
		// image URL must contain that segment or haos[1] throws.
		String[] haos = url_shopimage.split("shangpin/");
		url_shopimage = haos[1];
		Log.i("liu", "打印url_shoumoney" + url_shopmoney);
		Log.i("liu", "打印url_shopimage" + url_shopimage);
		String url = "http://www.mall.example/MshcShop/saveaddcars.action?userid="
				+ userid + "&shangpins=" + url_shangpin + "&car.xinghao="
				+ url_xinghao + "&car.yanse=" + url_yanse + "&shuliangs="
				+ url_shuliang + "&car.dianpuid=" + dianpuid + "&shopmoney="
				+ url_shopmoney + "&shopimaes=" + url_shopimage;
		Log.d("Mei", "商品详情加入购物车==" + url);
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String info = responseInfo.result;
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(info);
					int index = jsonObject.getInt("massages");
					// Reply key "massages": 1 and 2 both refresh the cart bar from the returned
					// totals the same way initShopcar does; 3 (out of stock) and 4 (limit reached)
					// show the shared toast, cancel it after ten seconds and make the tapped view
					// clickable again.
					switch (index) {
					// <加入成功!刷新购物车页面
					case 1:
						Dianpuprice dianpuprice = new Dianpuprice();
						dianpuprice.setJianmoneys(jsonObject
								.getDouble("jianmoneys"));
						dianpuprice
								.setShuliangs(jsonObject.getInt("shuliangs"));
						dianpuprice.setCha(jsonObject.getDouble("cha"));
						dianpuprice.setTotalPrice(jsonObject
								.getDouble("totalPrice"));
						// <判断超市是否显示优惠
						if (dianpuprice.getTotalPrice() > 0
								&& (dianpuprice.getJianmoneys() - dianpuprice
										.getCha()) > 0) {
							xiangqing_cha.setText("优惠￥"
									+ dianpuprice.getJianmoneys());
						} else if (dianpuprice.getTotalPrice() > 0
								&& (dianpuprice.getJianmoneys() - dianpuprice
										.getCha()) < 0) {
							xiangqing_cha.setText("还差￥"
									+ dianpuprice.getCha());
						}
						if (dianpuprice.getShuliangs() > 0) {
							buyNumView.show();
							xuanhaolaImageView
									.setImageResource(R.drawable.gouwuchetv);
							gouwuchekongkong.setVisibility(View.GONE);
							shopping_img_car
									.setImageResource(R.drawable.gouwuche_icon);
							shop_price_tV.setText("￥"
									+ dianpuprice.getTotalPrice());

							buyNumView.setText(dianpuprice.getShuliangs() + "");
							buyNumView
									.setBadgePosition(2);
							xuanhaolaImageView.setClickable(true);
						}
						break;
					case 2:
						Dianpuprice dianpuprice2 = new Dianpuprice();
						dianpuprice2.setJianmoneys(jsonObject
								.getDouble("jianmoneys"));
						dianpuprice2.setShuliangs(jsonObject
								.getInt("shuliangs"));
						dianpuprice2.setCha(jsonObject.getDouble("cha"));
						dianpuprice2.setTotalPrice(jsonObject
								.getDouble("totalPrice"));
						
						// <判断超市是否显示优惠
						if (dianpuprice2.getTotalPrice() > 0
								&& (dianpuprice2.getJianmoneys() - dianpuprice2
										.getCha()) > 0) {
							xiangqing_cha.setText("优惠￥"
									+ dianpuprice2.getJianmoneys());
						} else if (dianpuprice2.getTotalPrice() > 0
								&& (dianpuprice2.getJianmoneys() - dianpuprice2
										.getCha()) < 0) {
							xiangqing_cha.setText("还差￥"
									+ dianpuprice2.getCha());
						}
						if (dianpuprice2.getShuliangs() > 0) {
							buyNumView.show();
							xuanhaolaImageView
									.setImageResource(R.drawable.gouwuchetv);
							gouwuchekongkong.setVisibility(View.GONE);
							shopping_img_car
									.setImageResource(R.drawable.gouwuche_icon);
							shop_price_tV.setText("￥"
									+ dianpuprice2.getTotalPrice());
							buyNumView
									.setText(dianpuprice2.getShuliangs() + "");
							buyNumView
									.setBadgePosition(2);
							xuanhaolaImageView.setClickable(true);
						}
						Log.e("Mei", "商品详情休息拉啊啦啦啦");
						break;
					case 3:
						// 不能加入--库存不足
						showToast("当前商品库存不足");
						Message delayMsg = m_handler
								.obtainMessage(AIRPLAY_MESSAGE_HIDE_TOAST);
						m_handler.sendMessageDelayed(delayMsg, 10 * 1000);
						v.setClickable(true);
						break;
					case 4:
						// 不能加入--超出限量
						showToast("当前数量已达到活动上限");
						Message delayMsgs = m_handler
								.obtainMessage(AIRPLAY_MESSAGE_HIDE_TOAST);
						m_handler.sendMessageDelayed(delayMsgs, 10 * 1000);
						v.setClickable(true);
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}

	// Cancels the shared toast when the delayed hide message arrives from initAddCar.
	private Handler m_handler = new Handler() {

		public void handleMessage(Message message) {
			switch (message.what) {
			case AIRPLAY_MESSAGE_HIDE_TOAST:
				cancelToast();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 显示tost内容
	 * 
	 * @param text
	 */
	public void showToast(String text) {
		// Creates the toast on first use and afterwards only replaces its text and duration, so
		// repeated warnings update one toast instead of stacking.
		if (mToasts == null) {

			mToasts = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			mToasts.setText(text);
			mToasts.setDuration(Toast.LENGTH_SHORT);
		}
		mToasts.show();
	}

	/**
	 * 隐藏toast
	 */
	public void cancelToast() {
		if (mToasts != null) {
			mToasts.cancel();
		}
	}

	// Adds a transparent full-window LinearLayout to the decor view as a layer for the flying
	// sign; each call adds a new layer, and setAnim's end listener removes it.
	private ViewGroup createAnimLayout() {
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	// Places the view at the tap point by turning its window coordinates into left and top
	// margins; the ViewGroup argument is not read.
	private static View addViewToAnimLayout(final ViewGroup vg, View view,
			int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * 创建动画层
	 */
	public void setAnim(double ss, final View v, int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v,
				start_location);
		int[] end_location = new int[2];// 这是用来存储动画结束位置的X、Y坐标
		shopping_img_car.getLocationInWindow(end_location);// shopping_img_car是动画结束后的位置

		System.out.println("[0]---" + start_location[0]);
		System.out.println("[1]---" + start_location[1]);
		int endX = 0 - start_location[0] + 40;// 动画位移的X坐标
		int endY = end_location[1] - start_location[1];// 动画位移的y坐标
		TranslateAnimation translateAnimationX = new TranslateAnimation(0,
				endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(800);// 动画的执行时间
		view.startAnimation(set);
		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// At the end the sign is hidden and its layer removed from the decor view; the
				// removal is posted so it does not change the view tree during the animation
				// callback.
				v.setVisibility(View.GONE);
				// 动画结束后移除动画层（post：不在绘制过程中改动视图树）
				final ViewGroup animLayout = (ViewGroup) v.getParent();
				animLayout.post(new Runnable() {
					@Override
					public void run() {
						((ViewGroup) animLayout.getParent()).removeView(animLayout);
					}
				});

			}
		});
	}

	// 一秒后恢复动画状态
	private class TimeThread extends Thread {
		/**
		 * Sleeps one second and then reopens the add-to-cart gate; an interruption skips the reset
		 * and leaves processFlag false.
		 */
		@Override
		public void run() {
			try {
				sleep(1000);
				processFlag = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onStop() {
		// The activity finishes itself whenever it stops, so leaving it (for example for the login
		// screen or order confirmation) ends this screen, and coming back needs a new instance.
		super.onStop();
		Log.d("mei", "详情页面销毁了,做了stop()");
		finish();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the four request lists and releases the geocoder when the screen is destroyed.
		getCliears(pinjie_yanse);
		getCliears(pinjie_xinghao);
		getCliears(pinjie_shuliang);
		getCliears(pinjie_shangpin);
		mSearch.destroy();
		buyNumView.destroyDrawingCache();
		Log.d("mei", "详情页面销毁了,做了finish");
	}

	// The list is cleared on the first pass of the loop, which then ends; an empty list skips the
	// loop, and the list ends empty either way.
	private void getCliears(List<String> list) {
		for (int i = 0; i < list.size(); i++) {
			if (list != null) {
				list.clear();
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is the Back key: with lefts 1 it returns to MainActivity with CLEAR_TOP,
		// otherwise it finishes with a slide-down exit; both hide the guide overlay.
		if (keyCode == 4) {
			if (lefts == 1) {
				Intent souye = new Intent(ShangPingXiangQiActivity.this,
						MainActivity.class);
				souye.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				souye.putExtra("flag", false);
				souye.putExtra("ko", 0);
				startActivity(souye);
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
				yindao_dianpu_img.setVisibility(View.GONE);
			} else {
				finish();
				overridePendingTransition(0, R.anim.slide_down_out);
				yindao_dianpu_img.setVisibility(View.GONE);
			}

		}
		return false;
	}

}
