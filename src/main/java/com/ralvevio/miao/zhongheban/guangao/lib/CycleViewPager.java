package com.ralvevio.miao.zhongheban.guangao.lib;

import java.util.ArrayList;
import java.util.List;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.guangao.Information;

/**
 * 广告轮播（布局 view_cycle_viewpager_contet）：一页一张图，下方圆点指示当前是第几张。
 * setCycle(true) 时传入的图比数据多两张（首尾各补一张），滑到补的那张时跳回对应的真实页，
 * 实现无限循环；setWheel(true) 时每隔 setTime 毫秒自动翻到下一页。
 */
public class CycleViewPager extends Fragment {

	/** 点击某张广告图 */
	public interface ImageCycleViewListener {
		void onImageClick(Information info, int position, View imageView);
	}

	private static final int WHEEL = 100;
	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private final List<ImageView> indicators = new ArrayList<ImageView>();
	private List<ImageView> views = new ArrayList<ImageView>();
	private boolean isCycle;
	private boolean isWheel;
	private int time = 5000;
	private CycleViewPagerHandler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_cycle_viewpager_contet, null);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
		handler = new CycleViewPagerHandler(getActivity()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == WHEEL && isWheel && views.size() > 1) {
					int next = viewPager.getCurrentItem() + 1;
					viewPager.setCurrentItem(isCycle ? next : next % views.size(), true);
					handler.sendEmptyMessageDelayed(WHEEL, time);
				}
			}
		};
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectIndicator(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state != ViewPager.SCROLL_STATE_IDLE) {
					return;
				}
				// 停在首尾补的页上时，不带动画跳到对应的真实页
				int last = views.size() - 1;
				if (isCycle && last > 1) {
					if (viewPager.getCurrentItem() == 0) {
						viewPager.setCurrentItem(last - 1, false);
					} else if (viewPager.getCurrentItem() == last) {
						viewPager.setCurrentItem(1, false);
					}
				}
				startWheel();// 手动翻页后重新计时
			}
		});
		return view;
	}

	@Override
	public void onDestroyView() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		startWheel();
	}

	public void setTime(int time) {
		this.time = time;
		startWheel();
	}

	public void setData(List<ImageView> views, final List<Information> list, final ImageCycleViewListener listener) {
		show(views, list.size());
		for (int i = 0; listener != null && i < views.size(); i++) {
			final int position = realPosition(i);
			views.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onImageClick(list.get(position), position, v);
				}
			});
		}
	}

	/** 圆点指示放到底部中间（默认在右下） */
	public void setIndicatorCenter() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.bottomMargin = ((RelativeLayout.LayoutParams) indicatorLayout.getLayoutParams()).bottomMargin;
		indicatorLayout.setLayoutParams(lp);
	}

	/** 装入 views 这些页，count 个圆点（count 是真实的图数） */
	protected void show(List<ImageView> views, int count) {
		this.views = views;
		indicators.clear();
		indicatorLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (int i = 0; i < count; i++) {
			ImageView dot = (ImageView) inflater.inflate(R.layout.view_cycle_viewpager_indicator, indicatorLayout, false);
			indicatorLayout.addView(dot);
			indicators.add(dot);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return CycleViewPager.this.views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View v = CycleViewPager.this.views.get(position);
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		int first = isCycle && views.size() > 1 ? 1 : 0;
		viewPager.setCurrentItem(first, false);
		selectIndicator(first);
		startWheel();
	}

	/** 第 page 页对应第几张真实的图 */
	private int realPosition(int page) {
		if (!isCycle || indicators.isEmpty()) {
			return page;
		}
		return ((page - 1) % indicators.size() + indicators.size()) % indicators.size();
	}

	private void selectIndicator(int page) {
		int real = realPosition(page);
		for (int i = 0; i < indicators.size(); i++) {
			indicators.get(i).setImageResource(i == real ? R.drawable.icon_point_pre : R.drawable.icon_point);
		}
	}

	private void startWheel() {
		if (handler == null) {
			return;
		}
		handler.removeMessages(WHEEL);
		if (isWheel) {
			handler.sendEmptyMessageDelayed(WHEEL, time);
		}
	}
}
