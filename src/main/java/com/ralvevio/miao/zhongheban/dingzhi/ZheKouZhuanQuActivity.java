/*
 * Shows one shop's discounted products as a paged pull-to-refresh list, with a cart footer that
 * holds the total, a discount or shortfall line and a badge. onCreate runs initView, reads the
 * shop and user ids from the "user" preferences, then posts a message whose handler loads the
 * first page (GetInitData), the cart totals (initResult) and the cart state (panduanGouwuche).
 * Pulling up bumps pageNum and calls initData to append the next page. The order button runs
 * initYouhuXinxi, which either opens the order confirmation screen or shows an address form;
 * saving that form geocodes the entry, posts it, and can chain into getChangeCarTehui and
 * getUpdateAddressDingDan. Static views, the static userid and dianpuid and ZheKouZhuanQuAdapter's
 * static buyNumView are shared with the static initResult, so initView must finish before any
 * response handler runs.
 */
package com.ralvevio.miao.zhongheban.dingzhi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralvevio.miao.zhongheban.BaseActivity;
import com.ralvevio.miao.zhongheban.Bean.Dianpuprice;
import com.ralvevio.miao.zhongheban.Bean.YonghuXinxi;
import com.ralvevio.miao.zhongheban.Bean.YonghuXinxi.AddressEntity;
import com.ralvevio.miao.zhongheban.Bean.ZheKouZhuanBeanHao;
import com.ralvevio.miao.zhongheban.DengLuActivity;
import com.ralvevio.miao.zhongheban.DingdanQueRen1Activity;
import com.ralvevio.miao.zhongheban.GouWuCheActivity;
import com.ralvevio.miao.zhongheban.MainActivity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.adapter.ZheKouZhuanQuAdapter;
import com.ralvevio.miao.zhongheban.https.AsyncHttpClient;
import com.ralvevio.miao.zhongheban.https.AsyncHttpResponseHandler;
import com.ralvevio.miao.zhongheban.https.RequestParams;
import com.ralvevio.miao.zhongheban.https.WangLuos;
import com.ralvevio.miao.zhongheban.utils.BadgeView;
import com.ralvevio.miao.zhongheban.utils.CheckUtil;
import com.ralvevio.miao.zhongheban.utils.DialogProcess;
import com.ralvevio.miao.zhongheban.utils.MyEditText;
import com.ralvevio.miao.zhongheban.utils.RegularTest;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能描述：折扣专区
 */
@SuppressLint({ "NewApi", "HandlerLeak" })
public class ZheKouZhuanQuActivity extends BaseActivity implements OnClickListener {
	
	// Placeholder image for an empty list. GetInitData shows it when the server answers "2" and
	// hides it once items arrive; initData only hides it.
	public static ImageView dingzhiyingyong_pngs;
	
	// Set to Mode.BOTH in initView. Pulling down only shows a toast, while pulling up requests the
	// next page.
	private PullToRefreshListView zhekouList;
	/*折扣专区内容*/
	private ArrayList<ZheKouZhuanBeanHao> lsitbean = new ArrayList<ZheKouZhuanBeanHao>();
	
	// Rebuilt over the whole lsitbean after every successful page load, not just updated.
	private ZheKouZhuanQuAdapter adapter;
	
	//标头
	private TextView text_title;
	
	// Back arrow. Its clicks go to this activity's onClick, which finishes the screen.
	private ImageView leftImg;
	
	// Created and given one zhuangtai call in initView, and not used after that.
	private ZhuanTaiLianColor ztcColor;
	
	// 设置起始页
	private int pageNum = 1;
	// 每一页显示4条
	private int pageSize = 4;
	
	// Salutation picked in the address form. It is appended in parentheses to the receiver's name
	// to build shouHuorenXiangxi.
	private String temp = null;

	// Created in onCreate and destroyed in onDestroy. Each save path installs a new geocode result
	// listener, which replaces the previous one.
	private GeoCoder mSearch = null; // 搜索模块

	/*去结算*/
	public static TextView hao_rmb_name_gos;

	// Order button. panduanGouwuche and initResult toggle its clickability and background. In cart
	// state 4 its click listener is swapped for a toast.
	public static TextView hao_btn_xiaDan;
	
	// Holds either the discount amount or the shortfall text from initResult, and is cleared when
	// the cart is empty or the total is not positive.
	public static TextView haichajiage;

	// Cart icon. It anchors the badge, and panduanGouwuche swaps its image by cart state; a click
	// checks login and then the cart state.
	public static ImageView shopCart;

	// Made visible only in cart state 1 and hidden in states 2, 3 and 4.
	public static ImageView gouwuchekongkong;

	// Created in onCreate and replaced by a fresh instance in initYouhuXinxi. The static
	// initResult cannot reach it and builds its own.
	private HttpUtils httpUtils;

	// The "user" preferences, assigned in initView. Because of this, initView has to run before
	// onCreate reads the ids.
	private SharedPreferences share;
	// Reassigned from share.edit() before each write of qiehuan or of the saved address fields.
	private SharedPreferences.Editor editors;

	// Pre-filled into the phone field of the address form.
	private String mobile;
	// Static so that initResult can build its URL. Every onCreate overwrites it, so the most
	// recently created instance decides its value for all of them.
	private static String userid;
	// Static for the same reason as userid. It is sent as the shop id with the list, price,
	// address and save requests.
	private static String dianpuid;

	// Created only while the activity is not finishing. onLoading callbacks show it, and the
	// success and failure callbacks dismiss it.
	private Dialog progressDialog;

