// Stand-in for com.handmark.pulltorefresh.library.ILoadingLayout (PullToRefresh library, not served):
// the labels a pull header/footer shows.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	/** 上次刷新时间，显示在提示下面 */
	void setLastUpdatedLabel(CharSequence label);

	/** 刚拉动时的提示 */
	void setPullLabel(CharSequence pullLabel);

	/** 刷新中的提示 */
	void setRefreshingLabel(CharSequence refreshingLabel);

	/** 拉过刷新距离后的提示 */
	void setReleaseLabel(CharSequence releaseLabel);
}
