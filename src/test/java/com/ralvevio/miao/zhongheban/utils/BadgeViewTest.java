package com.ralvevio.miao.zhongheban.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** The cart count badge: pinned on the cart icon, it shows the count the screens read back. */
@RunWith(RobolectricTestRunner.class)
public class BadgeViewTest {

	@Test
	public void badgeShowsCountOnTheCartIconAndHides() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout bar = new LinearLayout(activity);
		bar.addView(new View(activity));
		ImageView cart = new ImageView(activity);
		bar.addView(cart);
		activity.setContentView(bar);

		BadgeView badge = new DianJiaShouYeBadgeView(activity, cart);
		assertEquals(View.GONE, badge.getVisibility());
		ViewGroup pin = (ViewGroup) cart.getParent();
		assertSame(pin, badge.getParent());
		assertSame(pin, bar.getChildAt(1));

		badge.setText(3 + "");
		badge.setBadgePosition(2);
		badge.show();
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", badge.getText().toString());
		assertEquals(Gravity.RIGHT | Gravity.TOP, ((FrameLayout.LayoutParams) badge.getLayoutParams()).gravity);

		badge.hide();
		assertEquals(View.GONE, badge.getVisibility());
	}
}
