/*
 * Part of the stand-in for the shop's backend server (see ShopBackend): its in-memory state, made
 * from a copy of the seed data and changed by requests. A later endpoint that keeps something new
 * (orders, coupons, favourites, ...) adds a field here.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
	/** coupons: {tel, money, shiyongyu, youxiaoqi (last day, yyyy-MM-dd)}; a seed coupon's last day is
	 *  "tianshu" days from the start (MineApi lists them) */
	public final List<JsonObject> coupons = new ArrayList<JsonObject>();
	/** gift-pack records, oldest first: {tel, dianpuid, time, leimu, xiaofei (signed amount), danhao ("0"
	 *  for none)}; a user's balance at a shop is the sum of its amounts (MineApi) */
	public final List<JsonObject> libao = new ArrayList<JsonObject>();
	/** feedback kept by MineApi.saveFeedback: {appid, role, zhanghao, city, content, tel} */
	public final List<JsonObject> feedback = new ArrayList<JsonObject>();
	/**
	 * balance movements, oldest first: {userid, adddate, cost (the change: + in, - out), money (the
	 * balance after), title, danhao (order or trade number, "0" for none)}; moveBalance makes them
	 */
	public final List<JsonObject> balanceRecords = new ArrayList<JsonObject>();
	/** business-cooperation requests, oldest first: {appid, role, type, city, tel, wechat, content} (MerchantApi) */
	public final List<JsonObject> businessRequests = new ArrayList<JsonObject>();
	/** cart line ids: car.id is the index + 1 of "userid goodsid" (CartApi.rowId makes them) */
	public final List<String> cartRows = new ArrayList<String>();
	/** the colour and model chosen for a cart line ("userid goodsid" -> {yanse, xinghao}, "0" for none; GoodsApi) */
	public final Map<String, JsonObject> cartOptions = new HashMap<String, JsonObject>();
	/** the cart lines ("userid goodsid") unticked in the cart, so left out of an order */
	public final Set<String> unticked = new HashSet<String>();
	/** delivery addresses, oldest first: {dizhiId, tel (the user id), name, haoma, address, menpai, x, y} */
	public final List<JsonObject> addresses = new ArrayList<JsonObject>();
	/** the coupon packs taken in the coupon centre: "tel dianpuid" (PromoApi; each once per user) */
	public final Set<String> couponPacks = new HashSet<String>();
	/** when this state was made (the flash sales of the seed end "fenzhong" minutes later: PromoApi) */
	public final long created = System.currentTimeMillis();
	/** e-mails the backend sent, oldest first: {to, subject, text} (AccountApi and SafeApi send them) */
	public final List<JsonObject> mails = new ArrayList<JsonObject>();
	/** the last login of each user id: {time (yyyyMMddHHmmss), shebeiId, tichu (the device a login elsewhere
	 *  logged out, "0" for none)} (AppApi) */
	public final Map<String, JsonObject> logins = new HashMap<String, JsonObject>();
	/** "logged in elsewhere" notices that devices confirmed, oldest first: {userid, shebeiId, time} (AppApi) */
	public final List<JsonObject> logoutNotices = new ArrayList<JsonObject>();
	/** the Alipay trade numbers handed out, oldest first (PayApi.zhifu) */
	public final List<String> trades = new ArrayList<String>();
	/** the head pictures users uploaded, by user id (AppApi) */
	public final Map<String, byte[]> heads = new HashMap<String, byte[]>();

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
		for (JsonElement e : seed.getAsJsonArray("coupons")) {
			JsonObject coupon = e.getAsJsonObject().deepCopy();
			coupon.addProperty("youxiaoqi", LocalDate.now().plusDays(coupon.remove("tianshu").getAsLong()).toString());
			coupons.add(coupon);
		}
		for (JsonElement e : seed.getAsJsonArray("libao")) {
			libao.add(e.getAsJsonObject().deepCopy());
		}
	}

	/**
	 * Changes the balance of a user (the "yue" of its record in users) by amount (negative for a debit)
	 * and records the movement; returns the new balance.
	 */
	public double moveBalance(String userid, double amount, String title, String danhao) {
		JsonObject user = users.get(userid);
		double money = Math.round((user.get("yue").getAsDouble() + amount) * 100) / 100.0;
		user.addProperty("yue", money);
		JsonObject record = new JsonObject();
		record.addProperty("userid", userid);
		record.addProperty("adddate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		record.addProperty("cost", amount);
		record.addProperty("money", money);
		record.addProperty("title", title);
		record.addProperty("danhao", danhao);
		balanceRecords.add(record);
		return money;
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
