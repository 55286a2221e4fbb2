/*
 * Shows a new-features screen: it builds a progress dialog and title bar, then requests a JSON
 * list of image addresses over GET and hands them to a cycling pager fragment. The request
 * callback turns the "xingongneng" array into three parallel lists: raw urls, TwoInformation
 * entries and ImageViews made by ViewFactory. It then passes the last two to the pager together.
 * initView must run before initEvent because the callback builds its image views with the
 * BitmapUtils that initView creates. The title-bar back image and the hardware back key both
 * finish the screen, each with its own exit animation.
 */
package com.ralvevio.miao.zhongheban;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvevio.miao.zhongheban.guangao.TwoInformation;
import com.ralvevio.miao.zhongheban.guangao.ViewFactory;
import com.ralvevio.miao.zhongheban.guangao.lib.CycleViewPagerTwo;
import com.ralvevio.miao.zhongheban.utils.DialogProcess;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新功能介绍界面
 */
public class XingGongNengJieSaoActivity extends BaseActivity implements View.OnClickListener {
  
  private HttpUtils httpUtils;
  /**
   * Image addresses collected from the response, in the order the array lists them.
   */
  private List<String> list_imgUrlList = new ArrayList<String>();
  private List<TwoInformation> infos = new ArrayList<TwoInformation>();
  private List<ImageView> views = new ArrayList<ImageView>();
    private TextView tv_title;
    private ImageView iv_title_left;
    private ZhuanTaiLianColor ztcColor;
  /**
   * Pager fragment declared in the layout; it is looked up in initEvent before the request is
   * sent, so it is already set when the callback runs.
   */
  private CycleViewPagerTwo cycleViewPager;
  private BitmapUtils bitmapUtis;
  private Dialog progressDialog;

    @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fuction);
    if (!isFinishing()) {
      // The dialog is created only while the activity is not finishing; onSuccess is what
      // dismisses it.
      progressDialog = DialogProcess.creatDialog(this);
    }
    initView();
    initEvent();
  }

  private void initView() {
        //沉浸式状态栏
        ztcColor=new ZhuanTaiLianColor(this);
        ztcColor.zhuangtai();
        // 标题
        tv_title = (TextView) findViewById(R.id.titlebar_tv);
        tv_title.setText("新功能介绍");
        tv_title.setTextSize(20);
        tv_title.setVisibility(View.VISIBLE);
        // 左上角图片
        iv_title_left = (ImageView) findViewById(R.id.titlebar_iv_left);
        iv_title_left.setImageResource(R.drawable.left_img_icon);
        iv_title_left.setOnClickListener(this);
        // Created here so the response callback can load images with it; initEvent runs after
        // this.
        bitmapUtis = new BitmapUtils(this);
    }

  public void initEvent() {
    cycleViewPager = (CycleViewPagerTwo) getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_contents);
    
    httpUtils = new HttpUtils();
    
    httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.mall.example/MshcShop/newFunction.action", new RequestCallBack<String>() {

      @Override
      public void onFailure(HttpException arg0, String arg1) {
        Toast.makeText(XingGongNengJieSaoActivity.this, "新功能介绍服务中断", Toast.LENGTH_LONG).show();
      }

      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {
        String infoString = responseInfo.result;
                // Dismissed before parsing, so the dialog closes even when the JSON turns out
                // malformed.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(infoString);
                    // Expects an object holding a "xingongneng" array whose elements each carry a
                    // "url" string; a missing key throws and skips every later step. For example,
                    // a two-element array gives two urls, two TwoInformation entries and two
                    // ImageViews.
                    JSONArray jsonArray =jsonObject.getJSONArray("xingongneng");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject j1=jsonArray.getJSONObject(i);
                        String urlString = j1.getString("url");
                        list_imgUrlList.add(urlString);
                    }
                    String[] urls = list_imgUrlList.toArray(new String[list_imgUrlList.size()]);
                    for (int i = 0; i < urls.length; i++) {
                        TwoInformation g = new TwoInformation();
                        g.setImgs(urls[i]);
                        // The url serves as both the image address and the id of the entry.
                        g.setInfoId(urls[i]);
                        infos.add(g);
                        Log.e("Yue","广告==initialize()======="+g.getImgs());
                    }
                    Log.e("Yue","我进入了initialize()方法了");
                    // 为每条数据生成ImageView
                    for (int i = 0; i < infos.size(); i++) {
                        views.add(ViewFactory.getImageView(XingGongNengJieSaoActivity.this, bitmapUtis, infos.get(i).getImgs()));
                    }

                    // 将图片装载到数据中
                    cycleViewPager.setData(views,infos);

                    // 设置圆点指示图标组居中显示
                    cycleViewPager.setIndicatorCenter();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


      }

    });
  }

  @Override
  public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_iv_left:
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK )) {
            finish();
            //第1个参数：activity进入的动画
            //第2个参数：activity退出的动画
            overridePendingTransition    (0, R.anim.slide_down_out);
        }
        // Returning false leaves the key event unconsumed after finishing; other keys do nothing
        // here.
        return false;

    }
}
