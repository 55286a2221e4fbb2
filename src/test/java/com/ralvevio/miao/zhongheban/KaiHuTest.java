package com.ralvevio.miao.zhongheban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralvevio.miao.zhongheban.testsupport.Backend;
import com.ralvevio.miao.zhongheban.testsupport.Screens;
import com.ralvevio.miao.zhongheban.utils.KaiHuZhiFuBaoUntils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

import backend.ShopBackend;

/**
 * Opening a merchant account (KaiHuActivity) with its trade, papers, signature, map point and agreement,
 * and the shop's QR card (MingPianActivity). The Alipay stand-in answers unpaid; a test that pays sets it
 * to paid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KaiHuTest {
	private static final String WANGWU = "13900139002"; // offered a merchant account (seed "kaihu")

	@Before
	public void setUp() {
		Backend.start();
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
				.putString("user.tel", WANGWU).putString("mobile", WANGWU).putString("sydianpuid", "1").commit();
	}

	@After
	public void unpaid() {
		PayTask.setPaidForTest(false);
	}

	@Test
	public void openTheAccountWithPapersAndSignatureThenShowTheShopsCard() throws Exception {
		KaiHuActivity kaihu = Robolectric.buildActivity(KaiHuActivity.class).setup().get();
		Backend.await(() -> text(kaihu, R.id.cjhjfy).length() > 0);
		assertEquals("王五生鲜店", text(kaihu, R.id.kaihu_faren_name));
		assertEquals("生鲜果蔬", text(kaihu, R.id.kaihu_faren_hangye_content));
		assertEquals("创建账户费用合计:100.0", text(kaihu, R.id.cjhjfy));

		kaihu.findViewById(R.id.kaihu_linear_02).performClick(); // the trade
		ListView trades = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.hangyelistview);
		Backend.await(() -> trades.getAdapter() != null);
		trades.performItemClick(trades.getAdapter().getView(2, null, trades), 2, 2);
		assertEquals("餐饮美食", text(kaihu, R.id.kaihu_faren_hangye_content));

		ShadowActivity shadow = shadowOf(kaihu); // the licence from the camera, the ID card from the album
		Robolectric.buildContentProvider(MediaProvider.class).create("media");
		save(Bitmap.createBitmap(500, 400, Bitmap.Config.ARGB_8888), new File(Environment.getExternalStorageDirectory(), "image.jpg"));
		kaihu.findViewById(R.id.kaihu_faren_yingyezhizhao).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.chuangjian_paizhao).performClick();
		Intent camera = shadow.getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadow.receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(View.GONE, kaihu.findViewById(R.id.shangchuan_number1).getVisibility());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		shadowOf(kaihu.getContentResolver()).registerInputStream(photo,
				new ByteArrayInputStream(png(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888))));
		kaihu.findViewById(R.id.kaihu_faren_shenfenzheng).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.chuangjian_xiangche).performClick();
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photo));

		kaihu.findViewById(R.id.qinamings).performClick(); // a stroke on the signature pad
		Dialog pad = ShadowDialog.getLatestDialog();
		Backend.await(() -> ((ViewGroup) pad.findViewById(R.id.tablet_view)).getChildAt(0).getWidth() > 0);
		View tablet = ((ViewGroup) pad.findViewById(R.id.tablet_view)).getChildAt(0);
		touch(tablet, MotionEvent.ACTION_DOWN, 20, 20);
		touch(tablet, MotionEvent.ACTION_MOVE, 120, 60);
		touch(tablet, MotionEvent.ACTION_UP, 160, 60);
		pad.findViewById(R.id.tablet_ok).performClick();
		assertEquals(View.VISIBLE, kaihu.findViewById(R.id.qinamings_img).getVisibility());

		type(kaihu, R.id.kaihu_faren_lianxiren, "王五");
		type(kaihu, R.id.kaihu_faren_fuwuphone, "010-65550009");
		type(kaihu, R.id.kaihu_faren_dianpu_address, "朝阳区阳光花园5号楼");
		kaihu.findViewById(R.id.kaihu_btn_fapiao).performClick();
		((RadioButton) kaihu.findViewById(R.id.shouju_number02)).setChecked(true);
		((RadioButton) kaihu.findViewById(R.id.shouju_number04)).setChecked(true);

		kaihu.findViewById(R.id.tijiaokauonclick).performClick();
		Backend.await(() -> ReflectionHelpers.getStaticField(KaiHuZhiFuBaoUntils.class, "RSA_PRIVATE") != null);
		assertEquals("100.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.chongzhimoney_ed_kaihu)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.zhifu_01_kaihus).performClick();
		Backend.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShopBackend.state().shops.containsKey("4"));

		while (shadow.getNextStartedActivity() != null) {
			// the camera and the album
		}
		PayTask.setPaidForTest(true);
		kaihu.findViewById(R.id.tijiaokauonclick).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.zhifu_01_kaihus).performClick();
		Intent[] card = new Intent[1];
		Backend.await(() -> (card[0] = shadow.getNextStartedActivity()) != null);
		assertEquals(MingPianActivity.class.getName(), card[0].getComponent().getClassName());
		assertEquals("2", card[0].getStringExtra("diapupian"));
		assertEquals("4", kaihu.getSharedPreferences("user", 0).getString("sydianpuid", null));
		JsonObject shop = ShopBackend.state().shops.get("4");
		assertEquals("王五生鲜店", shop.get("dianpuname").getAsString());
		assertEquals("3", shop.get("suozaihangyi").getAsString());
		assertEquals("发票,电子", shop.get("fapiao").getAsString());
		assertEquals(39.93, shop.get("weidu").getAsDouble(), 1e-9); // where the device stands: the location stand-in's point
		assertEquals(116.48, shop.get("jingdu").getAsDouble(), 1e-9);
		Backend.await(() -> shop.getAsJsonObject("zhengjian").size() == 3);
		long later = System.currentTimeMillis() + 4000; // past the 3 s wait before the card
		Backend.await(() -> System.currentTimeMillis() > later);
		assertNull(shadow.getNextStartedActivity()); // the card opens once, after the last upload
		Bitmap licence = uploaded(shop, "yingyezhizhao.png");
		assertEquals(100, licence.getWidth());
		assertEquals(80, licence.getHeight());
		Bitmap signature = uploaded(shop, "qianming.png");
		assertEquals(Color.BLACK, signature.getPixel(70, 40)); // on the stroke
		assertEquals(Color.WHITE, signature.getPixel(70, 10));

		MingPianActivity mingpian = Robolectric.buildActivity(MingPianActivity.class, card[0]).setup().get();
		Backend.await(() -> text(mingpian, R.id.jieping_name).length() > 0);
		assertEquals("王五生鲜店", text(mingpian, R.id.jieping_name));
		assertEquals(View.VISIBLE, mingpian.findViewById(R.id.shagnchuanweima_01).getVisibility());
		Backend.await(() -> ((ImageView) mingpian.findViewById(R.id.jietu_erweima_img)).getDrawable() instanceof BitmapDrawable);
		assertEquals("dianpuid=4", qr(mingpian));
	}

	@Test
	public void afterTheLoginTheTrialPromptOpensTheAccountOpening() {
		Screens screens = new Screens("kaihu");
		screens.start(new Intent(screens.app, DengLuActivity.class));
		Object home = ShengHuoChengActivity.listView_frag;
		Activity main = screens.login(WANGWU, "123456");
		assertTrue(main.getIntent().getBooleanExtra("kaihustate", false));
		String expiry = ShopBackend.state().users.get(WANGWU).getAsJsonObject("kaihu").get("tiyandaoqi").getAsString();
		Backend.await(() -> trialPrompt() != null); // not the location prompt that the home tab may show first
		Dialog prompt = trialPrompt();
		// the home tab sets itself up a moment later: let it finish within this test
		Backend.await(() -> ShengHuoChengActivity.listView_frag != home
				&& ShengHuoChengActivity.listView_frag.getRefreshableView().getCount() > 2);
		assertTrue(((TextView) prompt.findViewById(R.id.message)).getText().toString().contains("体验现金有效期（" + expiry + "）"));
		prompt.findViewById(R.id.negativeButton).performClick(); // 马上开户
		assertTrue(screens.next() instanceof KaiHuActivity);
	}

	@Test
	public void pickThePointOnTheMapAndReadTheAgreement() {
		KaiHuActivity kaihu = Robolectric.buildActivity(KaiHuActivity.class).setup().get();
		Backend.await(() -> KaiHuActivity.dingwei.weidu != 0); // the location stand-in: 39.93, 116.48
		((RadioButton) kaihu.findViewById(R.id.kaihu_faren_ditu)).setChecked(true);
		Intent intent = shadowOf(kaihu).getNextStartedActivity();
		DiTuDingWeiActivity map = Robolectric.buildActivity(DiTuDingWeiActivity.class, intent).setup().get();
		View mapView = map.findViewById(R.id.bmapViews);
		Backend.await(() -> mapView.getWidth() > 0);
		float x = mapView.getWidth() / 2f + 100, y = mapView.getHeight() / 2f - 50; // 1 m a pixel at zoom 18
		touch(mapView, MotionEvent.ACTION_DOWN, x, y);
		touch(mapView, MotionEvent.ACTION_UP, x, y);
		assertEquals(39.93 + 50 / 111320.0, Double.parseDouble(DiTuDingWeiActivity.weidu), 1e-7);
		assertEquals(116.48 + 100 / (111320.0 * Math.cos(Math.toRadians(39.93))), Double.parseDouble(DiTuDingWeiActivity.jingdu), 1e-7);
		map.findViewById(R.id.ditus_baocun).performClick();
		assertTrue(map.isFinishing());
		assertFalse(((RadioButton) kaihu.findViewById(R.id.kaihu_faren_dangqian_weizhi)).isChecked());

		kaihu.findViewById(R.id.kaihu_xieyitxt).performClick();
		KaiHuXieYiActivity xieyi = Robolectric.buildActivity(KaiHuXieYiActivity.class,
				shadowOf(kaihu).getNextStartedActivity()).setup().get();
		assertEquals("http://www.store-server.example/Store/useXieyi.action",
				shadowOf((android.webkit.WebView) xieyi.findViewById(R.id.xieyi_webView)).getLastLoadedUrl());
	}

	@Test
	public void requiredFieldsAndDecliningTheOffer() {
		KaiHuActivity kaihu = Robolectric.buildActivity(KaiHuActivity.class).setup().get();
		Backend.await(() -> text(kaihu, R.id.cjhjfy).length() > 0);
		type(kaihu, R.id.kaihu_faren_name, "");
		kaihu.findViewById(R.id.tijiaokauonclick).performClick();
		assertEquals("店铺名称不能为空", ShadowToast.getTextOfLatestToast());
		type(kaihu, R.id.kaihu_faren_name, "王五生鲜店");
		kaihu.findViewById(R.id.tijiaokauonclick).performClick();
		assertEquals("联系人姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(kaihu, R.id.kaihu_faren_lianxiren, "王五");
		kaihu.findViewById(R.id.tijiaokauonclick).performClick();
		assertEquals("服务电话不能为空", ShadowToast.getTextOfLatestToast());
		type(kaihu, R.id.kaihu_faren_fuwuphone, "010-65550009");
		kaihu.findViewById(R.id.tijiaokauonclick).performClick();
		assertEquals("店铺地址不能为空", ShadowToast.getTextOfLatestToast());

		kaihu.findViewById(R.id.titlebar_iv_right).performClick(); // decline the offer
		ShadowDialog.getLatestDialog().findViewById(R.id.chexiaoBtn).performClick();
		Intent[] next = new Intent[1];
		Backend.await(() -> (next[0] = shadowOf(kaihu).getNextStartedActivity()) != null);
		assertEquals(FuJingDianPuActivity.class.getName(), next[0].getComponent().getClassName());
		assertFalse(ShopBackend.state().users.get(WANGWU).has("kaihu"));

		KaiHuActivity again = Robolectric.buildActivity(KaiHuActivity.class).setup().get(); // nothing offered now
		Backend.await(() -> again.findViewById(R.id.kaihu_woimg).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, again.findViewById(R.id.kaihu_scroolv).getVisibility());
	}

	@Test
	public void theShopsCardFromTheMoreScreen() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("sydianpuid", "2").commit();
		MingPianActivity mingpian = Robolectric.buildActivity(MingPianActivity.class,
				new Intent().putExtra("diapupian", "1")).setup().get();
		Backend.await(() -> ((ImageView) mingpian.findViewById(R.id.jietu_erweima_img)).getDrawable() instanceof BitmapDrawable
				&& text(mingpian, R.id.jieping_name).length() > 0);
		JsonObject shop = ShopBackend.state().shops.get("2");
		assertEquals(shop.get("dianpuname").getAsString(), text(mingpian, R.id.jieping_name));
		assertEquals(shop.get("address").getAsString(), text(mingpian, R.id.erweima_content));
		assertEquals(View.GONE, mingpian.findViewById(R.id.shagnchuanweima_01).getVisibility());
		assertEquals("dianpuid=2", qr(mingpian));

		mingpian.findViewById(R.id.jietu_erweima_img).performClick(); // to the shop's home
		Intent main = shadowOf(mingpian).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(0, main.getIntExtra("ko", -1));
		assertTrue(mingpian.isFinishing());
	}

	/** The device's media provider, as far as the camera intent needs it: it scans a file given as file:// into a content uri. */
	public static class MediaProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static Dialog trialPrompt() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView message = (TextView) dialog.findViewById(R.id.message);
			if (message != null && message.getText().toString().contains("体验现金")) {
				return dialog;
			}
		}
		return null;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static byte[] png(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private static void save(Bitmap bitmap, File file) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(png(bitmap));
		}
	}

	private static Bitmap uploaded(JsonObject shop, String name) {
		byte[] bytes = Base64.getDecoder().decode(shop.getAsJsonObject("zhengjian").get(name).getAsString());
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/** What the QR code on the card holds. */
	private static String qr(MingPianActivity mingpian) throws Exception {
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) mingpian.findViewById(R.id.jietu_erweima_img)).getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
	}
}
