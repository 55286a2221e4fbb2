/*
 * Logs a user in with a phone number and an SMS code. Tapping the send button checks the number
 * against a pattern and posts it to the server; only reply code 1 starts a 120-second countdown
 * that keeps the button unclickable. Tapping the login button posts the phone, the code and the
 * device id. Reply code 1 writes the returned user and shop fields into the "user" preferences,
 * creates a download folder and hands off to DianJiaZhanghuFragment; if "canshu" is 1 it also
 * sends a temporary-login GET. Both POSTs build their parameters on one shared RequestParams,
 * which each callback clears before the next request refills it.
 */
package com.ralvevio.miao.zhongheban.utils.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralvevio.miao.zhongheban.Bean.SDCardUtils;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.utils.AndroidId;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信验证码登录
 */
public class DianJiaDuanXinDengluFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

    /**
     * user_tel_info and user_code_info are public statics, so every click overwrites them for all
     * instances and for any other class that reads them.
     */
    private EditText user_tel; // 手机号EditText
    public static String user_tel_info; // 手机号
    private EditText user_code;// 验证码EditText
    public static String user_code_info; // 验证码

    /**
     * Parameters are added just before a send and cleared in that request's callbacks, so the
     * object is empty between requests.
     */
    private RequestParams requestParams;// RequestParams
    private HttpUtils httpUtils; // HttpUtils

    /**
     * Built in onCreateView and started only after a successful send-code reply.
     */
    private TimeCount time; // 计时
    // 获取验证码按钮
    private Button send_code_btn; // 发送验证码按钮
    private Button resgin_btn; // 登录按钮
    /**
     * Matches only an 11-digit string whose first digit is 1 and second is 3, 5, 7 or 8. For
     * example "13812345678" passes, while "12812345678" and the 10-digit "1381234567" fail.
     */
    private String reg_tel = "^[1][3578][0-9]{9}$";// 验证手机正则表达式
    /**
     * Private "user" file; initView reads it, and a successful login writes to it.
     */
    private SharedPreferences preferencesUser; // 保存用户数据
    /**
     * Reused so that repeated messages replace one another instead of stacking.
     */
    private Toast mToast;
    /**
     * Tapping this area hides the soft keyboard, which onClick handles.
     */
    private LinearLayout duanxindenglujianpan;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.dianjia_duanxindenglu, container, false);
        // 120000 ms total with a 1000 ms interval gives about 120 ticks, one per second.
        time = new TimeCount(120000, 1000);// 构造CountDownTimer对象
        requestParams = new RequestParams(); // 实例RequestParams
        httpUtils = new HttpUtils();

        // The listeners set here use time, requestParams and httpUtils, which are all created
        // above.
        initView(view);
        return view;
    }

    //mToast提示
    private void showToast(String text) {
        // The first call creates the toast with default placement; only later calls reuse it and
        // move it to the centre.
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
        mToast.show();
    }

    /**
     * 获取验证码
     *
     */
    private void initInfo() {
        user_tel_info = user_tel.getText().toString(); // 取获取的input
        // String.matches tests the whole input, so surrounding spaces make the number fail.
        if (user_tel_info.matches(reg_tel)) {
            // 验证
            String url_path = "http://www.shop.example/MshcShop/registerCheckLogin.action";

            // Sent as a query parameter even though the method is POST.
            requestParams.addQueryStringParameter("user.tel", user_tel_info);

            // 用户发送验证码
            httpUtils.send(HttpRequest.HttpMethod.POST, url_path, requestParams, new RequestCallBack<String>() {

                @Override
                public void onFailure(com.lidroid.xutils.exception.HttpException arg0, String arg1) {
                    // Clearing here keeps this number from being added to the next request.
                    requestParams.getQueryStringParams().clear(); // 清除参数
                    setTishiMessage(getActivity(), "服务中断");
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    String message = arg0.result;
                    requestParams.getQueryStringParams().clear(); // 清除参数
                    try {
                        JSONObject js = new JSONObject(message);
                        // If "message" is missing or not an integer, getInt throws and the catch
                        // only prints the trace, so the user sees no message. A code other than
                        // 1–3 also shows nothing.
                        int info_code = js.getInt("message");
                        Log.d("Hao", "info_code===" + info_code);

                        switch (info_code) {
                            case 1:
                                // 验证码发送成功
                                Toast.makeText(getActivity(), "验证码发送成功", Toast.LENGTH_LONG).show();
                                // Only code 1 locks the button; codes 2 and 3 leave it clickable.
                                time.start(); // 开始计时
                                break;
                            case 2:
                                // 手机号码格式有误
                                Toast.makeText(getActivity(), "手机号码格式有误", Toast.LENGTH_LONG).show();
                                break;
                            case 3:
                                // 此手机号码没有注册
                                Toast.makeText(getActivity(), "此手机号码没有注册", Toast.LENGTH_LONG).show();
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // 手机号验证不正确
            Toast.makeText(getActivity(), "手机号输入有误。。。。。" + user_tel_info, Toast.LENGTH_SHORT).show();
        }

    }


    @SuppressWarnings("unused")
    // 初始化
    private void initView(View v) {
        preferencesUser = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);

        user_tel = (EditText) v.findViewById(R.id.user_tel_et_dianjia_duanxin); // 用户输入手机号
        user_code = (EditText) v.findViewById(R.id.code_dianjia_duanxin); // 验证码
        send_code_btn = (Button) v.findViewById(R.id.send_code_dianjia_duanxin); //发送验证码
        resgin_btn = (Button) v.findViewById(R.id.resgin_btn_user_dianjia_duanxin);// 登录按钮
        // The fragment itself is the listener, and onClick tells the two views apart by id.
        resgin_btn.setOnClickListener(this);
        duanxindenglujianpan = (LinearLayout) v.findViewById(R.id.duanxindenglujianpan);
        duanxindenglujianpan.setOnClickListener(this);
        //获取验证码
        send_code_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty number is stopped here; a non-empty one still has to pass the pattern
                // check in initInfo.
                user_tel_info = user_tel.getText().toString();
                user_code_info = user_code.getText().toString();
                if (TextUtils.isEmpty(user_tel_info)) {
                    Toast.makeText(getActivity(), "手机号不能为空", Toast.LENGTH_LONG).show();
                } else {
                    initInfo();
                }

            }

        });

        // The stored shop id only selects which log line is written; it changes nothing on screen.
        String dianpuid = preferencesUser.getString("sydianpuid", "");
        if (TextUtils.isEmpty(dianpuid)) {
            Log.d("Hao", "短信扫描显示");
        } else {
            Log.d("Hao", "短信扫描隐藏");

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.duanxindenglujianpan:
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The tapped layout's window token is enough, because the keyboard belongs to the
                // whole window.
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.resgin_btn_user_dianjia_duanxin:
                fristLogin();
                break;
        }

    }

    // 手机短信 登录
    public void fristLogin() {
        // Both strings come from toString(), so they are non-null and the checks below pass even
        // when a field is empty; in that case the server decides, and reply 0 covers empty values.
        user_code_info = user_code.getText().toString(); // 取获取的input
        user_tel_info = user_tel.getText().toString(); // 取获取的input
        String androidId = AndroidId.initID(getActivity());


        if (user_tel_info != null) {
            if (user_code_info != null) {
                Log.d("Hao", "手机号====" + user_tel_info);
                String getSMS_url = "http://www.shop.example/MshcShop/loginByYanzhengma.action";
                requestParams.addQueryStringParameter("user.tel", user_tel_info);
                requestParams.addQueryStringParameter("code", user_code_info);
                // The device id lets the server tie this login to the phone.
                requestParams.addQueryStringParameter("user.shebeiId", androidId);
                // Clears xUtils' shared response cache, so a cached earlier reply cannot be
                // returned for this login.
                httpUtils.sHttpCache.clear();
                httpUtils.send(HttpRequest.HttpMethod.POST, getSMS_url, requestParams, new RequestCallBack<String>() {

                    // 登录请求返回
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String massage = arg0.result;
                        Log.d("Hao", "登录message====" + massage);
                        // Cleared before parsing, so a parse failure still leaves the parameters
                        // empty.
                        requestParams.getQueryStringParams().clear();
                        JSONObject js = null;

                        try {
                            js = new JSONObject(massage);
                            int info = js.getInt("message");// 0、空值 1、成功 2、号码格式有误 3、验证码有误 4、未注册
                            switch (info) {
                                case 0:
                                    setTishiMessage(getActivity(), "空值不可登录");
                                    break;
                                case 1:
                                    Log.d("Hao", "=====短信登录===" + js.toString());
                                    // Each of these four fields must be present with the right
                                    // type; if one is missing, the exception is caught below and
                                    // nothing is saved or shown.
                                    String userid = js.getString("userid");
                                    String dianpuid = js.getString("dianpuid");
                                    int xinrenli = js.getInt("xinrenli");
                                    int bianhaoThree = js.getInt("canshu");
                                    Log.d("Hao", "短信登录的店铺id为空时=====" + dianpuid);
                                    SharedPreferences.Editor edit = preferencesUser.edit();

                                    // Always true at this point, because both strings were read
                                    // from toString() before the send.
                                    if (user_tel_info != null && user_code_info != null) {

                                        // The key "user.tel" stores the returned userid, while the
                                        // phone number is saved under "mobile" and
                                        // "user_telphone".
                                        edit.putString("user.tel", userid + "");
                                        edit.putString("mobile", user_tel_info);
                                        edit.putString("user_telphone", user_tel_info);
                                        edit.putInt("xinrenli", xinrenli);
                                        edit.putInt("state", 1); // 用户登录状态
                                        edit.putInt("anquan", 1);
                                        // state, anquan and logstate are each set to 1, marking
                                        // the session as logged in.
                                        edit.putInt("logstate", 1);
                                        // The same shop id is written under two keys.
                                        edit.putString("sydianpuid", dianpuid); // 店铺id
                                        edit.putString("sydianpuid2", dianpuid); // 店铺id
                                        edit.putString("kstate", "0");

                                        // commit writes synchronously, so the "zuiaihao" read
                                        // below and any reader started from here see the new
                                        // values.
                                        edit.commit();
                                        // 视频下载路径
                                        File file = new File(SDCardUtils.getRootDirectory() + "/Android/data/com.ralvevio.miao.zhongheban/movie/1");
                                        file.mkdirs(); // 创建文件夹
                                        setTishiMessage(getActivity(), "登录成功");
                                        String zuiaihao = preferencesUser.getString("zuiaihao", "");  //用户喜爱店铺
                                        // Passes the phone, the shop id and the favourite shop
                                        // read back from preferences.
                                        DianJiaZhanghuFragment.getFindByuserkaifu(getActivity(), user_tel_info, dianpuid, zuiaihao);
                                        if (bianhaoThree == 1) {    // canshu 为 1 时发送临时登录请求
                                            // Runs only after the login data above has been saved.
                                            getYiDinDenglu(getActivity());
                                        }

                                    }
                                    break;
                                case 2:
                                    setTishiMessage(getActivity(), "手机号码格式有误");
                                    break;
                                case 3:
                                    // 验证码有误
                                    setTishiMessage(getActivity(), " 验证码有误");
                                    break;
                                case 4:
                                    // 当前号码未注册
                                    setTishiMessage(getActivity(), "当前号码未注册");
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // 请求失败时
                    public void onFailure(com.lidroid.xutils.exception.HttpException arg0, String arg1) {
                        requestParams.getQueryStringParams().clear();
                        setTishiMessage(getActivity(), "服务中断");
                    }// 服务中断

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }
                });
            }
        }
    }

    //登录成功且 canshu 为 1 时，向服务器发送临时登录请求
    public void getYiDinDenglu(Context context) {
        // Sent with no parameters and no use of requestParams, so the shared parameter object is
        // untouched.
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example/Store/Denglulinshi.action", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String infoString = responseInfo.result;
                JSONObject jo;
                try {
                    jo = new JSONObject(infoString);
                    // The reply is only parsed and logged; nothing is stored.
                    Log.e("Ning", "用户临时登录======" + jo.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Uses the Context passed in, not getActivity(), so the toast does not need the
                // fragment to still be attached.
                Toast toast = Toast.makeText(context, "网络异常", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    // 显示提示信息
    private void setTishiMessage(Activity activity, String message) {
        // Network callbacks can arrive after the fragment is detached; getActivity() then returns
        // null, and this guard skips the toast instead of crashing.
        if (activity == null || activity.isFinishing()) {
            return;
        } else {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 计时器
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            // Android CountDownTimer calls onTick on the main thread, which is why these callbacks
            // can change the button directly.
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // 重新发送
            send_code_btn.setText("重新发送");
            // 重新获取
            send_code_btn.setClickable(true);
            send_code_btn.setBackgroundResource(R.drawable.yzms);// 设置Button背景样式

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // 点击后按钮不可用
            send_code_btn.setClickable(false);
            // 计时时的样式
            send_code_btn.setBackgroundResource(R.drawable.xhicon);
            // 计时时显示的秒数
            send_code_btn.setText(millisUntilFinished / 1000 + "秒");// 设置显示的时间
        }
    }

}
