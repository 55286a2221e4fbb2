/*
 * Asks the server whether a user may withdraw funds now, then reacts on the UI. The static method
 * posts the user id, reads the JSON field "message" from the reply, and either opens the
 * payment-password dialog or shows a centered toast. Its Activity comes from its parameters, not
 * from the instance.
 */
package com.ralvevio.miao.zhongheban.utils;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.ralvevio.miao.zhongheban.https.AsyncHttpClient;
import com.ralvevio.miao.zhongheban.https.AsyncHttpResponseHandler;
import com.ralvevio.miao.zhongheban.https.RequestParams;
import com.lidroid.xutils.HttpUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpJieKouUntils {

	/**
	 * Set only by the constructor; the static methods read their own Activity argument.
	 */
	private  Activity context;
	//有参数构造
	public HttpJieKouUntils(Activity con){
		this.context=con;
	}
    private static void getToast(Activity activtiy, String name) {
        Toast toast = Toast.makeText(activtiy, name, 100);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

	public static  void getCheckTixianInfo(final String userid , final HttpUtils httpUtils, 
			                     final Dialog progressDialog, final Activity context){
	    RequestParams params = new RequestParams();
	    params.put("userid", userid);
	    AsyncHttpClient client = new AsyncHttpClient();
	    client.post("http://www.mall-service.example/MshcShop/checkTixianInfo.action", params,
	    		new AsyncHttpResponseHandler() {
	    		@Deprecated
	    		@Override
	    		public void onSuccess(int statusCode, Header[] headers, String conte) {
	    			super.onSuccess(statusCode, headers, conte);
	    			try {
            		JSONObject objJson=new JSONObject(conte.toString());
            		String msg=objJson.getString("message");
            		if(msg.equals("1")){
	            		ZhifuPasdUntils zhpsd=new ZhifuPasdUntils(context);
	            		//1.调用弹出框得方法
	            		zhpsd.YueZhiFuDialog(userid,httpUtils,progressDialog,context);
	            		Log.i("Ning", "LLL="+objJson);
            		}else if(msg.equals("2")){
	            		getToast(context, "今天已经提现过");
	            		Log.i("Ning", "LLL="+objJson);
            		}else if(msg.equals("3")){
        				Log.i("Ning", "LLL="+objJson);
            			//说明服务器没有有可提现的金额,这里提示下用户
	            	   	getToast(context,"无可提现金额");
            		}
            		else if (msg.equals("4")) {
						getToast(context, "未设置支付密码，请到安全设置中心设置支付密码");
        				Log.i("Ning", "LLL="+objJson);
					}
		    		} catch (JSONException e) {
		    		e.printStackTrace();
		    		}
	    		}
	    		
	    		
	    		});	   
		}
		
		
}
