/*
 * Shows a shop's QR-code card. On creation it requests the shop's code image URL, name and text
 * from the server, keyed by the "sydianpuid" preference, and fills the image and two text views
 * when the JSON reply arrives. The "diapupian" extra decides whether the upload controls are
 * hidden ("1") or shown with a listener ("2"). Tapping the code image returns to MainActivity with
 * the activities above it cleared. The share button posts a fixed web link to the WeChat Moments
 * platform through ShareSDK, and the save and upload buttons only log. bitmapUtils is created
 * before initView starts the request whose reply it draws.
 */
package com.ralvevio.miao.zhongheban;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class MingPianActivity extends BaseActivity implements OnClickListener {
	public HttpUtils httpUtils;// 访问所有接口都要使用的
	private BitmapUtils bitmapUtils;// 访问网络图片要使用的
	/*** 获取二维码生成的图片 */
	private ImageView imgbtn;
	/*** 名字 */
	private TextView jieping_name, erweima_content;
	/** 分享 保存 */
	private Button fenxiang, cunbd;
	/*** 上传 */
	private TextView jietu_logo;// 上传logo
	private TextView jietu_onclicks;// 上传
	private LinearLayout shagnchuanweima_01;// 上方 上传二维码
	private SharedPreferences share;

	private ZhuanTaiLianColor ztcColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mingpian_activity);
		bitmapUtils = new BitmapUtils(this);
		initView();
	}

	/**
	 * 初始化界面对象
	 */
	private void initView() {
		ztcColor = new ZhuanTaiLianColor(this);
		ztcColor.zhuangtai();
		httpUtils = new HttpUtils();
		// 获取 sharepreference
		share = getSharedPreferences("user", Activity.MODE_PRIVATE);
		jietu_logo = (TextView) findViewById(R.id.jietu_logo);// 上传logo
		// Only the phrase "上传店铺logo" inside the label is coloured. Worked example: for the text
		// "点击上传店铺logo", fstart is 2 and fend is 2+8=10. The layout text must contain the phrase,
		// because indexOf would return -1 and that is not a valid span start.
		String str = jietu_logo.getText().toString().trim();
		int fstart = str.indexOf("上传店铺logo");
		int fend = fstart + "上传店铺logo".length();
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		style.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.white_bom)), fstart, fend,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		jietu_logo.setText(style);
		imgbtn = (ImageView) findViewById(R.id.jietu_erweima_img);
		imgbtn.setOnClickListener(this);
		fenxiang = (Button) findViewById(R.id.jieping_fengxiangmingpian);
		fenxiang.setOnClickListener(this);
		shagnchuanweima_01 = (LinearLayout) findViewById(R.id.shagnchuanweima_01);
		cunbd = (Button) findViewById(R.id.jieping_cundaobendi);
		cunbd.setOnClickListener(this);
		/** 上传 */
		jietu_onclicks = (TextView) findViewById(R.id.jietu_onclick);// 上传

		jieping_name = (TextView) findViewById(R.id.jieping_name);
		erweima_content = (TextView) findViewById(R.id.erweima_content);
		// 获取传递来的值
		String diapupian = getIntent().getStringExtra("diapupian");
		if (diapupian.equals("1")) {
			// 隐藏 上传 按钮
			jietu_onclicks.setVisibility(View.GONE);
			shagnchuanweima_01.setVisibility(View.GONE);
		} else if (diapupian.equals("2")) {
			// 显示 上传 按钮
			jietu_onclicks.setVisibility(View.VISIBLE);
			shagnchuanweima_01.setVisibility(View.VISIBLE);
			jietu_onclicks.setOnClickListener(this);

		}

		// Read with default "". In that case the request carries an empty dianpuid.
		String sydianpuid = share.getString("sydianpuid", "");
		getSaveKaihuErWeima(this, sydianpuid);
	}

	// 处理点击事件
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// CLEAR_TOP brings an existing MainActivity forward by finishing the activities above it,
		// and passes it the extras "flag"=false and "ko"=0. This screen then finishes itself.
		case R.id.jietu_erweima_img:
			Intent intent = new Intent(MingPianActivity.this,
					MainActivity.class);
			intent.putExtra("flag", false);
			intent.putExtra("ko", 0);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.jieping_fengxiangmingpian:// 分享到朋友圈
			showShare();
			break;
		case R.id.jieping_cundaobendi:// 存到本地
			Log.d("MiaoDianJia", "将图片保存到本地");
			break;
		case R.id.jietu_onclick:
			Log.d("MiaoDianJia", "上传");
			break;
		}

	}

	/**
	 * 分享到微信朋友圈
	 */
	public void showShare() {
		// The SDK is initialised on every share, before the platform is looked up.
		ShareSDK.initSDK(this);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText("店铺独享");//设置文本
		sp.setTitle("店铺独享");//设置标题
		sp.setUrl("http://www.store-server.example/MshcShop/hongbao.jsp?fenzuid=1228");
		sp.setImageUrl("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1491110781451&di=e3a51810bebac3327781c91da0df4387&imgtype=0&src=http%3A%2F%2Fpic38.nipic.com%2F20140217%2F11624852_091112438000_2.png");
		sp.setShareType(4);// 网页
		
		Platform wexin = ShareSDK.getPlatform(WechatMoments.NAME);//朋友圈 
		// The listener is attached after share is started. Its callbacks show a toast on error or
		// success and log on cancel.
		wexin.share(sp);
		wexin.setPlatformActionListener(new PlatformActionListener() {			
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				arg2.printStackTrace();
				Toast.makeText(MingPianActivity.this, "分享失败", Toast.LENGTH_LONG).show();
			}				
			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				Toast.makeText(MingPianActivity.this, "分享成功", Toast.LENGTH_LONG).show();
			}
			@Override
			public void onCancel(Platform arg0, int arg1) {
				Log.d("MiaoDianJia", "分享====onCancel");
			}
		});
		
	}
	
	public void getSaveKaihuErWeima(final Context context,String dianpuid) {

		// The static HTTP cache shared by all HttpUtils instances is cleared before each fetch, so
		// this GET is not answered from an earlier cached reply.
		HttpUtils.sHttpCache.clear();
		String url = "http://www.store-server.example/MshcShop/findbyxianshi.action?dianpuid="+dianpuid;
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				// The reply must be a JSON object with the keys "erweima" (the image URL),
				// "dianpuname" and "neirong". All three are read before any view changes, so a
				// missing key throws JSONException, which is only printed, and leaves every view
				// untouched.
				String infoString = arg0.result;
				try {
					JSONObject jo = new JSONObject(infoString);
					String erweima = jo.getString("erweima");
					String dianpuname = jo.getString("dianpuname");
					String neirong = jo.getString("neirong");
					bitmapUtils.display(imgbtn, erweima);
					jieping_name.setText(dianpuname);
					erweima_content.setText(neirong);
					Log.d("MiaoDianJia", "生成二维码有信息=" + jo.toString());

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Uses the context passed in for a centred long toast. The views keep their layout
				// contents.
				Toast toast = Toast.makeText(context, "网络异常",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}
		});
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
