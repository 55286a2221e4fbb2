// Stand-in for the Baidu location SDK's com.baidu.location.BDLocationListener (no jar is served).
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
