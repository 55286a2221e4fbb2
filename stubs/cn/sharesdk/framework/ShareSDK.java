// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (not served), the entry to social-network sharing.
// Sharing is an outside service: the stand-in's platforms share nothing (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	/** 按名字取平台；不认识的名字为 null */
	public static Platform getPlatform(String name) {
		return WechatMoments.NAME.equals(name) ? new WechatMoments() : null;
	}
}
