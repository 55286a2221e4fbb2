/*
 * Shows the usage agreement page in a WebView with JavaScript enabled. Followed links are kept
 * inside the same WebView. The title bar's left icon closes the screen, and the "dpids" extra is
 * read only to be logged.
 */
package com.ralvevio.miao.zhongheban;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

public class KaiHuXieYiActivity extends Activity {

	/*** 自定义标题栏控件 */
	private TextView text_title;
	private ImageView img_right;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BiaoTiYanSe.Shou(this);
		setContentView(R.layout.activity_kaihuxieyi);
		// 获取dpid
		String dianpuids = getIntent().getStringExtra("dpids");

		Log.i("debug", "打印店铺ids" + dianpuids);

		webView = (WebView) findViewById(R.id.xieyi_webView);
		// 设置 参数 类型
		webView.getSettings().setJavaScriptEnabled(true);

		webView.loadUrl("http://www.store-server.example/Store/useXieyi.action");

		// shouldOverrideUrlLoading loads each clicked URL into the same view and returns true, so
		// clicked links stay in this WebView.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// 在WebView中打开链接
				return true;
			}
		});

		init();
	}

	public void init() {
		text_title = (TextView) findViewById(R.id.titlebar_tv);
		text_title.setText("使用协议");
		text_title.setTextSize(18);
		// Despite the field name, this is the title bar's left icon. Tapping it only calls finish,
		// with no custom transition.
		img_right = (ImageView) findViewById(R.id.titlebar_iv_left);
		img_right.setImageResource(R.drawable.left_img_icon);
		// 点击返回
		img_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

}
