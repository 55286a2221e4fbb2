package com.ralvevio.miao.zhongheban.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * 微信支付结果页：微信支付完成后由微信SDK打开（包名与类名须保持不变）。
 * 支付页面在 onRestart 中读取 code：0 成功，-1 错误，-2 用户取消。
 * 这里的微信SDK替身不能支付、也不回调本页，所以 code 一直是"未支付"。
 */
public class WXPayEntryActivity extends Activity {

	/** 微信支付返回码，还没有支付结果时为 -2（未支付） */
	public static int code = -2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
