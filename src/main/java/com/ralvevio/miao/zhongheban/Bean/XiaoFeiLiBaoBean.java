/*
 * Holds six String values behind plain accessors, with no logic; every field starts null and is
 * stored exactly as passed.
 */
package com.ralvevio.miao.zhongheban.Bean;

public class XiaoFeiLiBaoBean {
	private String dianpuname;
	private String libaoid;
	private String chongzhi;
	private String dizhi;
	/**
	 * images is one String, not a list or array, so any split into several values is left to
	 * callers.
	 */
	private String images;
	private String song;
	
	public String getDianpuname() {
		return dianpuname;
	}
	public void setDianpuname(String dianpuname) {
		this.dianpuname = dianpuname;
	}
	public String getLibaoid() {
		return libaoid;
	}
	public void setLibaoid(String libaoid) {
		this.libaoid = libaoid;
	}
	public String getImages() {
		return images;
	}
	public void setImages(String images) {
		this.images = images;
	}
	public String getDizhi() {
		return dizhi;
	}
	public void setDizhi(String dizhi) {
		this.dizhi = dizhi;
	}
	public String getChongzhi() {
		return chongzhi;
	}
	public void setChongzhi(String chongzhi) {
		this.chongzhi = chongzhi;
	}
	public String getSong() {
		return song;
	}
	public void setSong(String song) {
		this.song = song;
	}
	 
	
	
}
