package com.ralvevio.miao.zhongheban.service;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.DengLuActivity;
import com.ralvevio.miao.zhongheban.R;

public class VersionService extends Service {
	private SharedPreferences share;
	@Override
	public void onCreate() {
		
		share = getSharedPreferences("user",Context.MODE_PRIVATE);
		super.onCreate();
	}
	 @Override
	    public int onStartCommand(Intent intent, int flags, int startId) {
		 String time = share.getString("tiemService", "");
		 if (TextUtils.isEmpty(time)) {
			 Log.d("Kai", "走了.....................");
		 } else {
			 Log.d("Kai", "执行弹框");
			 getYiDiDengluDialog(time);
		 }
		 return super.onStartCommand(intent, flags, startId);
	 }
	public void getYiDiDengluDialog(String time) {
		/*********************** 设置提示框 ****************************/
		LinearLayout ll_denglu = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_yididenglu_tankuang, null);
		final Dialog dialog4 = new Dialog(getApplicationContext(), R.style.dialog);
		dialog4.setContentView(ll_denglu);
		dialog4.setCanceledOnTouchOutside(false);
		dialog4.getWindow().setType(2003);
		dialog4.show();

		final Button btn_zhidaol = (Button) ll_denglu.findViewById(R.id.btnswozhidao_xitong);
		final Button btn_cxdlu = (Button) ll_denglu.findViewById(R.id.btnsdingshidenglu_xitong);
		TextView shebeishijian = (TextView)ll_denglu.findViewById(R.id.shebeishijian_xitong);
		try{
			String jiequshijian = time.substring(8,14);
			String nu1 = jiequshijian.substring(0,2);
			String nu2= jiequshijian.substring(2, 4);
			String nu3 = jiequshijian.substring(4,6);
			shebeishijian.setText("您的账号于("+nu1+":"+nu2+":"+nu3+")在其他地方登录,请重新登录");
			Log.d("Kai","网页截取时间==="+nu1+":"+nu2+":"+nu3);
		}catch (Exception e){
			e.printStackTrace();
		}
		// 修改验证状态,已便切换后弹框提示不在显示
		SharedPreferences.Editor editor2 = share.edit();
		editor2.putInt("gaibian", 1);
		editor2.putString("tiemService","");
		editor2.commit();
		btn_cxdlu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share = getSharedPreferences("user", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = share.edit();
				editor.remove("user.tel");
				editor.putInt("logstate", 1);
				editor.putInt("gaibian", 0);
				editor.putInt("tiaozhuang",1);
				editor.commit();

				dialog4.dismiss();
				Intent its = new Intent(getApplicationContext(), DengLuActivity.class);
				its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(its);
				Log.e("Lan","跳转登录页面，跳转到登录页面保存默认跳转值");
			}
		});
		btn_zhidaol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share = getSharedPreferences("user", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor3 = share.edit();
				editor3.remove("user.tel");
				editor3.putInt("logstate", 0);
				editor3.putInt("gaibian", 0);
				editor3.commit();
				dialog4.dismiss();

			}
		});
	}

	@Override
	public void onDestroy() {


		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
