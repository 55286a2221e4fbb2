package com.ralvevio.miao.zhongheban;
public class DingWeiShouHuoAddressActivity extends android.app.Activity {}
