/*
 * Static navigation helpers, each opening one fixed promotion screen with an explicit Intent and a
 * left-push transition. Every method casts the Context to Activity for overridePendingTransition,
 * so callers must pass an Activity. Otherwise the cast throws ClassCastException after the screen
 * has already been started. All but getDingZhiRenRenZhuan add FLAG_ACTIVITY_CLEAR_TOP, which
 * reuses an instance already in the task by finishing the activities above it.
 */
package com.ralvevio.miao.zhongheban.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.dingzhi.DanNiYouLiActivity;
import com.ralvevio.miao.zhongheban.dingzhi.LingQuanZhongxinActivity;
import com.ralvevio.miao.zhongheban.dingzhi.MiaoShaYiQieActivity;
import com.ralvevio.miao.zhongheban.dingzhi.RenRenZhuanActivity;
import com.ralvevio.miao.zhongheban.dingzhi.TeJiaZhuanQuActivity;
import com.ralvevio.miao.zhongheban.dingzhi.XiaoFeiLiBaoActivity;
import com.ralvevio.miao.zhongheban.dingzhi.ZheKouZhuanQuActivity;

/**
 * 
 * 定制活动跳转一个工具类
 *
 */
public class DingZhiActivityUtils {

	/**
	 * The only helper that passes data: the shop id goes out under the "dianpuid" extra, and a
	 * null id is passed on as null.
	 */
	public static void getDingZhiTeJiaZhuanQu(Context context,String dianpuidtequ) { 
		Intent tejianzhuanqu = new Intent();
		tejianzhuanqu.setClass(context,TeJiaZhuanQuActivity.class);
		tejianzhuanqu.putExtra("dianpuid", dianpuidtequ);  //店铺id
		tejianzhuanqu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 context.startActivity(tejianzhuanqu);
		 ((Activity) context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}
	
	public static void getDingZhiZhiKeZhuanQu(Context context) { 
		Intent tejianzhuanqu = new Intent();
		tejianzhuanqu.setClass(context,ZheKouZhuanQuActivity.class);
		tejianzhuanqu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 context.startActivity(tejianzhuanqu);
		 ((Activity) context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}
	
	public static void getDingZhiMiaoShaYiQie(Context context) { 
		Intent tejianzhuanqu = new Intent();
		tejianzhuanqu.setClass(context,MiaoShaYiQieActivity.class);
		tejianzhuanqu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 context.startActivity(tejianzhuanqu);
		 ((Activity) context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}
	
	/**
	 * Started without FLAG_ACTIVITY_CLEAR_TOP, so an instance already in the task is not cleared
	 * back to.
	 */
	public static void getDingZhiRenRenZhuan(Context context) { 
		Intent tejianzhuanqu = new Intent();
		tejianzhuanqu.setClass(context,RenRenZhuanActivity.class);
		 context.startActivity(tejianzhuanqu);
		 ((Activity) context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}
	//单妮有礼
	public static void getDingZhiFuLiLaiLe(Context context) { 
		Intent tejianzhuanqu = new Intent();
		tejianzhuanqu.setClass(context,DanNiYouLiActivity.class);
		tejianzhuanqu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 context.startActivity(tejianzhuanqu);
		 ((Activity) context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}
	//消费返利
	public static void getDingZhiXiaoFeiLiBao(Context context) { 
		Intent tejianzhuanqu = new Intent();
		tejianzhuanqu.setClass(context,XiaoFeiLiBaoActivity.class);
		tejianzhuanqu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 context.startActivity(tejianzhuanqu);
		 ((Activity) context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}
	//领券中心
	public static void getDingZhiLingQuanCenter(Context context) { 
		// Same pattern as the helpers above: explicit target, CLEAR_TOP, then the transition,
		// which must follow startActivity to apply to this launch.
		Intent tejianzhuanqu = new Intent();
		tejianzhuanqu.setClass(context,LingQuanZhongxinActivity.class);
		tejianzhuanqu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 context.startActivity(tejianzhuanqu);
		 ((Activity) context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}
	
}
