package com.ralvevio.miao.zhongheban.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 检查应用的安装状态
 */
public class ApkSearchUtils {

	/** 未安装 */
	public static final int UNINSTALLED = 0;
	/** 已安装同一版本 */
	public static final int INSTALLED = 1;
	/** 已安装旧版本，可更新 */
	public static final int INSTALLED_UPDATE = 2;
	/** 已安装更新的版本 */
	public static final int INSTALLED_NEWER = 3;

	private Context context;

	public ApkSearchUtils(Context context) {
		this.context = context;
	}

	/** 比较已安装的packageName与versionCode，返回上面的状态之一 */
	public int doType(PackageManager pm, String packageName, int versionCode) {
		PackageInfo info;
		try {
			info = pm.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return UNINSTALLED;
		}
		if (info.versionCode == versionCode) {
			return INSTALLED;
		}
		return versionCode > info.versionCode ? INSTALLED_UPDATE : INSTALLED_NEWER;
	}
}
