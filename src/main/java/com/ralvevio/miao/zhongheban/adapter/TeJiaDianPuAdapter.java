/*
 * Fills grid cells with product entries (name, current price, struck-through original price,
 * product image, optional tag image and a stock/status label) and gives each cell a cart button. A
 * click sends a GET request that adds the product to the server-side cart. Products whose tag
 * image is the special-offer one first go through a request that refuses duplicates. On success, a
 * small icon flies from the button toward the activity's cart icon, and the activity's total,
 * discount text, badge count and order button are updated. Most state is static: the host
 * activity, the current product id read by the request URLs, the HTTP client and the animation
 * overlay. So the most recently built adapter and the most recently clicked item determine what a
 * request uses.
 */
package com.ralvevio.miao.zhongheban.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvevio.miao.zhongheban.Bean.DianPuEntityItem;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.dingzhi.TeJiaZhuanQuActivity;
import com.ralvevio.miao.zhongheban.utils.BadgeView;
import com.ralvevio.miao.zhongheban.utils.LuJingFile;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 商品一览和特价专区的GridView适配器
 * 
 */
@SuppressLint({ "UseValueOf", "WorldReadableFiles" })
public class TeJiaDianPuAdapter extends BaseAdapter {

	// Static, yet the constructor assigns it through `this`, so every adapter instance shares
	// whichever list was passed last.
	public static List<DianPuEntityItem> listmap_dianpu = new ArrayList<DianPuEntityItem>();
	private LayoutInflater inflater;
	public static BitmapUtils bitmapUtils;
	// Product id that `initData` and `findByCarShop` put into their URLs. Click handlers must set
	// it just before calling them.
	private static int shangpinid;
	// `TimeThread` sets this back to true one second after each fly-in animation starts.
	private static boolean processFlag=true;

	// 抛物运动代码
	public static TeJiaZhuanQuActivity context;
	public static ImageView buyImg;
	private static ViewGroup anim_mask_layout;// 动画层
	// Rebuilt on every `getView` call with cache expiry 0, so add-to-cart GETs are never served
	// from cache. The static request methods use the latest instance.
	private static HttpUtils httpUtils;
	// Must be assigned by the activity before an add succeeds, because `initData` writes the cart
	// count into it unconditionally.
	public static BadgeView buyNumView;// 数量提示气泡
	private int cishu=0;
	private SharedPreferences preferences;

	// Creates the image directory if it is missing, then returns the path whether or not `mkdirs`
	// succeeded.
	public static String getImageDir() {
		File dirs = new File(LuJingFile.IMAGE_PATH);
		if (!dirs.exists()) {
			dirs.mkdirs();
		}
		return LuJingFile.IMAGE_PATH;
	}

	// Stores the activity and image loader in static fields so the static request and animation
	// methods can reach them without an adapter instance.
	public TeJiaDianPuAdapter(TeJiaZhuanQuActivity context, List<DianPuEntityItem> listmap_dianpu, BitmapUtils bitmapUtil) {
		TeJiaDianPuAdapter.context = context;
		this.listmap_dianpu = listmap_dianpu;
		inflater = LayoutInflater.from(context);
		TeJiaDianPuAdapter.bitmapUtils = bitmapUtil;
	}

	@Override
	public int getCount() {
		return listmap_dianpu.size();
	}

	@Override
	public Object getItem(int position) {
		return listmap_dianpu.get(position);
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}

	@Override
	public long getItemId(int position) {
		// The row id is the product id, so ids follow products rather than grid positions.
		return listmap_dianpu.get(position).getShanpinid();
	}
	
