/*
 * Shows one store's product grid with a category drawer and a cart bar, and walks the user from
 * cart to order confirmation. ChuShiHusshuji reads the store id and user id from the "user"
 * preferences and starts several HTTP requests: categories, the first product page, cart totals,
 * the service phone and cart state. Their callbacks fill the drawer list, the grid's backing list
 * and the bar's static views. initResult is static and updates those static views and the shared
 * badge, so it can run once initView has assigned them. The order button checks for a saved
 * address. Without one, a dialog geocodes the typed address and posts it, and the "message" code
 * that comes back picks the next dialog or screen.
 */
package com.ralvevio.miao.zhongheban;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ralvevio.miao.zhongheban.Bean.DianPuEntityItem;
import com.ralvevio.miao.zhongheban.Bean.Dianpuprice;
import com.ralvevio.miao.zhongheban.Bean.YonghuXinxi;
import com.ralvevio.miao.zhongheban.Bean.YonghuXinxi.AddressEntity;
import com.ralvevio.miao.zhongheban.adapter.DianPuAdapter;
import com.ralvevio.miao.zhongheban.https.AsyncHttpClient;
import com.ralvevio.miao.zhongheban.https.AsyncHttpResponseHandler;
import com.ralvevio.miao.zhongheban.https.RequestParams;
import com.ralvevio.miao.zhongheban.utils.BadgeView;
import com.ralvevio.miao.zhongheban.utils.CheckUtil;
import com.ralvevio.miao.zhongheban.utils.DialogProcess;
import com.ralvevio.miao.zhongheban.utils.LuJingFile;
import com.ralvevio.miao.zhongheban.utils.MyEditText;
import com.ralvevio.miao.zhongheban.utils.RegularTest;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "HandlerLeak", "ShowToast", "WorldReadableFiles" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DianPuShouYeActivity extends BaseActivity {
	private String name;
	private String mobile;
	private String shouhuoren_name;
	private String shouhuoren_mobString;
	private String shouhuoren_city;
	private String shouhuoren_add;
	// One-based page number sent as pageNum to findshangpingshow. A category change resets it to 1
	// and each pull-up adds 1, so page 3 is asked for after two pull-ups.
	private int pageNum = 1;
	private BitmapUtils mBitmapUtils;
	// Static title-bar views. initView assigns them, and leftImg and rightImg get their click
	// listeners there.
	public static ImageView leftImg, rightImg, fenleiImg;
	public static String dianpuid, userid;
	// Cart-bar views written by initResult and panduanGouwuche: haichajiage holds the discount or
	// shortfall text, hao_rmb_name_gos the total price, and hao_btn_xiaDan is the order button.
	public static TextView text_title, hao_rmb_name_gos, haichajiage,
			hao_btn_xiaDan;
	public static ImageView shopCart, gouwuchekongkong;
	private ListView mDrawerList;
	// Drawer entries. "全部" is added first at position 0, then "热销专区" if the server flags it, then
	// the server's category names in order.
	private List<String> list = new ArrayList<String>();
	private Myadapter myadapter;
	// Static adapter reference. Only its buyNumView badge is used in this class; the grid itself
	// is backed by dpadapter.
	public static DianPuAdapter dpAdapter;
	private String titleTexts[];
	private DianPuAdapter dpadapter;
	private PullToRefreshGridView gridview_dianpushouye;
	// Sent as shoucang.shoucangtype when the store is added to favorites.
	private final int shoucangtype = 0;
	// Receiver name with the chosen title appended, e.g. name "A" with the man button checked
	// gives "A(先生)". It is sent as address.name in both address posts.
	private String shouHuorenXiangxi;
	private SharedPreferences preferences;
	// Shared request client. initResult and initYouhuXinxi replace it with a new instance, so
	// configuration applied in getSign does not carry over to later requests.
	private static HttpUtils httpUtils;
	private RelativeLayout yinchangshijian;
	private SharedPreferences.Editor editors;
	// 百度地图信息
	private GeoCoder mSearch = null;
	// Backing list of the product grid. getSign appends one item per product, and category changes
	// clear it.
	private List<DianPuEntityItem> list_map = new ArrayList<DianPuEntityItem>();

	// Category value sent as leibei: "0" for "全部", "1" for "热销专区", otherwise the drawer entry's
	// own text.
	private String sing = "0";
	private String kefu_tel;
	// Last product-list request. getSign cancels it if it is still running, so a stale page cannot
	// append to list_map after a category switch.
	private HttpHandler<String> handler = null;
	private String temp = null;

	private ImageView yindao_dianpu_img_fenlei;
	// One shared loading dialog. It is shown during product and cart requests and dismissed in
	// their callbacks without a null check.
	private static Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu SDK is initialized here, before ChuShiHusshuji creates the GeoCoder that the
		// address dialogs use.
		SDKInitializer.initialize(getApplicationContext());
		Log.i("wang", "我点击了店铺首页");
		setContentView(R.layout.test_ll);
		ChuShiHusshuji();
	}

	private void ChuShiHusshuji() {
		// All persisted state for this screen lives in the private "user" preferences file,
		// including the store id chosen on the previous screen.
		preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		dianpuid = preferences.getString("sydianpuid", "");
		// 初始化地图坐标计算
		mSearch = GeoCoder.newInstance();
		// 初始化请求图片
		mBitmapUtils = new BitmapUtils(this, getImageDir());
		// 取得用户ID
		userid = preferences.getString("user.tel", MainActivity.androidId);
		// 取得用户的手机号码
		mobile = preferences.getString("mobile", "");
		// 初始化网络
		httpUtils = new HttpUtils();

		if (!this.isFinishing()) {
			// The dialog is created only while the activity is alive. Later callbacks call
			// progressDialog.dismiss() with no check of their own.
			progressDialog = DialogProcess.creatDialog(this);
		}
		list.add("全部");
		name = getIntent().getStringExtra("titleName");
		Log.d("Hao", "======店铺id======" + dianpuid);
		// initData's response fills mDrawerList, which initView assigns. The response has to
		// arrive after initView has run, since initView is called only after the request is sent.
		initData(dianpuid);
		initView();
		// Starts the first page of all categories ("0"). Later pages are requested from
		// onPullUpToRefresh.
		getSign(dianpuid, userid, pageNum, "0");
		initResult();
		getTel(dianpuid);
		panduanGouwuche();

		// The guide image is only considered when the stored name equals "shangpinfenlei.png". A
		// stored state of 1 means the user already tapped it away, and any other value shows it
		// again through getDialog.
		String shangpinfenlei = preferences
				.getString("shangpinfenlei", "");
		if (shangpinfenlei.equals("shangpinfenlei.png")) {
			int dpsd = preferences.getInt(
					"shangpinfenleiYinDaoSate", 0);
			if (dpsd == 1) {
				yindao_dianpu_img_fenlei
						.setVisibility(View.GONE);
			} else {
				getDialog(shangpinfenlei);
			}
		} else {
			yindao_dianpu_img_fenlei.setVisibility(View.GONE);
			Log.e("Ning", "店铺引导图片无");
		}

	}

	// Creates the image cache directory on demand and returns the configured path whether or not
	// mkdirs succeeded. BitmapUtils uses it as its disk cache location.
	public static String getImageDir() {
		File file = new File(LuJingFile.IMAGE_PATHS);
		if (!file.exists()) {
			file.mkdirs();
		}
		return LuJingFile.IMAGE_PATHS;
	}

	/**
	 * 判断购物车 , 购物车里面是否有数据
	 */
	private void panduanGouwuche() {
		// Clears the shared response cache so the cart state is fetched fresh, not served from an
		// earlier identical GET.
		httpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, "http://www.shop.example/MshcShop/findbyuseridsid.action?userid=" + userid,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String info = responseInfo.result;
						try {
							JSONObject js = new JSONObject(info);
							// The cart state arrives under the key "massage". Codes 1 and 3 put
							// the bar in its empty state and codes 2 and 4 in its filled state.
							// Any other value changes nothing.
							int index = js.getInt("massage");
							switch (index) {
							// 清空
							case 1:
								dpAdapter.buyNumView.hide();
								gouwuchekongkong.setVisibility(View.VISIBLE);
								hao_rmb_name_gos.setText("");
								shopCart.setImageResource(R.drawable.gouwuchewu);
								hao_btn_xiaDan.setClickable(false);
								hao_btn_xiaDan
										.setBackgroundResource(R.drawable.gouwuchewu_tv);
								hao_btn_xiaDan.setText("");
								haichajiage.setText("");

								break;
							// 无空
							case 2:
								// Non-empty cart, so initResult is asked again to fill in the
								// count badge and the price texts.
								initResult();
								dpAdapter.buyNumView.show();
								gouwuchekongkong.setVisibility(View.GONE);
								shopCart.setImageResource(R.drawable.gouwuche_icon);
								hao_btn_xiaDan.setClickable(true);
								hao_btn_xiaDan
										.setBackgroundResource(R.drawable.gouwuchetv);
								hao_btn_xiaDan.setText("");
								break;

							// 清空
							case 3:

								dpAdapter.buyNumView.hide();
								gouwuchekongkong.setVisibility(View.GONE);
								hao_rmb_name_gos.setText("");
								shopCart.setImageResource(R.drawable.gouwuche_icon);
								hao_btn_xiaDan.setClickable(false);
								hao_btn_xiaDan
										.setBackgroundResource(R.drawable.gouwuchewu_tv);
								hao_btn_xiaDan.setText("");
								haichajiage.setText("");

								break;
							// 无空
							case 4:
								initResult();
								dpAdapter.buyNumView.show();
								gouwuchekongkong.setVisibility(View.GONE);
								shopCart.setImageResource(R.drawable.gouwuche_icon);
								hao_btn_xiaDan.setClickable(true);
								hao_btn_xiaDan
										.setBackgroundResource(R.drawable.gouwuchetv);
								hao_btn_xiaDan.setText("");
								// Code 4 replaces XuanhaoOnclick on the order button with a
								// toast-only listener. Nothing in this class restores the original
								// listener while this activity instance lives.
								hao_btn_xiaDan.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										DianPuAdapter.showToast("商品已为你收藏到购物车，商家当前休息中无法接收订单。");
									}
								});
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

	/**
	 * 商品列表
	 */
	protected void getSign(String dianpuid, String userids, int pageNum,
			String sign) {
		// A request still pending, that is in none of the three finished states, is cancelled
		// before the new one starts.
		if (handler != null
				&& handler.getState() != HttpHandler.State.FAILURE
				&& handler.getState() != HttpHandler.State.SUCCESS
				&& handler.getState() != HttpHandler.State.CANCELLED) {
			handler.cancel();
		}
		// The current request may be served from cache for 1000 ms, the default expiry is 0, up to
		// 10 requests run in parallel, the timeout is 20 seconds and responses are decoded as
		// UTF-8.
		httpUtils.configCurrentHttpCacheExpiry(1000);
		httpUtils.configDefaultHttpCacheExpiry(0);
		httpUtils.configRequestThreadPoolSize(10);
		httpUtils.configTimeout(20 * 1000);
		httpUtils.configResponseTextCharset("utf-8");
		String url = "http://www.shop.example/MshcShop/findshangpingshow.action?id=" + dianpuid + "&userid="
				+ userids + "&pageNum=" + pageNum + "&leibei=" + sign;
		Log.d("Hao", "-----分类-----==" + url);
		handler = httpUtils.send(HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The first response dismisses the loading dialog that onLoading showed,
						// whether or not the page has products.
						progressDialog.dismiss();
						String reString = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(reString);
							JSONArray jsonarays = jsonObject
									.getJSONArray("shoplist");

							// An empty "shoplist" means the previous page was the last. The
							// refresh spinner is stopped and the user gets the end-of-list toast.
							if (jsonarays.length() > 0) {
								for (int i = 0; i < jsonarays.length(); i++) {
									JSONObject jos = jsonarays.getJSONObject(i);
									String shangpinName = jos
											.optString("shangpinname");
									// optInt yields 0 and optDouble yields NaN for missing keys,
									// so an incomplete product still reaches the grid with those
									// defaults.
									int shanpinId = jos.optInt("shanpinid");
									String canpinPic = jos
											.optString("canpinpic");
									double yuanJia = jos.optDouble("yuanjia");
									double xianJia = jos.optDouble("xianjia");
									String biaoqian = jos.optString("biaoqian");
									String zutais = jos.optString("zhuangtai");
									String kexuanyanse = jos.optString("kexuanyanse");
									DianPuEntityItem dpit = new DianPuEntityItem();
									dpit = new DianPuEntityItem();
									dpit.setShangpinname(shangpinName);
									dpit.setShanpinid(shanpinId);
									dpit.setCanpinpic(canpinPic);
									dpit.setYuanjia(yuanJia);
									dpit.setXianjia(xianJia);
									dpit.setKexuanyanse(kexuanyanse);
									dpit.setBiaoqian(biaoqian);
									dpit.setZutai(zutais);
									// Each product is appended, not inserted, so pages accumulate
									// in the order received. The grid is redrawn and the refresh
									// spinner stopped after every item.
									list_map.add(dpit);
									dpadapter.notifyDataSetChanged();
									gridview_dianpushouye.onRefreshComplete();
								}

							} else {
								gridview_dianpushouye.onRefreshComplete();
								setToast(DianPuShouYeActivity.this,"已经到底了");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						if (!DianPuShouYeActivity.this
								.isFinishing()) {
							// onLoading can fire repeatedly while data arrives; show is skipped
							// once the activity is finishing.
							progressDialog.show();
						}
					}

					@Override
					public void onFailure(HttpException error, String message) {
						progressDialog.dismiss();
						gridview_dianpushouye.onRefreshComplete();
						setToast(DianPuShouYeActivity.this,"请检查网络");
					}
				});
	}

	// Centered toast helper used by the product list; the duration argument is passed as the int
	// 100.
	private void setToast(Activity dianPuShouYeActivity, String string) {
		Toast toast = Toast.makeText(dianPuShouYeActivity,
				string, 100);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		
	}

	// Fetches cart totals for this user and store and writes them straight into the static bar
	// views and the shared badge. It replaces the shared client and clears the global cache first,
	// so it always hits the server.
	public static void initResult() {
		httpUtils = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, "http://www.shop.example/MshcShop/dianpuprice.action?userid=" + userid
				+ "&car.dianpuid=" + dianpuid, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String info = responseInfo.result;
				if (info != null && info.length() > 0) {
					try {
						JSONObject jsonObject = new JSONObject(info);
						Dianpuprice dianpuprice = new Dianpuprice();
						dianpuprice.setJianmoneys(jsonObject
								.getDouble("jianmoneys"));
						dianpuprice.setShuliangs(jsonObject.getInt("shuliangs"));
						dianpuprice.setCha(jsonObject.getDouble("cha"));
						dianpuprice.setTotalPrice(jsonObject
								.getDouble("totalPrice"));

						// Compares the discount with the shortfall. With jianmoneys 5 and cha 3
						// the difference 2 is positive, so "优惠￥5.0" is shown. With jianmoneys 0
						// and cha 3 it is negative, giving "还差￥3.0". When they are equal the text
						// is left unchanged.
						if ((dianpuprice.getJianmoneys()-dianpuprice.getCha())>0d) {
							haichajiage.setText("优惠￥"+ dianpuprice.getJianmoneys());
						}else if ((dianpuprice.getJianmoneys()-dianpuprice.getCha())<0) {
							haichajiage.setText("还差￥"+ dianpuprice.getCha());
						}
						
						// A total of 0 or less blanks both the price and the discount text,
						// overriding the branch above. Otherwise the double is printed as is, e.g.
						// 12.5 shows "￥12.5".
						if (dianpuprice.getTotalPrice()>0) {
							hao_rmb_name_gos.setText("￥"+ dianpuprice.getTotalPrice());
						} else {
							hao_rmb_name_gos.setText("");
							haichajiage.setText("");
						}
						// A positive item count becomes the badge text, and the order button is
						// enabled with its active background. With no items only the badge is
						// hidden, and the button keeps whatever state panduanGouwuche gave it.
						if (dianpuprice.getShuliangs()>0) {
							dpAdapter.buyNumView.setText(dianpuprice
									.getShuliangs() + "");
							dpAdapter.buyNumView.setBadgePosition(2);
							dpAdapter.buyNumView.show();
							hao_btn_xiaDan.setClickable(true);
							hao_btn_xiaDan.setBackgroundResource(R.drawable.gouwuchetv);
							hao_btn_xiaDan.setText("");
						} else {
							dpAdapter.buyNumView.hide();
						}
							
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
		});
	}

	/**
	 * 左边分类
	 */
	private void initData(String id) {
		// Loads the drawer categories for store id and builds a new Myadapter over list once the
		// response is parsed.
		httpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, "http://www.shop.example/MshcShop/findfenlei.action?id=" + id
				+ "&userid=" + userid, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				progressDialog.dismiss();
				String info = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(info);
					JSONArray jsonArray = jsonObject.getJSONArray("fenlei");
					String[] titles = new String[jsonArray.length()];
					// Titles are collected before "rexiao" is parsed. A non-numeric "rexiao"
					// throws before anything is added to list, so the drawer then keeps only "全部".
					for (int i = 0; i < jsonArray.length(); i++) {
						titles[i] = jsonArray.getString(i);
						Log.d("Hao", "KKKKKKKKKK=" + titles[i]);
					}

					String rexiao = jsonObject.getString("rexiao");
					int rexiao_s = Integer.parseInt(rexiao);
					// "热销专区" is added before the server categories so it sits at position 1, right
					// after "全部".
					if (rexiao_s == 1) {
						String rexiaos = ("热销专区");
						list.add(rexiaos);
					}
					titleTexts = titles;
					for (int i = 0; i < titleTexts.length; i++) {
						list.add(titleTexts[i]);
					}

					myadapter = new Myadapter();
					mDrawerList.setAdapter(myadapter);
					myadapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if (!DianPuShouYeActivity.this
						.isFinishing()) {
					progressDialog.dismiss();
				}

			}
		});
	}

	/**
	 * 初始化UI
	 */
	private void initView() {

		ZhuanTaiLianColor ztc = new ZhuanTaiLianColor(this);
		ztc.zhuangtai();

		haichajiage = (TextView) findViewById(R.id.tv_haichajine);
		gridview_dianpushouye = (PullToRefreshGridView) findViewById(R.id.dianpushouye_gridview);
		gridview_dianpushouye.refreshDrawableState();
		text_title = (TextView) findViewById(R.id.titlebar_tv);
		shopCart = (ImageView) findViewById(R.id.shopping_img_cart);
		hao_rmb_name_gos = (TextView) findViewById(R.id.hao_rmb_name_gos);
		hao_btn_xiaDan = (TextView) findViewById(R.id.hao_btn_xiaDan);
		gouwuchekongkong = (ImageView) findViewById(R.id.hao_rmb_name_gos_iv);
		gridview_dianpushouye.setOnItemClickListener(GridviewItemOnclick);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		fenleiImg = (ImageView) findViewById(R.id.fenleiImg);
		yinchangshijian = (RelativeLayout) findViewById(R.id.yinchangshijian);

		yindao_dianpu_img_fenlei = (ImageView) findViewById(R.id.yindao_dianpu_img_fenlei);
		fenleiImg.setVisibility(View.VISIBLE);
		mDrawerList.setVisibility(View.GONE);
		// Every tap reloads the grid from page 1 and closes the drawer. current_item moves the
		// highlight to the tapped row.
		mDrawerList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d("Hao", "我点击了==============" + position);
				current_item = position;
				myadapter.notifyDataSetChanged();
				sing = list.get(position);
				// The two special entries only set sing. The shared block below then clears the
				// list and requests page 1 for every choice. For "热销专区" that means getSign runs
				// twice, and the second call cancels the first if it is still pending.
				if ("全部".equals(sing)) {
					list_map.clear();
					sing = "0";
					pageNum = 1;
					dpadapter.notifyDataSetChanged();
				} else if ("热销专区".equals(sing)) {
					list_map.clear();
					pageNum = 1;
					sing = "1";
					getSign(dianpuid, userid, pageNum, sing);
					dpadapter.notifyDataSetChanged();
				}
				list_map.clear();
				pageNum = 1;
				// Any other entry sends its own text as leibei, e.g. a category "X" requests
				// leibei=X.
				getSign(dianpuid, userid, pageNum, sing);
				dpadapter.notifyDataSetChanged();
				mDrawerList.setVisibility(View.GONE);
			}
		});

		yinchangshijian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap on this layout closes the drawer.
				mDrawerList.setVisibility(View.GONE);
				overridePendingTransition(R.anim.left_in, 0);
			}
		});
		shopCart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The stored "user.tel" must pass RegularTest.maches to count as logged in. The
				// device-id default is tested the same way.
				String user_telsd = preferences.getString("user.tel",
						MainActivity.androidId);
				if (user_telsd != null && RegularTest.maches(user_telsd)
					) {
					Log.d("Hao", "====if已登录=====" + user_telsd);
					// The cart icon stays disabled until the request answers, so repeated taps
					// cannot open the cart screen several times. Both callbacks enable it again.
					shopCart.setEnabled(false);
					HttpUtils.sHttpCache.clear();
					httpUtils.send(HttpMethod.GET, "http://www.shop.example/MshcShop/findbyuseridsid.action?userid="
							+ userid, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							shopCart.setEnabled(true);
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							shopCart.setEnabled(true);
							String info = arg0.result;
							System.out.println("判断购物车是否有东西" + info);
							try {
								JSONObject js = new JSONObject(info);
								int index = js.getInt("massage");

								// Codes 2, 3 and 4 all open GouWuCheActivity with CLEAR_TOP, and
								// code 3 also passes "gouwucheshequ"="0". Code 1 does nothing, so
								// an empty cart is never opened.
								switch (index) {
								case 1:

									break;
								case 2:
									Log.d("Hao", "我进入了购物车");
									Intent intent = new Intent(
											DianPuShouYeActivity.this,
											GouWuCheActivity.class);
									intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									Log.e("Hao", ">>>购物车>>>2");
									overridePendingTransition(
											R.anim.push_left_in,
											R.anim.push_left_out);
									break;
								case 3:
									Intent intentMain = new Intent(
											DianPuShouYeActivity.this,
											GouWuCheActivity.class);
									intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intentMain.putExtra("gouwucheshequ", "0");
									startActivity(intentMain);
									Log.e("Hao", ">>>购物车>>>3");
									overridePendingTransition(
											R.anim.push_left_in,
											R.anim.push_left_out);
									break;

								case 4:
									Intent intent1 = new Intent(
											DianPuShouYeActivity.this,
											GouWuCheActivity.class);
									intent1.addFlags(intent1.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent1);
									Log.e("Hao", ">>>购物车>>>4");
									overridePendingTransition(
											R.anim.push_left_in,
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

				} else {
					// Not logged in, so the login screen opens instead.
					Intent intent = new Intent(DianPuShouYeActivity.this,DengLuActivity.class);
					DianPuShouYeActivity.this.overridePendingTransition(R.anim.left_in,R.anim.right_out);
					startActivity(intent);
				}

			}
		});

		// The title comes from the "titleName" extra and may be null if the caller did not set it.
		text_title.setText(name);
		text_title.setTextSize(18);
		text_title.setVisibility(View.VISIBLE);
		leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
		leftImg.setImageResource(R.drawable.left_img_icon);
		// Both the title text and the category icon open the drawer. The drawer closes again on a
		// row tap or on yinchangshijian.
		text_title.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDrawerList.setVisibility(View.VISIBLE);
			}
		});
		fenleiImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDrawerList.setVisibility(View.VISIBLE);

			}
		});
		leftImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DianPuShouYeActivity.this.finish();
				DianPuShouYeActivity.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
				yindao_dianpu_img_fenlei.setVisibility(View.GONE);
			}
		});

		rightImg = (ImageView) findViewById(R.id.titlebar_iv_right);
		rightImg.setImageResource(R.drawable.search_name);
		rightImg.setOnClickListener(rightOnclick);
		// The badge is attached to the cart icon here. initResult and panduanGouwuche use it
		// later, so it has to exist before their responses arrive.
		dpAdapter.buyNumView = new BadgeView(this, shopCart);
		dpAdapter.buyNumView.setTextColor(Color.WHITE);
		dpAdapter.buyNumView.setBackgroundColor(Color.RED);
		dpAdapter.buyNumView.setBackgroundResource(R.drawable.sign);
		dpAdapter.buyNumView.setTextSize(12);
		// 确定下单

		hao_btn_xiaDan.setOnClickListener(XuanhaoOnclick);

		// The grid adapter wraps list_map, so appending to or clearing that list and then calling
		// notifyDataSetChanged is how the grid changes.
		dpadapter = new DianPuAdapter(DianPuShouYeActivity.this, list_map,
				mBitmapUtils);
		// 设置当适配器中无数据时显示的布局
		TextView tv = new TextView(DianPuShouYeActivity.this);
		tv.setText("");
		// An empty TextView serves as the grid's empty view, so an empty store shows a blank area.
		gridview_dianpushouye.setEmptyView(tv);
		gridview_dianpushouye.setAdapter(dpadapter);
		dpadapter.notifyDataSetChanged();

		// Both pull directions are enabled. Pulling down only stamps the time label and redraws
		// after one second without a request, while pulling up fetches the next page into
		// list_map.
		gridview_dianpushouye.setMode(Mode.BOTH);
		gridview_dianpushouye
				.setOnRefreshListener(new OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {

						String label = DateUtils.formatDateTime(
								DianPuShouYeActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						gridview_dianpushouye.postDelayed(new Runnable() {

							@Override
							public void run() {
								dpadapter.notifyDataSetChanged();
								gridview_dianpushouye.onRefreshComplete();
							}
						}, 1000);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// pageNum is raised before the request and is not lowered on failure or on
						// an empty page, so each further pull asks for the next number.
						pageNum += 1;
						getSign(dianpuid, userid, pageNum, sing);
						dpadapter.notifyDataSetChanged();
					}
				});
	}

	// Order button handler. Both branches check the saved address through initYouhuXinxi, and a
	// non-empty badge also clears the shared cache after that request is sent.
	private View.OnClickListener XuanhaoOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (DianPuAdapter.buyNumView.getText().toString().equals("")) {
				initYouhuXinxi();
			} else {
				initYouhuXinxi();
				HttpUtils.sHttpCache.clear();
			}
		}
	};

	// Opens product details. The adapter's row id goes out as "shangpinid", and the label comes
	// from DianPuAdapter.listmap_dianpu at the same position.
	private OnItemClickListener GridviewItemOnclick = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent_sc = new Intent();
			intent_sc.setClass(DianPuShouYeActivity.this,
					ShangPingXiangQiActivity.class);
			intent_sc.putExtra("shangpinid", id);
			intent_sc.putExtra("dianpuid", dianpuid);
			intent_sc.putExtra("biaoqian", DianPuAdapter.listmap_dianpu.get(
					position).getBiaoqian());
			startActivity(intent_sc);
			DianPuShouYeActivity.this.overridePendingTransition(
					R.anim.push_left_in, R.anim.push_left_out);
			// These flags and the product's "zutai" value are stored for the detail screen to
			// read.
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("spxq", 1);
			editor.putInt("lefts", 2);
			editor.putString("zutai",DianPuAdapter.listmap_dianpu.get(
					position).getZutai());
			editor.commit();
		}
	};

	// Drawer adapter over list; the row whose index equals current_item is drawn highlighted.
	class Myadapter extends BaseAdapter {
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
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(DianPuShouYeActivity.this)
						.inflate(R.layout.item_list, null);
				holder.item_list = (TextView) convertView
						.findViewById(R.id.item_list);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The highlighted row gets the honse_yanse color, 20sp and fake bold. Its background
			// is not reset, so a recycled row keeps the background of its previous use. Other rows
			// get a transparent background, the huises color and 18sp.
			if (current_item == position) {
				holder.item_list.setTextColor(getResources().getColor(
						R.color.honse_yanse));
				holder.item_list.setTextSize(20);
				holder.item_list.getPaint().setFakeBoldText(true);
			} else {
				convertView.setBackgroundColor(getResources().getColor(
						R.color.touming));
				holder.item_list.setTextColor(getResources().getColor(
						R.color.huises));
				holder.item_list.setTextSize(18);
				holder.item_list.getPaint().setFakeBoldText(false);

			}
			holder.item_list.setText(list.get(position));
			return convertView;
		}

	}

	// 判断是否有地址
	private void initYouhuXinxi() {

		httpUtils = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, "http://www.shop.example/MshcShop/findbyAddress.action?dianpuid="
				+ dianpuid + "&address.tel=" + userid,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("Hao", "网络错误");
						progressDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						progressDialog.dismiss();
						String info = arg0.result;

						try {
							JSONObject jsonObject = new JSONObject(info);
							String address = jsonObject.getString("address");
							// getString returns the text "null" both for a JSON null and for the
							// literal string "null". Any other value, such as an address array, is
							// taken as an existing address.
							if (address.equals("null")) {
								Log.i("Hao", "========无地址============"
										+ info.toString());
								startXinaddress();
							} else {
								Log.i("Hao", "========有地址============"
										+ info.toString());
								if (info != null && info.length() > 0) {
									// Gson maps the whole response into YonghuXinxi. The address
									// entries are queued to mHandler4_Address rather than written
									// inline here.
									YonghuXinxi yonghuXinxi = new Gson()
											.fromJson(info, YonghuXinxi.class);
									Message message = Message.obtain();
									message.obj = yonghuXinxi;
									mHandler4_Address.sendMessage(message);

									int qiehuan = yonghuXinxi.getQiehuan();
									// Only qiehuan values 1 and 2 are saved. Any other value
									// leaves the stored "qiehuan" as it was.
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
									default:
										break;
									}
									// Order confirmation receives the store id as "dianpuid".
									Intent intent_yue = new Intent();
									intent_yue.putExtra("dianpuid", dianpuid);
									intent_yue.setClass(
											DianPuShouYeActivity.this,
											DingdanQueRen1Activity.class);
									startActivity(intent_yue);
									DianPuShouYeActivity.this
											.overridePendingTransition(
													R.anim.push_left_in,
													R.anim.push_left_out);
								} else {

									try {

										JSONObject mobject = new JSONObject(
												info);
										int index = mobject.getInt("message");
										switch (index) {
										case 1:
											break;

										}

									} catch (JSONException ea) {

										ea.printStackTrace();

									}
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}

	// Writes each address entry into the same three keys. With two entries the keys end up holding
	// the second one's values, and an empty list writes nothing.
	private Handler mHandler4_Address = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			YonghuXinxi yc = (YonghuXinxi) msg.obj;
			List<AddressEntity> address = yc.getAddress();
			for (int i = 0; i < address.size(); i++) {
				AddressEntity addressEntity = address.get(i);
				editors = preferences.edit();
				editors.putString("namesYonghus", addressEntity.getName());
				editors.putString("address", addressEntity.getAddress());
				editors.putString("haoma", addressEntity.getHaoma());
				editors.commit();
			}
		}
	};

	// Search icon handler; opens the product search screen.
	OnClickListener rightOnclick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent_search = new Intent();
			intent_search.setClass(DianPuShouYeActivity.this,
					ShouSuoShangPingActivity.class);
			startActivity(intent_search);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};

	/**
	 * 添加收货地址
	 * 
	 */
	private void startXinaddress() {
		LinearLayout xinaddress = (LinearLayout) LayoutInflater
				.from(DianPuShouYeActivity.this).inflate(
						R.layout.xin_address, null);
		final Dialog dd1 = new Dialog(DianPuShouYeActivity.this,
				R.style.dialog);
		dd1.setContentView(xinaddress);
		dd1.show();

		final EditText ed_shouhuoren_name = (EditText) dd1
				.findViewById(R.id.ed_shouhuoren_name);

		final EditText ed_shouhuoren_addE = (EditText) dd1
				.findViewById(R.id.ed_shouhuoren_add);
		final MyEditText ed_shouhuoren_mob = (MyEditText) dd1
				.findViewById(R.id.ed_shouhuoren_mob);
		ed_shouhuoren_mob.setText(mobile);
		final EditText ed_shouhuoren_city = (EditText) dd1
				.findViewById(R.id.ed_shouhuoren_add_city);

		final Button btn_saveButton = (Button) dd1
				.findViewById(R.id.btn_save_dizhi);

		final RadioGroup radios = (RadioGroup) dd1
				.findViewById(R.id.radioGroup);

		final RadioButton manButton = (RadioButton) dd1
				.findViewById(R.id.radio_btn_01);
		final RadioButton womenButton = (RadioButton) dd1
				.findViewById(R.id.radio_btn_02);

		// Builds the name-with-title text as soon as a title is chosen. Save rebuilds it from the
		// current name field anyway.
		radios.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (manButton.getId() == checkedId) {
					temp = "先生";
					shouhuoren_name = ed_shouhuoren_name.getText().toString()
							.intern();
					shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
					Log.d("Hao", "我选择了" + shouHuorenXiangxi);
				} else if (womenButton.getId() == checkedId) {
					temp = "女士";
					shouhuoren_name = ed_shouhuoren_name.getText().toString()
							.intern();
					shouHuorenXiangxi = shouhuoren_name
							+ "("+ temp + ")";
					Log.d("Hao", "我选择了" + shouHuorenXiangxi);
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
				// Empty fields are checked in order: name, city field, then phone. The door-number
				// field may stay empty.
				if (shouhuoren_name.equals("")) {
					Toast.makeText(DianPuShouYeActivity.this, "收货人姓名不能为空", 500)
							.show();
				} else if (shouhuoren_city.equals("")) {
					Toast.makeText(DianPuShouYeActivity.this, "收货地址不能为空", 500)
							.show();
				} else if (shouhuoren_mobString.equals("")) {
					Toast.makeText(DianPuShouYeActivity.this, "手机号不能为空", 500)
							.show();
				} else {
					if (!DianPuShouYeActivity.this
							.isFinishing()) {
						progressDialog.show();
					}
					// With neither radio checked, shouHuorenXiangxi keeps its last value. If it
					// was never set it is null, and the check below shows the invalid-info toast.
					if (womenButton.isChecked()) {
						temp = "女士";
						shouHuorenXiangxi = shouhuoren_name
								+ "(" + temp + ")";
					} else if (manButton.isChecked()) {
						temp = "先生";
						shouHuorenXiangxi = shouhuoren_name + "("
								+ temp + ")";
					}

					if (!TextUtils.isEmpty(shouHuorenXiangxi)
							&& !TextUtils.isEmpty(shouhuoren_mobString)
							&& CheckUtil.isTel(shouhuoren_mobString)) {

						// The city passed to the geocoder is the first two characters of the city
						// field, e.g. "ABCD" becomes "AB". Math.min keeps substring in range for a
						// one-character entry. The full query is the city field followed by the
						// door field.
						mSearch.geocode(new GeoCodeOption()
								.city(shouhuoren_city.substring(0, Math.min(2, shouhuoren_city.length())))
								.address(
										shouhuoren_city
												+ shouhuoren_add));
						mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

							@Override
							public void onGetGeoCodeResult(GeoCodeResult result) {
								// A null result or any error code ends the attempt: a toast, and
								// both dialogs closed.
								if (result == null
										|| result.error != SearchResult.ERRORNO.NO_ERROR) {
									Toast.makeText(
											DianPuShouYeActivity.this,
											"抱歉,未能找到结果", 3000)
											.show();
									dd1.dismiss();
									progressDialog.dismiss();
								} else {
									RequestParams params = new RequestParams();
									params.put("dianpuid", "" + dianpuid);
									params.put("address.tel", "" + userid);
									// The geocoded position goes out with x as longitude and y as
									// latitude.
									params.put("address.x", ""
											+ result.getLocation().longitude);
									params.put("address.y", ""
											+ result.getLocation().latitude);
									params.put("address.name",
											shouHuorenXiangxi);
									params.put("address.haoma",
											shouhuoren_mobString);
									params.put("address.address",
											shouhuoren_city);
									// An empty door field is sent as "0". The field is also stored
									// in shouhuoren_add, which getUpdateAddressDingDan reuses.
									if (TextUtils.isEmpty(shouhuoren_add)) {
										shouhuoren_add = "0";
									}
									params.put("address.menpai", shouhuoren_add);
									AsyncHttpClient client = new AsyncHttpClient();
									client.post("http://www.shop.example/MshcShop/saveAddresss.action",
											params,
											new AsyncHttpResponseHandler() {
												@Override
												public void onSuccess(
														int statusCode,
														String content) {
													progressDialog.dismiss();
													try {
														JSONObject json = new JSONObject(
																content
																		.toString());
														int index = json
																.getInt("message");
														// Code 1 means the address is out of range, so the
														// door field is cleared for another try. Code 2
														// saves and moves on to the cart check. Code 3 shows
														// a notice with tankuang_address3 hidden. Code 4
														// lets the user close everything or call
														// getChangeCarTehui. Any other code only dismisses
														// the loading dialog.
														switch (index) {
														case 1:
															Log.i("Hao",
																	"返回值========"
																			+ index);
															Toast.makeText(
																	DianPuShouYeActivity.this,
																	"收货地址超出社区配送范围,请填写有效的收获地址",
																	100)
																	.show();
															ed_shouhuoren_addE
																	.setText("");
															break;
														case 2:
															Log.i("Hao",
																	"返回值========"
																			+ index);
															dd1.dismiss();
															// The address is saved, so the cart is checked
															// again. That check leads back into initYouhuXinxi,
															// which now finds the address and opens order
															// confirmation.
															panduanxuanhaole();
															HttpUtils.sHttpCache
																	.clear();
															break;

														case 3:
															Log.i("Hao",
																	"返回值========"
																			+ index);
															LinearLayout xinaddress = (LinearLayout) LayoutInflater
																	.from(DianPuShouYeActivity.this)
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
																	DianPuShouYeActivity.this,
																	R.style.dialog);
															ddk.setContentView(xinaddress);
															ddk.show();

															dd1.dismiss();
															tankuang_address2
																	.setOnClickListener(new OnClickListener() {

																		@Override
																		public void onClick(
																				View v) {
																			ddk.dismiss();
																		}
																	});

															break;
														case 4:
															Log.i("Hao",
																	"----返回保存信息------"
																			+ index);
															LinearLayout xinaddress2 = (LinearLayout) LayoutInflater
																	.from(DianPuShouYeActivity.this)
																	.inflate(
																			R.layout.address_fanwei_tehui_item,
																			null);
															// tankuang_address4 holds the tankuang_address3 view
															// from the second inflated layout. Tapping it starts
															// getChangeCarTehui.
															LinearLayout tankuang_address4 = (LinearLayout) xinaddress2
																	.findViewById(R.id.tankuang_address3);
															final Dialog ddk2 = new Dialog(
																	DianPuShouYeActivity.this,
																	R.style.dialog);
															ddk2.setContentView(xinaddress2);
															ddk2.show();
															LinearLayout tankuangAddress = (LinearLayout) xinaddress2
																	.findViewById(R.id.tankuang_address2);
															tankuangAddress
																	.setOnClickListener(new OnClickListener() {

																		@Override
																		public void onClick(
																				View v) {
																			ddk2.dismiss();
																			dd1.dismiss();
																		}
																	});
															tankuang_address4
																	.setOnClickListener(new OnClickListener() {

																		@Override
																		public void onClick(
																				View v) {
																			ddk2.dismiss();
																			Log.i("Hao",
																					"----123------"
																							+ params.toString());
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

												@Override
												public void onFailure(
														int errorCode,
														Header[] header,
														byte[] arg2,
														Throwable arg3) {
													progressDialog.dismiss();
												}
											});

								}
							}

							@Override
							public void onGetReverseGeoCodeResult(
									ReverseGeoCodeResult arg0) {
							}
						});

					} else {
						progressDialog.dismiss();
						Toast.makeText(getApplicationContext(), "请填写有效的收货信息",
								100).show();

					}
				}
			}
		});
	}

	/**
	 * 店铺图片对话框
	 * 
	 */
	public void getDialog(String pngs) {
		yindao_dianpu_img_fenlei.setVisibility(View.VISIBLE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("shangpinfenleiYinDaoSate", 0);
		editor.commit();

		mBitmapUtils
				.clearMemoryCache("http://www.shop.example/Store/images/caozuotishi/"
						+ pngs);
		mBitmapUtils.display(yindao_dianpu_img_fenlei,
				"http://www.shop.example/Store/images/caozuotishi/" + pngs);

		yindao_dianpu_img_fenlei.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 取消引导图
				yindao_dianpu_img_fenlei.setVisibility(View.GONE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("shangpinfenleiYinDaoSate", 1);
				editor.commit();
			}
		});
	}

	/**
	 * 判断用户更改收货地址是否有特惠区域
	 * 
	 * @param userid
	 */
	public void getChangeCarTehui(String userid, final Dialog ddk2,
			final Dialog dd1) {
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET,
				"http://www.shop.example/MshcShop/changeCarTehui.action?address.tel=" + userid,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						try {
							JSONObject jsonObject = new JSONObject(info);
							int index = jsonObject.getInt("message");
							if (1 == index) {
								Log.e("Hao", "修改成功" + index);
								ddk2.dismiss();
								// 取消特惠提示框
								getUpdateAddressDingDan(ddk2, dd1);
							} else if (2 == index) {
								Toast.makeText(DianPuShouYeActivity.this,
										"收货信息有误，请修改收货信息。", 300).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * 添加地址
	 * 
	 * @param ddk2
	 * @param dd1
	 */
	private void getUpdateAddressDingDan(final Dialog ddk2, final Dialog dd1) {
		if (!TextUtils.isEmpty(shouHuorenXiangxi)
				&& !TextUtils.isEmpty(shouhuoren_mobString)
				&& CheckUtil.isTel(shouhuoren_mobString)) {
			Log.i("Hao", "--" + shouHuorenXiangxi);
			mSearch.geocode(new GeoCodeOption()
					.city(shouhuoren_city.substring(0, Math.min(2, shouhuoren_city.length()))).address(
							shouhuoren_city + shouhuoren_add));
			mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

				@Override
				public void onGetGeoCodeResult(GeoCodeResult result) {
					if (result == null
							|| result.error != SearchResult.ERRORNO.NO_ERROR) {
						Toast.makeText(DianPuShouYeActivity.this,
								"抱歉,未能找到结果", 3000).show();

						ddk2.dismiss();
						progressDialog.dismiss();
					} else {
						RequestParams params = new RequestParams();
						params.put("dianpuid", "" + dianpuid);
						params.put("address.tel", "" + userid);
						params.put("address.x", ""
								+ result.getLocation().longitude);
						params.put("address.y", ""
								+ result.getLocation().latitude);
						params.put("address.name", shouHuorenXiangxi);
						params.put("address.haoma", shouhuoren_mobString);
						params.put("address.address", shouhuoren_city);
						if (TextUtils.isEmpty(shouhuoren_add)) {
							shouhuoren_add = "0";
						}
						params.put("address.menpai", shouhuoren_add);
						AsyncHttpClient client = new AsyncHttpClient();
						client.post("http://www.shop.example/MshcShop/saveAddresss.action", params,
								new AsyncHttpResponseHandler() {
									@Override
									public void onSuccess(int statusCode,
											String content) {
										progressDialog.dismiss();
										try {
											JSONObject json = new JSONObject(
													content.toString());
											int index = json.getInt("message");

											switch (index) {
											case 1:
												Log.i("Hao", "返回值========"
														+ index);
												Toast.makeText(
														DianPuShouYeActivity.this,
														"收货地址超出社区配送范围,请填写有效的收获地址",
														100).show();
												break;
											case 2:
												Log.i("Hao", "返回值========"
														+ index);
												ddk2.dismiss();
												dd1.dismiss();
												Intent intent_yue = new Intent();
												intent_yue
														.setClass(
																DianPuShouYeActivity.this,
																DingdanQueRen1Activity.class);
												startActivity(intent_yue);
												overridePendingTransition(
														R.anim.push_left_in,
														R.anim.push_left_out);
												break;
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onFailure(int errorCode,
											Header[] header, byte[] arg2,
											Throwable arg3) {
										progressDialog.dismiss();
									}
								});
					}
				}

				@Override
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
				}
			});
		} else {
			Toast.makeText(getApplicationContext(), "请填写有效的收货信息", 100).show();
		}
	}

	/**
	 * 下单前判断购物车状态
	 */
	protected void panduanxuanhaole() {
		httpUtils.send(HttpMethod.GET, "http://www.shop.example/MshcShop/findbyuseridsid.action?userid=" + userid,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						if (!DianPuShouYeActivity.this
								.isFinishing()) {
							progressDialog.show();
						}
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						progressDialog.dismiss();
						String info = arg0.result;
						Log.e("Ning", info);
						try {
							JSONObject js = new JSONObject(info);
							int index = js.getInt("massage");

							switch (index) {
							case 1:

								break;
							// 无空 确定下单
							case 2:
								initYouhuXinxi();
								break;
							case 3:
								Toast.makeText(DianPuShouYeActivity.this,
										"添加商品试试", 300).show();
								break;

							default:
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						progressDialog.dismiss();
					}
				});
	}

	/* 商家菜单 */
	@SuppressWarnings("unused")
	private void addDp(View v, int dianpuid) {
		PopupMenu popup = new PopupMenu(this, v);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.itemmain, popup.getMenu());
		popup.setOnMenuItemClickListener(new OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				int index = item.getItemId();
				switch (index) {
				case R.id.action_settings_01:
					Log.d("TAG", "dian--01" + dianpuid);
					Intent intent = new Intent(DianPuShouYeActivity.this,
							ShangJiaXinXiActivity.class);
					intent.putExtra("dianpuid", dianpuid);
					startActivity(intent);
					overridePendingTransition(R.anim.left_in, R.anim.right_out);
					break;
				case R.id.action_settings_02:
					Log.d("TAG", "dian--02" + dianpuid);
					shouCang();
					break;
				case R.id.action_settings_04:
					Log.d("TAG", "dian--04");
					initDialog();
					break;

				default:
					break;
				}
				return false;
			}

		});

		popup.show();
	}

	/* 收藏店铺 */
	protected void shouCang() {
		HttpUtils.sHttpCache.clear();
		// Adds this store to the user's favorites with shoucangtype 0 and shopid 0.
		httpUtils.send(HttpMethod.GET, "http://www.shop.example/MshcShop/shoucang.action?shoucang.userid=" + userid
				+ "&shoucang.shoucangtype=" + shoucangtype
				+ "&shoucang.shopid=" + 0 + "&shoucang.dianpuid=" + dianpuid,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						System.out.println("--info--=========" + info);
						try {
							JSONObject js = new JSONObject(info);
							int index = js.getInt("message");
							switch (index) {
							case 1:

								if (!DianPuShouYeActivity.this.isFinishing()) {
									Toast toast = Toast.makeText(
											DianPuShouYeActivity.this, "店铺收藏成功",
											500);
									// Puts a check-mark image in front of the toast text. This
									// relies on the toast's default view being a LinearLayout.
									LinearLayout layout = (LinearLayout) toast
											.getView();
									ImageView image = new ImageView(
											DianPuShouYeActivity.this);
									image.setImageResource(R.drawable.check_mark);
									layout.addView(image, 0);
									toast.setGravity(Gravity.CENTER, 0, 0);// 改变默认的样式
									toast.show();
								}
								break;

							default:
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}
				});
	}

	/**
	 * kefu dialog
	 */
	protected void initDialog() {
		// Call dialog for the store's service number. Dialing with ACTION_CALL needs the
		// CALL_PHONE permission. kefu_tel stays null until getTel's response has been handled.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(kefu_tel);
		builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ kefu_tel));
				startActivity(intent);
				dialog.dismiss();

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}

	/**
	 * 得到客服电话
	 */
	protected void getTel(String dianpuid) {
		// Reads "kefurexian" and passes it through mHandler3 into kefu_tel. A failure leaves the
		// number unset.
		httpUtils.send(HttpMethod.GET, "http://www.shop.example/MshcShop/findbydianpuid.action?dianpuid="
				+ dianpuid, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String infoString = arg0.result;
				Log.d("TAG", "--" + infoString);
				try {
					JSONObject jsonObject = new JSONObject(infoString);
					String jString = jsonObject.getString("kefurexian");
					Message msg = Message.obtain();
					msg.obj = jString;
					mHandler3.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
		});
	}

	// Highlighted drawer row; 0 is "全部", which matches the first product request.
	private int current_item = 0;
	private Handler mHandler3 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			kefu_tel = (String) msg.obj;
			Log.d("TAG", "tel--" + kefu_tel);
		}
	};

	@Override
	protected void onRestart() {
		// Coming back to this screen, for example from the cart or product details, refreshes the
		// totals and cart state that may have changed there.
		initResult();
		panduanGouwuche();
		super.onRestart();
		Log.e("Hao", "onRestart()======店铺首页重启==");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the GeoCoder created in ChuShiHusshuji.
		mSearch.destroy();
		int posds = preferences.getInt("posd", 0);
		// When "posd" is 0 or missing, ShengHuoChengActivity's static xinrenli view is hidden.
		if (posds == 0) {
			ShengHuoChengActivity.xinrenli.setVisibility(View.GONE);
		}
	}

	// 清空值
	public void getDianPuCliear() {
		// The list is cleared on the first pass, which makes the size 0 and ends the loop. A list
		// of 3 items is therefore cleared once, at index 0.
		for (int i = 0; i < list_map.size(); i++) {
			if (list_map != null) {
				list_map.clear();
			}
		}
	}

	public void getBiaoTiCliear() {
		// Same pattern for the drawer titles: one clear on the first pass, nothing for an empty
		// list.
		for (int i = 0; i < list.size(); i++) {
			if (list != null) {
				list.clear();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e("Hao", "停止");
	}

	@Override
	protected void onPause() {
		Log.e("Hao", "暂停");
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KEYCODE_BACK. Back finishes with a slide-down animation. Every key returns
		// false without calling super.onKeyDown.
		if (keyCode == 4) { // 返回键
			this.finish();
			overridePendingTransition(0, R.anim.slide_down_out);
			yindao_dianpu_img_fenlei.setVisibility(View.GONE);
		}
		return false;
	}

	// Caches the row's TextView in the convertView tag so recycled rows skip findViewById.
	class ViewHolder {
		TextView item_list;

	}

}
