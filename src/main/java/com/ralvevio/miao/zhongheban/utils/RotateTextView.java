/*
 * TextView that paints a filled red triangle behind its normal text. The shape depends only on the
 * measured width w, with vertices at (w/3, w/3), (1.67w, w/3) and (w, w). For w = 90 these are
 * (30, 30), (150, 30) and (90, 90).
 */
package com.ralvevio.miao.zhongheban.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

public class RotateTextView extends TextView {

	public RotateTextView(Context context) {
		super(context);
	}

	public RotateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int w = getMeasuredWidth();
		canvas.rotate(360, w, w);
		
		// 画三角
		Paint p1 = new Paint();
		p1.setColor(Color.RED);
		p1.setStyle(Paint.Style.FILL);
		Path path = new Path();
		path.moveTo(w / 3, w / 3);
		path.lineTo((int)(w * 1.67), w / 3);
		path.lineTo(w, w);
		path.close();
		canvas.drawPath(path, p1);
		
		// 文字画笔
		Paint p = new Paint();
		p.setColor(Color.WHITE);// 设置颜色
		p.setTextSize((int) (w * 0.23));// 设置字体大小
		// Calling the TextView drawing last puts the text on top of the triangle.
		super.onDraw(canvas);
	}
}
