package com.ralvevio.miao.zhongheban.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 3D 图片切换：子视图（Image3DView）横向排开，当前图居中，两边露出相邻的图；
 * 左右滑动切换，切换后通知 OnImageSwitchListener。
 */
public class Image3DSwitchView extends ViewGroup {

	public interface OnImageSwitchListener {
		void onImageSwitch(int currentImage);
	}

	private static final float IMAGE_WIDTH_RATIO = 0.6f;// 一张图占宽度的比例
	private final Scroller scroller;
	private final int touchSlop;
	private OnImageSwitchListener listener;
	private int currentImage;
	private int targetImage;
	private float downX, lastX;
	private boolean dragging;

	public Image3DSwitchView(Context context) {
		this(context, null);
	}

	public Image3DSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnImageSwitchListener(OnImageSwitchListener listener) {
		this.listener = listener;
	}

	/** 直接切到第 index 张 */
	public void setCurrentImage(int index) {
		scroller.forceFinished(true);
		targetImage = Math.max(0, Math.min(index, getChildCount() - 1));
		scrollTo(targetImage * imageWidth(), 0);
		switched();
	}

	private int imageWidth() {
		return (int) (getWidth() * IMAGE_WIDTH_RATIO);
	}

	private void switched() {
		if (targetImage != currentImage) {
			currentImage = targetImage;
			if (listener != null) {
				listener.onImageSwitch(currentImage);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = (int) (getMeasuredWidth() * IMAGE_WIDTH_RATIO);
		int h = getMeasuredHeight();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = imageWidth();
		int left = (getWidth() - w) / 2;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(left + i * w, 0, left + (i + 1) * w, getHeight());
		}
		if (!dragging && scroller.isFinished()) {
			scrollTo(currentImage * w, 0);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 转角随位置变，子图都要重画
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).invalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
				lastX = ev.getX();
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int w = imageWidth();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			scroller.forceFinished(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			dragging = true;
			int x = getScrollX() + (int) (lastX - ev.getX());
			scrollTo(Math.max(-w / 2, Math.min(x, (getChildCount() - 1) * w + w / 2)), 0);
			lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// 滑过一张图宽度的四分之一就切到下一张（或上一张）
			float moved = downX - ev.getX();
			int index = currentImage;
			if (moved > w / 4f) {
				index++;
			} else if (moved < -w / 4f) {
				index--;
			}
			targetImage = Math.max(0, Math.min(index, getChildCount() - 1));
			scroller.startScroll(getScrollX(), 0, targetImage * w - getScrollX(), 0, 300);
			invalidate();
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			invalidate();
		} else if (targetImage != currentImage) {
			switched();
		}
	}
}
