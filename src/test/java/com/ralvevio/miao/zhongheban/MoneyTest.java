package com.ralvevio.miao.zhongheban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ralvevio.miao.zhongheban.adapter.BangDingAdapter;
import com.ralvevio.miao.zhongheban.adapter.DianJiaDianPuAdapter;
import com.ralvevio.miao.zhongheban.testsupport.Backend;
import com.ralvevio.miao.zhongheban.utils.BangDingZhiFuBaoUntils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import backend.ShopBackend;

/**
 * The balance: its history (ZhangHuYuEActivity), recharging with Alipay from the account tab's dialog
 * (MyActivity) and from ZhangHuChongZhiActivity, and withdrawing to an Alipay account that a
 * verification payment binds first (BangDingTiXianActivity, YueTiXianActivity). The Alipay stand-in
 * answers unpaid; a test that pays sets it to paid and posts Alipay's notice itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoneyTest {
	private static final String ZHANGSAN = "13800138000"; // balance 200, pay password 888888
	private static final String LISI = "13900139001"; // balance 0, pay password 888888

	@Before
	public void setUp() {
		Backend.start();
		BangDingAdapter.list.clear();
	}

	@After
	public void unpaid() {
		PayTask.setPaidForTest(false);
	}

	@Test
	public void historyListsTheRechargesAndWithdrawals() throws Exception {
		login(ZHANGSAN);
		alipayPaid(ZHANGSAN, "充值", "T1", "80", null);
		ShopBackend.state().moveBalance(ZHANGSAN, -30, "提现到支付宝", "0");

		ZhangHuYuEActivity yue = Robolectric.buildActivity(ZhangHuYuEActivity.class,
				new Intent().putExtra("jines", "250.0")).setup().get();
		ListView list = (ListView) yue.findViewById(R.id.yue_lv);
		Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("250.0元", text(yue, R.id.yue_stop));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("提现到支付宝", text(row, R.id.title));
		assertEquals("-30.0", text(row, R.id.yue_right));
		assertEquals("250.0", text(row, R.id.yue_left));
		assertEquals(View.GONE, row.findViewById(R.id.danhao).getVisibility());
		row = list.getAdapter().getView(1, null, list);
		assertEquals("支付宝充值", text(row, R.id.title));
		assertEquals("80.0", text(row, R.id.yue_right));
		assertEquals("280.0", text(row, R.id.yue_left));
		assertEquals("T1", text(row, R.id.danhao));
	}

	@Test
	public void rechargeOnTheBalanceScreenAddsToTheHistory() throws Exception {
		login(ZHANGSAN);
		ZhangHuYuEActivity yue = Robolectric.buildActivity(ZhangHuYuEActivity.class,
				new Intent().putExtra("jines", "200.0")).setup().get();
		yue.findViewById(R.id.chongzhi).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.chongzhimoney_ed)).setText("120");
		Backend.await(() -> ReflectionHelpers.getField(yue, "RSA_PRIVATE") != null); // the Alipay settings
		PayTask.setPaidForTest(true);
		alipayPaid(ZHANGSAN, "充值", "T7", "120.0", null);
		dialog.findViewById(R.id.zhifu_01).performClick();
		ListView list = (ListView) yue.findViewById(R.id.yue_lv);
		// the payment's result as well: the screen's first history answer may already list the notice
		Backend.await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter() != null
				&& list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("120.0", text(row, R.id.yue_right));
		assertEquals("320.0", text(row, R.id.yue_left));
	}

	@Test
	public void rechargeFromTheAccountTabThenSetThePayPassword() throws Exception {
		login(LISI);
		ShopBackend.state().users.get(LISI).remove("zhifumima");
		MyActivity my = accountTab();
		my.findViewById(R.id.linear01).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText amount = (EditText) dialog.findViewById(R.id.chongzhimoney_ed);
		assertEquals("50", amount.getText().toString());

		amount.setText("80");
		Backend.await(() -> ReflectionHelpers.getField(my, "RSA_PRIVATE") != null); // the Alipay settings
		String trade = ReflectionHelpers.getField(my, "out_trade_no"); // the order's number starts with the stand-in's
		assertTrue(ShopBackend.state().trades.contains(trade));
		assertTrue(my.getOrderInfo("充值", LISI, "80").contains("&out_trade_no=\"" + trade));
		dialog.findViewById(R.id.zhifu_01).performClick();
		Backend.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0.0, yue(LISI), 0);

		my.findViewById(R.id.linear01).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.chongzhimoney_ed)).setText("80");
		PayTask.setPaidForTest(true);
		alipayPaid(LISI, "充值", "T2", "80.0", null); // Alipay's notice of the payment
		dialog.findViewById(R.id.zhifu_01).performClick();
		Backend.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_save02) != null);
		assertEquals(80.0, yue(LISI), 0);
		Dialog password = ShadowDialog.getLatestDialog();
		((EditText) password.findViewById(R.id.set_zhifu02)).setText("135790");
		((EditText) password.findViewById(R.id.re_zhifu02)).setText("135790");
		password.findViewById(R.id.btn_save02).performClick();
		Backend.await(() -> "余额支付功能已开启".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("135790", ShopBackend.state().users.get(LISI).get("zhifumima").getAsString());
	}

	@Test
	public void rechargeAmountRules() {
		login(LISI);
		MyActivity my = accountTab();
		my.findViewById(R.id.linear01).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText amount = (EditText) dialog.findViewById(R.id.chongzhimoney_ed);
		amount.setText("");
		dialog.findViewById(R.id.zhifu_01).performClick();
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		amount.setText("49.9");
		dialog.findViewById(R.id.zhifu_01).performClick();
		assertEquals("输入充值金额不能低于50", ShadowToast.getTextOfLatestToast());
		amount.setText("50");
		dialog.findViewById(R.id.zhifu_02).performClick(); // the WeChat stand-in: a device without WeChat
		assertEquals("该设备不支持微信支付,请您选择其他的支付方式", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fixedAmountRecharge() {
		login(LISI);
		ZhangHuChongZhiActivity chongzhi = Robolectric.buildActivity(ZhangHuChongZhiActivity.class).setup().get();
		chongzhi.findViewById(R.id.zhanghu_Chongzhi).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_03).performClick();
		assertEquals("150元", text(chongzhi, R.id.tv_cheosemoney));
		Backend.await(() -> ReflectionHelpers.getField(chongzhi, "RSA_PRIVATE") != null); // the Alipay settings
		chongzhi.findViewById(R.id.zfbbtns).performClick();
		Backend.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		PayTask.setPaidForTest(true);
		chongzhi.findViewById(R.id.zfbbtns).performClick();
		Backend.await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void withdrawToTheBoundAccount() throws Exception {
		login(ZHANGSAN);
		alipayPaid(ZHANGSAN, "验证", "T3", "0.01", "zhangsan@mail.example"); // bound earlier
		Intent intent = withdrawFromTheBalanceScreen("888888");
		assertEquals(YueTiXianActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("200.01", intent.getStringExtra("monStrings"));

		YueTiXianActivity tixian = Robolectric.buildActivity(YueTiXianActivity.class, intent).setup().get();
		ListView accounts = (ListView) tixian.findViewById(R.id.list_bangding);
		View row = accounts.getChildAt(0);
		assertEquals("支付宝", text(row, R.id.haha1));
		assertEquals("zha****ail.exa", text(row, R.id.haha2));
		((EditText) tixian.findViewById(R.id.yaotixian_ed)).setText("50.5");
		tixian.findViewById(R.id.tuiChuDengLuState).performClick();
		Backend.await(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(tixian.isFinishing());
		assertEquals(149.51, yue(ZHANGSAN), 1e-9);
	}

	@Test
	public void bindAnAlipayAccountByAVerificationPayment() throws Exception {
		login(LISI);
		ShopBackend.state().moveBalance(LISI, 60, "支付宝充值", "T4");
		Intent intent = withdrawFromTheBalanceScreen("888888");
		assertEquals(BangDingTiXianActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("60.0", intent.getStringExtra("monStrings"));

		BangDingTiXianActivity bind = Robolectric.buildActivity(BangDingTiXianActivity.class, intent).setup().get();
		assertEquals("60.0", text(bind, R.id.tixian_tv_bangding));
		bind.findViewById(R.id.btnBangDing).performClick();
		((EditText) bind.findViewById(R.id.zuixiaojine)).setText("0.1");
		Backend.await(() -> ReflectionHelpers.getStaticField(BangDingZhiFuBaoUntils.class, "RSA_PRIVATE") != null);
		PayTask.setPaidForTest(true);
		String trade = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getString("dates", null);
		alipayPaid(LISI, "验证", trade, "0.1", "13700137000");
		bind.findViewById(R.id.bangding_zhifu).performClick();
		Intent next = awaitStarted();
		assertEquals(YueTiXianActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("60.1", next.getStringExtra("monStrings"));
		assertEquals(1, BangDingAdapter.list.size());
		assertEquals("13700137000", BangDingAdapter.list.get(0).getZhanghao());
	}

	@Test
	public void withdrawalsRefused() throws Exception {
		login(LISI); // nothing to withdraw
		ZhangHuYuEActivity yue = balanceScreen();
		yue.findViewById(R.id.yueTixian).performClick();
		Backend.await(() -> "无可提现金额".equals(ShadowToast.getTextOfLatestToast()));

		ShopBackend.state().moveBalance(LISI, 60, "支付宝充值", "T5");
		ShopBackend.state().users.get(LISI).addProperty("zhifumima", "");
		yue.findViewById(R.id.yueTixian).performClick();
		Backend.await(() -> "未设置支付密码，请到安全设置中心设置支付密码".equals(ShadowToast.getTextOfLatestToast()));

		ShopBackend.state().users.get(LISI).addProperty("zhifumima", "888888");
		yue.findViewById(R.id.yueTixian).performClick();
		Backend.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.remove) != null);
		pin(ShadowDialog.getLatestDialog(), "888887");
		Backend.await(() -> "支付密码错误,请重新验证。".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		alipayPaid(LISI, "验证", "T6", "0.01", "13700137000");
		YueTiXianActivity tixian = Robolectric.buildActivity(YueTiXianActivity.class,
				withdrawFromTheBalanceScreen("888888")).setup().get();
		EditText amount = (EditText) tixian.findViewById(R.id.yaotixian_ed);
		amount.setText("60.02");
		tixian.findViewById(R.id.tuiChuDengLuState).performClick();
		Backend.await(() -> "输入的金额有误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		amount.setText("");
		tixian.findViewById(R.id.tuiChuDengLuState).performClick();
		assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
		((android.widget.CheckBox) ((ListView) tixian.findViewById(R.id.list_bangding)).getChildAt(0)
				.findViewById(R.id.haha3)).setChecked(false);
		amount.setText("10");
		tixian.findViewById(R.id.tuiChuDengLuState).performClick();
		assertEquals("请选择提现帐号", ShadowToast.getTextOfLatestToast());
		((android.widget.CheckBox) ((ListView) tixian.findViewById(R.id.list_bangding)).getChildAt(0)
				.findViewById(R.id.haha3)).setChecked(true);
		tixian.findViewById(R.id.tuiChuDengLuState).performClick();
		Backend.await(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));

		yue.findViewById(R.id.yueTixian).performClick(); // once a day
		Backend.await(() -> "今天已经提现过".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(50.01, yue(LISI), 1e-9);
	}

	@Test
	public void verificationAmountRules() {
		login(LISI);
		BangDingTiXianActivity bind = Robolectric.buildActivity(BangDingTiXianActivity.class,
				new Intent().putExtra("monStrings", "60.0")).setup().get();
		bind.findViewById(R.id.btnBangDing).performClick();
		EditText amount = (EditText) bind.findViewById(R.id.zuixiaojine);
		bind.findViewById(R.id.bangding_zhifu).performClick();
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		amount.setText("0.015");
		bind.findViewById(R.id.bangding_zhifu).performClick();
		assertEquals("输入的金额有误", ShadowToast.getTextOfLatestToast());
		amount.setText("0.01");
		Backend.await(() -> ReflectionHelpers.getStaticField(BangDingZhiFuBaoUntils.class, "RSA_PRIVATE") != null);
		bind.findViewById(R.id.bangding_zhifu).performClick();
		Backend.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())); // the stand-in answers unpaid
		assertEquals(View.GONE, bind.findViewById(R.id.bangding_linear).getVisibility());
	}

	private static void login(String tel) {
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
				.putString("user.tel", tel).putString("mobile", tel).putString("sydianpuid", "1").commit();
	}

	private static double yue(String tel) {
		return ShopBackend.state().users.get(tel).get("yue").getAsDouble();
	}

	/** MainActivity as the shop picker starts it, on the account tab. */
	private static MyActivity accountTab() {
		DianJiaDianPuAdapter.buyNumView = null;
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("flag", false).putExtra("ko", 0)).setup().get();
		Backend.await(() -> DianJiaDianPuAdapter.buyNumView != null); // the shop's home tab has loaded
		Backend.awaitAnswers(); // and its answers landed: no dialog of its own shows over the account tab's later
		main.findViewById(R.id.main_tab_my).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ActivityGroup group = (ActivityGroup) main.getLocalActivityManager().getActivity("four");
		return (MyActivity) group.getLocalActivityManager().getActivity("four");
	}

	private static ZhangHuYuEActivity balanceScreen() {
		return Robolectric.buildActivity(ZhangHuYuEActivity.class, new Intent().putExtra("jines", "0")).setup().get();
	}

	/** Withdraw on the balance screen with this PIN; the screen it starts then. */
	private static Intent withdrawFromTheBalanceScreen(String pin) {
		ZhangHuYuEActivity yue = balanceScreen();
		yue.findViewById(R.id.yueTixian).performClick();
		Backend.await(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.remove) != null);
		pin(ShadowDialog.getLatestDialog(), pin);
		return awaitStarted();
	}

	private static void pin(Dialog keypad, String digits) {
		int[] keys = { R.id.ling, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven,
				R.id.eight, R.id.nine };
		for (char c : digits.toCharArray()) {
			keypad.findViewById(keys[c - '0']).performClick();
		}
	}

	private static Intent awaitStarted() {
		Intent[] started = new Intent[1];
		Backend.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Alipay's server telling the backend that an order was paid (its notify_url). */
	private static void alipayPaid(String userid, String what, String trade, String fee, String buyer) throws Exception {
		String form = "out_trade_no=" + trade + "&subject=" + java.net.URLEncoder.encode("妙店佳+" + userid + what, "UTF-8")
				+ "&body=" + userid + "&total_fee=" + fee + "&trade_status=TRADE_SUCCESS"
				+ (buyer == null ? "" : "&buyer_email=" + java.net.URLEncoder.encode(buyer, "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.shop-server.example/MshcShop/notify_url.jsp")
				.openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		assertEquals("success", new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
