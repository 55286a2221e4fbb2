package com.ralvevio.miao.zhongheban.expandablelistview;

/**
 * Scrollable view's menu creator.<br>
 * 
 */
public interface SwipeMenuCreator {

    /**
     * Called with a menu to fill with items for one swipeable row.
     */
    void create(SwipeMenu menu);
}
