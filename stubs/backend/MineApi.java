/*
 * Part of the stand-in for the shop's backend server (see ShopBackend): the account tab's other
 * screens: a user's coupons, a user's gift-pack balances per shop and their records, the pictures of
 * the new-feature page, the text of an invitation to share, feedback, and the pages of the help screen
 * (WoDeKeFuActivity), of online service (KefuActivityTwo) and of the coupons' usage notes
 * (YouHuiQuanShiYongShuoMingActivity), their texts kept in seed.json under "guanyuwenti",
 * "zaixiankefu" and "yhqshiyong".
 */
package backend;

import static backend.ShopBackend.obj;
import static backend.ShopBackend.route;
import static backend.ShopBackend.seed;
import static backend.ShopBackend.state;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MineApi {

	static void register() {
		route("/MshcShop/myyouhui.action", MineApi::myyouhui);
		route("/MshcShop/findbyuseridalllibao.action", MineApi::findbyuseridalllibao);
		route("/MshcShop/finddinapulibaoxiangqing.action", MineApi::finddinapulibaoxiangqing);
		route("/MshcShop/newFunction.action", MineApi::newFunction);
		route("/MshcShop/fenxiangFriends.action", MineApi::fenxiangFriends);
		route("/Backbone/saveFeedback.action", MineApi::saveFeedback);
		route("/MshcShop/gonggao/guanyuwenti.jsp", r -> seed().get("guanyuwenti").getAsString());
		route("/MshcShop/zaixiankefu.jsp", r -> seed().get("zaixiankefu").getAsString());
		route("/Mshc/gonggao/yhqshiyong.jsp", r -> seed().get("yhqshiyong").getAsString());
	}

	/**
	 * The coupons of a user that have not expired, soonest expiring first. ?userid=<phone> →
	 * {"youhui":[{day (days left), money (a number), shiyongyu (what it is good for), type (the phone
	 * it is bound to), youxiaoqi (last day, yyyy-MM-dd)}]} (YouHuiActivity; an empty list is the "no
	 * coupons" answer, which it tells by its length)
	 */
	static Object myyouhui(ShopBackend.Request r) {
		String tel = r.param("userid", "");
		LocalDate today = LocalDate.now();
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : state().coupons) {
			LocalDate last = LocalDate.parse(c.get("youxiaoqi").getAsString());
			if (c.get("tel").getAsString().equals(tel) && !last.isBefore(today)) {
				list.add(obj("day", ChronoUnit.DAYS.between(today, last), "money", c.get("money").getAsDouble(),
						"shiyongyu", c.get("shiyongyu"), "type", tel, "youxiaoqi", last.toString()));
			}
		}
		list.sort(Comparator.comparingLong(c -> c.get("day").getAsLong()));
		JsonArray youhui = new JsonArray();
		list.forEach(youhui::add);
		return obj("youhui", youhui);
	}

	/**
	 * The shops where a user holds gift-pack money, with the balance of each (the sum of its records).
	 * ?usertel=<phone> → {"massages":"1", "moneys":<the total>, "list":[{money, dinapuid (sic),
	 * dianpuname, dianpulogo, gonggao}]} (XiaoFeiLiBaoActivity; MyActivity shows "moneys"), or
	 * {"massages":"0"} when the user has no records
	 */
	static Object findbyuseridalllibao(ShopBackend.Request r) {
		String tel = r.param("usertel", "");
		Map<String, Double> balances = new LinkedHashMap<String, Double>();
		for (JsonObject record : state().libao) {
			if (record.get("tel").getAsString().equals(tel)) {
				String shop = record.get("dianpuid").getAsString();
				Double before = balances.get(shop);
				balances.put(shop, (before == null ? 0 : before) + record.get("xiaofei").getAsDouble());
			}
		}
		if (balances.isEmpty()) {
			return obj("massages", "0");
		}
		JsonArray list = new JsonArray();
		double total = 0;
		for (Map.Entry<String, Double> e : balances.entrySet()) {
			JsonObject shop = state().shops.get(e.getKey());
			list.add(obj("money", money(e.getValue()), "dinapuid", e.getKey(), "dianpuname", shop.get("dianpuname"),
					"dianpulogo", shop.get("dianpuimage"), "gonggao", shop.get("gonggao")));
			total += e.getValue();
		}
		return obj("massages", "1", "moneys", money(total), "list", list);
	}

	/**
	 * The gift-pack records of a user at a shop, newest first. ?usertel=<phone>&dianpuid= →
	 * {"massages":"1", "list":[{time, leimu (what it was), money (the balance after it), danhao (the
	 * order, "0" for none), xiaofei (the amount, signed)}]} (XiaoFeiLieBiaoActivity), or
	 * {"massages":"0"} when there are none
	 */
	static Object finddinapulibaoxiangqing(ShopBackend.Request r) {
		String tel = r.param("usertel", "");
		String dianpuid = r.param("dianpuid", "");
		JsonArray list = new JsonArray();
		double balance = 0;
		for (JsonObject record : state().libao) {
			if (record.get("tel").getAsString().equals(tel) && record.get("dianpuid").getAsString().equals(dianpuid)) {
				double amount = record.get("xiaofei").getAsDouble();
				balance += amount;
				JsonArray newestFirst = new JsonArray();
				newestFirst.add(obj("time", record.get("time"), "leimu", record.get("leimu"), "money", money(balance),
						"danhao", record.get("danhao"), "xiaofei", (amount > 0 ? "+" : "") + money(amount)));
				newestFirst.addAll(list);
				list = newestFirst;
			}
		}
		return list.size() == 0 ? obj("massages", "0") : obj("massages", "1", "list", list);
	}

	/** The pictures of the new-feature page. → {"xingongneng":[{"url":picture}]} */
	static Object newFunction(ShopBackend.Request r) {
		JsonArray list = new JsonArray();
		for (JsonElement url : seed().getAsJsonArray("xingongneng")) {
			list.add(obj("url", url));
		}
		return obj("xingongneng", list);
	}

	/**
	 * What an invitation shares: ?dianpuid= (optional) → {"message":"1", "tubiao":picture, "wenzi":text,
	 * "url":link}: the general invitation, or with a shop its name and picture in front;
	 * {"message":"0"} for an unknown shop (MyActivity then shares a plain text; YaoQinYouLiActivity
	 * sends no shop)
	 */
	static Object fenxiangFriends(ShopBackend.Request r) {
		JsonObject share = seed().getAsJsonObject("fenxiang");
		String dianpuid = r.param("dianpuid");
		if (dianpuid == null || dianpuid.isEmpty()) {
			return obj("message", "1", "tubiao", share.get("tubiao"), "wenzi", share.get("wenzi"), "url", share.get("url"));
		}
		JsonObject shop = state().shops.get(dianpuid);
		if (shop == null) {
			return obj("message", "0");
		}
		return obj("message", "1", "tubiao", shop.get("dianpuimage"), "wenzi",
				shop.get("dianpuname").getAsString() + "：" + share.get("wenzi").getAsString(), "url", share.get("url"));
	}

	/**
	 * Keeps a feedback. POST feedback.appid, feedback.role, feedback.zhanghao (user id or device id),
	 * feedback.city, feedback.content, feedback.tel → {"message":"1"} kept, {"message":"0"} when the
	 * content is empty or the phone is not an 11-digit mobile number
	 */
	static Object saveFeedback(ShopBackend.Request r) {
		String content = r.param("feedback.content", "").trim();
		String tel = r.param("feedback.tel", "");
		if (content.isEmpty() || !tel.matches("1[3-9][0-9]{9}")) {
			return obj("message", "0");
		}
		state().feedback.add(obj("appid", r.param("feedback.appid", ""), "role", r.param("feedback.role", ""),
				"zhanghao", r.param("feedback.zhanghao", ""), "city", r.param("feedback.city", ""), "content", content,
				"tel", tel));
		return obj("message", "1");
	}

	static String money(double amount) {
		return String.format(Locale.US, "%.2f", amount);
	}
}
