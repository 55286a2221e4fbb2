/*
 * Part of the stand-in for the shop's backend server (see ShopBackend): the orders of a user, current
 * (the Orders tab's JiqiFragment, and the checkout's look-up of the newest order) and past
 * (LishiFragment). placeOrder is where an order is made (the checkout's save calls it).
 */
package backend;

import static backend.ShopBackend.obj;
import static backend.ShopBackend.route;
import static backend.ShopBackend.state;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class OrdersApi {
	/** current orders per page of findjinqidingdans */
	static final int PAGE_SIZE = 10;

	static void register() {
		route("/MshcShop/findjinqidingdans.action", OrdersApi::findjinqidingdans);
		route("/MshcShop/findlishidingdans.action", OrdersApi::findlishidingdans);
	}

	/**
	 * Makes a new order (state 1, submitted; no steward yet, nothing owed) of a user at a shop from goods
	 * id → quantity, priced at the goods' current prices, and keeps it in the state. Its number is the
	 * shop id + yyMMddHHmmss + a 3-digit sequence.
	 */
	public static JsonObject placeOrder(String userid, String dianpuid, Map<Integer, Integer> items) {
		synchronized (ShopBackend.class) {
			return newOrder(userid, dianpuid, items);
		}
	}

	private static JsonObject newOrder(String userid, String dianpuid, Map<Integer, Integer> items) {
		Date now = new Date();
		int count = 0;
		double total = 0;
		JsonArray shoplist = new JsonArray();
		for (Map.Entry<Integer, Integer> e : items.entrySet()) {
			count += e.getValue();
			total += state().goods.get(e.getKey()).get("xianjia").getAsDouble() * e.getValue();
			shoplist.add(obj("shanpinid", e.getKey(), "shuliang", e.getValue()));
		}
		JsonObject order = obj("danhao", dianpuid + new SimpleDateFormat("yyMMddHHmmss").format(now)
				+ String.format("%03d", state().orders.size() + 1), "userid", userid, "dianpuid", dianpuid,
				"cretdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now), "dindanzhuangtai", 1,
				"dindanzhuangtaidate", JsonNull.INSTANCE, "dingdanleixing", "1", "zhifuleixing", 0, "chajia", "0",
				"guanjia", "0", "guanjiantel", "0", "shuliang", String.valueOf(count), "yingfujine",
				Math.round(total * 100) / 100.0, "pingfeng", "0", "pingjianame", "", "time", "", "shoplist", shoplist);
		state().orders.add(order);
		return order;
	}

	/**
	 * Current orders (states 1 submitted to 4 delivered) of a user, newest first, the first pageNum
	 * pages (the app reloads every page it shows on each refresh). ?userid=&pageNum=<default 1> →
	 * {"diangdanlist":[{danhao, cretdate, dindanzhuangtaidate, dianpulogo, dindanzhuangtai,
	 * dingdanleixing, zhifuleixing, shuliang, chajia, guanjiantel, yingfujine, guanjia}]}
	 * (Bean.DingDanGroupBean)
	 */
	static Object findjinqidingdans(ShopBackend.Request r) {
		String userid = r.param("userid", "");
		int max = Math.max(1, r.intParam("pageNum", 1)) * PAGE_SIZE;
		JsonArray list = new JsonArray();
		for (int i = state().orders.size() - 1; i >= 0 && list.size() < max; i--) {
			JsonObject o = state().orders.get(i);
			int zhuangtai = o.get("dindanzhuangtai").getAsInt();
			if (o.get("userid").getAsString().equals(userid) && zhuangtai >= 1 && zhuangtai <= 4) {
				list.add(obj("danhao", o.get("danhao"), "cretdate", o.get("cretdate"), "dindanzhuangtaidate",
						o.get("dindanzhuangtaidate"), "dianpulogo", logo(o), "dindanzhuangtai", zhuangtai,
						"dingdanleixing", o.get("dingdanleixing"), "zhifuleixing", o.get("zhifuleixing"), "shuliang",
						o.get("shuliang"), "chajia", o.get("chajia"), "guanjiantel", o.get("guanjiantel"),
						"yingfujine", o.get("yingfujine"), "guanjia", o.get("guanjia")));
			}
		}
		return obj("diangdanlist", list);
	}

	/**
	 * Past orders (states 5 cancelled, 6 rated, 7 timed out) of a user, newest first. ?userid= →
	 * {"lishidingdan":[{dianpulogo, dindanzhuangtai, cretdate, danhao, pingfeng, time, pingjianame}]}
	 * (Bean.LishiDingdanBean)
	 */
	static Object findlishidingdans(ShopBackend.Request r) {
		String userid = r.param("userid", "");
		JsonArray list = new JsonArray();
		for (int i = state().orders.size() - 1; i >= 0; i--) {
			JsonObject o = state().orders.get(i);
			int zhuangtai = o.get("dindanzhuangtai").getAsInt();
			if (o.get("userid").getAsString().equals(userid) && zhuangtai >= 5) {
				list.add(obj("dianpulogo", logo(o), "dindanzhuangtai", zhuangtai, "cretdate", o.get("cretdate"),
						"danhao", o.get("danhao"), "pingfeng", o.get("pingfeng"), "time", o.get("time"),
						"pingjianame", o.get("pingjianame")));
			}
		}
		return obj("lishidingdan", list);
	}

	private static Object logo(JsonObject order) {
		return state().shops.get(order.get("dianpuid").getAsString()).get("dianpuimage");
	}
}
