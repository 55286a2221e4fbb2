package com.ralvevio.miao.zhongheban.utils.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.ShangJiaXinXiActivity;
import com.ralvevio.miao.zhongheban.testsupport.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** ShangJiaXinXiActivity shows the merchant info and the user reviews of the shop it is opened for. */
@RunWith(RobolectricTestRunner.class)
public class ShangJiaXinXiTest {

	@Test
	public void merchantInfoAndReviewsOfTheShop() throws Exception {
		Backend.start();
		YongHuPingJiaFragment.totallist.clear();
		ActivityController<ShangJiaXinXiActivity> screen = build("1").setup();
		ShangJiaXinXiActivity activity = screen.get();
		Backend.await(() -> text(activity, R.id.dianpu_name).length() > 0 && YongHuPingJiaFragment.totallist.size() > 0);

		assertEquals("阳光便利店", text(activity, R.id.dianpu_name));
		assertEquals("08:00", text(activity, R.id.dianpu_time_am));
		assertEquals("22:00", text(activity, R.id.dianpu_time_pm));
		assertEquals("朝阳区阳光花园3号楼底商", text(activity, R.id.dianpu_address));
		// the mean score of its reviews, (100 + 70 + 40) / 3 = 70: three and a half stars
		LinearLayout stars = (LinearLayout) activity.findViewById(R.id.pingja);
		int[] shown = new int[5];
		for (int i = 0; i < 5; i++) {
			shown[i] = shadowOf(((ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId();
		}
		int full = R.drawable.takeout_bg_rating_selected_normal, half = R.drawable.takeout_ban;
		org.junit.Assert.assertArrayEquals(new int[] { full, full, full, half,
				R.drawable.takeout_bg_rating_unselected_normal }, shown);
		LinearLayout services = (LinearLayout) activity.findViewById(R.id.ll_dianpu_title);
		assertEquals(2, services.getChildCount());
		assertEquals("配送", ((TextView) services.getChildAt(1).findViewById(R.id.tv_fa)).getText().toString());
		assertEquals(2, ((LinearLayout) activity.findViewById(R.id.ll_dianpu_xiangqing)).getChildCount());

		ListView reviews = (ListView) activity.findViewById(R.id.pingjiaList);
		assertEquals(3, reviews.getAdapter().getCount());
		View first = reviews.getAdapter().getView(0, null, reviews);
		assertEquals("139******01", ((TextView) first.findViewById(R.id.pj_tel)).getText().toString());
		assertEquals("送货很快，苹果很新鲜", ((TextView) first.findViewById(R.id.pj_content)).getText().toString());
		assertEquals("商户回复:谢谢惠顾", ((TextView) first.findViewById(R.id.guanjialiuyan)).getText().toString());
		View second = reviews.getAdapter().getView(1, null, reviews);
		assertEquals(View.GONE, second.findViewById(R.id.pj_content).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.guanjialiuyan).getVisibility());

		// the screen made again, as when the device is turned: its reviews are loaded afresh, not added twice
		screen.recreate();
		Backend.awaitAnswers();
		assertEquals(3, YongHuPingJiaFragment.totallist.size());

		// leaving the screen forgets the loaded reviews, so the next shop starts afresh
		screen.get().findViewById(R.id.titlebar_iv_left).performClick();
		assertEquals(0, YongHuPingJiaFragment.totallist.size());

		// what fails after the screen has gone is dropped
		Backend.failAfter(() -> build("1").setup().pause().stop().destroy());
		Backend.awaitAnswers();
	}

	@Test
	public void aShopWithoutReviewsShowsTheEmptyPicture() {
		Backend.start();
		YongHuPingJiaFragment.totallist.clear();
		ShangJiaXinXiActivity activity = open("2");
		Backend.await(() -> activity.findViewById(R.id.wutupian).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.findViewById(R.id.pingjiaList).getVisibility());
	}

	private static ShangJiaXinXiActivity open(String dianpuid) {
		return build(dianpuid).setup().get();
	}

	private static ActivityController<ShangJiaXinXiActivity> build(String dianpuid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShangJiaXinXiActivity.class);
		intent.putExtra("dianpuid", dianpuid);
		return Robolectric.buildActivity(ShangJiaXinXiActivity.class, intent);
	}

	private static String text(ShangJiaXinXiActivity activity, int id) {
		TextView view = (TextView) activity.findViewById(id);
		return view == null ? "" : view.getText().toString();
	}
}
