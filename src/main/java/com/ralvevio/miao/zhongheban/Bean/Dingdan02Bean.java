/*
 * Carries a double, an int and one DiandanlistEntity, which holds a few values plus a list of
 * ShangpiEntity rows. There is no logic beyond getters and setters. DingDanbeanBean repeats
 * dianpuid, dianpuname and fapiao on every row, but here they sit once on DiandanlistEntity, and
 * only the per-row values sit on each ShangpiEntity. A reader goes through getDiandanlist() and
 * then getShangpi(), and must expect null at either step when nothing was set.
 */
package com.ralvevio.miao.zhongheban.Bean;

import java.util.List;

public class Dingdan02Bean {

    /**
     * Null until setDiandanlist runs. The getter returns the same object that was stored.
     */
    private DiandanlistEntity diandanlist;
    private double zhuanghuyue;
    /**
     * An int, so an unset value reads as 0.
     */
    private int zhifumima;

    public void setZhuanghuyue(double zhuanghuyue) {
        this.zhuanghuyue = zhuanghuyue;
    }

    public void setDiandanlist(DiandanlistEntity diandanlist) {
        this.diandanlist = diandanlist;
    }

    public void setZhifumima(int zhifumima) {
        this.zhifumima = zhifumima;
    }

    public double getZhuanghuyue() {
        return zhuanghuyue;
    }

    public DiandanlistEntity getDiandanlist() {
        return diandanlist;
    }

    public int getZhifumima() {
        return zhifumima;
    }

    /**
     * Static nested class, so it can be created without an outer Dingdan02Bean instance.
     */
    public static class DiandanlistEntity {
        private int shequid;
        private int dianpuid;
        private String dianpuname;
        private String fapiao;

        /**
         * Stored by reference: the setter keeps the caller's list rather than a copy.
         */
        private List<ShangpiEntity> shangpi;

        public void setDianpuname(String dianpuname) {
            this.dianpuname = dianpuname;
        }

        public void setFapiao(String fapiao) {
            this.fapiao = fapiao;
        }

        public void setDianpuid(int dianpuid) {
            this.dianpuid = dianpuid;
        }

        public void setShequid(int shequid) {
            this.shequid = shequid;
        }

        public void setShangpi(List<ShangpiEntity> shangpi) {
            this.shangpi = shangpi;
        }

        public String getDianpuname() {
            return dianpuname;
        }

        public String getFapiao() {
            return fapiao;
        }

        public int getDianpuid() {
            return dianpuid;
        }

        public int getShequid() {
            return shequid;
        }

        public List<ShangpiEntity> getShangpi() {
            return shangpi;
        }

        /**
         * Doubly nested static class, named from outside as
         * Dingdan02Bean.DiandanlistEntity.ShangpiEntity.
         */
        public static class ShangpiEntity {
            private String shopname;
            private String shopimg;
            private int shuliang;
            /**
             * A double while fujiafei below is a String, so any arithmetic that combines them must
             * parse fujiafei first.
             */
            private double jiage;
            private String fujiafei;

            public void setShuliang(int shuliang) {
                this.shuliang = shuliang;
            }

            public void setJiage(double jiage) {
                this.jiage = jiage;
            }

            public void setFujiafei(String fujiafei) {
                this.fujiafei = fujiafei;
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

            public double getJiage() {
                return jiage;
            }

            public String getFujiafei() {
                return fujiafei;
            }

            public String getShopname() {
                return shopname;
            }

            public String getShopimg() {
                return shopimg;
            }
        }
    }
}
