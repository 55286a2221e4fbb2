/*
 * Holds six String values with getters and setters and no logic, each null until set.
 */
package com.ralvevio.miao.zhongheban.Bean;

public class GeRenXiaoFeiLiBaoBean {

    private String dianpulogo;
    private String money;

    private String dianpuname;
    /**
     * Spelled dinapuid, so its accessors are getDinapuid and setDinapuid. LingQuanBean and
     * DingdanTotalPrice spell their String field dianpuid.
     */
    private String dinapuid;
    private String gonggao;
    /**
     * A separate field from money. The two are set and read independently, and neither is computed
     * from the other.
     */
    private String moneys;

    public String getMoneys() {
        return moneys;
    }

    public void setMoneys(String moneys) {
        this.moneys = moneys;
    }

    public String getDianpuname() {
        return dianpuname;
    }

    public void setDianpuname(String dianpuname) {
        this.dianpuname = dianpuname;
    }

    public String getDinapuid() {
        return dinapuid;
    }

    public void setDinapuid(String dinapuid) {
        this.dinapuid = dinapuid;
    }

    public String getGonggao() {
        return gonggao;
    }

    public void setGonggao(String gonggao) {
        this.gonggao = gonggao;
    }

    public String getDianpulogo() {
        return dianpulogo;
    }

    public void setDianpulogo(String dianpulogo) {
        this.dianpulogo = dianpulogo;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
