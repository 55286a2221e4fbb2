package com.ralvevio.miao.zhongheban.utils.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralvevio.miao.zhongheban.Bean.LishiDingdanBean;
import com.ralvevio.miao.zhongheban.MainActivity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.adapter.LishiAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史订单
 */
public class LishiFragment extends android.support.v4.app.Fragment {

    private static List<LishiDingdanBean.LishidingdanEntity> list_lishi = new ArrayList<LishiDingdanBean.LishidingdanEntity>();
    public static LishiAdapter adapter;
    private static LinearLayout yingcanglishi; // 订单列表
    private static ImageView dingdan_moren; // 暂无订单

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lishi_tab02, container, false);
        yingcanglishi = (LinearLayout) view.findViewById(R.id.yingcanglishi);
        dingdan_moren = (ImageView) view.findViewById(R.id.dingdan_moren);
        ListView listView = (ListView) view.findViewById(R.id.list_lishi);
        list_lishi.clear();
        adapter = new LishiAdapter(getActivity(), list_lishi);
        listView.setAdapter(adapter);
        initData(getActivity());
        return view;
    }

    public static void initData(final Context context) {
        String userid = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("user.tel", MainActivity.androidId);
        HttpUtils.sHttpCache.clear();
        new HttpUtils().send(HttpRequest.HttpMethod.GET, "http://www.shop.example/MshcShop/findlishidingdans.action?userid="
                + userid, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Log.d("Hao", "历史订单====" + info.result);
                List<LishiDingdanBean.LishidingdanEntity> list = null;
                if (info.result.length() > 15) {
                    list = new Gson().fromJson(info.result, LishiDingdanBean.class).getLishidingdan();
                }
                list_lishi.clear();
                if (list != null) {
                    list_lishi.addAll(list);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    yingcanglishi.setVisibility(list_lishi.isEmpty() ? View.GONE : View.VISIBLE);
                    dingdan_moren.setVisibility(list_lishi.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast toast = Toast.makeText(context, "网络异常", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }
}
