package com.ralvevio.miao.zhongheban.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.alipay.sdk.pay.demo.SignUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class BangDingZhiFuBaoUntils {
    private static String dianpuid;
    private static HttpUtils httpUtils;
    private static Activity context;
    // 商户PID
    private static String PARTNER;
    // 商户收款账号
    private static String SELLER;
    // 商户私钥
    private static String RSA_PRIVATE;
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    public BangDingZhiFuBaoUntils(Activity context) {
        this.context=context;
    }
    public void getZhifuBaoPingjia(String danhaos, String dianpuids, double zfbjiesd, String content, String zhifubaodanhaos, Activity context) {
        this.dianpuid = dianpuids;
        if (RSA_PRIVATE == null) {
            Toast.makeText(context, "支付信息加载中,请稍后再试", Toast.LENGTH_SHORT).show();
            initDatad(context);
            return;
        }
        String orderInfo = getOrderInfo("妙店佳+" + danhaos + content, dianpuid, zfbjiesd, zhifubaodanhaos);
        Log.i("Lan", "绑定支付宝="+orderInfo);
        String sign = sign(orderInfo);
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(context);
                String result = alipay.pay(payInfo);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result + ",out_trade_no";
                mHandler_zhifu.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void initDatad(Context context) {
        HttpUtils httpUtils=new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop-server.example/MshcShop/zhifu.action?dianpuid="+dianpuid,new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("Kai", "网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                String info = response.result;
                try {
                    JSONObject object=new JSONObject(info);
                    RSA_PRIVATE=object.getString("private_key");
                    PARTNER=object.getString("partner");
                    SELLER=object.getString("seller_id");
                    Log.i("Kai", "============>>>>>>>>"+SELLER);
                    Log.i("Kai", "============>>>>>>>>"+PARTNER);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private static Handler mHandler_zhifu = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 调用支付密码接口
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT)
                                .show();
                        ZhifuPasdUntils zhifu = new ZhifuPasdUntils(context);
                        zhifu.initData1(dianpuid,httpUtils,context);

                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(context, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败
                            Toast.makeText(context, "支付失败",
                                    Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(context, "检查结果为：" + msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        };
    };

    /**
     * create the order info. 创建订单信息
     */
    public static String getOrderInfo(String subject, String body,
                                       double price,String danhao) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + PARTNER + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + danhao + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + "http://www.shop-server.example/MshcShop/notify_url.jsp"
                + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间：30分钟
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        return orderInfo;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content
     *            待签名订单信息
     */
    public static String sign(String content) {
        return SignUtils.sign(content, RSA_PRIVATE);
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }
}
