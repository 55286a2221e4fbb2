package com.ralvevio.miao.zhongheban;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralvevio.miao.zhongheban.Bean.DianPuBase;
import com.ralvevio.miao.zhongheban.Bean.DingweiBean;
import com.ralvevio.miao.zhongheban.adapter.MyViewPagerAdapter;
import com.ralvevio.miao.zhongheban.httpjiekou.CommonConstants;
import com.ralvevio.miao.zhongheban.httpjiekou.DingweiConstants;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 面对面邀请注册：显示附近社区的店铺（头像可左右切换，标题为第一家店铺），被邀请人在本机用手机号和短信验证码
 * 注册到这家店铺，邀请人为当前登录的用户。
 */
public class ZhuCheActivity extends BaseActivity implements BDLocationListener, View.OnClickListener {
	/** 店铺名称与店铺号，由MyViewPagerAdapter设置 */
	public static TextView dianpu_dianjia_name, shang_Hure_Xian;
	private String reg_tel = "^[1][3578][0-9]{9}$";// 验证手机正则表达式
	private SharedPreferences share;
	private HttpUtils httpUtils;
	private LocationClient mLocationClient;
	private ViewPager viewPager;
	private EditText user_tel, user_code;
	private Button send_code_btn, resgin_btn;
	private List<DianPuBase.DianpushujuEntity> dianpuList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		new ZhuanTaiLianColor(this).zhuangtai();
		share = getSharedPreferences("user", MODE_PRIVATE);
		httpUtils = new HttpUtils();
		TextView tv_title = (TextView) findViewById(R.id.titlebar_tv);
		tv_title.setText("面对面邀请");
		ImageView iv_title_left = (ImageView) findViewById(R.id.titlebar_iv_left);
		iv_title_left.setOnClickListener(this);
		dianpu_dianjia_name = (TextView) findViewById(R.id.dianpu_dianjia_name);
		shang_Hure_Xian = (TextView) findViewById(R.id.shanghurexian);
		viewPager = (ViewPager) findViewById(R.id.vp_pager);
		user_tel = (EditText) findViewById(R.id.user_tel_et);
		user_code = (EditText) findViewById(R.id.code);
		send_code_btn = (Button) findViewById(R.id.send_code);
		send_code_btn.setOnClickListener(this);
		resgin_btn = (Button) findViewById(R.id.resgin_btn_user);
		resgin_btn.setOnClickListener(this);
		// 定位，找附近社区的店铺
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setOpenGps(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		mLocationClient.stop();
		if (location == null) {
			return;
		}
		final String weizhi = "jingdu=" + location.getLongitude() + "&weidu=" + location.getLatitude();
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET, DingweiConstants.HTTP_NEAR_shequ + "?" + weizhi,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						DingweiBean bean = new Gson().fromJson(responseInfo.result, DingweiBean.class);
						if (bean.getDingweiList() != null && !bean.getDingweiList().isEmpty()) {
							getDianpu(bean.getDingweiList().get(0).getShequ_id(), weizhi);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(ZhuCheActivity.this, "服务器连接中断,请稍后再试。", Toast.LENGTH_LONG).show();
					}
				});
	}

	private void getDianpu(String shequid, String weizhi) {
		httpUtils.send(HttpRequest.HttpMethod.GET, DingweiConstants.HTTP_FINDBYSHEQU + "?shequid=" + shequid + "&" + weizhi,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						DianPuBase base = new Gson().fromJson(responseInfo.result, DianPuBase.class);
						dianpuList = base.getDianpushuju();
						if (dianpuList != null && !dianpuList.isEmpty()) {
							// 页面都留着，适配器没有销毁页面的方法
							viewPager.setOffscreenPageLimit(dianpuList.size());
							viewPager.setAdapter(new MyViewPagerAdapter(ZhuCheActivity.this, dianpuList));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(ZhuCheActivity.this, "服务器连接中断,请稍后再试。", Toast.LENGTH_LONG).show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_iv_left:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.send_code:
			sendCode(user_tel.getText().toString());
			break;
		case R.id.resgin_btn_user:
			zhuce(user_tel.getText().toString(), user_code.getText().toString());
			break;
		default:
			break;
		}
	}

	/** 发送注册验证码 */
	private void sendCode(String tel) {
		if (TextUtils.isEmpty(tel)) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		if (!tel.matches(reg_tel)) {
			Toast.makeText(this, "手机号码格式有误", Toast.LENGTH_LONG).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("user.tel", tel);
		httpUtils.send(HttpRequest.HttpMethod.POST, CommonConstants.USER_RESGIN, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					switch (new JSONObject(responseInfo.result).getInt("message")) {
					case 1:
						Toast.makeText(ZhuCheActivity.this, "验证码发送成功", Toast.LENGTH_LONG).show();
						break;
					case 2:
						Toast.makeText(ZhuCheActivity.this, "手机号码格式有误", Toast.LENGTH_LONG).show();
						break;
					case 3:
						Toast.makeText(ZhuCheActivity.this, "此手机号码已注册", Toast.LENGTH_LONG).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(ZhuCheActivity.this, "服务中断", Toast.LENGTH_LONG).show();
			}
		});
	}

	/** 用验证码注册到页面显示的店铺，邀请人为当前用户 */
	private void zhuce(String tel, String code) {
		if (TextUtils.isEmpty(tel) || TextUtils.isEmpty(code)) {
			Toast.makeText(this, "手机号和验证码不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		if (dianpuList == null || dianpuList.isEmpty()) {
			Toast.makeText(this, "附近暂无店铺", Toast.LENGTH_LONG).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("user.tel", tel);
		params.addQueryStringParameter("code", code);
		params.addQueryStringParameter("dianpuid", dianpuList.get(0).getDianpuid());
		params.addQueryStringParameter("yaoqingren", share.getString("user.tel", ""));
		httpUtils.send(HttpRequest.HttpMethod.POST, CommonConstants.YAOQINGPA_CODE, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					switch (new JSONObject(responseInfo.result).getInt("message")) {
					case 1:
						Toast.makeText(ZhuCheActivity.this, "注册成功", Toast.LENGTH_LONG).show();
						finish();
						break;
					case 2:
						Toast.makeText(ZhuCheActivity.this, "手机号码格式有误", Toast.LENGTH_LONG).show();
						break;
					case 3:
						Toast.makeText(ZhuCheActivity.this, "验证码有误", Toast.LENGTH_LONG).show();
						break;
					case 4:
						Toast.makeText(ZhuCheActivity.this, "此手机号码已注册", Toast.LENGTH_LONG).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(ZhuCheActivity.this, "服务中断", Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		mLocationClient.stop();
		super.onDestroy();
	}
}
