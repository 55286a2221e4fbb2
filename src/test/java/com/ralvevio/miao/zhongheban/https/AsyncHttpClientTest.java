package com.ralvevio.miao.zhongheban.https;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvevio.miao.zhongheban.testsupport.Backend;

import org.apache.http.Header;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.ShopBackend;

/** The app's own HTTP client: how it sends parameters and which callback it calls, on which thread. */
@RunWith(RobolectricTestRunner.class)
public class AsyncHttpClientTest {
	private static final String PROBE = "http://www.shop-server.example/test/probe.action";
	private static boolean probeRegistered;

	/** A test endpoint that answers with what the stand-in parsed from the request. */
	@Before
	public void setUp() {
		Backend.start();
		synchronized (AsyncHttpClientTest.class) {
			if (!probeRegistered) {
				ShopBackend.route("/test/probe.action", r -> {
					JsonObject params = new JsonObject();
					for (Map.Entry<String, List<String>> e : r.params.entrySet()) {
						params.addProperty(e.getKey(), String.join(",", e.getValue()));
					}
					JsonObject files = new JsonObject();
					for (Map.Entry<String, byte[]> e : r.files.entrySet()) {
						files.addProperty(e.getKey(), r.fileNames.get(e.getKey()) + ":" + new String(e.getValue(), "UTF-8"));
					}
					return ShopBackend.obj("method", r.method, "type", r.contentType, "params", params, "files", files);
				});
				probeRegistered = true;
			}
		}
	}

	@Test
	public void formBodyUnlessAFileIsPutThenMultipartAndGetParamsInTheQuery() throws Exception {
		RequestParams form = new RequestParams();
		form.put("name", "张 三&1");
		form.add("pingfen", "4");
		form.add("pingfen", "5");
		form.put("shequid", Integer.valueOf(0));
		JsonObject answer = send(true, form);
		assertEquals("POST", answer.get("method").getAsString());
		assertTrue(answer.get("type").getAsString().startsWith("application/x-www-form-urlencoded"));
		JsonObject params = answer.getAsJsonObject("params");
		assertEquals("张 三&1", params.get("name").getAsString());
		assertEquals("4,5", params.get("pingfen").getAsString());
		assertEquals("0", params.get("shequid").getAsString());

		File file = File.createTempFile("shop", ".png");
		FileOutputStream out = new FileOutputStream(file);
		out.write("图片".getBytes("UTF-8"));
		out.close();
		RequestParams multipart = new RequestParams();
		multipart.put("dianpuid", "3");
		multipart.put("file", file);
		answer = send(true, multipart);
		assertTrue(answer.get("type").getAsString().startsWith("multipart/form-data"));
		assertEquals("3", answer.getAsJsonObject("params").get("dianpuid").getAsString());
		assertEquals(file.getName() + ":图片", answer.getAsJsonObject("files").get("file").getAsString());

		RequestParams query = new RequestParams();
		query.put("tel", "13800138000");
		answer = send(false, query);
		assertEquals("GET", answer.get("method").getAsString());
		assertEquals("13800138000", answer.getAsJsonObject("params").get("tel").getAsString());
	}

	@Test
	public void successOn2xxFailureOnErrorStatusOrNoAnswerAlwaysOnTheMainThread() throws Exception {
		final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
		final List<Thread> threads = Collections.synchronizedList(new ArrayList<Thread>());
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				threads.add(Thread.currentThread());
				calls.add("success " + statusCode + " " + content.startsWith("{\"message\":2"));
			}

			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				threads.add(Thread.currentThread());
				calls.add("failure " + statusCode + " " + (content == null ? "null" : content.startsWith("no endpoint")));
			}
		};
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams version = new RequestParams();
		version.put("banbenhao", "1.0");
		client.get("http://www.shop-server.example/MshcShop/banbenNew.action", version, handler);
		client.post("http://www.shop-server.example/MshcShop/noSuchThing.action", new RequestParams(), handler);
		Backend.await(() -> calls.size() == 2);
		assertTrue(calls.toString(), calls.contains("success 200 true"));
		assertTrue(calls.toString(), calls.contains("failure 404 true"));

		// no answer at all: the proxy accepts the connection and closes it
		final ServerSocket dropper = new ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
		Thread dropping = new Thread(() -> {
			try {
				while (true) {
					dropper.accept().close();
				}
			} catch (java.io.IOException closed) {
				// the test is over
			}
		});
		dropping.setDaemon(true);
		dropping.start();
		System.setProperty("http.proxyPort", String.valueOf(dropper.getLocalPort()));
		final Object[] failure = new Object[4];
		try {
			client.post(PROBE, new RequestParams(), new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String content) {
					failure[0] = "success";
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					threads.add(Thread.currentThread());
					failure[0] = statusCode;
					failure[1] = headers;
					failure[2] = responseBody;
					failure[3] = error;
				}
			});
			Backend.await(() -> failure[0] != null);
		} finally {
			dropper.close();
			Backend.start();
		}
		assertEquals(0, failure[0]);
		assertNull(failure[1]);
		assertNull(failure[2]);
		assertTrue(failure[3] instanceof java.io.IOException);

		assertEquals(3, threads.size());
		for (Thread t : threads) {
			assertSame(Looper.getMainLooper().getThread(), t);
		}
	}

	@Test
	public void uploadSendsTheFileWithItsFieldsAndReportsDoneOrMissingFile() throws Exception {
		File file = File.createTempFile("touxiang", ".png");
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[20000]);
		out.close();
		final List<String> events = Collections.synchronizedList(new ArrayList<String>());
		final String[] message = new String[1];
		UploadUtil upload = UploadUtil.getInstance();
		upload.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
			@Override
			public void onUploadDone(int responseCode, String msg) {
				events.add("done " + responseCode);
				message[0] = msg;
			}

			@Override
			public void onUploadProcess(int uploadSize) {
				events.add("process " + uploadSize);
			}

			@Override
			public void initUpload(int fileSize) {
				events.add("init " + fileSize);
			}
		});
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", "11111");
		upload.uploadFile(file.getPath(), "file", PROBE + "?userid=13800138000", params);
		Backend.await(() -> message[0] != null);
		assertEquals("init 20000", events.get(0));
		assertTrue(events.toString(), events.contains("process 20000"));
		assertEquals("done 1", events.get(events.size() - 1));
		JsonObject answer = JsonParser.parseString(message[0]).getAsJsonObject();
		assertEquals("11111", answer.getAsJsonObject("params").get("orderId").getAsString());
		assertEquals("13800138000", answer.getAsJsonObject("params").get("userid").getAsString());
		assertEquals(file.getName().length() + 1 + 20000,
				answer.getAsJsonObject("files").get("file").getAsString().length());

		message[0] = null;
		events.clear();
		upload.uploadFile(file.getPath() + ".missing", "file", PROBE, params);
		Backend.await(() -> message[0] != null);
		assertEquals("[done 2]", events.toString());
	}

	/** Sends with the app's client and returns the probe's answer. */
	private static JsonObject send(boolean post, RequestParams params) {
		final String[] text = new String[1];
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				text[0] = content;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				text[0] = "failed " + statusCode + " " + error;
			}
		};
		if (post) {
			new AsyncHttpClient().post(PROBE, params, handler);
		} else {
			new AsyncHttpClient().get(PROBE, params, handler);
		}
		Backend.await(() -> text[0] != null);
		return JsonParser.parseString(text[0]).getAsJsonObject();
	}
}
