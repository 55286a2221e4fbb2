/*
 * Part of the stand-in for the shop's backend server (see ShopBackend): a shop's goods by category
 * (DianPuShouYeActivity), the product detail and its add to cart (ShangPingXiangQiActivity) and the goods
 * search (ShouSuoShangPingActivity). A goods of the seed may have options: "yanse" (colours, each
 * {name, pic}; the price stays the goods' price), "xinghao" (models), "guanxi" (related goods ids) and
 * "jianjie" (intro pictures); "0" stands for none in the detail's lists, as the app reads them.
 */
package backend;

import static backend.ShopBackend.obj;
import static backend.ShopBackend.route;
import static backend.ShopBackend.seed;
import static backend.ShopBackend.state;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class GoodsApi {

	static void register() {
		route("/MshcShop/findfenlei.action", GoodsApi::findfenlei);
		route("/MshcShop/findbydianpuid.action", GoodsApi::findbydianpuid);
		route("/MshcShop/findbyshops.action", GoodsApi::findbyshops);
		route("/MshcShop/saveaddcars.action", GoodsApi::saveaddcars);
		route("/MshcShop/findbydianpurexiao.action", GoodsApi::findbydianpurexiao);
		route("/MshcShop/findShopByName.action", GoodsApi::findShopByName);
	}

	/**
	 * A shop's categories. ?id=<dianpuid>&userid= → {"fenlei":[names], "rexiao":"1" when it has hot items,
	 * else "0"}
	 */
	static Object findfenlei(ShopBackend.Request r) {
		String dianpuid = r.param("id", "");
		JsonElement fenlei = seed().getAsJsonObject("categories").get(dianpuid);
		String rexiao = "0";
		for (JsonObject item : state().goodsOf(dianpuid)) {
			if (item.get("rexiao").getAsBoolean()) {
				rexiao = "1";
			}
		}
		return obj("fenlei", fenlei == null ? new JsonArray() : fenlei, "rexiao", rexiao);
	}

	/** A shop's customer-service phone. ?dianpuid= → {"kefurexian":tel}, "" for an unknown shop */
	static Object findbydianpuid(ShopBackend.Request r) {
		JsonObject shop = state().shops.get(r.param("dianpuid", ""));
		return obj("kefurexian", shop == null ? "" : shop.get("kefurexian").getAsString());
	}

	/**
	 * The product detail. ?id=<goods id> → {"shpxiangping":{shangpinid, shangpinname, canpinpic, xianjia,
	 * yuanjia, yishouchu (pieces in orders so far), kexuanyanse, kexuanmoney, kexuanyansepic, xinghao,
	 * shangpinjianjie, guanlianpic (the related goods' pictures), guanxishangpin (their ids)}} (Bean.ShangpinXq;
	 * prices and counts as text, ["0"] for no options), {} for an unknown goods
	 */
	static Object findbyshops(ShopBackend.Request r) {
		JsonObject item = state().goods.get(r.intParam("id", 0));
		if (item == null) {
			return new JsonObject();
		}
		JsonArray yanse = new JsonArray(), money = new JsonArray(), pics = new JsonArray();
		if (item.has("yanse")) {
			for (JsonElement e : item.getAsJsonArray("yanse")) {
				yanse.add(e.getAsJsonObject().get("name"));
				money.add(text(item.get("xianjia").getAsDouble()));
				pics.add(e.getAsJsonObject().get("pic"));
			}
		}
		JsonArray guanlianpic = new JsonArray(), guanxi = new JsonArray();
		if (item.has("guanxi")) {
			for (JsonElement id : item.getAsJsonArray("guanxi")) {
				guanlianpic.add(state().goods.get(id.getAsInt()).get("canpinpic"));
				guanxi.add(id.getAsString());
			}
		}
		int sold = 0;
		for (JsonObject order : state().orders) {
			for (JsonElement line : order.getAsJsonArray("shoplist")) {
				if (line.getAsJsonObject().get("shanpinid").getAsInt() == item.get("shanpinid").getAsInt()) {
					sold += line.getAsJsonObject().get("shuliang").getAsInt();
				}
			}
		}
		JsonObject detail = obj("shangpinid", item.get("shanpinid"), "shangpinname", item.get("shangpinname"),
				"canpinpic", item.get("canpinpic"), "xianjia", text(item.get("xianjia").getAsDouble()), "yuanjia",
				text(item.get("yuanjia").getAsDouble()), "yishouchu", String.valueOf(sold), "kexuanyanse", orNone(yanse),
				"kexuanmoney", orNone(money), "kexuanyansepic", orNone(pics), "xinghao",
				orNone(item.has("xinghao") ? item.getAsJsonArray("xinghao") : new JsonArray()), "shangpinjianjie",
				orNone(item.has("jianjie") ? item.getAsJsonArray("jianjie") : new JsonArray()), "guanlianpic",
				orNone(guanlianpic), "guanxishangpin", guanxi);
		return obj("shpxiangping", detail);
	}

	/**
	 * Adds goods to a user's cart from the product detail: the goods with its count, colour and model, and
	 * the related goods chosen with it (one each). ?userid=&shangpins=<id,id,...>&car.xinghao=<model|0>[,0...]
	 * &car.yanse=<colour|0>[,0...]&shuliangs=<n>[,1...]&car.dianpuid=&shopmoney=&shopimaes= → {"massages":1,
	 * and the shop's cart totals as StartApi.dianpuprice gives them: jianmoneys, shuliangs, cha, totalPrice};
	 * 2 the same, kept in the cart while the shop is resting; 3 more than in stock; 4 more than a goods'
	 * purchase limit ("xiangou"); 0 an unknown goods or one not of that shop (nothing is added unless all fit)
	 */
	static Object saveaddcars(ShopBackend.Request r) {
		String userid = r.param("userid", "");
		String dianpuid = r.param("car.dianpuid", "");
		String[] ids = r.param("shangpins", "").split(",");
		String[] counts = r.param("shuliangs", "").split(",");
		String[] models = r.param("car.xinghao", "").split(",");
		String[] colours = r.param("car.yanse", "").split(",");
		Map<Integer, Integer> cart = state().cart(userid);
		Map<Integer, Integer> after = new LinkedHashMap<Integer, Integer>();
		for (int i = 0; i < ids.length; i++) {
			JsonObject item = ids[i].trim().isEmpty() ? null : state().goods.get(Integer.valueOf(ids[i].trim()));
			if (item == null || !item.get("dianpuid").getAsString().equals(dianpuid)) {
				return obj("massages", 0);
			}
			int id = item.get("shanpinid").getAsInt();
			int count = i < counts.length ? Integer.parseInt(counts[i].trim()) : 1;
			int before = after.containsKey(id) ? after.get(id) : cart.containsKey(id) ? cart.get(id) : 0;
			after.put(id, before + count);
			if (before + count > item.get("kucun").getAsInt()) {
				return obj("massages", 3);
			}
			int limit = item.get("xiangou").getAsInt();
			if (limit > 0 && before + count > limit) {
				return obj("massages", 4);
			}
		}
		cart.putAll(after);
		state().cartOptions.put(userid + " " + ids[0].trim(), obj("xinghao", models[0], "yanse", colours[0]));
		JsonObject answer = (JsonObject) StartApi.dianpuprice(r);
		answer.addProperty("massages", state().shops.get(dianpuid).get("zhuangtai").getAsInt() == 3 ? 2 : 1);
		return answer;
	}

	/**
	 * The search screen's first list: a shop's hot items. ?dianpuid= → {"shop":[{canpinpic, shangpinname,
	 * xianjia, yuanjia ("0.0" for none), id}]}
	 */
	static Object findbydianpurexiao(ShopBackend.Request r) {
		JsonArray list = new JsonArray();
		for (JsonObject item : state().goodsOf(r.param("dianpuid", ""))) {
			if (item.get("rexiao").getAsBoolean()) {
				list.add(row(item));
			}
		}
		return obj("shop", list);
	}

	/**
	 * Goods of a shop whose name holds the term (every goods for an empty term). ?shequid=<dianpuid, as the
	 * app sends it>&shangpinname= → {"shop":[{canpinpic, dianpuid, shangpinname, xianjia, yuanjia, id}]}
	 */
	static Object findShopByName(ShopBackend.Request r) {
		String term = r.param("shangpinname", "").trim();
		JsonArray list = new JsonArray();
		for (JsonObject item : state().goodsOf(r.param("shequid", ""))) {
			if (item.get("shangpinname").getAsString().contains(term)) {
				JsonObject row = row(item);
				row.addProperty("dianpuid", item.get("dianpuid").getAsInt());
				list.add(row);
			}
		}
		return obj("shop", list);
	}

	private static JsonObject row(JsonObject item) {
		return obj("canpinpic", item.get("canpinpic"), "shangpinname", item.get("shangpinname"), "xianjia",
				text(item.get("xianjia").getAsDouble()), "yuanjia", text(item.get("yuanjia").getAsDouble()), "id",
				item.get("shanpinid").getAsLong());
	}

	/** A price as the app shows it: 9.9, 12.0, 0.0. */
	private static String text(double price) {
		return String.valueOf(StartApi.money(price));
	}

	/** A list the detail reads, or ["0"] for none. */
	private static JsonArray orNone(JsonArray list) {
		if (list.size() > 0) {
			return list;
		}
		JsonArray none = new JsonArray();
		none.add("0");
		return none;
	}
}
