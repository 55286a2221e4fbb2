package com.ralvevio.miao.zhongheban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.ralvevio.miao.zhongheban.adapter.DianPuShouyeAdapter;
import com.ralvevio.miao.zhongheban.adapter.MORenDianPuShouyeAdapter;
import com.ralvevio.miao.zhongheban.testsupport.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The shop picker: the splash opens it on first run; it lists the shops of the community nearest to the
 * device (the location stand-in stands at 阳光花园), or of the default community when there is no fix;
 * a tap makes that shop the current one and opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FuJingDianPuTest {
	private Application app;

	@Before
	public void setUp() {
		Backend.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		System.clearProperty(LocationClient.LOCATION_PROPERTY);
	}

	@Test
	public void firstRunSplashOpensThePicker() {
		YingDaoTuPian2Activity splash = Robolectric.buildActivity(YingDaoTuPian2Activity.class).setup().get();
		splash.findViewById(R.id.yingdaoimg).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(FuJingDianPuActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void pickingTheNearestShopMakesItTheCurrentShop() {
		FuJingDianPuActivity picker = Robolectric.buildActivity(FuJingDianPuActivity.class).setup().get();
		final ListView list = (ListView) picker.findViewById(R.id.dianjia_listView);
		Backend.await(() -> list.getAdapter() != null);
		assertTrue(list.getAdapter() instanceof DianPuShouyeAdapter);
		assertEquals("阳光花园", ((TextView) picker.findViewById(R.id.tv_shequname)).getText().toString());
		shadowOf(list).populateItems();
		assertEquals("阳光便利店", ((TextView) list.getChildAt(0).findViewById(R.id.hdf_yy_name)).getText().toString());
		list.getChildAt(0).findViewById(R.id.fujindianpuLinear).performClick();

		SharedPreferences user = app.getSharedPreferences("user", Context.MODE_PRIVATE);
		assertEquals("1", user.getString("sydianpuid", null));
		assertEquals("0", user.getString("kstate", null));
		assertEquals("阳光花园", user.getString("dingweimorendizhi", null)); // the shop home's location title
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(0, main.getIntExtra("ko", -1));
	}

	@Test
	public void withoutAFixThePickerOffersTheDefaultCommunity() {
		System.setProperty(LocationClient.LOCATION_PROPERTY, "0,0");
		FuJingDianPuActivity picker = Robolectric.buildActivity(FuJingDianPuActivity.class).setup().get();
		final ListView list = (ListView) picker.findViewById(R.id.dianjia_listView);
		Backend.await(() -> list.getAdapter() != null);
		assertTrue(list.getAdapter() instanceof MORenDianPuShouyeAdapter);
		assertEquals("阳光花园", ((TextView) picker.findViewById(R.id.tv_shequname)).getText().toString());
		shadowOf(list).populateItems();
		assertEquals(2, list.getCount());
		list.performItemClick(list.getChildAt(1), 1, 1);

		SharedPreferences user = app.getSharedPreferences("user", Context.MODE_PRIVATE);
		assertEquals("2", user.getString("sydianpuid", null));
		assertEquals("", user.getString("dingweimorendizhi", "")); // no fix: the home asks to turn location on
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
