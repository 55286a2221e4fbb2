// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.geocode.GeoCoder (no jar is served), which asks Baidu's online
// geocoding service. The stand-in looks the names up in the small gazetteer beside it (Gazetteer, gazetteer.txt).
// As with the service, the answer comes later, on the main thread, to the listener set by then (callers set it after asking).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

public class GeoCoder {
	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** 地址 -> 经纬度；找不到时 error 为 RESULT_NOT_FOUND */
	public boolean geocode(GeoCodeOption option) {
		Gazetteer.Entry entry = Gazetteer.find(option.city, option.address);
		final GeoCodeResult result = entry == null ? new GeoCodeResult(option.address, null)
				: new GeoCodeResult(entry.name(), entry.location);
		return main.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
	}

	/** 经纬度 -> 最近的地名 */
	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		Gazetteer.Entry entry = Gazetteer.nearest(option.location);
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(entry == null ? null : entry.name(),
				option.location);
		return main.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