	private synchronized void setProcessFlag()
	{
		if(TeJiaDianPuAdapter.processFlag == true)
			TeJiaDianPuAdapter.processFlag = false; 
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A recycled cell reuses the holder stored in its tag, which avoids repeating the
		// `findViewById` lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_tejia_gridview, null);

			holder.shangPingIcon = (ImageView) convertView.findViewById(R.id.shangpu_id);
			holder.shangpingName = (TextView) convertView.findViewById(R.id.shangpu_name);
			holder.xianjia = (TextView) convertView.findViewById(R.id.shangpu_price);
			holder.yuanjiaPrice = (TextView) convertView.findViewById(R.id.yuanjia_price);
			holder.shopIcon = (ImageView) convertView.findViewById(R.id.shop_onclick_img);
			holder.biaoqian = (ImageView) convertView.findViewById(R.id.biaoqian);
			holder.shoywanl = (TextView) convertView.findViewById(R.id.shoywanl);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final DianPuEntityItem dianPuEntityItem = listmap_dianpu.get(position);
		holder.shangpingName.setText(dianPuEntityItem.getShangpinname());

		// 现价
		double ssXiansjias = dianPuEntityItem.getXianjia();
		// The double is concatenated directly, so a price of 10 shows as "￥10.0".
		holder.xianjia.setText("￥" + dianPuEntityItem.getXianjia());

		// 原价
		if (dianPuEntityItem.getYuanjia() > 0) {
			holder.yuanjiaPrice.setText("原价" + String.valueOf(dianPuEntityItem.getYuanjia()));
			holder.yuanjiaPrice.getPaint().setAntiAlias(true);// 去锯齿
			holder.yuanjiaPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			holder.yuanjiaPrice.setText("");
		}
		// The failure image is set before each `display` call, so an item whose picture can't load
		// shows the default avatar drawable.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.yonghutouxiang);// 默认显示图片
		bitmapUtils.display(holder.shangPingIcon, dianPuEntityItem.getCanpinpic());

		// A tag value of "1" means no tag. Any other value is treated as an image URL and loaded
		// into the tag view.
		if ("1".equals(dianPuEntityItem.getBiaoqian())) {
			holder.biaoqian.setVisibility(View.GONE);
		} else {
			holder.biaoqian.setVisibility(View.VISIBLE);
			bitmapUtils.display(holder.biaoqian, dianPuEntityItem.getBiaoqian());
		}
		
		//通过获得商品的状态
		final String zuangtais = dianPuEntityItem.getZutai();
		// Status "A" shows the cart button. "0.0" shows sold out. Any other text is shown as-is in
		// the status label and hides the button, but the numeric block below may override this.
		if (zuangtais.equals("A")){
			holder.shopIcon.setVisibility(View.VISIBLE);
			holder.shoywanl.setVisibility(View.GONE);
		}
		else if(zuangtais.equals("0.0"))
		{
			holder.shoywanl.setText("已售完");
			holder.shoywanl.setVisibility(View.VISIBLE);
			holder.shopIcon.setVisibility(View.GONE);
		}
		else if(!zuangtais.equals("A"))
		{
			holder.shoywanl.setText(dianPuEntityItem.getZutai());
			holder.shopIcon.setVisibility(View.GONE);
			holder.shoywanl.setVisibility(View.VISIBLE);
		}
		//获得商品的价格
		final double ssXiansjia = dianPuEntityItem.getXianjia();
		httpUtils = new HttpUtils(0);
		httpUtils.configCurrentHttpCacheExpiry(0);
		preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		// Default click path. It removes the fixed tag-image URL prefix. If the remaining name is
		// "tehui.png", the duplicate check runs first; any other tag, including "1", adds
		// directly. The item is looked up by position at click time.
		holder.shopIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DianPuEntityItem dianPuEntityItem = listmap_dianpu.get(position);
				String ccsd = dianPuEntityItem.getBiaoqian().replace("http://www.image-host.example/MshcWeb/images/shangpin/biaoqian/", "");
				shangpinid = dianPuEntityItem.getShanpinid();
				if(ccsd.equals("tehui.png"))
				{
					findByCarShop(ssXiansjia,v);
				}
				else{
					// 没有特价标签，走正常加购流程
					initData(v,ssXiansjias);
					Log.d("Hao", "走正常程序");
				}
				
			}
		});

		//****************以下是商品状态为数字，特价商品的核心*****************
		try {
			//特价商品在库存数量大于0时可以加购到购物车中
			
			//转换成数字
			double zhuangtaiInts = Double.parseDouble(zuangtais);
			// The stock value is truncated: "3.0" becomes 3 and "0.5" becomes 0. A non-numeric
			// status such as "A" throws here, is caught, and leaves the cell as set above.
			int zhuangtaiIntss = new Double(zhuangtaiInts).intValue();
			
			// 点击购物车动画并给购物车添加商品
			
			if (zhuangtaiIntss != 0) {
				holder.shopIcon.setVisibility(View.VISIBLE);
				holder.shoywanl.setVisibility(View.GONE);
				++cishu;
				// 限购1件的商品加购一次后不可再点（看商品本身的限购数，不看getView被调用的次数）
				if(zhuangtaiInts == 1)
				{
					// This listener skips the duplicate check, starts the fly-in immediately
					// without waiting for the response, and then disables further clicks on this
					// button.
					holder.shopIcon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DianPuEntityItem dianPuEntityItem = listmap_dianpu.get(position);
							shangpinid = dianPuEntityItem.getShanpinid();
							initData(v, ssXiansjias);
							int[] start_location = new int[2];
							v.getLocationInWindow(start_location);
							buyImg = new ImageView(context);
							buyImg.setImageResource(R.drawable.sign);// 设置buyImg的流动效果
							setAnim(ssXiansjia,buyImg, start_location);// 开始执行动画
			
							new TimeThread().start();// 开启线程
							
							v.setClickable(false);// 防止重复点击
							
						}
					});
				}
			}
			else if (zhuangtaiIntss < 1) {
				holder.shoywanl.setText("已售完");
				holder.shoywanl.setVisibility(View.VISIBLE);
				holder.shopIcon.setVisibility(View.GONE);
			} 
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/*******************
	 * 将商品添加到购物车中
	 * 
	 * @param v
	 */
	private static void initData(View v,final double ssXiansjias) {
		
		// Built from the activity's static user and shop ids plus the static `shangpinid`, which
		// the caller must already have set.
		String httpUrl = "http://www.shop-host.example/MshcShop/saveaddcarone.action?userid=" + TeJiaZhuanQuActivity.userid + "&car.dianpuid=" + TeJiaZhuanQuActivity.dianpuid
				+ "&shangpinid=" + shangpinid+"";
		httpUtils.send(HttpRequest.HttpMethod.GET, httpUrl, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String infoString = responseInfo.result;

				try {
					JSONObject jsonObject = new JSONObject(infoString);
					// Server result code: 0 failed, 1 added, 2 shop closed, 3 out of stock, 4
					// promotion limit reached. Any other code is ignored silently.
					int index = jsonObject.getInt("massages");
					switch (index) {
					case 0:
						Toast.makeText(context, "....添加购物车失败....." + index, Toast.LENGTH_LONG).show();
						break;
					case 1:
						//进行抛物动作开始			
						int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
						// The button's window coordinates become the start point of the fly-in
						// icon.
						v.getLocationInWindow(start_location);
						buyImg = new ImageView(context);
						buyImg.setImageResource(R.drawable.sign);// 设置buyImg的流动效果
						setAnim(ssXiansjias,buyImg, start_location);// 开始执行动画
		
						new TimeThread().start();// 开启线程
						
						// The animation has already started at this point. If any of these keys is
						// missing, the exception is caught and the totals, badge and button are
						// left unchanged.
						double jianmoneys = jsonObject.getDouble("jianmoneys");
						int shuliangs = jsonObject.getInt("shuliangs");
						double cha = jsonObject.getDouble("cha");
						double totalPrice = jsonObject.getDouble("totalPrice");
						// With a discount of 5 and a shortfall of 3, the label reads "优惠￥5.0".
						// With 2 and 3, it reads "还差￥3.0". When the two are equal, the label is
						// not touched.
						if (jianmoneys - cha > 0) {
							TeJiaZhuanQuActivity.haichajiage.setText("优惠￥" + jianmoneys);
						} else if (jianmoneys - cha < 0) {
							TeJiaZhuanQuActivity.haichajiage.setText("还差￥" + cha);
						}
						TeJiaZhuanQuActivity.hao_rmb_name_gos.setText("￥" + totalPrice);
						buyNumView.setText(shuliangs + "");
						buyNumView.setBadgePosition(5);
						buyNumView.show();
						
						// A successful add turns the order button and cart icon into their
						// non-empty state and hides the empty-cart hint.
						TeJiaZhuanQuActivity.hao_btn_xiaDan.setClickable(true);
						TeJiaZhuanQuActivity.hao_btn_xiaDan.setBackgroundResource(R.drawable.gouwuchetv);
						TeJiaZhuanQuActivity.hao_btn_xiaDan.setText("");
						TeJiaZhuanQuActivity.shopCart.setImageResource(R.drawable.gouwuche_icon);
						TeJiaZhuanQuActivity.gouwuchekongkong.setVisibility(View.GONE);
						break;
					case 2:
						Toast.makeText(context, "店铺休息中", Toast.LENGTH_LONG).show();
						break;
					case 3:
						Toast.makeText(context, "当前商品库存不足", Toast.LENGTH_LONG).show();
						break;
					case 4:
						Toast.makeText(context, "当前数量已达到活动上限",
								Toast.LENGTH_LONG).show();
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private static Toast mToast;

	// Reuses one toast, so rapid calls replace the shown text instead of queuing messages. It
	// needs `context` to have been set by the constructor.
	public static void showToast(String text) {
		if (mToast == null) {
			mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}
	
	/*************
	 * 根据userid和商品id判断此商品是否已在购物车中，
	 * 如果不存在，则添加到购物车中；如果已存在，则提示不可重复添加
	 */
	public static void findByCarShop(final double ss,final View v)
	{
		// Captures the id at call time. Another click may overwrite the static `shangpinid` before
		// this response arrives, so the captured id is restored before `initData` reads it.
		final int addedShangpinid = shangpinid;
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop-host.example/MshcShop/findbycarshop.action?userid=" + TeJiaZhuanQuActivity.userid+ "&shangpinid=" + shangpinid,new RequestCallBack<String>() 
		{

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.d("Hao", "判断商品在购物车的存在情况网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) 
			{
				String infoString = responseInfo.result;
				Log.d("Hao", "infoString="+infoString);
				try {
					JSONObject object = new JSONObject(infoString);
					// Result code 1 (cart empty) and code 2 (product not yet in the cart) both add
					// the product and start the fly-in at once. Code 3 (already in the cart) only
					// shows a toast. A network failure is only logged.
					int index = object.getInt("massage");
					Log.d("Hao", "---->>>===index="+index);
					switch (index) {
					case 1:
						Log.d("Hao","购物车为空");
						shangpinid = addedShangpinid;
						initData(v,ss);
						// 进行抛物动作开始
						int[] start_locations = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
						v.getLocationInWindow(start_locations);
						buyImg = new ImageView(context);
						buyImg.setImageResource(R.drawable.sign);// 设置buyImg的流动效果
						setAnim(ss,buyImg, start_locations);// 开始执行动画
						new TimeThread().start();// 开启线程
						break;
					case 2:
						Log.d("Hao","可添加");
						//进行抛物动作开始
						shangpinid = addedShangpinid;
						initData(v,ss);
						int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
						v.getLocationInWindow(start_location);

						buyImg = new ImageView(context);
						buyImg.setImageResource(R.drawable.sign);// 设置buyImg的流动效果
						setAnim(ss,buyImg, start_location);// 开始执行动画
		
						new TimeThread().start();// 开启线程
						break;
					case 3:
						Log.d("Hao", "商品已存在");
						Toast.makeText(context, "商品已存在，不可重复添加", Toast.LENGTH_LONG).show();
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	

	private static ViewGroup createAnimLayout() {
		// Builds a new full-screen transparent layer on the window's decor view for each
		// animation. `onAnimationEnd` removes it again.
		ViewGroup rootView = (ViewGroup) context.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	// Places the view using margins equal to its window coordinates. This works because the layer
	// fills the decor view, whose origin is the window origin.
	private static View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * @Description: 动画效果设置
	 */
	public static void setAnim(final double ss,final View v, int[] start_location) {
		// 这个方法是动画方法
		anim_mask_layout = null;
		// Each call builds its own layer, so several fly-ins can overlap. The static field holds
		// only the latest layer.
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);
		final View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
		int[] end_location = new int[2];
		TeJiaZhuanQuActivity.shopCart.getLocationInWindow(end_location);

		// The horizontal target is x = 20 in the window, not the cart's x. The vertical target is
		// the cart's y plus 10. For example, a start of (300, 800) with the cart at y = 1500 gives
		// endX = -280 and endY = 710.
		int endX = 0 - start_location[0] + 20;
		int endY = end_location[1] - start_location[1] + 10;

		// Linear motion on X combined with accelerating motion on Y traces a falling curve rather
		// than a straight line.
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);

		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		// Setting the duration on the set applies the same 800 ms to both translations.
		set.setDuration(800);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// 动画开始的时候，将按钮显示出来
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.GONE);
				// 动画结束后移除动画层（post：不在绘制过程中改动视图树）
				final ViewGroup animLayout = (ViewGroup) v.getParent();
				animLayout.post(new Runnable() {
					@Override
					public void run() {
						((ViewGroup) animLayout.getParent()).removeView(animLayout);
					}
				});
			}
		});
	}

	// Fades an image in over 500 ms only the first time its URI finishes loading. Later loads of
	// the same URI appear without the fade. The static synchronized list grows by one entry per
	// distinct URI.
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	class ViewHolder {
		public ImageView shangPingIcon;// 商品的图标
		public TextView shangpingName;// 商品的名字
		public TextView yuanjiaPrice;// 原价
		public TextView xianjia;// 现价
		public ImageView shopIcon;// 购买商品的图标
		/**
		 * Shows the product's tag image; it is hidden when the tag value is "1".
		 */
		public ImageView biaoqian;
		/**
		 * Shows the sold-out text or the raw status string in place of the cart button.
		 */
		public TextView shoywanl;
	}

	// 抛物运动代码

	public static class TimeThread extends Thread {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				TeJiaDianPuAdapter.processFlag = true;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
