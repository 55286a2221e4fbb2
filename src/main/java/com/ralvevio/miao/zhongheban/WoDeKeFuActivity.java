/*
 * Shows a customer-service screen with a title bar, a WebView that loads a help page with
 * JavaScript on, and an online-service row. initView must run before initEvent, because initEvent
 * uses the WebView found there. Taps open other screens or close this one, and a rightward fling
 * or the back key also closes it, each with its own exit animation.
 */
package com.ralvevio.miao.zhongheban;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;

/**
 * 我的客服activity
 */
@SuppressLint("SetJavaScriptEnabled")
@TargetApi(5)
public class WoDeKeFuActivity extends BaseActivity implements View.OnClickListener{

    private TextView text_title;

    private WebView webView;

    private ImageView leftImg;
    private ImageView iv_title_right;

    private LinearLayout ll_zaixiankefu; //在线客服

    private GestureDetector gestureDetector;
    private ZhuanTaiLianColor ztc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        initView();
        initEvent();
    }

    private void initView(){

    	ztc = new ZhuanTaiLianColor(this);
    	ztc.zhuangtai();

        text_title = (TextView) findViewById(R.id.titlebar_tv);
        text_title.setText("我的客服");
        text_title.setTextSize(20);

        leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
        leftImg.setImageResource(R.drawable.left_img_icon);
        leftImg.setOnClickListener(this);

        iv_title_right = (ImageView) findViewById(R.id.titlebar_iv_right);
        iv_title_right.setImageResource(R.drawable.yijian_tihuan);
        iv_title_right.setOnClickListener(this);
        
        webView = (WebView) findViewById(R.id.webview_help);
        
        ll_zaixiankefu = (LinearLayout) findViewById(R.id.ll_zaixiankefu);
        ll_zaixiankefu.setOnClickListener(this);
		
		// The detector is created here, so onTouchEvent depends on onCreate having run initView
		// first.
		gestureDetector = new GestureDetector(this, onGestureListener);
    }
    
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity go to the detector, and its answer is returned as
		// whether the event was consumed.
		return gestureDetector.onTouchEvent(event);
	}
	
	/**
	 * Action codes passed from onFling to doResult.
	 */
	final int RIGHT = 0;
	final int LEFT = 1;    
    private GestureDetector.OnGestureListener onGestureListener
	= new GestureDetector.SimpleOnGestureListener() {

				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2,
						float velocityX, float velocityY) {
					// Any rightward move closes the screen. For example, e1.x=100 and e2.x=250
					// gives 150 > 0. Otherwise an upward move only logs, and the fling is reported
					// as consumed either way.
					if (e2.getX() - e1.getX() > 0) {
						doResult(RIGHT);
					} else if (e2.getY() - e1.getY() < 0) {
						doResult(LEFT);
					}
					return true;
				}
			};
			
			/**
			 * RIGHT finishes with the right_out exit animation and no enter animation, while LEFT
			 * only writes a log line.
			 */
			public void doResult(int action) {
				switch (action) {
				case RIGHT:
					Log.e("Rui", "go right");
					finish();
					overridePendingTransition(0, R.anim.right_out);
					break;
				case LEFT:
					Log.e("Rui", "go left");
					break;
				}
			}

    private void initEvent(){
        // JavaScript is enabled before loadUrl so the page's scripts can run on the first load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("http://www.shop-mall.example/MshcShop/gonggao/guanyuwenti.jsp");
    }
    @Override
    protected void onStop() {
    	super.onStop();
    	// Finishing in onStop means opening the feedback or online-service screen ends this one,
    	// so going back from there does not return here.
    	finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_iv_left:
                finish();
                // The title-bar back arrow closes with the push-left animations, while the other
                // two cases only start new screens.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;

            case R.id.ll_zaixiankefu:
            	Intent intent = new Intent(WoDeKeFuActivity.this,KefuActivityTwo.class);
				startActivity(intent);
                break;
                
            case R.id.titlebar_iv_right:
            	Intent intents = new Intent(WoDeKeFuActivity.this,YiJianFanKuiActivity.class);
				startActivity(intents);
            	break;
        }
    }
    @Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		// Back finishes with a slide-down exit, but every key returns false, so the event is
		// reported as not handled.
		if (KeyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			this.overridePendingTransition(0, R.anim.slide_down_out);
		}
		return false;
	}
}
