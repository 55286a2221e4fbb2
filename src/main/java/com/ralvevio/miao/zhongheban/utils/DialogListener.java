package com.ralvevio.miao.zhongheban.utils;

/**
 * 
 * Dialog消失的监听，根据返回值刷新界面
 * 在使用的Activity中 implements DialogListener，override DialogListener的public void refreshActivity(Object object)
 *
 */
public interface DialogListener {
    /**
     * Called with whatever result the dialog hands back; implementers cast it themselves.
     */
    public void refreshActivity(Object object);
}
