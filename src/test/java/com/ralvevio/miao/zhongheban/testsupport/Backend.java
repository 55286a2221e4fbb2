package com.ralvevio.miao.zhongheban.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.lidroid.xutils.HttpUtils;

import org.robolectric.shadows.ShadowEnvironment;

import backend.ShopBackend;

/**
 * The backend stand-in for tests: start() starts it once (per Robolectric sandbox, that is per JVM for
 * tests of one configuration), points the JVM proxy at it, and gives each test a fresh state and an
 * empty GET cache. await() lets a test wait for asynchronous answers: it runs what background threads
 * posted to the main Looper until the condition holds, or fails after the timeout.
 * start() also mounts the device's external storage, as on a phone (Robolectric has none by default),
 * so that what the app keeps there is in each test's own folder.
 */
public final class Backend {
	public interface Condition {
		boolean met();
	}

	private Backend() {
	}

	public static int start() {
		int port = ShopBackend.start();
		ShopBackend.reset();
		HttpUtils.sHttpCache.clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return port;
	}

	public static void await(Condition condition) {
		await(condition, 10 * 1000);
	}

	public static void await(Condition condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.met()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for an answer");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
