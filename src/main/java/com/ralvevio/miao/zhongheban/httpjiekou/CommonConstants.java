/*
 * Gathers the server addresses and two int constants that the rest of the app reads directly, as
 * public static final fields with no methods and no mutable state. Most addresses are made by
 * appending an action or page name to HTTP_BASE. Others spell out a full address or point at the
 * image host, the legacy web host, or outside download and market pages. Every initializer is a
 * constant expression, so each value is fixed at compile time and copied into each class that
 * reads it. A changed value therefore reaches callers only once they are rebuilt.
 */
package com.ralvevio.miao.zhongheban.httpjiekou;

/**
 * 提供常用的变量
 */
public class CommonConstants {
	/**
	 * 线下返回码
	 */
	public static final int b3 = 112;
	/**
	 * 线下查询订单返回码
	 */
	public static final int b4 = 91;
	/**
	 * 活动推送图片的链接
	 */
	public static final String  HTTP_TUISONGIMG = "http://www.shop-server.example/Store/images/tuisong/1.png";
	/**
	 * 用户数据的链接
	 */
	public static final String HTTP_BASE = "http://www.shop-server.example/Shop/";
	/**
	 * 商家老版本登录链接
	 */
	public static final String HTTP_BASE1 = "http://www.legacy-web.example/Web/";
	/**
	 * 图片上传的请求
	 */
	public static final String  HTTP_PHOTO = HTTP_BASE+"fileUp.action";

	/**
	 * 查询用户金额的接口
	 */
	public static final String HTTP_YUE = HTTP_BASE+"findYuE.action";
	/**
	 * 进入购物车界面的网络图片
	 */
	public static final String HTTP_BASEPNG = "http://www.shop-server.example/Store/images/caozuotishi/";
	/**
	 * 购物车子条目的促销信息的标签的图片的标签
	 */
	public static final String BIAOQIANNEIWANG = "http://www.legacy-web.example/Web/images/shangpin/biaoqian/";
	
	/**
	 * 新版本更新地址
	 */
	public static final String HTTP_BANBEN = "http://www.shop-server.example/Shop/banbenNew.action";

	/**
	 * 邀请码注册接口，领取优惠券
	 */

	public static final String YAOQINGPA_CODE = "http://www.shop-server.example/Shop/yaoqingmazuce.action";
	/**
	 * 商家绑定邮箱
	 */
	public static final String HTTP_BANGYOUXIANG = HTTP_BASE+"boundEmail.action";
	/**
	 * 服务器判断是否具有店铺权限
	 */
	public static final String HTTP_CHECK_SHENFEN = HTTP_BASE+"checkShenfen.action";
	/**
	 * 服务器支付请求
	 */
	public static final String HTTP_ZHIFU = HTTP_BASE + "zhifu.action";
	/**
	 * 账单剩余金额
	 */
	public static final String YUEZHIFUJIEKOU_DINGDAN = HTTP_BASE
			+ "savezhangdanchajia.action";

	/**
	 * 线下订单查询
	 */
	public static final String FINDBYDINGDANZHIFU = HTTP_BASE
			+ "findbydingdanzhifu.action";
	/**
	 * 二维码
	 */
	public static final String HTTP_SHOWCODE = HTTP_BASE + "showCode.action";
	/**
	 * 地图标记的店铺的商品
	 */
	public static final String CAR_SELECTGOUWUID = "http://www.shop-server.example/Shop/selectgouwuid.action";
	/***
	 * 新人优惠的图片
	 * 
	 */

	public static final String XINRENFULIIMG_HTTP = "http://www.shop-server.example/Store/images/dianpus/";
	/***
	 * 购物车选择社区
	 */
	public static final String CAR_SELECT_SHEQU = HTTP_BASE
			+ "selectshequ.action";
	/**
	 * 订单取消的接口
	 */
	public static final String QUXIAODINGDAN = HTTP_BASE
			+ "updageyonhuquxiao.action";
	/**
	 * 线下支付取消
	 */

	public static final String FINDBYDINGDANQUXIAO = HTTP_BASE
			+ "findbydingdanquxiao.action";
	/**
	 * 点击地图上的店铺或者商品 点击店铺
	 */
	public static final String LONGBODIANPU = HTTP_BASE + "clickDianpu.action";
	/*** 点击商品 */
	public static final String LONGBOSHANGPING = HTTP_BASE + "clickShop.action";
	/***
	 * 商家项目的版本更新的网络链接
	 * */
	public static final String HTTP_BANBEN_URL_STRING = "http://a.app.qq.com/o/simple.jsp?pkgname=com.example.miaoshenghuocheng";

