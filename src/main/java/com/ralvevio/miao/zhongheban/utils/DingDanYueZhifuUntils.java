/*
 * Runs a six-digit payment-password pad for paying an order from the account balance, then records
 * the order's price difference on the server. A caller first constructs the class to store the
 * static Context, then calls YueZhiFuDialog. That call builds and shows the dialog, resets the
 * entry state and keeps the order number, difference and user id in static fields. Keypad clicks
 * go to input, which appends a digit, reveals dot images and calls setPass. Once six digits are
 * collected, setPass posts a hash of them, and on a success code saveZhangDanChajia saves the
 * difference and reloads two fragments. Because all entry state is static, only one dialog's input
 * is tracked at a time.
 */
package com.ralvevio.miao.zhongheban.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.https.AsyncHttpClient;
import com.ralvevio.miao.zhongheban.https.AsyncHttpResponseHandler;
import com.ralvevio.miao.zhongheban.https.RequestParams;
import com.ralvevio.miao.zhongheban.utils.fragment.JiqiFragment;
import com.ralvevio.miao.zhongheban.utils.fragment.LishiFragment;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 订单余额支付功能
 *
 */

public class DingDanYueZhifuUntils {
	
	/**
	 * Static, so each new instance overwrites it for every caller; YueZhiFuDialog inflates the
	 * layout with it and setPass's reply handler shows toasts through it.
	 */
	private static	Context context;
	//用来判断当前第几位密码
	private static int index = 1;
	//密码
	private static String pass = "";
	 //声明支付密码的Dialog
    private static Dialog pass_dialog;
    //支付密码的图片
    private static ImageView img1, img2, img3, img4, img5, img6; 
    //0-9十个数字按钮
    private static	Button btn_0, btn_01, btn_02, btn_03, btn_04, btn_05, btn_06, btn_07, btn_08, btn_09;
    /**
     * The six dot images in digit order, so slot i is shown once i+1 digits are entered. The list
     * is recreated on each YueZhiFuDialog call, so input before that call has nothing to index.
     */
    private static	List<ImageView> imageViews;
    /**
     * Pressed buttons in press order, repeats included; the remove key resets their text colour
     * and drops entries from it.
     */
    private static  List<Button> buttons;
    /**
     * Only hidden and cleared here, after a wrong-password reply; nothing shown adds to it.
     */
    private  List<View> views_list = new ArrayList<View>();
    
    /**
     * Kept from YueZhiFuDialog so the asynchronous reply in setPass can hand them to
     * saveZhangDanChajia.
     */
    private static String danhaos;
    private static String chajias;
    private static String userid;
    
    /**
     * Value sent as the payment password: md5 of the user id joined to md5 of the six raw digits.
     */
    private String pass_ed_yonghu;

	/**
	 * 
	 * 余额支付订单
	 *
	 */
	public DingDanYueZhifuUntils(Context context){
		this.context=context;
	}
	
	/**
	 * Needs the constructor to have run first, since the static context is what the layout is
	 * inflated with and what the dialog is built on.
	 */
	public static void YueZhiFuDialog(String chajia, String danhao, String userids) {
		 LinearLayout ll_zhifu = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_shurupass, null);
	        pass_dialog = new Dialog(context, R.style.dialog);
	        pass_dialog.setContentView(ll_zhifu);
	        pass_dialog.setTitle("请输入支付密码");
	        // Setting pass empty and index back to 1 lets a fresh dialog take six new digits after
	        // an earlier one filled up.
	        pass="";
	        index=1;
			imageViews=new ArrayList<>();
			buttons = new ArrayList<>();
	        pass_dialog.show();
	        img1 = (ImageView) pass_dialog.findViewById(R.id.img_one);
	        img2 = (ImageView) pass_dialog.findViewById(R.id.img_two);
	        img3 = (ImageView) pass_dialog.findViewById(R.id.img_three);
	        img4 = (ImageView) pass_dialog.findViewById(R.id.img_four);
	        img5 = (ImageView) pass_dialog.findViewById(R.id.img_five);
	        img6 = (ImageView) pass_dialog.findViewById(R.id.img_six);
	        
		    //  按钮
	     	btn_0 = (Button) pass_dialog.findViewById(R.id.ling);
		    // Button references are kept so input can recolour them; a button is only added to
		    // buttons when it is pressed.
		    btn_01 = (Button) pass_dialog.findViewById(R.id.one);
			btn_02 = (Button) pass_dialog.findViewById(R.id.two);
			btn_03 = (Button) pass_dialog.findViewById(R.id.three);
			btn_04 = (Button) pass_dialog.findViewById(R.id.four);
			btn_05 = (Button) pass_dialog.findViewById(R.id.five);
			btn_06 = (Button) pass_dialog.findViewById(R.id.six);
			btn_07 = (Button) pass_dialog.findViewById(R.id.seven);
			btn_08 = (Button) pass_dialog.findViewById(R.id.eight);
			btn_09 = (Button) pass_dialog.findViewById(R.id.nine);
			
	        // The order of adding fixes which dot belongs to which position: index 0 is the first
	        // digit.
	        imageViews.add(img1);
			imageViews.add(img2);
			imageViews.add(img3);
			imageViews.add(img4);
			imageViews.add(img5);
			imageViews.add(img6);
			
