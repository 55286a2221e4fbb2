package com.ralvevio.miao.zhongheban.Bean;

/**
 * 商务合作的内容（namelist数组中的一项）
 */
public class HeZuoBean {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
