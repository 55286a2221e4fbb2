/*
 * Holds two String values, shequid and shequname, behind plain accessors; both start null and are
 * stored exactly as given.
 */
package com.ralvevio.miao.zhongheban.Bean;

public class ShequBean {
	private String shequid;
	private String shequname;
	public String getShequid() {
		return shequid;
	}
	public void setShequid(String shequid) {
		this.shequid = shequid;
	}
	public String getShequname() {
		return shequname;
	}
	public void setShequname(String shequname) {
		this.shequname = shequname;
	}
	
}
