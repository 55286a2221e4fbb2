package com.ralvevio.miao.zhongheban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvevio.miao.zhongheban.testsupport.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.ShopBackend;

/** Business cooperation (ShangWuHeZuoActivity, "业务中心" from the More screen): choose a kind and send the request. */
@RunWith(RobolectricTestRunner.class)
public class ShangWuHeZuoTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@Test
	public void sendARequestWithTheBoundPhone() {
		ShangWuHeZuoActivity hezuo = open("13800138000");
		choose(hezuo, 1);
		assertEquals("广告投放", text(hezuo, R.id.su_listName));
		((EditText) hezuo.findViewById(R.id.neirongmiaoshu)).setText("小区电梯广告");
		hezuo.findViewById(R.id.shanghu_tijiao_hezuo_onclick).performClick();
		Backend.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject request = ShopBackend.state().businessRequests.get(0);
		assertEquals("广告投放", request.get("type").getAsString());
		assertEquals("13800138000", request.get("tel").getAsString());
		assertEquals("北京市", request.get("city").getAsString());
		assertEquals("小区电梯广告", request.get("content").getAsString());
	}

	@Test
	public void requestRules() {
		ShangWuHeZuoActivity hezuo = open("13800138000");
		View send = hezuo.findViewById(R.id.shanghu_tijiao_hezuo_onclick);
		send.performClick();
		assertEquals("请选择合作内容", ShadowToast.getTextOfLatestToast());
		choose(hezuo, 0);
		send.performClick();
		assertEquals("内容描述不能为空", ShadowToast.getTextOfLatestToast());

		hezuo = open("guest"); // not logged in: a phone must be given
		choose(hezuo, 2);
		((EditText) hezuo.findViewById(R.id.neirongmiaoshu)).setText("同城配送");
		hezuo.findViewById(R.id.shanghu_tijiao_hezuo_onclick).performClick();
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) hezuo.findViewById(R.id.editphone_shangwu)).setText("13500135000");
		hezuo.findViewById(R.id.shanghu_tijiao_hezuo_onclick).performClick();
		Backend.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("13500135000", ShopBackend.state().businessRequests.get(0).get("tel").getAsString());
		assertEquals("配送合作", ShopBackend.state().businessRequests.get(0).get("type").getAsString());
	}

	private static ShangWuHeZuoActivity open(String user) {
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
				.putString("user.tel", user).putString("mobile", user).commit();
		ShangWuHeZuoActivity hezuo = Robolectric.buildActivity(ShangWuHeZuoActivity.class).setup().get();
		Backend.await(() -> ReflectionHelpers.<List<?>>getField(hezuo, "list_hangye").size() == 3); // the kinds offered
		return hezuo;
	}

	private static void choose(ShangWuHeZuoActivity hezuo, int position) {
		hezuo.findViewById(R.id.shangwu_hezuo01).performClick();
		ListView kinds = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.hangyelistview);
		assertTrue(kinds.getAdapter().getCount() == 3);
		kinds.performItemClick(kinds.getAdapter().getView(position, null, kinds), position, position);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
