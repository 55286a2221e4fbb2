/*
 * Drives a password-recovery screen. The user enters a phone number, and sendTel posts it; from
 * the returned binding record it reveals up to three recovery options: same device, email or SMS.
 * The device option opens the new-password panel at once. The SMS option starts a 120-second
 * countdown and requests a code, and commitCode opens the same panel once the server accepts that
 * code. The email option asks the server to mail the user. setPas then submits the new password
 * and, on success, stores it in the "user" preferences; the phone number and bound-account fields
 * set by sendTel are shared by every later request.
 */
package com.ralvevio.miao.zhongheban;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvevio.miao.zhongheban.https.AsyncHttpClient;
import com.ralvevio.miao.zhongheban.https.AsyncHttpResponseHandler;
import com.ralvevio.miao.zhongheban.https.RequestParams;
import com.ralvevio.miao.zhongheban.utils.DialogProcess;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
@TargetApi(5)
public class WangjipwdActivity extends BaseActivity implements View.OnClickListener{

	private TextView text_title;                             //标题
	private TextView tumiao;								//短信图标终点击
	private ImageView leftImg;								//左侧图标

	private EditText telphonesPhone;                           //号码输入的条目
	private EditText ed_begin_pas;                              //密码
	private EditText ed_xin_pas;                                //新密码
	private EditText ed_codEditText;                            //验证码

    private HttpUtils httpUtils;
    private Dialog progressDialog;

	private Button telphonesBtns;                            //取号码的按钮
	private Button btn_save;                                 // 保存密码
	private Button btn_xiayibu;                             // 下一步

	private LinearLayout ll_duanxin;              //短信立即修改
	private LinearLayout ll_xitong;              //系统立即修改
	private LinearLayout ll_youxing;              //邮箱立即修改

	private LinearLayout ll_duanxin_z;              //短信找回密码
	private LinearLayout ll_xitong_z;              //系统找回密码
	private LinearLayout ll_youxiang_z;              //邮箱找回密码

	private ImageView iv_duanxin_01;
	private ImageView iv_xitong_01;
	private ImageView iv_youxing_01;


	/**
	 * Filled by initID each time the number is submitted, then compared with user_shebeiId in
	 * sendTel's callback.
	 */
	private String androidID;            //设备id
	private String user_email;              // 返回之后的邮箱
    /**
     * Stays null when the record has no tel entry, which keeps the SMS option hidden.
     */
    private String user_tel;               //返回的手机号
    /**
     * Empty string when the record lacks a device id, so it then never matches androidID.
     */
    private String user_shebeiId;          // 返回的 设备id

    /**
     * Read only when the submit button is pressed and reused by every later request, so editing
     * the field afterwards has no effect until the number is submitted again.
     */
    private String telphonesPhones;           // 输入的电话
    private String begin_pas;               //输入的确认密码
    private String xin_pas;                  // 输入的新密码
    private String code;                     // 输入的短信验证码

    /**
     * One timer reused for every SMS request; start() restarts the 120-second countdown.
     */
    private TimeCount time;
    //各找回方式是否已选中
    private boolean select_xitong = true;
    private boolean select_youxiang = false;
    private boolean select_duanxin = false;

    private ZhuanTaiLianColor ztlc;

