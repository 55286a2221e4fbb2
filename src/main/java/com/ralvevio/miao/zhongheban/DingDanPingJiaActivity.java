/*
 * Runs the order-rating screen: it fetches a page image and a list of rating entries from the shop
 * server, shows the entries' logos, lets the user pick one and set a score, and posts the rating
 * with optional text. State lives in static fields (orderid, pingjiaEntities, index, getfen,
 * shurupingjiacontent), so the static setTj can build its request from whatever the current screen
 * has stored. Picking the first or second entry also hands off to
 * DingDanActivityGroup.getZhifu_WeiXin_yue with mHandler_zhifu and this activity. The rating is
 * then submitted from the submit button, from mHandler_zhifu on status "9000", or from onRestart
 * when WXPayEntryActivity.code is 0. initData must have filled pingjiaEntities before entry clicks
 * do anything.
 */
package com.ralvevio.miao.zhongheban;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.PayResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.ralvevio.miao.zhongheban.Bean.PingjiaBean;
import com.ralvevio.miao.zhongheban.group.DingDanActivityGroup;
import com.ralvevio.miao.zhongheban.https.AsyncHttpClient;
import com.ralvevio.miao.zhongheban.https.AsyncHttpResponseHandler;
import com.ralvevio.miao.zhongheban.https.RequestParams;
import com.ralvevio.miao.zhongheban.utils.DialogProcess;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;
import com.ralvevio.miao.zhongheban.utils.fragment.JiqiFragment;
import com.ralvevio.miao.zhongheban.utils.fragment.LishiFragment;
import com.ralvevio.miao.zhongheban.utils.tools.ZdpImageView;
import com.ralvevio.miao.zhongheban.wxapi.WXPayEntryActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单评价
 */
