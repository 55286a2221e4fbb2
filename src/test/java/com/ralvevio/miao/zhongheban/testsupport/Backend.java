package com.ralvevio.miao.zhongheban.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralvevio.miao.zhongheban.https.AsyncHttpClient;

import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import backend.ShopBackend;

/**
 * The backend stand-in for tests: start() starts it once (per Robolectric sandbox, that is per JVM for
 * tests of one configuration), points the JVM proxy at it, and gives each test a fresh state and an
 * empty GET cache. await() lets a test wait for asynchronous answers: it runs what background threads
 * posted to the main Looper until the condition holds, or fails after the timeout (30 s: a busy machine is slow).
 * start() also mounts the device's external storage, as on a phone (Robolectric has none by default),
 * so that what the app keeps there is in each test's own folder, and gives the device an id.
 */
public final class Backend {
	public interface Condition {
		boolean met();
	}

	private Backend() {
	}

	public static int start() {
		int port = ShopBackend.start();
		// answers that an earlier test's screens still had under way land here: let them come, then drop them
		awaitIdle(HttpUtils.class);
		awaitIdle(AsyncHttpClient.class);
		ShopBackend.awaitQuiet(100);
		shadowOf(Looper.getMainLooper().getQueue()).reset();
		ShopBackend.reset();
		HttpUtils.sHttpCache.clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a device has an id (Robolectric's is null); the app takes it for a guest's user id
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		return port;
	}

	private static void awaitIdle(Class<?> client) {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end && !quiet(client)) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private static boolean quiet(Class<?> client) {
		ThreadPoolExecutor pool = ReflectionHelpers.getStaticField(client, "POOL");
		return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
	}

	/**
	 * Waits until every answer under way has landed: the HTTP clients have nothing left to do and the main
	 * Looper has run what they posted (and the answers to what that sent in turn). Seen twice in a row, since
	 * a pool thread that has just taken a request counts neither as queued nor as active for a moment.
	 */
	public static void awaitAnswers() {
		final int[] quietChecks = { 0 };
		await(() -> {
			boolean quiet = quiet(HttpUtils.class) && quiet(AsyncHttpClient.class) && shadowOf(Looper.getMainLooper()).isIdle();
			quietChecks[0] = quiet ? quietChecks[0] + 1 : 0;
			return quietChecks[0] >= 2;
		});
	}

	/** No network: points the proxy at a closed port, so requests fail unanswered, until ShopBackend.start() points it back. */
	public static void offline() throws java.io.IOException {
		java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
	}

	/**
	 * Runs steps while every HttpUtils thread waits on a held request, so that what the steps send waits too, and
	 * takes the network away before it goes out: its failures land after the steps (after a screen has gone, say).
	 */
	public static void failAfter(Runnable steps) throws java.io.IOException {
		synchronized (ShopBackend.class) { // the stand-in answers nothing meanwhile
			ThreadPoolExecutor pool = ReflectionHelpers.getStaticField(HttpUtils.class, "POOL");
			for (int i = 0; i < pool.getMaximumPoolSize(); i++) {
				new HttpUtils().send(HttpRequest.HttpMethod.GET, "http://www.shop.example/MshcShop/enterEarnMoney.action",
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
							}

							@Override
							public void onFailure(HttpException error, String msg) {
							}
						});
			}
			await(() -> pool.getActiveCount() == pool.getMaximumPoolSize());
			steps.run();
			offline();
		}
	}

	public static void await(Condition condition) {
		await(condition, 30 * 1000);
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
