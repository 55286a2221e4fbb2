// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (no jar is served), which asks the device
// where it is. The stand-in's device stands where the system property "baidu.location" says ("latitude,longitude"),
// by default at 阳光花园 in 北京市朝阳区. start() reports it once, on the main thread, to the registered listeners;
// the city and address (when the option asks for them) are those of the nearest entry of the geocoding gazetteer.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.Gazetteer;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	public static final String LOCATION_PROPERTY = "baidu.location";
	private static final String DEFAULT_LOCATION = "39.9300,116.4800";
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		main.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = locate();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	private BDLocation locate() {
		String[] latLng = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION).split(",");
		double latitude = Double.parseDouble(latLng[0].trim());
		double longitude = Double.parseDouble(latLng[1].trim());
		if (!option.isNeedAddress) {
			return new BDLocation(latitude, longitude, null, null);
		}
		Gazetteer.Entry place = Gazetteer.nearest(new LatLng(latitude, longitude));
		return new BDLocation(latitude, longitude, place.city, place.name());
	}
}
