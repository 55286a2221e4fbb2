package com.ralvevio.miao.zhongheban.utils.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 订单评价页的动图，由 Glide 载入。
 */
public class ZdpImageView extends ImageView {

	public ZdpImageView(Context context) {
		super(context);
	}

	public ZdpImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
