package com.ralvevio.miao.zhongheban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvevio.miao.zhongheban.receiver.WangYeNotificationReceiver;
import com.ralvevio.miao.zhongheban.service.MyService;
import com.ralvevio.miao.zhongheban.service.MyTwoService;
import com.ralvevio.miao.zhongheban.service.VersionService;
import com.ralvevio.miao.zhongheban.testsupport.Backend;
import com.ralvevio.miao.zhongheban.testsupport.Screens;
import com.ralvevio.miao.zhongheban.utils.MD5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import backend.ShopBackend;

/**
 * The background notices: the splash starts MyService, whose alarm (40 s) makes WangYeNotificationReceiver read
 * the user's page on the server; a login of the same account on another phone ends the session here (notice,
 * VersionService's dialog), a shop's new push notice becomes a notification and the floating notice.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundNoticesTest {
	private static final String DEVICE = "9774d56d682e549c";
	private static final String TEL = "13800138000";
	private Application app;
	private Screens screens;
	private TimeZone zone;

	@Before
	public void setUp() {
		Backend.start();
		app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
		// the receiver reads the server only from 08:00 to 24:00: the test runs at noon, local time
		zone = TimeZone.getDefault();
		int offset = (12 - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 24) % 24;
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset > 12 ? offset - 24 : offset)));
		screens = new Screens("notices");
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	/** The splash, which starts the background service; returns it, started as the host starts it. */
	private ServiceController<MyService> startApp() {
		screens.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(MyService.class.getName(), start.getComponent().getClassName());
		return Robolectric.buildService(MyService.class, start).create().startCommand(0, 1);
	}

	/**
	 * MyService's alarm (set 40 s ahead) goes off: its broadcast reaches WangYeNotificationReceiver, a new one for
	 * each broadcast as on a device (Robolectric would keep one object for all).
	 */
	private void alarm() {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(WangYeNotificationReceiver.class.getName(), broadcast.getComponent().getClassName());
		new WangYeNotificationReceiver().onReceive(app, broadcast);
	}

	private SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	private Notification notification(int id) {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	/** The next service of that class that the app started, built and started as the host would. */
	private <T extends Service> T started(Class<T> type) {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (intent.getComponent().getClassName().equals(type.getName())) {
				return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
			}
		}
		throw new AssertionError(type.getSimpleName() + " not started");
	}

	@Test
	public void loginOnAnotherPhoneEndsTheSessionHere() throws Exception {
		startApp();
		Activity login = screens.start(new Intent(app, DengLuActivity.class));
		Backend.await(() -> login.findViewById(R.id.login_btn__zhanghu) != null);
		((EditText) login.findViewById(R.id.login_user_tel_zhanghu)).setText(TEL);
		((EditText) login.findViewById(R.id.login_user_password_zhanghu)).setText("123456");
		login.findViewById(R.id.login_btn__zhanghu).performClick();
		Backend.await(() -> TEL.equals(prefs("user").getString("user.tel", null)));

		// the same account logs in on another phone
		HttpURLConnection other = (HttpURLConnection) new URL("http://www.shop-server.example/Shop/login4.action?user.tel="
				+ TEL + "&user.password=" + MD5Utils.md5(TEL.substring(8, 11) + MD5Utils.md5("123456"))
				+ "&user.shebeiId=another-phone").openConnection();
		assertEquals(200, other.getResponseCode());
		String time = ShopBackend.state().logins.get(TEL).get("time").getAsString(); // yyyyMMddHHmmss
		String hhmmss = time.substring(8, 10) + ":" + time.substring(10, 12) + ":" + time.substring(12, 14);

		alarm();
		Backend.await(() -> !prefs("user").getString("tiemService", "").isEmpty());
		assertEquals("您的账号于(" + hhmmss + ")在其他地方登录,请重新登录", notification(1).extras.getString(Notification.EXTRA_TEXT));
		JsonObject notice = ShopBackend.state().logoutNotices.get(0);
		assertEquals(DEVICE, notice.get("shebeiId").getAsString());

		started(VersionService.class);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您的账号于(" + hhmmss + ")在其他地方登录,请重新登录",
				((TextView) dialog.findViewById(R.id.shebeishijian_xitong)).getText().toString());
		dialog.findViewById(R.id.btnsdingshidenglu_xitong).performClick(); // 重新登录
		assertFalse(dialog.isShowing());
		assertNull(prefs("user").getString("user.tel", null)); // the session is over
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(DengLuActivity.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void shopsNewPushBecomesANotificationOnce() throws Exception {
		prefs("user").edit().putString("sydianpuid", "1").commit(); // the shop the user picked
		ServiceController<MyService> service = startApp();
		alarm();
		Backend.await(() -> notification(3) != null);
		Notification push = notification(3);
		assertEquals("阳光便利店", push.extras.getString(Notification.EXTRA_TITLE)); // shop 1's newest push, no. 3
		assertEquals("鲜奶到店，早餐套餐8元起", push.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(MainActivity.class.getName(), shadowOf(push.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(View.VISIBLE, MyService.mFloatView.getVisibility());
		assertEquals("鲜奶到店，早餐套餐8元起", MyService.xiaoxitouxiang.getText().toString());
		assertEquals(3, prefs("dingshi").getInt("sqid", 0));
		MyService.mFloatView.performClick(); // a tap on the floating notice opens the app
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, MyService.mFloatView.getVisibility());

		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		service.startCommand(0, 2); // the receiver keeps the running service going: it sets the next alarm
		alarm();
		Backend.await(() -> logged("DevB", "店铺推送编号对上了"));
		Screens.idle();
		assertNull(notification(3)); // the same push is not shown again
	}

	/** The system ends the service: PhoneReceiver starts it again; the keep-alive service restarts both. */
	@Test
	public void endedServiceIsStartedAgain() {
		ServiceController<MyService> service = startApp();
		service.destroy();
		Screens.idle();
		assertEquals(MyTwoService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		Robolectric.buildService(MyTwoService.class).create().destroy();
		assertEquals(MyTwoService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
