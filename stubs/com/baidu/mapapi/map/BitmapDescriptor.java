// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.BitmapDescriptor (no jar is served): a marker icon, kept as its resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
