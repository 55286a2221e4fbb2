/*
 * Holds one string value, address_dingwei, read and written only through its getter and setter; it
 * stays null until the setter runs.
 */
package com.ralvevio.miao.zhongheban.Bean;

public class AddressDingweiBean {
    private String address_dingwei;

    public String getAddress_dingwei() {
        return address_dingwei;
    }

    public void setAddress_dingwei(String address_dingwei) {
        this.address_dingwei = address_dingwei;
    }
}