	@Override
	@SuppressLint({ "NewApi", "HandlerLeak" })
	protected void onCreate(Bundle savedInstanceState) {
		// The log tag and message are fixed strings used only for tracing.
		super.onCreate(savedInstanceState);
		Log.i("wang", "折扣专区");
		setContentView(R.layout.zhekouzhuanqu_activity);
		if (!isFinishing()) {
			// Skipping creation here while finishing leaves progressDialog null for the rest of
			// this instance.
			progressDialog = DialogProcess.creatDialog(this);
		}
		httpUtils = new HttpUtils();
		mSearch = GeoCoder.newInstance();
		// Must come before the preference reads below, because it assigns share.
		initView();
		dianpuid = share.getString("sydianpuid", "");
		// Falls back to MainActivity.androidId when no phone number is saved. The cart click
		// counts the user as logged in only if RegularTest.maches accepts the value.
		userid = share.getString("user.tel", MainActivity.androidId);
		mobile = share.getString("mobile", "");
		// The thread only posts 0x123. The three loads then run inside shenhuoHandlersd on the
		// thread that created that handler.
		new Thread() {
			public void run() {
				shenhuoHandlersd.sendEmptyMessage(0x123);
			};
		}.start();
	}

	//重新刷新
	Handler shenhuoHandlersd = new Handler() {
		// Reacts only to 0x123, which onCreate sends once.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0x123) {
				// The three requests are asynchronous and independent, so their responses can
				// arrive in any order. Each one touches different views, apart from buyNumView,
				// which initResult and panduanGouwuche both set.
				GetInitData(dianpuid,pageNum,pageSize);
				ZheKouZhuanQuActivity.initResult();
				panduanGouwuche();
			}
		}
	};
	
	// Loads the page the caller has already incremented and appends it to lsitbean. On network
	// failure or a JSON error it undoes the increment. Example: pageNum 1 becomes 2 on a pull, the
	// request fails and it returns to 1, so the next pull asks for page 2 again.
	private void initData(String dianpuid,int pageNum,int pageSize) {
		Log.d("Hao", "折扣专区==http://www.mall-api.example/MshcShop/discountArea.action?id=" + dianpuid+"&pageNum="+pageNum+"&pageSize="+pageSize);
		// The query carries the shop id, the 1-based page number and the page size of 4.
		httpUtils.send(HttpMethod.GET,"http://www.mall-api.example/MshcShop/discountArea.action?id=" + dianpuid+"&pageNum="+pageNum+"&pageSize="+pageSize,new RequestCallBack<String>() {
						@Override
					public void onFailure(HttpException arg0,String arg1) {
						progressDialog.dismiss();
						zhekouList.onRefreshComplete();
						// Written with ZheKouZhuanQuActivity.this because the parameter pageNum
						// shadows the field.
						ZheKouZhuanQuActivity.this.pageNum--;
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						progressDialog.dismiss();
						String info = arg0.result;
						try {
							JSONObject jsonObject = new JSONObject(info);
							String msg = jsonObject.getString("message");
							// Message "1" with a non-empty shoplist appends items. An empty
							// shoplist changes nothing, not even the refresh indicator.
							if (msg.equals("1")) {
								
								JSONArray jsonArray = jsonObject.getJSONArray("shoplist");
								if (jsonArray.length() > 0) {
									// Each item needs all five keys. A missing key or a wrong type
									// throws JSONException, which lands in the catch below and
									// rolls back pageNum.
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject json = jsonArray.getJSONObject(i);
										ZheKouZhuanBeanHao youhuiBean = new ZheKouZhuanBeanHao();
										youhuiBean.setCanpinpic(json.getString("canpinpic"));
										youhuiBean.setShangpinname(json.getString("shangpinname"));
										youhuiBean.setShanpinid(json.getInt("shanpinid"));
										youhuiBean.setXianjia(json.getDouble("xianjia"));
										youhuiBean.setYuanjia(json.getDouble("yuanjia"));
										// Items are appended, so the list grows page by page. With
										// pageSize 4 and full pages, two loads give 8 rows.
										lsitbean.add(youhuiBean);
										Log.d("Hao", "折扣专区"+ youhuiBean.getYuanjia());
									}
									dingzhiyingyong_pngs.setVisibility(View.GONE);
									// A new adapter over the full list replaces the old one on
									// every page.
									adapter = new ZheKouZhuanQuAdapter(ZheKouZhuanQuActivity.this,lsitbean);
									zhekouList.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									zhekouList.onRefreshComplete();
								}
							} else if (msg.equals("2")) {
								zhekouList.onRefreshComplete();			
								Toast toast = Toast.makeText(ZheKouZhuanQuActivity.this, "已经到底了", 300);
								// Prepends the check-mark image into the toast's own layout, which
								// the code casts to LinearLayout.
								LinearLayout layout = (LinearLayout) toast.getView();
								ImageView image = new ImageView(ZheKouZhuanQuActivity.this);
								image.setImageResource(R.drawable.check_mark);
								layout.addView(image, 0);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								Log.d("Hao", "没有信息展示");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							zhekouList.onRefreshComplete();
							ZheKouZhuanQuActivity.this.pageNum--;
						}
					}
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						// Shows the progress dialog while the response is arriving, unless the
						// activity is finishing.
						if (!isFinishing()) {
							progressDialog.show();
						}
					}
				});
	}
	
	// First-page loader. It parses the same response as initData, but also toggles the list
	// against the empty placeholder. It neither undoes pageNum nor shows a toast on failure.
	private void GetInitData(String dianpuid,int pageNum,int pageSize) {
		Log.d("Hao", "折扣专区==http://www.mall-api.example/MshcShop/discountArea.action?id=" + dianpuid+"&pageNum="+pageNum+"&pageSize="+pageSize);
		httpUtils.send(HttpMethod.GET,"http://www.mall-api.example/MshcShop/discountArea.action?id=" + dianpuid+"&pageNum="+pageNum+"&pageSize="+pageSize,new RequestCallBack<String>() {
						@Override
					public void onFailure(HttpException arg0,String arg1) {
						// Network failure only hides the progress dialog. The list keeps whatever
						// visibility the layout gave it.
						progressDialog.dismiss();
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						progressDialog.dismiss();
						String info = arg0.result;
						try {
							JSONObject jsonObject = new JSONObject(info);
							String msg = jsonObject.getString("message");
							if (msg.equals("1")) {
								JSONArray jsonArray = jsonObject.getJSONArray("shoplist");
								if (jsonArray.length() > 0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject json = jsonArray.getJSONObject(i);
										ZheKouZhuanBeanHao youhuiBean = new ZheKouZhuanBeanHao();
										youhuiBean.setCanpinpic(json.getString("canpinpic"));
										youhuiBean.setShangpinname(json.getString("shangpinname"));
										youhuiBean.setShanpinid(json.getInt("shanpinid"));
										youhuiBean.setXianjia(json.getDouble("xianjia"));
										youhuiBean.setYuanjia(json.getDouble("yuanjia"));
										lsitbean.add(youhuiBean);
										Log.d("Hao", "折扣专区"+ youhuiBean.getYuanjia());
									}
									dingzhiyingyong_pngs.setVisibility(View.GONE);
									// Makes the list visible again in case an earlier "2" answer
									// hid it.
									zhekouList.setVisibility(View.VISIBLE);
									adapter = new ZheKouZhuanQuAdapter(ZheKouZhuanQuActivity.this,lsitbean);
									zhekouList.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									zhekouList.onRefreshComplete();
								}
							} else if (msg.equals("2")) {
								// Message "2" means no items on the first page: the list is hidden
								// and the placeholder image shown.
								zhekouList.setVisibility(View.GONE);
								dingzhiyingyong_pngs.setVisibility(View.VISIBLE);
								zhekouList.onRefreshComplete();			
							}
						} catch (JSONException e) {
							// A parse error leaves the views as they were and keeps the progress
							// dialog dismissed.
							e.printStackTrace();
						}
					}
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						if (!isFinishing()) {
							progressDialog.show();
						}
					}
				});
	}
	
	//刷新
	public static void initResult() {
		// Uses a local client because this static method cannot reach the instance's httpUtils.
		HttpUtils httpUtils = new HttpUtils();
		// Clears the shared static HTTP cache so that this GET gets fresh totals rather than a
		// cached reply.
		HttpUtils.sHttpCache.clear();

		// Asks for the cart price summary of this user in this shop, using the static userid and
		// dianpuid.
		httpUtils.send(HttpMethod.GET, "http://www.mall-api.example/MshcShop/dianpuprice.action?userid="+ userid+ "&car.dianpuid=" + dianpuid,new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String info = arg0.result;
				// A null or empty body is ignored, and the footer keeps its previous values.
				if (info != null && info.length() > 0) {
					try {
						JSONObject jsonObject = new JSONObject(info);
						Dianpuprice dianpuprice = new Dianpuprice();
						dianpuprice.setJianmoneys(jsonObject.getDouble("jianmoneys"));
						dianpuprice.setShuliangs(jsonObject.getInt("shuliangs"));
						dianpuprice.setCha(jsonObject.getDouble("cha"));
						dianpuprice.setTotalPrice(jsonObject.getDouble("totalPrice"));
						
						// Compares jianmoneys with cha. Example: jianmoneys 5 and cha 3 show
						// "优惠￥5.0", while jianmoneys 0 and cha 12.5 show "还差￥12.5". When they are
						// equal, haichajiage keeps its old text.
						if(dianpuprice.getJianmoneys()-dianpuprice.getCha()>0){
							ZheKouZhuanQuActivity.haichajiage.setText(("优惠￥"+dianpuprice.getJianmoneys()));
						}
						else if(dianpuprice.getJianmoneys()-dianpuprice.getCha()<0){
							ZheKouZhuanQuActivity.haichajiage.setText(("还差￥"+ dianpuprice.getCha()));
						}
						// A total of zero or less clears both texts, overriding the branch above.
						if (dianpuprice.getTotalPrice() > 0) {
							ZheKouZhuanQuActivity.hao_rmb_name_gos.setText(("￥"+ dianpuprice.getTotalPrice()));
						} else {
							ZheKouZhuanQuActivity.hao_rmb_name_gos.setText((""));
							ZheKouZhuanQuActivity.haichajiage.setText((""));
						}
						// A positive count shows it on the badge at position 2 and enables the
						// order button. Otherwise only the badge is hidden, and the button keeps
						// its state.
						if (dianpuprice.getShuliangs() > 0) {
							ZheKouZhuanQuAdapter.buyNumView.setText(dianpuprice.getShuliangs()+ "");
							ZheKouZhuanQuAdapter.buyNumView.setBadgePosition(2);
							ZheKouZhuanQuAdapter.buyNumView.show();
							ZheKouZhuanQuActivity.hao_btn_xiaDan.setClickable(true);
							ZheKouZhuanQuActivity.hao_btn_xiaDan.setBackgroundResource(R.drawable.gouwuchetv);
							ZheKouZhuanQuActivity.hao_btn_xiaDan.setText((""));

						} else {
							ZheKouZhuanQuAdapter.buyNumView.hide();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Failures are ignored, and the footer keeps its previous values.
			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onLoading(long total, long current,boolean isUploading) {

			}
		});
	}

	/**
	 * 第一次进来，刷新
	 */
	private void panduanGouwuche() {
		// Clears the static cache so the cart-state GET is not answered from cache.
		HttpUtils.sHttpCache.clear();
		// The cart-state request. The reply's "massage" value (key spelled that way) picks one of
		// four footer layouts.
		httpUtils.send(HttpMethod.GET, "http://www.mall-api.example/MshcShop/findbyuseridsid.action?userid=" + userid,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0,String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						try {
							JSONObject json = new JSONObject(info);
							// Any value other than 1 to 4 leaves the footer unchanged.
							int index = json.getInt("massage");
							switch (index) {
							// State 1: empty-cart image shown, badge hidden, texts cleared and
							// order button disabled.
							case 1:
								
								ZheKouZhuanQuAdapter.buyNumView.hide();
								ZheKouZhuanQuActivity.gouwuchekongkong.setVisibility(View.VISIBLE);
								ZheKouZhuanQuActivity.hao_rmb_name_gos.setText("");
								ZheKouZhuanQuActivity.shopCart.setImageResource(R.drawable.gouwuchewu);
								ZheKouZhuanQuActivity.hao_btn_xiaDan.setClickable(false);
								ZheKouZhuanQuActivity.hao_btn_xiaDan.setBackgroundResource(R.drawable.gouwuchewu_tv);
								ZheKouZhuanQuActivity.hao_btn_xiaDan.setText((""));
								ZheKouZhuanQuActivity.haichajiage.setText("");
								
								break;
							// State 2: refreshes the totals through initResult, shows the badge
							// and enables the order button.
							case 2:

								ZheKouZhuanQuActivity.initResult();
								ZheKouZhuanQuAdapter.buyNumView.show();
								ZheKouZhuanQuActivity.gouwuchekongkong.setVisibility(View.GONE);
								ZheKouZhuanQuActivity.shopCart.setImageResource(R.drawable.gouwuche_icon);
								ZheKouZhuanQuActivity.hao_btn_xiaDan.setClickable(true);
								ZheKouZhuanQuActivity.hao_btn_xiaDan.setBackgroundResource(R.drawable.gouwuchetv);
								ZheKouZhuanQuActivity.hao_btn_xiaDan.setText((""));

								break;
							// State 3: like state 1, except that the empty-cart image is hidden
							// and the cart icon keeps its normal image.
							case 3:
								

								ZheKouZhuanQuAdapter.buyNumView.hide();
								ZheKouZhuanQuActivity.gouwuchekongkong.setVisibility(View.GONE);
								ZheKouZhuanQuActivity.hao_rmb_name_gos.setText("");
								ZheKouZhuanQuActivity.shopCart.setImageResource(R.drawable.gouwuche_icon);
								ZheKouZhuanQuActivity.hao_btn_xiaDan.setClickable(false);
								ZheKouZhuanQuActivity.hao_btn_xiaDan.setBackgroundResource(R.drawable.gouwuchewu_tv);
								ZheKouZhuanQuActivity.hao_btn_xiaDan.setText((""));
								ZheKouZhuanQuActivity.haichajiage.setText("");

								break;
							// State 4: like state 2, but clicking the order button now only shows
							// a toast saying the goods are kept in the cart and the shop cannot
							// take orders while resting.
							case 4:
								

								ZheKouZhuanQuActivity.initResult();
								ZheKouZhuanQuAdapter.buyNumView.show();
								ZheKouZhuanQuActivity.gouwuchekongkong.setVisibility(View.GONE);
								ZheKouZhuanQuActivity.shopCart
										.setImageResource(R.drawable.gouwuche_icon);
								ZheKouZhuanQuActivity.hao_btn_xiaDan.setClickable(true);
								ZheKouZhuanQuActivity.hao_btn_xiaDan
										.setBackgroundResource(R.drawable.gouwuchetv);
								ZheKouZhuanQuActivity.hao_btn_xiaDan.setText((""));
								ZheKouZhuanQuActivity.hao_btn_xiaDan.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										ZheKouZhuanQuAdapter.showToast("商品已为你收藏到购物车，商家当前休息中无法接收订单。");
									}
								});
								break;
							}
						} catch (JSONException e) {
							// A parse error leaves the footer as it was.
							e.printStackTrace();
						}
					}
				});
	}
	
	private void initView() {
		// Title bar text comes from the my_zhekouzhuanqu string, shown at size 20.
		text_title = (TextView) findViewById(R.id.titlebar_tv);
		text_title.setText("" + this.getResources().getString(R.string.my_zhekouzhuanqu));
		text_title.setTextSize(20);

		ztcColor = new ZhuanTaiLianColor(this);
		ztcColor.zhuangtai();
		leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
		leftImg.setImageResource(R.drawable.left_haozuo);//返回箭头
		leftImg.setOnClickListener(this);
		zhekouList = (PullToRefreshListView) findViewById(R.id.pull_refresh_scrollview_fujin_zhekouList);

		// Must be set before onCreate reads sydianpuid, user.tel and mobile.
		share = getSharedPreferences("user", MODE_PRIVATE);

		// 去结算
		hao_rmb_name_gos = (TextView) findViewById(R.id.hao_rmb_name_gos_zhekou);
		hao_btn_xiaDan = (TextView) findViewById(R.id.hao_btn_xiaDan_zhekou);
		haichajiage = (TextView) findViewById(R.id.tv_haichajine_zhekou);
		shopCart = (ImageView) findViewById(R.id.shopping_img_cart);
		gouwuchekongkong = (ImageView) findViewById(R.id.hao_rmb_name_gos_iv_zhekou);
		dingzhiyingyong_pngs = (ImageView) findViewById(R.id.dingzhiyingyong_pngs_zhekou);
		
		// Recreated on every initView so the static badge is anchored to this activity's cart
		// icon. Its text is also what XuanhaoOnclick reads.
		ZheKouZhuanQuAdapter.buyNumView = new BadgeView(ZheKouZhuanQuActivity.this, shopCart);
		ZheKouZhuanQuAdapter.buyNumView.setTextColor(Color.WHITE);// 字体颜色
		ZheKouZhuanQuAdapter.buyNumView.setBackgroundColor(Color.RED);// 背景颜色
		ZheKouZhuanQuAdapter.buyNumView.setBackgroundResource(R.drawable.sign);
		ZheKouZhuanQuAdapter.buyNumView.setTextSize(12);

		// 去下单
		hao_btn_xiaDan.setOnClickListener(XuanhaoOnclick);
		// The cart icon checks login first. Only when the cart-state request answers 2, 3 or 4
		// does it open the cart screen.
		shopCart.setOnClickListener(new OnClickListener() {

			// 购物车
			@Override
			public void onClick(View v) {

				// Logged-in test: userid must be non-null and accepted by RegularTest.maches.
				// Otherwise the login screen opens.
				if (userid != null && RegularTest.maches(userid)) {
					Log.d("Hao", "====if已登录====="+ userid);
					// Disabled while the request is in flight so that repeated taps send only one
					// request. Both callbacks enable it again.
					shopCart.setEnabled(false);
					HttpUtils.sHttpCache.clear();
					httpUtils.send(HttpMethod.GET, "http://www.mall-api.example/MshcShop/findbyuseridsid.action?userid=" + userid,new RequestCallBack<String>() {

										@Override
										public void onFailure(HttpException arg0,String arg1) {

											shopCart.setEnabled(true);
										}

										@Override
										public void onSuccess(ResponseInfo<String> arg0) {

											shopCart.setEnabled(true);
											String info = arg0.result;
											System.out.println("判断购物车是否有东西" + info);
											try {
												JSONObject json = new JSONObject(info);
												int index = json.getInt("massage");
												switch (index) {
												
												// States 2 and 4 open the cart screen the same way,
												// and state 3 also passes gouwucheshequ "0". State 1
												// and any other value do nothing.
												case 2:

													Log.d("Hao", "我进入了购物车");
													Intent intent = new Intent(ZheKouZhuanQuActivity.this,GouWuCheActivity.class);
													// CLEAR_TOP reuses an existing cart screen in the
													// task instead of stacking a second one.
													intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													startActivity(intent);
													Log.e("Hao", ">>>购物车>>>" + 2);
													overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
													break;
												case 3:
													Intent intent1 = new Intent(ZheKouZhuanQuActivity.this,GouWuCheActivity.class);
													intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													intent1.putExtra("gouwucheshequ", "0");
													startActivity(intent1);
													Log.e("Hao", ">>>购物车>>>" + 3);
													overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
													break;
												case 4:
													Intent intent2 = new Intent(ZheKouZhuanQuActivity.this,GouWuCheActivity.class);
													intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													startActivity(intent2);
													Log.e("Hao", ">>>购物车>>>" + 4);
													overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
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

					// Not logged in: opens the login screen. The transition is set before
					// startActivity here.
					Intent intent = new Intent(ZheKouZhuanQuActivity.this, DengLuActivity.class);
					overridePendingTransition(R.anim.left_in, R.anim.right_out);
					startActivity(intent);
				}
			}

		});
		// BOTH enables pull-down and pull-up, and the two are handled differently in the listener
		// below.
		zhekouList.setMode(Mode.BOTH);
		// The (false, true) proxy sets labels for the pull-up end only.
		ILoadingLayout endlabels = zhekouList.getLoadingLayoutProxy(false, true);
		endlabels.setPullLabel("下拉加载。。。");// 刚下拉时，显示的提示
		endlabels.setRefreshingLabel("正在加载。。。");// 刷新时
		endlabels.setReleaseLabel("加载更多。。。");// 下来达到一定距离时，显示的提示
		zhekouList.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Waits 1000 ms, then ends the refresh and shows one of two toasts depending on
				// the network. Pulling down never reloads data.
				zhekouList.postDelayed(new Runnable() {

					@SuppressLint("ResourceAsColor")
					@Override
					public void run() {

						Log.i("Ning", "已经到顶了");
						String cc = WangLuos.GetNetworkType(ZheKouZhuanQuActivity.this);
						// WangLuos.GetNetworkType returning an empty string is treated as no
						// connection.
						if (TextUtils.isEmpty(cc)) {
							try {
								zhekouList.onRefreshComplete();
								Toast toast = Toast.makeText(ZheKouZhuanQuActivity.this,"当前没有网络或者流量未开启", Toast.LENGTH_LONG);
								LinearLayout layout = (LinearLayout) toast.getView();
								ImageView image = new ImageView(ZheKouZhuanQuActivity.this);
								image.setImageResource(R.drawable.check_mark);
								layout.addView(image, 0);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							try {
								zhekouList.onRefreshComplete();
								Toast toast = Toast.makeText(ZheKouZhuanQuActivity.this, "已经到顶了", Toast.LENGTH_LONG);
								LinearLayout layout = (LinearLayout) toast.getView();
								ImageView image = new ImageView(ZheKouZhuanQuActivity.this);
								image.setImageResource(R.drawable.check_mark);
								layout.addView(image, 0);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				}, 1000);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Incremented before the request. initData undoes it if the load fails.
				pageNum++;
				Log.d("Hao","上拉加载更多");
				initData(dianpuid,pageNum,pageSize);
			}
		});
	}	
	
	// Both branches start the address check. The non-empty-badge branch also clears the HTTP cache
	// once the request is queued.
	private OnClickListener XuanhaoOnclick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (ZheKouZhuanQuAdapter.buyNumView.getText().toString().equals("")) {
				initYouhuXinxi();
			} else {
				initYouhuXinxi();// 判断设置默认地址
				HttpUtils.sHttpCache.clear();
			}
		}
	};
	
	// 判断是否有默认地址
	private void initYouhuXinxi() {
		// Replaces the shared client with a new one, which later requests in this activity also
		// use.
		httpUtils = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		// Asks whether this user has an address on record for this shop.
		httpUtils.send(HttpMethod.GET, "http://www.mall-api.example/MshcShop/findbyAddress.action?dianpuid=" + dianpuid+ "&address.tel=" + userid,new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0,String arg1) {
						Log.e("Hao", "网络错误");
						progressDialog.dismiss();
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						progressDialog.dismiss();
						String addNull = arg0.result;
						try {
							JSONObject json = new JSONObject(addNull);
							// getString turns a JSON null into the text "null", so both a null and
							// the literal string "null" lead to the new-address form.
							String addnull = json.getString("address");
							if (addnull.equals("null")) {
								Log.i("Hao", "========无地址============"+ addNull.toString());
								
								startXinaddress();
							} else {
								Log.i("Hao", "========有地址============"+ addNull.toString());
								String info = arg0.result;
								if (info != null && info.length() > 0) {
									Gson gson = new Gson();
									YonghuXinxi xinxi = gson.fromJson(info, YonghuXinxi.class);
									// Hands the parsed reply to mHandler4_Address, which stores
									// the address fields in preferences on a later turn of the
									// message loop, possibly after the confirmation screen has
									// started.
									Message m = Message.obtain();
									m.obj = xinxi;
									mHandler4_Address.sendMessage(m);
									// Stores qiehuan in preferences only for 1 or 2. Other values
									// leave the previously saved value.
									int qiehuan = xinxi.getQiehuan();
									switch (qiehuan) {
									case 1: 
										editors = share.edit();
										editors.putInt("qiehuan", 1);
										editors.commit();
										break;
									case 2:
										editors = share.edit();
										editors.putInt("qiehuan", 2);
										editors.commit();
										break;
									default:
										break;
									}
									// Opens the order confirmation screen for this shop once an
									// address exists.
									Intent intent_yue = new Intent();
									intent_yue.putExtra("dianpuid", dianpuid);
									intent_yue.setClass(ZheKouZhuanQuActivity.this,DingdanQueRen1Activity.class);
									startActivity(intent_yue);
									overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
								} else {
									try {
										JSONObject json2 = new JSONObject(info);
										int index2 = json2.getInt("message");
										switch (index2) {
										default:
											break;
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}); 
	}
	
	// 添加收货地址的框框
		private void startXinaddress() {
			// Builds the new-address form as a dialog. It stays open until the save path or a
			// follow-up dialog dismisses it.
			LinearLayout xinaddress = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.xin_address, null);
			final Dialog dd1 = new Dialog(this, R.style.dialog);
			dd1.setContentView(xinaddress);
			dd1.show();
			final EditText ed_shouhuoren_name = (EditText) dd1.findViewById(R.id.ed_shouhuoren_name);
			final EditText ed_shouhuoren_addE = (EditText) dd1.findViewById(R.id.ed_shouhuoren_add);
			final MyEditText ed_shouhuoren_mob = (MyEditText) dd1.findViewById(R.id.ed_shouhuoren_mob);
			// Pre-fills the phone field with the saved mobile number.
			ed_shouhuoren_mob.setText(mobile);
			final EditText ed_shouhuoren_city = (EditText) dd1.findViewById(R.id.ed_shouhuoren_add_city);
			Button btn_saveButton = (Button) dd1.findViewById(R.id.btn_save_dizhi);
			RadioGroup radios = (RadioGroup) dd1.findViewById(R.id.radioGroup);
			final RadioButton manButton = (RadioButton) dd1.findViewById(R.id.radio_btn_01);
			final RadioButton womenButton = (RadioButton) dd1.findViewById(R.id.radio_btn_02);
			// Changing the radio choice rebuilds the display name. Example: name "Li" with the
			// first button gives "Li(先生)". The name is read at the moment of the check, and the
			// save click builds it again.
			radios.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (manButton.getId() == checkedId) {
						temp = "先生";
						shouhuoren_name = ed_shouhuoren_name.getText().toString().intern();
						shouHuorenXiangxi = new StringBuilder(String.valueOf(shouhuoren_name)).append("(").append(temp).append(")").toString();
						Log.d("Hao","我选择了"+shouHuorenXiangxi);
					} else if (womenButton.getId() == checkedId) {
						temp = "女士";
						shouhuoren_name = ed_shouhuoren_name.getText().toString().intern();
						shouHuorenXiangxi = new StringBuilder(String.valueOf(shouhuoren_name)).append("(").append(temp).append(")").toString();
						Log.d("Hao","我选择了"+shouHuorenXiangxi);
					}
				}
			});
			btn_saveButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Reads all four fields when save is clicked. The geocode callbacks and
					// getUpdateAddressDingDan read these same fields later.
					shouhuoren_name = ed_shouhuoren_name.getText().toString().intern();
					shouhuoren_add = ed_shouhuoren_addE.getText().toString().intern();
					shouhuoren_mobString = ed_shouhuoren_mob.getText().toString().intern();
					shouhuoren_city = ed_shouhuoren_city.getText().toString().intern();
					// Name, city and phone must be non-empty. The door-number field is optional.
					if (shouhuoren_name.equals("")) {
						Toast.makeText(ZheKouZhuanQuActivity.this, "收货人姓名不能为空", 500).show();
					} else if (shouhuoren_city.equals("")) {
						Toast.makeText(ZheKouZhuanQuActivity.this, "收货地址不能为空", 500).show();
					} else if (shouhuoren_mobString.equals("")) {
						Toast.makeText(ZheKouZhuanQuActivity.this, "手机号不能为空", 500).show();
					} else {
						if (!isFinishing()) {
							progressDialog.show();
						}
						// Rebuilds the display name from the current text. If neither button is
						// checked, shouHuorenXiangxi keeps its earlier value, or null, and a null
						// fails the check below.
						if (womenButton.isChecked()) {
							temp = "女士";
							shouHuorenXiangxi = new StringBuilder(String.valueOf(shouhuoren_name)).append("(").append(temp).append(")").toString();
						} else if (manButton.isChecked()) {
							temp = "先生";
							shouHuorenXiangxi = new StringBuilder(String.valueOf(shouhuoren_name)).append("(").append(temp).append(")").toString();
						}
						// CheckUtil.isTel must accept the phone number, otherwise the progress
						// dialog closes and the form stays open.
						if (TextUtils.isEmpty(shouHuorenXiangxi)|| TextUtils.isEmpty(shouhuoren_mobString)||CheckUtil.isTel(shouhuoren_mobString) == false) {
							Toast.makeText(getApplicationContext(),"请填写有效的收货信息",100).show();
							progressDialog.dismiss();
							return;
						} else {

							// 新拿到地址geo搜索
							mSearch.geocode(new GeoCodeOption().city(shouhuoren_city.substring(0, Math.min(2, shouhuoren_city.length()))).address(new StringBuilder(String.valueOf(shouhuoren_city)).append(shouhuoren_add).toString()));
							// Set after geocode() is called, so the code relies on the result
							// arriving after this call returns.
							mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

								@Override
								public void onGetGeoCodeResult(GeoCodeResult result) {
									// No geocode match closes both the form and the progress
									// dialog, so the user has to reopen the form.
									if (result == null || result.error != ERRORNO.NO_ERROR) {
										Toast.makeText(ZheKouZhuanQuActivity.this, "抱歉,未能找到结果",3000).show();
										dd1.dismiss();
										progressDialog.dismiss();
									} else {
										// x takes the longitude and y the latitude of the geocoded
										// point.
										final RequestParams params = new RequestParams();
										params.put("dianpuid", ""+ dianpuid);
										params.put("address.tel", ""+ userid);
										params.put("address.x", ""+ result.getLocation().longitude);
										params.put("address.y", ""+ result.getLocation().latitude);
										params.put("address.name", shouHuorenXiangxi);
										params.put("address.haoma", shouhuoren_mobString);
										params.put("address.address", shouhuoren_city);
										// An empty door number is sent as "0" and also stored in
										// the field as "0".
										if (TextUtils.isEmpty(shouhuoren_add)) {
											shouhuoren_add = "0";
										}
										params.put("address.menpai", shouhuoren_add);
										AsyncHttpClient client = new AsyncHttpClient();
										// Saves the address. The reply's "message" decides among
										// out-of-range, saved, and two dialog outcomes.
										client.post("http://www.mall-api.example/MshcShop/saveAddresss.action",params,new AsyncHttpResponseHandler() {
													@Override
													public void onSuccess(int statusCode,String content) {
														progressDialog.dismiss();
														try {
															JSONObject json = new JSONObject(content.toString());
															int index = json.getInt("message");
															switch (index) {
															// 1: out of delivery range. The door-number field is
															// cleared and the form stays open.
															case 1:
																Log.i("Hao", "返回值========"+ index);
																Toast.makeText(ZheKouZhuanQuActivity.this, "收货地址超出社区配送范围,请填写有效的收获地址", 100).show();
																ed_shouhuoren_addE.setText("");
																break;
															// 2: saved. The form closes and the cart state is
															// checked again; panduanxuanhaole then goes back
															// through initYouhuXinxi to reach confirmation.
															case 2:
																Log.i("Hao", "返回值========"+ index);
																dd1.dismiss();
																panduanxuanhaole();
																HttpUtils.sHttpCache.clear();
																break;
															// 3: shows a notice with the tankuang_address3
															// button hidden and closes the form. The remaining
															// button only closes the notice.
															case 3:
																Log.i("Hao", "返回值========"+ index);
																LinearLayout xinaddress = (LinearLayout) LayoutInflater.from(ZheKouZhuanQuActivity.this).inflate(R.layout.address_fanwei_tehui_item,null);
																LinearLayout yesButton3 = (LinearLayout) xinaddress.findViewById(R.id.tankuang_address3);
																yesButton3.setVisibility(View.GONE);
																LinearLayout yesButton = (LinearLayout) xinaddress.findViewById(R.id.tankuang_address2);
																final Dialog ddk = new Dialog(ZheKouZhuanQuActivity.this, R.style.dialog);
																ddk.setContentView(xinaddress);
																ddk.show();
																dd1.dismiss();
																yesButton.setOnClickListener(new OnClickListener() {

																	@Override
																	public void onClick(
																			View v) {
																		ddk.dismiss();
																	}
																});
																break;
															// 4: shows a two-button notice. tankuang_address2
															// closes both dialogs, while tankuang_address3
															// closes the notice and calls getChangeCarTehui.
															case 4:
																Log.i("Hao", "----返回保存信息------"+ index);
																LinearLayout xinaddress2 = (LinearLayout) LayoutInflater.from(ZheKouZhuanQuActivity.this).inflate(R.layout.address_fanwei_tehui_item,null);
																LinearLayout yesButton4 = (LinearLayout) xinaddress2.findViewById(R.id.tankuang_address3);
																final Dialog ddk2 = new Dialog(ZheKouZhuanQuActivity.this, R.style.dialog);
																ddk2.setContentView(xinaddress2);
																ddk2.show();
																LinearLayout yesButton2 = (LinearLayout) xinaddress2.findViewById(R.id.tankuang_address2);
																yesButton2.setOnClickListener(new OnClickListener() {
																	@Override
																	public void onClick(View v) {
																		ddk2.dismiss();
																		dd1.dismiss();
																	}
																});
																yesButton4.setOnClickListener(new OnClickListener() {
																	@Override
																	public void onClick(
																			View v) {
																		ddk2.dismiss();
																		Log.i("Hao", "----123------"+ params.toString());
																		getChangeCarTehui(userid,ddk2,dd1);
																	}
																});
																break;
															default:
																break;
															}
														} catch (Exception e) {
															e.printStackTrace();
														}
													}

													@Override
													public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
														// Failure only hides the progress dialog, and the
														// form stays open.
														progressDialog.dismiss();
													}
												});
									}
								}

								// Reverse geocoding is not used.
								public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {

								}
							});
						}
					}
				}
			});
		}
		
		/**
		 * 是否有套餐的问题
		 */
		public void getChangeCarTehui(String userid,final Dialog ddk2,final Dialog dd1) {
			// Clears the static cache before the GET below.
			HttpUtils.sHttpCache.clear();
			// The userid parameter shadows the static field and is what gets sent.
			httpUtils.send(HttpMethod.GET, "http://www.mall-api.example/MshcShop/changeCarTehui.action?address.tel=" + userid,new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0,String arg1) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String jsonTaocan = arg0.result;
							try {
								JSONObject json = new JSONObject(jsonTaocan);
								int index = json.getInt("message");
								// 1 leads to getUpdateAddressDingDan to save the address again. 2
								// shows a toast asking for corrected details. Other values and
								// network failures do nothing.
								if (1 == index) {
									Log.e("Hao", "修改成功" + index);
									ddk2.dismiss();
									getUpdateAddressDingDan(ddk2,dd1);
								} else if (2 == index) {
									Toast.makeText(ZheKouZhuanQuActivity.this,"收货信息有误，请修改收货信息。",300).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
		
		// 判断购物车是否有东西
		protected void panduanxuanhaole() {
			// Re-checks the cart state after a saved address. State 2 goes on to confirmation
			// through initYouhuXinxi, and state 3 asks the user to add goods.
			httpUtils.send(HttpMethod.GET, "http://www.mall-api.example/MshcShop/findbyuseridsid.action?userid=" + userid,new RequestCallBack<String>() {
						@Override
						public void onLoading(long total, long current,boolean isUploading) {
							// Shows the progress dialog during loading unless finishing, then
							// passes on to the base callback.
							if (!isFinishing()) {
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
								JSONObject json = new JSONObject(info);
								int index = json.getInt("massage");
								// Only 2 and 3 are handled. Any other state just closes the
								// progress dialog.
								switch (index) {
								case 2:
									//跳转到确认订单
									initYouhuXinxi();
									break;
								case 3:

									Toast.makeText(ZheKouZhuanQuActivity.this,"添加商品试试",300).show();
									break;
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
						@Override
						public void onFailure(HttpException arg0,String arg1) {
							progressDialog.dismiss();
						}
					});
		}
		
		// 确定修改收货地址
		private void getUpdateAddressDingDan(final Dialog ddk2, final Dialog dd1) {
			// Works only on the fields the last save click filled, so it must follow
			// startXinaddress's save path.
			if (TextUtils.isEmpty(shouHuorenXiangxi)|| TextUtils.isEmpty(shouhuoren_mobString)|| CheckUtil.isTel(shouhuoren_mobString)== false) {
				Toast.makeText(getApplicationContext(), "请填写有效的收货信息", 100).show();
				return;
			} else {
				Log.i("Hao", "--" + shouHuorenXiangxi);
				// Same geocode call and city cut as the first save, installing its own listener.
				mSearch.geocode(new GeoCodeOption().city(shouhuoren_city.substring(0, Math.min(2, shouhuoren_city.length()))).address(new StringBuilder(String.valueOf(shouhuoren_city)).append(shouhuoren_add).toString()));
				mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
							@Override
							public void onGetGeoCodeResult(
									GeoCodeResult result) {
								if (result == null|| result.error != ERRORNO.NO_ERROR) {
									Toast.makeText(ZheKouZhuanQuActivity.this,"抱歉,未能找到结果",3000).show();
									// On failure only the notice and progress dialog close. The
									// form dd1 stays open.
									ddk2.dismiss();
									progressDialog.dismiss();
								} else {
									final RequestParams params = new RequestParams();
									params.put("dianpuid", ""+ dianpuid);
									params.put("address.tel", ""+ userid);
									params.put("address.x", ""+ result.getLocation().longitude);
									params.put("address.y", ""+ result.getLocation().latitude);
									params.put("address.name",shouHuorenXiangxi);
									params.put("address.haoma", shouhuoren_mobString);
									params.put("address.address", shouhuoren_city);
									if (TextUtils.isEmpty(shouhuoren_add)) {
										shouhuoren_add = "0";
									}
									params.put("address.menpai", shouhuoren_add);
									AsyncHttpClient client = new AsyncHttpClient();
									// Posts the same address again. Only 2 opens confirmation,
									// closing both dialogs; 1 shows the out-of-range toast and
									// leaves the form open.
									client.post("http://www.mall-api.example/MshcShop/saveAddresss.action",params,new AsyncHttpResponseHandler() {
												@Override
												public void onSuccess(int statusCode,String content) {
													progressDialog.dismiss();
													try {
														JSONObject json = new JSONObject(content.toString());
														int index = json.getInt("message");
														switch (index) {
														case 1:
															Log.i("Hao", "返回值========"+ index);
															Toast.makeText(ZheKouZhuanQuActivity.this,"收货地址超出社区配送范围,请填写有效的收获地址", 100).show();

															break;
														case 2:
															
															Log.i("Hao","返回值========" + index);
															ddk2.dismiss();
															dd1.dismiss();
															Intent intent_yue = new Intent();
															intent_yue.putExtra("dianpuid", dianpuid);
															intent_yue
																	.setClass(
																			ZheKouZhuanQuActivity.this,
																			DingdanQueRen1Activity.class);
															startActivity(intent_yue);
															overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
															break;
														default:
															break;
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												}

												@Override
												public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
													progressDialog.dismiss();
												}
											});
								}
							}
							// Reverse geocoding is not used.
							public void onGetReverseGeoCodeResult(
									ReverseGeoCodeResult arg0){
								
							}
						});
			}
		}
		
		// Door number from the form. It is replaced by "0" when empty before posting.
		private String shouhuoren_add;
		// City text from the form. It supplies both the two-character geocode city and the address
		// prefix.
		private String shouhuoren_city;
		private String shouhuoren_name;
		private String shouhuoren_mobString;
		// Name plus salutation in parentheses. It stays null until a radio is chosen or save
		// rebuilds it.
		private String shouHuorenXiangxi = null;
		
		// Stores the returned address in preferences. The loop writes the same keys each time, so
		// the last entry wins: with three entries, the third remains. An empty list writes
		// nothing.
		private Handler mHandler4_Address = new Handler() {

			public void handleMessage(android.os.Message msg) {
				YonghuXinxi xinxi = (YonghuXinxi) msg.obj;
				List<AddressEntity> pinlun = xinxi.getAddress();
				for (int i = 0; i < pinlun.size(); i++) {
					AddressEntity user = pinlun.get(i);
					editors = share.edit();
					editors.putString("namesYonghus", user.getName());
					editors.putString("address", user.getAddress());
					editors.putString("haoma", user.getHaoma());
					editors.commit();
				}
			};
		};

		@Override
		protected void onRestart() {
			// Refreshes the cart state whenever the activity comes back to the front, for example
			// after the cart screen.
			panduanGouwuche();
			super.onRestart();
			Log.e("Hao", "onRestart()======店铺首页重启==");
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Releases the geocoder after the base teardown. No further geocode results are
			// expected after this.
			mSearch.destroy();
		}
		
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			// Only the back arrow is handled. Other clicks routed here do nothing.
			int id = v.getId();
			switch (id) {
			case R.id.titlebar_iv_left:
				this.finish();
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				break;
			}
			
		}
		
		// The back key finishes with a slide-down transition. The method returns false for every
		// key.
		public boolean onKeyDown(int keyCode, KeyEvent event) {// 是否触发按键为back键
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				overridePendingTransition(0, R.anim.slide_down_out);
			}
			return false;

		}
		
}
