package com.ralvevio.miao.zhongheban.checkout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.testsupport.Backend;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.ShopBackend;

/** What the checkout tests share: a logged-in user, typing, toasts, dialogs and the next screen. */
final class Checkout {
	static final String USER = "13800138000"; // the seed's user with a balance of 200 and pay PIN 888888

	private Checkout() {
	}

	/** Logs a user in as the login does (prefs "user" and the delivery mode), at shop 1. */
	static void login(String tel) {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("user.tel", tel).putString("mobile", tel)
				.putString("sydianpuid", "1").commit();
		app.getSharedPreferences("first_wangwei", Context.MODE_PRIVATE).edit().putString("diancanorwaimai", "1").commit();
	}

	static void type(Dialog dialog, int id, String text) {
		((TextView) dialog.findViewById(id)).setText(text);
	}

	/** The text of a view, "" while the screen has not made it yet. */
	static String text(Activity activity, int id) {
		TextView view = (TextView) activity.findViewById(id);
		return view == null ? "" : view.getText().toString();
	}

	/** Clicks and waits for the toast it brings. */
	static String toastAfter(View view) {
		ShadowToast.reset();
		view.performClick();
		Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The dialog showing the view with this id, once it shows (a progress dialog may show after it). */
	static Dialog dialogWith(int id) {
		Dialog[] found = new Dialog[1];
		Backend.await(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && d.findViewById(id) != null) {
					found[0] = d;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Types a 6-digit PIN on the keypad dialog. */
	static void pin(Dialog keypad, int digitKey) {
		for (int i = 0; i < 6; i++) {
			keypad.findViewById(digitKey).performClick();
		}
	}

	/** The screen an activity starts next, once it does. */
	static Intent next(Activity activity) {
		Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Fills the new-address dialog (name, 先生, city/street, door) and saves it. */
	static void newAddress(Dialog dialog, String name, String city, String phone) {
		type(dialog, R.id.ed_shouhuoren_name, name);
		type(dialog, R.id.ed_shouhuoren_add_city, city);
		type(dialog, R.id.ed_shouhuoren_add, "3号楼201");
		type(dialog, R.id.ed_shouhuoren_mob, phone);
		dialog.findViewById(R.id.radio_btn_01).performClick();
	}

	static double yue(String tel) {
		return ShopBackend.state().users.get(tel).get("yue").getAsDouble();
	}
}