	/** 分享属性的状态 */
	public static final String HTTP_FENXIANGZHUANGTAI_STRING = HTTP_BASE
			+ "fenxiangstatus.action";
	/**
	 * 社区推送
	 */
	public static final String HTTP_SHEQUTUISONG = "http://www.shop-server.example/ShopGuanjia/tuiSongSheQu.action";

	/**
	 * 定义在线请求定位请求
	 */
	public static final String HTTP_DINGWEI = HTTP_BASE + "dingWei.action";
	/**
	 * 分享的接口
	 */
	public static final String HTTP_FENXIANG = HTTP_BASE + "fenxiang.action";
	/**
	 * 领取奖励的接口
	 */
	public static final String HTTP_LINGQU = HTTP_BASE + "lingquJiangli.action";
	/**
	 * 获取奖励的接口
	 */
	public static final String HTTP_JAINGLI = HTTP_BASE + "jiangli.action";

	/**
	 * 默认社区的请求
	 */
	public static final String HTTP_FAULTSHEQU = HTTP_BASE
			+ "defaultShequ.action";
	/**
	 * 修改的设备号
	 */
	public static final String HTTP_FIX_NUM = HTTP_BASE + "uqdatenum.action";
	/**
	 * 进入app的展位图的网络链接, 返回值是http://www.shop-server.example/Store/ +图片拼接
	 */
	public static final String HTTP_JINRUAPPZHANWEITU = HTTP_BASE
			+ "zhanweituCount.action";
	/**
	 * 填写或者修改提现金额之前的验证接口,点击下一步
	 */
	public static final String HTTP_CHECKTIXIANINFO = HTTP_BASE
			+ "checkTixianInfo.action";
	/**
	 * 查询用户钱包里面的资金是否足够支持支付的额度,确认提现按钮显示下层的接口
	 */
	public static final String HTTP_CHECKZHIFUYUE = HTTP_BASE
			+ "checkZhifuYue.action";
	/**
	 * 确定提现的接口
	 */
	public static final String HTTP_QUERENTIXIAN = HTTP_BASE
			+ "yuETiXian4.action";
	/***
	 * 购物车修改地址 展示列表
	 */
	public static final String HTTP_CHANGEADDRESS = HTTP_BASE
			+ "findshowAddress.action";
	/**
	 * Unlike the .action entries, this resolves to a JSP page in a subdirectory: HTTP_BASE
	 * followed by gonggao/guanyuwenti.jsp. The trailing slash in HTTP_BASE separates the base path
	 * from the relative part, here and in every other concatenation, so removing it would run the
	 * two segments together. HTTP_GUANYIWENTI is built from the same two pieces and holds an equal
	 * string, but its suffix is written separately. Editing the page name in one place leaves the
	 * other pointing at the old page.
	 */
	public static final String HTTP_HELP = HTTP_BASE
			+ "gonggao/guanyuwenti.jsp";

	/**
	 * 折扣专区
	 */
	public static final String HTTP_ZHEKOUZHUANQU = HTTP_BASE
			+ "discountArea.action";
	/**
	 * 查询用户是否设置过支付密码
	 */
	public static final String HTTP_CHECKPASS = HTTP_BASE + "checkPwd.action";
	/**
	 * 查询置顶内容
	 */
	public static final String HTTP_ZHIDINGACTIVITY = HTTP_BASE
			+ "findzhiding.action";

