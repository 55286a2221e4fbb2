package com.ralvevio.miao.zhongheban.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The input rules the order, account and payment screens rest on. */
public class CheckRulesTest {

	/** The consignee phone: 11 digits, 1 then 3-9. */
	@Test
	public void phoneRule() {
		assertTrue(CheckUtil.isTel("13800138000"));
		assertTrue(CheckUtil.isTel("19912345678"));
		assertFalse(CheckUtil.isTel("12345678901"));
		assertFalse(CheckUtil.isTel("1380013800"));
		assertFalse(CheckUtil.isTel("138001380001"));
		assertFalse(CheckUtil.isTel("1380013800a"));
	}

	/** The ID-card number for real-name checks: 18 digits with a real birth date and the GB 11643 check digit. */
	@Test
	public void idCardRule() {
		assertTrue(RegexUtil.isRealIDCard("11010519491231002X"));
		assertTrue(RegexUtil.isRealIDCard("11010519491231002x"));
		assertTrue(RegexUtil.isRealIDCard("440304199003075118"));
		assertFalse(RegexUtil.isRealIDCard("110105194912310021"));
		assertFalse(RegexUtil.isRealIDCard("440304199002307511"));
		assertFalse(RegexUtil.isRealIDCard("44030419900307511"));
	}

	/** Lower-case hex MD5, nested as the login password is sent: md5(last 3 phone digits + md5(pwd)); the pay PIN is md5(userid + md5(pin)). */
	@Test
	public void passwordAndPinHashing() {
		assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Utils.md5("123456"));
		String mobile = "13800138000";
		assertEquals("25099808f43d15c1db895b8b3b1f83e7",
				MD5Utils.md5(mobile.substring(8, 11) + MD5Utils.md5("123456")));
	}
}
