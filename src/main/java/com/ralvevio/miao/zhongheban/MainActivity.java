/*
 * Runs the app's main screen as a three-tab TabHost with the tags "first", "third" and "four",
 * each backed by an activity group, and keeps the tab icons, label colours, cart badge and upload
 * panel in step with the selected tab. init binds views into static fields, reads user state from
 * the "user" SharedPreferences, fetches the package download URL and, when the launching intent
 * asks for it, checks for a newer version on a background thread. That result passes through
 * mHandler_gengxin, which either shows an update dialog or starts downloadApk straight away. The
 * download's callbacks drive a progress dialog and install the file only if its package name and
 * signatures match the installed app. Avatar photos come back through onActivityResult and are
 * uploaded through UploadUtil, whose listener callbacks are relayed to the UI thread by handler.
 * The "anquan" preference gates the order tab: init resets it to 0, and the paths that select a
 * tab set it to 1.
 */
package com.ralvevio.miao.zhongheban;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ralvevio.miao.zhongheban.Bean.BanbenBean;
import com.ralvevio.miao.zhongheban.Bean.DingDanYichang;
import com.ralvevio.miao.zhongheban.Bean.SDCardUtils;
import com.ralvevio.miao.zhongheban.adapter.DianJiaDianPuAdapter;
import com.ralvevio.miao.zhongheban.group.DingDanActivityGroup;
import com.ralvevio.miao.zhongheban.group.MyActivityGroup;
import com.ralvevio.miao.zhongheban.group.ShengHuoChengActivityGroup;
import com.ralvevio.miao.zhongheban.https.UploadUtil;
import com.ralvevio.miao.zhongheban.utils.AndroidId;
import com.ralvevio.miao.zhongheban.utils.AutoInstall;
import com.ralvevio.miao.zhongheban.utils.DownloadCricleImage;
import com.ralvevio.miao.zhongheban.utils.KaiHuCustomDialog;
import com.ralvevio.miao.zhongheban.utils.RegularTest;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SdCardPath")
public class MainActivity extends TabActivity implements UploadUtil.OnUploadProcessListener {

