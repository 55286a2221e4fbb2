/*
 * Shows the details of one order and lets the user act on it. onCreate reads the order number and
 * a flag from the intent, then posts a message to shenhuoHandlersd, which calls getData; getData
 * POSTs the user id and order number and, on success, fills every view from the "dingdanxp" object
 * and builds the product list adapter. Several values parsed there (dianpuid, the order number,
 * the red-packet fields) are kept in fields and reused later by the red-packet share flow, the
 * welfare-product dialog and the navigation buttons. The welfare choice is passed between the
 * carousel listener and FuliOnclickQuanbu through the static position field and the
 * shopId/shopName/shopImage arrays that getShowFuli fills.
 */
package com.ralvevio.miao.zhongheban;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ralvevio.miao.zhongheban.Bean.DingDanSP;
import com.ralvevio.miao.zhongheban.adapter.DingDanAdapter;
import com.ralvevio.miao.zhongheban.utils.DialogProcess;
import com.ralvevio.miao.zhongheban.utils.Image3DSwitchView;
import com.ralvevio.miao.zhongheban.utils.Image3DSwitchView.OnImageSwitchListener;
import com.ralvevio.miao.zhongheban.utils.Image3DView;
import com.ralvevio.miao.zhongheban.utils.LuJingFile;
import com.ralvevio.miao.zhongheban.utils.MyListView;
import com.ralvevio.miao.zhongheban.utils.MyScrollViewTwo;
import com.ralvevio.miao.zhongheban.Bean.SDCardUtils;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 @SuppressLint({ "ShowToast", "HandlerLeak" })
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class DingDanXiangQinActivity extends BaseActivity implements
		OnClickListener {
	 // Static, so it is shared by every instance of this screen; the carousel listener writes it
	 // and FuliOnclickQuanbu reads it as the index into the three shop arrays.
	 public static int position =0;
	private TextView tv_fapiao;
	private HttpUtils httpUtils;
	private RequestParams requestParams;
	private TextView dingdan_id;
	private TextView shouhuoren_name;
	private TextView shouhuoren_tel;
	private TextView shouhuo_address;
	private TextView pay_type;
	private TextView xiadan_time;
	private RelativeLayout re_fujiafei;
	private RelativeLayout re_youhui;
	private TextView youhuiNum;
	private TextView fujianum;
	private MyListView mLv;
	private DingDanAdapter sADapter;
	private ImageView xiangqin01;
	private TextView Tv_dingdanstate;
	private TextView Tv_dingdanstate_below;
	private Dialog progressDialog;
	private int dingdanState;
	private TextView tv_fujiafei;
	private TextView dianpu_name;
	private ImageView leftImg;
	// Order number from the "danhao" extra; it is sent with the details, welfare, share and
	// confirm requests.
	private String dingdanhao;
	private RelativeLayout jinru_dianpu;
	private ImageView rightImg;
	private BitmapUtils bitmapUtils;
	private RelativeLayout ra_fapiao;
	private ZhuanTaiLianColor ztc;
	// Store id parsed in getData's success callback; it stays null until that response arrives,
	// and sethongbao, the share callback, the home button and the confirm screen all read it
	// afterwards.
	private String dianpuid;
	private String dindanzhuangtaidate;
	private String fapiaotaitou;
	private String dianpustate;
	private RelativeLayout ddxq_llpeisongfei;
	private SharedPreferences preferences;
	SharedPreferences.Editor editor;
	private Image3DSwitchView imageSwitchView;

	private String img1;
	private String img2;
	private String img3;
	private String img4;
	private String name1;
	private String name2;
	private String name3;
	private String name4;
	private String userid;
	private int id1;
	private int id2;
	private int id3;
	private int id4;

	// These arrays are built when the object is created, while img1..id4 still hold null and 0, so
	// each starts as four nulls or four zeros; getShowFuli later writes into the array slots, and
	// the img/name/id fields themselves never change.
	private String[] shopImage = {img1,img2,img3,img4};
	private String[] shopName = {name1,name2,name3,name4};
	private int[] shopId = {id1,id2,id3,id4};
	// From the "flag" extra; it decides whether dingdan_begin starts out visible.
	private boolean flag;
	private int zhifufangshi;
	private RelativeLayout ddxq_llshouhuoren;
	private String dinapuname;
	private Button btn_shareButton;
	private Button btn_callButton;
	private Dialog dialog;
	private View vie_xian;
	private TextView tView;
	private MyScrollViewTwo scrollView;
	private TextView dingdan_remarks;
	private TextView dingdan_remarksd;
	private TextView text_title;
	private TextView shifuNum;
	private ImageView hongbao_img;
	private String totalcount;
	private String text;
	private String fahongbao;
	// 0 shows the red-packet icon and loads share data, 1 hides it; any other value leaves the
	// icon as the layout set it.
	private int youhuiquanstatus;
	private String dingdanleixing;

	private View dingdan_begin;

	private String shopshuxings;
	private Image3DView imageDview1;
	private Image3DView imageDview2;
	private Image3DView imageDview3;
	private Image3DView imageDview4;

	// Filled in the carousel dialog in the same order as shopImage, so idmg[i] displays
	// shopImage[i].
	private Image3DView[] idmg;

	private TextView xianshiTextView;
	private Dialog dialog_fuli;
	private SharedPreferences sharedPreferences;

	// Image URL, share text (text), link (fahongbao) and totalcount are all set by sethongbao and
	// read later by shareDialog and showfenxiang.
	private String imgurl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView adds content, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.i("wang", "我是进入了订单详情页面aaa");
		setContentView(R.layout.xindingdan_xiangqing);
		// The progress dialog is created only while the activity is alive; the request callbacks
		// cancel it without checking for null.
		if (!isFinishing()) {
			progressDialog = DialogProcess.creatDialog(DingDanXiangQinActivity.this);
		}
		sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
		// A user with no saved "user.tel" is identified by MainActivity.androidId instead.
		userid = sharedPreferences.getString("user.tel", MainActivity.androidId);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The intent must carry extras holding "danhao" and "flag"; getExtras returns null when
		// there are none, and the next line would then throw.
		dingdanhao = bundle.getString("danhao");
		flag = bundle.getBoolean("flag");
		requestParams = new RequestParams();
		httpUtils = new HttpUtils();
		bitmapUtils = new BitmapUtils(this, getImageDir());
		// Views have to be bound before the handler message runs, because getData's callback
		// writes into them.
		initView();
		// The thread only posts message 0x123. The handler was created as a field while the
		// activity was being built on the main thread, so getData and the view updates still run
		// on the main thread.
		new Thread() {
			public void run() {
				shenhuoHandlersd.sendEmptyMessage(0x123);// 发送
			};
		}.start();
	}

	// Creates the image cache directory if it does not exist and returns its path, which
	// BitmapUtils uses for its disk cache.
	public static  String getImageDir() {
		File file = new File(LuJingFile.IMAGE_PATHS);
		if (!file.exists())
			file.mkdirs();
		return LuJingFile.IMAGE_PATHS;
	}

	private void initView() {
			// Stores "diancanorwaimai" = "1" in the "first_wangwei" preferences every time this
			// screen opens.
			preferences = getSharedPreferences("first_wangwei", MODE_PRIVATE);
			editor = preferences.edit();
			editor.putString("diancanorwaimai", "1");
			editor.commit();
			ztc = new ZhuanTaiLianColor(DingDanXiangQinActivity.this);
			ztc.zhuangtai();

			scrollView = (MyScrollViewTwo) findViewById(R.id.xindingScrollView);
			re_youhui = (RelativeLayout) findViewById(R.id.re_youhui);
			re_fujiafei = (RelativeLayout) findViewById(R.id.re_fujiafei);
			fujianum = (TextView) findViewById(R.id.fujiafei_num);
			tv_fujiafei = (TextView) findViewById(R.id.tv_fujiafei);

			dingdan_id = (TextView) findViewById(R.id.dingdan_id);
			shouhuoren_name = (TextView) findViewById(R.id.shouhuoren_name);
			shouhuoren_tel = (TextView) findViewById(R.id.shouhuoren_tel);
			shouhuo_address = (TextView) findViewById(R.id.shouhuo_address);
			ddxq_llpeisongfei = (RelativeLayout) findViewById(R.id.ddxq_llpeisongfei);
			ddxq_llshouhuoren = (RelativeLayout) findViewById(R.id.ddxq_llshouhuoren);
			pay_type = (TextView) findViewById(R.id.pay_type);
			xiadan_time = (TextView) findViewById(R.id.xiadan_time);
			dianpu_name = (TextView) findViewById(R.id.xingDingDandianpu_name);
			dingdan_remarks = (TextView) findViewById(R.id.dingdan_remarks);
			dingdan_remarksd = (TextView) findViewById(R.id.dingdan_remarks_liping);

			youhuiNum = (TextView) findViewById(R.id.youhuiNum);
			shifuNum = (TextView) findViewById(R.id.shifuNum);

			xianshiTextView = (TextView) findViewById(R.id.xianshi_tv);
			vie_xian = findViewById(R.id.xianshi_xian);

			peisong_money = (TextView) findViewById(R.id.peisong_money);
			

			text_title = (TextView) findViewById(R.id.titlebar_tv);
			text_title.setText("订单详情");
			text_title.setTextSize(20);
			leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
			leftImg.setImageResource(R.drawable.left_img_icon);
			rightImg = (ImageView) findViewById(R.id.titlebar_iv_right);
			rightImg.setImageResource(R.drawable.homes_icon);

             // The "flate" extra (0 when absent) chooses the back arrow's behaviour. 4 just
             // finishes. 5 returns to MainActivity with ko=1 and clears the activities above it. 6
             // does the same and also writes lishihaha=1. Any other value starts MainActivity
             // without finishing this screen.
             int flatg = getIntent().getIntExtra("flate", 0);
             if (flatg==4) {
            	 leftImg.setOnClickListener(new OnClickListener() {
         			
         			@Override
         			public void onClick(View v) {
         				finish();
         			  	overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
         				
         				

         			}
         		});
			}else if (flatg==5) {
				leftImg.setOnClickListener(new OnClickListener() {
		 			@Override
		 			public void onClick(View v) {
		 				Log.e("Hao", "走记录");
		 				 Intent intent;
							intent = new Intent(DingDanXiangQinActivity.this, MainActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("flag", false);
							intent.putExtra("ko", 1);
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							finish();
		 				
		 				
		 			}
		 		});
			}else if (flatg==6) {
				leftImg.setOnClickListener(new OnClickListener() {
		 			@Override
		 			public void onClick(View v) {
		 			 Intent intent;
					intent = new Intent(DingDanXiangQinActivity.this, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("flag", false);
					intent.putExtra("ko", 1);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					finish();   
					// finish() does not stop the rest of onClick, so this preference write still
					// runs after the return to MainActivity has been started.
					SharedPreferences.Editor editor6= sharedPreferences.edit();
		 			editor6.putInt("lishihaha", 1);
		 			editor6.commit();	

		 			}
		 		});
			}else {
				leftImg.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent intent;
						intent = new Intent(DingDanXiangQinActivity.this, MainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("flag", false);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

					}
				});
			}
		
            
            				
			rightImg.setOnClickListener(this);

			xiangqin01 = (ImageView) findViewById(R.id.xiangqin01_yuan);
			Tv_dingdanstate = (TextView) findViewById(R.id.tv_dingdanstate);
			Tv_dingdanstate_below = (TextView) findViewById(R.id.tv_dingdanstate_below);
			
			dingdan_begin = findViewById(R.id.diangdan_begin);
			// Products parsed later can hide this view again: a product with shopshuxing "5" hides
			// it even when flag is true.
			if(flag){
				dingdan_begin.setVisibility(View.VISIBLE);
			}else{
				dingdan_begin.setVisibility(View.GONE);
			}
			dingdan_begin.setOnClickListener(this);
			jinru_dianpu = (RelativeLayout) findViewById(R.id.jinru_dianpu);
			ra_fapiao = (RelativeLayout) findViewById(R.id.ra_fapiao);
			tv_fapiao = (TextView) findViewById(R.id.tv_fapiao);
			mLv = (MyListView) findViewById(R.id.shangpinListView);
			hongbao_img = (ImageView) findViewById(R.id.hongbao_img);
			
			hongbao_img.setOnClickListener(this);
	}// 初始化布局
		// Runs on the main thread. getData only starts an asynchronous request, so the adapter set
		// right after it is whatever sADapter held before (null on the first load); the real
		// adapter is created and set in getData's success callback.
		Handler shenhuoHandlersd = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 0x123) {
					getData();
					mLv.setAdapter(sADapter);
				}
			};
		};
		private TextView peisong_money;
		
		// Builds and shows the carousel dialog of welfare products. It binds the four
		// Image3DViews, loads shopImage[i] into each one and listens for switches so that position
		// tracks the shown image. It runs only after getShowFuli has copied the server list into
		// the shop arrays.
		private Dialog getDialolunboContent() {
			LinearLayout viewss = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.xiangqing_tupian_lunbo, null);
			dialog_fuli = new Dialog(this, R.style.dialog);
			dialog_fuli.setContentView(viewss);
			dialog_fuli.show();
			imageSwitchView = (Image3DSwitchView) viewss.findViewById(R.id.image_switch_view);
			Button lingquFuliOnclicks = (Button) viewss.findViewById(R.id.lingquFuliOnclick);
			Button fangqiFuLis = (Button) viewss.findViewById(R.id.fangqiFuLi);
			imageDview1 = (Image3DView) viewss.findViewById(R.id.image1_dview);
			imageDview2 = (Image3DView) viewss.findViewById(R.id.image2_dview);
			imageDview3 = (Image3DView) viewss.findViewById(R.id.image3_dview);
			imageDview4 = (Image3DView) viewss.findViewById(R.id.image4_dview);

			idmg = new Image3DView[] {imageDview1,imageDview2,imageDview3,imageDview4};
			
			lingquFuliOnclicks.setOnClickListener(FuliOnclickQuanbu);
			fangqiFuLis.setOnClickListener(FuliOnclickQuanbu);
			
			

			// Starts on the first image, matching position's initial value of 0.
			imageSwitchView.setCurrentImage(0);

			if (shopImage != null && shopImage.length > 0) {
				for (int i = 0; i < shopImage.length; i++) {
					// The bitmap cache is cleared before each image loads, so all four are fetched
					// again instead of coming from memory or disk.
					bitmapUtils.clearCache();
					bitmapUtils.display(idmg[i], shopImage[i]);
				}
			}

			imageSwitchView.setOnImageSwitchListener(new OnImageSwitchListener() {

				@Override
				public void onImageSwitch(int currentImage) {
					 // For example, switching to image 3 first sets position to 3; the next branch
					 // then moves the view back to image 1, and position changes again only when
					 // the listener fires for that switch.
					 position = currentImage;

					
					if (position==3) {
						imageSwitchView.setCurrentImage(1);
					}else {
						position = currentImage;
					}
					Log.i("Ning", ">>>>>>>>>>>>>"+position);
				}
			});
			return dialog_fuli;
		}
		
		// Handles both dialog buttons. "Give up" sends welfare id 0 for the order. "Claim" sends
		// shopId[position], but only when shopName[position] is filled. For example, with position
		// 2, shopName[2] "A" and shopId[2] 17, the request carries fulishopid=17; if shopName[2]
		// is null, nothing is sent and the dialog stays open.
		private OnClickListener FuliOnclickQuanbu = new OnClickListener(){
				

			@Override
			public void onClick(View v) {
		
				 switch (v.getId()) {
				case R.id.fangqiFuLi:
					
					// Welfare id 0 marks a give-up; getManageFuliShop closes the dialog when the
					// server answers "2".
					getManageFuliShop(dingdanhao,0,position,DingDanXiangQinActivity.this,dialog_fuli);

					break;

				case R.id.lingquFuliOnclick:
					
                     // The four branches differ only in the index they check; a position outside
                     // 0..3 matches none of them and falls through to default, so nothing is sent.
                     if (position==0) {
                    	 if (shopName[position]==null) {
                    		 Log.i("Hao", "有空值");
                    		 break;
                    	 }else {
                    		 getManageFuliShop(dingdanhao,shopId[position],position,DingDanXiangQinActivity.this,dialog_fuli);
     						Log.i("Hao", ",,,,,,0,,,,,," + shopId[position]+"图片名称"+shopName[position]);
                    			break;
						}
						
					}else if (position==1) {
						if (shopName[position]==null) {
							Log.i("Ning", "有空值");
							break;
						}else {
							getManageFuliShop(dingdanhao,shopId[position],position,DingDanXiangQinActivity.this,dialog_fuli);
							Log.i("Hao", ",,,,,,,1,,,,,," + shopId[position]+"图片名称"+shopName[position]);
							break;
						}

					} else if (position==2){
						if (shopName[position]==null) {
							Log.i("Ning", "有空值");
							
							break;
						}else {
							getManageFuliShop(dingdanhao,shopId[position],position,DingDanXiangQinActivity.this,dialog_fuli);
						Log.i("Hao", ",,,,,,2,,,,,,," + shopId[position]+"图片名称"+shopName[position]);
						break;
						}


					}else if (position==3) {
						if (shopName[position]==null) {
							Log.i("Ning", "有空值");
							
							break;
						}else {
							getManageFuliShop(dingdanhao,shopId[position],position,DingDanXiangQinActivity.this,dialog_fuli);
						Log.i("Hao", ",,,,,,3,,,,,,," + shopId[position]+"图片名称"+shopName[position]);
						break;
						}


					}
					
					
				default:
					break;
				}
				

			}
		};

	// POSTs userid and dindan.danhao and fills the screen in the callback. The list it returns is
	// the same object the callback appends to, so it is still empty when the method returns.
	private List<DingDanSP> getData() {
		Log.d("Hao", "订单详情==http://www.shop-service.example/MshcShop/finddingdanxiangqings.action?userid="
				+ userid + "&dindan.danhao=" + dingdanhao);
		List<DingDanSP> list = new ArrayList<DingDanSP>();
		requestParams = new RequestParams();
		requestParams.addQueryStringParameter("userid", userid);
		requestParams.addQueryStringParameter("dindan.danhao", dingdanhao);
		// Clearing xUtils' shared response cache makes this request reach the server instead of
		// returning an earlier cached body.
		HttpUtils.sHttpCache.clear();
		httpUtils.send(
				HttpRequest.HttpMethod.POST,
				"http://www.shop-service.example/MshcShop/finddingdanxiangqings.action",
				requestParams, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						progressDialog.cancel();
						String massages = arg0.result;
						// The query parameters are removed once the response arrives, so a later
						// send on the same requestParams does not repeat them.
						requestParams.getQueryStringParams().clear();
						try {
							JSONObject job = new JSONObject(massages);
							JSONObject jobXQ = new JSONObject(
									job.getString("dingdanxp"));
							dingdan_id.setText(jobXQ.getString("dingdanhao"));
							// Brackets and the two honorifics are stripped from the recipient
							// name; for example "(先生)" becomes "", and an empty result hides the
							// whole recipient row.
							String namYongHus = jobXQ.getString("shouhuoren").replace("(", "").replace(")", "").replace("先生", "").replace("女士", "");
							if("".equals(namYongHus)){
								ddxq_llshouhuoren.setVisibility(View.GONE);
							}else{
								ddxq_llshouhuoren.setVisibility(View.VISIBLE);
								shouhuoren_name.setText(namYongHus);
							}
							shouhuoren_tel.setText(jobXQ.getString("tel"));// 收货人电话
							shouhuo_address.setText(jobXQ
									.getString("shouhuodizhi"));// 收货人地址
							// The raw payment code is shown first; the switch below replaces it
							// with a label for codes 1, 2, 3, 4 and 7, and any other code stays as
							// the raw number.
							pay_type.setText(jobXQ.getString("zhifufangshi"));// 支付方式
							Log.i("wang", "打印支付方式"+jobXQ.getString("zhifufangshi"));
							// getInt throws JSONException when the value is not numeric, which
							// skips every later step down to the catch, so the remaining views
							// keep their layout defaults.
							zhifufangshi = jobXQ.getInt("zhifufangshi");  
							dianpuid = jobXQ.getString("dianpuid"); //请求店铺id
							dinapuname = jobXQ.getString("dinapuname"); //店铺名称
							fapiaotaitou = jobXQ.getString("fapiaotaitou");
							dianpustate = jobXQ.getString("dianpustate"); // 店铺的状态
							dingdanleixing = jobXQ.getString("dingdanleixing");
							dindanzhuangtaidate = jobXQ.getString("dindanzhuangtaidate");
							Log.e("Ning", "店铺跳转==========="+dianpustate);
								// Store state "0" attaches no click handler to jinru_dianpu; the
								// store name itself is still set further down.
								if (dianpustate.equals("0")) {
									Log.e("Ning", "店铺跳转=====不做任何事情");
									Log.i("wang", "点击我不跳转");
								}else {
									dianpu_name.setText(jobXQ.getString("dinapuname"));//店铺名称
									
										Log.d("Hao",
												"订单详情=店铺id==" + dianpuid);
										Log.d("Hao",
												"订单详情=店铺名称==" + dinapuname);
									 
									
									// Saves the store id with kstate "0", then returns to
									// MainActivity with ko=0, clearing the activities above it.
									jinru_dianpu.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											Log.i("wang", "点击我跳转到了首页");
											SharedPreferences share = getSharedPreferences("user", MODE_PRIVATE);
								 			Editor edit = share.edit();
								 			edit.putString("sydianpuid", dianpuid);
								 			edit.putString("kstate", "0");
								 			edit.commit();						 			
											Intent intent = new Intent(DingDanXiangQinActivity.this,MainActivity.class);
											intent.putExtra("flag", false);
											intent.putExtra("ko", 0);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(intent);
											overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
											Log.e("Ning", "进入店铺首页");

										}
									});
								}
								
							
							// "0" means no invoice title and hides the row; otherwise the brackets
							// are removed, e.g. "[ABC]" becomes "ABC".
							if(fapiaotaitou.equals("0")){
								ra_fapiao.setVisibility(View.GONE);
							}else{
								ra_fapiao.setVisibility(View.VISIBLE);
								String fagd = fapiaotaitou.replace("]", "").replace("[", "");
								tv_fapiao.setText(fagd);
								Log.e("Hao", "发票抬头========"+fapiaotaitou);
							}
							
							switch (zhifufangshi) {
							case 1:
								pay_type.setText("货到付款");
								break;
							case 2:
								pay_type.setText("在线支付");
								break;
							case 3:
								pay_type.setText("余额支付");
								break;
							case 4:
								pay_type.setText("礼包支付");
								break;
							case 7:
								pay_type.setText("现金支付");
								break;
							}
							
							String timesongda = jobXQ.getString("yuyuesongda").replace("]", "").replace("[", "");// 配送时间
							xiadan_time.setText(timesongda);
							
							dianpu_name.setText(jobXQ.getString("dinapuname"));//店铺名称
							// Discount, surcharge and delivery-fee rows each use the same rule: a
							// value of exactly "0" hides the row, and any other text is shown as
							// received.
							if(!"0".equals(jobXQ.getString("youhuis"))){
								re_youhui.setVisibility(View.VISIBLE);
								youhuiNum.setText(jobXQ.getString("youhuis"));// 优惠券
							}else{
								re_youhui.setVisibility(View.GONE);
							}
							
							if (!"0".equals(jobXQ.getString("fujiafei"))) {
								re_fujiafei.setVisibility(View.VISIBLE);
								tv_fujiafei.setText("附加费:");
								fujianum.setText(jobXQ.getString("fujiafei"));
							} else {
								re_fujiafei.setVisibility(View.GONE);
							}
							shifuNum.setText(jobXQ.getString("yingfujines")); //订单详情实付款
							Log.i("Ning", "订单详情实付款================="+jobXQ
									.getString("yingfujines"));
							dingdanbeizhu = jobXQ.getString("dindanbeizhu");
							youhuiquanstatus = jobXQ.getInt("youhuiquanstatus");
							
							
							
							
							if("0".equals(jobXQ.getString("peisongshishou"))){
								ddxq_llpeisongfei.setVisibility(View.GONE);
							}else{
								ddxq_llpeisongfei.setVisibility(View.VISIBLE);
								peisong_money.setText(jobXQ.getString("peisongshishou"));
							}
							
							// Status 0 also fires sethongbao, so the share text and totalcount are
							// loaded before the user taps the red-packet icon.
							switch (youhuiquanstatus) {
							case 0:
								hongbao_img.setVisibility(View.VISIBLE);
								Log.e("Hao", "红包状态================="+youhuiquanstatus);
								sethongbao();
								
								break;
							case 1:
								hongbao_img.setVisibility(View.GONE);
								Log.e("Hao", "红包状态================="+youhuiquanstatus);
								
								break;
							

							}
				
							
							// "0" means no remark and hides both the label and its divider;
							// otherwise the brackets are stripped before display.
							if (dingdanbeizhu.equals("0")) {
								xianshiTextView.setVisibility(View.GONE);
								vie_xian.setVisibility(View.GONE);
								dingdan_remarks.setText("");
								
							} else {
								vie_xian.setVisibility(View.VISIBLE);
								xianshiTextView.setVisibility(View.VISIBLE);
								String beizhudindansd = dingdanbeizhu.replace("]", "").replace("[", "");
								dingdan_remarks.setText(beizhudindansd);

							}

								dingdanState = jobXQ.getInt("dindanzhuangtai");
								System.out.println("dingdanzhuangtai==="+dingdanState);
								
							// Maps order states 1 through 7 to an icon and two lines of text; an
							// unlisted state leaves both as the layout set them.
							switch (dingdanState) {
							case 1:
								xiangqin01.setBackgroundResource(R.drawable.ddtj_icon);
								Tv_dingdanstate.setText("订单提交");
								// For type "0", a status date that is not the text "null" and
								// splits on commas into exactly one piece changes the label. For
								// example, "a" gives one piece, but "a,b" gives two and keeps the
								// submitted text; an empty string also yields one piece.
								if(dingdanleixing.equals("0")){
									Tv_dingdanstate_below.setText("感谢使用妙店佳，订单已提交。");
									Log.i("wang", "打印订单时间"+dindanzhuangtaidate);
									if(!dindanzhuangtaidate.equals("null")){
									String[] data = dindanzhuangtaidate.split(",");
									if (data.length==1) {
										Tv_dingdanstate.setText("消费中");
										Tv_dingdanstate_below.setText("感谢使用妙店佳，祝消费愉快。");
									}}
								}else{
									Tv_dingdanstate_below.setText("订单已提交请耐心等待");
								}
								Log.i("Hao", "福利传递单号===="+dingdanhao);	
								// Only submitted orders (state 1) ask the server for welfare
								// products, and that request can open the carousel dialog.
								getShowFuli(dingdanhao, DingDanXiangQinActivity.this);
								
								break;
							case 2:
								xiangqin01.setBackgroundResource(R.drawable.chulizhong_icon);
								Tv_dingdanstate.setText("处理中");
								Tv_dingdanstate_below.setText("已接订单，店家准备中。");
								break;
							case 3:
								xiangqin01.setBackgroundResource(R.drawable.psz_icon);
								Tv_dingdanstate.setText("配送中");
								Tv_dingdanstate_below.setText("管家正在火速奔跑中");
								break;
							case 4:
								if(dingdanleixing.equals("0")){
									xiangqin01.setBackgroundResource(R.drawable.ysh_icon);
									Tv_dingdanstate.setText("已结束");
									Tv_dingdanstate_below.setText("感谢使用妙店佳，欢迎再次光临。");
								}else{
								xiangqin01.setBackgroundResource(R.drawable.ysh_icon);
								Tv_dingdanstate.setText("已送达");
								Tv_dingdanstate_below.setText("期待下次会面，欢迎评价。");
								}	
								break;
							case 5:
									xiangqin01.setBackgroundResource(R.drawable.ysh_icon);
									Tv_dingdanstate.setText("取消订单");
									Tv_dingdanstate_below.setText("订单取消，给您带来的不便，敬请谅解。");
								break;
							case 6:
								xiangqin01.setBackgroundResource(R.drawable.ysh_icon);
								Tv_dingdanstate.setText("已评价");
								Tv_dingdanstate_below.setText("感谢捧场，订单已完成。");
								break;
							
							case 7:
								xiangqin01.setBackgroundResource(R.drawable.ysh_icon);
								Tv_dingdanstate.setText("未接超时");
								Tv_dingdanstate_below.setText("未接超时，给您带来的不便，敬请谅解。");
								break;
							}

							 String shoplist = jobXQ.getString("shoplist");
							 Log.e("", "shoplist" + shoplist);

							// The same "shoplist" string is parsed a second time as a JSONArray.
							JSONArray jaySP = new JSONArray(jobXQ.getString("shoplist"));

		                     
							for (int i = 0; i < jaySP.length(); i++) {
								JSONObject jobSP = jaySP.getJSONObject(i);
								DingDanSP sp = new DingDanSP();
								sp.setShopimg(jobSP.getString("shopimg"));
								sp.setShopname(jobSP.getString("shopname"));
								sp.setJiage(jobSP.getString("jiage"));
								sp.setShuliang(jobSP.getString("shuliang"));
								sp.setYanse(jobSP.getString("yanse"));
								sp.setXinghao(jobSP.getString("xinghao"));
								
								
								shopshuxings = jobSP.getString("shopshuxing");
								
								

								list.add(sp);
								
								// Checked for every product, so a single product with shopshuxing
								// "5" is enough to hide the confirm entry.
								if(shopshuxings.equals("5")){
									dingdan_begin.setVisibility(View.GONE);
								}
								
								
							}
							sADapter = new DingDanAdapter(
									DingDanXiangQinActivity.this, list);
							

							mLv.setAdapter(sADapter);

							System.out.println("list长度为" + list.size());
							Log.e("", "-------------------list" + list.size());
							// Reads back the adapter just set, sets it again and calls
							// notifyDataSetChanged, so the list redraws with the parsed items.
							DingDanAdapter ADapter = (DingDanAdapter) mLv
									.getAdapter();
							mLv.setAdapter(ADapter);
							ADapter.notifyDataSetChanged();
							// Taking focus away from the list and scrolling to (0, 0) keeps the
							// enclosing scroll view at the top once the list has been filled.
							mLv.setFocusable(false);
							scrollView.scrollTo(0, 0);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On failure only the progress dialog closes; the views keep their layout
						// defaults and no error is shown.
						progressDialog.cancel();
					}
					
					
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// onLoading can fire repeatedly during the transfer; the dialog is shown
						// only while the activity is not finishing.
						if (!isFinishing()) {
							progressDialog.show();
						}
					}
				});
		return list;
	}

	private String dingdanbeizhu;
	// GETs red-packet share data for userid and dianpuid with shequid=0 and hongbaotype=1. Bodies
	// of 15 characters or fewer are ignored. Longer ones are parsed from the "fahongbao" array,
	// and each element overwrites totalcount, text, fahongbao and imgurl, so the last element's
	// values are the ones kept.
	protected void sethongbao() {
						
		HttpUtils.sHttpCache.clear();
		
		System.out.println("发红包===http://www.shop-service.example/MshcShop/fahongbao.action?userid="+userid+"&dianpuid="+dianpuid+"&shequid=0&hongbaotype=1");
		httpUtils.send(HttpMethod.GET, "http://www.shop-service.example/MshcShop/fahongbao.action?userid="+userid+"&dianpuid="+dianpuid+"&shequid=0&hongbaotype=1", new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				System.out.println("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String resultString = arg0.result;
				System.out.println("--发送红包--"+resultString);
				
				int length = resultString.length();
				
				try {
					if (length>15) {
						
						JSONObject jsonObject = new JSONObject(resultString);
						JSONArray jsonArray = jsonObject.getJSONArray("fahongbao");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = jsonArray.getJSONObject(i);
							totalcount = jsonObject2.getString("totalcount");
							String shuoming = jsonObject2.getString("shuoming");
							String hongbaourl = jsonObject2.getString("hongbaourl");
							String imgurl_url = jsonObject2.getString("imgurl");
							imgurl = imgurl_url;
							fahongbao = hongbaourl;
							text = shuoming;
							System.out.println("imgurl=="+imgurl);
							System.out.println("hongbaourl=" + fahongbao);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
  
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.share:
			showfenxiang(this);
			break;
			
		case R.id.call:
			// "call" closes the share dialog without sharing and hides the red-packet icon for the
			// rest of this screen's life.
			hongbao_img.setVisibility(View.GONE);
			dialog.dismiss();
			break;
			
		case R.id.titlebar_iv_right:
			// Same preference writes as the store entry, but it returns to MainActivity without
			// the "ko" extra and finishes this screen.
			SharedPreferences share = getSharedPreferences("user", MODE_PRIVATE);
			Editor edit = share.edit();
			edit.putString("sydianpuid", dianpuid);
			edit.putString("kstate", "0");
			edit.commit();
			Intent souye = new Intent(DingDanXiangQinActivity.this, MainActivity.class);
			souye.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			souye.putExtra("flag", false);
			startActivity(souye);
			finish();
			break;
		case R.id.hongbao_img:
			shareDialog();
			break;
		case R.id.diangdan_begin:
			
			// Opens the confirm screen with this order number and store id; dianpuid is null if
			// the details response has not arrived yet.
			Intent intent_DiangdanQueRenIntent = new Intent(DingDanXiangQinActivity.this, DingDanQueRen2Activity.class);
			intent_DiangdanQueRenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent_DiangdanQueRenIntent.putExtra("dingdanhao", dingdanhao);
			intent_DiangdanQueRenIntent.putExtra("dianpuid", dianpuid);
			startActivity(intent_DiangdanQueRenIntent);
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			break;
		
		}

	}
	@Override
	protected void onStop() {
		finish();
		releaseImageViews();
		super.onStop();
	}
	public void releaseImageViews(){
	      releaseImageView(hongbao_img);
		  releaseImageView(xiangqin01);
		  releaseImageView(hongbao_img);
		 
		  
	
		   
	  }
	  // Clears the drawable's callback, then removes both the image and the background, so the
	  // view no longer holds either drawable.
	  public void releaseImageView(ImageView imageView){
	      Drawable d = imageView.getDrawable();
	      if(d!=null){
	         d.setCallback(null);
	      }
	      imageView.setImageDrawable(null);
	      imageView.setBackgroundDrawable(null);
	  }
	
	  
	// Initialises ShareSDK and shares the red-packet text, link and image saved by sethongbao to
	// WechatMoments. On success it reports the share to the server with the order and store ids,
	// shows a toast, closes the share dialog and hides the red-packet icon.
	private void showfenxiang(Context applicationContext) {
		ShareSDK.initSDK(this);
		cn.sharesdk.framework.Platform.ShareParams sp = new Platform.ShareParams();
	    System.out.println("分享的内容=="+text);
	    System.out.println("分享的内容===/"+SDCardUtils.getFileName(imgurl));
		sp.setText(text); 
		sp.setUrl(fahongbao);
		sp.setTitle(text);
		sp.setImageUrl(imgurl);
		sp.setShareType(4);
		Platform wexin = ShareSDK.getPlatform(WechatMoments.NAME);
		wexin.share(sp);
		
		wexin.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				arg2.printStackTrace();
				Toast.makeText(DingDanXiangQinActivity.this, "分享失败", 1000).show();
				dialog.dismiss();
				
				
			}
			
			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				HttpUtils.sHttpCache.clear();
				httpUtils.send(HttpMethod.GET, "http://www.shop-service.example/MshcShop/fenxiang.action?userid="+userid+"&shequid=0&fenxiangstatus=1&danhao="+dingdanhao+"&dianpuid="+dianpuid, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) { 
						
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String resultString = arg0.result;
						Log.i("Ning", "店铺分享====="+resultString);
						
						try {
							JSONObject jsonObject = new JSONObject(resultString);
							String string = jsonObject.getString("fenzuid");
							
							int parseInt = Integer.parseInt(string);
							// Only fenzuid -2 gets a failure toast; any other number produces no
							// message from this request.
							switch (parseInt) {
							case -2:
								Toast.makeText(DingDanXiangQinActivity.this, "分享失败", 100).show();
								break;

							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						
					}
				});
				
				// The success toast and the dialog dismissal run right away in onComplete, before
				// and regardless of the server's reply to the report above.
				Toast.makeText(DingDanXiangQinActivity.this, "分享成功", 100).show();
				dialog.dismiss();
				hongbao_img.setVisibility(View.GONE);
				
			}
			
			@Override
			public void onCancel(Platform arg0, int arg1) {
				
			}
		});
		
	}

	// Shows the share dialog with the red-packet count from sethongbao; totalcount prints as
	// "null" if that response has not arrived yet. Both buttons are routed to this activity's
	// onClick.
	private void shareDialog() {
		LinearLayout viewss = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog_share, null);
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(viewss);
		dialog.show();

		tView = (TextView) dialog.findViewById(R.id.tv);
		tView.setText("恭喜获得" + totalcount+"个红包");
		btn_shareButton = (Button) dialog.findViewById(R.id.share);
		btn_callButton = (Button) dialog.findViewById(R.id.call);
		btn_shareButton.setOnClickListener(this);
		btn_callButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	//福利传递
	private void getShowFuli(String danhao, final Context context) {
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, "http://www.shop-service.example/MshcShop/showFuli.action?dindan.danhao="+danhao, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if (!isFinishing()) {
					progressDialog.cancel();
				}
				Log.i("hao", "网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				progressDialog.cancel();;
				String info = arg0.result;
				try {
					JSONObject object = new JSONObject(info);
					String msg = object.getString("message");
					if(msg.equals("0")){
						Log.i("hao", "无可领取福利商品");
					}else if(msg.equals("1")){
						JSONArray jsonArrays = object.optJSONArray("fulishop");
						// Copies at most as many entries as the shortest of the four arrays. For
						// example, six entries copy only four. Two entries fill slots 0 and 1, and
						// slots 2 and 3 keep their earlier values (null names, so claiming them is
						// refused).
						int count = Math.min(jsonArrays.length(), Math.min(shopId.length, Math.min(shopName.length, shopImage.length)));
						for (int i = 0; i < count; i++) {
							JSONObject jsonObjects = jsonArrays.optJSONObject(i);
							shopId[i] = jsonObjects.getInt("shopid");
							shopName[i] = jsonObjects.getString("shopname");
							shopImage[i] = jsonObjects.getString("shopimage");
						}
						getDialolunboContent();
						Log.i("hao", "有可领取福利商品");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	//领取和放弃福利
	private void getManageFuliShop(String danhao, int id, final int position,final Context context, final Dialog dialog) {
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, "http://www.shop-service.example/MshcShop/manageFuliShop.action?dindan.danhao="+danhao+"&fulishopid="+id, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.i("hao", "网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String info = arg0.result;
				try {
					JSONObject object = new JSONObject(info);
					String msg = object.getString("message");
					if(msg.equals("0")){
						Log.i("hao", "无可领取福利商品");
					}else if(msg.equals("1")){
						dialog.dismiss();
						Toast.makeText(DingDanXiangQinActivity.this, "领取成功", 500).show();
						vie_xian.setVisibility(View.VISIBLE);
						xianshiTextView.setVisibility(View.VISIBLE);
						// shopName[position] is read when the response arrives, so it shows
						// whatever getShowFuli last wrote into that slot.
						dingdan_remarksd.setText("(我选的福利商品:" +shopName[position]+")");
						Log.i("hao", "有可领取福利商品");
					}else if(msg.equals("2")){
						dialog.dismiss();
						Log.i("hao", "放弃领取");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key mirrors the back arrow for "flate" 5 and 6, but every other value, 4
		// included, just finishes with a slide-down animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int flatg = getIntent().getIntExtra("flate", 0);
			 if (flatg==5) {
							Intent intent = new Intent(
									DingDanXiangQinActivity.this, MainActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("flag", false);
							intent.putExtra("ko", 1);
							startActivity(intent);
							finish();
							overridePendingTransition(0, R.anim.slide_down_out);
							Log.e("Ning", ">>>>>>>>>>>>>>>>>>>>5");
						}else if (flatg==6) {
			 				Intent intent = new Intent(DingDanXiangQinActivity.this,MainActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("flag", false);
							intent.putExtra("ko", 1);
							startActivity(intent);
			 				overridePendingTransition(0, R.anim.slide_down_out);
			 				finish();
			 			 SharedPreferences.Editor editor6= sharedPreferences.edit();
	 			 			editor6.putInt("lishihaha", 1);
	 			 			editor6.commit();
	 			 			Log.e("Ning", ">>>>>>>>>>>>>>>>>>>>6");
			 			}
						 else {				 				
							finish();
							overridePendingTransition(0, R.anim.slide_down_out);
							Log.e("Ning", ">>>>>>>>>>>>>>>>>>>>7");
						}
		}	
		// Returns false for every key, including back after it has been handled above.
		return false;

	}
	
}
