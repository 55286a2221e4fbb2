package com.ralvevio.miao.zhongheban.utils.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvevio.miao.zhongheban.Bean.YongHuPingJiaBase;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.ShangJiaXinXiActivity;
import com.ralvevio.miao.zhongheban.adapter.YongHuPingjiaAdapter;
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
 * 用户评价：店铺的评价列表，滑到底部加载下一页
 */
public class YongHuPingJiaFragment extends Fragment {

	/** 已加载的全部评价，离开商家页面时由ShangJiaXinXiActivity清空 */
	public static List<YongHuPingJiaBase.PingJiaEntity> totallist = new ArrayList<YongHuPingJiaBase.PingJiaEntity>();
	private ListView pingjiaList;
	private ImageView wutupian; // 暂无评价
	private YongHuPingjiaAdapter adapter;
	private String dianpuid;
	private int pageNum = 1;
	private boolean jiazai = false; // 正在加载
	private boolean meiyou = false; // 没有更多评价

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_pingjiayonghu_xinxi, container, false);
		pingjiaList = (ListView) view.findViewById(R.id.pingjiaList);
		wutupian = (ImageView) view.findViewById(R.id.wutupian);
		adapter = new YongHuPingjiaAdapter(getActivity(), totallist);
		pingjiaList.setAdapter(adapter);
		pingjiaList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 滑到最后一条时加载下一页
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !jiazai && !meiyou) {
					getPingjia(pageNum + 1);
				}
			}
		});

		dianpuid = getActivity().getIntent().getStringExtra("dianpuid");
		// 视图重建时（如旋转屏幕）从第一页重新加载，已加载的评价不重复追加
		totallist.clear();
		pageNum = 1;
		meiyou = false;
		getPingjia(pageNum);
		return view;
	}

	// 查询店铺的评价，一页一页加载
	private void getPingjia(final int page) {
		jiazai = true;
		HttpUtils.sHttpCache.clear();
		ShangJiaXinXiActivity.httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://www.shop.example/MshcShop/findbydianpupingjia.action?dianpuid=" + dianpuid + "&pageNum=" + page,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						jiazai = false;
						Log.d("Hao", "用户评价==" + responseInfo.result);
						try {
							JSONObject jo = new JSONObject(responseInfo.result);
							List<YongHuPingJiaBase.PingJiaEntity> list = new Gson().fromJson(
									jo.getJSONArray("pingJia").toString(),
									new TypeToken<List<YongHuPingJiaBase.PingJiaEntity>>() {
									}.getType());
							if (list.isEmpty()) {
								meiyou = true;
							} else {
								pageNum = page;
								totallist.addAll(list);
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (totallist.isEmpty()) {
							wutupian.setVisibility(View.VISIBLE);
							pingjiaList.setVisibility(View.GONE);
						} else {
							wutupian.setVisibility(View.GONE);
							pingjiaList.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						jiazai = false;
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
