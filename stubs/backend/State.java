/*
 * Part of the stand-in for the shop's backend server (see ShopBackend): its in-memory state, made
 * from a copy of the seed data and changed by requests. A later endpoint that keeps something new
 * (orders, coupons, favourites, ...) adds a field here.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {
	/** shops by dianpuid, in seed order */
	public final Map<String, JsonObject> shops = new LinkedHashMap<String, JsonObject>();
	/** goods by shanpinid, in seed order */
	public final Map<Integer, JsonObject> goods = new LinkedHashMap<Integer, JsonObject>();
	/** registered users by phone number (tel), with their balance (yue) and passwords */
	public final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	/** carts: user id (phone number, or a guest's device id) -> goods id -> quantity, in the order added */
	public final Map<String, Map<Integer, Integer>> carts = new HashMap<String, Map<Integer, Integer>>();
	/** splash views counted by city (zhanweituCount) */
	public final Map<String, Integer> splashViews = new HashMap<String, Integer>();
	/** orders, oldest first (OrdersApi.placeOrder makes them; fields as the order screens read them) */
	public final List<JsonObject> orders = new ArrayList<JsonObject>();
	/** favourites, in the order added: {userid, shoucangtype (0 shop, 1 goods), shopid, dianpuid} */
	public final List<JsonObject> favourites = new ArrayList<JsonObject>();
	/** the last verification code sent by SMS to each phone number (ZhuCeApi sends them) */
	public final Map<String, String> smsCodes = new HashMap<String, String>();

	State(JsonObject seed) {
		for (JsonElement e : seed.getAsJsonArray("shops")) {
			JsonObject shop = e.getAsJsonObject().deepCopy();
			shops.put(shop.get("dianpuid").getAsString(), shop);
		}
		for (JsonElement e : seed.getAsJsonArray("goods")) {
			JsonObject item = e.getAsJsonObject().deepCopy();
			goods.put(item.get("shanpinid").getAsInt(), item);
		}
		for (JsonElement e : seed.getAsJsonArray("users")) {
			JsonObject user = e.getAsJsonObject().deepCopy();
			users.put(user.get("tel").getAsString(), user);
		}
	}

	/** The cart of a user (made empty on first use). */
	public Map<Integer, Integer> cart(String userid) {
		Map<Integer, Integer> cart = carts.get(userid);
		if (cart == null) {
			cart = new LinkedHashMap<Integer, Integer>();
			carts.put(userid, cart);
		}
		return cart;
	}

	/** The goods of a shop, in seed order. */
	public List<JsonObject> goodsOf(String dianpuid) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject item : goods.values()) {
			if (item.get("dianpuid").getAsString().equals(dianpuid)) {
				list.add(item);
			}
		}
		return list;
	}
}
