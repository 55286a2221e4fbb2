package com.ralvevio.miao.zhongheban.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.R;

/**
 * 自定义样式的提示框（布局 myowndialog）：标题、内容和左右两个按钮，由 Builder 构建。
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private final Context context;
		private final int layout;
		private String title;
		private String message;
		private String positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this(context, R.layout.myowndialog);
		}

		protected Builder(Context context, int layout) {
			this.context = context;
			this.layout = layout;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			View view = LayoutInflater.from(context).inflate(layout, null);
			if (title != null) {
				((TextView) view.findViewById(R.id.title)).setText(title);
			}
			((TextView) view.findViewById(R.id.message)).setText(message);
			button(view, R.id.positiveButton, positiveText, positiveListener, dialog, DialogInterface.BUTTON_POSITIVE);
			button(view, R.id.negativeButton, negativeText, negativeListener, dialog, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(view);
			return dialog;
		}

		/** 没设文字的按钮不显示；没设监听的按钮点了关闭对话框 */
		private static void button(View view, int id, String text, final DialogInterface.OnClickListener listener,
				final Dialog dialog, final int which) {
			Button button = (Button) view.findViewById(id);
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
