/*
 * Loads a list of items for the stored `dianpuid` and shows them in a ListView. A bottom bar shows
 * totals, a badge count on the cart icon and an order button. onCreate reads `dianpuid`, `userid`
 * and `mobile` from the "user" preferences, then starts three GET requests whose callbacks update
 * static views: initData fills the list, initResult fills the totals, and panduanGouwuche sets the
 * cart state. The order button runs initYouhuXinxi. If no address is stored, startXinaddress
 * collects one in a dialog, geocodes it with the Baidu GeoCoder and posts it to the server.
 * Depending on the server's reply code, the flow re-checks the cart, shows a notice dialog, or
 * calls getChangeCarTehui and then getUpdateAddressDingDan, which repeats the geocode and post and
 * opens DingdanQueRen1Activity. The badge view and the item list are shared with
 * MiaoShaYiQieAdapter through its static fields.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.ralvevio.miao.zhongheban.BaseActivity;
import com.ralvevio.miao.zhongheban.Bean.Dianpuprice;
import com.ralvevio.miao.zhongheban.Bean.MiaoShaYiQieBean;
import com.ralvevio.miao.zhongheban.Bean.YonghuXinxi;
import com.ralvevio.miao.zhongheban.DengLuActivity;
import com.ralvevio.miao.zhongheban.DingdanQueRen1Activity;
import com.ralvevio.miao.zhongheban.GouWuCheActivity;
import com.ralvevio.miao.zhongheban.MainActivity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.ShangPingXiangQiActivity;
import com.ralvevio.miao.zhongheban.adapter.MiaoShaYiQieAdapter;
import com.ralvevio.miao.zhongheban.https.AsyncHttpClient;
import com.ralvevio.miao.zhongheban.https.AsyncHttpResponseHandler;
import com.ralvevio.miao.zhongheban.https.RequestParams;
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
 * Activity holding the list screen and the whole address-and-order flow; its static fields are
 * reassigned by every new instance, so static code always works on the most recently created
 * screen.
 */
@SuppressLint("NewApi")
public class MiaoShaYiQieActivity extends BaseActivity implements OnClickListener {

	private ImageView leftImg;
	private TextView text_title;
	private ZhuanTaiLianColor ztcColor;

	private ListView xianliangmiaoshaList;

	/**
	 * Filled by initData, which appends one bean per JSON entry and passes the list to a new
	 * adapter; nothing in this class removes entries.
	 */
	private List<MiaoShaYiQieBean> youhuiBeans = new ArrayList<MiaoShaYiQieBean>();

