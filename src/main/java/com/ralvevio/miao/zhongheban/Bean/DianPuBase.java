/*
 * Holds a list of DianpushujuEntity records. The field is named dianpuList, but its accessors are
 * setDianpushuju and getDianpushuju. Code that binds values by field name therefore sees
 * dianpuList, while code that goes through bean properties sees dianpushuju, and renaming either
 * side changes what such code matches. The getter returns the list object given to the setter, and
 * it is null until set.
 */
package com.ralvevio.miao.zhongheban.Bean;

import java.util.List;

public class DianPuBase {

    private List<DianpushujuEntity> dianpuList;

    public void setDianpushuju(List<DianpushujuEntity> dianpuList) {
        this.dianpuList = dianpuList;
    }

    public List<DianpushujuEntity> getDianpushuju() {
        return dianpuList;
    }

    /**
     * A static nested record of nine values. dianpuid and distance are strings, and zhuangtai and
     * message are ints defaulting to 0, so an unset status reads as 0.
     */
    public static class DianpushujuEntity {
        private String dianpuid;
        private String dianpuimage;
        private String dianpuname;
        private String address;
        private int zhuangtai;
        private String distance;
        /**
         * tubiaonameurl and tubiaoimage are separate lists with no link between them in this code;
         * nothing checks that their lengths match.
         */
        private List<String> tubiaonameurl;
        private int message;
        private List<String> tubiaoimage;

        public String getDianpuid() {
            return dianpuid;
        }

        public void setDianpuid(String dianpuid) {
            this.dianpuid = dianpuid;
        }

        public String getDianpuimage() {
            return dianpuimage;
        }

        public void setDianpuimage(String dianpuimage) {
            this.dianpuimage = dianpuimage;
        }

        public String getDianpuname() {
            return dianpuname;
        }

        public void setDianpuname(String dianpuname) {
            this.dianpuname = dianpuname;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getZhuangtai() {
            return zhuangtai;
        }

        public void setZhuangtai(int zhuangtai) {
            this.zhuangtai = zhuangtai;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public List<String> getTubiaonameurl() {
            return tubiaonameurl;
        }

        public void setTubiaonameurl(List<String> tubiaonameurl) {
            this.tubiaonameurl = tubiaonameurl;
        }

        public int getMessage() {
            return message;
        }

        public void setMessage(int message) {
            this.message = message;
        }

        public List<String> getTubiaoimage() {
            return tubiaoimage;
        }

        public void setTubiaoimage(List<String> tubiaoimage) {
            this.tubiaoimage = tubiaoimage;
        }
    }
}
