/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: HttpUtils, the app's
 * asynchronous HTTP client. send() runs a GET or POST, download() writes a URL to a file (resuming
 * with a Range request when asked), both over HttpURLConnection on a thread pool, with the
 * callbacks on the main thread. GET answers are kept in the shared cache sHttpCache for this
 * instance's expiry (60 s unless configured), so callers clear it before a request that must reach
 * the server.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpCache;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpUtils {
	public static final HttpCache sHttpCache = new HttpCache();

	private static long defaultExpiry = 60 * 1000;
	private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "HttpUtils");
					t.setDaemon(true);
					return t;
				}
			});

	private int timeout;
	private long currentExpiry = defaultExpiry;
	private String charset = "UTF-8";

	public HttpUtils() {
		this(15 * 1000);
	}

	/** connTimeout in ms; 0 waits without limit */
	public HttpUtils(int connTimeout) {
		this.timeout = connTimeout;
	}

	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		currentExpiry = expiry;
		return this;
	}

	public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
		defaultExpiry = expiry;
		return this;
	}

	public HttpUtils configRequestThreadPoolSize(int size) {
		if (size > 0) {
			synchronized (POOL) {
				if (size > POOL.getMaximumPoolSize()) {
					POOL.setMaximumPoolSize(size);
					POOL.setCorePoolSize(size);
				} else {
					POOL.setCorePoolSize(size);
					POOL.setMaximumPoolSize(size);
				}
			}
		}
		return this;
	}

	public HttpUtils configTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	public HttpUtils configResponseTextCharset(String charset) {
		this.charset = charset;
		return this;
	}

	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		return send(method, url, null, callBack);
	}

	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		HttpHandler<T> handler = new HttpHandler<T>(method, url, params, timeout, charset, currentExpiry, null,
				false, false, callBack);
		handler.start(POOL);
		return handler;
	}

	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callBack) {
		HttpHandler<File> handler = new HttpHandler<File>(HttpMethod.GET, url, null, timeout, charset, 0,
				new File(target), autoResume, autoRename, callBack);
		handler.start(POOL);
		return handler;
	}
}
