package com.ralvevio.miao.zhongheban.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The logged-in rule: a stored phone number is a user, the device id that stands in for a guest is not. */
@RunWith(RobolectricTestRunner.class)
public class RegularTestTest {
	@Test
	public void phoneIsUserDeviceIdIsGuest() {
		assertTrue(RegularTest.maches("13800138000"));
		assertFalse(RegularTest.maches("9774d56d682e549c"));
		assertFalse(RegularTest.maches(""));
	}
}
