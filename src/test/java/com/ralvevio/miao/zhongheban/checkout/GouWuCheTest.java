package com.ralvevio.miao.zhongheban.checkout;

import static com.ralvevio.miao.zhongheban.checkout.Checkout.USER;
import static com.ralvevio.miao.zhongheban.checkout.Checkout.dialogWith;
import static com.ralvevio.miao.zhongheban.checkout.Checkout.newAddress;
import static com.ralvevio.miao.zhongheban.checkout.Checkout.next;
import static com.ralvevio.miao.zhongheban.checkout.Checkout.text;
import static com.ralvevio.miao.zhongheban.checkout.Checkout.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.DengLuActivity;
import com.ralvevio.miao.zhongheban.DingdanQueRen1Activity;
import com.ralvevio.miao.zhongheban.GouWuCheActivity;
import com.ralvevio.miao.zhongheban.MainActivity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.testsupport.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import backend.ShopBackend;

/** The cart (GouWuCheActivity): the user's cart per shop from the stand-in, its totals, and on to the order. */
@RunWith(RobolectricTestRunner.class)
public class GouWuCheTest {
	private GouWuCheActivity cart;

	@Before
	public void setUp() {
		Backend.start();
	}

	private void put(int goods, int pieces) {
		ShopBackend.state().cart(USER).put(goods, pieces);
	}

	/** The cart as the home tab's cart icon opens it, once its total shows. */
	private GouWuCheActivity openFromHome() {
		Robolectric.buildActivity(MainActivity.class).setup();
		Backend.await(() -> MainActivity.shopping_dianjia.hasOnClickListeners()); // once the home tab has the cart's count
		MainActivity.shopping_dianjia.performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(GouWuCheActivity.class.getName(), intent.getComponent().getClassName());
		return started(intent);
	}

	private GouWuCheActivity started(Intent intent) {
		cart = Robolectric.buildActivity(GouWuCheActivity.class, intent).setup().get();
		Backend.await(() -> !price().equals("￥0.00"));
		return cart;
	}

	/** The cart as the home tab's group starts it. */
	private GouWuCheActivity open() {
		return started(new Intent(RuntimeEnvironment.getApplication(), GouWuCheActivity.class)
				.putExtra("xuangzhongzhuangtai", 0));
	}

	private String price() {
		return text(cart, R.id.tv_shop_carprice);
	}

	/** A row of the first (the paying) shop's list. */
	private View row(int i) {
		ViewGroup shop = (ViewGroup) ((ViewGroup) cart.findViewById(R.id.ll_head_car)).getChildAt(0);
		return ((ViewGroup) shop.findViewById(R.id.car_list)).getChildAt(i);
	}

	private void clickAndAwaitPrice(View view, String expected) {
		view.performClick();
		Backend.await(() -> price().equals(expected));
	}

	@Test
	public void cartFromTheHomeTabTotalsTheTickedLinesOfTheShopToPay() {
		Checkout.login(USER);
		put(101, 2); // 9.9 each, shop 1
		put(104, 3); // 1.5 each, shop 1
		put(201, 1); // shop 2
		openFromHome();
		ViewGroup shops = (ViewGroup) cart.findViewById(R.id.ll_head_car);
		assertEquals(2, shops.getChildCount());
		assertEquals("阳光便利店", text(cart, R.id.shequ_name)); // the first shop, the one to pay
		assertEquals("￥24.3", price());

		clickAndAwaitPrice(row(1).findViewById(R.id.btn_cart_add), "￥25.8"); // 4 bottles of water
		clickAndAwaitPrice(row(0).findViewById(R.id.btn_check), "￥6.0"); // apples unticked
		clickAndAwaitPrice(row(0).findViewById(R.id.btn_check), "￥25.8");
		View deleteKey = ((ViewGroup) ((ViewGroup) row(1)).getChildAt(1)).getChildAt(0); // the row's swipe menu
		clickAndAwaitPrice(deleteKey, "￥19.8");
		Map<Integer, Integer> left = new HashMap<Integer, Integer>();
		left.put(101, 2);
		left.put(201, 1);
		assertEquals(left, ShopBackend.state().cart(USER));

		shops.getChildAt(1).findViewById(R.id.btn_shequ_is).performClick(); // the second shop is to pay: its lines can be deleted
		Backend.await(() -> shops.getChildCount() == 4 && ((ViewGroup) shops.getChildAt(3).findViewById(R.id.car_list)).getChildCount() == 1);
		ListView first = (ListView) shops.getChildAt(2).findViewById(R.id.car_list);
		first.getAdapter().getView(0, null, first); // the first shop's line is drawn again
		ViewGroup secondShopsLine = (ViewGroup) ((ViewGroup) shops.getChildAt(3).findViewById(R.id.car_list)).getChildAt(0);
		((ViewGroup) secondShopsLine.getChildAt(1)).getChildAt(0).performClick();
		Backend.awaitAnswers();
		assertEquals(Collections.singletonMap(101, 2), ShopBackend.state().cart(USER));
	}

