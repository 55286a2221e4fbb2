// Stand-in for com.widget.time.WheelView.WheelMain (a time-picker helper, not served): fills the four wheels
// of R.layout.timepicker (month, day, hour, min) with the app's utils.WheelView and reads the picked time back.
package com.widget.time.WheelView;

import java.util.Calendar;

import android.view.View;

import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.utils.NumericWheelAdapter;
import com.ralvevio.miao.zhongheban.utils.OnWheelChangedListener;
import com.ralvevio.miao.zhongheban.utils.WheelView;

public class WheelMain {

	/** 屏幕高度，定滚轮文字大小 */
	public int screenheight;

	private final WheelView wv_month, wv_day, wv_hours, wv_mins;

	public WheelMain(View view) {
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_hours = (WheelView) view.findViewById(R.id.hour);
		wv_mins = (WheelView) view.findViewById(R.id.min);
	}

	/** month 从 0 起（Calendar.MONTH），day 从 1 起 */
	public void initDateTimePicker(int month, int day, int hour, int minute) {
		init(wv_month, new NumericWheelAdapter(1, 12, "%02d"), "月", month);
		init(wv_day, new NumericWheelAdapter(1, daysOf(month), "%02d"), "日", day - 1);
		init(wv_hours, new NumericWheelAdapter(0, 23, "%02d"), "时", hour);
		init(wv_mins, new NumericWheelAdapter(0, 59, "%02d"), "分", minute);
		// 换月时，日的范围跟着变
		wv_month.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int days = daysOf(newValue);
				if (wv_day.getCurrentItem() >= days) {
					wv_day.setCurrentItem(days - 1);
				}
				wv_day.setAdapter(new NumericWheelAdapter(1, days, "%02d"));
			}
		});
	}

	private void init(WheelView wheel, NumericWheelAdapter adapter, String label, int current) {
		wheel.setAdapter(adapter);
		wheel.setCyclic(true);
		wheel.setLabel(label);
		wheel.setCurrentItem(current);
		if (screenheight > 0) {
			wheel.setTextSize(screenheight / 100 * 3);
		}
	}

	/** 今年这个月（从 0 起）有几天 */
	private static int daysOf(int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, month);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** 选中的时间，如 "06月18日 14:30" */
	public String getTime() {
		return String.format("%02d月%02d日 %02d:%02d", wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1,
				wv_hours.getCurrentItem(), wv_mins.getCurrentItem());
	}
}
