package com.ralvevio.miao.zhongheban;
public class QuPingFengActivity extends android.app.Activity {}
