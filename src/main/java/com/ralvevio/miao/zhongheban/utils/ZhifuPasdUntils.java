/*
 * Shows a six-digit keypad dialog for a balance payment password and verifies the password with
 * the server. Digits are appended to a static string, and dots light up as each one is typed. When
 * the sixth digit arrives, the user id and the password are hashed together and posted. A code of
 * 1 fetches the balance through initData1 and opens a withdrawal screen, while a code of 2 reports
 * a wrong password. Callers construct this with an Activity and then call YueZhiFuDialog, which
 * builds the dialog and must run before any click reaches onClick.
 */
package com.ralvevio.miao.zhongheban.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralvevio.miao.zhongheban.BangDingTiXianActivity;
import com.ralvevio.miao.zhongheban.Bean.BangDingEntity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.YueTiXianActivity;
import com.ralvevio.miao.zhongheban.adapter.BangDingAdapter;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 输入余额支付密码
@TargetApi(5)
public class ZhifuPasdUntils implements OnClickListener {

	/**
	 * Salted hash that is sent as zhifuMima: md5(userid + md5(password)).
	 */
	private String pass_ed_yonghu;

	/** 设置密码用的 */
	private List<View> views_list = new ArrayList<View>();
	/**
	 * The constructor's Activity, not the one passed to YueZhiFuDialog, is the one used for toasts
	 * and for navigation after verification succeeds.
	 */
	private Activity context;

	public ZhifuPasdUntils(Activity context) {
		this.context = context;

	}

