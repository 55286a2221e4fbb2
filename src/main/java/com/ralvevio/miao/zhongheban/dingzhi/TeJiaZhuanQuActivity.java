/*
 * Shows one shop's special-price items in a pull-to-refresh grid that loads page by page from the
 * server, and keeps a cart bar (total price, discount or shortfall label, badge count, order
 * button) in step with the server's cart state. onCreate runs ChuShiHusshuji, which reads the
 * user's ids from the "user" preferences and builds the bitmap cache and HTTP client. It then
 * wires the widgets in initView, loads page 1 with getSign, fills the totals with initResult and
 * sets the cart bar with panduanGouwuche. Tapping the order button calls initYouhuXinxi, which
 * opens the order-confirm screen when an address is saved, or the address form of startXinaddress,
 * whose save geocodes, posts and branches on the reply code. Many widgets and ids are static so
 * the static initResult and the adapter can reach them, and they hold whatever the last instance
 * to run initView set.
 */
package com.ralvevio.miao.zhongheban.dingzhi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ralvevio.miao.zhongheban.BaseActivity;
import com.ralvevio.miao.zhongheban.Bean.DianPuEntityItem;
import com.ralvevio.miao.zhongheban.Bean.Dianpuprice;
import com.ralvevio.miao.zhongheban.Bean.YonghuXinxi;
import com.ralvevio.miao.zhongheban.DingdanQueRen1Activity;
import com.ralvevio.miao.zhongheban.GouWuCheActivity;
import com.ralvevio.miao.zhongheban.MainActivity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.ShangPingXiangQiActivity;
import com.ralvevio.miao.zhongheban.ShengHuoChengActivity;
import com.ralvevio.miao.zhongheban.adapter.TeJiaDianPuAdapter;
import com.ralvevio.miao.zhongheban.https.AsyncHttpClient;
import com.ralvevio.miao.zhongheban.https.AsyncHttpResponseHandler;
import com.ralvevio.miao.zhongheban.https.RequestParams;
import com.ralvevio.miao.zhongheban.utils.BadgeView;
import com.ralvevio.miao.zhongheban.utils.CheckUtil;
import com.ralvevio.miao.zhongheban.utils.DialogProcess;
import com.ralvevio.miao.zhongheban.utils.MyEditText;
import com.ralvevio.miao.zhongheban.utils.Util;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特价专区
 */
public class TeJiaZhuanQuActivity extends BaseActivity {

    /**
     * Static client shared by the instance requests and the static initResult; initResult and
     * initYouhuXinxi each replace it with a new instance, so settings made in getSign do not carry
     * over to the replacement.
     */
    private static HttpUtils httpUtils;
    /**
     * Community id read from preferences with an empty default; it is sent with every cart-state
     * query and handed to the cart screen.
     */
    private static String shequid;
    /**
     * Page to request next; starts at 1 and only grows, by one on each pull-up, so pages already
     * shown are never fetched again by this instance.
     */
    private int pageNum = 1;
    private PullToRefreshGridView gridview_dianpushouye;
    /**
     * Static so the static initResult and the response callbacks can update the cart bar without
     * holding an activity reference; initView assigns them.
     */
    public static TextView text_title, hao_rmb_name_gos,hao_btn_xiaDan,haichajiage;
    public static ImageView shopCart, leftImg,gouwuchekongkong;
    /**
     * Shop id taken from the launching intent; static because initResult builds its query from it.
     */
    public static String dianpuid;
    /**
     * The adapter actually set on the grid; it reads list_map, so appending to that list and
     * notifying is enough to show new items.
     */
    private TeJiaDianPuAdapter dpadapter;
    public static TeJiaDianPuAdapter dpAdapter;
    /**
     * Image loader that caches into the "bitmap" disk-cache directory created in ChuShiHusshuji.
     */
    private BitmapUtils mBitmapUtils;

    /**
     * The "user" preferences, opened once in ChuShiHusshuji and read or written by the address,
     * guide and item-click code.
     */
    private SharedPreferences preferences;
    /**
     * Shared editor slot reused by initYouhuXinxi and the address handler; each use calls edit()
     * afresh before writing.
     */
    private SharedPreferences.Editor editors;
    /**
     * Phone number from preferences, prefilled into the phone field of the new-address form.
     */
    private String mobile;
    /**
     * Preference "user.tel", or MainActivity.androidId when that key is absent; sent as the user
     * id in every cart, address and item request.
     */
    public static String userid;
    /**
     * One loading dialog shared by all requests; created only when the activity is not finishing,
     * shown from onLoading callbacks or the form save, and dismissed when a request ends.
     */
    private static Dialog progressDialog;


    /**
     * Geocoder created in ChuShiHusshuji and destroyed in onDestroy; each lookup site installs its
     * own result listener, so the listener set last handles the next result.
     */
    private GeoCoder mSearch = null;
    /**
     * Receiver fields filled by the form's save button and read again by getUpdateAddressDingDan
     * when the address is resubmitted.
     */
    private String shouhuoren_name,  shouhuoren_mobString, shouhuoren_city, shouhuoren_add;
    /**
     * Backing list for the grid; getSign only appends to it, so each new page is added after the
     * earlier ones.
     */
    private List<DianPuEntityItem> list_map = new ArrayList<DianPuEntityItem>();
    /**
     * Handle of the latest grid request, kept so getSign can cancel one still running before
     * starting another.
     */
    private HttpHandler<String> handler=null;
    /**
     * Salutation picked with the radio buttons; feeds shouHuorenXiangxi.
     */
    private String temp = null;
    /**
     * Receiver name with the salutation in brackets, e.g. name "Li" with the first radio button
     * gives "Li(先生)"; stays null until a button is checked, which makes validation reject the
     * form.
     */
    private String shouHuorenXiangxi = null;




