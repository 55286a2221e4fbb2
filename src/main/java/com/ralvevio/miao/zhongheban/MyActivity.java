/*
 * Drives a user account screen. On create, and again on resume and restart, it loads profile and
 * friend-reward data from the shop server with xUtils GET requests and fills the labels, avatar
 * and security icon. Row clicks check the stored account with RegularTest, then open a feature
 * screen or the login screen. The balance row opens a top-up dialog that pays either through
 * WeChat Pay, using a request the server builds, or through Alipay, using an order string this
 * class builds and signs on a worker thread with results returned through mHandler_zhifu. Fields
 * such as index, maxjine and jiangliEntities are written by network callbacks and read later by
 * the reward dialog and its adapter.
 */
package com.ralvevio.miao.zhongheban;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.alipay.sdk.pay.demo.SignUtils;
import com.google.gson.Gson;
import com.ralvevio.miao.zhongheban.Bean.JiangliBean;
import com.ralvevio.miao.zhongheban.Bean.JiangliBean.JiangliEntity;
import com.ralvevio.miao.zhongheban.Bean.UserInfoBean;
import com.ralvevio.miao.zhongheban.https.AsyncHttpClient;
import com.ralvevio.miao.zhongheban.https.AsyncHttpResponseHandler;
import com.ralvevio.miao.zhongheban.https.RequestParams;
import com.ralvevio.miao.zhongheban.utils.DialogProcess;
import com.ralvevio.miao.zhongheban.utils.RegularTest;
import com.ralvevio.miao.zhongheban.utils.RoundImageView;
import com.ralvevio.miao.zhongheban.wxapi.WXPayEntryActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"UseSparseArrays", "WorldReadableFiles"})
public class MyActivity extends BaseActivity implements OnClickListener{
	/**
	 * 个人中心
	 */
	
	public static RoundImageView txIcons ;//头像
	private TextView tv_jiangli,tv_youhui,tv_yue,tv_yue_mine,telephone,iv_jibie,xiaofeifen,kaiohu_xianshi_jine;
	private LinearLayout xiangjisLine,linear01,linear02,linear04,linear05,linear06,linear07,linear08,linear09,linear_cjku,xiaofeilibao_linear;
	
	// Shared ImageLoader singleton; options is static too and is rebuilt on every onCreate before
	// any avatar is shown.
	public static ImageLoader imageLoaders =ImageLoader.getInstance();
	public static DisplayImageOptions options;
	private HttpUtils httpUtils;
	private SharedPreferences preferences ,shareDingshi;
	// usertel is sent as userid and mobile as tel in most requests; both default to an empty
	// string when nothing is stored.
	private String usertel,mobile,dianpuid; //用户账号，电话，店铺id
	// jianglicount gates the reward dialog in onClick; kaihus comes from "kaihustate", where 0
	// hides the account-opening row and 1 shows it.
	private int jianglicount,kaihus;//好友奖励
	// Balance from the last profile response: positive opens the balance screen, zero or less
	// opens the top-up dialog.
	private double yue;
	private Dialog progressDialog ;  //进度条对话框
	// Replaced wholesale by each reward response; adapter rows and the positions stored in
	// isCheckMap index into this list.
	private List<JiangliBean.JiangliEntity> jiangliEntities=new ArrayList<JiangliBean.JiangliEntity>();
	// Upper bound, from the reward response, on the amount the claim button accepts.
	private int maxjine;
	// Set to "微支付" when a WeChat payment is started, so onResume and onRestart then read
	// WXPayEntryActivity.code.
	private String weiPay_sign;
	private List<String> youhuiquanidlist =new ArrayList<String>();
	private LinearLayout ll_weixin,ll_zfb,ll_more; //微信，支付宝，更多方式
	private RelativeLayout relativeLayout;
	
	private IWXAPI api;//微信支付
	private TextView addmoney,lingqu_status,tv_yilingqu;
	private Dialog dialog_chongzhi;
	private EditText chongzhimony_ed;
	// These four values come from initData's response; setZhifuBao treats a null RSA_PRIVATE as
	// "not loaded yet".
	private String PARTNER;   //支付宝身份id
	private String RSA_PRIVATE ;   //商户私钥
	private String SELLER; //支付宝商户号
	private String out_trade_no; //订单号前缀
	
