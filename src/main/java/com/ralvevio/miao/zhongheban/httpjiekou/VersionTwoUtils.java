/*
 * Lists server addresses as complete literals, none built from a shared base, with no methods or
 * state. HTTP_FINDBYUSERID and HTTP_CHECKPASS also appear in CommonConstants with different
 * actions, so the class a caller imports decides the endpoint. HTTP_ZAIXIANKEFU ends in a question
 * mark, so any text appended to it goes straight into its query string.
 */
package com.ralvevio.miao.zhongheban.httpjiekou;

/**
 * 存起来二次的接口
 *
 */

public class VersionTwoUtils {
    /**
     * 二维码
     */
    public static final String HTTP_ER = "http://www.shop-server.example/Shop/QRCodeUrl.action";
    /**
     * 登录接口
     */
    public static final String USER_LOGIN = "http://www.shop-server.example/Shop/login4.action";
    /**
     * 微信访问
     */
    public static final String HTTP_WEIZHIFU = "http://www.shop-server.example/Shop/weixingfangwen.action";
    /**
     * 获取手机ID自动登录接口
     */
    public static final String HTTP_FINDBYUSERID = "http://www.shop-server.example/Shop/findbyuserids.action";
    /**
     * 自动登录也给的接口
     */
    public static final String HTTP_LOGINPWD = "http://www.shop-server.example/Shop/loginpwd1.action";
    /**
     * 检测支付密码 哪怕密码错误也要 支付失败
     */
    public static final String HTTP_CHECKPASS = "http://www.shop-server.example/Shop/checkPwd1.action";
    /**
     * 更多分享的链接
     */
    public static final String HTTP_SHAREFRIEND = "http://www.shop-server.example/Shop/fenxiangFriends.action";
    /**
     * 查询订单信息，包括账单信息
     */
    public static final String HTTP_DINGDANXIANGQING2 = "http://www.shop-server.example/Shop/finddingdanxiangqings.action";
    /**
     * 微信登录进入原生的登录界面
     */
    public static final String HTTP_FINDBYDENGLU = "http://www.shop-server.example/Shop/findbydenglus.action";
    /**
     * 新功能提示
     */
    public static final String HTTP_NEWFUCTION = "http://www.shop-server.example/Shop/newFunction.action";
    /**
     * 在线客服 客服链接
     */
    public static final String HTTP_ZAIXIANKEFU = "http://www.shop-server.example/Shop/zaixiankefu.jsp?";
    /**
     * 去评分，关于版本 去评分
     */
    public static final String HTTP_QuPINGFEN = "http://www.shop-server.example/Shop/androidApp.action";

    public static final String FIND_SHEBEI = "http://www.shop-server.example/Shop/findxulehao.action";
    /**
     * None of the fields above are built from this base. Its text matches
     * CommonConstants.HTTP_BASE, but it is a separate literal, so changing one leaves the other as
     * it was.
     */
    public static final String HTTP_BASE = "http://www.shop-server.example/Shop/";
}
