package com.ralvevio.miao.zhongheban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.testsupport.Backend;
import com.ralvevio.miao.zhongheban.testsupport.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.ShopBackend;

/**
 * The account tab (MyActivity in MyActivityGroup, tab "four" of MainActivity): the user's summary from the
 * backend, the guest state, friend rewards, sharing, and the screens its rows open.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
	private Application app;

	@Before
	public void setUp() {
		Backend.start();
		app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
	}

	@After
	public void tearDown() {
		long end = System.currentTimeMillis() + 2000; // the answers still on their way go to this test's screens
		Backend.await(() -> System.currentTimeMillis() > end);
	}

	/** The main screen on the first shop's home, after a login there (for tel null: a guest), on the account tab. */
	private MyActivity accountTab(String tel) {
		Screens screens = new Screens("my");
		MainActivity main = screens.homeOfShop(0);
		if (tel != null) {
			main = screens.loginFromHome(tel, "123456");
		}
		main.findViewById(R.id.main_tab_my).performClick();
		ActivityGroup group = (ActivityGroup) main.getLocalActivityManager().getActivity("four");
		MyActivity my = (MyActivity) group.getLocalActivityManager().getActivity("four");
		Backend.await(() -> text(my, R.id.yue_mine).length() > 0);
		return my;
	}

	private static String text(MyActivity my, int id) {
		return ((TextView) my.findViewById(id)).getText().toString();
	}

	/** Clicks a row and returns the screen it opens. */
	private String opens(MyActivity my, int row) {
		my.findViewById(row).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		return next.getComponent().getShortClassName().replace(".", "");
	}

	@Test
	public void userSeesItsSummary() {
		MyActivity my = accountTab("13800138000");
		Backend.await(() -> text(my, R.id.telephone).length() > 0 && text(my, R.id.xiaofeifen).length() > 0);
		assertEquals("138*****000", text(my, R.id.telephone));
		assertEquals("200.0", text(my, R.id.yue_mine));
		assertEquals("余额", text(my, R.id.tv_yue_mine));
		assertEquals("2", text(my, R.id.youhui_mine)); // two coupons not expired
		assertEquals("139.50", text(my, R.id.xiaofeifen)); // gift packs: 120 + 55 - 35.5
		assertEquals("好友2奖励10元", text(my, R.id.jiangli_mine)); // two friends invited, 5 each
		TextView level = (TextView) my.findViewById(R.id.anquanjibie_mine);
		assertEquals(R.drawable.anquan_zhong_icon, shadowOf(level.getCompoundDrawables()[2]).getCreatedFromResId());
	}

	@Test
	public void guestIsSentToLogin() {
		MyActivity my = accountTab(null);
		assertEquals("0.00", text(my, R.id.yue_mine));
		assertEquals("", text(my, R.id.telephone));
		for (int row : new int[] { R.id.tx_icon, R.id.linear01, R.id.xiaofeilibao_linear, R.id.linear02, R.id.linear04,
				R.id.linear05, R.id.linear06 }) {
			assertEquals("DengLuActivity", opens(my, row));
		}
		assertEquals("WoDeKeFuActivity", opens(my, R.id.linear07));
		assertEquals("GengDuoActivity", opens(my, R.id.linear08));
	}

	@Test
	public void eachRowOpensItsScreen() {
		MyActivity my = accountTab("13800138000");
		my.findViewById(R.id.linear01).performClick();
		Intent balance = shadowOf(app).getNextStartedActivity();
		assertEquals(ZhangHuYuEActivity.class.getName(), balance.getComponent().getClassName());
		assertEquals("200.0", balance.getStringExtra("jines"));
		assertEquals("XiaoFeiLiBaoActivity", opens(my, R.id.xiaofeilibao_linear));
		assertEquals("YouHuiActivity", opens(my, R.id.linear02));
		assertEquals("ShouChangActivity", opens(my, R.id.linear04));
		assertEquals("SettingActivity", opens(my, R.id.linear05));
		assertEquals("WoDeKeFuActivity", opens(my, R.id.linear07));
		assertEquals("GengDuoActivity", opens(my, R.id.linear08));
		my.findViewById(R.id.tx_icon).performClick(); // the avatar's photo panel
		assertEquals(View.VISIBLE, MainActivity.linear.getVisibility());
	}

	private static void tick(ListView list, int row) {
		CheckBox box = (CheckBox) list.getChildAt(row).findViewById(R.id.check);
		box.setPressed(true);
		box.performClick();
		box.setPressed(false);
	}

	@Test
	public void friendRewardsAreClaimedWithinTheDaysMaximum() {
		MyActivity my = accountTab("13800138000");
		// the account's answer (the rewards' count) and the rewards' own answer, which the dialog lists
		Backend.await(() -> text(my, R.id.jiangli_mine).length() > 0
				&& ((List<?>) ReflectionHelpers.getField(my, "jiangliEntities")).size() == 2);
		my.findViewById(R.id.linear06).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.listView1);
		Backend.await(() -> list.getChildCount() == 2);
		assertEquals("13900139001", ((TextView) list.getChildAt(0).findViewById(R.id.haoyoushoujihao)).getText());
		assertEquals("已注册", ((TextView) list.getChildAt(0).findViewById(R.id.status)).getText());
		tick(list, 0);
		tick(list, 1);
		assertEquals("¥10", ((TextView) dialog.findViewById(R.id.addmony)).getText());
		dialog.findViewById(R.id.ra_lingqu).performClick();
		assertEquals("当天领取的最大金额是5元", ShadowToast.getTextOfLatestToast());

		tick(list, 0);
		assertEquals("¥5", ((TextView) dialog.findViewById(R.id.addmony)).getText());
		dialog.findViewById(R.id.ra_lingqu).performClick();
		Backend.await(() -> !dialog.isShowing());
		Backend.await(() -> text(my, R.id.yue_mine).equals("205.0"));
		Backend.await(() -> text(my, R.id.jiangli_mine).equals("好友1奖励5元"));
		assertEquals(205.0, ShopBackend.state().users.get("13800138000").get("yue").getAsDouble(), 0);

		Backend.await(() -> (Integer) ReflectionHelpers.getField(my, "index") == 1); // the rewards' new answer
		my.findViewById(R.id.linear06).performClick(); // claimed today: the dialog is greyed
		Dialog again = ShadowDialog.getLatestDialog();
		assertTrue(again != dialog);
		assertEquals(View.VISIBLE, again.findViewById(R.id.tv_yilingqu).getVisibility());
	}

	@Test
	public void shareSendsTheShopsInvitation() {
		MyActivity my = accountTab("13800138000");
		my.findViewById(R.id.linear09).performClick();
		Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("阳光便利店：")); // the shop of the user
		assertTrue(text, text.endsWith(" http://www.shop-server.example/Store/apk/ZhongHeBan.apk"));
		assertFalse(my.isFinishing());
	}
}
