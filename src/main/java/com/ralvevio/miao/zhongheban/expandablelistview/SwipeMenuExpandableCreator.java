/*
 * Callback interface with separate methods that populate the SwipeMenu for child rows and for
 * group rows.
 */
package com.ralvevio.miao.zhongheban.expandablelistview;

import com.ralvevio.miao.zhongheban.utils.scrollviewmenulist.SwipeMenu;

/**
 * ExpandableListViewの編集メニューの作成者.<br>
 * 
 */
public interface SwipeMenuExpandableCreator {

	void createChild(SwipeMenu menu);
	void createGroup(SwipeMenu menu);
}
