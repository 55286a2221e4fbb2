/*
 * Part of the stand-in for the shop's backend server (see ShopBackend): opening a merchant account (a user
 * offered one has a "kaihu" record, see AccountApi.findbykaihuxianshi): its trial cash expiry, the trade list, cancelling the
 * offer, saving the new shop with its uploaded papers, and the shop's QR card (a QR code made with ZXing);
 * the merchant agreement; and the business-cooperation requests of the "业务中心" screen.
 */
package backend;

import static backend.ShopBackend.obj;
import static backend.ShopBackend.route;
import static backend.ShopBackend.seed;
import static backend.ShopBackend.state;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

public class MerchantApi {

	static void register() {
		route("/MshcShop/findbytiyandaoqi.action", MerchantApi::findbytiyandaoqi);
		route("/MshcShop/findbyhanghekaifu.action", MerchantApi::findbyhanghekaifu);
		route("/MshcShop/updatechexiaoxinxi.action", MerchantApi::updatechexiaoxinxi);
		route("/MshcShop/savekaihuyuangong.action", MerchantApi::savekaihuyuangong);
		route("/Store/fileuploadDianpuInfo.action", MerchantApi::fileuploadDianpuInfo);
		route("/Store/savekaihuerweima.action", MerchantApi::savekaihuerweima);
		route("/MshcShop/findbyxianshi.action", MerchantApi::findbyxianshi);
		route("/Store/erweima.action", MerchantApi::erweima);
		route("/Store/useXieyi.action", r -> seed().get("kaihuxieyi").getAsString());
		route("/Backbone/nameRoleInfo.action", MerchantApi::nameRoleInfo);
		route("/Backbone/saveBusinessInfo.action", MerchantApi::saveBusinessInfo);
	}

	/**
	 * When the trial cash of the merchant account offered to a user ends (its "kaihu" record's "tiyandaoqi").
	 * ?userid= → {"time"}, or {} when none is offered
	 */
	static Object findbytiyandaoqi(ShopBackend.Request r) {
		JsonObject user = state().users.get(r.param("userid", ""));
		return user != null && user.has("kaihu") ? obj("time", user.getAsJsonObject("kaihu").get("tiyandaoqi")) : obj();
	}

	/** The trades a shop can be in. ?userid= → {"message":"1","hangye":[{"id","name"}]} */
	static Object findbyhanghekaifu(ShopBackend.Request r) {
		return obj("message", "1", "hangye", seed().get("hangye"));
	}

	/** Declines the offered merchant account. ?userid= → {"massages":"1"}, or "0" when none was offered */
	static Object updatechexiaoxinxi(ShopBackend.Request r) {
		JsonObject user = state().users.get(r.param("userid", ""));
		return obj("massages", user != null && user.remove("kaihu") != null ? "1" : "0");
	}

	/**
	 * Opens the merchant account offered to the phone dianpu.yidongtel: a new shop in the user's community
	 * from dianpu.dianpuname, .suozaihangyi, .dianpuleixing, .x (latitude), .y (longitude), .lianxiren,
	 * .kefurexian, .dingweidizhi, .kaihufei and code (the invoice asked for, "0" none). → {"message":"1",
	 * "dianpuid"}, or {"message":"0"} when a field is empty or no account was offered
	 */
	static Object savekaihuyuangong(ShopBackend.Request r) {
		JsonObject user = state().users.get(r.param("dianpu.yidongtel", ""));
		String name = r.param("dianpu.dianpuname", "");
		String address = r.param("dianpu.dingweidizhi", "");
		if (user == null || !user.has("kaihu") || name.isEmpty() || address.isEmpty()
				|| r.param("dianpu.lianxiren", "").isEmpty() || r.param("dianpu.kefurexian", "").isEmpty()) {
			return obj("message", "0");
		}
		int id = 0;
		for (String key : state().shops.keySet()) {
			id = Math.max(id, Integer.parseInt(key));
		}
		String dianpuid = String.valueOf(id + 1);
		JsonObject shop = obj("dianpuid", dianpuid, "shequ_id", user.get("shequ_id"), "dianpuname", name,
				"dianpuimage", "0", "address", address, "zhuangtai", 1, "message", 1,
				"jingdu", r.doubleParam("dianpu.y", 0), "weidu", r.doubleParam("dianpu.x", 0),
				"tubiaonameurl", new JsonArray(), "tubiaoimage", new JsonArray(), "gonggao", "", "lianmeng", "0", "yingyong", new JsonArray(),
				"banners", new JsonArray(), "man", 0, "jian", 0, "kefurexian", r.param("dianpu.kefurexian"),
				"amtime", "08:00", "pmtime", "22:00", "xiangqing", new JsonArray(), "pingjia", new JsonArray(),
				"suozaihangyi", r.param("dianpu.suozaihangyi", ""), "dianpuleixing", r.param("dianpu.dianpuleixing", ""),
				"lianxiren", r.param("dianpu.lianxiren"), "yidongtel", user.get("tel"),
				"kaihufei", r.param("dianpu.kaihufei", ""), "fapiao", r.param("code", "0"), "zhengjian", new JsonObject());
		state().shops.put(dianpuid, shop);
		user.remove("kaihu");
		user.addProperty("dianpuid", dianpuid);
		return obj("message", "1", "dianpuid", dianpuid);
	}

