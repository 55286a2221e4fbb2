/*
 * Shows an invitation screen that loads a store-specific image, chosen by the shop id saved in the
 * "user" preferences. It also fetches the title text, link and icon address that the share button
 * uses. InitView creates the image loader and preferences, queues a handler message that displays
 * the image, shows a progress dialog, then starts the share-data request. The handler runs on the
 * main thread after InitView returns, so the dialog it dismisses exists by then. Sharing uses
 * whatever the request has stored; until it answers, the three share fields are still null.
 */
package com.ralvevio.miao.zhongheban;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ralvevio.miao.zhongheban.utils.DialogProcess;
import com.ralvevio.miao.zhongheban.utils.LuJingFile;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class YaoQinYouLiActivity extends Activity implements View.OnClickListener {

	private ImageView leftimg;
	private TextView titleName;
	private ZhuanTaiLianColor ztc;
	private ImageView yaoqingyouli_img;
	private SharedPreferences pre;
	private String dianpuid;
	// 加载网络图片
	private BitmapUtils bitmapUtils;
	private HttpUtils httpUtils;
	/**
	 * Static progress dialog, shown in InitView and dismissed by the handler on both of its paths.
	 */
	public static Dialog db;
	private Button fenxiang;
	private String tubiao;
	private String wenzi;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yaoqinyouli);
		InitView();

	}

	/**
	 * Handles only messages whose what is 291, the one InitView sends; an empty saved shop id
	 * yields a toast instead of an image.
	 */
	Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 291) {
				dianpuid = pre.getString("sydianpuid", "");
				if (TextUtils.isEmpty(dianpuid)) {
					Toast.makeText(YaoQinYouLiActivity.this, "无可邀请", 300).show();
					db.dismiss();
				} else {
					bitmapUtils
							.configDefaultLoadFailedImage(R.drawable.shoucilunbo);
					// The image url is built from the shop id, e.g. id 12 gives a path ending in
					// /dianpus/12/dianpu/yaoqingyouli.png; if loading fails, the configured
					// default drawable is shown.
					bitmapUtils
							.display(
									yaoqingyouli_img,
									"http://www.mall.example/Store/images/dianpus/"
											+ dianpuid
											+ "/dianpu/yaoqingyouli.png");
					db.dismiss();
				}
			}
		};
	};

	private void InitView() {
		int max = (int) Runtime.getRuntime().maxMemory();
		// The memory cache gets one eighth of the maximum heap in bytes, e.g. 67108864 gives
		// 8388608.
		int cacheSize = max / 8;
		 bitmapUtils = new BitmapUtils(YaoQinYouLiActivity.this,getImageDir(), cacheSize);
		 httpUtils = new HttpUtils();
		leftimg = (ImageView) findViewById(R.id.titlebar_iv_left);
		leftimg.setImageResource(R.drawable.left_img_icon);
		titleName = (TextView) findViewById(R.id.titlebar_tv);
		titleName.setText("邀请有礼");
		titleName.setTextSize(18);
		leftimg.setOnClickListener(this);
		ztc = new ZhuanTaiLianColor(this);
		ztc.zhuangtai();
		yaoqingyouli_img = (ImageView) findViewById(R.id.yaoqingyouli_img);
		pre = getSharedPreferences("user", Activity.MODE_PRIVATE);
		// Only queued here; it is handled after db is created below.
		hander.sendEmptyMessage(291);
		fenxiang = (Button)findViewById(R.id.fenxiang);
		fenxiang.setOnClickListener(this);
		if (!isFinishing()) {
			db = DialogProcess.creatDialog(this);
		}
		db.show();
		//调用请求方法 得到分享所需数据
		getshare_data();
	}
	
	/**
	 * Creates the image cache directory if it is absent and returns its path for the BitmapUtils
	 * disk cache.
	 */
	public static String getImageDir() {
        File ff = new File(LuJingFile.IMAGE_PATH);
        if (ff.exists()) {
        } else {
            ff.mkdirs();
        }
        return LuJingFile.IMAGE_PATH;
    }

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.titlebar_iv_left:
			finish();
			break;
		case R.id.fenxiang:
			showShare();
			break;

		default:
			break;
		}
	}
	
	
	private void showShare() {
		// Title and text both use wenzi; all four values come from getshare_data and stay null
		// until it succeeds.
		ShareSDK.initSDK(this);
		 OnekeyShare oks = new OnekeyShare();
		    // 关闭sso授权
			oks.disableSSOWhenAuthorize(); 
			// 分享标题
		    oks.setTitle(wenzi);
			// 分享文本
		    oks.setText(wenzi);
			// 分享链接
		    oks.setUrl(url);
			// 分享此内容的网站名称
			oks.setSite(getString(R.string.app_names));
			// 分享图片的网络路径
			oks.setImageUrl(tubiao);
			//使用快捷分享功能
		    oks.show(this);
		}
	
	//获取数据
	public void getshare_data(){
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://www.mall.example/MshcShop/fenxiangFriends.action", new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
					
						try {
							JSONObject jsonObject = new JSONObject(info);
							// Keys are read in order, so if one is missing, the fields assigned
							// before it keep their new values and the rest stay as they were.
							tubiao = jsonObject.getString("tubiao");
							wenzi = jsonObject.getString("wenzi");
							url = jsonObject.getString("url");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK )) {
            finish();
            //第1个参数：activity进入的动画
            //第2个参数：activity退出的动画
            overridePendingTransition    (0, R.anim.slide_down_out);
        }
        return false;

    }

}
