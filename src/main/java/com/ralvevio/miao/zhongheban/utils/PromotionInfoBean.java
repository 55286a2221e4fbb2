/*
 * Serializable promotion with a name and a product list that starts empty rather than null, so
 * callers can add to it at once.
 */
package com.ralvevio.miao.zhongheban.utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获得促销的商品信息
 */
public class PromotionInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
	public ArrayList<PromProductBean> PromProducts = new ArrayList<PromProductBean>();
    public String PromName;
}
