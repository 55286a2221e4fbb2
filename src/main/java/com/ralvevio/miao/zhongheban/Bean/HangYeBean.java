package com.ralvevio.miao.zhongheban.Bean;

/**
 * 开户时可选的行业（hangye数组中的一项）
 */
public class HangYeBean {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
