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
import android.webkit.WebView;
import android.widget.EditText;

import com.ralvevio.miao.zhongheban.DengLuActivity;
import com.ralvevio.miao.zhongheban.MainActivity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.XieyiActivity;
import com.ralvevio.miao.zhongheban.testsupport.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login by phone and password on page 0 of DengLuActivity (DianJiaZhanghuFragment), against the seed's user. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {
	private DengLuActivity activity;

	@Before
	public void setUp() {
		Backend.start();
		activity = Robolectric.buildActivity(DengLuActivity.class).setup().get();
		Backend.await(() -> activity.findViewById(R.id.login_btn__zhanghu) != null);
	}

	private void login(String tel, String password) {
		((EditText) activity.findViewById(R.id.login_user_tel_zhanghu)).setText(tel);
		((EditText) activity.findViewById(R.id.login_user_password_zhanghu)).setText(password);
		activity.findViewById(R.id.login_btn__zhanghu).performClick();
	}

	private String toastAfter(String tel, String password) {
		ShadowToast.reset();
		login(tel, password);
		Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loginStoresTheUserAndOpensItsShop() {
		login("13800138000", "123456");
		Application app = RuntimeEnvironment.getApplication();
		Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		SharedPreferences user = app.getSharedPreferences("user", Context.MODE_PRIVATE);
		assertEquals("13800138000", user.getString("user.tel", null));
		assertEquals("13800138000", user.getString("mobile", null));
		assertEquals("1", user.getString("sydianpuid", null)); // the first shop of the user's community
		assertEquals(0, user.getInt("kaihustate", -1));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("ko", -1));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theAgreementOpensFromTheLoginPage() {
		activity.findViewById(R.id.xieyi_zhanghu).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		XieyiActivity xieyi = Robolectric.buildActivity(XieyiActivity.class, next).setup().get();
		assertEquals("http://www.appserver.example/MshcShop/gonggao/yonghuxieyi.jsp",
				shadowOf((WebView) xieyi.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void refusedLoginsSayWhyAndStoreNothing() {
		assertEquals("手机号不能为空", toastAfter("", "123456"));
		assertEquals("手机号输入有误。。。。。1380013800", toastAfter("1380013800", "123456"));
		assertEquals("密码有误", toastAfter("13800138000", "654321"));
		assertEquals("当前号码未注册", toastAfter("13900139000", "123456"));
		assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
				.getString("user.tel", null));
		assertFalse(activity.isFinishing());
	}
}
