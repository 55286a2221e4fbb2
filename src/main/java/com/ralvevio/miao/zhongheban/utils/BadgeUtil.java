package com.ralvevio.miao.zhongheban.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标角标：按手机厂商向其桌面发送角标数字的广播
 */
public class BadgeUtil {

	public enum Platform {
		Xiaomi, samsung, htc, lg, sony
	}

	public static void setBadgeCount(Context context, int count, Platform platform) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch == null || launch.getComponent() == null) {
			return;
		}
		ComponentName component = launch.getComponent();
		String packageName = context.getPackageName();
		String className = component.getClassName();
		Intent intent;
		switch (platform) {
		case Xiaomi:
			intent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
			intent.putExtra("android.intent.extra.update_application_component_name",
					packageName + "/" + className);
			intent.putExtra("android.intent.extra.update_application_message_text",
					count > 0 ? String.valueOf(count) : "");
			break;
		case samsung:
		case lg:
			intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
			intent.putExtra("badge_count", count);
			intent.putExtra("badge_count_package_name", packageName);
			intent.putExtra("badge_count_class_name", className);
			break;
		case htc:
			intent = new Intent("com.htc.launcher.action.SET_NOTIFICATION");
			intent.putExtra("com.htc.launcher.extra.COMPONENT", component.flattenToShortString());
			intent.putExtra("com.htc.launcher.extra.COUNT", count);
			break;
		case sony:
			intent = new Intent("com.sonyericsson.home.action.UPDATE_BADGE");
			intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", className);
			intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", count > 0);
			intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", String.valueOf(count));
			intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", packageName);
			break;
		default:
			return;
		}
		context.sendBroadcast(intent);
	}
}
