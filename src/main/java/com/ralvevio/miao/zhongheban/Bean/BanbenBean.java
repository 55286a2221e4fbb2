/*
 * Carries three values with plain accessors: an int message that starts at 0 and two strings that
 * start null. No method checks or transforms them.
 */
package com.ralvevio.miao.zhongheban.Bean;

/**
 * 类功能描述：获取版本更新的信息
 */

public class BanbenBean {

    /**
     * An int, so an absent value reads as 0, not null, and 0 cannot be told apart from an unset
     * one.
     */
    private int message;
    private String jibieString;
    private String shuomingString;

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public String getJibieString() {
        return jibieString;
    }

    public void setJibieString(String jibieString) {
        this.jibieString = jibieString;
    }

    public String getShuomingString() {
        return shuomingString;
    }

    public void setShuomingString(String shuomingString) {
        this.shuomingString = shuomingString;
    }
}