	/**
	 * Gate for the SMS option: setProcessFlag clears it on a tap and TimeThread restores it 2
	 * seconds later.
	 */
	private boolean processFlag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tel_wangji_pwd);
		httpUtils =new HttpUtils();
		if(!this.isFinishing()){
			// The dialog is built and then hidden at once, so sendToemail can show it later
			// without creating it.
			progressDialog= DialogProcess.creatDialog(this);
		}
		progressDialog.dismiss();
		// 120000 ms in total with a 1000 ms tick gives about 120 label updates.
		time = new TimeCount(120000, 1000);	//构造CountDownTimer对象
		initView();
	}

	private void initView() {
		ztlc = new ZhuanTaiLianColor(this);
		ztlc.zhuangtai();
		text_title = (TextView) findViewById(R.id.titlebar_tv);
		text_title.setText("密码找回");
		text_title.setTextSize(20);
		tumiao = (TextView) findViewById(R.id.tumiao);
		ed_begin_pas = (EditText) findViewById(R.id.begin_xin_pas);                    //验证密码
		ed_codEditText = (EditText) findViewById(R.id.ed_code);                   //短信验证码
		ed_xin_pas = (EditText) findViewById(R.id.xin_pas);  					 //新密码
		btn_save = (Button) findViewById(R.id.btn_save_save); 			 //保存按钮
		btn_xiayibu = (Button) findViewById(R.id.xiayibu_btn);          //下一步按钮

		ll_duanxin_z = (LinearLayout) findViewById(R.id.ll_duanxin_z);
		ll_xitong_z = (LinearLayout) findViewById(R.id.ll_xitong_z);
		ll_youxiang_z = (LinearLayout) findViewById(R.id.ll_youxiang_z);


		ll_duanxin = (LinearLayout) findViewById(R.id.ll_duanxin);
		ll_xitong = (LinearLayout) findViewById(R.id.ll_xitong);
		ll_youxing = (LinearLayout) findViewById(R.id.ll_youxiang);

		leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
		leftImg.setImageResource(R.drawable.left_img_icon);

		telphonesPhone = (EditText) findViewById(R.id.phones); 			//手机号码输入
		telphonesBtns = (Button) findViewById(R.id.telBtns); 				//提交号码

		iv_duanxin_01 = (ImageView) findViewById(R.id.iv_duanxin_03);
		iv_xitong_01 = (ImageView) findViewById(R.id.iv_xitong_01);
		iv_youxing_01 = (ImageView) findViewById(R.id.iv_youxiang_02);

		ll_duanxin_z.setOnClickListener(this);
		ll_xitong_z.setOnClickListener(this);
		ll_youxiang_z.setOnClickListener(this);
		leftImg.setOnClickListener(this);
		telphonesBtns.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		btn_xiayibu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		select_duanxin = false;
		select_xitong = false;
		select_youxiang = false;
		switch (v.getId()) {
		case R.id.titlebar_iv_left:
			Intent zhuye = new Intent(WangjipwdActivity.this,MainActivity.class);
			startActivity(zhuye);
			finish();
			break;
		case R.id.telBtns:
			// initID runs first so androidID is already set when sendTel's response is compared
			// against the bound device id.
			initID();
			telphonesPhones = telphonesPhone.getText().toString();
			if(telphonesPhones!=null){
				hidekeyword(WangjipwdActivity.this, telphonesPhone);
				sendTel();
			}
			break;
		case R.id.ll_xitong_z:
			// Device option: shows its tick and opens the new-password panel ll_xitong straight
			// away.
			if(select_xitong==false){
				iv_xitong_01.setVisibility(View.VISIBLE);
				iv_duanxin_01.setVisibility(View.GONE);
				iv_youxing_01.setVisibility(View.GONE);
				ll_xitong.setVisibility(View.VISIBLE);
				ll_duanxin.setVisibility(View.GONE);
			}
			break;
		case R.id.ll_youxiang_z:
			// Email option: ll_youxing is not shown here; it appears only from sendToemail's
			// failure callback.
			if(select_youxiang==false){
				iv_duanxin_01.setVisibility(View.GONE);
				iv_xitong_01.setVisibility(View.GONE);
				iv_youxing_01.setVisibility(View.VISIBLE);
				ll_duanxin.setVisibility(View.GONE);
				ll_xitong.setVisibility(View.GONE);
				sendToemail();
			}
			break;
		case R.id.ll_duanxin_z:
			// Taps within 2 seconds of an accepted one are dropped. The countdown starts before
			// the code request returns.
			if(processFlag){
				setProcessFlag();
				if(select_duanxin==false){
					time.start();
					iv_duanxin_01.setVisibility(View.VISIBLE);
					iv_xitong_01.setVisibility(View.GONE);
					iv_youxing_01.setVisibility(View.GONE);
					ll_xitong.setVisibility(View.GONE);
					ll_youxing.setVisibility(View.GONE);
					sendCode();
					new TimeThread().start();
				}
			}
			break;
		case R.id.btn_save_save:
			xin_pas = ed_xin_pas.getText().toString().intern();
			begin_pas = ed_begin_pas.getText().toString().intern();
			// Both password fields must match exactly before anything is sent.
			if(xin_pas.equals(begin_pas)){
		    	setPas();
		    }else{
		    	setTishiMessage(WangjipwdActivity.this,"输入密码不一致");
		    }
			break;
		case R.id.xiayibu_btn:
			code = ed_codEditText.getText().toString().intern();
			// Only an empty code is stopped here; whether it is correct is decided by the server
			// in commitCode.
			if(code.length()>0){
				commitCode();
			}else{
				setTishiMessage(WangjipwdActivity.this, "验证码不能为空");
			}
				break;
		default:
			break;
		}

	}
	private void setTishiMessage(Activity activity,String Smessage) {
		Toast toast = Toast.makeText(activity, Smessage, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
	}

	private void setPas() {
  		// Clears the shared static response cache, so the same URL is fetched fresh rather than
  		// answered from cache.
  		HttpUtils.sHttpCache.clear();
  		// The password is percent-encoded with Uri.encode, so characters such as '&' or '#' stay
  		// inside the pw parameter.
  		httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop-mall.example/MshcShop/backPassword.action?user.tel="+telphonesPhones+"&pw="+Uri.encode(xin_pas), new RequestCallBack<String>() {

  			// Failures show nothing to the user.
  			public void onFailure(HttpException arg0, String arg1) {
  			}

  			public void onSuccess(ResponseInfo<String> arg0) {
  				String result = arg0.result;
  				// An empty body is skipped; otherwise the "massage" code picks the outcome: 0
  				// means refused, 1 means changed.
  				if(result.length()>0){
  					try {
  						JSONObject object = new JSONObject(result);
  						int index = object.getInt("massage");
  						switch (index) {
						case 0:
							System.out.println("不可修改");
							break;
						case 1:
							System.out.println("修改成功");
							// On success the new password is saved under "user.password" in the
							// private "user" preferences, and the panel is hidden.
							SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("user.password", xin_pas);
							editor.commit();
							ll_xitong.setVisibility(View.GONE);
							setTishiMessage(WangjipwdActivity.this,"密码已成功找回");
							break;
						default:
							break;
						}
  					} catch (JSONException e) {
  						e.printStackTrace();
  					}
  				}
  			}
  		});
  	}


	/**
	 * Only clears the flag; TimeThread sets it back to true directly.
	 */
	private synchronized void setProcessFlag() {
		processFlag = false;
	}

	private void commitCode() {
		System.out.println("短信提交的code");
  		HttpUtils.sHttpCache.clear();
  		httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop-mall.example/MshcShop/backlongin.action?user.tel="+telphonesPhones+"&code="+code, new RequestCallBack<String>() {

  			public void onFailure(HttpException arg0, String arg1) {
  			}

  			public void onSuccess(ResponseInfo<String> arg0) {
  				String result = arg0.result;
  				if(result.length()>0){
  					try {
  						JSONObject object = new JSONObject(result);
  						int index = object.getInt("massage");
  						// Status 1 means a field was empty, 2 a wrong code, and 3 accepted. Only 3
  						// swaps the SMS panel for ll_xitong, whose save button leads to setPas.
  						switch (index) {
						case 1:
							System.out.println("提交有空值");
							break;
						case 2:
							Toast.makeText(getApplicationContext(), "验证码有误", Toast.LENGTH_LONG).show();
							break;
						case 3:
							System.out.println("提交成功");
							ll_duanxin.setVisibility(View.GONE);
							ll_xitong.setVisibility(View.VISIBLE);
							Toast.makeText(getApplicationContext(), "密码修改成功", Toast.LENGTH_LONG).show();
							break;
						default:
							break;
						}
  					} catch (JSONException e) {
  						e.printStackTrace();
  					}
  				}
  			}
  		});
  	}

	private void sendCode() {
  		HttpUtils.sHttpCache.clear();
  		httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop-mall.example/MshcShop/backCode.action?user.tel="+telphonesPhones, new RequestCallBack<String>() {

  			public void onFailure(HttpException arg0, String arg1) {
  			}

  			public void onSuccess(ResponseInfo<String> arg0) {
  				String result = arg0.result;
  				System.out.println("--发送短信验证吗");
  				if(result.length()>0){
  					try {
  						JSONObject object = new JSONObject(result);
  						int index = object.getInt("massage");
  						// Status 1 means the code was sent, and reveals ll_duanxin with the code
  						// field and next button. Status 2 means the phone format was rejected.
  						switch (index) {
						case 1:
							setTishiMessage(WangjipwdActivity.this,"验证码已经发送至您的手机");
							System.out.println("发送成功");
							ll_duanxin.setVisibility(View.VISIBLE);
							break;
						case 2:
							Toast.makeText(WangjipwdActivity.this, "手机号格式输入不正确", Toast.LENGTH_LONG).show();
							break;
						default:
							break;
						}
  					} catch (JSONException e) {
  						e.printStackTrace();
  					}
  				}
  			}
  		});
  	}

	private void sendToemail() {
		// Stays visible until one of the two callbacks dismisses it.
		progressDialog.show();
		RequestParams params = new RequestParams();
		// The number goes under "tel" here, whereas sendTel posts it as "user.tel".
		params.put("tel", telphonesPhones);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://www.shop-mall.example/MshcShop/changePwdByEmail.action",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						Log.d("Kai", "发送邮箱==" + content.toString());
						progressDialog.dismiss();
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
										  byte[] responseBody, Throwable error) {
						progressDialog.dismiss();
						if (statusCode == 0) { // 没有应答(网络异常)：邮件未发出
							Toast.makeText(WangjipwdActivity.this, "网络异常", Toast.LENGTH_LONG).show();
							return;
						}
						// Any failure with a non-zero status is treated as the mail having gone
						// out: a centred success toast is shown and ll_youxing is revealed.
						Toast toast = Toast.makeText(WangjipwdActivity.this, "邮件发送成功", Toast.LENGTH_LONG);
				        toast.setGravity(Gravity.CENTER, 0, 0);
				        toast.show();
				        ll_youxing.setVisibility(View.VISIBLE);
					}

				});
	}

	// 获取设备ID
	private void initID() {
		// ANDROID_ID from Settings.Secure; it is compared as a string with the id bound to the
		// account.
		androidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	// 隐藏键盘
	private void hidekeyword(Activity activity, EditText e) {
		// "input_method" is the value of Context.INPUT_METHOD_SERVICE.
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getApplicationContext().getSystemService("input_method");
		// Flag 0 hides the keyboard however it was opened.
		inputMethodManager.hideSoftInputFromWindow(e.getWindowToken(), 0);
	}

    // 提交手机号，查询绑定的邮箱、手机号和设备id
	private void sendTel() {

		// Clears the GET cache even though this request is a POST through a different client.
		HttpUtils.sHttpCache.clear();
		Log.d("Kai", "设备id==" + androidID);
		Log.d("Kai", "获取的设备id===" + user_shebeiId);
		Log.d("Kai", "http://www.shop-mall.example/MshcShop/back.action?user.tel="+ telphonesPhones);
		RequestParams params = new RequestParams();
		params.put("user.tel",telphonesPhones);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://www.shop-mall.example/MshcShop/back.action",params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						Log.d("Kai", "绑定邮箱==" + content.toString());
						String info = content.toString();
						System.out.println("-----绑定手机号--"+info);
						// Bodies over 20 characters are read as the account record, and shorter
						// ones as a status object. For example, {"massage":1} is 13 characters, so
						// it takes the else branch and shows "还未注册".
						if (info.length()>20) {
							try {
								JSONObject object = new JSONObject(info);
								// 没有的项按未绑定处理
								user_email = object.optString("user.email", "");
								user_tel = object.optString("user.tel", null);
								user_shebeiId = object.optString("user.shebeiId", "");
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The device option appears only when the bound id equals this
							// device's id.
							if(user_shebeiId.equals(androidID)){
								ll_xitong_z.setVisibility(View.VISIBLE);
							}
							// The email option needs an address longer than 3 characters; the ""
							// default keeps it hidden.
							if(user_email.length()>3){
								ll_youxiang_z.setVisibility(View.VISIBLE);
							}
							if(user_tel!=null){
								ll_duanxin_z.setVisibility(View.VISIBLE);
							}
						}else{
							try {
								JSONObject object = new JSONObject(info);
								// 0 means a bad phone format and 1 an unregistered number; any
								// other code shows nothing.
								int index = object.getInt("massage");
								switch (index) {
								case 0:
									Toast.makeText(WangjipwdActivity.this, "手机号格式输入不正确", Toast.LENGTH_LONG).show();
									break;
								case 1:
									Toast.makeText(WangjipwdActivity.this, "还未注册", Toast.LENGTH_LONG).show();
									break;
								default:
									break;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Any transport failure shows the same centred message; no option rows
						// change.
						Toast toast = Toast.makeText(WangjipwdActivity.this, "网络异常", Toast.LENGTH_LONG);
				        toast.setGravity(Gravity.CENTER, 0, 0);
				        toast.show();
					}
				});
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		// Back finishes the screen with a slide-down exit animation. Every key, back included,
		// returns false, so the event is reported as unhandled.
		if (KeyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			this.overridePendingTransition(0, R.anim.slide_down_out);
		}
		return false;
	}

	/**
	 * While ticking, the label shows the seconds left, and the label and device option stop taking
	 * clicks. On finish the label reads "重新发送", and the label, SMS option and device option become
	 * clickable again.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {//计时完毕时触发
			tumiao.setText("重新发送");
			tumiao.setClickable(true);
			ll_duanxin_z.setClickable(true);
			ll_xitong_z.setClickable(true);
		}
		@Override
		public void onTick(long millisUntilFinished){//计时过程显示
			// The SMS row itself is not disabled here; repeat taps on it are held off only by
			// processFlag.
			tumiao.setClickable(false);//防止重复点击
			ll_xitong_z.setClickable(false);
			// Integer division drops the remainder: 45999 ms left gives 45, so the label reads
			// "45秒".
			tumiao.setText(millisUntilFinished /1000+"秒");
		}
	}

	/**
	 * One thread per accepted SMS tap; it reopens the gate after 2000 ms.
	 */
	private class TimeThread extends Thread {

		@Override
		public void run() {
			try {
				sleep(2000);
				// Written from this background thread, not from the UI thread that reads it in
				// onClick.
				processFlag = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
