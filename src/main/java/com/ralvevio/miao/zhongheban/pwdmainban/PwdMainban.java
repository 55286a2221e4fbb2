/*
 * Shows a verification-code dialog whose first button starts a 60-second countdown and requests a
 * code for the phone number from the activity's "usertel" intent extra, and whose second button
 * submits the typed code with that number through HttpController. The dialog's views and the phone
 * number sit in static fields that MessageMainBan sets and that TimeCount and mhandler read, so a
 * later dialog or instance replaces them.
 */
package com.ralvevio.miao.zhongheban.pwdmainban;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.DuanxinMActivity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.utils.HttpController;

@SuppressLint("HandlerLeak")
public class PwdMainban {
	private LayoutInflater inflater;
	private DuanxinMActivity context;
	private static TextView btns4;
	public static TimeCount timemesg;
	private static EditText yzmmsg;
	private static String teluser;
	private static TextView sendbtnsyzm;

	public PwdMainban(DuanxinMActivity context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// 60000 ms with 1000 ms ticks gives about one onTick per second; since timemesg is static,
		// each new PwdMainban replaces the timer.
		timemesg = new TimeCount(60000, 1000);
	}

	public void MessageMainBan() {
		LinearLayout msgm = (LinearLayout) inflater.inflate(
				R.layout.message_mianban, null);
		final Dialog dd4 = new Dialog(context, R.style.dialog);
		dd4.setContentView(msgm);
		dd4.show();
		btns4 = (TextView) msgm.findViewById(R.id.yzmMsgBtns);
		sendbtnsyzm = (TextView) msgm.findViewById(R.id.sendBtnsYzm);
		yzmmsg = (EditText) msgm.findViewById(R.id.yzmMsg);
		// Read once per dialog; if the extra is absent this is null and is passed on unchanged.
		teluser = context.getIntent().getStringExtra("usertel");
		btns4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The button is only disabled on the first onTick, so it stays clickable until
				// then.
				timemesg.start();
				HttpController.MessageZu(context, teluser);
			}
		});
		sendbtnsyzm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The thread only posts message 1; handleMessage then runs on the looper of the
				// thread that constructed this object.
				new Thread() {
					public void run() {
						mhandler.sendEmptyMessage(1);
					}
				}.start();
			}
		});
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btns4.setText("重新验证");
			// Re-enables requesting a code once the countdown ends.
			btns4.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btns4.setClickable(false);
			// Integer division truncates, so 45300 ms left shows 45.
			btns4.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	// Submits the entered verification code on the main thread
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message mtee) {
			// Any other message code is ignored.
			if (mtee.what == 1) {
				String yzmmsgg = yzmmsg.getText().toString();
				HttpController.DuanXinTiJiao(context, teluser, yzmmsgg);
			}
		}
	};
}
