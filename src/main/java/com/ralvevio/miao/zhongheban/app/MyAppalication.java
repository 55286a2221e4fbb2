package com.ralvevio.miao.zhongheban.app;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用对象：保存自身实例，并记录创建过的Activity（BaseActivity在onCreate中登记）。
 */
public class MyAppalication extends Application {

	private static MyAppalication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyAppalication getInstance() {
		return instance;
	}

	/** 添加Activity到容器中 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
}
