package com.ralvevio.miao.zhongheban.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 包着 MyListView 的滚动视图（余额记录、消费列表、订单详情）。
 */
public class MyScrollViewTwo extends ScrollView {

	public MyScrollViewTwo(Context context) {
		super(context);
	}

	public MyScrollViewTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
