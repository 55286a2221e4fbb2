/*
 * Shows a two-page screen, merchant info and user reviews, in a ViewPager with two title tabs and
 * a cursor image that slides under the chosen tab. onCreate calls initView, which sets up the
 * title bar, the fragments and the adapter, then the page listener, the cursor geometry and the
 * tabs. It also decides whether to show a one-time guide image from the "user" preferences. Both
 * the back arrow and the back key finish the screen with an exit animation and empty the static
 * totallist of YongHuPingJiaFragment, so the next visit starts with an empty list.
 */
package com.ralvevio.miao.zhongheban;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;
import com.ralvevio.miao.zhongheban.utils.fragment.ShangjiaXinXiFragment;
import com.ralvevio.miao.zhongheban.utils.fragment.YongHuPingJiaFragment;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class ShangJiaXinXiActivity extends BaseActivity implements OnClickListener{
	//活动标题栏=====================
	public static ImageView leftImg,rightImg;
	private TextView text_title;
	public static HttpUtils httpUtils;
	
	

	
	
	private LinearLayout mLinearLayout_collect;
	public static ViewPager mViewPager_collecct;
	private MyViewPagerAdapter adapter;
	private TextView[] tvTitle;
	private List<Fragment> list = new ArrayList<Fragment>();
	public static ImageView yindao_dianpu_img_yonghu;
	/**
	 * Must match the number of fragments added in initView and the number of tab children in the
	 * tab layout, because initTitle reads children 0 to pageSize-1.
	 */
	private static final int pageSize = 2;
	private SharedPreferences preferences;
	private ZhuanTaiLianColor ztcColor;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shangjia_and_yonghupingjia);
		initView();
	}
	private void initView() {
		ztcColor = new ZhuanTaiLianColor(this);
		ztcColor.zhuangtai();
		
		
		httpUtils = new HttpUtils();

		
		
		text_title = (TextView) findViewById(R.id.titlebar_tv);
		text_title.setText("商家");
		text_title.setTextSize(20);
		
		yindao_dianpu_img_yonghu = (ImageView) findViewById(R.id.yindao_dianpu_img_yonghu);
		
		
		
		leftImg=(ImageView) findViewById(R.id.titlebar_iv_left);
		
		leftImg.setImageResource(R.drawable.left_img_icon);
		leftImg.setOnClickListener(this);
		
		rightImg = (ImageView) findViewById(R.id.titlebar_iv_right);
		rightImg.setImageResource(R.drawable.dianpusouchang_pngs);  
		
		
		
		mViewPager_collecct = (ViewPager) findViewById(R.id.viewpager_collectFfragment_shangjia);
		mLinearLayout_collect = (LinearLayout) findViewById(R.id.ll_collectFragment_shangjia);
		
		// The order of adding sets the page index: 0 is merchant info and 1 is reviews. Tab i
		// opens page i.
		list.add(new ShangjiaXinXiFragment());
		list.add(new YongHuPingJiaFragment());
		
		
		//适配
		adapter = new MyViewPagerAdapter(getSupportFragmentManager());
		mViewPager_collecct.setAdapter(adapter);
		
		
		// initViewPager only registers the listener. The fields that listener reads (cursor offset
		// and width, tvTitle) are set by the next two calls, before any page change can fire.
		initViewPager();
		InitImageView();
		initTitle();
		
		
		//首先判断之前是否有
		preferences = getSharedPreferences("user",MODE_PRIVATE);
		// An empty default means no guide. Only the exact value "shoucang.png" leads on to the
		// seen-check.
		String shoucang = preferences.getString("shoucang", "");
		if(shoucang.equals("shoucang.png") ){
			//首先判断这个用户是否见过
			int dpsd = preferences.getInt("shouCangYinDaoSate", 0);
			if(dpsd==1){//证明用户见过
				yindao_dianpu_img_yonghu.setVisibility(View.GONE);
			}else{
				getDialog(shoucang);
			}
			
		}else{
			yindao_dianpu_img_yonghu.setVisibility(View.GONE);
		}
	}
	
	public void getDialog(String pngs){
		//把值写进去
		yindao_dianpu_img_yonghu.setVisibility(View.VISIBLE);
		// Writes 0 so the flag stays unset until the guide is tapped. commit writes synchronously.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("shouCangYinDaoSate", 0);//没有点击的状态
		editor.commit();
		
		
		
		@SuppressWarnings("deprecation")
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		//删除缓存图片
		bitmapUtils.clearMemoryCache("http://www.shop-images.example/Store/images/caozuotishi/"+pngs);
		//显示图片
		bitmapUtils.display(yindao_dianpu_img_yonghu,"http://www.shop-images.example/Store/images/caozuotishi/"+pngs);
		yindao_dianpu_img_yonghu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				yindao_dianpu_img_yonghu.setVisibility(View.GONE);
				
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("shouCangYinDaoSate", 1);//点击过的状态
				editor.commit();
				
			}
		});
		
	}
	 
	/**
	 * 3.初始化ViewPaper
	 */
	private  void initViewPager() {
		
		mViewPager_collecct.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// The distance between two cursor positions is the offset on both sides plus the
				// cursor width. For example, with a 1080 px screen and a 140 px cursor, offset is
				// (540-140)/2 = 200 and one = 540, which is half the screen.
				int one = TabcursorOffset * 2 + TabcursorWidth;
				mViewPager_collecct.setCurrentItem(arg0);
				// Moves the cursor from the old tab's slot to the new one. The translation is
				// relative to the matrix offset set in InitImageView.
				Animation animation = new TranslateAnimation(one * currentTabIndex,
						one * arg0, 0, 0);
				// Stored before the animation starts, so the next selection animates from this
				// tab.
				currentTabIndex = arg0;
				// Keeps the cursor at its end position instead of snapping back.
				animation.setFillAfter(true);
				animation.setDuration(300);
				imageView.startAnimation(animation);
				// Greys every tab first, then highlights only the selected one.
				for (int i = 0; i < tvTitle.length; i++) {
					tvTitle[i].setTextColor(getResources().getColor(R.color.font_ziti_gray));//未选择颜色
				}
				tvTitle[arg0].setTextColor(getResources().getColor(R.color.dianjiadibulan2));
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
	
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
	
			}
		});
	}
	
	/**
	 * 4.初始化标题
	 */
	private void initTitle() {
		tvTitle = new TextView[pageSize];
		for (int i = 0; i < pageSize; i++) {
			tvTitle[i] = (TextView) mLinearLayout_collect.getChildAt(i);
			tvTitle[i].setBackgroundColor(getResources().getColor(R.color.beise));//背景颜色
			// The tag carries the page index, so the click handler needs no captured loop
			// variable.
			tvTitle[i].setTag(i);
			tvTitle[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager_collecct.setCurrentItem((Integer) v.getTag());
				}
			});
		}
		// Page 0 is highlighted at start, which matches currentTabIndex starting at 0.
		tvTitle[0].setTextColor(getResources().getColor(R.color.dianjiadibulan2));//默认选项
	}
	
	/*
	 * 适配器
	 */
	class MyViewPagerAdapter extends FragmentPagerAdapter {
		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		public int getCount() {
			return list.size();
		}
		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}
	}
	
	
	/**
	 * 1.初始化tabImage
	 */
	private int TabcursorOffset = 0;
	private ImageView imageView;
	private int TabcursorWidth;
	private int currentTabIndex = 0;
	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.icon1_collectFragment_shangjia);
		// The cursor width comes from the pixel width of the decoded tab drawable.
		TabcursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.icon_tab_winter_a)
				.getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centres the cursor within the first half of the screen. With the numbers above, that
		// gives an offset of 200.
		TabcursorOffset = (screenW / 2 - TabcursorWidth) / 2;
		Matrix matrix = new Matrix();
		// Shifts the image by the offset. Later animations translate from this starting place.
		matrix.postTranslate(TabcursorOffset, 0);
		imageView.setImageMatrix(matrix);
	
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case  R.id.titlebar_iv_left:
				finish();
				//动画
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
				//清楚之前缓存的数据
				YongHuPingJiaFragment.totallist.clear();
				
				break;
			default:
				break;
		}
	}
	
	//监听返回键====================
		public boolean onKeyDown(int keyCode, KeyEvent event){
			// Only the back key finishes the screen, using a slide-down exit instead of the
			// arrow's left-in/right-out pair.
			if(keyCode==KeyEvent.KEYCODE_BACK){
				finish();
				overridePendingTransition(0, R.anim.slide_down_out);
				//清楚之前缓存的数据
				YongHuPingJiaFragment.totallist.clear();
			}
			// Returns false for every key, including back, so the event is not reported as
			// consumed.
			return false;
		}

	
	
}
