package com.ralvevio.miao.zhongheban.utils.scrollviewmenulist;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行左滑后露出的菜单：SwipeMenuCreator 往里加 SwipeMenuItem。
 * expandablelistview 包里的菜单创建者也用这个类。
 */
public class SwipeMenu {

	private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}
}
