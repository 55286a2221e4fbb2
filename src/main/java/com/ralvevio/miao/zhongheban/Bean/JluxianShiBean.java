package com.ralvevio.miao.zhongheban.Bean;

/**
 * 账户余额的一条记录（jilushow数组中的一项）
 */
public class JluxianShiBean {

	private String addate;
	private double cost;
	private String danhao;
	private double money;
	private String title;

	public String getAddate() {
		return addate;
	}

	public void setAddate(String addate) {
		this.addate = addate;
	}

	public double getCost() {
		return cost;
	}

	public void setCost(double cost) {
		this.cost = cost;
	}

	public String getDanhao() {
		return danhao;
	}

	public void setDanhao(String danhao) {
		this.danhao = danhao;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
