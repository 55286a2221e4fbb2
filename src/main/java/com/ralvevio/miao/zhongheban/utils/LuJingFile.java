/*
 * Path constants, computed once at class load, for a DCIM-based cache folder on external storage
 * with database and image subfolders, an app images folder, and two sort-mode codes.
 */
package com.ralvevio.miao.zhongheban.utils;

import android.os.Environment;

import com.ralvevio.miao.zhongheban.Bean.SDCardUtils;

import java.io.File;

public class LuJingFile {
	public static final String CACHEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator
			+ "DCIM";// 缓存主路径

	public static final String DB_PATH = CACHEPATH + File.separator
			+ "databases";// 数据库

	public static final String IMAGE_PATH = CACHEPATH + File.separator
			+ "images";// 图片的主路径

	public static final String IMAGE_PATHS = SDCardUtils.getRootDirectory()
			+ "/Android/data/com.ralvevio.miao.zhongheban/images";

	public static final short MODE_ZUIRE = 3;// 最热
	public static final short MODE_ZUIXIN = 4;// 最新

}
