/*
 * Hosts ShengHuoChengActivity inside an activity group. Two seconds after creation, it wires that
 * activity's static views to listeners and fills them from four HTTP GET requests sent through a
 * shared static HttpUtils. The item list is backed by the static totallist, which getSign appends
 * to one page at a time: a pull-down sets pageNum back to 1 and reloads everything, and a pull-up
 * increments pageNum and fetches the next page. getfindbygonggao fills a grid, a marquee and a
 * banner, getfindrexiaoshow fills up to six image slots, and initResult drives the cart badge on
 * MainActivity.shopping_dianjia. The SharedPreferences file user carries state between this group
 * and other screens, notably sydianpuid, which is used in each request, and the kstate keys, which
 * are rewritten in onResume and onDestroy.
 */
package com.ralvevio.miao.zhongheban.group;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.ralvevio.miao.zhongheban.Bean.DianPuEntityItem;
import com.ralvevio.miao.zhongheban.Bean.Dianpuprice;
import com.ralvevio.miao.zhongheban.DengLuActivity;
import com.ralvevio.miao.zhongheban.DianPuShouYeActivity;
import com.ralvevio.miao.zhongheban.DingWeiShouHuoAddressActivity;
import com.ralvevio.miao.zhongheban.FuJingDianPuActivity;
import com.ralvevio.miao.zhongheban.GouWuCheActivity;
import com.ralvevio.miao.zhongheban.MainActivity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.ShangJiaXinXiActivity;
import com.ralvevio.miao.zhongheban.ShangPingXiangQiActivity;
import com.ralvevio.miao.zhongheban.ShengHuoChengActivity;
import com.ralvevio.miao.zhongheban.ShouSuoShangPingActivity;
import com.ralvevio.miao.zhongheban.XinRenFuLuActivity;
import com.ralvevio.miao.zhongheban.YingDaoTuPian2Activity;
import com.ralvevio.miao.zhongheban.adapter.AdapterGridView2;
import com.ralvevio.miao.zhongheban.adapter.DianJiaDianPuAdapter;
import com.ralvevio.miao.zhongheban.core.CaptureActivity;
import com.ralvevio.miao.zhongheban.https.WangLuos;
import com.ralvevio.miao.zhongheban.utils.CustomDialog;
import com.ralvevio.miao.zhongheban.utils.CustomDialog.Builder;
import com.ralvevio.miao.zhongheban.utils.DialogProcess;
import com.ralvevio.miao.zhongheban.utils.DianJiaShouYeBadgeView;
import com.ralvevio.miao.zhongheban.utils.RegularTest;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every view this class touches is reached through static fields of ShengHuoChengActivity and
 * MainActivity, so those fields must already be set when ShnegHuoChuShihuas runs, or the first
 * dereference throws.
 */
@SuppressLint("HandlerLeak")
@TargetApi(9)
public class ShengHuoChengActivityGroup extends AbstractActivityGroup implements OnItemClickListener, OnClickListener {
	/**
	 * Page number sent with each item request. It is 1 after creation and after each pull-down,
	 * and is incremented before every pull-up request, so the third pull-up after a refresh asks
	 * for page 4.
	 */
	private int pageNum = 1;// 页码默认为1
	/**
	 * Counts taps on xinrenli by a user whose user.tel is set. It starts at 0 each time this group
	 * is created and is written to the count_xinrenli preference on every tap, so the stored value
	 * restarts from 1 after a new creation rather than adding to the old one.
	 */
	private int count_xinrenli = 0;
	private DianJiaDianPuAdapter adapter;
	/**
	 * Set to this in onCreate and used as the Context for intents, dialogs, the image loader and
	 * the badge; it is null before onCreate runs.
	 */
	public ShengHuoChengActivityGroup SHENGHUOCHENG_GROUP;
	/**
	 * Read from the user.tel preference, defaulting to MainActivity.androidId. When it passes
	 * RegularTest.maches, requests carry it as userid; otherwise they omit it or send 0.
	 */
	public String userid;
	private SharedPreferences share;
	/**
	 * Handle of the latest getSign request, kept so a page request that is still pending can be
	 * cancelled before the next one is sent.
	 */
	private HttpHandler<String> handler = null;
	/**
	 * Loading dialog shown from onLoading callbacks and dismissed when a request succeeds or
	 * fails.
	 */
	public Dialog db;
	/**
	 * Four parallel lists filled by getfindrexiaoshow. Index i of each holds the image, id,
	 * biaoqian and zhuangtai of the same JSON entry, and the click listener for slot i reads index
	 * i from all four.
	 */
	private List<String> listimg = new ArrayList<String>();
	private List<Integer> listshangpingid = new ArrayList<Integer>();
	private List<String> listbiaoqian = new ArrayList<String>();
	private List<String> listzutai = new ArrayList<String>();
	/**
	 * Image strings from the yingyong array, given to AdapterGridView2 for the gridviews grid.
	 */
	private List<String> listdata = new ArrayList<String>();
	private String imgurl;
	private String tel;
	private String fahongbao;
	private String text;
	/**
	 * Being static, this list outlives the group and is the very list held by
	 * DianJiaDianPuAdapter, so every clear here empties what the list view shows after the next
	 * notifyDataSetChanged.
	 */
	public static List<DianPuEntityItem> totallist = new ArrayList<DianPuEntityItem>();// 用来展示店铺的集合
	/**
	 * Process-wide singleton; it is initialised in ShnegHuoChuShihuas, and every displayImage call
	 * in this class depends on that init having run.
	 */
	private ImageLoader imageLoaders = ImageLoader.getInstance();
	/**
	 * Shared client for every request here. ShnegHuoChuShihuas creates a new instance and so does
	 * each initResult call, so the instance that getSign configured is replaced whenever
	 * initResult runs.
	 */
	public static HttpUtils httpUtils = null;// xutils网络框架的初始化
	@SuppressLint("WorldReadableFiles")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		SDKInitializer.initialize(getApplicationContext());

		// Starts a fresh view list for AbstractActivityGroup before replaceContentView is called
		// with the first view.
		viewHistory = new ArrayList<View>();
		SHENGHUOCHENG_GROUP = this;
		// Launches ShengHuoChengActivity under the local activity manager with the id first, and
		// uses its decor view as this group's content, so that activity's layout is what the user
		// sees.
		Intent i = new Intent(SHENGHUOCHENG_GROUP, ShengHuoChengActivity.class);
		Window w = getLocalActivityManager().startActivity("first", i);
		View view = w.getDecorView();
		replaceContentView(view);
		// Every preference read and write in this class goes to this private user file.
		share = getSharedPreferences("user", Context.MODE_PRIVATE);// 定义“User”
		// Creates the shared loading dialog only when the activity is not already finishing.
		if (!isFinishing()) {
			db = DialogProcess.creatDialog(SHENGHUOCHENG_GROUP);
		} // 初始化loading框

		// 延迟两秒后再初始化页面数据
		new Thread() {
			// Waits 2000 ms off the main thread and then posts message 291, so that initialisation
			// runs on the main thread through shenhuoHandlersd. If the sleep is interrupted, the
			// stack trace is printed and the message is still sent at once.
			public void run() {
				try {
					sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				shenhuoHandlersd.sendEmptyMessage(291);
			}
		}.start();
	}

