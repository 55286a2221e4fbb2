/*
 * Runs the "earn" referral screen, made of a banner image from the backend, a two-page ViewPager
 * with a sliding tab cursor, and two invite buttons. Through initView it requests red-packet share
 * data and keeps the returned text, link and image URL in fields. One second later, on a
 * background thread, it requests the banner URL and passes it through a Handler to ImageLoader.
 * The invite button shares the stored fields to WeChat Moments with ShareSDK and, on success,
 * reports the share to the backend. Both invite buttons send users whose stored tel fails
 * RegularTest.maches back to MainActivity. Several views, the pager, the loader and the dialog are
 * public static fields.
 */
package com.ralvevio.miao.zhongheban.dingzhi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ralvevio.miao.zhongheban.BaseActivity;
import com.ralvevio.miao.zhongheban.MainActivity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.ZhuCheActivity;
import com.ralvevio.miao.zhongheban.utils.DialogProcess;
import com.ralvevio.miao.zhongheban.utils.RegularTest;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;
import com.ralvevio.miao.zhongheban.utils.fragment.HuoDongGuiZeFragment;
import com.ralvevio.miao.zhongheban.utils.fragment.MyYaoQingFragment;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak") public class RenRenZhuanActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_title; 
	private ImageView iv_title_left; 
	/**
	 * This is the only message code the handler acts on.
	 */
	private static final int UPDATE = 0;
	private ZhuanTaiLianColor ztcColor;
	private List<Fragment> list = new ArrayList<Fragment>();
	private SharedPreferences parPreferences;
	private ImageView renrenzhuan_y;
	public static ImageView lijiyaoqingBtn;
	public static ImageView mianduimianBtn;
	private MyViewPagerAdapter adapter;
	private LinearLayout mLinearLayout_collect;
	public static ViewPager mViewPager_collecct;
	/**
	 * Holds the two tab labels taken from the children of mLinearLayout_collect; each label's
	 * index equals its pager position.
	 */
	private TextView[] tvTitle;
	/**
	 * Pixel width of the tab cursor bitmap, read in InitImageView.
	 */
	private int TabcursorWidth;
	/**
	 * Left margin that centres the cursor within its half of the screen.
	 */
	private int TabcursorOffset = 0;
	/**
	 * Start position of the next cursor animation; it is updated on every page selection.
	 */
	private int currentTabIndex = 0;
	private ImageView imageView;
	/**
	 * Serves both as the page count that splits the screen width and as the halving divisor for
	 * the margin.
	 */
	private static final int pageSize = 2;
	public static ImageLoader imageLoaders = ImageLoader.getInstance();
	public static Dialog progressDialog;
	private HttpUtils httpUtils;
	private String dianpuid;
	/**
	 * text, imgurl and fahongbao are filled by the sharehongbao response and read by showShare.
	 * They stay null until that response arrives.
	 */
	public String text;
	public String imgurl;
	public String fahongbao;
	private String userid;
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.i("wang", "我点击了是人人赚");
        setContentView(R.layout.activity_renren);
        if (!isFinishing()) {
        	progressDialog = DialogProcess.creatDialog(this);
        }
        // The dialog is shown at once and dismissed by either callback of initEvent.
        progressDialog.show();
        httpUtils = new HttpUtils();
        initView();
		// The banner request starts after a 1000 ms sleep on this background thread. The callback
		// result is routed through shenhuoHandlersd before the image is displayed.
		new Thread(){
			public void run() {
				try {
					sleep(1000);
					initEvent();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			};
		}.start();
    }
	private void initView() {
		  ztcColor=new ZhuanTaiLianColor(RenRenZhuanActivity.this);
		  ztcColor.zhuangtai();
		  parPreferences = getSharedPreferences("user",Context.MODE_PRIVATE);
		  // ImageLoader is initialised with the default configuration; this runs again on every
		  // onRestart because that calls initView.
		  imageLoaders.init(ImageLoaderConfiguration.createDefault(this));
		  tv_title = (TextView) findViewById(R.id.titlebar_tv);
		  tv_title.setText("人人赚");
		  tv_title.setTextSize(20);
		  tv_title.setVisibility(View.VISIBLE);
		  iv_title_left=(ImageView)findViewById(R.id.titlebar_iv_left);
		  iv_title_left.setImageResource(R.drawable.left_img_icon);
		  iv_title_left.setOnClickListener(this);
		  renrenzhuan_y = (ImageView) findViewById(R.id.renrenzhuan_y);
          lijiyaoqingBtn = (ImageView) findViewById(R.id.lijiyaoqingBtn);
          mianduimianBtn = (ImageView) findViewById(R.id.mianduimianBtn);
          lijiyaoqingBtn.setOnClickListener(this);
          mianduimianBtn.setOnClickListener(this);
          mViewPager_collecct = (ViewPager) findViewById(R.id.viewpager_collectFfragment_renren);
          mLinearLayout_collect = (LinearLayout) findViewById(R.id.ll_collectFragment_renren);
          // Clearing first keeps the list at exactly two fragments when initView is repeated from
          // onRestart.
          list.clear();
          list.add(new HuoDongGuiZeFragment());
          list.add(new MyYaoQingFragment());
          adapter = new MyViewPagerAdapter(getSupportFragmentManager());
          mViewPager_collecct.setAdapter(adapter);
          // Order matters: InitImageView sets imageView, TabcursorWidth and TabcursorOffset, and
          // initTitle fills tvTitle, and onPageSelected uses all of them.
          initViewPager();
          InitImageView();
          initTitle();
          sharehongbao();
	}
	
	public void initEvent() {
		String url = "http://www.shop-backend.example/MshcShop/enterEarnMoney.action";
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				progressDialog.dismiss();
				Toast.makeText(RenRenZhuanActivity.this, "人人赚服务中断",
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String infoString = arg0.result;
				progressDialog.dismiss();
				try {
					JSONObject jObj = new JSONObject(infoString);
					// Only "image1" is read. A missing key throws into the catch, so no banner is
					// shown, although the dialog has already been dismissed.
					String img1 = jObj.getString("image1");
					
					Message msgd = new Message();
        			msgd.what = UPDATE;
        			Bundle b = new Bundle();
        			b.putString("imgs", img1);
        			msgd.setData(b);
        			// Sending the message lets displayImage run on the thread that owns the
        			// handler and not inside the network callback.
        			shenhuoHandlersd.sendMessage(msgd);
				 } catch (JSONException e) {
					e.printStackTrace();
				 }
			}
		});
	}
	/**
	 * A Handler created with no arguments binds to the looper of the thread building the activity,
	 * which is the main thread.
	 */
	private Handler shenhuoHandlersd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == UPDATE){
				Bundle b = msg.getData();
				String  tv1 = b.getString("imgs");
				imageLoaders.displayImage(tv1,renrenzhuan_y);
			}	
		}
	};


	

	  private void initViewPager() {
	      mViewPager_collecct.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	 
	          @Override
	          public void onPageScrollStateChanged(int arg0) {
	 
	          }
	 
	          @Override
	          public void onPageScrolled(int arg0, float arg1, int arg2) {
	 
	          }
	 
	          @Override
	          public void onPageSelected(int position) {
	              // one is the distance between cursor positions. For example, with a 1080 px
	              // screen and a 200 px cursor, the offset is (540-200)/2=170 and one is
	              // 170*2+200=540, so moving to tab 1 slides the cursor from 0 to 540.
	              int one = TabcursorOffset * 2 + TabcursorWidth;
	              mViewPager_collecct.setCurrentItem(position);
	              Animation animation = new TranslateAnimation(currentTabIndex * one, one * position, 0, 0);
	              currentTabIndex = position;
	              // setFillAfter keeps the cursor at its end point, because a TranslateAnimation
	              // does not move the view itself.
	              animation.setFillAfter(true);
	              animation.setDuration(300);
	              imageView.startAnimation(animation);
	 
	              // Every label is reset to gray before the selected one is highlighted.
	              for (int i = 0; i < tvTitle.length; i++) {
	                  tvTitle[i].setTextColor(getResources().getColor(R.color.font_ziti_gray));
	              }
	              tvTitle[position].setTextColor(getResources().getColor(R.color.honse_yanse));
	          }
	      });
	 
	  }
	 
	  private void initTitle() {
	      // The layout must contain at least two children that are TextViews, or the cast or
	      // indexing fails.
	      tvTitle = new TextView[2];
	      for ( int i = 0; i < 2; i++) {
	          tvTitle[i] = (TextView) mLinearLayout_collect.getChildAt(i);
	          tvTitle[i].setBackgroundColor(getResources().getColor(R.color.gray_white_01));
	          // The tag stores the label's index, which the click listener reads back to select
	          // the matching page.
	          tvTitle[i].setTag(i);
	          tvTitle[i].setOnClickListener(new View.OnClickListener() {
	 
	              @Override
	              public void onClick(View v) {
	                  mViewPager_collecct.setCurrentItem((Integer) v.getTag());
	              }
	          });
	      }
	      // Tab 0 starts highlighted, matching currentTabIndex 0 and the pager's first page.
	      tvTitle[0].setTextColor(getResources().getColor(R.color.honse_yanse));
	  }
	  private void InitImageView() {
	      imageView = (ImageView) findViewById(R.id.icon1_collectFragment_renren);
	      // The bitmap is decoded only so that its width can be read.
	      TabcursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.icon_tab_winter_a).getWidth();
	      DisplayMetrics dm = new DisplayMetrics();
	      getWindowManager().getDefaultDisplay().getMetrics(dm);
	      int screenW = dm.widthPixels;
	      TabcursorOffset = (screenW / pageSize - TabcursorWidth) / pageSize;
	      Matrix matrix = new Matrix();
	      matrix.postTranslate(TabcursorOffset, 0);
	      imageView.setImageMatrix(matrix);
	  }
     @Override
	public void onClick(View v)
     {
		int id = v.getId();
		 switch (id) {
		case R.id.lijiyaoqingBtn:
			// A stored tel, or MainActivity.androidId when none is stored, counts as logged in
			// only if it passes RegularTest.maches.
			String user_tels = parPreferences.getString("user.tel", MainActivity.androidId);
			if (user_tels != null && RegularTest.maches(user_tels)) {
				Log.d("Hao", "已登录");
				Log.d("Hao", "立即邀请");
				// The share uses the fields set by sharehongbao; if that response has not arrived
				// or failed, they are null.
				showShare(this);
			} else {
				Log.d("Hao", "未登录返回首页");
				// Users who are not logged in get MainActivity with CLEAR_TOP and the extras
				// loginkuang_qiyong=1 and flag=false, and this screen finishes.
				Intent souye = new Intent(this, MainActivity.class);
				souye.putExtra("loginkuang_qiyong", 1);
				souye.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				souye.putExtra("flag", false);
				startActivity(souye);
				finish();
			}
			break;
		case R.id.mianduimianBtn:
			String user_tel = parPreferences.getString("user.tel", MainActivity.androidId);
			if (user_tel != null && RegularTest.maches(user_tel)) {
				Log.d("Hao", "已登录");
				Intent intent3 = new Intent(RenRenZhuanActivity.this,
						ZhuCheActivity.class); 
				intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				RenRenZhuanActivity.this.overridePendingTransition(R.anim.left_in,
						R.anim.right_out);
				startActivity(intent3);
				SharedPreferences.Editor editor = parPreferences.edit();
				// shifuyaoqing=1 is stored after ZhuCheActivity is started; commit writes it
				// synchronously.
				editor.putInt("shifuyaoqing", 1);
				editor.commit();
				Log.d("Hao", "面对面邀请跳转到注册页面");
			} else {
				Log.d("Hao", "未登录返回首页");
				Intent souye = new Intent(this, MainActivity.class);
				souye.putExtra("loginkuang_qiyong", 1);
				souye.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				souye.putExtra("flag", false);
				startActivity(souye);
				finish();
			}
			break;
		case R.id.titlebar_iv_left:
			finish();
		    this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		 }
	}
	   @Override
		protected void onResume() {
			super.onResume();
		}

	  @Override
	    protected void onPause() {
	        super.onPause();
	    }
	    @Override
		protected void onRestart() {
    	   super.onRestart();
    	   // On return the views, adapter and tabs are rebuilt and both requests repeat. Unlike in
    	   // onCreate, the banner request runs at once on the main thread, and the dialog is only
    	   // dismissed, not shown again.
    	   initView();
   		   initEvent();
		}
	  
		private void sharehongbao() {
			// userid falls back to the device id when no tel is stored; it is reused later in the
			// share report.
			userid = parPreferences.getString("user.tel", MainActivity.androidId);
			dianpuid = parPreferences.getString("sydianpuid", "");
			// Clearing the shared HttpUtils response cache keeps this GET from being answered from
			// cache.
			HttpUtils.sHttpCache.clear();
			Log.d("Hao","发红包===http://www.shop-backend.example/MshcShop/fahongbao.action?userid="+ userid
					+ "&dianpuid=" + dianpuid + "&shequid=" + 0
					+ "&hongbaotype=" + 1);
			httpUtils.send(
					HttpRequest.HttpMethod.GET,
					"http://www.shop-backend.example/MshcShop/fahongbao.action?userid="
							+ userid + "&dianpuid=" + dianpuid + "&shequid="
							+ 0 + "&hongbaotype=" + 1,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.i("Ning", "红包网络异常");
							setToast(RenRenZhuanActivity.this, "服务器连接中断,请稍后再试。");
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String resultString = responseInfo.result;
							System.out.println("--发送红包--"
									+ resultString);
							int length = resultString.length();
							try {
								// Bodies of 15 characters or fewer are skipped without parsing,
								// leaving the share fields unchanged.
								if (length > 15) {
									JSONObject jsonObject1 = new JSONObject(
											resultString);
									JSONArray jsonArray = jsonObject1
											.getJSONArray("fahongbao");
									// Each element overwrites the three fields, so the last
									// element's values win.
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jsonObject2 = jsonArray
												.getJSONObject(i);
										String shuoming = jsonObject2
												.getString("shuoming");
										String hongbaourl = jsonObject2
												.getString("hongbaourl");
										String imgurl_url = jsonObject2
												.getString("imgurl");
										imgurl = imgurl_url;
										fahongbao = hongbaourl;
										text = shuoming;

									}

								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
 	public void showShare(Context context) {
 		// The SDK is initialised before the platform is looked up.
 		ShareSDK.initSDK(context);
 		Platform.ShareParams sp = new Platform.ShareParams();
 		sp.setText(text);
 		sp.setTitle(text);
 		sp.setUrl(fahongbao);
 		sp.setImageUrl(imgurl);
 		sp.setShareType(Platform.SHARE_WEBPAGE);
 		Log.d("Hao", "=分享text====" + text);
 		Log.d("Hao", "分享fahongbao==" + fahongbao);
 		Log.d("Hao", "分享imgurl==" + imgurl);
 		Platform wexin = ShareSDK.getPlatform(WechatMoments.NAME);
 		wexin.share(sp);
 		wexin.setPlatformActionListener(new PlatformActionListener() {
 			@Override
 			public void onError(Platform arg0, int arg1, Throwable arg2) {
 				arg2.printStackTrace();
 				Toast.makeText(RenRenZhuanActivity.this, "分享失败",Toast.LENGTH_LONG).show();
 			}
 			@Override
 			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2){
 				Toast.makeText(RenRenZhuanActivity.this, "分享成功",Toast.LENGTH_LONG).show();
 				// The cache is cleared again so the share report is actually sent.
 				HttpUtils.sHttpCache.clear();
 				httpUtils.send(
 								HttpRequest.HttpMethod.GET,
 								"http://www.shop-backend.example/MshcShop/fenxiang.action?userid="+ userid
 										+ "&shequid=" + 0 + "&fenxiangstatus="+ 1 + "&danhao=" + 0 + "&dianpuid=" + dianpuid,
 								new RequestCallBack<String>() {
 									@Override
 									public void onFailure(HttpException error,String msg) {
 									}
 									@Override
 									public void onSuccess(ResponseInfo<String> responseInfo) {
 										String info = responseInfo.result;
 										Log.i("Ning", "店铺分享====="+ info);
 										try {
 											JSONObject jsonObject = new JSONObject(info);
 											String fenzuid_fenxiang = jsonObject.getString("fenzuid");
 											int fenzu_fenxiang = Integer.parseInt(fenzuid_fenxiang);
 											// Only a fenzuid of -2 produces feedback; all other
 											// values are ignored.
 											switch (fenzu_fenxiang) {
 											case -2:
 												Toast.makeText(RenRenZhuanActivity.this, "分享失败", 100).show();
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
 			@Override
 			public void onCancel(Platform arg0, int arg1) {
 				Log.d("Hao", "分享====count_xinrenli==");
 			}
 		});
 	}

 		/**
 		 * Shows a long toast centred on the screen.
 		 */
 		private static void setToast(Activity activity, String text) {
 			Toast myToast = Toast.makeText(activity, text, Toast.LENGTH_LONG);
 			myToast.setGravity(Gravity.CENTER, 0, 0);
 			myToast.show();
 		}
 	 
 	   /**
 	    * Serves the two fragments from list by position; the count follows list.size().
 	    */
 	   class MyViewPagerAdapter extends FragmentPagerAdapter {
 				public MyViewPagerAdapter(FragmentManager fm) {
 					super(fm);
 				}
 				@Override
 				public int getCount() {
 					return list.size();
 				}
 				@Override
 				public Fragment getItem(int position) {
 					return list.get(position);
 				}
 			}
 	   @Override
 		public boolean onKeyDown(int keyCode, KeyEvent event) {
         if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.slide_down_out);
        }
        // The method returns false for every key, the back key included.
        return false;
      }
 }
