package com.ralvevio.miao.zhongheban.daojishi;

import java.util.Locale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 秒杀倒计时：setTimes(天, 时, 分, 秒) 后 run() 开始，每秒减一秒，到零停下。
 */
public class TimeTextView extends TextView implements Runnable {

	private long seconds;// 剩下的总秒数
	private boolean run;// 是否正在倒计时

	public TimeTextView(Context context) {
		super(context);
	}

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** times = {天, 时, 分, 秒} */
	public void setTimes(long[] times) {
		seconds = ((times[0] * 24 + times[1]) * 60 + times[2]) * 60 + times[3];
	}

	public boolean isRun() {
		return run;
	}

	/** 第一次调用显示剩余时间并开始计时；之后每秒由自己再调用一次，减去一秒 */
	@Override
	public void run() {
		if (run) {
			seconds--;
		}
		if (seconds <= 0) {
			seconds = 0;
			run = false;
		} else {
			run = true;
			postDelayed(this, 1000);
		}
		setText(String.format(Locale.US, "%d天%02d时%02d分%02d秒", seconds / 86400, seconds / 3600 % 24,
				seconds / 60 % 60, seconds % 60));
	}
}
