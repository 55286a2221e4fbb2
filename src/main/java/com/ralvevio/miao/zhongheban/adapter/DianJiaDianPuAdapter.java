/*
 * Fills grid cells with product entries from a caller-supplied list and adds products to the
 * shopping cart from each cell's cart icon. getView shows the picture, label image, current price
 * and struck-through original price. It then uses the entry's status string and colour-choice flag
 * to decide which of the cart icon, the text hint or the sold-out text is visible. A cart-icon
 * click checks the stored phone number with RegularTest and opens DengLuActivity if the check
 * fails. Otherwise it sends a GET request, sometimes after a cart-existence check, and animates an
 * icon from the click point toward a MainActivity tab. The fields dianpuid, shangpinid, httpUtils
 * and preferences are rewritten on every getView or click, so a request uses whichever values were
 * written last.
 */
package com.ralvevio.miao.zhongheban.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.ralvevio.miao.zhongheban.DengLuActivity;
import com.ralvevio.miao.zhongheban.MainActivity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.group.ShengHuoChengActivityGroup;
import com.ralvevio.miao.zhongheban.utils.DianJiaShouYeBadgeView;
import com.ralvevio.miao.zhongheban.utils.RegularTest;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint({"UseValueOf", "WorldReadableFiles"})
public class DianJiaDianPuAdapter extends   BaseAdapter{
	// The constructor replaces this empty list with the caller's list object, so getCount, getItem
	// and the click handlers read the caller's list directly.
	private List<DianPuEntityItem> listmap_dianpu=new ArrayList<DianPuEntityItem>();
	// The activity group supplies inflation, preferences, toasts, the window decor view, userid
	// and activity starts.
	private ShengHuoChengActivityGroup context;
	private int cishu=0;
	// Static, so every adapter writes to the same badge; the add-to-cart success branch calls it,
	// so it must be assigned before such a response arrives.
	public static  DianJiaShouYeBadgeView buyNumView;
	private ImageView buyImg;	
	// Full-window overlay that holds the flying icon; setAnim creates a new one for each click.
	private ViewGroup anim_mask_layout;//动画层
	 public ImageLoader  imageLoaders=ImageLoader.getInstance();
	 public DisplayImageOptions options;
	 // Static and shared by all instances; setProcessFlag clears it and TimeThread sets it back to
	 // true one second later.
	 private static boolean processFlag = true;
	 private Toast mToast;
	private SharedPreferences preferences;
	// Read from preferences in every getView call and passed into both request methods.
	private String dianpuid;
	// Written just before each request because the request URLs read this field rather than a
	// parameter.
	private int shangpinid;
	private HttpUtils httpUtils;


	// The same placeholder image covers loading, empty URI and failure; RGB_565 stores two bytes
	// per pixel instead of four for ARGB_8888.
	public DianJiaDianPuAdapter(ShengHuoChengActivityGroup context,List<DianPuEntityItem> listmap_dianpu) {
		this.context = context;
		this.listmap_dianpu =listmap_dianpu;
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.yonghutouxiang)//设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.yonghutouxiang)//设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.yonghutouxiang)  //设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)	 //设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)  //设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();     //构建完成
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
		
