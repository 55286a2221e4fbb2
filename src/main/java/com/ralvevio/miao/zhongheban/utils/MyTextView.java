package com.ralvevio.miao.zhongheban.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 折扣专区里显示“X折”的文字。
 */
public class MyTextView extends TextView {

	public MyTextView(Context context) {
		super(context);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
