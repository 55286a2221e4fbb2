package com.ralvevio.miao.zhongheban;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.ralvevio.miao.zhongheban.Bean.AddressDingweiBean;
import com.ralvevio.miao.zhongheban.Bean.DingweiBean;
import com.ralvevio.miao.zhongheban.adapter.AddressDingWeiAdapter;
import com.ralvevio.miao.zhongheban.httpjiekou.DingweiConstants;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货位置：第一行是当前定位的地址，其后是附近的社区；点选一行即为首页标题显示的定位名称。
 */
public class DingWeiShouHuoAddressActivity extends BaseActivity implements BDLocationListener,
		AdapterView.OnItemClickListener {
	private SharedPreferences share;
	private HttpUtils httpUtils;
	private LocationClient mLocationClient;
	private ListView listView;
	private AddressDingWeiAdapter adapter;
	private List<AddressDingweiBean> listmap = new ArrayList<AddressDingweiBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shouhui_address_dingwei);
		new ZhuanTaiLianColor(this).zhuangtai();
		share = getSharedPreferences("user", MODE_PRIVATE);
		httpUtils = new HttpUtils();
		TextView tv_title = (TextView) findViewById(R.id.titlebar_tv);
		tv_title.setText("选择收货地址");
		ImageView iv_title_left = (ImageView) findViewById(R.id.titlebar_iv_left);
		iv_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		listView = (ListView) findViewById(R.id.address_list_dingwei);
		adapter = new AddressDingWeiAdapter(this, listmap);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// 定位当前地址
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setOpenGps(true);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		mLocationClient.stop();
		if (location == null) {
			return;
		}
		AddressDingweiBean dangqian = new AddressDingweiBean();
		dangqian.setAddress_dingwei(location.getAddrStr());
		listmap.add(dangqian);
		adapter.notifyDataSetChanged();
		getFujinShequ(location.getLongitude(), location.getLatitude());
	}

	/** 附近的社区，由近到远 */
	private void getFujinShequ(double jingdu, double weidu) {
		String url = DingweiConstants.HTTP_NEAR_shequ + "?jingdu=" + jingdu + "&weidu=" + weidu;
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				DingweiBean bean = new Gson().fromJson(responseInfo.result, DingweiBean.class);
				if (bean.getDingweiList() != null) {
					for (DingweiBean.DingweiListEntity shequ : bean.getDingweiList()) {
						AddressDingweiBean address = new AddressDingweiBean();
						address.setAddress_dingwei(shequ.getShequ_name());
						listmap.add(address);
					}
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(DingWeiShouHuoAddressActivity.this, "定位服务中断", Toast.LENGTH_LONG).show();
			}
		});
	}

	/** 选中的位置名称存为定位默认地址，首页标题随之显示 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String dingwei = ((TextView) view.findViewById(R.id.shengji_dingweiName)).getText().toString();
		if (TextUtils.isEmpty(dingwei)) {
			return;
		}
		SharedPreferences.Editor editor = share.edit();
		editor.putString("dingweimorendizhi", dingwei);
		editor.commit();
		if (ShengHuoChengActivity.dingweimingcheng != null) {
			ShengHuoChengActivity.dingweimingcheng.setText(dingwei);
		}
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onDestroy() {
		mLocationClient.stop();
		super.onDestroy();
	}
}
