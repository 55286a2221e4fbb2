package com.ralvevio.miao.zhongheban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.testsupport.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.ShopBackend;

/**
 * The face-to-face invite (RenRenZhuanActivity's 面对面, for a logged-in user): the page shows the nearby
 * community's first shop (set by MyViewPagerAdapter), and a friend registers there with an SMS code,
 * invited by the logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhuCheTest {
	private ZhuCheActivity activity;

	@Before
	public void setUp() {
		Backend.start();
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
				.putString("user.tel", "13800138000").commit();
		activity = Robolectric.buildActivity(ZhuCheActivity.class).setup().get();
		Backend.await(() -> ZhuCheActivity.dianpu_dianjia_name.getText().length() > 0);
	}

	private String toastAfter(int button) {
		ShadowToast.reset();
		activity.findViewById(button).performClick();
		Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void invitedFriendRegistersAtTheShopShown() {
		assertEquals("阳光便利店", ((TextView) activity.findViewById(R.id.dianpu_dianjia_name)).getText().toString());
		assertEquals("1", ((TextView) activity.findViewById(R.id.shanghurexian)).getText().toString());

		type(R.id.user_tel_et, "13700137000");
		assertEquals("验证码发送成功", toastAfter(R.id.send_code));
		type(R.id.code, ShopBackend.state().smsCodes.get("13700137000"));
		assertEquals("注册成功", toastAfter(R.id.resgin_btn_user));
		assertTrue(activity.isFinishing());
		assertEquals("13800138000", ShopBackend.state().users.get("13700137000").get("yaoqingren").getAsString());
		assertEquals("1", ShopBackend.state().users.get("13700137000").get("dianpuid").getAsString());
	}

	@Test
	public void refusedRegistrationsSayWhy() {
		type(R.id.user_tel_et, "1370013700");
		assertEquals("手机号码格式有误", toastAfter(R.id.send_code));
		type(R.id.user_tel_et, "13900139001");
		assertEquals("此手机号码已注册", toastAfter(R.id.send_code));
		type(R.id.user_tel_et, "13700137000");
		assertEquals("验证码发送成功", toastAfter(R.id.send_code));
		String code = ShopBackend.state().smsCodes.get("13700137000");
		type(R.id.code, code.equals("000000") ? "111111" : "000000");
		assertEquals("验证码有误", toastAfter(R.id.resgin_btn_user));
		assertFalse(ShopBackend.state().users.containsKey("13700137000"));
		assertFalse(activity.isFinishing());
	}
}