	@Test
	public void cartRules() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get(); // a guest
		Backend.await(() -> MainActivity.shopping_dianjia.hasOnClickListeners());
		MainActivity.shopping_dianjia.performClick();
		assertEquals(DengLuActivity.class.getName(), next(main).getComponent().getClassName());

		Checkout.login(USER);
		put(101, 4); // 39.6, over shop 1's minimum of 30 for 5 off
		put(105, 2); // its purchase limit is 2
		put(109, 20); // all in stock
		open();
		assertEquals("￥460.4", price()); // 39.6 + 27.8 + 398, less 5
		assertEquals("优惠：5.0", text(cart, R.id.tv_shop_youhui));

		assertEquals("当前数量已达到活动上限", toastAfter(row(1).findViewById(R.id.btn_cart_add)));
		assertEquals("2", ((TextView) row(1).findViewById(R.id.btn_cart_num_edit)).getText().toString());
		assertEquals("当前商品库存不足", toastAfter(row(2).findViewById(R.id.btn_cart_add)));
		assertEquals("20", ((TextView) row(2).findViewById(R.id.btn_cart_num_edit)).getText().toString());
		assertEquals(Integer.valueOf(2), ShopBackend.state().cart(USER).get(105));
		assertEquals(Integer.valueOf(20), ShopBackend.state().cart(USER).get(109));

		clickAndAwaitPrice(row(0).findViewById(R.id.btn_check), "￥420.8");
		clickAndAwaitPrice(row(1).findViewById(R.id.btn_check), "￥393.0");
		clickAndAwaitPrice(row(2).findViewById(R.id.btn_check), "￥0.0");
		assertEquals("未选中任何商品，不能下单", toastAfter(cart.findViewById(R.id.tv_shop_quxiadan)));
	}

	@Test
	public void orderWithANewAddressGoesOnToTheConfirmationOfTheShop() {
		Checkout.login(USER);
		put(101, 2);
		open();
		cart.findViewById(R.id.tv_shop_quxiadan).performClick(); // no address yet
		Dialog dialog = dialogWith(R.id.btn_save_dizhi);
		newAddress(dialog, "张三", "北京市朝阳区阳光花园", USER);
		dialog.findViewById(R.id.btn_save_dizhi).performClick();

		Intent confirm = next(cart);
		assertEquals(DingdanQueRen1Activity.class.getName(), confirm.getComponent().getClassName());
		assertEquals("1", confirm.getStringExtra("dianpuid"));
		SharedPreferences prefs = cart.getSharedPreferences("user", 0);
		assertEquals("张三(先生)", prefs.getString("namesYonghus", null));
		assertEquals("北京市朝阳区阳光花园", prefs.getString("address", null));
		assertEquals(USER, prefs.getString("haoma", null));
		assertEquals(1, ShopBackend.state().addresses.size());
	}

	@Test
	public void emptyOrInvalidAddressFieldsAreRefused() {
		Checkout.login(USER);
		put(101, 2);
		open();
		cart.findViewById(R.id.tv_shop_quxiadan).performClick();
		Dialog dialog = dialogWith(R.id.btn_save_dizhi);
		View save = dialog.findViewById(R.id.btn_save_dizhi);

		newAddress(dialog, "", "北京市朝阳区阳光花园", USER);
		assertEquals("收货人姓名不能为空", toastAfter(save));
		newAddress(dialog, "张三", "", USER);
		assertEquals("收货地址不能为空", toastAfter(save));
		newAddress(dialog, "张三", "北京市朝阳区阳光花园", "");
		assertEquals("手机号不能为空", toastAfter(save));
		newAddress(dialog, "张三", "北京市朝阳区阳光花园", "1380013800");
		assertEquals("请填写有效的收货信息", toastAfter(save));
		newAddress(dialog, "张三", "北京市海淀区中关村大街", USER); // some 15 km from the shop
		assertEquals("收货地址超出社区配送范围,请填写有效的收获地址", toastAfter(save));
		newAddress(dialog, "张三", "火星基地", USER);
		assertEquals("抱歉,未能找到结果", toastAfter(save));

		assertTrue(ShopBackend.state().addresses.isEmpty());
		assertTrue(dialog.isShowing());
		assertNull(shadowOf(cart).getNextStartedActivity());
	}
}
