/*
 * Holds one record of doubles, an int and Strings, with getters and setters and no logic or
 * checks.
 */
package com.ralvevio.miao.zhongheban.Bean;

public class MiaoShaYiQieBean {
    private String canpinpic;
    private String shangpinname;
    /**
     * yuanjia and xianjia are doubles here but Strings in SerachBean, so copying between the two
     * types needs parsing or formatting. Nothing ties either value to the other.
     */
    private double yuanjia;
    private double xianjia;
    public String getCanpinpic() {
        return canpinpic;
    }

    public void setCanpinpic(String canpinpic) {
        this.canpinpic = canpinpic;
    }

    public String getShangpinname() {
        return shangpinname;
    }

    public void setShangpinname(String shangpinname) {
        this.shangpinname = shangpinname;
    }

    public double getYuanjia() {
        return yuanjia;
    }

    public void setYuanjia(double yuanjia) {
        this.yuanjia = yuanjia;
    }

    public double getXianjia() {
        return xianjia;
    }

    public void setXianjia(double xianjia) {
        this.xianjia = xianjia;
    }

    public int getShanpinid() {
        return shanpinid;
    }

    public void setShanpinid(int shanpinid) {
        this.shanpinid = shanpinid;
    }

    public String getBiaoqian() {
        return biaoqian;
    }

    public void setBiaoqian(String biaoqian) {
        this.biaoqian = biaoqian;
    }

    /**
     * An int, so an unset value reads as 0.
     */
    private int shanpinid;
    private String biaoqian;

    public String getZhuangtai() {
        return zhuangtai;
    }

    public void setZhuangtai(String zhuangtai) {
        this.zhuangtai = zhuangtai;
    }

    private String zhuangtai;

    public String getKucun() {
        return kucun;
    }

    public void setKucun(String kucun) {
        this.kucun = kucun;
    }

    /**
     * A String, so any numeric comparison on it needs parsing. It is null until set.
     */
    private String kucun;
}
