/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the cache of GET answers
 * (HttpUtils.sHttpCache), keyed by URL; each entry lives as long as the expiry of the HttpUtils that
 * stored it. Callers clear it before a request that must reach the server.
 */
package com.lidroid.xutils.http;

import java.util.HashMap;
import java.util.Map;

public class HttpCache {
	private final Map<String, String> texts = new HashMap<String, String>();
	private final Map<String, Long> expires = new HashMap<String, Long>();

	public synchronized void clear() {
		texts.clear();
		expires.clear();
	}

	synchronized String get(String url) {
		Long until = expires.get(url);
		if (until == null || until < System.currentTimeMillis()) {
			texts.remove(url);
			expires.remove(url);
			return null;
		}
		return texts.get(url);
	}

	synchronized void put(String url, String text, long expiry) {
		if (expiry > 0) {
			texts.put(url, text);
			expires.put(url, System.currentTimeMillis() + expiry);
		}
	}
}
