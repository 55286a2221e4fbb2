/*
 * Lists the signed-in user's coupons: initView reads "mobile" from the "user" preferences, and
 * initData sends a GET for that id. The reply's "youhui" array is parsed into MyYouhuiBean objects
 * and bound to the list through MyyouhuiAdapter. A placeholder image is shown when the reply is
 * short. A progress dialog opened in onCreate is cancelled when the request ends, whether it
 * succeeds or fails.
 */
package com.ralvevio.miao.zhongheban;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.Bean.MyYouhuiBean;
import com.ralvevio.miao.zhongheban.adapter.MyyouhuiAdapter;
import com.ralvevio.miao.zhongheban.utils.MyListView;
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

@SuppressLint("NewApi")
public class YouHuiActivity extends BaseActivity implements View.OnClickListener
{
	private TextView text_title;
	private ImageView leftImg;
	private MyListView listView;
	private MyyouhuiAdapter adapter;
	private HttpUtils httpUtils;
	private ImageView youhuiPngsPngs;
	private List<MyYouhuiBean> youhuiBeans=new ArrayList<MyYouhuiBean>();
	private ProgressDialog progressDialog;
	private ZhuanTaiLianColor ztcColor;
	private String mobile;

	private SharedPreferences preferences;

	private TextView shiyongJuanShuoming;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youhui);

		// The dialog is created only if the activity is not already finishing.
		if (!YouHuiActivity.this.isFinishing())
		{
			progressDialog = ProgressDialog.show(YouHuiActivity.this, "", null, true);
		}

		httpUtils=new HttpUtils();
		// initView must run first because it sets mobile; otherwise the URL in initData would
		// contain "null".
		initView();
		initData();

	}
	private void initData() {
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop-api.example/MshcShop/myyouhui.action?userid="+mobile,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						progressDialog.cancel();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						progressDialog.cancel();
						String info=arg0.result;
						// Length is used as a test for "no coupons": a reply such as {"youhui":[]}
						// has 13 characters, so it goes to the placeholder branch.
						if(info.length()>15)
						{
							try {
								JSONObject json=new JSONObject(info);
								JSONArray youhui=json.getJSONArray("youhui");
								// A longer reply that holds an empty array changes neither the
								// list nor the placeholder.
								if(youhui.length()>0)
								{
									for(int i=0;i<youhui.length();i++)
									{
										JSONObject obj=youhui.getJSONObject(i);
										MyYouhuiBean bean=new MyYouhuiBean();
										bean.setDay(obj.getInt("day"));
										bean.setMoney(obj.getDouble("money"));
										bean.setShiyongyu(obj.getString("shiyongyu"));
										bean.setUserid(obj.getString("type"));
										bean.setYouxiaoqi(obj.getString("youxiaoqi"));
										// Beans are appended to the field list; initData runs once
										// per onCreate, so the list starts empty.
										youhuiBeans.add(bean);
									}
									// Once at least one coupon has been parsed, the placeholder is
									// hidden and a new adapter is built over the filled list.
									youhuiPngsPngs.setVisibility(View.GONE);
									adapter = new MyyouhuiAdapter(YouHuiActivity.this, youhuiBeans);
									listView.setAdapter(adapter);
									adapter.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							progressDialog.cancel();
							youhuiPngsPngs.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						// The dialog is shown again while data is arriving, as long as the
						// activity is not finishing.
						if (!YouHuiActivity.this.isFinishing())
						{
							progressDialog.show();
						}
					}
				});
	}
	private void initView() {
		text_title=(TextView) findViewById(R.id.titlebar_tv);
		text_title.setText(getResources().getString(R.string.YouHui_MyYouhui));
		text_title.setTextSize(20);
		ztcColor = new ZhuanTaiLianColor(this);
		ztcColor.zhuangtai();
		leftImg=(ImageView) findViewById(R.id.titlebar_iv_left);
		leftImg.setImageResource(R.drawable.left_img_icon);
		leftImg.setOnClickListener(this);
		shiyongJuanShuoming = (TextView) findViewById(R.id.shiyong_juan_shuoming);
		shiyongJuanShuoming.setOnClickListener(this);
		listView=(MyListView) findViewById(R.id.myyouhui_lv);
		youhuiPngsPngs=(ImageView) findViewById(R.id.youhuiPngs_pngs);

		/*取出用户账号*/
		preferences=getSharedPreferences("user", Context.MODE_PRIVATE);
		//登陆账号
		mobile = preferences.getString("mobile", "");
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The title-bar back icon closes the screen with the push-left animation, while the
			// Back key in onKeyDown uses slide-down.
			case R.id.titlebar_iv_left:
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.shiyong_juan_shuoming:
				Intent anquan=new Intent();
				anquan.setClass(this, YouHuiQuanShiYongShuoMingActivity.class);
				startActivity(anquan);
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back finishes the screen with a slide-down exit animation.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{

			finish();
			overridePendingTransition(0, R.anim.slide_down_out);

		}
		// Returns false for every key without calling super, so no key gets Activity's default
		// handling.
		return false;
	}

}
