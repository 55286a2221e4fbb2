/*
 * Part of the stand-in for the shop's backend server (see ShopBackend): the cart screen (GouWuCheActivity)
 * and the delivery addresses the checkout asks for. The cart is State.cart(userid), the one the shop home
 * fills and totals (StartApi.dianpuprice); a cart line's id (car.id) is made here on first listing, and a
 * line is ticked (to be ordered) unless it is in State.unticked.
 */
package backend;

import static backend.ShopBackend.obj;
import static backend.ShopBackend.route;
import static backend.ShopBackend.state;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class CartApi {
	/** how far from a shop (metres) it delivers */
	static final double DELIVERY_RADIUS = 3000;

	static void register() {
		route("/MshcShop/findcarshow.action", CartApi::findcarshow);
		route("/MshcShop/selectshequ.action", CartApi::selectshequ);
		route("/MshcShop/findtotaprice.action", CartApi::findtotaprice);
		route("/MshcShop/selectgouwuid.action", CartApi::selectgouwuid);
		route("/MshcShop/uqdatenum.action", CartApi::uqdatenum);
		route("/MshcShop/deletebyid.action", CartApi::deletebyid);
		route("/MshcShop/findbyAddress.action", CartApi::findbyAddress);
		route("/MshcShop/findshowAddress.action", CartApi::findshowAddress);
		route("/MshcShop/saveAddresss.action", CartApi::saveAddresss);
		route("/MshcShop/deletedizhis.action", CartApi::deletedizhis);
	}

	/** The id (car.id) of a user's cart line of a goods. */
	static int rowId(String userid, int goodsid) {
		String key = userid + " " + goodsid;
		int i = state().cartRows.indexOf(key);
		if (i < 0) {
			state().cartRows.add(key);
			i = state().cartRows.size() - 1;
		}
		return i + 1;
	}

	/** The "userid goodsid" of a cart line id, or null. */
	private static String[] row(ShopBackend.Request r) {
		int id = r.intParam("car.id", 0);
		if (id < 1 || id > state().cartRows.size()) {
			return null;
		}
		String[] row = state().cartRows.get(id - 1).split(" ");
		return state().cart(row[0]).containsKey(Integer.valueOf(row[1])) ? row : null;
	}

	/** The ticked lines of a user's cart in one shop: goods id → quantity. */
	static Map<Integer, Integer> ticked(String userid, String dianpuid) {
		Map<Integer, Integer> items = new LinkedHashMap<Integer, Integer>();
		for (Map.Entry<Integer, Integer> line : state().cart(userid).entrySet()) {
			if (state().goods.get(line.getKey()).get("dianpuid").getAsString().equals(dianpuid)
					&& !state().unticked.contains(userid + " " + line.getKey())) {
				items.put(line.getKey(), line.getValue());
			}
		}
		return items;
	}

	/** Takes ordered goods out of a user's cart. */
	static void remove(String userid, Map<Integer, Integer> items) {
		for (Integer goodsid : items.keySet()) {
			state().cart(userid).remove(goodsid);
			state().unticked.remove(userid + " " + goodsid);
		}
	}

	/**
	 * The money of an order of goods id → quantity at a shop: {goods (their prices), youhui (the shop's
	 * discount "jian" from an order of at least "man"), peisong (its delivery fee, for a delivery), total}.
	 */
	static double[] money(JsonObject shop, Map<Integer, Integer> items, boolean delivery) {
		double goods = 0;
		for (Map.Entry<Integer, Integer> line : items.entrySet()) {
			goods += state().goods.get(line.getKey()).get("xianjia").getAsDouble() * line.getValue();
		}
		goods = StartApi.money(goods);
		double youhui = goods > 0 && goods >= shop.get("man").getAsDouble() ? shop.get("jian").getAsDouble() : 0;
		double peisong = delivery && goods > 0 && shop.has("peisongfei") ? shop.get("peisongfei").getAsDouble() : 0;
		return new double[] { goods, youhui, peisong, StartApi.money(goods - youhui + peisong) };
	}

	/**
	 * The cart, one list per shop in the order first added. ?userid= → {"massages":"0"} empty, or
	 * {"massages":"1","carxinxi":[[{dianpuname, dianpuid, dianpuzhuangtai, xuangzhongzhuangtai (1 ticked),
	 * shopshuxing, shangpiid (the line id), shuliang, xinghao, jiage, shopname, shopimg, yanse}]]}
	 * (Bean.Carshow; xinghao/yanse "0" = none)
	 */
	static Object findcarshow(ShopBackend.Request r) {
		String userid = r.param("userid", "");
		Map<String, JsonArray> shops = new LinkedHashMap<String, JsonArray>();
		for (Map.Entry<Integer, Integer> line : state().cart(userid).entrySet()) {
			JsonObject item = state().goods.get(line.getKey());
			JsonObject shop = state().shops.get(item.get("dianpuid").getAsString());
			JsonArray list = shops.get(shop.get("dianpuid").getAsString());
			if (list == null) {
				list = new JsonArray();
				shops.put(shop.get("dianpuid").getAsString(), list);
			}
			list.add(obj("dianpuname", shop.get("dianpuname"), "dianpuid", shop.get("dianpuid"), "dianpuzhuangtai",
					shop.get("zhuangtai"), "xuangzhongzhuangtai",
					state().unticked.contains(userid + " " + line.getKey()) ? 0 : 1, "shopshuxing", 0, "shangpiid",
					rowId(userid, line.getKey()), "shuliang", line.getValue(), "xinghao", "0", "jiage",
					item.get("xianjia"), "shopname", item.get("shangpinname"), "shopimg", item.get("canpinpic"),
					"yanse", "0"));
		}
		if (shops.isEmpty()) {
			return obj("massages", "0");
		}
		JsonArray carxinxi = new JsonArray();
		for (JsonArray list : shops.values()) {
			carxinxi.add(list);
		}
		return obj("massages", "1", "carxinxi", carxinxi);
	}

	/**
	 * Chooses the shop to pay, with all its lines ticked (as the cart then shows them). ?userid=&dianpuid=
	 * → {"massages":1} it has lines in the cart, else 0
	 */
	static Object selectshequ(ShopBackend.Request r) {
		String userid = r.param("userid", "");
		String dianpuid = r.param("dianpuid", "");
		int lines = 0;
		for (Integer goodsid : state().cart(userid).keySet()) {
			if (state().goods.get(goodsid).get("dianpuid").getAsString().equals(dianpuid)) {
				state().unticked.remove(userid + " " + goodsid);
				lines++;
			}
		}
		return obj("massages", lines > 0 ? 1 : 0);
	}

	/**
	 * The total of the ticked lines in one shop. ?userid=&dianpuid= → {"totalPrice" (after the discount),
	 * "youhui" (the shop's discount)}
	 */
	static Object findtotaprice(ShopBackend.Request r) {
		String userid = r.param("userid", "");
		JsonObject shop = state().shops.get(r.param("dianpuid", ""));
		if (shop == null) {
			return obj("totalPrice", 0.0, "youhui", 0.0);
		}
		double[] money = money(shop, ticked(userid, shop.get("dianpuid").getAsString()), false);
		return obj("totalPrice", money[3], "youhui", money[1]);
	}

	/** Ticks or unticks a line. ?car.id=&car.type=<1 ticked, 0 not> → {"massages":1}, 0 unknown line */
	static Object selectgouwuid(ShopBackend.Request r) {
		String[] row = row(r);
		if (row == null) {
			return obj("massages", 0);
		}
		if (r.intParam("car.type", 1) == 1) {
			state().unticked.remove(row[0] + " " + row[1]);
		} else {
			state().unticked.add(row[0] + " " + row[1]);
		}
		return obj("massages", 1);
	}

	/**
	 * Sets the quantity of a line. ?car.id=&car.shuliang= → {"massages":1} set, 3 more than in stock,
	 * 4 more than the goods' purchase limit, 0 unknown line or below 1
	 */
	static Object uqdatenum(ShopBackend.Request r) {
		String[] row = row(r);
		int shuliang = r.intParam("car.shuliang", 0);
		if (row == null || shuliang < 1) {
			return obj("massages", 0);
		}
		JsonObject item = state().goods.get(Integer.valueOf(row[1]));
		if (shuliang > item.get("kucun").getAsInt()) {
			return obj("massages", 3);
		}
		int limit = item.get("xiangou").getAsInt();
		if (limit > 0 && shuliang > limit) {
			return obj("massages", 4);
		}
		state().cart(row[0]).put(Integer.valueOf(row[1]), shuliang);
		return obj("massages", 1);
	}

	/** Deletes a line. POST car.id= → {"massages":"1"}, "0" unknown line */
	static Object deletebyid(ShopBackend.Request r) {
		String[] row = row(r);
		if (row == null) {
			return obj("massages", "0");
		}
		state().cart(row[0]).remove(Integer.valueOf(row[1]));
		state().unticked.remove(row[0] + " " + row[1]);
		return obj("massages", "1");
	}

	/** A user's addresses, oldest first. */
	static JsonArray addresses(String userid) {
		JsonArray list = new JsonArray();
		for (JsonObject a : state().addresses) {
			if (a.get("tel").getAsString().equals(userid)) {
				list.add(obj("haoma", a.get("haoma"), "dizhiId", a.get("dizhiId"), "address", a.get("address"), "name",
						a.get("name")));
			}
		}
		return list;
	}

	/**
	 * A user's delivery address, the newest. ?address.tel=<userid>&dianpuid= → {"address":null} none, or
	 * {"address":[{haoma, dizhiId, address, name}], "qiehuan":<2 when it has more to switch to, else 1>}
	 * (Bean.YonghuXinxi)
	 */
	static Object findbyAddress(ShopBackend.Request r) {
		JsonArray all = addresses(r.param("address.tel", ""));
		if (all.size() == 0) {
			return obj("address", JsonNull.INSTANCE);
		}
		JsonArray newest = new JsonArray();
		newest.add(all.get(all.size() - 1));
		return obj("address", newest, "qiehuan", all.size() > 1 ? 2 : 1);
	}

	/** All of a user's addresses. ?address.tel=&dianpuid= → {"address":[{haoma, dizhiId, address, name}]} */
	static Object findshowAddress(ShopBackend.Request r) {
		return obj("address", addresses(r.param("address.tel", "")));
	}

	/**
	 * Saves a new address (it becomes the user's default). POST dianpuid, address.tel (the user),
	 * address.x/address.y (longitude/latitude), address.name, address.haoma, address.address,
	 * address.menpai → {"message":2} saved, 1 not within the shop's delivery range (or unknown shop)
	 */
	static Object saveAddresss(ShopBackend.Request r) {
		JsonObject shop = state().shops.get(r.param("dianpuid", ""));
		double x = r.doubleParam("address.x", Double.NaN);
		double y = r.doubleParam("address.y", Double.NaN);
		if (shop == null || Double.isNaN(x) || Double.isNaN(y)
				|| metres(y, x, shop.get("weidu").getAsDouble(), shop.get("jingdu").getAsDouble()) > DELIVERY_RADIUS) {
			return obj("message", 1);
		}
		int id = 1;
		for (JsonObject a : state().addresses) {
			id = Math.max(id, a.get("dizhiId").getAsInt() + 1);
		}
		state().addresses.add(obj("dizhiId", id, "tel", r.param("address.tel", ""), "name", r.param("address.name", ""),
				"haoma", r.param("address.haoma", ""), "address", r.param("address.address", ""), "menpai",
				r.param("address.menpai", "0"), "x", x, "y", y));
		return obj("message", 2);
	}

	/** Deletes an address. ?address.id= → {"massage":1}, 2 unknown */
	static Object deletedizhis(ShopBackend.Request r) {
		int id = r.intParam("address.id", 0);
		for (Iterator<JsonObject> i = state().addresses.iterator(); i.hasNext();) {
			if (i.next().get("dizhiId").getAsInt() == id) {
				i.remove();
				return obj("massage", 1);
			}
		}
		return obj("massage", 2);
	}

	/** Metres between two points (latitude, longitude). */
	static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
