package com.ralvevio.miao.zhongheban;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位：取得当前位置的纬度weidu与经度jingdu（百度坐标），供地图页面居中使用。
 */
public class DituDingwei implements BDLocationListener {

	/** 纬度 */
	public double weidu;
	/** 经度 */
	public double jingdu;
	private LocationClient mLocationClient;

	public DituDingwei(Context context) {
		mLocationClient = new LocationClient(context.getApplicationContext());
		mLocationClient.registerLocationListener(this);
	}

	/** 设置定位参数并开始定位 */
	public void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setOpenGps(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		weidu = location.getLatitude();
		jingdu = location.getLongitude();
		// 只需要一次定位结果
		mLocationClient.stop();
	}
}
