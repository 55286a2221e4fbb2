/*
 * Shows the signed-in user's shopping cart grouped by store, lets the user pick one store to pay,
 * and starts an offline order for it. onCreate reads the user and store ids from the "user"
 * preferences, then initCarshowData loads the cart and builds one header view plus one CarAdapter
 * list per store group through mHandler. chooseshequ then registers the chosen store on the
 * server, and initData2 fetches the total that mHandlerTwo writes into tv_shopcarPrice. The order
 * button reads that total back; when it is positive, it either opens the confirmation screen for a
 * saved address or collects a new address, geocodes it and posts it before continuing. State is
 * shared through fields, several of them static, that CarAdapter reads directly.
 */
package com.ralvevio.miao.zhongheban;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.ralvevio.miao.zhongheban.Bean.CarTotalPrice;
import com.ralvevio.miao.zhongheban.Bean.Carshow;
import com.ralvevio.miao.zhongheban.Bean.YonghuXinxi;
import com.ralvevio.miao.zhongheban.adapter.DianJiaDianPuAdapter;
import com.ralvevio.miao.zhongheban.https.AsyncHttpClient;
import com.ralvevio.miao.zhongheban.https.AsyncHttpResponseHandler;
import com.ralvevio.miao.zhongheban.https.RequestParams;
import com.ralvevio.miao.zhongheban.utils.CheckUtil;
import com.ralvevio.miao.zhongheban.utils.DialogProcess;
import com.ralvevio.miao.zhongheban.utils.MyEditText;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;
import com.ralvevio.miao.zhongheban.utils.scrollviewmenulist.MySwipmenuListViewCar;
import com.ralvevio.miao.zhongheban.utils.scrollviewmenulist.SwipeMenu;
import com.ralvevio.miao.zhongheban.expandablelistview.SwipeMenuCreator;
import com.ralvevio.miao.zhongheban.utils.scrollviewmenulist.SwipeMenuItem;
import com.ralvevio.miao.zhongheban.utils.scrollviewmenulist.SwipeMenuListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车，选择支付门店
 */
