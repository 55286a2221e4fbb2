/*
 * Shows one shop's consumption records for the current user. The shop id and title come from the
 * "dianpuid" and "dianpuName" intent extras, and the user from "user.tel" in the "user"
 * preferences. onCreate stores these in static fields, creates the HttpUtils, runs initView and
 * then the static initData2, and onRestart runs initData2 again. Because initData2 is static, it
 * works only through static fields: httpUtils, userid and dianpuid must be set first, and
 * myListView and the scroll view must be bound before a response arrives. Each instance overwrites
 * these statics.
 */
package com.ralvevio.miao.zhongheban;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.Bean.XiaoFeiJiLuBeanh;
import com.ralvevio.miao.zhongheban.adapter.XiaoFeiJlAdapter;
import com.ralvevio.miao.zhongheban.utils.DialogProcess;
import com.ralvevio.miao.zhongheban.utils.MyListView;
import com.ralvevio.miao.zhongheban.utils.MyScrollViewTwo;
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
 * 消费列表记录页面
 * 
 */
@SuppressLint({ "SimpleDateFormat", "WorldWriteableFiles", "HandlerLeak" })
public class XiaoFeiLieBiaoActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView leftImg;// 返回按钮图标
	// Static so the static initData2 callback can reach it; it points to the list of the latest
	// instance.
	private static MyListView myListView;// 自定义listview
	private TextView text_title;// 标题
	private static XiaoFeiJlAdapter adapter;// listview适配器
	private Dialog progressDialog;
	private static MyScrollViewTwo xiaofei_liebiaoListView_ssto;
	// Shared by all instances and emptied at the start of each successful response.
	private static List<XiaoFeiJiLuBeanh> listdataBeans = new ArrayList<XiaoFeiJiLuBeanh>();
	private static HttpUtils httpUtils;
	private static String userid;
	private static String dianpuid;
	private ZhuanTaiLianColor ztc;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("wang", "我点击了消费礼包Activity");
		setContentView(R.layout.xiaofei_liebiao);
		SharedPreferences sp=XiaoFeiLieBiaoActivity.this.getSharedPreferences("user", MODE_PRIVATE);
		  // If the extra is missing, dianpuid is null and string concatenation puts the text
		  // "null" into the request URL.
		  dianpuid=getIntent().getStringExtra("dianpuid");
		  userid=sp.getString("user.tel",MainActivity.androidId);
		if(!isFinishing()){
			progressDialog = DialogProcess.creatDialog(this);
			// The dialog is created and dismissed at once; progressDialog is not shown anywhere
			// else in this class.
			progressDialog.dismiss();
		}
		//获取xutils的对象
		httpUtils=new HttpUtils();
		initView();
		// Must come after initView, because the response handler uses myListView and
		// xiaofei_liebiaoListView_ssto.
		initData2(this);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads when the user comes back to this page; the notify call right after it redraws
		// the list with its current contents, before the new response arrives.
		initData2(this);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	protected void onResume() {
		super.onResume();
		System.out.println("YuEActivity=====onResume");
	}
	
	// The context is used only to build the adapter; the user, the shop and the views all come
	// from static fields.
	public static void initData2( final Context context) {
		Log.d("Hao", ">>>>个人店铺礼包消费详情>>>>>>>>>http://www.appserver.example/MshcShop/finddinapulibaoxiangqing.action?usertel="+userid+"&dianpuid="+dianpuid);
		//清空缓存
		httpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET,"http://www.appserver.example/MshcShop/finddinapulibaoxiangqing.action?usertel="+userid+"&dianpuid="+dianpuid,new RequestCallBack<String>() {
		
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String info=arg0.result;
				
				 Log.d("Hao", ">>>>个人店铺礼包消费详情>>>>>>>>>"+info);
				// Emptied and redrawn before parsing, so old rows disappear even when parsing
				// fails or the status is not "1".
				listdataBeans.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				try {
					JSONObject jsonObject=new JSONObject(info);
					String msgString=jsonObject.getString("massages");
					// Any status other than "1" only logs; the list stays empty and no empty-state
					// view is shown.
					if (msgString.equals("1")) {
						JSONArray jsonArray=jsonObject.getJSONArray("list");
				
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jb=jsonArray.getJSONObject(i);
							XiaoFeiJiLuBeanh bean = new XiaoFeiJiLuBeanh();

							// All five fields use getString, so a missing key throws at that item;
							// the beans already added stay in the list, but no adapter is
							// attached.
							bean.setTime(jb.getString("time"));
							bean.setLeimu(jb.getString("leimu"));
							bean.setMoney(jb.getString("money"));
							bean.setDanhao(jb.getString("danhao"));
							bean.setXiaofei(jb.getString("xiaofei"));

							listdataBeans.add(bean);
						}
						// Each response replaces the adapter with a new one over the same static
						// list.
						adapter = new XiaoFeiJlAdapter(context,listdataBeans);
						myListView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						// The list is made non-focusable and the scroll view is scrolled to (0,
						// 0), so the page starts at the top after the list is refilled.
						myListView.setFocusable(false);
						
						xiaofei_liebiaoListView_ssto.scrollTo(0, 0); 
						
					}else{
						Log.d("Hao", "无消费记录");
					}
				
				}catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		
	}

	private void initView() {
		ztc = new ZhuanTaiLianColor(this);
		ztc.zhuangtai();// 设置状态栏颜色
		text_title = (TextView) findViewById(R.id.titlebar_tv);
		
		String names=getIntent().getStringExtra("dianpuName");
		text_title.setText(names);
		text_title.setTextSize(20);
		leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
		xiaofei_liebiaoListView_ssto = (MyScrollViewTwo) findViewById(R.id.xiaofei_liebiaoListView_ssto);
		leftImg.setImageResource(R.drawable.left_img_icon);
		myListView = (MyListView) findViewById(R.id.xiaofei_liebiaoListView);
		leftImg.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_iv_left:

			// Unlike the gift package page, the list is not cleared here; the next successful
			// response clears it.
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}

	}

	// 点击Back键
	@SuppressLint("NewApi")
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with a slide-down exit animation and returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.slide_down_out);
		}
		return false;
	}

}
