/*
 * Shows a product search screen for one shop, whose id is read from the "user" preferences at
 * startup and sent in every request. On creation it sets up the title bar and list, then loads a
 * default product list for that shop. Tapping the search button hides the keyboard and queries by
 * the typed name instead. Both requests parse the response's "shop" array into SerachBean items
 * and append them to the same list_dataBeans. Each then rebuilds the SearchAdapter on that list
 * and hides the placeholder image, or shows the placeholder when the reply is too short.
 */
package com.ralvevio.miao.zhongheban;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.Bean.SerachBean;
import com.ralvevio.miao.zhongheban.adapter.SearchAdapter;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShouSuoShangPingActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView text_title;
	private ImageView leftImg;
	private ListView search_lv;
	private String shangpinname; //商品名称
	private EditText ed_shangpin; //输入搜索的商品名称
	private ZhuanTaiLianColor ztcColor;// 设置手机顶部状态栏颜色
	private SearchAdapter adapter;
	/**
	 * Shared by both loaders: search clears it before each query, while the default loader only
	 * appends to it.
	 */
	private List<SerachBean> list_dataBeans = new ArrayList<SerachBean>();
	private HttpUtils mHttpUtils;
	private ImageButton search_ivs;
	
	//默认页面
	private ImageView imageView_moren;
	
	private String dianpuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("wang", "我点击搜索商品页面");
		setContentView(R.layout.search);
		mHttpUtils = new HttpUtils();
		SharedPreferences sPreferences = getSharedPreferences("user",Context.MODE_PRIVATE);
		// Falls back to an empty string if no shop id was stored, and that empty value is still
		// put into both request URLs.
		dianpuid = sPreferences.getString("sydianpuid", "");
		Log.d("Hao", "sydianpuid===搜索==" + dianpuid);
		// Must run after dianpuid is read, because initView ends by calling GetMoReninitData,
		// which builds its URL from dianpuid.
		initView();
	}

	private void initView() {
		ztcColor = new ZhuanTaiLianColor(ShouSuoShangPingActivity.this);
		ztcColor.zhuangtai();
		text_title = (TextView) findViewById(R.id.titlebar_tv);
		text_title.setText("搜索商品");
		text_title.setTextSize(20);
		leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
		leftImg.setImageResource(R.drawable.left_img_icon);
		search_lv = (ListView) findViewById(R.id.search_lv);
		
		//搜索点击
		search_ivs = (ImageButton) findViewById(R.id.search_ivs);
		search_ivs.setOnClickListener(this);
		
		//默认页面
		 imageView_moren= (ImageView) findViewById(R.id.souye_iv);
		 // Stays visible until a response longer than 20 characters arrives.
		 imageView_moren.setVisibility(View.VISIBLE);
		
		leftImg.setOnClickListener(this);
		
		ed_shangpin = (EditText) findViewById(R.id.ed_shangpin);

		GetMoReninitData();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.search_ivs:
			 // toString() always yields a string, so a search is sent even when the field is
			 // empty.
			 shangpinname=ed_shangpin.getText().toString().intern(); //获取用户输入的名字
			 if(shangpinname!=null){
				 list_dataBeans.clear();
				 //隐藏软件盘
				 InputMethodManager inputMethodManager=(InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
				 // Uses the edit field's window token so the keyboard closes before the results
				 // appear.
				 inputMethodManager.hideSoftInputFromWindow(ed_shangpin.getWindowToken(), 0);
				 
				 initData(shangpinname);
			 }
			
			break;
		case R.id.titlebar_iv_left:
			finish();
			// The title-bar back arrow closes with the push-left animation, while the hardware
			// back key uses slide-down instead.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

	// 商品名称查询
	private void initData(String shangpinname) {
		// Clearing first makes the new results replace the earlier ones instead of appending to
		// them.
		list_dataBeans.clear();
		// 清空以前的缓存
		HttpUtils.sHttpCache.clear();
		// 对用户输入的名称进行URL编码
		String encodedName;
		try {
			// Encodes spaces as "+" and non-ASCII as UTF-8 bytes, e.g. "苹果" becomes
			// "%E8%8B%B9%E6%9E%9C".
			encodedName = URLEncoder.encode(shangpinname, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			encodedName = shangpinname;
		}
		System.out.println("----sousuo--http://www.store.example/MshcShop/findShopByName.action?shequid=" + dianpuid
				+ "&shangpinname=" + encodedName);
		mHttpUtils.send(HttpRequest.HttpMethod.GET,
				"http://www.store.example/MshcShop/findShopByName.action?shequid="
						+ dianpuid + "&shangpinname=" + encodedName,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String info = responseInfo.result;
						System.out.println("sousuo===" + info);
						// A reply of 20 characters or fewer counts as no results, and the
						// placeholder is shown.
						if (info.length() > 20) {
							try {
								JSONObject jsonObject = new JSONObject(info);
								JSONArray jsonArray = jsonObject
										.getJSONArray("shop");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject json = jsonArray
											.getJSONObject(i);
									SerachBean bean = new SerachBean();
									bean.setCanpinpic(json.getString("canpinpic")); //商品图片
									// Only search results carry the shop id; the default list
									// leaves it unset.
									bean.setDianpuid(json.getInt("dianpuid")); //店铺id
									bean.setShangpinname(json.getString("shangpinname")); //商品名称
									bean.setXianjia(json.getString("xianjia")); //现价
									bean.setYuanjia(json.getString("yuanjia")); //原价
									bean.setId(json.getLong("id")); //货物id
									list_dataBeans.add(bean);
									
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// A new adapter is built on the same list object each time a response
							// arrives.
							adapter = new SearchAdapter(ShouSuoShangPingActivity.this, list_dataBeans);
							search_lv.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							imageView_moren.setVisibility(View.GONE);
						}else{
							imageView_moren.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the message is only logged, and the list and placeholder keep
						// their current state.
						Log.e("Hao", "网络异常");
					}

				});
	}
	
	//获取默认页面并绑定数据
	
	private void GetMoReninitData() {
		// 清空以前的缓存
		HttpUtils.sHttpCache.clear();
		// Uses the same shared list, which is not cleared here, so its items are added to whatever
		// the list already holds.
		mHttpUtils.send(HttpRequest.HttpMethod.GET,
				"http://www.store.example/MshcShop/findbydianpurexiao.action?dianpuid=" + dianpuid,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String info = responseInfo.result;
						if (info.length() > 20) {
							try {
								JSONObject jsonObject = new JSONObject(info);
								JSONArray jsonArray = jsonObject
										.getJSONArray("shop");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject json = jsonArray
											.getJSONObject(i);
									SerachBean bean = new SerachBean();
									bean.setCanpinpic(json.getString("canpinpic")); //商品图片
									bean.setShangpinname(json.getString("shangpinname")); //商品名称
									bean.setXianjia(json.getString("xianjia")); //现价
									bean.setYuanjia(json.getString("yuanjia")); //原价
									bean.setId(json.getLong("id")); //货物id
									list_dataBeans.add(bean);
									
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							adapter = new SearchAdapter(ShouSuoShangPingActivity.this, list_dataBeans);
							search_lv.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							imageView_moren.setVisibility(View.GONE);
						}else{
							imageView_moren.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("Hao", "网络异常");
					}

				});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(0, R.anim.slide_down_out);
			break;
		}
		// Returns false for every key, and never calls super, after the back key has closed the
		// screen.
		return false;
	}
}
