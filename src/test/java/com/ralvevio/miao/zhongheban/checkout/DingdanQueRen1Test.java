package com.ralvevio.miao.zhongheban.checkout;

import static com.ralvevio.miao.zhongheban.checkout.Checkout.USER;
import static com.ralvevio.miao.zhongheban.checkout.Checkout.dialogWith;
import static com.ralvevio.miao.zhongheban.checkout.Checkout.newAddress;
import static com.ralvevio.miao.zhongheban.checkout.Checkout.next;
import static com.ralvevio.miao.zhongheban.checkout.Checkout.pin;
import static com.ralvevio.miao.zhongheban.checkout.Checkout.text;
import static com.ralvevio.miao.zhongheban.checkout.Checkout.toastAfter;
import static com.ralvevio.miao.zhongheban.checkout.Checkout.type;
import static com.ralvevio.miao.zhongheban.checkout.Checkout.yue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.ralvevio.miao.zhongheban.DingDanXiangQinActivity;
import com.ralvevio.miao.zhongheban.DingdanQueRen1Activity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.testsupport.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.ShopBackend;

/**
 * The order confirmation (DingdanQueRen1Activity), started as the cart starts it for shop 1, with the cart's
 * ticked lines there: 2 apples (9.9) and a milk (13.9) = 33.7, 5 off over 30, 3.0 delivery: 31.7 to pay.
 */
@RunWith(RobolectricTestRunner.class)
public class DingdanQueRen1Test {
	private DingdanQueRen1Activity confirm;

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void unpaid() {
		PayTask.setPaidForTest(false);
	}

