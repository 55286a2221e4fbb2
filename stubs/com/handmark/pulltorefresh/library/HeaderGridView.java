// Stand-in for com.handmark.pulltorefresh.library.HeaderGridView (an addition to the PullToRefresh library
// that the app's copy of it carried; not served): a GridView with header views above its items. Each header
// takes one whole row, i.e. as many positions as setNumColumns gave (the header, then empty cells), so the
// adapter's item i is at position i + headers * columns in onItemClick, and its id is the adapter's id.
package com.handmark.pulltorefresh.library;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

public class HeaderGridView extends GridView {

	private final List<FrameLayout> mHeaders = new ArrayList<FrameLayout>();
	/** setNumColumns 给的列数（GridView 的构造方法里就会设一次，所以这里不给初值） */
	private int mColumns;
	private ListAdapter mAdapter;

	public HeaderGridView(Context context) {
		super(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		mColumns = numColumns;
		if (mAdapter != null) {
			super.setAdapter(new HeaderAdapter(mAdapter));
		}
	}

	public void addHeaderView(View v) {
		// 头部占一整行：宽度按整个 GridView 量
		FrameLayout row = new FrameLayout(getContext()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
						- HeaderGridView.this.getPaddingRight();
				super.onMeasure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
						: widthMeasureSpec, heightMeasureSpec);
			}
		};
		row.addView(v);
		mHeaders.add(row);
		if (mAdapter != null) {
			super.setAdapter(new HeaderAdapter(mAdapter));
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		super.setAdapter(adapter == null ? null : new HeaderAdapter(adapter));
	}

	/** 把头部放在 adapter 的条目前面 */
	private class HeaderAdapter implements ListAdapter {
		private final ListAdapter mItems;

		HeaderAdapter(ListAdapter items) {
			mItems = items;
		}

		private int columns() {
			return Math.max(1, mColumns);
		}

		private int headerCells() {
			return mHeaders.size() * columns();
		}

		@Override
		public int getCount() {
			return headerCells() + mItems.getCount();
		}

		@Override
		public Object getItem(int position) {
			return position < headerCells() ? null : mItems.getItem(position - headerCells());
		}

		@Override
		public long getItemId(int position) {
			return position < headerCells() ? -1 : mItems.getItemId(position - headerCells());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= headerCells()) {
				return mItems.getView(position - headerCells(), convertView, parent);
			}
			final FrameLayout row = mHeaders.get(position / columns());
			if (position % columns() == 0) {
				return row;
			}
			// 同一行其余的格子：空的，和头部一样高
			View cell = new View(parent.getContext()) {
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), row.getMeasuredHeight());
				}
			};
			cell.setVisibility(INVISIBLE);
			return cell;
		}

		@Override
		public int getItemViewType(int position) {
			return position < headerCells() ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER
					: mItems.getItemViewType(position - headerCells());
		}

		@Override
		public int getViewTypeCount() {
			return mItems.getViewTypeCount();
		}

		@Override
		public boolean hasStableIds() {
			return mItems.hasStableIds();
		}

		@Override
		public boolean isEmpty() {
			return getCount() == 0;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mHeaders.isEmpty() && mItems.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return position >= headerCells() && mItems.isEnabled(position - headerCells());
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mItems.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mItems.unregisterDataSetObserver(observer);
		}
	}
}
