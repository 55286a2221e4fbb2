/*
 * Holds a list of DiangdanlistEntity records, each a flat set of twelve values filled through
 * setters and read through getters, with no checks or derived values. The getter returns the list
 * object passed to setDiangdanlist, and the list is null until that call.
 */
package com.ralvevio.miao.zhongheban.Bean;

import java.util.List;

public class DingDanGroupBean {
    private List<DiangdanlistEntity> diangdanlist;

    public void setDiangdanlist(List<DiangdanlistEntity> diangdanlist) {
        this.diangdanlist = diangdanlist;
    }

    public List<DiangdanlistEntity> getDiangdanlist() {
        return diangdanlist;
    }

    /**
     * Static nested, so instances are made without an outer DingDanGroupBean.
     */
    public static class DiangdanlistEntity {
        /**
         * shuliang and chajia are Strings while yingfujine is a double, so only yingfujine can be
         * summed directly; the other two must be parsed first.
         */
        private String shuliang;
        private String chajia;
        private String guanjiantel;
        private double yingfujine;
        private String guanjia;
        private String danhao;
        /**
         * cretdate and dindanzhuangtaidate are plain strings, so no date format is checked or
         * parsed here.
         */
        private String cretdate;//点单时间
        private String dindanzhuangtaidate;//点单状态时间
        private String dianpulogo;//店铺LOGO
        /**
         * dindanzhuangtai and zhifuleixing are ints that default to 0, whereas dingdanleixing is a
         * String that starts null. An unset dingdanleixing is therefore null, while an unset
         * dindanzhuangtai reads as 0.
         */
        private int dindanzhuangtai;
        private String dingdanleixing;
        private int zhifuleixing;
        public String getDingdanleixing() {
            return dingdanleixing;
        }

        public void setDingdanleixing(String dingdanleixing) {
            this.dingdanleixing = dingdanleixing;
        }

        public String getChajia() {
            return chajia;
        }

        public void setChajia(String chajia) {
            this.chajia = chajia;
        }

        public int getZhifuleixing() {
            return zhifuleixing;
        }

        public void setZhifuleixing(int zhifuleixing) {
            this.zhifuleixing = zhifuleixing;
        }

        public void setDindanzhuangtaidate(String dindanzhuangtaidate) {
            this.dindanzhuangtaidate = dindanzhuangtaidate;
        }

        public void setShuliang(String shuliang) {
            this.shuliang = shuliang;
        }

        public void setGuanjiantel(String guanjiantel) {
            this.guanjiantel = guanjiantel;
        }

        public void setDianpulogo(String dianpulogo) {
            this.dianpulogo = dianpulogo;
        }

        public void setDindanzhuangtai(int dindanzhuangtai) {
            this.dindanzhuangtai = dindanzhuangtai;
        }

        public void setCretdate(String cretdate) {
            this.cretdate = cretdate;
        }

        public void setYingfujine(double yingfujine) {
            this.yingfujine = yingfujine;
        }

        public void setGuanjia(String guanjia) {
            this.guanjia = guanjia;
        }

        public void setDanhao(String danhao) {
            this.danhao = danhao;
        }

        public String getDindanzhuangtaidate() {
            return dindanzhuangtaidate;
        }

        public String getShuliang() {
            return shuliang;
        }

        public String getGuanjiantel() {
            return guanjiantel;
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

        public double getYingfujine() {
            return yingfujine;
        }

        public String getGuanjia() {
            return guanjia;
        }

        public String getDanhao() {
            return danhao;
        }
    }
}
