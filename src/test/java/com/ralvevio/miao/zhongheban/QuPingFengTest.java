package com.ralvevio.miao.zhongheban;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ralvevio.miao.zhongheban.httpjiekou.VersionTwoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rate the app (GengDuoActivity's 去评分): the page opens the app's rating page. */
@RunWith(RobolectricTestRunner.class)
public class QuPingFengTest {

	@Test
	public void opensTheRatingPage() {
		QuPingFengActivity activity = Robolectric.buildActivity(QuPingFengActivity.class).setup().get();
		WebView page = (WebView) activity.findViewById(R.id.webview_ping);
		assertEquals(VersionTwoUtils.HTTP_QuPINGFEN, shadowOf(page).getLastLoadedUrl());
	}
}
