package com.ralvevio.miao.zhongheban.checkout;

import static com.ralvevio.miao.zhongheban.checkout.Checkout.USER;
import static com.ralvevio.miao.zhongheban.checkout.Checkout.next;
import static com.ralvevio.miao.zhongheban.checkout.Checkout.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.ralvevio.miao.zhongheban.DingDanQueRen2Activity;
import com.ralvevio.miao.zhongheban.DingDanXiangQinActivity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.testsupport.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.OrdersApi;
import backend.ShopBackend;

/** Ordering an earlier order again (DingDanQueRen2Activity), as the order detail starts it. */
@RunWith(RobolectricTestRunner.class)
public class DingDanQueRen2Test {

	@Before
	public void setUp() {
		Backend.start();
	}

	@Test
	public void ordersTheSameGoodsAgainAtTheirPrices() {
		Checkout.login(USER);
		ShopBackend.state().addresses.add(ShopBackend.obj("dizhiId", 1, "tel", USER, "name", "张三(先生)", "haoma", USER,
				"address", "北京市朝阳区阳光花园", "menpai", "3号楼201", "x", 116.48, "y", 39.93));
		Map<Integer, Integer> items = new LinkedHashMap<Integer, Integer>();
		items.put(101, 2);
		items.put(105, 1);
		String earlier = OrdersApi.placeOrder(USER, "1", items).get("danhao").getAsString();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DingDanQueRen2Activity.class)
				.putExtra("dingdanhao", earlier).putExtra("dianpuid", "1").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		DingDanQueRen2Activity again = Robolectric.buildActivity(DingDanQueRen2Activity.class, intent).setup().get();
		Backend.await(() -> text(again, R.id.tv_totalPricesTwo).length() > 0 && text(again, R.id.tv_dingdan_xiaoji).length() > 0
				&& text(again, R.id.tv_yonghu_nameTwo).length() > 0);
		assertEquals("¥31.7", text(again, R.id.tv_totalPricesTwo)); // 33.7, 5 off over 30, 3.0 delivery
		assertEquals("小计：31.7", text(again, R.id.tv_dingdan_xiaoji));
		assertEquals("红富士苹果 500g", text(again, R.id.tv_diangdan_shangpin_name));
		assertEquals("张三", text(again, R.id.tv_yonghu_nameTwo));

		again.findViewById(R.id.querenBtnsNumber2).performClick(); // paid on delivery
		Intent detail = next(again);
		assertEquals(DingDanXiangQinActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, ShopBackend.state().orders.size());
		JsonObject order = ShopBackend.state().orders.get(1);
		assertEquals(order.get("danhao").getAsString(), detail.getStringExtra("danhao"));
		assertEquals(ShopBackend.state().orders.get(0).get("shoplist"), order.get("shoplist"));
		assertEquals(31.7, order.get("yingfujine").getAsDouble(), 0);
		assertEquals(1, order.get("zhifufangshi").getAsInt());
		assertEquals("北京市朝阳区阳光花园", order.get("shouhuodizhi").getAsString());
	}
}
