/*
 * Sets up an Alipay top-up. initData fetches the partner, seller, private key and trade number for
 * the user's shop, and the user picks one of four fixed amounts from a dialog. setZhifuBao builds
 * the order string, signs it and runs PayTask on a worker thread. mHandler_zhifu receives the
 * result on the main thread and shows a toast for the status. Payment can only start after
 * initData has filled RSA_PRIVATE; until then setZhifuBao asks the user to wait and fetches again.
 */
package com.ralvevio.miao.zhongheban;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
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

/**
 * 界面名称 ：支付宝充值
 */
@SuppressLint("HandlerLeak")
@TargetApi(5) 
public class ZhangHuChongZhiActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Values for Message.what, so mHandler_zhifu can tell pay results from account-check results.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * These four fields stay null until initData's request succeeds, and getOrderInfo embeds them
	 * verbatim.
	 */
	private String PARTNER;
	private String SELLER;
	private String RSA_PRIVATE;
	private String out_trade_no;
	private TextView text_title;// 标题
	private ImageView leftImg;// 返回键
	private TextView tv_chosemoney;
	private RelativeLayout zfbbtns;
	private RelativeLayout zhanghu_Chongzhi;
	private ImageView checkBox1;
	private ImageView checkBox2;
	private ImageView checkBox3;
	private ImageView checkBox4;
	/**
	 * Set only by the amount dialog rows, to 50, 100, 150 or 200.
	 */
	private String chongzhi_money;
	private LinearLayout ll_01;
	private LinearLayout ll_02;
	private LinearLayout ll_03;
	private LinearLayout ll_04;
	private Dialog dialog;
	private HttpUtils httpUtils ;
	private String mobile;
	private String userid;
	private String dianpuid;

	@SuppressLint("WorldWriteableFiles")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chongzhi);
		SharedPreferences parPreferences = getSharedPreferences("user",
				MODE_PRIVATE);
		mobile = parPreferences.getString("mobile", "");
		userid = parPreferences.getString("user.tel", "");
		dianpuid = parPreferences.getString("sydianpuid", "");
		httpUtils = new HttpUtils();
		
		initView();
		initData();
	}

	private void initData() {
		//清除缓存
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop-server.example/MshcShop/zhifu.action?dianpuid="+dianpuid, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String info= arg0.result;
				try {
					JSONObject object = new JSONObject(info);
					// Fields are filled in order; if a later key is missing, the earlier ones stay
					// set and JSONException is only printed.
					RSA_PRIVATE = object.getString("private_key");
					PARTNER = object.getString("partner");
					SELLER = object.getString("seller_id");
					out_trade_no = object.getString("out_trade_no");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The amount picker uses a custom-styled Dialog that is built once in initView and shown again
	 * on each tap.
	 */
	private Dialog zfbs() {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog_chosemoney, null);
		Dialog dialog = new Dialog(this, R.style.Mydialog);
		dialog.setContentView(layout);
		return dialog;
	}

	private void initView() {
		dialog = zfbs();
		text_title = (TextView) findViewById(R.id.titlebar_tv);
		text_title.setText(getResources().getString(R.string.ChongZhis));
		text_title.setTextSize(20);
		leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
		leftImg.setImageResource(R.drawable.left_img_icon);
		tv_chosemoney = (TextView) findViewById(R.id.tv_cheosemoney);
		leftImg.setOnClickListener(this);
		zfbbtns = (RelativeLayout) findViewById(R.id.zfbbtns);
		zfbbtns.setOnClickListener(this);
		zhanghu_Chongzhi = (RelativeLayout) findViewById(R.id.zhanghu_Chongzhi);
		zhanghu_Chongzhi.setOnClickListener(this);
		// These views live in the dialog's layout, so they must be looked up on the dialog rather
		// than the activity.
		checkBox1 = (ImageView) dialog.findViewById(R.id.check01);
		checkBox2 = (ImageView) dialog.findViewById(R.id.check02);
		checkBox3 = (ImageView) dialog.findViewById(R.id.check03);
		checkBox4 = (ImageView) dialog.findViewById(R.id.check04);
		ll_01 = (LinearLayout) dialog.findViewById(R.id.ll_01);
		ll_02 = (LinearLayout) dialog.findViewById(R.id.ll_02);
		ll_03 = (LinearLayout) dialog.findViewById(R.id.ll_03);
		ll_04 = (LinearLayout) dialog.findViewById(R.id.ll_04);
		ll_01.setOnClickListener(this);
		ll_02.setOnClickListener(this);
		ll_03.setOnClickListener(this);
		ll_04.setOnClickListener(this);
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhanghu_Chongzhi:
			dialog.show();
			break;
		case R.id.zfbbtns:
			setZhifuBao();
			break;

		// Each row marks its own icon as selected, clears the other three, shows the amount and
		// closes the dialog.
		case R.id.ll_01:
			checkBox1.setImageResource(R.drawable.selector_icon);
			checkBox2.setImageResource(R.drawable.select_null_icon);
			checkBox3.setImageResource(R.drawable.select_null_icon);
			checkBox4.setImageResource(R.drawable.select_null_icon);
			chongzhi_money = "50";
			tv_chosemoney.setText(chongzhi_money+"元");
			dialog.dismiss();
			break;
		case R.id.ll_02:
			checkBox1.setImageResource(R.drawable.select_null_icon);
			checkBox2.setImageResource(R.drawable.selector_icon);
			checkBox3.setImageResource(R.drawable.select_null_icon);
			checkBox4.setImageResource(R.drawable.select_null_icon);
			chongzhi_money ="100";
			tv_chosemoney.setText(chongzhi_money+"元");
			dialog.dismiss();
			break;
		case R.id.ll_03:
			checkBox1.setImageResource(R.drawable.select_null_icon);
			checkBox2.setImageResource(R.drawable.select_null_icon);
			checkBox3.setImageResource(R.drawable.selector_icon);
			checkBox4.setImageResource(R.drawable.select_null_icon);
			chongzhi_money ="150";
			tv_chosemoney.setText(chongzhi_money+"元");
			dialog.dismiss();
			break;
		case R.id.ll_04:
			checkBox1.setImageResource(R.drawable.select_null_icon);
			checkBox2.setImageResource(R.drawable.select_null_icon);
			checkBox3.setImageResource(R.drawable.select_null_icon);
			checkBox4.setImageResource(R.drawable.selector_icon);
			chongzhi_money ="200";
			tv_chosemoney.setText(chongzhi_money+"元");
			dialog.dismiss();
			break;
		case R.id.titlebar_iv_left:
			this.finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			break;

		}
	}

	/*
	 * 支付宝支付
	 */
	private void setZhifuBao() {
		// Only RSA_PRIVATE is checked as the sign that payment data has loaded.
		if (RSA_PRIVATE == null) {
			Toast.makeText(this, "支付信息加载中,请稍后再试", Toast.LENGTH_SHORT).show();
			initData();
			return;
		}
		// 订单
		String subject = "妙店佳+"+mobile+"充值";


		// 合并签名订单
		final String orderInfo = getOrderInfo(subject,userid, chongzhi_money);
		// The whole order string is signed, but only the signature is URL-encoded; the order text
		// is left as built.
		String sign = sign(orderInfo);
		try {
			/**
			 * 仅需对sign 做URL编码
			 */
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		/**
		 * 完整的符合支付宝参数规范的订单信息
		 */
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"" + "&"
				+ getSignType();

		// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and hands its
		// result back through the handler.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(ZhangHuChongZhiActivity.this);
				// 调用支付接口
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result + "," + "out_trade_no";
				mHandler_zhifu.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 支付宝支付结果处理
	 */

	private Handler mHandler_zhifu = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(ZhangHuChongZhiActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(ZhangHuChongZhiActivity.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(ZhangHuChongZhiActivity.this, "支付失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(ZhangHuChongZhiActivity.this,
						"检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * check whether the device has authentication alipay account.
	 */
	public void check(View v) {
		// checkAccountIfExist also blocks, so it runs off the main thread, and its Boolean is
		// posted as SDK_CHECK_FLAG.
		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() { // 构造PayTask 对象
				PayTask payTask = new PayTask(ZhangHuChongZhiActivity.this);
				// 调用查询接口，获取验证结果
				boolean isExist = payTask.checkAccountIfExist();

				Message msg = new Message();
				msg.what = SDK_CHECK_FLAG;
				msg.obj = isExist;
				mHandler_zhifu.sendMessage(msg);
			}
		};

		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();

	}

	/**
	 * get the sdk version. 获取SDK版本号
	 */
	public void getSDKVersion() {
		// Unlike pay and check, this runs PayTask synchronously on the calling thread.
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * create the order info. 创建订单信息
	 */
	public String getOrderInfo(String subject, String body, String price) {

		// Builds key="value" pairs joined by &, in a fixed order, from the fetched fields and the
		// arguments.
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		orderInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";

		orderInfo += "&subject=" + "\"" + subject + "\"";

		// The body slot receives whatever is passed as body; setZhifuBao passes the user id.
		orderInfo += "&body=" + "\"" + body + "\"";

		orderInfo += "&total_fee=" + "\"" + price + "\"";

		orderInfo += "&notify_url=" + "\""
				+ "http://www.shop-server.example/MshcShop/notify_url.jsp" + "\"";

		orderInfo += "&service=\"mobile.securitypay.pay\"";

		orderInfo += "&payment_type=\"1\"";

		orderInfo += "&_input_charset=\"utf-8\"";

		// it_b_pay gives the order a 30-minute payment window.
		orderInfo += "&it_b_pay=\"30m\"";

		orderInfo += "&return_url=\"m.alipay.com\"";

		return orderInfo;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Signs with the private key fetched from the server, so it depends on initData having
		// completed.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}
	// 实现按键操作
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				overridePendingTransition(0, R.anim.slide_down_out);
			}
			// After finishing with a slide-down animation, false is returned, so the back key is
			// not marked as handled.
			return false;
		}

}
