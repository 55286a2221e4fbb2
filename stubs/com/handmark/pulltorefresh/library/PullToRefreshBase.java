// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase (PullToRefresh library, not served):
// a vertical box holding a header, the refreshable view and a footer. Dragging down when the view is at
// its top (or up when at its bottom) pulls the header (footer) out; letting go past its height calls
// OnRefreshListener2.onPullDownToRefresh (onPullUpToRefresh), and the header stays until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		/** 不能拉动 */
		DISABLED,
		/** 下拉刷新和上拉加载都可以 */
		BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final float FRICTION = 2.0f;

	private final T mRefreshableView;
	protected final FrameLayout mRefreshableViewWrapper;
	private final LoadingLayout mHeader, mFooter;
	private Mode mMode = Mode.BOTH;
	private OnRefreshListener2<T> mListener;
	private final int mTouchSlop;
	private float mDownY;
	/** 正在拉的那一头（mHeader 或 mFooter），没在拉时为 null */
	private LoadingLayout mPulling;
	private boolean mRefreshing;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = new LoadingLayout(context, "下拉刷新", "松开立即刷新", "正在刷新...");
		mFooter = new LoadingLayout(context, "上拉加载更多", "松开加载更多", "正在加载...");
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableView.setId(View.NO_ID);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	/** 子类造出被包着的 ListView/GridView，attrs 给它（列数、间距等） */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 被包着的 view 已在顶部，可以下拉 */
	protected abstract boolean isReadyForPullStart();

	/** 被包着的 view 已在底部，可以上拉 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	/** 返回的对象把提示文字同时设给所选的头部和/或底部 */
	public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				if (includeStart) mHeader.setLastUpdatedLabel(label);
				if (includeEnd) mFooter.setLastUpdatedLabel(label);
			}

			@Override
			public void setPullLabel(CharSequence pullLabel) {
				if (includeStart) mHeader.setPullLabel(pullLabel);
				if (includeEnd) mFooter.setPullLabel(pullLabel);
			}

			@Override
			public void setRefreshingLabel(CharSequence refreshingLabel) {
				if (includeStart) mHeader.setRefreshingLabel(refreshingLabel);
				if (includeEnd) mFooter.setRefreshingLabel(refreshingLabel);
			}

			@Override
			public void setReleaseLabel(CharSequence releaseLabel) {
				if (includeStart) mHeader.setReleaseLabel(releaseLabel);
				if (includeEnd) mFooter.setReleaseLabel(releaseLabel);
			}
		};
	}

	/** 刷新完成：收起头部/底部 */
	public final void onRefreshComplete() {
		mRefreshing = false;
		mPulling = null;
		mHeader.setPullHeight(0);
		mFooter.setPullHeight(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPulling = null;
			break;
		case MotionEvent.ACTION_MOVE:
			startPullIfReady(ev.getY());
			break;
		}
		return mPulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// 没有子 view 接手（比如列表是空的）时也要能拉
			mDownY = ev.getY();
			mPulling = null;
			return mMode != Mode.DISABLED && !mRefreshing;
		case MotionEvent.ACTION_MOVE:
			if (mPulling == null) {
				startPullIfReady(ev.getY());
			}
			if (mPulling != null) {
				float dy = ev.getY() - mDownY;
				int height = Math.max(0, Math.round((mPulling == mHeader ? dy : -dy) / FRICTION));
				mPulling.setPullHeight(height);
				mPulling.showLabel(height >= mPulling.refreshHeight() ? mPulling.releaseLabel : mPulling.pullLabel);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPulling != null) {
				LoadingLayout pulled = mPulling;
				mPulling = null;
				if (ev.getActionMasked() == MotionEvent.ACTION_UP
						&& pulled.getLayoutParams().height >= pulled.refreshHeight()) {
					mRefreshing = true;
					pulled.setPullHeight(pulled.refreshHeight());
					pulled.showLabel(pulled.refreshingLabel);
					if (mListener != null) {
						if (pulled == mHeader) {
							mListener.onPullDownToRefresh(this);
						} else {
							mListener.onPullUpToRefresh(this);
						}
					}
				} else {
					pulled.setPullHeight(0);
				}
				return true;
			}
			break;
		}
		return false;
	}

	private void startPullIfReady(float y) {
		if (mMode == Mode.DISABLED || mRefreshing) {
			return;
		}
		float dy = y - mDownY;
		if (dy > mTouchSlop && isReadyForPullStart()) {
			mPulling = mHeader;
			mHeader.showLabel(mHeader.pullLabel);
		} else if (dy < -mTouchSlop && isReadyForPullEnd()) {
			mPulling = mFooter;
			mFooter.showLabel(mFooter.pullLabel);
		}
	}

	/** 头部/底部：一行提示加一行上次刷新时间 */
	private static class LoadingLayout extends LinearLayout {
		CharSequence pullLabel, releaseLabel, refreshingLabel;
		private final TextView mLabel, mSubLabel;

		LoadingLayout(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
			super(context);
			setOrientation(VERTICAL);
			setGravity(Gravity.CENTER);
			pullLabel = pull;
			releaseLabel = release;
			refreshingLabel = refreshing;
			mLabel = new TextView(context);
			mLabel.setTextColor(Color.DKGRAY);
			mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			mSubLabel = new TextView(context);
			mSubLabel.setTextColor(Color.GRAY);
			mSubLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			mSubLabel.setVisibility(GONE);
			addView(mLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			addView(mSubLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			showLabel(pull);
		}

		/** 拉过这个高度松手就刷新 */
		int refreshHeight() {
			return Math.round(60 * getResources().getDisplayMetrics().density);
		}

		void setPullHeight(int height) {
			getLayoutParams().height = height;
			requestLayout();
		}

		void showLabel(CharSequence label) {
			mLabel.setText(label);
		}

		void setLastUpdatedLabel(CharSequence label) {
			mSubLabel.setText(label);
			mSubLabel.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
		}

		void setPullLabel(CharSequence label) {
			pullLabel = label;
		}

		void setReleaseLabel(CharSequence label) {
			releaseLabel = label;
		}

		void setRefreshingLabel(CharSequence label) {
			refreshingLabel = label;
		}
	}
}
