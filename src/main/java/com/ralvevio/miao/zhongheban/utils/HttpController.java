/*
 * Sends a shop account's security requests to an HTTP server and acts on each JSON reply with
 * toasts, dialogs and saved preferences. Setting a payment password is a chain of dialogs:
 * setzhifuPass checks the login password, then CheckRenzhen runs an identity check if needCheck is
 * set, and finishzhifu submits the new password. Each step is started from a button listener that
 * the step before it installs. The other methods make single requests: change the login password,
 * request an SMS code, submit that code, bind an email and send feedback. Each request runs
 * asynchronously, and all methods but yijianFuankui put their client in the shared static field.
 */
package com.ralvevio.miao.zhongheban.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvevio.miao.zhongheban.DuanxinMActivity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.SettingActivity;
import com.ralvevio.miao.zhongheban.YiJianFanKuiActivity;
import com.ralvevio.miao.zhongheban.https.AsyncHttpClient;
import com.ralvevio.miao.zhongheban.https.AsyncHttpResponseHandler;
import com.ralvevio.miao.zhongheban.https.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 这个类是为了提交验证登录密码而写的，以及
 * 修改密码,验证短信，提交邮箱,意见反馈到服务器
 * 
 */
@SuppressLint({ "ShowToast", "NewApi" }) public class HttpController {
	// Refers to the client of the latest request only, because every method except yijianFuankui
	// assigns a new AsyncHttpClient here before sending.
	private static AsyncHttpClient client;

