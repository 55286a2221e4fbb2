/*
 * Loads an online customer-service page in a WebView. The user is identified by the "user.tel"
 * value in the "user" preferences, or by AndroidId.initID when none is stored. onCreate reads that
 * id, then initView binds the views and the WebView client, then initEvent enables JavaScript and
 * loads the page. This order is needed because initEvent uses the webView that initView looks up.
 * getDialog separately shows a guide-image dialog and records in the same preferences whether it
 * was dismissed by a tap.
 */
package com.ralvevio.miao.zhongheban;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.utils.AndroidId;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;
import com.lidroid.xutils.BitmapUtils;

/**
 * 在线客服
 */
public class KefuActivityTwo extends BaseActivity implements OnClickListener {
	private WebView webView;
	// 标题栏的控件
	private ImageView iv_title_left;
	private TextView tv_title;
	private ZhuanTaiLianColor ztcColor;
	// 创建BitmapUtils

	private BitmapUtils mBitmapUtils;

	private String userid;
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kefu);
		Log.i("debug", "我点击的是在线客服");

		sharedPreferences = getSharedPreferences("user",
				Context.MODE_PRIVATE);
		// 获取在线客服id
		userid = sharedPreferences.getString("user.tel",
				AndroidId.initID(getApplicationContext()));
		initView();
		initEvent();

	}

	/**
	 * 加载客服页面
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initEvent() {
		webView.getSettings().setJavaScriptEnabled(true);

		// userid is sent as the only query parameter. It is the stored phone number or the device
		// id.
		webView.loadUrl("http://www.store-server.example/MshcShop/zaixiankefu.jsp?userid="
				+ userid);
	}

	/**
	 * 初始化界面对象
	 */
	private void initView() {
		ztcColor = new ZhuanTaiLianColor(this);
		ztcColor.zhuangtai();
		mBitmapUtils = new BitmapUtils(this);
		webView = (WebView) findViewById(R.id.webview_kefu);
		iv_title_left = (ImageView) findViewById(R.id.titlebar_iv_left);
		tv_title = (TextView) findViewById(R.id.titlebar_tv);
		// 显示左按钮
		iv_title_left.setImageResource(R.drawable.left_img_icon);
		iv_title_left.setOnClickListener(this);
		tv_title.setText("在线客服");
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setTextSize(20);
		// Returning false lets the WebView load each clicked link itself rather than hand it to
		// another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 由WebView自身加载
				return false;
			}
		});
	}

	/*** 引导dialog */
	public Dialog getDialog(String pngs) {
		// 填充dialg布局
		LinearLayout llLayout = (LinearLayout) LayoutInflater
				.from(getApplicationContext()).inflate(
						R.layout.jieshao_item, null);
		LinearLayout yindaodianpus = (LinearLayout) llLayout
				.findViewById(R.id.yindaodianpu);
		ImageView yindaoDianPuImg = (ImageView) llLayout
				.findViewById(R.id.yindao_dianpu_img);

		final Dialog dialogYinDao = new Dialog(KefuActivityTwo.this,
				R.style.MydialogH);
		dialogYinDao.setContentView(llLayout);
		dialogYinDao.show();
		// "YijianYinDaoSate" is set to 0 as soon as the dialog shows and set to 1 only when the
		// user taps its content. A stored 0 therefore means the dialog was shown but not closed by
		// that tap.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("YijianYinDaoSate", 0);
		editor.commit();
		// The in-memory bitmap for this URL is dropped first, so display cannot reuse it for a
		// changed image.
		mBitmapUtils.clearMemoryCache("http://www.store-server.example/Store/images/caozuotishi/"
				+ pngs);
		mBitmapUtils.display(yindaoDianPuImg,
				"http://www.store-server.example/Store/images/caozuotishi/" + pngs);
		yindaodianpus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogYinDao.dismiss();
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt("YijianYinDaoSate", 1);
				editor.commit();
			}
		});
		// The dialog is returned already showing, so callers must not call show again.
		return dialogYinDao;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_iv_left:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen with a slide-down exit. The method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.slide_down_out);
		}
		return false;

	}

}
