/*
 * Shows the coupon usage notes by loading a fixed web page into a WebView under a title bar that
 * reads "使用说明". Both the left title icon and the Back key finish the screen, each with its own
 * exit animation.
 */
package com.ralvevio.miao.zhongheban;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;

@TargetApi(5)
public class YouHuiQuanShiYongShuoMingActivity extends BaseActivity implements View.OnClickListener
{
	private WebView webView;
	private TextView text_title;
	private ImageView leftImg;

	private ZhuanTaiLianColor ztcColor;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_youhuijian_shiyong_shuoming);

		// initView must run first because it assigns webView, which initEvent uses.
		initView();
		initEvent();
	}

	private void initEvent() {
		webView.loadUrl("http://www.notice-site.example/Mshc/gonggao/yhqshiyong.jsp");
	}

	private void initView() {

		ztcColor = new ZhuanTaiLianColor(this);
		ztcColor.zhuangtai();
		text_title = (TextView) findViewById(R.id.titlebar_tv);
		text_title.setText("使用说明");
		text_title.setTextSize(20);
		leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
		leftImg.setImageResource(R.drawable.left_img_icon);
		leftImg.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webview_youhui);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebar_iv_left:
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back finishes with a slide-down animation; the method returns false for every key
		// without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{

			finish();
			overridePendingTransition(0, R.anim.slide_down_out);

		}
		return false;
	}
}
