package com.ralvevio.miao.zhongheban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvevio.miao.zhongheban.testsupport.Backend;
import com.ralvevio.miao.zhongheban.utils.AndroidId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.LocalDate;

import backend.ShopBackend;

/**
 * The account tab's other screens, each started as MyActivity (or the screen before it) starts it:
 * my coupons, favourites, gift packs and their records, invite friends, the new-user gift, more (new
 * features, rate), the agreement, help, online service and feedback.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountMoreTest {
	private static final String USER = "13800138000";
	private Application app;

	@Before
	public void setUp() {
		Backend.start();
		app = RuntimeEnvironment.getApplication();
		// what MainActivity, the first screen, does
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		MainActivity.androidId = AndroidId.initID(app);
		ShadowToast.reset();
	}

	private void prefs(String... pairs) {
		android.content.SharedPreferences.Editor e = app.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
		for (int i = 0; i < pairs.length; i += 2) {
			e.putString(pairs[i], pairs[i + 1]);
		}
		e.commit();
	}

	private void login() {
		prefs("user.tel", USER, "mobile", USER, "sydianpuid", "1");
	}

	private <T extends Activity> T start(Class<T> c) {
		return Robolectric.buildActivity(c, new Intent(app, c)).setup().get();
	}

	/** Builds the activity the app started last, with its Intent. */
	private <T extends Activity> T next(Class<T> c) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static ListView listOf(Activity a, int id) {
		final ListView list = (ListView) a.findViewById(id);
		Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	private static String toast() {
		Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
		String text = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return text;
	}

	private static String loaded(Activity a, int webView) {
		return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
	}

	/** The colour of an image view's picture (the placeholder pictures are one colour each). */
	private static int colour(ImageView view) {
		Drawable d = view.getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(0, 0) : 0;
	}

	private static int colourOf(String image) {
		File file = new File(System.getProperty("backend.dir", "stubs/backend"), "images/" + image);
		return BitmapFactory.decodeFile(file.getPath()).getPixel(0, 0);
	}

	private static void awaitColour(ImageView view, int colour) {
		Backend.await(() -> colour(view) == colour);
	}

	@Test
	public void couponsNotExpiredSoonestFirstWithTheirNotes() {
		login();
		YouHuiActivity coupons = start(YouHuiActivity.class);
		ListView list = listOf(coupons, R.id.myyouhui_lv);

		assertEquals(2, list.getAdapter().getCount()); // the seed's third coupon of this user has expired
		View first = row(list, 0);
		assertEquals("5", text(first, R.id.tv_money));
		assertEquals("还有3天过期", text(first, R.id.day));
		assertEquals(LocalDate.now().plusDays(3).toString(), text(first, R.id.youxiaoqi));
		assertEquals(USER, text(first, R.id.keyongshouji));
		assertEquals("还有30天过期", text(row(list, 1), R.id.day));

		coupons.findViewById(R.id.shiyong_juan_shuoming).performClick();
		YouHuiQuanShiYongShuoMingActivity notes = next(YouHuiQuanShiYongShuoMingActivity.class);
		assertEquals("http://www.notice-site.example/Mshc/gonggao/yhqshiyong.jsp", loaded(notes, R.id.webview_youhui));
	}

	@Test
	public void savedGoodsAndShopOpen() {
		login();
		ShopBackend.state().favourites.add(ShopBackend.obj("userid", USER, "shoucangtype", 1, "shopid", 101, "dianpuid", "1"));
		ShopBackend.state().favourites.add(ShopBackend.obj("userid", USER, "shoucangtype", 0, "shopid", 0, "dianpuid", "3"));
		ShouChangActivity favourites = start(ShouChangActivity.class);
		ListView goods = listOf(favourites, R.id.list_shangpin);
		ListView shops = listOf(favourites, R.id.listView);

		goods.performItemClick(row(goods, 0), 0, goods.getAdapter().getItemId(0));
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(ShangPingXiangQiActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(101L, detail.getLongExtra("shangpinid", 0));
		assertEquals("1", detail.getStringExtra("dianpuid"));

		((ViewPager) favourites.findViewById(R.id.viewpager_collectFfragment)).setCurrentItem(1);
		shops.performItemClick(row(shops, 0), 0, 0);
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(0, home.getIntExtra("ko", -1));
		assertEquals("3", app.getSharedPreferences("user", 0).getString("sydianpuid", null));
		assertTrue(favourites.isFinishing());
	}

	@Test
	public void giftPackBalancesAndTheRecordsOfTheShopTapped() {
		login(); // the current shop is 1
		ShopBackend.state().libao.add(ShopBackend.obj("tel", USER, "dianpuid", "3", "time", "2016-05-04 08:00", "leimu",
				"购物消费", "xiaofei", -12.5, "danhao", "20160504080001"));
		XiaoFeiLiBaoActivity packs = start(XiaoFeiLiBaoActivity.class);
		ListView list = listOf(packs, R.id.gerenxiaofei_listview);

		assertEquals(2, list.getAdapter().getCount());
		assertEquals("阳光便利店", text(row(list, 0), R.id.geren_xiaofei_name));
		assertEquals("84.50", text(row(list, 0), R.id.xiaofei_yuese)); // 120 in, 35.50 spent
		View second = row(list, 1);
		assertEquals("翠湖生活超市", text(second, R.id.geren_xiaofei_name));
		assertEquals("42.50", text(second, R.id.xiaofei_yuese)); // 55 in, 12.50 spent

		second.findViewById(R.id.fujindianpuLinear_xiaofei).performClick();
		XiaoFeiLieBiaoActivity records = next(XiaoFeiLieBiaoActivity.class);
		ListView lines = listOf(records, R.id.xiaofei_liebiaoListView);
		assertEquals("翠湖生活超市", text(records.getWindow().getDecorView(), R.id.titlebar_tv));
		assertEquals(2, lines.getAdapter().getCount());
		View spent = row(lines, 0);
		assertEquals("-12.50", text(spent, R.id.yue_left_wo_xiaofei));
		assertEquals("42.50", text(spent, R.id.yue_right_wo_xiaofei));
		assertEquals("20160504080001", text(spent, R.id.danhao_wo_xiaofei));
		View in = row(lines, 1);
		assertEquals("+55.00", text(in, R.id.yue_left_wo_xiaofei));
		assertEquals(View.GONE, in.findViewById(R.id.danhao_wo_xiaofei).getVisibility()); // no order

		packs.findViewById(R.id.titlebar_iv_left).performClick();
		assertTrue(packs.isFinishing());
		assertEquals(0, XiaoFeiLiBaoActivity.totallist.size());
	}

	@Test
	public void inviteShowsTheShopsPictureAndSharesTheServersText() {
		prefs("sydianpuid", "1");
		YaoQinYouLiActivity invite = start(YaoQinYouLiActivity.class);
		awaitColour((ImageView) invite.findViewById(R.id.yaoqingyouli_img), colourOf("dianpus/1/dianpu/yaoqingyouli.png"));
		Backend.await(() -> ReflectionHelpers.getField(invite, "url") != null); // the share's text has come
		invite.findViewById(R.id.fenxiang).performClick();
		Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		JsonObject seed = ShopBackend.seed().getAsJsonObject("fenxiang");
		assertEquals(seed.get("wenzi").getAsString() + " " + seed.get("url").getAsString(),
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void newUserGiftShowsTheShopsPicture() {
		prefs("sydianpuid", "2");
		XinRenFuLuActivity gift = start(XinRenFuLuActivity.class);
		awaitColour((ImageView) gift.findViewById(R.id.xinrenfuli_img), colourOf("dianpus/2/dianpu/xinrenfuli.png"));
	}

	@Test
	public void moreShowsTheVersionAndOpensNewFeaturesAndRating() {
		GengDuoActivity more = start(GengDuoActivity.class);
		assertEquals("当前版本 1.0", text(more.getWindow().getDecorView(), R.id.tv_banben));

		more.findViewById(R.id.ll_xin_02).performClick();
		XingGongNengJieSaoActivity features = next(XingGongNengJieSaoActivity.class);
		ViewPager pager = (ViewPager) features.findViewById(R.id.viewPager);
		Backend.await(() -> pager.getAdapter() != null);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, ((LinearLayout) features.findViewById(R.id.layout_viewpager_indicator)).getChildCount());
		awaitColour((ImageView) pager.getChildAt(0), colourOf("xingongneng/1.png"));

		more.findViewById(R.id.ll_xin_04).performClick();
		next(QuPingFengActivity.class);
	}

	@Test
	public void agreementLoadsThePage() {
		XieyiActivity agreement = start(XieyiActivity.class);
		assertEquals("http://www.appserver.example/MshcShop/gonggao/yonghuxieyi.jsp", loaded(agreement, R.id.webView1));
	}

	@Test
	public void helpOpensOnlineServiceForTheUserAndFeedback() {
		login();
		WoDeKeFuActivity help = start(WoDeKeFuActivity.class);
		assertEquals("http://www.shop-mall.example/MshcShop/gonggao/guanyuwenti.jsp", loaded(help, R.id.webview_help));

		help.findViewById(R.id.ll_zaixiankefu).performClick();
		KefuActivityTwo service = next(KefuActivityTwo.class);
		assertEquals("http://www.store-server.example/MshcShop/zaixiankefu.jsp?userid=" + USER,
				loaded(service, R.id.webview_kefu));

		help.findViewById(R.id.titlebar_iv_right).performClick();
		next(YiJianFanKuiActivity.class);
	}

	@Test
	public void feedbackIsSentWithTheBoundPhone() {
		login();
		YiJianFanKuiActivity feedback = start(YiJianFanKuiActivity.class);
		((EditText) feedback.findViewById(R.id.content_yijians)).setText("希望晚上十点后也能送货");
		feedback.findViewById(R.id.yiJianObClick).performClick();

		assertEquals("反馈成功", toast());
		assertEquals("", text(feedback.getWindow().getDecorView(), R.id.content_yijians));
		assertEquals(ShopBackend.obj("appid", "4", "role", "1", "zhanghao", USER, "city", "北京市", "content",
				"希望晚上十点后也能送货", "tel", USER), ShopBackend.state().feedback.get(0));
	}

	@Test
	public void feedbackNeedsTextAndAMobileNumber() {
		login();
		YiJianFanKuiActivity user = start(YiJianFanKuiActivity.class);
		EditText content = (EditText) user.findViewById(R.id.content_yijians);
		EditText phone = (EditText) user.findViewById(R.id.editphone);
		user.findViewById(R.id.yiJianObClick).performClick(); // no text
		assertEquals("您输入的格式不正确，请重新输入", toast());

		user.findViewById(R.id.bangding_tel).performClick(); // another phone than the bound one
		assertEquals(View.VISIBLE, phone.getVisibility());
		content.setText("意见");
		phone.setText("12345678901");
		user.findViewById(R.id.yiJianObClick).performClick();
		assertEquals("请输入正确的手机号", toast());
		phone.setText("13700137000");
		user.findViewById(R.id.yiJianObClick).performClick();
		assertEquals("反馈成功", toast());
		assertEquals("13700137000", ShopBackend.state().feedback.get(0).get("tel").getAsString());

		// a guest (no user id) always gives a phone, and is known by the device id
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().remove("user.tel").commit();
		YiJianFanKuiActivity guest = start(YiJianFanKuiActivity.class);
		assertEquals(View.VISIBLE, guest.findViewById(R.id.editphone).getVisibility());
		assertEquals(View.GONE, guest.findViewById(R.id.zhanghao_linear).getVisibility());
		((EditText) guest.findViewById(R.id.content_yijians)).setText("意见");
		guest.findViewById(R.id.yiJianObClick).performClick(); // no phone
		assertEquals("您输入的格式不正确，请重新输入", toast());
		((EditText) guest.findViewById(R.id.editphone)).setText("13600136000");
		guest.findViewById(R.id.yiJianObClick).performClick();
		assertEquals("反馈成功", toast());
		assertEquals(MainActivity.androidId, ShopBackend.state().feedback.get(1).get("zhanghao").getAsString());
		assertEquals(2, ShopBackend.state().feedback.size());
	}

	@Test
	public void emptyListsShowTheirPictureAndMissingShopsTheirNotice() {
		prefs("user.tel", "13900139002", "mobile", "13900139002"); // no coupons, no gift packs
		YouHuiActivity coupons = start(YouHuiActivity.class);
		View none = coupons.findViewById(R.id.youhuiPngs_pngs);
		Backend.await(() -> none.getVisibility() == View.VISIBLE);

		XiaoFeiLiBaoActivity packs = start(XiaoFeiLiBaoActivity.class);
		View noPacks = packs.findViewById(R.id.dingzhiyingyong_pngs_xiaofeilibaos);
		Backend.await(() -> noPacks.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, packs.findViewById(R.id.gerenxiaofei_listview_linear).getVisibility());

		prefs("sydianpuid", "3"); // a shop with no new-user picture
		ImageView picture = (ImageView) start(XinRenFuLuActivity.class).findViewById(R.id.xinrenfuli_img);
		awaitColour(picture, BitmapFactory.decodeResource(app.getResources(), R.drawable.shoucilunbo).getPixel(0, 0));

		prefs("sydianpuid", "");
		start(XinRenFuLuActivity.class);
		assertEquals("暂无福利", toast());
		start(YaoQinYouLiActivity.class);
		assertEquals("无可邀请", toast());
		start(GengDuoActivity.class).findViewById(R.id.ll_xin_01).performClick(); // no shop of one's own
		assertEquals("暂无店铺二维码", toast());
	}
}
