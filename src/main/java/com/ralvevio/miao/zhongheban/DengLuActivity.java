/*
 * Login screen with two swipeable tabs, an account-login fragment and an SMS-login fragment,
 * served from the list field by a FragmentPagerAdapter. A row of two title TextViews and an
 * underline image follow the pager: tapping a title moves the pager, and each page selection
 * slides the underline and recolors the titles. Opening the screen stores "diancanorwaimai" as "1"
 * in the "first_wangwei" preferences and creates the static HttpUtils. Leaving by the title-bar
 * arrow or the back key routes on the stored "sydianpuid3": to the nearby-shops screen when it is
 * "0" or absent, otherwise to the main screen with that id copied into "sydianpuid".
 */
package com.ralvevio.miao.zhongheban;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;
import com.ralvevio.miao.zhongheban.utils.fragment.DianJiaDuanXinDengluFragment;
import com.ralvevio.miao.zhongheban.utils.fragment.DianJiaZhanghuFragment;
import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 点加用户登录页面
 */
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class DengLuActivity extends BaseActivity implements View.OnClickListener {
	private SharedPreferences share;

	private ImageView leftImg;
	private ViewPager mViewPager_collecct;

	private LinearLayout mLinearLayout_collect;

	private ImageView imageView;// 动画图片
	public static TextView rightImg;// 右侧注册

	/**
	 * Left margin in pixels that centers the cursor image under one tab; InitImageView computes
	 * it, and the page listener uses it.
	 */
	private int TabcursorOffset = 0;// 偏移量
	private int TabcursorWidth;// 图片宽度
	private TextView[] tvTitle;
	private TextView text_title;

	private int currentTabIndex = 0;

	private MyViewPagerAdapter adapter;

	private ZhuanTaiLianColor ztcColor;

	private List<Fragment> list = new ArrayList<Fragment>();

	/**
	 * Number of tabs: initTitle reads exactly this many children from the title row, and
	 * InitImageView splits the screen width by it.
	 */
	private final int pageSize = 2;

	/**
	 * Static, so it is replaced each time this screen is created and stays reachable after the
	 * screen closes.
	 */
	public static HttpUtils httpUtils;// 网络请求

	private SharedPreferences preferences;
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dianjia_denglu_zhuce);
		initView();
	}

	private void initView() {
		preferences = getSharedPreferences("first_wangwei", MODE_PRIVATE);
		editor = preferences.edit();
		editor.putString("diancanorwaimai", "1");
		editor.commit();
		ztcColor = new ZhuanTaiLianColor(DengLuActivity.this);
		ztcColor.zhuangtai();
		httpUtils = new HttpUtils();// 网络请求

		share = DengLuActivity.this
				.getSharedPreferences("user", MODE_PRIVATE);

		leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
		leftImg.setImageResource(R.drawable.left_img_icon);

		text_title = (TextView) findViewById(R.id.titlebar_tvsd);
		text_title.setText("登录");
		text_title.setTextSize(18);

		rightImg = (TextView) findViewById(R.id.titlebar_tv_rights);
		rightImg.setText("注册");
		rightImg.setTextSize(18);

		rightImg.setVisibility(View.VISIBLE);

		leftImg.setOnClickListener(this);
		rightImg.setOnClickListener(this);

		mViewPager_collecct = (ViewPager) findViewById(R.id.viewpager_collectFfragment_dianjiadenglu);
		mLinearLayout_collect = (LinearLayout) findViewById(R.id.ll_collectFragment_dianjiadenglu);

		list.add(new DianJiaZhanghuFragment());
		list.add(new DianJiaDuanXinDengluFragment());
		adapter = new MyViewPagerAdapter(getSupportFragmentManager());
		mViewPager_collecct.setAdapter(adapter);

		// The listener is attached before the cursor metrics and title array exist, which works
		// because it reads them only on a later page change, after onCreate has finished.
		initViewPager();
		InitImageView();
		initTitle();
	}

	private void initViewPager() {
		mViewPager_collecct
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					// 页卡切换
					@Override
					public void onPageSelected(int position) {
						// One tab's stride in pixels. With a 1080-pixel screen and a 100-pixel
						// cursor, the offset is (540 - 100) / 2 = 220 and the stride is 220 * 2 +
						// 100 = 540, so moving from tab 0 to tab 1 slides the cursor from x 0 to x
						// 540.
						int one = TabcursorOffset * 2 + TabcursorWidth;
						mViewPager_collecct.setCurrentItem(position);
						Animation animation = new TranslateAnimation(
								currentTabIndex * one, position * one, 0, 0);
						currentTabIndex = position;
						// fillAfter keeps the cursor drawn at its end position, since a view
						// animation does not move the view itself.
						animation.setFillAfter(true);
						animation.setDuration(300);
						imageView.startAnimation(animation);
						// Every title is reset to grey first, so only the selected tab ends up
						// blue.
						for (int i = 0; i < tvTitle.length; i++) {
							tvTitle[i]
									.setTextColor(getResources().getColor(
											R.color.font_ziti_gray));
						}
						tvTitle[position]
								.setTextColor(getResources().getColor(
										R.color.dianjiadibulan2));

					}

					// 页卡切换
					@Override
					public void onPageScrolled(int position,
							float positionOffset, int i2) {

					}

					// 页卡切换
					@Override
					public void onPageScrollStateChanged(int position) {
					}
				});
	}

	private void initTitle() {
		tvTitle = new TextView[pageSize];

		for (int i = 0; i < pageSize; i++) {
			// Precondition: the first pageSize children of the title row must be TextViews, or the
			// cast fails.
			tvTitle[i] = (TextView) mLinearLayout_collect.getChildAt(i);
			tvTitle[i].setBackgroundColor(getResources().getColor(
					R.color.beise));
			// The tag carries the tab index for the shared click listener below. Setting the pager
			// item fires onPageSelected, which then moves the cursor and recolors the titles.
			tvTitle[i].setTag(i);
			tvTitle[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager_collecct.setCurrentItem((Integer) v.getTag());
				}
			});
		}
		// Only the first title is highlighted at start, matching the pager's initial page 0.
		tvTitle[0].setTextColor(getResources().getColor(R.color.dianjiadibulan2));
	}

	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.icon1_collectFragment_dianjiadenglu);
		// The cursor width is the decoded bitmap's pixel width, not the measured width of the
		// ImageView.
		TabcursorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_tab_winter_a).getWidth();
		// 获取分辨率宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenW = dm.widthPixels;
		// A cursor wider than one tab's share of the screen makes this offset negative.
		TabcursorOffset = ((screenW / pageSize) - TabcursorWidth) / 2;
		Matrix matrix = new Matrix();
		// Shifts the drawn cursor right by the offset, so it starts centered under the first tab.
		matrix.postTranslate(TabcursorOffset, 0);
		imageView.setImageMatrix(matrix);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_iv_left:// 关闭
			// The "0" default sends a missing key down the same path as a stored "0".
			String dianpuids = share.getString("sydianpuid3", "0");
			if (dianpuids.equals("0")) {
				Intent intent = new Intent(DengLuActivity.this,
						FuJingDianPuActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP is a static Intent constant read through the instance;
				// it finishes activities above an existing instance of the target.
				intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			} else {
				SharedPreferences share = getSharedPreferences("user",
						MODE_PRIVATE);
				SharedPreferences.Editor ed = share.edit();
				// Copies the saved shop id into "sydianpuid" before MainActivity starts, using
				// commit so it is written synchronously.
				ed.putString("sydianpuid", dianpuids);
				ed.commit();
				Intent intent = new Intent(DengLuActivity.this,
						MainActivity.class);
				intent.putExtra("flag", false);
				intent.putExtra("kaihustate", false);
				intent.putExtra("ko", 0);
				intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
			break;
		case R.id.titlebar_tv_rights:// 注册
			// Registration opens on top without finishing this screen, so returning from it lands
			// here again.
			startActivity(new Intent(DengLuActivity.this, ZhuCheActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same routing as the title-bar arrow; only the exit animation differs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String dianpuids = share.getString("sydianpuid3", "0");
			if (dianpuids.equals("0")) {
				Intent intent = new Intent(DengLuActivity.this,
						FuJingDianPuActivity.class);
				intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				overridePendingTransition(0, R.anim.slide_down_out);
			} else {
				SharedPreferences share = getSharedPreferences("user",
						MODE_PRIVATE);
				SharedPreferences.Editor ed = share.edit();
				ed.putString("sydianpuid", dianpuids);
				ed.commit();
				Intent intent = new Intent(DengLuActivity.this,
						MainActivity.class);
				intent.putExtra("flag", false);
				intent.putExtra("kaihustate", false);
				intent.putExtra("ko", 0);
				intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				overridePendingTransition(0, R.anim.slide_down_out);
			}
		}
		// Returns false for every key, so the back event is reported as not handled even after the
		// screen finishes.
		return false;
	}

	/**
	 * FragmentPagerAdapter keeps created fragments in the FragmentManager and calls getItem only
	 * for a page whose fragment is not already there.
	 */
	class MyViewPagerAdapter extends FragmentPagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}
	}

}
