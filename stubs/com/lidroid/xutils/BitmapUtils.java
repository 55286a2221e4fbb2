/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: BitmapUtils, which loads an
 * image from an http URL (over HttpURLConnection, so the JVM proxy setting applies) or a file path,
 * on a background thread, and shows it in an ImageView (or as another view's background) on the main
 * thread, with an optional loading and failure image. Decoded bitmaps are kept in a memory cache
 * (LRU, by URI); the disk cache folder the callers name is not used, as nothing here needs the
 * bitmaps to outlive the process. A view shows only the last URI asked for it.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "BitmapUtils");
			t.setDaemon(true);
			return t;
		}
	});
	/** the URI each view waits for (main thread only) */
	private static final Map<View, String> wanted = new WeakHashMap<View, String>();

	private final Context context;
	private final LruCache<String, Bitmap> memory;
	private final BitmapDisplayConfig config = new BitmapDisplayConfig();
	private Drawable loadingDrawable;
	private Drawable failedDrawable;

	public BitmapUtils(Context context) {
		this(context, null);
	}

	public BitmapUtils(Context context, String diskCachePath) {
		this(context, diskCachePath, (int) (Runtime.getRuntime().maxMemory() / 8));
	}

	public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize) {
		this.context = context;
		this.memory = new LruCache<String, Bitmap>(Math.max(1, memoryCacheSize)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return Math.max(1, value.getRowBytes() * value.getHeight());
			}
		};
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingDrawable = context.getResources().getDrawable(resId);
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		failedDrawable = context.getResources().getDrawable(resId);
		return this;
	}

	/** Loads here are never paused, so there is nothing to resume. */
	public BitmapUtils supportResume() {
		return this;
	}

	public void clearCache() {
		memory.evictAll();
	}

	public void clearMemoryCache(String uri) {
		if (uri != null) {
			memory.remove(uri);
		}
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null);
	}

	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		if (container == null) {
			return;
		}
		if (uri == null || uri.trim().length() == 0) {
			wanted.remove(container);
			failed(container, uri, callBack);
			return;
		}
		Bitmap cached = memory.get(uri);
		if (cached != null) {
			wanted.remove(container);
			completed(container, uri, cached, BitmapLoadFrom.MEMORY_CACHE, callBack);
			return;
		}
		wanted.put(container, uri);
		if (loadingDrawable != null && callBack == null) {
			show(container, loadingDrawable);
		}
		final Handler main = new Handler(Looper.getMainLooper());
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (!uri.equals(wanted.get(container))) {
							return; // the view has been given another image since
						}
						wanted.remove(container);
						if (bitmap == null) {
							failed(container, uri, callBack);
						} else {
							memory.put(uri, bitmap);
							completed(container, uri, bitmap, BitmapLoadFrom.URI, callBack);
						}
					}
				});
			}
		});
	}

	private static Bitmap load(String uri) {
		try {
			if (uri.startsWith("http://") || uri.startsWith("https://")) {
				HttpURLConnection conn = (HttpURLConnection) new URL(uri.replace(" ", "%20")).openConnection();
				conn.setConnectTimeout(15 * 1000);
				conn.setReadTimeout(15 * 1000);
				try {
					if (conn.getResponseCode() >= 300) {
						return null;
					}
					InputStream in = conn.getInputStream();
					try {
						return BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} finally {
					conn.disconnect();
				}
			}
			return BitmapFactory.decodeFile(uri.startsWith("file://") ? uri.substring(7) : uri);
		} catch (Exception e) {
			return null;
		}
	}

	private <T extends View> void completed(T container, String uri, Bitmap bitmap, BitmapLoadFrom from,
			BitmapLoadCallBack<T> callBack) {
		if (callBack != null) {
			callBack.onLoadCompleted(container, uri, bitmap, config, from);
		} else if (container instanceof ImageView) {
			((ImageView) container).setImageBitmap(bitmap);
		} else {
			container.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	private <T extends View> void failed(T container, String uri, BitmapLoadCallBack<T> callBack) {
		if (callBack != null) {
			callBack.onLoadFailed(container, uri, failedDrawable);
		} else if (failedDrawable != null) {
			show(container, failedDrawable);
		}
	}

	private static void show(View container, Drawable drawable) {
		if (container instanceof ImageView) {
			((ImageView) container).setImageDrawable(drawable);
		} else {
			container.setBackgroundDrawable(drawable);
		}
	}
}
