package com.ralvevio.miao.zhongheban.home;

import static com.ralvevio.miao.zhongheban.home.HomeTabTest.USER;
import static com.ralvevio.miao.zhongheban.home.HomeTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ralvevio.miao.zhongheban.DianPuShouYeActivity;
import com.ralvevio.miao.zhongheban.DingdanQueRen1Activity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.ShengHuoChengActivity;
import com.ralvevio.miao.zhongheban.adapter.DianPuAdapter;
import com.ralvevio.miao.zhongheban.testsupport.Backend;
import com.ralvevio.miao.zhongheban.testsupport.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.ShopBackend;

/**
 * Goods by category (DianPuShouYeActivity), opened from the shop home's "全部商品" by a logged-in user: the
 * category drawer, the goods of a category, goods added from the list with the mini cart bar's totals, and the
 * new address the order asks for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class CategoryTest {
	private Screens screens;

	@Before
	public void setUp() {
		Backend.start();
		screens = new Screens("category");
	}

	private DianPuShouYeActivity open() {
		return open(screens);
	}

	/** The shop's goods by category, as a logged-in user of 阳光便利店 opens them from its home tab. */
	static DianPuShouYeActivity open(Screens screens) {
		screens.homeOfShop(0);
		screens.loginFromHome(USER, "123456");
		ShengHuoChengActivity.quabuhao.performClick();
		DianPuShouYeActivity activity = (DianPuShouYeActivity) screens.next();
		Backend.await(() -> grid(activity).getCount() == 10 && drawer(activity).getAdapter() != null);
		Backend.awaitAnswers(); // and the cart's state and total, which would otherwise overwrite a tap's total
		return activity;
	}

	@Test
	public void aCategorysGoodsGoIntoTheCartWithTheBarsTotals() throws Exception {
		DianPuShouYeActivity activity = open();
		assertEquals("全部分类", text(activity, R.id.titlebar_tv));
		activity.findViewById(R.id.fenleiImg).performClick();
		ListView drawer = drawer(activity);
		assertEquals(View.VISIBLE, drawer.getVisibility());
		List<Object> categories = new ArrayList<Object>();
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			categories.add(drawer.getAdapter().getItem(i));
		}
		assertEquals(Arrays.asList("全部", "热销专区", "水果", "饮料", "零食", "日用"), categories);

		drawer.performItemClick(null, 3, 3); // 饮料
		GridView grid = grid(activity);
		Backend.await(() -> grid.getCount() == 4);
		assertEquals(View.GONE, drawer.getVisibility());
		assertEquals(Arrays.asList("矿泉水 550ml", "鲜牛奶 1L", "橙汁 1L", "可乐 330ml"), names(grid));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.hao_rmb_name_gos_iv).getVisibility()); // empty cart

		Screens.frames();
		grid.getChildAt(0).findViewById(R.id.shop_onclick_img).performClick(); // 矿泉水 1.5
		Backend.await(() -> "1".equals(DianPuAdapter.buyNumView.getText().toString()));
		grid.getChildAt(2).findViewById(R.id.shop_onclick_img).performClick(); // 橙汁 9.9
		Backend.await(() -> "2".equals(DianPuAdapter.buyNumView.getText().toString()));
		assertEquals("￥11.4", text(activity, R.id.hao_rmb_name_gos));
		assertEquals("还差￥18.6", text(activity, R.id.tv_haichajine)); // the shop takes 5 off from 30
		assertEquals(View.GONE, activity.findViewById(R.id.hao_rmb_name_gos_iv).getVisibility());
		screens.show("a category's goods in the cart", activity);

		grid.getChildAt(2).findViewById(R.id.shop_onclick_img).performClick();
		Backend.await(() -> "3".equals(DianPuAdapter.buyNumView.getText().toString()));
		grid.getChildAt(2).findViewById(R.id.shop_onclick_img).performClick();
		Backend.await(() -> "4".equals(DianPuAdapter.buyNumView.getText().toString()));
		assertEquals("￥31.2", text(activity, R.id.hao_rmb_name_gos));
		assertEquals("优惠￥5.0", text(activity, R.id.tv_haichajine));
		assertEquals(Integer.valueOf(3), ShopBackend.state().cart(USER).get(106));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(null, activity.getWindow().getDecorView().findViewById(Integer.MAX_VALUE)); // the dots' layers are gone

		// 坚果礼包, limited to one a user, takes one tap however often its row has been drawn
		activity.findViewById(R.id.fenleiImg).performClick();
		drawer.performItemClick(null, 4, 4); // 零食
		Backend.await(() -> grid.getCount() == 4 && "坚果礼包".equals(names(grid).get(3)));
		Screens.frames();
		View nuts = grid.getChildAt(3).findViewById(R.id.shop_onclick_img);
		nuts.performClick();
		Backend.await(() -> "5".equals(DianPuAdapter.buyNumView.getText().toString()));
		assertFalse(nuts.isClickable());

		Backend.awaitAnswers();
		Backend.offline(); // an add that gets no answer says so
		grid.getChildAt(0).findViewById(R.id.shop_onclick_img).performClick();
		Backend.await(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anOrderWithoutAnAddressAsksForOne() throws Exception {
		DianPuShouYeActivity activity = open();
		addFirst(activity);
		activity.findViewById(R.id.hao_btn_xiaDan).performClick(); // 选好了: no address yet
		Dialog dialog = addressDialog();
		fill(dialog, "张三", "13800138000", "北京市朝阳区阳光花园", "3号楼2单元");
		dialog.findViewById(R.id.btn_save_dizhi).performClick();
		Backend.await(() -> shadowOf(screens.app).peekNextStartedActivity() != null);
		Activity order = screens.next();
		assertTrue(order instanceof DingdanQueRen1Activity);
		assertEquals("1", order.getIntent().getStringExtra("dianpuid"));
		assertEquals("张三(先生)", screens.app.getSharedPreferences("user", 0).getString("namesYonghus", null));
		assertEquals("北京市朝阳区阳光花园", ShopBackend.state().addresses.get(0).get("address").getAsString());
	}

	@Test
	public void theNewAddressNeedsANameACityAValidPhoneAndAPlaceTheShopReaches() throws Exception {
		DianPuShouYeActivity activity = open();
		addFirst(activity);
		activity.findViewById(R.id.hao_btn_xiaDan).performClick();
		Dialog dialog = addressDialog();
		String[][] wrong = { { "", "13800138000", "北京市朝阳区阳光花园", "收货人姓名不能为空" },
				{ "张三", "13800138000", "", "收货地址不能为空" }, { "张三", "", "北京市朝阳区阳光花园", "手机号不能为空" },
				{ "张三", "1380013800", "北京市朝阳区阳光花园", "请填写有效的收货信息" } };
		for (String[] entry : wrong) {
			fill(dialog, entry[0], entry[1], entry[2], "1号");
			dialog.findViewById(R.id.btn_save_dizhi).performClick();
			Screens.idle();
			assertEquals(entry[3], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(((Dialog) ReflectionHelpers.getStaticField(DianPuShouYeActivity.class, "progressDialog")).isShowing());
		// a place too far from the shop
		fill(dialog, "张三", "13800138000", "北京市海淀区中关村大街", "1号");
		dialog.findViewById(R.id.btn_save_dizhi).performClick();
		Backend.await(() -> "收货地址超出社区配送范围,请填写有效的收获地址".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", ((EditText) dialog.findViewById(R.id.ed_shouhuoren_add)).getText().toString());
		assertTrue(dialog.isShowing());
		assertEquals(0, ShopBackend.state().addresses.size());
		fill(dialog, "张三", "13800138000", "京", "1号"); // a city of one character
		dialog.findViewById(R.id.btn_save_dizhi).performClick();
		Backend.await(() -> "抱歉,未能找到结果".equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void addFirst(DianPuShouYeActivity activity) {
		Screens.frames();
		grid(activity).getChildAt(0).findViewById(R.id.shop_onclick_img).performClick(); // 红富士苹果
		Backend.await(() -> "1".equals(DianPuAdapter.buyNumView.getText().toString()));
	}

	private static Dialog addressDialog() {
		Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btn_save_dizhi) != null);
		return ShadowDialog.getLatestDialog();
	}

	private static void fill(Dialog dialog, String name, String phone, String city, String houseNo) {
		((EditText) dialog.findViewById(R.id.ed_shouhuoren_name)).setText(name);
		dialog.findViewById(R.id.radio_btn_01).performClick(); // 先生
		((EditText) dialog.findViewById(R.id.ed_shouhuoren_mob)).setText(phone);
		((EditText) dialog.findViewById(R.id.ed_shouhuoren_add_city)).setText(city);
		((EditText) dialog.findViewById(R.id.ed_shouhuoren_add)).setText(houseNo);
	}

	static GridView grid(Activity activity) {
		return ((PullToRefreshGridView) activity.findViewById(R.id.dianpushouye_gridview)).getRefreshableView();
	}

	static ListView drawer(Activity activity) {
		return (ListView) activity.findViewById(R.id.left_drawer);
	}

	private static List<String> names(GridView grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			names.add(((TextView) cell.findViewById(R.id.shangpu_name)).getText().toString());
		}
		return names;
	}
}
