package com.ralvevio.miao.zhongheban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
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

import backend.ShopBackend;

/**
 * The security centre (SettingActivity, opened by the account tab's 安全设置 row for a logged-in user):
 * bound phone, login password, real name and pay password, e-mail, device binding and logging out, each
 * checked by the backend (passwords sent as md5(phone digits 9-11 + md5(password))).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	private static final String DEVICE = "9774d56d682e549c";
	private Application app;
	private SharedPreferences user;
	private SettingActivity setting;

	@Before
	public void setUp() {
		Backend.start();
		app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
		user = app.getSharedPreferences("user", 0);
		user.edit().putString("user.tel", "13800138000").putString("mobile", "13800138000").commit(); // a login
		SettingActivity.flag = false; // static: a new process (only a real-name check sets it)
	}

	private void open() {
		setting = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
		Backend.await(() -> text(R.id.tv_login).length() > 0);
	}

	private static JsonObject zhangsan() {
		return ShopBackend.state().users.get("13800138000");
	}

	private String text(int id) {
		return ((TextView) setting.findViewById(id)).getText().toString();
	}

	/** Clicks a row and returns the dialog it shows. */
	private Dialog dialogOf(int row) {
		setting.findViewById(row).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	/** Clicks a button of a dialog and returns the dialog shown next. */
	private static Dialog next(Dialog dialog, int button) {
		dialog.findViewById(button).performClick();
		Backend.await(() -> ShadowDialog.getLatestDialog() != dialog);
		return ShadowDialog.getLatestDialog();
	}

	private static String toastAfter(Dialog dialog, int button) {
		ShadowToast.reset();
		dialog.findViewById(button).performClick();
		Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void changesTheBoundPhone() {
		open();
		assertEquals("138******00", text(R.id.bangding_tel_setting));
		Dialog check = dialogOf(R.id.setting01);
		type(check, R.id.ed_password, "123456");
		Dialog bind = next(check, R.id.duanxinNext);
		type(bind, R.id.ed_xin_tel, "13600136000");
		assertEquals("获取验证码成功", toastAfter(bind, R.id.btn_code));
		type(bind, R.id.ed_code, ShopBackend.state().smsCodes.get("13600136000"));
		assertEquals("更改成功", toastAfter(bind, R.id.btn_bangding));
		assertEquals("136******00", text(R.id.bangding_tel_setting));
		assertEquals("13600136000", user.getString("mobile", null));
		assertEquals("13600136000", zhangsan().get("tel").getAsString());
	}

	@Test
	public void changesTheLoginPassword() {
		zhangsan().addProperty("pwd", "a1b2c3"); // not 123456, which dialog2 sends as "-1" (no password yet)
		open();
		assertEquals("重置", text(R.id.tv_login));
		Dialog check = dialogOf(R.id.setting02);
		type(check, R.id.ed_password, "a1b2c3");
		Dialog change = next(check, R.id.duanxinNext);
		type(change, R.id.xinPsd, "abc123");
		type(change, R.id.querenPsd, "abc123");
		assertEquals("修改成功", toastAfter(change, R.id.baocun_psd));
		assertEquals("abc123", zhangsan().get("pwd").getAsString());
		assertEquals("abc123", user.getString("user.password", null));
	}

	@Test
	public void checksTheRealNameThenSetsThePayPasswordAfterAnIdCheck() {
		open();
		Dialog renzheng = dialogOf(R.id.setting05);
		type(renzheng, R.id.rzs, "张三");
		type(renzheng, R.id.rzsShegf, "11010519491231002X");
		assertEquals("认证成功", toastAfter(renzheng, R.id.renZhengs));
		Backend.await(() -> text(R.id.tv_xingming).length() > 0);
		assertEquals("姓名：张**", text(R.id.tv_xingming));
		assertEquals("身份证号：1101**********2X", text(R.id.tv_shenfenzhenghao));

		Dialog check = dialogOf(R.id.setting03);
		type(check, R.id.ed_password, "123456");
		Dialog id = next(check, R.id.duanxinNext);
		type(id, R.id.ed_check_hao, "31002X");
		Dialog pay = next(id, R.id.duanxinNext);
		type(pay, R.id.set_zhifu, "135790");
		type(pay, R.id.re_zhifu, "135790");
		assertEquals("修改支付密码成功", toastAfter(pay, R.id.btn_save));
		assertEquals("135790", zhangsan().get("zhifumima").getAsString());
	}

	@Test
	public void bindsAnEmailThenMailsForAChange() throws Exception {
		zhangsan().remove("email");
		open();
		assertEquals("设置", text(R.id.tv_email));
		Dialog email = dialogOf(R.id.setting04);
		type(email, R.id.ed_email, "zhangs"); // refused by the backend: the spinner goes, the dialog stays
		email.findViewById(R.id.bangind_youxiang_btns).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		Backend.awaitAnswers();
		assertFalse(progress.isShowing());
		assertTrue(email.isShowing());
		Backend.offline();
		try {
			assertEquals("网络异常", toastAfter(email, R.id.bangind_youxiang_btns));
		} finally {
			ShopBackend.start();
		}
		assertFalse(progress.isShowing());
		assertTrue(ShopBackend.state().mails.isEmpty());
		type(email, R.id.ed_email, "zhangs@mail.example");
		assertEquals("向绑定邮箱发送邮件成功", toastAfter(email, R.id.bangind_youxiang_btns));
		assertEquals("zhangs@mail.example", zhangsan().get("email").getAsString());
		Backend.await(() -> text(R.id.tv_email).equals("修改"));

		Backend.offline();
		try {
			ShadowToast.reset();
			setting.findViewById(R.id.setting04).performClick();
			Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
		} finally {
			ShopBackend.start();
		}
		assertEquals(1, ShopBackend.state().mails.size());
		ShadowToast.reset();
		setting.findViewById(R.id.setting04).performClick();
		Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("向绑定邮箱发送邮件成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShopBackend.state().mails.size());
		assertEquals("zhangs@mail.example", ShopBackend.state().mails.get(1).get("to").getAsString());

		zhangsan().remove("email"); // unbound meanwhile: the backend answers that none is bound, and the spinner goes
		setting.findViewById(R.id.setting04).performClick();
		assertTrue(progress.isShowing());
		Backend.awaitAnswers();
		assertFalse(progress.isShowing());
	}

	@Test
	public void bindsThisDevice() {
		open();
		assertEquals(View.VISIBLE, setting.findViewById(R.id.settingShebei).getVisibility());
		Dialog check = dialogOf(R.id.settingShebei);
		type(check, R.id.ed_password, "123456");
		assertEquals("设备绑定成功", toastAfter(check, R.id.mimaYanzheng));
		assertEquals(DEVICE, zhangsan().get("chushishebei").getAsString());
		Backend.await(() -> setting.findViewById(R.id.settingShebei).getVisibility() == View.GONE);
	}

	@Test
	public void logsOutToTheLoginScreen() {
		open();
		setting.findViewById(R.id.tuiChuDengLuState_setting).performClick();
		Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals(DengLuActivity.class.getName(), login.getComponent().getClassName());
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertNull(user.getString("user.tel", null));
		assertEquals(0, user.getInt("logstate", -1));
		assertTrue(setting.isFinishing());
	}

	@Test
	public void refusedPhoneAndPasswordChangesSayWhy() {
		open();
		Dialog check = dialogOf(R.id.setting01);
		type(check, R.id.ed_password, "654321");
		assertEquals("登录验证失败", toastAfter(check, R.id.duanxinNext));
		type(check, R.id.ed_password, "123456");
		Dialog bind = next(check, R.id.duanxinNext);
		type(bind, R.id.ed_xin_tel, "13900139001");
		assertEquals("已经存在该手机号", toastAfter(bind, R.id.btn_code));
		type(bind, R.id.ed_xin_tel, "1360013600");
		assertEquals("手机号有误", toastAfter(bind, R.id.btn_code));
		type(bind, R.id.ed_xin_tel, "13600136000");
		assertEquals("获取验证码成功", toastAfter(bind, R.id.btn_code));
		type(bind, R.id.ed_code, ShopBackend.state().smsCodes.get("13600136000").equals("000000") ? "111111" : "000000");
		assertEquals("验证码有误", toastAfter(bind, R.id.btn_bangding));
		assertEquals("13800138000", user.getString("mobile", null));

		Dialog login = dialogOf(R.id.setting02);
		assertEquals("请输入登录密码", toastAfter(login, R.id.duanxinNext));
		type(login, R.id.ed_password, "654321");
		assertEquals("登录密码验证失败", toastAfter(login, R.id.duanxinNext));
		login = dialogOf(R.id.setting02);
		type(login, R.id.ed_password, "123456");
		Dialog change = next(login, R.id.duanxinNext);
		assertEquals("输入信息不能为空", toastAfter(change, R.id.baocun_psd));
		type(change, R.id.xinPsd, "abc123");
		type(change, R.id.querenPsd, "abc124");
		assertEquals("输入密码不一致,请重新输入", toastAfter(change, R.id.baocun_psd));
		assertEquals("123456", zhangsan().get("pwd").getAsString());
	}

	@Test
	public void refusedPayPasswordAndRealNameChecksSayWhy() {
		open();
		Dialog check = dialogOf(R.id.setting03);
		type(check, R.id.ed_password, "654321");
		assertEquals("登录验证失败", toastAfter(check, R.id.duanxinNext));
		type(check, R.id.ed_password, "123456");
		Dialog pay = next(check, R.id.duanxinNext);
		type(pay, R.id.set_zhifu, "135790");
		type(pay, R.id.re_zhifu, "135791");
		assertEquals("输入密码不一致,请重新输入", toastAfter(pay, R.id.btn_save));
		type(pay, R.id.re_zhifu, "135790");
		assertEquals("修改支付密码成功", toastAfter(pay, R.id.btn_save)); // no real name: no ID check

		Dialog renzheng = dialogOf(R.id.setting05);
		type(renzheng, R.id.rzs, "张三");
		type(renzheng, R.id.rzsShegf, "110105194912310021"); // wrong check digit
		assertEquals("身份证信息有误", toastAfter(renzheng, R.id.renZhengs));
		assertFalse(zhangsan().has("realname"));
	}

	/** A user with no login password yet (a new one) sets one without the old one. */
	@Test
	public void aNewUserSetsItsFirstLoginPassword() {
		zhangsan().addProperty("pwd", "");
		open();
		assertEquals("设置", text(R.id.tv_login));
		Dialog change = dialogOf(R.id.setting02);
		type(change, R.id.xinPsd, "abc123");
		type(change, R.id.querenPsd, "abc123");
		assertEquals("修改成功", toastAfter(change, R.id.baocun_psd));
		assertEquals("abc123", zhangsan().get("pwd").getAsString());
	}
}
