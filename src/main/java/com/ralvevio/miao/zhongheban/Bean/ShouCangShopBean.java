/*
 * Mutable holder of seven values with a plain getter and setter each and no logic. Six are Strings
 * that start null; shequid is a primitive int that starts at 0.
 */
package com.ralvevio.miao.zhongheban.Bean;

public class ShouCangShopBean {
	
	private String dianpuid;
	private String shopname;
	private String canpinpic;
	private String shopid;
	/**
	 * shequid is an int here while ShequBean keeps a field of the same name as a String, so moving
	 * values between the two needs a conversion by the caller.
	 */
	private int shequid;
	/**
	 * Both prices are Strings, so no numeric checking or formatting happens in this class.
	 */
	private String yuanjia;
	private String xianjia;
	public String getYuanjia() {
		return yuanjia;
	}
	public void setYuanjia(String yuanjia) {
		this.yuanjia = yuanjia;
	}
	public String getXianjia() {
		return xianjia;
	}
	public void setXianjia(String xianjia) {
		this.xianjia = xianjia;
	}
	public String getShopid() {
		return shopid;
	}
	public void setShopid(String shopid) {
		this.shopid = shopid;
	}
	public String getCanpinpic() {
		return canpinpic;
	}
	public void setCanpinpic(String canpinpic) {
		this.canpinpic = canpinpic;
	}
	public String getDianpuid() {
		return dianpuid;
	}
	public void setDianpuid(String dianpuid) {
		this.dianpuid = dianpuid;
	}
	public String getShopname() {
		return shopname;
	}
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	public int getShequid() {
		return shequid;
	}
	public void setShequid(int shequid) {
		this.shequid = shequid;
	}
	
	
	
}
