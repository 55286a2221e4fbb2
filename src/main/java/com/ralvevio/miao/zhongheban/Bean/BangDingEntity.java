package com.ralvevio.miao.zhongheban.Bean;

/**
 * 绑定的提现账户（findYuE返回的shuju数组中的一项：name、zhanghao）
 */
public class BangDingEntity {

	private String name;
	private String zhanghao;

	/** 账户名称（如"支付宝"）；调用处传入列表位置，名称与位置无关 */
	public String getName(int position) {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getZhanghao() {
		return zhanghao;
	}

	public void setZhanghao(String zhanghao) {
		this.zhanghao = zhanghao;
	}
}
