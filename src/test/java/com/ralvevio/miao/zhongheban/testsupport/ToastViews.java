package com.ralvevio.miao.zhongheban.testsupport;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's side: Robolectric's text toast has no view, while a device running the app (target SDK 23)
 * gives it the framework's text-toast view, a LinearLayout holding the message, which the app's code
 * takes with getView() to add an icon. This shadow gives the toast such a view (robolectric.properties
 * gives it to every Robolectric run of the app).
 */
@Implements(Toast.class)
public class ToastViews extends ShadowToast {
	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = ShadowToast.makeText(context, text, duration);
		LinearLayout layout = new LinearLayout(context);
		TextView message = new TextView(context);
		message.setText(text);
		layout.addView(message);
		toast.setView(layout);
		return toast;
	}
}
