/*
 * Makes the status bar translucent, on API 19 and above, for the Activity given to the
 * constructor, which is stored in a static field. That constructor must run before zhuangtai, and
 * the context must be an Activity.
 */
package com.ralvevio.miao.zhongheban.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class ZhuanTaiLianColor extends Object {
	private static Context context;

	public ZhuanTaiLianColor() {
	}

	public ZhuanTaiLianColor(Context context) {
		ZhuanTaiLianColor.context = context;
	}

	@SuppressLint("ResourceAsColor")
	public void zhuangtai() {
		// On older versions nothing happens.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			((Activity) context).getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

}
