/*
 * Reports whether a string is null or has length zero; a string of only spaces counts as not
 * empty.
 */
package com.ralvevio.miao.zhongheban.utils;

public class StringUtil {
	/**
	 * 判断null
	 * 
	 * @param paramString
	 * @return
	 */
	public static boolean checkNull(String paramString) {

		if ("".equals(paramString) || paramString == null)
			return true;
		else {
			return false;
		}
	}
}
