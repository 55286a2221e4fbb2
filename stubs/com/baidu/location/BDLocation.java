// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (no jar is served): one location fix.
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String city;
	private final String addrStr;

	BDLocation(double latitude, double longitude, String city, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** 城市，如“北京市”；没有要求地址时为 null */
	public String getCity() {
		return city;
	}

	/** 地址；没有要求地址时为 null */
	public String getAddrStr() {
		return addrStr;
	}
}
