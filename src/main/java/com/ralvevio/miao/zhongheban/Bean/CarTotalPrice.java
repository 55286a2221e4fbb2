/*
 * Holds two doubles, totalPrice and youhui, each defaulting to 0.0. The class only stores them and
 * never relates one to the other.
 */
package com.ralvevio.miao.zhongheban.Bean;

public class CarTotalPrice {
    private double totalPrice;
    private double youhui;

    public double getYouhui() {
        return youhui;
    }

    public void setYouhui(double youhui) {
        this.youhui = youhui;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }
}
