package com.ralvevio.miao.zhongheban.utils.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralvevio.miao.zhongheban.DengLuActivity;
import com.ralvevio.miao.zhongheban.MainActivity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.ZhuCheActivity;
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
 * Login by SMS code on page 1 of DengLuActivity (DianJiaDuanXinDengluFragment): a guest registers from the
 * login screen's title (注册 opens ZhuCheActivity), with no one inviting, then logs in with a code.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {
	private Application app;
	private SharedPreferences user;

	@Before
	public void setUp() {
		Backend.start();
		app = RuntimeEnvironment.getApplication();
		user = app.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	private static DengLuActivity smsPage(DengLuActivity login) {
		((LinearLayout) login.findViewById(R.id.ll_collectFragment_dianjiadenglu)).getChildAt(1).performClick();
		Backend.await(() -> login.findViewById(R.id.send_code_dianjia_duanxin) != null);
		return login;
	}

	private static String toastAfter(DengLuActivity login, int button) {
		ShadowToast.reset();
		login.findViewById(button).performClick();
		Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void aGuestRegistersFromTheLoginTitleThenLogsInByCode() {
		DengLuActivity login = Robolectric.buildActivity(DengLuActivity.class).setup().get();
		login.findViewById(R.id.titlebar_tv_rights).performClick(); // 注册
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(ZhuCheActivity.class.getName(), started.getComponent().getClassName());
		ZhuCheActivity register = Robolectric.buildActivity(ZhuCheActivity.class, started).setup().get();
		Backend.await(() -> ZhuCheActivity.dianpu_dianjia_name.getText().length() > 0);
		type(register, R.id.user_tel_et, "13700137000");
		register.findViewById(R.id.send_code).performClick();
		Backend.await(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast())); // its answer, not one left for the login page
		type(register, R.id.code, ShopBackend.state().smsCodes.get("13700137000"));
		register.findViewById(R.id.resgin_btn_user).performClick();
		Backend.await(register::isFinishing);
		assertFalse(ShopBackend.state().users.get("13700137000").has("yaoqingren")); // no one invited

		smsPage(login);
		type(login, R.id.user_tel_et_dianjia_duanxin, "13700137000");
		assertEquals("验证码发送成功", toastAfter(login, R.id.send_code_dianjia_duanxin));
		type(login, R.id.code_dianjia_duanxin, ShopBackend.state().smsCodes.get("13700137000"));
		login.findViewById(R.id.resgin_btn_user_dianjia_duanxin).performClick();
		Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);

		assertEquals("13700137000", user.getString("user.tel", null));
		assertEquals("13700137000", user.getString("mobile", null));
		assertEquals("1", user.getString("sydianpuid", null)); // the shop it registered at
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void refusedCodesAndLoginsSayWhy() {
		DengLuActivity login = smsPage(Robolectric.buildActivity(DengLuActivity.class).setup().get());
		assertEquals("手机号不能为空", toastAfter(login, R.id.send_code_dianjia_duanxin));
		type(login, R.id.user_tel_et_dianjia_duanxin, "1380013800");
		assertEquals("手机号输入有误。。。。。1380013800", toastAfter(login, R.id.send_code_dianjia_duanxin));
		type(login, R.id.user_tel_et_dianjia_duanxin, "13700137000");
		assertEquals("此手机号码没有注册", toastAfter(login, R.id.send_code_dianjia_duanxin));
		assertEquals("空值不可登录", toastAfter(login, R.id.resgin_btn_user_dianjia_duanxin));
		type(login, R.id.code_dianjia_duanxin, "123456");
		assertEquals("当前号码未注册", toastAfter(login, R.id.resgin_btn_user_dianjia_duanxin));

		type(login, R.id.user_tel_et_dianjia_duanxin, "13800138000");
		assertEquals("验证码发送成功", toastAfter(login, R.id.send_code_dianjia_duanxin));
		String code = ShopBackend.state().smsCodes.get("13800138000");
		type(login, R.id.code_dianjia_duanxin, code.equals("000000") ? "111111" : "000000");
		assertEquals(" 验证码有误", toastAfter(login, R.id.resgin_btn_user_dianjia_duanxin));
		assertNull(user.getString("user.tel", null));
		assertFalse(login.isFinishing());
	}
}
