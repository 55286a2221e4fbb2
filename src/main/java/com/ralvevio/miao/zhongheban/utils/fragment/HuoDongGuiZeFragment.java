package com.ralvevio.miao.zhongheban.utils.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.dingzhi.RenRenZhuanActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人人赚：活动规则（两张规则图片，与页头图片image1同由enterEarnMoney给出）
 */
public class HuoDongGuiZeFragment extends Fragment {

	private ImageView huodong_img1;
	private ImageView huodong_img2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.huodong_guize, container, false);
		huodong_img1 = (ImageView) view.findViewById(R.id.huodong_img1);
		huodong_img2 = (ImageView) view.findViewById(R.id.huodong_img2);
		getGuize();
		return view;
	}

	// 活动规则图片
	private void getGuize() {
		new HttpUtils().send(HttpRequest.HttpMethod.GET, "http://www.shop-backend.example/MshcShop/enterEarnMoney.action",
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("Hao", "活动规则==" + responseInfo.result);
						try {
							JSONObject jo = new JSONObject(responseInfo.result);
							RenRenZhuanActivity.imageLoaders.displayImage(jo.getString("image2"), huodong_img1);
							RenRenZhuanActivity.imageLoaders.displayImage(jo.getString("image3"), huodong_img2);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "人人赚服务中断", Toast.LENGTH_LONG).show();
						}
					}
				});
	}
}
