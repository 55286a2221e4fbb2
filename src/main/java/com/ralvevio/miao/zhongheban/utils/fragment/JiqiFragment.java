package com.ralvevio.miao.zhongheban.utils.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralvevio.miao.zhongheban.Bean.DingDanGroupBean;
import com.ralvevio.miao.zhongheban.MainActivity;
import com.ralvevio.miao.zhongheban.group.DingDanActivityGroup;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.adapter.JinQiAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 近期订单
 */
public class JiqiFragment extends android.support.v4.app.Fragment {

    public static int pageNum = 1; // 已显示的页数, 每次刷新都重新取这些页
    public static List<DingDanGroupBean.DiangdanlistEntity> list_dingdangroup = new ArrayList<DingDanGroupBean.DiangdanlistEntity>();
    public static JinQiAdapter adapter;
    private static LinearLayout yingcangjinqilu; // 订单列表
    private static ImageView jinqiwuimg; // 暂无订单

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jingqi_tab01, container, false);
        yingcangjinqilu = (LinearLayout) view.findViewById(R.id.yingcangjinqilu);
        jinqiwuimg = (ImageView) view.findViewById(R.id.jinqiwuimg);
        ListView listView = (ListView) view.findViewById(R.id.listhahaes);
        list_dingdangroup.clear();
        adapter = new JinQiAdapter(getActivity(), list_dingdangroup);
        listView.setAdapter(adapter);
        // 滑到底部时加载下一页
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    pageNum++;
                    initData(pageNum, getActivity());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        pageNum = 1;
        initData(pageNum, getActivity());
        return view;
    }

    /**
     * 取前 page 页的近期订单
     */
    public static void initData(final int page, final Context context) {
        String userid = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("user.tel", MainActivity.androidId);
        HttpUtils.sHttpCache.clear();
        new HttpUtils().send(HttpRequest.HttpMethod.GET, "http://www.shop.example/MshcShop/findjinqidingdans.action?userid="
                + userid + "&pageNum=" + page, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Log.d("Hao", "近期订单====" + info.result);
                dismissGroupDialog();
                List<DingDanGroupBean.DiangdanlistEntity> list = null;
                if (info.result.length() > 15) {
                    list = new Gson().fromJson(info.result, DingDanGroupBean.class).getDiangdanlist();
                }
                if (list == null) {
                    list = new ArrayList<DingDanGroupBean.DiangdanlistEntity>();
                }
                if (page > 1 && list.size() <= list_dingdangroup.size()) {
                    pageNum = page - 1; // 没有更多订单
                }
                list_dingdangroup.clear();
                list_dingdangroup.addAll(list);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    yingcangjinqilu.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
                    jinqiwuimg.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dismissGroupDialog();
                Toast toast = Toast.makeText(context, "网络异常", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /** 订单页的加载框（订单组创建时显示）在近期订单到来后关闭 */
    private static void dismissGroupDialog() {
        if (DingDanActivityGroup.progressDialog != null) {
            DingDanActivityGroup.progressDialog.dismiss();
        }
    }
}
