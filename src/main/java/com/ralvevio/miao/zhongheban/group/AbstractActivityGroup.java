package com.ralvevio.miao.zhongheban.group;

import android.app.ActivityGroup;
import android.view.View;

import java.util.List;

/**
 * 三个标签页组的基类：把嵌入的Activity的视图设为本组的内容。
 */
public abstract class AbstractActivityGroup extends ActivityGroup {

	/** 视图历史；各组自行放入（视图或视图的Map），所以元素类型不定。 */
	protected List<?> viewHistory;

	/** 用嵌入Activity的视图替换当前内容 */
	public void replaceContentView(View view) {
		setContentView(view);
	}
}
