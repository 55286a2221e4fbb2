package com.ralvevio.miao.zhongheban.Bean;

/**
 * 我的优惠券（youhui数组中的一项；userid存的是type）
 */
public class MyYouhuiBean {

	private int day;
	private double money;
	private String shiyongyu;
	private String userid;
	private String youxiaoqi;

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public String getShiyongyu() {
		return shiyongyu;
	}

	public void setShiyongyu(String shiyongyu) {
		this.shiyongyu = shiyongyu;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getYouxiaoqi() {
		return youxiaoqi;
	}

	public void setYouxiaoqi(String youxiaoqi) {
		this.youxiaoqi = youxiaoqi;
	}
}
