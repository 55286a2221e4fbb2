package com.ralvevio.miao.zhongheban.utils.scrollviewmenulist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.expandablelistview.SwipeMenuCreator;

/**
 * 可左滑的 ListView：设了 SwipeMenuCreator 后，每一行向左滑露出菜单，
 * 点菜单项回调 OnMenuItemClickListener(行号, 菜单, 第几项)。
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private final int touchSlop;
	private MenuRow touchRow, openRow;
	private float downX, downY;
	private int startScroll;
	private boolean swiping;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.onMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return swipe(ev, false) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return swipe(ev, true) || super.onTouchEvent(ev);
	}

	/** 处理横向滑动；正在滑一行菜单时返回 true */
	private boolean swipe(MotionEvent ev, boolean fromTouch) {
		float dx = ev.getX() - downX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			int position = pointToPosition((int) downX, (int) downY);
			View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			touchRow = child instanceof MenuRow ? (MenuRow) child : null;
			if (openRow != null && openRow != touchRow) {
				openRow.smoothTo(0);
				openRow = null;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!swiping && touchRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				swiping = true;
				startScroll = touchRow.getScrollX();
				getParent().requestDisallowInterceptTouchEvent(true);
				if (fromTouch) {
					// ListView 自己已开始跟踪这次触摸，先让它取消
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
			}
			if (swiping) {
				touchRow.scrollTo(Math.max(0, Math.min(startScroll - (int) dx, touchRow.menuWidth)), 0);
			}
			return swiping;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!swiping) {
				return false;
			}
			swiping = false;
			// 滑出一半以上就打开，否则收回
			if (touchRow.getScrollX() > touchRow.menuWidth / 2) {
				touchRow.smoothTo(touchRow.menuWidth);
				openRow = touchRow;
			} else {
				touchRow.smoothTo(0);
			}
			return true;
		}
		return false;
	}

	/** 一行：原来的内容在左，菜单接在右边，向左滚动露出菜单 */
	private class MenuRow extends ViewGroup {
		final View content;
		final LinearLayout menuView;
		final Scroller scroller;
		int menuWidth;
		int position;

		MenuRow(View content, final SwipeMenu menu) {
			super(SwipeMenuListView.this.getContext());
			this.content = content;
			scroller = new Scroller(getContext());
			menuView = new LinearLayout(getContext());
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				SwipeMenuItem item = menu.getMenuItems().get(i);
				TextView itemView = new TextView(getContext());
				itemView.setGravity(Gravity.CENTER);
				itemView.setBackgroundDrawable(item.getBackground());
				itemView.setTextSize(item.getTitleSize());
				itemView.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
				final int index = i;
				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onMenuItemClickListener != null) {
							onMenuItemClickListener.onMenuItemClick(position, menu, index);
						}
						smoothTo(0);
					}
				});
				menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
				menuWidth += item.getWidth();
			}
			addView(content);
			addView(menuView);
		}

		void smoothTo(int x) {
			scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
			invalidate();
		}

		void close() {
			scroller.forceFinished(true);
			scrollTo(0, 0);
		}

		@Override
		public void computeScroll() {
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), 0);
				invalidate();
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			ViewGroup.LayoutParams lp = content.getLayoutParams();
			if (lp != null && lp.height > 0) {
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			}
			content.measure(widthMeasureSpec, heightMeasureSpec);
			int h = content.getMeasuredHeight();
			menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			setMeasuredDimension(content.getMeasuredWidth(), h);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int w = getWidth(), h = getHeight();
			content.layout(0, 0, w, h);
			menuView.layout(w, 0, w + menuWidth, h);
		}
	}

	/** 把原来的适配器的每一行包进 MenuRow */
	private class MenuAdapter implements ListAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (menuCreator == null) {
				return adapter.getView(position, convertView, parent);
			}
			MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
			View content = adapter.getView(position, row == null ? null : row.content, parent);
			if (row == null || content != row.content) {
				SwipeMenu menu = new SwipeMenu();
				menuCreator.create(menu);
				row = new MenuRow(content, menu);
			}
			row.position = position;
			row.close();
			return row;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
