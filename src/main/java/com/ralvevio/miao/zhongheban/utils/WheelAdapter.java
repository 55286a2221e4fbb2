package com.ralvevio.miao.zhongheban.utils;

/**
 * 滚轮控件的适配器
 */

public interface WheelAdapter
{
    /**
     * 获取当前item的内容
     *
     * @param index
     *            第index个点
     * @return
     */
    public String getItem(int index);

    /**
     * 获取元素的总的数量。
     *
     * @return
     */
    public int getItemsCount();

    /**
     * 获取最大长度的元素的长度或者index，可以用于测量长度。
     *
     * @return
     */
    int getMaximumLength();
}
