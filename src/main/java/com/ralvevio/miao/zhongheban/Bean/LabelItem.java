/*
 * Supplies a list row that displays a text label and reports itself as not clickable.
 */
package com.ralvevio.miao.zhongheban.Bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.R;

/**
 * Non-clickable header row showing a text label.
 */
public class LabelItem implements ListItems {
    private String mLabel;

    /**
     * Leaves mLabel null, so the row is given a null label.
     */
    public LabelItem() {
    }

    public LabelItem(String Label) {
        mLabel = Label;
    }

    @Override
    public int getLayout() {
        return R.layout.item_menulistview_head;
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public View getView(Context context, View convertView, LayoutInflater inflater) {
        // Inflates a new view on each call, with no parent. The cast below requires the inflated
        // root to be a TextView, otherwise it throws ClassCastException.
        View view = inflater.inflate(getLayout(), null);
        TextView title = (TextView) view;
        title.setText(mLabel);
        return view;
    }

}
