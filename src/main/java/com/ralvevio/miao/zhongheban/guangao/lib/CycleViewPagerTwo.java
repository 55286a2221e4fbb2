package com.ralvevio.miao.zhongheban.guangao.lib;

import java.util.List;

import android.widget.ImageView;

import com.ralvevio.miao.zhongheban.guangao.TwoInformation;

/**
 * 新功能介绍页的轮播：与 CycleViewPager 相同，一图一页，不循环。
 */
public class CycleViewPagerTwo extends CycleViewPager {

	public void setData(List<ImageView> views, List<TwoInformation> list) {
		show(views, list.size());
	}
}
