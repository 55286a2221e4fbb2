package com.ralvevio.miao.zhongheban.utils;

import android.content.Context;

import com.ralvevio.miao.zhongheban.R;

/**
 * 开户提示框：与 CustomDialog 相同，只是用 kaihu_myowndialog 布局（标题写在布局里）。
 */
public class KaiHuCustomDialog {

	public static class Builder extends CustomDialog.Builder {

		public Builder(Context context) {
			super(context, R.layout.kaihu_myowndialog);
		}
	}
}
