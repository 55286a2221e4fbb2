/*
 * Lets a user pick a cooperation type from a server-supplied list, describe it, give a phone
 * number and submit it as a business cooperation request. initView reads the stored phone settings
 * and starts the list request on a delayed worker thread. getShangwuHeZuo fills list_hangye and
 * hands the banner image URL to the handlers Handler, and dialog_login shows that list for
 * picking. Submit runs through onClick, getTel and getSaveBusinEsInfo. radio, mobile and
 * bangding_telFlag hold the phone-source choice, and the single handler field is shared by both
 * requests, so each new request cancels one still in progress.
 */
package com.ralvevio.miao.zhongheban;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvevio.miao.zhongheban.Bean.HeZuoBean;
import com.ralvevio.miao.zhongheban.adapter.HeZuoNameAdapter;
import com.ralvevio.miao.zhongheban.utils.DialogProcess;
import com.ralvevio.miao.zhongheban.utils.RegularTest;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 页面:商务合作界面
 */
@TargetApi(5)
public class ShangWuHeZuoActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Progress dialog created in initView; both requests dismiss it on success and on failure.
	 */
	private Dialog db;
	private SharedPreferences parPreferences;
	private ZhuanTaiLianColor ztcColor;
	// 初始化imageLoade图片
	private ImageLoader imageLoaders = ImageLoader.getInstance();
	private ImageView img_left, suimg;
	private TextView tv_title, su_listName;
	/**
	 * Message code that handlers uses to show the banner image.
	 */
	private static final int UPDATE = 0;
	private Button bts; 
	private LinearLayout shangwu_hezuo01;
	private HttpUtils httpUtils;
	private String img;
	/**
	 * App id sent as appid in both requests and used in item image paths.
	 */
	private static final int YINGYONGID = 4;
	/**
	 * Category sent with the list request.
	 */
	private static final String LEIBIE = "商务合作";
	/**0:未绑定手机号,1:已绑定的手机号**/
	private int radio = 0;
	private Button shangwu_radio;
	private EditText neirongmiaoshu;
	/**检查是否已经绑定了手机号**/
	private boolean bangding_telFlag = true;
	private static final String YONGHU = "用户";
	private EditText editphone_shangwu;
	private String mobile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shangwu_hezuo_activity);
		imageLoaders.init(ImageLoaderConfiguration.createDefault(this));
		initView();

	}

	/**
	 * Shared by the list and save requests; a new request cancels it first if it is not yet
	 * finished, failed or cancelled.
	 */
	private HttpHandler<String> handler = null;
	/**
	 * Binds views, sets up the status bar colour, starts the list fetch and sets the phone-source
	 * control from the stored preferences.
	 */
	private void initView() {
		if (!isFinishing()) {
			db = DialogProcess.creatDialog(ShangWuHeZuoActivity.this);
		}
		parPreferences = getSharedPreferences("user", MODE_PRIVATE);
		ztcColor = new ZhuanTaiLianColor(this);
		ztcColor.zhuangtai();
		httpUtils = new HttpUtils();
		img_left = (ImageView) findViewById(R.id.titlebar_iv_left);
		tv_title = (TextView) findViewById(R.id.titlebar_tv);
		tv_title.setText("业务中心");
		tv_title.setTextSize(20);
		tv_title.setVisibility(View.VISIBLE);
		img_left.setImageResource(R.drawable.left_img_icon);
		img_left.setOnClickListener(this);
		neirongmiaoshu = (EditText) findViewById(R.id.neirongmiaoshu);
		su_listName = (TextView)findViewById(R.id.su_listName);
		suimg = (ImageView) findViewById(R.id.suimg);
		bts = (Button)findViewById(R.id.shanghu_tijiao_hezuo_onclick);
		bts.setOnClickListener(this); 
		shangwu_hezuo01 = (LinearLayout)findViewById(R.id.shangwu_hezuo01);
		shangwu_hezuo01.setOnClickListener(this);
		editphone_shangwu = (EditText)findViewById(R.id.editphone_shangwu);
		shangwu_radio = (Button) findViewById(R.id.shangwu_radio);
		/**请求网络数据**/
		new Thread(){
			public void run() {  
				try {
					// Waits 500 ms before fetching the list; if interrupted, the fetch is skipped.
					Thread.sleep(500);
					getShangwuHeZuo(YINGYONGID, LEIBIE);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
		// Falls back to MainActivity.androidId when user.tel is absent; only a value that passes
		// RegularTest.maches starts in the stored-number mode (radio 1, typed field hidden).
		String user_tel01=parPreferences.getString("user.tel",MainActivity.androidId);
		if(user_tel01 !=null && RegularTest.maches(user_tel01)){
			editphone_shangwu.setVisibility(View.GONE);
			radio = 1;
			mobile = parPreferences.getString("mobile","");
			Drawable drawable = getResources().getDrawable(R.drawable.selector_icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			shangwu_radio.setCompoundDrawables(drawable, null, null, null);
			bangding_telFlag = true;
			shangwu_radio.setVisibility(View.VISIBLE);
			Log.d("MiaoDianJia", "radio="+mobile);
		}else{
			shangwu_radio.setVisibility(View.GONE);
			editphone_shangwu.setVisibility(View.VISIBLE);
			radio = 0; 
			Drawable drawable = getResources().getDrawable(R.drawable.select_null_icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			shangwu_radio.setCompoundDrawables(drawable, null, null, null);
			bangding_telFlag = false;
			Log.d("MiaoDianJia", "radio="+mobile);
		}
		shangwu_radio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.shangwu_radio:
					// Toggles between the stored number (radio 1, mobile from the "mobile"
					// preference) and the typed number (radio 0, mobile set to "0", input field
					// shown), swapping the check icon each time.
					if(bangding_telFlag){
						radio = 0; 
						mobile = "0";
						Drawable drawable = getResources().getDrawable(R.drawable.select_null_icon);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						shangwu_radio.setCompoundDrawables(drawable, null, null, null);
						bangding_telFlag = false;
						editphone_shangwu.setVisibility(View.VISIBLE);
						Log.d("MiaoDianJia", "radio="+mobile);
					}else if(!bangding_telFlag){ 
						radio = 1;
						mobile = parPreferences.getString("mobile","");
						Drawable drawable = getResources().getDrawable(R.drawable.selector_icon);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						shangwu_radio.setCompoundDrawables(drawable, null, null, null);
						bangding_telFlag = true;
						editphone_shangwu.setVisibility(View.GONE);
						Log.d("MiaoDianJia", "radio="+mobile);
					}
					break;
				}
			}
		});
	}
	
	private ListView hangyelistview;
	private HeZuoNameAdapter adapter;
	/**
	 * Filled by the list response and read by the picker dialog; getShangwuHeZuo clears it before
	 * each fetch.
	 */
	private List<HeZuoBean> list_hangye = new ArrayList<HeZuoBean>();
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_iv_left:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.shanghu_tijiao_hezuo_onclick:
			// radio 1 submits the stored mobile; otherwise the local mobile, which shadows the
			// field, takes the typed text.
			if(radio==1){
				Log.d("MiaoDianJia","手机号============"+mobile);
				getTel(mobile);
			}else{
				String mobile = editphone_shangwu.getText().toString();
				getTel(mobile);
				Log.d("MiaoDianJia","手机号============"+mobile);
			}
			break;
		case R.id.shangwu_hezuo01:
			Log.d("MiaoDianJia", "请选择");
			dialog_login();
			break;
		} 
	}
	
	/**
	 * Validates in order (cooperation name, description, then the phone in the second branch) and
	 * shows a toast for the first empty one; the WeChat value is always "0".
	 */
	private void getTel(String mobile){
		String listName = su_listName.getText().toString(); 
		String user_tel01=parPreferences.getString("user.tel",MainActivity.androidId);
		String city = parPreferences.getString("dingweichengshi","北京市");
		// The branch follows the stored user.tel check again, not radio, so a bound user who
		// switched to typing still goes here and the passed number is sent without an emptiness
		// check.
		if(user_tel01 !=null && RegularTest.maches(user_tel01)){
			if(TextUtils.isEmpty(listName)){
				Toast.makeText(ShangWuHeZuoActivity.this, "请选择合作内容", 300).show();
			}else if(TextUtils.isEmpty(neirongmiaoshu.getText().toString())){
				Toast.makeText(ShangWuHeZuoActivity.this, "内容描述不能为空", 300).show();
			}else{
				getSaveBusinEsInfo(YINGYONGID, YONGHU, su_listName.getText().toString(), 
						city, mobile, "0", neirongmiaoshu.getText().toString());
				Log.d("MiaoDianJia", "提交数据==应用id="+YINGYONGID+"角色="+YONGHU
						+"合作名称="+su_listName.getText().toString()+"城市="+city
						+"手机号="+mobile+"微信号="+"0"+"内容描述=="+neirongmiaoshu.getText().toString());
			}
			
		}else{
			// For users without a valid stored number, the typed field is read directly and the
			// mobile argument is not used.
			String weidenglu = editphone_shangwu.getText().toString();
			if(TextUtils.isEmpty(listName)){
				Toast.makeText(ShangWuHeZuoActivity.this, "请选择合作内容", 300).show();
			}else if(TextUtils.isEmpty(neirongmiaoshu.getText().toString())){
				Toast.makeText(ShangWuHeZuoActivity.this, "内容描述不能为空", 300).show();
			}else if(TextUtils.isEmpty(weidenglu)){
				Toast.makeText(ShangWuHeZuoActivity.this, "手机号不能为空", 300).show();
			}else{
				getSaveBusinEsInfo(YINGYONGID, YONGHU, su_listName.getText().toString(), 
						city, weidenglu, "0", neirongmiaoshu.getText().toString());
				Log.d("MiaoDianJia", "提交数据==应用id="+YINGYONGID+"角色="+YONGHU
						+"合作名称="+su_listName.getText().toString()+"城市="+city
						+"手机号="+weidenglu+"微信号="+"0"+"内容描述=="+neirongmiaoshu.getText().toString());
			}
			
		}
	}
	
	/**
	 * 获取商务合作图片地址和合作名称列表
	 * **/
	public void getShangwuHeZuo(int id,String leibie) {
		// Cleared before the response arrives, so an open picker is empty until the list is
		// refilled.
		list_hangye.clear();
		// Clears xUtils' shared response cache before this request.
		HttpUtils.sHttpCache.clear();
		// The category is appended as given, without encodeParam.
		String urlString = "http://www.service-host.example/Backbone/nameRoleInfo.action?"
				+ "nameRule.appid="+id+"&"
				+ "nameRule.category="+leibie;
		if (handler != null
				&& handler.getState() != HttpHandler.State.FAILURE
				&& handler.getState() != HttpHandler.State.SUCCESS
				&& handler.getState() != HttpHandler.State.CANCELLED) {
			handler.cancel();
		}
		// Sets the cache expiry for this request and zero as the default, then sets the thread
		// pool size and a UTF-8 response charset; the save request repeats the same setup.
		httpUtils.configCurrentHttpCacheExpiry(1000);
		httpUtils.configDefaultHttpCacheExpiry(0);
		httpUtils.configRequestThreadPoolSize(10);
		httpUtils.configResponseTextCharset("utf-8");
		handler = httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET, urlString,
				new RequestCallBack<String>() { 
					@Override
					public void onStart() { 
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						db.dismiss();
						String urlString = responseInfo.result; 
						try {
							JSONObject objct = new JSONObject(urlString);
							// The image URL is posted to handlers in both branches; only a message
							// other than "0" also parses namelist into list_hangye.
							if(objct.getString("message").equals("0")){
								img = objct.getString("image");
								Message msgd = new Message();
								msgd.what = UPDATE;
								Bundle b = new Bundle();
								b.putString("imgs", img);
								msgd.setData(b);
								handlers.sendMessage(msgd); 
							}else{
								img = objct.getString("image");
								Message msgd = new Message();
								msgd.what = UPDATE;
								Bundle b = new Bundle();
								b.putString("imgs", img);
								msgd.setData(b);
								handlers.sendMessage(msgd); 
								
								Log.d("MiaoDianJia", "商务合作==============="+objct.toString());
								// Each entry needs an int id and a string name, or the
								// JSONException stops parsing and keeps the items added so far.
								JSONArray array = objct.getJSONArray("namelist");
								for (int i = 0; i < array.length(); i++) {
									JSONObject objcts = array.optJSONObject(i);
									int yingyingid = objcts.getInt("id");
									String name = objcts.getString("name");
									HeZuoBean beans = new HeZuoBean();
									beans.setId(yingyingid);
									beans.setName(name);
									list_hangye.add(beans);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} 
					} 
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("MiaoDianJia", "onLoading==xutils");

					}

					@Override
					public void onFailure(HttpException e, String s) {
						db.dismiss();
						Log.d("MiaoDianJia", "网络异常");
					}
				});
	}

	/**
	 * Shows the banner from the "imgs" bundle value in suimg; other message codes are ignored.
	 */
	private Handler handlers = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPDATE:
				Bundle b = msg.getData(); 
				imageLoaders.displayImage(b.getString("imgs"), suimg); 
				Log.d("MiaoDianJia", "更新数据="+b.getString("imgs"));
				break; 
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Builds a new picker dialog and adapter over the shared list_hangye on each tap.
	 */
	public void dialog_login() {
		LinearLayout ss3 = (LinearLayout) LayoutInflater.from(ShangWuHeZuoActivity.this)
				.inflate(R.layout.dialog_shangwu_listview, null);
		final Dialog dd_login = new Dialog(ShangWuHeZuoActivity.this, R.style.dialog);
		dd_login.setContentView(ss3);
		Window window2 = dd_login.getWindow();
		window2.setGravity(Gravity.CENTER);
		window2.setWindowAnimations(R.style.mystyl2);
		dd_login.show();
		/**合作名称列表**/
		hangyelistview = (ListView)ss3.findViewById(R.id.hangyelistview);
		adapter = new HeZuoNameAdapter(this, list_hangye);
		hangyelistview.setAdapter(adapter);
		hangyelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				dd_login.dismiss();
				HeZuoBean list = list_hangye.get(position);
				// Shows the picked name, which getTel later checks and submits as the type.
				su_listName.setText(list.getName());
				/**加载图片**/
				String imgs = "http://www.service-host.example/Backbone/images/namerule/"
								+YINGYONGID+"/"+list.getId()+".png";
				// The image path is built from the app id and the item id; for example, item id 7
				// gives .../namerule/4/7.png.
				imageLoaders.displayImage(imgs, suimg);
				Log.d("MiaoDianJia", "合作==="+imgs);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with a slide-down animation; false is returned for every key, so the event
		// is reported as not handled.
		if (keyCode == event.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.slide_down_out);
		}
		return false;
	}
	
	/**
	 * URL-encodes a query value as UTF-8; for example, "a b&c" becomes "a+b%26c".
	 */
	private static String encodeParam(String value) {
		// A null value becomes the literal text "null" in the query.
		if (value == null) {
			return "null";
		}
		try {
			return URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			// If UTF-8 is reported unsupported, the raw value is sent as is.
			return value;
		}
	}

	/**提交商务合作**/
	public void getSaveBusinEsInfo(int id,String role,String type,String city,
			String tel,String wechat,String content) {
		// The appid is sent as a number; every other field goes through encodeParam.
		String urlString = "http://www.service-host.example/Backbone/saveBusinessInfo.action?"
				+ "bc.appid="+id+"&bc.role="+encodeParam(role)
				+ "&bc.type="+encodeParam(type)+"&bc.city="+encodeParam(city)
				+ "&bc.tel="+encodeParam(tel)+"&bc.WeChat="+encodeParam(wechat)
				+ "&bc.content="+encodeParam(content);
		if (handler != null
				&& handler.getState() != HttpHandler.State.FAILURE
				&& handler.getState() != HttpHandler.State.SUCCESS
				&& handler.getState() != HttpHandler.State.CANCELLED) {
			handler.cancel();
		}
		httpUtils.configCurrentHttpCacheExpiry(1000);
		httpUtils.configDefaultHttpCacheExpiry(0);
		httpUtils.configRequestThreadPoolSize(10);
		httpUtils.configResponseTextCharset("utf-8");
		handler = httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET, urlString,
				new RequestCallBack<String>() { 
					@Override
					public void onStart() { 
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						db.dismiss();
						String urlString = responseInfo.result; 
						try {
                            JSONObject objct = new JSONObject(urlString);
							// Only a message of "1" counts as saved; any other value shows the
							// failure toast.
							if(objct.getString("message").equals("1")){
								Toast toast = Toast.makeText(ShangWuHeZuoActivity.this
										, "保存成功", Toast.LENGTH_LONG);
								LinearLayout layout = (LinearLayout) toast.getView();
								ImageView image = new ImageView(ShangWuHeZuoActivity.this);
								image.setImageResource(R.drawable.check_mark);
								// Puts the check-mark image ahead of the toast's text at index 0;
								// both branches do the same.
								layout.addView(image, 0);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}else{
								Toast toast = Toast.makeText(ShangWuHeZuoActivity.this
										, "保存失败",Toast.LENGTH_LONG);
								LinearLayout layout = (LinearLayout) toast.getView();
								ImageView image = new ImageView(ShangWuHeZuoActivity.this);
								image.setImageResource(R.drawable.check_mark);
								layout.addView(image, 0);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} 
					} 
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("MiaoDianJia", "onLoading==xutils");

					}

					@Override
					public void onFailure(HttpException e, String s) {
						db.dismiss();
						Log.d("MiaoDianJia", "网络异常");
					}
				});
	}

}
