/*
 * Shows a shop's home screen: a two-column pull-to-refresh grid whose header holds a banner
 * carousel, hot-item images and separator lines. initView runs once in onCreate to find the views,
 * set up image options and open the "user" preferences. Each onResume then reads the stored shop
 * id and name, sets the title and calls uriHttps. On success, uriHttps parses the image URLs and
 * hands the first four to initialize, which rebuilds the carousel. Most views sit in public static
 * fields shared by every instance, and they stay null until initView has run.
 */
package com.ralvevio.miao.zhongheban;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.HeaderGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHeadGridView;
import com.ralvevio.miao.zhongheban.guangao.Information;
import com.ralvevio.miao.zhongheban.guangao.ViewFactory;
import com.ralvevio.miao.zhongheban.guangao.lib.CycleViewPager;
import com.ralvevio.miao.zhongheban.utils.AlwaysMarqueeTextView;
import com.ralvevio.miao.zhongheban.utils.MyGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("WorldReadableFiles")
public class ShengHuoChengActivity extends BaseActivity {

	public static PullToRefreshHeadGridView listView_frag;
	public static TextView dingweimingcheng,quabuhao;
	public static RelativeLayout heard_shouye,dianjia_shouyetitle;
	public static LinearLayout searcHrightImg,titlebar_iv_lefts;//店铺首页底部的返回及店铺首页底部的scan扫描
	public static ImageView bmsdmyshouye;
	private static SharedPreferences share;
	public static String userid;
	public static TextView heard_titlebar_tv_left,heard_titlebar_tv;
	public static ImageView heard_titlebar_iv_right;
	public static ImageView wuTuPians;//限时折扣头像
	public static AlwaysMarqueeTextView margueeText;
	public static ImageView tuoyuanshouye1,tuoyuanshouye2,xinrenli;
	public static MyGridView gridviews;
	public static ImageView img_reixiao1,img_reixiao2,img_reixiao3,img_reixiao4,img_reixiao5,img_reixiao6;//历史，热销宝贝
	public static LinearLayout youhuizhuanqus,fujinshangjia,ll_footView;
	public static View view;
	public static View ning1,ning2,ning3,ning4,ning5;
	public static Information inf;
	/**
	 * The array is built when the class loads, while the six img_reixiao fields are still null, so
	 * it starts as six null slots; initView then stores the header's image views straight into
	 * those slots.
	 */
	public static ImageView[]imgListView =new ImageView[]{
		img_reixiao1,img_reixiao2,img_reixiao3,img_reixiao4,img_reixiao5,img_reixiao6
	};
	/**
	 * Static carousel entries, shared by every instance and cleared and refilled by each
	 * initialize call.
	 */
	public static List<Information>infos=new ArrayList<Information>();
	public DisplayImageOptions options;
	public ImageLoader imageloader;
	private List<ImageView> views = new ArrayList<ImageView>();
	private CycleViewPager cycleViewPager;
	private List<String>listName=new ArrayList<String>();
	private HttpUtils httpUtils;
	private String dianpuname,dianpuid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shenghuocheng_tab01);
		initView();
		
	}
	
	@Override
	protected void onRestart() {
		
		// Falls back to MainActivity.androidId when no "user.tel" is stored; share is assigned in
		// initView, so this depends on onCreate having run first.
		userid=share.getString("user.tel", MainActivity.androidId);
		dianpuname=share.getString("dianpuname","");
		heard_titlebar_tv_left.setText("分类");
		heard_titlebar_tv.setText(dianpuname);
		quabuhao.setVisibility(View.VISIBLE);
		
		
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		// Runs on every return to the foreground, so the title and shop id are reread and a new
		// banner request goes out each time; a missing "sydianpuid" sends an empty id.
		heard_titlebar_tv_left.setText("分类");
		dianpuname=share.getString("dianpuname","");
		heard_titlebar_tv.setText(dianpuname);
		userid=share.getString("user.tel", MainActivity.androidId);
		dianpuid=share.getString("sydianpuid", "");
		//界面数据每次刷新
		uriHttps(dianpuid);
		Log.d("MiaoDianJia", "读取店铺idShengHuoChengonResume=uriHttps()="+dianpuid);
		quabuhao.setVisibility(View.VISIBLE);
		
		super.onResume();
	}
	private void initView() {
		// One placeholder serves for loading, empty URI and failure, with corners rounded at
		// radius 20; memory and disk caching are both off, so every carousel rebuild fetches its
		// images again.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.shoucilunbo)
				.showImageForEmptyUri(R.drawable.shoucilunbo)
				.showImageOnFail(R.drawable.shoucilunbo).cacheInMemory(false)
				.cacheOnDisc(false).displayer(new RoundedBitmapDisplayer(20))
				.build();
		imageloader = ImageLoader.getInstance();
		// init is called on the shared ImageLoader singleton in every onCreate of this activity.
		imageloader.init(ImageLoaderConfiguration.createDefault(this));
		heard_shouye=(RelativeLayout) findViewById(R.id.heard_shouye);
		listView_frag=(PullToRefreshHeadGridView) findViewById(R.id.pull_refresh_grid);
		// BOTH allows pulling from the top and the bottom; no refresh listener is attached here.
		listView_frag.setMode(PullToRefreshBase.Mode.BOTH);
		HeaderGridView lv = listView_frag.getRefreshableView();
		// The header is inflated with no parent and added to the grid; the lookups below that use
		// view search this header, while the others search the activity layout.
		view = LayoutInflater.from(this).inflate(R.layout.layout_head, null);
		lv.setNumColumns(2);
		lv.addHeaderView(view);
		dingweimingcheng=(TextView) findViewById(R.id.dingweimingcheng);//软件名称
		dianjia_shouyetitle=(RelativeLayout) findViewById(R.id.dianjia_shouyetitle);//店铺首页底部的分类，返回，scan扫描，回首页
		titlebar_iv_lefts=(LinearLayout) findViewById(R.id.titlebar_iv_lefts);//店铺首页底部的分类，返回，scan扫描，回首页
		searcHrightImg = (LinearLayout) findViewById(R.id.titlebar_iv_rights);//店铺首页底部的分类，返回，scan扫描，回首页
		heard_titlebar_tv_left = (TextView) findViewById(R.id.heard_titlebar_tv_left);//返回文字
		heard_titlebar_tv = (TextView) findViewById(R.id.heard_titlebar_tv);//中间文本
		heard_titlebar_iv_right = (ImageView) findViewById(R.id.heard_titlebar_iv_right);//首页回首页图片
		
		wuTuPians=(ImageView) view.findViewById(R.id.wuTuPians);//限时折扣头像
		bmsdmyshouye=(ImageView) view.findViewById(R.id.bmsdmyshouye_shangjia);//本码商贸密友头像
		margueeText=(AlwaysMarqueeTextView) view.findViewById(R.id.margueeText);//悬浮滚动文本
		tuoyuanshouye1=(ImageView) view.findViewById(R.id.tuoyuanshouye1);//悬浮圆点背景图片
		tuoyuanshouye2=(ImageView) view.findViewById(R.id.tuoyuanshouye2);//悬浮圆点背景图片
		imgListView[0]=(ImageView) view.findViewById(R.id.img_reixiao1);//走马灯第一个图片
		imgListView[1]=(ImageView) view.findViewById(R.id.img_reixiao2);//走马灯第二个图片
		imgListView[2]=(ImageView) view.findViewById(R.id.img_reixiao3);//走马灯第三个图片
		imgListView[3]=(ImageView) view.findViewById(R.id.img_reixiao4);//走马灯第四个图片
		imgListView[4]=(ImageView) view.findViewById(R.id.img_reixiao5);//走马灯第五个图片
		imgListView[5]=(ImageView) view.findViewById(R.id.img_reixiao6);//走马灯第六个图片
		youhuizhuanqus=(LinearLayout) view.findViewById(R.id.youhuizhuanqus);//暂无优惠劵布局
		quabuhao=(TextView) view.findViewById(R.id.quabuhao);//缺省页
		ning1=view.findViewById(R.id.ning1);//优惠专区分隔线
		ning2=view.findViewById(R.id.ning2);//优惠专区分隔线
		ning3=view.findViewById(R.id.ning3);//热销宝贝布局分割线
		ning4=view.findViewById(R.id.ning4);//优惠专区分隔线
		ning5=view.findViewById(R.id.ning5);//优惠专区分隔线
		
		// Hides all six hot-item images; in the same pass, index i hides separator ning(i+1), and
		// index 5 has no separator of its own.
		for(int i = 0; i < imgListView.length; i++){
			imgListView[i].setVisibility(View.GONE);
			if(i==0){
				ning1.setVisibility(View.GONE);
			}else if(i==1){
				ning2.setVisibility(View.GONE);
			}else if(i==2){
				ning3.setVisibility(View.GONE);
			}else if(i==3){
				ning4.setVisibility(View.GONE);
			}else if(i==4){
				ning5.setVisibility(View.GONE);
			}
		}
		
		fujinshangjia=(LinearLayout) view.findViewById(R.id.fujinshangjia);//附近商家布局
		xinrenli=(ImageView) findViewById(R.id.shenhuocheng_xinrenli);//新人力
		ll_footView = (LinearLayout) findViewById(R.id.footview);//footView
		gridviews=(MyGridView) view.findViewById(R.id.gridviews_shou);//附近商家
		// share is assigned only here, which is why onRestart and onResume must come after
		// onCreate.
		share=getSharedPreferences("user", MODE_PRIVATE);
		userid=share.getString("user.tel", MainActivity.androidId);
		
	}
		
	
	//广告界面
	public void initialize(String url0,String url1,String url2,String url3){
		
			// The fragment is looked up again on every call rather than being kept from onCreate.
			cycleViewPager = (CycleViewPager)getFragmentManager()
					.findFragmentById(R.id.fragment_cycle_viewpager_content);
			String[] names = {url0,url1,url2,url3};
					// 每次刷新重新构建轮播数据
					infos.clear();
					views.clear();
					for (int i = 0; i < names.length; i++){			
						Information info = new Information();
						info.setImgs(names[i]);
						info.setInfoId(names[i]);
						infos.add(info);
					}
					// The pager gets a padding page at each end. With URLs a, b, c, d, the list
					// becomes d, a, b, c, d, a: six views for four infos. It is passed to the
					// pager together with setCycle(true).
					views.add(ViewFactory.getImageLoader(this,imageloader, infos.get(infos.size() - 1).getImgs(),options));
					for (int i = 0; i < infos.size(); i++) {
						views.add(ViewFactory.getImageLoader(this,imageloader, infos.get(i).getImgs(),options));
					}
					views.add(ViewFactory.getImageLoader(this,imageloader, infos.get(0).getImgs(),options));
					
					cycleViewPager.setCycle(true);
					cycleViewPager.setData(views, infos, null);
					cycleViewPager.setWheel(true);
					cycleViewPager.setTime(5000);
					cycleViewPager.setIndicatorCenter();	
	}
	//HttpUtils请求服务器网络
	public void uriHttps(String id){
		
		// A fresh HttpUtils is made per call, and the static response cache is cleared first, so a
		// repeat GET for the same id is not answered from cache.
		httpUtils=new HttpUtils();
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET, 
				"http://shop.example/MshcShop/imageHeads.action?id="+id,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String errorMsg) {
						// A failed request is only logged, and the carousel keeps whatever it
						// showed before.
						Log.d("Hao", "广告网络异常");
					}
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String info = response.result;
						// A null or empty body is ignored, with no log.
						if (info != null && info.length() > 0) {
							try {
								JSONObject js=new JSONObject(info);
								// Expects a "listImage" array of objects that each carry an
								// "imageurl" string; listName is cleared first, so it holds only
								// this response's URLs.
								JSONArray jass=js.getJSONArray("listImage");
								listName.clear();
								for(int i=0;i<jass.length();i++){
									JSONObject jas=jass.getJSONObject(i);
									listName.add(jas.getString("imageurl"));
								}
								// Only the first four URLs are used, and any extras are ignored.
								// With fewer than four, get throws, the catch below prints the
								// trace, and initialize is not called, so the old carousel stays.
								initialize(listName.get(0),listName.get(1),listName.get(2),listName.get(3));
							} catch (Exception e) {
								e.printStackTrace();	
							}
						}					
					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {

					}
				});
	}
	
}