    /**
     * Initializes the map SDK with the application context before the layout is set, so the
     * geocoder created later can work.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("wang", "我点击了特价专区");
        //在使用SDK各组件之前初始化context信息
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.tejia_zhuanqu_test_ll);
        // Runs after setContentView because initView, called inside it, looks up views from this
        // layout.
        ChuShiHusshuji();
    }

    /**
     * 程序启动后该方法用来实例化对象,唯一初始化的地方只在这里
     */
    private void ChuShiHusshuji() {
        // Private "user" preferences hold the ids read below and the flags written later on.
        preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        // Lookups go out from the address form and from getUpdateAddressDingDan; the object is
        // released in onDestroy.
        mSearch = GeoCoder.newInstance();
        //指定图片缓存目录
        String filePath = Util.getDiskCacheDir(this, "bitmap");
        //建立了filePath这个目录
        File directory = new File(filePath);
        // Creates the cache directory only when it is missing, so BitmapUtils always has a place
        // to write.
        if (!directory.exists())
            directory.mkdirs();
        //建立一个保存图片至路径的工具BitmapUtils，就在filePath目录中
        mBitmapUtils = new BitmapUtils(this, filePath);

        // Read here rather than at first use so the static userid is set before initResult and the
        // other requests build their URLs.
        userid = preferences.getString("user.tel", MainActivity.androidId);// 用户id，需要用手机标识替代
        shequid=preferences.getString("shequid", "");
        mobile=preferences.getString("mobile", "");
        httpUtils = new HttpUtils();

        // Skips creating the dialog when the activity is already finishing; every later show or
        // dismiss uses this one instance.
        if (!isFinishing()) {
            progressDialog = DialogProcess.creatDialog(this);// 生成dialog
        }

        Intent intent = getIntent();
        // The launching intent must carry extras; getExtras() returns null otherwise and this line
        // would throw before any view is set up.
        dianpuid = intent.getExtras().getString("dianpuid");
        Log.d("Hao", "======特价专区店铺id======" + dianpuid);

        // Order matters: initView builds the adapter, the grid and the badge that the getSign,
        // initResult and panduanGouwuche callbacks write to.
        initView();

        getSign(dianpuid, userid, pageNum);
        initResult();
        panduanGouwuche();

    }

