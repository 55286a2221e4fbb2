package com.ralvevio.miao.zhongheban.httpjiekou;

/**
 * 提供社区信息
 *
 */
public class DingweiConstants {
	/***
	 * 附近服务主页的查询  post 社区Id
	 */
	public static final String HTTP_FINDBYSHEQU = "http://www.shop-server.example/Shop/findbyshequ.action";
	/**
	 * 查询附近服务社区的接口
	 */
	public static final String HTTP_GETSHEQU = "http://www.shop-server.example/Shop/getShequID.action";
	/**
	 * 根据定位然后确定社区的解景
	 */
	public static final String HTTP_DINGWEISHEQU = "http://www.shop-server.example/Shop/dingWeiShequ.action";
	/**
	 * 查询所有的社区的链接
	 */
	public static final String HTTP_SHEQUAll = "http://www.shop-server.example/Shop/shequCityAll.action";
	/**
	 * 按城市查询社区
	 */
	public static final String HTTP_SHEQUcity = "http://www.shop-server.example/Shop/shequCity.action";
	/**
	 * 社区新人礼
	 */
	public static final String HTTP_SHEQUXINGRENLI = "http://www.shop-server.example/Shop/shequXinrenli.action";
	/**
	 * 附近服务的地址请求
	 */
	public static final String HTTP_NEAR_shequ = "http://www.shop-server.example/Shop/nearShequ.action";
}
