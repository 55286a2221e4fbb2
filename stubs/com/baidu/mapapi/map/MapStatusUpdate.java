// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapStatusUpdate (no jar is served): a change of the map status.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
	final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}
}