	/**
	 * 使用优惠券
	 */
	public static final String HTTP_USEYOUHUI = HTTP_BASE
			+ "useYouhui.action";
	/**
	 * 查询下线通知返回码，返回上一次下线的是否需要重新登录
	 */
	public static final String HTTP_XIAXIANTONGZHIFANHUI = HTTP_BASE
			+ "findbyuseriddenglulinshi.action";
	/**
	 * 展位图图片的基础地址
	 */
	public static final String HTTP_ZHANWEITU = "http://www.shop-server.example/Store/";
	/**
	 * 查询用戶确定过的当前设备，用于临时登录的
	 */
	public static final String HTTP_YIDINGDENGLU = HTTP_ZHANWEITU
			+ "Denglulinshi.action";
	/**
	 * 购物车修改特惠
	 */
	public static final String HTTP_CHANGECARTEHUI = HTTP_BASE
			+ "changeCarTehui.action";
	/**
	 * 线下区分直接订单
	 */
	public static final String HTTP_DINGDANTOTALPRICE = HTTP_BASE
			+ "dingdantotalprice.action";
	/**
	 * Differs from HTTP_FINDBYUSERID on the next declaration only by the add in the action name, a
	 * one-word difference worth checking when choosing between them. A field also named
	 * HTTP_FINDBYUSERID exists in VersionTwoUtils with yet another action, findbyuserids.action,
	 * so the class a caller imports decides which endpoint is hit. Like every field built from
	 * HTTP_BASE, this declaration must stay below HTTP_BASE, because Java rejects an initializer
	 * that reads, by simple name, a static field declared later in the same class.
	 */
	public static final String HTTP_FINDADDBYUSERID = HTTP_BASE
			+ "findaddbyuserid.action";
	/**
	 * 生成订单获取订单的请求
	 */
	public static final String HTTP_FINDBYUSERID = HTTP_BASE
			+ "findbyuserid.action";

	/**
	 * 点击店家商家和服务的的请求的需求
	 */
	public static final String HTTP_FINDBYCARSSHOP = HTTP_BASE
			+ "findbycarshop.action";
	/**
	 * 获取自己的用户信息
	 */
	public static final String HTTP_GERENZHONGXIN = HTTP_BASE
			+ "gerenzhongxin.action";
	/**
	 * 判断用户是否认证的请求链接
	 */
	public static final String HTTP_RENZHENG = HTTP_BASE + "renzheng.action";
	/**
	 * 查询收藏
	 */
	public static final String HTTP_SHOWSHOUCANG = HTTP_BASE
			+ "showShoucang.action";
	/**
	 * 去点收藏
	 */
	public static final String HTTP_DELET_SHOUCANG = HTTP_BASE
			+ "deleteShoucang.action";
	/**
	 * 查询订单
	 */
	public static final String HTTP_SHOWDINGDAN = HTTP_BASE
			+ "showdingdan.action";
	/**
	 * 收藏商品的链接
	 */
	
	public static final String HTTP_SHOUCANG = HTTP_BASE + "shoucang.action";
	/***
	 * 删除地址默认是删除状态，发给服务器更新
	 */
	public static final String HTTP_DELETE_DIZHI = HTTP_BASE + "deletedizhis.action";
	/**
	 * 购物车选择默认地址
	 *
	 */
	public static final String HTTP_DEFAULTADDRESS = HTTP_BASE + "findbyAddress.action";
	/**
	 * 判断店铺是否设置过联系店家
	 */
	public static final String HTTP_DIANJIAXINXI = HTTP_BASE + "findbyshequdianpuid.action";
	/**
	 * 查看店铺的可领取的礼包券，或者红包信息
	 */
	public static final String HTTP_DIANPULIBAOXIANSHI = HTTP_BASE + "findbylibaoxianshi.action";

	/**
	 *	 查看订单界面的礼包券，或者红包信息
	 */
	public static final String HTTP_DINGDANLIBAOXIANSHI = HTTP_BASE + "findbyyonghulibao.action";

	/**
	 *	领取店铺礼包券或者红包的请求地址
	 */
	public static final String HTTP_DIANPUYOUHUIKALINGQU = HTTP_BASE + "savedianpuyouhui.action";

	/**
	 *	查询个人礼包记录
	 */
	public static final String HTTP_GERENLIBAOJILU = HTTP_BASE + "findbyuseridalllibao.action";

	/**
	 *	订单中使用优惠券或者，红包点击使用按钮的请求接口
	 */
	public static final String HTTP_DINGDANLIBAOXIDANXIAOFEI = HTTP_BASE + "savelibaobaojilu.action";

	/**
	 *	店铺领取礼包券具体信息回显
	 */
	public static final String HTTP_GENRENDIANPULIBAOXIAOFEIXIANGQING = HTTP_BASE + "finddinapulibaoxiangqing.action";

	/**
	 *	查询可使用的优惠券，
	 */
	public static final String HTTP_LINGQUANZHONGCENGER = HTTP_BASE + "findbyyouhuixianshi.action";

	/**
	 *默认地址的请求
	 */
	public static final String HTTP_FINDBYUSERIDDAY = HTTP_BASE + "findbyuseridday.action";

	/**
	 *门店信息的请求
	 */
	public static final String HTTP_FINDBYUSERIDSID = HTTP_BASE + "findbyuseridsid.action";

