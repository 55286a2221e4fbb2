/*
 * Serializable holder for a recommended product's name, tag and summary, all public strings that
 * start null.
 */
package com.ralvevio.miao.zhongheban.utils;

import java.io.Serializable;

/**
 * 精品推荐中商品的详细信息
 *
 */
public class PromProductBean implements Serializable {
    private static final long serialVersionUID = 1L;
    // 商品名称
    public String ProductName;
    // 标签
    public String titleicons;
    // 简介
    public String jianjie;
}
