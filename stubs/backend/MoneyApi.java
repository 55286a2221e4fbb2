/*
 * Part of the stand-in for the shop's backend server (see ShopBackend): a user's balance ("yue" of the
 * user's record; State.moveBalance changes it and keeps the history): its history, Alipay's notice of a
 * paid recharge or account verification (Alipay's server posts it to the notify_url of the order; the
 * Alipay SDK stand-in takes no money, so only a test, acting as Alipay, posts it), whether a pay password
 * is set, and withdrawing to the Alipay account that a verification payment bound (kept in the user's
 * record as "tixianzhanghao", the day of the last withdrawal as "tixianri").
 */
package backend;

import static backend.ShopBackend.obj;
import static backend.ShopBackend.route;
import static backend.ShopBackend.state;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MoneyApi {

	static void register() {
		route("/MshcShop/notify_url.jsp", MoneyApi::notifyUrl);
		route("/MshcShop/findbyuseridday.action", MoneyApi::findbyuseridday);
		route("/MshcShop/zhiFuPwd.action", MoneyApi::zhiFuPwd);
		route("/MshcShop/checkTixianInfo.action", MoneyApi::checkTixianInfo);
		route("/MshcShop/findYuE.action", MoneyApi::findYuE);
		route("/MshcShop/yuETiXian4.action", MoneyApi::yuETiXian4);
	}

	/**
	 * Alipay's notice of a paid order: out_trade_no=&subject=&body=<userid>&total_fee=&trade_status=
	 * &buyer_email=. TRADE_SUCCESS of a subject ending in "充值" adds total_fee to the balance; one ending in
	 * "验证" also binds buyer_email as the user's Alipay account for withdrawals. A notice of a trade number
	 * already booked changes nothing (Alipay repeats them). → "success", or "fail" for an unknown user
	 */
	static Object notifyUrl(ShopBackend.Request r) {
		String userid = r.param("body", "");
		String subject = r.param("subject", "");
		String trade = r.param("out_trade_no", "");
		JsonObject user = state().users.get(userid);
		if (user == null) {
			return "fail";
		}
		for (JsonObject record : state().balanceRecords) {
			if (record.get("danhao").getAsString().equals(trade)) {
				return "success";
			}
		}
		if (!"TRADE_SUCCESS".equals(r.param("trade_status"))) {
			return "success";
		}
		double fee = r.doubleParam("total_fee", 0);
		if (subject.endsWith("充值")) {
			state().moveBalance(userid, fee, "支付宝充值", trade);
		} else if (subject.endsWith("验证")) {
			user.add("tixianzhanghao", obj("name", "支付宝", "zhanghao", r.param("buyer_email", "")));
			state().moveBalance(userid, fee, "支付宝验证", trade);
		}
		return "success";
	}

	/** The balance history of a user, newest first. ?userid= → {"jilushow":[{adddate, cost, danhao, money, title}]} */
	static Object findbyuseridday(ShopBackend.Request r) {
		String userid = r.param("userid", "");
		JsonArray list = new JsonArray();
		for (int i = state().balanceRecords.size() - 1; i >= 0; i--) {
			JsonObject record = state().balanceRecords.get(i);
			if (record.get("userid").getAsString().equals(userid)) {
				JsonObject item = record.deepCopy();
				item.remove("userid");
				list.add(item);
			}
		}
		return obj("jilushow", list);
	}

	/** Whether a pay password is set. ?userid= → {"message":1} none yet, {"message":2} set */
	static Object zhiFuPwd(ShopBackend.Request r) {
		return obj("message", PayApi.hasPayPassword(state().users.get(r.param("userid", ""))) ? 2 : 1);
	}

	/**
	 * May the user withdraw? userid= → {"message":"1"} yes, "2" withdrew today already, "3" nothing to
	 * withdraw (no balance, or unknown user), "4" no pay password
	 */
	static Object checkTixianInfo(ShopBackend.Request r) {
		JsonObject user = state().users.get(r.param("userid", ""));
		String message = "1";
		if (user == null || user.get("yue").getAsDouble() <= 0) {
			message = "3";
		} else if (today().equals(string(user, "tixianri"))) {
			message = "2";
		} else if (!PayApi.hasPayPassword(user)) {
			message = "4";
		}
		return obj("message", message);
	}

	/**
	 * The balance that can be withdrawn and the bound account. ?userid= → {"massage":"1","money"} no account
	 * bound, {"massage":"2","money","shuju":[{"name","zhanghao"}]} bound; money "-1" for an unknown user
	 */
	static Object findYuE(ShopBackend.Request r) {
		JsonObject user = state().users.get(r.param("userid", ""));
		if (user == null) {
			return obj("massage", "1", "money", "-1");
		}
		String money = String.valueOf(user.get("yue").getAsDouble());
		if (!user.has("tixianzhanghao")) {
			return obj("massage", "1", "money", money);
		}
		JsonArray shuju = new JsonArray();
		shuju.add(user.get("tixianzhanghao"));
		return obj("massage", "2", "money", money, "shuju", shuju);
	}

	/**
	 * Withdraws to the bound account: userid=&ketixianjine=&tixianjine=&zhanghao=&fangshi= → {"money":1} done
	 * (the balance is debited), -1 not an amount above 0 and within the balance, -2 not the bound account,
	 * -3 withdrew today already, 0 unknown user
	 */
	static Object yuETiXian4(ShopBackend.Request r) {
		String userid = r.param("userid", "");
		JsonObject user = state().users.get(userid);
		if (user == null) {
			return obj("money", 0);
		}
		if (today().equals(string(user, "tixianri"))) {
			return obj("money", -3);
		}
		double amount = r.doubleParam("tixianjine", 0);
		if (amount <= 0 || amount > user.get("yue").getAsDouble()) {
			return obj("money", -1);
		}
		if (!user.has("tixianzhanghao") || !r.param("zhanghao", "")
				.equals(user.getAsJsonObject("tixianzhanghao").get("zhanghao").getAsString())) {
			return obj("money", -2);
		}
		state().moveBalance(userid, -amount, "提现到" + r.param("fangshi", ""), "0");
		user.addProperty("tixianri", today());
		return obj("money", 1);
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private static String string(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : null;
	}
}
