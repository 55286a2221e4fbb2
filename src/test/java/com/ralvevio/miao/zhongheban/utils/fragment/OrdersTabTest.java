package com.ralvevio.miao.zhongheban.utils.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvevio.miao.zhongheban.DingDanActivity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.testsupport.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import backend.OrdersApi;

/** The Orders tab (DingDanActivity): a user's current orders in JiqiFragment, its past ones in LishiFragment. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTabTest {

	@Test
	public void currentAndPastOrdersOfTheUser() {
		Backend.start();
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
				.putString("user.tel", "13800138000").commit();
		JsonObject delivered = OrdersApi.placeOrder("13800138000", "1", Collections.singletonMap(105, 1));
		delivered.addProperty("dindanzhuangtai", 4);
		JsonObject current = OrdersApi.placeOrder("13800138000", "1", Collections.singletonMap(101, 2));
		JsonObject past = OrdersApi.placeOrder("13800138000", "1", Collections.singletonMap(104, 1));
		past.addProperty("dindanzhuangtai", 5); // cancelled
		OrdersApi.placeOrder("13900139000", "1", Collections.singletonMap(102, 1)); // someone else's

		DingDanActivity activity = Robolectric.buildActivity(DingDanActivity.class).setup().get();
		Backend.await(() -> JiqiFragment.adapter != null && JiqiFragment.adapter.getCount() > 0
				&& LishiFragment.adapter != null && LishiFragment.adapter.getCount() > 0);

		ListView jinqi = (ListView) activity.findViewById(R.id.listhahaes);
		assertEquals(2, jinqi.getAdapter().getCount());
		View row = jinqi.getAdapter().getView(0, null, jinqi);
		assertEquals(current.get("danhao").getAsString(), text(row, R.id.danhao_jinqis));
		assertEquals("19.8", text(row, R.id.jine)); // 2 x 9.9
		assertEquals("订单已提交,请耐心等待--", text(row, R.id.xianshi_wenan));
		row = jinqi.getAdapter().getView(1, row, jinqi); // the delivered one, drawn into the same row as the list reuses it
		assertEquals(delivered.get("danhao").getAsString(), text(row, R.id.danhao_jinqis));
		assertEquals(R.drawable.ysh_icon, icon(row, R.id.img_tab04));
		assertEquals(R.drawable.yiqueren_sonda_icon, icon(row, R.id.yiqueren_songda));

		ListView lishi = (ListView) activity.findViewById(R.id.list_lishi);
		assertEquals(1, lishi.getAdapter().getCount());
		row = lishi.getAdapter().getView(0, null, lishi);
		assertEquals(past.get("danhao").getAsString(), text(row, R.id.danhao_lishi));
		assertEquals("取消订单", text(row, R.id.btn_zhuangtai));
	}

	private static int icon(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
