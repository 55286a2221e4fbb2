/*
 * Binds a list of shop items into grid cells that show a name, the current price, a struck-through
 * original price, product and tag images, and one of three states for each item: a cart button, a
 * text label or a sold-out label. Which state shows depends on the item's status string and its
 * colour-choice flag. Tapping the cart button checks the stored phone value with RegularTest. If
 * the check passes, a GET adds the item to the cart and a marker image flies from the button
 * toward the cart icon; if not, the login screen opens. The context, list, HTTP client, selected
 * product id and animation layer are static, so the adapter built last supplies them to every
 * static method. Server replies update views held in DianPuShouYeActivity's static fields.
 */
package com.ralvevio.miao.zhongheban.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.ralvevio.miao.zhongheban.DianPuShouYeActivity;
import com.ralvevio.miao.zhongheban.MainActivity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.utils.BadgeView;
import com.ralvevio.miao.zhongheban.utils.LuJingFile;
import com.ralvevio.miao.zhongheban.utils.RegularTest;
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
 * 
 * @Description : 店铺首页gridview的适配器
 * 
 */
@SuppressLint({ "UseValueOf" })
public class DianPuAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	// Each constructor call replaces this static list, so getCount, getView and every click
	// handler read the newest adapter's data.
	public static List<DianPuEntityItem> listmap_dianpu = new ArrayList<DianPuEntityItem>();
	public static DianPuShouYeActivity context;
	public static BitmapUtils bitmapUtils;
	// Flying marker for the add-to-cart animation; a new view is stored here on each add.
	public static ImageView buyImg;
	public static BadgeView buyNumView;

	// Cleared by setProcessFlag and set back to true by each TimeThread one second after an add.
	private static boolean processFlag = true;
	private SharedPreferences preferences;
	// Rebuilt on every getView call. The static initData and findByCarShop always use the most
	// recently built client.
	private static HttpUtils httpUtils;
	// Product id of the item tapped last. initData reads this field, not a parameter, so callers
	// must assign it right before calling initData.
	private static int shangpinid;
	// Counts getView passes whose numeric status is non-zero.
	private int cishu = 0;

	public DianPuAdapter(DianPuShouYeActivity dianPuShouYeActivity,
			List<DianPuEntityItem> listmap_dianpu, BitmapUtils bitmapUtil) {
		DianPuAdapter.context = dianPuShouYeActivity;
		DianPuAdapter.listmap_dianpu = listmap_dianpu;

		inflater = LayoutInflater.from(dianPuShouYeActivity);
		bitmapUtils = bitmapUtil;

	}

	// Creates the image directory if it is missing and returns its path either way. The result of
	// mkdirs is not checked.
	public static String getImageDir() {
		File dir = new File(LuJingFile.IMAGE_PATH);
		if (!dir.exists())
			dir.mkdirs();
		return LuJingFile.IMAGE_PATH;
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
		// The row id is the product id from the item, not the position.
		return listmap_dianpu.get(position).getShanpinid();
	}

	private synchronized void setProcessFlag() {
		processFlag = false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Log.i("wang", "我运行了店铺adapter");
		ViewHolder holder = null;
		// Only a freshly inflated cell does the findViewById lookups. A recycled cell gets its
		// holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_gridview, null);
			holder.shangPingIcon = (ImageView) convertView
					.findViewById(R.id.shangpu_id);

			holder.shangpingName = (TextView) convertView
					.findViewById(R.id.shangpu_name);

			holder.xianjia = (TextView) convertView
					.findViewById(R.id.shangpu_price);

			holder.yuanjiaPrice = (TextView) convertView
					.findViewById(R.id.yuanjia_price);

			holder.shopIcon = (ImageView) convertView
					.findViewById(R.id.shop_onclick_img);

			holder.biaoqian = (ImageView) convertView
					.findViewById(R.id.biaoqian);

			holder.shoywanl = (TextView) convertView.findViewById(R.id.shoywanl);

			holder.shop_gouwuchewenzi2 = (TextView) convertView
					.findViewById(R.id.shop_gouwuchewenzi2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final DianPuEntityItem item = listmap_dianpu.get(position);
		holder.shangpingName.setText(item.getShangpinname());
		holder.xianjia.setText("￥" + item.getXianjia());
		// The original price shows only when it is above zero. setFlags replaces all paint flags,
		// and a recycled cell keeps the strike-through, so the else branch clears the text to
		// leave nothing struck.
		if (item.getYuanjia() > 0) {

			holder.yuanjiaPrice.setText("原价" + item.getYuanjia());

			holder.yuanjiaPrice.getPaint().setAntiAlias(true);
			holder.yuanjiaPrice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);

		} else {
			holder.yuanjiaPrice.setText("");
		}
		// The fallback image is configured on each bind, before the load starts.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.yonghutouxiang);
		bitmapUtils.display(holder.shangPingIcon, item.getCanpinpic());

		// A tag value of "1" hides the tag image. Any other value is loaded as an image URL.
		if ("1".equals(item.getBiaoqian())) {
			holder.biaoqian.setVisibility(View.GONE);
		} else {
			holder.biaoqian.setVisibility(View.VISIBLE);
			bitmapUtils.display(holder.biaoqian, item.getBiaoqian());

		}
		// The status string must not be null, because compareTo and equals are called on it
		// directly.
		String zuangtais = item.getZutai();
		int i = zuangtais.compareTo("A");

		// For status "A", colour flag "0" shows the cart button and "1" shows the text label. Any
		// other flag leaves these views as the recycled cell had them.
		if (i == 0) {
			Log.i("wang", "运行了店铺可选颜色3" + item.getKexuanyanse());
			if ("0".equals(item.getKexuanyanse())) {
				Log.i("wang", "运行了店铺可选颜色0");
				holder.shop_gouwuchewenzi2.setVisibility(View.GONE);
				holder.shopIcon.setVisibility(View.VISIBLE);
				holder.shoywanl.setVisibility(View.GONE);
			} else if ("1".equals(item.getKexuanyanse())) {
				Log.i("wang", "运行了店铺可选颜色1");
				holder.shop_gouwuchewenzi2.setVisibility(View.VISIBLE);
				holder.shopIcon.setVisibility(View.GONE);
				holder.shoywanl.setVisibility(View.GONE);
			}
		} else if (zuangtais.equals("0.0")) {
			holder.shoywanl.setText("已售完");
			holder.shoywanl.setVisibility(View.VISIBLE);
			holder.shopIcon.setVisibility(View.GONE);
		} else {
			holder.shoywanl.setText(item.getZutai());
			holder.shopIcon.setVisibility(View.GONE);
			holder.shoywanl.setVisibility(View.VISIBLE);

		}

		// Captured as final so the click listeners below can use it.
		final double ssXiansjias = item.getXianjia();

		// 网络请求
		httpUtils = new HttpUtils(0);
		httpUtils.configCurrentHttpCacheExpiry(0); // 不使用请求缓存
		// 先查看是否登录了
		preferences = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);

		// setOnClickListener makes the view clickable again, so a recycled cell disabled by an
		// earlier tap becomes tappable after rebinding. For a status of exactly 1, this listener
		// is replaced below.
		holder.shopIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// With no stored phone, the default is MainActivity.androidId. The user counts as
				// logged in only if the value passes RegularTest.maches.
				String user_telsd = preferences.getString("user.tel",
						MainActivity.androidId);
				if (user_telsd != null && RegularTest.maches(user_telsd)) {
					Log.d("Hao", "====if已登录=====" + user_telsd);

					// The item is looked up by the captured position in whatever static list is
					// current when the click happens.
					final DianPuEntityItem item = listmap_dianpu.get(position);
					// Strips the fixed image-URL prefix so that only the file name is compared. A
					// tag of "1" stays "1" and takes the normal path.
					String ccsd = item
							.getBiaoqian()
							.replace(
									"http://www.image-server.example/MshcWeb/images/shangpin/biaoqian/",
									"");
					shangpinid = item.getShanpinid();
					// Items with this tag file first ask the server whether they are already in
					// the cart, and only then add.
					if (ccsd.equals("tehui.png")) {
						findByCarShop(ssXiansjias, v);
					} else {

						// The add request is sent first. The animation starts right away, whatever
						// the server later answers.
						initData(v);
						// ----动画
						int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
						v.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
						buyImg = new ImageView(context);// buyImg是动画的图片的IMageview
						buyImg.setImageResource(R.drawable.sign);// 设置buyImg的图片
						setAnim(ssXiansjias, buyImg, start_location);// 开始执行动画

						new TimeThread().start();// 每次点击开启一个线程
						Log.d("Hao", "走正常程序");

					}

				} else {// 未登录

					Intent intent = new Intent(context, DengLuActivity.class);
					context.overridePendingTransition(R.anim.left_in,
							R.anim.right_out);
					context.startActivity(intent);
				}
			}
		});

		// Worked cases: "3.0" gives 3 and takes the non-zero branch; "2.7" truncates to 2; "-1" is
		// also non-zero; "0.0" gives 0 and shows sold out; "A" throws NumberFormatException and
		// keeps the visibility set above.
		int zhuangtaiInt;
		try {
			double zhuangtaiInts = Double.parseDouble(zuangtais);
			zhuangtaiInt = new Double(zhuangtaiInts).intValue();
			if (zhuangtaiInt != 0) {
				Log.i("wang", "运行了店铺可选颜色4" + item.getKexuanyanse());
				if ("0".equals(item.getKexuanyanse())) {
					Log.i("wang", "运行了店铺可选颜色0" + "0");
					holder.shop_gouwuchewenzi2.setVisibility(View.GONE);
					holder.shopIcon.setVisibility(View.VISIBLE);
					holder.shoywanl.setVisibility(View.GONE);
				} else if ("1".equals(item.getKexuanyanse())) {
					Log.i("wang", "运行了店铺可选颜色1" + "1");
					holder.shop_gouwuchewenzi2.setVisibility(View.VISIBLE);
					holder.shopIcon.setVisibility(View.GONE);
					holder.shoywanl.setVisibility(View.GONE);
				}
				// Runs once for each bind with a non-zero status.
				cishu++;
				// 限购1件的商品加购一次后不可再点（看商品本身的限购数，不看getView被调用的次数）
				if (zhuangtaiInts == 1) {
					// This listener skips the tag-based cart check and disables the button right
					// after the first tap, without waiting for the server reply.
					holder.shopIcon.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v1) {
							String user_telsd = preferences.getString(
									"user.tel", MainActivity.androidId);
							if (user_telsd != null
									&& RegularTest.maches(user_telsd)) {
								Log.d("Hao", "====if已登录=====" + user_telsd);

								final DianPuEntityItem item = listmap_dianpu
										.get(position);
								shangpinid = item.getShanpinid();
								initData(v1);
								// ----动画
								int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
								v1.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
								buyImg = new ImageView(context);// buyImg是动画的图片的IMageview
								buyImg.setImageResource(R.drawable.sign);// 设置buyImg的图片
								setAnim(ssXiansjias, buyImg, start_location);// 开始执行动画

								new TimeThread().start();// 每次点击开启一个线程
								v1.setClickable(false);

							} else {// 未登录

								Intent intent = new Intent(context,
										DengLuActivity.class);
								context.overridePendingTransition(
										R.anim.left_in, R.anim.right_out);
								context.startActivity(intent);
							}

						}
					});
				}
			} else {

				// Only 0 can reach here, because every non-zero value took the branch above.
				if (zhuangtaiInt < 1) {
					holder.shoywanl.setText("已售完");
					holder.shoywanl.setVisibility(View.VISIBLE);
					holder.shopIcon.setVisibility(View.GONE);

				}
			}

		} catch (NumberFormatException e) {
			// Non-numeric statuses such as "A" end here, and the layout chosen earlier stays.
			e.printStackTrace();
		}

		return convertView;
	}

	// Sends a GET built from the activity's static user and shop ids and the static shangpinid. It
	// acts on the integer code found under "massages" in the JSON reply.
	private static void initData(View v) {
		httpUtils
				.send(HttpRequest.HttpMethod.GET,
						"http://www.shop-server.example/MshcShop/saveaddcarone.action?userid="
								+ DianPuShouYeActivity.userid + "&car.dianpuid="
								+ DianPuShouYeActivity.dianpuid + "&shangpinid="
								+ shangpinid, new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error,
									String msg) {
								Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String infoString = responseInfo.result;
								try {
									JSONObject jsonObject = new JSONObject(
											infoString);
									// A missing key or a body that is not JSON throws, is caught
									// below and changes nothing on screen.
									int index = jsonObject.getInt("massages");
									switch (index) {
									// Code 2 only shows a message. Codes 3 and 4 also disable the
									// view that was tapped.
									case 2://店铺休息中
										
										Toast.makeText(context, "店铺休息中", Toast.LENGTH_LONG)
												.show();
										;
										break;
									case 3: // 库存不足
										Toast.makeText(context,
												"当前商品库存不足", Toast.LENGTH_LONG)
												.show();
										v.setClickable(false);
										break;
									case 4: // 活动限制
										Toast.makeText(context,
												"当前数量已达到活动上限", Toast.LENGTH_LONG)
												.show();
										v.setClickable(false);
										break;
									// Code 1 means the add succeeded. If jianmoneys is 5 and cha
									// is 3, the label shows the 5 discount; if jianmoneys is 2 and
									// cha is 3, it shows that 3 is still missing; if they are
									// equal, the label is left unchanged.
									case 1: // 增加成功
										double jianmoneys = jsonObject
												.getDouble("jianmoneys");

										int shuliangs = jsonObject
												.getInt("shuliangs");
										double cha = jsonObject
												.getDouble("cha");
										double totalPrice = jsonObject
												.getDouble("totalPrice");
										if (jianmoneys - cha > 0) {
											DianPuShouYeActivity.haichajiage
													.setText("优惠￥"
															+ jianmoneys);
										} else if (jianmoneys - cha < 0) {
											DianPuShouYeActivity.haichajiage
													.setText("还差￥" + cha);
										}
										DianPuShouYeActivity.hao_rmb_name_gos
												.setText("￥" + totalPrice);
										// The badge shows the server's item count. buyNumView is
										// only read in this class, so it must already hold a badge
										// before any add succeeds.
										buyNumView.setText(shuliangs + "");
										buyNumView.setBadgePosition(5);
										buyNumView.show();

										// Once the cart has content, the order button is enabled,
										// the cart icon is switched and the empty-cart hint is
										// hidden.
										DianPuShouYeActivity.hao_btn_xiaDan
												.setClickable(true);
										DianPuShouYeActivity.hao_btn_xiaDan
												.setBackgroundResource(R.drawable.gouwuchetv);
										DianPuShouYeActivity.hao_btn_xiaDan
												.setText("");
										DianPuShouYeActivity.shopCart
												.setImageResource(R.drawable.gouwuche_icon);
										DianPuShouYeActivity.gouwuchekongkong
												.setVisibility(View.GONE);
										break;

									// Code 0 reports failure and includes the code. Codes not
									// listed here are ignored.
									case 0: // 添加失败

										Toast.makeText(context,
												"....添加购物车失败....." + index,
												Toast.LENGTH_LONG).show();
										;

										break;

									default:
										break;
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

	}

	// Reuses one Toast, so rapid calls replace its text instead of queueing several messages.
	public static void showToast(String text) {
		if (mToast == null) {
			mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	private static Toast mToast;

	// Copies the static shangpinid at call time and restores that copy before initData. Another
	// tap during the request could otherwise overwrite the field and add the wrong product.
	public static void findByCarShop(final double ss, final View v) {
		final int addedShangpinid = shangpinid;
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://www.shop-server.example/MshcShop/findbycarshop.action?userid="
				+ DianPuShouYeActivity.userid + "&shangpinid=" + shangpinid,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("Hao", "判断商品在购物车的存在情况网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String infoString = responseInfo.result;
						Log.d("Hao", "infoString=" + infoString);

						try {						
							JSONObject jsonObject = new JSONObject(infoString);
							// This endpoint reports its code under "massage".
							int index = jsonObject.getInt("massage");
							Log.d("Hao","---->>>===index=" +index);
							// Codes 1 and 2 both add the item and animate. Code 3 only warns the
							// user. Any other code does nothing.
							switch (index) {
							case 1: // 购物车为空
								Log.d("Hao", "购物车为空");
								shangpinid = addedShangpinid;
								initData(v);
								// ----动画
								int[] start_locations = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
								v.getLocationInWindow(start_locations);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
								buyImg = new ImageView(context);// buyImg是动画的图片的IMageview
								buyImg.setImageResource(R.drawable.sign);// 设置buyImg的图片
								setAnim(ss, buyImg, start_locations);// 开始执行动画
								new TimeThread().start();// 每次点击开启一个线程
								
								break;

							case 2: // 可添加
								Log.d("Hao", "可添加");
								shangpinid = addedShangpinid;
								initData(v);
								// ----动画
								int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
								v.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
								buyImg = new ImageView(context);// buyImg是动画的图片的IMageview
								buyImg.setImageResource(R.drawable.sign);// 设置buyImg的图片
								setAnim(ss, buyImg, start_location);// 开始执行动画
								new TimeThread().start();// 每次点击开启一个线程
								
								break;
							case 3: // 商品已存在
								Log.d("Hao", "商品已存在");
								Toast.makeText(context, "商品已存在，不可重复添加",
										Toast.LENGTH_LONG).show();
																
								break;
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	// Caches a cell's child views so that rebinding a recycled cell skips the lookups.
	static class ViewHolder {
		public ImageView shangPingIcon;
		public TextView shangpingName, xianjia, yuanjiaPrice;
		public ImageView shopIcon, biaoqian;
		public TextView shoywanl, shop_gouwuchewenzi2;// 店铺专区的字体
	}

	// 动画层
	private static ViewGroup anim_mask_layout;

	// Each call adds a new full-screen transparent layer to the window's decor view. The layer is
	// removed again when the animation ends.
	private static ViewGroup createAnimLayout() {
		ViewGroup rootView = (ViewGroup) context.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	// Places the view at the given window coordinates by setting its left and top margins, and
	// returns the same view.
	private static View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	// Puts the marker at the button's position in a new layer and animates it toward the cart.
	public static void setAnim(double ss, final View v, int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
		int[] end_location = new int[2];// 这是用来存储动画结束位置的X、Y坐标
		DianPuShouYeActivity.shopCart.getLocationInWindow(end_location);// shopCart是那个购物车

		// 计算位移
		int endX = 0 - start_location[0] + 20;// 动画位移的X坐标
		int endY = end_location[1] - start_location[1] + 10;// 动画位移的y坐标
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,
				0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				0, endY);
		// The vertical move accelerates while the horizontal move stays linear, so the marker
		// follows a curve.
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		// false keeps each child's own interpolator. The 800 ms duration applies to both moves.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(800);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);

			}

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				// The layer is removed in a posted task so the view tree is not changed while the
				// animation callback is running.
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

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	// Sleeps one second, then sets processFlag back to true. An interruption is caught and logged.
	public static class TimeThread extends Thread {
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

	// Fades an image in only the first time its URI finishes loading. The static synchronized list
	// records shown URIs for every instance in the process.
	public static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		public static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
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
}
