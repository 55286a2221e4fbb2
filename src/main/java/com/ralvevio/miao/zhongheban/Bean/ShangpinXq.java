/*
 * Mutable holder of thirteen values, each behind a plain getter and setter with no checks,
 * conversion or other logic. Fields start as Java defaults: null for every String and array, 0 for
 * shangpinid. Nothing here ties the fields together, so any order of setter calls gives the same
 * result.
 */
package com.ralvevio.miao.zhongheban.Bean;

public class ShangpinXq {
	private int shangpinid;
	private String shangpinname;
	/**
	 * The array fields are stored and returned by reference, never copied, so caller and holder
	 * share one array; writing into it after a set or get changes what this object holds.
	 */
	private String[] kexuanyanse;
	private String canpinpic;
	private String[] xinghao;
	private String[] shangpinjianjie;
	private String[] guanlianpic;
	private String[] guanxishangpin;
	/**
	 * yuanjia and xianjia are Strings here, not numbers, so any arithmetic or comparison needs
	 * parsing by the caller; elsewhere the same names are int or double.
	 */
	private String yuanjia;
	/**
	 * No length or index relation between kexuanyanse and kexuanyansepic, or between any other
	 * arrays, is enforced; each may be null, empty or any size.
	 */
	private String[] kexuanyansepic;
	private String xianjia;
	private String yishouchu;
	/**
	 * Like the other arrays, this may stay null if never set, so callers reading getKexuanmoney
	 * must allow for null.
	 */
	private String[] kexuanmoney;
	public String[] getKexuanmoney() {
		return kexuanmoney;
	}
	public void setKexuanmoney(String[] kexuanmoney) {
		this.kexuanmoney = kexuanmoney;
	}
	public int getShangpinid() {
		return shangpinid;
	}
	public void setShangpinid(int shangpinid) {
		this.shangpinid = shangpinid;
	}
	public String getShangpinname() {
		return shangpinname;
	}
	public void setShangpinname(String shangpinname) {
		this.shangpinname = shangpinname;
	}
	public String[] getKexuanyanse() {
		return kexuanyanse;
	}
	public void setKexuanyanse(String[] kexuanyanse) {
		this.kexuanyanse = kexuanyanse;
	}
	public String getCanpinpic() {
		return canpinpic;
	}
	public void setCanpinpic(String canpinpic) {
		this.canpinpic = canpinpic;
	}
	
	public String[] getXinghao() {
		return xinghao;
	}
	public void setXinghao(String[] xinghao) {
		this.xinghao = xinghao;
	}
	public String[] getShangpinjianjie() {
		return shangpinjianjie;
	}
	public void setShangpinjianjie(String[] shangpinjianjie) {
		this.shangpinjianjie = shangpinjianjie;
	}
	public String[] getGuanlianpic() {
		return guanlianpic;
	}
	public void setGuanlianpic(String[] guanlianpic) {
		this.guanlianpic = guanlianpic;
	}
	public String[] getGuanxishangpin() {
		return guanxishangpin;
	}
	public void setGuanxishangpin(String[] guanxishangpin) {
		this.guanxishangpin = guanxishangpin;
	}
	
	public String getYuanjia() {
		return yuanjia;
	}
	public void setYuanjia(String yuanjia) {
		this.yuanjia = yuanjia;
	}
	public String[] getKexuanyansepic() {
		return kexuanyansepic;
	}
	public void setKexuanyansepic(String[] kexuanyansepic) {
		this.kexuanyansepic = kexuanyansepic;
	}
	public String getXianjia() {
		return xianjia;
	}
	public void setXianjia(String xianjia) {
		this.xianjia = xianjia;
	}
	public String getYishouchu() {
		return yishouchu;
	}
	public void setYishouchu(String yishouchu) {
		this.yishouchu = yishouchu;
	}
	
	
	
}
