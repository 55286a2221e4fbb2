/*
 * Shows a two-page order screen: a ViewPager holding a JiqiFragment and a LishiFragment, two title
 * TextViews and a sliding cursor image. onCreate finds the views, builds the pager, measures the
 * cursor offset and then wires the titles. The first page shown and the title highlighted depend
 * on the static DingDanActivityGroup.lishihaha flag (0 or 1). Each page selection slides the
 * cursor, recolors the titles and saves the page index under "bv" in the "user" preferences.
 */
package com.ralvevio.miao.zhongheban;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.group.DingDanActivityGroup;
import com.ralvevio.miao.zhongheban.utils.fragment.JiqiFragment;
import com.ralvevio.miao.zhongheban.utils.fragment.LishiFragment;

import java.util.ArrayList;
import java.util.List;

public class DingDanActivity extends BaseActivity {

	private RelativeLayout rl_titlebars;
	private TextView text_title;
	private ImageView imageView;
	private ViewPager pager = null;
	/**
	 * Pixel width of the cursor bitmap, used with TabcursorOffset to compute how far the cursor
	 * moves per page.
	 */
	private int TabcursorWidth;
	private int TabcursorOffset = 0; // 动画图片偏移量
	/**
	 * Page the next cursor animation starts from; onPageSelected overwrites it after building each
	 * animation.
	 */
	private int currentTabIndex = 0;
	/**
	 * Filled in initPagerViewerDingDan; the adapter reads it by position and reports pageSize as
	 * its count, so it must hold pageSize fragments.
	 */
	private List<Fragment> list = new ArrayList<Fragment>();
	// 给底部TextView设置监听器
	private TextView tvTitle[];
	private LinearLayout mLinearLayout_collect;
	private ImageView cursor_dingdans;
	/**
	 * pageSize is fixed at 2 here and sets both the title array length and the adapter count.
	 */
	public DingDanActivity() {
		pageSize = 2;
	}

	private final int pageSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dingdan_tab03);
		// initView must run first because the later steps use the views it looks up.
		initView();
		initPagerViewerDingDan();
		InitImageViewDindan();
		initTitle();
	}

	private void initTitle() {

		if (DingDanActivityGroup.lishihaha == 1) {
			tvTitle = new TextView[pageSize];
			for (int i = 0; i < pageSize; i++) {
				// Assumes the first pageSize children of the title layout are TextViews.
				tvTitle[i] = (TextView) mLinearLayout_collect.getChildAt(i);
				tvTitle[i].setBackgroundColor(getResources().getColor(
						R.color.beise));
				// The tag stores the page index so the click listener can read which page to open.
				tvTitle[i].setTag(i);
				tvTitle[i].setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						pager.setCurrentItem((Integer) v.getTag());

					}
				});
			}
			// Highlights the second title to match the pager opening on page 1; the static
			// cursor_dingdans stands in for the animated imageView until the first page change.
			tvTitle[1].setTextColor(getResources().getColor(
					R.color.dianjiadibulan2));
			cursor_dingdans.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
		} else if(DingDanActivityGroup.lishihaha == 0){
			tvTitle = new TextView[pageSize];
			for (int i = 0; i < pageSize; i++) {
				tvTitle[i] = (TextView) mLinearLayout_collect.getChildAt(i);
				tvTitle[i].setBackgroundColor(getResources().getColor(
						R.color.beise));
				tvTitle[i].setTag(i);
				tvTitle[i].setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						pager.setCurrentItem((Integer) v.getTag());

					}
				});
			}
			tvTitle[0].setTextColor(getResources().getColor(
					R.color.dianjiadibulan2));

			cursor_dingdans.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
		}

	}

	private void initView() {
		rl_titlebars = (RelativeLayout) findViewById(R.id.rl_titlebarhaha);
		text_title = (TextView) findViewById(R.id.titlebar_tv);
		text_title.setText(getResources().getString(R.string.DingDans));
		text_title.setTextSize(20);
		imageView = (ImageView) findViewById(R.id.cursor_dingdan);

		mLinearLayout_collect = (LinearLayout) findViewById(R.id.linearLayout1_dingdan);
		cursor_dingdans = (ImageView) findViewById(R.id.cursor_dingdans);
		// The empty listener makes the title bar take clicks without doing anything.
		rl_titlebars.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
			}
		});
	}

	private void InitImageViewDindan() {

		// 取得动画位图
		Bitmap bmpTabcursor = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_tab_winter_a);
		TabcursorWidth = bmpTabcursor.getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centers the cursor under the first of two equal halves, e.g. screen 1080 px and bitmap
		// 100 px give (540 − 100) / 2 = 220.
		TabcursorOffset = (screenW / 2 - TabcursorWidth) / 2;
		// 动画图片位于底部textview的中间位置
		Matrix matrix = new Matrix();
		matrix.postTranslate(TabcursorOffset, 0);// 沿X轴移动
		imageView.setImageMatrix(matrix);

	}

	private void initPagerViewerDingDan() {

		if (DingDanActivityGroup.lishihaha == 1) {
			pager = (ViewPager) findViewById(R.id.viewpage_dingdan);
			list.add(new JiqiFragment());
			list.add(new LishiFragment());
			pager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
			// The change listener is attached after this call, so opening on page 1 does not run
			// onPageSelected.
			pager.setCurrentItem(1);
			pager.setOnPageChangeListener(new MyOnPageChangeListener()); // 为Viewpager设置监听器
			cursor_dingdans.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
			Log.d("Hao", "lishihaha==1");
		} else if(DingDanActivityGroup.lishihaha == 0){
			pager = (ViewPager) findViewById(R.id.viewpage_dingdan);
			list.add(new JiqiFragment());
			list.add(new LishiFragment());
			pager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
			pager.setCurrentItem(0);
			pager.setOnPageChangeListener(new MyOnPageChangeListener());
			imageView.setVisibility(View.VISIBLE);
			cursor_dingdans.setVisibility(View.VISIBLE);
			Log.d("Hao", "lishihaha==0");
		}

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			cursor_dingdans.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			// Distance between the two title slots, e.g. 220 * 2 + 100 = 540, half of a 1080 px
			// screen.
			int one = TabcursorOffset * 2 + TabcursorWidth; // firstTextView到secondTextView偏移量
			pager.setCurrentItem(position);
			Animation animation = new TranslateAnimation(
					currentTabIndex * one, position * one, 0, 0);
			currentTabIndex = position;

			// Keeps the cursor at its end position, which is why the next animation starts at
			// currentTabIndex * one.
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);
			// Resets every title to gray before highlighting only the selected one.
			for (int i = 0; i < tvTitle.length; i++) {
				tvTitle[i]
						.setTextColor(getResources().getColor(R.color.font_ziti_gray));
			}
			tvTitle[position].setTextColor(getResources().getColor(
					R.color.dianjiadibulan2));
			SharedPreferences sh = getSharedPreferences("user", MODE_PRIVATE);
			// 操作文件user，打开模式
			SharedPreferences.Editor editor = sh.edit();
			editor.putInt("bv", position);
			// commit writes the preference synchronously on the UI thread.
			editor.commit();

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	class MyViewPagerAdapter extends FragmentPagerAdapter {
		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instances built in initPagerViewerDingDan; FragmentPagerAdapter asks
			// only when the FragmentManager holds no fragment for that position.
			return list.get(position);
		}

		@Override
		public int getCount() {
			return pageSize;
		}

	}
}
