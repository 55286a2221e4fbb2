/*
 * Part of the stand-in for the shop's backend server (see ShopBackend): paying, as the checkout and the
 * balance screens ask for it: the pay password (its check, setting it after the login password's check),
 * the Alipay merchant settings with the key the app signs orders with and a new trade number (the Alipay SDK stand-in takes no
 * money and answers unpaid), and a steward's tip paid from the balance. A pay password is kept in the user's record ("zhifumima", the 6 digits); the
 * app sends md5(userid + md5(digits)).
 */
package backend;

import static backend.ShopBackend.obj;
import static backend.ShopBackend.route;
import static backend.ShopBackend.seed;
import static backend.ShopBackend.state;

import com.google.gson.JsonObject;

import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

public class PayApi {
	/** the merchant's RSA key for signing Alipay orders, made on first use */
	private static PrivateKey alipayKey;

	static void register() {
		route("/MshcShop/findbyuserids.action", PayApi::findbyuserids);
		route("/MshcShop/findbydenglus.action", PayApi::findbydenglus);
		route("/MshcShop/paypw.action", PayApi::paypw);
		route("/MshcShop/zhifu.action", PayApi::zhifu);
		route("/MshcShop/savepingjia.action", PayApi::savepingjia);
	}

	/** Whether a user has set a pay password. */
	static boolean hasPayPassword(JsonObject user) {
		return user != null && user.has("zhifumima") && user.get("zhifumima").getAsString().length() > 0;
	}

	/**
	 * Checks a pay password. userid=&zhifuMima=<md5(userid + md5(pin))> → {"massages":1} right,
	 * {"massages":2} wrong, unknown user or none set
	 */
	static Object findbyuserids(ShopBackend.Request r) {
		String userid = r.param("userid", "");
		JsonObject user = state().users.get(userid);
		boolean right = hasPayPassword(user) && AccountApi
				.md5(userid + AccountApi.md5(user.get("zhifumima").getAsString())).equals(r.param("zhifuMima"));
		return obj("massages", right ? 1 : 2);
	}

	/**
	 * Checks the login password before a pay password is set. ?user.tel=&user.password=<AccountApi.loginHash>
	 * → {"massages":2} right, 1 wrong or unknown user, 0 an empty value
	 */
	static Object findbydenglus(ShopBackend.Request r) {
		String tel = r.param("user.tel", "");
		String password = r.param("user.password", "");
		if (tel.isEmpty() || password.isEmpty()) {
			return obj("massages", 0);
		}
		JsonObject user = state().users.get(tel);
		boolean right = user != null && AccountApi.loginHash(tel, user.get("pwd").getAsString()).equals(password);
		return obj("massages", right ? 2 : 1);
	}

	/**
	 * Sets a user's pay password. ?tel=<userid>&xinmima=<6 digits> → {"message":1} set, 2 unknown user,
	 * 3 not 6 digits
	 */
	static Object paypw(ShopBackend.Request r) {
		String pin = r.param("xinmima", "");
		JsonObject user = state().users.get(r.param("tel", ""));
		if (!pin.matches("[0-9]{6}")) {
			return obj("message", 3);
		}
		if (user == null) {
			return obj("message", 2);
		}
		user.addProperty("zhifumima", pin);
		return obj("message", 1);
	}

	/**
	 * The Alipay merchant settings (GET, or POST with a form; ?dianpuid= is not needed) and a new trade number,
	 * kept in State.trades (yyMMdd + a 4-digit sequence). → {"private_key":<PKCS#8 RSA key, base64>, "partner",
	 * "seller_id", "out_trade_no"}
	 */
	static Object zhifu(ShopBackend.Request r) {
		JsonObject alipay = seed().getAsJsonObject("alipay");
		String trade = new SimpleDateFormat("yyMMdd").format(new Date()) + String.format("%04d", state().trades.size() + 1);
		state().trades.add(trade);
		return obj("private_key", Base64.getEncoder().encodeToString(alipayKey().getEncoded()), "partner",
				alipay.get("partner"), "seller_id", alipay.get("seller_id"), "out_trade_no", trade);
	}

	/**
	 * Pays a tip for an order's steward from the balance (after the pay password's check).
	 * ?userid=&dindan.danhao=&dindan.jine=<the tip>&leimu=<what for> → {"massages":"1"} paid (the order
	 * keeps it as "dashang" and "dashangleimu"), {"massages":"2"} unknown order, no amount or too little
	 * balance
	 */
	static Object savepingjia(ShopBackend.Request r) {
		String userid = r.param("userid", "");
		String danhao = r.param("dindan.danhao", "");
		double jine = r.doubleParam("dindan.jine", 0);
		JsonObject user = state().users.get(userid);
		JsonObject order = null;
		for (JsonObject o : state().orders) {
			if (o.get("danhao").getAsString().equals(danhao) && o.get("userid").getAsString().equals(userid)) {
				order = o;
			}
		}
		if (order == null || user == null || jine <= 0 || user.get("yue").getAsDouble() < jine) {
			return obj("massages", "2");
		}
		state().moveBalance(userid, -jine, "打赏" + r.param("leimu", ""), danhao);
		order.addProperty("dashang", jine);
		order.addProperty("dashangleimu", r.param("leimu", ""));
		return obj("massages", "1");
	}

	private static PrivateKey alipayKey() {
		if (alipayKey == null) {
			try {
				KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
				generator.initialize(1024);
				alipayKey = generator.generateKeyPair().getPrivate();
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
		}
		return alipayKey;
	}
}
