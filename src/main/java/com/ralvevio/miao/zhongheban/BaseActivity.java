package com.ralvevio.miao.zhongheban;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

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
	/**
	 * A <fragment> of the framework's Fragment type (the banner CycleViewPager) is left to the
	 * framework; this support library would build every <fragment> as a support Fragment.
	 */
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		if ("fragment".equals(name)) {
			String fname = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
			try {
				if (fname != null && android.app.Fragment.class.isAssignableFrom(Class.forName(fname))) {
					return null;
				}
			} catch (ClassNotFoundException e) {
			}
		}
		return super.onCreateView(name, context, attrs);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyAppalication.getInstance().removeActivity(this);
	}
	
	/**
	 * Always returns false; activities do not take touch events away from child views.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}
	
}
