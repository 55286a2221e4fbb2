/*
 * Holds five String values behind plain accessors, with no parsing or checks; each starts null.
 */
package com.ralvevio.miao.zhongheban.Bean;

public class XiaoFeiJiLuBeanh {
	
	private String danhao;
	/**
	 * time is kept as a String, so this class does no date parsing, and sorting by it compares
	 * text, not moments.
	 */
	private String time;
	private String leimu;
	private String xiaofei;
	private String money;
	public String getLeimu() {
		return leimu;
	}
	public void setLeimu(String leimu) {
		this.leimu = leimu;
	}
	public String getXiaofei() {
		return xiaofei;
	}
	public void setXiaofei(String xiaofei) {
		this.xiaofei = xiaofei;
	}
	
	public String getDanhao() {
		return danhao;
	}
	public void setDanhao(String danhao) {
		this.danhao = danhao;
	}
	
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	
}
