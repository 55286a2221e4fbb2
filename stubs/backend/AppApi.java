/*
 * Part of the stand-in for the shop's backend server (see ShopBackend): what the app's background parts
 * and its own upkeep ask for: the app's newest package (MainActivity's update download), the page the
 * background poll reads (WangYeNotificationReceiver: the user's last login, the device that login logged
 * out, the newest push numbers), the shops' push notices, the confirmation of a "logged in elsewhere"
 * notice, the user's head picture (upload and serving it back), and the rating page (QuPingFengActivity; its
 * text kept in seed.json under "pingfen").
 * AccountApi's logins call loggedIn(), so a login on another device than the last one marks that device
 * as logged out. The package served is a plain zip that names its version: it is no signed package of
 * this app, so the app's own package and signature check refuses to install it.
 */
package backend;

import static backend.ShopBackend.obj;
import static backend.ShopBackend.route;
import static backend.ShopBackend.seed;
import static backend.ShopBackend.state;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AppApi {

	static void register() {
		route("/Store/apk/ZhongHeBan.apk", AppApi::apk);
		route("/Store/UserInfo.jsp", AppApi::userInfo);
		route("/MshcShop/findbyuseriddenglulinshi.action", AppApi::denglulinshi);
		route("/MshcShopGuanjia/tuiSongSheQu.action", AppApi::tuiSongSheQu);
		route("/MshcShop/fileUp.action", AppApi::fileUp);
		route("/MshcShop/touxiang.action", AppApi::touxiang);
		route("/Shop/androidApp.action", r -> seed().get("pingfen").getAsString());
	}

	/** Called by every login of a user on a device: records it; a login on another device logs the last one out. */
	static void loggedIn(String userid, String shebeiId) {
		JsonObject last = state().logins.get(userid);
		String tichu = "0";
		if (last != null) {
			tichu = last.get("shebeiId").getAsString().equals(shebeiId) ? last.get("tichu").getAsString()
					: last.get("shebeiId").getAsString();
		}
		state().logins.put(userid, obj("time", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()),
				"shebeiId", shebeiId, "tichu", tichu));
	}

	/** The newest package of the app (seed "version", whose packageUrl is this path): a zip holding version.txt with its version and notes. */
	static Object apk(ShopBackend.Request r) throws IOException {
		JsonObject version = seed().getAsJsonObject("version");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("version.txt"));
		zip.write((version.get("banbenhao").getAsString() + "\n" + version.get("shuoming").getAsString())
				.getBytes(ShopBackend.UTF8));
		zip.closeEntry();
		zip.close();
		return bytes.toByteArray();
	}

	/**
	 * The page the background poll reads. ?userid=&shequid=<the shop> → hidden inputs by id: "1" the
	 * user's last login time (yyyyMMddHHmmss), "2" the device that login logged out, "3" the newest system
	 * push (this stand-in sends none), "4" the shop's newest push notice; "0" where there is none
	 */
	static Object userInfo(ShopBackend.Request r) {
		JsonObject login = state().logins.get(r.param("userid", ""));
		String time = login == null ? "0" : login.get("time").getAsString();
		String tichu = login == null ? "0" : login.get("tichu").getAsString();
		int push = 0;
		for (JsonElement e : seed().getAsJsonArray("tuisong")) {
			JsonObject p = e.getAsJsonObject();
			if (p.get("dianpuid").getAsString().equals(r.param("shequid", ""))) {
				push = Math.max(push, p.get("id").getAsInt());
			}
		}
		return "<html><body><form>" + input("1", time) + input("2", tichu) + input("3", "0") + input("4", String.valueOf(push))
				+ "</form></body></html>";
	}

	private static String input(String id, String value) {
		return "<input type=\"hidden\" id=\"" + id + "\" value=\"" + value + "\"/>";
	}

	/**
	 * A logged-out device confirms the notice. ?userid= → {"userid", "shebeiId" (the device logged out),
	 * "time" (the login that did it)}, kept in State.logoutNotices; {} when the user never logged in
	 */
	static Object denglulinshi(ShopBackend.Request r) {
		String userid = r.param("userid", "");
		JsonObject login = state().logins.get(userid);
		if (login == null) {
			return new JsonObject();
		}
		JsonObject notice = obj("userid", userid, "shebeiId", login.get("tichu"), "time", login.get("time"));
		state().logoutNotices.add(notice);
		return notice;
	}

	/** A shop's push notice by its number (seed "tuisong"). ?shequbianhao= → {"biaoti", "content"}, {} for an unknown number */
	static Object tuiSongSheQu(ShopBackend.Request r) {
		for (JsonElement e : seed().getAsJsonArray("tuisong")) {
			JsonObject p = e.getAsJsonObject();
			if (p.get("id").getAsString().equals(r.param("shequbianhao", ""))) {
				return obj("biaoti", p.get("biaoti"), "content", p.get("content"));
			}
		}
		return new JsonObject();
	}

	/**
	 * Upload of a user's head picture: multipart POST ?userid=, file part "file" → kept in State.heads, the
	 * user's "touxiang" becomes its URL (touxiang.action), answer {"message":1, "headImg":url}; 404 for an
	 * unknown user, 400 without a file
	 */
	static Object fileUp(ShopBackend.Request r) {
		String userid = r.param("userid", "");
		JsonObject user = state().users.get(userid);
		if (user == null) {
			return new ShopBackend.Status(404, "no user " + userid);
		}
		byte[] picture = r.files.get("file");
		if (picture == null || picture.length == 0) {
			return new ShopBackend.Status(400, "no file");
		}
		state().heads.put(userid, picture);
		String url = "http://www.shop-server.example/MshcShop/touxiang.action?userid=" + userid;
		user.addProperty("touxiang", url);
		return obj("message", 1, "headImg", url);
	}

	/** A user's uploaded head picture. ?userid= → its bytes, 404 when it has none */
	static Object touxiang(ShopBackend.Request r) {
		byte[] picture = state().heads.get(r.param("userid", ""));
		return picture != null ? picture : new ShopBackend.Status(404, "no picture");
	}
}