	/**
	 * The views are static so other classes can reach them without an instance; each init call
	 * reassigns them to the newest activity's views.
	 */
	public static LinearLayout main_tab_groupLayout;
	private TabHost tabHost;
	private RelativeLayout main_tab_addExam;
	private RelativeLayout main_tab_message;
	private RelativeLayout main_tab_my;
	public static LinearLayout main_layout_addExam;
	public static LinearLayout main_layout_message;
	public static LinearLayout main_layout_my;
	public static ImageView img_tab_addExam;
	public static ImageView img_tab_message;
	public static ImageView img_tab_my;
	public static TextView shenghuocheng;
	public static TextView dingdans;
	public static TextView mys;
	/**
	 * What codes sent to handler, which acts only on TO_UPLOAD_FILE and UPLOAD_FILE_DONE; the two
	 * progress codes fall through to its default case.
	 */
	protected final int TO_UPLOAD_FILE = 1;
	public final int UPLOAD_FILE_DONE = 2; // 上传文件完成
	/**
	 * The same request code is used by both gallery and camera, so onActivityResult handles their
	 * results identically.
	 */
	public final int TO_SELECT_PHOTO = 3; // 选择图片
	private final int UPLOAD_INIT_PROCESS = 4;
	private final int UPLOAD_IN_PROCESS = 5;
	/**
	 * Null until a photo result arrives; the upload button refuses to start while it is null.
	 */
	private String picPath = null;
	/**
	 * Created in onCreate only when the activity is not finishing; toUploadFile uses the same
	 * guard before showing it.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Upload panel; every tab switch hides it and plays the footer_disappear animation.
	 */
	public static LinearLayout linear;
	/**
	 * Used as the default when no "user.tel" is stored, so guest sessions carry a device id in
	 * place of a phone number.
	 */
	public static String androidId;
	public static ImageView shopping_dianjia;
	public static ImageView yindao_dianpu_img_shouye;
	public int posds;
	public Button cancelBtn, upload;
	public String xinrenli_zt = "0";
	/**
	 * Update level from the last version response: "0" means the user is asked first, any other
	 * value starts the download without asking.
	 */
	private String jibie;
	// 详情内容
	private String shuomingString;
	/**
	 * Used both as a path on its own and appended to SDCardUtils.getRootDirectory().
	 */
	private String youmiPathString = "/sdcard/ZhongHeBan.apk";
	private ProgressDialog dialog2;
	/**
	 * Assigned in init; every handler and listener here reads it, so it must be set before any of
	 * them runs.
	 */
	private static SharedPreferences share;
	/**
	 * The download currently in progress, kept so the progress dialog can cancel it and other
	 * classes can fetch it through getHandler.
	 */
	private static HttpHandler<File> httpHandler;
	public  static String userid;
	private HttpUtils httpUtils;
	/**
	 * Order numbers from the latest order-exception response.
	 */
	private String[] listdingDan = null;
	public Button dialog_right_btn;
	/**
	 * The total from the first progress callback; later callbacks divide by this value so the
	 * percentage keeps a fixed denominator.
	 */
	private long initTotal = 0;
	/**
	 * Set from "user.tel" when the "my" tab is clicked; the first tab's click handler tests it to
	 * choose its branch.
	 */
	public String user_tel,zhuceid;
	public int xinrenli;
	private String dianpuid;
	@SuppressLint("HandlerLeak")
	public Handler mHandler_gengxin = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			BanbenBean bean = (BanbenBean) msg.obj;
			int mess = bean.getMessage();
			Log.i("AppInfo", "打印升级版本的mess" + mess);
			// Stored before the switch because the progress dialog's cancel button checks it
			// later.
			jibie = bean.getJibieString();
			switch (mess) {
			case 2:
				Log.e("AppError", "最新message==" + mess);
				break;
			case 3:
				// Removes any package left under the storage root by an earlier download before a
				// new download is considered.
				String pp = SDCardUtils.getRootDirectory() + youmiPathString;
				File filea = new File(pp);
				if (filea.isFile()) {
					filea.delete();
				}
				filea.exists();
				// Optional update: show the release notes and let the user decide. Other levels
				// download at once without a prompt.
				if ("0".equals(jibie)) {
					setDialoggengxin(bean.getShuomingString());
				} else {
					File file = new File(youmiPathString);
					if (!file.exists()) {
						File files = new File(SDCardUtils.getRootDirectory() + youmiPathString);
						files.mkdirs();
						Log.d("AppDebug", "G文件不存在===" + share.getString("pathurldizhi", ""));
						// downloadApk starts the request first and creatDialog then builds
						// dialog2. The request's onStart callback is what shows dialog2.
						downloadApk(share.getString("pathurldizhi", ""));
						creatDialog(MainActivity.this);
					} else {
						// The file exists on this path, so DeleteFile removes it instead of taking
						// its own download branch.
						DeleteFile(file);
						downloadApk(share.getString("pathurldizhi", ""));
						creatDialog(MainActivity.this);
						Log.d("AppDebug", "W文件已存在==" + share.getString("pathurldizhi", ""));
					}

				}
				break;

			default:
				break;
			}

		}

	};
	public MainActivity context;
	/**
	 * Shared by the upload and cancel buttons. Upload is routed through handler rather than called
	 * directly, so toUploadFile runs as a queued UI message.
	 */
	OnClickListener canupOnclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.upload:
				if (picPath != null) {
					handler.sendEmptyMessage(TO_UPLOAD_FILE);
				} else {
					Toast.makeText(MainActivity.this, "上传的文件路径出错", Toast.LENGTH_LONG).show();
				}

				break;
			case R.id.cancelBtn:

				linear.setVisibility(View.GONE);

				break;

			default:
				break;
			}

		}

	};
	int result_up = 0;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case TO_UPLOAD_FILE:
				toUploadFile();
				break;
			case UPLOAD_FILE_DONE:

				// The toast appears for any completion. The panel is hidden and the avatar
				// replaced only when the response code in arg1 is 1.
				Toast toast = Toast.makeText(MainActivity.this, "头像上传成功", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				if (msg.arg1 == 1) {
					linear.setVisibility(View.GONE);
					Bitmap bm = BitmapFactory.decodeFile(picPath);
					MyActivity.txIcons.setImageBitmap(bm);
				}

				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * initTab must run before init, because init can call setCurrentTabByTag and that needs the
	 * tabs to exist.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Log.i("AppInfo", "我运行了MainActivity");
		if (!this.isFinishing()) {
			progressDialog = new ProgressDialog(this);
		}
		initTab();

		init();
	}

	/**
	 * Switches to the given tab, sets "anquan" to 1 so the order tab becomes usable, highlights
	 * the profile icon and label, hides the cart icon and badge, and resets the first tab to its
	 * shop look.
	 */
	public void yanzhengshebei(String user_tel,String tab) {
		
			linear.setVisibility(View.GONE);
			linear.startAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_disappear));
			Editor editor = share.edit();
			editor.putInt("anquan", 1);
			editor.commit();
			tabHost.setCurrentTabByTag(tab);
			img_tab_addExam.setImageResource(R.drawable.tabbar_add_icon);
			img_tab_message.setImageResource(R.drawable.tabbar_message_center);
			img_tab_my.setImageResource(R.drawable.tabbar_profile_highlighted);
			main_layout_addExam.setBackgroundResource(0);
			main_layout_message.setBackgroundResource(0);
			main_layout_my.setBackgroundResource(0);
			shenghuocheng.setTextColor(getResources().getColor(com.ralvevio.miao.zhongheban.R.color.grey));
			dingdans.setTextColor(getResources().getColor(com.ralvevio.miao.zhongheban.R.color.grey));
			mys.setTextColor(getResources().getColor(com.ralvevio.miao.zhongheban.R.color.honse_yanse));
			linear.setVisibility(View.GONE);
			linear.startAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_disappear));
			shopping_dianjia.setVisibility(View.GONE);
			img_tab_addExam.setVisibility(View.VISIBLE);
			// Static badge owned by the adapter; hidden whenever a tab other than the shop is
			// shown.
			DianJiaDianPuAdapter.buyNumView.hide();
			shenghuocheng.setText("店铺");
		
	}

	/**
	 * 创建dialog 实现实时更新
	 */
	private void creatDialog(Context context) {
		dialog2 = new ProgressDialog(context);
		dialog2.setMessage("更新文件下载中。。。");
		dialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog2.setTitle("");
		dialog2.setMax(100);
		dialog2.setCancelable(true);
		dialog2.setCanceledOnTouchOutside(false);
		// The button only reaches the download when jibie is not "0". Otherwise clicking it just
		// closes the dialog and the download continues.
		dialog2.setButton(DialogInterface.BUTTON_POSITIVE, "取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (httpHandler != null && !"0".equals(jibie)) {
					httpHandler.cancel();
					Log.d("AppDebug", "取消下载..");
				}
			}
		});

	}
	/**
	 * 获取当前版本名
	 */
	private String getVersion() {

		String versionName = null;
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			versionName = "版本号未知";
		}
		return versionName;
	}
	/**
	 *获取升级信息并填充dialog
	 */
	private Dialog setDialoggengxin(String suoming) {
		LinearLayout llLayout = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.gengxin_dialog, null);
		final Dialog dialog = new Dialog(MainActivity.this, R.style.dialogt);
		dialog.setContentView(llLayout);
		dialog.show();
		TextView tv = (TextView) dialog.findViewById(R.id.message);
		Log.e("AppDebug", "下载的路径==============" + share.getString("pathurldizhi", ""));
		tv.setText(suoming);
		Button btn_gengxin = (Button) dialog.findViewById(R.id.btn_gengxin);
		Button btn_jujue = (Button) dialog.findViewById(R.id.btn_jujue);
		btn_gengxin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				File file = new File(youmiPathString);
				if (!file.exists()) {
					Log.d("AppDebug", "G文件不存在");
					downloadApk(share.getString("pathurldizhi", ""));
					dialog.dismiss();
					creatDialog(MainActivity.this);
				} else {
					DeleteFile(file);
					downloadApk(share.getString("pathurldizhi", ""));
					dialog.dismiss();
					creatDialog(MainActivity.this);
					Log.d("AppDebug", "W文件已存在");
				}
			}
		});
		btn_jujue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		
		return dialog;

	}
	
	/**
	 *删除已存在文件
	 */
	public void DeleteFile(File file){
		
	    if(file.exists() == false){
	    	downloadApk(share.getString("pathurldizhi", ""));
	    }else{
	       if(file.isFile()){
	    	  file.delete();
	       }else{
	            if(file.isDirectory()){
	                File[] childFile = file.listFiles();
	                // listFiles returns null on an I/O error, and an empty directory can be
	                // deleted directly.
	                if(childFile == null || childFile.length == 0){
	                	file.delete();
	                    return;
	                }
	                for(File f : childFile){
	                	DeleteFile(f);
	                }
	                file.delete();
	            }
	        }
	     
	    }
	}
	/**
	 *app的下载界面
	 */
	@SuppressLint("SdCardPath")
	private void downloadApk(String pathurl) {
		Log.d("AppDebug", "进入APK 的下载界面--" + pathurl);
		httpHandler = httpUtils.download(pathurl, "/sdcard/ZhongHeBan.apk", true, false, new RequestCallBack<File>() {

			@Override
			public void onSuccess(ResponseInfo<File> response) {
				Log.d("AppDebug", "得到下载的文件");
				dialog2.dismiss();
				File file = response.result;
				if (file.exists()) {
					// Installs the file only when matchesInstalledPackage accepts it; otherwise
					// the file is deleted so a later run does not resume from it.
					if (!matchesInstalledPackage(file)) {
						file.delete();
						Toast.makeText(MainActivity.this, "安装包校验失败", Toast.LENGTH_SHORT).show();
						return;
					}
					AutoInstall.setUrl(file.getAbsolutePath());
					AutoInstall.install(MainActivity.this);
				} else {
					Toast.makeText(MainActivity.this, "没有该文件", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A code of 0 carries no HTTP status and is treated as a network failure. 416 is
				// the HTTP range-not-satisfiable status that a resumed download can get back.
				if (error.getExceptionCode() == 0) {
					dialog2.dismiss();
					Toast.makeText(MainActivity.this, "网络异常！请检查网络设置！", Toast.LENGTH_SHORT).show();

					Log.e("AppError", "进入APK 的下载界面--失败" + pathurl);
				} else if (error.getExceptionCode() == 416) {
					Toast.makeText(MainActivity.this, "正在下载中。。。", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				// Example: the first callback reports a total of 2,000,000, so initTotal is
				// 2,000,000. A later callback with current 500,000 gives 500,000*100/2,000,000 =
				// 25, even if it reports a different total.
				if (initTotal == 0) {
					initTotal = total;
				}

				if (initTotal != total) {
					total = initTotal;
				}
				long l = (long) (current * 100) / total;
				dialog2.setProgress((int) l);

			}

			@Override
			public void onStart() {

				dialog2.show();
				
			}

		});
	}

	public static HttpHandler<File> getHandler() {
		return httpHandler;

	}

	/**
	 * 校验安装包与当前应用的包名和签名一致
	 */
	private boolean matchesInstalledPackage(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 检查新版本
	 */
	public void initBanben(String banben) {

		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://www.shop-server.example/MshcShop/banbenNew.action?banbenhao=" + banben + "&xitong=1",

				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String info = response.result;
						try {
							JSONObject jsonObject = new JSONObject(info);

							BanbenBean banbenBean = new BanbenBean();

							banbenBean.setMessage(jsonObject.optInt("message"));
							banbenBean.setJibieString(jsonObject.optString("jibie"));
							shuomingString = jsonObject.optString("shuoming");
							// Each "#" becomes a line break, so notes sent as "a#b" show as two
							// lines in the update dialog.
							shuomingString = shuomingString.replace("#", "\n");
							banbenBean.setShuomingString(shuomingString);
							Message mes = Message.obtain();
							mes.obj = banbenBean;
							mHandler_gengxin.sendMessage(mes);

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});

	}

	/**
	 * Saves "packageUrl" under "pathurldizhi", where every download reads it. The request is
	 * asynchronous, so a download starts with whatever value is stored at that moment, "" if none.
	 */
	protected void setApk_url() {
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop-server.example/MshcShop/androidPackage.action",
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject pj = new JSONObject(arg0.result);
							String pathurl = pj.getString("packageUrl");
							Editor editor = share.edit();
							editor.putString("pathurldizhi", pathurl);
							editor.commit();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});
	}

	@Override
	protected void onResume() {
		// Reloads the login-related fields from preferences each time the screen returns, since
		// other screens may have changed them.
		zhuceid=share.getString("zhuceid", "-3");
		xinrenli=share.getInt("xinrenli", 0);
		userid = share.getString("user.tel", "0");
		super.onResume();
	}

	/**
	 * Binds views and preferences, starts the update and trial-account checks that the intent asks
	 * for, seeds fixed image names, and picks the starting tab from the "ko" extra.
	 */
	private void init() {
		main_tab_groupLayout = (LinearLayout) findViewById(R.id.main_tab_group);
		ZhuanTaiLianColor ztlc = new ZhuanTaiLianColor(this);
		ztlc.zhuangtai();

		androidId = AndroidId.initID(this);

		Intent intent = getIntent();
		httpUtils = new HttpUtils();

		// share must be assigned before setApk_url and the handlers below read it.
		share = getSharedPreferences("user", Context.MODE_PRIVATE);
		linear = (LinearLayout) this.findViewById(R.id.linear);
		cancelBtn = (Button) this.findViewById(R.id.cancelBtn);

		upload = (Button) this.findViewById(R.id.upload);
		cancelBtn.setOnClickListener(canupOnclick);
		upload.setOnClickListener(canupOnclick);

		main_tab_addExam = (RelativeLayout) this.findViewById(R.id.main_tab_addExam);
		main_tab_message = (RelativeLayout) this.findViewById(R.id.main_tab_message);
		main_tab_my = (RelativeLayout) this.findViewById(R.id.main_tab_my);
		img_tab_addExam = (ImageView) this.findViewById(R.id.img_tab_addExam);
		img_tab_message = (ImageView) this.findViewById(R.id.img_tab_message);
		img_tab_my = (ImageView) this.findViewById(R.id.img_tab_my);
		shenghuocheng = (TextView) this.findViewById(R.id.tab_addExam_text);
		dingdans = (TextView) this.findViewById(R.id.img_message_text);
		mys = (TextView) this.findViewById(R.id.img_my_text);

		main_layout_addExam = (LinearLayout) this.findViewById(R.id.main_layout_addExam);
		main_layout_message = (LinearLayout) this.findViewById(R.id.main_layout_message);
		main_layout_my = (LinearLayout) this.findViewById(R.id.main_layout_my);
		shopping_dianjia = (ImageView) this.findViewById(R.id.shopping_dianjia);
		yindao_dianpu_img_shouye = (ImageView) this.findViewById(R.id.yindao_dianpu_img_shouye);

		setApk_url();
		boolean bf;
		if (intent != null && intent.getExtras() != null) {
			bf = intent.getExtras().getBoolean("flag");
			Log.d("AppDebug", "检查更新==" + bf );
			if (bf) {

				// getVersion and initBanben run off the main thread; the result comes back through
				// mHandler_gengxin.
				new Thread() {
					public void run() {
						
							try {
								initBanben(getVersion());
							} catch (Exception e) {
								e.printStackTrace();
							}
						
					
					}
				}.start();

			} else {
				Log.d("AppDebug", "检查更新==" + bf);
			}
		}
		Editor editor = share.edit();
		editor.putString("fankui", "fankui.png");
		editor.putString("gouwuche", "gouwuche.png");
		editor.putString("shoucang", "shoucang.png");
		editor.putString("shangpinfenlei", "shangpinfenlei.png");
		editor.putString("shangpinxiangqing", "shangpinxiangqing.png");
		editor.putString("shouye", "shouye.png");
		editor.putString("yingyong1", "1.png");
		editor.putString("yingyong2", "2.png");
		editor.putString("yingyong3", "3.png");
		editor.putString("yingyong4", "4.png");
		editor.putString("yingyong5", "5.png");
		editor.putString("yingyong6", "6.png");
		editor.putString("yingyong7", "7.png");
		editor.putString("yingyong8", "8.png");
		// Resets the order-tab gate. Only the tab-selecting paths below and yanzhengshebei set it
		// back to 1.
		editor.putInt("anquan", 0);
		editor.commit();
		xinrenli=share.getInt("xinrenli", 0);
		userid = share.getString("user.tel", "0");
		xinrenli_zt = share.getString("xinrenli_zt", "0");
		zhuceid=share.getString("zhuceid", "-3");
		posds = share.getInt("posd", 0);
		dianpuid = share.getString("sydianpuid", "");
		if (intent != null && intent.getExtras() != null) {
			bf = intent.getExtras().getBoolean("kaihustate");
			if (bf) {
				getSaveKaihuErWeima(this, userid);
				Log.d("MiaoDianJia", "检查更新=执行开户弹框=" + bf);
			} else {
				Log.d("MiaoDianJia", "检查更新=正常用户,不走弹框=" + bf);
			}
		}
		new RequestParams();
		// 判断生活城还是订单
		int kos = getIntent().getIntExtra("ko", MODE_PRIVATE);
		// For values other than 0 and 1, saves is not called, the tab bar gets no click listeners
		// until onRestart, and "anquan" stays 0.
		if (kos == 0) {
			
			Editor editors = share.edit();
			
			editors.putInt("anquan", 1);
			editors.commit();
			img_tab_message.setImageResource(R.drawable.tabbar_message_center);
			img_tab_my.setImageResource(R.drawable.tabbar_profile);
			main_layout_addExam.setBackgroundResource(0);
			main_layout_message.setBackgroundResource(0);
			main_layout_my.setBackgroundResource(0);
			shenghuocheng.setTextColor(getResources().getColor(com.ralvevio.miao.zhongheban.R.color.honse_yanse));
			dingdans.setTextColor(getResources().getColor(com.ralvevio.miao.zhongheban.R.color.grey));
			mys.setTextColor(getResources().getColor(com.ralvevio.miao.zhongheban.R.color.grey));
			linear.setVisibility(View.GONE);
			linear.startAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_disappear));
			saves();
			Log.d("AppDebug", "生活城展示默认");
		} else if (kos == 1) {
			img_tab_addExam.setImageResource(R.drawable.tabbar_add_icon);
			img_tab_message.setImageResource(R.drawable.tabbar_message_center_highlighted);
			img_tab_my.setImageResource(R.drawable.tabbar_profile);
			main_layout_addExam.setBackgroundResource(0);
			main_layout_message.setBackgroundResource(0);
			main_layout_my.setBackgroundResource(0);
			shenghuocheng.setTextColor(getResources().getColor(com.ralvevio.miao.zhongheban.R.color.grey));
			dingdans.setTextColor(getResources().getColor(com.ralvevio.miao.zhongheban.R.color.honse_yanse));
			mys.setTextColor(getResources().getColor(com.ralvevio.miao.zhongheban.R.color.grey));
			linear.setVisibility(View.GONE);
			linear.startAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_disappear));
			// Opens the order tab and sets its look directly, without going through the click
			// handler.
			tabHost.setCurrentTabByTag("third");
			shopping_dianjia.setVisibility(View.GONE);
			shenghuocheng.setText("店铺");
			saves();
			Editor editord = share.edit();
			
			editord.putInt("anquan", 1);
			editord.commit();
			Log.d("AppDebug", "订单展示");
		}
	}

	/*
	 * 点击链接
	 */
	public void saves() {
		// 跳转到生活城列表
		main_tab_addExam.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				

				// Branch depends on user_tel, which only the "my" tab sets. Until that tab is
				// clicked it is null and this branch runs, always hiding the cart badge.
				if (user_tel == null || !RegularTest.maches(user_tel)) {
					
					Log.e("MiaoDianJia", "店铺首页2");
					

					tabHost.setCurrentTabByTag("first");

					linear.setVisibility(View.GONE);
					linear.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.footer_disappear));

					shopping_dianjia.setImageResource(R.drawable.tabbar_home);

					img_tab_message.setImageResource(R.drawable.tabbar_message_center);
					img_tab_my.setImageResource(R.drawable.tabbar_profile);
					main_layout_addExam.setBackgroundResource(0);
					main_layout_message.setBackgroundResource(0);
					main_layout_my.setBackgroundResource(0);
					shenghuocheng.setTextColor(getResources().getColor(R.color.honse_yanse));
					dingdans.setTextColor(getResources().getColor(R.color.grey));
					mys.setTextColor(getResources().getColor(R.color.grey));
					shopping_dianjia.setVisibility(View.VISIBLE);
					img_tab_addExam.setVisibility(View.GONE);
					DianJiaDianPuAdapter.buyNumView.hide();
					shenghuocheng.setText("购物车");


				} else {

					// The badge text is parsed as the cart count; text that is not a number leaves
					// 0, so the badge stays hidden.
					String nums = DianJiaDianPuAdapter.buyNumView.getText().toString().trim();
					int shulaingd = 0;
					try {
						shulaingd = Integer.parseInt(nums);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

					Log.d("MiaoDianJia", "数量===" + shulaingd);
					if (shulaingd > 0) {
						DianJiaDianPuAdapter.buyNumView.show();
					} else {
						DianJiaDianPuAdapter.buyNumView.hide();
					}

					Log.e("MiaoDianJia", "店铺首页1");

					tabHost.setCurrentTabByTag("first");

					linear.setVisibility(View.GONE);
					linear.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.footer_disappear));

					img_tab_message.setImageResource(R.drawable.tabbar_message_center);
					img_tab_my.setImageResource(R.drawable.tabbar_profile);
					main_layout_addExam.setBackgroundResource(0);
					main_layout_message.setBackgroundResource(0);
					main_layout_my.setBackgroundResource(0);
					
					shenghuocheng.setTextColor(getResources().getColor(R.color.honse_yanse));
					dingdans.setTextColor(getResources().getColor(R.color.grey));
					mys.setTextColor(getResources().getColor(R.color.grey));
					shopping_dianjia.setVisibility(View.VISIBLE);
					img_tab_addExam.setVisibility(View.GONE);
					
					shenghuocheng.setText("购物车");
					Log.d("AppDebug", "不同店铺的id=============" + dianpuid);
				}
			}
		});
		// 订单
		main_tab_message.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the phone number fresh, with androidId as default. A value that fails
				// RegularTest.maches opens the login screen instead of the tab.
				String user_tel = share.getString("user.tel", androidId);
				if (user_tel == null || !RegularTest.maches(user_tel)) {
					Intent intent = new Intent(MainActivity.this, DengLuActivity.class);
					MainActivity.this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
					startActivity(intent);
					Log.d("AppDebug", "====else未登录====" + user_tel);
				} else {
					int anquand = share.getInt("anquan", 0);
					Log.d("AppDebug", "====if已登录=====" + user_tel + "anquand=" + anquand);
					// Logged-in users reach the order tab only after some path has set "anquan" to
					// 1; otherwise the click does nothing.
					if (anquand == 1) {
						tabHost.setCurrentTabByTag("third");
						img_tab_addExam.setImageResource(R.drawable.tabbar_add_icon);
						img_tab_message.setImageResource(R.drawable.tabbar_message_center_highlighted);
						img_tab_my.setImageResource(R.drawable.tabbar_profile);
						main_layout_addExam.setBackgroundResource(0);
						main_layout_message.setBackgroundResource(0);
						main_layout_my.setBackgroundResource(0);
						shenghuocheng.setTextColor(getResources().getColor(R.color.grey));
						dingdans.setTextColor(getResources().getColor(R.color.honse_yanse));
						shopping_dianjia.setVisibility(View.GONE);
						mys.setTextColor(getResources().getColor(R.color.grey));
						linear.setVisibility(View.GONE);
						linear.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.footer_disappear));
						shenghuocheng.setText("店铺");
						DianJiaDianPuAdapter.buyNumView.hide();
						img_tab_addExam.setVisibility(View.VISIBLE);
						Log.e("AppError", "安全订单A");
					}
				}
			}
		});

		// 我的
		main_tab_my.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("AppDebug", "我点击了我的事件");
				// Stored in the field so the first tab's listener can use it later.
				user_tel = share.getString("user.tel", androidId);
				yanzhengshebei(user_tel,"four");
			}

		});

	}

	/*
	 * 布局
	 */
	private void initTab() {
		tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("first").setIndicator("first")
				.setContent(new Intent(this, ShengHuoChengActivityGroup.class)));
		tabHost.addTab(tabHost.newTabSpec("third").setIndicator("third")
				.setContent(new Intent(this, DingDanActivityGroup.class)));
		tabHost.addTab(tabHost.newTabSpec("four").setIndicator("four").setContent(new Intent(this, MyActivityGroup.class)));

	}

	/**
	 * Uploads picPath as the multipart field "file" to the server, with userid in the query and a
	 * fixed orderId parameter. This activity is the listener, so the result comes back through
	 * onUploadDone.
	 */
	protected void toUploadFile() {
		if (!this.isFinishing()) {
			progressDialog.setMessage("正在上传图片...");
			progressDialog.show();
		}
		String fileKey = "file";
		UploadUtil uploadUtil = UploadUtil.getInstance();
		uploadUtil.setOnUploadProcessListener(this);

		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", "11111");
		Log.i("AppDebug", "图片路径---" + picPath+"==userid=="+userid);
		uploadUtil.uploadFile(picPath, fileKey, "http://www.shop-server.example/MshcShop/fileUp.action?userid="
				+ userid, params);

	}

	// 拍照
	public void gallery(View view) {
		Intent intent = new Intent(this, PaiZhaoActivity.class);
		startActivityForResult(intent, TO_SELECT_PHOTO);
	}

	// 带过透明的相机
	public void camera(View view) {
		Intent intent = new Intent(this, PaiZhaoPicActivity.class);
		startActivityForResult(intent, TO_SELECT_PHOTO);
		Log.e("AppDebug", "调去相机");
	}

	/**
	 * Takes "photo_path" from the result, shows it rounded as the avatar on MyActivity, and saves
	 * the path under "img" with "photos" set to 1. Any exception here, including from null data,
	 * is only printed.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == TO_SELECT_PHOTO) {
			try {
				picPath = data.getStringExtra("photo_path");

				Bitmap bm = BitmapFactory.decodeFile(picPath);

				MyActivity.txIcons.setImageBitmap(DownloadCricleImage.toRoundBitmapUrl(this, bm));

				Editor editor = share.edit();
				editor.putInt("photos", 1);
				editor.putString("img", picPath);
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (resultCode == RESULT_OK && requestCode == TO_SELECT_PHOTO) {
			try {
				picPath = data.getStringExtra("photo_path");

				Bitmap bm = BitmapFactory.decodeFile(picPath);

				MyActivity.txIcons.setImageBitmap(DownloadCricleImage.toRoundBitmapUrl(this, bm));

				Editor editor = share.edit();

				editor.putInt("photos", 2);
				editor.putString("img", picPath);
				editor.commit();

			} catch (Exception e) {e.printStackTrace();}
		}
		// Called after either branch so the framework's own result dispatch still runs.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 处理订单异常
	 */
	public void getYiChangChuLi(String usertel) {

		Log.e("AppError", "打印==http://www.shop-server.example/MshcShop/dingdanyichangchuli.action?userid=" + usertel);
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://www.shop-server.example/MshcShop/dingdanyichangchuli.action?userid=" + usertel,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("AppError", "处理订单异常-网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {

						String info = response.result;
						try {
							JSONObject jsonyichang = new JSONObject(info);
							String msg = jsonyichang.getString("massages");
							if (msg.equals("1")) {
								DingDanYichang ddyc = JSON.parseObject(jsonyichang.toString(), DingDanYichang.class);
								String money = ddyc.getMoney();
								listdingDan = ddyc.getList();
								setDialoYiChangChuli(money, listdingDan);
							} else if (msg.equals("2")) {
								Log.e("AppError", "处理==" + msg);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});

	}

	/**
	 * 处理订单异常
	 */
	public void getYiChangChuLiXiangQin(String usertel) {

		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://www.shop-server.example/MshcShop/dingdanyichangchuli.action?userid=" + usertel,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("AppError", "处理订单异常-网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {

						String info = response.result;
						try {
							JSONObject jsonyichang = new JSONObject(info);
							String msg = jsonyichang.getString("massages");
							if (msg.equals("1")) {
								DingDanYichang ddyc = JSON.parseObject(jsonyichang.toString(), DingDanYichang.class);
								String money = ddyc.getMoney();
								listdingDan = ddyc.getList();

								setDialoYiChangChuli(money, listdingDan);
							} else if (msg.equals("2")) {
								Log.e("AppError", "处理==" + msg);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});

	}

	/**
	 * Fills the dialog text from the order numbers, with the wording chosen by the stored user id.
	 */
	private void setDialoYiChangChuli(String money, String[] listdingDan) {

		LinearLayout llLayout = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.diongdan_yichang_dialog, null);
		final Dialog dialog = new Dialog(MainActivity.this, R.style.dialogt);
		dialog.setContentView(llLayout);
		dialog.show();

		TextView tvmsg = (TextView) dialog.findViewById(R.id.yichang_msg);
		Button btn_gengxin = (Button) dialog.findViewById(R.id.btn_wzdl);

		userid = share.getString("user.tel", androidId);
		// An id longer than 14 characters is treated as a guest, whose refund goes back to the
		// payment account. Shorter ids get the account-balance wording.
		if (userid.length() > 14) {
			Log.e("AppError", "游客==" + userid);
			// Each pass overwrites the text, so only the last one counts. Example:
			// ["A1","B2","C3"] ends with "A1,B2" shown. With one order only "A1" is shown, and an
			// empty array leaves the layout's own text.
			for (int i = 0; i < listdingDan.length; i++) {
				if (i == 0) {
					tvmsg.setText("该订单(" + listdingDan[i] + ")由于网络异常,未能形成,订单金额(¥" + money + ")将在三个工作日内返回到支付帐号。");
				} else {
					tvmsg.setText("该订单(" + listdingDan[0] + "," + listdingDan[1] + ")由于网络异常,未能形成,订单金额(¥"
							+ money + ")将在三个工作日内返回到支付帐号。");
				}
			}
		} else {
			Log.e("AppError", "用户==" + userid);
			for (int i = 0; i < listdingDan.length; i++) {
				if (i == 0) {
					tvmsg.setText("该订单(" + listdingDan[i] + ")由于网络异常,未能形成,订单金额(¥" + money + ")已返回您的账户余额,注意查收。");
				} else {
					tvmsg.setText("该订单(" + listdingDan[0] + "," + listdingDan[1] + ")由于网络异常,未能形成,订单金额(¥"
							+ money + ")已返回您的账户余额,注意查收。");
				}
			}
		}

		dialog.setOnKeyListener(new OnKeyListener() {

			// 拦截返回键
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
				// Consumes back-key events whose repeat count is 0, so the dialog is normally
				// closed only with its button.
				if (keyCode == KeyEvent.KEYCODE_BACK && arg2.getRepeatCount() == 0) {

					return true;
				}

				return false;
			}

		});

		btn_gengxin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				dialog.dismiss();
			}
		});

	}

	/**
	 * 体验账户开户二维码
	 */
	public void getSaveKaihuErWeima(final Context context, final String userid) {

		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://www.shop-server.example/MshcShop/findbytiyandaoqi.action?userid=" + userid,

				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String infoString = responseInfo.result;
						try {
							JSONObject jo = new JSONObject(infoString);
							String time = jo.getString("time");

							GetYonghuKaiHu(MainActivity.this, time);
							Log.d("MiaoDianJia", "jo===" + jo.toString());

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException e, String s) {
						Toast toast = Toast.makeText(context, "网络异常", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				});

	}

	/**
	 * 体验用户开户提示
	 */
	public void GetYonghuKaiHu(Context context, String time) {

		KaiHuCustomDialog.Builder builder = new KaiHuCustomDialog.Builder(this);
		builder.setMessage("感谢您体验妙店佳用户端，赶快开启店铺后台管理账户吧！请在体验现金有效期（" + time + "）前使用。");
		builder.setPositiveButton("稍后再说", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		builder.setNegativeButton("马上开户", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				Intent intent = new Intent(MainActivity.this, KaiHuActivity.class);
				startActivity(intent);
				MainActivity.this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
		});

		builder.create().show();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rebinds the tab listeners, which also installs them when init's "ko" value skipped
		// saves.
		saves();
		Log.d("AppDebug", "Main--onRestart()");
	}

	@Override
	protected void onStop() {

		super.onStop();
		// Clears the static list held by ShengHuoChengActivity whenever this screen stops.
		ShengHuoChengActivity.infos.clear();
		Log.d("AppDebug", "Main--onStop()");
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		progressDialog.dismiss();
		Message msg = Message.obtain();
		msg.what = UPLOAD_FILE_DONE;
		msg.arg1 = responseCode;
		System.out.println("------得到的message" + message);
		msg.obj = message;
		handler.sendMessage(msg);

	}

	@Override
	public void onUploadProcess(int uploadSize) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_IN_PROCESS;
		msg.arg1 = uploadSize;
		handler.sendMessage(msg);
	}

	@Override
	public void initUpload(int fileSize) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_INIT_PROCESS;
		msg.arg1 = fileSize;
		handler.sendMessage(msg);
	}

	/**
	 * 安装新下载的apk文件
	 */
	private void installNewApk() {
		Intent its = new Intent(Intent.ACTION_VIEW);
		its.setDataAndType(Uri.fromFile(new File(SDCardUtils.getRootDirectory() + "/sdcard/", "ZhongHeBan.apk")),
				"application/vnd.android.package-archive");
		its.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(its);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