	private SharedPreferences share;
	/**
	 * Static so that the static initResult can build its request; onCreate must assign these
	 * before initResult runs, otherwise the request carries "null".
	 */
	private static String dianpuid;
	/**
	 * Falls back to MainActivity.androidId when "user.tel" is absent; the cart icon treats the
	 * user as logged in only when RegularTest.maches accepts this value.
	 */
	private static String userid;
	private Dialog progressDialog;
	private MiaoShaYiQieAdapter adapter;
	/**
	 * Public static views are written from network callbacks, including the static initResult,
	 * which has no instance to reach views through.
	 */
	public static TextView hao_rmb_name_gos;
	public static TextView hao_btn_xiaDan;
	/**
	 * Reassigned before each batch of preference writes; it holds no state between them.
	 */
	private SharedPreferences.Editor editors;
	public static ImageView shopCart;
	public static ImageView gouwuchekongkong;
	/**
	 * Used by most instance requests; initYouhuXinxi replaces it with a new instance, and later
	 * calls use whichever instance is current.
	 */
	private HttpUtils httpUtils;
	public static TextView haichajiage;
	private String mobile;
	/**
	 * Salutation chosen in the address dialog; it is appended in parentheses to the recipient
	 * name.
	 */
	private String temp = null;
	// 检索模块
	private GeoCoder mSearch = null;
	/**
	 * The recipient fields below are captured when the address form is saved and read again by
	 * getUpdateAddressDingDan, so they must stay set between the two steps.
	 */
	private String shouhuoren_mobString;
	private String shouhuoren_add;
	private String shouhuoren_name;
	private String shouhuoren_city;
	/**
	 * Name plus salutation; for example, name "A" with the first radio checked gives "A(先生)". It
	 * stays null until a radio is chosen, and in that case both validations reject the form.
	 */
	private String shouHuorenXiangxi = null;
	private ImageView dingzhiyingyong_pngs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("Page", "我点击了秒杀一切");
		// The Baidu SDK must be initialized before any of its components are created, so this runs
		// before GeoCoder.newInstance below.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.miaoshayiqie_activity);
		// Creating a dialog on a finishing activity can fail when it is shown, so creation is
		// skipped in that state.
		if (!isFinishing()) {
			progressDialog = DialogProcess.creatDialog(this);
		}
		// 初始化检索模块
		httpUtils = new HttpUtils();
		mSearch = GeoCoder.newInstance();
		// initView must run first because it assigns `share`; reading preferences before that
		// would throw a NullPointerException.
		initView();
		dianpuid = share.getString("sydianpuid", "");
		userid = share.getString("user.tel", MainActivity.androidId);
		mobile = share.getString("mobile", "");
		// The three requests run concurrently and their callbacks may arrive in any order;
		// panduanGouwuche can trigger initResult a second time.
		initData(dianpuid, userid);
		initResult();
		panduanGouwuche();
	}

	/**
	 * 得到数据
	 */
	public static void initResult() {
		// Uses its own HttpUtils because the method is static. Clearing the shared sHttpCache
		// forces a fresh response instead of a cached GET result, so the totals reflect the latest
		// cart.
		HttpUtils httpUtils = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, "http://www.shop-host.example/MshcShop/dianpuprice.action"
				+ "?userid=" + userid + "&car.dianpuid=" + dianpuid, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String inf = arg0.result;
				if (inf != null && inf.length() > 0) {
					try {
						JSONObject jsonObject = new JSONObject(inf);
						Dianpuprice dianpuprice = new Dianpuprice();
						dianpuprice.setJianmoneys(jsonObject.getDouble("jianmoneys"));
						dianpuprice.setShuliangs(jsonObject.getInt("shuliangs"));
						dianpuprice.setCha(jsonObject.getDouble("cha"));
						dianpuprice.setTotalPrice(jsonObject.getDouble("totalPrice"));

						// Compares jianmoneys with cha. With jianmoneys 5 and cha 3 the difference
						// is 2, so the first label shows 5. With jianmoneys 5 and cha 8 the
						// difference is -3, so it shows 8. When they are equal, neither branch
						// runs and the label keeps its previous text.
						if (dianpuprice.getJianmoneys() - dianpuprice.getCha() > 0) {
							// 已经满减
							haichajiage.setText("优惠￥" + dianpuprice.getJianmoneys());
						} else if (dianpuprice.getJianmoneys() - dianpuprice.getCha() < 0) {
							// 还差满减
							haichajiage.setText("还差￥" + dianpuprice.getCha());
						}

						// 总额
						if (dianpuprice.getTotalPrice() > 0) {
							// A positive total is shown; any total of zero or less clears both
							// labels, which overrides whatever the branch above wrote.
							hao_rmb_name_gos.setText("￥" + dianpuprice.getTotalPrice());
						} else {
							hao_rmb_name_gos.setText("");
							haichajiage.setText("");
						}
						// 总数量
						if (dianpuprice.getShuliangs() > 0) {
							// A positive count shows the badge at position 2 and enables the order
							// button; a zero count only hides the badge and leaves the button as
							// it was.
							MiaoShaYiQieAdapter.buyNumView.setText(dianpuprice.getShuliangs() + "");
							MiaoShaYiQieAdapter.buyNumView.setBadgePosition(2);
							MiaoShaYiQieAdapter.buyNumView.show();
							hao_btn_xiaDan.setClickable(true);
							hao_btn_xiaDan.setBackgroundResource(R.drawable.gouwuchetv);
							hao_btn_xiaDan.setText("");

						} else {
							MiaoShaYiQieAdapter.buyNumView.hide();
						}
					} catch (Exception e) {
						// A missing key or a non-numeric value aborts the update and keeps the
						// previous label state.
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
		});

	}

	/**
	 * 判断购物车是否有东西
	 */
	private void panduanGouwuche() {
		// Same request as the cart icon click and panduanxuanhaole. The integer under "massage"
		// selects one of four UI states, and any other value changes nothing.
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, "http://www.shop-host.example/MshcShop/findbyuseridsid.action" + "?userid=" + userid,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String inf = arg0.result;
						try {

							// 解析数据
							JSONObject jsonObject = new JSONObject(inf);
							int code = jsonObject.getInt("massage");
							switch (code) {
							// Code 1: hides the badge, shows the placeholder image, swaps in the
							// alternate cart icon, and disables and grey-styles the order button.
							case 1:
								MiaoShaYiQieAdapter.buyNumView.hide();
								gouwuchekongkong.setVisibility(View.VISIBLE);
								hao_rmb_name_gos.setText("");
								shopCart.setImageResource(R.drawable.gouwuchewu);
								hao_btn_xiaDan.setClickable(false);
								hao_btn_xiaDan.setBackgroundResource(R.drawable.gouwuchewu_tv);
								hao_btn_xiaDan.setText("");
								haichajiage.setText("");
								break;
							case 2:
								// Code 2: refreshes the totals and reinstalls XuanhaoOnclick,
								// which restores the order flow after code 4 has replaced the
								// listener.
								initResult();
								hao_btn_xiaDan.setOnClickListener(XuanhaoOnclick);
								MiaoShaYiQieAdapter.buyNumView.show();
								gouwuchekongkong.setVisibility(View.GONE);

								shopCart.setImageResource(R.drawable.gouwuche_icon);
								hao_btn_xiaDan.setClickable(true);
								hao_btn_xiaDan.setBackgroundResource(R.drawable.gouwuchetv);
								hao_btn_xiaDan.setText("");
								break;
							case 3:
								// Code 3 gives the same disabled button as code 1, but the
								// placeholder image stays hidden and the normal cart icon is
								// shown.
								MiaoShaYiQieAdapter.buyNumView.hide();
								gouwuchekongkong.setVisibility(View.GONE);
								hao_rmb_name_gos.setText("");

								shopCart.setImageResource(R.drawable.gouwuche_icon);
								hao_btn_xiaDan.setClickable(false);
								hao_btn_xiaDan.setBackgroundResource(R.drawable.gouwuchewu_tv);
								hao_btn_xiaDan.setText("");
								haichajiage.setText("");
								break;
							case 4:
								// Code 4 looks like code 2, but the button's listener is replaced
								// with one that only shows a toast, so orders stay blocked until a
								// later code 2 restores XuanhaoOnclick.
								initResult();
								MiaoShaYiQieAdapter.buyNumView.show();
								gouwuchekongkong.setVisibility(View.GONE);
								shopCart.setImageResource(R.drawable.gouwuche_icon);
								hao_btn_xiaDan.setClickable(true);
								hao_btn_xiaDan.setBackgroundResource(R.drawable.gouwuchetv);
								hao_btn_xiaDan.setText("");

								hao_btn_xiaDan.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										MiaoShaYiQieAdapter.showToast("商品已为你收藏到购物车，商家当前休息中无法接收订单。");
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
	 * 获取数据
	 */
	private void initData(String dianpuid, String userid) {
		// Requests the list for the current `dianpuid` and `userid`; the progress dialog is shown
		// from onLoading and dismissed on both success and failure.
		Log.d("Shop", "======GG====http://www.shop-host.example/MshcShop/findbymiaosha.action?id="+dianpuid+"&userid="+userid);
		httpUtils.send(HttpMethod.GET, "http://www.shop-host.example/MshcShop/findbymiaosha.action?id="+dianpuid+"&userid="+userid,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						progressDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						progressDialog.dismiss();
						String inf = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(inf);
							String massages=jsonObject.getString("massages");
							// Only the string "1" in "massages" fills the list; any other value
							// shows the placeholder image instead.
							if(massages.equals("1")){
								JSONArray jsArray = jsonObject.getJSONArray("shoplist");
								for (int i = 0; i < jsArray.length(); i++) {
									// Every key is read with a throwing getter, so one entry
									// missing a field aborts the whole loop. In that case the
									// adapter is never set, and entries added before the bad one
									// stay in youhuiBeans.
									JSONObject json = jsArray.getJSONObject(i);
									MiaoShaYiQieBean youhuiBean = new MiaoShaYiQieBean();
									youhuiBean.setBiaoqian(json.getString("biaoqian"));
									youhuiBean.setCanpinpic(json.getString("canpinpic"));
									youhuiBean.setKucun(json.getString("kucun"));
									youhuiBean.setShangpinname(json.getString("shangpinname"));
									youhuiBean.setShanpinid(json.getInt("shanpinid"));
									youhuiBean.setXianjia(json.getDouble("xianjia"));
									youhuiBean.setYuanjia(json.getDouble("yuanjia"));
									youhuiBean.setZhuangtai(json.getString("zhuangtai"));
									youhuiBeans.add(youhuiBean);
								}
								dingzhiyingyong_pngs.setVisibility(View.GONE);
								// A new adapter is built on every successful load, and the list
								// view shares the same youhuiBeans instance.
								adapter = new MiaoShaYiQieAdapter(MiaoShaYiQieActivity.this, youhuiBeans);
								xianliangmiaoshaList.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}else{
								progressDialog.dismiss();
								dingzhiyingyong_pngs.setVisibility(View.VISIBLE);
								Log.d("Shop", "==秒杀一切massages=="+massages);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						// Showing the dialog while the activity is finishing is skipped to avoid a
						// window error.
						if (!isFinishing()) {
							progressDialog.show();
						}

					}

				});
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		// 初始化控件
		text_title = (TextView) findViewById(R.id.titlebar_tv);
		text_title.setText(getResources().getString(R.string.my_miaoshayiqie));
		text_title.setTextSize(20);
		ztcColor = new ZhuanTaiLianColor(this);
		ztcColor.zhuangtai();
		leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
		leftImg.setImageResource(R.drawable.left_haozuo);
		leftImg.setOnClickListener(this);
		xianliangmiaoshaList = (ListView) findViewById(R.id.xianliangmiaoshaList);
		// Assigned here rather than in onCreate, so onCreate's preference reads depend on this
		// method having run.
		share = getSharedPreferences("user", MODE_PRIVATE);
		hao_rmb_name_gos = (TextView) findViewById(R.id.hao_rmb_name_gos);
		hao_btn_xiaDan = (TextView) findViewById(R.id.hao_btn_xiaDan_miaosha);
		haichajiage = (TextView) findViewById(R.id.tv_haichajine);
		shopCart = (ImageView) findViewById(R.id.shopping_img_cart);

		gouwuchekongkong = (ImageView) findViewById(R.id.hao_rmb_name_gos_iv);
		
		dingzhiyingyong_pngs = (ImageView) findViewById(R.id.dingzhiyingyong_pngs_miaosha);
		// The badge lives in the adapter's static field so that this class and the adapter update
		// one shared view. It is created before any request starts, so the callbacks find it
		// non-null.
		MiaoShaYiQieAdapter.buyNumView=new BadgeView(MiaoShaYiQieActivity.this, shopCart);
		MiaoShaYiQieAdapter.buyNumView.setTextColor(Color.WHITE);
		MiaoShaYiQieAdapter.buyNumView.setBackgroundColor(Color.RED);
		MiaoShaYiQieAdapter.buyNumView.setBackgroundResource(R.drawable.sign);
		MiaoShaYiQieAdapter.buyNumView.setTextSize(12);

		// The initial order listener; panduanGouwuche may replace or restore it later.
		hao_btn_xiaDan.setOnClickListener(XuanhaoOnclick);

		xianliangmiaoshaList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Looks up the tapped row in MiaoShaYiQieAdapter.list, not in youhuiBeans, so the
				// position must index that list.
				Intent intent_sc = new Intent();
				intent_sc.setClass(MiaoShaYiQieActivity.this, ShangPingXiangQiActivity.class);
				intent_sc.putExtra("shangpinid", MiaoShaYiQieAdapter.list.get(position).getShanpinid());
				intent_sc.putExtra("dianpuid", dianpuid);
				intent_sc.putExtra("biaoqian", MiaoShaYiQieAdapter.list.get(position).getBiaoqian());
				startActivity(intent_sc);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				// After starting the detail screen, writes "spxq", "lefts" and "zutai" into the
				// "user" preferences; commit writes them synchronously.
				SharedPreferences.Editor editor = share.edit();
				editor.putInt("spxq", 5);
				editor.putInt("lefts", 2);
				editor.putString("zutai", MiaoShaYiQieAdapter.list.get(position).getZhuangtai());
				editor.commit();

			}
		});
		shopCart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null `userid`, or one RegularTest.maches rejects, sends the user to
				// DengLuActivity instead of querying the cart.
				if (userid != null && RegularTest.maches(userid)) {
					Log.d("Shop", "====if已登录====="+userid);
					// The icon is disabled while the request is pending so that repeated taps do
					// not start duplicate requests; both callbacks re-enable it.
					shopCart.setEnabled(false);
					
					HttpUtils.sHttpCache.clear();
					httpUtils.send(HttpMethod.GET,
							"http://www.shop-host.example/MshcShop/findbyuseridsid.action" + "?userid=" + userid,
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0, String arg1) {
									shopCart.setEnabled(true);
								}

								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									shopCart.setEnabled(true);
									String inf = arg0.result;
									System.out.println("判断购物车是否有东西" + inf);
									try {
										// 解析数据
										JSONObject jsonObject = new JSONObject(inf);
										int code = jsonObject.getInt("massage");
										switch (code) {

										// Codes 2 and 4 open GouWuCheActivity with CLEAR_TOP, and
										// code 3 also passes "gouwucheshequ" = "0". Code 1 and any
										// other code do nothing after the icon is re-enabled.
										case 2:
											Log.d("Shop", "我进入了购物车");
											 Intent intent = new Intent(MiaoShaYiQieActivity.this,
												        GouWuCheActivity.class);
												        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												        startActivity(intent);
												        Log.e("Shop", ">>>购物车>>>2");
												        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

											break;
										case 3:
											Intent intent2 = new Intent(MiaoShaYiQieActivity.this,
											GouWuCheActivity.class);
											intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent2.putExtra("gouwucheshequ", "0");
											startActivity(intent2);
											Log.e("Shop", ">>>购物车>>>3");
											overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
											break;
										case 4:
											Intent intent3 = new Intent(MiaoShaYiQieActivity.this,
											GouWuCheActivity.class);
											intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(intent3);
											Log.e("Shop", ">>>购物车>>>4");
											overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

											break;
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});

				} else {
					// Logged-out path: opens the login screen without any network call.
					Intent intent = new Intent(MiaoShaYiQieActivity.this, DengLuActivity.class);
					overridePendingTransition(R.anim.left_in, R.anim.right_out);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Both branches start the address lookup; only when the badge text is non-empty is the HTTP
	 * cache also cleared afterwards.
	 */
	private OnClickListener XuanhaoOnclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (MiaoShaYiQieAdapter.buyNumView.getText().toString().equals("")) {
				// 如果购物车为空
				initYouhuXinxi();
			} else {
				// 不为空
				initYouhuXinxi();
				HttpUtils.sHttpCache.clear();
			}
		}
	};

	/**
	 * Runs on the thread that created the activity, which is the main thread. For each returned
	 * address it overwrites the same three preference keys, so with two addresses the second one's
	 * values remain; an empty list writes nothing.
	 */
	private Handler mHandler4_Address = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			YonghuXinxi yonghuXinxi = (YonghuXinxi) msg.obj;
			List<YonghuXinxi.AddressEntity> addressEntities = yonghuXinxi.getAddress();
			for (int i = 0; i < addressEntities.size(); i++) {
				YonghuXinxi.AddressEntity addressEntity = addressEntities.get(i);
				editors = share.edit();
				editors.putString("namesYonghus", addressEntity.getName());
				editors.putString("address", addressEntity.getAddress());
				editors.putString("haoma", addressEntity.getHaoma());
				editors.commit();
			}
		};
	};
	//取用户信息
			private void initYouhuXinxi() {
			
			// Replaces the shared httpUtils field, so later requests from panduanxuanhaole and
			// getChangeCarTehui use this new instance.
			httpUtils = new HttpUtils();
			HttpUtils.sHttpCache.clear();
			httpUtils.send(HttpMethod.GET, "http://www.shop-host.example/MshcShop/findbyAddress.action"+ "?dianpuid=" + dianpuid+"&address.tel="+userid, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Log.e("Shop", "网络错误");
					progressDialog.dismiss();
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					progressDialog.dismiss();
					String address_exist = arg0.result;
					try {
						JSONObject jsonObject = new JSONObject(address_exist);
						// org.json's getString turns a JSON null into the text "null", so this
						// check covers both a null value and the literal string. A missing
						// "address" key throws and is only logged.
						String address = jsonObject.getString("address");
						if (address.equals("null")) {
							// 如果没有地址
							Log.i("Shop", "========无地址============"+address_exist.toString());
							// No address on the server: the user must fill the new-address dialog
							// before any order screen opens.
							startXinaddress();
						}else{
							// 如果地址存在
							Log.i("Shop", "========有地址============"+address_exist.toString());
							if (address_exist != null && address_exist.length() > 0) {

								// Parses the whole body into YonghuXinxi; the handler writes the
								// address preferences when its message is processed, not before
								// the following lines run.
								YonghuXinxi yonghuXinxi = new Gson().fromJson(address_exist, YonghuXinxi.class);
								Message message = Message.obtain();
								message.obj = yonghuXinxi;
								mHandler4_Address.sendMessage(message);

								// Only values 1 and 2 are stored under "qiehuan"; any other value
								// leaves the previously stored value unchanged.
								int qiehuan = yonghuXinxi.getQiehuan();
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

								// With an existing address, the flow goes straight to the order
								// confirmation screen for the current `dianpuid`.
								Intent intent_yue = new Intent();
								intent_yue.putExtra("dianpuid", dianpuid);
								intent_yue.setClass(MiaoShaYiQieActivity.this, DingdanQueRen1Activity.class);
								startActivity(intent_yue);
								MiaoShaYiQieActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							}else{
								try {
									// 解析数据
									JSONObject jsonObject1 = new JSONObject(address_exist);
									int code = jsonObject1.getInt("message");
									switch (code) {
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

		private void startXinaddress() {

			// The dialog is inflated fresh on each call, and the phone field is prefilled from the
			// stored `mobile`.
			LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.xin_address, null);
			final Dialog addressDialog = new Dialog(this, R.style.dialog);
			addressDialog.setContentView(linearLayout);
			addressDialog.show();

			final EditText ed_shouhuoren_name = (EditText) addressDialog.findViewById(R.id.ed_shouhuoren_name);
			final EditText ed_shouhuoren_addE = (EditText) addressDialog.findViewById(R.id.ed_shouhuoren_add);
			final MyEditText ed_shouhuoren_mob = (MyEditText) addressDialog.findViewById(R.id.ed_shouhuoren_mob);
			ed_shouhuoren_mob.setText(mobile);
			final EditText ed_shouhuoren_city = (EditText) addressDialog.findViewById(R.id.ed_shouhuoren_add_city);
			Button btn_saveButton = (Button) addressDialog.findViewById(R.id.btn_save_dizhi);
			final RadioGroup radios = (RadioGroup) addressDialog.findViewById(R.id.radioGroup);
			final RadioButton manButton = (RadioButton) addressDialog.findViewById(R.id.radio_btn_01);
			final RadioButton womenButton = (RadioButton) addressDialog.findViewById(R.id.radio_btn_02);

			// Captures the name as typed when the radio changes; the save button reads it again,
			// so later edits to the name are not lost.
			radios.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (manButton.getId() == checkedId) {
						temp = "先生";
						shouhuoren_name = ed_shouhuoren_name.getText().toString().intern();
						shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
						Log.d("Shop", "我选择了" + shouHuorenXiangxi);
					} else if (womenButton.getId() == checkedId) {
						temp = "女士";
						shouhuoren_name = ed_shouhuoren_name.getText().toString().intern();
						shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
						Log.d("Shop", "我选择了" + shouHuorenXiangxi);
					}

				}
			});
			btn_saveButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// All four fields are read on each save; the detail field (`shouhuoren_add`)
					// is optional, while name, city text and phone must be non-empty, and they are
					// checked in that order.
					shouhuoren_name = ed_shouhuoren_name.getText().toString().intern();
					shouhuoren_add = ed_shouhuoren_addE.getText().toString().intern();
					shouhuoren_mobString = ed_shouhuoren_mob.getText().toString().intern();
					shouhuoren_city = ed_shouhuoren_city.getText().toString().intern();
					if (shouhuoren_name.equals("")) {
						Toast.makeText(MiaoShaYiQieActivity.this, "收货人姓名不能为空", 500).show();
					} else if (shouhuoren_city.equals("")) {
						Toast.makeText(MiaoShaYiQieActivity.this, "收货地址不能为空", 500).show();
					} else if (shouhuoren_mobString.equals("")) {
						Toast.makeText(MiaoShaYiQieActivity.this, "手机号不能为空", 500).show();
					} else {
						// 检索位置
						if (!isFinishing()) {
							progressDialog.show();
						}
						// If neither radio is checked, shouHuorenXiangxi keeps its earlier value;
						// when it is still null, the next check rejects the form.
						if (womenButton.isChecked()) {
							temp = "女士";
							shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
						} else if (manButton.isChecked()) {
							temp = "先生";
							shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
						}
						// The phone must also pass CheckUtil.isTel; on rejection the progress
						// dialog is closed and the address dialog stays open for correction.
						if (TextUtils.isEmpty(shouHuorenXiangxi)||TextUtils.isEmpty(shouhuoren_mobString)
								|| !CheckUtil.isTel(shouhuoren_mobString)) {
							Toast.makeText(MiaoShaYiQieActivity.this.getApplicationContext(), "请填写有效的收货信息", 100).show();
							progressDialog.dismiss();
						} else {
							// The city hint is at most the first two characters of the city text:
							// for "abcd" it is "ab", and for "a" it is "a" because Math.min(2, 1)
							// is 1. The address searched is the city text followed by the detail
							// text.
							mSearch.geocode(new GeoCodeOption().city(shouhuoren_city.substring(0, Math.min(2, shouhuoren_city.length()))).address(
									shouhuoren_city + shouhuoren_add));

							// Every save registers a new listener on the shared mSearch, replacing
							// the earlier one, so only the latest save's dialogs and fields
							// receive the result.
							mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

								@Override
								public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
								}

								@Override
								public void onGetGeoCodeResult(GeoCodeResult result) {
									// No result or a geocoding error closes both the address
									// dialog and the progress dialog; the entered data is
									// discarded with the dialog.
									if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
										Toast.makeText(MiaoShaYiQieActivity.this, "抱歉,未能找到结果", 3000).show();
										addressDialog.dismiss();
										progressDialog.dismiss();
										return;
									} else {

										// Coordinates come from the geocode result, with longitude
										// as address.x and latitude as address.y; the city text is
										// sent as address.address.
										final RequestParams params = new RequestParams();
										params.put("dianpuid", "" + dianpuid);
										params.put("address.tel", "" + userid);
										params.put("address.x", result.getLocation().longitude + "");
										params.put("address.y", result.getLocation().latitude + "");
										params.put("address.name", shouHuorenXiangxi);
										params.put("address.haoma", shouhuoren_mobString);
										params.put("address.address", shouhuoren_city);
										if (TextUtils.isEmpty(shouhuoren_add)) {
											// An empty detail field is sent as "0", and the field
											// itself keeps "0" for getUpdateAddressDingDan.
											shouhuoren_add = "0";
										}
										params.put("address.menpai", shouhuoren_add);
										AsyncHttpClient client = new AsyncHttpClient();
										client.post("http://www.shop-host.example/MshcShop/saveAddresss.action", params,
												new AsyncHttpResponseHandler() {

													@Override
													public void onFailure(int arg0, Header[] arg1, byte[] arg2,
															Throwable arg3) {
														progressDialog.dismiss();
													}

													@Override
													public void onSuccess(int statusCode, String content) {
														progressDialog.dismiss();
														try {
															JSONObject jsonObject = new JSONObject(content.toString());
															int message = jsonObject.getInt("message");
															// Reply codes: 1 keeps the dialog open and clears
															// only the detail field; 2 closes it and re-checks
															// the cart through panduanxuanhaole; 3 and 4 open a
															// notice dialog. Other codes change nothing.
															switch (message) {
															case 1:
																Log.i("Shop", "返回值========" + message);
																Toast.makeText(MiaoShaYiQieActivity.this, "收货地址超出社区配送范围,请填写有效的收获地址", 100).show();
																ed_shouhuoren_addE.setText("");
																break;
															case 2:
																Log.i("Shop", "返回值========" + message);
																addressDialog.dismiss();
																panduanxuanhaole();
																HttpUtils.sHttpCache.clear();
																break;
															case 3:
																Log.i("Shop", "返回值========" + message);
																LinearLayout tehuiView = (LinearLayout) LayoutInflater
																		.from(MiaoShaYiQieActivity.this)
																		.inflate(R.layout.address_fanwei_tehui_item,
																				null);
																// Code 3 hides the tankuang_address3 option, so the
																// notice only offers closing itself; the address
																// dialog is closed right away.
																LinearLayout tankuang_address3 = (LinearLayout)tehuiView.findViewById(R.id.tankuang_address3);
																tankuang_address3.setVisibility(View.GONE);
																LinearLayout tankuang_address2 = (LinearLayout)tehuiView.findViewById(R.id.tankuang_address2);
																final Dialog tehuiDialog = new Dialog(MiaoShaYiQieActivity.this,R.style.dialog);
																tehuiDialog.setContentView(tehuiView);
																tehuiDialog.show();
																addressDialog.dismiss();
																tankuang_address2.setOnClickListener(new OnClickListener() {
																	
																	@Override
																	public void onClick(View v) {
																		tehuiDialog.dismiss();
																	}
																});
																break;
															case 4:
																Log.i("Shop", "----返回保存信息------"+ message);
																final LinearLayout tehuiView2 = (LinearLayout) LayoutInflater
																.from(MiaoShaYiQieActivity.this)
																.inflate(R.layout.address_fanwei_tehui_item,
																null);
																// Code 4 keeps both options and leaves the address
																// dialog open: tankuang_address2 closes both
																// dialogs, and tankuang_address3 hands them to
																// getChangeCarTehui.
																LinearLayout tankuang_address4 = (LinearLayout)tehuiView2.findViewById(R.id.tankuang_address3);
																final Dialog tehuiDialog2 = new Dialog(MiaoShaYiQieActivity.this,R.style.dialog);
																tehuiDialog2.setContentView(tehuiView2);
																tehuiDialog2.show();
																
																LinearLayout tankuang_address = (LinearLayout)tehuiView2.findViewById(R.id.tankuang_address2);
																tankuang_address.setOnClickListener(new OnClickListener() {
																	
																	@Override
																	public void onClick(View v) {
																		tehuiDialog2.dismiss();
																		addressDialog.dismiss();
																	}
																});
																tankuang_address4.setOnClickListener(new OnClickListener() {
																	
																	@Override
																	public void onClick(View v) {
																		tehuiDialog2.dismiss();
																		Log.i("Shop", "----123------"+params.toString());
																		getChangeCarTehui(userid, tehuiDialog2, addressDialog);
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
												});

									}
								}
							});
						}

					}
				}
			});

		}

		protected void panduanxuanhaole() {
			// Runs after a successful save. Code 2 re-enters initYouhuXinxi, which now finds the
			// saved address and opens the confirmation screen; code 3 shows a toast; other codes
			// do nothing.
			httpUtils.send(HttpMethod.GET, "http://www.shop-host.example/MshcShop/findbyuseridsid.action"+ "?userid=" + userid, new RequestCallBack<String>() {

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					if (!isFinishing()) {
						// Shown while loading and dismissed in both callbacks, matching initData's
						// pattern.
						progressDialog.show();
					}
					super.onLoading(total, current, isUploading);
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					progressDialog.dismiss();
					String inf=arg0.result;
					Log.e("Cart", inf);
					try {
						JSONObject jsonObject = new JSONObject(inf);
						int code = jsonObject.getInt("massage");
						switch (code) {
						case 2:
							initYouhuXinxi();
							
							break;
						case 3:
							Toast.makeText(MiaoShaYiQieActivity.this, "添加商品试试", 300).show();
							break;
						default:
							break;
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					progressDialog.dismiss();
				}
			});
			
		}

	/**
	 * 提交限时活动修改店铺信息
	 */
	public void getChangeCarTehui(final String userid,final Dialog tehuiDialog2, final Dialog addressDialog) {
		// 清除缓存
		HttpUtils.sHttpCache.clear();
		// The `userid` parameter shadows the static field, but the call site passes that same
		// field. Code 1 closes the notice dialog and re-sends the stored recipient data through
		// getUpdateAddressDingDan; code 2 shows a toast; failures and other codes are silent,
		// leaving the address dialog open.
		httpUtils.send(HttpMethod.GET, "http://www.shop-host.example/MshcShop/changeCarTehui.action" + "?address.tel=" + userid,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String inf = arg0.result;
						try {
							JSONObject jsonObject = new JSONObject(inf);
							int code = jsonObject.getInt("message");
							if (1 == code) {
								// 1 代表 修改成功
								Log.e("Shop", "修改成功" + code);
								tehuiDialog2.dismiss();
								getUpdateAddressDingDan(tehuiDialog2, addressDialog);
							}else if(2== code){
								Toast.makeText(MiaoShaYiQieActivity.this, "收货信息有误，请修改收货信息。", 300).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 外卖一键搜索定位
	 */
	private void getUpdateAddressDingDan(final Dialog tehuiDialog2, final Dialog addressDialog) {

		// Repeats startXinaddress's validation and geocode on the fields stored at the last save,
		// without re-reading the dialog; shouhuoren_city must therefore be non-null, which holds
		// once a save has passed validation.
		if (TextUtils.isEmpty(shouHuorenXiangxi)||TextUtils.isEmpty(shouhuoren_mobString)
				|| !CheckUtil.isTel(shouhuoren_mobString)) {
			Toast.makeText(getApplicationContext(), "请填写有效的收货信息", 100).show();
		} else {
			Log.i("Shop","--"+ shouHuorenXiangxi);

			mSearch.geocode(new GeoCodeOption().city(shouhuoren_city.substring(0, Math.min(2, shouhuoren_city.length()))).address(
					shouhuoren_city + shouhuoren_add));

			// Replaces the listener set by startXinaddress, so a late result from an earlier
			// geocode would also arrive here.
			mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

				@Override
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
				}

				@Override
				public void onGetGeoCodeResult(GeoCodeResult result) {
					// On failure only the notice dialog and the progress dialog close; the address
					// dialog stays open.
					if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
						Toast.makeText(MiaoShaYiQieActivity.this, "抱歉,未能找到结果", 3000).show();
						tehuiDialog2.dismiss();
						progressDialog.dismiss();
						return;
					} else {

						RequestParams params = new RequestParams();
						params.put("dianpuid", "" + dianpuid);
						params.put("address.tel", "" + userid);
						params.put("address.x", result.getLocation().longitude + "");
						params.put("address.y", result.getLocation().latitude + "");
						params.put("address.name", shouHuorenXiangxi);
						params.put("address.haoma", shouhuoren_mobString);
						params.put("address.address", shouhuoren_city);
						if (TextUtils.isEmpty(shouhuoren_add)) {
							// Normally already "0" or non-empty from the first save; kept so this
							// path also works on its own.
							shouhuoren_add = "0";
						}
						params.put("address.menpai", shouhuoren_add);
						AsyncHttpClient client = new AsyncHttpClient();
						client.post("http://www.shop-host.example/MshcShop/saveAddresss.action", params,
								new AsyncHttpResponseHandler() {

									@Override
									public void onFailure(int arg0, Header[] arg1, byte[] arg2,
											Throwable arg3) {
										progressDialog.dismiss();
									}

									@Override
									public void onSuccess(int statusCode, String content) {
										progressDialog.dismiss();
										try {
											JSONObject jsonObject = new JSONObject(content.toString());
											int message = jsonObject.getInt("message");
											// Only codes 1 and 2 are handled. Code 2 closes both
											// dialogs and opens the confirmation screen directly,
											// without the cart re-check that startXinaddress does.
											switch (message) {
											case 1:
												Log.i("Shop", "返回值========" + message);
												Toast.makeText(MiaoShaYiQieActivity.this, "收货地址超出社区配送范围,请填写有效的收获地址", 100).show();
												break;
											case 2:
												Log.i("Shop", "返回值========" + message);
												tehuiDialog2.dismiss();
												addressDialog.dismiss();
												Intent intent_yue = new Intent();
												intent_yue.putExtra("dianpuid", dianpuid);
												intent_yue.setClass(MiaoShaYiQieActivity.this, DingdanQueRen1Activity.class);
												startActivity(intent_yue);
												MiaoShaYiQieActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
												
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
			});

		}
	}

	/**
	 * 重新回到页面时刷新购物车状态
	 */
	protected void onRestart() {
		// Re-checks the cart whenever the screen comes back from another activity, such as the
		// cart or detail screens, so the badge and button match the current server state.
		panduanGouwuche();
		super.onRestart();
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		// Only the title bar's left icon is routed here; every other id is ignored.
		switch (view.getId()) {
		case R.id.titlebar_iv_left:
			this.finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with a slide-down exit animation. The method returns false for
		// every key, including the back key after finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.slide_down_out);
		}
		return false;
	}

}
