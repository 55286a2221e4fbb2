package com.ralvevio.miao.zhongheban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.http.HttpHandler;
import com.ralvevio.miao.zhongheban.Bean.SDCardUtils;
import com.ralvevio.miao.zhongheban.testsupport.Backend;
import com.ralvevio.miao.zhongheban.testsupport.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import backend.ShopBackend;

/**
 * The update check of the main screen (MainActivity with flag=true, as the splash opens it once the user has
 * logged in by SMS): the stand-in's version against the app's (1.0); a newer one is offered (jibie "0") or
 * downloaded at once; the download is refused by the app's own package and signature check.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppUpdateTest {
	private Application app;
	private Screens screens;

	@Before
	public void setUp() {
		Backend.start();
		app = RuntimeEnvironment.getApplication();
		screens = new Screens("update");
		screens.homeOfShop(0); // the first run picks a shop; the main screen keeps where the package is
	}

	private static JsonObject version() {
		return ShopBackend.seed().getAsJsonObject("version");
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndRefusedByTheCheck() throws Exception {
		version().addProperty("banbenhao", "1.2");
		version().addProperty("shuoming", "新增扫码#修复头像上传");
		new File(SDCardUtils.getRootDirectory(), "Android/data/com.ralvevio.miao.zhongheban/movie/1").mkdirs(); // an SMS login did this
		screens.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the splash's delay
		MainActivity main = mainShown(null);
		assertTrue(main.getIntent().getBooleanExtra("flag", false));
		Backend.await(() -> shown(R.id.btn_gengxin) != null);
		Dialog offer = shown(R.id.btn_gengxin);
		assertEquals("新增扫码\n修复头像上传", ((TextView) offer.findViewById(R.id.message)).getText().toString());
		screens.show("update offered", main);

		offer.findViewById(R.id.btn_gengxin).performClick();
		assertFalse(offer.isShowing());
		Backend.await(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
		ProgressDialog progress = (ProgressDialog) shown(android.R.id.progress);
		assertEquals(100, progress.getProgress()); // the whole package arrived, with progress
		assertEquals(HttpHandler.State.SUCCESS, MainActivity.getHandler().getState());
		assertFalse(new File(SDCardUtils.getRootDirectory(), "ZhongHeBan.apk").exists()); // /sdcard/ZhongHeBan.apk, refused and deleted
		assertNull(shadowOf(app).getNextStartedActivity()); // no install
	}

	/** Up to date (same or newer version): nothing shown; a forced update downloads without asking. */
	@Test
	public void upToDateShowsNothingForcedUpdateDownloadsAtOnce() {
		checkForUpdate(); // the stand-in's newest version is the app's own
		assertTrue(logged("打印升级版本的mess2"));
		assertNull(shown(R.id.btn_gengxin));
		assertNull(shown(android.R.id.progress));
		version().addProperty("banbenhao", "1.0.1");
		version().addProperty("jibie", "1");
		checkForUpdate();
		Backend.await(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shown(R.id.btn_gengxin)); // no offer, the download's progress only
		assertEquals(100, ((ProgressDialog) shown(android.R.id.progress)).getProgress());
	}

	/** The main screen as the splash opens it, until it has handled the stand-in's answer to the update check. */
	private void checkForUpdate() {
		ShadowLog.clear();
		ShadowDialog.reset();
		mainShown(new Intent(app, MainActivity.class).putExtra("flag", true));
		Backend.await(() -> logged("打印升级版本的mess"));
	}

	/** The main screen that intent opens (null: the one the top screen started), once its home tab shows the goods. */
	private MainActivity mainShown(Intent intent) {
		Object before = ShengHuoChengActivity.listView_frag;
		MainActivity main = (MainActivity) (intent == null ? screens.next() : screens.start(intent));
		Backend.await(() -> ShengHuoChengActivity.listView_frag != before
				&& ShengHuoChengActivity.listView_frag.getRefreshableView().getCount() > 2);
		return main;
	}

	/** The dialog shown last that holds a view of that id, or null. */
	private static Dialog shown(int id) {
		Dialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.findViewById(id) != null) {
				found = d;
			}
		}
		return found;
	}

	private static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppInfo")) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}
}