	/**
	 *查询当前可参与的秒杀活动
	 */
	public static final String HTTP_MIAOSHAKYIQIE = HTTP_BASE + "findbymiaosha.action";

	/**
	 *	店家客服
	 */
	public static final String HTTP_DIANJIAKEFU = HTTP_BASE + "findbydianpuid.action";

	/**
	 * 根据用户ID和商户ID查询订单
	 */
	public static final String HTTP_FINDDINGDANBYUIDSHID = HTTP_BASE + "finddingdanByUidshid.action";
	/**
	 * Appends saveEmail.action to HTTP_BASE. It is one of several mail-related addresses here,
	 * alongside boundEmail.action in HTTP_BANGYOUXIANG, updateEmail.action in HTTP_UPDATEMAIL and
	 * changePwdByEmail.action in PASS_EMAIL_SEND. Each names a distinct server action, so the
	 * field a caller picks, not any shared setting, decides which one a request reaches. The
	 * PASS_EMAIL prefix is shared with PASS_EMAIL_SEND further down, but the two values have
	 * nothing in common beyond HTTP_BASE.
	 */
	public static final String PASS_EMAIL_SAVE = HTTP_BASE + "saveEmail.action";
	/**
	 * 显示福利
	 */
	public static final String HTTP_SHOUFULI = HTTP_BASE + "showFuli.action";
	/**
	 * 微信 AppID
	 */
	public static final String WEIXINAPPKEY = "YOUR_WEIXIN_APP_ID";
	/**
	 * 我的优惠
	 *
	 */
	public static final String HTTP_MYYOUHUI = HTTP_BASE + "myyouhui.action";

	/**
	 * 关于问题
	 */

	public static final String HTTP_GUANYIWENTI = HTTP_BASE + "gonggao/guanyuwenti.jsp";
	/**
	 * Another HTTP_BASE-plus-action address, here saveagain.action. This class only supplies the
	 * address string and builds no query, so nothing here provides the parameters the action
	 * expects. Renaming the field is a source change for every caller. Changing only the suffix
	 * keeps callers compiling, but because the value is inlined, they must be recompiled before
	 * the new address takes effect.
	 */
	public static final String HTTP_SAVEAGAIN = HTTP_BASE + "saveagain.action";
	/**
	 * 门店提交进行设备申请的请求
	 */
	public static final String HTTP_YONGHUCHUSHISHEBEI = HTTP_BASE + "changeSheBei.action";
	/**
	 * 管理福利店铺
	 */
	public static final String HTTP_MANAGEFULISHOP = HTTP_BASE + "manageFuliShop.action";

	/**
	 * 用户领取礼包
	 */
	public static final String HTTP_YONGHULINGQULIBAO = HTTP_BASE + "savelibaochongzhi.action";

	/**
	 * Built from exactly the same parts as HTTP_SHOWCODE, HTTP_BASE plus showCode.action, so the
	 * two fields hold equal strings. As compile-time constants they are even the same interned
	 * String object, so an == comparison between them is true. They are still two declarations:
	 * changing the action in one leaves the other unchanged, and code reading each would then
	 * reach different endpoints.
	 */
	public static final String USER_CODE = HTTP_BASE + "showCode.action";
	/**
	 * 用户输入手机好之后的请求
	 */
	public static final String USER_RESGIN = HTTP_BASE + "userReg3.action";
	/**
	 * 用户填写验证码进行提交的接口
	 */
	public static final String USER_FIND_COMMIT = HTTP_BASE + "backlongin.action";


	/**
	 * 用户通过找回密码，修改密码
	 */

	public static final String USER_PASS_RE = HTTP_BASE + "backPassword.action";

	/**
	 * 用户点击提交的按钮的接口
	 */

