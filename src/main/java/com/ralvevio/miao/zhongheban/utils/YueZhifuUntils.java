/*
 * Shows a six-digit PIN pad for paying from an account balance, then checks the PIN with the
 * server and, if it is accepted, saves a review. YueZhiFuDialog builds the dialog, resets the
 * shared buffer and routes every key to onClick. Each digit appends to pass and advances index,
 * then calls setPass. Once six digits are in, setPass posts a salted MD5 of the PIN; a reply of 1
 * calls getSavePingjia and closes the dialog. Nearly all fields are static, so every instance
 * shares one dialog and one buffer, and YueZhiFuDialog must run before any click arrives.
 */
package com.ralvevio.miao.zhongheban.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralvevio.miao.zhongheban.DingDanPingJiaActivity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.https.AsyncHttpClient;
import com.ralvevio.miao.zhongheban.https.AsyncHttpResponseHandler;
import com.ralvevio.miao.zhongheban.https.RequestParams;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额支付
 */
public class YueZhifuUntils implements View.OnClickListener {
	/**
	 * Only touched in the wrong-password branch of setPass, where its views are hidden and the
	 * list is cleared.
	 */
	private List<View> views_list = new ArrayList<View>();
	
	private RelativeLayout remove;
	
	/**
	 * These statics are reassigned by every YueZhiFuDialog call, so they always point at the most
	 * recently built dialog.
	 */
	private static Button cha, btn_0,btn_01, btn_02, btn_03, btn_04, btn_05, btn_06, btn_07, btn_08,
			btn_09;
	private static ImageView img1, img2, img3, img4, img5, img6;
	/**
	 * Salted hash of the typed PIN, set in setPass just before the request is sent.
	 */
	private String pass_ed_yonghu;
	/**
	 * pass holds the digits typed so far, between empty and six characters; userids is the user
	 * whose PIN is checked and for whom the review is saved.
	 */
	private static String pass = "",userids;
	private static Dialog pass_dialog;
	/**
	 * imageViews holds the six dots in on-screen order; buttons records pressed keys so a delete
	 * can turn a key's text back to black.
	 */
	private static List<ImageView> imageViews;
	private static List<Button> buttons;
	/**
	 * One more than the number of digits typed: 1 when empty and 7 after six, so digits are
	 * accepted only while it is between 1 and 6.
	 */
	private static int index = 1;
	
	private Context context;
	
	/**
	 * Copied from the dialog arguments so the asynchronous callback in setPass can pass them on to
	 * getSavePingjia.
	 */
	private static String userContent,dashang,jine;
	
	
	/**
	 * This context is used for toasts and the review request; the dialog itself is built with the
	 * context passed to YueZhiFuDialog.
	 */
	public YueZhifuUntils(Context context) {
		super();
		this.context = context;
	}
    /**
     * 确认支付密码
     * @param context
     */
	public void YueZhiFuDialog(String jines,String dashangs,String content,String userid,Context context){
		// Builds a new dialog on each call rather than reusing the old one, so its views and
		// listeners are looked up again every time.
		LinearLayout ll_zhifu = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.dashang_dialog_shurupass, null);
		
		 pass_dialog = new Dialog(context,R.style.dialog);
		 pass_dialog.setContentView(ll_zhifu);
		 pass_dialog.setTitle("请输入支付密码");
			// Resets the shared buffer and counter; otherwise digits left over from an earlier
			// dialog would count toward the six.
			pass = "";
			index = 1;
			imageViews = new ArrayList<ImageView>();
			buttons = new ArrayList<Button>();
			 pass_dialog.show();
		// The lookups search the layout attached by setContentView, so they must come after it.
		img1 = (ImageView)  pass_dialog.findViewById(R.id.img_one);
		img2 = (ImageView)  pass_dialog.findViewById(R.id.img_two);
		img3 = (ImageView)  pass_dialog.findViewById(R.id.img_three);
		img4 = (ImageView)  pass_dialog.findViewById(R.id.img_four);
		img5 = (ImageView)  pass_dialog.findViewById(R.id.img_five);
		img6 = (ImageView)  pass_dialog.findViewById(R.id.img_six);
		btn_0 = (Button)  pass_dialog.findViewById(R.id.ling);
		btn_01 = (Button)  pass_dialog.findViewById(R.id.one);
		btn_02 = (Button)  pass_dialog.findViewById(R.id.two);
		btn_03 = (Button)  pass_dialog.findViewById(R.id.three);
		btn_04 = (Button)  pass_dialog.findViewById(R.id.four);
		btn_05 = (Button)  pass_dialog.findViewById(R.id.five);
		btn_06 = (Button)  pass_dialog.findViewById(R.id.six);
		btn_07 = (Button)  pass_dialog.findViewById(R.id.seven);
		btn_08 = (Button)  pass_dialog.findViewById(R.id.eight);
		btn_09 = (Button)  pass_dialog.findViewById(R.id.nine);
		remove = ( RelativeLayout)  pass_dialog.findViewById(R.id.remove);
		cha = (Button)  pass_dialog.findViewById(R.id.cha);