	/**
	 * Main-thread handler that reacts only to what 291. It runs ShnegHuoChuShihuas and then clears
	 * totallist and listdata straight after the requests started there have been issued; the lists
	 * are refilled only when those requests answer.
	 */
	@SuppressWarnings("deprecation")
	Handler shenhuoHandlersd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 291) {
				ShnegHuoChuShihuas();
				totallist.clear();
				listdata.clear();
			}
		}
	};

	/**
	 * Main-thread initialisation in a fixed order. It reads userid, creates the HTTP client,
	 * configures the image loader, sends the banner, hot-item, first-page and cart requests, binds
	 * the adapter and click listeners, resets the header, builds the cart badge, and installs
	 * scroll and refresh handling.
	 */
	private void ShnegHuoChuShihuas() {
		userid = share.getString("user.tel", MainActivity.androidId);
		httpUtils = new HttpUtils();
		// Image loader limits: 3 download threads below normal priority, a 2 MiB memory cache (2 *
		// 1024 * 1024), a disc cache of 50 MiB and at most 100 files, a 5 s connect and 30 s read
		// timeout, and LIFO order, so the most recently requested image loads first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(SHENGHUOCHENG_GROUP)
				.memoryCacheExtraOptions(480, 800)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)// 内存空间
				.discCacheSize(50 * 1024 * 1024)// 文件大小
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple()).imageDownloader(
						new BaseImageDownloader(SHENGHUOCHENG_GROUP, 5 * 1000, 30 * 1000)).writeDebugLogs().build();
		// Must come before any displayImage call, including the ones in the request callbacks
		// below.
		imageLoaders.init(config);// 初始化
		// dianpuid is the string 0 when sydianpuid has never been stored.
		String dianpuid = share.getString("sydianpuid", "0");// 店铺id

		// 判断保存的位置是否为空，为空则提示开启定位，否则取保存的数据
		String dingweimorendizhi = share.getString("dingweimorendizhi", "");// 定位名称
		// An empty dingweimorendizhi brings up the settings prompt; otherwise the stored text goes
		// into the dingweimingcheng view.
		if (TextUtils.isEmpty(dingweimorendizhi)) {
			GetNetworkMethod(SHENGHUOCHENG_GROUP);
		} else {
			ShengHuoChengActivity.dingweimingcheng.setText(dingweimorendizhi);
		}

		Log.d("MiaoDianJia", "当前显示数据的店铺id为=" + dianpuid);
		// Logged-in path: userid goes into the hot-item and page requests, while the other path
		// passes 0. getfindbygonggao is called the same way in both branches.
		if (userid != null && RegularTest.maches(userid)) {
			totallist.clear();
			getfindbygonggao(dianpuid, SHENGHUOCHENG_GROUP);// 广告
			getfindrexiaoshow(dianpuid, userid);// 热销显示
			getSign(dianpuid, userid, pageNum, "0");// 商品分类
			Log.d("Zhang", "已登录===" + dianpuid + "userid=" + userid + "pageNum=" + pageNum);
		} else {
			Log.d("Zhang", "未登录===");
			listdata.clear();
			getfindbygonggao(dianpuid, SHENGHUOCHENG_GROUP);// 广告(定制及联盟)
			getfindrexiaoshow(dianpuid, "0");// 热销显示
			getSign(dianpuid, "0", pageNum, "0");// 商品分类
		}

		// initResult receives userid whether or not it matched, so the cart query always carries
		// the stored value or the androidId default.
		initResult(userid, dianpuid);// 购物车页面初始化

		// The adapter wraps the static totallist itself, so later adds and clears appear after
		// notifyDataSetChanged.
		adapter = new DianJiaDianPuAdapter(SHENGHUOCHENG_GROUP, totallist);// 初始化adapter

		ShengHuoChengActivity.listView_frag.setAdapter(adapter);// 绑定

		// ImgOnclick dispatches on the view id; xinrenli goes to this class's own onClick, and
		// list rows go to onItemClick.
		ShengHuoChengActivity.wuTuPians.setOnClickListener(ImgOnclick);
		ShengHuoChengActivity.titlebar_iv_lefts.setOnClickListener(ImgOnclick);
		ShengHuoChengActivity.searcHrightImg.setOnClickListener(ImgOnclick);
		ShengHuoChengActivity.xinrenli.setOnClickListener(this);
		ShengHuoChengActivity.listView_frag.setOnItemClickListener(this);

		ShengHuoChengActivity.heard_titlebar_tv_left.setOnClickListener(ImgOnclick);
		ShengHuoChengActivity.fujinshangjia.setOnClickListener(ImgOnclick);
		ShengHuoChengActivity.heard_titlebar_iv_right.setOnClickListener(ImgOnclick);
		ShengHuoChengActivity.heard_titlebar_tv.setOnClickListener(ImgOnclick);
		ShengHuoChengActivity.quabuhao.setOnClickListener(ImgOnclick);

		// 首页的title初始化隐藏
		ShengHuoChengActivity.heard_shouye.setVisibility(View.GONE);
		ShengHuoChengActivity.heard_titlebar_tv_left.setText("");
		ShengHuoChengActivity.heard_titlebar_tv_left.setTextSize(18);
		ShengHuoChengActivity.heard_titlebar_tv_left.setVisibility(View.GONE);
		ShengHuoChengActivity.heard_titlebar_tv.setText("");

		// The badge is attached to MainActivity.shopping_dianjia and stored in a static field of
		// DianJiaDianPuAdapter. initResult's callback sets its text and visibility, so it must
		// exist before that response is handled; the response arrives asynchronously, after this
		// line.
		DianJiaDianPuAdapter.buyNumView = new DianJiaShouYeBadgeView(SHENGHUOCHENG_GROUP, MainActivity.shopping_dianjia);
		DianJiaDianPuAdapter.buyNumView.setTextColor(Color.WHITE);
		DianJiaDianPuAdapter.buyNumView.setBackgroundColor(Color.RED);
		DianJiaDianPuAdapter.buyNumView.setBackgroundResource(R.drawable.sign);
		DianJiaDianPuAdapter.buyNumView.setTextSize(12);

		initView();// 店铺商品设置
	}

	/***************************************************************************************
	 * 提示开启定位设置
	 * 
	 * @param context
	 ***************************************************************************************/
	public void GetNetworkMethod(final Context context) {
		// Two-button dialog: the positive button only cancels, and the negative button cancels and
		// then opens the system settings screen through the given context.
		Builder builder = new CustomDialog.Builder(SHENGHUOCHENG_GROUP);
		builder.setTitle("定位设置提示");
		builder.setMessage("未开启定位,是否开启设置?");

		builder.setPositiveButton("算了", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		builder.setNegativeButton("去设置", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				context.startActivity(new Intent(Settings.ACTION_SETTINGS));
			}
		});
		builder.create().show();
	}

	/**
	 * 加载指导图片
	 * 
	 * @param pngs
	 *            图片名称
	 */
	public void getDialog(final String pngs) {
		// Shows the guide overlay on MainActivity and stores shouyeYinDaoSate 0. Tapping the
		// overlay hides it and stores 1, and the scroll-idle handler reads that value to stop
		// showing it.
		MainActivity.yindao_dianpu_img_shouye.setVisibility(View.VISIBLE);
		Editor editor = share.edit();
		editor.putInt("shouyeYinDaoSate", 0);
		editor.commit();
		// pngs is appended as the file name to a fixed image directory path.
		imageLoaders.displayImage("http://www.shop-host.example/Store/images/caozuotishi/" + pngs,
				MainActivity.yindao_dianpu_img_shouye);
		MainActivity.yindao_dianpu_img_shouye.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.yindao_dianpu_img_shouye.setVisibility(View.GONE);
				Editor editor = share.edit();
				editor.putInt("shouyeYinDaoSate", 1);
				editor.commit();
			}
		});
	}

	/**
	 * 创建桌面快捷键
	 */
	public void kuaiJiefangShi() {
		// Broadcasts the launcher INSTALL_SHORTCUT action with the app_names label, the
		// dianjia_icon resource and an intent for YingDaoTuPian2Activity. Setting duplicate to
		// false asks the launcher not to add a second copy of the same shortcut.
		Intent addShortCut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		String title = getResources().getString(R.string.app_names);
		android.os.Parcelable icon = android.content.Intent.ShortcutIconResource.fromContext(SHENGHUOCHENG_GROUP,
				R.drawable.dianjia_icon);
		Intent intent = new Intent(SHENGHUOCHENG_GROUP, YingDaoTuPian2Activity.class);

		// 这一部分设置快捷方式的属性
		addShortCut.putExtra("android.intent.extra.shortcut.NAME", title);
		addShortCut.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", icon);
		addShortCut.putExtra("duplicate", false);
		addShortCut.putExtra("android.intent.extra.shortcut.INTENT", intent);

		this.sendBroadcast(addShortCut);
	}

	@Override
	public boolean stopService(Intent name) {
		return super.stopService(name);
	}

	/****************************************************************************
	 * 
	 * 店铺商品滑动逻辑
	 * 
	 ****************************************************************************/
	private void initView() {
		// 列表上下滚动时
		ShengHuoChengActivity.listView_frag.setOnScrollListener(new OnScrollListener() {
			// When scrolling stops, the guide check runs only once shouyedianpu is 1, which
			// onScroll stores when the header appears. If the shouye preference is shouye.png and
			// shouyeYinDaoSate is not 1, getDialog shows it; every other case hides the overlay.
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					Log.d("MiaoDianJia", "停止滑动");

					int shangpinxiangqing = share.getInt("shouyedianpu", 0);
					if (shangpinxiangqing == 1) {
						String shouye = share.getString("shouye", "");
						if (shouye.equals("shouye.png")) {
							int dpsd = share.getInt("shouyeYinDaoSate", 0);
							if (dpsd == 1) {
								MainActivity.yindao_dianpu_img_shouye.setVisibility(View.GONE);
							} else {
								getDialog(shouye);
							}

						} else {
							MainActivity.yindao_dianpu_img_shouye.setVisibility(View.GONE);
						}
					} else {
						Log.d("Zhang", "===不处理==");
					}
					break;

				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					Log.d("MiaoDianJia", "正在滑动");
					break;
				// 2 is SCROLL_STATE_FLING. A fling hides the footer that getSign shows when a page
				// comes back empty.
				case 2:
					ShengHuoChengActivity.ll_footView.setVisibility(View.GONE);
					Log.d("MiaoDianJia", "用力滑了一下");
					break;

				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Header switching depends on how many rows are visible, not on scroll position.
				// Exactly 6 visible rows hides heard_shouye and shows dianjia_shouyetitle; exactly
				// 8 does the reverse and titles the bar with the saved dianpuname. Any other count
				// leaves both views as they are.
				if (visibleItemCount == 6) {

					ShengHuoChengActivity.heard_shouye.setVisibility(View.GONE);
					ShengHuoChengActivity.heard_titlebar_tv_left.setText("");
					ShengHuoChengActivity.heard_titlebar_tv_left.setTextSize(18);
					ShengHuoChengActivity.heard_titlebar_tv_left.setVisibility(View.GONE);
					ShengHuoChengActivity.heard_titlebar_tv.setText("");

					ShengHuoChengActivity.dianjia_shouyetitle.setVisibility(View.VISIBLE);
				} else if (visibleItemCount == 8) {

					ShengHuoChengActivity.dianjia_shouyetitle.setVisibility(View.GONE);
					ShengHuoChengActivity.heard_shouye.setBackgroundColor(SHENGHUOCHENG_GROUP.getResources().getColor(
							R.color.dianjiadibulan2));

					ShengHuoChengActivity.heard_shouye.setVisibility(View.VISIBLE);
					ShengHuoChengActivity.heard_titlebar_tv_left.setText("分类");
					ShengHuoChengActivity.heard_titlebar_tv_left.setTextSize(18);
					ShengHuoChengActivity.heard_titlebar_tv_left.setVisibility(View.VISIBLE);

					String dianpuname = share.getString("dianpuname", "");

					ShengHuoChengActivity.heard_titlebar_tv.setText(dianpuname);
					ShengHuoChengActivity.heard_titlebar_tv.setTextSize(18);

					ShengHuoChengActivity.heard_titlebar_iv_right.setImageResource(R.drawable.search_name);
					// Storing shouyedianpu 1 turns on the guide check in onScrollStateChanged.
					Editor editor = share.edit();
					editor.putInt("shouyedianpu", 1);
					editor.commit();
				}

			}
		});
		/**
		 * 上拉加载、下拉刷新
		 */
		ShengHuoChengActivity.listView_frag.setMode(Mode.BOTH);
		// With the arguments (false, true), these labels apply only to the end (pull-up) loading
		// layout; the start layout keeps its defaults.
		ILoadingLayout iLoadingLayout = ShengHuoChengActivity.listView_frag.getLoadingLayoutProxy(false, true);
		iLoadingLayout.setPullLabel("下拉加载。。。");// 刚下拉时，显示的提示
		iLoadingLayout.setRefreshingLabel("正在加载。。。");// 刷新时
		iLoadingLayout.setReleaseLabel("加载更多。。。");// 下来达到一定距离时，显示的提示
		ShengHuoChengActivity.listView_frag.setOnRefreshListener(new OnRefreshListener2() {

			/**
			 * 下拉到顶部的时候触发的方法
			 */
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// The last-updated label is the current date and time in abbreviated form, set
				// before the delayed work runs.
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// The check runs 1000 ms later on the list's UI thread, so the refresh indicator
				// stays visible for at least that long.
				ShengHuoChengActivity.listView_frag.postDelayed(new Runnable() {

					@Override
					public void run() {
						Log.i("San", "已经到顶了");

						// An empty network type is treated as no connection: the refresh is ended
						// and a toast is shown, and nothing is reloaded.
						String cc = WangLuos.GetNetworkType(SHENGHUOCHENG_GROUP);
						if (TextUtils.isEmpty(cc)) {
							try {
								ShengHuoChengActivity.listView_frag.onRefreshComplete();
								Toast toast = Toast.makeText(SHENGHUOCHENG_GROUP, "当前没有网络或者流量未开启", Toast.LENGTH_LONG);
								// Casts the toast's default view to LinearLayout to place a
								// check_mark image before the text. Any exception in this block is
								// caught and only printed.
								LinearLayout layout = (LinearLayout) toast.getView();
								ImageView image = new ImageView(SHENGHUOCHENG_GROUP);
								image.setImageResource(R.drawable.check_mark);
								layout.addView(image, 0);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							try {
								ShengHuoChengActivity.listView_frag.onRefreshComplete();
								// 自定义通知提示框
								Toast toast = Toast.makeText(SHENGHUOCHENG_GROUP, "已经到顶了", Toast.LENGTH_LONG);
								LinearLayout layout = (LinearLayout) toast.getView();
								ImageView image = new ImageView(SHENGHUOCHENG_GROUP);
								image.setImageResource(R.drawable.check_mark);
								layout.addView(image, 0);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();

								// The reload resets state before sending requests: totallist is
								// cleared and pageNum goes back to 1, so getSign fetches the first
								// page again. dianpuid defaults to the empty string here, unlike
								// the 0 default used at start-up.
								String dianpuid = share.getString("sydianpuid", "");// 店铺id
								totallist.clear();
								pageNum = 1;
								getfindbygonggao(dianpuid, SHENGHUOCHENG_GROUP);// 广告
								getfindrexiaoshow(dianpuid, userid);// 热销显示
								getSign(dianpuid, userid, pageNum, "0");// 商品分类
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}
				}, 1000);
			}

			/**
			 * 上拉到底部的时候触发的方法
			 */
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The page number is advanced before the request is sent, and the next page is
				// appended to totallist when it arrives.
				pageNum++;// 页码+1
				Log.i("San", "上拉加载更多");
				String dianpuid = share.getString("sydianpuid", "");// 店铺id
				getSign(dianpuid, userid, pageNum, "0");// 商品分类
			}
		});
	}

	/***************************************************************************************
	 * 
	 * 分页加载店铺商品，结果追加到totallist并刷新适配器
	 * 
	 ***************************************************************************************/
	protected void getSign(String dianpuid, String userids, int pageNumber, String sign) {
		String url;
		// The login test reads the userid field, not the userids argument, so userids reaches the
		// URL only when the field matches RegularTest.maches.
		if (userid != null && RegularTest.maches(userid)) {
			url = "http://www.shop-host.example/MshcShop/findshangpingshow.action?id=" + dianpuid + "&userid="
					+ userids + "&pageNum=" + pageNumber + "&leibei=" + sign;
			Log.d("Zhang", "商品分类已登录");
		} else {
			Log.d("Zhang", "商品分类未登录");
			url = "http://www.shop-host.example/MshcShop/findshangpingshow.action?id=" + dianpuid + "&pageNum="
					+ pageNumber + "&leibei=" + sign;
		}
		// Cancels the previous page request only while it is still pending or running, that is, in
		// any state other than FAILURE, SUCCESS or CANCELLED, so a quick second pull-up replaces
		// the first request.
		if (handler != null && handler.getState() != HttpHandler.State.FAILURE
				&& handler.getState() != HttpHandler.State.SUCCESS
				&& handler.getState() != HttpHandler.State.CANCELLED) {
			handler.cancel();
		}
		// This request's response may be cached for 5000 ms; the default expiry is 0, the pool
		// allows 10 request threads, and response text is decoded as UTF-8.
		httpUtils.configCurrentHttpCacheExpiry(1000 * 5);// 缓存五秒
		httpUtils.configDefaultHttpCacheExpiry(0);
		httpUtils.configRequestThreadPoolSize(10);
		httpUtils.configResponseTextCharset("utf-8");
		Log.d("Zhang", "-----张三-----==http://www.shop-host.example/MshcShop/findshangpingshow.action?id=" + dianpuid
				+ "&userid=" + userids + "&pageNum=" + pageNumber + "&leibei=" + sign);

		handler = httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// The dialog is dismissed before parsing, so it closes even when parsing fails.
				db.dismiss();
				String reString = response.result;
				try {
					JSONObject jsonObject = new JSONObject(reString);
					// A missing shoplist makes getJSONArray throw; the catch below only prints the
					// error.
					JSONArray jsonarays = jsonObject.getJSONArray("shoplist");// 获取商品集合
					// Non-empty page: each entry becomes a DianPuEntityItem appended to totallist.
					// notifyDataSetChanged and onRefreshComplete run once per entry, so a page of
					// 10 entries calls each of them 10 times.
					if (jsonarays.length() > 0) {
						for (int i = 0; i < jsonarays.length(); i++) {
							JSONObject jos = jsonarays.getJSONObject(i);
							String shangpinName = jos.optString("shangpinname");// 商品名称
							int shanpinId = jos.optInt("shanpinid");// 商品id
							String canpinPic = jos.optString("canpinpic");// 商品图片
							// By org.json opt defaults, a missing price becomes NaN, a missing id
							// 0 and a missing string the empty string.
							double yuanJia = jos.optDouble("yuanjia");// 商品原价
							double xianJia = jos.optDouble("xianjia");// 商品现价
							String biaoqian = jos.optString("biaoqian");// 商品标签
							String zutais = jos.optString("zhuangtai");// 商品状态
							DianPuEntityItem dpit = new DianPuEntityItem();// 初始化实体类
							dpit.setShangpinname(shangpinName);
							dpit.setShanpinid(shanpinId);
							dpit.setCanpinpic(canpinPic);
							dpit.setYuanjia(yuanJia);
							dpit.setXianjia(xianJia);
							dpit.setKexuanyanse(jos.optString("kexuanyanse"));
							dpit.setBiaoqian(biaoqian);
							dpit.setZutai(zutais);
							totallist.add(dpit);
							adapter.notifyDataSetChanged();// 展示适配器
							ShengHuoChengActivity.listView_frag.onRefreshComplete();// 关闭刷新控件
						}
					} else {
						Log.d("Zhang", "已经到底了");
						ShengHuoChengActivity.listView_frag.onRefreshComplete();// 关闭刷新控件
						ShengHuoChengActivity.ll_footView.setVisibility(View.VISIBLE);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Progress callbacks show the loading dialog only while the activity is not
				// finishing.
				if (!isFinishing()) {
					db.show();
				} // 展示提示框
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				// A failure dismisses the dialog, ends the refresh and shows a centred toast
				// through setToast.
				db.dismiss();
				ShengHuoChengActivity.listView_frag.onRefreshComplete();
				setToast(SHENGHUOCHENG_GROUP, "请检查网络");
			}
		});

	}

	/***************************************************************************************
	 * 展示购物车数据,和红色数量标识
	 *****************************************************************************************/
	public void initResult(String userid, String dianpuid) {
		// Replaces the static client and clears the shared xutils HTTP cache before sending, so
		// the cart totals are not answered from an earlier cached response.
		httpUtils = new HttpUtils();// 预防会有空指针错误
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop-host.example/MshcShop/dianpuprice.action?userid="
				+ userid + "&car.dianpuid=" + dianpuid, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String info = response.result;
				// A null or empty body is ignored. getDouble and getInt throw when a field is
				// missing, which skips every badge update for this response.
				if (info != null && info.length() > 0) {
					try {
						JSONObject jsonObject = new JSONObject(info);
						Dianpuprice dianpuprice = new Dianpuprice();
						dianpuprice.setJianmoneys(jsonObject.getDouble("jianmoneys"));
						dianpuprice.setShuliangs(jsonObject.getInt("shuliangs"));
						dianpuprice.setCha(jsonObject.getDouble("cha"));
						dianpuprice.setTotalPrice(jsonObject.getDouble("totalPrice"));
						// A positive shuliangs value, for example 3, shows "3" on the badge at
						// position 2 and switches to the highlighted tab icon. Zero or less hides
						// the badge, sets its text to 0 and restores tabbar_home. Both branches
						// make the cart tab call getpanduanGouChewupin.
						if (dianpuprice.getShuliangs() > 0) {
							DianJiaDianPuAdapter.buyNumView.setText(dianpuprice.getShuliangs() + "");
							DianJiaDianPuAdapter.buyNumView.setBadgePosition(2);
							DianJiaDianPuAdapter.buyNumView.show();
							MainActivity.shopping_dianjia.setImageResource(R.drawable.tabbar_home_highlighted);
							MainActivity.shopping_dianjia.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Log.d("Zhang", "进入购物车页面");
									getpanduanGouChewupin();// 跳转到购物车页面
								}
							});
						} else {
							DianJiaDianPuAdapter.buyNumView.hide();
							MainActivity.shopping_dianjia.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Log.d("Zhang", "进入购物车页面");
									getpanduanGouChewupin();// 跳转到购物车页面
								}
							});
							MainActivity.shopping_dianjia.setImageResource(R.drawable.tabbar_home);
							DianJiaDianPuAdapter.buyNumView.setText("0");
							Log.d("Zhang", "这里是没有数量的购物车");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				// A failed cart request only dismisses the dialog; the badge keeps its previous
				// state.
				db.dismiss();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
		});
	}

	/**
	 * 热销显示集合
	 * 
	 * @param dianpuid
	 *            店铺id
	 * @param userids
	 *            用户id
	 */
	public void getfindrexiaoshow(String dianpuid, String userids) {
		// Clears listdata only when the call is made; the grid data itself is refilled by
		// getfindbygonggao's callback.
		listdata.clear();
		String url;
		Log.d("Zhang", "热销========http://www.shop-host.example/MshcShop/findrexiaoshow.action?id=" + dianpuid
				+ "&userid=" + userids);
		// As in getSign, the check reads the userid field, so userids is appended only for a
		// matching field value.
		if (userid != null && RegularTest.maches(userid)) {
			url = "http://www.shop-host.example/MshcShop/findrexiaoshow.action?id=" + dianpuid + "&userid=" + userids;
			Log.d("Zhang", "热销已登录");
		} else {
			Log.d("Zhang", "热销未登录");
			url = "http://www.shop-host.example/MshcShop/findrexiaoshow.action?id=" + dianpuid;
		}
		// Clears the shared xutils cache so this request is not answered from an earlier cached
		// response.
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				db.dismiss();
				String info = response.result;
				try {
					JSONObject jsonObject = new JSONObject(info);
					String massages = jsonObject.getString("massages");
					// massages 1 rebuilds the four lists from shoplist and fills imgListView slots
					// 0 to 5 in order. Any other value takes the hiding branch below.
					if (massages.equals("1")) {
						JSONArray jsonarays = jsonObject.getJSONArray("shoplist");// 获取需要解析的集合字段
						// The lists are cleared here and not at call time, so they keep the
						// previous response's values until a response with massages 1 arrives.
						listimg.clear();
						listshangpingid.clear();
						listbiaoqian.clear();
						listzutai.clear();
						for (int i = 0; i < jsonarays.length(); i++) {
							JSONObject jos = jsonarays.getJSONObject(i);
							String canpinPic = jos.optString("canpinpic");// 图片
							int shangpinid = jos.optInt("shanpinid");// 商品id
							String biaoqian = jos.optString("biaoqian");// 标签
							String zutai = jos.optString("zhuangtai");// 组态
							listimg.add(canpinPic);
							listshangpingid.add(shangpinid);
							listbiaoqian.add(biaoqian);
							listzutai.add(zutai);
						}

						// The slot index equals the list index: with 4 entries, slots 0 to 3 are
						// loaded and shown. Entries past index 5 have no slot and are skipped, and
						// slots filled by an earlier, longer response keep their old image and
						// visibility.
						for (int i = 0; i < listimg.size(); i++) {
							if (i == 0) {
								imageLoaders.displayImage(listimg.get(i), ShengHuoChengActivity.imgListView[i]);
								ShengHuoChengActivity.imgListView[i].setVisibility(View.VISIBLE);
								ShengHuoChengActivity.youhuizhuanqus.setVisibility(View.VISIBLE);
								ShengHuoChengActivity.ning1.setVisibility(View.VISIBLE);
								// The listener reads index 0 of the lists when it is tapped, not
								// when it is created. It opens the details screen and stores spxq
								// 4, lefts 2 and that entry's zutai.
								ShengHuoChengActivity.imgListView[i].setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										Intent intent_sc = new Intent();
										intent_sc.setClass(SHENGHUOCHENG_GROUP, ShangPingXiangQiActivity.class);
										// The Integer is cast to Serializable so the Serializable
										// overload of putExtra is chosen.
										intent_sc.putExtra("shangpinid", (Serializable) listshangpingid.get(0));// 商品id
										intent_sc.putExtra("biaoqian", listbiaoqian.get(0));// 标签
										startActivity(intent_sc);
										overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
										Editor editor = share.edit();
										editor.putInt("spxq", 4);
										editor.putInt("lefts", 2);
										editor.putString("zutai", listzutai.get(0));
										editor.commit();
									}
								});
							} else if (i == 1) {
								imageLoaders.displayImage(listimg.get(i), ShengHuoChengActivity.imgListView[i]);
								ShengHuoChengActivity.imgListView[i].setVisibility(View.VISIBLE);
								ShengHuoChengActivity.youhuizhuanqus.setVisibility(View.VISIBLE);
								ShengHuoChengActivity.ning2.setVisibility(View.VISIBLE);
								ShengHuoChengActivity.imgListView[i].setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										Intent intent_sc = new Intent();
										intent_sc.setClass(SHENGHUOCHENG_GROUP, ShangPingXiangQiActivity.class);
										intent_sc.putExtra("shangpinid", (Serializable) listshangpingid.get(1));// 商品id
										intent_sc.putExtra("biaoqian", listbiaoqian.get(1));// 标签
										startActivity(intent_sc);
										overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
										Editor editor = share.edit();
										editor.putInt("spxq", 4);
										editor.putInt("lefts", 2);
										editor.putString("zutai", listzutai.get(1));
										editor.commit();
									}
								});
							} else if (i == 2) {
								imageLoaders.displayImage(listimg.get(i), ShengHuoChengActivity.imgListView[i]);
								ShengHuoChengActivity.imgListView[i].setVisibility(View.VISIBLE);
								ShengHuoChengActivity.youhuizhuanqus.setVisibility(View.VISIBLE);
								ShengHuoChengActivity.ning3.setVisibility(View.VISIBLE);
								ShengHuoChengActivity.imgListView[i].setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										Intent intent_sc = new Intent();
										intent_sc.setClass(SHENGHUOCHENG_GROUP, ShangPingXiangQiActivity.class);
										intent_sc.putExtra("shangpinid", (Serializable) listshangpingid.get(2));// 商品id
										intent_sc.putExtra("biaoqian", listbiaoqian.get(2));// 标签
										startActivity(intent_sc);
										overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
										Editor editor = share.edit();
										editor.putInt("spxq", 4);
										editor.putInt("lefts", 2);
										editor.putString("zutai", listzutai.get(2));
										editor.commit();
									}
								});
							} else if (i == 3) {
								imageLoaders.displayImage(listimg.get(i), ShengHuoChengActivity.imgListView[i]);
								ShengHuoChengActivity.imgListView[i].setVisibility(View.VISIBLE);
								ShengHuoChengActivity.youhuizhuanqus.setVisibility(View.VISIBLE);
								ShengHuoChengActivity.ning4.setVisibility(View.VISIBLE);
								ShengHuoChengActivity.imgListView[i].setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										Intent intent_sc = new Intent();
										intent_sc.setClass(SHENGHUOCHENG_GROUP, ShangPingXiangQiActivity.class);
										intent_sc.putExtra("shangpinid", (Serializable) listshangpingid.get(3));// 商品id
										intent_sc.putExtra("biaoqian", listbiaoqian.get(3));// 标签
										startActivity(intent_sc);
										overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
										Editor editor = share.edit();
										editor.putInt("spxq", 4);
										editor.putInt("lefts", 2);
										editor.putString("zutai", listzutai.get(3));
										editor.commit();
									}
								});
							} else if (i == 4) {
								imageLoaders.displayImage(listimg.get(i), ShengHuoChengActivity.imgListView[i]);
								ShengHuoChengActivity.imgListView[i].setVisibility(View.VISIBLE);
								ShengHuoChengActivity.youhuizhuanqus.setVisibility(View.VISIBLE);
								ShengHuoChengActivity.ning5.setVisibility(View.VISIBLE);
								ShengHuoChengActivity.imgListView[i].setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										Intent intent_sc = new Intent();
										intent_sc.setClass(SHENGHUOCHENG_GROUP, ShangPingXiangQiActivity.class);
										intent_sc.putExtra("shangpinid", (Serializable) listshangpingid.get(4));// 商品id
										intent_sc.putExtra("biaoqian", listbiaoqian.get(4));// 标签
										startActivity(intent_sc);
										overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
										Editor editor = share.edit();
										editor.putInt("spxq", 4);
										editor.putInt("lefts", 2);
										editor.putString("zutai", listzutai.get(4));
										editor.commit();
									}
								});
							} else if (i == 5) {
								// Slot 5 has no ning view, unlike slots 0 to 4, which show ning1
								// to ning5.
								imageLoaders.displayImage(listimg.get(i), ShengHuoChengActivity.imgListView[i]);
								ShengHuoChengActivity.imgListView[i].setVisibility(View.VISIBLE);
								ShengHuoChengActivity.youhuizhuanqus.setVisibility(View.VISIBLE);
								ShengHuoChengActivity.imgListView[i].setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										Intent intent_sc = new Intent();
										intent_sc.setClass(SHENGHUOCHENG_GROUP, ShangPingXiangQiActivity.class);
										intent_sc.putExtra("shangpinid", (Serializable) listshangpingid.get(5));// 商品id
										intent_sc.putExtra("biaoqian", listbiaoqian.get(5));// 标签
										startActivity(intent_sc);
										overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
										Editor editor = share.edit();
										editor.putInt("spxq", 4);
										editor.putInt("lefts", 2);
										editor.putString("zutai", listzutai.get(5));
										editor.commit();
									}
								});
							}
						}
						// Recomputes the height of gridviews, the grid filled by getfindbygonggao,
						// after the slot views change.
						setListViewHeightBasedOnChildren(ShengHuoChengActivity.gridviews);
					} else {
						Log.d("Zhang", "隐藏图片");
						// Hides as many slots as the lists held after the last successful
						// response, along with all five ning views and youhuizhuanqus.
						for (int i = 0; i < listimg.size(); i++) {
							ShengHuoChengActivity.imgListView[i].setVisibility(View.GONE);
							Log.d("Zhang", "修改后的形式==" + listimg.get(i));
						}
						ShengHuoChengActivity.ning1.setVisibility(View.GONE);
						ShengHuoChengActivity.ning2.setVisibility(View.GONE);
						ShengHuoChengActivity.ning3.setVisibility(View.GONE);
						ShengHuoChengActivity.ning4.setVisibility(View.GONE);
						ShengHuoChengActivity.ning5.setVisibility(View.GONE);
						ShengHuoChengActivity.youhuizhuanqus.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				db.dismiss();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (!isFinishing()) {
					db.show();
				} // 展示提示框
			}
		});
	}

	/***************************************************************************************
	 * 
	 * 当点击商品集合的时候，进入商品详情页面内
	 * 
	 ***************************************************************************************/
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		DianPuEntityItem dianpushujuEntity = null;
		try {
			// List positions are offset by 2 from totallist indexes, so position 5 maps to
			// totallist.get(3), and a position equal to size + 2 is skipped. When no entity is
			// found, getBiaoqian throws before startActivity, the catch only prints the error, and
			// nothing opens.
			if (totallist != null && totallist.size() > 0 && position - 2 != totallist.size()) {// 判断集合是否为空，以及position是否为最后一个条目。
				dianpushujuEntity = totallist.get(position - 2);
			}
			Intent intent_sc = new Intent();
			intent_sc.setClass(SHENGHUOCHENG_GROUP, ShangPingXiangQiActivity.class);
			// The adapter row id, not a field of the entity, is sent as shangpinid.
			intent_sc.putExtra("shangpinid", id);
			intent_sc.putExtra("biaoqian", dianpushujuEntity.getBiaoqian());
			startActivity(intent_sc);
			SHENGHUOCHENG_GROUP.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			Editor editor = share.edit();
			// spxq 1 is stored here, unlike the 4 stored by the hot-item slots.
			editor.putInt("spxq", 1);
			editor.putInt("lefts", 2);
			editor.putString("zutai", dianpushujuEntity.getZutai());
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @Title: setToast
	 * @Description: 自定义通知
	 * @param: @param activity
	 * @param: @param string
	 * @return: void
	 */
	public static void setToast(Activity activity, String string) {
		// A long toast centred on the screen; because the method is static, it needs only the
		// Activity passed in.
		Toast toast = Toast.makeText(activity, string, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/***************************************************************************************
	 * Button的点击事件控件
	 ***************************************************************************************/
	OnClickListener ImgOnclick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dispatches on the view id. Each branch opens a screen with the push_left animation,
			// except titlebar_iv_rights, which opens CaptureActivity with CLEAR_TOP and the
			// xiangce and saoma extras and no animation.
			switch (v.getId()) {
			case R.id.titlebar_iv_lefts:// 地址跳转到地址页面
				Intent intent_youhui = new Intent();
				intent_youhui.setClass(SHENGHUOCHENG_GROUP, DingWeiShouHuoAddressActivity.class);
				startActivity(intent_youhui);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.titlebar_iv_rights:
				Intent its2 = new Intent(ShengHuoChengActivityGroup.this, CaptureActivity.class);
				its2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 加入标志
				its2.putExtra("xiangce", "buxianshi");
				its2.putExtra("saoma", "0");
				startActivity(its2);
				Log.i("Li", "我是扫描二维码");
				break;
			case R.id.heard_titlebar_tv_left:
				// 首页table列表呈现
				Intent intent_dianppu = new Intent(SHENGHUOCHENG_GROUP, DianPuShouYeActivity.class);
				intent_dianppu.putExtra("titleName", "全部分类");
				intent_dianppu.putExtra("msg", "0");
				// Stores anquan 1 before opening DianPuShouYeActivity with titleName and msg set
				// to 0; the quabuhao branch does exactly the same.
				Editor editor = share.edit();
				editor.putInt("anquan", 1);
				editor.commit();
				startActivity(intent_dianppu);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.heard_titlebar_tv:
				// 首页最爱展示的在页面的店铺名称点击事件，纯粹跳转到商家信息页面
				String dianpuidshangjia = share.getString("sydianpuid", "");
				Intent shangjiaxinxi = new Intent();
				shangjiaxinxi.setClass(SHENGHUOCHENG_GROUP, ShangJiaXinXiActivity.class);
				shangjiaxinxi.putExtra("dianpuid", dianpuidshangjia);
				startActivity(shangjiaxinxi);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.heard_titlebar_iv_right:
				Intent intent_search = new Intent();
				intent_search.setClass(SHENGHUOCHENG_GROUP, ShouSuoShangPingActivity.class);
				startActivity(intent_search);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.fujinshangjia:
				Intent its = new Intent(SHENGHUOCHENG_GROUP, FuJingDianPuActivity.class);
				its.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 加入标志
				startActivity(its);
				// Opening the nearby screen also clears infos, totallist and listdata, so the item
				// list and grid data stay empty until a later reload refills them.
				ShengHuoChengActivity.infos.clear();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				totallist.clear();
				listdata.clear();

				break;
			case R.id.quabuhao:
				Intent intent_dianppuh = new Intent(SHENGHUOCHENG_GROUP, DianPuShouYeActivity.class);
				intent_dianppuh.putExtra("titleName", "全部分类");
				intent_dianppuh.putExtra("msg", "0");
				Editor editorh = share.edit();
				editorh.putInt("anquan", 1);
				editorh.commit();
				startActivity(intent_dianppuh);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shenhuocheng_xinrenli:// 显示新人礼包
			// user.tel defaults to 0, so both an unset value and a stored 0 mean not logged in and
			// show the dialog. Both of its buttons hide xinrenli: one stores posd 0, and the other
			// opens DengLuActivity.
			if (share.getString("user.tel", "0").equals("0")) {
				Builder builder = new CustomDialog.Builder(ShengHuoChengActivityGroup.this);
				builder.setTitle("提示");
				builder.setMessage("登陆后才能领取新人礼");
				builder.setPositiveButton("放弃新人礼", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						ShengHuoChengActivity.xinrenli.setVisibility(View.GONE);
						Editor editor = share.edit();
						editor.putInt("posd", 0);
						editor.commit();
					}
				});

				builder.setNegativeButton("登录",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Log.d("取消余额支付", "---");
								dialog.dismiss();
								ShengHuoChengActivity.xinrenli.setVisibility(View.GONE);
								Intent intent = new Intent(ShengHuoChengActivityGroup.this, DengLuActivity.class);
								startActivity(intent);
								overridePendingTransition(R.anim.left_in, R.anim.right_out);
							}
						});
				builder.create().show();
			} else {
				// A logged-in tap increments the counter, saves it and then opens
				// XinRenFuLuActivity.
				count_xinrenli++;
				Editor editor = share.edit();
				editor.putInt("count_xinrenli", count_xinrenli);
				editor.commit();
				startActivity(new Intent(ShengHuoChengActivityGroup.this, XinRenFuLuActivity.class));
			}

			break;
		}
	}

	/*** GridView中的子条目是动态的，需要按行动态设置GridView的高度 */
	public static void setListViewHeightBasedOnChildren(GridView listView) {
		// 获取GridView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Assumes 3 columns and measures only the first view of each row, summing those heights.
		// With 7 items, views 0, 3 and 6 are measured, covering 3 rows. measure(0, 0) uses
		// UNSPECIFIED specs, so each view reports the size it wants; vertical spacing and padding
		// are not added. A null adapter leaves the height unchanged.
		if (listAdapter != null) {
			int totalHeight = 0;
			int col = 3;
			for (int i = 0, len = listAdapter.getCount(); i < len; i += col) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView); // 获取子项View
				listItem.measure(0, 0); // 计算子项的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有行的总高度
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight;
			listView.setLayoutParams(params);
		}

	}

	/**
	 * 联盟图片接口回调
	 * 
	 * @param dpid
	 *            店铺id
	 * @param context
	 *            上下文
	 */
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	public void getfindbygonggao(String dpid, Context context) {
		// Clears listdata when called and again when a response has message 1, then refills it
		// from yingyong and installs a new AdapterGridView2 on gridviews with its height
		// recalculated.
		listdata.clear();
		Log.d("Zhang", "进入联盟房方法====" + dpid);
		// Shared cache cleared so the banner data is fetched fresh rather than taken from an
		// earlier cached response.
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, "http://www.shop-host.example/MshcShop/dianpuYingyong.action?dianpuid=" + dpid,
				new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				db.dismiss();
				String info = response.result;
				try {
					JSONObject jo = new JSONObject(info);
					String msssage = jo.getString("message");
					// message 1 drives three views. gonggao 1 hides margueeText, and any other
					// value is shown as its text. lianmeng 0 hides bmsdmyshouye; otherwise the
					// image is loaded and dianpuname is saved, which onScroll later uses as the
					// header title.
					if (msssage.equals("1")) {
						listdata.clear();
						String gonggao = jo.getString("gonggao");// 公告
						String images = jo.getString("lianmeng");// 联盟图片
						String dianpuname = jo.getString("dianpuname");
						if (gonggao.equals("1")) {
							ShengHuoChengActivity.margueeText.setVisibility(View.GONE);
						} else {
							ShengHuoChengActivity.margueeText.setText(gonggao);
							ShengHuoChengActivity.margueeText.setVisibility(View.VISIBLE);
						}
						if (images.equals("0")) {
							ShengHuoChengActivity.bmsdmyshouye.setVisibility(View.GONE);
							Log.d("Zhang", "联盟1图片====" + images);
						} else {
							Log.d("Zhang", "联盟2图片====" + images);
							ShengHuoChengActivity.bmsdmyshouye.setVisibility(View.VISIBLE);
							imageLoaders.displayImage(images, ShengHuoChengActivity.bmsdmyshouye);
							Editor editor = share.edit();
							editor.putString("dianpuname", dianpuname);
							editor.commit();
						}

						// Every yingyong entry must carry image: getString throws otherwise,
						// leaving listdata partly filled and the grid adapter unchanged.
						JSONArray jass = jo.getJSONArray("yingyong");
						for (int i = 0; i < jass.length(); i++) {
							JSONObject jas = jass.getJSONObject(i);
							listdata.add(jas.getString("image"));
							Log.d("Zhang", "定制图片===============" + listdata.get(i));
						}
						// The adapter receives listdata itself, so later clears of listdata change
						// the data the grid holds.
						AdapterGridView2 adapter2 = new AdapterGridView2(context, listdata);
						ShengHuoChengActivity.gridviews.setAdapter(adapter2);
						setListViewHeightBasedOnChildren(ShengHuoChengActivity.gridviews);
					} else {
						Log.d("Zhang", "定制应用及联盟无内容");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				// A failure dismisses the dialog and leaves the grid, marquee and banner as they
				// were.
				db.dismiss();
				Log.d("Zhang", "联盟图片异常==" + message.toString());
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
		});
	}

	/**
	 * 跳转到购物车页面
	 */
	public void getpanduanGouChewupin() {
		// Same login test as the requests: user.tel, defaulting to MainActivity.androidId, must
		// pass RegularTest.maches to open GouWuCheActivity with CLEAR_TOP and xuangzhongzhuangtai
		// 0; otherwise DengLuActivity opens.
		String user_tel05 = share.getString("user.tel", MainActivity.androidId);// 取出当前的用户id
		if (user_tel05 != null && RegularTest.maches(user_tel05)) {
			Log.d("Zhang", "====if已登录=====" + user_tel05);
			Intent intent2 = new Intent(SHENGHUOCHENG_GROUP, GouWuCheActivity.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 加入标志
			intent2.putExtra("xuangzhongzhuangtai", 0);// 默认没有选中为0
			startActivity(intent2);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			Intent intent = new Intent(SHENGHUOCHENG_GROUP, DengLuActivity.class);
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		// Only kstate 3 acts here: sydianpuid4 is copied into sydianpuid and infos is cleared
		// before the resume continues. Any other kstate value changes nothing.
		String kstate1 = share.getString("kstate", "0");// 记录首页最爱页面状态
		if (kstate1.equals("3")) {
			String sydianpuid2 = share.getString("sydianpuid4", "0");// 店铺id
			Editor edits = share.edit();
			edits.putString("sydianpuid", sydianpuid2);
			edits.commit();
			ShengHuoChengActivity.infos.clear();
			Log.d("MiaoDianJia", "读取店铺id=onResume()=" + sydianpuid2);
		} else {
			Log.d("MiaoDianJia", "读取店铺id-onResume()跑了");
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Advances kstate as a small state machine after the group is destroyed. 0 becomes 1. 1
		// copies sydianpuid2 into sydianpuid and sets kstate to 2 when kstate_fanhui is not 0. 2
		// copies sydianpuid3 into sydianpuid. 3 copies sydianpuid4 into sydianpuid and sets kstate
		// to 2 when kstate_fanhui is not 0. Other values are left alone.
		String kstate = share.getString("kstate", "0");
		if (kstate.equals("0")) {
			Log.d("Zhang", "0");
			Editor edit = share.edit();
			edit.putString("kstate", "1");
			edit.commit();
			Log.d("MiaoDianJia", "kstate=" + kstate);
		} else if (kstate.equals("1")) {
			String sydianpuid1 = share.getString("sydianpuid2", "");// 店铺id
			Log.d("Zhang", "店铺idsydianpuid2=" + sydianpuid1);
			Editor edit = share.edit();
			edit.putString("sydianpuid", sydianpuid1);
			edit.commit();
			ShengHuoChengActivity.infos.clear();
			Log.d("MiaoDianJia", "默认的店铺id=" + sydianpuid1);

			String kstate2 = share.getString("kstate_fanhui", "0");// 记录首页最爱页面状态
			if (kstate2.equals("0")) {// 不需要赋值
				Log.d("MiaoDianJia", "2首页最爱不显示店铺id，走了。。。。。。。。。。");
				// Commits an editor with no changes, so nothing is written on this path.
				Editor edits = share.edit();
				edits.commit();
			} else {
				// sydianpuidd is only logged; kstate is the only key written in this branch.
				String sydianpuidd = share.getString("sydianpuid3", "0");// 店铺id
				Editor edits = share.edit();
				edits.putString("kstate", "2");
				edits.commit();
				ShengHuoChengActivity.infos.clear();
				Log.d("MiaoDianJia", "2首页最爱设置的店铺id,且保存字段sydianpuidd=" + sydianpuidd + "kstate2=" + kstate2);
			}
		} else if (kstate.equals("2")) {
			String sydianpuid2 = share.getString("sydianpuid3", "0");// 店铺id
			Editor edits = share.edit();
			edits.putString("sydianpuid", sydianpuid2);
			edits.commit();
			ShengHuoChengActivity.infos.clear();
			Log.d("MiaoDianJia", "2重启打卡工程后，必须显示设置成功的首页最爱数据");
		} else if (kstate.equals("3")) {
			Log.d("MiaoDianJia", "3333333333重启打卡工程后，必须显示设置成功的首页最爱数据");
			// The same copy that onResume performs for kstate 3, repeated here on destruction.
			String sydianpuid2 = share.getString("sydianpuid4", "0");// 店铺id
			Editor edits = share.edit();
			edits.putString("sydianpuid", sydianpuid2);
			edits.commit();
			ShengHuoChengActivity.infos.clear();
			String kstate2 = share.getString("kstate_fanhui", "0");// 记录首页最爱页面状态
			if (kstate2.equals("0")) {
				Log.d("MiaoDianJia", "4首页最爱不显示店铺id，走了。。。。。。。。。。");
			} else {
				String sydianpuidd = share.getString("sydianpuid3", "0");// 店铺id
				Editor editss = share.edit();
				editss.putString("kstate", "2");
				editss.commit();
				ShengHuoChengActivity.infos.clear();
				Log.d("MiaoDianJia", "5首页最爱设置的店铺id,且保存字段sydianpuidd=" + sydianpuidd + "kstate2=" + kstate2);
			}
		}
	}

	@Override
	protected void onRestart() {
		// Refreshes the cart badge for the stored sydianpuid each time the group returns from the
		// stopped state, using the userid read during initialisation.
		String dianpuid = share.getString("sydianpuid", "");// 店铺id
		initResult(userid, dianpuid);
		super.onRestart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the group with slide_down_out as the exit animation. false is returned for
		// every key, back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.slide_down_out);
		}
		return false;
	}

}
