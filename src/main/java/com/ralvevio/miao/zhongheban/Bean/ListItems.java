package com.ralvevio.miao.zhongheban.Bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A row of a list that builds its own view.
 */
public interface ListItems {
    /**
     * The view to show for this row; convertView may be reused or ignored.
     */
    public View getView(Context context, View convertView, LayoutInflater inflater);

    public int getLayout();

    /**
     * Returns false for rows such as headers that must not react to taps.
     */
    public boolean isClickable();
}
