/*
 * Shows an "about" screen with a title bar and back icon, the installed app's version name, and
 * four tappable rows that open other screens. A rightward fling also closes the screen. initView
 * registers this activity as the one click listener for the back icon and all rows, so onClick
 * picks the action by view id. initView also opens the "user" preferences, which the shop-code row
 * reads before it opens MingPianActivity. Touches reach the GestureDetector through onTouchEvent,
 * and its listener calls doResult. The back icon, the fling and the back key each call finish and
 * then choose their own exit animation.
 */
package com.ralvevio.miao.zhongheban;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class GengDuoActivity extends BaseActivity implements OnClickListener {
	private ZhuanTaiLianColor ztcColor;
	/*** 标题栏的控件 */
	private ImageView img_left;
	private TextView tv_title, tv_banben;
	private LinearLayout ll_01, ll_02, ll_04, ll_05;
	private GestureDetector gestureDetector;

	private SharedPreferences share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		initView();

	}

	/**
	 * The placeholder set first is returned when the lookup for this app's own package throws
	 * NameNotFoundException. Otherwise versionName from the PackageInfo is returned.
	 */
	private String getVersion() {
		String version = "版本号未知";
		try {
			// 1.获取包管理者
			PackageManager pm = getPackageManager();
			// 2.获取指定包名的信息
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			// 3.返回信息
			version = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	private void initView() {
		ztcColor = new ZhuanTaiLianColor(this);
		ztcColor.zhuangtai();
		img_left = (ImageView) findViewById(R.id.titlebar_iv_left);
		tv_title = (TextView) findViewById(R.id.titlebar_tv);
		tv_title.setText("关于妙店佳");
		tv_title.setTextSize(20);

		tv_title.setVisibility(View.VISIBLE);
		img_left.setImageResource(R.drawable.left_img_icon);

		img_left.setOnClickListener(this);

		tv_banben = (TextView) findViewById(R.id.tv_banben);
		tv_banben.setText("当前版本 " + getVersion());
		ll_01 = (LinearLayout) findViewById(R.id.ll_xin_01);
		ll_02 = (LinearLayout) findViewById(R.id.ll_xin_02);
		ll_04 = (LinearLayout) findViewById(R.id.ll_xin_04);
		ll_05 = (LinearLayout) findViewById(R.id.ll_xin_05);
		ll_01.setOnClickListener(this);
		ll_02.setOnClickListener(this);
		ll_04.setOnClickListener(this);
		ll_05.setOnClickListener(this);

		// 创建一个GestureDetector；
		gestureDetector = new GestureDetector(this, onGestureListener);
		// Opened here and read later in onClick to get the shop id.
		share = getSharedPreferences("user", Activity.MODE_PRIVATE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's verdict is returned unchanged. The activity only receives touches that no
		// child view consumed, so flings are seen only on such areas.
		return this.gestureDetector.onTouchEvent(event);// 返回这个event给手势监听器
	}

	/**
	 * Action codes the fling listener passes to doResult. Only RIGHT changes anything.
	 */
	final int RIGHT = 0;
	final int LEFT = 1;

	// 手势结果处理函数,分left,or right
	public void doResult(int action) {

		// RIGHT finishes the screen with a right-slide exit and no enter animation for the screen
		// beneath. LEFT only logs.
		switch (action) {
		case RIGHT: // right: prev view
			Log.e("gesture", "go right");
			finish();
			overridePendingTransition(0, R.anim.right_out);
			break;
		case LEFT: // left: next view
			Log.e("gesture", "go left");

			break;

		}

	}

	// 手势监听函数：
	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// Worked example: a fling from x=100 to x=300 gives x=200 > 0, so RIGHT is chosen
			// whatever y is. A fling from (300,400) to (100,250) gives x=-200 and y=-150, so LEFT
			// is chosen. A leftward fling that moves down matches neither case. The listener
			// returns true for every fling.
			float x = e2.getX() - e1.getX();// 终坐标x 减去x,得出向x方向的MOVEDISTANCE
			float y = e2.getY() - e1.getY();

			if (x > 0) {
				doResult(RIGHT); // RIGHT=0
			} else if (y < 0) {
				doResult(LEFT);
			}
			return true;
		}

	};

	@Override
	public void onClick(View v) {
		int resid = v.getId();
		switch (resid) {
		case R.id.titlebar_iv_left:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.ll_xin_01:
			// 店铺二维码
			String dianpuid = share.getString("sydianpuid3", "0");
			if (dianpuid.equals("0")) {
				Toast toast = Toast.makeText(GengDuoActivity.this, "暂无店铺二维码",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				Intent intent_sh = new Intent(GengDuoActivity.this,
						MingPianActivity.class);
				// The value "1" makes MingPianActivity hide its upload controls.
				intent_sh.putExtra("diapupian", "1");
				startActivity(intent_sh);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.ll_xin_02:
			Intent intent = new Intent(GengDuoActivity.this,
					XingGongNengJieSaoActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.ll_xin_04:
			Intent intent_pingfen = new Intent(GengDuoActivity.this,
					QuPingFengActivity.class);
			startActivity(intent_pingfen);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.ll_xin_05:
			Intent intent_sh = new Intent(GengDuoActivity.this,
					ShangWuHeZuoActivity.class);
			startActivity(intent_sh);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen with a slide-down exit. The method returns false for every key,
		// back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.slide_down_out);
		}
		return false;

	}

}
