// Stand-in for com.widget.time.WheelView.ScreenInfo (a time-picker helper, not served): the screen's size.
package com.widget.time.WheelView;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenInfo {

	private final DisplayMetrics metrics = new DisplayMetrics();

	public ScreenInfo(Activity activity) {
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	/** 屏幕高度（像素） */
	public int getHeight() {
		return metrics.heightPixels;
	}
}