	/**
	 * Builds and shows a fresh dialog, then routes all keypad and close clicks to this object's
	 * onClick.
	 */
	public void YueZhiFuDialog(String userid, HttpUtils httputil, Dialog prDialog,
			final Activity context1) {

		LinearLayout ll_zhifu = (LinearLayout) LayoutInflater.from(context1)
				.inflate(R.layout.dashang_dialog_shurupass, null);
		pass_dialog = new Dialog(context1, R.style.dialog);
		pass_dialog.setContentView(ll_zhifu);
		pass_dialog.setTitle("请输入支付密码");
		// Entry state is reset here because it lives in static fields that would otherwise keep
		// digits from an earlier dialog.
		pass = "";
		index = 1;
		imageViews = new ArrayList<ImageView>();
		buttons = new ArrayList<Button>();
		pass_dialog.show();
		img1 = (ImageView) pass_dialog.findViewById(R.id.img_one);
		img2 = (ImageView) pass_dialog.findViewById(R.id.img_two);
		img3 = (ImageView) pass_dialog.findViewById(R.id.img_three);
		img4 = (ImageView) pass_dialog.findViewById(R.id.img_four);
		img5 = (ImageView) pass_dialog.findViewById(R.id.img_five);
		img6 = (ImageView) pass_dialog.findViewById(R.id.img_six);

		btn_0 = (Button) pass_dialog.findViewById(R.id.ling);
		btn_01 = (Button) pass_dialog.findViewById(R.id.one);
		btn_02 = (Button) pass_dialog.findViewById(R.id.two);
		btn_03 = (Button) pass_dialog.findViewById(R.id.three);
		btn_04 = (Button) pass_dialog.findViewById(R.id.four);
		btn_05 = (Button) pass_dialog.findViewById(R.id.five);
		btn_06 = (Button) pass_dialog.findViewById(R.id.six);
		btn_07 = (Button) pass_dialog.findViewById(R.id.seven);
		btn_08 = (Button) pass_dialog.findViewById(R.id.eight);
		btn_09 = (Button) pass_dialog.findViewById(R.id.nine);

		remove = (RelativeLayout) pass_dialog.findViewById(R.id.remove);
		cha = (Button) pass_dialog.findViewById(R.id.cha);

		// The list order decides which dot lights for each position: slot 0 is img1 and slot 5 is
		// img6.
		imageViews.add(img1);
		imageViews.add(img2);
		imageViews.add(img3);
		imageViews.add(img4);
		imageViews.add(img5);
		imageViews.add(img6);

		// These are stored for the later setPass and initData1 calls, which run from click and
		// network callbacks.
		userids = userid;
		httpUtils = httputil;
		Log.i("Hao", "用户id=================" + userids);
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

	private HttpUtils httpUtils;
	/**
	 * These static fields are shared by every instance, so opening another dialog resets the state
	 * of any earlier one.
	 */
	private static List<ImageView> imageViews;
	private static List<Button> buttons;
	private static String userids;

	/** 支付密码 */
	private static String pass = "";
	/**
	 * One-based number of the next digit slot: 1 when empty, 7 once six digits are entered, after
	 * which digit keys are ignored.
	 */
	private static int index = 1;
	private static Dialog pass_dialog;
	private static ImageView img1, img2, img3, img4, img5, img6;
	private RelativeLayout remove;// 返回删除
	private static Button btn_0, btn_01, btn_02, btn_03, btn_04, btn_05,
			btn_06, btn_07, btn_08, btn_09;
	private static Button cha;

	/**
	 * Each digit key appends its digit to pass and advances index; the remove area deletes the
	 * last digit.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.one:// 1
			if (index <= 6 && index >= 1) {
				// With index 3, meaning two digits are already entered, dots 0 to 2 are shown, the
				// digit is appended, and index becomes 4.
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_01.setTextColor(Color.RED);
					buttons.add(btn_01);
				}
				// This is string concatenation, so pass "12" becomes "121".
				pass += 1;
				index++;
				// Calling setPass after every digit means the request fires exactly when the
				// length first reaches six.
				setPass();
			}
			break;
		case R.id.two:// 2
			if (index <= 6 && index >= 1) {
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_02.setTextColor(Color.RED);
					buttons.add(btn_02);
				}
				pass += 2;
				index++;
				setPass();
			}
			break;
		case R.id.three:// 3
			if (index <= 6 && index >= 1) {
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_03.setTextColor(Color.RED);
					buttons.add(btn_03);
				}
				pass += 3;
				index++;
				setPass();
			}
			break;
		case R.id.four:// 4
			if (index <= 6 && index >= 1) {
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_04.setTextColor(Color.RED);
					buttons.add(btn_04);
				}
				pass += 4;
				index++;
				setPass();
			}
			break;
		case R.id.five:// 5
			if (index <= 6 && index >= 1) {
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_05.setTextColor(Color.RED);
					buttons.add(btn_05);
				}
				pass += 5;
				index++;
				setPass();
			}
			break;
		case R.id.six:// 6
			if (index <= 6 && index >= 1) {
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_06.setTextColor(Color.RED);
					buttons.add(btn_06);
				}
				pass += 6;
				index++;
				setPass();
			}
			break;
		case R.id.seven:// 7
			if (index <= 6 && index >= 1) {
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_07.setTextColor(Color.RED);
					buttons.add(btn_07);
				}
				pass += 7;
				index++;
				setPass();
			}
			break;
		case R.id.eight:// 8
			if (index <= 6 && index >= 1) {
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_08.setTextColor(Color.RED);
					buttons.add(btn_08);
				}
				pass += 8;
				index++;
				setPass();
			}

			break;
		case R.id.nine:// 9
			if (index <= 6 && index >= 1) {
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_09.setTextColor(Color.RED);
					buttons.add(btn_09);
				}
				pass += 9;
				index++;
				setPass();
			}
			break;
		case R.id.ling:// 0
			if (index <= 6 && index >= 1) {
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_0.setTextColor(Color.RED);
					buttons.add(btn_0);
				}
				pass += 0;
				index++;
				setPass();
			}
			break;
		case R.id.remove:// 删除
			// An empty password is left unchanged, so index never drops below 1.
			if (pass.length() > 0) {
				pass = pass.substring(0, pass.length() - 1);
				index--;
				for (int i = 0; i < index; i++) {
					imageViews.get(index - 1).setVisibility(View.INVISIBLE);
					buttons.get(index - 1).setTextColor(Color.BLACK);
					buttons.remove(index - 1);
				}
			}
			break;

		}
	}

	// 提交支付密码
	private void setPass() {
		// The request is sent only at exactly six digits; shorter input does nothing.
		if (pass.length() == 6) {
			// For example, user "42" with password "123456" sends md5("42" + md5("123456")).
			pass_ed_yonghu = MD5Utils.md5(userids + MD5Utils.md5(pass));
			RequestParams params = new RequestParams();
			params.add("userid", userids);
			params.add("zhifuMima", pass_ed_yonghu);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post("http://www.shop.example/MshcShop/findbyuserids.action", params,
					new AsyncHttpResponseHandler() {
						@Override
						@Deprecated
						public void onSuccess(int statusCode, String content) {
							try {
								JSONObject jsonObject = new JSONObject(content
										.toString());
								// The server's result code arrives in the "massages" key; any code
								// other than 1 or 2 leaves the dialog open.
								int info = jsonObject.getInt("massages");
								switch (info) {
								case 1:
									// 用户提现
									initData1(userids, httpUtils, context);
									pass_dialog.dismiss();
									break;
								case 2:
									Toast.makeText(
											context.getApplicationContext(),
											"支付密码错误,请重新验证。", Toast.LENGTH_LONG).show();
									pass_dialog.dismiss();
									// Hides every view collected in views_list and then empties
									// the list.
									for (int i = 0; i < views_list.size(); i++) {
										views_list.get(i).setVisibility(
												View.GONE);
										System.out.println("要清除的i===" + i);
									}
									views_list.clear();// 清除所有的小圆点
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
	 * Fetches the user's balance and bound accounts, then opens the matching withdrawal screen;
	 * the httpUtils argument is not used, because a new client is built.
	 */
	public static void initData1(String userid, HttpUtils httpUtils,
			final Activity context) {
		HttpUtils httpUtils1 = new HttpUtils();
		// 清除请求缓存
		HttpUtils.sHttpCache.clear();
		System.out
				.println("用户提现==http://www.shop.example/MshcShop/findYuE.action?"
						+ "userid=" + userid);
		httpUtils1.send(
				HttpRequest.HttpMethod.GET,
				"http://www.shop.example/MshcShop/findYuE.action?" + "userid="
						+ userid, new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.i("Ning", "加载显示........");
						super.onLoading(total, current, isUploading);
					}

					// On failure the call only logs, so the user stays on the current screen.
					@Override
					public void onFailure(HttpException exception, String arg1) {
						Log.i("Ning", "加载关闭........");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("Ning", "加载关闭........");
						String result = responseInfo.result;
						System.out.println("----data1" + result);
						int length = result.length();
						try {
							// An empty body is skipped, which avoids a JSONException from parsing
							// "".
							if (length > 0) {
								JSONObject jsonObject = new JSONObject(
										responseInfo.result);
								String msg = jsonObject.getString("massage");
								// A "massage" of "1" is logged as having no bound account and
								// opens BangDingTiXianActivity without finishing the current
								// Activity.
								if (msg.equals("1")) {
									String monString = jsonObject
											.getString("money");
									Log.i("Ning",
											"无绑定===============" + jsonObject);
									// A money value of "-1" suppresses navigation in both
									// branches.
									if (!"-1".equals(monString)) {
										Intent tixian = new Intent();
										tixian.putExtra("monStrings", monString);
										tixian.setClass(context,
												BangDingTiXianActivity.class);
										context.startActivity(tixian);
										context.overridePendingTransition(
												R.anim.left_in, R.anim.right_out);
									}
								} else if (msg.equals("2")) {
									String monString = jsonObject
											.getString("money");
									// 余额不为-1时进入提现
									if (!"-1".equals(monString)) {
										// Each "shuju" entry's name and zhanghao are appended to
										// the adapter's shared static list, which this method does
										// not clear first.
										List<BangDingEntity> list = BangDingAdapter.list;
										JSONArray jsonArray = jsonObject
												.getJSONArray("shuju");
										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject jsonObject2 = jsonArray
													.optJSONObject(i);
											String nameZ = jsonObject2
													.getString("name");
											String zhangHao = jsonObject2
													.getString("zhanghao");
											BangDingEntity bde = new BangDingEntity();
											bde.setName(nameZ);
											bde.setZhanghao(zhangHao);
											list.add(bde);
										}
										Intent tixian = new Intent(
												context,
												YueTiXianActivity.class);
										tixian.putExtra("monStrings", monString);
										context.startActivity(tixian);
										// The current Activity is finished only on the
										// bound-account path; the transition animation is applied
										// after startActivity.
										context.finish();
										context.overridePendingTransition(
												R.anim.left_in, R.anim.right_out);
										Log.d("Hao", "有绑定==========" + jsonObject);
									}
								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

}
