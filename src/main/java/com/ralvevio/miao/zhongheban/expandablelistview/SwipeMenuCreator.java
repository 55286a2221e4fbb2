/*
 * Callback interface whose single method receives a SwipeMenu to fill in.
 */
package com.ralvevio.miao.zhongheban.expandablelistview;

import com.ralvevio.miao.zhongheban.utils.scrollviewmenulist.SwipeMenu;

/**
 * Scrollable view's menu creator.<br>
 * 
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
