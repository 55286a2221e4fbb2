// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (no jar is served), which hands an order to the Alipay app.
// It is a billing service: the stand-in takes no money and answers every order as not paid (resultStatus 6001,
// the payer backed out). Only a test's own call to setPaidForTest(true) makes it answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean paidForTest;

	public PayTask(Activity activity) {
	}

	/** For tests only: whether pay() answers paid. */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/** 支付；结果为 resultStatus={..};memo={..};result={..} */
	public String pay(String payInfo) {
		if (paidForTest) {
			return "resultStatus={9000};memo={};result={" + payInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}

	/** 本机没有支付宝认证账户 */
	public boolean checkAccountIfExist() {
		return false;
	}

	public String getVersion() {
		return "stand-in";
	}
}
