/*
 * Part of the stand-in for the shop's backend server (see ShopBackend): the promotion screens of the
 * shop home (package dingzhi): special price, discount zone and flash sale (goods of the seed's "promo"
 * lists, at the goods' own prices), adding goods to the cart (State.cart; also the way the shop home and
 * the product detail add, the special-price rules included), the "everyone earns" invite page (its
 * pictures, the red envelope it shares, the people a user invited: registered users whose "yaoqingren"
 * is the inviter's phone), a shop's gift offers, the gift packs on sale (a pack bought is a record in
 * State.libao) and the coupon centre (a pack of coupons taken goes into State.coupons, the store of "my
 * coupons" and of the checkout, once per user and shop).
 */
package backend;

import static backend.ShopBackend.obj;
import static backend.ShopBackend.route;
import static backend.ShopBackend.seed;
import static backend.ShopBackend.state;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PromoApi {

	static void register() {
		route("/MshcShop/enterEarnMoney.action", PromoApi::enterEarnMoney);
		route("/MshcShop/findbyyaoqingren.action", PromoApi::findbyyaoqingren);
		route("/MshcShop/fahongbao.action", PromoApi::fahongbao);
		route("/MshcShop/findtejiashow.action", PromoApi::findtejiashow);
		route("/MshcShop/discountArea.action", PromoApi::discountArea);
		route("/MshcShop/findbymiaosha.action", PromoApi::findbymiaosha);
		route("/MshcShop/findbydianpulibao.action", PromoApi::findbydianpulibao);
		route("/MshcShop/findbylibaoxianshi.action", PromoApi::findbylibaoxianshi);
		route("/MshcShop/savelibaochongzhi.action", PromoApi::savelibaochongzhi);
		route("/MshcShop/findbyyouhuixianshi.action", PromoApi::findbyyouhuixianshi);
		route("/MshcShop/savedianpuyouhui.action", PromoApi::savedianpuyouhui);
		route("/MshcShop/saveaddcarone.action", PromoApi::saveaddcarone);
		route("/MshcShop/findbycarshop.action", PromoApi::findbycarshop);
		route("/MshcShop/findbyuseridsid.action", PromoApi::findbyuseridsid);
	}

	/**
	 * Adds one piece of a goods to a user's cart (State.cart, the cart of every screen). ?userid=&
	 * car.dianpuid=&shangpinid= → {"massages":1, and the shop's cart totals as StartApi.dianpuprice gives
	 * them: jianmoneys, shuliangs, cha, totalPrice}; 0 unknown goods or not of that shop, 2 the shop is
	 * resting, 3 no more in stock, 4 the goods' purchase limit ("xiangou") reached
	 */
	static Object saveaddcarone(ShopBackend.Request r) {
		JsonObject item = state().goods.get(r.intParam("shangpinid", 0));
		if (item == null || !item.get("dianpuid").getAsString().equals(r.param("car.dianpuid"))) {
			return obj("massages", 0);
		}
		Map<Integer, Integer> cart = state().cart(r.param("userid", ""));
		int id = item.get("shanpinid").getAsInt();
		int after = (cart.containsKey(id) ? cart.get(id) : 0) + 1;
		int limit = item.get("xiangou").getAsInt();
		if (state().shops.get(item.get("dianpuid").getAsString()).get("zhuangtai").getAsInt() == 3) {
			return obj("massages", 2);
		}
		if (after > item.get("kucun").getAsInt()) {
			return obj("massages", 3);
		}
		if (limit > 0 && after > limit) {
			return obj("massages", 4);
		}
		cart.put(id, after);
		JsonObject answer = (JsonObject) StartApi.dianpuprice(r);
		answer.addProperty("massages", 1);
		return answer;
	}

	/**
	 * Whether a special-price goods may go into a user's cart (once only). ?userid=&shangpinid= →
	 * {"massage":1} the cart is empty, 2 it may, 3 it is in the cart already
	 */
	static Object findbycarshop(ShopBackend.Request r) {
		Map<Integer, Integer> cart = state().cart(r.param("userid", ""));
		return obj("massage", cart.isEmpty() ? 1 : cart.containsKey(r.intParam("shangpinid", 0)) ? 3 : 2);
	}

	/**
	 * The state of a user's cart in a community: the one given (shequid), else the user's own.
	 * ?userid=[&shequid=] → {"massage":1} the cart is empty, 3 it has nothing from the community's shops,
	 * 4 what it has there is from resting shops only, else 2
	 */
	static Object findbyuseridsid(ShopBackend.Request r) {
		String userid = r.param("userid", "");
		String shequid = r.param("shequid", "");
		JsonObject user = state().users.get(userid);
		if (shequid.isEmpty() && user != null && user.has("shequ_id")) {
			shequid = user.get("shequ_id").getAsString();
		}
		Map<Integer, Integer> cart = state().cart(userid);
		if (cart.isEmpty()) {
			return obj("massage", 1);
		}
		int massage = 3;
		for (Integer id : cart.keySet()) {
			JsonObject shop = state().shops.get(state().goods.get(id).get("dianpuid").getAsString());
			if (shequid.isEmpty() || shop.get("shequ_id").getAsString().equals(shequid)) {
				massage = shop.get("zhuangtai").getAsInt() == 3 ? Math.min(massage, 4) : 2;
			}
		}
		return obj("massage", massage);
	}

	private static JsonObject promo() {
		return seed().getAsJsonObject("promo");
	}

	/**
	 * The goods of a shop on a promotion list of the seed ("tejia", "zhekou"), in the list's order: goods
	 * ids, or objects with "shanpinid".
	 */
	private static List<JsonObject> onList(String list, String dianpuid) {
		List<JsonObject> goods = new ArrayList<JsonObject>();
		for (JsonElement e : promo().getAsJsonArray(list)) {
			int id = e.isJsonObject() ? e.getAsJsonObject().get("shanpinid").getAsInt() : e.getAsInt();
			JsonObject item = state().goods.get(id);
			if (item != null && item.get("dianpuid").getAsString().equals(dianpuid)) {
				goods.add(item);
			}
		}
		return goods;
	}

	/**
	 * A goods' label picture as a screen asks for it: "1" for none, else the picture on the image host
	 * that screen names (each screen tells the special-price label by its full address).
	 */
	private static String label(JsonObject item, String host) {
		String biaoqian = item.get("biaoqian").getAsString();
		int path = biaoqian.indexOf("/MshcWeb/");
		return path < 0 ? biaoqian : "http://" + host + biaoqian.substring(path);
	}

	/**
	 * The red envelope a user shares from the invite page, for a shop. ?userid=&dianpuid=&shequid=0&
	 * hongbaotype=1 → {"fahongbao":[{shuoming (text), hongbaourl (the page the invited open), imgurl (the
	 * shop's picture)}]}, empty for an unknown shop
	 */
	static Object fahongbao(ShopBackend.Request r) {
		JsonArray list = new JsonArray();
		JsonObject shop = state().shops.get(r.param("dianpuid", ""));
		if (shop != null) {
			JsonObject hongbao = promo().getAsJsonObject("hongbao");
			list.add(obj("shuoming", shop.get("dianpuname").getAsString() + hongbao.get("shuoming").getAsString(),
					"hongbaourl", hongbao.get("url").getAsString() + "?userid=" + r.param("userid", "") + "&dianpuid="
							+ shop.get("dianpuid").getAsString(), "imgurl", shop.get("dianpuimage")));
		}
		return obj("fahongbao", list);
	}

	/**
	 * Special price (TeJiaZhuanQuActivity): one page (10) of a shop's goods on the "tejia" list.
	 * ?id=<dianpuid>&userid=&pageNum=<from 1> → {"shoplist":[{shangpinname, shanpinid, canpinpic, yuanjia,
	 * xianjia, biaoqian ("1" or the label on www.image-host.example), zhuangtai ("0" sold out, a number =
	 * purchase limit, "A")}]}; past the last page the list is empty
	 */
	static Object findtejiashow(ShopBackend.Request r) {
		List<JsonObject> goods = onList("tejia", r.param("id", ""));
		int from = (Math.max(1, r.intParam("pageNum", 1)) - 1) * StartApi.PAGE_SIZE;
		JsonArray list = new JsonArray();
		for (int i = from; i < goods.size() && i < from + StartApi.PAGE_SIZE; i++) {
			JsonObject item = goods.get(i);
			list.add(obj("shangpinname", item.get("shangpinname"), "shanpinid", item.get("shanpinid"), "canpinpic",
					item.get("canpinpic"), "yuanjia", item.get("yuanjia"), "xianjia", item.get("xianjia"), "biaoqian",
					label(item, "www.image-host.example"), "zhuangtai", StartApi.zhuangtai(item)));
		}
		return obj("shoplist", list);
	}

	/**
	 * Discount zone (ZheKouZhuanQuActivity): one page of a shop's goods on the "zhekou" list.
	 * ?id=<dianpuid>&pageNum=<from 1>&pageSize= → {"message":"1", "shoplist":[{canpinpic, shangpinname,
	 * shanpinid, xianjia, yuanjia}]}, or {"message":"2"} past the last page
	 */
	static Object discountArea(ShopBackend.Request r) {
		List<JsonObject> goods = onList("zhekou", r.param("id", ""));
		int size = Math.max(1, r.intParam("pageSize", 4));
		int from = (Math.max(1, r.intParam("pageNum", 1)) - 1) * size;
		JsonArray list = new JsonArray();
		for (int i = from; i < goods.size() && i < from + size; i++) {
			JsonObject item = goods.get(i);
			list.add(obj("canpinpic", item.get("canpinpic"), "shangpinname", item.get("shangpinname"), "shanpinid",
					item.get("shanpinid"), "xianjia", item.get("xianjia"), "yuanjia", item.get("yuanjia")));
		}
		return list.size() == 0 ? obj("message", "2") : obj("message", "1", "shoplist", list);
	}

	/**
	 * Flash sale (MiaoShaYiQieActivity): a shop's goods on the "miaosha" list whose sale has not ended (it
	 * ends "fenzhong" minutes after the state was made).
	 * ?id=<dianpuid>&userid= → {"massages":"1", "shoplist":[{biaoqian ("1" or the label on
	 * www.static.example), canpinpic, kucun (pieces left), shangpinname, shanpinid, xianjia, yuanjia,
	 * zhuangtai (the sale's end, yyyyMMddHHmm)}]}, or {"massages":"0"} when the shop has none
	 */
	static Object findbymiaosha(ShopBackend.Request r) {
		String dianpuid = r.param("id", "");
		JsonArray list = new JsonArray();
		for (JsonElement e : promo().getAsJsonArray("miaosha")) {
			JsonObject sale = e.getAsJsonObject();
			JsonObject item = state().goods.get(sale.get("shanpinid").getAsInt());
			long end = state().created + sale.get("fenzhong").getAsLong() * 60 * 1000;
			if (item != null && item.get("dianpuid").getAsString().equals(dianpuid) && end > System.currentTimeMillis()) {
				list.add(obj("biaoqian", label(item, "www.static.example"), "canpinpic", item.get("canpinpic"), "kucun",
						item.get("kucun").getAsString(), "shangpinname", item.get("shangpinname"), "shanpinid",
						item.get("shanpinid"), "xianjia", item.get("xianjia"), "yuanjia", item.get("yuanjia"),
						"zhuangtai", new SimpleDateFormat("yyyyMMddHHmm").format(new Date(end))));
			}
		}
		return list.size() == 0 ? obj("massages", "0") : obj("massages", "1", "shoplist", list);
	}

	/**
	 * A shop's gift offers (DanNiYouLiActivity): spend "money", pick a gift. ?dianpuid= → {"massages":"1",
	 * "list":[{dianpuid (a number), dianpuname, fuliimage, money}]}, or {"massages":"0"} when it has none
	 */
	static Object findbydianpulibao(ShopBackend.Request r) {
		JsonArray list = new JsonArray();
		JsonObject shop = state().shops.get(r.param("dianpuid", ""));
		for (JsonElement e : promo().getAsJsonArray("fuli")) {
			JsonObject fuli = e.getAsJsonObject();
			if (shop != null && fuli.get("dianpuid").getAsString().equals(shop.get("dianpuid").getAsString())) {
				list.add(obj("dianpuid", shop.get("dianpuid").getAsInt(), "dianpuname", shop.get("dianpuname"),
						"fuliimage", fuli.get("fuliimage"), "money", fuli.get("money")));
			}
		}
		return list.size() == 0 ? obj("massages", "0") : obj("massages", "1", "list", list);
	}

	/**
	 * The gift packs on sale, of every shop (dingzhi.XiaoFeiLiBaoActivity): pay "chongzhi", spend
	 * "chongzhi" + "song" at the shop. → {"massages":"1", "list":[{chongzhi (whole yuan, as text),
	 * dianpuname, dizhi (the shop's address), images (its picture), libaoid, song}]}
	 */
	static Object findbylibaoxianshi(ShopBackend.Request r) {
		JsonArray list = new JsonArray();
		for (JsonElement e : promo().getAsJsonArray("libao")) {
			JsonObject pack = e.getAsJsonObject();
			JsonObject shop = state().shops.get(pack.get("dianpuid").getAsString());
			list.add(obj("chongzhi", pack.get("chongzhi").getAsString(), "dianpuname", shop.get("dianpuname"), "dizhi",
					shop.get("address"), "images", shop.get("dianpuimage"), "libaoid", pack.get("libaoid").getAsString(),
					"song", pack.get("song").getAsString()));
		}
		return list.size() == 0 ? obj("massages", "0") : obj("massages", "1", "list", list);
	}

	/**
	 * Records gift packs bought (after the payment): the user may spend (chongzhi + song) × shuliang at the
	 * pack's shop (a "礼包充值" record in State.libao). ?dianpuid=&usertel=&libaoid=&shuliang= →
	 * {"massages":"1"} recorded, "0" unknown pack, user or quantity
	 */
	static Object savelibaochongzhi(ShopBackend.Request r) {
		String tel = r.param("usertel", "");
		int shuliang = r.intParam("shuliang", 0);
		for (JsonElement e : promo().getAsJsonArray("libao")) {
			JsonObject pack = e.getAsJsonObject();
			if (pack.get("libaoid").getAsString().equals(r.param("libaoid")) && shuliang > 0
					&& state().users.containsKey(tel)) {
				double amount = (pack.get("chongzhi").getAsInt() + pack.get("song").getAsInt()) * shuliang;
				state().libao.add(obj("tel", tel, "dianpuid", pack.get("dianpuid"), "time",
						new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "leimu", "礼包充值", "xiaofei", amount,
						"danhao", "0"));
				return obj("massages", "1");
			}
		}
		return obj("massages", "0");
	}

	/**
	 * The coupon centre: the coupon packs of the shops. ?usertel= → {"massages":"1", "list":[{dianpuid,
	 * money (each coupon's value), shuling (coupons in the pack), name}]}
	 */
	static Object findbyyouhuixianshi(ShopBackend.Request r) {
		JsonArray list = new JsonArray();
		for (JsonElement e : promo().getAsJsonArray("lingquan")) {
			JsonObject pack = e.getAsJsonObject();
			list.add(obj("dianpuid", pack.get("dianpuid").getAsString(), "money", pack.get("money").getAsString(),
					"shuling", pack.get("shuling").getAsString(), "name", pack.get("name")));
		}
		return list.size() == 0 ? obj("massages", "0") : obj("massages", "1", "list", list);
	}

	/**
	 * Takes a shop's coupon pack: its coupons go into State.coupons (for orders, "tianshu" days), once per
	 * user (State.couponPacks). ?dianpuid=&usertel= → {"massages":"1"} taken, "0" taken before, unknown pack
	 * or user
	 */
	static Object savedianpuyouhui(ShopBackend.Request r) {
		String tel = r.param("usertel", "");
		String dianpuid = r.param("dianpuid", "");
		for (JsonElement e : promo().getAsJsonArray("lingquan")) {
			JsonObject pack = e.getAsJsonObject();
			if (pack.get("dianpuid").getAsString().equals(dianpuid) && state().users.containsKey(tel)
					&& state().couponPacks.add(tel + " " + dianpuid)) {
				String shop = state().shops.get(dianpuid).get("dianpuname").getAsString();
				String last = LocalDate.now().plusDays(pack.get("tianshu").getAsLong()).toString();
				for (int i = 0; i < pack.get("shuling").getAsInt(); i++) {
					state().coupons.add(obj("tel", tel, "money", pack.get("money").getAsDouble(), "shiyongyu",
							"可用于" + shop + "下单", "youxiaoqi", last));
				}
				return obj("massages", "1");
			}
		}
		return obj("massages", "0");
	}

	/**
	 * The pictures of the invite page. → {"image1":<banner>, "image2", "image3":<the two pictures of
	 * the rules page>}
	 */
	static Object enterEarnMoney(ShopBackend.Request r) {
		JsonObject answer = new JsonObject();
		JsonArray images = seed().getAsJsonObject("renrenzhuan").getAsJsonArray("images");
		for (int i = 0; i < images.size(); i++) {
			answer.add("image" + (i + 1), images.get(i));
		}
		return answer;
	}

	/**
	 * The people a user invited, in the order they registered. ?userid=<phone> → {"massages":"1",
	 * "list":[{headimage ("" for none), tel, time (registration date), jine (the reward for each)}]}
	 */
	static Object findbyyaoqingren(ShopBackend.Request r) {
		String userid = r.param("userid", "");
		String jiangli = seed().getAsJsonObject("renrenzhuan").get("jiangli").getAsString();
		JsonArray list = new JsonArray();
		for (JsonObject user : state().users.values()) {
			JsonElement inviter = user.get("yaoqingren");
			if (inviter != null && inviter.getAsString().equals(userid)) {
				list.add(obj("headimage", user.has("touxiang") ? user.get("touxiang") : "", "tel", user.get("tel"), "time",
						user.get("zhuceshijian"), "jine", jiangli));
			}
		}
		return obj("massages", "1", "list", list);
	}
}