		// Order matters: onClick shows imageViews.get(i) for each i below index, so list position
		// i must be the (i+1)th dot.
		imageViews.add(img1);
		imageViews.add(img2);
		imageViews.add(img3);
		imageViews.add(img4);
		imageViews.add(img5);
		imageViews.add(img6);
		// Stored statically because the response handler in setPass runs after this method has
		// returned.
		dashang=dashangs;
		jine=jines;
		userids=userid;
		userContent=content;
		Log.i("Hao", "用户id================="+userids);
		// All ten digit keys, the delete area and the extra button share this one listener.
		btn_0.setOnClickListener(this);
		btn_01.setOnClickListener(this);
		btn_02.setOnClickListener(this);
		btn_03.setOnClickListener(this);
		btn_04.setOnClickListener(this);
		btn_05.setOnClickListener(this);
		btn_06.setOnClickListener(this);
		btn_07.setOnClickListener(this);
		btn_08.setOnClickListener(this);
		btn_09.setOnClickListener(this);
		remove.setOnClickListener(this);
		cha.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.one:
				// Example: with two digits typed, index is 3, the dots at positions 0 to 2 become
				// visible, a third digit is appended and index becomes 4.
				if (index<=6&&index >= 1) {
					for (int i = 0; i < index; i++) {
						imageViews.get(i).setVisibility(View.VISIBLE);
						
						btn_01.setTextColor(Color.RED);
						
						buttons.add(btn_01);
					}
					pass += "1";
					index++;
					// Checks whether this digit completed the PIN; setPass does nothing until the
					// length is exactly six.
					setPass();
				}
				break;

