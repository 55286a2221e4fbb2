/*
 * Callbacks for a change in selected media item and a completed search's total count.
 */
package com.ralvevio.miao.zhongheban.cacheimg;

import android.view.View;

public interface IImageViewerListener {
    void onImageSelectedChanged(View view, int position, MediaInfo item);

    void onSearchCompleted(int totalCount);
}
