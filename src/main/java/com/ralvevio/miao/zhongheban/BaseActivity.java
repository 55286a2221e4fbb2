package com.ralvevio.miao.zhongheban;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.ralvevio.miao.zhongheban.app.MyAppalication;

/**
 * Common base that registers every activity with the application object when it is created.
 */
public class BaseActivity extends FragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyAppalication.getInstance().addActivity(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Always returns false; activities do not take touch events away from child views.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}
	
}
