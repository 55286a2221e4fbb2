package com.ralvevio.miao.zhongheban.expandablelistview;

/**
 * Marker interface for swipeable views.
 */
public interface Swipable {
}
