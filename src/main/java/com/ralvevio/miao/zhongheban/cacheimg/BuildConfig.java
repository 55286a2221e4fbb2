package com.ralvevio.miao.zhongheban.cacheimg;

public class BuildConfig {
    public static boolean DEBUG = true;
}
