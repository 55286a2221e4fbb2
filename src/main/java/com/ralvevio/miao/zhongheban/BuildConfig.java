package com.ralvevio.miao.zhongheban;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
