package com.ralvevio.miao.zhongheban.utils.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvevio.miao.zhongheban.Bean.ShouCangShopBean;
import com.ralvevio.miao.zhongheban.MainActivity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.ShouChangActivity;
import com.ralvevio.miao.zhongheban.adapter.ShoucangShopAdapter;
import com.ralvevio.miao.zhongheban.httpjiekou.CommonConstants;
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
 * 收藏的店铺
 */
public class DianpuCollectFragment extends android.support.v4.app.Fragment {

	private ListView listView;
	private ImageView collectionmoren; // 暂无收藏
	private List<ShouCangShopBean> list = new ArrayList<ShouCangShopBean>();
	private ShoucangShopAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shop_tab02, container, false);
		listView = (ListView) view.findViewById(R.id.listView);
		collectionmoren = (ImageView) view.findViewById(R.id.collectionmoren);
		adapter = new ShoucangShopAdapter(getActivity(), list);
		listView.setAdapter(adapter);
		// 进入店铺
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				SharedPreferences.Editor edit = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).edit();
				edit.putString("sydianpuid", list.get(position).getDianpuid());
				edit.putString("kstate", "0");
				edit.commit();
				Intent intent = new Intent(getActivity(), MainActivity.class);
				intent.putExtra("flag", false);
				intent.putExtra("ko", 0);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		getShoucang();
		return view;
	}

	// 查询收藏的店铺 (shoucangtype 0)
	private void getShoucang() {
		HttpUtils.sHttpCache.clear();
		new HttpUtils().send(HttpRequest.HttpMethod.GET, CommonConstants.HTTP_SHOWSHOUCANG + "?shoucang.userid="
				+ ShouChangActivity.userid + "&shoucang.shoucangtype=0", new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ShouChangActivity.progressDialog.dismiss();
				Log.d("Hao", "收藏的店铺==" + responseInfo.result);
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					List<ShouCangShopBean> shoucang = new Gson().fromJson(jo.getJSONArray("shoucang").toString(),
							new TypeToken<List<ShouCangShopBean>>() {
							}.getType());
					list.clear();
					list.addAll(shoucang);
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				listView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
				collectionmoren.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				ShouChangActivity.progressDialog.dismiss();
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
