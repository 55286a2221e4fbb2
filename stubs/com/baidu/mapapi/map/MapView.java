// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapView (no jar is served).
// A plain view filled with one solid colour in place of the map tiles. A tap is handed to the map's click
// listener as the point under the finger, worked out from the map status (centre and zoom) as the map would show it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
	private static final int PLACEHOLDER_COLOR = 0xFFE3EDD5;
	private static final double METERS_PER_DEGREE = 111320;
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundColor(PLACEHOLDER_COLOR);
		setClickable(true);
	}

	public BaiduMap getMap() {
		return map;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && map.clickListener != null) {
			map.clickListener.onMapClick(pointAt(event.getX(), event.getY()));
		}
		return super.onTouchEvent(event);
	}

	/** 屏幕上的点换算成经纬度：缩放级别 z 时每像素 2^(18-z) 米 */
	private LatLng pointAt(float x, float y) {
		MapStatus status = map.getMapStatus();
		double metersPerPixel = Math.pow(2, 18 - status.zoom);
		double dLat = (getHeight() / 2f - y) * metersPerPixel / METERS_PER_DEGREE;
		double dLng = (x - getWidth() / 2f) * metersPerPixel
				/ (METERS_PER_DEGREE * Math.cos(Math.toRadians(status.target.latitude)));
		return new LatLng(status.target.latitude + dLat, status.target.longitude + dLng);
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
		map.clickListener = null;
	}
}
