// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.constants.Build (libammsdk.jar, not served):
// the lowest WeChat API level that can pay (the same number the callers also write out as 570425345 / 0x22000001).
package com.tencent.mm.sdk.constants;

public final class Build {
	public static final int PAY_SUPPORTED_SDK_INT = 0x22000001;

	private Build() {
	}
}
