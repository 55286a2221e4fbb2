/*
 * Shows a new-user benefit image for the shop whose id is stored under "sydianpuid" in the "user"
 * preferences. onCreate sets up an xUtils BitmapUtils with a disk directory and a memory cache,
 * builds the title bar, shows a progress dialog and posts message 291 to its own handler. The
 * handler either shows a toast when no shop id is stored, or starts loading the shop's image into
 * xinrenfuli_img; in both cases it dismisses the dialog. configImageLoader sets up Universal Image
 * Loader but is never called here.
 */
package com.ralvevio.miao.zhongheban;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvevio.miao.zhongheban.utils.DialogProcess;
import com.ralvevio.miao.zhongheban.utils.LuJingFile;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

@SuppressLint("HandlerLeak")
public class XinRenFuLuActivity extends Activity implements View.OnClickListener{
	private ImageView leftimg;
	private TextView titleName;
	private ImageView xinrenfuli_img;
	/**
	 * Static, so it holds the dialog of the most recently created instance.
	 */
	public static Dialog db;
	private BitmapUtils bitmapUtils;
	private SharedPreferences pre;
	private ZhuanTaiLianColor ztc;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xinrenfuli);
		int maxMemory=(int) Runtime.getRuntime().maxMemory();
		// For example, a 256 MB heap (268,435,456 bytes) gives a 33,554,432-byte memory cache. If
		// maxMemory returns Long.MAX_VALUE, the int cast yields -1 and the cache size becomes 0.
		int cacheSize=maxMemory/8;//设置缓存图片大小为最大内存的1/8;
		// getImageDir creates the disk cache directory before BitmapUtils receives its path.
		bitmapUtils=new BitmapUtils(this, XinRenFuLuActivity.getImageDir(), cacheSize);
		leftimg=(ImageView) findViewById(R.id.titlebar_iv_left);
		leftimg.setImageResource(R.drawable.left_img_icon);
		titleName=(TextView) findViewById(R.id.titlebar_tv);
		titleName.setText("新人福利");
		titleName.setTextSize(18);
		leftimg.setOnClickListener(this);
		ztc=new ZhuanTaiLianColor(this);
		ztc.zhuangtai();//设置状态栏颜色
		pre=this.getSharedPreferences("user", Context.MODE_PRIVATE);
		xinrenfuli_img=(ImageView) findViewById(R.id.xinrenfuli_img);
		if(!isFinishing()){
			db=DialogProcess.creatDialog(this);
		}
		// show() is called even when the activity is finishing, in which case db still holds an
		// earlier dialog or null.
		db.show();
		// Posting the message defers the loading until after onCreate returns; the Handler is
		// created during construction on the main thread, so handleMessage runs there too.
		hander.sendEmptyMessage(291);
	}
	
	Handler hander=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only what == 291 is acted on; any other message is ignored.
			if (msg.what==291) {
				String dianpuid=pre.getString("sydianpuid", "");
				if (TextUtils.isEmpty(dianpuid)) {
					Toast.makeText(XinRenFuLuActivity.this,"暂无福利" , 300).show();
					db.dismiss();
				}else {
					// A failed image load falls back to the shoucilunbo drawable.
					bitmapUtils.configDefaultLoadFailedImage(R.drawable.shoucilunbo);
					bitmapUtils.display(xinrenfuli_img,"http://www.appserver.example/Store/images/dianpus/"+dianpuid+"/dianpu/xinrenfuli.png");
					// display only starts the image load, so the dialog closes before the image
					// may have arrived.
					db.dismiss();
				}
			}
		}
	};
	
	/**
	 * Static and side-effecting: it creates LuJingFile.IMAGE_PATH when missing, ignores the mkdirs
	 * result and returns the path in either case.
	 */
	public static String getImageDir() {
		File file=new File(LuJingFile.IMAGE_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		return LuJingFile.IMAGE_PATH;
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.titlebar_iv_left:
			finish();
			break;
		}
	}
	
	// 初始化ImageLoad
	@SuppressWarnings("unused")
	private void configImageLoader() {
		// 初始化UIL 请在Application 的onCreate 方法中调用此代码
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.shoucilunbo) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.shoucilunbo) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.shoucilunbo) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 创建配置过的DisplayImageOption对象

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		// Initialises the app-wide ImageLoader singleton with LIFO task order, MD5 file names and
		// a single cached size per image in memory.
		ImageLoader.getInstance().init(config);
	}
	
	//点击Back键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with a slide-down exit animation and returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.slide_down_out);
		}
		return false;
	}
	
	
}
