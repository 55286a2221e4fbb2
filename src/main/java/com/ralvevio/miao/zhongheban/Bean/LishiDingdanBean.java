/*
 * Wraps a list of LishidingdanEntity records, each holding one int and several Strings behind
 * getters and setters. A reader calls getLishidingdan() and iterates. The list is kept by
 * reference and is null until set.
 */
package com.ralvevio.miao.zhongheban.Bean;

import java.util.List;

public class LishiDingdanBean {

    private List<LishidingdanEntity> lishidingdan;

    public void setLishidingdan(List<LishidingdanEntity> lishidingdan) {
        this.lishidingdan = lishidingdan;
    }

    public List<LishidingdanEntity> getLishidingdan() {
        return lishidingdan;
    }

    /**
     * Static nested class, so it can be built without an outer LishiDingdanBean.
     */
    public static class LishidingdanEntity {
        private String dianpulogo;
        /**
         * An int here, while DingDanXQ keeps a field of the same name as a String, so copying
         * across needs a conversion. An unset value reads as 0.
         */
        private int dindanzhuangtai;
        /**
         * cretdate and time are separate Strings. Neither is derived from or checked against the
         * other.
         */
        private String cretdate;
        private String danhao;
        /**
         * A String, so any numeric use needs parsing. It is null until setPingfeng runs.
         */
        private String pingfeng;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        private String time;

        public String getPingfeng() {
            return pingfeng;
        }

        public void setPingfeng(String pingfeng) {
            this.pingfeng = pingfeng;
        }

        public String getPingjianame() {
            return pingjianame;
        }

        public void setPingjianame(String pingjianame) {
            this.pingjianame = pingjianame;
        }

        private String pingjianame;
        public void setDianpulogo(String dianpulogo) {
            this.dianpulogo = dianpulogo;
        }

        public void setDindanzhuangtai(int dindanzhuangtai) {
            this.dindanzhuangtai = dindanzhuangtai;
        }

        public void setCretdate(String cretdate) {
            this.cretdate = cretdate;
        }

        public void setDanhao(String danhao) {
            this.danhao = danhao;
        }

        public String getDianpulogo() {
            return dianpulogo;
        }

        public int getDindanzhuangtai() {
            return dindanzhuangtai;
        }

        public String getCretdate() {
            return cretdate;
        }

        public String getDanhao() {
            return danhao;
        }
    }
}
