/*
 * Shows the signed-in user's account security screen and runs each security task through dialogs
 * and HTTP calls to the shop server. onCreate reads the phone numbers from the "user" preferences
 * and builds the views, then initData fetches the security status and fills in the row labels, the
 * masked email, the identity block and the device row from the JSON reply. Each row's click opens
 * a dialog. Most flows first check the login password, hashed from the last three digits of the
 * stored mobile and the MD5 of the password, and then send a second request whose reply code picks
 * a toast, the next dialog or a reload through initData. State shared between steps lives in
 * fields: the static flag and emailBound set by initData, the tv_login label read back by onClick,
 * and EditText fields reassigned by whichever dialog opened last.
 */
package com.ralvevio.miao.zhongheban;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvevio.miao.zhongheban.https.AsyncHttpClient;
import com.ralvevio.miao.zhongheban.https.AsyncHttpResponseHandler;
import com.ralvevio.miao.zhongheban.https.RequestParams;
import com.ralvevio.miao.zhongheban.utils.AndroidId;
import com.ralvevio.miao.zhongheban.utils.DialogProcess;
import com.ralvevio.miao.zhongheban.utils.HttpController;
import com.ralvevio.miao.zhongheban.utils.MD5Utils;
import com.ralvevio.miao.zhongheban.utils.RegexUtil;
import com.ralvevio.miao.zhongheban.utils.StringUtil;
import com.ralvevio.miao.zhongheban.utils.Util;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the title-bar image, every setting row and the logout
 * button, so a single onClick dispatches on the view id.
 */
public class SettingActivity extends BaseActivity implements OnClickListener {

    /**
     * Set to true by initData when the server reports a real name or ID number. onClick then skips
     * the identity dialog for setting05 and passes the value to dialog3 as the verified argument.
     * Being static, it is shared by every instance of this activity in the process, and this class
     * only sets it to true.
     */
    public static boolean flag = false;
    private ImageView leftImg, iv_renzheng;
    /**
     * These boxes are filled in by the dialog builders when a dialog opens. ed_password is
     * reassigned by both dialog1 and dialog3, so it points at the password box of whichever of
     * those two dialogs was built last.
     */
    private EditText xinPsd, querenPsd, ed_password, ed_email, rzs, rzsShegf;
    private TextView tv_leftimg, tv_xingming, tv_shenfenzhenghao, tv_email, tv_login, tv_zhifu, text_title, tv_renzheng,
            tv_emailnum;
    /**
     * setting01 to setting05 and setTingShebei are the clickable rows routed through onClick.
     * initData hides setTingShebei when the server's stored device id matches this device.
     */
    private LinearLayout setting01, setting02, setting03, setting04, setting05, ll_shiming, setTingShebei;
    /**
     * The private "user" preferences file. It supplies user.tel and mobile at start, receives the
     * new mobile after a phone change, and loses its login keys on logout.
     */
    private SharedPreferences parPreferences;
    /**
     * Shared spinner for the requests. It is created in onCreate only if the activity is not
     * finishing, and every callback that shows or dismisses it relies on that branch having run.
     */
    private Dialog progressDialog;
    /**
     * Static client field that is reassigned on each RenZheng call; the two email calls build
     * local clients instead.
     */
    private static AsyncHttpClient client;
    /**
     * One xUtils client is reused for all GET requests. Most callers clear the static
     * HttpUtils.sHttpCache before sending, so the reply comes from the server and not from an
     * earlier cached response.
     */
    private HttpUtils httpUtils;
    private GestureDetector gestureDetector;
    /**
     * userid is read from the user.tel key and sent as the tel or userid parameter. mobile is the
     * stored phone number: characters 8 to 10 salt the password hash, and characters 0 to 2 and 9
     * to 10 form the masked display.
     */
    private String userid, mobile;
    /**
     * Becomes true once initData sees email status 2. onClick then sends setting04 to upDateEmail
     * instead of the binding dialog5.
     */
    private boolean emailBound = false;
    /**
     * Action codes for doResult: RIGHT closes the screen, while LEFT only logs.
     */
    final int RIGHT = 0;

    final int LEFT = 1;
    private ZhuanTaiLianColor ztcColor;
    private TextView bangdingTel;
    private Button tuiChuDengLuState;
    /**
     * Device identifier from AndroidId.initID, set in initView. It is compared with the server's
     * chushishebei value and sent when the device is rebound.
     */
    private String androidId;

    /**
     * Turns fling gestures from gestureDetector into doResult actions.
     */
    private OnGestureListener onGestureListener = new SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Displacement from the start of the fling to its end. For a drag from x=100 to x=300,
            // x is 200, so RIGHT is chosen and the screen closes.
            float x = e2.getX() - e1.getX();
            float y = e2.getY() - e1.getY();

