package com.ralvevio.miao.zhongheban;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralvevio.miao.zhongheban.Bean.DianPuBase;
import com.ralvevio.miao.zhongheban.Bean.DingweiBean;
import com.ralvevio.miao.zhongheban.Bean.ShequBean;
import com.ralvevio.miao.zhongheban.adapter.DianPuShouyeAdapter;
import com.ralvevio.miao.zhongheban.adapter.MORenDianPuShouyeAdapter;
import com.ralvevio.miao.zhongheban.group.ShengHuoChengActivityGroup;
import com.ralvevio.miao.zhongheban.httpjiekou.CommonConstants;
import com.ralvevio.miao.zhongheban.httpjiekou.DingweiConstants;
import com.ralvevio.miao.zhongheban.utils.DialogProcess;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近店铺：定位后找出最近的社区，列出社区里的店铺，点击一家即选为当前店铺并进入首页（DianPuShouyeAdapter）。
 * 定位不到时列出默认社区的店铺（MORenDianPuShouyeAdapter），点击同样选为当前店铺。
 */
public class FuJingDianPuActivity extends BaseActivity implements BDLocationListener {
	/** 列表滑动中不加载图片（MORenDianPuShouyeAdapter读取） */
	public static boolean mIsScroll = false;
	private static final String PREFERENCE_NAME = "user";
	private SharedPreferences share;
	private HttpUtils httpUtils;
	private LocationClient mLocationClient;
	private Dialog progressDialog;
	private TextView tv_title, tv_shequname;
	private ImageView iv_title_left;
	private ListView listView;
	private List<DianPuBase.DianpushujuEntity> listdata = new ArrayList<DianPuBase.DianpushujuEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fujiang_shangjia_listview);
		new ZhuanTaiLianColor(this).zhuangtai();
		share = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
		httpUtils = new HttpUtils();
		tv_title = (TextView) findViewById(R.id.titlebar_tv);
		tv_title.setText("附近店铺");
		iv_title_left = (ImageView) findViewById(R.id.titlebar_iv_left);
		iv_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		tv_shequname = (TextView) findViewById(R.id.tv_shequname);
		listView = (ListView) findViewById(R.id.dianjia_listView);
		progressDialog = DialogProcess.creatDialog(this);
		// 定位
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
		// 定位失败时没有有效的经纬度（约为0）
		if (location == null || (Math.abs(location.getLatitude()) < 1e-6 && Math.abs(location.getLongitude()) < 1e-6)) {
			Log.d("Hao", "定位失败，显示默认社区");
			getMorenShequ();
		} else {
			getFujinShequ(location.getLongitude(), location.getLatitude());
		}
	}

	/** 最近的社区，并记下定位名称（首页标题显示） */
	private void getFujinShequ(final double jingdu, final double weidu) {
		String url = DingweiConstants.HTTP_NEAR_shequ + "?jingdu=" + jingdu + "&weidu=" + weidu;
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				DingweiBean bean = new Gson().fromJson(responseInfo.result, DingweiBean.class);
				if (bean.getDingweiList() == null || bean.getDingweiList().isEmpty()) {
					getMorenShequ();
					return;
				}
				DingweiBean.DingweiListEntity shequ = bean.getDingweiList().get(0);
				tv_shequname.setText(shequ.getShequ_name());
				SharedPreferences.Editor editor = share.edit();
				editor.putString("dingweimorendizhi", shequ.getShequ_name());
				editor.commit();
				getDianpu(shequ.getShequ_id(), "&jingdu=" + jingdu + "&weidu=" + weidu, true);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				fuwuZhongduan();
			}
		});
	}

	/** 定位不到时的默认社区 */
	private void getMorenShequ() {
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET, CommonConstants.HTTP_FAULTSHEQU, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ShequBean shequ = new Gson().fromJson(responseInfo.result, ShequBean.class);
				tv_shequname.setText(shequ.getShequname());
				getDianpu(shequ.getShequid(), "", false);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				fuwuZhongduan();
			}
		});
	}

	/** 社区里的店铺；fujin为true时是附近的店铺（带距离），否则是默认社区的店铺 */
	private void getDianpu(String shequid, String weizhi, final boolean fujin) {
		String url = DingweiConstants.HTTP_FINDBYSHEQU + "?shequid=" + shequid + weizhi;
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				progressDialog.dismiss();
				DianPuBase base = new Gson().fromJson(responseInfo.result, DianPuBase.class);
				listdata.clear();
				if (base.getDianpushuju() != null) {
					listdata.addAll(base.getDianpushuju());
				}
				if (listdata.isEmpty()) {
					Toast.makeText(FuJingDianPuActivity.this, "附近暂无店铺", Toast.LENGTH_LONG).show();
				}
				if (fujin) {
					listView.setAdapter(new DianPuShouyeAdapter(FuJingDianPuActivity.this, listdata));
				} else {
					final MORenDianPuShouyeAdapter adapter = new MORenDianPuShouyeAdapter(FuJingDianPuActivity.this, listdata);
					listView.setAdapter(adapter);
					listView.setOnScrollListener(new AbsListView.OnScrollListener() {
						@Override
						public void onScrollStateChanged(AbsListView view, int scrollState) {
							// 滑动时不加载图片，停下后再加载
							mIsScroll = scrollState != SCROLL_STATE_IDLE;
							if (!mIsScroll) {
								adapter.notifyDataSetChanged();
							}
						}

						@Override
						public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
						}
					});
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							xuanzeDianpu(listdata.get(position));
						}
					});
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				fuwuZhongduan();
			}
		});
	}

	/** 选定店铺：与DianPuShouyeAdapter相同，保存店铺并进入首页 */
	private void xuanzeDianpu(DianPuBase.DianpushujuEntity dianpu) {
		SharedPreferences.Editor edit = share.edit();
		edit.putString("sydianpuid", dianpu.getDianpuid());
		edit.putString("kstate", "0");
		edit.putString("dianpuserviceimg", dianpu.getDianpuimage());
		edit.commit();
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("flag", false);
		intent.putExtra("ko", 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		listdata.clear();
		ShengHuoChengActivityGroup.totallist.clear();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	private void fuwuZhongduan() {
		progressDialog.dismiss();
		Toast.makeText(this, "附近店铺服务中断", Toast.LENGTH_LONG).show();
	}

	/** 选定店铺后列表已清空，本页不再返回（同引导页） */
	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}

	@Override
	protected void onDestroy() {
		mLocationClient.stop();
		super.onDestroy();
	}
}