@SuppressLint("HandlerLeak")
@TargetApi(5)
public class DingDanPingJiaActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Large picture area; initData and changeImage load GIFs into it.
	 */
	private ZdpImageView imageView;
	/**
	 * Logos of the first five rating entries; tapping one selects that entry.
	 */
	private ImageView img_01,img_02,img_03,img_04,img_05;
	/**
	 * Check marks paired with img_01..img_05; the click handlers show only the selected entry's
	 * mark.
	 */
	private  ImageView img_01_01,img_02_02,img_03_03,img_04_04,img_05_05;
	/**
	 * Position of the selected entry (0 to 4), or -1 when none is selected. It is static, so it
	 * outlives the activity; onDestroy, the back key, failed payments and onRestart reset it.
	 */
	public static int index=-1;
	private ImageView img_left;
	private BitmapUtils bitmapUtils;
	public static EditText shurupingjiacontent;
	private HttpUtils httpUtils;
	private TextView text_title;
	private Button btn_tj;
	private RatingBar ratingBar;//星级控件
	/**
	 * Score sent as "pingfen". It is static, so onCreate resets it to 100 for each new screen.
	 */
	private static int getfen=100;
	private static TextView ra_tv;
	private Dialog progressDialog;
	private LinearLayout line_duigou;
	/**
	 * Stays null until initData gets a response longer than 15 characters; onClick checks for null
	 * before using it.
	 */
	private static List<PingjiaBean.PingjiaEntity> pingjiaEntities;
	/**
	 * Values of Message.what that mHandler_zhifu tells apart.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * Taken from the launching intent's "orderid" extra and sent by setTj.
	 */
	private static String orderid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getfen = 100;
		setContentView(R.layout.activity_main_pingjia);
		initView();
		initData();
	}

	public void initView() {
		if(!this.isFinishing()) {
			progressDialog = DialogProcess.creatDialog(this);
		}
		ZhuanTaiLianColor ztc=new ZhuanTaiLianColor(DingDanPingJiaActivity.this);
		ztc.zhuangtai();
		httpUtils = new HttpUtils();
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.yonghutouxiang);

		Intent intent = getIntent();
		 // The launching intent must carry extras; getExtras() returning null would throw here.
		 orderid = intent.getExtras().getString("orderid");

		imageView = (ZdpImageView) findViewById(R.id.pic);
		img_left=(ImageView)findViewById(R.id.titlebar_iv_left);
		
		text_title=(TextView)findViewById(R.id.titlebar_tv);
		text_title.setText("订单评价");
		text_title.setTextSize(18);
		shurupingjiacontent=(EditText)findViewById(R.id.shurupingjiacontent);
		ra_tv= (TextView)findViewById(R.id.ra_tv);
		line_duigou = (LinearLayout) findViewById(R.id.line_duigou);
		line_duigou.setOnClickListener(this);
		img_left.setImageResource(R.drawable.left_img_icon);
        btn_tj=(Button)findViewById(R.id.btn_tj);
		img_left.setOnClickListener(this);
		img_01 = (ImageView) findViewById(R.id.img_01);
		img_02 = (ImageView) findViewById(R.id.img_02);
		img_03 = (ImageView) findViewById(R.id.img_03);
		img_04 = (ImageView) findViewById(R.id.img_04);
		img_05 = (ImageView) findViewById(R.id.img_05);
		img_01.setOnClickListener(this);
		img_02.setOnClickListener(this);
		img_03.setOnClickListener(this);
		img_04.setOnClickListener(this);
		img_05.setOnClickListener(this);
		btn_tj.setOnClickListener(this);

		img_01_01=(ImageView)findViewById(R.id.img_01_01);
		img_02_02=(ImageView)findViewById(R.id.img_02_02);
		img_03_03=(ImageView)findViewById(R.id.img_03_03);
		img_04_04=(ImageView)findViewById(R.id.img_04_04);
		img_05_05=(ImageView)findViewById(R.id.img_05_05);

		ratingBar = (RatingBar)findViewById(R.id.ratingBar1);
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener(){
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
										boolean fromUser) {
				// A rating of 3.5 gives 70 and 5 gives 100. The new score is both stored for
				// submission and shown.
				int fen = (int) (rating*20);
				 getfen=fen;
				ra_tv.setText(fen + " 分");
			}
		});
	}
	/**
	 * Dismisses the progress dialog on success or failure, parses the response into PingjiaBean,
	 * loads the page GIF and keeps the entry list.
	 */
	private void initData(){
		httpUtils.send(
				HttpRequest.HttpMethod.GET,
				"http://www.shop-host.example/MshcShop/enterPingjiaPage.action", new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo arg0) {
						progressDialog.dismiss();
						String info = (String) arg0.result;
						// Responses of 15 characters or fewer count as no data, so pingjiaEntities
						// stays null and entry taps are ignored.
						if (info.length()>15){
							Gson gson=new Gson();
							PingjiaBean pingjiaBean = gson.fromJson(info, PingjiaBean.class);
							String img_url = pingjiaBean.getImage();
							// Caches the source data on disk and keeps the GIF's original size,
							// showing the avatar drawable while it loads.
							Glide.with(DingDanPingJiaActivity.this).load(
									img_url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
									.override(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL)
									.placeholder(R.drawable.yonghutouxiang).into(imageView);
								pingjiaEntities=pingjiaBean.getPingjia();
							Log.d("Hao","pingjiaEntities"+pingjiaEntities.size());
							// Each pass reads entries 0 to 4 directly, so the list must hold at
							// least five entries.
							for (int i=0;i<pingjiaEntities.size();i++){
								bitmapUtils.display(img_01,pingjiaEntities.get(0).getLogo());
								bitmapUtils.display(img_02,pingjiaEntities.get(1).getLogo());
								bitmapUtils.display(img_03,pingjiaEntities.get(2).getLogo());
								bitmapUtils.display(img_04,pingjiaEntities.get(3).getLogo());
								bitmapUtils.display(img_05,pingjiaEntities.get(4).getLogo());

							}
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.i("Hao","网络异常");
						progressDialog.dismiss();
					}
					@Override
					public void onLoading(long total ,long current ,boolean isUploading ){

						// Each progress callback starts a thread that only sleeps ten seconds; it
						// changes no state.
						new Thread(){
							public void run(){
								try {
									sleep(10000);  //休眠10秒
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}.start();

					}
				});
	}
	/**
	 * Passed to getZhifu_WeiXin_yue and compared in onRestart. It is never reassigned, so that
	 * comparison always matches.
	 */
	private String weipay="微支付";
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Before the entries load, only the submit and back buttons respond.
		if (pingjiaEntities == null && id != R.id.btn_tj && id != R.id.titlebar_iv_left) {
			return;
		}
		switch (id) {
			case R.id.line_duigou:
					Log.i("Ning",pingjiaEntities.size()+"");
				break;
			case R.id.img_01:
				img_01_01.setVisibility(View.VISIBLE);
				img_02_02.setVisibility(View.GONE);
				img_03_03.setVisibility(View.GONE);
				img_04_04.setVisibility(View.GONE);
				img_05_05.setVisibility(View.GONE);
				Log.d("pingjia--",pingjiaEntities.size()+"");
				// Selection sets index, fetches that entry's image, then hands the order id, entry
				// name and guanjia value, this entry's check mark and mHandler_zhifu to the
				// activity group.
				index = 0;//事情评价选择的一个
				 changeImage(pingjiaEntities.get(0).getId());
					DingDanActivityGroup.getZhifu_WeiXin_yue(orderid,pingjiaEntities.get(0).getName(), pingjiaEntities.get(0).getGuanjia(),img_01_01,weipay,1,mHandler_zhifu,this);

				break;
			case R.id.img_02:
				img_01_01.setVisibility(View.GONE);
				img_03_03.setVisibility(View.GONE);
				img_04_04.setVisibility(View.GONE);
				img_05_05.setVisibility(View.GONE);
				img_02_02.setVisibility(View.VISIBLE);
				index = 1;//事情评价选择的一个
				 changeImage(pingjiaEntities.get(1).getId());
				DingDanActivityGroup.getZhifu_WeiXin_yue(orderid,pingjiaEntities.get(1).getName(), pingjiaEntities.get(1).getGuanjia(),img_02_02,weipay,1,mHandler_zhifu,this);

				break;
			case R.id.img_03:
				img_01_01.setVisibility(View.GONE);
				img_02_02.setVisibility(View.GONE);
				img_04_04.setVisibility(View.GONE);
				img_05_05.setVisibility(View.GONE);
				img_03_03.setVisibility(View.VISIBLE);
				// Entries 2 to 4 only change the selection and the image; they start no payment
				// step.
				index = 2;
				 changeImage(pingjiaEntities.get(2).getId());

				break;
			case R.id.img_04:
				img_05_05.setVisibility(View.GONE);
				img_03_03.setVisibility(View.GONE);
				img_02_02.setVisibility(View.GONE);
				img_01_01.setVisibility(View.GONE);
				img_04_04.setVisibility(View.VISIBLE);
				index = 3;
				 changeImage(pingjiaEntities.get(3).getId());
				break;
			case R.id.img_05:
				img_01_01.setVisibility(View.GONE);
				img_03_03.setVisibility(View.GONE);
				img_02_02.setVisibility(View.GONE);
				img_04_04.setVisibility(View.GONE);
				img_05_05.setVisibility(View.VISIBLE);
				index = 4;
				 changeImage(pingjiaEntities.get(4).getId());
				break;

			case R.id.btn_tj:
				// Submitting needs a selected entry, because setTj reads
				// pingjiaEntities.get(index).
				if (index == -1) {
					Toast.makeText(DingDanPingJiaActivity.this, "请评价后提交", Toast.LENGTH_LONG).show();
					Log.i("Ning",">>>>>请评价后提交=="+index);
					return;
				} else {
					String shurupingjiacontentName = shurupingjiacontent.getText().toString().trim();
					if (TextUtils.isEmpty(shurupingjiacontentName)) {
						// Empty or whitespace-only text is sent as "0".
						shurupingjiacontentName = "0";
						setTj(DingDanPingJiaActivity.this, shurupingjiacontentName);
						Log.d("Hao","订单评价内容1=="+shurupingjiacontentName);
						return;
					} else {
						setTj(DingDanPingJiaActivity.this, shurupingjiacontentName);
						Log.d("Hao","订单评价内容2=="+shurupingjiacontentName);
						return;
					}
				}
			// The back arrow finishes with a slide animation, then falls into default, which does
			// nothing more.
			case R.id.titlebar_iv_left:
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			default:
				break;
		}
	}
	@Override
	protected void onRestart() {
		// State 0 in the "user" preferences clears the selection. State 1 acts on
		// WXPayEntryActivity.code.
		SharedPreferences sharedPreferences=getSharedPreferences("user",MODE_PRIVATE);
		int state = sharedPreferences.getInt("zhifubaoWeiState", 0);
		if (state==0){
			Log.i("Ning","调去支付宝="+state);
			index = -1;
		}
		if (state==1){
			Log.i("Ning","====="+"评价微信 ===="+state);
			if("微支付".equals(weipay)){
				int code = WXPayEntryActivity.code;
				switch(code){
					case 0:
						 // Code 0 restores the selection from the saved "index" preference
						 // (default 0). Only 0 or 1 trigger submission; other values only break.
						 int bv = sharedPreferences.getInt("index",0);
						Log.i("Ning","+++++++++++++++=="+bv);
						if (bv==0){
							index=bv;
							Log.i("Ning","====="+"评价微信转换支付成功 ====onRestart=="+0+pingjiaEntities.get(index).getName());
							finish();
							String shurupingjiacontentName = shurupingjiacontent.getText().toString().trim();
							if (TextUtils.isEmpty(shurupingjiacontentName)) {
								shurupingjiacontentName = "0";
								setTj(this, shurupingjiacontentName);
								Log.i("Ning",">>>>>>>>>"+index);
								break;
							} else {
								setTj(this, shurupingjiacontentName);
								Log.i("Ning",">>>>>>>>>"+index);
								break;
							}
						}else if (bv==1){

							index=bv;
							finish();
							Log.i("Ning","====="+"评价微信转换支付成功 ====onRestart=="+1+pingjiaEntities.get(index).getName());
							String shurupingjiacontentName = shurupingjiacontent.getText().toString().trim();
							if (TextUtils.isEmpty(shurupingjiacontentName)) {
								shurupingjiacontentName = "0";
								setTj(this, shurupingjiacontentName);
								Log.i("Ning",">>>>>>>>>"+index);
								break;
							} else {
								setTj(this, shurupingjiacontentName);
								Log.i("Ning",">>>>>>>>>"+index);
								break;
							}
						}
						break;
					// Codes -1 and -2 clear the selection, so the user must pick again before
					// submitting.
					case -1:
						index=-1;
						Log.i("Ning","====="+"评价微信转换支付成功 ====onRestart=="+-1);
						break;
					case -2:
						index=-1;
						Log.i("Ning","====="+"评价微信转换支付成功 ====onRestart=="+-2);
						break;
				}

			}
			Log.i("Ning","调去微信");
		}
		super.onRestart();
	}


	/**
	 * Builds the request from static state: order id, the selected entry's name, guanjia and shequ
	 * values, and the score. pingjiaEntities must be loaded and index in range.
	 */
	public static void setTj(final Context context, String contents) {
		Log.d("Hao","内容3=="+contents);

		RequestParams params = new RequestParams();// 创建请求参数对象
		// 设置请求参数
		params.add("orderid", orderid);
		params.add("pingjianame",pingjiaEntities.get(index).getName());
		params.add("pingjiavalue",pingjiaEntities.get(index).getGuanjia());//拿到评价对应的value
		params.add("shequvalue", pingjiaEntities.get(index).getShequ());//拿到关联的id
		params.add("pingfen", ""+getfen);
		params.add("content",contents);

		AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://www.shop-host.example/MshcShop/savePingjiaInfo.action", params, new AsyncHttpResponseHandler() {
            @Override
			@Deprecated
			public void onSuccess(int statusCode, String content) {
                //content:响应正文
                try {
                    JSONObject contentJson=new JSONObject(content.toString());
                    // A reply without an integer "message" throws JSONException, which is caught
                    // and printed. Values other than 0 and 1 do nothing.
                    int info = contentJson.getInt("message") ;
                 	switch (info) {
					case 0:
						Log.d("TAG","---去评价失败");
						break;
					case 1:
						Toast.makeText(context, "评价成功", Toast.LENGTH_LONG).show();
						((Activity) context).finish();//评价完了之后关闭订单评价页面
						// After a successful rating, the current and history order lists reload
						// and the order group list is emptied.
						JiqiFragment.initData(JiqiFragment.pageNum, context);//评价完了之后刷新订单列表页页面
						JiqiFragment.list_dingdangroup.clear();//清空订单分组列表
						LishiFragment.initData(context);//评价完了之后刷新订单的历史列表页面
						break;
					}
				} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
	}
	/**
	 * Fetches the picture for one entry id. Replies longer than 15 characters are read for "image"
	 * and loaded as a GIF into the main view; failures are only logged.
	 */
	private void changeImage(int id) {
		httpUtils.send(
				HttpRequest.HttpMethod.GET,
				"http://www.shop-host.example/MshcShop/getPingjiaImage.action?id="+id,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo arg0) {
						String info = (String) arg0.result;
						if(info.length()>15){
							String path = "";
							try {
								path = new JSONObject(info).getString("image");
								Glide.with(DingDanPingJiaActivity.this).load(
										path).asGif().override(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL).placeholder(R.drawable.yonghutouxiang)
										.into(imageView);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}					
					}
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("Hao","网络异常");
					}
				});
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void releaseImageViews() {
		releaseImageView(imageView);
		releaseImageView(img_01);
		releaseImageView(img_02);
		releaseImageView(img_03);
		releaseImageView(img_04);
		releaseImageView(img_05);
		releaseImageView(img_01_01);
		releaseImageView(img_02_02);
		releaseImageView(img_03_03);
		releaseImageView(img_04_04);
		releaseImageView(img_05_05);
	}

	public void releaseImageView(ImageView imageView) {
		// Dropping the callback stops the drawable from holding this view. Both the image and the
		// background are then cleared.
		Drawable d = imageView.getDrawable();
		if (d != null)
			d.setCallback(null);
		imageView.setImageDrawable(null);
		imageView.setBackgroundDrawable(null);
	}
	@Override
	protected void onDestroy() {
		releaseImageViews();
		finish();
		// index is static, so it is reset here; otherwise the next rating screen would start with
		// a stale selection.
		index = -1;
		super.onDestroy();
	}

	//监听点击返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key clears the selection and closes with a slide-down. The method returns false
		// for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			index = -1;
			finish();
			overridePendingTransition(0, R.anim.slide_down_out);
		}
		return false;

	}
	/**
	 * For SDK_PAY_FLAG, msg.obj is the raw result string parsed by PayResult. "9000" closes the
	 * screen and submits the rating, "8000" keeps the selection, and any other status clears it.
	 */
	private Handler mHandler_zhifu = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((String) msg.obj);
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(DingDanPingJiaActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
						finish();
						String shurupingjiacontentName = shurupingjiacontent.getText().toString().trim();
						if (TextUtils.isEmpty(shurupingjiacontentName)) {
							shurupingjiacontentName = "0";
							setTj(DingDanPingJiaActivity.this, shurupingjiacontentName);
							return;
						} else {
							setTj(DingDanPingJiaActivity.this, shurupingjiacontentName);
							Log.i("Ning","keke支付成功");
							return;
						}

					} else {
						// "8000"代表支付结果还在等待确认
						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(DingDanPingJiaActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
						} else {
							// 其他值判断为支付失败
							Toast.makeText(DingDanPingJiaActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
							Log.i("Ning","keke支付失败");
							index=-1;
						}
					}
					break;
				}
				case SDK_CHECK_FLAG: {
					// SDK_CHECK_FLAG only shows msg.obj in a toast.
					Toast.makeText(DingDanPingJiaActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
					break;
				}
				default:
					break;
			}
		};
	};
}
