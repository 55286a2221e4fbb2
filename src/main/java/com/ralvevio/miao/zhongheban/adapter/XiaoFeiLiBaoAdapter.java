/*
 * Lists consumption gift packs, each row showing a shop picture, name, address and a
 * recharge-and-bonus line, and runs their purchase through a dialog and Alipay. Tapping a row's
 * recharge area stores the pack id in a field and opens the dialog. In the dialog, a quantity
 * counter rescales the recharge and spend labels with mul. The Alipay button saves the chosen
 * quantity, reads the recharge amount back from its label and passes it with mHandler_zhifu to
 * XiaoFeiZhiFuBaoUntils. On a success status the handler reads the shop id and phone from the
 * "user" preferences and records the purchase through getSaveLiBaoChongZhi, so libaoid, shuliang
 * and share must already be set when the result arrives.
 */
package com.ralvevio.miao.zhongheban.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.PayResult;
import com.ralvevio.miao.zhongheban.Bean.XiaoFeiLiBaoBean;
import com.ralvevio.miao.zhongheban.MainActivity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.dingzhi.XiaoFeiLiBaoActivity;
import com.ralvevio.miao.zhongheban.utils.XiaoFeiZhiFuBaoUntils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaoFeiLiBaoAdapter extends BaseAdapter{
	private	XiaoFeiLiBaoActivity	context;
	private List<XiaoFeiLiBaoBean> list;
	private BitmapUtils bitmaputils;
	private SharedPreferences share;
	/**
	 * Reassigned each time a dialog opens; the clear and Alipay listeners read this field, so they
	 * act on the account box of the most recent dialog.
	 */
	private EditText chongruzhanghus;
	/**
	 * Written only by the payment handler, just before the save request.
	 */
	private String mobile;
	/**
	 * Quantity kept as text: first read from the dialog's counter when the dialog opens, then
	 * overwritten with the current count when Alipay is tapped; the save request sends this value.
	 */
	private String shuliang;
	/**
	 * Set by a row's click listener before its dialog opens, so the save request refers to the
	 * pack tapped last.
	 */
	private String libaoid;
	public XiaoFeiLiBaoAdapter(XiaoFeiLiBaoActivity xiaoFeiLiBaoActivity,
			List<XiaoFeiLiBaoBean> xiaofeilibaolist) {
		this.context = xiaoFeiLiBaoActivity;
		this.list = xiaofeilibaolist;
		bitmaputils = new BitmapUtils(context);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("LiBao", "消费礼包===getView()");
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_xiaofeilibao, null);
			holder = new ViewHolder();
			holder.xiaofeilibao_chongzhi = (LinearLayout) convertView.findViewById(R.id.xiaofeilibao_chongzhi);
			holder.xiaofei_img = (ImageView) convertView.findViewById(R.id.xiaofei_img);
			holder.xiaofei_dianpuname = (TextView) convertView.findViewById(R.id.xiaofei_dianpuname);
			holder.xiaofei_address = (TextView) convertView.findViewById(R.id.xiaofei_address);
			holder.xiaofei_songjine = (TextView) convertView.findViewById(R.id.xiaofei_songjine);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Final so the click listener below keeps this position's bean; each bind replaces the
		// listener, so a recycled view never keeps an older row's pack.
		final XiaoFeiLiBaoBean xflb  = list.get(position);
		bitmaputils.configDefaultLoadFailedImage(R.drawable.yonghutouxiang);
		bitmaputils.display(holder.xiaofei_img,xflb.getImages());
		holder.xiaofei_dianpuname.setText(xflb.getDianpuname());
		holder.xiaofei_address.setText(xflb.getDizhi());
		// For example, recharge "100" and bonus "20" display as "*充100送20元".
		holder.xiaofei_songjine.setText("*充"+xflb.getChongzhi()+"送"+xflb.getSong()+"元");
		//用户tel
		share = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		// This local copy shadows the mobile field and is captured by the listener; an empty
		// string is used when no phone is stored.
		final String mobile = share.getString("mobile", "");
		holder.xiaofeilibao_chongzhi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//记住被点击的礼包
				libaoid = xflb.getLibaoid();
				getDialog3(mobile,xflb.getChongzhi(),xflb.getSong());
			}
			
		});
		return convertView;
	}

	static	class ViewHolder{
		LinearLayout xiaofeilibao_chongzhi; //充值支付
		ImageView xiaofei_img;//店铺图片
		TextView xiaofei_dianpuname;//店铺名
		TextView xiaofei_address;//店铺地址
		TextView xiaofei_songjine;//送金额
	}
	/**
	 * 消费模式选择
	 * 微信、支付宝
	 */
	public void getDialog3(String tel,String chongzhi,String song){
		XiaoFeiZhiFuBaoUntils.initDatad(context);
		// Both amounts must be integer strings; text such as "100.5" or an empty value makes
		// parseInt throw NumberFormatException before the dialog is built.
		final int chongzhi1 = Integer.parseInt(chongzhi);
		final int song2 = Integer.parseInt(song);
		final LinearLayout ll_payStyle=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.xiaofeilibao_chongzhi,null);
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(ll_payStyle);
		dialog.show();
		//充值账户
		chongruzhanghus = (EditText) ll_payStyle.findViewById(R.id.chongruzhanghus);
		//充值
		final TextView xiafei_chongzhi = (TextView) ll_payStyle.findViewById(R.id.xiafei_chongzhi);
		final TextView xiaofei_jinebiahua = (TextView) ll_payStyle.findViewById(R.id.xiaofei_jinebiahua);
		final TextView xiaofeijia = (TextView) ll_payStyle.findViewById(R.id.xiaofeijia);
		final TextView xiaofeijian = (TextView) ll_payStyle.findViewById(R.id.xiaofeijian);
		final TextView shuliangbianhua = (TextView) ll_payStyle.findViewById(R.id.shuliangbianhua);
		//支付宝支付
		final LinearLayout zhifubao_xiaofei = (LinearLayout) ll_payStyle.findViewById(R.id.zhifubao_xiaofei);
		//微信支付
		final LinearLayout xiaofei_weixin = (LinearLayout) ll_payStyle.findViewById(R.id.xiaofei_weixin);
		//清除账号
		ImageView xiaofei_clear_libao =  (ImageView) ll_payStyle.findViewById(R.id.xiaofei_clear_libao);
		
		//给账户设置
		chongruzhanghus.requestFocus();
		chongruzhanghus.setText(tel);//账号
		xiafei_chongzhi.setText("充值:"+chongzhi1);        //充值
		
		//总额
		final int zongjia = chongzhi1+song2;
		if(song2>0){
			xiaofei_jinebiahua.setText("消费:"+zongjia); //消费
		}else{
			xiaofei_jinebiahua.setText("消费:"+song); //消费
		}
		
		// The starting quantity is whatever the layout's counter text holds, not a value set here.
		shuliang = shuliangbianhua.getText().toString();   //数量
		
		//清除账户
		xiaofei_clear_libao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chongruzhanghus.getText().clear();
			}
		});
		//加
		xiaofeijia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//数量增加后，减按钮重新可以点击
				xiaofeijian.setEnabled(true);
				xiaofeijian.setClickable(true);
				// getNum parses the counter text, so anything but an integer there makes this
				// click throw.
				int num = getNum(shuliangbianhua);
				num = num+1;
				//添加显示文本框中
				shuliangbianhua.setText(num+"");
				//消费加，总消费就变化
				double xiaofei = mul(num, zongjia);
				xiaofei_jinebiahua.setText("消费:"+xiaofei);
				double xiaofeichongzhi = mul(num, chongzhi1);
				xiafei_chongzhi.setText("充值:"+xiaofeichongzhi);
			}
		});
		//减
		xiaofeijian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//数量为1时，就不能点了
				int num = getNum(shuliangbianhua);
				// One is the floor: at 1 the count stays unchanged and the minus button is
				// disabled until the plus button re-enables it.
				if(num==1){
					Log.d("LiBao", "---减少--"+num);
					xiaofeijian.setEnabled(false);
					xiaofeijian.setClickable(false);
				}else{
					num= num-1;
					//添加显示文本框
					shuliangbianhua.setText(num+"");
					
					//按数量重新计算消费金额
					double xiaofei = mul(num, zongjia);
					Log.d("LiBao", "---消费===--"+xiaofei);
					xiaofei_jinebiahua.setText("消费:"+xiaofei);
					
					//减少时充值也跟着变
					double xiaofeichongzhi = mul(num, chongzhi1);
					xiafei_chongzhi.setText("充值:"+xiaofeichongzhi);
				}
			}
		});
		//支付宝当面消费使用
		zhifubao_xiaofei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				//按当前选择的数量充值
				shuliang = shuliangbianhua.getText().toString();
				XiaoFeiZhiFuBaoUntils zffbu = new XiaoFeiZhiFuBaoUntils(context);
				// The amount paid is parsed back out of the label by stripping its prefix, so the
				// label format and this replace must match; both "100" and "200.0" parse with
				// Double.valueOf.
				String chognzhi  = xiafei_chongzhi.getText().toString().replace("充值:", "");
				double bsd = Double.valueOf(chognzhi);
				//消费者tel
				String userid  = share.getString("user.tel", MainActivity.androidId);
				zffbu.getZhifuBaoPingjia(chongruzhanghus.getText().toString(), userid, bsd, 1, mHandler_zhifu, context);
			}
		});
		//微信支付
		xiaofei_weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	/**
	 * 读取数量
	 * @param tvNum
	 */
	private int getNum(TextView tvNum) {
		// Whitespace is trimmed first, but Integer.valueOf still throws NumberFormatException on
		// empty or non-numeric text.
		String num = tvNum.getText().toString().trim();
		return Integer.valueOf(num);
	}
	/**
	 * Multiplies through BigDecimals built from each double's decimal string, so the product
	 * follows decimal arithmetic: mul(0.1, 3) gives 0.3, where 0.1 * 3 gives 0.30000000000000004;
	 * the exact product is then converted back to double.
	 */
	public static double mul(double v1, double v2) {
		// 进行乘法运算
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}
	
	/**
	 * 相除（注意：BigDecimal必须保留小数位数，否则就会出错，得到7/2=3...)
	 * @param v1
	 * @param v2
	 * @param scale   //保留小数位数 【例如：7/2=3.0 该处即为0】
	 * @return
	 */
	public static double div(double v1, double v2, int scale) {
		// A negative scale is rejected before dividing, and a zero divisor makes BigDecimal.divide
		// throw ArithmeticException; for example div(10, 3, 2) gives 3.33 and div(2, 3, 2) rounds
		// half up to 0.67.
		if (scale < 0) {
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		}
		// 进行除法运算
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	/**
	 * 支付宝支付结果处理
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * Created when the adapter is constructed, so it handles messages on that thread's Looper; it
	 * reads the share, libaoid and shuliang fields set by the row click and the dialog.
	 */
	public    Handler mHandler_zhifu = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// msg.obj must be the raw result string that PayResult parses.
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(context,"支付成功", Toast.LENGTH_SHORT).show();
					//获取店铺ID sydianpuid
					String dianpuid = share.getString("sydianpuid", "");
					//用户id
					mobile = share.getString("mobile", "");
						//礼包充值
						getSaveLiBaoChongZhi(dianpuid, mobile, libaoid, shuliang, context);
				} else {
					// “8000”代表支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值判断为支付失败
						Toast.makeText(context,"支付失败", Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(context,"检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};
	
	/**
	 * 保存礼包充值记录
	 */
	public void getSaveLiBaoChongZhi(String dianpuid, String usertel,String libaoid, String shuliang, final Context context) {
		HttpUtils httpUtils = new HttpUtils();
		// All four values go into the GET query string in this order, and the quantity is the text
		// captured at the Alipay tap.
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop-api.example/MshcShop/savelibaochongzhi.action?dianpuid="+dianpuid+"&usertel="+usertel+"&libaoid="+libaoid+"&shuliang="+shuliang, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A network failure is only logged; the user has already seen the payment success
				// toast and gets no further notice.
				Log.d("LiBao","网络异常");
			}
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				String info = result.result;
				try {
					JSONObject object = new JSONObject(info);
					// A "massages" value of "0" counts as nothing to report; a missing key or a
					// body that is not JSON throws JSONException, which is only printed.
					if (object.getString("massages").equals("0")) {
						Log.d("LiBao","无可显示信息");
					} else {
						Toast toast = Toast.makeText(context, "充值成功", Toast.LENGTH_LONG);
					    // The check-mark image is inserted at index 0 of the toast's own layout,
					    // so it appears before the text.
					    LinearLayout layout = (LinearLayout) toast.getView();
					    ImageView image = new ImageView(context);
					    image.setImageResource(R.drawable.check_mark);
					    layout.addView(image, 0);
					    toast.setGravity(Gravity.CENTER, 0, 0);
					    toast.show();
						Log.d("LiBao", "用户领取礼包=========="+object.toString());
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
