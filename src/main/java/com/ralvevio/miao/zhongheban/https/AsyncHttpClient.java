package com.ralvevio.miao.zhongheban.https;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 异步 HTTP 客户端（HttpURLConnection，遵从 JVM 的代理设置）。
 * post：表单编码的请求体；参数里有文件时改为 multipart/form-data。get：参数拼到地址的查询串里。
 * 请求在后台线程执行，结果在主线程交给 AsyncHttpResponseHandler。
 */
public class AsyncHttpClient {
	static final int TIMEOUT = 10 * 1000;
	static final Charset UTF8 = Charset.forName("UTF-8");

	private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "AsyncHttpClient");
			t.setDaemon(true);
			return t;
		}
	});

	public void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		String query = params == null ? "" : params.getParamString();
		if (query.length() > 0) {
			url += (url.contains("?") ? "&" : "?") + query;
		}
		send("GET", url, null, handler);
	}

	public void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		send("POST", url, params == null ? new RequestParams() : params, handler);
	}

	private void send(final String method, final String url, final RequestParams params,
			final AsyncHttpResponseHandler handler) {
		final Handler main = new Handler(Looper.getMainLooper());
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				int status = 0;
				Header[] headers = null;
				byte[] body = null;
				Throwable error = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setRequestMethod(method);
					if (params != null) {
						conn.setDoOutput(true);
						if (params.hasFiles()) {
							String boundary = "----" + Long.toHexString(System.nanoTime());
							conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
							conn.setChunkedStreamingMode(8192);
							OutputStream out = conn.getOutputStream();
							writeMultipart(out, boundary, params, null);
							out.close();
						} else {
							byte[] form = params.getParamString().getBytes(UTF8);
							conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
							conn.setFixedLengthStreamingMode(form.length);
							OutputStream out = conn.getOutputStream();
							out.write(form);
							out.close();
						}
					}
					status = conn.getResponseCode();
					headers = headersOf(conn);
					InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
					body = in == null ? new byte[0] : readAll(in);
					conn.disconnect();
					if (status < 200 || status >= 300) {
						error = new IOException("HTTP " + status + " " + conn.getResponseMessage());
					}
				} catch (Exception e) {
					error = e;
				}
				final int s = status;
				final Header[] h = headers;
				final byte[] b = body;
				final Throwable err = error;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (err == null) {
							handler.onSuccess(s, h, toText(b));
						} else {
							handler.onFailure(s, h, b, err);
						}
					}
				});
			}
		});
	}

	/** 进度回调：已写出的文件字节数 */
	interface Progress {
		void sent(long bytes);
	}

	/** 写出 multipart/form-data 请求体：先文字参数，再文件 */
	static void writeMultipart(OutputStream out, String boundary, RequestParams params, Progress progress)
			throws IOException {
		for (Map.Entry<String, List<String>> e : params.params.entrySet()) {
			for (String v : e.getValue()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes(UTF8));
				out.write(v.getBytes(UTF8));
				out.write("\r\n".getBytes(UTF8));
			}
		}
		long sent = 0;
		for (Map.Entry<String, File> e : params.files.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"; filename=\"" + e.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(UTF8));
			InputStream in = new FileInputStream(e.getValue());
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					sent += n;
					if (progress != null) {
						progress.sent(sent);
					}
				}
			} finally {
				in.close();
			}
			out.write("\r\n".getBytes(UTF8));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(UTF8));
	}

	static Header[] headersOf(HttpURLConnection conn) {
		List<Header> list = new ArrayList<Header>();
		for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
			if (e.getKey() == null) {
				continue; // 状态行
			}
			for (String v : e.getValue()) {
				list.add(new BasicHeader(e.getKey(), v));
			}
		}
		return list.toArray(new Header[list.size()]);
	}

	static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			return bos.toByteArray();
		} finally {
			in.close();
		}
	}

	static String toText(byte[] body) {
		return body == null ? null : new String(body, UTF8);
	}

	/** 地址里的空格和非 ASCII 字符（如中文分类名）按 UTF-8 转义，其余照旧 */
	static String encodeUrl(String url) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); ) {
			int c = url.codePointAt(i);
			i += Character.charCount(c);
			if (c == ' ') {
				sb.append("%20");
			} else if (c > 127) {
				for (byte b : new String(Character.toChars(c)).getBytes(UTF8)) {
					sb.append('%').append(String.format("%02X", b & 0xff));
				}
			} else {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}
}
