package com.ralvevio.miao.zhongheban;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.httpjiekou.VersionTwoUtils;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;

/**
 * 去评分：在页面内打开应用的评分页。
 */
@SuppressLint("SetJavaScriptEnabled")
public class QuPingFengActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pingfen);
		new ZhuanTaiLianColor(this).zhuangtai();
		TextView tv_title = (TextView) findViewById(R.id.titlebar_tv);
		tv_title.setText("去评分");
		ImageView iv_title_left = (ImageView) findViewById(R.id.titlebar_iv_left);
		iv_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		webView = (WebView) findViewById(R.id.webview_ping);
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本页打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(VersionTwoUtils.HTTP_QuPINGFEN);
	}
}