			// Same steps as the case for one, appending 2.
			case R.id.two:
				if (index<=6&&index >= 1) {
					for (int i = 0; i < index; i++) {
						imageViews.get(i).setVisibility(View.VISIBLE);
						
						btn_02.setTextColor(Color.RED);
						
						buttons.add(btn_02);
					}
					pass += "2";
					index++;
					setPass();
				}
				break;
			// Same steps as the case for one, appending 3.
			case R.id.three:
				if (index<=6&&index >= 1) {
					for (int i = 0; i < index; i++) {
						imageViews.get(i).setVisibility(View.VISIBLE);
						
						btn_03.setTextColor(Color.RED);
						
						buttons.add(btn_03);
					}
					pass += "3";
					index++;
					setPass();
				}
				break;
			// Same steps as the case for one, appending 4.
			case R.id.four:
				if (index<=6&&index >= 1) {
					for (int i = 0; i < index; i++) {
						imageViews.get(i).setVisibility(View.VISIBLE);
						
						btn_04.setTextColor(Color.RED);
						
						buttons.add(btn_04);
					}
					pass += "4";
					index++;
					setPass();
				}
				break;
			// Same steps as the case for one, appending 5.
			case R.id.five:
				if (index<=6&&index >= 1) {
					for (int i = 0; i < index; i++) {
						imageViews.get(i).setVisibility(View.VISIBLE);
						
						btn_05.setTextColor(Color.RED);
						
						buttons.add(btn_05);
					}
					pass += "5";
					index++;
					setPass();
				}
				break;
			// Same steps as the case for one, appending 6.
			case R.id.six:
				if (index<=6&&index >= 1) {
					for (int i = 0; i < index; i++) {
						imageViews.get(i).setVisibility(View.VISIBLE);
						
						btn_06.setTextColor(Color.RED);
						
						buttons.add(btn_06);
					}
					pass += "6";
					index++;
					setPass();
				}
				break;
			// Same steps as the case for one, appending 7.
			case R.id.seven:
				if (index<=6&&index >= 1) {
					for (int i = 0; i < index; i++) {
						imageViews.get(i).setVisibility(View.VISIBLE);
						
						btn_07.setTextColor(Color.RED);
						
						buttons.add(btn_07);
					}
					pass += "7";
					index++;
					setPass();
				}
				break;
			// Same steps as the case for one, appending 8.
			case R.id.eight:
				if (index<=6&&index >= 1) {
					for (int i = 0; i < index; i++) {
						imageViews.get(i).setVisibility(View.VISIBLE);
						
						btn_08.setTextColor(Color.RED);
						
						buttons.add(btn_08);
					}
					pass += "8";
					index++;
					setPass();
				}
				break;
			// Same steps as the case for one, appending 9.
			case R.id.nine:
				if (index<=6&&index >= 1) {
					for (int i = 0; i < index; i++) {
						imageViews.get(i).setVisibility(View.VISIBLE);
						
						btn_09.setTextColor(Color.RED);
						
						buttons.add(btn_09);
					}
					pass += "9";
					index++;
					setPass();
				}
				break;
			// Same steps as the case for one, appending 0.
			case R.id.ling:
			if (index <=6&&index >= 1) {
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					
					btn_0.setTextColor(Color.RED);
					
					buttons.add(btn_0);
				}
				pass += "0";
				index++;
				setPass();
			}
			break;

			case R.id.remove:
				// Delete is ignored on an empty buffer. Otherwise it drops the last digit and
				// steps index back, so the next digit refills that slot; for example "123" with
				// index 4 becomes "12" with index 3.
				if (pass.length() > 0) {
					pass = pass.substring(0, pass.length() - 1);
					index--;
					for (int i = 0; i < index; i++) {
						imageViews.get(index - 1).setVisibility(View.INVISIBLE);
						
					buttons.get(index-1).setTextColor(Color.BLACK);
					
					buttons.remove(index -1);
				}
			}

			break;
			
			default:
				break;
		}
		
		
	}
	/**
	 * Runs after every digit but acts only at exactly six. After a delete and a new sixth digit,
	 * it sends the request again.
	 */
	private void setPass() {
		if (pass.length() == 6) {
			
			// The server gets md5(userid + md5(pin)); for user "u1" and PIN "123456", that is md5
			// of "u1" followed by the hex MD5 of "123456".
			pass_ed_yonghu=MD5Utils.md5(userids+MD5Utils.md5(pass));
			RequestParams params=new RequestParams();
			params.add("userid", userids);
			params.add("zhifuMima",pass_ed_yonghu);
			
			AsyncHttpClient client = new AsyncHttpClient();
			client.post("http://www.shop-backend.example/MshcShop/findbyuserids.action",params,new AsyncHttpResponseHandler(){
				@Override
				@Deprecated
				public void onSuccess(int statusCode, String content) {
					try {
						JSONObject obj=new JSONObject(content.toString());
						// Here the reply field massages is read as an int; getSavePingjia reads
						// the same field name as a string.
						int info=obj.getInt("massages");
						// Only the values 1 and 2 are handled; any other value leaves the dialog
						// open with the full PIN still in the buffer.
						switch(info){
						case 1:
							Log.d("Hao", "余额支付成功打赏======"+dashang+"金额="+jine);
							
							// The argument order puts dashang into the order-number parameter,
							// jine into the amount parameter and userContent into leimu.
							getSavePingjia(userids,dashang,jine,userContent,context);
							
							pass_dialog.dismiss();
						
							break;
						case 2:
							
							Toast.makeText(context.getApplicationContext(), "余额支付失败,请核对密码",Toast.LENGTH_LONG).show();
							pass_dialog.dismiss();
							for (int i = 0; i < views_list.size(); i++) {
								views_list.get(i).setVisibility(View.GONE);
								System.out.println("要清除的i==="+i);
							}
							views_list.clear();
							break;
						}
					} catch (JSONException e) {
						
						// A reply that is not valid JSON is only printed, and the dialog stays
						// open.
						e.printStackTrace();
					}
				}
			});
		}
		
	}
	/**
	 * 保存评价
	 * @param userid
	 * @param danhao
	 * @param chae
	 * @param leimu
	 * @param context
	 */

	private void getSavePingjia(String userid,String danhao,String chae,String leimu,final Context context){

  	  // Sends a GET request whose parameters are joined straight into the query string.
  	  HttpUtils httpUtils=new HttpUtils();
  	  
  	  httpUtils.send(HttpRequest.HttpMethod.GET,
             "http://www.shop-backend.example/MshcShop/savepingjia.action?userid="+userid+"&dindan.danhao="+danhao+"&dindan.jine="+chae+"&leimu="+leimu,
             new RequestCallBack<String>() {
                   @Override
                   public void onSuccess(ResponseInfo<String> arg0) {
               	String info= arg0.result;
               	Log.d("Hao", ">>>>>>>>>>>>>>"+info);
               	try {
   					JSONObject obj=new JSONObject(info);
   					// The same massages field, this time compared as the text "1" or "2".
   					String msg=obj.getString("massages");
   					if (msg.equals("1")) {
   						
   						// The review text is read from a static field on DingDanPingJiaActivity,
   						// so that activity must already have set the field.
   						String shurupingjiacontentName= DingDanPingJiaActivity.shurupingjiacontent.getText().toString().trim();
   						// An empty review is passed to setTj as "0"; otherwise the trimmed text is
   						// passed.
   						if (TextUtils.isEmpty(shurupingjiacontentName)) {
   							
   							DingDanPingJiaActivity.setTj(context,"0");
							
						}else{
		                    DingDanPingJiaActivity.setTj(context,shurupingjiacontentName);
							
							Log.i("Hao", "保存成功类目="+leimu+"管家值="+chae+"单号="+danhao+"用户id="+userid);
						}
   					} else if(msg.equals("2")) {
						Toast toast= Toast.makeText(context, "保存失败", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
   				} catch (JSONException e) {
   					e.printStackTrace();
   				}
                   }
               

                   @Override
                   public void onFailure(HttpException arg0, String arg1) {
           			// A transport failure shows a centred toast; the balance payment has already
           			// gone through by this point.
           			Toast toast= Toast.makeText(context, "网络异常", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
                   }
  	  });
  	  
  	  
    }
}
