/*
 * Exposes fixed fling thresholds, a minimum distance of 50 and a minimum velocity of 0, through
 * static getters.
 */
package com.ralvevio.miao.zhongheban.utils;

/**
 *	某些需要开放给上层使用的常量
 */
public class SnsConstant {

	private static final int FLING_MIN_DISTANCE = 50;
	private static final int FLING_MIN_VELOCITY = 0;
	
	/**
	 * 设置GridView,ListView的滑动最小距离
	 * @return
	 */
	public static int getFlingMinDistance(){
		return FLING_MIN_DISTANCE;
	}
	
	/**
	 * 设置GridView,ListView的滑动最小速度
	 * @return
	 */
	public static int getFlingMinVelocity(){
		return FLING_MIN_VELOCITY;
	}
}