@SuppressLint({ "NewApi", "DefaultLocale" })
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class GouWuCheActivity extends BaseActivity {
	private TextView text_title;
	private ImageView leftImg;
	// Holds the displayed total in the form "￥" plus a number; getQuXianDan parses this text back,
	// so every writer must keep the one-character currency prefix.
	public static TextView tv_shopcarPrice;
	public static TextView tv_shopyouhui; // 优惠价
	private Button tv_shopxiandan; // 确定取线下单
	private BitmapUtils mBitmapUtils;
	private CarAdapter adapter;
	private GeoCoder mSearch = null; // 各种地址的经纬度查询
	// Static and reassigned for every store group, so after initShowCar it refers to the list of
	// the last group inflated.
	public static MySwipmenuListViewCar listView_menu;
	// Holds one inner List of Carshow.CarxinxiEntity per store, in server order, matching the
	// order of the views in view_shangpinViews; it is cleared before every reload because
	// initCarshowData appends to it.
	private List list_car = new ArrayList(); // 大集合
	// Reassigned per group inside initShowCar; after the loop it holds the items of the last
	// group.
	public static List<Carshow.CarxinxiEntity> listsd; // 小集合
	public static String jsonStringRes;
	private static HttpUtils mHttpUtils;
	// Phone number from preferences, or the device id when no phone is stored; sent as the user
	// key in every cart request.
	public static String userid;
	// Collects the inflated store-group views so a store switch or full deletion can hide them all
	// before the cart is rebuilt.
	private List<View> view_shangpinViews = new ArrayList<View>();
	private LinearLayout layoutScroll;
	private String mobile;
	public static String dianpuname;
	private ImageView gouwuchemoren;
	// Static and overwritten per group, so outside the loop it refers to the last group's radio
	// button; each click listener captures its own entity instead.
	public static RadioButton checkBox;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editors;
	// Id of the store currently chosen for payment; initShowCar, initView and CarAdapter compare
	// each item's store id against it to decide which rows are active.
	private String dianpuid;
	// Receives the number of store groups loaded into list_car and builds that many group views;
	// posting to the handler queues the view building behind the current callback instead of
	// running it inline.
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int index = (Integer) msg.obj;
			initShowCar(index);
		}
	};

	/** 更新价格 **/
	@SuppressLint("HandlerLeak")
	private Handler mHandlerTwo = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The total is printed as given, e.g. totalPrice 25.0 shows "￥25.0"; the discount line
			// is shown only when youhui is above zero.
			CarTotalPrice carTotalPrice = (CarTotalPrice) msg.obj;
			tv_shopcarPrice.setText("￥" + carTotalPrice.getTotalPrice());
			if (carTotalPrice.getYouhui() > 0) {
				tv_shopyouhui.setVisibility(View.VISIBLE);
				tv_shopyouhui.setText("优惠：" + carTotalPrice.getYouhui());
			} else {
				tv_shopyouhui.setVisibility(View.GONE);
			}
		}
	};
	// Holds the salutation last chosen in the address dialog; it is appended in brackets to the
	// receiver name.
	private String temp = null;
	private Dialog progressDialog; // 圈圈
	// Filled from the address dialog on save and read again by getUpdateAddressDingDan, so the
	// retry after a discount change reuses the same input.
	private String shouhuoren_add, shouhuoren_mobString, shouhuoren_city, shouhuoren_name; // 收货人地址，手机，地区，姓名
	// Receiver name plus salutation, e.g. a name with the first radio button checked gives name +
	// "(先生)"; stays null until a salutation is chosen, which blocks saving.
	private String shouHuorenXiangxi = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		// 注意该方法要再setContentView方法之前实现
		SDKInitializer.initialize(getApplicationContext());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopenty);
		layoutScroll = (LinearLayout) findViewById(R.id.ll_head_car);
		mSearch = GeoCoder.newInstance();
		if (!isFinishing()) {
			progressDialog = DialogProcess.creatDialog(this);// 加载进度框
		}
		// Preferences are read before initView because initView also reads the guide keys from
		// them.
		preferences = getSharedPreferences("user", MODE_PRIVATE);
		dianpuname = preferences.getString("dianpuname", ""); // 区分该店铺名称
		// Falls back to MainActivity.androidId, so a user without a stored phone still gets a cart
		// keyed by the device.
		userid = preferences.getString("user.tel", MainActivity.androidId);
		mobile = preferences.getString("mobile", "");
		dianpuid = preferences.getString("sydianpuid", ""); // 首页点击的ID 支付进来过的门店ID
		mHttpUtils = new HttpUtils();
		// Views must exist before the cart request, since its callback writes to tv_shopcarPrice
		// and gouwuchemoren.
		initView();
		initCarshowData(userid, dianpuid); // 默认支付给这个门店并显示购物车内容
	}

	// Converts density-independent pixels to pixels with the current display metrics, e.g. 90 dp
	// on a screen with density 2.0 gives 180 px.
	public int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/***
	 * 显示所有的购物车内容
	 * 
	 * @param userid2
	 *            给购物车传递用户ID使其显示自己的购物车
	 * @param id
	 */
	private void initCarshowData(String userid2, final String id) {
		Log.d("Hao", " 购物车显示===http://www.shop-api.example/MshcShop/findcarshow.action?userid="
				+ userid2);
		// Loads every store group of the user's cart; a successful reply decides the payment store
		// and starts chooseshequ, which in turn refreshes the total.
		mHttpUtils.send(HttpRequest.HttpMethod.GET,
				"http://www.shop-api.example/MshcShop/findcarshow.action?userid="
						+ userid2, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						progressDialog.cancel(); // 进度条消失
						String info = response.result;
						try {
							JSONObject jos = new JSONObject(info);
							Log.d("Hao", "购物车显示-----------------" + info);
							// The server sends massages "0" for an empty cart; only the zero total
							// and the empty-cart image are shown and no group views are built.
							if (jos.getString("massages").equals("0")) { // 表示购物车空
								tv_shopcarPrice.setText("￥0.00"); // 制空购物车价格为0
								gouwuchemoren.setVisibility(View.VISIBLE); // 空购物车
							} else {
								tv_shopcarPrice.setText("￥0.00"); // 制空购物车价格为0
								Gson gson = new Gson();
								Carshow carshow = gson.fromJson(info, Carshow.class);
								List<List<Carshow.CarxinxiEntity>> attr_lists = carshow
										.getCarxinxi();
								// Appends to the existing list, so callers that reload the cart
								// clear list_car and view_shangpinViews first to avoid duplicate
								// groups.
								list_car.addAll(attr_lists);
								// The message carries the group count, e.g. three stores in the
								// reply lead initShowCar to inflate three group views.
								Message sendMessage = Message.obtain();
								sendMessage.obj = list_car.size();
								mHandler.sendMessage(sendMessage);
								Log.d("Hao", ">list_car=" + String.valueOf((Object) list_car.get(0)));
								if (list_car.size() < 1) {
									gouwuchemoren.setVisibility(View.VISIBLE);
								} else {
									gouwuchemoren.setVisibility(View.GONE);
								}
								// Picks the payment store: with a stored id of "0", or with only
								// one store group, the first item's store id wins; otherwise the
								// id argument is kept, e.g. two groups and id "12" keep store
								// "12".
								if (dianpuid.equals("0") || (list_car.size() == 1)) {
									Carshow.CarxinxiEntity list2 = (Carshow.CarxinxiEntity) ((List) list_car
											.get(0)).get(0);
									dianpuid = list2.getDianpuid(); // 将第一个店铺ID传进去
								} else {
									dianpuid = id; // 选中支付给这个小区首页点击的商品店铺ID
								}
								// Registers the chosen store on the server before the total is
								// fetched, because the total request is keyed by the same store
								// id.
								chooseshequ(dianpuid); // 选择这个小区
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String message) {
						progressDialog.cancel(); // 进度条消失
						Log.d("Hao", "购物车onFailure()");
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
	 * 选择支付的小区，成功后更新总价格
	 */
	protected void chooseshequ(String dianpuid) {
		// 清除请求缓存
		HttpUtils.sHttpCache.clear();
		// Sends the user id and the chosen store id; only massages 1 leads on to the total refresh
		// through initData2, any other value leaves the price as it was.
		mHttpUtils
				.send(HttpRequest.HttpMethod.GET,
						"http://www.shop-api.example/MshcShop/selectshequ.action?userid="
								+ userid + "&dianpuid=" + dianpuid,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String info = responseInfo.result;
								Log.d("TAG", "---selectShequ=" + info);
								try {
									JSONObject jsonobect = new JSONObject(info);
									int massages = jsonobect.getInt("massages");
									switch (massages) {
									case 1:
										initData2(userid);
										break;
									default:
										break;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Log.e("Ning", "网络异常");
							}
						});
	}

	/**
	 * 为每个小集合生成一个店铺视图
	 * 
	 * @param index
	 *            大集合中小集合的个数
	 */
	protected void initShowCar(int index) {
		// Builds one header view per store group, marks the group whose store id equals dianpuid
		// as the chosen one and gives each group its own CarAdapter list.
		for (int i = 0; i < index; i++) {
			View view = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.carshow_item, null);
			view_shangpinViews.add(view);
			TextView shequname = (TextView) view.findViewById(R.id.shequ_name);
			final TextView dianpuName = (TextView) view
					.findViewById(R.id.shequ_is);
			checkBox = (RadioButton) view.findViewById(R.id.btn_shequ_is);
			// The first item of a group supplies the store name and id for the whole group, so
			// every group is expected to hold at least one item.
			listsd = (List) list_car.get(i);
			final Carshow.CarxinxiEntity listEntity = listsd.get(0);
			shequname.setText(listEntity.getDianpuname());
			dianpuName.setText("已选择的支付店铺");
			// Only the group matching the current payment store is checked and shows the
			// "已选择的支付店铺" label; the others keep the layout defaults.
			if (listEntity.getDianpuid().equals(dianpuid)) { // 默认选中区分该小区ID，
				checkBox.setChecked(true);
				dianpuName.setVisibility(View.VISIBLE);
				Log.e("Ning", "社区id相等走了这里===" + listEntity.getXuangzhongzhuangtai());
			}
			// The view is attached before initView measures its list, so the list lives inside the
			// scroll container when its height is set.
			layoutScroll.addView(view);
			initView(view, listsd); // 显示小集合内容的adapter
			/* 选中支付小区 */
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicking a different store makes it the payment store, hides and forgets all
					// group views, empties list_car and reloads the whole cart so every row's
					// enabled state is recomputed; clicking the current store does nothing.
					if (!listEntity.getDianpuid().equals(dianpuid)) {
						Log.d("Hao", "不相等");
						dianpuid = listEntity.getDianpuid();
						for (int j = 0; j < view_shangpinViews.size(); j++) {
							view_shangpinViews.get(j).setVisibility(View.GONE); // 隐藏所有的小商品
						}
						// Both lists are cleared before the reload because initCarshowData appends
						// to list_car and initShowCar appends to view_shangpinViews.
						view_shangpinViews.clear();
						list_car.clear();
						initCarshowData(userid, dianpuid); // 重新加载购物车
					} else {
						Log.d("Hao", "相等");
					}
				}
			});
		}
	}

	@Override
	protected void onRestart() {
		// Only the total is refreshed here; the item lists built in onCreate are reused as they
		// are.
		super.onRestart();
		initData2(userid);
		Log.e("Ning", "购物车==onRestart");
	}

	// 选择更新社区,其实就是将支付的社区选哟，调用一次接口。然后返回，不用处理。
	protected void selectShequ(final Carshow.CarxinxiEntity listEntity) {
		// 清除请求缓存
		HttpUtils.sHttpCache.clear();
		// Sends the current dianpuid field for the user; the reply is parsed, but no case of the
		// switch acts on it.
		mHttpUtils
				.send(HttpRequest.HttpMethod.GET,
						"http://www.shop-api.example/MshcShop/selectshequ.action?userid="
								+ userid + "&dianpuid=" + dianpuid,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String info = responseInfo.result;
								Log.d("TAG", "---selectShequ=" + info);
								try {
									JSONObject jsonobect = new JSONObject(info);
									int massages = jsonobect.getInt("massages");
									switch (massages) {
									default:
										break;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Log.e("Ning", "网络异常");
							}
						});
	}

	/**
	 * 把CarAdapter的所有商品项赋值到ListView
	 * 
	 * @param list2
	 */
	private void initView(View view, List<Carshow.CarxinxiEntity> list2) {

		// ListView的设置
		adapter = new CarAdapter(this, list2);
		// Each group layout has its own list; the static field is overwritten with the list of the
		// group being set up.
		listView_menu = (MySwipmenuListViewCar) view.findViewById(R.id.car_list);
		listView_menu.setDivider(null);
		listView_menu.setAdapter(adapter); // 商品名称，规格，数量等参数

		// Creates one grey delete item, 90 dp wide, with a delete icon for every row of the list.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem
						.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
								0xCE)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitleSize(18);
				deleteItem.setIcon(R.drawable.ic_btn_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		Log.d("Hao", "购物车dianpuid==" + dianpuid);
		Log.d("Hao", "购物车list2.get(0).getDianpuid()==" + list2.get(0).getDianpuid());
		// Swipe-to-delete is attached only to the list of the payment store, so rows of the other
		// stores cannot be swiped away.
		if (dianpuid.equals(list2.get(0).getDianpuid())) {
			listView_menu.setMenuCreator(creator);
		}

		// 让ListView的高度适应全部子项
		ListAdapter listAdapter = listView_menu.getAdapter();
		// Gives the list a fixed height equal to all its rows, because several lists are stacked
		// inside one scrolling layout and each must show every item without scrolling itself.
		if (listAdapter != null) {
			int totalHeight = 0;
			// Each row is inflated and measured with unspecified specs, e.g. three rows measuring
			// 100 px each give 300 px.
			for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()表示ListView的所有item之和
				// listItem.getMeasuredHeight();表示第i项的高度
				View listItem = listAdapter.getView(i, null, listView_menu);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			// The total adds one divider height per gap; after setDivider(null) the divider height
			// is zero, so three 100 px rows give exactly 300 px.
			ViewGroup.LayoutParams params = listView_menu.getLayoutParams();
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			params.height = totalHeight
					+ (listView_menu.getDividerHeight() * (listAdapter
							.getCount() - 1));
			// The cast requires the list's parent to supply margin-capable layout params; the 10
			// px margins are set on the same object that is applied next.
			ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
			margin.setMargins(10, 10, 10, 10);
			listView_menu.setLayoutParams(params);
		}

	}

	/**
	 * 查询并更新购物车的总价格
	 * 
	 * @param userid2
	 */
	protected void initData2(String userid2) {
		Log.d("Hao", "购物车社区==http://www.shop-api.example/MshcShop/findtotaprice.action?userid="
				+ userid + "&dianpuid=" + dianpuid);
		// 清除请求缓存
		HttpUtils.sHttpCache.clear();
		// Fetches the total and discount for the current user and store and hands them to
		// mHandlerTwo; an empty reply changes nothing.
		mHttpUtils
				.send(HttpRequest.HttpMethod.GET,
						"http://www.shop-api.example/MshcShop/findtotaprice.action?userid="
								+ userid + "&dianpuid=" + dianpuid,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0, String arg1) {
								Log.d("Hao", "网络异常");
							}

							@Override
							public void onSuccess(ResponseInfo<String> info) {
								String reString = info.result;
								Log.d("Hao", "购物车中该社区下商品的数据=" + reString);
								if (reString != null && reString.length() > 0) {
									JSONObject jsonObject;
									try {
										jsonObject = new JSONObject(reString);
										CarTotalPrice carTotalPrice = new CarTotalPrice();
										carTotalPrice.setTotalPrice(jsonObject
												.getDouble("totalPrice"));
										carTotalPrice.setYouhui(jsonObject
												.getDouble("youhui"));
										// The price is delivered through mHandlerTwo, which also
										// decides whether the discount line is visible.
										Message message = Message.obtain();
										message.obj = carTotalPrice;
										mHandlerTwo.sendMessage(message);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						});
	}

	@Override
	protected void onStop() {
		// The activity finishes whenever it stops, so leaving the screen discards it and a later
		// visit builds a fresh cart.
		super.onStop();
		this.finish();
	}

	private ZhuanTaiLianColor ztc;

	private void initView() {
		// Sets up the status bar colour helper before the views are looked up.
		ztc = new ZhuanTaiLianColor(GouWuCheActivity.this);
		ztc.zhuangtai();
		mBitmapUtils = new BitmapUtils(GouWuCheActivity.this);
		tv_shopcarPrice = (TextView) findViewById(R.id.tv_shop_carprice); // 价格有值的显示
		tv_shopyouhui = (TextView) findViewById(R.id.tv_shop_youhui); // 优惠有值的显示
		tv_shopxiandan = (Button) findViewById(R.id.tv_shop_quxiadan);
		tv_shopxiandan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getQuXianDan();
			}
		});
		text_title = (TextView) findViewById(R.id.titlebar_tv);
		text_title.setText(R.string.GouShop);
		text_title.setTextSize(20);
		leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
		gouwuchemoren = (ImageView) findViewById(R.id.gouwuchemoren);
		leftImg.setImageResource(R.drawable.left_img_icon); // 设置图片
		// 初始化返回箭头事件
		leftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A non-empty cart just closes the screen; an empty one also hides the cart count
				// badge and resets the home tab icon in MainActivity.
				if (list_car.size() > 0) {
					finish();
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					Log.d("Hao", "返回事件");
				} else {
					finish();
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					DianJiaDianPuAdapter.buyNumView.hide();
					MainActivity.shopping_dianjia.setImageResource(R.drawable.tabbar_home);
					Log.d("Hao", "处理首页购物车图标");
				}
			}
		});
		// The guide image is shown only when the "gouwuche" key equals "gouwuche.png" and
		// gouwuYinDaoSate is not 1.
		String gouwuche = preferences.getString("gouwuche", ""); // 购物车
		if (gouwuche.equals("gouwuche.png")) {
			int saveAllOrder = preferences.getInt("gouwuYinDaoSate", 0);
			if (saveAllOrder == 1) {
				Log.d("Hao", "购物车引导图片无");
			} else {
				getDialog(gouwuche);
			}
		} else {
			Log.d("Hao", "购物车引导图片无");
		}
	}

	/**
	 * 引导图片展示
	 * 
	 * @param pngs
	 */
	private void getDialog(String pngs) {
		// Builds a full-screen dialog that loads a guide image from the server, records in the
		// "user" preferences whether the guide was dismissed, and closes on a tap.
		Log.d("Hao", "购物车引导进入显示");
		LinearLayout llLayout = (LinearLayout) LayoutInflater.from(
				this.getApplicationContext()).inflate(R.layout.jieshao_item, null);
		LinearLayout yindaodianpus = (LinearLayout) llLayout
				.findViewById(R.id.yindaodianpu);
		ImageView yindaoDianPuImg = (ImageView) llLayout
				.findViewById(R.id.yindao_dianpu_img);
		// 使图片自适应屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		// The image is sized to the full screen width and height taken from the current display
		// metrics.
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int displayWidth = dm.widthPixels;
		int displayHeight = dm.heightPixels;
		ViewGroup.LayoutParams lp = yindaoDianPuImg.getLayoutParams();
		lp.width = displayWidth;
		lp.height = displayHeight;
		yindaoDianPuImg.setLayoutParams(lp);

		yindaoDianPuImg.setMaxWidth(displayWidth);
		yindaoDianPuImg.setMaxHeight(displayHeight);
		// The dialog uses the MydialogH style and is shown before the image has loaded;
		// BitmapUtils fills it in when it arrives.
		final Dialog dialogYinDao = new Dialog(this, R.style.MydialogH);
		dialogYinDao.setContentView(llLayout);
		dialogYinDao.show();
		// Writing 0 when the guide opens means that closing the screen without tapping it shows
		// the guide again next time.
		SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("gouwuYinDaoSate", 0);
		editor.commit();

		mBitmapUtils.display(yindaoDianPuImg,
				"http://www.shop-api.example/Store/images/caozuotishi/" + pngs); // 获取引导图片的图片
		Log.d("Hao", ">>>>>>>>>>>>>http://www.shop-api.example/Store/images/caozuotishi/"
				+ pngs);
		// A tap anywhere on the guide layout closes it and stores 1, which initView checks to skip
		// the guide from then on.
		yindaodianpus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogYinDao.dismiss();
				SharedPreferences preferences = getSharedPreferences("user",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("gouwuYinDaoSate", 1);
				editor.commit();
			}
		});
	}

	/**
	 * 生成线下订单的点击事件
	 */
	private void getQuXianDan() {
		// Drops the first character of the total text, e.g. "￥12.5" becomes "12.5" and parses to
		// 12.5.
		String price = tv_shopcarPrice.getText().toString().trim().substring(1); // 去掉¥
		double double_price = Double.valueOf(price);
		Log.d("Hao", "购物车的金额" + double_price);
		// A positive total continues with the address lookup; "￥0.00" gives 0 and shows a toast
		// instead of ordering.
		if (double_price > 0) {
			initYouhuXinxi();
		} else {
			setToast(GouWuCheActivity.this, "未选中任何商品，不能下单");
		}
	}

	@SuppressLint("ShowToast")
	private void setToast(Activity context, String contents) {
		// 对Toast进行设置
		Toast toast = Toast.makeText(context, contents, 100);
		toast.setGravity(Gravity.CENTER, 0, 0);
		// 显示Toast
		toast.show();
	}

	// 收货人信息查询与添加 下订单之前需要去查询用户有没有收获地址
	@SuppressLint("DefaultLocale")
	private void startXinaddress() {
		// Shows the new-address dialog with the user's stored mobile number pre-filled; on save it
		// validates the input, geocodes the address and posts it together with the coordinates and
		// the chosen store.
		LinearLayout xinaddress = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.xin_address, null);
		final Dialog dd1 = new Dialog(this, R.style.dialog);
		dd1.setContentView(xinaddress);
		dd1.show();
		final EditText ed_shouhuoren_name = (EditText) dd1
				.findViewById(R.id.ed_shouhuoren_name); // 收货人姓名
		final EditText ed_shouhuoren_addE = (EditText) dd1
				.findViewById(R.id.ed_shouhuoren_add); // 收货地址
		final MyEditText ed_shouhuoren_mob = (MyEditText) dd1
				.findViewById(R.id.ed_shouhuoren_mob); // 手机号
		ed_shouhuoren_mob.setText(mobile);
		final EditText ed_shouhuoren_city = (EditText) dd1
				.findViewById(R.id.ed_shouhuoren_add_city); // 收获地址市级
		Button btn_saveButton = (Button) dd1.findViewById(R.id.btn_save_dizhi); // 确定
		final RadioGroup radios1 = (RadioGroup) dd1
				.findViewById(R.id.radioGroup);
		final RadioButton radio_btn_01 = (RadioButton) dd1
				.findViewById(R.id.radio_btn_01);
		final RadioButton radio_btn_02 = (RadioButton) dd1
				.findViewById(R.id.radio_btn_02);

		// 获取选择收货人性别
		radios1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup RadioGroup, int checkId) {
				// Choosing a salutation builds shouHuorenXiangxi from the name typed so far; the
				// save button rebuilds it, so later name edits are still used.
				if (radio_btn_01.getId() == checkId) {
					temp = "先生";
					shouhuoren_name = ed_shouhuoren_name.getText().toString()
							.intern();
					shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
					Log.d("Hao", "我选择了" + shouHuorenXiangxi);
				} else if (radio_btn_02.getId() == checkId) {
					temp = "女士";
					shouhuoren_name = ed_shouhuoren_name.getText().toString()
							.intern();
					shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
					Log.d("Hao", "我选择了" + shouHuorenXiangxi);
				}
			}
		});
		btn_saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("Hao", "店铺id============" + dianpuid);
				// The fields are read again on save, so any text typed after the salutation was
				// chosen is taken into account.
				shouhuoren_name = ed_shouhuoren_name.getText().toString().intern();
				shouhuoren_add = ed_shouhuoren_addE.getText().toString().intern();
				shouhuoren_mobString = ed_shouhuoren_mob.getText().toString().intern();
				shouhuoren_city = ed_shouhuoren_city.getText().toString().intern();
				// Checked in this order: name, then city, then phone; the first empty one shows a
				// toast and stops the save.
				if (shouhuoren_name.equals("")) {
					Toast.makeText(GouWuCheActivity.this, "收货人姓名不能为空",
							Toast.LENGTH_LONG).show();
					return;
				} else if (shouhuoren_city.equals("")) {
					Toast.makeText(GouWuCheActivity.this, "收货地址不能为空",
							Toast.LENGTH_LONG).show();
					return;
				} else if (shouhuoren_mobString.equals("")) {
					Toast.makeText(GouWuCheActivity.this, "手机号不能为空",
							Toast.LENGTH_LONG).show();
					return;
				} else if (radio_btn_02.isChecked()) {
					temp = "女士";
					shouHuorenXiangxi = (shouhuoren_name + "(" + temp + ")");
				} else if (radio_btn_01.isChecked()) {
					temp = "先生";
					shouHuorenXiangxi = (shouhuoren_name + "(" + temp + ")");
				}
				// A missing salutation, an empty phone or a phone that CheckUtil.isTel rejects all
				// end with the same toast and no request.
				if (TextUtils.isEmpty(shouHuorenXiangxi)
						|| TextUtils.isEmpty(shouhuoren_mobString)
						|| !CheckUtil.isTel(shouhuoren_mobString)) {
					Toast.makeText(getApplicationContext(), "请填写有效的收货信息",
							Toast.LENGTH_LONG).show();
					return;
				} else {
					Log.d("Hao", "-收货地址-" + shouhuoren_add);
					// The city option takes at most the first two characters of the city text,
					// e.g. a one-character text stays whole, while the address sent is city plus
					// the door-number field.
					mSearch.geocode(new GeoCodeOption().city(
							shouhuoren_city.substring(0, Math.min(2, shouhuoren_city.length()))).address(
							shouhuoren_city + shouhuoren_add));
					// The geocoder is shared with getUpdateAddressDingDan, so setting this
					// listener replaces any listener set there.
					mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
						@Override
						public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
							// A null result or any error code other than NO_ERROR ends with the
							// "未能找到结果" toast and nothing is posted.
							if (geoCodeResult != null
									&& geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
								// Both coordinates are formatted with "%f", which gives six
								// decimals, e.g. 39.9 becomes "39.900000"; x carries the longitude
								// and y the latitude.
								String s1 = String.format("%f", geoCodeResult
										.getLocation().latitude); // 获取经纬度,换位double
								double i1 = geoCodeResult.getLocation().longitude;
								String s2 = String.format("%f", i1);
								RequestParams params = new RequestParams();
								params.put("dianpuid", "" + dianpuid); // 门店名称ID
								params.put("address.tel", "" + userid); // 联系电话
								params.put("address.x", "" + s2); // 经度
								params.put("address.y", "" + s1); // 纬度
								params.put("address.name", shouHuorenXiangxi); // 收货人姓名(先生)
								params.put("address.haoma", shouhuoren_mobString); // 收货人电话号码
								params.put("address.address", shouhuoren_city); // 收货人收货城市街道
								// An empty door-number field is sent as "0"; the value is also
								// stored back into shouhuoren_add for later retries.
								if (TextUtils.isEmpty(shouhuoren_add)) {
									shouhuoren_add = "0";
								}
								params.put("address.menpai", "" + shouhuoren_add); // 收货人街道门牌地址
								Log.d("Hao",
										"http://www.shop-api.example/MshcShop/saveAddresss.action?dianpuid="
												+ dianpuid
												+ "&address.tel="
												+ userid
												+ "&address.x="
												+ s2
												+ "&address.y="
												+ s1
												+ "&address.name="
												+ shouHuorenXiangxi
												+ "&address.haoma="
												+ shouhuoren_mobString
												+ "&address.address="
												+ shouhuoren_city
												+ "&address.menpai=" + shouhuoren_add);
								// The reply field "message" selects the outcome: 1 outside the
								// delivery area, 2 saved, 3 and 4 each show a further dialog built
								// from address_fanwei_tehui_item.
								AsyncHttpClient client = new AsyncHttpClient();
								client.post(
										"http://www.shop-api.example/MshcShop/saveAddresss.action",
										params, new AsyncHttpResponseHandler() {
											@Override
											public void onSuccess(int statusCode,
													String content) {
												JSONObject jsonObject;
												try {
													jsonObject = new JSONObject(
															content.toString());
													int index = jsonObject.getInt("message");
													switch (index) {
													// Out of range: the dialog stays open and the
													// door-number field is cleared for a new entry.
													case 1:
														Toast.makeText(
																GouWuCheActivity.this,
																"收货地址超出社区配送范围,请填写有效的收获地址",
																Toast.LENGTH_LONG)
																.show();
														ed_shouhuoren_addE.setText("");
														break;
													// Saved: the address dialog closes and getQuXianDan
													// runs again, which now finds the address and moves
													// on to order confirmation.
													case 2:
														dd1.dismiss();
														getQuXianDan();
														break;
													// The tankuang_address3 option is hidden, so the
													// only choice closes both this dialog and the
													// address dialog.
													case 3:
														LinearLayout xinaddress = (LinearLayout) LayoutInflater
																.from(GouWuCheActivity.this)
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
																GouWuCheActivity.this,
																R.style.dialog);
														ddk.setContentView(xinaddress);
														ddk.show();
														tankuang_address2
																.setOnClickListener(new View.OnClickListener() {
																	@Override
																	public void onClick(
																			View v) {
																		ddk.dismiss();
																		dd1.dismiss();
																	}
																});
														break;
													case 4:
														LinearLayout xinaddress2 = (LinearLayout) LayoutInflater
																.from(GouWuCheActivity.this)
																.inflate(
																		R.layout.address_fanwei_tehui_item,
																		null);
														LinearLayout tankuang_address4 = (LinearLayout) xinaddress2
																.findViewById(R.id.tankuang_address3);
														final Dialog ddk2 = new Dialog(
																GouWuCheActivity.this,
																R.style.dialog);
														ddk2.setContentView(xinaddress2);
														ddk2.show();
														LinearLayout tankuang_address22 = (LinearLayout) xinaddress2
																.findViewById(R.id.tankuang_address2);
														tankuang_address22
																.setOnClickListener(new View.OnClickListener() {
																	@Override
																	public void onClick(
																			View v) {
																		ddk2.dismiss();
																		dd1.dismiss();
																	}
																});
														// This option closes the extra dialog and asks the
														// server to change the cart discount, passing both
														// dialogs so they can be closed after the retry.
														tankuang_address4
																.setOnClickListener(new View.OnClickListener() {
																	@Override
																	public void onClick(
																			View v) {
																		ddk2.dismiss();
																		getChangeCarTehui(
																				userid,
																				ddk2, dd1);
																	}
																});
														break;
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										});
							} else {
								Toast.makeText(GouWuCheActivity.this, "抱歉,未能找到结果",
										Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void onGetReverseGeoCodeResult(
								ReverseGeoCodeResult arg0) {
						}
					});
				}
			}
		});
	}

	/*** 查询收货地址，有地址则进入订单确认 ***/
	private void initYouhuXinxi() {
		// Checks whether the user has an address for the current store: none opens the new-address
		// dialog, otherwise the addresses are cached and DingdanQueRen1Activity is started with
		// the store id.
		HttpUtils httpUtils = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		httpUtils.send(
				HttpRequest.HttpMethod.GET,
				"http://www.shop-api.example/MshcShop/findbyAddress.action?"
						+ "address.tel=" + userid + "&dianpuid=" + dianpuid,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException h, String s) {
						Log.e("Hao", "网络错误");
						// The progress dialog is dismissed here and on success, whether or not it
						// is showing.
						progressDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						progressDialog.dismiss();
						String info = response.result; // 提取json文件
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(info);
							String ifs = jsonObject.getString("address");
							// A JSON null "address" reads back as the text "null", which marks a
							// user without a saved address.
							if (ifs.equals("null")) {
								Log.i("Hao", "========无地址============" + info.toString());
								startXinaddress();
							} else {
								Log.i("Hao", "========有地址============" + info.toString());
								if (info != null && info.length() > 0) {
									// The whole reply is mapped onto YonghuXinxi with Gson; the
									// address list is stored through mHandler4_Address.
									Gson gson = new Gson();
									YonghuXinxi yonghuXinxi = gson.fromJson(info,
											YonghuXinxi.class);
									Log.e("Hao", "用户信息传递===============" + yonghuXinxi.toString());
									Message message = Message.obtain();
									message.obj = yonghuXinxi;
									mHandler4_Address.sendMessage(message);
									// Only qiehuan values 1 and 2 are written to preferences; any
									// other value leaves the earlier stored value in place.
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
									// Only the store id travels in the intent; the receiver
									// details go through preferences.
									Intent intent_yue = new Intent();
									intent_yue.putExtra("dianpuid", dianpuid);
									intent_yue.setClass(GouWuCheActivity.this,
											DingdanQueRen1Activity.class);
									startActivity(intent_yue);
									overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
								} else {
									// Reached only for an empty reply; a "message" value of 1 is
									// just logged.
									try {
										JSONObject jsonObjects = new JSONObject(info);
										Log.e("Hao", "====================" + jsonObjects.toString());
										int index = jsonObjects.getInt("message");
										switch (index) {
										case 1:
											Log.i("Hao", "----王五默认地址有空值null");
											break;
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				}); // end send

	}

	/**
	 * 调接口，然后再跳转到确认页面
	 * 
	 * @param userid
	 *            用户id
	 * @param ddk2
	 * @param dd1
	 */
	public void getChangeCarTehui(String userid, final Dialog ddk2, final Dialog dd1) {
		// Requests a discount change for the user's cart; message 1 closes the top dialog and
		// repeats the address save through getUpdateAddressDingDan, while message 2 asks the user
		// to correct the address.
		HttpUtils.sHttpCache.clear();
		mHttpUtils.send(HttpRequest.HttpMethod.GET,
				"http://www.shop-api.example/MshcShop/changeCarTehui.action?address.tel="
						+ userid, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("Ning", "网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String info = responseInfo.result;
						try {
							JSONObject jsonobect = new JSONObject(info);
							int massages = jsonobect.getInt("message");
							if (1 == massages) {// 全部修改成功
								Log.e("Hao", "修改成功");
								ddk2.dismiss(); // 先消失最上层
								// Reuses the address already typed into the dialog, so the user
								// does not enter it again.
								getUpdateAddressDingDan(ddk2, dd1);
							} else if (2 == massages) {
								Toast.makeText(GouWuCheActivity.this, "收货信息有误，请修改收货信息。",
										Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 修改完地址后跳转到下单,不再进行判断了
	 * 
	 * @param ddk2
	 * @param dd1
	 */
	private void getUpdateAddressDingDan(final Dialog ddk2, final Dialog dd1) {
		// Runs only with a salutation-bearing name and a phone that passes CheckUtil.isTel;
		// otherwise nothing happens and both dialogs stay open.
		if (!(TextUtils.isEmpty(shouHuorenXiangxi)
				|| TextUtils.isEmpty(shouhuoren_mobString) || !CheckUtil
					.isTel(shouhuoren_mobString))) {
			Log.d("收货地址", "--" + shouhuoren_add);
			// Geocodes the same city and address as the first save and posts the same parameter
			// set to saveAddresss.action.
			mSearch.geocode(new GeoCodeOption().city(shouhuoren_city.substring(0, Math.min(2, shouhuoren_city.length())))
					.address(shouhuoren_city + shouhuoren_add));
			mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
				@Override
				public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
					if (geoCodeResult != null
							&& geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
						String s1 = String.format("%f", geoCodeResult.getLocation().latitude);
						double i1 = geoCodeResult.getLocation().longitude;
						String s2 = String.format("%f", i1);
						RequestParams params = new RequestParams();
						params.put("dianpuid", "" + dianpuid); // 门店名称id
						params.put("address.tel", "" + userid); // 联系电话
						params.put("address.x", "" + s2); // 经度
						params.put("address.y", "" + s1); // 纬度
						params.put("address.name", shouHuorenXiangxi); // 收货人姓名（先生）
						params.put("address.haoma", shouhuoren_mobString); // 收货人电话号码
						params.put("address.address", shouhuoren_city); // 收货人收货城市街道
						if (TextUtils.isEmpty(shouhuoren_add)) {
							shouhuoren_add = "0";
						}
						params.put("address.menpai", "" + shouhuoren_add); // 收货人街道门牌地址
						AsyncHttpClient client = new AsyncHttpClient();
						client.post(
								"http://www.shop-api.example/MshcShop/saveAddresss.action",
								params, new AsyncHttpResponseHandler() {
									@Override
									public void onSuccess(int statusCode, String content) {
										JSONObject jsonObject;
										try {
											jsonObject = new JSONObject(content.toString());
											int index = jsonObject.getInt("message");
											// Here only two outcomes act: 1 shows the out-of-range
											// toast, and 2 closes both dialogs and opens the
											// confirmation screen directly, without another
											// address lookup.
											switch (index) {
											case 1:
												Toast.makeText(
														GouWuCheActivity.this,
														"收货地址超出社区配送范围,请填写有效的收获地址",
														Toast.LENGTH_LONG).show();
												break;
											case 2:
												ddk2.dismiss();
												dd1.dismiss();
												Intent intent_yue = new Intent();
												intent_yue.putExtra("dianpuid", dianpuid);
												intent_yue.setClass(GouWuCheActivity.this,
														DingdanQueRen1Activity.class);
												startActivity(intent_yue);
												overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
												break;
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
					} else {
						Toast.makeText(GouWuCheActivity.this, "抱歉,未能找到结果", Toast.LENGTH_LONG)
								.show();
					}
				}

				@Override
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
				}
			});
		}
	}

	// Writes each address's name, address and number into preferences under fixed keys, so with
	// several addresses the values of the last one remain.
	@SuppressLint("HandlerLeak")
	private Handler mHandler4_Address = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			YonghuXinxi yonghuXinxi = (YonghuXinxi) msg.obj;
			List<YonghuXinxi.AddressEntity> addressEntities = yonghuXinxi.getAddress();
			for (int i = 0; i < addressEntities.size(); i++) {
				YonghuXinxi.AddressEntity addressEntity = addressEntities.get(i);
				Log.i("Hao", "=====address=====" + addressEntity.toString());
				String namesYonghus = addressEntity.getName();
				Log.i("Hao", "用户姓名==========" + namesYonghus);
				editors = preferences.edit();
				editors.putString("namesYonghus", namesYonghus);
				editors.putString("address", addressEntity.getAddress()); // 收货人地址
				editors.putString("haoma", addressEntity.getHaoma()); // 收货人号码
				editors.commit();
			}
		}
	};
	private Toast mToasts;

	// Reuses a single Toast so a new message replaces the text of one still on screen instead of
	// queueing another.
	public void showToast(String text) {
		if (mToasts == null) {
			mToasts = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			mToasts.setText(text);
			mToasts.setDuration(Toast.LENGTH_SHORT);
		}
		mToasts.show();
	}

	public void cancelToast() {
		if (mToasts != null) {
			mToasts.cancel();
		}
	}

	// Message code that m_handler turns into cancelToast; the quantity update posts it with a 10 *
	// 1000 ms delay, i.e. ten seconds.
	private static final int AIRPLAY_MESSAGE_HIDE_TOAST = 1;
	@SuppressLint("HandlerLeak")
	private Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AIRPLAY_MESSAGE_HIDE_TOAST:
				cancelToast();
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with a slide-down exit; returning false hands every key, Back
		// included, on as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.slide_down_out);
		}
		return false;
	}

	// Adapter for the items of one store group; it shows name, price, options and quantity, and
	// sends checks, quantity changes and deletions to the server, then refreshes the shared total
	// text views.
	public class CarAdapter extends BaseAdapter {

		public GouWuCheActivity context2;
		private List<Carshow.CarxinxiEntity> listcar;
		private BitmapUtils bitmapUtils;
		private HttpUtils httpUtils;
		/**
		 * Set to true by TimeThread one second after each quantity click and to false by
		 * setProcessFlag.
		 */
		private boolean processFlag = true;

		/**
		 * Each adapter owns its own BitmapUtils and HttpUtils; the list passed in is the same
		 * group list kept in list_car, so removals here change it too.
		 */
		public CarAdapter(GouWuCheActivity context, List<Carshow.CarxinxiEntity> list) {
			this.context2 = context;
			this.listcar = list;
			bitmapUtils = new BitmapUtils(context);
			httpUtils = new HttpUtils();
		}

		@Override
		public int getCount() {
			return listcar.size();
		}

		@Override
		public Object getItem(int i) {
			return listcar.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			// Recycled rows keep their ViewHolder in the tag, so every field set below must be set
			// on each call to avoid showing an old row's state.
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(context2).inflate(R.layout.car_item, null);
				holder.imgGoods = (ImageView) view.findViewById(R.id.img_goods);
				holder.tvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
				holder.tvGoodsPrice = (TextView) view.findViewById(R.id.tv_goods_price);
				holder.btnCheck = (CheckBox) view.findViewById(R.id.btn_check);
				holder.btnReduce = (Button) view.findViewById(R.id.btn_cart_reduce);
				holder.btnAdd = (Button) view.findViewById(R.id.btn_cart_add);
				holder.btnNumEdit = (TextView) view.findViewById(R.id.btn_cart_num_edit);
				holder.tv_xinghao = (TextView) view.findViewById(R.id.xinghao);
				holder.tv_yanse = (TextView) view.findViewById(R.id.yanse);
				holder.jianjieAnjian = (LinearLayout) view
						.findViewById(R.id.jianjie_anjian);
				holder.xuanzhongs = (RelativeLayout) view.findViewById(R.id.xuanzhongs);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			final Carshow.CarxinxiEntity bean = listcar.get(position);
			// Rows of the payment store are checked, and their add and reduce buttons and check
			// box are enabled; other stores' rows are unchecked and locked, so only one store's
			// items can be changed at a time.
			if (dianpuid.equals(bean.getDianpuid())) {
				holder.btnCheck.setChecked(true);
				holder.btnAdd.setEnabled(true); // 加减号可点击
				holder.btnReduce.setEnabled(true);
				holder.btnCheck.setClickable(true); // 选择按钮可以点击
				holder.xuanzhongs.setClickable(true); // 背景可以点击
				// 点击选择提交购物车此商品id进行保存
				holder.btnCheck.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The new check state is sent as 1 for checked and 0 for unchecked, with
						// the item and store ids.
						boolean isCeleck = ((CheckBox) v).isChecked();
						int b;
						if (isCeleck) {
							b = 1;
						} else {
							b = 0;
						}
						CheckBtns(bean.getShangpiid(), bean.getDianpuid(), b); // 更新到服务器
					}
				});
			} else { // 不等于自己的时候设置为不可以点，单一选择性
				holder.btnCheck.setClickable(false); // 选择
				holder.btnAdd.setEnabled(false); // 加减号不可点击
				holder.btnReduce.setEnabled(false);
				holder.btnCheck.setChecked(false);
				holder.btnReduce.setClickable(false);
			}

			// An option value of "0" is shown as empty text instead of the digit.
			if (!bean.getXinghao().equals("0")) {
				holder.tv_xinghao.setText(bean.getXinghao());
			} else {
				holder.tv_xinghao.setText("");
			}
			if (!bean.getYanse().equals("0")) {
				holder.tv_yanse.setText(bean.getYanse());
			} else {
				holder.tv_yanse.setText("");
			}

			final ImageView imgGoods = holder.imgGoods;
			// A failed image load falls back to the yonghutouxiang drawable.
			bitmapUtils.display(imgGoods, bean.getShopimg(),
					new BitmapLoadCallBack<ImageView>() {
						@Override
						public void onLoadCompleted(ImageView imageView, String uri,
								Bitmap bitmap,
								BitmapDisplayConfig bitmapDisplayConfig,
								BitmapLoadFrom bitmapLoadFrom) {
							imgGoods.setImageBitmap(bitmap);
						}

						@Override
						public void onLoadFailed(ImageView arg0, String arg1,
								Drawable arg2) {
							imgGoods.setImageResource(R.drawable.yonghutouxiang);
						}
					});
			holder.tvGoodsName.setText(bean.getShopname()); // 商品名
			holder.tvGoodsPrice.setText("￥" + bean.getJiage()); // 根据bean设置基本数据
			holder.tvGoodsPrice.setTextColor(Color.RED);
			holder.btnNumEdit.setText("" + bean.getShuliang());
			// 查看数量，若为1,则减小按钮不可点击
			final ViewHolder holder2 = holder;
			holder.btnReduce.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) { // 商品-1
					// The current count is read from the row's text, not from the bean, so it
					// reflects any rollback made after a server reply.
					int num = getNum(holder2.btnNumEdit);
					// At 1 the reduce button is disabled and no request is sent, so quantities
					// never drop below 1 through this button.
					if (num == 1) { // 已是最小数量
						Log.d("Hao", "---减少--" + num);
						holder2.btnReduce.setEnabled(false); // 不可点击了
						holder2.btnReduce.setClickable(false);
					} else { // 减1
						// The bean and the text change before the server answers, e.g. 3 becomes 2
						// at once; a reply of 1 then refreshes the total.
						num -= 1;
						Carshow.CarxinxiEntity bean = listcar.get(position);
						bean.setShuliang(num);
						final int carid = bean.getShangpiid();
						notifyInCartNumChanged(carid, num, dianpuid,
								holder2.btnNumEdit, null, holder2.btnReduce); // 更新到服务器
						holder2.btnNumEdit.setText("" + num); // 更新到数量
						// Starts a thread that sets processFlag back to true after one second.
						new TimeThread().start();
					}
				}
			});
			// 小于活动上限，+1
			final ViewHolder holder3 = holder;
			// Adding re-enables the reduce button first, then raises the count by one, e.g. 1
			// becomes 2, and sends it with this add button so a refusal can restore it.
			holder3.btnAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Carshow.CarxinxiEntity bean = listcar.get(position);
					Log.d("TAG", "+++" + bean.getShopname());
					holder2.btnReduce.setEnabled(true);
					holder2.btnReduce.setClickable(true);
					int num = getNum(holder2.btnNumEdit);
					num += 1;
					bean.setShuliang(num);
					int carid = bean.getShangpiid();
					notifyInCartNumChanged(carid, num, dianpuid, holder2.btnNumEdit,
							holder3.btnAdd, null);
					holder2.btnNumEdit.setText("" + num); // 文字为更新数量
					new TimeThread().start();
				}
			});

			// 左滑点击删除行为
			((MySwipmenuListViewCar) viewGroup).setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

				@Override
				public void onMenuItemClick(int position, SwipeMenu menu, int index) {
					// The menu callback passes its own position, which indexes this adapter's
					// listcar; the row's position from getView is not used here.
					Carshow.CarxinxiEntity bean = listcar.get(position);
					switch (index) {
					case 0:
						// Items whose xuangzhongzhuangtai is 1 or 0 are deleted by car id; any
						// other value leaves the item in place.
						if (bean.getXuangzhongzhuangtai() == 1) {
							try {
								deleteItem(bean.getShangpiid(), position);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (bean.getXuangzhongzhuangtai() == 0) {
							try {
								deleteItem(bean.getShangpiid(), position);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						break;
					}
				}
			});
			// 加减按钮背景
			if (bean.getShopshuxing() == 5) {
				// Items with shopshuxing 5 get a different button background, and their add and
				// reduce buttons stop taking clicks.
				holder.jianjieAnjian
						.setBackgroundResource(R.drawable.jia_jie_iconnns);
				holder2.btnReduce.setClickable(false);
				holder2.btnAdd.setClickable(false);
			} else {
				holder.jianjieAnjian.setBackgroundResource(R.drawable.jia_jie_icon);
			}

			return view;
		}

		/**
		 * 选择某一项
		 */
		public void CheckBtns(int carid, final String dianpuid, final int cartype) {
			// 清除请求缓存
			HttpUtils.sHttpCache.clear();
			// The check state travels as car.type; a reply of massages 1 refreshes the total for
			// that store, any other value is ignored.
			httpUtils
					.send(HttpRequest.HttpMethod.GET,
							"http://www.shop-api.example/MshcShop/selectgouwuid.action?car.id="
									+ carid + "&car.type=" + cartype, // 判断是否选中
							new RequestCallBack<String>() {
								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									String info = responseInfo.result;
									try {
										JSONObject jsonobect = new JSONObject(info);
										int massages = jsonobect.getInt("massages");
										switch (massages) {
										case 1:
											updateprice(userid, dianpuid);
											Log.e("Hao", "选中商品成功" + cartype);
											break;
										default:
											break;
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(HttpException error, String msg) {
									Log.e("Ning", "网络异常");
								}
							});
		}

		// 删除单个商品 并更新总价
		protected void deleteItem(int shangpiid, final int position) {
			// Sends the item id in a POST body; a reply of massages "0" keeps the item and
			// refreshes the list, any other value removes it locally.
			com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
			params.addBodyParameter("car.id", "" + shangpiid); // 购物车商品ID
			Log.d("Hao", "car.id-----deleteitem" + shangpiid);
			HttpUtils.sHttpCache.clear();
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"http://www.shop-api.example/MshcShop/deletebyid.action", params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String infoString = responseInfo.result;
							try {
								JSONObject jsonObject = new JSONObject(infoString);
								String info = jsonObject.getString("massages");
								System.out.println("删除--" + info);
								if ("0".equals(info)) { // "没删除掉"
									Toast.makeText(context2, "删除失败", Toast.LENGTH_LONG)
											.show();
									notifyDataSetChanged();
								} else { // 删除成功
									// Removes the row at the position given by the swipe menu,
									// which must still match listcar at the time the reply
									// arrives.
									listcar.remove(position);
									Log.d("Hao", "car.id-----listcar.remove=" + position);
									// When the last item of this store goes, every group view is
									// hidden, both lists are emptied and the whole cart is loaded
									// again, which also picks a new payment store.
									if (listcar.size() <= 0) { // 该店铺商品已全部删除
										for (int i = 0; i < view_shangpinViews.size(); i++) {
											view_shangpinViews.get(i).setVisibility(
													View.GONE); // 隐藏所有的小商品
											gouwuchemoren.setVisibility(View.VISIBLE);
										}
										view_shangpinViews.clear();
										list_car.clear();
										tv_shopyouhui.setVisibility(View.GONE);
										initCarshowData(userid, dianpuid); // 重新加载购物车
									} else {
										notifyDataSetChanged();
										// With items left, only this list is redrawn and the total
										// is fetched again.
										initUpdataDeleteCar(); // 更新总价格
										gouwuchemoren.setVisibility(View.GONE);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("Ning", "网络异常");
						}
					});
		}

		/** 删除后更新购物车 **/
		private void initUpdataDeleteCar() {
			// 清除请求缓存
			HttpUtils.sHttpCache.clear();
			// Fetches the total and discount for the current user and store after a deletion and
			// writes them straight into the shared text views.
			httpUtils
					.send(HttpRequest.HttpMethod.GET,
							"http://www.shop-api.example/MshcShop/findtotaprice.action?userid="
									+ userid + "&dianpuid=" + dianpuid,
							new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException error, String msg) {
									Log.e("Ning", "网络异常");
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									String info = responseInfo.result;
									System.out.println("删除更新成功--------");
									// Replies of 20 characters or fewer are left unparsed and the
									// shown total stays as before.
									if (info.length() > 20) {
										JSONObject jsonObject;
										try {
											jsonObject = new JSONObject(info);
											CarTotalPrice carTotalPrice = new CarTotalPrice();
											carTotalPrice.setTotalPrice(jsonObject
													.getDouble("totalPrice"));
											carTotalPrice.setYouhui(jsonObject
													.getDouble("youhui"));
											tv_shopcarPrice.setText("￥"
													+ carTotalPrice.getTotalPrice());
											// The discount line is first made visible with the new
											// text, then hidden again when the discount is 0 or
											// less.
											tv_shopyouhui.setVisibility(View.VISIBLE);
											tv_shopyouhui.setText("优惠："
													+ carTotalPrice.getYouhui());
											if (carTotalPrice.getYouhui() > 0) {
												tv_shopyouhui
														.setVisibility(View.VISIBLE);
											} else {
												tv_shopyouhui.setVisibility(View.GONE);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
							});
		}

		/**
		 * 更新购物车商品数量
		 * 
		 * @param num
		 * @param names
		 *            将同步此TextView的值
		 * @param btnsadd
		 *            是加号按钮
		 * @param btnajian
		 *            是减号按钮
		 */
		protected void notifyInCartNumChanged(final int carid, final int num,
				final String dianpuid, final TextView names, final Button btnsadd,
				final Button btnajian) {
			// 清除请求缓存
			HttpUtils.sHttpCache.clear();
			// Sends the new count for one cart item; the reply code decides the outcome: 0 logged,
			// 1 total refreshed, 3 not enough stock, 4 promotion limit reached.
			httpUtils
					.send(HttpRequest.HttpMethod.GET,
							"http://www.shop-api.example/MshcShop/uqdatenum.action?car.id="
									+ carid + "&car.shuliang=" + num, // 更新服务器数量
							new RequestCallBack<String>() {
								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									String backinfo = responseInfo.result;
									try {
										JSONObject jsonobect = new JSONObject(backinfo);
										int massages = jsonobect.getInt("massages");
										switch (massages) {
										case 0:
											Log.e("Hao", "加入失败");
											break;
										case 1:
											updateprice(userid, dianpuid);
											Log.e("Hao", "加入成功");
											break;
										case 3: // 库存不足
											Log.e("Hao", "不足");
											// Rolls the shown count back by one, e.g. a refused 5
											// shows 4 again, and a toast explains why and is
											// cancelled after ten seconds.
											int ns = num - 1;
											names.setText("" + ns);
											btnsadd.setClickable(true);
											showToast("当前商品库存不足");
											Message delayMsg = m_handler
													.obtainMessage(AIRPLAY_MESSAGE_HIDE_TOAST);
											m_handler.sendMessageDelayed(delayMsg,
													10 * 1000);
											// When the rollback reaches 1, the reduce button is
											// disabled just as a manual reduce to 1 would do.
											if (ns == 1) {
												btnajian.setEnabled(false); // 不可点击了
												btnajian.setClickable(false);
											}
											break;
										// Same rollback as the stock case, with the
										// promotion-limit message, e.g. a refused 4 shows 3.
										case 4: // 活动上限
											int b = num - 1;
											names.setText("" + b);
											btnsadd.setClickable(true);
											showToast("当前数量已达到活动上限");
											Message delayMsgs = m_handler
													.obtainMessage(AIRPLAY_MESSAGE_HIDE_TOAST);
											m_handler.sendMessageDelayed(delayMsgs,
													10 * 1000);
											if (b == 1) {
												btnajian.setEnabled(false); // 不可点击了
												btnajian.setClickable(false);
											}
											Log.e("Hao", "活动上限============="
													+ b);
											break;
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(HttpException error, String msg) {
									Log.e("Ning", "网络异常");
								}
							});
		}

		/**
		 * 更新购物车的价格
		 */
		protected void updateprice(String userids, String diapuids) {
			System.out.println("成功。。。。change。。。1。。。");
			HttpUtils.sHttpCache.clear();
			// Writes the total and discount for the given user and store straight into the shared
			// text views; here the discount text uses the "优惠￥" form.
			httpUtils
					.send(HttpRequest.HttpMethod.GET,
							"http://www.shop-api.example/MshcShop/findtotaprice.action?userid="
									+ userids + "&dianpuid=" + diapuids,
							new RequestCallBack<String>() {
								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									String urString = responseInfo.result;
									Log.d("TAG", "url_gengxin=" + urString);
									JSONObject jsonObject;
									try {
										jsonObject = new JSONObject(urString);
										CarTotalPrice total = new CarTotalPrice();
										total.setYouhui(jsonObject.getDouble("youhui"));
										total.setTotalPrice(jsonObject
												.getDouble("totalPrice"));
										tv_shopcarPrice.setText("￥"
												+ total.getTotalPrice());
										System.out.println("carAdapter----gos---"
												+ total.getTotalPrice());
										// The discount is shown only when it is above zero.
										if (total.getYouhui() > 0) {
											tv_shopyouhui.setVisibility(View.VISIBLE);
											tv_shopyouhui.setText("优惠￥"
													+ total.getYouhui());
										} else {
											tv_shopyouhui.setVisibility(View.GONE);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(HttpException error, String msg) {
									Log.e("Ning", "网络异常");
								}
							});
		}

		/**
		 * The text must hold a plain integer, as written by getView and the click handlers; any
		 * other text makes Integer.valueOf throw NumberFormatException.
		 */
		private int getNum(TextView tvNum) {
			String num = tvNum.getText().toString().trim();
			return Integer.valueOf(num);
		}

		/**
		 * Caches the row's child views so recycled rows skip findViewById.
		 */
		class ViewHolder {
			ImageView imgGoods;
			TextView tvGoodsName;
			TextView tvGoodsPrice;
			TextView btnNumEdit;
			Button btnReduce;
			Button btnAdd;
			CheckBox btnCheck;
			TextView tv_xinghao;
			TextView tv_yanse;
			LinearLayout jianjieAnjian;
			RelativeLayout xuanzhongs;
		}

		/**
		 * Waits one second on its own thread, then sets processFlag back to true.
		 */
		private class TimeThread extends Thread {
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

		/**
		 * Synchronized so the reset here and the write from TimeThread go through the adapter's
		 * lock.
		 */
		private synchronized void setProcessFlag() {
			processFlag = false;
		}
	}

}
