/*
 * Holds five values behind plain accessors: two Strings, two double prices and an int id. The
 * doubles and the int start at 0 and can't be null.
 */
package com.ralvevio.miao.zhongheban.Bean;

public class ZheKouZhuanBeanHao {
	private String canpinpic;
	private String shangpinname;
	private double yuanjia;
	private double xianjia;
	/**
	 * The field and its accessors use the spelling shanpinid, so they don't match the shangpinid
	 * name used in ShangpinXq and Spxqbean.
	 */
	private int shanpinid;
	public String getCanpinpic() {
		return canpinpic;
	}
	public void setCanpinpic(String canpinpic) {
		this.canpinpic = canpinpic;
	}
	public String getShangpinname() {
		return shangpinname;
	}
	public void setShangpinname(String shangpinname) {
		this.shangpinname = shangpinname;
	}
	public double getYuanjia() {
		return yuanjia;
	}
	public void setYuanjia(double yuanjia) {
		this.yuanjia = yuanjia;
	}
	public double getXianjia() {
		return xianjia;
	}
	public void setXianjia(double xianjia) {
		this.xianjia = xianjia;
	}
	public int getShanpinid() {
		return shanpinid;
	}
	public void setShanpinid(int shanpinid) {
		this.shanpinid = shanpinid;
	}
	
}
