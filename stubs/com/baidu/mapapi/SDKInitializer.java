// Stand-in for the Baidu Map SDK's com.baidu.mapapi.SDKInitializer (no jar is served).
// The real one loads the native map engine and checks the API key; the stand-in has no engine to load.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
