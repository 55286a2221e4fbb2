package com.ralvevio.miao.zhongheban.utils;

import android.content.Context;
import android.view.View;

/**
 * 店家首页底栏购物车上的数量气泡，与 BadgeView 相同。
 */
public class DianJiaShouYeBadgeView extends BadgeView {

	public DianJiaShouYeBadgeView(Context context, View target) {
		super(context, target);
	}
}
