/*
 * Shows the signed-in user's consumption gift packages as a list, or a placeholder image when
 * there are none. onCreate sets the layout and status bar colour and then calls InitView. InitView
 * binds the views, reads the user's phone number from the "user" preferences and passes it to
 * initData, which sends an xUtils GET request. The success callback parses the JSON into the
 * static totallist and switches between the list and the placeholder image. totallist is static,
 * so it is shared across instances; it is cleared before each successful refill and when the user
 * leaves by the title back button or the Back key.
 */
package com.ralvevio.miao.zhongheban;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvevio.miao.zhongheban.Bean.GeRenXiaoFeiLiBaoBean;
import com.ralvevio.miao.zhongheban.adapter.GeRenXiaoFeiAdapter;
import com.ralvevio.miao.zhongheban.utils.DialogProcess;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消费礼包类
 */

public class XiaoFeiLiBaoActivity extends Activity implements View.OnClickListener {
	/**
	 * text_title, leftImg and db are static, so each one holds the view or dialog of the most
	 * recently created instance.
	 */
	public static TextView text_title;
	public static ImageView leftImg;
	public static Dialog db;
	public ListView listView_frag;
	private GeRenXiaoFeiAdapter adapter;
	public ImageView dingzhiyingyong_pngs_xiaofeilibaos;
	public LinearLayout gerenxiaofei_listview_linear;
	/**
	 * Static, so it outlives the activity; without the clears in onSuccess and on exit, packages
	 * from an earlier visit would stay in it.
	 */
	public static List<GeRenXiaoFeiLiBaoBean> totallist=new ArrayList<GeRenXiaoFeiLiBaoBean>();
	public SharedPreferences share;
	private static HttpUtils httpUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("wang","我点击了消费礼包");
		setContentView(R.layout.gerenxiaofei_listview);
		ZhuanTaiLianColor ztc = new ZhuanTaiLianColor(this);
		ztc.zhuangtai();// 设置状态栏颜色
		InitView();
	}

	private void InitView() {
		
		// When the activity is already finishing, db keeps its earlier static value, possibly
		// null, and the callbacks still call db.dismiss() on it.
		if(!isFinishing()){
			db=DialogProcess.creatDialog(this);
		}
		
		share=getSharedPreferences("user", Context.MODE_PRIVATE);
		text_title=(TextView) findViewById(R.id.titlebar_tv);
		text_title.setText("消费礼包");
		text_title.setTextSize(20);
		leftImg=(ImageView) findViewById(R.id.titlebar_iv_left);
		leftImg.setImageResource(R.drawable.left_img_icon);
		leftImg.setOnClickListener(this);
		dingzhiyingyong_pngs_xiaofeilibaos=(ImageView) findViewById(R.id.dingzhiyingyong_pngs_xiaofeilibaos);
		gerenxiaofei_listview_linear=(LinearLayout) findViewById(R.id.gerenxiaofei_listview_linear);
		
		httpUtils=new HttpUtils();
		listView_frag=(ListView) findViewById(R.id.gerenxiaofei_listview);
		// Falls back to MainActivity.androidId when no "user.tel" value has been saved, so the
		// request always carries some identifier.
		String userid=share.getString("user.tel", MainActivity.androidId);
		
		initData(userid);
	}

	private void initData(String usertel){
		// usertel is appended to the query string as is, without URL encoding.
		String url="http://www.appserver.example/MshcShop/findbyuseridalllibao.action?usertel="+usertel;
		// Clears xUtils' shared HTTP response cache so this GET goes to the server instead of
		// reusing a cached reply for the same URL.
		HttpUtils.sHttpCache.clear();
        httpUtils.send(HttpRequest.HttpMethod.GET,url,new RequestCallBack<String>() {
			
								@Override
								public void onStart() {
									super.onStart();
								}
								
								public void onSuccess(ResponseInfo<String> responseInfo) {
									// The dialog is dismissed before parsing, so it closes even if
									// the JSON below turns out to be invalid.
									db.dismiss();
									String urlString=responseInfo.result;
									try {
										JSONObject jobj=new JSONObject(urlString);
										String msg=jobj.getString("massages");
										// Only the string "1" counts as having data; any other
										// value, such as "0", shows the placeholder image. If the
										// "massages" key is missing, a JSONException is thrown and
										// both views keep their current visibility.
										if (msg.equals("1")) {
											Log.d("Hao", "个人礼包记录==="+urlString);

											JSONArray jsonArray=jobj.getJSONArray("list");
											// Clears the list before the loop so a repeated
											// response replaces the entries instead of appending
											// duplicates.
											totallist.clear();
											for (int i = 0; i < jsonArray.length(); i++) {
												JSONObject jb=jsonArray.getJSONObject(i);
												GeRenXiaoFeiLiBaoBean gflb=new GeRenXiaoFeiLiBaoBean();
												
												// Every field is read with getString, so one missing
												// key throws at that item; the items already added
												// stay in totallist, but no adapter is set.
												gflb.setMoney(jb.getString("money"));
												gflb.setDinapuid(jb.getString("dinapuid"));
												gflb.setDianpuname(jb.getString("dianpuname"));
												gflb.setDianpulogo(jb.getString("dianpulogo"));
												gflb.setGonggao(jb.getString("gonggao"));
												
												totallist.add(gflb);
											}
											
											gerenxiaofei_listview_linear.setVisibility(View.VISIBLE);
											dingzhiyingyong_pngs_xiaofeilibaos.setVisibility(View.GONE);
											// A new adapter is built on each success, but it wraps
											// the same static list object.
											adapter = new GeRenXiaoFeiAdapter(XiaoFeiLiBaoActivity.this,totallist);
											listView_frag.setAdapter(adapter);
										}else{
											Log.d("Hao", "无数据====="+msg);
											gerenxiaofei_listview_linear.setVisibility(View.GONE);
											dingzhiyingyong_pngs_xiaofeilibaos.setVisibility(View.VISIBLE);
										}
										
									} catch (JSONException e) {
										e.printStackTrace();
									}
								
								}
								
								public void onLoading(long total, long current,boolean isUploading) {
									Log.d("Hao","onLoading==xutils");
								};

								// A failed request only closes the dialog; the list and the
								// placeholder keep their layout defaults.
								public void onFailure(HttpException error,String msg) {
									db.dismiss();
								}
		});
	}

	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.titlebar_iv_left:
			// Clears the shared list before finishing so the next instance starts empty.
			totallist.clear();
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Not called anywhere in this class; it shows a long toast in the centre of the screen.
	 */
	@SuppressWarnings("unused")
	private void setToast(Activity paramContext, String paramString) {
		Toast paramToast = Toast.makeText(paramContext, paramString, Toast.LENGTH_LONG);
		paramToast.setGravity(Gravity.CENTER, 0, 0);
		paramToast.show();
	}
	
	//点击Back键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the list and closes the page with a slide-down exit animation. The method
		// returns false for every key and never calls super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			totallist.clear();
			overridePendingTransition(0, R.anim.slide_down_out);
		}
		return false;
	}
}
