/*
 * Shows the coupon centre. On creation it reads the stored mobile number from the "user"
 * preferences and requests the coupon list from the shop backend for that number. It then fills a
 * ListView with one LingQuanBean per returned entry. A placeholder image is hidden when the
 * response flag "massages" is "1" and shown otherwise. The progress dialog created in onCreate is
 * shown while the response loads and dismissed on success or failure, and both the title-bar back
 * icon and the back key finish the activity with an exit animation.
 */
package com.ralvevio.miao.zhongheban.dingzhi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.BaseActivity;
import com.ralvevio.miao.zhongheban.Bean.LingQuanBean;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.adapter.LinQuanAdapter;
import com.ralvevio.miao.zhongheban.utils.DialogProcess;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;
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

@SuppressLint("NewApi") public class LingQuanZhongxinActivity extends BaseActivity implements View.OnClickListener {
    private TextView text_title;
    private ImageView leftImg;
    private ListView linquanzhongxingList;
    private ZhuanTaiLianColor ztcColor;
    private Dialog progressDialog;
    private HttpUtils httpUtils;
    private SharedPreferences preferences;
    /**
     * Holds the parsed coupons. Entries are only ever appended, and each adapter built in
     * onSuccess wraps this same list.
     */
    private List<LingQuanBean> youhuiBeans = new ArrayList<LingQuanBean>();
    private LinQuanAdapter adapter;
    private ImageView dingzhiyingyong_pngs_lingquancenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("wang", "我点击了领券中心");
        setContentView(R.layout.lingquanzhongxing);
        if (!isFinishing()) {
            // The dialog is created only while the activity is not finishing. It is shown from
            // onLoading and dismissed in both onFailure and onSuccess.
            progressDialog = DialogProcess.creatDialog(this);
        }
        httpUtils = new HttpUtils();
        // initView must run before the next line because it is what assigns preferences; reading
        // the mobile number first would dereference a null field.
        initView();
        // When no mobile number has been stored, the empty default is still sent as the usertel
        // parameter.
        String mobile = preferences.getString("mobile", "");
        initData(mobile);
    }
     private void initView() {
        text_title=(TextView)findViewById(R.id.titlebar_tv);
        text_title.setText(getResources().getString(R.string.my_liquanzhongxin));
        text_title.setTextSize(20);
        ztcColor=new ZhuanTaiLianColor(this);
        ztcColor.zhuangtai();
        leftImg=(ImageView)findViewById(R.id.titlebar_iv_left);
        leftImg.setImageResource(R.drawable.left_img_icon);
        leftImg.setOnClickListener(this);
        linquanzhongxingList=(ListView)findViewById(R.id.linquanzhongxingList);
        preferences = getSharedPreferences("user", MODE_PRIVATE);
        dingzhiyingyong_pngs_lingquancenter=(ImageView)findViewById(R.id.dingzhiyingyong_pngs_lingquancenter);
    }
     private void initData(String usertel){
         // The request is asynchronous: send returns at once and the result arrives later in one
         // of the callbacks below.
         httpUtils.send(HttpRequest.HttpMethod.GET,
                 "http://www.shop-backend.example/MshcShop/findbyyouhuixianshi.action?usertel="+ usertel,
                 new RequestCallBack<String>() {
                     @Override
                     public void onFailure(HttpException arg0, String arg1) {
                         progressDialog.dismiss();
                     }

                     @Override
                     public void onSuccess(ResponseInfo<String> arg0) {
                         progressDialog.dismiss();
                         String info = arg0.result;
                         Log.d("Hao", "==优惠==" + info.toString());
                         JSONObject jsonObject = null;
                         try {
                             jsonObject = new JSONObject(info);
                             // The list is used only when "massages" equals the string "1". If
                             // that key is absent, getString throws and the catch leaves the
                             // placeholder in its current state.
                             if (jsonObject.getString("massages").equals("1")) {
                                 // Each array element is copied into a new bean with the four
                                 // string fields dianpuid, money, shuling and name.
                                 JSONArray jsonary = jsonObject.optJSONArray("list");
                                 for (int i = 0; i < jsonary.length(); i++) {
                                     JSONObject jos = jsonary.optJSONObject(i);
                                     LingQuanBean youhuiBean = new LingQuanBean();
                                     // If any of the four keys is missing, getString throws and
                                     // the loop stops. Beans added before that point stay in the
                                     // list, but no adapter is set.
                                     youhuiBean.setDianpuid(jos.getString("dianpuid"));
                                     youhuiBean.setMoney(jos.getString("money"));
                                     youhuiBean.setShuling(jos.getString("shuling"));
                                     youhuiBean.setName(jos.getString("name"));
                                     youhuiBeans.add(youhuiBean);
                                 }
                                 dingzhiyingyong_pngs_lingquancenter.setVisibility(View.GONE);
                                 // A new adapter is built over the whole accumulated list on every
                                 // successful response.
                                 adapter = new LinQuanAdapter(LingQuanZhongxinActivity.this, youhuiBeans);
                                 linquanzhongxingList.setAdapter(adapter);
                                 adapter.notifyDataSetChanged();
 
                             }else{
                                 dingzhiyingyong_pngs_lingquancenter.setVisibility(View.VISIBLE);
                                 Log.d("Hao", "==无数据==");
                             }

                         } catch (JSONException e) {
                             e.printStackTrace();
                         }
                     }

                     @Override
                     public void onLoading(long total, long current,
                                           boolean isUploading) {
                         // The dialog is shown from each progress callback, but only while the
                         // activity is not finishing.
                         if (!isFinishing()) {
                             progressDialog.show();
                         }
                     }
                 });
    }
    @SuppressLint("NewApi")
	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_iv_left:
                finish();
                // The transition is set right after finish so that the closing screen uses the
                // push animations instead of the default one.
                this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            default:
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	finish();
        	overridePendingTransition(0, R.anim.slide_down_out);
        }
        // The method returns false for every key, including the back key after the activity has
        // finished.
        return false;
    }
}
