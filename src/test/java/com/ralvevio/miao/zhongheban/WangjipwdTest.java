package com.ralvevio.miao.zhongheban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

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

import backend.ShopBackend;

/**
 * Password recovery (WangjipwdActivity, opened by 忘记密码 on the password login page): the phone's bound ways
 * are looked up, then the password is reset after an SMS code, by an e-mail, or on the bound device.
 */
@RunWith(RobolectricTestRunner.class)
public class WangjipwdTest {
	private Application app;

	@Before
	public void setUp() {
		Backend.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** The recovery screen as the password login page opens it, with the phone's ways looked up. */
	private WangjipwdActivity recover(String tel) {
		DengLuActivity login = Robolectric.buildActivity(DengLuActivity.class).setup().get();
		Backend.await(() -> login.findViewById(R.id.dialog_left_btn) != null);
		login.findViewById(R.id.dialog_left_btn).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		WangjipwdActivity activity = Robolectric.buildActivity(WangjipwdActivity.class, intent).setup().get();
		if (tel != null) {
			type(activity, R.id.phones, tel);
			activity.findViewById(R.id.telBtns).performClick();
			Backend.await(() -> shown(activity, R.id.ll_duanxin_z));
		}
		return activity;
	}

	private static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String toastAfter(View button) {
		ShadowToast.reset();
		button.performClick();
		Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static JsonObject zhangsan() {
		return ShopBackend.state().users.get("13800138000");
	}

	@Test
	public void passwordIsResetAfterAnSmsCode() {
		WangjipwdActivity activity = recover("13800138000");
		assertTrue(shown(activity, R.id.ll_youxiang_z)); // an e-mail is bound
		assertEquals(View.GONE, activity.findViewById(R.id.ll_xitong_z).getVisibility()); // no device is

		assertEquals("验证码已经发送至您的手机", toastAfter(activity.findViewById(R.id.ll_duanxin_z)));
		type(activity, R.id.ed_code, ShopBackend.state().smsCodes.get("13800138000"));
		activity.findViewById(R.id.xiayibu_btn).performClick();
		Backend.await(() -> shown(activity, R.id.ll_xitong));
		type(activity, R.id.xin_pas, "ab+12&c#3 4");
		type(activity, R.id.begin_xin_pas, "ab+12&c#3 4");
		assertEquals("密码已成功找回", toastAfter(activity.findViewById(R.id.btn_save_save)));
		assertEquals("ab+12&c#3 4", zhangsan().get("pwd").getAsString());
	}

	@Test
	public void resetByEmailOrOnTheBoundDevice() throws Exception {
		WangjipwdActivity activity = recover("13800138000");
		Backend.offline();
		try {
			assertEquals("网络异常", toastAfter(activity.findViewById(R.id.ll_youxiang_z)));
		} finally {
			ShopBackend.start();
		}
		assertEquals(View.GONE, activity.findViewById(R.id.ll_youxiang).getVisibility());
		assertTrue(ShopBackend.state().mails.isEmpty());
		assertEquals("邮件发送成功", toastAfter(activity.findViewById(R.id.ll_youxiang_z)));
		assertTrue(shown(activity, R.id.ll_youxiang));
		assertEquals("zhangsan@mail.example", ShopBackend.state().mails.get(0).get("to").getAsString());

		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		zhangsan().addProperty("chushishebei", "9774d56d682e549c"); // this device is bound
		activity = recover("13800138000");
		assertTrue(shown(activity, R.id.ll_xitong_z));
		activity.findViewById(R.id.ll_xitong_z).performClick();
		assertTrue(shown(activity, R.id.ll_xitong));
		type(activity, R.id.xin_pas, "246810");
		type(activity, R.id.begin_xin_pas, "246810");
		assertEquals("密码已成功找回", toastAfter(activity.findViewById(R.id.btn_save_save)));
		assertEquals("246810", zhangsan().get("pwd").getAsString());
	}

	@Test
	public void refusedRecoveriesSayWhy() {
		WangjipwdActivity activity = recover(null);
		type(activity, R.id.phones, "1380013800");
		assertEquals("手机号格式输入不正确", toastAfter(activity.findViewById(R.id.telBtns)));
		type(activity, R.id.phones, "13700137000");
		assertEquals("还未注册", toastAfter(activity.findViewById(R.id.telBtns)));

		activity = recover("13800138000");
		assertEquals("验证码不能为空", toastAfter(activity.findViewById(R.id.xiayibu_btn)));
		toastAfter(activity.findViewById(R.id.ll_duanxin_z));
		String code = ShopBackend.state().smsCodes.get("13800138000");
		type(activity, R.id.ed_code, code.equals("000000") ? "111111" : "000000");
		assertEquals("验证码有误", toastAfter(activity.findViewById(R.id.xiayibu_btn)));
		type(activity, R.id.xin_pas, "654321");
		type(activity, R.id.begin_xin_pas, "654320");
		assertEquals("输入密码不一致", toastAfter(activity.findViewById(R.id.btn_save_save)));
		assertEquals("123456", zhangsan().get("pwd").getAsString());
	}

	/** DuanxinMActivity (no caller in the app; it reads the extras useremail and usertel): mail, or check a code. */
	@Test
	public void channelScreenMailsOrChecksACode() {
		Intent intent = new Intent(app, DuanxinMActivity.class).putExtra("useremail", "zhangsan@mail.example")
				.putExtra("usertel", "13800138000");
		DuanxinMActivity activity = Robolectric.buildActivity(DuanxinMActivity.class, intent).setup().get();
		assertEquals("发送成功", toastAfter(activity.findViewById(R.id.youxiang_zu)));
		assertEquals("zhangsan@mail.example", ShopBackend.state().mails.get(0).get("to").getAsString());

		activity.findViewById(R.id.duanxin_zu).performClick();
		Dialog panel = ShadowDialog.getLatestDialog();
		panel.findViewById(R.id.yzmMsgBtns).performClick();
		Backend.await(() -> ShopBackend.state().smsCodes.containsKey("13800138000"));
		String code = ShopBackend.state().smsCodes.get("13800138000");
		((EditText) panel.findViewById(R.id.yzmMsg)).setText(code.equals("000000") ? "111111" : "000000");
		panel.findViewById(R.id.sendBtnsYzm).performClick();
		Backend.await(() -> ShadowDialog.getLatestDialog() != panel);
		assertEquals("验证码有误", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
	}
}