    /**
     * Asks the server whether this user has a cart in this community and sets the cart bar from
     * the reply; onCreate and onRestart both call it.
     */
    private void panduanGouwuche() {
        // Clears the shared response cache so this GET is answered by the server, not a stored
        // copy.
        HttpUtils.sHttpCache.clear();
        httpUtils.send(HttpRequest.HttpMethod.GET,
                "http://www.shop-server.example/MshcShop/findbyuseridsid.action?userid=" + userid
                        + "&shequid=" + shequid,
                new RequestCallBack<String>() {
                    // A failed request leaves the cart bar as it was.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String info = responseInfo.result;
                        try {
                            // The reply code sits under "massage"; a missing or non-integer value
                            // throws, is caught below, and leaves the bar unchanged.
                            int index = new JSONObject(info).getInt("massage");
                            switch (index) {
                                // Code 1: hides the badge, shows the empty-cart image, blanks the
                                // total and shortfall texts and disables the order button.
                                case 1://该社区没有该用户，没有购物车
                                    TeJiaDianPuAdapter.buyNumView.hide();
                                    gouwuchekongkong.setVisibility(View.VISIBLE);
                                    hao_rmb_name_gos.setText("");
                                    shopCart
                                            .setImageResource(R.drawable.gouwuchewu);
                                    hao_btn_xiaDan.setClickable(false);
                                    hao_btn_xiaDan
                                            .setBackgroundResource(R.drawable.gouwuchewu_tv);
                                    hao_btn_xiaDan.setText("");
                                    haichajiage.setText("");
                                    break;
                                // Code 2: reloads the totals through initResult, shows the badge
                                // and enables the order button with its normal background.
                                case 2:// 店铺有商品并且有属性id
                                    TeJiaZhuanQuActivity.initResult();
                                    TeJiaDianPuAdapter.buyNumView.show();
                                    gouwuchekongkong.setVisibility(View.GONE);
                                    shopCart
                                            .setImageResource(R.drawable.gouwuche_icon);
                                    hao_btn_xiaDan.setClickable(true);
                                    hao_btn_xiaDan.setBackgroundResource(R.drawable.gouwuchetv);
                                    hao_btn_xiaDan.setText("");

                                    break;
                                // Code 3: hides the badge and the empty-cart image, blanks the
                                // texts and disables the order button.
                                case 3:
                                    // 没有该社区或没有该用户，没有购物车
                                    TeJiaDianPuAdapter.buyNumView.hide();
                                    gouwuchekongkong
                                            .setVisibility(View.GONE);

                                    hao_rmb_name_gos.setText("");
                                    shopCart
                                            .setImageResource(R.drawable.gouwuche_icon);
                                    hao_btn_xiaDan.setClickable(false);
                                    hao_btn_xiaDan.setBackgroundResource(R.drawable.gouwuchewu_tv);
                                    hao_btn_xiaDan.setText("");
                                    haichajiage.setText("");
                                    break;
                                // Code 4: reloads the totals and enables the button like code 2,
                                // but replaces the order button's listener, so from then on a tap
                                // only shows a toast instead of running XuanhaoOnclick.
                                case 4://店铺关闭
                                    TeJiaZhuanQuActivity.initResult();
                                    TeJiaDianPuAdapter.buyNumView.show();
                                    gouwuchekongkong
                                            .setVisibility(View.GONE);
                                    shopCart
                                            .setImageResource(R.drawable.gouwuche_icon);
                                    hao_btn_xiaDan.setBackgroundResource(R.drawable.gouwuchetv);
                                    hao_btn_xiaDan.setText("");
                                    hao_btn_xiaDan.setClickable(true);
                                    hao_btn_xiaDan.setOnClickListener(new View.OnClickListener() {

                                                                           @Override
                                                                           public void onClick(View v) {
                                                                               TeJiaDianPuAdapter.showToast("商品已为你收藏到购物车，商家当前休息中无法接收订单。");
                                                                           }
                                                                       }
                                    );
                                    break;
                                // Any other code changes nothing.
                                default:
                                    break;

                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }

                });

    }

    /**
     * 初始化商铺数据
     */
    protected void getSign(String shopId, String userId, int pageNum2) {
        // A previous request that has not yet succeeded, failed or been cancelled is cancelled, so
        // only the newest page request can append to list_map.
        if (handler!=null&& handler.getState()!=HttpHandler.State.FAILURE
                && handler.getState()!=HttpHandler.State.SUCCESS
                && handler.getState()!=HttpHandler.State.CANCELLED)
        {
            handler.cancel();
        }
            // These settings are made on the shared static client, so they also apply to later
            // requests sent through it, until it is replaced.
            httpUtils.configCurrentHttpCacheExpiry(1000);
            httpUtils.configDefaultHttpCacheExpiry(0);
            httpUtils.configRequestThreadPoolSize(10);
            httpUtils.configTimeout(1000 * 20);
            httpUtils.configResponseTextCharset("utf-8");
            Log.d("Hao", "----------==" + "http://www.shop-server.example/MshcShop/findtejiashow.action?id="
                    + shopId
                    + "&userid=" + userId+"&pageNum="+pageNum2);
            // The returned handle is stored so the next call can cancel this request while it is
            // still running.
            handler = httpUtils.send(HttpRequest.HttpMethod.GET,
                    "http://www.shop-server.example/MshcShop/findtejiashow.action?id="
                            + shopId
                            + "&userid=" + userId+"&pageNum="+pageNum2,
                    new RequestCallBack<String>() {

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // Dismisses the loading dialog before parsing, so it closes even when
                            // the body cannot be parsed.
                            progressDialog.dismiss();
                            String reString = responseInfo.result;
                            try {
                                JSONObject jsonObject = new JSONObject(reString);
                                // A body without a "shoplist" array throws; the exception is
                                // caught below and nothing is added to the grid.
                                JSONArray jsonarays = jsonObject.getJSONArray("shoplist");
                                // An empty array means no further page; the refresh ends and a
                                // centered toast tells the user the end is reached.
                                if (jsonarays.length() > 0) {
                                    for (int i = 0; i < jsonarays.length(); i++) {
                                        JSONObject jos = jsonarays.getJSONObject(i);
                                        // The opt getters never throw: a missing string becomes
                                        // "", a missing int 0 and a missing double NaN, so an
                                        // incomplete item is still added.
                                        String shangpinName = jos.optString("shangpinname");
                                        int shanpinId = jos.optInt("shanpinid");
                                        String canpinPic = jos.optString("canpinpic");
                                        double yuanJia = jos.optDouble("yuanjia");
                                        double xianJia = jos.optDouble("xianjia");
                                        String biaoqian = jos.optString("biaoqian");
                                        String zutais = jos.optString("zhuangtai");

                                        DianPuEntityItem dpit = new DianPuEntityItem();
                                        dpit.setShangpinname(shangpinName);
                                        dpit.setShanpinid(shanpinId);
                                        dpit.setCanpinpic(canpinPic);
                                        dpit.setYuanjia(yuanJia);
                                        dpit.setXianjia(xianJia);
                                        dpit.setBiaoqian(biaoqian);
                                        dpit.setZutai(zutais);
                                        // Items are appended to the list that backs dpadapter, and
                                        // the grid is notified for each one.
                                        list_map.add(dpit);
                                        dpadapter.notifyDataSetChanged();
                                        gridview_dianpushouye.onRefreshComplete();
                                    }
                                } else {
                                    gridview_dianpushouye.onRefreshComplete();
                                    setToast(TeJiaZhuanQuActivity.this, "已经到底了");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Shows the loading dialog while data arrives, unless the activity is
                        // finishing.
                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            if (!isFinishing()){
                                progressDialog.show();// 显示dialog
                            }
                        }

                        // On failure the dialog closes, the pull indicator stops and a centered
                        // toast asks the user to check the network.
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            progressDialog.dismiss();
                            gridview_dianpushouye.onRefreshComplete();
                            setToast(TeJiaZhuanQuActivity.this, "请检查网络");
                        }

                    });
    }

    /**
     * Centered toast used by getSign for the end-of-list and network messages.
     */
    public void setToast(Activity activity, String str) {
        Toast toast = Toast.makeText(activity, str, 100);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**获取总购物车*/
    public static void initResult() {
        /**总购物车信息*/
        httpUtils = new HttpUtils();
        // Fetches this user's totals for the current shop and writes them to the static cart-bar
        // views; it reads the static userid and dianpuid, so ChuShiHusshuji must have run first.
        // Clearing the cache makes the totals come from the server.
        HttpUtils.sHttpCache.clear();
        httpUtils.send(HttpRequest.HttpMethod.GET,
                "http://www.shop-server.example/MshcShop/dianpuprice.action?userid="
                        + TeJiaZhuanQuActivity.userid + "&car.dianpuid="
                        + TeJiaZhuanQuActivity.dianpuid,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String info = responseInfo.result;
                        // An empty or null body leaves the bar untouched.
                        if (info != null && info.length() > 0) {
                            try {
                                JSONObject jsonObject = new JSONObject(info);

                                Dianpuprice dianpuprice = new Dianpuprice();
                                // getDouble and getInt throw on a missing or non-numeric key, and
                                // the catch below then skips the whole update.
                                dianpuprice.setJianmoneys(jsonObject
                                        .getDouble("jianmoneys"));
                                dianpuprice.setShuliangs(jsonObject
                                        .getInt("shuliangs"));
                                dianpuprice.setCha(jsonObject.getDouble("cha"));
                                dianpuprice.setTotalPrice(jsonObject
                                        .getDouble("totalPrice"));

                                // Example: jianmoneys 5.0 and cha 3.0 give 2.0 > 0, so the label
                                // reads 优惠￥5.0; jianmoneys 0 and cha 12.0 give a negative result
                                // and it reads 还差￥12.0; equal values leave the label as it was.
                                if (dianpuprice.getJianmoneys()
                                        - dianpuprice.getCha() > 0) {
                                    haichajiage
                                            .setText("优惠￥"
                                                    + dianpuprice.getJianmoneys());

                                } else if (dianpuprice.getJianmoneys()
                                        - dianpuprice.getCha() < 0) {
                                    haichajiage.setText("还差￥"
                                            + dianpuprice.getCha());
                                }
                                // A total of zero or below blanks both the total and the discount
                                // label that was just written.
                                if (dianpuprice.getTotalPrice() > 0) {
                                    hao_rmb_name_gos.setText("￥" + dianpuprice.getTotalPrice());
                                } else {
                                    hao_rmb_name_gos.setText("");
                                    haichajiage.setText("");
                                }

                                // A positive count shows it on the badge and enables the order
                                // button; a count of zero only hides the badge and leaves the
                                // button as it was.
                                if (dianpuprice.getShuliangs() > 0) {

                                    TeJiaDianPuAdapter.buyNumView.setText(dianpuprice
                                            .getShuliangs() + "");
                                    TeJiaDianPuAdapter.buyNumView
                                            .setBadgePosition(2);
                                    TeJiaDianPuAdapter.buyNumView.show();
                                    hao_btn_xiaDan.setClickable(true);
                                    hao_btn_xiaDan
                                            .setBackgroundResource(R.drawable.gouwuchetv);
                                    hao_btn_xiaDan.setText("");

                                } else {// 为0 时
                                    TeJiaDianPuAdapter.buyNumView.hide();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }

                });

    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Applies the status-bar colouring helper to this activity before the views are looked up.
        ZhuanTaiLianColor ztc=new ZhuanTaiLianColor(TeJiaZhuanQuActivity.this);
        ztc.zhuangtai();
        haichajiage=(TextView) findViewById(R.id.tv_haichajine_tejia);
        gridview_dianpushouye = (PullToRefreshGridView) findViewById(R.id.dianpushouye_gridview_tejia);
        gridview_dianpushouye.refreshDrawableState();
        text_title = (TextView) findViewById(R.id.titlebar_tv);
        shopCart = (ImageView) findViewById(R.id.shopping_img_cart_tejia);
        hao_rmb_name_gos = (TextView) findViewById(R.id.hao_rmb_name_gos_tejia);
        hao_btn_xiaDan = (TextView) findViewById(R.id.hao_btn_xiaDan_tejia);
        gouwuchekongkong = (ImageView) findViewById(R.id.hao_rmb_name_gos_iv_tejia);

        // Taps open the detail screen for the tapped item through GridviewItemOnclick.
        gridview_dianpushouye.setOnItemClickListener(GridviewItemOnclick);
        shopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is disabled until the reply or failure arrives, so repeated taps cannot
                // start the cart screen twice.
                TeJiaZhuanQuActivity.shopCart.setEnabled(false);
                HttpUtils.sHttpCache.clear();
                // Checks the cart state again before opening the cart, so the community id passed
                // on matches the server's answer.
                httpUtils.send(HttpRequest.HttpMethod.GET,
                        "http://www.shop-server.example/MshcShop/findbyuseridsid.action?userid="
                                + userid
                                + "&shequid=" + shequid,
                        new RequestCallBack<String>() {

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // Failure only re-enables the icon; no screen is opened.
                                TeJiaZhuanQuActivity.shopCart.setEnabled(true);
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                TeJiaZhuanQuActivity.shopCart.setEnabled(true);
                                String info = responseInfo.result;
                                System.out.println("判断购物车是否有东西" + info);
                                try {
                                    int index = new JSONObject(info)
                                            .getInt("massage");
                                    // Codes 2 and 4 open the cart with this community id, code 3
                                    // opens it with "0", and any other code stays here; CLEAR_TOP
                                    // reuses a cart screen already on the back stack.
                                    switch (index) {
                                        case 2://该社区存在商品
                                            Log.d("Hao","我进入了购物车");
                                            Intent intent2 = new Intent(TeJiaZhuanQuActivity.this, GouWuCheActivity.class);
                                            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent2.putExtra("gouwucheshequ", shequid);
                                            startActivity(intent2);
                                            Log.e("Hao", ">>>购物车>>>2");
                                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                            break;
                                        case 3://关闭
                                            Intent intent3 = new Intent(TeJiaZhuanQuActivity.this, GouWuCheActivity.class);
                                            intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent3.putExtra("gouwucheshequ", "0");
                                            startActivity(intent3);
                                            Log.e("Hao", ">>>购物车>>>3");
                                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                            break;
                                        case 4://不接受订单
                                            Intent intent4 = new Intent(TeJiaZhuanQuActivity.this, GouWuCheActivity.class);
                                            intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent4.putExtra("gouwucheshequ", shequid);
                                            startActivity(intent4);
                                            Log.e("Hao", ">>>购物车>>>4");
                                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                                            break;
                                        default:
                                            break;
                                    }
                                } catch (JSONException e) {

                                    e.printStackTrace();
                                }
                            }

                        });
            }
        });
        text_title.setText("特价专区");
        text_title.setTextSize(18);
        text_title.setVisibility(View.VISIBLE);
        leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
        leftImg.setImageResource(R.drawable.left_img_icon);
        // The title bar's left arrow closes this screen with a slide animation.
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // The badge is stored in the adapter's static field so the adapter, initResult and
        // panduanGouwuche all update the same view; it must exist before those run.
        TeJiaDianPuAdapter.buyNumView = new BadgeView(this, shopCart);// 购物车logo数量显示
        TeJiaDianPuAdapter.buyNumView.setTextColor(Color.WHITE);
        TeJiaDianPuAdapter.buyNumView.setBackgroundColor(Color.RED);
        TeJiaDianPuAdapter.buyNumView.setBackgroundResource(R.drawable.sign);
        TeJiaDianPuAdapter.buyNumView.setTextSize(12);

