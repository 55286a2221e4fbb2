package com.ralvevio.miao.zhongheban.Bean;

/**
 * 异常订单（dingdanyichangchuli返回：money和订单号数组list），由fastjson按名称填充
 */
public class DingDanYichang {

	private String money;
	private String[] list;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String[] getList() {
		return list;
	}

	public void setList(String[] list) {
		this.list = list;
	}
}
