/*
 * Part of the stand-in for the shop's backend server (see ShopBackend): the account endpoints: login
 * by phone and password or by an SMS code, password recovery (by SMS code, e-mail or on the bound
 * device), the account tab (the user's summary, friend rewards and claiming them), the merchant-account
 * lookup the app makes after a login, the favourites (goods and shops) of a user, and the user agreement
 * page (XieyiActivity; its text kept in seed.json under "yonghuxieyi").
 * A user's id (its key in State.users, the app's "user.tel") is the phone it registered with; its bound
 * phone is its "tel", which SafeApi may change. The stand-in sends no SMS and no e-mail: it keeps the
 * codes in State.smsCodes and the mails in State.mails, and logs them on stderr.
 */
package backend;

import static backend.ShopBackend.obj;
import static backend.ShopBackend.route;
import static backend.ShopBackend.seed;
import static backend.ShopBackend.state;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AccountApi {
	/** phone numbers the app accepts (DianJiaDuanXinDengluFragment's rule) */
	static final String TEL = "^[1][3578][0-9]{9}$";
	/** the most a user may claim of its friend rewards in a day, in yuan */
	static final int MAXJINE = 5;
	private static final SecureRandom RANDOM = new SecureRandom();

	static void register() {
		route("/Shop/login4.action", AccountApi::login4);
		route("/MshcShop/registerCheckLogin.action", AccountApi::registerCheckLogin);
		route("/MshcShop/loginByYanzhengma.action", AccountApi::loginByYanzhengma);
		route("/Store/Denglulinshi.action", AccountApi::denglulinshi);
		route("/MshcShop/back.action", AccountApi::back);
		route("/MshcShop/backCode.action", AccountApi::backCode);
		route("/MshcShop/backlongin.action", AccountApi::backlongin);
		route("/MshcShop/backPassword.action", AccountApi::backPassword);
		route("/MshcShop/changePwdByEmail.action", AccountApi::changePwdByEmail);
		route("/MshcShop/sendEmail.action", AccountApi::sendEmail);
		route("/MshcShop/gerenzhongxin.action", AccountApi::gerenzhongxin);
		route("/MshcShop/jiangli.action", AccountApi::jiangli);
		route("/MshcShop/lingquJiangli.action", AccountApi::lingquJiangli);
		route("/MshcShop/findbykaihuxianshi.action", AccountApi::findbykaihuxianshi);
		route("/MshcShop/shoucang.action", AccountApi::shoucang);
		route("/Shop/showShoucang.action", AccountApi::showShoucang);
		route("/MshcShop/gonggao/yonghuxieyi.jsp", r -> seed().get("yonghuxieyi").getAsString());
	}

	/** The app's login password check value: md5(digits 9-11 of the phone + md5(password)), lower-case hex. */
	static String loginHash(String tel, String password) {
		return md5(tel.substring(8, 11) + md5(password));
	}

	static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The user whose bound phone is tel, or null. */
	static JsonObject byPhone(String tel) {
		for (JsonObject user : state().users.values()) {
			if (user.get("tel").getAsString().equals(tel)) {
				return user;
			}
		}
		return null;
	}

	/** Whether a phone is taken: bound to a user, or the id of one. */
	static boolean registered(String tel) {
		return byPhone(tel) != null || state().users.containsKey(tel);
	}

	/** The id of a user: its key in State.users. */
	static String idOf(JsonObject user) {
		for (Map.Entry<String, JsonObject> e : state().users.entrySet()) {
			if (e.getValue() == user) {
				return e.getKey();
			}
		}
		return null;
	}

	static String string(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : "";
	}

	/** Whether hash is the login password check value of the user's password, for its bound phone. */
	static boolean passwordRight(JsonObject user, String hash) {
		String pwd = string(user, "pwd");
		return !pwd.isEmpty() && loginHash(user.get("tel").getAsString(), pwd).equals(hash);
	}

	/** "Sends" a new 6-digit code by SMS to a phone: keeps it as the phone's code and logs it. */
	static void sendSms(String tel) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		state().smsCodes.put(tel, code);
		System.err.println("backend: SMS to " + tel + ": " + code);
	}

	/** Whether code is the last code sent to the phone; a right code is used up. */
	static boolean codeRight(String tel, String code) {
		if (code.isEmpty() || !code.equals(state().smsCodes.get(tel))) {
			return false;
		}
		state().smsCodes.remove(tel);
		return true;
	}

	/** "Sends" an e-mail: keeps it in State.mails and logs it. */
	static void mail(String to, String subject, String text) {
		state().mails.add(obj("to", to, "subject", subject, "text", text));
		System.err.println("backend: mail to " + to + ": " + subject + " " + text);
	}

	/**
	 * The answer to a login: {"message":1, "userid":<the user id>, "dianpuid":<the user's shop, else the
	 * first shop of its community>, "xinrenli":<int>, "canshu":<1 when the user has bound another device,
	 * else 0>}
	 */
	private static JsonObject loggedIn(JsonObject user, String shebeiId) {
		String dianpuid = "";
		if (user.has("dianpuid")) {
			dianpuid = user.get("dianpuid").getAsString();
		} else {
			for (JsonObject shop : state().shops.values()) {
				if (shop.get("shequ_id").getAsString().equals(user.get("shequ_id").getAsString())) {
					dianpuid = shop.get("dianpuid").getAsString();
					break;
				}
			}
		}
		boolean otherDevice = !string(user, "chushishebei").isEmpty() && !string(user, "chushishebei").equals(shebeiId);
		AppApi.loggedIn(idOf(user), shebeiId);
		return obj("message", 1, "userid", idOf(user), "dianpuid", dianpuid, "xinrenli",
				user.has("xinrenli") ? user.get("xinrenli").getAsInt() : 0, "canshu", otherDevice ? 1 : 0);
	}

	/**
	 * Login by phone and password. ?user.tel=&user.password=<loginHash>&user.shebeiId=<ANDROID_ID> →
	 * {"message":0} empty value, 2 malformed phone, 3 wrong password (or none set), 4 not registered; or
	 * the answer of loggedIn (the same as the SMS login's, which DianJiaDuanXinDengluFragment reads)
	 */
	static Object login4(ShopBackend.Request r) {
		String tel = r.param("user.tel", "");
		String password = r.param("user.password", "");
		if (tel.isEmpty() || password.isEmpty()) {
			return obj("message", 0);
		}
		if (!tel.matches(TEL)) {
			return obj("message", 2);
		}
		JsonObject user = byPhone(tel);
		if (user == null) {
			return obj("message", 4);
		}
		if (!passwordRight(user, password)) {
			return obj("message", 3);
		}
		return loggedIn(user, r.param("user.shebeiId", ""));
	}

	/**
	 * Sends a login code by SMS. ?user.tel= → {"message":1} sent, 2 malformed phone, 3 not registered
	 */
	static Object registerCheckLogin(ShopBackend.Request r) {
		String tel = r.param("user.tel", "");
		if (!tel.matches(TEL)) {
			return obj("message", 2);
		}
		if (byPhone(tel) == null) {
			return obj("message", 3);
		}
		sendSms(tel);
		return obj("message", 1);
	}

	/**
	 * Login by phone and the code sent. ?user.tel=&code=&user.shebeiId= → {"message":0} empty value, 2
	 * malformed phone, 4 not registered, 3 wrong code; or the answer of loggedIn
	 */
	static Object loginByYanzhengma(ShopBackend.Request r) {
		String tel = r.param("user.tel", "");
		String code = r.param("code", "");
		if (tel.isEmpty() || code.isEmpty()) {
			return obj("message", 0);
		}
		if (!tel.matches(TEL)) {
			return obj("message", 2);
		}
		JsonObject user = byPhone(tel);
		if (user == null) {
			return obj("message", 4);
		}
		if (!codeRight(tel, code)) {
			return obj("message", 3);
		}
		return loggedIn(user, r.param("user.shebeiId", ""));
	}

	/** The notice of a login on another device than the bound one (the app only logs the answer). → {"message":1} */
	static Object denglulinshi(ShopBackend.Request r) {
		return obj("message", 1);
	}

	/**
	 * The ways a phone's password may be recovered. user.tel= → {"user.email":<bound e-mail, "" for none>,
	 * "user.tel":<the phone>, "user.shebeiId":<the bound device, "" for none>}, or {"massage":0} malformed
	 * phone, {"massage":1} not registered
	 */
	static Object back(ShopBackend.Request r) {
		String tel = r.param("user.tel", "");
		if (!tel.matches(TEL)) {
			return obj("massage", 0);
		}
		JsonObject user = byPhone(tel);
		if (user == null) {
			return obj("massage", 1);
		}
		return obj("user.email", string(user, "email"), "user.tel", tel, "user.shebeiId", string(user, "chushishebei"));
	}

	/** Sends a recovery code by SMS. user.tel= → {"massage":1} sent, 2 malformed or not registered phone */
	static Object backCode(ShopBackend.Request r) {
		String tel = r.param("user.tel", "");
		if (!tel.matches(TEL) || byPhone(tel) == null) {
			return obj("massage", 2);
		}
		sendSms(tel);
		return obj("massage", 1);
	}

	/**
	 * Checks a recovery code; a right one lets backPassword set a new password. user.tel=&code= →
	 * {"massage":3} right, 2 wrong (or not registered), 1 empty value
	 */
	static Object backlongin(ShopBackend.Request r) {
		String tel = r.param("user.tel", "");
		String code = r.param("code", "");
		if (tel.isEmpty() || code.isEmpty()) {
			return obj("massage", 1);
		}
		JsonObject user = byPhone(tel);
		if (user == null || !codeRight(tel, code)) {
			return obj("massage", 2);
		}
		user.addProperty("zhaohui", true);
		return obj("massage", 3);
	}

	/**
	 * Sets a recovered password. ?user.tel=&pw=<the new password> → {"massage":1} set; {"massage":0} not
	 * allowed: an unknown phone, an empty password, or neither a recovery code checked (backlongin) nor a
	 * bound device (the app offers the device way only on that device)
	 */
	static Object backPassword(ShopBackend.Request r) {
		JsonObject user = byPhone(r.param("user.tel", ""));
		String pw = r.param("pw", "");
		if (user == null || pw.isEmpty() || !(user.has("zhaohui") || !string(user, "chushishebei").isEmpty())) {
			return obj("massage", 0);
		}
		user.remove("zhaohui");
		user.addProperty("pwd", pw);
		return obj("massage", 1);
	}

	/**
	 * Mails a password-reset link to a phone's bound e-mail. tel= → the mail is sent and the answer is
	 * HTTP 404 with no page (the app tells a sent mail by that); {"massage":0} when the phone has no
	 * user or no e-mail
	 */
	static Object changePwdByEmail(ShopBackend.Request r) {
		JsonObject user = byPhone(r.param("tel", ""));
		if (user == null || string(user, "email").isEmpty()) {
			return obj("massage", 0);
		}
		mail(string(user, "email"), "找回密码", "http://www.shop-mall.example/MshcShop/resetPwd.jsp?userid=" + idOf(user)
				+ "&key=" + md5(idOf(user) + string(user, "pwd")));
		return new ShopBackend.Status(404, "no result page");
	}

	/**
	 * Mails a password-reset link to an e-mail that a user has bound. user.email= → {"massage":"1"} sent,
	 * {"massage":"0"} no user has that e-mail
	 */
	static Object sendEmail(ShopBackend.Request r) {
		String email = r.param("user.email", "");
		for (JsonObject user : state().users.values()) {
			if (!email.isEmpty() && email.equals(string(user, "email"))) {
				mail(email, "找回密码", "http://www.shop-mall.example/MshcShop/resetPwd.jsp?userid=" + idOf(user)
						+ "&key=" + md5(idOf(user) + string(user, "pwd")));
				return obj("massage", "1");
			}
		}
		return obj("massage", "0");
	}

	/**
	 * The account tab's summary of a user. ?userid=&tel= → {"userinfo":[{anquanjibie (safety level 1-4:
	 * one for each of login password, pay password, e-mail and real name that is set, at least 1), headImg
	 * (the user's picture, else the default one), jianglicount and totalmoney (the friend rewards not
	 * claimed yet), renzheng (1 real name checked), username (the bound phone), youhuiquancount (coupons not expired), yue (balance), kaihuyouhui (the
	 * reward of an opened merchant account)}]}, or {} for an unknown user (a guest)
	 */
	static Object gerenzhongxin(ShopBackend.Request r) {
		JsonObject user = state().users.get(r.param("userid", ""));
		if (user == null) {
			return new JsonObject();
		}
		String tel = user.get("tel").getAsString();
		int level = 0;
		for (String key : new String[] { "pwd", "zhifumima", "email", "realname" }) {
			level += string(user, key).isEmpty() ? 0 : 1;
		}
		int coupons = 0;
		String today = LocalDate.now().toString();
		for (JsonObject c : state().coupons) {
			if (c.get("tel").getAsString().equals(tel) && c.get("youxiaoqi").getAsString().compareTo(today) >= 0) {
				coupons++;
			}
		}
		int count = 0;
		int money = 0;
		for (JsonObject reward : rewards(user)) {
			if (reward.get("status").getAsString().equals("2")) {
				count++;
				money += reward.get("money").getAsInt();
			}
		}
		String headImg = user.has("touxiang") ? string(user, "touxiang")
				: "http://www.shop-server.example/Store/images/touxiang/moren.png";
		JsonArray info = new JsonArray();
		info.add(obj("anquanjibie", Math.max(1, level), "headImg", headImg, "jianglicount", count,
				"renzheng", string(user, "realname").isEmpty() ? 0 : 1, "totalmoney", money, "username", tel,
				"youhuiquancount", coupons, "yue", user.get("yue").getAsDouble(), "kaihuyouhui",
				user.has("kaihu") ? user.getAsJsonObject("kaihu").get("yue").getAsDouble() : 0.0));
		return obj("userinfo", info);
	}

	/**
	 * A user's friend rewards: one per user it invited (whose "yaoqingren" is its id), of the invite page's
	 * reward (seed "renrenzhuan" "jiangli"), hongbaoid the invited user's place among the users (from 1),
	 * status "3" claimed (in the user's "lingqu"), else "2".
	 */
	private static List<JsonObject> rewards(JsonObject user) {
		String id = idOf(user);
		int money = ShopBackend.seed().getAsJsonObject("renrenzhuan").get("jiangli").getAsInt();
		JsonArray claimed = user.has("lingqu") ? user.getAsJsonArray("lingqu") : new JsonArray();
		List<JsonObject> list = new ArrayList<JsonObject>();
		int hongbaoid = 0;
		for (JsonObject friend : state().users.values()) {
			hongbaoid++;
			if (id.equals(string(friend, "yaoqingren"))) {
				list.add(obj("money", money, "hongbaoid", hongbaoid, "status",
						claimed.contains(new JsonPrimitive(hongbaoid)) ? "3" : "2", "jieshouzhe", friend.get("tel")));
			}
		}
		return list;
	}

	/**
	 * A user's friend rewards. ?userid=&tel= → {"status":"1" claimed today already, else "0", "maxjine":
	 * MAXJINE, "jiangli":[{money, hongbaoid, status ("2" to claim, "3" claimed), jieshouzhe (the friend's
	 * phone)}], "totalcount", "totalmoney" (of those to claim)}, or {} for an unknown user
	 */
	static Object jiangli(ShopBackend.Request r) {
		JsonObject user = state().users.get(r.param("userid", ""));
		if (user == null) {
			return new JsonObject();
		}
		JsonArray list = new JsonArray();
		int count = 0;
		int money = 0;
		for (JsonObject reward : rewards(user)) {
			list.add(reward);
			if (reward.get("status").getAsString().equals("2")) {
				count++;
				money += reward.get("money").getAsInt();
			}
		}
		String status = LocalDate.now().toString().equals(string(user, "lingquri")) ? "1" : "0";
		return obj("status", status, "maxjine", MAXJINE, "jiangli", list, "totalcount", count, "totalmoney", money);
	}

	/**
	 * Claims friend rewards into the balance. ?userid=&jine=<their sum>&youhuiquanid=<hongbaoid,hongbaoid,>
	 * → {"message":1} claimed; {"message":0} refused: an unknown user, claimed today already, a reward that
	 * is not the user's to claim, a sum that is not theirs, or one above MAXJINE
	 */
	static Object lingquJiangli(ShopBackend.Request r) {
		JsonObject user = state().users.get(r.param("userid", ""));
		if (user == null || LocalDate.now().toString().equals(string(user, "lingquri"))) {
			return obj("message", 0);
		}
		Map<Integer, Integer> open = new HashMap<Integer, Integer>();
		for (JsonObject reward : rewards(user)) {
			if (reward.get("status").getAsString().equals("2")) {
				open.put(reward.get("hongbaoid").getAsInt(), reward.get("money").getAsInt());
			}
		}
		Set<Integer> ids = new LinkedHashSet<Integer>();
		int sum = 0;
		for (String id : r.param("youhuiquanid", "").split(",")) {
			if (id.trim().isEmpty()) {
				continue;
			}
			Integer hongbaoid;
			try {
				hongbaoid = Integer.valueOf(id.trim());
			} catch (NumberFormatException e) {
				return obj("message", 0);
			}
			if (!open.containsKey(hongbaoid) || !ids.add(hongbaoid)) {
				return obj("message", 0);
			}
			sum += open.get(hongbaoid);
		}
		if (ids.isEmpty() || sum > MAXJINE || sum != r.doubleParam("jine", -1)) {
			return obj("message", 0);
		}
		JsonArray claimed = user.has("lingqu") ? user.getAsJsonArray("lingqu") : new JsonArray();
		for (Integer id : ids) {
			claimed.add(id);
		}
		user.add("lingqu", claimed);
		user.addProperty("lingquri", LocalDate.now().toString());
		state().moveBalance(idOf(user), sum, "好友奖励", "0");
		return obj("message", 1);
	}

	/**
	 * The merchant account (kaihu) opened with a phone, if any. ?code=<phone> → {"massages":"0"}, or
	 * {"massages":"1", "dianpu", "name", "yue", "chongzhi", "kaihufeiyong", "nameid"} from the user's
	 * "kaihu" record (KaiHuActivity shows it; the login stores kaihustate from it)
	 */
	static Object findbykaihuxianshi(ShopBackend.Request r) {
		JsonObject user = byPhone(r.param("code", ""));
		if (user == null || !user.has("kaihu")) {
			return obj("massages", "0");
		}
		JsonObject answer = user.getAsJsonObject("kaihu").deepCopy();
		answer.addProperty("massages", "1");
		return answer;
	}

	/**
	 * Adds a favourite. ?shoucang.userid=&shoucang.shoucangtype=<0 shop, 1 goods>&shoucang.shopid=<goods
	 * id, 0 for a shop>&shoucang.dianpuid= → {"message":1} shop saved, {"message":2} goods saved (as
	 * DianPuShouYeActivity and ShangPingXiangQiActivity read them; saving again keeps one), {"message":0}
	 * unknown shop or goods
	 */
	static Object shoucang(ShopBackend.Request r) {
		String userid = r.param("shoucang.userid", "");
		int type = r.intParam("shoucang.shoucangtype", -1);
		int shopid = r.intParam("shoucang.shopid", 0);
		String dianpuid = r.param("shoucang.dianpuid", "");
		if (type == 0 ? !state().shops.containsKey(dianpuid) : type != 1 || !state().goods.containsKey(shopid)) {
			return obj("message", 0);
		}
		if (type == 1) {
			dianpuid = state().goods.get(shopid).get("dianpuid").getAsString();
		} else {
			shopid = 0;
		}
		JsonObject favourite = obj("userid", userid, "shoucangtype", type, "shopid", shopid, "dianpuid", dianpuid);
		if (!state().favourites.contains(favourite)) {
			state().favourites.add(favourite);
		}
		return obj("message", type + 1);
	}

	/**
	 * The favourites of a user, newest first. ?shoucang.userid=&shoucang.shoucangtype=<0 shops, 1 goods> →
	 * {"shoucang":[{dianpuid, shopname, canpinpic, shopid, shequid, yuanjia, xianjia}]} (Bean.ShouCangShopBean;
	 * a shop has its name and picture, shopid "0" and prices "0.0")
	 */
	static Object showShoucang(ShopBackend.Request r) {
		String userid = r.param("shoucang.userid", "");
		int type = r.intParam("shoucang.shoucangtype", -1);
		JsonArray list = new JsonArray();
		for (int i = state().favourites.size() - 1; i >= 0; i--) {
			JsonObject f = state().favourites.get(i);
			if (!f.get("userid").getAsString().equals(userid) || f.get("shoucangtype").getAsInt() != type) {
				continue;
			}
			JsonObject shop = state().shops.get(f.get("dianpuid").getAsString());
			int shequid = shop.get("shequ_id").getAsInt();
			if (type == 1) {
				JsonObject item = state().goods.get(f.get("shopid").getAsInt());
				list.add(obj("dianpuid", item.get("dianpuid"), "shopname", item.get("shangpinname"), "canpinpic",
						item.get("canpinpic"), "shopid", item.get("shanpinid").getAsString(), "shequid", shequid,
						"yuanjia", String.valueOf(item.get("yuanjia").getAsDouble()), "xianjia",
						String.valueOf(item.get("xianjia").getAsDouble())));
			} else {
				list.add(obj("dianpuid", shop.get("dianpuid"), "shopname", shop.get("dianpuname"), "canpinpic",
						shop.get("dianpuimage"), "shopid", "0", "shequid", shequid, "yuanjia", "0.0", "xianjia", "0.0"));
			}
		}
		return obj("shoucang", list);
	}
}
