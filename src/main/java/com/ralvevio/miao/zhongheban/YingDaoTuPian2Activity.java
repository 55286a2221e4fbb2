/*
 * Shows a splash screen that starts MyService, runs a version check and sends two GET requests
 * keyed by the "dizhi" and "dizhiyin" intent extras, the second of which loads the image shown on
 * screen. After 3000 ms, or sooner if the image is tapped, it checks whether a file exists under
 * external storage. If the file is missing it opens FuJingDianPuActivity; if it exists it opens
 * MainActivity with flag=true. The tap cancels the delayed Runnable so the same navigation does
 * not run twice, and onStop finishes the activity once another screen covers it.
 */
package com.ralvevio.miao.zhongheban;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralvevio.miao.zhongheban.Bean.SDCardUtils;
import com.ralvevio.miao.zhongheban.service.MyService;
import com.ralvevio.miao.zhongheban.utils.ApkSearchUtils;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class YingDaoTuPian2Activity extends Activity
{
	/**
	 * Delay in milliseconds before the posted Runnable navigates away on its own; a tap on the
	 * image navigates before it expires.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 3000;
	private ImageView yingdaoimg;
	private ZhuanTaiLianColor ztc;
	/**
	 * The shared ImageLoader singleton, which must be initialised in onCreate before the callbacks
	 * in GetHuoQuTuPianLianjie call displayImage.
	 */
	private ImageLoader imageLoaders = ImageLoader.getInstance();
	public  HttpUtils httpUtils;
	private SharedPreferences share;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		ztc = new ZhuanTaiLianColor(this);
		ztc.zhuangtai();
		yingdaoimg = (ImageView) findViewById(R.id.yingdaoimg);
		
		imageLoaders.init(ImageLoaderConfiguration.createDefault(this));
		httpUtils=new HttpUtils();
		Intent intent = new Intent(this, MyService.class);
		intent.setAction("com.servicestart");
		startService(intent);
		ApkSearchUtils search=new ApkSearchUtils(this);
		try {
			// The result is only logged, and a NameNotFoundException for the app's own package is
			// only printed, so neither one changes the flow.
			int back=search.doType(this.getPackageManager(), getPackageName(), 
					this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
			Log.d("Hao", "检测结果===="+back);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// Either extra may be absent; string concatenation then puts the text "null" into the
		// request URL.
		String dizhi=getIntent().getStringExtra("dizhi");
		String dizhiyin=getIntent().getStringExtra("dizhiyin");
		getZhanWeituCount(dizhi);
		GetHuoQuTuPianLianjie(dizhiyin);
		share=getSharedPreferences("user", MODE_PRIVATE);
		final Runnable myRun=new Runnable() {
			@Override
			public void run() {
				
				// Whether this path exists is the only thing that decides which screen opens next.
				boolean flag=fileIsExists(SDCardUtils.getRootDirectory() + "/Android/data/com.ralvevio.miao.zhongheban/movie/1");
				// Missing file: FuJingDianPuActivity is opened with CLEAR_TOP and the splash
				// finishes at once.
				if(flag==false)
				{
					Log.d("Hao", "文件不存在");
					Intent mainIntent = new Intent(YingDaoTuPian2Activity.this,FuJingDianPuActivity.class);
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
					YingDaoTuPian2Activity.this.startActivity(mainIntent);
					YingDaoTuPian2Activity.this.finish();
					overridePendingTransition(0, R.anim.left_in);
				}
				else
				{
					// Existing file: finish() is not called here, so the splash closes through
					// onStop once MainActivity covers it.
					Intent mainIntent = new Intent(YingDaoTuPian2Activity.this, MainActivity.class);
					mainIntent.putExtra("flag",true);
					YingDaoTuPian2Activity.this.startActivity(mainIntent);
					overridePendingTransition(0, R.anim.left_in);
					Log.d("Hao", "文件存在");
				}

			}
		};
		final Handler handler=new Handler();
		// Runs on the main thread's Handler, so myRun runs on the UI thread after the delay.
		handler.postDelayed(myRun, SPLASH_DISPLAY_LENGHT);
		yingdaoimg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Removes the pending Runnable first so that a tap before the 3000 ms are up does
				// not also trigger the timed navigation.
				handler.removeCallbacks(myRun);

				boolean flag=fileIsExists(SDCardUtils.getRootDirectory() + "/Android/data/com.ralvevio.miao.zhongheban/movie/1");
				if(flag==false)
				{
					Log.d("Hao", "文件不存在");
					Intent mainIntent = new Intent(YingDaoTuPian2Activity.this,FuJingDianPuActivity.class);
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
					YingDaoTuPian2Activity.this.startActivity(mainIntent);
					YingDaoTuPian2Activity.this.finish();
					overridePendingTransition(0, R.anim.left_in);
				}
				else
				{
					Intent mainIntent = new Intent(YingDaoTuPian2Activity.this, MainActivity.class);
					mainIntent.putExtra("flag",true);
					YingDaoTuPian2Activity.this.startActivity(mainIntent);
					overridePendingTransition(0, R.anim.left_in);
					Log.d("Hao", "文件存在");
				}
				
			}
			
		});
	}
	
	 /**
	  * Returns true only when File.exists() reports the path; any exception thrown while checking
	  * counts as false.
	  */
	 public boolean fileIsExists(String strFile) {
	        try {
	            File f = new File(strFile);
	            if (!f.exists()) {
	                return false;
	            }
	 
	        } catch (Exception e) {
	            return false;
	        }
	 
	        return true;
	    }
	@Override
	protected void onStop() {
		super.onStop();
		// Finishing here closes the splash whenever it stops, whether a new screen opens or the
		// app goes to the background.
		finish();
	}

	private void getZhanWeituCount(String city)
	{
		String url="http://www.shop-api.example/MshcShop/zhanweituCount.action?suoshu_shensi="+city;
		Log.d("Hao", "附近店铺=="+url);
		// Clears the library's shared response cache so that this GET reaches the server instead
		// of returning a cached body.
		httpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long total, long current,
								  boolean isUploading) { }

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
			}

			@Override
			public void onFailure(HttpException error, String msg) { }
		});
	}
	private void GetHuoQuTuPianLianjie(String city)
	{
		String url="http://www.shop-api.example/MshcShop/guideImage.action?suoshu_shensi="+city;
		httpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {

			@Override
			public void
			onSuccess(ResponseInfo<String> responseInfo) {

				String str=responseInfo.result;
				try {
					JSONObject json=new JSONObject(str);
					// Expects a JSON object with an "image" URL; a missing key or a body that is
					// not JSON is only printed, and the image view stays as laid out.
					String ss=json.getString("image");
					imageLoaders.displayImage(ss,
							yingdaoimg);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// If the request fails, a fixed default image is shown instead.
				imageLoaders.displayImage("http://www.shop-api.example/Store/images/yindaoye/moren.png",
						yingdaoimg);
			}
		});
	}
	 public void setTishiMessage(Activity activity,String string)
	  {
		   // The Toast is shown only while the given activity is not finishing.
		   if (!activity.isFinishing())
		   {
			 Toast.makeText(activity, string, Toast.LENGTH_LONG).show();
		   }
	  }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back returns false without calling super, so Activity's default Back handling never runs
		// and Back cannot close the splash.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
