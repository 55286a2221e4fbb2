/*
 * Reports whether a code consists only of ASCII digits and logs both values; an empty string gives
 * false.
 */
package com.ralvevio.miao.zhongheban.utils;

import android.util.Log;

public class RegularTest {
	public static boolean maches(String corecode) {
		boolean isNum = corecode.matches("[0-9]+");
		Log.e("Ning", "获取的设备号==" + corecode);
		Log.e("Ning", "获取设备号是否为纯数字" + isNum);
		return isNum;
	}
}
