package com.ralvevio.miao.zhongheban.https;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具。
 */
public class WangLuos {

	/** 当前网络类型："WIFI"，或移动网络的制式名；没有网络（或流量未开启）时返回 "" */
	public static String GetNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		String subtype = info.getSubtypeName();
		return subtype == null || subtype.length() == 0 ? info.getTypeName() : subtype;
	}
}
