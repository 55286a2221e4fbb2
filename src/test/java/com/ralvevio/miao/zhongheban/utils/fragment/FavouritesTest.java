package com.ralvevio.miao.zhongheban.utils.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.ShouChangActivity;
import com.ralvevio.miao.zhongheban.testsupport.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** ShouChangActivity lists the goods and the shops the user saved (through the app's shoucang.action). */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	@Test
	public void savedGoodsAndShopsAreListed() throws Exception {
		Backend.start();
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
				.putString("user.tel", "13800138000").commit();
		// as ShangPingXiangQiActivity and DianPuShouYeActivity save them
		assertEquals("{\"message\":2}", get("http://www.mall.example/MshcShop/shoucang.action?shoucang.userid=13800138000"
				+ "&shoucang.shoucangtype=1&shoucang.shopid=101&shoucang.dianpuid=1"));
		assertEquals("{\"message\":1}", get("http://www.shop.example/MshcShop/shoucang.action?shoucang.userid=13800138000"
				+ "&shoucang.shoucangtype=0&shoucang.shopid=0&shoucang.dianpuid=3"));

		ShouChangActivity activity = Robolectric.buildActivity(ShouChangActivity.class).setup().get();
		Backend.await(() -> count(activity, R.id.list_shangpin) > 0 && count(activity, R.id.listView) > 0);
		ListView goods = (ListView) activity.findViewById(R.id.list_shangpin);
		ListView shops = (ListView) activity.findViewById(R.id.listView);

		assertEquals(1, goods.getAdapter().getCount());
		View row = goods.getAdapter().getView(0, null, goods);
		assertEquals("红富士苹果 500g", text(row, R.id.tv_name_soucang));
		assertEquals("\u00A59.9", text(row, R.id.tv_xianjia_soucang));
		assertEquals(1, shops.getAdapter().getCount());
		assertEquals("翠湖生活超市", text(shops.getAdapter().getView(0, null, shops), R.id.tv_name_soucang));

		// what fails after the screen has gone is dropped
		Backend.failAfter(() -> Robolectric.buildActivity(ShouChangActivity.class).setup().pause().stop().destroy());
		Backend.awaitAnswers();
	}

	private static String get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = c.getInputStream();
		String body = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return body;
	}

	private static int count(ShouChangActivity activity, int list) {
		ListView view = (ListView) activity.findViewById(list);
		return view == null ? 0 : view.getAdapter().getCount();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
