package com.ralvevio.miao.zhongheban.home;

import static com.ralvevio.miao.zhongheban.home.HomeTabTest.USER;
import static com.ralvevio.miao.zhongheban.home.HomeTabTest.cell;
import static com.ralvevio.miao.zhongheban.home.HomeTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.ralvevio.miao.zhongheban.DengLuActivity;
import com.ralvevio.miao.zhongheban.DianPuShouYeActivity;
import com.ralvevio.miao.zhongheban.DingdanQueRen1Activity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.ShangPingXiangQiActivity;
import com.ralvevio.miao.zhongheban.ShengHuoChengActivity;
import com.ralvevio.miao.zhongheban.testsupport.Backend;
import com.ralvevio.miao.zhongheban.testsupport.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.ShopBackend;

/**
 * The product detail (ShangPingXiangQiActivity), opened from the goods lists of the shop home and of a category:
 * its pictures and options, added to the cart, bought at once, kept as a favourite; the purchase limit and
 * sold-out states the shop gives; a guest sent to log in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ProductDetailTest {
	private Screens screens;

	@Before
	public void setUp() {
		Backend.start();
		screens = new Screens("detail");
	}

	@Test
	public void aColourAndModelGoIntoTheCartAndBuyingOpensTheOrder() throws Exception {
		ShopBackend.state().addresses.add(ShopBackend.obj("dizhiId", 1, "tel", USER, "name", "张三(先生)", "haoma", USER,
				"address", "北京市朝阳区阳光花园", "menpai", "3号楼", "x", 116.48, "y", 39.93));
		DianPuShouYeActivity category = CategoryTest.open(screens);
		CategoryTest.drawer(category).performItemClick(null, 5, 5); // 日用
		GridView goods = CategoryTest.grid(category);
		Backend.await(() -> goods.getCount() == 3);
		goods.performItemClick(null, 0, goods.getAdapter().getItemId(0)); // 抽纸 3包
		Activity detail = shown(screens.next());
		assertEquals("现价:12.9", text(detail, R.id.shangpin_xianjia_tv));
		assertEquals("原价：15.9", text(detail, R.id.yuanjias));
		assertEquals("原木色", text(detail, R.id.img_yanse01_xts));
		assertEquals("白色", text(detail, R.id.img_yanse02));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.xinghao2).getVisibility()); // 100抽, 120抽
		assertEquals(View.GONE, detail.findViewById(R.id.xinghao3).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.ll_qinmi).getVisibility()); // nothing to go with it
		assertEquals(View.VISIBLE, detail.findViewById(R.id.shangpinjianjie_ll_hao).getVisibility()); // no intro

		detail.findViewById(R.id.img_yanse02).performClick(); // 白色
		detail.findViewById(R.id.xinghao2).performClick(); // 120抽
		detail.findViewById(R.id.imageView1_xiangqing).performClick(); // two of it
		assertEquals("2", text(detail, R.id.imageView1_text_numBuy_xiangqing));
		detail.findViewById(R.id.shop_onclick_img_xiangqing).performClick();
		Backend.await(() -> text(detail, R.id.shop_price_tv).length() > 0);
		assertEquals("￥25.8", text(detail, R.id.shop_price_tv));
		assertEquals("还差￥4.2", text(detail, R.id.xiangqing_cha)); // 5 off from 30
		assertEquals(Integer.valueOf(2), ShopBackend.state().cart(USER).get(112));
		JsonObject options = ShopBackend.state().cartOptions.get(USER + " 112");
		assertEquals("白色", options.get("yanse").getAsString());
		assertEquals("120抽", options.get("xinghao").getAsString());
		screens.show("options in the cart", detail);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(null, detail.getWindow().getDecorView().findViewById(Integer.MAX_VALUE)); // the dot's layer is gone

		detail.findViewById(R.id.xuanhaola).performClick(); // 选好了
		Backend.await(() -> shadowOf(screens.app).peekNextStartedActivity() != null);
		Activity order = screens.next();
		assertTrue(order instanceof DingdanQueRen1Activity);
		assertEquals("1", order.getIntent().getStringExtra("dianpuid"));
	}

	@Test
	public void relatedGoodsGoIntoTheCartTogetherAndTheGoodsBecomesAFavourite() throws Exception {
		screens.homeOfShop(0);
		screens.loginFromHome(USER, "123456");
		Activity detail = fromHome(2); // 红富士苹果, with 海南香蕉 and 橙汁 to go with it
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_qinmi).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.shangpinjianjie_ll).getVisibility()); // its intro
		detail.findViewById(R.id.qingmi01).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.qingmiKuang01).getVisibility());
		detail.findViewById(R.id.shop_onclick_img_xiangqing).performClick();
		Backend.await(() -> text(detail, R.id.shop_price_tv).length() > 0);
		assertEquals("￥17.4", text(detail, R.id.shop_price_tv));
		assertEquals(Integer.valueOf(1), ShopBackend.state().cart(USER).get(101));
		assertEquals(Integer.valueOf(1), ShopBackend.state().cart(USER).get(102));

		detail.findViewById(R.id.shoucang_icon).performClick();
		Backend.await(() -> "商品收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(101, ShopBackend.state().favourites.get(0).get("shopid").getAsInt());
	}

	@Test
	public void theShopsLimitStockAndSoldOutStatesHoldTheBuyer() throws Exception {
		screens.homeOfShop(0);
		screens.loginFromHome(USER, "123456");
		// 鲜牛奶: at most 2 each
		Activity detail = fromHome(6);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.qert).getVisibility());
		detail.findViewById(R.id.imageView1_xiangqing).performClick();
		assertEquals("当前数量已达到活动上限", ShadowToast.getTextOfLatestToast());
		assertFalse(detail.findViewById(R.id.imageView1_xiangqing).isEnabled());
		detail.findViewById(R.id.shop_onclick_img_xiangqing).performClick();
		Backend.await(() -> Integer.valueOf(2).equals(ShopBackend.state().cart(USER).get(105)));
		addAgain(detail);
		Backend.await(() -> "当前数量已达到活动上限".equals(ShadowToast.getTextOfLatestToast())); // the shop's own count
		assertEquals(Integer.valueOf(2), ShopBackend.state().cart(USER).get(105));
		back(detail);

		// 牛肉干: the last piece goes while it is on screen
		Activity beef = fromHome(10);
		ShopBackend.state().goods.get(109).addProperty("kucun", 1);
		beef.findViewById(R.id.imageView1_xiangqing).performClick();
		beef.findViewById(R.id.shop_onclick_img_xiangqing).performClick();
		Backend.await(() -> "当前商品库存不足".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, ShopBackend.state().cart(USER).get(109));
		back(beef);

		// 赣南脐橙: sold out
		Activity orange = fromHome(4);
		assertEquals(View.VISIBLE, orange.findViewById(R.id.xiangqingshouwan).getVisibility());
		assertEquals("已售完", text(orange, R.id.xiangqingshouwan));
		assertEquals(View.GONE, orange.findViewById(R.id.qert).getVisibility());
	}

	@Test
	public void aGuestIsSentToLogIn() throws Exception {
		screens.homeOfShop(0);
		Activity detail = fromHome(2);
		assertEquals(View.GONE, detail.findViewById(R.id.shoucang_icon).getVisibility());
		for (int id : new int[] { R.id.shop_onclick_img_xiangqing, R.id.xuanhaola, R.id.shopping_img_cart }) {
			detail.findViewById(id).performClick();
			assertEquals(DengLuActivity.class.getName(),
					shadowOf(screens.app).getNextStartedActivity().getComponent().getClassName());
		}
		assertTrue(ShopBackend.state().carts.values().stream().allMatch(cart -> cart.isEmpty()));
	}

	/** The product at a position of the home tab's goods grid, opened with a tap. */
	private Activity fromHome(int position) {
		GridView grid = ShengHuoChengActivity.listView_frag.getRefreshableView();
		View cell = cell(grid, position);
		grid.performItemClick(cell, position, grid.getAdapter().getItemId(position));
		return shown(screens.next());
	}

	/** The detail once the stand-in's product is on it. */
	private static Activity shown(Activity detail) {
		assertTrue(detail instanceof ShangPingXiangQiActivity);
		Backend.await(() -> text(detail, R.id.shangpin_name_xp).length() > 0);
		Backend.awaitAnswers(); // and the cart's total, which would otherwise overwrite a tap's total
		return detail;
	}

	/** Taps add to cart again, once the screen takes taps again (it waits a second after each). */
	private static void addAgain(Activity detail) {
		Backend.await(() -> ShangPingXiangQiActivity.processFlag);
		ShadowToast.reset();
		detail.findViewById(R.id.shop_onclick_img_xiangqing).performClick();
	}

	/** The title's back button, back to the home tab. */
	private void back(Activity detail) {
		Backend.await(() -> ShangPingXiangQiActivity.processFlag);
		detail.findViewById(R.id.titlebar_iv_left).performClick();
		assertTrue(detail.isFinishing());
		screens.back();
	}
}
