/*
 * Hosts MyActivity inside an activity group. On create and again on each restart it resets the
 * view history, starts MyActivity under the id "four" through the local activity manager, and
 * installs that activity's decor view as content via replaceContentView. The back key finishes the
 * group with a slide-down exit animation.
 */
package com.ralvevio.miao.zhongheban.group;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.ralvevio.miao.zhongheban.MyActivity;
import com.ralvevio.miao.zhongheban.R;

import java.util.ArrayList;

public class MyActivityGroup extends AbstractActivityGroup {
	
	/**
	 * Holds only this activity and serves as the Intent context.
	 */
	private MyActivityGroup MY_GROUP;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewHistory = new ArrayList<View>();
		MY_GROUP = this;
		Intent intent = new Intent(MY_GROUP, MyActivity.class);
		View view = getLocalActivityManager().startActivity("four", intent)
				.getDecorView();
		replaceContentView(view);
	}
	
	@Override
	protected void onStart() {
		super.onStart();		
	}
	@Override
	protected void onRestart() {
		// Repeats the onCreate setup before super.onRestart, so the group shows MyActivity's view
		// again after returning.
		viewHistory = new ArrayList<View>();
		MY_GROUP = this;
		Intent intent = new Intent(MY_GROUP, MyActivity.class);
		View view = getLocalActivityManager().startActivity("four", intent)
				.getDecorView();
		replaceContentView(view);
		super.onRestart();
		Log.d("Ming", "MyActivityGroup===onReStart()");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == event.KEYCODE_BACK){
			this.finish();
			overridePendingTransition(0, R.anim.slide_down_out); 
		}
		return false;
	}
	
}
