package com.ralvevio.miao.zhongheban.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 收货人手机号输入框（地址弹框里用）。
 */
public class MyEditText extends EditText {

	public MyEditText(Context context) {
		super(context);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
