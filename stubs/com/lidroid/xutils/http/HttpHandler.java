/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: one request started by
 * HttpUtils.send or HttpUtils.download, run on HttpUtils' thread pool over HttpURLConnection (so the
 * JVM proxy setting applies), its callbacks posted to the main thread. getState() tells where it
 * is; cancel() stops it and no callback follows. A download to /sdcard/... goes to the external storage
 * where the host lacks that link (see onDevice).
 */
package com.lidroid.xutils.http;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.Executor;

public class HttpHandler<T> implements Runnable {
	public enum State {
		WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
	}

	private final HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final int timeout;
	private final String charset;
	private final long cacheExpiry;
	private final File target;
	private final boolean autoResume;
	private final boolean autoRename;
	private final RequestCallBack<T> callBack;
	private final Handler main = new Handler(Looper.getMainLooper());
	private volatile State state = State.WAITING;
	private volatile HttpURLConnection connection;
	private long lastLoading;

	/** Made by HttpUtils: target is null for a text request, the file to write for a download. */
	public HttpHandler(HttpMethod method, String url, RequestParams params, int timeout, String charset,
			long cacheExpiry, File target, boolean autoResume, boolean autoRename, RequestCallBack<T> callBack) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.timeout = timeout;
		this.charset = charset;
		this.cacheExpiry = cacheExpiry;
		this.target = onDevice(target);
		this.autoResume = autoResume;
		this.autoRename = autoRename;
		this.callBack = callBack;
	}

	/**
	 * A path under /sdcard, the device's link to its primary external storage, where this host has no such
	 * link: the same place in Environment.getExternalStorageDirectory().
	 */
	private static File onDevice(File file) {
		if (file != null && file.getPath().startsWith("/sdcard/") && !new File("/sdcard").exists()) {
			return new File(Environment.getExternalStorageDirectory(), file.getPath().substring("/sdcard/".length()));
		}
		return file;
	}

	public State getState() {
		return state;
	}

	public void cancel() {
		synchronized (this) {
			state = State.CANCELLED;
		}
		HttpURLConnection c = connection;
		if (c != null) {
			c.disconnect();
		}
	}

	/** Queued by HttpUtils on its pool. */
	public void start(Executor pool) {
		pool.execute(this);
	}

	@Override
	public void run() {
		if (!advance(State.STARTED)) {
			return;
		}
		post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		try {
			final Object result = load();
			finish(State.SUCCESS, new Runnable() {
				@SuppressWarnings("unchecked")
				public void run() {
					callBack.onSuccess(new ResponseInfo<T>((T) result));
				}
			});
		} catch (final HttpException e) {
			failed(e);
		} catch (IOException e) {
			failed(new HttpException(e));
		}
	}

	private Object load() throws IOException, HttpException {
		String fullUrl = withQuery(url, params == null ? null : params.getQueryStringParams());
		boolean cacheable = target == null && method == HttpMethod.GET;
		if (cacheable) {
			String cached = HttpUtils.sHttpCache.get(fullUrl);
			if (cached != null) {
				return cached;
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(encodeUrl(fullUrl)).openConnection();
		connection = conn;
		if (state == State.CANCELLED) {
			throw new IOException("cancelled");
		}
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setRequestMethod(method.name());
		long existing = 0;
		if (target != null && autoResume && target.isFile()) {
			existing = target.length();
			conn.setRequestProperty("Range", "bytes=" + existing + "-");
		}
		if (method == HttpMethod.POST) {
			byte[] body = (params == null ? "" : form(params.bodyParams)).getBytes("UTF-8");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
		}
		int status = conn.getResponseCode();
		if (status >= 300) {
			String message = conn.getResponseMessage();
			conn.disconnect();
			throw new HttpException(status, message == null ? "HTTP " + status : message);
		}
		if (!advance(State.LOADING)) {
			throw new IOException("cancelled");
		}
		if (status != HttpURLConnection.HTTP_PARTIAL) {
			existing = 0;
		}
		long length = conn.getContentLength();
		long total = length < 0 ? -1 : existing + length;
		InputStream in = conn.getInputStream();
		try {
			if (target == null) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				copy(in, bos, total, 0);
				String text = new String(bos.toByteArray(), charset);
				if (cacheable) {
					HttpUtils.sHttpCache.put(fullUrl, text, cacheExpiry);
				}
				return text;
			}
			File parent = target.getAbsoluteFile().getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			OutputStream out = new FileOutputStream(target, existing > 0);
			try {
				copy(in, out, total, existing);
			} finally {
				out.close();
			}
			return autoRename ? rename(target, conn.getHeaderField("Content-Disposition")) : target;
		} finally {
			in.close();
			conn.disconnect();
		}
	}

	private void copy(InputStream in, OutputStream out, long total, long current) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		loading(total, current, true);
		while ((n = in.read(buf)) != -1) {
			if (state == State.CANCELLED) {
				throw new IOException("cancelled");
			}
			out.write(buf, 0, n);
			current += n;
			loading(total, current, false);
		}
		loading(total, current, true);
	}

	/** onLoading at most every 200 ms, and always at the start and the end */
	private void loading(final long total, final long current, boolean always) {
		long now = System.currentTimeMillis();
		if (!always && now - lastLoading < 200) {
			return;
		}
		lastLoading = now;
		post(new Runnable() {
			public void run() {
				callBack.onLoading(total < 0 ? current : total, current, false);
			}
		});
	}

	/** The name the server gives in Content-Disposition (filename=...), in the target's folder. */
	private static File rename(File file, String disposition) {
		if (disposition == null || !disposition.contains("filename=")) {
			return file;
		}
		String name = disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", "").trim();
		File renamed = new File(file.getAbsoluteFile().getParentFile(), new File(name).getName());
		return name.length() > 0 && file.renameTo(renamed) ? renamed : file;
	}

	private void failed(final HttpException e) {
		finish(State.FAILURE, new Runnable() {
			public void run() {
				callBack.onFailure(e, e.getMessage());
			}
		});
	}

	private void finish(final State end, final Runnable callback) {
		post(new Runnable() {
			public void run() {
				if (advance(end)) {
					callback.run();
				}
			}
		});
	}

	/** Moves to the next state unless cancelled. */
	private synchronized boolean advance(State next) {
		if (state == State.CANCELLED) {
			return false;
		}
		state = next;
		return true;
	}

	private void post(final Runnable r) {
		main.post(new Runnable() {
			public void run() {
				if (state != State.CANCELLED) {
					r.run();
				}
			}
		});
	}

	private static String withQuery(String url, List<NameValuePair> pairs) throws UnsupportedEncodingException {
		if (pairs == null || pairs.isEmpty()) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + form(pairs);
	}

	/** a=1&b=2, form-encoded in UTF-8 */
	private static String form(List<NameValuePair> pairs) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair p : pairs) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
					.append(p.getValue() == null ? "" : URLEncoder.encode(p.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	/** Spaces and non-ASCII characters (a category name written into the URL) are sent as UTF-8 escapes. */
	static String encodeUrl(String url) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); ) {
			int c = url.codePointAt(i);
			i += Character.charCount(c);
			if (c == ' ') {
				sb.append("%20");
			} else if (c > 127) {
				for (byte b : new String(Character.toChars(c)).getBytes("UTF-8")) {
					sb.append('%').append(String.format("%02X", b & 0xff));
				}
			} else {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}
}
