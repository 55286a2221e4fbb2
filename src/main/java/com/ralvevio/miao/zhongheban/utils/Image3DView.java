package com.ralvevio.miao.zhongheban.utils;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image3DSwitchView 里的一张图：离中间越远，绕 Y 轴转得越多（最多 45 度）。
 */
public class Image3DView extends ImageView {

	private static final float MAX_DEGREE = 45f;
	private final Camera camera = new Camera();
	private final Matrix matrix = new Matrix();

	public Image3DView(Context context) {
		super(context);
	}

	public Image3DView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!(getParent() instanceof Image3DSwitchView) || getWidth() == 0) {
			super.onDraw(canvas);
			return;
		}
		Image3DSwitchView parent = (Image3DSwitchView) getParent();
		// 本图中心离可见区域中心的距离，以一张图的宽度为单位
		float offset = (getLeft() + getWidth() / 2f - parent.getScrollX() - parent.getWidth() / 2f) / getWidth();
		float degree = Math.max(-MAX_DEGREE, Math.min(MAX_DEGREE, -offset * MAX_DEGREE));
		camera.save();
		camera.rotateY(degree);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-getWidth() / 2f, -getHeight() / 2f);
		matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
		canvas.save();
		canvas.concat(matrix);
		super.onDraw(canvas);
		canvas.restore();
	}
}
