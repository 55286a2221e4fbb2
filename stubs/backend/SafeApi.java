/*
 * Part of the stand-in for the shop's backend server (see ShopBackend): the security centre
 * (SettingActivity): what a user has set up, the login password check, changing the bound phone (with
 * an SMS code to the new one), the login password, the pay password after an ID check, the e-mail,
 * the bound device, the real-name check and logging out. Users, ids and phones as in AccountApi.
 */
package backend;

import static backend.AccountApi.string;
import static backend.ShopBackend.obj;
import static backend.ShopBackend.route;
import static backend.ShopBackend.state;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SafeApi {

	static void register() {
		route("/shop/getSafe.action", SafeApi::getSafe);
		route("/shop/findbydenglus.action", SafeApi::findbydenglus);
		route("/shop/showCode.action", SafeApi::showCode);
		route("/shop/uqdatephone.action", SafeApi::uqdatephone);
		route("/shop/checkPwd1.action", SafeApi::checkPwd1);
		route("/MshcShop/checkPwd1.action", SafeApi::checkPwd1);
		route("/shop/changeSheBei.action", SafeApi::changeSheBei);
		route("/shop/boundEmail.action", SafeApi::boundEmail);
		route("/shop/updateEmail.action", SafeApi::updateEmail);
		route("/shop/renzheng.action", SafeApi::renzheng);
		route("/shop/userOut.action", SafeApi::userOut);
		route("/MshcShop/loginpwd1.action", SafeApi::loginpwd1);
		route("/MshcShop/checkShenfen.action", SafeApi::checkShenfen);
	}

	/**
	 * What a user has set up. ?tel=<user id> → {"denglumima", "email", "zhfumima" (sic): "1" not set, "2"
	 * set; "emailnum" (the e-mail, "" for none), "shenfenzhenghao" and "realname" (the checked ID and name,
	 * "0" for none), "chushishebei" (the bound device, "" for none)}; an unknown user has nothing set
	 */
	static Object getSafe(ShopBackend.Request r) {
		JsonObject user = state().users.get(r.param("tel", ""));
		if (user == null) {
			user = new JsonObject();
		}
		String realname = string(user, "realname");
		return obj("denglumima", set(user, "pwd"), "emailnum", string(user, "email"), "email", set(user, "email"),
				"zhfumima", set(user, "zhifumima"), "shenfenzhenghao", realname.isEmpty() ? "0"
						: string(user, "shenfenzhenghao"), "chushishebei", string(user, "chushishebei"), "realname",
				realname.isEmpty() ? "0" : realname);
	}

	private static String set(JsonObject user, String key) {
		return string(user, key).isEmpty() ? "1" : "2";
	}

	/**
	 * Checks the login password before the phone is changed. ?user.tel=<user id>&user.password=<loginHash>
	 * → {"massages":2} right, 1 wrong or unknown user, 0 an empty value
	 */
	static Object findbydenglus(ShopBackend.Request r) {
		String userid = r.param("user.tel", "");
		String password = r.param("user.password", "");
		if (userid.isEmpty() || password.isEmpty()) {
			return obj("massages", 0);
		}
		JsonObject user = state().users.get(userid);
		return obj("massages", user != null && AccountApi.passwordRight(user, password) ? 2 : 1);
	}

	/** Sends a code to a new phone. ?user.tel= → {"massage":1} sent, 0 the phone is taken, 2 malformed */
	static Object showCode(ShopBackend.Request r) {
		String tel = r.param("user.tel", "");
		if (!tel.matches(AccountApi.TEL)) {
			return obj("massage", 2);
		}
		if (AccountApi.registered(tel)) {
			return obj("massage", 0);
		}
		AccountApi.sendSms(tel);
		return obj("massage", 1);
	}

	/**
	 * Binds a user to a new phone with the code sent to it (its coupons, bound to the phone, go with it).
	 * ?userid=&code=&user.tel=<new phone> → {"massage":4} changed; 1 the phone is taken, 2 an empty value or unknown user, 3 wrong code, 5 malformed
	 */
	static Object uqdatephone(ShopBackend.Request r) {
		JsonObject user = state().users.get(r.param("userid", ""));
		String tel = r.param("user.tel", "");
		String code = r.param("code", "");
		if (user == null || tel.isEmpty() || code.isEmpty()) {
			return obj("massage", 2);
		}
		if (!tel.matches(AccountApi.TEL)) {
			return obj("massage", 5);
		}
		if (AccountApi.registered(tel)) {
			return obj("massage", 1);
		}
		if (!AccountApi.codeRight(tel, code)) {
			return obj("massage", 3);
		}
		for (JsonObject coupon : state().coupons) { // coupons are bound to the phone
			if (coupon.get("tel").getAsString().equals(user.get("tel").getAsString())) {
				coupon.addProperty("tel", tel);
			}
		}
		user.addProperty("tel", tel);
		return obj("massage", 4);
	}

	/** Checks the login password. ?tel=<user id>&pwd=<loginHash> → {"message":1} right, 2 wrong, 3 an empty value */
	static Object checkPwd1(ShopBackend.Request r) {
		String userid = r.param("tel", "");
		String pwd = r.param("pwd", "");
		if (userid.isEmpty() || pwd.isEmpty()) {
			return obj("message", 3);
		}
		JsonObject user = state().users.get(userid);
		return obj("message", user != null && AccountApi.passwordRight(user, pwd) ? 1 : 2);
	}

	/** Binds a user to a device. ?userid=&chushishebei=<ANDROID_ID> → {"message":1} bound, 2 unknown user or no device */
	static Object changeSheBei(ShopBackend.Request r) {
		JsonObject user = state().users.get(r.param("userid", ""));
		String device = r.param("chushishebei", "");
		if (user == null || device.isEmpty() || device.equals("null")) {
			return obj("message", 2);
		}
		user.addProperty("chushishebei", device);
		return obj("message", 1);
	}

	/**
	 * Binds an e-mail to a user and mails it a notice. tel=<user id>&email= → HTTP 404 with no page after the
	 * work (the app tells a sent mail by that); {"message":0} for an unknown user or no e-mail address
	 */
	static Object boundEmail(ShopBackend.Request r) {
		JsonObject user = state().users.get(r.param("tel", ""));
		String email = r.param("email", "");
		if (user == null || !email.matches("[^@\\s]+@[^@\\s]+")) {
			return obj("message", 0);
		}
		user.addProperty("email", email);
		AccountApi.mail(email, "绑定邮箱", "您的账号" + user.get("tel").getAsString() + "已绑定此邮箱");
		return new ShopBackend.Status(404, "no result page");
	}

	/**
	 * Mails a link for changing the bound e-mail to it. tel=<user id> → HTTP 404 with no page after the work;
	 * {"message":0} for an unknown user or none bound
	 */
	static Object updateEmail(ShopBackend.Request r) {
		String userid = r.param("tel", "");
		JsonObject user = state().users.get(userid);
		if (user == null || string(user, "email").isEmpty()) {
			return obj("message", 0);
		}
		AccountApi.mail(string(user, "email"), "修改邮箱", "http://www.shop-server.example/shop/changeEmail.jsp?userid="
				+ userid + "&key=" + AccountApi.md5(userid + string(user, "email")));
		return new ShopBackend.Status(404, "no result page");
	}

	/**
	 * The real-name check. tel=<user id>&realname=&shenfenzhenghao= → {"message":1} checked and kept, 3 not a
	 * valid ID number (GB 11643: region, birth date, check digit), 2 an unknown user, no name or checked before
	 */
	static Object renzheng(ShopBackend.Request r) {
		JsonObject user = state().users.get(r.param("tel", ""));
		String realname = r.param("realname", "").trim();
		String id = r.param("shenfenzhenghao", "").toUpperCase();
		if (!validId(id)) {
			return obj("message", 3);
		}
		if (user == null || realname.isEmpty() || !string(user, "realname").isEmpty()) {
			return obj("message", 2);
		}
		user.addProperty("realname", realname);
		user.addProperty("shenfenzhenghao", id);
		return obj("message", 1);
	}

	static boolean validId(String id) {
		if (!id.matches("[1-9][0-9]{16}[0-9X]")) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			if (format.parse(id.substring(6, 14)).after(new Date())) {
				return false;
			}
		} catch (ParseException e) {
			return false;
		}
		int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * weights[i];
		}
		return "10X98765432".charAt(sum % 11) == id.charAt(17);
	}

	/** Logs out (the server keeps no session). → {"massage":0} */
	static Object userOut(ShopBackend.Request r) {
		return obj("massage", 0);
	}

	/**
	 * Sets the login password. tel=<user id>&yuanmima=<loginHash of the old password, of "-1" when none is
	 * set>&xinmima=<the new password> → {"message":"1"} set, "2" wrong old password, "3" an empty value or
	 * unknown user
	 */
	static Object loginpwd1(ShopBackend.Request r) {
		JsonObject user = state().users.get(r.param("tel", ""));
		String old = r.param("yuanmima", "");
		String pw = r.param("xinmima", "");
		if (user == null || old.isEmpty() || pw.isEmpty()) {
			return obj("message", "3");
		}
		boolean right = string(user, "pwd").isEmpty()
				? AccountApi.loginHash(user.get("tel").getAsString(), "-1").equals(old)
				: AccountApi.passwordRight(user, old);
		if (!right) {
			return obj("message", "2");
		}
		user.addProperty("pwd", pw);
		return obj("message", "1");
	}

	/**
	 * Checks the ID of a user with a real name before its pay password is set. ?tel=<user id>&shenfen=<the ID
	 * number, or its last six characters> → {"message":1} right, 2 wrong
	 */
	static Object checkShenfen(ShopBackend.Request r) {
		JsonObject user = state().users.get(r.param("tel", ""));
		String shenfen = r.param("shenfen", "").trim().toUpperCase();
		boolean right = user != null && shenfen.length() >= 6 && string(user, "shenfenzhenghao").endsWith(shenfen);
		return obj("message", right ? 1 : 2);
	}
}
