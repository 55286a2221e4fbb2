package com.ralvevio.miao.zhongheban.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 安装下载好的apk
 */
public class AutoInstall {

	private static String mUrl;

	/** 设置apk文件的路径 */
	public static void setUrl(String url) {
		mUrl = url;
	}

	/** 打开系统安装界面安装该apk */
	public static void install(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(mUrl)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