        // The order button starts with XuanhaoOnclick; code 4 in panduanGouwuche can replace it.
        hao_btn_xiaDan.setOnClickListener(XuanhaoOnclick);

        // The adapter wraps list_map itself, so later appends in getSign show up after
        // notifyDataSetChanged.
        dpadapter = new TeJiaDianPuAdapter(this, list_map,mBitmapUtils);
        TextView textView = new TextView(this);
        textView.setText("");
        // A blank TextView serves as the empty view, so an empty grid shows nothing.
        gridview_dianpushouye.setEmptyView(textView);
        gridview_dianpushouye.setAdapter(dpadapter);
        dpadapter.notifyDataSetChanged();

        // Both pull directions are enabled; down refreshes the label only, up loads the next page.
        gridview_dianpushouye.setMode(PullToRefreshBase.Mode.BOTH);
        gridview_dianpushouye.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-down stamps the current date and time as the last-updated label, then ends
                // the refresh after one second without asking the server for data.
                String label = DateUtils.formatDateTime(TeJiaZhuanQuActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                gridview_dianpushouye.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dpadapter.notifyDataSetChanged();
                        gridview_dianpushouye.onRefreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-up moves to the next page before requesting it; the new items arrive later
                // in getSign's onSuccess, so the notify here only redraws what is already there.
                pageNum++;
                getSign(dianpuid, userid, pageNum);
                dpadapter.notifyDataSetChanged();
            }
        });
    }

    /** 第一次下单，收货人信息为空 */
    private void startXinaddress() {
        // Builds the new-address form for a user without a saved address; saving it geocodes the
        // address, posts it, and reacts to the reply code.
        LinearLayout xinaddress = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.xin_address, null);
        final Dialog dd1 = new Dialog(this, R.style.dialog);
        dd1.setContentView(xinaddress);
        dd1.show();
        final EditText ed_shouhuoren_name, ed_shouhuoren_addE;
        final MyEditText ed_shouhuoren_mob;
        final EditText ed_shouhuoren_city;
        ed_shouhuoren_name = (EditText) dd1
                .findViewById(R.id.ed_shouhuoren_name);
        ed_shouhuoren_addE = (EditText) dd1
                .findViewById(R.id.ed_shouhuoren_add);
        ed_shouhuoren_mob = (MyEditText) dd1
                .findViewById(R.id.ed_shouhuoren_mob);
        // Prefills the phone field with the number stored in preferences.
        ed_shouhuoren_mob.setText(mobile);
        ed_shouhuoren_city = (EditText) dd1.findViewById(R.id.ed_shouhuoren_add_city);

        Button btn_saveButton = (Button) dd1.findViewById(R.id.btn_save_dizhi);

        RadioGroup radios = (RadioGroup) dd1.findViewById(R.id.radioGroup);
        final RadioButton manButton = (RadioButton) dd1.findViewById(R.id.radio_btn_01);
        final RadioButton womenButton = (RadioButton) dd1.findViewById(R.id.radio_btn_02);
        // Records the salutation and the combined name as soon as a button is checked; the save
        // button builds the combined name again, so a name typed afterwards is still used.
        radios.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (manButton.getId() == checkedId) {
                    temp = "先生";
                    shouhuoren_name = ed_shouhuoren_name.getText().toString()
                            .intern();
                    shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
                    Log.d("Hao","我选择了"+shouHuorenXiangxi);
                } else if (womenButton.getId() == checkedId) {
                    temp = "女士";
                    shouhuoren_name = ed_shouhuoren_name.getText().toString()
                            .intern();
                    shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
                    Log.d("Hao","我选择了"+shouHuorenXiangxi);
                }
            }
        });


        btn_saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads every field on each tap, so edits made after an earlier failed save are
                // picked up.
                shouhuoren_name = ed_shouhuoren_name.getText().toString().intern();
                shouhuoren_add = ed_shouhuoren_addE.getText().toString()
                        .intern();
                shouhuoren_mobString = ed_shouhuoren_mob.getText().toString()
                        .intern();
                shouhuoren_city = ed_shouhuoren_city.getText().toString().intern();
                // Checks name, then city, then phone, and reports only the first empty one; the
                // house-number field may stay empty.
                if (shouhuoren_name.equals("")) {
                    Toast.makeText(TeJiaZhuanQuActivity.this, "收货人姓名不能为空", 500).show();
                } else if (shouhuoren_city.equals("")) {
                    Toast.makeText(TeJiaZhuanQuActivity.this, "收货地址不能为空", 500).show();
                } else if (shouhuoren_mobString.equals("")) {
                    Toast.makeText(TeJiaZhuanQuActivity.this, "手机号不能为空", 500).show();
                } else {
                    // The loading dialog opens before the remaining checks and is dismissed by the
                    // reject path, the geocode failure or the post's reply.
                    if (!isFinishing()){
                        progressDialog.show();// 显示dialog
                    }
                    // The checked button decides the salutation; with neither checked,
                    // shouHuorenXiangxi keeps its earlier value, which may be null.
                    if (womenButton.isChecked()) {
                        temp = "女士";
                        shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
                    } else if (manButton.isChecked()) {
                        temp = "先生";
                        shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
                    }
                    // Rejects a missing combined name, an empty phone, or a phone that
                    // CheckUtil.isTel does not accept, and closes the loading dialog.
                    if (TextUtils.isEmpty(shouHuorenXiangxi)
                            || TextUtils.isEmpty(shouhuoren_mobString)
                            || !CheckUtil.isTel(shouhuoren_mobString)) {

                        Toast.makeText(getApplicationContext(), "请填写有效的收货信息", 100)
                                .show();
                        progressDialog.dismiss();

                    } else {
                        // Uses at most the first two characters of the city text as the city, e.g.
                        // a five-character entry gives its first two and a one-character entry
                        // gives that character; the full address is the city text followed by the
                        // detail.
                        mSearch.geocode(new GeoCodeOption().city(shouhuoren_city
                                .substring(0, Math.min(2, shouhuoren_city.length()))).address(
                                shouhuoren_city + shouhuoren_add));
                        // The listener is set right after the lookup starts; the result arrives
                        // asynchronously and is handled by whatever listener is set when it comes.
                        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                            @Override
                            public void onGetGeoCodeResult(GeoCodeResult result) {
                                // A null result or any error code closes the form and the loading
                                // dialog.
                                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                                    Toast.makeText(TeJiaZhuanQuActivity.this, "抱歉,未能找到结果", 3000).show();
                                    dd1.dismiss();
                                    progressDialog.dismiss();
                                } else {
                                    // Longitude goes in address.x and latitude in address.y, both
                                    // sent as text.
                                    final RequestParams params = new RequestParams();
                                    params.put("dianpuid", "" + dianpuid);
                                    params.put("address.tel", "" + userid);
                                    params.put("address.x", "" + result.getLocation().longitude);
                                    params.put("address.y", "" + result.getLocation().latitude);
                                    params.put("address.name", shouHuorenXiangxi);
                                    params.put("address.haoma", shouhuoren_mobString);
                                    params.put("address.address", shouhuoren_city);
                                    // An empty house number is sent as "0", and the field keeps
                                    // that value for a later resubmit.
                                    if (TextUtils.isEmpty(shouhuoren_add)) {
                                        shouhuoren_add = "0";
                                    }
                                    params.put("address.menpai", shouhuoren_add);
                                    AsyncHttpClient client = new AsyncHttpClient();
                                    client.post("http://www.shop-server.example/MshcShop/saveAddresss.action", params,
                                            new AsyncHttpResponseHandler() {
                                                @Override
                                                public void onSuccess(int status, String responseString) {
                                                    progressDialog.dismiss();
                                                    try {
                                                        // This endpoint reports its code under "message",
                                                        // unlike the cart-state replies that use "massage".
                                                        int index = new JSONObject(responseString.toString()).getInt("message");
                                                        switch (index) {
                                                            // Code 1: the address is outside the delivery area,
                                                            // so the detail field is cleared and the form stays
                                                            // open for another try.
                                                            case 1:
                                                                Log.i("Hao", "返回值========" + index);
                                                                Toast.makeText(TeJiaZhuanQuActivity.this, "收货地址超出社区配送范围,请填写有效的收获地址", 100).show();
                                                                ed_shouhuoren_addE.setText("");
                                                                break;
                                                            // Code 2: the address is saved, so the form closes
                                                            // and panduanxuanhaole checks the cart before moving
                                                            // toward the order screen.
                                                            case 2:
                                                                Log.i("Hao", "返回值========" + index);
                                                                dd1.dismiss();
                                                                panduanxuanhaole();
                                                                HttpUtils.sHttpCache.clear();

                                                                break;
                                                            // Code 3: shows the notice layout with its second
                                                            // panel hidden and closes the form; the remaining
                                                            // panel only dismisses the notice.
                                                            case 3:
                                                                Log.i("Hao", "返回值========" + index);
                                                                LinearLayout xinaddress1 = (LinearLayout) LayoutInflater.from(TeJiaZhuanQuActivity.this)
                                                                        .inflate(R.layout.address_fanwei_tehui_item, null);
                                                                LinearLayout tankuang_address3 = (LinearLayout) xinaddress1.findViewById(R.id.tankuang_address3);
                                                                tankuang_address3.setVisibility(View.GONE);
                                                                LinearLayout tankuang_address2 = (LinearLayout) xinaddress1.findViewById(R.id.tankuang_address2);
                                                                final Dialog ddk = new Dialog(TeJiaZhuanQuActivity.this, R.style.dialog);
                                                                ddk.setContentView(xinaddress1);
                                                                ddk.show();
                                                                dd1.dismiss();
                                                                tankuang_address2.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        ddk.dismiss();
                                                                    }
                                                                });

                                                                break;
                                                            // Code 4: shows the notice with two choices; one
                                                            // closes the notice and the form, the other asks
                                                            // getChangeCarTehui to change the cart and keeps the
                                                            // form open until that reply.
                                                            case 4:
                                                                Log.i("Hao", "----返回保存信息------" + index);
                                                                LinearLayout xinaddress2 = (LinearLayout) LayoutInflater.from(TeJiaZhuanQuActivity.this)
                                                                        .inflate(R.layout.address_fanwei_tehui_item, null);
                                                                final LinearLayout tankuang_address4 = (LinearLayout) xinaddress2.findViewById(R.id.tankuang_address3);
                                                                final Dialog ddk2 = new Dialog(TeJiaZhuanQuActivity.this, R.style.dialog);
                                                                ddk2.setContentView(xinaddress2);
                                                                ddk2.show();
                                                                LinearLayout tankuangAddress = (LinearLayout) xinaddress2.findViewById(R.id.tankuang_address2);
                                                                tankuangAddress.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        ddk2.dismiss();
                                                                        dd1.dismiss();
                                                                    }
                                                                });
                                                                tankuang_address4.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        ddk2.dismiss();
                                                                        Log.i("Hao", "----123------" + params.toString());
                                                                        getChangeCarTehui(userid, ddk2, dd1);
                                                                    }
                                                                });
                                                                break;

                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                // On a failed post only the loading dialog closes;
                                                // the form stays open.
                                                @Override
                                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                                    progressDialog.dismiss();
                                                }
                                            });


                                }
                            }

                            @Override
                            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseResult) {
                            }
                        });


                    }
                }
            }
        });
    }

    /**
     * 第一次滑动图片
     * @param pngs 图片文件
     */
    public Dialog getDialog(String pngs) {
        // Builds and shows a guide dialog with an image from the server; it stores 0 under
        // "dianPuYinDaoSate" while shown and 1 once the user taps it away.
        LinearLayout llLayout = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.jieshao_item, null);
        LinearLayout yindaodianpus = (LinearLayout) llLayout.findViewById(R.id.yindaodianpu);
        ImageView yindaoDianPuImg = (ImageView) llLayout.findViewById(R.id.yindao_dianpu_img);

        final Dialog dialogYinDao = new Dialog(TeJiaZhuanQuActivity.this, R.style.MydialogH);
        dialogYinDao.setContentView(llLayout);
        dialogYinDao.show();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("dianPuYinDaoSate",0);
        editor.commit();
        // Clearing this image from the memory cache first makes display load it again instead of
        // reusing a bitmap held in memory.
        mBitmapUtils.clearMemoryCache("http://www.shop-server.example/Store/images/caozuotishi/" + pngs);
        mBitmapUtils.display(yindaoDianPuImg, "http://www.shop-server.example/Store/images/caozuotishi/" + pngs);
        yindaodianpus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogYinDao.dismiss();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("dianPuYinDaoSate",1);
                editor.commit();
            }
        });
        return dialogYinDao;
    }

    /**
     * 第二次滑动图片的dialog
     */
    public Dialog getDialog2() {
        // Returns the guide dialog unshown; a caller that wants it visible has to call show().
        LinearLayout llLayout = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.jieshao_item, null);
        final Dialog dialogYinDao = new Dialog(TeJiaZhuanQuActivity.this, R.style.MydialogH);
        dialogYinDao.setContentView(llLayout);
        dialogYinDao.dismiss();
        return dialogYinDao;
    }


    /**
     * 删除用户只有本店铺下的购物信息修改成本店铺下的购物信息
     * @param ddk2 温馨提示界面
     * @param dd1 收货地址填写对话框
     */
    public void getChangeCarTehui(String userid, final Dialog ddk2, final Dialog dd1) {
        // Asks the server to change this user's cart for the offer; a reply of 1 continues to
        // getUpdateAddressDingDan, 2 shows a toast, and a failed request or other code does
        // nothing.
        HttpUtils.sHttpCache.clear();
        httpUtils.send(
                HttpRequest.HttpMethod.GET,
                "http://www.shop-server.example/MshcShop/changeCarTehui.action?address.tel=" + userid,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String info = responseInfo.result;
                        try {
                            int index = new JSONObject(info).getInt("message");
                            // The notice is dismissed before the address is saved again with the
                            // values the form left in the fields.
                            if (1 == index) { // 修改成功
                                Log.e("Hao", "修改成功" + index);
                                ddk2.dismiss();
                                getUpdateAddressDingDan(ddk2, dd1);
                            } else if (2 == index) {
                                Toast.makeText(TeJiaZhuanQuActivity.this, "收货信息有误，请修改收货信息。", 300).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * 搜素经纬度并保存收货地址
     * @param ddk2 温馨提示界面
     * @param dd1 收货地址填写对话框
     */
    private void getUpdateAddressDingDan(final Dialog ddk2, final Dialog dd1) {
        // Resubmits the address from the fields the form filled, with the same name and phone
        // checks as the save button, then geocodes and posts it.
        if (!TextUtils.isEmpty(shouHuorenXiangxi)
                && !TextUtils.isEmpty(shouhuoren_mobString)
                && CheckUtil.isTel(shouhuoren_mobString)) {
            Log.i("Hao", "--" + shouHuorenXiangxi);
            // Same city rule as the form: at most the first two characters of the city text, with
            // the detail appended for the full address.
            mSearch.geocode(new GeoCodeOption().city(shouhuoren_city
                    .substring(0, Math.min(2, shouhuoren_city.length()))).address(
                    shouhuoren_city + shouhuoren_add));
            mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult result) {
                    // A failed lookup closes the notice and the loading dialog but leaves the form
                    // open.
                    if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                        Toast.makeText(TeJiaZhuanQuActivity.this, "抱歉,未能找到结果", 3000).show();
                        ddk2.dismiss();
                        progressDialog.dismiss();
                    } else {
                        RequestParams params = new RequestParams();
                        params.put("dianpuid", "" + dianpuid);
                        params.put("address.tel", "" + userid);
                        params.put("address.x",
                                "" + result.getLocation().longitude);
                        params.put("address.y",
                                "" + result.getLocation().latitude);
                        params.put("address.name", shouHuorenXiangxi);
                        params.put("address.haoma", shouhuoren_mobString);
                        params.put("address.address", shouhuoren_city);
                        // An empty house number is sent as "0", matching the form's save.
                        if (TextUtils.isEmpty(shouhuoren_add)) {
                            shouhuoren_add = "0";
                        }
                        params.put("address.menpai", shouhuoren_add);
                        AsyncHttpClient client = new AsyncHttpClient();
                        client.post(
                                "http://www.shop-server.example/MshcShop/saveAddresss.action",
                                params,
                                new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int status,
                                                          String responseString) {
                                        progressDialog.dismiss();
                                        try {
                                            int index = new JSONObject(
                                                    responseString.toString())
                                                    .getInt("message");
                                            Intent intent_yue;
                                            // Only codes 1 and 2 are handled: 1 shows the
                                            // out-of-range toast and keeps the dialogs, 2 closes
                                            // both and opens the order-confirm screen for this
                                            // shop.
                                            switch (index) {
                                                case 1:
                                                    Log.i("Hao", "返回值========" + index);
                                                    Toast.makeText(
                                                            TeJiaZhuanQuActivity.this,
                                                            "收货地址超出社区配送范围,请填写有效的收获地址",
                                                            100).show();
                                                    break;
                                                case 2:
                                                    Log.i("Hao", "返回值========" + index);
                                                    ddk2.dismiss();
                                                    dd1.dismiss();
                                                    // 跳到订单确认页面
                                                    intent_yue = new Intent();
                                                    intent_yue.putExtra("dianpuid", dianpuid);
                                                    intent_yue.setClass(
                                                            TeJiaZhuanQuActivity.this,
                                                            DingdanQueRen1Activity.class);
                                                    startActivity(intent_yue);
                                                    overridePendingTransition(
                                                            R.anim.push_left_in,
                                                            R.anim.push_left_out);
                                                    break;

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(
                                            int statusCode,
                                            Header[] headers,
                                            byte[] responseBody,
                                            Throwable error) {
                                        progressDialog.dismiss();
                                    }
                                });


                    }
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseResult) {
                }
            });


        } else {
            // Reached when the fields fail the checks; nothing is sent.
            Toast.makeText(getApplicationContext(), "请填写有效的收货信息",
                    100).show();
        }

    }

    /**判断是否已选过收货地址*/
    protected void panduanxuanhaole() {

        // Runs after a new address is saved; a code of 2 goes on to load the address and open the
        // order screen, a code of 3 reports that the cart has nothing from this community.
        httpUtils.send(
                HttpRequest.HttpMethod.GET,
                "http://www.shop-server.example/MshcShop/findbyuseridsid.action?userid="
                        + userid
                        + "&shequid=" + shequid,
                new RequestCallBack<String>() {

                    // Shows the loading dialog while the reply arrives, unless the activity is
                    // finishing.
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        if (!isFinishing()){
                            progressDialog.show();// 显示dialog
                        }
                        super.onLoading(total, current, isUploading);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialog.dismiss();

                        String info = responseInfo.result;
                        Log.e("Ning", info);
                        try {
                            int index = new JSONObject(info)
                                    .getInt("massage");
                            // The code is read under "massage"; a code other than 2 or 3 does
                            // nothing.
                            switch (index) {
                                case 2: {// 已经选好收货地址
                                    // 查询客户收货地址信息
                                    initYouhuXinxi();
                                    break;
                                }
                                case 3: {
                                    Toast.makeText(TeJiaZhuanQuActivity.this, "购物车没有当前社区商品",
                                            300).show();

                                    break;
                                }
                                default:
                                    break;
                            }
                        } catch (JSONException e1) {

                            e1.printStackTrace();
                        }
                    }


                });
    }

    /**
     * 初始化收货地址信息
     */
    private void initYouhuXinxi() {
        // Loads the user's saved address for this shop: none opens the new-address form, otherwise
        // it stores the address and the qiehuan flag and opens the order-confirm screen.
        httpUtils = new HttpUtils();
        HttpUtils.sHttpCache.clear();
        httpUtils.send(
                HttpRequest.HttpMethod.GET,
                "http://www.shop-server.example/MshcShop/findbyAddress.action?dianpuid="
                        + dianpuid + "&address.tel=" + userid,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("Hao", "网络错误");
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialog.dismiss();
                        Intent intent_yue;
                        String info = responseInfo.result;
                        try {
                            // An "address" value that reads as null means no saved address, so the
                            // form opens; a missing "address" key throws and is caught below.
                            if (new JSONObject(info).getString("address")
                                    .equals("null")) {
                                Log.i("Hao",
                                        "========无地址============"
                                                + info.toString());

                                startXinaddress();

                            } else {
                                Log.i("Hao", "========有地址============"
                                        + info.toString());
                                if (info != null && info.length() > 0) {

                                    // The reply is parsed with Gson into YonghuXinxi and handed to
                                    // mHandler4_Address, which writes the address preferences on
                                    // the main thread after this callback returns.
                                    final YonghuXinxi yonghuXinxi = new Gson()
                                            .fromJson(info,
                                                    YonghuXinxi.class);
                                    Message message = Message.obtain();
                                    message.obj = yonghuXinxi;
                                    mHandler4_Address.sendMessage(message);

                                    // Only the values 1 and 2 are stored under "qiehuan"; any
                                    // other value leaves the earlier stored value in place.
                                    int qiehuan = yonghuXinxi.getQiehuan();
                                    switch (qiehuan) {
                                        case 1:
                                            editors = preferences.edit();
                                            editors.putInt("qiehuan", 1);// 购物车内没有配送模板
                                            editors.commit();
                                            break;
                                        case 2:
                                            editors = preferences.edit();
                                            editors.putInt("qiehuan", 2);// 切换在途模板
                                            editors.commit();
                                            break;
                                    }
                                    // 到订单确认界面
                                    intent_yue = new Intent();
                                    intent_yue.putExtra("dianpuid",
                                            dianpuid);
                                    intent_yue
                                            .setClass(
                                                    TeJiaZhuanQuActivity.this,
                                                    DingdanQueRen1Activity.class);
                                    startActivity(intent_yue);
                                    overridePendingTransition(
                                            R.anim.push_left_in,
                                            R.anim.push_left_out);
                                } else {
                                    // An empty body lands here; parsing it throws and is logged,
                                    // and no screen is opened.
                                    try {
                                        new JSONObject(info)
                                                .getInt("message");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                });
    }

    /**
     * Writes the received addresses to preferences; each entry overwrites the same three keys, so
     * with two addresses the second one is what remains, and an empty list writes nothing.
     */
    private Handler mHandler4_Address = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            YonghuXinxi yonghuXinxi = (YonghuXinxi) msg.obj;
            List<YonghuXinxi.AddressEntity> addressEntities = yonghuXinxi
                    .getAddress();
            for (int i = 0; i < addressEntities.size(); i++) {
                YonghuXinxi.AddressEntity addressEntity = addressEntities.get(i);
                editors = preferences.edit();
                editors.putString("namesYonghus",
                        addressEntity.getName());// 收货人名称
                editors.putString("address", addressEntity.getAddress());// 联系地址
                editors.putString("haoma", addressEntity.getHaoma());// 收货人号码
                editors.commit();
            }

        };

    };

    /** 点击对应商品item 调转对应商品详情页面 */
    private AdapterView.OnItemClickListener GridviewItemOnclick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Opens the detail screen with the id the grid reports for the tapped row, the shop
            // id, and the tag read from the adapter's static listmap_dianpu at that position.
            Intent intent_sc = new Intent();
            intent_sc.setClass(TeJiaZhuanQuActivity.this,
                    ShangPingXiangQiActivity.class);
            intent_sc.putExtra("shangpinid", id);
            intent_sc.putExtra("dianpuid", dianpuid);
            intent_sc.putExtra("biaoqian", TeJiaDianPuAdapter.listmap_dianpu.get(position).getBiaoqian());/*购物车标签*/
            startActivity(intent_sc);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            // Stores the animation flag, a marker of 2 under "lefts" for the return, and the
            // tapped item's zutai value for the detail screen.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("spxq", 1);//动画效果
            editor.putInt("lefts", 2);// 特惠活动上一个初始化信息判断,点击返回显示左面，值为2
            editor.putString("zutai",TeJiaDianPuAdapter.listmap_dianpu.get(position).getZutai());//组态
            editor.commit();
        }
    };


    /** 规格选好后，查询收货地址并到订单确认页面 */
    private View.OnClickListener XuanhaoOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both branches load the address through initYouhuXinxi; when the badge shows a count,
            // the response cache is also cleared afterwards.
            if (TeJiaDianPuAdapter.buyNumView.getText().toString().equals("")) {// 判断购物车内是否有商品
                initYouhuXinxi();
            } else {
                initYouhuXinxi();
                HttpUtils.sHttpCache.clear();// 清空缓存
            }
        }
    };

    @Override
    protected void onRestart() {
        // Refreshes the cart bar when the user returns from another screen, such as the cart or an
        // item detail.
        panduanGouwuche();
        super.onRestart();
        Log.e("Hao","onRestart()======店铺首页重启==");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the geocoder created in ChuShiHusshuji.
        mSearch.destroy();
        int posds = preferences.getInt("posd", 0);
        // When "posd" is 0 or absent, hides the xinrenli view held statically by
        // ShengHuoChengActivity.
        if (posds == 0) {
            ShengHuoChengActivity.xinrenli.setVisibility(View.GONE);
        }
    }

    public void getDianPuCliear() {
        // The first pass empties list_map and the loop then ends; an empty list is left as it is,
        // and the adapter is not notified here.
        for (int i = 0; i < list_map.size(); i++) {
            if (list_map != null) {
                list_map.clear();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("Hao","停止");

    }

    @Override
    protected void onPause() {
        Log.e("Hao","暂停");
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击“返回键”
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the screen with a slide-down animation; the method returns false for
            // every key, so the system's own key handling still runs.
            this.finish();
            overridePendingTransition(0, R.anim.slide_down_out);
        }
        return false;
    }

}
