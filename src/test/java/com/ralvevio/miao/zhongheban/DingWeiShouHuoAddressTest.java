package com.ralvevio.miao.zhongheban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.testsupport.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Choosing the delivery location (the shop home's title-left button): the located address, then the
 * nearby communities; the one chosen is what the shop home shows and reads back (prefs dingweimorendizhi).
 */
@RunWith(RobolectricTestRunner.class)
public class DingWeiShouHuoAddressTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		ShengHuoChengActivity.dingweimingcheng = null;
	}

	private static String row(ListView list, int i) {
		return ((TextView) list.getChildAt(i).findViewById(R.id.shengji_dingweiName)).getText().toString();
	}

	@Test
	public void chosenLocationBecomesTheShopHomesTitle() {
		Application app = RuntimeEnvironment.getApplication();
		ShengHuoChengActivity.dingweimingcheng = new TextView(app); // the shop home's title, under the tabs
		DingWeiShouHuoAddressActivity activity = Robolectric.buildActivity(DingWeiShouHuoAddressActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.address_list_dingwei);
		Backend.await(() -> {
			shadowOf(list).populateItems();
			return row(list, 2).length() > 0;
		});
		assertEquals("北京市朝阳区阳光花园", row(list, 0));
		assertEquals("阳光花园", row(list, 1));
		assertEquals("翠湖小区", row(list, 2));

		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals("翠湖小区", app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("dingweimorendizhi", null));
		assertEquals("翠湖小区", ShengHuoChengActivity.dingweimingcheng.getText().toString());
		assertTrue(activity.isFinishing());
	}
}
