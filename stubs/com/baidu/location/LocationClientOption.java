// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption (no jar is served): how to locate.
// The stand-in only heeds setIsNeedAddress; the rest is kept as set.
package com.baidu.location;

public class LocationClientOption {
	String coorType = "gcj02";
	int scanSpan;
	boolean openGps;
	boolean isNeedAddress;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
