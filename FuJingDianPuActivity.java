package com.ralvevio.miao.zhongheban;
public class FuJingDianPuActivity extends android.app.Activity {}
