/*
 * A Handler that only stores the Context given to its constructor and overrides no message
 * handling.
 */
package com.ralvevio.miao.zhongheban.guangao.lib;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {
    Context  context ;
    public CycleViewPagerHandler(Context context) {
        super();
        this.context = context ;
    }
}
