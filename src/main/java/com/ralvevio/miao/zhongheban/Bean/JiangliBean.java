/*
 * Carries a status string, three int totals and a list of JiangliEntity records, with getters and
 * setters only. The totals are stored exactly as given and are never recomputed from the list, so
 * they match it only if the code that sets them makes them match. Ints read as 0 and references as
 * null until set.
 */
package com.ralvevio.miao.zhongheban.Bean;

import java.util.List;

public class JiangliBean {

    private String status;
    private int maxjine;

    private List<JiangliEntity> jiangli;
    /**
     * Ints default to 0, so an unset total is indistinguishable from a real 0.
     */
    private int totalcount;
    private int totalmoney;

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }

    public void setTotalmoney(int totalmoney) {
        this.totalmoney = totalmoney;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMaxjine(int maxjine) {
        this.maxjine = maxjine;
    }

    public void setJiangli(List<JiangliEntity> jiangli) {
        this.jiangli = jiangli;
    }

    public String getStatus() {
        return status;
    }

    public int getMaxjine() {
        return maxjine;
    }

    public List<JiangliEntity> getJiangli() {
        return jiangli;
    }

    public int getTotalcount() {
        return totalcount;
    }

    public int getTotalmoney() {
        return totalmoney;
    }

    /**
     * Static nested class. Its status field is independent of the outer JiangliBean status, so an
     * entry's status says nothing about the whole.
     */
    public static class JiangliEntity {
        /**
         * An int, so only whole values fit; a value such as 1.5 cannot be held.
         */
        private int money;
        private int hongbaoid;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        private String status;
        private String jieshouzhe;
        public void setMoney(int money) {
            this.money = money;
        }

        public void setHongbaoid(int hongbaoid) {
            this.hongbaoid = hongbaoid;
        }

        public void setJieshouzhe(String jieshouzhe) {
            this.jieshouzhe = jieshouzhe;
        }

        public int getMoney() {
            return money;
        }

        public int getHongbaoid() {
            return hongbaoid;
        }

        public String getJieshouzhe() {
            return jieshouzhe;
        }
    }
}