            // Horizontal movement is checked first: any positive x wins whatever y is. y is
            // consulted only when x is zero or negative.
            if (x > 0) {
                doResult(RIGHT);
            } else if (y < 0) {
                doResult(LEFT);
            }
            // Reports the fling as handled, whichever branch ran.
            return true;
        }
    };

    /**
     * Created with the looper of the thread that builds the activity, the main thread. RenZheng
     * posts what=1 here so the initData reload starts from the UI thread; any other what value is
     * ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int in = msg.what;
            switch (in) {
                case 1:
                    initData();
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Preferences are read before initView because initView masks mobile,
        // and initView sets androidId and the views before the reply callback of initData compares
        // and updates them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        // Both values default to an empty string when the key is missing, and the substring calls
        // on mobile later need at least 11 characters.
        parPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        userid = parPreferences.getString("user.tel", "");
        mobile = parPreferences.getString("mobile", "");
        // Skips building a window for an activity that is already finishing; in that case
        // progressDialog stays null.
        if (!isFinishing()) {
            progressDialog = DialogProcess.creatDialog(SettingActivity.this);
        }
        // The xUtils client must exist before initData sends the first request.
        httpUtils = new HttpUtils();
        initView();
        initData();
    }


    /**
     * Fetches the security status for userid and maps each status field to a label or a
     * visibility. It runs at start and again after identity, device or email changes, so the
     * screen follows the server.
     */
    private void initData() {
        // Drops cached xUtils GET responses, so this request reaches the server instead of
        // returning the previous status.
        HttpUtils.sHttpCache.clear();
        httpUtils.send(
                HttpRequest.HttpMethod.GET,
                "http://www.shop-server.example/shop/getSafe.action?tel=" + userid,
                new RequestCallBack<String>() {
                    // Shows the spinner while the response loads, unless the activity is
                    // finishing.
                    public void onLoading(long total, long current, boolean isUploading) {
                        if (!isFinishing()) {
                            progressDialog.show();
                        }
                        super.onLoading(total, current, isUploading);

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failure only hides the spinner; the labels keep their layout defaults.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialog.dismiss();
                        // The reply body is a JSON object holding the status fields as strings,
                        // parsed to int where a code is expected.
                        String info = responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(info);
                            // parseInt requires denglumima, email and zhfumima to hold integer
                            // text.
                            int denglumima = Integer.parseInt(jsonObject.getString("denglumima"));
                            System.out.println("denglumima=" + denglumima);
                            if (jsonObject.getString("emailnum").length() > 8) {
                                String em = jsonObject.getString("emailnum");
                                System.out.println("邮箱的长度---" + em.length());
                                String[] arrStrings = em.split("@");
                                tv_emailnum.setText(new StringBuilder()
                                        .append(arrStrings[0].toString()
                                                .substring(0, 3)).append("******").append("@")
                                        .append(arrStrings[1].toString()));
                            }
                            int email = Integer.parseInt(jsonObject.getString("email"));
                            int zhifumima = Integer.parseInt(jsonObject.getString("zhfumima"));
                            String shenfenzhenghao = jsonObject.getString("shenfenzhenghao");
                            // The server's bound device id is checked against the id read from
                            // this device in initView.
                            String chushishebeiId = jsonObject.getString("chushishebei");
                            Log.e("Lin", "后台返回的设备===============" + chushishebeiId);
                            // Equal ids mean this device is already the bound one, so the
                            // rebinding row is hidden; any other value shows it.
                            if (chushishebeiId.equals(androidId)) {
                                setTingShebei.setVisibility(View.GONE);

                            } else {
                                setTingShebei.setVisibility(View.VISIBLE);
                            }
                            String realname = jsonObject.getString("realname");
                            // The string 0 in both fields means nothing is on record, so the
                            // identity block stays hidden. Anything else marks the user as
                            // verified.
                            if ("0".equals(shenfenzhenghao) && "0".equals(realname)) {
                                ll_shiming.setVisibility(View.GONE);
                            } else {
                                // Setting the static flag here is what makes onClick ignore
                                // setting05 and passes true to dialog3.
                                flag = true;
                                tv_renzheng.setVisibility(View.GONE);
                                iv_renzheng.setVisibility(View.GONE);
                                // setBounds is required because setCompoundDrawables, unlike its
                                // WithIntrinsicBounds variant, uses the drawable's own bounds, and
                                // those are empty until set.
                                Drawable drawable = getResources().getDrawable(R.drawable.renzheng_icon);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                ll_shiming.setVisibility(View.VISIBLE);
                                // Keeps the first 4 characters of the ID and characters 16 and 17,
                                // so the value must be at least 18 characters long. The name keeps
                                // only its first character followed by two asterisks.
                                tv_shenfenzhenghao.setText("身份证号：" + shenfenzhenghao.substring(0, 4) + "**********" + shenfenzhenghao.substring(16, 18));
                                tv_xingming.setText("姓名：" + realname.substring(0, 1) + "**");
                                tv_leftimg.setCompoundDrawables(drawable, null, null, null);
                            }
                            // For each of the three switches, status 1 shows the set label and
                            // status 2 shows the reset or modify label. Other values leave the
                            // label unchanged. onClick later reads tv_login's text to choose the
                            // password flow.
                            switch (denglumima) {
                                case 1:
                                    tv_login.setText("设置");
                                    break;
                                case 2:
                                    tv_login.setText("重置");
                                    break;
                            }
                            switch (email) {
                                case 1:
                                    tv_email.setText("设置");
                                    break;
                                case 2:
                                    tv_email.setText("修改");
                                    // Only email status 2 routes setting04 to upDateEmail; once
                                    // set, this field stays true for this instance.
                                    emailBound = true;
                                    break;
                            }
                            switch (zhifumima) {
                                case 1:
                                    tv_zhifu.setText("设置");
                                    break;
                                case 2:
                                    tv_zhifu.setText("重置");
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Looks up every view, attaches this activity as the click listener, builds the gesture
     * detector and reads the device id. It must run before initData, whose callbacks use these
     * fields.
     */
    private void initView() {
        // 设置状态栏的颜色
        ztcColor = new ZhuanTaiLianColor(SettingActivity.this);
        ztcColor.zhuangtai();
        // The title bar is part of the shared layout; its left image acts as a back button through
        // onClick.
        text_title = (TextView) findViewById(R.id.titlebar_tv);
        text_title.setText(getResources().getString(R.string.anquan_setting));
        text_title.setTextSize(20);
        iv_renzheng = (ImageView) findViewById(R.id.iv_renzheng);
        tv_emailnum = (TextView) findViewById(R.id.tv_emailnum);
        tv_leftimg = (TextView) findViewById(R.id.tv_leftimg);
        tv_xingming = (TextView) findViewById(R.id.tv_xingming);
        tv_shenfenzhenghao = (TextView) findViewById(R.id.tv_shenfenzhenghao);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_renzheng = (TextView) findViewById(R.id.tv_renzheng_setting);
        tv_zhifu = (TextView) findViewById(R.id.tv_zhifu);
        ll_shiming = (LinearLayout) findViewById(R.id.ll_shiming);
        leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
        leftImg.setImageResource(R.drawable.left_img_icon);
        leftImg.setOnClickListener(this);
        setting01 = (LinearLayout) findViewById(R.id.setting01);
        setting02 = (LinearLayout) findViewById(R.id.setting02);
        setting03 = (LinearLayout) findViewById(R.id.setting03);
        setting04 = (LinearLayout) findViewById(R.id.setting04);
        setting05 = (LinearLayout) findViewById(R.id.setting05);
        setTingShebei = (LinearLayout) findViewById(R.id.settingShebei);
        // The detector passes events it receives from onTouchEvent to onFling in
        // onGestureListener.
        gestureDetector = new GestureDetector(this, onGestureListener);
        setting01.setOnClickListener(this);
        setting02.setOnClickListener(this);
        setting03.setOnClickListener(this);
        setting04.setOnClickListener(this);
        setting05.setOnClickListener(this);
        setTingShebei.setOnClickListener(this);
        // The logout button is handled in onClick under its own id.
        tuiChuDengLuState = (Button) findViewById(R.id.tuiChuDengLuState_setting);
        tuiChuDengLuState.setOnClickListener(this);
        bangdingTel = (TextView) findViewById(R.id.bangding_tel_setting);
        // Needs an 11-character mobile. For 12345678901 the label shows 123******01; a shorter
        // value throws StringIndexOutOfBoundsException.
        bangdingTel.setText(new StringBuilder().append(mobile.substring(0, 3))
                .append("******").append(mobile.substring(9, 11)));
        // Read after the views are built but before initData's reply arrives, which compares
        // against it.
        androidId = AndroidId.initID(this);
        Log.e("Lin", "安全本机设备===============" + androidId);
    }

    // 触摸事件交给手势检测处理
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumes reach the activity, so swipes started on a
        // clickable row may not reach the detector.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Runs the action chosen by onFling. RIGHT finishes the screen with a right slide-out, LEFT
     * only logs, and any other value does nothing.
     */
    public void doResult(int action) {
        switch (action) {
            case LEFT:

                Log.e("Lin", "go left");
                break;

            case RIGHT:

                Log.e("Lin", "go right");
                finish();
                // An enter animation of 0 means the screen underneath appears without animation;
                // only the outgoing slide is played.
                overridePendingTransition(0, R.anim.right_out);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the phone-change flow. It builds three dialogs up front, shows only the password
     * check dd1, and hands all three to updateTel when the confirm button is pressed.
     */
    private void dialog1() {
        LinearLayout ss1 = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.dialog_checklogin, null);
        final Dialog dd1 = new Dialog(this, R.style.dialog);
        // dd11 holds the new-number and code boxes; it stays hidden until updateTel gets a passing
        // password check.
        final LinearLayout ss11 = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.dialog_bangding,
                null);
        final Dialog dd11 = new Dialog(this, R.style.dialog);
        final LinearLayout ss12 = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.dialog_xin_tel,
                null);
        final Dialog dd12 = new Dialog(this, R.style.dialog);
        dd12.setContentView(ss12);
        dd11.setContentView(ss11);
        dd1.setContentView(ss1);
        dd1.show();
        // The listener on the root layout closes the dialog when its background is tapped; the
        // buttons inside handle their own clicks.
        ss1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dd1.dismiss();
            }
        });
        // Looked up through the dialog after setContentView, so the shared field now points at
        // this dialog's box.
        ed_password = (EditText) dd1.findViewById(R.id.ed_password);
        Button duanxinNext = (Button) dd1.findViewById(R.id.duanxinNext);
        duanxinNext.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String password = ed_password.getText().toString().intern();
                if (password != null) {
                    // The typed password goes to updateTel in plain form; updateTel hashes it.
                    updateTel(password, dd1, dd11, dd12);
                }
            }

        });

    }

    /**
     * Checks the login password, then leads the user through requesting a code for a new number
     * and saving it. Each step is a nested callback, so a later button is wired only after the
     * previous reply succeeds.
     */
    protected void updateTel(String password, final Dialog dd1, final Dialog dd11, final Dialog dd12) {
        HttpUtils.sHttpCache.clear();
        // The hash is the md5 of the last three digits of an 11-digit mobile joined to the md5 of
        // the password. For mobile 12345678901 the salt is 901. checklogin and getShebeilogin use
        // the same recipe.
        String md_pass = MD5Utils.md5(mobile.substring(8, 11) + MD5Utils.md5(password));
        httpUtils.send(HttpRequest.HttpMethod.GET,
                "http://www.shop-server.example/shop/findbydenglus.action?user.tel=" + userid
                        + "&user.password=" + md_pass, new RequestCallBack<String>() {

                    // Network failures are ignored here, and dd1 stays open so the user can try
                    // again.
                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String infoString = responseInfo.result;
                        System.out.println("---------" + infoString);
                        try {
                            JSONObject jsonObject = new JSONObject(infoString);
                            // This endpoint reports its result under massages: 0 and 1 keep dd1
                            // open, and only 2 moves on.
                            int index = jsonObject.getInt("massages");
                            switch (index) {
                                case 0:
                                    System.out.println("-----有空值----");
                                    break;
                                case 1:
                                    Toast.makeText(SettingActivity.this, "登录验证失败", Toast.LENGTH_LONG)
                                            .show();
                                    System.out.println("-----验证失败----");
                                    break;
                                case 2:
                                    System.out.println("-----验证成功----");
                                    // dd1 is closed before dd11 is shown, so only one dialog is on
                                    // screen.
                                    dd1.dismiss();
                                    dd11.show();
                                    final EditText ed_xin_tel = (EditText) dd11
                                            .findViewById(R.id.ed_xin_tel);
                                    // The content view of dd11 was set in dialog1, so these ids
                                    // resolve once it is shown.
                                    final Button btn_code = (Button) dd11.findViewById(R.id.btn_code);
                                    btn_code.setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // Reads the new number when the button is tapped, so
                                            // editing the box and tapping again requests a code
                                            // for the new value.
                                            final String xin_telString = ed_xin_tel.getText()
                                                    .toString()
                                                    .intern();
                                            HttpUtils.sHttpCache.clear();
                                            httpUtils.send(
                                                    HttpRequest.HttpMethod.GET,
                                                    "http://www.shop-server.example/shop/showCode.action?user.tel=" + xin_telString,
                                                    new RequestCallBack<String>() {

                                                        @Override
                                                        public void onFailure(HttpException error, String msg) {
                                                        }

                                                        @Override
                                                        public void onSuccess(ResponseInfo<String> responseInfo) {
                                                            String inString = responseInfo.result;
                                                            System.out.println("验证码发送===" + inString);
                                                            try {
                                                                JSONObject jsonObject = new JSONObject(
                                                                        inString);
                                                                // Reply codes: 0 means the number is already taken,
                                                                // 1 means the code was sent and the save button gets
                                                                // wired, and 2 means the number is invalid. Any
                                                                // other code does nothing.
                                                                int index = jsonObject.getInt("massage");
                                                                switch (index) {
                                                                    case 0:
                                                                        Toast.makeText(SettingActivity.this,
                                                                                "已经存在该手机号",
                                                                                Toast.LENGTH_LONG).show();
                                                                        break;
                                                                    case 1:
                                                                        Toast.makeText(SettingActivity.this,
                                                                                "获取验证码成功",
                                                                                Toast.LENGTH_LONG).show();
                                                                        System.out
                                                                                .println("获取验证码成功");
                                                                        final EditText ed_code = (EditText) dd11
                                                                                .findViewById(R.id.ed_code);
                                                                        Button btn_saveButton = (Button) dd11
                                                                                .findViewById(R.id.btn_bangding);
                                                                        // The save listener is attached only after a
                                                                        // successful code request; a later successful
                                                                        // request replaces it rather than adding a second
                                                                        // one.
                                                                        btn_saveButton
                                                                                .setOnClickListener(new OnClickListener() {

                                                                                    @Override
                                                                                    public void onClick(
                                                                                            View v) {
                                                                                        final String code = ed_code
                                                                                                .getText()
                                                                                                .toString()
                                                                                                .intern();
                                                                                        // The number is read again here, so the box's text
                                                                                        // at save time is what gets sent and stored, not the
                                                                                        // number the code was requested for.
                                                                                        final String tel = ed_xin_tel
                                                                                                .getText()
                                                                                                .toString()
                                                                                                .intern();
                                                                                        if (code != null) {
                                                                                            HttpUtils.sHttpCache
                                                                                                    .clear();
                                                                                            // Sends userid, the code and the new number in one
                                                                                            // GET; the server decides whether they match.
                                                                                            httpUtils
                                                                                                    .send(HttpRequest.HttpMethod.GET,
                                                                                                            "http://www.shop-server.example/shop/"
                                                                                                                    + "uqdatephone.action?userid="
                                                                                                                    + userid
                                                                                                                    + "&code="
                                                                                                                    + code
                                                                                                                    + "&user.tel="
                                                                                                                    + tel,
                                                                                                            new RequestCallBack<String>() {
                                                                                                                @Override
                                                                                                                public void onFailure(
                                                                                                                        HttpException error,
                                                                                                                        String msg) {
                                                                                                                }

                                                                                                                @Override
                                                                                                                public void onSuccess(
                                                                                                                        ResponseInfo<String> responseInfo) {
                                                                                                                    String in = responseInfo.result;
                                                                                                                    System.out
                                                                                                                            .println("绑定手机号=="
                                                                                                                                    + in);
                                                                                                                    try {
                                                                                                                        JSONObject jsonObject = new JSONObject(
                                                                                                                                in);
                                                                                                                        int index = jsonObject
                                                                                                                                .getInt("massage");
                                                                                                                        // Codes 1, 2, 3 and 5 only show a toast and keep
                                                                                                                        // dd11 open. Code 4 closes it, updates the masked
                                                                                                                        // label and stores the new mobile.
                                                                                                                        switch (index) {
                                                                                                                            case 1:
                                                                                                                                Toast.makeText(
                                                                                                                                        SettingActivity.this,
                                                                                                                                        "该手机号已存在",
                                                                                                                                        Toast.LENGTH_LONG)
                                                                                                                                        .show();
                                                                                                                                break;
                                                                                                                            case 2:
                                                                                                                                Toast.makeText(
                                                                                                                                        SettingActivity.this,
                                                                                                                                        "请核对输入的信息",
                                                                                                                                        Toast.LENGTH_LONG)
                                                                                                                                        .show();
                                                                                                                                break;
                                                                                                                            case 3:
                                                                                                                                Toast.makeText(
                                                                                                                                        SettingActivity.this,
                                                                                                                                        "验证码有误",
                                                                                                                                        Toast.LENGTH_LONG)
                                                                                                                                        .show();
                                                                                                                                break;
                                                                                                                            case 4:
                                                                                                                                Toast.makeText(
                                                                                                                                        SettingActivity.this,
                                                                                                                                        "更改成功",
                                                                                                                                        Toast.LENGTH_LONG)
                                                                                                                                        .show();
                                                                                                                                System.out
                                                                                                                                        .println("更改成功");
                                                                                                                                dd11.dismiss();
                                                                                                                                // Same masking as initView, so the saved number
                                                                                                                                // needs at least 11 characters.
                                                                                                                                bangdingTel
                                                                                                                                        .setText(new StringBuilder()
                                                                                                                                                .append(tel
                                                                                                                                                        .substring(
                                                                                                                                                                0,
                                                                                                                                                                3))
                                                                                                                                                .append("******")
                                                                                                                                                .append(tel
                                                                                                                                                        .substring(
                                                                                                                                                                9,
                                                                                                                                                                11)));
                                                                                                                                // Only the stored preference changes. The mobile
                                                                                                                                // field of this instance keeps the value read in
                                                                                                                                // onCreate, and later hashes in this screen use that
                                                                                                                                // value.
                                                                                                                                final Editor editor = parPreferences
                                                                                                                                        .edit();
                                                                                                                                editor.putString(
                                                                                                                                        "mobile",
                                                                                                                                        tel);
                                                                                                                                editor.commit();
                                                                                                                                break;
                                                                                                                            case 5:
                                                                                                                                Toast.makeText(
                                                                                                                                        SettingActivity.this,
                                                                                                                                        "手机号不合法",
                                                                                                                                        Toast.LENGTH_LONG)
                                                                                                                                        .show();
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

                                                                                    }
                                                                                });
                                                                        break;
                                                                    case 2:
                                                                        Toast.makeText(SettingActivity.this,
                                                                                "手机号有误",
                                                                                Toast.LENGTH_LONG).show();
                                                                        System.out
                                                                                .println("手机号有误");
                                                                        break;
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }

                                                        }
                                                    });
                                        }
                                    });
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Collects and confirms a new login password and hands it to HttpController.updatePwd,
     * together with the old password from the caller, the dialog and mobile.
     */
    public void dialog2(final String password) {
        LinearLayout ss2 = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.dialog_setpassword, null);
        xinPsd = (EditText) ss2.findViewById(R.id.xinPsd);
        querenPsd = (EditText) ss2.findViewById(R.id.querenPsd);
        final Dialog dd2 = new Dialog(this, R.style.dialog);
        dd2.setContentView(ss2);
        // Tapping the dialog background dismisses it without saving.
        dd2.show();
        ss2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dd2.dismiss();
            }
        });
        Button btns2 = (Button) ss2.findViewById(R.id.baocun_psd);
        btns2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the caller passes 123456, as onClick does when the login label shows the
                // set text, the old password is sent as -1. Otherwise the given password is sent
                // unchanged.
                String yuanmima = password;
                if (password.equals("123456")) {
                    yuanmima = "-1";
                }
                String xingmima = xinPsd.getText().toString();
                String querenmimas = querenPsd.getText().toString();
                // Both boxes must be non-empty and equal before any request is made. Each failure
                // shows a toast and leaves the dialog open.
                if (TextUtils.isEmpty(xingmima) || TextUtils.isEmpty(querenmimas)) {
                    Toast.makeText(SettingActivity.this, "输入信息不能为空", Toast.LENGTH_LONG)
                            .show();
                } else {
                    if (xingmima.equals(querenmimas)) {
                        // The dialog is passed on, so closing it after the update is left to
                        // HttpController.
                        HttpController.updatePwd(SettingActivity.this, userid, yuanmima, xingmima,
                                dd2, mobile);
                    } else {
                        Toast.makeText(SettingActivity.this, "输入密码不一致,请重新输入", Toast.LENGTH_LONG)
                                .show();
                    }
                }

            }
        });
    }

    /**
     * Returns true only when both new-password boxes are non-blank according to
     * StringUtil.checkNull, with a toast naming the first empty one. It reads xinPsd and
     * querenPsd, which only dialog2 assigns, so dialog2 must have run first. The local flag
     * shadows the static field, which stays unchanged.
     */
    public boolean checkEdit() {
        boolean flag = false;
        if (StringUtil.checkNull(xinPsd.getText().toString())) {
            Toast.makeText(this, "新密码不能为空", Toast.LENGTH_LONG).show();
        } else if (StringUtil.checkNull(querenPsd.getText().toString())) {
            Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_LONG).show();
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Asks for the current login password before a reset. Empty input shows a toast and keeps the
     * dialog open; otherwise checklogin verifies it.
     */
    private void dialog_login() {
        LinearLayout ss3 = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.dialog_checklogin, null);
        final Dialog dd_login = new Dialog(this, R.style.dialog);
        dd_login.setContentView(ss3);
        dd_login.show();
        // Kept as a local final so the button listener reads this dialog's own box, not the shared
        // ed_password field.
        final EditText edpass = (EditText) dd_login.findViewById(R.id.ed_password);
        ss3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dd_login.dismiss();
            }
        });
        Button btns3 = (Button) ss3.findViewById(R.id.duanxinNext);
        btns3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = edpass.getText().toString().intern();
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(SettingActivity.this, "请输入登录密码", Toast.LENGTH_LONG)
                            .show();
                } else {
                    // The dialog is passed on so checklogin can close it when the server answers.
                    checklogin(password, dd_login);
                }
            }
        });
    }

    /**
     * 获取设备
     */
    private void getdialog_Shebei() {
        // Same password prompt pattern as dialog_login but with the device layout. On confirm, it
        // goes through getShebeilogin to rebind the account to this device.
        LinearLayout ss3 = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.dialog_shebeil_bangding, null);
        final Dialog dd_login = new Dialog(this, R.style.dialog);
        dd_login.setContentView(ss3);
        dd_login.show();
        final EditText edpass = (EditText) dd_login.findViewById(R.id.ed_password);
        ss3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dd_login.dismiss();
            }
        });
        Button btns3 = (Button) ss3.findViewById(R.id.mimaYanzheng);
        btns3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = edpass.getText().toString().intern();
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(SettingActivity.this, "请输入登录密码", Toast.LENGTH_LONG)
                            .show();
                } else {
                    // An empty password is stopped before any request; otherwise the prompt stays
                    // open until the server replies.
                    getShebeilogin(password, dd_login);
                }
            }
        });
    }

    @SuppressLint("ShowToast")
    protected void checklogin(final String password, final Dialog dd_login) {
        // Checks the password against checkPwd1 with the same salted hash as updateTel. Message 1
        // opens dialog2 with the plain password as the old one, and message 2 closes the prompt
        // with a toast. Any other code or a failure leaves the prompt open.
        HttpUtils.sHttpCache.clear();
        String str = MD5Utils.md5(mobile.substring(8, 11) + MD5Utils.md5(password));
        httpUtils
                .send(HttpRequest.HttpMethod.GET, "http://www.shop-server.example/shop/checkPwd1.action?tel=" + userid
                        + "&pwd=" + str, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String infoString = responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(infoString);
                            // This endpoint reports its result under message.
                            int js = jsonObject.getInt("message");
                            switch (js) {
                                case 1:
                                    dd_login.dismiss();
                                    // The verified plain password becomes the old password that
                                    // dialog2 sends, unless it equals 123456, which dialog2 turns
                                    // into -1.
                                    dialog2(password);
                                    break;

                                case 2:
                                    dd_login.dismiss();
                                    Toast.makeText(SettingActivity.this, "登录密码验证失败", 100).show();
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取设备的网络请求
     */
    @SuppressLint("ShowToast")
    protected void getShebeilogin(final String password, final Dialog dd_login) {
        // Same verification as checklogin, but message 1 rebinds the account to androidId through
        // getChuShiSheBei instead of opening dialog2.
        HttpUtils.sHttpCache.clear();
        String str = MD5Utils.md5(mobile.substring(8, 11) + MD5Utils.md5(password));
        httpUtils
                .send(HttpRequest.HttpMethod.GET, "http://www.shop-server.example/shop/checkPwd1.action?tel=" + userid
                        + "&pwd=" + str, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String infoString = responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(infoString);
                            int js = jsonObject.getInt("message");
                            switch (js) {
                                case 1:
                                    dd_login.dismiss();
                                    Log.e("Lin", "安全设置本机设备号=" + androidId);
                                    // Passes this activity as the context for the toasts and the
                                    // device id read in initView.
                                    getChuShiSheBei(SettingActivity.this, userid, androidId);
                                    break;

                                case 2:
                                    dd_login.dismiss();
                                    Toast.makeText(SettingActivity.this, "登录密码验证失败", 100).show();
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends the device id to changeSheBei. Message 1 shows a toast and calls initData, whose
     * device check then hides the rebinding row; message 2 shows a failure toast. The userid
     * parameter shadows the field of the same name.
     */
    public void getChuShiSheBei(final Context context, final String userid,
                                final String chushishebei) {
        httpUtils
                .send(
                        HttpRequest.HttpMethod.GET,
                        "http://www.shop-server.example/shop/changeSheBei.action?userid=" + userid + "&chushishebei="
                                + chushishebei,
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                String infoString = responseInfo.result;

                                try {
                                    JSONObject jo = new JSONObject(infoString);
                                    int js = jo.getInt("message");
                                    switch (js) {
                                        case 1:
                                            Log.e("Lin", "====================" + jo.toString() + "");
                                            Toast.makeText(context, "设备绑定成功", Toast.LENGTH_LONG).show();
                                            // Reloading makes the new server value match
                                            // androidId, which hides setTingShebei.
                                            initData();
                                            break;

                                        case 2:
                                            Toast.makeText(context, "设备绑定失败", Toast.LENGTH_LONG).show();
                                            break;

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(HttpException arg0, String arg1) {
                                // A failed request gets a centred network-error toast, unlike the
                                // earlier steps of this flow, which stay silent on failure.
                                Toast toast = Toast.makeText(context, "网络异常", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        });
    }

    /**
     * Builds the password prompt dd3, the payment dialog dd4 and the identity-check dialog
     * dd_check_renzheng, but shows only dd3. On confirm it hands the password, verified and all
     * three dialogs to HttpController.setzhifuPass, which decides what comes next.
     */
    private void dialog3(final boolean verified) {
        LinearLayout ss3 = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.dialog_checklogin,
                null);
        final Dialog dd3 = new Dialog(this, R.style.dialog);
        LinearLayout ss4 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_zhifu,
                null);
        final Dialog dd4 = new Dialog(this, R.style.dialog);
        dd4.setContentView(ss4);
        LinearLayout ssLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.dialog_checkrenzheng, null);
        final Dialog dd_check_renzheng = new Dialog(this, R.style.dialog);
        dd_check_renzheng.setContentView(ssLayout);
        // Assigns the shared ed_password field to this prompt's box, replacing any box that
        // dialog1 stored.
        ed_password = (EditText) ss3.findViewById(R.id.ed_password);
        dd3.setContentView(ss3);
        dd3.show();
        ss3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dd3.dismiss();
            }
        });
        Button btns3 = (Button) ss3.findViewById(R.id.duanxinNext);
        btns3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = ed_password.getText().toString().intern();
                // The password is passed in plain form along with mobile, so HttpController can
                // build the same salted hash.
                if (password != null) {
                    HttpController.setzhifuPass(SettingActivity.this, verified, userid, password, dd3,
                            dd_check_renzheng, dd4, mobile);
                }
            }
        });

    }

    /**
     * Prompts for an email address to bind. Empty input shows a toast and keeps the dialog open;
     * otherwise bandingyouxiang posts it.
     */
    private void dialog5() {
        LinearLayout ss5 = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.dialog_bangdingemail,
                null);
        final Dialog dd5 = new Dialog(this, R.style.dialog);
        // The shared ed_email field now refers to this dialog's box; the confirm listener reads it
        // when tapped.
        ed_email = (EditText) ss5.findViewById(R.id.ed_email);
        dd5.setContentView(ss5);
        dd5.show();
        ss5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dd5.dismiss();
            }
        });
        Button btns5 = (Button) ss5.findViewById(R.id.bangind_youxiang_btns);
        btns5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = ed_email.getText().toString().intern();
                if (TextUtils.isEmpty(email)) {
                    Toast.makeText(SettingActivity.this, "请输入常用邮箱方便找回密码", Toast.LENGTH_LONG)
                            .show();
                } else {
                    bandingyouxiang(email, dd5);
                }
            }
        });

    }

    /**
     * Posts tel and email as form parameters to boundEmail with a new AsyncHttpClient, showing the
     * shared spinner until one of the callbacks runs.
     */
    protected void bandingyouxiang(String email, final Dialog dialog) {
        progressDialog.show();
        RequestParams params = new RequestParams();
        params.put("tel", userid);
        params.put("email", email);
        // A local client is used, so the static client field is left as it is.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://www.shop-server.example/shop/boundEmail.action", params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // The success callback only logs and hides the spinner; the input dialog
                        // stays open and the status is not reloaded.
                        Log.d("Wei", "绑定邮箱==" + content.toString());
                        progressDialog.dismiss();

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        if (statusCode == 0) { // 没有应答(网络异常)：邮件未发出
                            progressDialog.dismiss();
                            Toast.makeText(SettingActivity.this, "网络异常", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Any failure with a non-zero status, meaning the server did answer, is
                        // handled as the mail having gone out: the status is reloaded, the input
                        // dialog is closed and the email line shows a sent notice.
                        initData();
                        dialog.dismiss();
                        progressDialog.dismiss();
                        tv_emailnum.setText("已经发送到您的邮箱");
                        Toast toast = Toast.makeText(SettingActivity.this, "向绑定邮箱发送邮件成功", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                });
    }


    /**
     * Collects a real name and an ID number. RegexUtil.isRealIDCard must accept the number before
     * RenZheng is called; otherwise a toast reports bad ID data and the dialog stays open.
     */
    private void dialog6() {
        LinearLayout ss6 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_renzheng,
                null);
        final Dialog dd6 = new Dialog(this, R.style.dialog);
        rzs = (EditText) ss6.findViewById(R.id.rzs);
        rzsShegf = (EditText) ss6.findViewById(R.id.rzsShegf);
        dd6.setContentView(ss6);
        dd6.show();
        ss6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dd6.dismiss();
            }
        });
        Button btns6 = (Button) ss6.findViewById(R.id.renZhengs);
        btns6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String xingming = rzs.getText().toString().intern();
                String haoString = rzsShegf.getText().toString().intern();
                if (xingming != null && haoString != null) {
                    // Only the ID number is checked locally; the name goes to the server as typed.
                    boolean b = RegexUtil.isRealIDCard(haoString);
                    if (b) {
                        RenZheng(SettingActivity.this, userid, haoString, xingming, dd6);
                        Log.d("Wei", "身份证号码验证===" + b);
                    } else {
                        Log.d("Wei", "身份证号码验证===" + b);
                        Toast.makeText(SettingActivity.this, "身份证信息有误", Toast.LENGTH_LONG).show();

                    }
                } else {
                    Toast.makeText(SettingActivity.this, "请输入内容", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Posts tel, realname and shenfenzhenghao to renzheng. Message 1 closes the dialog and posts
     * what=1 to handler so initData reloads the screen. Message 2 closes it with a failure toast,
     * and message 3 keeps it open so the number can be corrected.
     */
    private void RenZheng(final Context context, String tel, String shenfenzhenghao,
                          String realname, final Dialog dialog) {
        String urlString = "http://www.shop-server.example/shop/renzheng.action";
        RequestParams params = new RequestParams();
        params.put("tel", tel);
        params.put("realname", realname);
        params.put("shenfenzhenghao", shenfenzhenghao);
        Log.e("Lin", "" + params);
        // Each call replaces the static client with a new instance.
        client = new AsyncHttpClient();
        client.post(urlString, params, new AsyncHttpResponseHandler() {

            @Deprecated
            @Override
            public void onSuccess(int statusCode, String content) {
                Log.d("Wei", "认证===" + content.toString());
                try {
                    JSONObject jsonObject = new JSONObject(content.toString());
                    int js = jsonObject.getInt("message");
                    switch (js) {
                        case 1:
                            dialog.dismiss();
                            Toast.makeText(context, "认证成功", Toast.LENGTH_LONG).show();
                            // Message.obtain takes a message from the shared pool instead of
                            // allocating a new one.
                            Message message = Message.obtain();
                            message.what = 1;
                            handler.sendMessage(message);
                            break;
                        case 2:
                            dialog.dismiss();
                            Toast.makeText(context, "认证失败", Toast.LENGTH_LONG).show();
                            break;
                        case 3:
                            Toast.makeText(context, "输入的身份证号有误", Toast.LENGTH_LONG).show();
                            Log.d("Wei", "message===" + js);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Deprecated
            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                // A failure only defers to the base handler, so no toast appears and the dialog
                // stays open.
                super.onFailure(statusCode, error, content);
            }

        });
    }

    /**
     * GET variant of the identity request that shows the spinner while loading. Message 1 reloads
     * through initData directly, 2 closes with a failure toast, and 3 clears both boxes of the
     * given dialog so they can be filled in again.
     */
    protected void renzhengyonghuxinxi(String xingming, String haoString, final Dialog dd) {
        HttpUtils.sHttpCache.clear();
        // The name and ID are joined into the query string as typed.
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop-server.example/shop/renzheng.action?tel=" + userid
                + "&realname=" + xingming + "&shenfenzhenghao=" + haoString, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressDialog.dismiss();
                String info = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    int js = jsonObject.getInt("message");
                    switch (js) {
                        case 1:
                            dd.dismiss();
                            Toast.makeText(SettingActivity.this, "认证成功", Toast.LENGTH_LONG).show();
                            initData();
                            break;
                        case 2:
                            dd.dismiss();
                            Toast.makeText(SettingActivity.this, "认证失败", Toast.LENGTH_LONG).show();
                            break;
                        case 3:
                            System.out.println("有空");
                            // Looks the boxes up through the dialog, so this works for any dialog
                            // whose layout uses the rzs and rzsShegf ids.
                            EditText editText = (EditText) dd.findViewById(R.id.rzs);
                            EditText editText2 = (EditText) dd.findViewById(R.id.rzsShegf);
                            editText.setText("");
                            editText2.setText("");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public void onLoading(long total, long current, boolean isUploading) {
                if (!isFinishing()) {
                    progressDialog.show();
                }
                super.onLoading(total, current, isUploading);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Routes each registered view to its flow; ids without a case are ignored.
        switch (v.getId()) {
            case R.id.titlebar_iv_left:
                finish();
                // The back image and the right fling use different exit animations.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.setting01:
                dialog1();
                break;
            case R.id.setting02:
                // The tv_login label set by initData doubles as state. When it shows the set text,
                // dialog2 opens directly with 123456 as the old password; otherwise dialog_login
                // checks the current password first.
                String str = tv_login.getText().toString().intern();
                if ("设置".equals(str)) {
                    dialog2("123456");
                } else {
                    dialog_login();
                }
                break;
            case R.id.setting03:
                // Passes the static verification flag, so the payment flow knows whether identity
                // data is on record.
                dialog3(flag);
                break;
            case R.id.setting04:
                // emailBound, set by initData, picks between binding a new address and resending
                // to the bound one.
                if (!emailBound) {
                    dialog5();
                } else {
                    upDateEmail();
                }
                break;
            case R.id.settingShebei:
                getdialog_Shebei();
                break;
            case R.id.setting05:
                // Once verified, the identity row does nothing when tapped.
                if (!flag) {
                    dialog6();
                }
                break;
            case R.id.tuiChuDengLuState_setting:

                // Edits are staged on this editor but committed only in the success callback after
                // the server confirms logout. If the request fails or returns another code,
                // nothing is written.
                final Editor editor = parPreferences.edit();
                editor.remove("user.tel");
                editor.remove("photos");
                editor.remove("kaihustate");
                editor.putInt("state", 0);
                editor.putInt("posd", 1);
                editor.putInt("logstate", 0);
                editor.putString("kstate_fanhui", "0");
                // The spinner is shown while the logout request is loading.
                httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop-server.example/shop/userOut.action",
                        new RequestCallBack<String>() {

                            public void onLoading(long total, long current, boolean isUploading) {
                                if (!isFinishing()) {
                                    progressDialog.show();
                                }
                                super.onLoading(total, current, isUploading);

                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                progressDialog.dismiss();
                                String infoString = responseInfo.result;
                                try {
                                    JSONObject jsonObject = new JSONObject(infoString);
                                    int index = jsonObject.getInt("massage");
                                    // Only massage 0 completes the logout. The login screen is
                                    // started with FLAG_ACTIVITY_CLEAR_TOP, which removes the
                                    // activities above an existing instance of it in the task.
                                    // Then the staged preference edits are committed and this
                                    // screen finishes.
                                    if (index == 0) {
                                        Util.getShoujiXinhaoDuibi(SettingActivity.this, 0);
                                        Intent anquan = new Intent();
                                        anquan.setClass(SettingActivity.this, DengLuActivity.class);
                                        anquan.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        SettingActivity.this.startActivity(anquan);
                                        editor.commit();
                                        finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server to send to the bound address by posting only tel. A failure with a non-zero
     * status is reported as the mail being sent, and status 0 as a network error; the success
     * callback only hides the spinner.
     */
    private void upDateEmail() {
        progressDialog.show();
        RequestParams params = new RequestParams();
        params.put("tel", userid);
        // A fresh local client, separate from the static client field that RenZheng uses.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://www.shop-server.example/shop/updateEmail.action", params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        progressDialog.dismiss();
                        if (statusCode == 0) { // 没有应答(网络异常)：邮件未发出
                            Toast.makeText(SettingActivity.this, "网络异常", Toast.LENGTH_LONG).show();
                            return;
                        }
                        Toast toast = Toast.makeText(SettingActivity.this, "向绑定邮箱发送邮件成功", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                });
    }

    /**
     * Back closes the screen with a slide-down exit. Returning false for every key leaves the
     * event unconsumed, so the default handling still runs after this method.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.slide_down_out);
        }
        return false;
    }

}
