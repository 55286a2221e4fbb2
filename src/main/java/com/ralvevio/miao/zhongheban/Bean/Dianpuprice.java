/*
 * Stores four independent values, totalPrice, jianmoneys, shuliangs and cha, each through a getter
 * and setter. Nothing is computed, so cha changes only when setCha is called.
 */
package com.ralvevio.miao.zhongheban.Bean;

public class Dianpuprice {
    private double totalPrice;
    private double jianmoneys;
    private int shuliangs;

    public double getJianmoneys() {
        return jianmoneys;
    }

    public void setJianmoneys(double jianmoneys) {
        this.jianmoneys = jianmoneys;
    }

    public int getShuliangs() {
        return shuliangs;
    }

    public void setShuliangs(int shuliangs) {
        this.shuliangs = shuliangs;
    }

    public double getCha() {
        return cha;
    }

    public void setCha(double cha) {
        this.cha = cha;
    }

    /**
     * Declared after its accessors, which Java allows; it still starts at 0.0 like the other
     * doubles.
     */
    private double cha;

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }
}
