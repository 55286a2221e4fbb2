package com.ralvevio.miao.zhongheban.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvevio.miao.zhongheban.DengLuActivity;
import com.ralvevio.miao.zhongheban.DingDanPingJiaActivity;
import com.ralvevio.miao.zhongheban.DingDanQueRen2Activity;
import com.ralvevio.miao.zhongheban.DingDanXiangQinActivity;
import com.ralvevio.miao.zhongheban.MainActivity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.testsupport.Backend;
import com.ralvevio.miao.zhongheban.testsupport.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import backend.ShopBackend;

/**
 * The Orders tab (tab "third" of MainActivity: DingDanActivityGroup, DingDanActivity with JiqiFragment and
 * LishiFragment), the order detail and the rating page, as the app reaches them, against the backend
 * stand-in. Orders are placed through the checkout's save (dingdansave.action); what the shop does to an
 * order (accept it, send a steward, deliver it, ask for more money) the tests do in the stand-in's state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1800dp") // tall enough to lay out four order rows
public class OrdersTabJobsTest {
	private static final String USER = "13800138000"; // balance 200, pay PIN 888888 (seed)
	private Application app;
	private Screens screens;
	private MainActivity main;

	@Before
	public void setUp() {
		Backend.start();
		app = RuntimeEnvironment.getApplication();
		screens = new Screens("orders");
	}

	@Test
	public void theTabShowsTheUsersCurrentAndPastOrders() {
		JsonObject current = order("1", "0", 101, 2);
		JsonObject past = order("1", "0", 104, 3);
		past.addProperty("dindanzhuangtai", 7); // the shop let it time out
		ShopBackend.state().cart("13900139001").put(102, 1);
		post("dingdansave.action", "userid", "13900139001", "dipuids", "1", "shdzid", "0", "dindan.shouhuoren", "李四",
				"dindan.tel", "13900139001", "dindan.shouhuodizhi", "2号楼", "dindan.zhifufangshi", "1");

		openOrdersTab();
		View row = row(0);
		assertEquals(1, list(R.id.listhahaes).getCount());
		assertEquals(current.get("danhao").getAsString(), text(row, R.id.danhao_jinqis));
		assertEquals("2", text(row, R.id.nums));
		assertEquals("22.8", text(row, R.id.jine)); // 2 x 9.9 + 3.0 delivery
		assertEquals("订单已提交,请耐心等待--", text(row, R.id.xianshi_wenan));
		ListView lishi = list(R.id.list_lishi);
		Backend.await(() -> lishi.getCount() == 1);
		View pastRow = lishi.getAdapter().getView(0, null, lishi);
		assertEquals(past.get("danhao").getAsString(), text(pastRow, R.id.danhao_lishi));
		assertEquals("未接超时", text(pastRow, R.id.btn_zhuangtai));
	}

	@Test
	public void aGuestIsSentToLogin() {
		main = screens.homeOfShop(0);
		main.findViewById(R.id.main_tab_message).performClick();
		assertEquals(DengLuActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals("first", main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() {
		for (int i = 0; i < 12; i++) {
			order("1", "0", 101, 1);
		}
		openOrdersTab();
		ListView jinqi = list(R.id.listhahaes);
		Backend.await(() -> jinqi.getCount() == 10);
		jinqi.setSelection(9);
		Backend.await(() -> jinqi.getLastVisiblePosition() == 9);
		shadowOf(jinqi).getOnScrollListener().onScrollStateChanged(jinqi, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Backend.await(() -> jinqi.getCount() == 12);
	}

	@Test
	public void theDetailShowsTheOrderAndOrdersItAgain() {
		ShopBackend.state().cart(USER).put(101, 2);
		JsonObject placed = order("1", "少放冰", 104, 1);
		openOrdersTab();
		row(0).findViewById(R.id.ll_sp).performClick();
		DingDanXiangQinActivity detail = (DingDanXiangQinActivity) screens.next();
		ListView items = (ListView) detail.findViewById(R.id.shangpinListView);
		Backend.await(() -> items.getAdapter() != null && items.getAdapter().getCount() == 2);
		View first = items.getAdapter().getView(0, null, items);
		assertEquals("红富士苹果 500g", text(first, R.id.shangpin_name));
		assertEquals("X2", text(first, R.id.shangpin_shuliang));
		assertEquals("矿泉水 550ml", text(items.getAdapter().getView(1, null, items), R.id.shangpin_name));
		assertEquals("订单提交", text(detail, R.id.tv_dingdanstate));
		assertEquals("货到付款", text(detail, R.id.pay_type));
		assertEquals("24.3", text(detail, R.id.shifuNum)); // 19.8 + 1.5 + 3.0 delivery
		assertEquals("3.0", text(detail, R.id.peisong_money));
		assertEquals("少放冰", text(detail, R.id.dingdan_remarks));
		assertEquals("张三", text(detail, R.id.shouhuoren_name));

		detail.findViewById(R.id.diangdan_begin).performClick();
		Intent again = shadowOf(app).getNextStartedActivity();
		assertEquals(DingDanQueRen2Activity.class.getName(), again.getComponent().getClassName());
		assertEquals(placed.get("danhao").getAsString(), again.getStringExtra("dingdanhao"));
		assertEquals("1", again.getStringExtra("dianpuid"));
	}

	@Test
	public void cancellingASubmittedOrderRefundsTheBalanceAndMovesItToHistory() {
		JsonObject placed = order("3", "0", 101, 2); // paid from the balance: 200 - 22.8
		get("savezhangdan.action?userid=" + USER);
		assertEquals(177.2, yue(), 0.001);
		openOrdersTab();
		row(0).findViewById(R.id.dingdan_pingJia).performClick(); // no steward yet: the button cancels
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("订单取消成功", toast());
		assertEquals(200.0, yue(), 0.001);
		ListView lishi = list(R.id.list_lishi);
		Backend.await(() -> list(R.id.listhahaes).getCount() == 0 && lishi.getCount() == 1);
		assertEquals("取消订单", text(lishi.getAdapter().getView(0, null, lishi), R.id.btn_zhuangtai));
		assertEquals(5, placed.get("dindanzhuangtai").getAsInt());
	}

	@Test
	public void payingWhatIsOwedFromTheBalance() {
		JsonObject placed = owing(order("1", "0", 101, 2), 3, "6.5");
		openOrdersTab();
		assertEquals("还需支付6.5元", text(row(0), R.id.zhifunames));
		row(0).findViewById(R.id.dingdan_pingJia).performClick();
		pin("888888");
		Backend.await(() -> yue() == 193.5);
		Backend.await(() -> row(0).findViewById(R.id.zhifunames).getVisibility() == View.GONE);
		assertEquals("29.3", text(row(0), R.id.jine)); // 22.8 + 6.5
		assertEquals("0", placed.get("chajia").getAsString());
	}

	@Test
	public void ratingWithATipFromTheBalanceMovesTheOrderToHistory() {
		JsonObject placed = delivered(order("1", "0", 101, 2));
		openOrdersTab();
		DingDanPingJiaActivity rating = openRating();
		rating.findViewById(R.id.img_01).performClick(); // the first option tips the steward 5
		Dialog tip = dialogWith(R.id.dashang_yue);
		assertEquals("重谢管家5元", text(tip.findViewById(R.id.dashangguanjia)));
		tip.findViewById(R.id.dashang_yue).performClick();
		pin("888888");
		assertEquals("评价成功", toast());
		assertTrue(rating.isFinishing());
		screens.back();
		assertEquals(195.0, yue(), 0.001);
		assertEquals("重谢", placed.get("pingjianame").getAsString());
		assertEquals(6, placed.get("dindanzhuangtai").getAsInt());
		ListView lishi = list(R.id.list_lishi);
		Backend.await(() -> list(R.id.listhahaes).getCount() == 0 && lishi.getCount() == 1);
		assertTrue(text(lishi.getAdapter().getView(0, null, lishi), R.id.pingjia).endsWith("服务: 重谢"));
	}

	@Test
	public void cancellingAndPayingAsTheStandInAllows() {
		JsonObject delivered = delivered(order("1", "0", 104, 1));
		delivered.addProperty("guanjia", "0"); // delivered without a steward: the row still offers to cancel
		JsonObject owedOnline = owing(order("1", "0", 101, 1), 2, "3.0");
		JsonObject owedBalance = owing(order("1", "0", 102, 1), 3, "4.0");
		JsonObject settled = owing(order("1", "0", 103, 1), 2, "1.0");
		openOrdersTab();
		Backend.await(() -> list(R.id.listhahaes).getCount() == 4); // newest first

		row(3).findViewById(R.id.dingdan_pingJia).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("订单不能取消", toast());
		assertEquals(4, delivered.get("dindanzhuangtai").getAsInt());

		row(1).findViewById(R.id.dingdan_pingJia).performClick(); // owed from the balance, wrong PIN
		pin("123456");
		assertEquals("余额支付失败,请核对密码", toast());
		assertEquals(200.0, yue(), 0.001);
		assertEquals("4.0", owedBalance.get("chajia").getAsString());

		row(2).findViewById(R.id.dingdan_pingJia).performClick(); // owed online: Alipay's stand-in is not paid
		Dialog ways = dialogWith(R.id.zhifubaoLines);
		ReflectionHelpers.setStaticField(DingDanActivityGroup.class, "RSA_PRIVATE", null); // tapped before the settings have come
		ways.findViewById(R.id.zhifubaoLines).performClick();
		assertEquals("支付信息加载中,请稍后再试", toast());
		Backend.await(() -> ReflectionHelpers.getStaticField(DingDanActivityGroup.class, "RSA_PRIVATE") != null); // merchant settings
		ways.findViewById(R.id.zhifubaoLines).performClick();
		assertEquals("支付失败", toast());
		assertEquals("3.0", owedOnline.get("chajia").getAsString());

		settled.addProperty("dindanzhuangtai", 4); // delivered meanwhile: nothing can be paid any more
		row(0).findViewById(R.id.dingdan_pingJia).performClick();
		assertEquals("订单不能支付", toast());
	}

	@Test
	public void ratingRules() {
		JsonObject placed = delivered(order("1", "0", 101, 2));
		openOrdersTab();
		DingDanPingJiaActivity rating = openRating();
		rating.findViewById(R.id.btn_tj).performClick();
		assertEquals("请评价后提交", toast());

		rating.findViewById(R.id.img_02).performClick(); // tips 2: wrong PIN
		dialogWith(R.id.dashang_yue).findViewById(R.id.dashang_yue).performClick();
		pin("123456");
		assertEquals("余额支付失败,请核对密码", toast());
		assertEquals(200.0, yue(), 0.001);
		assertEquals(4, placed.get("dindanzhuangtai").getAsInt());

		ShopBackend.state().users.get(USER).addProperty("yue", 3.0); // too little for a tip of 5
		rating.findViewById(R.id.img_01).performClick();
		Backend.await(() -> dialogWith(R.id.dashang_yue).findViewById(R.id.dashang_yue).getVisibility() == View.GONE);
		dialogWith(R.id.dashang_yue).dismiss();
		settle();

		rating.findViewById(R.id.img_04).performClick(); // no tip: rates at once, with the stars and the text
		((RatingBar) rating.findViewById(R.id.ratingBar1)).setRating(4);
		((EditText) rating.findViewById(R.id.shurupingjiacontent)).setText("送得快");
		rating.findViewById(R.id.btn_tj).performClick();
		assertEquals("评价成功", toast());
		assertEquals("80", placed.get("pingfeng").getAsString());
		assertEquals("一般", placed.get("pingjianame").getAsString());
		assertEquals("送得快", placed.get("pingjiacontent").getAsString());
		assertEquals(3.0, yue(), 0.001);
		screens.back();
	}

	// ---- the app's way there

	/** From the start (the user logged in before), the main screen's home tab, then its Orders tab. */
	private void openOrdersTab() {
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("user.tel", USER)
				.putString("mobile", USER).commit();
		main = screens.homeOfShop(0);
		main.findViewById(R.id.main_tab_message).performClick();
		Backend.await(() -> tab() != null && tab().findViewById(R.id.listhahaes) != null);
	}

	/** The Orders tab's page (DingDanActivity), once this MainActivity's group shows it. */
	private Activity tab() {
		DingDanActivityGroup group = DingDanActivityGroup.DINGDANDAN_GROUP;
		return group == null || group.getParent() != main ? null : group.getCurrentActivity();
	}

	private ListView list(int id) {
		return (ListView) tab().findViewById(id);
	}

	/** Row i of the current orders, as laid out on screen. */
	private View row(int i) {
		ListView jinqi = list(R.id.listhahaes);
		Backend.await(() -> jinqi.getChildCount() > i);
		return jinqi.getChildAt(i);
	}

	/** Opens the rating page from the first current order's button, as its row starts it. */
	private DingDanPingJiaActivity openRating() {
		row(0).findViewById(R.id.dingdan_pingJia).performClick();
		DingDanPingJiaActivity rating = (DingDanPingJiaActivity) screens.next();
		ImageView lastOption = (ImageView) rating.findViewById(R.id.img_05);
		Drawable.ConstantState placeholder = rating.getResources().getDrawable(R.drawable.yonghutouxiang).getConstantState();
		Backend.await(() -> lastOption.getDrawable().getConstantState() != placeholder); // the options' pictures have come
		return rating;
	}

	/** The last shown dialog holding this view, once one shows (the home tab's loading dialogs come and go). */
	private static Dialog dialogWith(int id) {
		Dialog[] found = new Dialog[1];
		Backend.await(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && d.findViewById(id) != null) {
					found[0] = d;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Lets what is under way (answers, dialogs' dismiss messages) come in. */
	private static void settle() {
		long until = System.currentTimeMillis() + 300;
		Backend.await(() -> System.currentTimeMillis() > until);
	}

	/** Types a PIN on the keypad of the dialog shown last. */
	private static void pin(String digits) {
		Dialog keypad = dialogWith(R.id.ling);
		int[] keys = { R.id.ling, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine };
		ShadowToast.reset();
		for (char c : digits.toCharArray()) {
			keypad.findViewById(keys[c - '0']).performClick();
		}
	}

	private static String toast() {
		Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
		String text = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return text;
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static String text(View parent, int id) {
		return text(parent.findViewById(id));
	}

	private static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	// ---- the stand-in

	private static double yue() {
		return ShopBackend.state().users.get(USER).get("yue").getAsDouble();
	}

	/**
	 * Places an order of the user at shop 1, delivered to an address, through the checkout's save: the
	 * goods (id, quantity, ...) join whatever is in the cart, the order takes the cart's lines.
	 */
	private static JsonObject order(String zhifufangshi, String beizhu, int... goods) {
		for (int i = 0; i < goods.length; i += 2) {
			ShopBackend.state().cart(USER).put(goods[i], goods[i + 1]);
		}
		assertEquals("{\"massages\":1}", post("dingdansave.action", "userid", USER, "dipuids", "1", "shdzid", "0",
				"dindan.shouhuoren", "张三(先生)", "dindan.tel", USER, "dindan.shouhuodizhi", "阳光花园5号楼", "dindan.yuyuesongdadate",
				"立即送达", "dindan.zhifufangshi", zhifufangshi, "dindan.dindanbeizhu", beizhu, "dindan.fapiaotaitou", "0",
				"dindan.youhuijuan", "0"));
		return ShopBackend.state().orders.get(ShopBackend.state().orders.size() - 1);
	}

	/** The shop accepts the order, sends a steward and asks for more money (2 online, 3 from the balance). */
	private static JsonObject owing(JsonObject order, int zhifuleixing, String chajia) {
		order.addProperty("dindanzhuangtai", 2);
		order.addProperty("guanjia", "王师傅");
		order.addProperty("guanjiantel", "13700000000");
		order.addProperty("zhifuleixing", zhifuleixing);
		order.addProperty("chajia", chajia);
		return order;
	}

	/** The shop's steward delivers the order. */
	private static JsonObject delivered(JsonObject order) {
		owing(order, 0, "0").addProperty("dindanzhuangtai", 4);
		return order;
	}

	private static String get(String path) {
		return call(path, null);
	}

	private static String post(String path, String... form) {
		StringBuilder body = new StringBuilder();
		try {
			for (int i = 0; i < form.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return call(path, body.toString());
	}

	private static String call(String path, String form) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://www.shop.example/MshcShop/" + path).openConnection();
			if (form != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = c.getOutputStream()) {
					out.write(form.getBytes("UTF-8"));
				}
			}
			return new String(c.getInputStream().readAllBytes(), "UTF-8");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
