/*
 * Holds a mix of String and boxed Double values with paired accessors and no logic. The Double
 * fields totalPrices, youhuis and caigoumoney start as null. Unboxing one of their getter results
 * into a double before its setter has run throws NullPointerException.
 */
package com.ralvevio.miao.zhongheban.Bean;

public class DingdanTotalPrice {

    private String peisongmoney;
    private String fujiamoney;
    /**
     * totalPrice is a String and totalPrices a Double. They are set independently, and nothing
     * keeps them in agreement.
     */
    private String totalPrice;
    private Double totalPrices;
    private Double youhuis;
    private String dianpuid;

    public Double getCaigoumoney() {
        return caigoumoney;
    }

    public void setCaigoumoney(Double caigoumoney) {
        this.caigoumoney = caigoumoney;
    }

    private Double caigoumoney;

    public String getYouhui() {
        return youhui;
    }

    public void setYouhui(String youhui) {
        this.youhui = youhui;
    }

    /**
     * A String, while youhuis is a Double. Each has its own accessors, and neither is derived from
     * the other.
     */
    private String youhui;

    public String getPeisongmoney() {
        return peisongmoney;
    }

    public void setPeisongmoney(String peisongmoney) {
        this.peisongmoney = peisongmoney;
    }

    public String getFujiamoney() {
        return fujiamoney;
    }

    public void setFujiamoney(String fujiamoney) {
        this.fujiamoney = fujiamoney;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Double getTotalPrices() {
        return totalPrices;
    }

    public void setTotalPrices(Double totalPrices) {
        this.totalPrices = totalPrices;
    }

    public Double getYouhuis() {
        return youhuis;
    }

    public void setYouhuis(Double youhuis) {
        this.youhuis = youhuis;
    }

    public String getDianpuid() {
        return dianpuid;
    }

    public void setDianpuid(String dianpuid) {
        this.dianpuid = dianpuid;
    }
}