	/**
	 * 验证登录密码，成功后弹出身份验证窗口或设置支付密码窗口
	 * @param needCheck 是否需要先做身份验证
	 * @param mobile 手机号，其中第9到11位参与密码加密
	 */
     public static int setzhifuPass(final Context context, final boolean needCheck, final String tel, String pass_login,
			final Dialog dialog1, final Dialog dialog2, final Dialog dialog3,String mobile) {
		// The password sent is md5 of the 9th to 11th characters of mobile followed by md5 of the
		// typed password. For mobile "13812345678" that prefix is "678". A mobile shorter than 11
		// characters makes substring throw StringIndexOutOfBoundsException before any request is
		// made.
		String urlString="http://www.mall-service.example/MshcShop/checkPwd1.action";
		//将输入的密码加密
		String pwdOnNet = MD5Utils.md5(mobile.substring(8, 11)+ MD5Utils.md5(pass_login));
		RequestParams params=new RequestParams();
		params.put("tel", tel);
		params.put("pwd", pwdOnNet);
		client = new AsyncHttpClient();
		// The request is asynchronous, so the method returns 0 before the server answers, and the
		// return value carries no result.
		client.get(urlString, params, new AsyncHttpResponseHandler(){
			@Deprecated
			@Override
			public void onSuccess(int statusCode, String conte) {
				System.out.println("conte====="+conte.toString());
				int mes;
				try {
					// The status is read from "message" as an int. A missing or non-numeric value
					// lands in the JSONException catch and the user sees nothing.
					mes = (new JSONObject(conte.toString())).getInt("message");
					switch (mes) {
					case 1:
						System.out.println("登录验证成功");
						dialog1.dismiss();
						// needCheck decides whether the identity dialog2 comes first, leading to
						// dialog3 through CheckRenzhen, or dialog3 opens straight away.
						if(needCheck){
							dialog2.show();
							
							final EditText editText = (EditText) dialog2.findViewById(R.id.ed_check_hao);
							Button button = (Button) dialog2.findViewById(R.id.duanxinNext);
							// setOnClickListener replaces any earlier listener on this button, so
							// repeating the verification does not stack handlers.
							button.setOnClickListener(new OnClickListener() {
								//身份验证
								@Override
								public void onClick(View v) {
									// The typed number is passed on whatever it holds; an empty
									// field is also sent to CheckRenzhen.
									String ed_haoString = editText.getText().toString().intern();
									if(ed_haoString!=null){
										//按钮的点击时间
										CheckRenzhen(context,tel, ed_haoString
												,dialog2,dialog3);
									}
								}
							});
						}else{
							dialog3.show();
							/**
							 * 给输入密码和重复输入的绑定监听器
							 */
							final EditText editText = (EditText) dialog3.findViewById(R.id.set_zhifu);
							final EditText editText2 = (EditText) dialog3.findViewById(R.id.re_zhifu);
							Button button = (Button) dialog3.findViewById(R.id.btn_save);
							button.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// intern() returns one shared instance for equal strings, so
									// the == test below compares contents: "123456" typed in both
									// fields gives the same object.
									String pass1 = editText.getText().toString().intern();
									String pass2 = editText2.getText().toString().intern();
									// Empty fields are rejected before the equality test, so a
									// blank password never reaches finishzhifu from this branch.
									if(TextUtils.isEmpty(pass1) || TextUtils.isEmpty(pass2)){
										Toast.makeText(context, "输入信息不能为空", 100).show();
									}else if(pass1 == pass2){
										//将参数都提交上去
										finishzhifu(context,pass2,tel, dialog3);
									}else{
										Toast.makeText(context, "输入密码不一致,请重新输入", 100).show();
									}
								}
							});
						}
						break;
					case 2 :
						Toast.makeText(context, "登录验证失败", 500).show();
						break;
					// Code 3 only prints and then falls into default, which just breaks.
					case 3:
						System.out.println("参数为空");
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		return 0;
	}
	/**
	 * 身份验证
	 * @param context
	 * @param tel
	 * @param ed_haoString
	 * @param dialog2 --身份验证
	 * @param dialog3 --设置新密码
	 */
	static void CheckRenzhen(final Context context, final String tel, String ed_haoString, final Dialog dialog2,
			final Dialog dialog3) {
		String urlString="http://www.mall-service.example/MshcShop/checkShenfen.action";
		
		RequestParams params=new RequestParams();
		params.put("tel", tel);
		params.put("shenfen", ed_haoString);
		client = new AsyncHttpClient();
		client.get(urlString, params, new AsyncHttpResponseHandler(){
			@Deprecated
			@Override
			public void onSuccess(int statusCode, String conte) {
				System.out.println("身份证---认证=="+conte.toString());
				int mes;
				try {
					// A reply of 1 means the identity digits matched and leads to the password
					// dialog; 2 shows an error toast.
					mes = (new JSONObject(conte.toString())).getInt("message");
					switch (mes) {
					case 1:
						dialog2.dismiss();//移除当前窗口
						System.out.println("后六位验证成功");
						//弹出另一个窗口
						dialog3.show();
						
						final EditText editText = (EditText) dialog3.findViewById(R.id.set_zhifu);
						final EditText editText2 = (EditText) dialog3.findViewById(R.id.re_zhifu);
						Button button = (Button) dialog3.findViewById(R.id.btn_save);
						// This listener is the same as the one in setzhifuPass, but it has no
						// empty-field check. Input that does not match is ignored without a
						// message.
						button.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String pass1 = editText.getText().toString().intern();
								String pass2 = editText2.getText().toString().intern();
								if(pass1 == pass2){
									//将参数都提交上去
									finishzhifu(context,pass2,tel, dialog3);
								}
							}
						});
						
						break;
					case 2 :
						Toast.makeText(context, "输入信息有误",3000).show();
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
	/**
	 * 将新的支付密码提交到服务器
	 * @param context
	 * @param pass
	 */
	static void finishzhifu(final Context context,final String pass,final String tel, final Dialog dialog3) {
		String urlString="http://www.mall-service.example/MshcShop/paypw.action";
		RequestParams params=new RequestParams();
		params.put("tel", tel);
		// The new payment password goes as typed under "xinmima" in a GET query.
		params.put("xinmima", pass);
		client = new AsyncHttpClient();
		client.get(urlString, params, new AsyncHttpResponseHandler(){
			@Deprecated
			@Override
			public void onSuccess(int statusCode, String conte) {
				System.out.println("设置密码的最后一步==="+conte.toString());
				int mes;
				try {
					mes = (new JSONObject(conte.toString())).getInt("message");
					// Codes 1 to 3 each close dialog3 with their own toast. Any other code leaves
					// the dialog open.
					switch (mes) {
					case 1:
						dialog3.dismiss();//移除当前
						Toast.makeText(context, "修改支付密码成功",100).show();
						break;
					case 2:
						dialog3.dismiss();//移除当前
						Toast.makeText(context, "修改支付密码失败",100).show();
						break;
					case 3:
						dialog3.dismiss();//移除当前
						Toast.makeText(context, "信息有误",100).show();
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
	
	/**
	 * 修改密码的提交服务器操作
	 * 
	 * @param context
	 * @param tela
	 * @param password
	 * @param xinPwd
	 */
	public static void updatePwd(final SettingActivity context, final String tela, 
			String password, final String xinPwd,final Dialog dialog,
			String mobile) {
		String urls = "http://www.mall-service.example/MshcShop/loginpwd1.action";
			   //md5加密
			  String oldPwdMd5 = MD5Utils.md5(mobile.substring(8, 11)+ MD5Utils.md5(password));
			  RequestParams params = new RequestParams();
			 // 将登陆的手机号和密码加入到请求服务器的参数中
			  params.put("tel",tela);
			  params.put("yuanmima", oldPwdMd5);
			  params.put("xinmima", xinPwd);
		      client = new AsyncHttpClient();
		      Log.w("修改密码", urls);
		      // This request is a POST, while the payment-password steps use GET.
		      client.post(urls, params, new AsyncHttpResponseHandler() {
		     @Override
		     public void onSuccess(int statusCode, String conte) {
			      System.out.println("-----修改密码的输出信息----" + conte.toString());
			      try {
				       JSONObject jsonObject = new JSONObject(conte.toString());
				       // The status is compared as a string with "3", "2" and "1". Any other value
				       // does nothing and leaves the dialog shown.
				       String msg= jsonObject.getString("message");
				       if(msg.equals("3")){
				    	   Toast.makeText(context, "无有效信息", 100).show();
				       }else if(msg.equals("2")){
				    	   Toast.makeText(context, "原密码有误", 100).show();
				       }else if(msg.equals("1")){
				    	   Toast.makeText(context, "修改成功", 100).show();
				    	   // On success the new plain password is stored under "user.password" in
				    	   // the private "user" preferences. commit() writes it synchronously
				    	   // before the dialog is dismissed.
				    	   SharedPreferences parPreferences = 
									context.getSharedPreferences("user",
											Context.MODE_PRIVATE);
				    	   	SharedPreferences.Editor editor = parPreferences.edit();
							editor.putString("user.password",xinPwd);
							editor.commit();
							//隐藏
				    	   	dialog.dismiss();
				       }
				      } catch (JSONException e) {
				       e.printStackTrace();
				      }
		     }
					    // A network or HTTP failure shows only the status code in a short toast.
					    @Override
					 public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					  Toast.makeText(context, "网络访问异常，错误码  > " + statusCode,
							 Toast.LENGTH_SHORT).show();
					 }
				     });
				    }
		/**
		 * 输入完电话号码后，向服务器提交发验证码的指令
		 * @param context
		 * @param tels
		 */
		public static void MessageZu(final Context context,String tels) {
			String urls = "http://www.mall-service.example/MshcShop/backCode.action";
			RequestParams params = new RequestParams();
			params.put("user.tel", tels);
			client = new AsyncHttpClient();
		    client.post(urls, params, new AsyncHttpResponseHandler() {
			    @Override
				    public void onSuccess(int statusCode, String conte) {
				     try {
				      JSONObject jsonObject = new JSONObject(conte.toString());
				      // The status comes from the "massage" key through optString, which returns
				      // "" when the key is absent. A missing key therefore matches neither branch
				      // and raises no exception.
				      String isFirst=jsonObject.optString("massage");
				      if(isFirst.equals("1")){
					       //成功
					      }else if(isFirst.equals("2")){
					      //失败，跳出一个警告的box
						   Dialog dialog=new Dialog(context);
						   // The warning is a bare Dialog whose title is its only content.
						   dialog.setTitle("手机号有误");
						   dialog.show();
					      }
				     } 
					catch (JSONException e) {
					e.printStackTrace();
				    }
				   }
				
				@Override
			    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable error) {
					Toast.makeText(context, "网络访问异常，错误码  > " + statusCode, Toast.LENGTH_SHORT)
							.show();
				}
			 });
		}
	/**
	*点击了验证按钮，输入了验证码，把手机号，和短信，传到服务器进行验证
	*
	*@param context
	*/
		public static void DuanXinTiJiao(final DuanxinMActivity context,
				                          String teluser,String yzmmsgg) {
			String urls="http://www.mall-service.example/MshcShop/backlongin.action";
			RequestParams params = new RequestParams();
			params.put("user.tel", teluser);
			params.put("code", yzmmsgg);
			client = new AsyncHttpClient();
		    client.post(urls, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String conte) {
					
				try {
				JSONObject jsonObject = new JSONObject(conte.toString());
			    String isFirst=jsonObject.optString("massage");
				// "1" means an empty value and "2" a wrong code, each shown as a titled Dialog.
				// "3" means success and is only logged, with no change on screen.
				if(isFirst.equals("1")){
				    	//不成功
				    	Dialog dialog=new Dialog(context);
					    dialog.setTitle("提交失败，有空值");
					    dialog.show();
					    Log.d("TAG", ""+isFirst);
					    }else if(isFirst.equals("2")){
						    	//验证码不对
						    	Dialog dialog=new Dialog(context);
							    dialog.setTitle("验证码有误");
							    dialog.show();
							    Log.d("TAG", ""+isFirst);
						    	}else if(isFirst.equals("3")){
								    //成功提交
								    Log.d("GG", "提交成功"+isFirst);
								    	}
					                       } catch (JSONException e) {
					                         e.printStackTrace();
					                           }
				        // The raw reply is logged after the try block, so it appears even when
				        // parsing failed.
				        Log.d("GG", "提交"+conte.toString());
				        }
				@Override
			    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						              Throwable error) {
					   Toast.makeText(context, "网络访问异常，错误码  > " + statusCode, Toast.LENGTH_SHORT).show();
				     }
			               });
	         }
		
		
		/**
		 * 这里是绑定邮箱的调用
		 * @param context
		 * @param email
		 */
			public static void EmailSend(final DuanxinMActivity context,
					String email) {
				String urls = "http://www.mall-service.example/MshcShop/sendEmail.action";
				RequestParams params = new RequestParams();
				params.put("user.email", email);
				client = new AsyncHttpClient();
			    client.post(urls, params, new AsyncHttpResponseHandler() {
				    @Override
					    public void onSuccess(int statusCode, String conte) {
					     
					    try {
					         JSONObject jsonObject = new JSONObject(conte.toString());
					         String isFirst=jsonObject.optString("massage");
					    // Only "1" produces a message; every other status, including a missing
					    // key, is silent.
					    if(isFirst.equals("1")){
						       //成功
						      Toast.makeText(context, "发送成功", 3*1000).show();
					      }
					         } catch (JSONException e) {
							e.printStackTrace();
					    }
					     }
					    @Override
				 public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
								Throwable error) {
							Toast.makeText(context, "网络访问异常，错误码  > " + statusCode, Toast.LENGTH_SHORT)
									.show();
							
						}
			    });
				
			}
			/**
			 * 意见反馈 将字符串 传到服务器
			 */
			public static void yijianFuankui(final Context context, String city, String appid, String role,
					 String mboile, String fankuineirong, String zhanghao) {
				// All fields, including contact details, are written to the error log before
				// sending.
				Log.e("Hao", "城市=="+city+"应用id=="+appid+"角色==="
				                       +role+"帐号id==="+zhanghao+"联系方式==="
						               +mboile+"反馈内容=="+fankuineirong);
				String urls = "http://www.service-host.example/Backbone/saveFeedback.action";
				RequestParams params = new RequestParams();
				params.put("feedback.appid", appid);
				params.put("feedback.role", role);
				params.put("feedback.zhanghao", zhanghao);
				params.put("feedback.city", city);
				params.put("feedback.content", fankuineirong);
				params.put("feedback.tel", mboile);
				// This uses a local client and leaves the static field unchanged.
				AsyncHttpClient client = new AsyncHttpClient();
				client.post(urls, params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String conte) {
						try {
							JSONObject jsonObj = new JSONObject(conte.toString());
							// getString throws when "message" is absent, so such a reply shows no
							// toast.
							String msg = jsonObj.getString("message");
							if(msg.equals("1")){
								Toast.makeText(context, "反馈成功", 300).show();
								// The static content_yijians field of YiJianFanKuiActivity is
								// cleared, so that field must be set before feedback succeeds.
								YiJianFanKuiActivity.content_yijians.setText("");
							}else{
								// Any value other than "1" counts as failure.
								Toast.makeText(context, "反馈失败", 300).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
					@Override
				    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						Toast.makeText(context, "网络访问异常，错误码  > " + statusCode, Toast.LENGTH_SHORT)
								.show();
						
					}
				});
					
				}

				
				
				
			}