		// Ids come from the entity's product id, not the position.
		return	listmap_dianpu.get(position).getShanpinid();
	}
	// Caches the child view lookups on each recycled cell so findViewById runs only when a cell is
	// first inflated.
	static class ViewHolder{
			ImageView shangPingIcon;//商品图标
			TextView shangpingName;//商品名
			TextView  xianjia;//现价
			ImageView biaoqian;
			TextView  yuanjiaPrice;//原价
			TextView  shoywanl;//售完了
			ImageView shopIcon;
			TextView shop_gouwuchewenzi;
			

		}

	private synchronized void setProcessFlag() {
		processFlag = false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Log.i("wang", "我运行了店家店铺adapter");
		// A null convertView means a new cell: inflate it, look up its children once, and store
		// the holder as the tag; recycled cells read the holder back from the tag.
		if( convertView ==null){
			holder = new ViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dianjia_gridview,null);
			holder.shangPingIcon = (ImageView)convertView.findViewById(R.id.shangpu_id_dianjia);
			holder.shop_gouwuchewenzi=(TextView) convertView.findViewById(R.id.shop_gouwuchewenzi);
			holder.shangpingName = (TextView)convertView.findViewById(R.id.shangpu_name_dianjia);
			holder.xianjia = (TextView)convertView.findViewById(R.id.shangpu_price_dianjia);
			holder.yuanjiaPrice =(TextView)convertView.findViewById(R.id.yuanjia_price_dianjia);
			holder.shopIcon = (ImageView)convertView.findViewById(R.id.shop_onclick_img_dianjia);
			holder.biaoqian=(ImageView)convertView.findViewById(R.id.biaoqian_dianjia);
			holder.shoywanl=(TextView)convertView.findViewById(R.id.shoywanl_dianjia);
			Log.d("MiaoDianJia", "getView()==convertView===");
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
			Log.d("MiaoDianJia", "getView()==getTag()===");
		}
		//初始化imageloader
		 imageLoaders.init(ImageLoaderConfiguration.createDefault(context));
		 		//设置值内容
				DianPuEntityItem item =listmap_dianpu.get(position);
				// Every field is set on every call because a recycled cell still shows the
				// previous item's values.
				holder.shangpingName.setText(item.getShangpinname());
				holder.xianjia.setText("￥"+item.getXianjia());
				// The original price appears only when it is positive; zero or a negative value
				// clears the text.
				if(item.getYuanjia()>0){
					 holder.yuanjiaPrice.setText("原价"+item.getYuanjia());
					 holder.yuanjiaPrice.getPaint().setAntiAlias(true);// 抗锯齿 
					   holder.yuanjiaPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);   	    
				}
				else{
					holder. yuanjiaPrice.setText("");//没价，相当于没有
				}
				ImageView  img=holder.shangPingIcon;
				imageLoaders.displayImage(item.getCanpinpic(), img,options);	
				// A label value of "1" hides the label; any other value is loaded as an image URI.
				if("1".equals(item.getBiaoqian())){
						holder.biaoqian.setVisibility(View.GONE);
				}
				else{
					holder.biaoqian.setVisibility(View.VISIBLE);
					imageLoaders.displayImage(item.getBiaoqian(),holder. biaoqian,options);	
				}
				String zuangtais=item.getZutai();
				// getZutai must not be null because equals is called on it. For "A", a colour flag
				// of "0" shows the cart icon and "1" shows the text hint; any other flag leaves
				// the recycled cell's visibilities unchanged.
				if(zuangtais.equals("A")){
					if("0".equals(item.getKexuanyanse())){
						holder.shop_gouwuchewenzi.setVisibility(View.GONE);
						holder.shopIcon.setVisibility(View.VISIBLE);
						holder.shoywanl.setVisibility(View.GONE);
						
					}else  if("1".equals(item.getKexuanyanse())){
						holder.shop_gouwuchewenzi.setVisibility(View.VISIBLE);
						holder.shopIcon.setVisibility(View.GONE);
						holder.shoywanl.setVisibility(View.GONE);
					}
				}
				else if(zuangtais.equals("0")){
					holder.shoywanl.setText("已售完");
					holder.shoywanl.setVisibility(View.VISIBLE);
					holder.shopIcon.setVisibility(View.GONE);
				}else{
					holder.shoywanl.setText(item.getZutai());
					holder.shopIcon.setVisibility(View.GONE);
					holder.shoywanl.setVisibility(View.VISIBLE);
				}
				// Captured as a final copy so the click handler can pass it to findByCarShop.
				final double ssXiansjias=item.getXianjia();
				
				httpUtils = new HttpUtils(0);
				// A cache expiry of zero keeps the GET responses from being served from the HTTP
				// cache.
				httpUtils.configCurrentHttpCacheExpiry(0);
				preferences= context.getSharedPreferences("user", context.MODE_PRIVATE);
				// Falls back to an empty string when no shop id has been stored.
				dianpuid=preferences.getString("sydianpuid", "");
				
				
				// This listener applies to every cell; when the status parses to exactly 1 it is
				// replaced by the one set below.
				holder.shopIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The fallback value is MainActivity.androidId; only a value accepted by
						// RegularTest.maches counts as logged in.
						String user_tel=preferences.getString("user.tel",MainActivity.androidId);
						if(user_tel != null && RegularTest.maches(user_tel)){
							DianPuEntityItem item =listmap_dianpu.get(position);
							// Strips a fixed prefix from the label value. If the rest equals
							// "tehui.png", the cart-existence check runs before adding; any other
							// label adds directly.
							String ccsd=item.getBiaoqian().replace("http://www.images.example/MshcWeb/images/shangpin/biaoqian/","");
						    // Must be set before either request because both build their URL from
						    // this field.
						    shangpinid=item.getShanpinid();
							if(ccsd.equals("tehui.png")){
							findByCarShop(ssXiansjias,dianpuid,v);
						}else{
								 initData(v,dianpuid);
								 // The animation starts from the clicked icon's position in window
								 // coordinates.
								 int[] start_location = new int[2];
									v.getLocationInWindow(start_location);
									buyImg = new ImageView(context);
									buyImg.setImageResource(R.drawable.sign);
								 	setAnim( buyImg, start_location);
								 	// Sets processFlag back to true after one second.
								 	new TimeThread().start();
								 	Log.d("Hao","走正常程序1===="+user_tel);
						 }
					}else{
						Intent intent = new Intent(context, DengLuActivity.class);
						context.overridePendingTransition(R.anim.left_in, R.anim.right_out);
						context.startActivity(intent);
					}
						
					}
				});
		
				// Non-numeric statuses such as "A" throw NumberFormatException, which is caught,
				// so the visibilities set above stay. The fraction is dropped: "2.7" gives 2, and
				// "0.5" gives 0, which is treated as sold out.
				try {
					double zhuangtaiInts=Double.parseDouble(zuangtais);
					int i1=new Double(zhuangtaiInts).intValue();
					// Any nonzero value takes this branch, including negatives, so the sold-out
					// branch below is reached only when the truncated value is 0.
					if(i1!=0){
						
						if("0".equals(item.getKexuanyanse())){
							holder.shop_gouwuchewenzi.setVisibility(View.GONE);
							holder.shopIcon.setVisibility(View.VISIBLE);
							holder.shoywanl.setVisibility(View.GONE);
							
						}else  if("1".equals(item.getKexuanyanse())){
							holder.shop_gouwuchewenzi.setVisibility(View.VISIBLE);
							holder.shopIcon.setVisibility(View.GONE);
							holder.shoywanl.setVisibility(View.GONE);
								
						}
						
					
					cishu+=1;
				
				// 限购1件的商品加购一次后不可再点（看商品本身的限购数，不看getView被调用的次数）
				if(zhuangtaiInts==1){
					// Only a status of exactly 1.0 gets this listener. It adds directly without
					// the label check and makes the icon unclickable after one accepted click.
					holder.shopIcon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String user_tel=preferences.getString("user.tel",MainActivity.androidId);
							if(user_tel != null && RegularTest.maches(user_tel)){
								Log.d("Hao","走正常程序2===="+user_tel);
								DianPuEntityItem item =listmap_dianpu.get(position);
								shangpinid=item.getShanpinid();
								initData(v,dianpuid);
								 int[] start_location = new int[2];
									v.getLocationInWindow(start_location);
									buyImg = new ImageView(context);
									buyImg.setImageResource(R.drawable.sign);
								 	setAnim( buyImg, start_location);
								 	new TimeThread().start();
							 	v.setClickable(false);
							}else{
								Intent intent = new Intent(context, DengLuActivity.class);
								context.overridePendingTransition(R.anim.left_in, R.anim.right_out);
								context.startActivity(intent);
							}
								
						}
					});
				}
				
					}
				else if(i1<1){
					// Reached only when the truncated status is 0.
					holder.shoywanl.setText("已售完");
					holder.shoywanl.setVisibility(View.VISIBLE);
					holder.shopIcon.setVisibility(View.GONE);
				}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
								return convertView;
			
	}
	
	/**
	 * 把商品加入购物车
	 */
	private void initData(View v,String dianpuid)	{
		Log.d("Hao", ">>>>>>>>"+"http://www.shop.example/MshcShop/"+"saveaddcarone.action?userid="
					+context.userid+"&car.dianpuid="+dianpuid+"&shangpinid="+shangpinid);
		// The URL combines context.userid, the shop id argument and the current shangpinid field
		// at send time; the callbacks run after this method returns.
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example/MshcShop/"+"saveaddcarone.action?userid="
					+context.userid+"&car.dianpuid="+dianpuid+"&shangpinid="+shangpinid,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String infoString = responseInfo.result;
							try {
								final JSONObject jsonObject = new JSONObject(infoString);
								Log.d("Hao","从店铺中的加入购物车"+ jsonObject.toString());
								// Codes 0 to 4 each get a response; any other code is ignored, and
								// a JSON error is caught and printed.
								int index = jsonObject.getInt("massages");
								switch (index) {
									case 0:
										Toast.makeText(context,"....添加购物车失败....."+index, Toast.LENGTH_LONG).show();
										break;
									case 1:
										Log.d("Hao","商品添加成功"+ jsonObject.toString());
										// The server's cart count replaces the badge text, and the
										// MainActivity tab image switches to its highlighted
										// drawable.
										int shuliangs = jsonObject.getInt("shuliangs"); 
										buyNumView.setText(shuliangs+"");   
										buyNumView.setBadgePosition(5);
										buyNumView.show();
										MainActivity.shopping_dianjia.setImageResource(R.drawable.tabbar_home_highlighted);
										
										break;
									case 2:
										Toast.makeText(context,"店铺休息中", Toast.LENGTH_LONG).show();
										break;
									case 3:
										Toast.makeText(context,"当前商品库存不足", Toast.LENGTH_LONG).show();
										break;
									case 4:
										Toast.makeText(context,"当前数量已达到活动上限", Toast.LENGTH_LONG).show();
										break;

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
	}
	
	// Reuses a single Toast so rapid calls replace the text instead of queueing several toasts.
	public void showToast(String text) {
		if (mToast == null) {
			mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}
	/**
	 * 判断商品是否已存在于购物车中
	 */
	private void findByCarShop(final double ss,final String dianpuid,final View v) {
		// Snapshot of the product id, because another click can overwrite the field before this
		// response arrives; cases 1 and 2 restore it before adding.
		final int addedShangpinid = shangpinid;
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example/MshcShop/"+"findbycarshop.action?userid="
				+context.userid+"&shangpinid="+shangpinid,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							// On failure only a log entry is written; nothing is added and no
							// animation plays.
							Log.d("Hao","判断商品在购物车的存在情况网络异常");
				
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String infoString = responseInfo.result;
							Log.d("Hao", "infoString=" + infoString);
							try {
								JSONObject json = new JSONObject(infoString);
								// This response uses the key "massage", while the add response in
								// initData uses "massages".
								int index = json.getInt("massage");
								Log.d("Hao", "---->>>===index=" + index);
								// Codes 1 and 2 both add the product and animate; 3 shows a
								// duplicate message; other codes do nothing.
								switch(index){
									case 1:
										Log.d("Hao", "购物车为空");
										//提交到购物车
										shangpinid = addedShangpinid;
										initData(v,dianpuid);
										 int[] start_locations = new int[2];
											v.getLocationInWindow(start_locations);
											buyImg = new ImageView(context);
											buyImg.setImageResource(R.drawable.sign);
										 	setAnim( buyImg, start_locations);
										 	new TimeThread().start();
										break;
									case 2:
										Log.d("Hao", "可添加");
										shangpinid = addedShangpinid;
										initData(v,dianpuid);
										 int[] start_location = new int[2];
											v.getLocationInWindow(start_location);
											buyImg = new ImageView(context);
											buyImg.setImageResource(R.drawable.sign);
										 	setAnim( buyImg, start_location);
										 	new TimeThread().start();
										break;
									case 3:
										Log.d("Hao", "商品已存在");
										Toast.makeText(context,"商品已存在，不可重复添加", Toast.LENGTH_LONG).show();
										break;
								}
									
							}catch(Exception e){
								e.printStackTrace();
							}
									
						}
					});
	}
	

	/**
	 * 创建动画层
	 * @return
	 */
	private ViewGroup createAnimLayout() {
		// The overlay is added to the window's decor view so it covers the whole screen above the
		// activity content.
		ViewGroup rootView = (ViewGroup) context.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		// Each overlay gets the same fixed id, Integer.MAX_VALUE.
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}
	
	// Uses the window coordinates as margins so the view starts at the click point inside the
	// full-window overlay; returns the same view it was given.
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
	 * 动画
	 * @param v 开始的View
	 * @param start_location
	 */
	public void setAnim(final View v, int[] start_location) {	
		
		// A fresh overlay is created for each call; the end listener removes it.
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);//把动画小球添加到动画层
		View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
		int[] end_location = new int[2];//存储动画结束位置的X，Y坐标
		// The target position is read from MainActivity.img_tab_addExam.
		MainActivity.img_tab_addExam.getLocationInWindow(end_location);
		//计算位移
		int endX =  0 -start_location[0] +20; 
		int endY =  end_location[1]- start_location[1]+10; 
		// Linear horizontal motion combined with accelerating vertical motion makes the icon fall
		// along a curve.
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);//动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);//动画重复执行的次数
		translateAnimationX.setFillAfter(true);
		
		// false keeps each child's own interpolator; the 800 ms duration is then applied to both
		// children.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(800);//动画的执行时间
		view.startAnimation(set);
		//动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// 动画开始
				v.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {

			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// 动画结束
				v.setVisibility(View.GONE);
				// 动画结束后移除动画层（post：不在绘制过程中改动视图树）
				final ViewGroup animLayout = (ViewGroup) v.getParent();
				// Removal is posted so the view tree is not changed while the animation callback
				// is running.
				animLayout.post(new Runnable() {
					@Override
					public void run() {
						((ViewGroup) animLayout.getParent()).removeView(animLayout);
					}
				});
			}
		});
	}
	 // Sleeps one second, then sets the static processFlag to true for every adapter; if
	 // interrupted, it prints the trace and leaves the flag unchanged.
	 public  static class TimeThread extends Thread {
	        @Override
	        public void run() {
	            try {
	                Thread.sleep(1000);
	                processFlag = true;
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
	    }

}
