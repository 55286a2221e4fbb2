package com.ralvevio.miao.zhongheban.utils.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralvevio.miao.zhongheban.Bean.DianJiaXinxi;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.ShangJiaXinXiActivity;
import com.ralvevio.miao.zhongheban.httpjiekou.CommonConstants;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 商家信息：店铺名称、评分、营业时间、地址、服务项目和店铺详情图片
 */
public class ShangjiaXinXiFragment extends Fragment {

	private ImageView dianpu_logo;
	private TextView dianpu_name;
	private LinearLayout pingja; // 评分星星
	private TextView dianpu_time_am;
	private TextView dianpu_time_pm;
	private TextView dianpu_address;
	private LinearLayout ll_dianpu_title; // 服务项目
	private LinearLayout ll_dianpu_xiangqing; // 店铺详情图片
	private BitmapUtils bitmapUtils;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shangjia_xinxi, container, false);
		dianpu_logo = (ImageView) view.findViewById(R.id.dianpu_logo);
		dianpu_name = (TextView) view.findViewById(R.id.dianpu_name);
		pingja = (LinearLayout) view.findViewById(R.id.pingja);
		dianpu_time_am = (TextView) view.findViewById(R.id.dianpu_time_am);
		dianpu_time_pm = (TextView) view.findViewById(R.id.dianpu_time_pm);
		dianpu_address = (TextView) view.findViewById(R.id.dianpu_address);
		ll_dianpu_title = (LinearLayout) view.findViewById(R.id.ll_dianpu_title);
		ll_dianpu_xiangqing = (LinearLayout) view.findViewById(R.id.ll_dianpu_xiangqing);
		bitmapUtils = new BitmapUtils(getActivity());
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.yonghutouxiang);

		String dianpuid = getActivity().getIntent().getStringExtra("dianpuid");
		getDianJiaXinxi(dianpuid);
		return view;
	}

	// 查询商家信息
	private void getDianJiaXinxi(String dianpuid) {
		HttpUtils.sHttpCache.clear();
		ShangJiaXinXiActivity.httpUtils.send(HttpRequest.HttpMethod.GET,
				CommonConstants.HTTP_DIANJIAXINXI + "?dianpuid=" + dianpuid, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("Hao", "商家信息==" + responseInfo.result);
						try {
							DianJiaXinxi xinxi = new Gson().fromJson(responseInfo.result, DianJiaXinxi.class);
							if (xinxi == null || xinxi.getShangpinlist() == null) {
								Toast.makeText(getActivity(), "暂无商家信息", Toast.LENGTH_SHORT).show();
							} else {
								setXinxi(xinxi);
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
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

	private void setXinxi(DianJiaXinxi xinxi) {
		DianJiaXinxi.ShangpinlistEntity dianpu = xinxi.getShangpinlist();
		bitmapUtils.display(dianpu_logo, dianpu.getDianputupian());
		dianpu_name.setText(dianpu.getDianpumingcheng());
		setPingja(dianpu.getPingja(), pingja);
		dianpu_time_am.setText(dianpu.getAmtime());
		dianpu_time_pm.setText(dianpu.getPmtime());
		dianpu_address.setText(dianpu.getDianpudizhi());

		// 服务项目：标题与图标按同一下标对应，各自的长度要分别判断
		List<String> tatlelist = xinxi.getTatlelist();
		List<String> tupianlist = xinxi.getTupianlist();
		ll_dianpu_title.removeAllViews();
		for (int i = 0; i < tatlelist.size(); i++) {
			View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_dianjiaxinxi, ll_dianpu_title, false);
			((TextView) item.findViewById(R.id.tv_fa)).setText(tatlelist.get(i));
			if (i < tupianlist.size()) {
				bitmapUtils.display(item.findViewById(R.id.img_fa), tupianlist.get(i));
			}
			ll_dianpu_title.addView(item);
		}
		// 店铺详情图片
		ll_dianpu_xiangqing.removeAllViews();
		for (String url : xinxi.getDianpuxiangqing()) {
			View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_dianpu_xingqing, ll_dianpu_xiangqing, false);
			bitmapUtils.display(item.findViewById(R.id.img_dianpu_xiangqing), url);
			ll_dianpu_xiangqing.addView(item);
		}
	}

	/**
	 * 评价星星：评分每10分为半颗星，最多5颗星
	 */
	private void setPingja(int pingja, LinearLayout ll_pingjia) {
		int ban = pingja / 10; // 半星的个数
		for (int i = 0; i < 5; i++) {
			ImageView imageView = (ImageView) ll_pingjia.getChildAt(i);
			if (ban >= 2 * i + 2) {
				imageView.setImageResource(R.drawable.takeout_bg_rating_selected_normal);
			} else if (ban == 2 * i + 1) {
				imageView.setImageResource(R.drawable.takeout_ban);
			} else {
				imageView.setImageResource(R.drawable.takeout_bg_rating_unselected_normal);
			}
		}
	}
}