	/** The confirmation of a user with an address near shop 1 and these lines in the cart. */
	private DingdanQueRen1Activity open(String tel) {
		Checkout.login(tel);
		ShopBackend.state().cart(tel).put(101, 2);
		ShopBackend.state().cart(tel).put(105, 1);
		ShopBackend.state().cart(tel).put(201, 1); // shop 2's, not ordered here
		if (ShopBackend.state().addresses.isEmpty()) {
			ShopBackend.state().addresses.add(ShopBackend.obj("dizhiId", 1, "tel", tel, "name", "张三(先生)", "haoma", tel,
					"address", "北京市朝阳区阳光花园", "menpai", "3号楼201", "x", 116.48, "y", 39.93));
		}
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit() // as the cart writes them
				.putString("namesYonghus", "张三(先生)").putString("address", "北京市朝阳区阳光花园").putString("haoma", tel)
				.putInt("qiehuan", 1).commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DingdanQueRen1Activity.class).putExtra("dianpuid", "1");
		confirm = Robolectric.buildActivity(DingdanQueRen1Activity.class, intent).setup().get();
		Backend.await(() -> total().length() > 0 && text(confirm, R.id.tv_dingdan_xiaoji).length() > 0);
		return confirm;
	}

	private String total() {
		return text(confirm, R.id.tv_totalPricesNumber1);
	}

	/** The order number the confirmation goes on to show (the order detail), once the order is saved. */
	private String shownOrder() {
		Intent detail = next(confirm);
		assertEquals(DingDanXiangQinActivity.class.getName(), detail.getComponent().getClassName());
		return detail.getStringExtra("danhao");
	}

	private JsonObject onlyOrder() {
		assertEquals(1, ShopBackend.state().orders.size());
		return ShopBackend.state().orders.get(0);
	}

	@Test
	public void ordersTheTickedLinesWithTimeRemarkInvoiceAndCoupon() {
		open(USER);
		assertEquals("¥31.7", total());
		assertEquals("小计：31.7", text(confirm, R.id.tv_dingdan_xiaoji));
		assertEquals("配送费：3.0", text(confirm, R.id.tv_dingdan_peisong));
		assertEquals("已优惠:¥5.0", text(confirm, R.id.tv_dingdan_yiyouhuiNumber1));
		assertEquals("张三", text(confirm, R.id.tv_yonghu_nameNumber1));

		Backend.await(() -> text(confirm, R.id.tv_keyong_youhuiquanNumber1).equals("有1张优惠券可用"));
		confirm.findViewById(R.id.youhuis_styleNumber1).performClick(); // the user's 10 yuan coupon for orders
		ListView coupons = (ListView) dialogWith(R.id.listView1).findViewById(R.id.listView1);
		assertEquals(1, coupons.getCount());
		coupons.performItemClick(coupons.getChildAt(0), 0, 0);
		Backend.await(() -> total().equals("¥21.7"));
		assertEquals("已优惠:¥15.0", text(confirm, R.id.tv_dingdan_yiyouhuiNumber1));

		confirm.findViewById(R.id.dingdan_beizhu).performClick();
		Dialog remark = dialogWith(R.id.ed_beizhu);
		type(remark, R.id.ed_beizhu, "放门口");
		remark.findViewById(R.id.save).performClick();
		confirm.findViewById(R.id.xuyao_fapiao).performClick(); // shop 1 gives invoices
		Dialog invoice = dialogWith(R.id.ed_fapiao);
		type(invoice, R.id.ed_fapiao, "某某公司");
		invoice.findViewById(R.id.save_fapiao).performClick();
		confirm.findViewById(R.id.songda_time).performClick();
		AlertDialog wheel = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		wheel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through its handler
		String time = confirm.tv_songdashijian.getText().toString(); // its id is replaced by the shop's index
		assertTrue(time, time.matches("\\d\\d月\\d\\d日 \\d\\d:\\d\\d"));

		confirm.findViewById(R.id.querenBtnsNumber1).performClick(); // paid on delivery
		String danhao = shownOrder();
		JsonObject order = onlyOrder();
		assertEquals(danhao, order.get("danhao").getAsString());
		assertEquals(21.7, order.get("yingfujine").getAsDouble(), 0);
		assertEquals(1, order.get("zhifufangshi").getAsInt());
		assertEquals("[{\"shanpinid\":101,\"shuliang\":2},{\"shanpinid\":105,\"shuliang\":1}]",
				order.getAsJsonArray("shoplist").toString().replaceAll(",\"jiage\":[0-9.]+", ""));
		assertEquals("放门口", order.get("dindanbeizhu").getAsString());
		assertEquals("某某公司", order.get("fapiaotaitou").getAsString());
		assertEquals(time, order.get("yuyuesongda").getAsString());
		assertEquals("北京市朝阳区阳光花园", order.get("shouhuodizhi").getAsString());
		assertEquals("[201]", ShopBackend.state().cart(USER).keySet().toString()); // the ordered lines left the cart
		for (JsonObject coupon : ShopBackend.state().coupons) {
			assertFalse(coupon.get("tel").getAsString().equals(USER) && coupon.get("money").getAsDouble() == 10);
		}
	}

	@Test
	public void paysFromTheBalanceWithThePayPin() {
		open(USER);
		confirm.findViewById(R.id.yueStyleNumber1).performClick(); // balance 200
		confirm.findViewById(R.id.querenBtnsNumber1).performClick();
		pin(dialogWith(R.id.eight), R.id.eight); // 888888
		String danhao = shownOrder();
		assertEquals(3, onlyOrder().get("zhifufangshi").getAsInt());
		assertEquals(168.3, yue(USER), 0);
		JsonObject record = ShopBackend.state().balanceRecords.get(0);
		assertEquals(-31.7, record.get("cost").getAsDouble(), 0);
		assertEquals(danhao, record.get("danhao").getAsString());
	}

	@Test
	public void aWrongPayPinIsRefused() {
		open(USER);
		confirm.findViewById(R.id.yueStyleNumber1).performClick();
		confirm.findViewById(R.id.querenBtnsNumber1).performClick();
		Dialog keypad = dialogWith(R.id.one);
		for (int i = 0; i < 5; i++) {
			keypad.findViewById(R.id.one).performClick();
		}
		assertEquals("余额支付失败,请核对密码", toastAfter(keypad.findViewById(R.id.two))); // 111112
		assertFalse(keypad.isShowing());
		assertTrue(ShopBackend.state().orders.isEmpty());
		assertEquals(200, yue(USER), 0);
	}

	@Test
	public void aFirstBalancePaymentSetsThePayPinAfterTheLoginPassword() {
		ShopBackend.state().users.get(USER).remove("zhifumima"); // none set yet
		open(USER).findViewById(R.id.yueStyleNumber1).performClick();
		Dialog login = dialogWith(R.id.ed_password);
		type(login, R.id.ed_password, "654321");
		assertEquals("登录密码验证失败", toastAfter(login.findViewById(R.id.duanxinNext)));
		type(login, R.id.ed_password, "123456");
		login.findViewById(R.id.duanxinNext).performClick();
		Dialog newPin = dialogWith(R.id.btn_save02);
		type(newPin, R.id.set_zhifu02, "246810");
		type(newPin, R.id.re_zhifu02, "246810");
		newPin.findViewById(R.id.btn_save02).performClick();
		Backend.await(() -> !newPin.isShowing());
		assertEquals("246810", ShopBackend.state().users.get(USER).get("zhifumima").getAsString());
	}

	@Test
	public void paysOnlineByAlipayOrWeChatThroughTheirStandIns() {
		open(USER);
		confirm.findViewById(R.id.zaixianStyleNumber1).performClick();
		confirm.findViewById(R.id.xianshi_zfbNumber1).performClick();
		assertEquals("该设备不支持微信支付,请您选择其他的支付方式", toastAfter(dialogWith(R.id.zhifu_02).findViewById(R.id.zhifu_02)));
		dialogWith(R.id.zhifu_01).findViewById(R.id.zhifu_01).performClick();
		assertEquals("支付宝", text(confirm, R.id.xianshi_zfbNumber1));
		assertEquals("支付失败", toastAfter(confirm.findViewById(R.id.querenBtnsNumber1))); // signed, not paid
		assertTrue(ShopBackend.state().orders.isEmpty());

		PayTask.setPaidForTest(true);
		open(USER).findViewById(R.id.zaixianStyleNumber1).performClick();
		assertEquals("支付成功", toastAfter(confirm.findViewById(R.id.querenBtnsNumber1)));
		shownOrder();
		assertEquals(2, onlyOrder().get("zhifufangshi").getAsInt());
		assertEquals(31.7, onlyOrder().get("yingfujine").getAsDouble(), 0);
	}

	@Test
	public void aShortBalanceAsksForATopUpFirst() {
		open("13900139001"); // balance 0
		confirm.findViewById(R.id.yueStyleNumber1).performClick();
		Dialog topUp = dialogWith(R.id.chongzhimoney_ed);
		assertEquals("31.7", ((TextView) topUp.findViewById(R.id.chongzhimoney_ed)).getText().toString());
		type(topUp, R.id.chongzhimoney_ed, "30");
		assertEquals("充值余额不足", toastAfter(topUp.findViewById(R.id.zhifu_01)));
		type(topUp, R.id.chongzhimoney_ed, "50");
		Backend.await(() -> ReflectionHelpers.getField(confirm, "PARTNER") != null); // the Alipay settings it asked for
		assertEquals("支付失败", toastAfter(topUp.findViewById(R.id.zhifu_01))); // Alipay's stand-in: unpaid
		confirm.findViewById(R.id.querenBtnsNumber1).performClick(); // still no balance payment
		assertTrue(ShopBackend.state().orders.isEmpty());
		assertEquals(0, yue("13900139001"), 0);
	}

	@Test
	public void addressesOnTheConfirmationAreAddedCheckedSwitchedAndDeleted() {
		open(USER);
		confirm.findViewById(R.id.ll_add_addressNumber1).performClick();
		Dialog dialog = dialogWith(R.id.btn_save_dizhi);
		newAddress(dialog, "李四", "北京市朝阳区阳光花园", USER); // the address already shown
		assertEquals("地址已存在", toastAfter(dialog.findViewById(R.id.btn_save_dizhi)));
		newAddress(dialog, "李四", "北京市朝阳区望京街", USER); // some 7 km from the shop, which delivers within 3
		assertEquals("收货地址超出社区配送范围,请填写有效的收获地址", toastAfter(dialog.findViewById(R.id.btn_save_dizhi)));
		newAddress(dialog, "李四", "北京市朝阳区三里屯路", "13900139001");
		dialog.findViewById(R.id.btn_save_dizhi).performClick();
		Backend.await(() -> !dialog.isShowing());
		assertEquals("李四", text(confirm, R.id.tv_yonghu_nameNumber1));
		assertEquals("北京市朝阳区三里屯路", text(confirm, R.id.tv_yonghu_addressNumber1));
		assertEquals(2, ShopBackend.state().addresses.size());

		Backend.await(() -> ((List<?>) ReflectionHelpers.getField(confirm, "list")).size() == 2); // reloaded
		confirm.findViewById(R.id.ll_set_addNumber1).performClick(); // switch back
		ListView addresses = (ListView) dialogWith(R.id.listView1).findViewById(R.id.listView1);
		Backend.await(() -> addresses.getChildCount() == 2);
		addresses.getChildAt(0).findViewById(R.id.btn_check).performClick();
		assertEquals("张三", text(confirm, R.id.tv_yonghu_nameNumber1));
		confirm.findViewById(R.id.ll_set_addNumber1).performClick(); // and delete the new one
		ListView again = (ListView) dialogWith(R.id.listView1).findViewById(R.id.listView1);
		Backend.await(() -> again.getChildCount() == 2);
		again.getChildAt(1).findViewById(R.id.image_dalete).performClick();
		Backend.await(() -> again.getCount() == 1);
		assertEquals("张三(先生)", ShopBackend.state().addresses.get(0).get("name").getAsString());
		assertEquals(1, ShopBackend.state().addresses.size());
	}
}
