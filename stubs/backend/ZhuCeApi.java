/*
 * Part of the stand-in for the shop's backend server (see ShopBackend): registration of a new user
 * invited face to face (ZhuCheActivity): the SMS verification code, and the registration that
 * records the inviter (PromoApi lists a user's invitees by it). The stand-in sends no SMS: it keeps
 * the code in State.smsCodes and logs it on stderr.
 */
package backend;

import static backend.ShopBackend.obj;
import static backend.ShopBackend.route;
import static backend.ShopBackend.state;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ZhuCeApi {
	private static final SecureRandom RANDOM = new SecureRandom();

	static void register() {
		route("/Shop/userReg3.action", ZhuCeApi::userReg3);
		route("/Shop/yaoqingmazuce.action", ZhuCeApi::yaoqingmazuce);
	}

	/**
	 * Sends a registration code. ?user.tel= → {"message":1} sent, 2 malformed phone, 3 already
	 * registered
	 */
	static Object userReg3(ShopBackend.Request r) {
		String tel = r.param("user.tel", "");
		if (!tel.matches(AccountApi.TEL)) {
			return obj("message", 2);
		}
		if (AccountApi.registered(tel)) {
			return obj("message", 3);
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		state().smsCodes.put(tel, code);
		System.err.println("backend: SMS to " + tel + ": " + code);
		return obj("message", 1);
	}

	/**
	 * Registers a user to a shop (and its community) with the code sent. ?user.tel=&code=&dianpuid=
	 * &yaoqingren=<the inviter's phone> → {"message":1} registered, 0 empty value or unknown shop,
	 * 2 malformed phone, 3 wrong code, 4 already registered
	 */
	static Object yaoqingmazuce(ShopBackend.Request r) {
		String tel = r.param("user.tel", "");
		String code = r.param("code", "");
		JsonObject shop = state().shops.get(r.param("dianpuid", ""));
		if (tel.isEmpty() || code.isEmpty() || shop == null) {
			return obj("message", 0);
		}
		if (!tel.matches(AccountApi.TEL)) {
			return obj("message", 2);
		}
		if (AccountApi.registered(tel)) {
			return obj("message", 4);
		}
		if (!code.equals(state().smsCodes.get(tel))) {
			return obj("message", 3);
		}
		state().smsCodes.remove(tel);
		JsonObject user = obj("tel", tel, "pwd", "", "yue", 0.0, "shequ_id", shop.get("shequ_id"),
				"dianpuid", shop.get("dianpuid"), "zhuceshijian", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		String inviter = r.param("yaoqingren", "");
		if (state().users.containsKey(inviter)) {
			user.addProperty("yaoqingren", inviter);
		}
		state().users.put(tel, user);
		return obj("message", 1);
	}
}
