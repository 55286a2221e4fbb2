package com.ralvevio.miao.zhongheban.utils.scrollviewmenulist;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 购物车里的左滑删除列表。
 */
public class MySwipmenuListViewCar extends SwipeMenuListView {

	public MySwipmenuListViewCar(Context context) {
		super(context);
	}

	public MySwipmenuListViewCar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
