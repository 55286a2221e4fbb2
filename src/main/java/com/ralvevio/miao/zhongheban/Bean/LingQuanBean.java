/*
 * Holds four String values with getters and setters and no logic, each null until set.
 */
package com.ralvevio.miao.zhongheban.Bean;

public class LingQuanBean {
    private String money;

    public String getShuling() {
        return shuling;
    }

    public void setShuling(String shuling) {
        this.shuling = shuling;
    }

    private String shuling;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDianpuid() {
        return dianpuid;
    }

    public void setDianpuid(String dianpuid) {
        this.dianpuid = dianpuid;
    }

    /**
     * A String here, while SerachBean holds an int of the same name, so moving a value between
     * them needs Integer parsing or formatting.
     */
    private String dianpuid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    private String name;
}
