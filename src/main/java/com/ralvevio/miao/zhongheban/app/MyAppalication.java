package com.ralvevio.miao.zhongheban.app;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用对象：保存自身实例，并记录存活的Activity（BaseActivity在onCreate中登记，onDestroy中移除）。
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

	/** 从容器中移除已销毁的Activity */
	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}
}
