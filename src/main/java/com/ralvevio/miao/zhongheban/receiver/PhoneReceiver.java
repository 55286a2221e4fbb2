package com.ralvevio.miao.zhongheban.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * MyService被销毁或停止时发来广播，在这里把它重新启动。
 */
public class PhoneReceiver extends BroadcastReceiver {

	/** 要重新启动的服务 */
	private static final String MY_SERVICE = "com.ralvevio.miao.zhongheban.service.MyService";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("android.intent.relodingservice".equals(action)
				|| "android.intent.restartservice".equals(action)) {
			context.startService(new Intent().setClassName(context, MY_SERVICE));
		}
	}
}