	/** A picture of a new shop's papers (multipart: dianpuid, file). → {"message":"1"}, "0" unknown shop or no file */
	static Object fileuploadDianpuInfo(ShopBackend.Request r) {
		JsonObject shop = state().shops.get(r.param("dianpuid", ""));
		byte[] file = r.files.get("file");
		if (shop == null || file == null || !shop.has("zhengjian")) {
			return obj("message", "0");
		}
		shop.getAsJsonObject("zhengjian").addProperty(r.fileNames.get("file"), Base64.getEncoder().encodeToString(file));
		return obj("message", "1");
	}

	/** Makes a new shop's QR card. ?code=<dianpuid> → {"massages":"1"}, "0" unknown shop */
	static Object savekaihuerweima(ShopBackend.Request r) {
		return obj("massages", state().shops.containsKey(r.param("code", "")) ? "1" : "0");
	}

	/** A shop's QR card. ?dianpuid= → {"erweima":<picture url>,"dianpuname","neirong":<address>}, {"massages":"0"} unknown */
	static Object findbyxianshi(ShopBackend.Request r) {
		JsonObject shop = state().shops.get(r.param("dianpuid", ""));
		if (shop == null) {
			return obj("massages", "0");
		}
		return obj("erweima", "http://www.store-server.example/Store/erweima.action?dianpuid=" + shop.get("dianpuid").getAsString(),
				"dianpuname", shop.get("dianpuname"), "neirong", shop.get("address"));
	}

	/** The QR code of a shop (PNG), holding "dianpuid=<id>". ?dianpuid= */
	static Object erweima(ShopBackend.Request r) throws Exception {
		String dianpuid = r.param("dianpuid", "");
		if (!state().shops.containsKey(dianpuid)) {
			return obj("massages", "0");
		}
		BitMatrix matrix = new QRCodeWriter().encode("dianpuid=" + dianpuid, BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < matrix.getWidth(); x++) {
			for (int y = 0; y < matrix.getHeight(); y++) {
				image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	/** The cooperation rule of an app and category (seed "namerule"), or null. */
	private static JsonObject rule(int appid, String category) {
		for (JsonElement e : seed().getAsJsonArray("namerule")) {
			JsonObject rule = e.getAsJsonObject();
			if (rule.get("appid").getAsInt() == appid && rule.get("category").getAsString().equals(category)) {
				return rule;
			}
		}
		return null;
	}

	/**
	 * The kinds of cooperation offered. ?nameRule.appid=&nameRule.category= → {"message":"1","image",
	 * "namelist":[{"id":int,"name"}]}, or {"message":"0","image":""} for none
	 */
	static Object nameRoleInfo(ShopBackend.Request r) {
		JsonObject rule = rule(r.intParam("nameRule.appid", 0), r.param("nameRule.category", ""));
		if (rule == null) {
			return obj("message", "0", "image", "");
		}
		return obj("message", "1", "image", rule.get("image"), "namelist", rule.get("namelist"));
	}

	/**
	 * A cooperation request. ?bc.appid=&bc.role=&bc.type=<a kind offered under 商务合作>&bc.city=&bc.tel=&bc.WeChat=
	 * &bc.content= → {"message":"1"} kept, {"message":"0"} unknown kind, or no phone or text
	 */
	static Object saveBusinessInfo(ShopBackend.Request r) {
		JsonObject rule = rule(r.intParam("bc.appid", 0), "商务合作");
		String type = r.param("bc.type", "");
		boolean known = false;
		if (rule != null) {
			for (JsonElement e : rule.getAsJsonArray("namelist")) {
				known |= e.getAsJsonObject().get("name").getAsString().equals(type);
			}
		}
		if (!known || r.param("bc.tel", "").isEmpty() || r.param("bc.content", "").isEmpty()) {
			return obj("message", "0");
		}
		state().businessRequests.add(obj("appid", r.intParam("bc.appid", 0), "role", r.param("bc.role", ""), "type", type,
				"city", r.param("bc.city", ""), "tel", r.param("bc.tel"), "wechat", r.param("bc.WeChat", ""),
				"content", r.param("bc.content")));
		return obj("message", "1");
	}
}
