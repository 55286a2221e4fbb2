/*
 * Wraps one list of DingweiListEntity records, each holding only String fields behind getters and
 * setters. A reader calls getDingweiList() and iterates. The list is kept by reference and is null
 * until set.
 */
package com.ralvevio.miao.zhongheban.Bean;

import java.util.List;

public class DingweiBean {

    private List<DingweiListEntity> dingweiList;

    public void setDingweiList(List<DingweiListEntity> dingweiList) {
        this.dingweiList = dingweiList;
    }

    public List<DingweiListEntity> getDingweiList() {
        return dingweiList;
    }

    /**
     * Static nested class, so instances exist without an outer DingweiBean.
     */
    public static class DingweiListEntity {
        /**
         * Field names keep their underscores, so the accessor names carry them too, for example
         * getShequ_id and setDiqu_name.
         */
        private String shequ_id;
        private String diqu_name;

        public String getXinrenli() {
            return xinrenli;
        }

        public void setXinrenli(String xinrenli) {
            this.xinrenli = xinrenli;
        }

        private String xinrenli;
        private String suoshu_shensi;

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        /**
         * Held as a String, so ordering by it needs parsing first: comparing the raw text puts
         * "10" before "9".
         */
        private String distance;
        private String shequ_name;

        public void setShequ_id(String shequ_id) {
            this.shequ_id = shequ_id;
        }

        public void setDiqu_name(String diqu_name) {
            this.diqu_name = diqu_name;
        }

        public void setSuoshu_shensi(String suoshu_shensi) {
            this.suoshu_shensi = suoshu_shensi;
        }

        public void setShequ_name(String shequ_name) {
            this.shequ_name = shequ_name;
        }

        public String getShequ_id() {
            return shequ_id;
        }

        public String getDiqu_name() {
            return diqu_name;
        }

        public String getSuoshu_shensi() {
            return suoshu_shensi;
        }

        public String getShequ_name() {
            return shequ_name;
        }
    }
}
