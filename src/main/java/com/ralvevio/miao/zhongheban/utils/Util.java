/*
 * Static helpers that read screen metrics from a Context's DisplayMetrics, convert dip to pixels,
 * choose a cache directory path, and set an app icon badge count through BadgeUtil for a few
 * device manufacturers.
 */
package com.ralvevio.miao.zhongheban.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * 常用Utils
 */
@SuppressLint("NewApi")
public class Util {
	
	/**
	 * 获取屏幕宽度
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context){
		return context.getResources().getDisplayMetrics().widthPixels;
	}
	
	/**
	 * 获取屏幕高度
	 * @param context
	 * @return
	 */
	public static int getScreenHeight(Context context){
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 获取屏幕密度
	 * @param context
	 * @return
	 */
	public static float getScreenDensity(Context context){
		return context.getResources().getDisplayMetrics().density;
	}

	/** dip转换为px **/
	public static int dip2px(Context context,float dIP){
		float density = (float) getScreenDensity(context);
		// Adds 0.5 before truncating so the result rounds to the nearest pixel: with density 1.5
		// and 10 dip, 15.0 + 0.5 truncates to 15; with 3 dip, 4.5 + 0.5 gives 5.
		return (int) (density * dIP + 0.5);
	}
	
	/**
	 * 获取图片在磁盘的保存路径
	 * @param context
	 * @param uniqueName
	 * @return
	 */
	public static String getDiskCacheDir(Context context, String uniqueName){
        final String cachePath;
        // Uses the external cache when external storage is mounted or built in, otherwise the
        // internal cache directory.
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()){
            cachePath = context.getExternalCacheDir().getPath();
        }else{
            cachePath = context.getCacheDir().getPath();
        }
        // Only builds the path string; no directory is created here.
        return cachePath + File.separator + uniqueName;
    }

	public static void getShoujiXinhaoDuibi(Context context,int count_gouwuche) {
		// Manufacturer names are matched case-insensitively; any other manufacturer gets no badge
		// and no log line.
		if (android.os.Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
			/** 小米手机推送信号指示 */
			BadgeUtil.setBadgeCount(context, count_gouwuche,
					BadgeUtil.Platform.Xiaomi);
			Log.d("Ning", "红米");
		} else if (android.os.Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
			/** 三星手机推送信号指示 */
			BadgeUtil.setBadgeCount(context, count_gouwuche,
					BadgeUtil.Platform.samsung);
			Log.d("Ning", "三星");
		} else if (android.os.Build.MANUFACTURER.equalsIgnoreCase("htc")) {
			/** htc手机推送信号指示 */
			BadgeUtil.setBadgeCount(context, count_gouwuche,
					BadgeUtil.Platform.htc);
			Log.d("Ning", "HTC");
		} else if (android.os.Build.MANUFACTURER.equalsIgnoreCase("lg")) {
			/** lg手机推送信号指示 */
			BadgeUtil.setBadgeCount(context, count_gouwuche,
					BadgeUtil.Platform.lg);
			Log.d("Ning", "LG");
		} else if (android.os.Build.MANUFACTURER.equalsIgnoreCase("sony")) {
			/** sony手机推送信号指示 */
			BadgeUtil.setBadgeCount(context, count_gouwuche,
					BadgeUtil.Platform.sony);
			Log.d("Ning", "SONY");
		}
	}

}
