/*
 * Builds, signs and launches an Alipay order. initDatad fetches the private key, partner and
 * seller id from the server into static fields. getZhifuBaoPingjia checks for the key, makes an
 * order number from the stored shop id and the current time, builds the order string with
 * getOrderInfo, signs it with sign, URL-encodes the signature and appends it with the sign type.
 * It then runs PayTask.pay on a new thread and posts the result to the caller's Handler. The
 * constructor must run first because it sets share. A call made before the key has loaded only
 * starts loading it.
 */
package com.ralvevio.miao.zhongheban.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.SignUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class KaiHuZhiFuBaoUntils {
	/**
	 * Preferences file "user", set by the constructor and read for the shop id.
	 */
	public static SharedPreferences share;
	// 商户PID
	private static String PARTNER ;
	// 商户收款账号
	private static String SELLER ;
	// 商户私钥
	private static String RSA_PRIVATE;
	public static Context context;
	public KaiHuZhiFuBaoUntils(Activity context) {
		KaiHuZhiFuBaoUntils.context = context;
		share = context.getSharedPreferences("user", Context.MODE_PRIVATE);
	}
	

	
	public  void getZhifuBaoPingjia(final String userid,final double zfbjiesd,final String content,final int SDK_PAY_FLAG,final Handler mHandler_zhifu,final Activity context) {
		// Without the key no order is built. The call starts loading the keys, shows a toast and
		// returns, so the caller must try again later.
		if (RSA_PRIVATE == null) {
			Toast.makeText(context, "支付信息加载中,请稍后再试", Toast.LENGTH_SHORT).show();
			initDatad(context);
			return;
		}
		// 生成商户订单号
		String dates = transferLongToDate("MMddHHmmss",
				System.currentTimeMillis());
		String dates2 = transferLongToDate("yyyy",
				System.currentTimeMillis());
		String	dianpuid = share.getString("sydianpuid",
					"");
		// replace removes every "20" in the four-digit year, so a year 20xy yields xy. With shop
		// id "7" the order number is "7", then those two digits, then ten digits of MMddHHmmss, 13
		// characters in all.
		String dates3 = dates2.replace("20", "");
		final String dates4 = dianpuid +dates3 + dates;
		// 构建订单描述
		final String payInfo = getOrderInfo("妙店佳" + "+"+dates4+content,userid, zfbjiesd,dates4);

		// 对订单做RSA 签名 获取签名结果
		String info = sign(payInfo);
		// Only the signature is URL-encoded. If encoding failed, the raw signature would be used,
		// though UTF-8 is a charset every Java platform supports.
		String sign = info;
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(info, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfos = payInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();

		// PayTask.pay runs on a new thread, not the caller's. Its result goes to the caller's
		// handler with what set to SDK_PAY_FLAG and the literal text ",out_trade_no" appended, not
		// the order number.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(context);
				// 调用支付接口 获取支付结果
				String resul = alipay.pay(payInfos);
				// 构造Message 对象
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = resul + ",out_trade_no";
				mHandler_zhifu.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	


	/**
	 * Formats in the default time zone and locale. A null millSec fails when it is unboxed.
	 */
	public static String transferLongToDate(String dateFormat, Long millSec) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		Date date = new Date(millSec);
		return sdf.format(date);
	}
	/**
	 * The request is asynchronous, so the keys are set only when the reply arrives. A network
	 * failure is just logged and a JSON error printed, leaving any field not yet assigned
	 * unchanged; a key still null makes the next payment attempt load again.
	 */
	public static void initDatad(final Context context) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://shop-server.example/MshcShop/"+"zhifu.action", new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.i("Hao", "网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String info = arg0.result;
				try {
					JSONObject jsObj = new JSONObject(info);
					RSA_PRIVATE = jsObj.getString("private_key");
					PARTNER = jsObj.getString("partner");
					SELLER = jsObj.getString("seller_id");
					Log.i("Hao", "============>>>>>>>>"+SELLER);
					Log.i("Hao", "============>>>>>>>>"+PARTNER);
				} catch (JSONException e) {
					e.printStackTrace();
				}	
			}
		});
	}
	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public static String getOrderInfo(String subject, String body, double price,String danhao) {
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
		orderInfo += "&notify_url=" + "\"" + "http://shop-server.example/MshcShop/notify_url.jsp"
				+ "\"";

		// 接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间，30分钟
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Every value is wrapped in double quotes and joined with &, without URL encoding. The
		// price uses Double's string form, so 0.01 gives "0.01" and 10 gives "10.0".
		return orderInfo;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public static String sign(String content) {
		// Signs with whichever key initDatad stored last.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}

	
}