	 // Values for Message.what, read by mHandler_zhifu to tell a payment result from an account
	 // check.
	 private final int SDK_PAY_FLAG = 1; //支付
	 private final int SDK_CHECK_FLAG = 2;//查询支付宝账户
	 private View  linearCjku_view;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The stored account, shop id and kaihus are read before initView because initView uses
		// kaihus and usertel.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_tab04);
		// The app id is registered before any PayReq is sent through this API in getdata.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID",true);	//微信支付
		api.registerApp("YOUR_WX_APP_ID");
		preferences = getSharedPreferences("user", Activity.MODE_PRIVATE); 
		this.shareDingshi = getSharedPreferences("dingshi",MODE_PRIVATE);
		usertel = preferences.getString("user.tel", "");
		mobile = preferences.getString("mobile", "");
		dianpuid = preferences.getString("sydianpuid", "");
		this.kaihus=preferences.getInt("kaihustate", 0);
		httpUtils=new HttpUtils();
		// The options must exist before initXinxi's callback displays the avatar.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		imageLoaders.init(ImageLoaderConfiguration.createDefault(getParent()));
		if (getParent() != null) {
			// Without a parent no progress dialog is created; the callbacks of initXinxi and
			// getGerenXiao dismiss it.
			progressDialog=DialogProcess.creatDialog(getParent());
		}
		// Views are bound first so the network callbacks started next have targets to write into.
		initView();
		initXinxi();
		initJiangli();  //恢复奖励
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the stored account so the refresh requests below use the current user.
		SharedPreferences preferences = getSharedPreferences("user", Activity.MODE_PRIVATE); 
		usertel = preferences.getString("user.tel", "");
		mobile = preferences.getString("mobile", "");
		initXinxi();
		initJiangli();
		/**
		 * 微信支付，返回的code判断
		 */
		if ("微支付".equals(weiPay_sign))
		{
			// Code 0 is treated as a completed payment, which leads to the payment-password check.
			switch (WXPayEntryActivity.code) {
			case 0:
				isornosetpwd();
					break;
			}
		}
		Log.d("Hao","个人中心恢复=====onResume===========");
	}
	@Override
	protected void onRestart() {
		// Same reload as onResume; Android calls onResume right after onRestart, so both run when
		// the user returns here.
		SharedPreferences preferences = getSharedPreferences("user", Activity.MODE_PRIVATE); 
		usertel = preferences.getString("user.tel", "");
		mobile = preferences.getString("mobile", "");
		initXinxi();
		initJiangli();
		
		Log.d("Hao","个人中心MyActivity=============onRestart");
		super.onRestart();
		/**
		 * 微信支付，返回的code判断
		 */
		if ("微支付".equals(weiPay_sign))
		{
			switch (WXPayEntryActivity.code) {
			case 0:
				isornosetpwd();
					break;
			}
		}
	}
	private int index;
	
	/**
	 * 更新好友奖励
	 */
	private void initJiangli() {
		// xUtils caches GET results in this shared cache; clearing it makes the request hit the
		// server rather than return an old body.
		HttpUtils.sHttpCache.clear();
		System.out.println("奖励==http://www.shop-server.example/MshcShop/jiangli.action?userid="+usertel+"&tel="+mobile);
		httpUtils.send(HttpMethod.GET, "http://www.shop-server.example/MshcShop/jiangli.action?userid="+usertel+"&tel="+mobile,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("Hao", "网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String info = arg0.result;
				Log.d("个人中心奖励--------------",info);
				// Bodies of 20 characters or fewer are ignored, leaving the previous list, maxjine
				// and index in place.
				if (info.length()>20) {
					Gson gson =new Gson();
					JiangliBean jiangli = gson.fromJson(info, JiangliBean.class);
					jiangliEntities = jiangli.getJiangli();
					maxjine = jiangli.getMaxjine();
					// Status 1 is read elsewhere as "already claimed": initDialog greys the claim
					// button and the row checkboxes ignore changes. A non-numeric status makes
					// parseInt throw inside this callback.
					index = Integer.parseInt(jiangli.getStatus());
					System.out.println("index===lingqu==="+index);
					System.out.println("奖励的长度---"+jiangliEntities.size());
				}
			}
		});
	}
	/**
	 * 获取个人信息
	 */
	private void initXinxi() {
		// Fetches the profile and writes the masked phone, coupon count, avatar, reward label,
		// balance, security icon and available-reward label.
		HttpUtils.sHttpCache.clear();
		String user_xinxi = "http://www.shop-server.example/MshcShop/gerenzhongxin.action?userid="+usertel+"&tel="+mobile;
		System.out.println("----yonghuxinxi=="+user_xinxi);
		httpUtils.send(HttpMethod.GET, user_xinxi, new RequestCallBack<String>() {


			private String subString;

			@Override
			public void onStart() {
				super.onStart();
				isFinishing();
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				progressDialog.dismiss();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				progressDialog.dismiss();
				String info = arg0.result;
				System.out.println("----个人中心--"+info);
				// A body of 15 characters or fewer is treated as no user, and the else branch
				// blanks every field.
				if (info.length()>15) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(info);
						JSONArray jsonArray = jsonObject.getJSONArray("userinfo");
						UserInfoBean userInfoBean=null;
						// Each pass replaces userInfoBean, so when the array holds several entries
						// only the last is shown.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json = jsonArray.getJSONObject(i);
							userInfoBean =new UserInfoBean();
							userInfoBean.setAnquanjibie(json.getInt("anquanjibie"));  //安全等级
							userInfoBean.setHeadimag(json.getString("headImg"));  //头像
							userInfoBean.setJianglicount(json.getInt("jianglicount"));  //好友奖励
							userInfoBean.setRenzheng(json.getInt("renzheng"));   //认证
							userInfoBean.setTotalmoney(json.getInt("totalmoney"));
							userInfoBean.setUsername(json.getString("username"));    //用户手机号
							userInfoBean.setYouhuiquancount(json.getInt("youhuiquancount")); //我的优惠
							userInfoBean.setYue(json.getDouble("yue")); //余额支付
							userInfoBean.setKaihuyouhui(json.getDouble("kaihuyouhui")); //可以当抵用券的金额
						}
						subString = userInfoBean.getUsername();
						// Keeps characters 0–2 and 8–10 of the username, for example "12345678901"
						// becomes "123*****901"; the name needs at least 11 characters.
						telephone.setText(subString.substring(0, 3)+"*****"+subString.substring(8,11));
						tv_youhui.setText(userInfoBean.getYouhuiquancount()+"");
						// The coupon count is also saved as "myyouhui" in the "dingshi"
						// preferences.
						Editor editor = shareDingshi.edit();
						editor.putString("myyouhui", tv_youhui.getText().toString());
						editor.commit();
						SharedPreferences sp =getSharedPreferences("user",MODE_PRIVATE);
						Editor editor2 = sp.edit();
						editor2.putString("imgPng", userInfoBean.getHeadimag());
						editor2.commit();
						// The "photos" flag picks the avatar source: 1 (gallery) and 2 (camera)
						// load the local path stored as "img", and anything else loads the server
						// URL.
						int photos = sp.getInt("photos", 0);
						if(photos==1){
						//相册的图片
						String img = sp.getString("img", null);
						Log.d("MiaoDianJia", "图库==" +img);
						//设置头像
						imageLoaders.displayImage("file://"+img, txIcons, options);
					}else if (photos==2) {
						String img = sp.getString("img", null);
						Log.d("MiaoDianJia", "拍照==" +img);
						imageLoaders.displayImage("file://"+img, txIcons, options);
					}else {
						imageLoaders.displayImage(userInfoBean.getHeadimag(), txIcons, options);  //从网络上请求来的头像
					}
						jianglicount = userInfoBean.getJianglicount();
						//设置奖励
						if (jianglicount == 0) {
							Drawable drawable = getResources().getDrawable(R.drawable.enge_icon);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							tv_jiangli.setText("暂无好友奖励");
							tv_jiangli.setCompoundDrawables(drawable, null, null, null);
						}else {
							tv_jiangli.setText("好友"+userInfoBean.getJianglicount()+"奖励"+userInfoBean.getTotalmoney()+"元");  
						}
					
					
						//设置余额
						yue = userInfoBean.getYue();
						// Only a positive balance is shown as a number; zero or less switches the
						// labels and colours to a top-up prompt.
						if (yue > 0) {
							Log.e("Hao", "==================个人中心余额===="+userInfoBean.getYue());
							tv_yue.setText(""+userInfoBean.getYue());
							tv_yue_mine.setText("余额");
						}else {
							tv_yue.setText("去充值");
							tv_yue.setTextColor(getResources().getColor(R.color.dibuBottom));
							tv_yue_mine.setText("开启余额支付功能");
							tv_yue_mine.setTextColor(getResources().getColor(R.color.honse_yanse));
						}
							// The outer switch has only a default branch, so the security level
							// always decides the icon; levels outside 1–4 leave the current icon
							// unchanged.
							switch (userInfoBean.getRenzheng()) {
								default:
									switch (userInfoBean.getAnquanjibie()) {
										//暂无
										case 1:
											Drawable drawable01 = getResources().getDrawable(R.drawable.anquan_cha_icon);
											drawable01.setBounds(0, 0, drawable01.getMinimumWidth(), drawable01.getMinimumHeight());
											iv_jibie.setCompoundDrawables(null, null, drawable01, null);
											break;
										case 2:	//低
											Drawable drawable02 = getResources().getDrawable(R.drawable.anquan_di_icon);
											drawable02.setBounds(0, 0, drawable02.getMinimumWidth(), drawable02.getMinimumHeight());
											iv_jibie.setCompoundDrawables(null, null, drawable02, null);
											break;
										case 3:	//中
											Drawable drawable03 = getResources().getDrawable(R.drawable.anquan_zhong_icon);
											drawable03.setBounds(0, 0, drawable03.getMinimumWidth(), drawable03.getMinimumHeight());
											iv_jibie.setCompoundDrawables(null, null, drawable03, null);
											break;
										case 4:	//高
											Drawable drawable04 = getResources().getDrawable(R.drawable.anquan_gao_icon);
											drawable04.setBounds(0, 0, drawable04.getMinimumWidth(), drawable04.getMinimumHeight());
											iv_jibie.setCompoundDrawables(null, null, drawable04, null);
										break;
									}
									break;
							}
							double jianglis = userInfoBean.getKaihuyouhui();
							Log.d("MiaoDianJia", "可用奖励==="+jianglis);
							// The available-reward label is blanked when the amount is exactly 0
							// and shows the amount in yuan otherwise.
							if (jianglis == 0) {
								kaiohu_xianshi_jine.setText("");
							}else {
								kaiohu_xianshi_jine.setText("可用奖励"+jianglis+"元");
							}
					} catch (JSONException e) {
						e.printStackTrace();
				}
				}else {
					// Reset path for a short response: zero balance, empty texts and the default
					// avatar image.
					tv_yue.setText("0.00");
					xiaofeifen.setText("");
					tv_youhui.setText("");
					telephone.setText("");
					txIcons.setImageResource(R.drawable.yonghutouxiang);
					tv_jiangli.setText("");
					kaiohu_xianshi_jine.setText("");
					System.out.println("没信息啦。。。。。。。。。"+index);
				}
			}
		});
	}
	// Binds the views, sets this activity as their click handler, decides whether the
	// account-opening row is shown and starts the gift-package query.
	private void initView() {
		txIcons =(RoundImageView) findViewById(R.id.tx_icon);
		telephone=(TextView) findViewById(R.id.telephone);
		tv_jiangli=(TextView) findViewById(R.id.jiangli_mine);  //好友奖励
		tv_youhui=(TextView) findViewById(R.id.youhui_mine);
		tv_yue=(TextView) findViewById(R.id.yue_mine);  //余额
		tv_yue_mine=(TextView) findViewById(R.id.tv_yue_mine);  //余额
		iv_jibie=(TextView) findViewById(R.id.anquanjibie_mine);
		telephone=(TextView) findViewById(R.id.telephone);
		xiangjisLine=(LinearLayout) findViewById(R.id.xiangjisLine);
		
		xiaofeifen=(TextView) findViewById(R.id.xiaofeifen);//消费礼包
		
		linear01=(LinearLayout) findViewById(R.id.linear01);
		linear02=(LinearLayout) findViewById(R.id.linear02);
		
		linear04=(LinearLayout) findViewById(R.id.linear04);
		linear05=(LinearLayout) findViewById(R.id.linear05);
		linear06=(LinearLayout) findViewById(R.id.linear06);
		linear07=(LinearLayout) findViewById(R.id.linear07);
		linear08=(LinearLayout) findViewById(R.id.linear08);
		linear09=(LinearLayout) findViewById(R.id.linear09);
		kaiohu_xianshi_jine=(TextView) findViewById(R.id.kaiohu_xianshi_jine);
		linear01.setOnClickListener(this);
		linear02.setOnClickListener(this);
		linear04.setOnClickListener(this);
		linear05.setOnClickListener(this);
		linear06.setOnClickListener(this);
		linear07.setOnClickListener(this);
		linear08.setOnClickListener(this);
		linear09.setOnClickListener(this);
		txIcons.setOnClickListener(this);
		xiangjisLine.setOnClickListener(this);
		
		xiaofeilibao_linear = (LinearLayout) findViewById(R.id.xiaofeilibao_linear);
		xiaofeilibao_linear.setOnClickListener(this);
		
		linear_cjku = (LinearLayout) findViewById(R.id.linear_cjku);
		linear_cjku.setOnClickListener(this);
		linearCjku_view = findViewById(R.id.linear_cjku_view);
		
		// A kaihus value other than 0 or 1 leaves both views at their layout visibility.
		if (kaihus==0) {
			linear_cjku.setVisibility(View.GONE);
			linearCjku_view.setVisibility(View.GONE);
		}else if (kaihus==1) {
			linear_cjku.setVisibility(View.VISIBLE);
			linearCjku_view.setVisibility(View.VISIBLE);
			}
		
		// Its callbacks also dismiss progressDialog, so this request competes with initXinxi to
		// close it.
		getGerenXiao(usertel);
	}
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Most rows first read "user.tel", falling back to MainActivity.androidId, and continue
		// only if RegularTest.maches accepts it; otherwise they open the login screen.
		switch (v.getId()) {
		/**box弹出页面 **/
		case R.id.xiangjisLine:
			// Hides MainActivity's shared footer panel with the disappear animation.
			MainActivity.linear.setVisibility(View.GONE);
			MainActivity.linear.startAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_disappear));
			break;
		/**登录账户 **/
		case R.id.tx_icon:
			String user_tel_icon = preferences.getString("user.tel", MainActivity.androidId);
			if (user_tel_icon != null && RegularTest.maches(user_tel_icon)) {
				Log.d("Hao", "====if已登录====="+user_tel_icon);
				/**
				 * 弹出切换账户
				 */
				if ( 8==MainActivity.linear.getVisibility()) {
					MainActivity.linear.setVisibility(View.VISIBLE);
					MainActivity.linear.startAnimation(AnimationUtils.loadAnimation(MyActivity.this, R.anim.footer_appear));
				}else{
					MainActivity.linear.setVisibility(View.GONE);
					MainActivity.linear.startAnimation(AnimationUtils.loadAnimation(MyActivity.this, R.anim.footer_disappear));
				}
			}else {
				/**
				 * 到登录页面
				 */
				Intent intent =new Intent(this, DengLuActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,  R.anim.push_left_out);
				Log.d("Hao", "====未登录====="+user_tel_icon);
			}
				break;
		/**余额**/
		case R.id.linear01:
			String user_tel01 = preferences.getString("user.tel", MainActivity.androidId);
			if (user_tel01 != null && RegularTest.maches(user_tel01)) {
				Log.d("Hao", "====if已登录====="+user_tel01);
		
				// The balance screen receives the displayed balance text under "jines", not the
				// yue number.
				if (yue>0) {
					Intent intent_yue = new Intent();
					intent_yue.setClass(this, ZhangHuYuEActivity.class);
					intent_yue.putExtra("jines", tv_yue.getText().toString());
					startActivity(intent_yue);
					overridePendingTransition(R.anim.push_left_in,  R.anim.push_left_out);
				}else {
					// Starts the Alipay-field request before the dialog appears; it is
					// asynchronous, so an Alipay tap that comes before the response finds
					// RSA_PRIVATE null and triggers a retry.
					initData();
					dialog_chongzhi=setDialog1();
					dialog_chongzhi.show();
					chongzhimony_ed = (EditText) dialog_chongzhi.findViewById(R.id.chongzhimoney_ed);
					// Pre-filled with 50, the smallest amount both payment handlers accept.
					chongzhimony_ed.setText("50");
					ll_more=(LinearLayout) dialog_chongzhi.findViewById(R.id.zhifu_more);
					ll_zfb=(LinearLayout) dialog_chongzhi.findViewById(R.id.zhifu_01);
					ll_weixin=(LinearLayout) dialog_chongzhi.findViewById(R.id.zhifu_02);
					ll_weixin.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Empty input only shows a toast; text that is not a number makes
							// parseDouble throw.
							if (!TextUtils.isEmpty(chongzhimony_ed.getText().toString().intern())) {
								double chognzhi_moeny = Double.parseDouble(chongzhimony_ed.getText().toString().intern());
								// Accepts amounts of 50 or more: 49.9 is rejected with a toast and
								// 50 goes on to payment.
								if (chognzhi_moeny>50||chognzhi_moeny==50) {
									LinearLayout  llLayout =(LinearLayout) dialog_chongzhi.findViewById(R.id.zhifu_02);
									// WeChat Pay is offered only when the installed app reports an
									// API level at least PAY_SUPPORTED_SDK_INT.
									boolean isPaySupported = api.getWXAppSupportAPI() >= com.tencent.mm.sdk.constants.Build.PAY_SUPPORTED_SDK_INT;
									if (isPaySupported) {
										llLayout.setEnabled(false);
										// Flags that the next onResume or onRestart should read
										// WXPayEntryActivity.code.
										weiPay_sign = "微支付";
										getdata(chognzhi_moeny);
									llLayout.setEnabled(true);
									} else {
										Toast.makeText(MyActivity.this, "该设备不支持微信支付,请您选择其他的支付方式", Toast.LENGTH_LONG).show();
									}
									
								}else {
									Toast.makeText(MyActivity.this, "输入充值金额不能低于50", Toast.LENGTH_LONG).show();
								}
							}else {
								Toast.makeText(MyActivity.this, "请输入充值金额", Toast.LENGTH_LONG).show();
							}
						}
					});
					ll_more.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Toast.makeText(MyActivity.this, "更多支付方式正在开通中", Toast.LENGTH_LONG).show();
						}
					});
					ll_zfb.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!TextUtils.isEmpty(chongzhimony_ed.getText().toString().intern())) {
								double chognzhi_moeny = Double.parseDouble(chongzhimony_ed.getText().toString().intern());
								// Same 50 minimum as the WeChat path; the order is signed and sent
								// in setZhifuBao.
								if (chognzhi_moeny>50||chognzhi_moeny==50) {
									setZhifuBao(chognzhi_moeny);
								}else {
									Toast.makeText(MyActivity.this, "输入充值金额不能低于50", Toast.LENGTH_LONG).show();
								}
								
							}else {
								Toast.makeText(MyActivity.this, "请输入充值金额", Toast.LENGTH_LONG).show();
							}
						}
					});
				}
			}else {
				Intent intent =new Intent(this, DengLuActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,  R.anim.push_left_out);
			}
				break;
		case R.id.xiaofeilibao_linear:  //消费礼包
			Log.d("Hao", "====消费礼包=====");
			String user_tel06g = preferences.getString("user.tel", MainActivity.androidId);
			if (user_tel06g != null && RegularTest.maches(user_tel06g)) {
				Log.d("Hao", "====if已登录====="+user_tel06g);
				Intent intent_xiaofei=new Intent();
				intent_xiaofei.setClass(this, XiaoFeiLiBaoActivity.class);
				startActivity(intent_xiaofei);
				overridePendingTransition(R.anim.push_left_in,  R.anim.push_left_out);
			}else {
				Intent intent =new Intent(this, DengLuActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,  R.anim.push_left_out);
			}
			break;
			
		case R.id.linear02:  //优惠券
			String user_tel = preferences.getString("user.tel", MainActivity.androidId);
			if (user_tel != null && RegularTest.maches(user_tel)) {
				Log.d("Hao", "====if已登录====="+user_tel);
				Intent intent_youhui=new Intent();
				intent_youhui.setClass(this, YouHuiActivity.class);
				startActivity(intent_youhui);
				overridePendingTransition(R.anim.push_left_in,  R.anim.push_left_out);
			}else {
				Intent intent =new Intent(this, DengLuActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,  R.anim.push_left_out);
			}
				break;
		case R.id.linear_cjku:
			// Opens without the login check; the row is visible only when kaihus is 1.
			Intent intent_xiaofei=new Intent();
			intent_xiaofei.setClass(this, KaiHuActivity.class);
			startActivity(intent_xiaofei);
			overridePendingTransition(R.anim.push_left_in,  R.anim.push_left_out);
			break;
		/**收藏**/
		case R.id.linear04:
			String user_tel04 = preferences.getString("user.tel", MainActivity.androidId);
			if (user_tel04 != null && RegularTest.maches(user_tel04)) {
				Log.d("Hao", "====if已登录====="+user_tel04);
				Intent intent_sc=new Intent();
				intent_sc.setClass(this, ShouChangActivity.class);
				startActivity(intent_sc);
				overridePendingTransition(R.anim.push_left_in,  R.anim.push_left_out);
			}else {
				Intent intent =new Intent(this, DengLuActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,  R.anim.push_left_out);
			}
				break;
		/**安全设置**/
		case R.id.linear05:
			String user_tel05 = preferences.getString("user.tel", MainActivity.androidId);
			if (user_tel05 != null && RegularTest.maches(user_tel05)) {
				Log.d("Hao", "====if已登录====="+user_tel05);
				Intent anquan=new Intent();
				anquan.setClass(this, SettingActivity.class);
				startActivity(anquan);
				overridePendingTransition(R.anim.push_left_in,  R.anim.push_left_out);
			}else {
				Intent intent =new Intent(this, DengLuActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,  R.anim.push_left_out);
			}
				break;
		/**好友奖励**/
		case R.id.linear06:
			 String user_tel06 = preferences.getString("user.tel", MainActivity.androidId);
				if (user_tel06 != null && RegularTest.maches(user_tel06)) {
					Log.d("Hao", "====if已登录====="+user_tel06);
					// With a friend-reward count of zero, the click does nothing.
					if (jianglicount != 0) {
						initDialog();
					} 
				}else {
					Intent intent =new Intent(this, DengLuActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,  R.anim.push_left_out);
				}
				break;
		/**跳转到用户帮助，用户账户有无，都跳**/
		case R.id.linear07:
			// The help screen opens whether or not an account is stored.
			Intent help =new Intent();
			help.setClass(this, WoDeKeFuActivity.class);
			startActivity(help);
			overridePendingTransition(R.anim.push_left_in,   R.anim.push_left_out);
			break;
		/**分享**/
		case R.id.linear09:
			// Sharing uses the shop id read from "sydianpuid" in onCreate.
			getshare_data(dianpuid);
		break;
		/**跟多**/
		case R.id.linear08:	
			Intent intent_yijian =new Intent();
			intent_yijian.setClass(this, GengDuoActivity.class);
			startActivity(intent_yijian);
			overridePendingTransition(R.anim.push_left_in,  R.anim.push_left_out);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 查询分享
	 */
	public void getshare_data(String dianpuid){
		// Loads share text, link and icon for the shop; a failed request shows nothing.
		HttpUtils.sHttpCache.clear();
		String  url="http://www.shop-server.example/MshcShop/fenxiangFriends.action?dianpuid="+dianpuid;
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String info=arg0.result;
				try {
					JSONObject jsonObject=new JSONObject(info);
					Log.d("Hao", "fenxiangFriends="+jsonObject.length());
					// Message "1" uses the server's text, link and icon; any other value shares
					// the fixed app text with an empty link and image.
					if (jsonObject.getString("message").equals("1")) {
						String tubiao=jsonObject.getString("tubiao");
						String wenzi=jsonObject.getString("wenzi");
						String url=jsonObject.getString("url");
						showShare(wenzi,url,tubiao);
					}
					else{
						showShare("妙店佳","","");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 一键分享
	 */
	private void showShare(String wenzi,String url,String tubiao) {
		// Sets up ShareSDK's OnekeyShare panel; wenzi is used as both title and text.
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题，在印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setTitle(wenzi);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(wenzi);
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(url);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_names));
		// The icon is given as a URL, so the share library loads it from the network.
		oks.setImageUrl(tubiao);
		// 启动分享GUI
		oks.show(MyActivity.this);
	}
	/**
	 * 微信支付
	 */
	protected void getdata(final double chognzhi_moeny) {
		// Posts the amount, shop id, user id and description; the server replies with the fields
		// of a signed WeChat PayReq.
		RequestParams params =new RequestParams();
		// The amount is sent as Java's text for the double, so 50 becomes "50.0".
		params.put("total_fee", ""+chognzhi_moeny);
		params.put("shequid", dianpuid);
		params.put("userid", usertel);
		params.put("body", "妙店佳"+"+"+mobile+"充值");
		AsyncHttpClient client =new AsyncHttpClient();
		client.post("http://www.shop-server.example/MshcShop/weixingfangwen.action", params, new AsyncHttpResponseHandler(){
			
			@Deprecated
			public void onSuccess(int statusCode, Header[] headers,String content) {
				 super.onSuccess(statusCode, headers, content);
				 try
					{
					  JSONObject json =new JSONObject(content.toString());
					  if (null != json) {// 判断返回内容
					
							// All seven fields come from the server response; a missing key throws
							// JSONException, which is only logged, and the dialog stays open.
							PayReq req = new PayReq();
							req.appId = json.getString("appid");
							req.partnerId =json.getString("partnerid");
							req.prepayId = json.getString("prepayid");
							req.nonceStr = json.getString("noncestr");
							req.timeStamp = json.getString("timestamp");
							req.packageValue = json.getString("package");
							req.sign = json.getString("sign");
							req.extData = "app data"; // optional
							Toast.makeText(MyActivity.this, "正常调起支付", Toast.LENGTH_LONG).show();
							// 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
							dialog_chongzhi.dismiss();
							// Control passes to the WeChat app; the outcome arrives later through
							// WXPayEntryActivity.code, which onResume reads.
							api.sendReq(req);
						}
					  else {
							dialog_chongzhi.dismiss();
							  Toast.makeText(MyActivity.this,"服务器请求错误", Toast.LENGTH_LONG).show();
					   }
					}
					  catch (JSONException e)
					{
						e.printStackTrace();
					}
				
			}
		});
	}
	private Dialog setDialog1() {
		// Only inflates and wraps the top-up layout; the caller shows the dialog and wires its
		// rows.
		LinearLayout ll_setchongzhi =(LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_setchongzhi, null);
		Dialog dialog =new Dialog(getParent(), R.style.dialog);
		dialog.setContentView(ll_setchongzhi);
		return dialog;
	}
	
	
	/*设置支付密码对话框*/
	private Dialog setDialog2() {
		// Shows itself right away; the save button sends the password only when both entries
		// match, and a mismatch gives no feedback.
		LinearLayout ll_setpass =(LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog2_zhifu	, null);
		final Dialog dialog =new Dialog(getParent(), R.style.dialog);
		dialog.setContentView(ll_setpass);
		dialog.show();
		final EditText password_01 = (EditText) dialog.findViewById(R.id.set_zhifu02);
		final EditText password_02 = (EditText) dialog.findViewById(R.id.re_zhifu02);
		Button button = (Button) dialog.findViewById(R.id.btn_save02);
		button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			String pass01 = password_01.getText().toString().intern();
			String pass02 = password_02.getText().toString().intern();
			
			if (pass01.equals(pass02)) {
				httpUtils.send(HttpMethod.GET, "http://www.shop-server.example/MshcShop/paypw.action?tel="+usertel+"&xinmima="+pass02,new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info= arg0.result;
						try {
							JSONObject json =new JSONObject(info);
							int message = json.getInt("message");
							// Message 1 closes the dialog with a confirmation, 3 reports failure
							// and leaves it open, and other codes do nothing.
							switch (message) {
							case 1:
								dialog.cancel();
								Toast.makeText(MyActivity.this, "余额支付功能已开启", Toast.LENGTH_LONG).show();
								break;
								
							case 3:
								Toast.makeText(MyActivity.this, "密码设置失败", Toast.LENGTH_LONG).show();
								break;

							default:
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
			}
		});
		return dialog;
	}
	// list_get holds checked row positions as strings and is rebuilt on each claim tap.
	private List<String> list_get =new ArrayList<String>();
	// isCheckMap maps row position to checked state; the adapter writes it and restores checkboxes
	// from it, so state survives view recycling.
	private Map<Integer,Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	// list2 holds the money text of each checked row and is summed to fill addmoney.
	private List<String> list2 = new ArrayList<String>();
	// Clears any earlier selection, builds the reward dialog, and wires the claim button to send
	// the checked rewards' ids and total.
	private void initDialog() {
		System.out.println("最终的max--" + maxjine);
		isCheckMap.clear();
		list_get.clear();
		list2.clear();
		count = 0;
		final Dialog dialog = new Dialog(getParent(), R.style.dialog);
		final LinearLayout youhui = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_jiangli, null);
		dialog.setContentView(youhui);
		ListView listView = (ListView) dialog.findViewById(R.id.listView1);
		addmoney = (TextView) youhui.findViewById(R.id.addmony);
		lingqu_status = (TextView) youhui.findViewById(R.id.lingqu_status);
		tv_yilingqu = (TextView) youhui.findViewById(R.id.tv_yilingqu);
		relativeLayout = (RelativeLayout) dialog.findViewById(R.id.ra_lingqu);
		// Status 1 (already claimed) greys the button and shows the claimed label; the checkbox
		// listener also ignores changes in this state.
		if(index == 1){
			lingqu_status.setText("");
			tv_yilingqu.setVisibility(View.VISIBLE);
			relativeLayout.setBackgroundResource(R.drawable.corner_grey);
		}
		relativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("最终的count--" + count);
				System.out.println("最终的max--" + maxjine);
				System.out.println("最终的list--" + youhuiquanidlist.size());
				// addmoney is empty until a checkbox changes, so tapping claim with nothing
				// selected does nothing.
				if (!TextUtils.isEmpty(addmoney.getText().toString().intern())) {
					// 金额显示带有“¥”前缀，解析前去掉
					double money = Double.valueOf(addmoney.getText().toString().intern().replace("¥", ""));
					// The total must be above 0 and at most maxjine: with maxjine 20, a total of
					// 30 shows the daily-limit toast.
					if (money > 0 && money <= maxjine) {
						// Collects, as strings, the positions whose map value is true.
						Set<Entry<Integer,Boolean>> entrySet = isCheckMap.entrySet();
						Iterator<Entry<Integer,Boolean>> iter = entrySet.iterator();
						while(iter.hasNext()){
							Map.Entry<Integer, Boolean> entry = iter.next();
							if(entry.getValue()==true){
								if(!list_get.contains(entry.getKey())){
									list_get.add(""+String.valueOf(entry.getKey()));
								}
							}
						}
						// Builds a comma-separated id list with a trailing comma: positions 0 and
						// 2 with ids 11 and 15 give "11,15,".
						String get="";
						for (int i = 0; i < list_get.size(); i++) {
							get=get+jiangliEntities.get(Integer.parseInt(list_get.get(i))).getHongbaoid()+",";
						}
						// Cleared before the request so a dialog opened later starts with no
						// selection.
						isCheckMap.clear();
						list_get.clear();
						list2.clear();
				String lingqu_url = "http://www.shop-server.example/MshcShop/lingquJiangli.action?userid=" + usertel+ "&jine=" + money + "&youhuiquanid="+get;
				httpUtils.send(HttpMethod.GET, lingqu_url, new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0, String arg1) {
								}
								
								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									String info = arg0.result;
									System.out.println("---"+info);
									isCheckMap.clear();
									list_get.clear();
									list2.clear();
									try {
										JSONObject json = new JSONObject(info);
										int message = json.getInt("message");
										// Only message 1 refreshes profile and rewards and closes
										// the dialog; 0 is only logged and other codes are
										// ignored.
										switch (message) {
										case 0:
											System.out.println("有控制");
											break;
										case 1:	
											
											System.out.println("领取金额成功");
											lingqu_status.setText("");
											initXinxi();
											initJiangli();
											dialog.cancel();
											break;
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
				
					} else {
						Toast.makeText(getApplicationContext(),"当天领取的最大金额是" + maxjine + "元", Toast.LENGTH_LONG).show();
					}

				      }
			}
		});
		MyAdapter adapter = new MyAdapter();
		listView.setAdapter(adapter);
		// Selection is tracked by the row checkboxes through isCheckMap, not by the list's choice
		// state.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		dialog.show();
	}
	// Feeds one row per reward entry and uses row positions as ids, the same positions that key
	// isCheckMap.
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return jiangliEntities.size();
		}

		@Override
		public Object getItem(int position) {
			return jiangliEntities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches child views only when there is no recycled row to reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_jiangli, null);
				holder = new ViewHolder();
				holder.box = (CheckBox) convertView.findViewById(R.id.check);
				holder.tv_shouji = (TextView) convertView.findViewById(R.id.haoyoushoujihao);
				holder.tv_money = (TextView) convertView.findViewById(R.id.money);
				holder.tv_status = (TextView) convertView.findViewById(R.id.status);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final JiangliEntity jiangliEntity = jiangliEntities.get(position);
			System.out.println("奖励--" + jiangliEntity.getMoney());
			holder.tv_money.setText(jiangliEntity.getMoney() + "");
			holder.tv_shouji.setText(jiangliEntity.getJieshouzhe());
			// Status "2" and "3" get labels; other values set no status text.
			if ("2".equals(jiangliEntity.getStatus())) {
				holder.tv_status.setText("已注册");
			} else if ("3".equals(jiangliEntity.getStatus())) {
				holder.tv_status.setText("已使用");
			}
			// The listener is attached before setChecked below restores the row's state.
			holder.box.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					
					// isPressed is false for the programmatic setChecked during binding, so
					// restoring a recycled row does not change the selection; index 1 freezes the
					// selection.
					if (index == 1 || !buttonView.isPressed()){
						return;
					}
					if(isChecked){
						isCheckMap.put(position, isChecked);
						// list2 removes by value, so with two rows of 10 checked, unchecking
						// either removes one "10" and the total stays right.
						list2.add(""+jiangliEntities.get(position).getMoney());
					}else {
						isCheckMap.remove(position);
						list2.remove(""+jiangliEntities.get(position).getMoney());
					}
					// Sums the checked amounts through list3; amounts must be integer text, so 10
					// and 5 give "¥15", then list3 and count are reset for the next change.
					for (String string : list2) {
						System.out.println("进行选中切换的遍历"+Integer.parseInt(string));
						list3.add(string);
					}
					System.out.println("list3====" + list3.size());
					for (int i = 0; i < list3.size(); i++) {
						count += Integer.parseInt(list3.get(i));
						System.out.println("相加====" +Integer.parseInt(list3.get(i)));
					}
					addmoney.setText("¥"+count);
					list3.clear();
					count = 0;
				}
			});
			// Restores the checkbox from isCheckMap and unchecks rows that are not in it, so a
			// recycled view never keeps another row's state.
			if (isCheckMap!=null&&isCheckMap.containsKey(position)) {
				holder.box.setChecked(isCheckMap.get(position));
			}else {
				holder.box.setChecked(false);
			}
			return convertView;
		}

		class ViewHolder {
			CheckBox box;
			TextView tv_shouji;
			TextView tv_money;
			TextView tv_status;
		}
	}
	// Scratch list and running sum for the total, emptied after each checkbox change and reset in
	// initDialog.
	private List<String> list3 =new ArrayList<String>();
	int count=0;
	// Loads the Alipay key, partner, seller and order-number prefix; fields are assigned in order,
	// so a missing key leaves the ones after it unchanged.
	private void initData() {
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, "http://www.shop-server.example/MshcShop/zhifu.action",new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String info = arg0.result;

				Log.i("Hao", "者付宝============");

				JSONObject object;
				try {
					object = new JSONObject(info);
					RSA_PRIVATE = object.getString("private_key");
					PARTNER = object.getString("partner");
					SELLER = object.getString("seller_id");
					out_trade_no = object.getString("out_trade_no");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 	支付宝充值
	 */
	private  void setZhifuBao(double chongzhi) {
		// Until initData has answered, the tap only shows a toast and requests the fields again.
		if (RSA_PRIVATE == null) {
			Toast.makeText(this, "支付信息加载中,请稍后再试", Toast.LENGTH_SHORT).show();
			initData();
			return;
		}
		// The user's account is passed as the order body, and the description text becomes the
		// subject.
		String orderInfo =  getOrderInfo("妙店佳"+"+"+mobile+"充值",usertel, ""+chongzhi);
		String sign = sign(orderInfo);
		try {
			// The signature is URL-encoded before it goes into payInfo; the order string itself is
			// not encoded.
			sign = URLEncoder.encode(sign, "UTF-8");	
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" +getSignType();
		// PayTask.pay blocks until the payment UI finishes, so it runs on a new thread and the
		// result goes to mHandler_zhifu on the main thread.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(MyActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);
				Message msg = new Message();
				msg.what=SDK_PAY_FLAG;
				msg.obj=result+","+"out_trade_no";
				mHandler_zhifu.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	/**
	 * check whether the device has authentication alipay account.
	 * 查询终端设备是否存在支付宝认证账户
	 * 
	 */
	public void check(View v) {
		// Same worker-thread pattern; the boolean result is shown as a toast with SDK_CHECK_FLAG.
		Runnable checkRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask(MyActivity.this);
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();

				Message msg = new Message();
				msg.what = SDK_CHECK_FLAG;
				msg.obj = isExist;
				mHandler_zhifu.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();
	}
	/**
	 * get the sdk version. 获取SDK版本号
	 * 
	 */
	public void getSDKVersion() {
		// Shows the Alipay SDK's version string as a toast.
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}
    /**
     * 支付宝支付结果处理
     */
    @SuppressLint("HandlerLeak")
	private Handler mHandler_zhifu = new Handler() {
        @SuppressWarnings("unused")
		public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(MyActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        dialog_chongzhi.dismiss();
                        // Refreshes the balance before the password check, which may open
                        // setDialog2.
                        initXinxi();
                        isornosetpwd();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // For status "8000" the top-up dialog stays open, because the result
                            // is not final yet.
                            Toast.makeText(MyActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(MyActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            dialog_chongzhi.dismiss();

                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(MyActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String getOrderInfo(String subject, String body, String price) {
		// 合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";
		// 卖家支付宝帐号
		orderInfo += "&seller_id=" + "\"" + SELLER+"\"";
		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo() +"\"";
		// 商品标题
		orderInfo += "&subject=" + "\"" + subject + "\"";
		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";
		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		// 服务器异步通知页面，以get的方式拼接在请求的url后面
		orderInfo += "&notify_url=" + "\"" + "http://www.shop-server.example/MshcShop/notify_url.jsp"+ "\"";
		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";
		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";
		// 设置未付款交易的超时时间
		// 默认30分钟，一旦超时，该笔交易就会自动被关闭。
		// 取值范围：1m～15d。
		// m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
		// 该参数数值不接受小数点，如1.5h，可转换为90m。
		orderInfo += "&it_b_pay=\"30m\"";
		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
		orderInfo += "&return_url=\"m.alipay.com\"";
		return orderInfo;
	}
	 /**
     * get the out_trade_no for an order. 获取订单编号
     * 每次随机刷新
     */
    public   String getOutTradeNo() {
        // Prefix plus a random int, cut to 12 characters: prefix "20" and 1234567890 give
        // "201234567890". A negative int adds "-", and a combined length under 12 makes substring
        // throw.
        String key = out_trade_no;
        Random r = new Random();
        key=key+r.nextInt();
        key = key.substring(0, 12);
        return key;
    }
    /**
	 * sign the order info. 对订单信息进行签名
	 * 
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Signs with the private key loaded by initData, so it must run after that response
		// arrives.
		return SignUtils.sign(content,RSA_PRIVATE);
	}
	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// Appended after the signature in setZhifuBao to name the signing scheme.
		return "sign_type=\"RSA\"";
	}
	// Asks whether a payment password exists; message 1 means it is not set yet and opens
	// setDialog2, and other codes do nothing.
	private void isornosetpwd() {
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, "http://www.shop-server.example/MshcShop/zhiFuPwd.action?userid="+usertel,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String info = arg0.result;
				try {
					JSONObject json = new JSONObject(info);
					int message = json.getInt("message");
					switch (message) {
					case 1:  //未开启使用功能
						setDialog2();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 个人消费礼包查询
	 */
	private void getGerenXiao(String usertel){
		
		// The response uses the keys "massages" and "moneys"; "1" shows the amount and any other
		// value shows "0".
		String urlString ="http://www.shop-server.example/MshcShop/findbyuseridalllibao.action?usertel="+usertel;
			httpUtils.send(HttpMethod.GET, urlString, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					super.onStart();	
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {

					// Closes the shared progress dialog that initXinxi's callbacks also dismiss;
					// the failure path below does the same.
					progressDialog.dismiss(); //销毁进度条
					
					String urlString =responseInfo.result;
					try {
						JSONObject jobj = new JSONObject(urlString);
						String massages = jobj.getString("massages");
						if(massages.equals("1")){
							Log.d("Hao", "个人礼包记录==="+urlString);
							String 	monetys = jobj.getString("moneys");
							xiaofeifen.setText(monetys);
						}else{
							xiaofeifen.setText("0");
							Log.d("Hao", "无数据");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
				
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					Log.d("Hao", "onLoading==xutils");
				}
				
				@Override
				public void onFailure(HttpException e, String s) {
					progressDialog.dismiss();
				}
			});
		
}
}
