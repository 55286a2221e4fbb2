/*
 * Mutable holder of nine values with plain accessors and no logic. Every field except headimag and
 * username is a primitive int or double, so it can never be null and starts at 0; a value that was
 * never set cannot be told apart from a real zero.
 */
package com.ralvevio.miao.zhongheban.Bean;

public class UserInfoBean {
	private String headimag;
	private String username;
	private int anquanjibie;
	private int jianglicount;
	private int renzheng;
	/**
	 * kaihuyouhui and yue are doubles, so they keep fractions but carry binary floating point
	 * rounding.
	 */
	private double kaihuyouhui;
	private int youhuiquancount;
	private double yue;
	/**
	 * totalmoney is an int, so it holds only whole values, unlike the double fields yue and
	 * kaihuyouhui.
	 */
	private int totalmoney;
	public int getTotalmoney() {
		return totalmoney;
	}
	public void setTotalmoney(int totalmoney) {
		this.totalmoney = totalmoney;
	}
	public double getYue() {
		return yue;
	}
	public void setYue(double yue) {
		this.yue = yue;
	}
	public int getYouhuiquancount() {
		return youhuiquancount;
	}
	public void setYouhuiquancount(int youhuiquancount) {
		this.youhuiquancount = youhuiquancount;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getHeadimag() {
		return headimag;
	}
	public void setHeadimag(String headimag) {
		this.headimag = headimag;
	}
	public int getAnquanjibie() {
		return anquanjibie;
	}
	public void setAnquanjibie(int anquanjibie) {
		this.anquanjibie = anquanjibie;
	}
	public int getJianglicount() {
		return jianglicount;
	}
	public void setJianglicount(int jianglicount) {
		this.jianglicount = jianglicount;
	}
	public int getRenzheng() {
		return renzheng;
	}
	public void setRenzheng(int renzheng) {
		this.renzheng = renzheng;
	}
	public double getKaihuyouhui() {
		return kaihuyouhui;
	}
	public void setKaihuyouhui(double kaihuyouhui) {
		this.kaihuyouhui = kaihuyouhui;
	}
	
	
	
	
}
