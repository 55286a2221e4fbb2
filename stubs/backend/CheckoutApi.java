/*
 * Part of the stand-in for the shop's backend server (see ShopBackend): the order confirmation
 * (DingdanQueRen1Activity, from the ticked lines of the cart in one shop) and the re-order of an earlier
 * order (DingDanQueRen2Activity): the lines, the money (the shop's discount, its delivery fee, a coupon),
 * coupons and gift-pack money that can pay, and saving the order through OrdersApi.placeOrder. An order
 * paid by balance (code 3) is debited by savezhangdan, one paid by gift pack (4) by savelibaobaojilu, the
 * calls the app makes next; an order paid online (the app sends its trade number) is kept as code 2.
 */
package backend;

import static backend.ShopBackend.obj;
import static backend.ShopBackend.route;
import static backend.ShopBackend.state;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CheckoutApi {

	static void register() {
		route("/MshcShop/finddingdanByUidshid.action", CheckoutApi::finddingdanByUidshid);
		route("/MshcShop/dingdantotalprice.action", CheckoutApi::dingdantotalprice);
		route("/MshcShop/useYouhui.action", CheckoutApi::useYouhui);
		route("/MshcShop/findbyyonghulibao.action", CheckoutApi::findbyyonghulibao);
		route("/MshcShop/dingdansave.action", CheckoutApi::dingdansave);
		route("/MshcShop/savezhangdan.action", CheckoutApi::savezhangdan);
		route("/MshcShop/savelibaobaojilu.action", CheckoutApi::savelibaobaojilu);
		route("/MshcShop/showdingdan.action", CheckoutApi::showdingdan);
		route("/MshcShop/dingdanjine.action", CheckoutApi::dingdanjine);
		route("/MshcShop/saveagain.action", CheckoutApi::saveagain);
	}

	private static double yue(String userid) {
		JsonObject user = state().users.get(userid);
		return user == null ? 0 : user.get("yue").getAsDouble();
	}

	private static int zhifumima(String userid) {
		return PayApi.hasPayPassword(state().users.get(userid)) ? 2 : 1;
	}

	/**
	 * The lines to order: the ticked cart lines in one shop. ?userid=&dianpuid= → {"diandanmassages":[[{id,
	 * yuyueshuoming ("0" none), carid, dianpuid, dianpuname, shopname, shopimg, shuliang, jiage, fapiao ("1"
	 * the shop gives invoices), fujiafei (the surcharge's name)}]] (empty when none), "zhuanghuyue" (the
	 * balance), "zhifumima" (2 a pay password is set, 1 not)} (Bean.DingDanbeanBean)
	 */
	static Object finddingdanByUidshid(ShopBackend.Request r) {
		String userid = r.param("userid", "");
		JsonObject shop = state().shops.get(r.param("dianpuid", ""));
		JsonArray shops = new JsonArray();
		if (shop != null) {
			JsonArray lines = new JsonArray();
			for (Map.Entry<Integer, Integer> line : CartApi.ticked(userid, shop.get("dianpuid").getAsString()).entrySet()) {
				JsonObject item = state().goods.get(line.getKey());
				lines.add(obj("id", 0, "yuyueshuoming", "0", "carid", CartApi.rowId(userid, line.getKey()), "dianpuid",
						shop.get("dianpuid").getAsInt(), "dianpuname", shop.get("dianpuname"), "shopname",
						item.get("shangpinname"), "shopimg", item.get("canpinpic"), "shuliang", line.getValue(), "jiage",
						item.get("xianjia"), "fapiao", fapiao(shop), "fujiafei", "附加费"));
			}
			if (lines.size() > 0) {
				shops.add(lines);
			}
		}
		return obj("diandanmassages", shops, "zhuanghuyue", yue(userid), "zhifumima", zhifumima(userid));
	}

	private static String fapiao(JsonObject shop) {
		return shop.has("fapiao") ? shop.get("fapiao").getAsString() : "0";
	}

	/** The money of one shop's part of an order, as the confirmation reads it. */
	private static JsonObject shopMoney(double[] money) {
		return obj("youhui", money[1], "caiguomoney", money[0], "peisongmoney", money[2], "fujiamoney", 0.0,
				"totalPrice", money[3]);
	}

	/**
	 * The money of the order to confirm. ?userid=&shdzid=<"A" eaten in the shop, else a delivery>
	 * &youhuijuan=<a chosen coupon's amount, 0 none>&dianpuid= → {"moneys":{"totalPrices" (to pay, the
	 * coupon taken off), "youhuis" (all discounts), "<dianpuid>":{youhui, caiguomoney (the goods),
	 * peisongmoney, fujiamoney, totalPrice}}}; a coupon amount the user holds no usable coupon of counts 0
	 */
	static Object dingdantotalprice(ShopBackend.Request r) {
		String userid = r.param("userid", "");
		JsonObject shop = state().shops.get(r.param("dianpuid", ""));
		JsonObject moneys = obj("totalPrices", 0.0, "youhuis", 0.0);
		if (shop != null) {
			double[] money = CartApi.money(shop, CartApi.ticked(userid, shop.get("dianpuid").getAsString()),
					!"A".equals(r.param("shdzid")));
			double coupon = 0;
			for (JsonObject c : usableCoupons(userid, money[3])) {
				if ((int) c.get("money").getAsDouble() == r.intParam("youhuijuan", 0)) {
					coupon = c.get("money").getAsDouble();
				}
			}
			moneys = obj("totalPrices", StartApi.money(money[3] - coupon), "youhuis", StartApi.money(money[1] + coupon),
					shop.get("dianpuid").getAsString(), shopMoney(money));
		}
		return obj("moneys", moneys);
	}

	/** The coupons a user (by phone) can use on an order of this much: for orders, not expired, below it. */
	static List<JsonObject> usableCoupons(String tel, double total) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		String today = LocalDate.now().toString();
		int next = 1;
		for (JsonObject c : state().coupons) {
			next = Math.max(next, c.has("hongbaoid") ? c.get("hongbaoid").getAsInt() + 1 : next);
		}
		for (JsonObject c : state().coupons) {
			if (c.get("tel").getAsString().equals(tel) && c.get("shiyongyu").getAsString().contains("下单")
					&& c.get("youxiaoqi").getAsString().compareTo(today) >= 0 && c.get("money").getAsDouble() < total) {
				if (!c.has("hongbaoid")) {
					c.addProperty("hongbaoid", next++);
				}
				list.add(c);
			}
		}
		return list;
	}

	/**
	 * The coupons a user can use on an order. ?userid=<phone>&dianpuid=&jine=<the order's total> →
	 * {"totalcount":n, "youhuiquan":[{hongbaotype, jine, hongbaoid}]} (Bean.YouhuiQuan), {"massages":1}
	 * none, {"massages":2} no total
	 */
	static Object useYouhui(ShopBackend.Request r) {
		double jine = r.doubleParam("jine", Double.NaN);
		if (Double.isNaN(jine)) {
			return obj("massages", 2);
		}
		JsonArray list = new JsonArray();
		for (JsonObject c : usableCoupons(r.param("userid", ""), jine)) {
			list.add(obj("hongbaotype", c.get("shiyongyu"), "jine", c.get("money").getAsDouble(), "hongbaoid",
					c.get("hongbaoid")));
		}
		return list.size() == 0 ? obj("massages", 1) : obj("totalcount", list.size(), "youhuiquan", list);
	}

	/** A user's gift-pack money at a shop (the sum of its records). */
	static double libao(String tel, String dianpuid) {
		double sum = 0;
		for (JsonObject record : state().libao) {
			if (record.get("tel").getAsString().equals(tel) && record.get("dianpuid").getAsString().equals(dianpuid)) {
				sum += record.get("xiaofei").getAsDouble();
			}
		}
		return StartApi.money(sum);
	}

	/**
	 * Whether gift-pack money can pay an order. ?dianpuid=&usertel=<userid>&money=<total> → {"massages":
	 * <the money held at the shop, as text>} when it covers the total, else {"massages":"0"}
	 */
	static Object findbyyonghulibao(ShopBackend.Request r) {
		double held = libao(r.param("usertel", ""), r.param("dianpuid", ""));
		double money = r.doubleParam("money", Double.MAX_VALUE);
		return obj("massages", held > 0 && held >= money ? MineApi.money(held) : "0");
	}

	/**
	 * Places an order of these goods from the form the confirmation screens send (dindan.shouhuoren,
	 * dindan.tel, dindan.shouhuodizhi, dindan.zhifufangshi, dindan.yuyuesongdadate, dindan.dindanbeizhu,
	 * dindan.fapiaotaitou, dindan.youhuijuan (a coupon id, 0 none), shdzid ("A" eaten in the shop, the
	 * address then being the table)); null when refused: nothing to order, an empty address (or for a
	 * delivery an empty name or phone), a coupon it cannot use, or balance / gift-pack money that does not
	 * cover it.
	 */
	private static JsonObject place(ShopBackend.Request r, String userid, JsonObject shop, Map<Integer, Integer> items) {
		String name = r.param("dindan.shouhuoren", "").trim();
		String tel = r.param("dindan.tel", "").trim();
		String address = r.param("dindan.shouhuodizhi", "").trim();
		boolean inShop = "A".equals(r.param("shdzid"));
		if (items.isEmpty() || address.isEmpty() || (!inShop && (name.isEmpty() || tel.isEmpty()))) {
			return null;
		}
		String dianpuid = shop.get("dianpuid").getAsString();
		double[] money = CartApi.money(shop, items, !inShop);
		JsonObject coupon = null;
		int hongbaoid = r.intParam("dindan.youhuijuan", 0);
		if (hongbaoid != 0) {
			for (JsonObject c : usableCoupons(userid, money[3])) {
				if (c.get("hongbaoid").getAsInt() == hongbaoid) {
					coupon = c;
				}
			}
			if (coupon == null) {
				return null;
			}
		}
		double total = StartApi.money(money[3] - (coupon == null ? 0 : coupon.get("money").getAsDouble()));
		String code = r.param("dindan.zhifufangshi", "");
		int zhifufangshi = code.matches("[1347]") ? Integer.parseInt(code) : 2; // else an online trade number
		if ((zhifufangshi == 3 && yue(userid) < total) || (zhifufangshi == 4 && libao(userid, dianpuid) < total)) {
			return null;
		}
		if (coupon != null) {
			state().coupons.remove(coupon);
		}
		JsonObject order = OrdersApi.placeOrder(userid, dianpuid, items);
		order.addProperty("yingfujine", total);
		order.addProperty("youhuis", StartApi.money(money[1] + (coupon == null ? 0 : coupon.get("money").getAsDouble())));
		order.addProperty("peisongfei", money[2]);
		order.addProperty("fujiafei", 0.0);
		order.addProperty("youhuijuan", hongbaoid);
		order.addProperty("zhifufangshi", zhifufangshi);
		order.addProperty("dingdanleixing", inShop ? "0" : "1");
		order.addProperty("shouhuoren", name);
		order.addProperty("tel", tel);
		order.addProperty("shouhuodizhi", address);
		order.addProperty("yuyuesongda", r.param("dindan.yuyuesongdadate", "0"));
		order.addProperty("dindanbeizhu", r.param("dindan.dindanbeizhu", "0"));
		order.addProperty("fapiaotaitou", r.param("dindan.fapiaotaitou", "0"));
		return order;
	}

	/**
	 * Saves the order of the cart's ticked lines in a shop (POST dipuids=<the shop>, userid and the form of
	 * place()); the lines leave the cart. → {"massages":1} saved, {"massages":0} refused
	 */
	static Object dingdansave(ShopBackend.Request r) {
		String userid = r.param("userid", "");
		JsonObject shop = state().shops.get(r.param("dipuids", ""));
		if (shop == null) {
			return obj("massages", 0);
		}
		Map<Integer, Integer> items = CartApi.ticked(userid, shop.get("dianpuid").getAsString());
		if (place(r, userid, shop, items) == null) {
			return obj("massages", 0);
		}
		CartApi.remove(userid, items);
		return obj("massages", 1);
	}

	/**
	 * Debits the balance for a user's orders paid by balance and not yet debited. ?userid= →
	 * {"massages":1} debited, {"massages":2} none, or the balance does not cover one
	 */
	static Object savezhangdan(ShopBackend.Request r) {
		String userid = r.param("userid", "");
		int debited = 0;
		for (JsonObject order : state().orders) {
			if (order.get("userid").getAsString().equals(userid) && order.has("zhifufangshi")
					&& order.get("zhifufangshi").getAsInt() == 3 && !order.has("zhangdan")) {
				double total = order.get("yingfujine").getAsDouble();
				if (yue(userid) < total) {
					return obj("massages", 2);
				}
				state().moveBalance(userid, -total, "余额支付", order.get("danhao").getAsString());
				order.addProperty("zhangdan", true);
				debited++;
			}
		}
		return obj("massages", debited > 0 ? 1 : 2);
	}

	/**
	 * Takes the gift-pack money for a user's orders paid by gift pack and not yet recorded. ?usertel=<userid>
	 * → {"massages":"1"} recorded, {"massages":"0"} none
	 */
	static Object savelibaobaojilu(ShopBackend.Request r) {
		String userid = r.param("usertel", "");
		int recorded = 0;
		for (JsonObject order : state().orders) {
			if (order.get("userid").getAsString().equals(userid) && order.has("zhifufangshi")
					&& order.get("zhifufangshi").getAsInt() == 4 && !order.has("libaojilu")) {
				state().libao.add(obj("tel", userid, "dianpuid", order.get("dianpuid"), "time",
						new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "leimu", "购物消费", "xiaofei",
						-order.get("yingfujine").getAsDouble(), "danhao", order.get("danhao")));
				order.addProperty("libaojilu", true);
				recorded++;
			}
		}
		return obj("massages", recorded > 0 ? "1" : "0");
	}

	/** A user's order by its number, or null. */
	private static JsonObject order(String userid, String danhao) {
		for (JsonObject order : state().orders) {
			if (order.get("danhao").getAsString().equals(danhao) && order.get("userid").getAsString().equals(userid)) {
				return order;
			}
		}
		return null;
	}

	/** The goods of an earlier order: goods id → quantity. */
	private static Map<Integer, Integer> items(JsonObject order) {
		Map<Integer, Integer> items = new LinkedHashMap<Integer, Integer>();
		for (JsonElement e : order.getAsJsonArray("shoplist")) {
			items.put(e.getAsJsonObject().get("shanpinid").getAsInt(), e.getAsJsonObject().get("shuliang").getAsInt());
		}
		return items;
	}

	/**
	 * An earlier order to order again, at today's prices. ?userid=&dindan.danhao= → {"diandanlist":{shequid,
	 * dianpuid, dianpuname, fapiao, "shangpi":[{shopname, shopimg, shuliang, jiage, fujiafei}]},
	 * "zhuanghuyue", "zhifumima"} (Bean.Dingdan02Bean); {} for an unknown order
	 */
	static Object showdingdan(ShopBackend.Request r) {
		String userid = r.param("userid", "");
		JsonObject order = order(userid, r.param("dindan.danhao", ""));
		if (order == null) {
			return new JsonObject();
		}
		JsonObject shop = state().shops.get(order.get("dianpuid").getAsString());
		JsonArray shangpi = new JsonArray();
		for (Map.Entry<Integer, Integer> line : items(order).entrySet()) {
			JsonObject item = state().goods.get(line.getKey());
			shangpi.add(obj("shopname", item.get("shangpinname"), "shopimg", item.get("canpinpic"), "shuliang",
					line.getValue(), "jiage", item.get("xianjia"), "fujiafei", "附加费"));
		}
		return obj("diandanlist", obj("shequid", shop.get("shequ_id").getAsInt(), "dianpuid",
				shop.get("dianpuid").getAsInt(), "dianpuname", shop.get("dianpuname"), "fapiao", fapiao(shop), "shangpi",
				shangpi), "zhuanghuyue", yue(userid), "zhifumima", zhifumima(userid));
	}

	/**
	 * The money of ordering an earlier order again (a delivery). ?userid=&dindan.danhao=&youhuijuan=<a
	 * coupon's amount>&shdzid=<an address id; -1, 0 or none the newest> → {"totalPrices", "youhuis" (with
	 * the coupon), "youhui", "totalPrice" (the shop's part), "peisongmoney", "fujiamoney", "caiguomoney",
	 * "juli" (the address id it is for, "-1" the newest)}; {} for an unknown order
	 */
	static Object dingdanjine(ShopBackend.Request r) {
		String userid = r.param("userid", "");
		JsonObject order = order(userid, r.param("dindan.danhao", ""));
		if (order == null) {
			return new JsonObject();
		}
		JsonObject shop = state().shops.get(order.get("dianpuid").getAsString());
		double[] money = CartApi.money(shop, items(order), true);
		double coupon = 0;
		for (JsonObject c : usableCoupons(userid, money[3])) {
			if ((int) c.get("money").getAsDouble() == r.intParam("youhuijuan", 0)) {
				coupon = c.get("money").getAsDouble();
			}
		}
		String juli = "-1";
		for (JsonElement a : CartApi.addresses(userid)) {
			if (a.getAsJsonObject().get("dizhiId").getAsInt() == r.intParam("shdzid", -1)) {
				juli = a.getAsJsonObject().get("dizhiId").getAsString();
			}
		}
		JsonObject answer = shopMoney(money);
		answer.addProperty("totalPrices", StartApi.money(money[3] - coupon));
		answer.addProperty("youhuis", StartApi.money(money[1] + coupon));
		answer.addProperty("juli", juli);
		return answer;
	}

	/**
	 * Saves an earlier order again (POST dindan.danhao=<the earlier order>, userid and the form of place())
	 * → {"massages":1} saved, {"massages":0} refused or an unknown order
	 */
	static Object saveagain(ShopBackend.Request r) {
		String userid = r.param("userid", "");
		JsonObject earlier = order(userid, r.param("dindan.danhao", ""));
		if (earlier == null) {
			return obj("massages", 0);
		}
		JsonObject shop = state().shops.get(earlier.get("dianpuid").getAsString());
		return obj("massages", place(r, userid, shop, items(earlier)) == null ? 0 : 1);
	}
}
