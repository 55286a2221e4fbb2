/*
 * Starts a WeChat payment: the constructor registers the app with the WeChat SDK,
 * WeiXinZhifuPingjia checks that the installed WeChat supports payment, and getdata posts the
 * order to the shop server, turns the returned JSON into a PayReq and sends it to WeChat. The
 * IWXAPI and Context are static, so the constructor must run before any payment call, and the most
 * recently constructed instance supplies them for all later calls.
 */
package com.ralvevio.miao.zhongheban.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.ralvevio.miao.zhongheban.DingDanPingJiaActivity;
import com.ralvevio.miao.zhongheban.https.AsyncHttpClient;
import com.ralvevio.miao.zhongheban.https.AsyncHttpResponseHandler;
import com.ralvevio.miao.zhongheban.https.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinZhifuUntils {
	private static IWXAPI api;
	private static Context context;

	public WeiXinZhifuUntils(Context context) {
		this.context = context;
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	public void WeiXinZhifuPingjia(String userid_danhaos, String userid, double yuans, String nameGuanjia, String weixin, Context context) {
		// ////////////////微信支付--評價
		boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
		if (isPaySupported) {
			// Any other value of weixin does nothing and shows no message.
			if (weixin.equals("微支付")) {
				Log.i("Ning", "进入微信0===" + nameGuanjia);
				getdata(userid_danhaos, userid, yuans, nameGuanjia);
			}
		} else {
			Toast.makeText(context, "该设备还不支持微信支付,请选择其他的支付方式", Toast.LENGTH_LONG).show();
		}
	}

	protected static void getdata(String userid_danhaos, String userid,
			double yuans, String nameGuanjia) {
		RequestParams requestParams = new RequestParams();
		// The amount is sent as Java's double text, so 10 yuan becomes "10.0".
		String fee = yuans + "";
		requestParams.put("total_fee", fee);
		requestParams.put("shequid", Integer.valueOf(0));
		requestParams.put("userid", userid);
		requestParams.put("body", "妙生活城+" + userid_danhaos + nameGuanjia);

		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.post("http://www.shop-server.example/MshcShop/weixingfangwen.action", requestParams,
				new AsyncHttpResponseHandler() {
					@Override
					@Deprecated
					public void onSuccess(int statusCode, Header[] headers,
							String response) {
						super.onSuccess(statusCode, headers, response);
						try {
							JSONObject object = new JSONObject(response
									.toString());
							if (object != null) {
								PayReq request = new PayReq();

								// Every field comes from the server response; a missing key throws
								// JSONException, which is only printed, so no payment request is
								// sent and the user sees no message.
								request.appId = object.getString("appid");

								request.partnerId = object
										.getString("partnerid");
								request.prepayId = object.getString("prepayid");

								request.nonceStr = object.getString("noncestr");
								request.timeStamp = object
										.getString("timestamp");

								request.packageValue = object
										.getString("package");
								request.sign = object.getString("sign");
								request.extData = "app data"; // optional
								Log.d("Hao", ">>>>>>>>" + request.appId
										+ ">>>>>>>>>>>"
										+ request.packageValue);
								// 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
								
								api.sendReq(request);
								// After the request is handed to WeChat,
								// DingDanPingJiaActivity.index is committed under the key index in
								// the user preferences.
								SharedPreferences share = context
										.getSharedPreferences("user", Context.MODE_PRIVATE);
								SharedPreferences.Editor editors = share.edit();
								editors.putInt("index",
										DingDanPingJiaActivity.index);
								editors.commit();
							} else {
								Toast.makeText(context, "服务器请求错误", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
