package com.ralvevio.miao.zhongheban.daojishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Looper;

/** The flash-sale countdown on each MiaoShaYiQieAdapter row. */
@RunWith(RobolectricTestRunner.class)
public class TimeTextViewTest {

	private static void tick(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void countsDownAcrossDayHourMinuteAndStopsAtZero() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TimeTextView time = new TimeTextView(activity);
		activity.setContentView(time);

		time.setTimes(new long[] { 1, 0, 0, 1 });
		time.run();
		assertTrue(time.isRun());
		assertEquals("1天00时00分01秒", time.getText().toString());
		tick(1);
		assertEquals("1天00时00分00秒", time.getText().toString());
		tick(1);
		assertEquals("0天23时59分59秒", time.getText().toString());

		// 列表行复用时换上新的剩余时间，正在走的计时接着走
		time.setTimes(new long[] { 0, 0, 1, 1 });
		tick(1);
		assertEquals("0天00时01分00秒", time.getText().toString());
		tick(1);
		assertEquals("0天00时00分59秒", time.getText().toString());
		tick(59);
		assertEquals("0天00时00分00秒", time.getText().toString());
		assertFalse(time.isRun());
		tick(5);
		assertEquals("0天00时00分00秒", time.getText().toString());

		// 已过期的秒杀（差值为负）显示零，不走
		time.setTimes(new long[] { 0, -1, -2, -3 });
		time.run();
		assertFalse(time.isRun());
		assertEquals("0天00时00分00秒", time.getText().toString());
	}
}
