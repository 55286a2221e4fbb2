// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.OverlayOptions (no jar is served): what is added to the map with BaiduMap.addOverlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
