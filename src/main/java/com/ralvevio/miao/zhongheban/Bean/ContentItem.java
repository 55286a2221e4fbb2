/*
 * Supplies one list row through the ListItems methods: it reports item_listnew as its layout,
 * marks itself clickable, and builds a view that shows shapinnama in tv_goods_name.
 */
package com.ralvevio.miao.zhongheban.Bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.R;

public class ContentItem implements ListItems{

	/**
	 * Leaves shapinnama null.
	 */
	public ContentItem() {
	}

	private String shapinnama;

	public ContentItem(String shapinnama) {
		this.shapinnama = shapinnama;
	}

	@Override
	public int getLayout() {
		return R.layout.item_listnew;
	}
	
	@Override
	public boolean isClickable() {
		return true;
	}

	@Override
	public View getView(Context context, View convertView, LayoutInflater inflater) {
		// Inflates a fresh view on every call with no parent, and leaves convertView and context
		// unused.
		View itemView = inflater.inflate(getLayout(), null);
		TextView tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
		tv_goods_name.setText(shapinnama);
		return itemView;
	}

}
