/*
 * Map screen for picking a point. It opens centered on KaiHuActivity.dingwei's coordinates, and
 * each tap drops a single marker and writes the tapped latitude and longitude as strings into the
 * static weidu and jingdu fields. The values those fields held on opening are kept, so the back
 * arrow restores them while the save label keeps the last tap. The MapView's lifecycle is
 * forwarded from onResume, onPause and onDestroy.
 */
package com.ralvevio.miao.zhongheban;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * 地图页面
 */
public class DiTuDingWeiActivity extends Activity implements View.OnClickListener {

	MapView mMapView = null;
	BaiduMap mBaiduMap = null;
	public static ImageView ditu_fanhui;
	public static TextView ditu_baocun;
	/**
	 * Public and static, so the picked values persist after this activity finishes and are shared
	 * by every instance.
	 */
	public static String weidu;
	public static String jingdu;
	// Values held when this screen opened, put back if the user leaves without saving.
	private String yuanWeidu;
	private String yuanJingdu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BiaoTiYanSe.Shou(this);
		// The map SDK is initialized before setContentView inflates the MapView from the layout.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_dituquhuo);
		// Snapshot taken before any map tap can change the static fields.
		yuanWeidu = weidu;
		yuanJingdu = jingdu;
		fanhui();
		mMapView = (MapView) findViewById(R.id.bmapViews);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		setZhongXin();
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}

			@Override
			public void onMapClick(LatLng point) {
				// Clearing all overlays first leaves only the newest marker on the map.
				mBaiduMap.clear();
				setBiaoZhu(point);
				double x = point.latitude;
				double y = point.longitude;
				// String concatenation formats the double with Double.toString, so a latitude of
				// 39.9 is stored as "39.9".
				weidu = x + "";
				jingdu = y + "";

				Log.i("wang", "打印X和Y" + x + "   " + y);

			}
		});

	}

	public void fanhui() {
		ditu_fanhui = (ImageView) this.findViewById(R.id.ditus_fanhui);
		ditu_baocun = (TextView) this.findViewById(R.id.ditus_baocun);

		ditu_fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restores the values held on opening, discarding any taps made on this screen.
				weidu = yuanWeidu;
				jingdu = yuanJingdu;
				DiTuDingWeiActivity.this.finish();
			}
		});
		ditu_baocun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DiTuDingWeiActivity.this.finish();
			}
		});
	}

	public void setZhongXin() {

		double x = KaiHuActivity.dingwei.weidu;
		double y = KaiHuActivity.dingwei.jingdu;

		LatLng cenpt = new LatLng(x, y);
		// Zoom 18 is applied together with the center, and KaiHuActivity.dingwei must already be
		// set when this runs.
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18)
				.build();

		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);

		mBaiduMap.setMapStatus(mMapStatusUpdate);

	}

	public void setBiaoZhu(LatLng point) {
		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marka);
		// 构建MarkerOption，用于在地图上添加Mark
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
		// 在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The MapView is destroyed along with the activity, matching the resume and pause
		// forwarding below.
		mMapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时執行mMapView. onResume ()，实现地图生命周期管理
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
		mMapView.onPause();
	}

	@Override
	public void onClick(View v) {

	}

}
