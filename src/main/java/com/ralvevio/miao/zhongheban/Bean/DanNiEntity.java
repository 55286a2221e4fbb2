/*
 * A serializable record of four values with plain accessors. dianpuid is an int that defaults to
 * 0, while the other three, money included, are strings that start null.
 */
package com.ralvevio.miao.zhongheban.Bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape; adding or
 * removing a field changes it.
 */
public class DanNiEntity implements Serializable{
	private int dianpuid;//店铺ID
	private String dianpuname;//店铺名称
	private String fuliimage;//店铺图片
	private String money;//价格

	public int getDianpuid() {
		return dianpuid;
	}

	public void setDianpuid(int dianpuid) {
		this.dianpuid = dianpuid;
	}

	public String getDianpuname() {
		return dianpuname;
	}

	public void setDianpuname(String dianpuname) {
		this.dianpuname = dianpuname;
	}

	public String getFuliimage() {
		return fuliimage;
	}

	public void setFuliimage(String fuliimage) {
		this.fuliimage = fuliimage;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
