package com.ralvevio.miao.zhongheban.utils.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvevio.miao.zhongheban.FuJingDianPuActivity;
import com.ralvevio.miao.zhongheban.MainActivity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.WangjipwdActivity;
import com.ralvevio.miao.zhongheban.XieyiActivity;
import com.ralvevio.miao.zhongheban.httpjiekou.VersionTwoUtils;
import com.ralvevio.miao.zhongheban.utils.AndroidId;
import com.ralvevio.miao.zhongheban.utils.MD5Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号密码登录
 */
public class DianJiaZhanghuFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

    private EditText user_tel; // 手机号EditText
    private EditText user_password; // 密码EditText
    private ImageView clear_tel; // 清空手机号
    private Button login_btn; // 登录按钮
    private TextView wangjipsd; // 忘记密码
    private LinearLayout zhanghudengluJianPan;

    private RequestParams requestParams;
    private HttpUtils httpUtils;
    private String reg_tel = "^[1][3578][0-9]{9}$";// 验证手机正则表达式
    private SharedPreferences preferencesUser; // 保存用户数据

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dianjia_zhanghudenglu, container, false);
        requestParams = new RequestParams();
        httpUtils = new HttpUtils();
        preferencesUser = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);

        zhanghudengluJianPan = (LinearLayout) view.findViewById(R.id.zhanghudengluJianPan);
        user_tel = (EditText) view.findViewById(R.id.login_user_tel_zhanghu);
        clear_tel = (ImageView) view.findViewById(R.id.clear_zhanghu);
        user_password = (EditText) view.findViewById(R.id.login_user_password_zhanghu);
        login_btn = (Button) view.findViewById(R.id.login_btn__zhanghu);
        wangjipsd = (TextView) view.findViewById(R.id.dialog_left_btn);
        zhanghudengluJianPan.setOnClickListener(this);
        clear_tel.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        wangjipsd.setOnClickListener(this);
        view.findViewById(R.id.xieyi_zhanghu).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhanghudengluJianPan:
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.clear_zhanghu:
                user_tel.setText("");
                break;
            case R.id.dialog_left_btn: // 忘记密码
                startActivity(new Intent(getActivity(), WangjipwdActivity.class));
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.login_btn__zhanghu:
                login();
                break;
            case R.id.xieyi_zhanghu: // 用户协议
                startActivity(new Intent(getActivity(), XieyiActivity.class));
                break;
        }
    }

    // 账号密码 登录
    private void login() {
        final String tel = user_tel.getText().toString();
        String password = user_password.getText().toString();
        if (TextUtils.isEmpty(tel)) {
            Toast.makeText(getActivity(), "手机号不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        if (!tel.matches(reg_tel)) {
            Toast.makeText(getActivity(), "手机号输入有误。。。。。" + tel, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        requestParams.getQueryStringParams().clear();
        requestParams.addQueryStringParameter("user.tel", tel);
        // 登录密码校验: md5(手机号第9-11位 + md5(密码))
        requestParams.addQueryStringParameter("user.password", MD5Utils.md5(tel.substring(8, 11) + MD5Utils.md5(password)));
        requestParams.addQueryStringParameter("user.shebeiId", AndroidId.initID(getActivity()));
        HttpUtils.sHttpCache.clear();
        httpUtils.send(HttpRequest.HttpMethod.POST, VersionTwoUtils.USER_LOGIN, requestParams, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Log.d("Hao", "密码登录message====" + arg0.result);
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                try {
                    JSONObject js = new JSONObject(arg0.result);
                    int info = js.getInt("message");// 0、空值 1、成功 2、号码格式有误 3、密码有误 4、未注册
                    switch (info) {
                        case 0:
                            Toast.makeText(activity, "空值不可登录", Toast.LENGTH_LONG).show();
                            break;
                        case 1:
                            String userid = js.getString("userid");
                            String dianpuid = js.getString("dianpuid");
                            int xinrenli = js.getInt("xinrenli");
                            SharedPreferences.Editor edit = preferencesUser.edit();
                            edit.putString("user.tel", userid + "");
                            edit.putString("mobile", tel);
                            edit.putString("user_telphone", tel);
                            edit.putInt("xinrenli", xinrenli);
                            edit.putInt("state", 1); // 用户登录状态
                            edit.putInt("anquan", 1);
                            edit.putInt("logstate", 1);
                            edit.putString("sydianpuid", dianpuid); // 店铺id
                            edit.putString("sydianpuid2", dianpuid); // 店铺id
                            edit.putString("kstate", "0");
                            edit.commit();
                            Toast.makeText(activity, "登录成功", Toast.LENGTH_LONG).show();
                            String zuiaihao = preferencesUser.getString("zuiaihao", "");  //用户喜爱店铺
                            getFindByuserkaifu(activity, tel, dianpuid, zuiaihao);
                            break;
                        case 2:
                            Toast.makeText(activity, "手机号码格式有误", Toast.LENGTH_LONG).show();
                            break;
                        case 3:
                            Toast.makeText(activity, "密码有误", Toast.LENGTH_LONG).show();
                            break;
                        case 4:
                            Toast.makeText(activity, "当前号码未注册", Toast.LENGTH_LONG).show();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "服务中断", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 登录成功后: 按手机号查询开户信息(有开户信息时 kaihustate 为 1, 首页提示开户), 再进入店铺
     * (用户喜爱店铺优先, 其次登录返回的店铺; 都没有时进入附近店铺)
     */
    public static void getFindByuserkaifu(final Context context, String tel, String dianpuid, String zuiaihao) {
        final String id = TextUtils.isEmpty(zuiaihao) ? dianpuid : zuiaihao;
        HttpUtils.sHttpCache.clear();
        new HttpUtils().send(HttpRequest.HttpMethod.GET, "http://www.store-host.example/MshcShop/findbykaihuxianshi.action?code=" + tel,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        boolean kaihu = false;
                        try {
                            kaihu = new JSONObject(responseInfo.result).getString("massages").equals("1");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SharedPreferences.Editor edit = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
                        edit.putInt("kaihustate", kaihu ? 1 : 0);
                        Intent intent;
                        if (TextUtils.isEmpty(id) || id.equals("0")) {
                            intent = new Intent(context, FuJingDianPuActivity.class);
                        } else {
                            edit.putString("sydianpuid", id);
                            intent = new Intent(context, MainActivity.class);
                            intent.putExtra("flag", false);
                            intent.putExtra("kaihustate", kaihu);
                            intent.putExtra("ko", 0);
                        }
                        edit.commit();
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Toast toast = Toast.makeText(context, "网络异常", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                });
    }
}
