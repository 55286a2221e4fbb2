package com.ralvevio.miao.zhongheban.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

/** The wheels of the delivery-time picker (送达时间): dragging picks the item that stops in the middle. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	/** 慢慢拖 dy 像素，停住再松手（不甩动） */
	private static void drag(WheelView wheel, int dy) {
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		for (int i = 1; i <= 10; i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 10, 100 + dy * i / 10, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void draggingUpMovesTheCurrentItemStopsAtTheEndAndWrapsWhenCyclic() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WheelView wheel = new WheelView(activity);
		wheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		wheel.setTextSize(20); // 一行 40 像素
		activity.setContentView(wheel);
		wheel.setCurrentItem(57);
		final List<String> changes = new ArrayList<String>();
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView w, int oldValue, int newValue) {
				changes.add(oldValue + ">" + newValue);
			}
		});

		drag(wheel, -80); // 上移两行
		assertEquals(59, wheel.getCurrentItem());
		assertEquals("[57>58, 58>59]", changes.toString());

		drag(wheel, -80); // 已到最后一项，不循环时不动
		assertEquals(59, wheel.getCurrentItem());

		wheel.setCyclic(true);
		drag(wheel, -80);
		assertEquals(1, wheel.getCurrentItem());
		assertEquals("[57>58, 58>59, 59>0, 0>1]", changes.toString());
	}
}
