package com.ralvevio.miao.zhongheban.utils;

/**
 * 输入校验
 */
public class CheckUtil {

	/** 是否为手机号：1开头，第二位3-9，共11位数字 */
	public static boolean isTel(String tel) {
		return tel != null && tel.matches("^1[3-9]\\d{9}$");
	}
}
