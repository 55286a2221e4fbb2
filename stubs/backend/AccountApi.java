/*
 * Part of the stand-in for the shop's backend server (see ShopBackend): the account endpoints: login
 * by phone and password, the merchant-account lookup the app makes after a login, and the
 * favourites (goods and shops) of a user.
 */
package backend;

import static backend.ShopBackend.obj;
import static backend.ShopBackend.route;
import static backend.ShopBackend.state;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AccountApi {
	/** phone numbers the app accepts (DianJiaDuanXinDengluFragment's rule) */
	static final String TEL = "^[1][3578][0-9]{9}$";

	static void register() {
		route("/Shop/login4.action", AccountApi::login4);
		route("/MshcShop/findbykaihuxianshi.action", AccountApi::findbykaihuxianshi);
		route("/MshcShop/shoucang.action", AccountApi::shoucang);
		route("/Shop/showShoucang.action", AccountApi::showShoucang);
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

	/**
	 * Login by phone and password. ?user.tel=&user.password=<loginHash>&user.shebeiId=<ANDROID_ID> →
	 * {"message":0} empty value, 2 malformed phone, 3 wrong password, 4 not registered; or
	 * {"message":1, "userid":<the phone>, "dianpuid":<the user's shop, else the first shop of its
	 * community>, "xinrenli":<int>, "canshu":<1 when the user has bound another device, else 0>}
	 * (the same answer as the SMS login, which DianJiaDuanXinDengluFragment reads)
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
		JsonObject user = state().users.get(tel);
		if (user == null) {
			return obj("message", 4);
		}
		if (!loginHash(tel, user.get("pwd").getAsString()).equals(password)) {
			return obj("message", 3);
		}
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
		boolean otherDevice = user.has("chushishebei")
				&& !user.get("chushishebei").getAsString().equals(r.param("user.shebeiId", ""));
		return obj("message", 1, "userid", tel, "dianpuid", dianpuid, "xinrenli",
				user.has("xinrenli") ? user.get("xinrenli").getAsInt() : 0, "canshu", otherDevice ? 1 : 0);
	}

	/**
	 * The merchant account (kaihu) opened with a phone, if any. ?code=<phone> → {"massages":"0"}, or
	 * {"massages":"1", "dianpu", "name", "yue", "chongzhi", "kaihufeiyong", "nameid"} from the user's
	 * "kaihu" record (KaiHuActivity shows it; the login stores kaihustate from it)
	 */
	static Object findbykaihuxianshi(ShopBackend.Request r) {
		JsonObject user = state().users.get(r.param("code", ""));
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
