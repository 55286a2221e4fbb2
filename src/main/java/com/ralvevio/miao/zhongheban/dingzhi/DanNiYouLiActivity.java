/*
 * Shows a store's gift offers in a two-column grid under an inflated header with a back image.
 * onCreate reads the store id from the "user" preferences, builds the views and adapter, then
 * sends one GET for that store. On a response whose "massages" is "1", each entry in "list"
 * becomes a DanNiEntity appended to list_map, which the adapter shares, and a placeholder image is
 * hidden; otherwise the placeholder is shown. A progress dialog appears while loading and is
 * dismissed on success or failure.
 */
package com.ralvevio.miao.zhongheban.dingzhi;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.HeaderGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHeadGridView;
import com.ralvevio.miao.zhongheban.BaseActivity;
import com.ralvevio.miao.zhongheban.Bean.DanNiEntity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.adapter.DanNiYouLiAdapter;
import com.ralvevio.miao.zhongheban.utils.DialogProcess;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 但你有礼的页面
 */
public class DanNiYouLiActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_title_left, dingzhiyingyong_pngs_danniyouli;
    private PullToRefreshHeadGridView gridview_dianpushouye;
    private DanNiYouLiAdapter adapter;
    private HttpUtils httpUtils;
    private HttpHandler<String> handler = null;
    public SharedPreferences preferences;
    private Dialog progressDialog;
    private ZhuanTaiLianColor ztcColor;
    private List<DanNiEntity> list_map = new ArrayList<DanNiEntity>();
    /**
     * Static, so it holds the id read by the most recently created instance of this activity.
     */
    private static String dianpuid;
/*
* 定制应用--但你有礼---页面
* */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("wang", "我点击了是但你有礼");
        setContentView(R.layout.activity_danniyouli);
        // The dialog is created only for a live activity; the callbacks below call dismiss on it
        // without a null check.
        if (!isFinishing()) {
            progressDialog = DialogProcess.creatDialog(this);
        }
        httpUtils = new HttpUtils();
        preferences = getSharedPreferences("user", MODE_PRIVATE);
        dianpuid = preferences.getString("sydianpuid", "");
        initView();
        // initView must run first because the request callback writes into the adapter, grid and
        // placeholder view it creates.
        getSign(dianpuid);

    }

    private void initView() {
        ztcColor = new ZhuanTaiLianColor(this);
        ztcColor.zhuangtai();
        //定义一个停留定格刷新gridvie
        gridview_dianpushouye = (PullToRefreshHeadGridView) findViewById(R.id.danniyouli_gridview);
        gridview_dianpushouye.refreshDrawableState();

        dingzhiyingyong_pngs_danniyouli = (ImageView) findViewById(R.id.dingzhiyingyong_pngs_danniyouli);

        HeaderGridView lv = gridview_dianpushouye.getRefreshableView();
        //添加顶部图片
        View view = LayoutInflater.from(this).inflate(R.layout.fulidingbu_hebing, null);
        iv_title_left = (ImageView) view.findViewById(R.id.fuliFanhui);
        iv_title_left.setOnClickListener(this);
        lv.setNumColumns(2);   //设置一行几个
        lv.addHeaderView(view);
        //初始化控件
        adapter = new DanNiYouLiAdapter(this, list_map);
        // An empty TextView serves as the empty view, so a grid with no items shows nothing rather
        // than a message.
        TextView textView = new TextView(this);   //当请求网网络数据为空时显示数据
        textView.setText("");
        gridview_dianpushouye.setEmptyView(textView);
        gridview_dianpushouye.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Pull-to-refresh is turned off; the list is loaded only once, from onCreate.
        gridview_dianpushouye.setMode(PullToRefreshBase.Mode.DISABLED);

    }
/*
* 商铺---但你有礼---页面
* */

    protected void getSign(String dianpuid) {
        // Cancels a previous request only while it is still pending or running; finished, failed
        // or already cancelled handlers are left alone.
        if (handler != null && handler.getState() != HttpHandler.State.FAILURE && handler.getState() != HttpHandler.State.SUCCESS && handler.getState() != HttpHandler.State.CANCELLED) {
            handler.cancel();
        }
        //设置当前请求的缓存时间
        httpUtils.configCurrentHttpCacheExpiry(1000);
        //设置默认请求的缓存时间
        httpUtils.configDefaultHttpCacheExpiry(0);
        //线程池数量
        httpUtils.configRequestThreadPoolSize(10);
        //设置请求超时
        httpUtils.configTimeout(20000);
        //设置编码形式
        httpUtils.configResponseTextCharset("utf-8");
        Log.d("Hao", "----------==http://www.shop.example/MshcShop/findbydianpulibao.action?dianpuid=" + dianpuid);
        handler = httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example/MshcShop/findbydianpulibao.action?dianpuid=" + dianpuid,
                new RequestCallBack<String>() {  //GET方式 请求地址, 回调函数
                    //开始请求响应
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    //响应成功
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Dismissed before parsing so the dialog closes even if the JSON is
                        // malformed and the catch below runs.
                        progressDialog.dismiss();  //取消提示框
                        String reString = responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(reString);
                            if (jsonObject.getString("massages").equals("1")) {
                                JSONArray jsonarays = jsonObject.getJSONArray("list");
                                // Items are appended without clearing list_map, so entries from
                                // any earlier load would remain.
                                for (int i = 0; i < jsonarays.length(); i++) {
                                    JSONObject jos = jsonarays.getJSONObject(i);
                                    // optString and optInt give an empty string or 0 for a missing
                                    // key instead of throwing, so incomplete entries are still
                                    // added.
                                    String fuliimage = jos.optString("fuliimage");
                                    String money = jos.optString("money");
                                    DanNiEntity dpit = new DanNiEntity();
                                    dpit.setFuliimage(fuliimage);
                                    dpit.setMoney(money);
                                    dpit.setDianpuid(jos.optInt("dianpuid"));
                                    dpit.setDianpuname(jos.optString("dianpuname"));
                                    list_map.add(dpit);
                                    adapter.notifyDataSetChanged();
                                    gridview_dianpushouye.onRefreshComplete();
                                }
                                dingzhiyingyong_pngs_danniyouli.setVisibility(View.GONE);
                            } else {
                                dingzhiyingyong_pngs_danniyouli.setVisibility(View.VISIBLE);
                                Log.d("Hao", "呵呵呵");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    //加载中显示提示框
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // show is skipped once the activity is finishing, when a dialog can no
                        // longer be shown.
                        if (!DanNiYouLiActivity.this.isFinishing()) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        // A failed request dismisses the dialog and shows a centered toast asking
                        // the user to check the network.
                        progressDialog.dismiss();
                        setToast(DanNiYouLiActivity.this, "请检查网络");
                    }
                });
    }

    private void setToast(Activity ctx, String message) {
        Toast toast = Toast.makeText(ctx, message, 100);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The header's back image closes the page with a push-left animation.
            case R.id.fuliFanhui:
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the page with a slide-down exit; false is returned for every key,
        // including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DanNiYouLiActivity.this.finish();
            overridePendingTransition(0, R.anim.slide_down_out);
        }
        return false;
    }
}