	public static final String USER_FIND_PASS = HTTP_BASE + "back.action";
	/**
	 * 修改密码
	 */
	public static final String USER_CHANGE_PASS = HTTP_BASE + "changPassword.action";
	/**
	 * 修改手机号是进行验证判断之后得到的页面转到这个phone接口
	 */
	public static final String USER_TEL = HTTP_BASE + "findbyhaoma.action";
	/**
	 * 支付密码的接口
	 */
	public static final String HTTP_PAYPW = HTTP_BASE + "paypw.action";
	/**
	 * 修改手机号的接口
	 */
	public static final String HTTP_UPDATEPHONE = HTTP_BASE + "uqdatephone.action";
	/**
	 * 修改邮箱
	 */
	public static final String HTTP_UPDATEMAIL = HTTP_BASE + "updateEmail.action";
	/**
	 * 在找回密码过程当中，用户设置手机号的接口
	 */
	public static final String USER_FIND_BY_MESSAGE = HTTP_BASE + "backCode.action";
	/**
	 * 退出登录
	 */
	public static final String HTTP_BACK = HTTP_BASE + "userOut.action";
	/**
	 * 在点击我的服务的时候，用户更改密码邮箱验证码修改密码
	 */
	public static final String PASS_EMAIL_SEND = HTTP_BASE + "changePwdByEmail.action";
	/**
	 * 返回附近服务的社区ID的请求链接
	 */
	public static final String HTTP_GETSHEQU = HTTP_BASE + "getShequID.action";

	/**
	 * An alias for HTTP_BASE with nothing appended, so HTTP_URL1 + x equals HTTP_BASE + x for any
	 * suffix x. For example, appending getShequID.action gives the same string as HTTP_GETSHEQU
	 * above. HTTP_URL1 takes HTTP_BASE's value at compile time, so editing HTTP_BASE moves both
	 * together. The separately spelled HTTP_BASE in VersionTwoUtils and the absolute addresses in
	 * this class would not follow.
	 */
	public static final String HTTP_URL1 = HTTP_BASE;
	/**
	 * 生成订单
	 */
	public static final String HTTP_SAVEZHANGDAN = HTTP_BASE + "savezhangdan.action";
	/**
	 * 检测支付密码是否正确
	 */
	public static final String HTTP_ZHIFUPWD = HTTP_BASE + "zhiFuPwd.action";
	/**
	 * 点击收藏跳入的检测安全码的接
	 */
	public static final String HTTP_GETSAFE = HTTP_BASE + "getSafe.action";
	/**
	 * 发红包
	 */
	public static final String HTTP_FAHONGBAO = HTTP_BASE + "fahongbao.action";
	/**
	 * 订单金额
	 */
	public static final String HTTP_DINGDANJINE = HTTP_BASE + "dingdanjine.action";
	/**
	 *  网络支付提交订单异常返回处理
	 */
	public static final String HTTP_DINGDANYICHANGCHULI = HTTP_BASE + "dingdanyichangchuli.action";
	/**
	 * 找到当前社区的业务员，返回账号，查找接口
	 */

	public static final String HTTP_URL3 = HTTP_BASE + "findByShequid4.action";
	/**
	 * 按名称搜索商品
	 */
	public static final String HTTP_RESEARCH = HTTP_BASE + "findShopByName.action";
	/***
	 * 保存地址
	 */
	public static final String HTTP_SAVE_ADDRESS = HTTP_BASE	+ "saveAddresss.action";
	/*** 进入评价 页面是请求 */

	public static final String HTTP_ENTER_PINGJIA = HTTP_BASE + "enterPingjiaPage.action";
	/*** 订单里的保存评价的请求 */

	public static final String HTTP_SAVE_PINGJIA = HTTP_BASE + "savePingjiaInfo.action";
	/*** 平价 保存好订单的请求 */

	public static final String HTTP_SAVEPINGJIA = HTTP_BASE + "savepingjia.action";
	/*** 从订单跳入评价请求照片 */

	public static final String HTTP_GETPINGJIA_IMAGE = HTTP_BASE + "getPingjiaImage.action";

	/**
	 * 对原有已更新应用的更新
	 */
	public static final String APK_URL = "http://123.125.110.15/dd.myapp.com/16891/608FF6F2A2A5A18B68690BD35886E6AD.apk?mkey=56f9f8cd7beaa52b&f=d51b&fsname=com.example.miaoshenghuocheng_1.1.2_2.apk&p=.apk";
	/**
	 * 新推送地址
	 */
	public static final String HTTP_DINGSHIWEB_TUISONG = "http://www.shop-server.example/Store/";
	/**
	 * 商务合作
	 */
	public static final String HTTP_SHANGWUHEZUO = "http://www.homepage.example/";
	/**
	 * 对原有已更新应用的版本更新
	 */
	public static final String HTTP_APK = HTTP_BASE + "androidPackage.action";
	/**
	 * 安卓市场的应用页面
	 */
	public static final String HTTP_ANDROID_SHICHANG = "http://apk.hiapk.com/appinfo/com.ralvevio.miao.zhongheban";
}
