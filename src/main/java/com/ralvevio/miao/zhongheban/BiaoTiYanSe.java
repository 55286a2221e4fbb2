package com.ralvevio.miao.zhongheban;

import android.app.Activity;

import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;

/**
 * 标题栏（状态栏）颜色：与ZhuanTaiLianColor做同一件事
 */
public class BiaoTiYanSe {

	public static void Shou(Activity activity) {
		new ZhuanTaiLianColor(activity).zhuangtai();
	}
}
