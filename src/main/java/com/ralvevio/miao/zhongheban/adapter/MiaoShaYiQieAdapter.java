/*
 * Shows flash-sale products in a list, each row with image, name, current and original price,
 * remaining stock and a live countdown to the value from getZhuangtai, and handles the buy button.
 * Tapping buy reads the user's tel and shop id from the "user" preferences and opens
 * DengLuActivity unless RegularTest.maches accepts the tel. If it does, the static HTTP helpers
 * post the product to the cart, some items after a check that the cart does not already hold them.
 * The cart reply updates static views of MiaoShaYiQieActivity and buyNumView. httpUtils and
 * context are static and are set by getView and the constructor, so the request helpers depend on
 * them having run.
 */
package com.ralvevio.miao.zhongheban.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvevio.miao.zhongheban.Bean.MiaoShaYiQieBean;
import com.ralvevio.miao.zhongheban.DengLuActivity;
import com.ralvevio.miao.zhongheban.MainActivity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.daojishi.TimeTextView;
import com.ralvevio.miao.zhongheban.dingzhi.MiaoShaYiQieActivity;
import com.ralvevio.miao.zhongheban.utils.BadgeView;
import com.ralvevio.miao.zhongheban.utils.RegularTest;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class MiaoShaYiQieAdapter extends BaseAdapter
{

	/**
	 * Static, so it holds whichever list the most recently built adapter received.
	 */
	public static List<MiaoShaYiQieBean> list;
	private SharedPreferences share;
	private static MiaoShaYiQieActivity context;
	private BitmapUtils bitmaputils;
	/**
	 * Replaced on every getView call; findByCarShop and initData send through whichever instance
	 * was made last.
	 */
	private static HttpUtils httpUtils;
	/**
	 * Holds the end time of the row being bound, with two zero seconds digits appended, ready for
	 * parsing.
	 */
	private String guoqutiem;

	
	public MiaoShaYiQieAdapter(MiaoShaYiQieActivity context,
			List<MiaoShaYiQieBean> list)
	{
		this.context = context;
		this.list = list;
		bitmaputils=new BitmapUtils(context);
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Rows are recycled: a fresh row has its views looked up once and stored as the tag, and a
		// reused row takes them back from the tag.
		ViewHolder holder=null;
		if(convertView==null)
		{
			 convertView=LayoutInflater.from(context).inflate(R.layout.item_miaosha, null);
			 holder=new ViewHolder();
			 holder.miaosha_png=(ImageView) convertView.findViewById(R.id.miaosha_png);
			 holder.miaosha_name=(TextView) convertView.findViewById(R.id.miaosha_name);
			 holder.miaosha_jine=(TextView) convertView.findViewById(R.id.miaosha_jine);
			 holder.miaosha_jine_yuanjia=(TextView) convertView.findViewById(R.id.miaosha_jine_yuanjia);
			 holder.miaosha_shengjifen=(TextView) convertView.findViewById(R.id.miaosha_shengjifen);
			 holder.miaosha_time=(TimeTextView) convertView.findViewById(R.id.miaosha_time);
			 holder.miaoshaqianggou=(LinearLayout) convertView.findViewById(R.id.miaoshaqianggou);
			 convertView.setTag(holder);
		}
		else
		{
			holder=(ViewHolder) convertView.getTag();
		}
		/**购物车发起请求者**/
		httpUtils=new HttpUtils(0);
		/**要加满足操作的数据bean**/
		final MiaoShaYiQieBean myqb=list.get(position);
		/**当前登录用户的tel**/
		 share = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		bitmaputils.configDefaultLoadFailedImage(R.drawable.yonghutouxiang);
		bitmaputils.display(holder.miaosha_png, myqb.getCanpinpic());
		holder.miaosha_name.setText(myqb.getShangpinname());
		holder.miaosha_jine.setText(""+myqb.getXianjia());
		// The strike-through original price is drawn only when it is positive; otherwise the text
		// is a plain zero price.
		if(myqb.getYuanjia()>0)
		{
		holder.miaosha_jine_yuanjia.setText("¥"+myqb.getYuanjia());
		holder.miaosha_jine_yuanjia.getPaint().setAntiAlias(true);//抗锯齿
		holder.miaosha_jine_yuanjia.getPaint().setFlags (Paint.STRIKE_THRU_TEXT_FLAG); 
		}
		else
		{
			holder.miaosha_jine_yuanjia.setText("¥"+0.0);
		}
		holder.miaosha_shengjifen.setText("剩"+myqb.getKucun()+"份");
		String jieshutime=myqb.getZhuangtai();
		// Appending "00" supplies the seconds digits that the yyyyMMddHHmmss pattern reads last.
		guoqutiem=new StringBuilder(jieshutime).append("00").toString();
		try
		{
			// The current time goes through the same pattern and is parsed back, so both values
			// are whole seconds in the default time zone.
			String xianzaitime=transferLongToDate("yyyyMMddHHmmss", System.currentTimeMillis());

			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			Date d1 = df.parse(guoqutiem);// 过期的时间
			Date d2 = df.parse(xianzaitime);// 当前的时间
			// 这样得到的差值是毫秒级别
			long ll = d1.getTime() - d2.getTime();
			// The gap in milliseconds is split into days, hours, minutes and seconds; for example
			// 90061000 ms gives 1, 1, 1, 1. A past end time gives a negative gap, and the parts
			// come out zero or negative.
			long day_1 = ll / (1000 * 60 * 60 * 24);//天数
			long hour_1 = (ll - day_1 * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);//小时
			long min_1 = (ll - day_1 * (1000 * 60 * 60 * 24)-hour_1 * (1000 * 60 * 60)) / (1000 * 60);//分钟
			long s_1 = ll/1000-day_1*24*60*60-hour_1*60*60-min_1*60;//秒
			long[] time = { day_1, hour_1, min_1,s_1};
			holder.miaosha_time.setTimes(time);

			// A reused row's timer may already be running; it is started only when it is not.
			if (!holder.miaosha_time.isRun())
			{
				holder.miaosha_time.run();
			}
		} catch (ParseException e)
		{
			e.printStackTrace();
		}

		holder.miaoshaqianggou.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Log.d("Hao", "秒杀抢购");
				final String user_telsd = share.getString("user.tel",MainActivity.androidId);
				final String dianpuid = share.getString("sydianpuid", "");
				if (user_telsd != null && RegularTest.maches(user_telsd))
				{
					Log.d("Hao", "====if已登录=====" + user_telsd);		
					// Removing the fixed image path prefix leaves only the label's file name;
					// items labelled tehui.png are checked against the cart before adding, and all
					// others are added at once.
					String quhuijiage = myqb.getBiaoqian().replace("http://www.static.example/MshcWeb/images/shangpin/biaoqian/","");
					if (quhuijiage.equals("tehui.png"))
					{
						findByCarShop(myqb.getXianjia(), user_telsd,dianpuid,myqb.getShanpinid(),context);

					} else
					{
						MiaoShaYiQieAdapter.initData(user_telsd, dianpuid,myqb.getShanpinid(),context);
						Log.d("Hao", "走正常程序==="+myqb.getShanpinid());
					}
				}
				else
				{
					// Reached when the stored tel, or the androidId default, fails
					// RegularTest.maches.
					Intent intent=new Intent(context, DengLuActivity.class);
					context.overridePendingTransition(R.anim.left_in, R.anim.right_out);
					context.startActivity(intent);
				}
			}
		});
		
		return convertView;
	}
	
	
	//验证商品存在与否
		public static void findByCarShop(final double ss,final String userid,final String dianpuid,final int shangpinid,final MiaoShaYiQieActivity context)
		{
			httpUtils.send(HttpRequest.HttpMethod.GET,
					  "http://www.server.example/MshcShop/findbycarshop.action?userid="+userid+"&shangpinid="+shangpinid, new RequestCallBack<String>()
					  {
						  @Override
						public void onFailure(HttpException error, String message)
						{
							  Log.d("Hao","判断商品在购物车的存在情况网络异常");
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo)
						{
							String infoString=responseInfo.result;
							Log.d("Hao","infoString="+infoString);
							try
							{
								JSONObject jsonObject=new JSONObject(infoString);
								int index=jsonObject.getInt("massage");
								Log.d("Hao", "---->>>===index="+index);
								switch (index)
								{
								case 1:
									Log.d("Hao", "购物车为空");
									MiaoShaYiQieAdapter.initData(userid, dianpuid,shangpinid,context);
									break;
								case 2:
									Log.d("Hao", "可添加");
									MiaoShaYiQieAdapter.initData(userid, dianpuid,shangpinid,context);
									break;						
								case 3:
									Log.d("Hao", "商品已存在");
									Toast.makeText(context, "商品已存在，不可重复添加", Toast.LENGTH_LONG).show();
									break;

								default:
									break;
								}
								
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							}
					  });
			}		
		
		/**加入购物车数据接口*/
		private static void initData(String userid,String dianpuid,int shangpinid,final MiaoShaYiQieActivity context)
		{
			httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.server.example/MshcShop/saveaddcarone.action?"
					+"userid="+userid+"&car.dianpuid="+dianpuid+"&shangpinid="+shangpinid,
					  new RequestCallBack<String>()
					  {
						@Override
						public void onFailure(HttpException error, String message)
						{
						}
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						String infoString=responseInfo.result;	
						try
						{
							JSONObject jsonObject=new JSONObject(infoString);
							int index=jsonObject.getInt("massages");
							switch (index)
							{
							case 0:
								Toast.makeText(context, "....添加购物车失败....."+index, Toast.LENGTH_LONG).show();
								break;
							case 1:
								double jianmoneys=jsonObject.getDouble("jianmoneys");
								int shuliangs=jsonObject.getInt("shuliangs");
								double cha=jsonObject.getDouble("cha");
								double totalPrice=jsonObject.getDouble("totalPrice");
								// Shows the discount when jianmoneys exceeds cha and the shortfall
								// when it is lower; for example 5 and 3 show "优惠￥5.0", while 2 and
								// 3 show "还差￥3.0". When the two are equal the text is left as it
								// was.
								if(jianmoneys-cha >0)
								{
									MiaoShaYiQieActivity.haichajiage.setText("优惠￥"+jianmoneys);
								}
								else if(jianmoneys-cha <0)
								{MiaoShaYiQieActivity.haichajiage.setText("还差￥"+cha);
								}
								MiaoShaYiQieActivity.hao_rmb_name_gos.setText("￥"+totalPrice);
								// buyNumView is used without a null check, so it must be set
								// before a success reply arrives.
								buyNumView.setText(shuliangs+"");
								buyNumView.setBadgePosition(5);
								buyNumView.show();				
								// Enables the order button and shows the filled cart icon, and
								// hides the empty-cart view.
								MiaoShaYiQieActivity.hao_btn_xiaDan.setClickable(true);
								MiaoShaYiQieActivity.hao_btn_xiaDan.setBackgroundResource(R.drawable.gouwuchetv);
								MiaoShaYiQieActivity.hao_btn_xiaDan.setText("");
								MiaoShaYiQieActivity.shopCart.setImageResource(R.drawable.gouwuche_icon);
								MiaoShaYiQieActivity.gouwuchekongkong.setVisibility(View.GONE);
								break;
							case 2:
								Toast.makeText(context, "店铺休息中", Toast.LENGTH_LONG).show();
								break;
							case 3:
								Toast.makeText(context, "当前商品库存不足", Toast.LENGTH_LONG).show();
								break;

							case 4:
								Log.d("Hao", "走了4");
								Toast.makeText(context, "当前数量已达到活动上限", Toast.LENGTH_LONG).show();
								break;

							default:
								break;
							}
							
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					});
		}
		
		
	/**
	 * Caches one row's child views so a recycled row skips findViewById.
	 */
	class ViewHolder
	{
		ImageView miaosha_png;
		TextView miaosha_name;
		TextView miaosha_jine;
		TextView miaosha_jine_yuanjia;
		TextView miaosha_shengjifen;
		TimeTextView miaosha_time;
		LinearLayout miaoshaqianggou;
	}
	
	/**
	 * 得到的日期
	 */
	public static String transferLongToDate(String dateFormat, Long millSec) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		Date date = new Date(millSec);
		return sdf.format(date);
	}
	public static BadgeView buyNumView;
	private static Toast mToast;

	/**
	   * 单一实例 Toast，避免多次弹出 Toast
	   * 
	   * @param text
	   */
	  public static void showToast(String text) {
	      if (mToast == null) {
	          mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
	      } else {
	          mToast.setText(text);
	          mToast.setDuration(Toast.LENGTH_SHORT);
	      }
	      mToast.show();
	  }
	  
}
