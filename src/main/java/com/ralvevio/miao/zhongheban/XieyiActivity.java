/*
 * Shows the user agreement as a web page inside a WebView under a title bar with a back button.
 * initView binds the views, sets the status bar colour and the title, and installs a
 * WebViewClient. initEvent then enables JavaScript and loads the agreement page, so it must run
 * after initView has assigned webView.
 */
package com.ralvevio.miao.zhongheban;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;

@SuppressLint("SetJavaScriptEnabled")
@TargetApi(5)
public class XieyiActivity extends BaseActivity {
	private ImageView titlebar_iv_left;
	private ImageView titlebar_iv_right;
	private TextView tv_title;
	private WebView webView;
	private ZhuanTaiLianColor ztc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xieyi);
		initView();
		initEvent();
	}

	/**
	 * Relies on webView having been bound in initView; calling it earlier would dereference a null
	 * field.
	 */
	private void initEvent() {
		//设置WebView允许Javascript
		webView.getSettings().setJavaScriptEnabled(true);
		//加载网络的资源
		webView.loadUrl("http://www.appserver.example/MshcShop/gonggao/yonghuxieyi.jsp");
	}

	private void initView() {
		ztc = new ZhuanTaiLianColor(this);
		ztc.zhuangtai();// 设置状态栏颜色
		//返回按钮
		titlebar_iv_left = (ImageView)findViewById(R.id.titlebar_iv_left);
		//右侧按钮
		titlebar_iv_right = (ImageView)findViewById(R.id.titlebar_iv_right);
		//标题
		tv_title = (TextView)findViewById(R.id.titlebar_tv);
		titlebar_iv_left.setImageResource(R.drawable.left_img_icon);
		tv_title.setText("妙店佳用户协议");
		tv_title.setTextSize(20);
		//返回键的监听器
		titlebar_iv_left.setOnClickListener(new ImageView.OnClickListener(){

			@Override
			public void onClick(View v) {
				XieyiActivity.this.finish();
				// The title back button uses the left_in/right_out transition, while the Back key
				// uses slide_down_out.
				XieyiActivity.this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
			
		});
		//获取WebView
		webView = (WebView)findViewById(R.id.webView1);
		
		//设置WebView属性，使点击链接可以加载链接地址，否则打开手机自带浏览器
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Returning true after loading the link here tells the WebView that the navigation
				// has already been handled.
				return true;
			}
			
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.xieyi, menu);
		// Returning true lets the menu inflated from R.menu.xieyi be displayed.
		return true;
	}
	//点击Back键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the whole page instead of stepping back through the WebView's history; false
		// is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.slide_down_out);
		}
		return false;
	}
}
