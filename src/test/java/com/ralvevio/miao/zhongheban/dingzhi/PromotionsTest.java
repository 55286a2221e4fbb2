package com.ralvevio.miao.zhongheban.dingzhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralvevio.miao.zhongheban.DengLuActivity;
import com.ralvevio.miao.zhongheban.DianPuShouYeActivity;
import com.ralvevio.miao.zhongheban.DingdanQueRen1Activity;
import com.ralvevio.miao.zhongheban.GouWuCheActivity;
import com.ralvevio.miao.zhongheban.MainActivity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.ShengHuoChengActivity;
import com.ralvevio.miao.zhongheban.ZhuCheActivity;
import com.ralvevio.miao.zhongheban.daojishi.TimeTextView;
import com.ralvevio.miao.zhongheban.testsupport.Backend;
import com.ralvevio.miao.zhongheban.utils.XiaoFeiZhiFuBaoUntils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.ShopBackend;

/**
 * The promotion screens, each opened from its icon on the shop home (MainActivity's first tab) as the
 * logged-in user 13800138000: special price, discount zone and flash sale (list, add to the cart, go to
 * the order confirmation), everyone earns, gifts, gift packs and the coupon centre; then the rules they
 * rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {
	private static final String USER = "13800138000";
	private Application app;

	@Before
	public void setUp() {
		Backend.start();
		app = RuntimeEnvironment.getApplication();
		prefs().edit().putString("user.tel", USER).putString("mobile", USER).commit();
	}

	@After
	public void tearDown() {
		PayTask.setPaidForTest(false);
		final long end = System.currentTimeMillis() + 2000; // the answers still on their way go to this test's screens
		Backend.await(() -> System.currentTimeMillis() > end);
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences("user", 0);
	}

	/**
	 * Opens the home of a shop, taps its promotion icon n (the icon n.png) and builds the screen it starts, once
	 * that has its answers.
	 */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T open(String dianpuid, int n) throws Exception {
		prefs().edit().putString("sydianpuid", dianpuid).commit();
		final View before = ShengHuoChengActivity.gridviews;
		Intent home = new Intent(app, MainActivity.class).putExtra("flag", false);
		Robolectric.buildActivity(MainActivity.class, home).setup();
		Backend.await(() -> {
			AdapterView<?> v = ShengHuoChengActivity.gridviews;
			return v != before && v.getAdapter() != null && v.getChildCount() == v.getAdapter().getCount();
		});
		AdapterView<?> icons = ShengHuoChengActivity.gridviews;
		for (int i = 0; i < icons.getCount(); i++) {
			if (((String) icons.getAdapter().getItem(i)).endsWith("/" + n + ".png")) {
				icons.getChildAt(i).findViewById(R.id.dingzhiimg1).performClick();
			}
		}
		Intent started = shadowOf(app).getNextStartedActivity();
		T screen = (T) Robolectric.buildActivity((Class<T>) Class.forName(started.getComponent().getClassName()), started)
				.setup().get();
		// its list, and the cart's total and state, which would otherwise overwrite a total that a tap brings
		Backend.awaitAnswers();
		return screen;
	}

	/** The row of a list or grid that shows a text. */
	private static View row(final AdapterView<?> list, final String text) {
		Backend.await(() -> find(list, text) != null);
		return find(list, text);
	}

	private static View find(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static List<String> texts(View v) {
		List<String> list = new ArrayList<String>();
		if (v instanceof TextView) {
			list.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				list.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return list;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks and returns the toast that follows. */
	private static String toastAfter(View button) {
		ShadowToast.reset();
		button.performClick();
		Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks and waits for a text to show. */
	private static void clickUntil(View button, final Activity a, final int id, final String shown) {
		button.performClick();
		Backend.await(() -> shown.equals(text(a, id)));
	}

	private Intent nextStarted(Class<?> c) {
		Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void addAddress() {
		ShopBackend.state().addresses.add(ShopBackend.obj("dizhiId", 1, "tel", USER, "name", "张三(先生)", "haoma", USER,
				"address", "北京市朝阳区阳光花园", "menpai", "3-201", "x", 116.48, "y", 39.93));
	}

	private static AdapterView<?> grid(Activity a, int id) {
		return (AdapterView<?>) ((PullToRefreshBase<?>) a.findViewById(id)).getRefreshableView();
	}

	/** Fills in the new-address dialog that the order button opens for a user with none, and saves it. */
	private static void newAddress() {
		Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btn_save_dizhi) != null);
		Dialog address = ShadowDialog.getLatestDialog();
		((EditText) address.findViewById(R.id.ed_shouhuoren_name)).setText("张三");
		address.findViewById(R.id.radio_btn_01).performClick();
		((EditText) address.findViewById(R.id.ed_shouhuoren_add_city)).setText("北京市朝阳区阳光花园");
		((EditText) address.findViewById(R.id.ed_shouhuoren_add)).setText("3-201");
		address.findViewById(R.id.btn_save_dizhi).performClick();
	}

	@Test
	public void specialPriceGoodsGoIntoTheCartAndANewAddressLeadsToTheOrder() throws Exception {
		TeJiaZhuanQuActivity tejia = open("1", 1);
		AdapterView<?> grid = grid(tejia, R.id.dianpushouye_gridview_tejia);
		assertEquals("已售完", ((TextView) row(grid, "赣南脐橙 1kg").findViewById(R.id.shoywanl)).getText().toString());

		clickUntil(row(grid, "鲜牛奶 1L").findViewById(R.id.shop_onclick_img), tejia, R.id.hao_rmb_name_gos_tejia, "￥13.9");
		clickUntil(row(grid, "牛肉干 100g").findViewById(R.id.shop_onclick_img), tejia, R.id.hao_rmb_name_gos_tejia, "￥33.8");
		assertEquals("优惠￥5.0", text(tejia, R.id.tv_haichajine_tejia));
		assertEquals(Integer.valueOf(1), ShopBackend.state().cart(USER).get(105));

		tejia.findViewById(R.id.hao_btn_xiaDan_tejia).performClick();
		newAddress();
		Intent order = nextStarted(DingdanQueRen1Activity.class);
		assertEquals("1", order.getStringExtra("dianpuid"));
		assertEquals("3-201", ShopBackend.state().addresses.get(0).get("menpai").getAsString());
		assertEquals("张三(先生)", prefs().getString("namesYonghus", null));
		DingdanQueRen1Activity confirm = Robolectric.buildActivity(DingdanQueRen1Activity.class, order).setup().get();
		Backend.await(() -> text(confirm, R.id.tv_totalPricesNumber1).length() > 0);
		assertEquals("¥28.8", text(confirm, R.id.tv_totalPricesNumber1)); // 13.9 + 19.9, 5 off from 30 on

		// 坚果礼包, limited to one a user, takes one tap however often its cell has been drawn
		View nuts = row(grid, "坚果礼包").findViewById(R.id.shop_onclick_img);
		clickUntil(nuts, tejia, R.id.hao_rmb_name_gos_tejia, "￥78.8");
		assertFalse(nuts.isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(tejia.getWindow().getDecorView().findViewById(Integer.MAX_VALUE)); // the dots' layers are gone
		Backend.awaitAnswers();
		Backend.offline(); // an add that gets no answer says so
		assertEquals("网络异常", toastAfter(row(grid, "牛肉干 100g").findViewById(R.id.shop_onclick_img)));
	}

	@Test
	public void discountGoodsGoIntoTheCartAndANewAddressLeadsToTheOrder() throws Exception {
		ZheKouZhuanQuActivity zhekou = open("1", 2);
		AdapterView<?> list = grid(zhekou, R.id.pull_refresh_scrollview_fujin_zhekouList);
		View apples = row(list, "红富士苹果 500g");
		assertEquals("7.7折", ((TextView) apples.findViewById(R.id.dazhekou)).getText().toString());
		clickUntil(apples.findViewById(R.id.lijiqianggou), zhekou, R.id.hao_rmb_name_gos_zhekou, "￥9.9");
		clickUntil(row(list, "矿泉水 550ml").findViewById(R.id.lijiqianggou), zhekou, R.id.hao_rmb_name_gos_zhekou, "￥11.4");
		assertEquals("还差￥18.6", text(zhekou, R.id.tv_haichajine_zhekou));

		zhekou.findViewById(R.id.hao_btn_xiaDan_zhekou).performClick();
		newAddress();

		Intent order = nextStarted(DingdanQueRen1Activity.class);
		assertEquals("1", order.getStringExtra("dianpuid"));
		JsonObject saved = ShopBackend.state().addresses.get(0);
		assertEquals("张三(先生)", saved.get("name").getAsString());
		assertEquals(USER, saved.get("haoma").getAsString());
	}

	@Test
	public void flashSaleCountsDownAndItsGoodsGoIntoTheCartAndOnToTheOrder() throws Exception {
		addAddress();
		MiaoShaYiQieActivity miaosha = open("3", 3);
		AdapterView<?> list = (AdapterView<?>) miaosha.findViewById(R.id.xianliangmiaoshaList);
		View biscuits = row(list, "饼干 200g");
		TimeTextView countdown = (TimeTextView) biscuits.findViewById(R.id.miaosha_time);
		long left = seconds(countdown); // the sale ends 600 minutes after the backend's state was made, to the minute
		long end = (ShopBackend.state().created / 60000 + 600) * 60;
		assertTrue(Math.abs(end - System.currentTimeMillis() / 1000 - left) <= 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(left - 3, seconds(countdown));
		assertEquals("剩50份", ((TextView) biscuits.findViewById(R.id.miaosha_shengjifen)).getText().toString());

		clickUntil(biscuits.findViewById(R.id.miaoshaqianggou), miaosha, R.id.hao_rmb_name_gos, "￥8.0");
		clickUntil(biscuits.findViewById(R.id.miaoshaqianggou), miaosha, R.id.hao_rmb_name_gos, "￥16.0");
		assertEquals("还差￥34.0", text(miaosha, R.id.tv_haichajine));
		miaosha.findViewById(R.id.shopping_img_cart).performClick(); // a cart with nothing from the user's community
		assertEquals("0", nextStarted(GouWuCheActivity.class).getStringExtra("gouwucheshequ"));
		assertNull(shadowOf(app).getNextStartedActivity());

		miaosha.findViewById(R.id.hao_btn_xiaDan_miaosha).performClick();
		assertEquals("3", nextStarted(DingdanQueRen1Activity.class).getStringExtra("dianpuid"));
	}

	/** A countdown's text ("D天HH时MM分SS秒") in seconds. */
	private static long seconds(TimeTextView t) {
		String[] p = t.getText().toString().split("[天时分秒]");
		return ((Long.parseLong(p[0]) * 24 + Long.parseLong(p[1])) * 60 + Long.parseLong(p[2])) * 60 + Long.parseLong(p[3]);
	}

	@Test
	public void specialPriceRulesRefuseASecondTehuiPieceAPieceOverTheLimitAndARestingShop() throws Exception {
		MiaoShaYiQieActivity miaosha = open("1", 3);
		AdapterView<?> list = (AdapterView<?>) miaosha.findViewById(R.id.xianliangmiaoshaList);
		clickUntil(row(list, "鲜牛奶 1L").findViewById(R.id.miaoshaqianggou), miaosha, R.id.hao_rmb_name_gos, "￥13.9");
		assertEquals("商品已存在，不可重复添加", toastAfter(row(list, "鲜牛奶 1L").findViewById(R.id.miaoshaqianggou)));

		TeJiaZhuanQuActivity resting = open("2", 1);
		AdapterView<?> tomatoes = grid(resting, R.id.dianpushouye_gridview_tejia);
		assertEquals("店铺休息中", toastAfter(row(tomatoes, "西红柿 500g").findViewById(R.id.shop_onclick_img)));
		assertNull(ShopBackend.state().cart(USER).get(201));
	}

	@Test
	public void everyoneEarnsShowsTheInviteesAndOpensTheFaceToFacePage() throws Exception {
		RenRenZhuanActivity renren = open("3", 4);
		row((AdapterView<?>) renren.findViewById(R.id.yaoqing_list), "13900139002");
		renren.findViewById(R.id.mianduimianBtn).performClick();
		Intent faceToFace = nextStarted(ZhuCheActivity.class);
		assertEquals(1, prefs().getInt("shifuyaoqing", 0));
		ZhuCheActivity page = Robolectric.buildActivity(ZhuCheActivity.class, faceToFace).setup().get();
		Backend.await(() -> text(page, R.id.dianpu_dianjia_name).length() > 0);
	}

	@Test
	public void giftOffersOfTheShopOpenItsHome() throws Exception {
		DanNiYouLiActivity gifts = open("1", 5);
		AdapterView<?> grid = grid(gifts, R.id.danniyouli_gridview);
		row(grid, "满50元免费选>>");
		row(grid, "满30元免费选>>").findViewById(R.id.danniyou_img).performClick();
		Intent home = nextStarted(DianPuShouYeActivity.class);
		assertEquals("阳光便利店", home.getStringExtra("titleName"));
		assertEquals("1", prefs().getString("dianpuid", null));
	}

	@Test
	public void couponCentreGivesAShopsCouponsOnce() throws Exception {
		LingQuanZhongxinActivity centre = open("3", 7);
		AdapterView<?> list = (AdapterView<?>) centre.findViewById(R.id.linquanzhongxingList);
		TextView take = (TextView) row(list, "阳光便利店满减券").findViewById(R.id.btn_lingqu);
		int before = ShopBackend.state().coupons.size();
		assertEquals("领取成功", toastAfter(take));
		assertEquals("已领取", take.getText().toString());
		assertEquals(before + 3, ShopBackend.state().coupons.size());
		JsonObject coupon = ShopBackend.state().coupons.get(before);
		assertEquals(USER, coupon.get("tel").getAsString());
		assertEquals(5.0, coupon.get("money").getAsDouble(), 0);

		LingQuanZhongxinActivity again = open("3", 7);
		TextView twice = (TextView) row((AdapterView<?>) again.findViewById(R.id.linquanzhongxingList), "阳光便利店满减券")
				.findViewById(R.id.btn_lingqu);
		ShadowToast.reset();
		ShadowLog.reset();
		twice.performClick(); // the refusal ("0") only writes a log line
		Backend.await(() -> ShadowLog.getLogsForTag("Hao").stream().anyMatch(l -> "失败".equals(l.msg)));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("马上领取", twice.getText().toString());
		assertEquals(before + 3, ShopBackend.state().coupons.size());
	}

	/** Opens the pay dialog of a pack and waits for the Alipay settings it loads. */
	private Dialog payDialog(XiaoFeiLiBaoActivity packs, String shop) {
		AdapterView<?> list = (AdapterView<?>) packs.findViewById(R.id.xiaofeilibao_listview);
		row(list, shop).findViewById(R.id.xiaofeilibao_chongzhi).performClick();
		Backend.await(() -> ReflectionHelpers.getStaticField(XiaoFeiZhiFuBaoUntils.class, "PARTNER") != null);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void giftPackForTwoIsRecordedAtItsShopOnceItIsPaid() throws Exception {
		XiaoFeiLiBaoActivity packs = open("3", 6);
		Dialog pay = payDialog(packs, "*充100送20元");
		assertEquals("消费:120", ((TextView) pay.findViewById(R.id.xiaofei_jinebiahua)).getText().toString());
		pay.findViewById(R.id.xiaofeijia).performClick();
		assertEquals("充值:200.0", ((TextView) pay.findViewById(R.id.xiafei_chongzhi)).getText().toString());
		assertEquals("消费:240.0", ((TextView) pay.findViewById(R.id.xiaofei_jinebiahua)).getText().toString());
		int before = ShopBackend.state().libao.size();
		assertEquals("支付失败", toastAfter(pay.findViewById(R.id.zhifubao_xiaofei))); // the stand-in answers unpaid
		assertEquals(before, ShopBackend.state().libao.size());

		pay = payDialog(packs, "*充100送20元");
		AdapterView<?> list = (AdapterView<?>) packs.findViewById(R.id.xiaofeilibao_listview);
		list.getAdapter().getView(list.getCount() - 1, null, list); // another pack's row is drawn before the payment's answer
		pay.findViewById(R.id.xiaofeijia).performClick();
		PayTask.setPaidForTest(true);
		pay.findViewById(R.id.zhifubao_xiaofei).performClick();
		Backend.await(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject record = ShopBackend.state().libao.get(before);
		assertEquals("1", record.get("dianpuid").getAsString());
		assertEquals(240.0, record.get("xiaofei").getAsDouble(), 0);
	}

	@Test
	public void guestsAreSentToLogIn() throws Exception {
		prefs().edit().remove("user.tel").commit();
		ZheKouZhuanQuActivity zhekou = open("1", 2);
		row(grid(zhekou, R.id.pull_refresh_scrollview_fujin_zhekouList), "红富士苹果 500g").findViewById(R.id.lijiqianggou)
				.performClick();
		nextStarted(DengLuActivity.class);
		RenRenZhuanActivity renren = open("3", 4);
		renren.findViewById(R.id.mianduimianBtn).performClick();
		assertTrue(renren.isFinishing());
		assertFalse(nextStarted(MainActivity.class).getBooleanExtra("flag", true));
		for (Map<Integer, Integer> cart : ShopBackend.state().carts.values()) {
			assertTrue(cart.isEmpty());
		}
	}
}
