/*
 * Part of the stand-in for the shop's backend server (see ShopBackend): the endpoints of the start
 * path (splash, shop picker, main screen, shop home), each answering in the JSON shape that its
 * caller in the app parses.
 */
package backend;

import static backend.ShopBackend.obj;
import static backend.ShopBackend.route;
import static backend.ShopBackend.seed;
import static backend.ShopBackend.state;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class StartApi {
	/** goods per page of findshangpingshow */
	static final int PAGE_SIZE = 10;
	/** hot items shown on the shop home */
	static final int HOT_ITEMS = 6;

	static void register() {
		route("/MshcShop/zhanweituCount.action", StartApi::zhanweituCount);
		route("/MshcShop/guideImage.action", StartApi::guideImage);
		route("/Shop/nearShequ.action", StartApi::nearShequ);
		route("/Shop/findbyshequ.action", StartApi::findbyshequ);
		route("/Shop/defaultShequ.action", StartApi::defaultShequ);
		route("/MshcShop/androidPackage.action", StartApi::androidPackage);
		route("/MshcShop/banbenNew.action", StartApi::banbenNew);
		route("/MshcShop/imageHeads.action", StartApi::imageHeads);
		route("/MshcShop/dianpuYingyong.action", StartApi::dianpuYingyong);
		route("/MshcShop/findrexiaoshow.action", StartApi::findrexiaoshow);
		route("/MshcShop/findshangpingshow.action", StartApi::findshangpingshow);
		route("/MshcShop/dianpuprice.action", StartApi::dianpuprice);
	}

	/** Splash: counts a view of the splash for a city. ?suoshu_shensi= → {"count":n} (the app ignores it) */
	static Object zhanweituCount(ShopBackend.Request r) {
		String city = r.param("suoshu_shensi", "");
		Integer n = state().splashViews.get(city);
		n = n == null ? 1 : n + 1;
		state().splashViews.put(city, n);
		return obj("count", n);
	}

	/** Splash: the guide picture of a city, else the default. ?suoshu_shensi= → {"image":url} */
	static Object guideImage(ShopBackend.Request r) {
		JsonObject images = seed().getAsJsonObject("guideImage");
		JsonElement image = images.get(r.param("suoshu_shensi", ""));
		return obj("image", image != null ? image : images.get(""));
	}

	/**
	 * Shop picker: the communities, nearest first when the caller's position is given.
	 * ?jingdu=<longitude>&weidu=<latitude> → {"dingweiList":[{shequ_id, shequ_name, diqu_name,
	 * suoshu_shensi, xinrenli, distance (metres as text, "" without a position)}]} (Bean.DingweiBean)
	 */
	static Object nearShequ(ShopBackend.Request r) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : seed().getAsJsonArray("shequ")) {
			JsonObject s = e.getAsJsonObject();
			list.add(obj("shequ_id", s.get("shequ_id"), "shequ_name", s.get("shequ_name"), "diqu_name",
					s.get("diqu_name"), "suoshu_shensi", s.get("suoshu_shensi"), "xinrenli", s.get("xinrenli"),
					"distance", distance(r, s)));
		}
		return obj("dingweiList", nearestFirst(list));
	}

	/** Shop picker without a position: the default community, the first one. → {"shequid", "shequname"} (Bean.ShequBean) */
	static Object defaultShequ(ShopBackend.Request r) {
		JsonObject s = seed().getAsJsonArray("shequ").get(0).getAsJsonObject();
		return obj("shequid", s.get("shequ_id"), "shequname", s.get("shequ_name"));
	}

	/**
	 * Shop picker: the shops of a community (all shops without shequid), nearest first when the
	 * caller's position is given. ?shequid=&jingdu=&weidu= → {"dianpuList":[{dianpuid, dianpuimage,
	 * dianpuname, address, zhuangtai (1 open, 2 booking, 3 resting), distance, tubiaonameurl,
	 * tubiaoimage, message}]} (Bean.DianPuBase, read by field name)
	 */
	static Object findbyshequ(ShopBackend.Request r) {
		String shequid = r.param("shequid");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject shop : state().shops.values()) {
			if (shequid != null && !shequid.equals(shop.get("shequ_id").getAsString())) {
				continue;
			}
			list.add(obj("dianpuid", shop.get("dianpuid"), "dianpuimage", shop.get("dianpuimage"), "dianpuname",
					shop.get("dianpuname"), "address", shop.get("address"), "zhuangtai", shop.get("zhuangtai"),
					"distance", distance(r, shop), "tubiaonameurl", shop.get("tubiaonameurl"), "tubiaoimage",
					shop.get("tubiaoimage"), "message", shop.get("message")));
		}
		return obj("dianpuList", nearestFirst(list));
	}

	/** Main screen: where the newest app package is. → {"packageUrl":url} */
	static Object androidPackage(ShopBackend.Request r) {
		return obj("packageUrl", seed().getAsJsonObject("version").get("packageUrl"));
	}

	/**
	 * Main screen: the update check. ?banbenhao=<versionName>&xitong=1 → {"message":2} when that
	 * version is the newest or newer, else {"message":3, "jibie" ("0" optional, else forced),
	 * "shuoming" (lines joined by '#')}
	 */
	static Object banbenNew(ShopBackend.Request r) {
		JsonObject version = seed().getAsJsonObject("version");
		if (compareVersions(r.param("banbenhao", "0"), version.get("banbenhao").getAsString()) >= 0) {
			return obj("message", 2);
		}
		return obj("message", 3, "jibie", version.get("jibie"), "shuoming", version.get("shuoming"));
	}

	/** Shop home: the banner pictures of a shop. ?id=<dianpuid> → {"listImage":[{"imageurl":url}]} */
	static Object imageHeads(ShopBackend.Request r) {
		JsonArray list = new JsonArray();
		JsonObject shop = state().shops.get(r.param("id", ""));
		if (shop != null) {
			for (JsonElement url : shop.getAsJsonArray("banners")) {
				list.add(obj("imageurl", url));
			}
		}
		return obj("listImage", list);
	}

	/**
	 * Shop home: notice, alliance picture, name and promotion icons of a shop. ?dianpuid= →
	 * {"message":"1", "gonggao" ("1" for none), "lianmeng" (picture URL, "0" for none), "dianpuname",
	 * "yingyong":[{"image":".../yingyong/<n>.png"}]}; an unknown shop → {"message":"0"}
	 */
	static Object dianpuYingyong(ShopBackend.Request r) {
		JsonObject shop = state().shops.get(r.param("dianpuid", ""));
		if (shop == null) {
			return obj("message", "0");
		}
		JsonArray yingyong = new JsonArray();
		for (JsonElement n : shop.getAsJsonArray("yingyong")) {
			yingyong.add(obj("image", "http://www.shop-server.example/Store/images/yingyong/" + n.getAsString() + ".png"));
		}
		return obj("message", "1", "gonggao", shop.get("gonggao"), "lianmeng", shop.get("lianmeng"), "dianpuname",
				shop.get("dianpuname"), "yingyong", yingyong);
	}

	/**
	 * Shop home: the shop's hot items (at most 6). ?id=<dianpuid>[&userid=] → {"massages":"1",
	 * "shoplist":[{canpinpic, shanpinid, biaoqian, zhuangtai}]}, or {"massages":"2","shoplist":[]}
	 * when it has none
	 */
	static Object findrexiaoshow(ShopBackend.Request r) {
		JsonArray list = new JsonArray();
		for (JsonObject item : state().goodsOf(r.param("id", ""))) {
			if (item.get("rexiao").getAsBoolean() && list.size() < HOT_ITEMS) {
				list.add(obj("canpinpic", item.get("canpinpic"), "shanpinid", item.get("shanpinid"), "biaoqian",
						item.get("biaoqian"), "zhuangtai", zhuangtai(item)));
			}
		}
		return obj("massages", list.size() > 0 ? "1" : "2", "shoplist", list);
	}

	/**
	 * Shop home and goods by category: one page (10) of a shop's goods. ?id=<dianpuid>&pageNum=<from
	 * 1>&leibei=<"0" all, "1" hot items, else a category name>[&userid=] → {"shoplist":[{shangpinname,
	 * shanpinid, canpinpic, yuanjia, xianjia, biaoqian ("1" for none, else a label picture),
	 * zhuangtai, kexuanyanse}]}; past the last page the list is empty
	 */
	static Object findshangpingshow(ShopBackend.Request r) {
		String leibei = r.param("leibei", "0");
		List<JsonObject> matching = new ArrayList<JsonObject>();
		for (JsonObject item : state().goodsOf(r.param("id", ""))) {
			if ("0".equals(leibei) || ("1".equals(leibei) && item.get("rexiao").getAsBoolean())
					|| leibei.equals(item.get("fenlei").getAsString())) {
				matching.add(item);
			}
		}
		int from = (Math.max(1, r.intParam("pageNum", 1)) - 1) * PAGE_SIZE;
		JsonArray list = new JsonArray();
		for (int i = from; i < matching.size() && i < from + PAGE_SIZE; i++) {
			JsonObject item = matching.get(i);
			list.add(obj("shangpinname", item.get("shangpinname"), "shanpinid", item.get("shanpinid"), "canpinpic",
					item.get("canpinpic"), "yuanjia", item.get("yuanjia"), "xianjia", item.get("xianjia"), "biaoqian",
					item.get("biaoqian"), "zhuangtai", zhuangtai(item), "kexuanyanse", item.get("kexuanyanse")));
		}
		return obj("shoplist", list);
	}

	/**
	 * Cart totals of a user in one shop. ?userid=&car.dianpuid= → {"jianmoneys" (the shop's discount,
	 * 0 until the cart reaches its minimum), "shuliangs" (pieces in the cart), "cha" (what is still
	 * missing to that minimum, 0 when reached), "totalPrice" (sum of the pieces' prices)}
	 */
	static Object dianpuprice(ShopBackend.Request r) {
		String dianpuid = r.param("car.dianpuid", "");
		JsonObject shop = state().shops.get(dianpuid);
		int pieces = 0;
		double total = 0;
		for (Map.Entry<Integer, Integer> line : state().cart(r.param("userid", "")).entrySet()) {
			JsonObject item = state().goods.get(line.getKey());
			if (item != null && item.get("dianpuid").getAsString().equals(dianpuid)) {
				pieces += line.getValue();
				total += item.get("xianjia").getAsDouble() * line.getValue();
			}
		}
		double man = shop == null ? 0 : shop.get("man").getAsDouble();
		double jian = shop == null || total < man ? 0 : shop.get("jian").getAsDouble();
		return obj("jianmoneys", jian, "shuliangs", pieces, "cha", money(Math.max(0, man - total)), "totalPrice",
				money(total));
	}

	/** A goods' state as the app reads it: "0" sold out, a number = purchase limit, "A" normal. */
	static String zhuangtai(JsonObject item) {
		if (item.get("kucun").getAsInt() <= 0) {
			return "0";
		}
		int limit = item.get("xiangou").getAsInt();
		return limit > 0 ? String.valueOf(limit) : "A";
	}

	static double money(double v) {
		return Math.round(v * 100) / 100.0;
	}

	/** Metres between the caller's position (jingdu/weidu parameters) and a place, as text; "" without a position. */
	static String distance(ShopBackend.Request r, JsonObject place) {
		double lng = r.doubleParam("jingdu", Double.NaN);
		double lat = r.doubleParam("weidu", Double.NaN);
		if (Double.isNaN(lng) || Double.isNaN(lat)) {
			return "";
		}
		double lat1 = Math.toRadians(lat);
		double lat2 = Math.toRadians(place.get("weidu").getAsDouble());
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(place.get("jingdu").getAsDouble() - lng);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return String.valueOf(Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))));
	}

	/** Sorted by numeric distance when there is one; stable otherwise. */
	static JsonArray nearestFirst(List<JsonObject> list) {
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Double.compare(metres(a), metres(b));
			}
		});
		JsonArray array = new JsonArray();
		for (JsonObject o : list) {
			array.add(o);
		}
		return array;
	}

	private static double metres(JsonObject o) {
		String d = o.get("distance").getAsString();
		return d.length() == 0 ? 0 : Double.parseDouble(d);
	}

	/** "1.2.3" against "1.10": numeric part by part. */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? number(x[i]) : 0;
			int q = i < y.length ? number(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
