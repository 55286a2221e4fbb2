package com.ralvevio.miao.zhongheban.utils.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvevio.miao.zhongheban.Bean.YaoQingEntityHao;
import com.ralvevio.miao.zhongheban.MainActivity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.adapter.MyYaoQingRenAdapter;
import com.ralvevio.miao.zhongheban.utils.RegularTest;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人人赚：我邀请的人
 */
public class MyYaoQingFragment extends Fragment {

	private ListView yaoqing_list;
	private ImageView wodeyaoqing_img; // 还没有邀请
	private List<YaoQingEntityHao> list = new ArrayList<YaoQingEntityHao>();
	private MyYaoQingRenAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_yaoqing_go, container, false);
		yaoqing_list = (ListView) view.findViewById(R.id.yaoqing_list);
		wodeyaoqing_img = (ImageView) view.findViewById(R.id.wodeyaoqing_img);
		adapter = new MyYaoQingRenAdapter(getActivity(), list);
		yaoqing_list.setAdapter(adapter);

		SharedPreferences preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
		String userid = preferences.getString("user.tel", MainActivity.androidId);
		if (userid != null && RegularTest.maches(userid)) {
			getYaoqing(userid);
		}
		return view;
	}

	// 查询我邀请的人
	private void getYaoqing(String userid) {
		HttpUtils.sHttpCache.clear();
		new HttpUtils().send(HttpRequest.HttpMethod.GET,
				"http://www.shop-backend.example/MshcShop/findbyyaoqingren.action?userid=" + userid,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("Hao", "我的邀请==" + responseInfo.result);
						try {
							JSONObject jo = new JSONObject(responseInfo.result);
							if (jo.getString("massages").equals("1")) {
								List<YaoQingEntityHao> yaoqing = new Gson().fromJson(jo.getJSONArray("list").toString(),
										new TypeToken<List<YaoQingEntityHao>>() {
										}.getType());
								list.clear();
								list.addAll(yaoqing);
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (!list.isEmpty()) {
							wodeyaoqing_img.setVisibility(View.GONE);
							yaoqing_list.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
