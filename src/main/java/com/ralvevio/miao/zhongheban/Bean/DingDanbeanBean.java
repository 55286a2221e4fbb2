/*
 * Carries a double, an int and a two-level list of DiandanmassagesEntity records, with getters and
 * setters only. The outer list holds lists and each inner list holds entities, so a reader calls
 * getDiandanmassages() and then walks each inner list in turn. Primitive fields read as 0 or 0.0
 * until set, and the list reads as null.
 */
package com.ralvevio.miao.zhongheban.Bean;

import java.util.List;

public class DingDanbeanBean {

    private double zhuanghuyue;
    /**
     * An int, so a value that was never set reads as 0 and cannot be told apart from an explicit
     * 0.
     */
    private int zhifumima;

    /**
     * The setter copies neither level. A null outer list, or a null inner list inside it, is
     * stored as given, so both levels need a null check before iterating.
     */
    private List<List<DiandanmassagesEntity>> diandanmassages;

    public void setZhuanghuyue(double zhuanghuyue) {
        this.zhuanghuyue = zhuanghuyue;
    }

    public void setZhifumima(int zhifumima) {
        this.zhifumima = zhifumima;
    }

    public void setDiandanmassages(List<List<DiandanmassagesEntity>> diandanmassages) {
        this.diandanmassages = diandanmassages;
    }

    public double getZhuanghuyue() {
        return zhuanghuyue;
    }

    public int getZhifumima() {
        return zhifumima;
    }

    public List<List<DiandanmassagesEntity>> getDiandanmassages() {
        return diandanmassages;
    }

    /**
     * Static nested class, so it can be built without an enclosing DingDanbeanBean. Its fields
     * repeat those of Dingdan02Bean's ShangpiEntity and add id, yuyueshuoming, carid, dianpuid,
     * dianpuname and fapiao to every row.
     */
    public static class DiandanmassagesEntity {
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getYuyueshuoming() {
            return yuyueshuoming;
        }

        public void setYuyueshuoming(String yuyueshuoming) {
            this.yuyueshuoming = yuyueshuoming;
        }

        private String yuyueshuoming;
        private int carid;
        private int dianpuid;
        private String dianpuname;
        private String shopname;
        private String shopimg;
        private int shuliang;
        /**
         * A double, so sums carry binary rounding: adding 0.1 and 0.2 gives 0.30000000000000004.
         */
        private double jiage;
        private String fapiao;
        /**
         * A String here while jiage is a double, so combining the two first needs fujiafei parsed.
         */
        private String fujiafei;

        public void setShuliang(int shuliang) {
            this.shuliang = shuliang;
        }

        public void setDianpuname(String dianpuname) {
            this.dianpuname = dianpuname;
        }

        public void setFapiao(String fapiao) {
            this.fapiao = fapiao;
        }

        public void setJiage(double jiage) {
            this.jiage = jiage;
        }

        public void setFujiafei(String fujiafei) {
            this.fujiafei = fujiafei;
        }

        public void setCarid(int carid) {
            this.carid = carid;
        }

        public void setDianpuid(int dianpuid) {
            this.dianpuid = dianpuid;
        }

        public void setShopname(String shopname) {
            this.shopname = shopname;
        }

        public void setShopimg(String shopimg) {
            this.shopimg = shopimg;
        }

        public int getShuliang() {
            return shuliang;
        }

        public String getDianpuname() {
            return dianpuname;
        }

        public String getFapiao() {
            return fapiao;
        }

        public double getJiage() {
            return jiage;
        }

        public String getFujiafei() {
            return fujiafei;
        }

        public int getCarid() {
            return carid;
        }

        public int getDianpuid() {
            return dianpuid;
        }

        public String getShopname() {
            return shopname;
        }

        public String getShopimg() {
            return shopimg;
        }
    }
}
