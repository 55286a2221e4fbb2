package com.ralvevio.miao.zhongheban.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.ralvevio.miao.zhongheban.DengLuActivity;
import com.ralvevio.miao.zhongheban.DingWeiShouHuoAddressActivity;
import com.ralvevio.miao.zhongheban.FuJingDianPuActivity;
import com.ralvevio.miao.zhongheban.GouWuCheActivity;
import com.ralvevio.miao.zhongheban.MainActivity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.ShangJiaXinXiActivity;
import com.ralvevio.miao.zhongheban.ShangPingXiangQiActivity;
import com.ralvevio.miao.zhongheban.ShengHuoChengActivity;
import com.ralvevio.miao.zhongheban.XinRenFuLuActivity;
import com.ralvevio.miao.zhongheban.adapter.DianJiaDianPuAdapter;
import com.ralvevio.miao.zhongheban.dingzhi.DanNiYouLiActivity;
import com.ralvevio.miao.zhongheban.dingzhi.LingQuanZhongxinActivity;
import com.ralvevio.miao.zhongheban.dingzhi.MiaoShaYiQieActivity;
import com.ralvevio.miao.zhongheban.dingzhi.RenRenZhuanActivity;
import com.ralvevio.miao.zhongheban.dingzhi.TeJiaZhuanQuActivity;
import com.ralvevio.miao.zhongheban.dingzhi.XiaoFeiLiBaoActivity;
import com.ralvevio.miao.zhongheban.dingzhi.ZheKouZhuanQuActivity;
import com.ralvevio.miao.zhongheban.guangao.Information;
import com.ralvevio.miao.zhongheban.testsupport.Backend;
import com.ralvevio.miao.zhongheban.testsupport.Screens;
import com.ralvevio.miao.zhongheban.utils.fragment.YongHuPingJiaFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.ShopBackend;

