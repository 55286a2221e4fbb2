package com.ralvevio.miao.zhongheban.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.ralvevio.miao.zhongheban.R;

/**
 * 加载进度框：创建后即显示，由调用方在加载结束时dismiss。
 */
public class DialogProcess {

	public static Dialog creatDialog(Activity activity) {
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_progressbar);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}
}