			danhaos=danhao;
			chajias=chajia;
			userid=userids;
	}
	
	 /**
     * Description:输入密码
     */
    public void input(View v)
    
    {
        // Each digit case acts only while index is 1 to 6, so a seventh press is ignored. Example:
        // on the second press (index 2) the loop shows img1 and img2 and adds the pressed button
        // twice; then the digit is appended to pass and index becomes 3.
        switch (v.getId())
        {
            case R.id.one:
            	if(index>6||index<1){
            	}else{
            		for (int i = 0; i < index; i++) {
    					imageViews.get(i).setVisibility(View.VISIBLE);
    					btn_01.setTextColor(Color.RED);
    					buttons.add(btn_01);
    				}
            		pass += "1";
    				index++;
    				setPass();
            	}
            	break;
            case R.id.two:
            	if(index>6||index<1){
            	}else{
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
            case R.id.three:
            	if(index>6||index<1){
            	}else{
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
            case R.id.four:
            	if(index>6||index<1){
            	}else{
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
            case R.id.five:
            	if(index>6||index<1){
            	}else{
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
            case R.id.six:
            	if(index>6||index<1){
            	}else{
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
            case R.id.seven:
            	if(index>6||index<1){
            	}else{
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
            case R.id.eight:
            	if(index>6||index<1){
            	}else{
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
            case R.id.nine:
            	if(index>6||index<1){
                	}else{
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
            // Shows the digits typed so far in a short toast and changes no state.
            case R.id.cha:
            	Toast.makeText(context, "您输入的密码是:" + pass, Toast.LENGTH_SHORT).show();
            	break;
            case R.id.ling:
            	if(index>6||index<1){
                	}else{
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
            	// Does nothing on an empty entry. Example: after "12", index is 3 and buttons
            	// holds three entries. Removing makes pass "1" and index 2, then the loop runs
            	// twice at position 1, hiding img2 and resetting and dropping the entry there each
            	// pass.
            	if (pass.length() > 0) {
            		pass = pass.substring(0, pass.length() - 1);
            		index--;
    				for (int i = 0; i < index; i++) {
    					imageViews.get(index-1).setVisibility(View.INVISIBLE);
    					buttons.get(index-1).setTextColor(Color.BLACK);
    					buttons.remove(index-1);
    				}
    			}
            	break;
            default:
                break;
        }
    }
    
    
    /**
     * Called after every digit but acts only when pass is exactly six characters. It does not
     * reset pass or index, so further digit presses stay ignored until YueZhiFuDialog runs again.
     */
    private void setPass() {
		if (pass.length() == 6) {
			pass_ed_yonghu = MD5Utils.md5(userid + MD5Utils.md5(pass));
			 //用户余额支付
			RequestParams params = new RequestParams();
			params.add("userid",userid );
			params.add("zhifuMima", pass_ed_yonghu);    //支付密码
			Log.d("用户余额支付下单", "http://www.shop.example/MshcShop/findbyuserids.action?userid="+userid);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post("http://www.shop.example/MshcShop/findbyuserids.action", params, new AsyncHttpResponseHandler() {
				@Override
				@Deprecated
				public void onSuccess(int statusCode, String content) {
					Log.w("Hao", "近期订单余额支付=====" + content.toString());
					try {
						JSONObject job=new JSONObject(content);
						// The reply's "massages" field is read as an int. A missing or non-numeric
						// field falls into the JSONException branch, and values other than 1 and 2
						// are ignored.
						int info=job.getInt("massages");
						switch (info) {
						case 1:
							Log.d("Hao", "余额支付成功单号========="+danhaos+"差价="+chajias);
							// Passes the static order number and difference saved by
							// YueZhiFuDialog, together with the static context.
							saveZhangDanChajia(userid,danhaos,chajias, context);
							pass_dialog.dismiss();
							break;
						case 2:
							Toast.makeText(context, "余额支付失败,请核对密码", 500).show();
							pass_dialog.dismiss();
							// After a failed payment, each entry of views_list is hidden and the
							// list is then emptied.
							for (int i = 0; i < views_list.size(); i++) {
								         views_list.get(i).setVisibility(View.GONE);
										 System.out.println("要清除的i==="+i);
                                       }
								views_list.clear();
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
}
    
    /**
     * Sends the user id, order number and amount joined directly into a GET query string. The
     * callbacks use the context argument, not the static field.
     */
    public  void saveZhangDanChajia(String userid, String danhao,String chae, final Context context)
	{
		com.lidroid.xutils.HttpUtils httpUtils=new com.lidroid.xutils.HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, 
				 "http://www.shop.example/MshcShop/savezhangdanchajia.action?"+"userid="+userid+
	        		"&dindan.danhao="+danhao+"&dindan.jine="+chae, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							
							String infoString=arg0.result;
							Log.d("Hao", ">>>>>>>>>>>>>>"+infoString);
							try {
								JSONObject job=new JSONObject(infoString);
								String msg=job.getString("massages");
								// "massages" is compared as a string here. On "1", both fragments
								// reload through their static initData methods, JiqiFragment using
								// its current static pageNum. On "2", a centred long toast reports
								// the failure. Any other value is only logged.
								if(msg.equals("1"))
								{
									//获取积期数据
									JiqiFragment.initData(JiqiFragment.pageNum, context);
							        //商品过期查询信息
									LishiFragment.initData(context);
									
									Log.d("Hao", "保存成功");
								}
								else if(msg.equals("2"))
								{
									Toast toast=Toast.makeText(context, "保存失败", Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
							} catch (JSONException e) {
								
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// Any transport failure only shows a centred network-error toast;
							// nothing is retried.
							Toast toast=Toast.makeText(context, "网络异常", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
    });
	}
}