/**
 * The shop home tab (ShengHuoChengActivityGroup with ShengHuoChengActivity), reached as the app reaches it: the
 * shop picker, a shop tapped, the main screen on that shop's home tab; and the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class HomeTabTest {
	static final String USER = "13800138000";
	private Screens screens;

	@Before
	public void setUp() {
		Backend.start();
		screens = new Screens("home");
		online(true);
	}

	@After
	public void tearDown() {
		System.clearProperty(LocationClient.LOCATION_PROPERTY);
	}

	@Test
	public void homeShowsTheShopsBannerNoticeHotItemsAndGoods() throws Exception {
		ShopBackend.state().goods.get(106).addProperty("kexuanyanse", "1"); // 橙汁 comes in options
		MainActivity main = screens.homeOfShop(0); // 阳光便利店
		Backend.await(() -> ShengHuoChengActivity.infos.size() == 4 && ShengHuoChengActivity.gridviews.getCount() > 0
				&& ShengHuoChengActivity.imgListView[5].getVisibility() == View.VISIBLE);
		screens.show("shop home", main);
		List<String> banner = new ArrayList<String>();
		for (Information info : ShengHuoChengActivity.infos) {
			banner.add(info.getImgs().replaceAll(".*/", ""));
		}
		assertEquals(Arrays.asList("1.png", "2.png", "3.png", "4.png"), banner);
		assertEquals("满30元减5元，小区内半小时送达", ShengHuoChengActivity.margueeText.getText().toString());
		assertEquals(4, ShengHuoChengActivity.gridviews.getCount()); // its promotion icons
		// the first page of its goods, in the stand-in's order; 赣南脐橙 is out of stock
		GridView grid = ShengHuoChengActivity.listView_frag.getRefreshableView();
		assertEquals(2 + 10, grid.getCount());
		assertEquals("红富士苹果 500g", name(grid, 2));
		assertEquals("赣南脐橙 1kg", name(grid, 4));
		assertEquals("已售完", ((TextView) cell(grid, 4).findViewById(R.id.shoywanl_dianjia)).getText().toString());
		View options = cell(grid, 7); // 橙汁: the choose-options text, not "+"
		assertEquals(View.VISIBLE, options.findViewById(R.id.shop_gouwuchewenzi).getVisibility());
		assertEquals(View.GONE, options.findViewById(R.id.shop_onclick_img_dianjia).getVisibility());

		// the second hot item (海南香蕉) opens its product
		ShengHuoChengActivity.imgListView[1].performClick();
		Activity detail = screens.next();
		assertTrue(detail instanceof ShangPingXiangQiActivity);
		Backend.await(() -> text(detail, R.id.shangpin_name_xp).length() > 0);
		assertEquals("海南香蕉 1kg", text(detail, R.id.shangpin_name_xp));
		assertEquals("现价:7.5", text(detail, R.id.shangpin_xianjia_tv));
	}

	@Test
	public void pullingUpPagesThroughTheGoodsAndPullingDownReloadsThem() throws Exception {
		screens.homeOfShop(0);
		final GridView grid = ShengHuoChengActivity.listView_frag.getRefreshableView();
		toTheEnd(grid);
		synchronized (ShopBackend.class) { // the page's answer waits until the scrolling has stopped
			Screens.pull(ShengHuoChengActivity.listView_frag, -400);
			shadowOf(grid).getOnScrollListener().onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
		Backend.await(() -> grid.getCount() == 2 + 14); // the second page: the shop's last 4 goods
		assertEquals("牙膏 120g", name(grid, 2 + 13));
		toTheEnd(grid);
		Screens.pull(ShengHuoChengActivity.listView_frag, -400);
		Backend.await(() -> ShengHuoChengActivity.ll_footView.getVisibility() == View.VISIBLE); // "已经到底了"
		assertEquals(2 + 14, grid.getCount());

		// the shop changes a price; pulling down reloads the goods from the first page
		ShopBackend.state().goods.get(101).addProperty("xianjia", 8.8);
		grid.setSelection(0);
		Screens.frames();
		Screens.pull(ShengHuoChengActivity.listView_frag, 400);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Backend.await(() -> grid.getCount() == 2 + 10 && "￥8.8".equals(price(grid, 2)));
		assertEquals("已经到顶了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void goodsAddedOnTheHomeTabCountOnTheCartIcon() throws Exception {
		screens.homeOfShop(0);
		MainActivity main = screens.loginFromHome(USER, "123456");
		GridView grid = ShengHuoChengActivity.listView_frag.getRefreshableView();
		cell(grid, 2).findViewById(R.id.shop_onclick_img_dianjia).performClick(); // 红富士苹果
		Backend.await(() -> "1".equals(DianJiaDianPuAdapter.buyNumView.getText().toString()));
		cell(grid, 3).findViewById(R.id.shop_onclick_img_dianjia).performClick(); // 海南香蕉
		Backend.await(() -> "2".equals(DianJiaDianPuAdapter.buyNumView.getText().toString()));
		assertTrue(DianJiaDianPuAdapter.buyNumView.isShown());
		assertEquals(Integer.valueOf(1), ShopBackend.state().cart(USER).get(101));
		assertEquals(Integer.valueOf(1), ShopBackend.state().cart(USER).get(102));
		screens.show("cart count", main);
		View decor = ((Activity) grid.getContext()).getParent().getWindow().getDecorView();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(null, decor.findViewById(Integer.MAX_VALUE)); // the flying dots' layers go when they land

		// the special-price milk's cart check is still under way when the apple is tapped again
		synchronized (ShopBackend.class) {
			cell(grid, 6).findViewById(R.id.shop_onclick_img_dianjia).performClick(); // 鲜牛奶
			cell(grid, 2).findViewById(R.id.shop_onclick_img_dianjia).performClick();
		}
		Backend.await(() -> "4".equals(DianJiaDianPuAdapter.buyNumView.getText().toString()));
		Backend.awaitAnswers();
		assertEquals(Integer.valueOf(1), ShopBackend.state().cart(USER).get(105));
		assertEquals(Integer.valueOf(2), ShopBackend.state().cart(USER).get(101));

		// 坚果礼包 (on the second page), limited to one a user, takes one tap however often its cell has been drawn
		toTheEnd(grid);
		synchronized (ShopBackend.class) {
			Screens.pull(ShengHuoChengActivity.listView_frag, -400);
			shadowOf(grid).getOnScrollListener().onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
		Backend.await(() -> grid.getCount() == 2 + 14);
		assertEquals("坚果礼包", name(grid, 2 + 10));
		View nuts = cell(grid, 2 + 10).findViewById(R.id.shop_onclick_img_dianjia);
		nuts.performClick();
		Backend.await(() -> "5".equals(DianJiaDianPuAdapter.buyNumView.getText().toString()));
		assertFalse(nuts.isClickable());

		// the cart icon opens the cart screen, which holds the goods added
		MainActivity.shopping_dianjia.performClick();
		Activity cart = screens.next();
		assertTrue(cart instanceof GouWuCheActivity);
		assertEquals(0, cart.getIntent().getIntExtra("xuangzhongzhuangtai", -1));

		Backend.awaitAnswers();
		Backend.offline(); // an add that gets no answer says so
		cell(grid, 3).findViewById(R.id.shop_onclick_img_dianjia).performClick();
		Backend.await(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theGiftIconAsksAGuestToLogIn() throws Exception {
		screens.homeOfShop(0);
		ShengHuoChengActivity.xinrenli.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("登陆后才能领取新人礼", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		dialog.findViewById(R.id.negativeButton).performClick(); // 登录
		assertEquals(View.GONE, ShengHuoChengActivity.xinrenli.getVisibility());
		assertTrue(screens.next() instanceof DengLuActivity);

		// once logged in, a tap on the icon is counted and shows the shop's new-user gift
		screens.login(USER, "123456");
		Backend.await(() -> ShengHuoChengActivity.xinrenli.hasOnClickListeners());
		ShengHuoChengActivity.xinrenli.performClick();
		assertEquals(1, prefs().getInt("count_xinrenli", 0));
		Activity gift = screens.next();
		assertTrue(gift instanceof XinRenFuLuActivity);
		ImageView picture = (ImageView) gift.findViewById(R.id.xinrenfuli_img);
		// the stand-in's picture (360 px wide) in place of the layout's placeholder
		Backend.await(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 360);
	}

	@Test
	public void aGuestWhoGivesUpTheGiftNoLongerSeesIt() throws Exception {
		screens.homeOfShop(0);
		ShengHuoChengActivity.xinrenli.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick(); // 放弃新人礼
		assertEquals(View.GONE, ShengHuoChengActivity.xinrenli.getVisibility());
		assertEquals(0, prefs().getInt("posd", -1));
		assertEquals(null, shadowOf(screens.app).getNextStartedActivity());
	}

	@Test
	public void pullingDownWithoutANetworkSaysSoAndKeepsTheGoods() throws Exception {
		screens.homeOfShop(0);
		GridView grid = ShengHuoChengActivity.listView_frag.getRefreshableView();
		online(false);
		ShopBackend.state().goods.get(101).addProperty("xianjia", 8.8);
		Screens.pull(ShengHuoChengActivity.listView_frag, 400);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("当前没有网络或者流量未开启", ShadowToast.getTextOfLatestToast());
		assertEquals(2 + 10, grid.getCount());
		assertEquals("￥9.9", price(grid, 2));
	}

	@Test
	public void eachPromotionIconOpensItsScreen() throws Exception {
		System.setProperty(LocationClient.LOCATION_PROPERTY, "39.98,116.30"); // at 翠湖小区: its shop 翠湖生活超市
		screens.homeOfShop(0);
		Backend.await(() -> ShengHuoChengActivity.gridviews.getChildCount() == 7);
		List<Class<?>> screensOpened = new ArrayList<Class<?>>();
		for (int i = 0; i < 7; i++) {
			ShengHuoChengActivity.gridviews.getChildAt(i).findViewById(R.id.dingzhiimg1).performClick();
			Intent started = shadowOf(screens.app).getNextStartedActivity();
			screensOpened.add(Class.forName(started.getComponent().getClassName()));
			if (i == 0) {
				assertEquals("3", started.getStringExtra("dianpuid"));
			}
		}
		assertEquals(Arrays.asList(TeJiaZhuanQuActivity.class, ZheKouZhuanQuActivity.class, MiaoShaYiQieActivity.class,
				RenRenZhuanActivity.class, DanNiYouLiActivity.class, XiaoFeiLiBaoActivity.class,
				LingQuanZhongxinActivity.class), screensOpened);
	}

	@Test
	public void theShopsNameOpensItsMerchantInfoAndReviews() throws Exception {
		YongHuPingJiaFragment.totallist.clear();
		MainActivity main = screens.homeOfShop(0); // 阳光便利店
		// the shop's icons and notice, and its hot items: the header at its full height (when the hot items come
		// after the scroll, the taller header leaves fewer cells on screen, and the title clears)
		Backend.await(() -> ShengHuoChengActivity.gridviews.getCount() > 0
				&& ShengHuoChengActivity.youhuizhuanqus.getVisibility() == View.VISIBLE);
		GridView grid = ShengHuoChengActivity.listView_frag.getRefreshableView();
		grid.setSelection(2); // scrolled to the goods: the title shows the shop's name
		Screens.frames();
		screens.show("scrolled", main);
		assertEquals("阳光便利店", ShengHuoChengActivity.heard_titlebar_tv.getText().toString());
		ShengHuoChengActivity.heard_titlebar_tv.performClick();
		Activity info = screens.next();
		assertTrue(info instanceof ShangJiaXinXiActivity);
		Backend.await(() -> text(info, R.id.dianpu_name).length() > 0 && YongHuPingJiaFragment.totallist.size() > 0);
		assertEquals("阳光便利店", text(info, R.id.dianpu_name));
		assertEquals(3, YongHuPingJiaFragment.totallist.size()); // its reviews
		screens.show("merchant info", info);
	}

	@Test
	public void nearbyShopsChangesTheShop() throws Exception {
		screens.homeOfShop(0);
		ShengHuoChengActivity.fujinshangjia.performClick();
		Activity picker = screens.next();
		assertTrue(picker instanceof FuJingDianPuActivity);
		final ListView shops = (ListView) picker.findViewById(R.id.dianjia_listView);
		Backend.await(() -> shops.getChildCount() > 1);
		Object before = ShengHuoChengActivity.listView_frag;
		shops.getChildAt(1).findViewById(R.id.fujindianpuLinear).performClick(); // 花园果蔬铺
		MainActivity main = (MainActivity) screens.next();
		Backend.await(() -> ShengHuoChengActivity.listView_frag != before
				&& ShengHuoChengActivity.listView_frag.getRefreshableView().getCount() == 2 + 3);
		GridView grid = ShengHuoChengActivity.listView_frag.getRefreshableView();
		assertEquals("西红柿 500g", name(grid, 2));
		assertEquals("2", prefs().getString("sydianpuid", null));
		assertEquals("first", main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void theTitlesLeftButtonChangesTheDeliveryLocation() throws Exception {
		screens.homeOfShop(0);
		assertEquals("阳光花园", ShengHuoChengActivity.dingweimingcheng.getText().toString());
		ShengHuoChengActivity.titlebar_iv_lefts.performClick();
		Activity location = screens.next();
		assertTrue(location instanceof DingWeiShouHuoAddressActivity);
		final ListView places = (ListView) location.findViewById(R.id.address_list_dingwei);
		Backend.await(() -> places.getChildCount() > 2 && "翠湖小区".equals(
				((TextView) places.getChildAt(2).findViewById(R.id.shengji_dingweiName)).getText().toString()));
		places.performItemClick(places.getChildAt(2), 2, 2); // 翠湖小区
		assertTrue(location.isFinishing());
		screens.back();
		assertEquals("翠湖小区", ShengHuoChengActivity.dingweimingcheng.getText().toString());
		assertEquals("翠湖小区", prefs().getString("dingweimorendizhi", null));
	}

	/** The device's network: Wi-Fi, or none. */
	static void online(boolean wifi) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(wifi ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	private SharedPreferences prefs() {
		return screens.app.getSharedPreferences("user", 0);
	}

	/** Scrolls a grid to its last row. */
	static void toTheEnd(GridView grid) {
		grid.setSelection(grid.getCount() - 1);
		Screens.frames();
	}

	/** The grid's cell at an adapter position (on screen). */
	static View cell(GridView grid, int position) {
		if (position < grid.getFirstVisiblePosition() || position > grid.getLastVisiblePosition()) {
			grid.setSelection(position);
			Screens.frames();
		}
		return grid.getChildAt(position - grid.getFirstVisiblePosition());
	}

	private static String name(GridView grid, int position) {
		View row = grid.getAdapter().getView(position, null, grid);
		return ((TextView) row.findViewById(R.id.shangpu_name_dianjia)).getText().toString();
	}

	private static String price(GridView grid, int position) {
		View row = grid.getAdapter().getView(position, null, grid);
		return ((TextView) row.findViewById(R.id.shangpu_price_dianjia)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
