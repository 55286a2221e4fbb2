/*
 * Groups one ShangpinlistEntity with three string lists: dianpuxiangqing, tupianlist and
 * tatlelist. The class only stores what its setters receive, and each getter returns the same
 * object that was set. All four references are null until set. No method checks that the lists
 * have matching lengths or ties their entries together.
 */
package com.ralvevio.miao.zhongheban.Bean;

import java.util.List;

public class DianJiaXinxi {

    private ShangpinlistEntity shangpinlist;
    private List<String> dianpuxiangqing;
    private List<String> tupianlist;
    private List<String> tatlelist;

    public void setShangpinlist(ShangpinlistEntity shangpinlist) {
        this.shangpinlist = shangpinlist;
    }

    public void setDianpuxiangqing(List<String> dianpuxiangqing) {
        this.dianpuxiangqing = dianpuxiangqing;
    }

    public void setTupianlist(List<String> tupianlist) {
        this.tupianlist = tupianlist;
    }

    public void setTatlelist(List<String> tatlelist) {
        this.tatlelist = tatlelist;
    }

    public ShangpinlistEntity getShangpinlist() {
        return shangpinlist;
    }

    public List<String> getDianpuxiangqing() {
        return dianpuxiangqing;
    }

    public List<String> getTupianlist() {
        return tupianlist;
    }

    public List<String> getTatlelist() {
        return tatlelist;
    }

    /**
     * A static nested holder of six values for one record. pingja is the only int and defaults to
     * 0; the rest are strings that start null.
     */
    public static class ShangpinlistEntity {
        private String dianpumingcheng;
        private int pingja;
        /**
         * pmtime and amtime are kept as plain strings, so no format, parsing or ordering between
         * them is checked here.
         */
        private String pmtime;
        private String dianputupian;
        private String dianpudizhi;
        private String amtime;

        public void setDianpumingcheng(String dianpumingcheng) {
            this.dianpumingcheng = dianpumingcheng;
        }

        public void setPingja(int pingja) {
            this.pingja = pingja;
        }

        public void setPmtime(String pmtime) {
            this.pmtime = pmtime;
        }

        public void setDianputupian(String dianputupian) {
            this.dianputupian = dianputupian;
        }

        public void setDianpudizhi(String dianpudizhi) {
            this.dianpudizhi = dianpudizhi;
        }

        public void setAmtime(String amtime) {
            this.amtime = amtime;
        }

        public String getDianpumingcheng() {
            return dianpumingcheng;
        }

        public int getPingja() {
            return pingja;
        }

        public String getPmtime() {
            return pmtime;
        }

        public String getDianputupian() {
            return dianputupian;
        }

        public String getDianpudizhi() {
            return dianpudizhi;
        }

        public String getAmtime() {
            return amtime;
        }
    }
}
