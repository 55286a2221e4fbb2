package com.ralvevio.miao.zhongheban.Bean;

/**
 * 我邀请的人，按字段名由JSON填充
 */
public class YaoQingEntityHao {

	private String headimage;
	private String tel;
	private String time;
	private String jine;

	public String getHeadimage() {
		return headimage;
	}

	public String getTel() {
		return tel;
	}

	public String getTime() {
		return time;
	}

	public String getJine() {
		return jine;
	}
}
