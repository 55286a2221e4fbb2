/*
 * Part of the stand-in for the shop's backend server (see ShopBackend): the orders of a user, current
 * (the Orders tab's JiqiFragment, and the checkout's look-up of the newest order) and past
 * (LishiFragment), an order's details, cancelling it, paying what is still owed on it from the balance,
 * and rating it (with the options of the rating page). placeOrder is where an order is made (the
 * checkout's save calls it). The shop's side (accepting, sending a steward, delivering, asking for more
 * money) is not part of the app: it sets dindanzhuangtai (1 submitted, 2 accepted, 3 on its way,
 * 4 delivered), guanjia/guanjiantel (the steward), chajia (still owed) and zhifuleixing (2 owed online,
 * 3 owed from the balance) on the order; tests do that in its place.
 */
package backend;

import static backend.ShopBackend.obj;
import static backend.ShopBackend.route;
import static backend.ShopBackend.seed;
import static backend.ShopBackend.state;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class OrdersApi {
	/** current orders per page of findjinqidingdans */
	static final int PAGE_SIZE = 10;

	static void register() {
		route("/MshcShop/findjinqidingdans.action", OrdersApi::findjinqidingdans);
		route("/MshcShop/findlishidingdans.action", OrdersApi::findlishidingdans);
		route("/MshcShop/finddingdanxiangqings.action", OrdersApi::finddingdanxiangqings);
		route("/MshcShop/showFuli.action", OrdersApi::showFuli);
		route("/MshcShop/findbydingdanquxiao.action", OrdersApi::findbydingdanquxiao);
		route("/MshcShop/updageyonhuquxiao.action", OrdersApi::updageyonhuquxiao);
		route("/MshcShop/findbydingdanzhifu.action", OrdersApi::findbydingdanzhifu);
		route("/MshcShop/savezhangdanchajia.action", OrdersApi::savezhangdanchajia);
		route("/MshcShop/enterPingjiaPage.action", OrdersApi::enterPingjiaPage);
		route("/MshcShop/getPingjiaImage.action", OrdersApi::getPingjiaImage);
		route("/MshcShop/checkZhifuYue.action", OrdersApi::checkZhifuYue);
		route("/MshcShop/savePingjiaInfo.action", OrdersApi::savePingjiaInfo);
	}

	/**
	 * Makes a new order (state 1, submitted; no steward yet, nothing owed; cash on delivery with no
	 * address, fees, note or invoice until the caller sets them) of a user at a shop from goods id →
	 * quantity, priced at the goods' current prices, and keeps it in the state. Its number is the shop id
	 * + yyMMddHHmmss + a 3-digit sequence.
	 */
	public static JsonObject placeOrder(String userid, String dianpuid, Map<Integer, Integer> items) {
		synchronized (ShopBackend.class) {
			return newOrder(userid, dianpuid, items);
		}
	}

	private static JsonObject newOrder(String userid, String dianpuid, Map<Integer, Integer> items) {
		Date now = new Date();
		int count = 0;
		double total = 0;
		JsonArray shoplist = new JsonArray();
		for (Map.Entry<Integer, Integer> e : items.entrySet()) {
			count += e.getValue();
			total += state().goods.get(e.getKey()).get("xianjia").getAsDouble() * e.getValue();
			shoplist.add(obj("shanpinid", e.getKey(), "shuliang", e.getValue(), "jiage",
					state().goods.get(e.getKey()).get("xianjia")));
		}
		JsonObject order = obj("danhao", dianpuid + new SimpleDateFormat("yyMMddHHmmss").format(now)
				+ String.format("%03d", state().orders.size() + 1), "userid", userid, "dianpuid", dianpuid,
				"cretdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now), "dindanzhuangtai", 1,
				"dindanzhuangtaidate", JsonNull.INSTANCE, "dingdanleixing", "1", "zhifuleixing", 0, "chajia", "0",
				"guanjia", "0", "guanjiantel", "0", "shuliang", String.valueOf(count), "yingfujine",
				Math.round(total * 100) / 100.0, "pingfeng", "0", "pingjianame", "", "time", "", "shoplist", shoplist,
				"zhifufangshi", 1, "shouhuoren", "", "tel", "", "shouhuodizhi", "", "youhuis", 0.0, "peisongfei", 0.0,
				"fujiafei", 0.0, "yuyuesongda", "0", "dindanbeizhu", "0", "fapiaotaitou", "0");
		state().orders.add(order);
		return order;
	}

	/**
	 * Current orders (states 1 submitted to 4 delivered) of a user, newest first, the first pageNum
	 * pages (the app reloads every page it shows on each refresh). ?userid=&pageNum=<default 1> →
	 * {"diangdanlist":[{danhao, cretdate, dindanzhuangtaidate, dianpulogo, dindanzhuangtai,
	 * dingdanleixing, zhifuleixing, shuliang, chajia, guanjiantel, yingfujine, guanjia}]}
	 * (Bean.DingDanGroupBean)
	 */
	static Object findjinqidingdans(ShopBackend.Request r) {
		String userid = r.param("userid", "");
		int max = Math.max(1, r.intParam("pageNum", 1)) * PAGE_SIZE;
		JsonArray list = new JsonArray();
		for (int i = state().orders.size() - 1; i >= 0 && list.size() < max; i--) {
			JsonObject o = state().orders.get(i);
			int zhuangtai = o.get("dindanzhuangtai").getAsInt();
			if (o.get("userid").getAsString().equals(userid) && zhuangtai >= 1 && zhuangtai <= 4) {
				list.add(obj("danhao", o.get("danhao"), "cretdate", o.get("cretdate"), "dindanzhuangtaidate",
						o.get("dindanzhuangtaidate"), "dianpulogo", logo(o), "dindanzhuangtai", zhuangtai,
						"dingdanleixing", o.get("dingdanleixing"), "zhifuleixing", o.get("zhifuleixing"), "shuliang",
						o.get("shuliang"), "chajia", o.get("chajia"), "guanjiantel", o.get("guanjiantel"),
						"yingfujine", o.get("yingfujine"), "guanjia", o.get("guanjia")));
			}
		}
		return obj("diangdanlist", list);
	}

	/**
	 * Past orders (states 5 cancelled, 6 rated, 7 timed out) of a user, newest first. ?userid= →
	 * {"lishidingdan":[{dianpulogo, dindanzhuangtai, cretdate, danhao, pingfeng, time, pingjianame}]}
	 * (Bean.LishiDingdanBean)
	 */
	static Object findlishidingdans(ShopBackend.Request r) {
		String userid = r.param("userid", "");
		JsonArray list = new JsonArray();
		for (int i = state().orders.size() - 1; i >= 0; i--) {
			JsonObject o = state().orders.get(i);
			int zhuangtai = o.get("dindanzhuangtai").getAsInt();
			if (o.get("userid").getAsString().equals(userid) && zhuangtai >= 5) {
				list.add(obj("dianpulogo", logo(o), "dindanzhuangtai", zhuangtai, "cretdate", o.get("cretdate"),
						"danhao", o.get("danhao"), "pingfeng", o.get("pingfeng"), "time", o.get("time"),
						"pingjianame", o.get("pingjianame")));
			}
		}
		return obj("lishidingdan", list);
	}

	/** An order by its number (of this user, unless userid is null), or null. */
	static JsonObject order(String userid, String danhao) {
		for (JsonObject o : state().orders) {
			if (o.get("danhao").getAsString().equals(danhao) && (userid == null || o.get("userid").getAsString().equals(userid))) {
				return o;
			}
		}
		return null;
	}

	/** A money amount as the detail page compares it: "0" for none. */
	private static String text(JsonElement amount) {
		return amount.getAsDouble() == 0 ? "0" : String.valueOf(amount.getAsDouble());
	}

	/**
	 * An order's details. userid=&dindan.danhao= (in the query of a POST) → {"dingdanxp":{dingdanhao,
	 * shouhuoren, tel, shouhuodizhi, zhifufangshi (1 cash on delivery, 2 online, 3 balance, 4 gift pack, 7
	 * cash in the shop), dianpuid, dinapuname, fapiaotaitou, dianpustate ("0" no link to the shop),
	 * dingdanleixing, dindanzhuangtaidate, yuyuesongda, youhuis, fujiafei, yingfujines, dindanbeizhu,
	 * youhuiquanstatus (1: no red packet to share), peisongshishou, dindanzhuangtai, "shoplist":[{shopimg,
	 * shopname, jiage, shuliang, yanse, xinghao, shopshuxing}]}} (amounts "0" for none); {} for an unknown order
	 */
	static Object finddingdanxiangqings(ShopBackend.Request r) {
		JsonObject o = order(r.param("userid", ""), r.param("dindan.danhao", ""));
		if (o == null) {
			return new JsonObject();
		}
		JsonObject shop = state().shops.get(o.get("dianpuid").getAsString());
		JsonArray shoplist = new JsonArray();
		for (JsonElement e : o.getAsJsonArray("shoplist")) {
			JsonObject line = e.getAsJsonObject();
			JsonObject item = state().goods.get(line.get("shanpinid").getAsInt());
			shoplist.add(obj("shopimg", item.get("canpinpic"), "shopname", item.get("shangpinname"), "jiage",
					line.get("jiage").getAsString(), "shuliang", line.get("shuliang").getAsString(), "yanse", "0",
					"xinghao", "0", "shopshuxing", "0"));
		}
		return obj("dingdanxp", obj("dingdanhao", o.get("danhao"), "shouhuoren", o.get("shouhuoren"), "tel",
				o.get("tel"), "shouhuodizhi", o.get("shouhuodizhi"), "zhifufangshi", o.get("zhifufangshi"), "dianpuid",
				o.get("dianpuid"), "dinapuname", shop.get("dianpuname"), "fapiaotaitou", o.get("fapiaotaitou"),
				"dianpustate", shop.get("zhuangtai").getAsString(), "dingdanleixing", o.get("dingdanleixing"),
				"dindanzhuangtaidate", o.get("dindanzhuangtaidate"), "yuyuesongda", o.get("yuyuesongda"), "youhuis",
				text(o.get("youhuis")), "fujiafei", text(o.get("fujiafei")), "yingfujines", o.get("yingfujine"),
				"dindanbeizhu", o.get("dindanbeizhu"), "youhuiquanstatus", 1, "peisongshishou",
				text(o.get("peisongfei")), "dindanzhuangtai", o.get("dindanzhuangtai"), "shoplist", shoplist));
	}

	/**
	 * The free gift goods an order may choose from: those its shop lists as "fuli" (goods ids).
	 * ?dindan.danhao= → {"message":"1","fulishop":[{shopid, shopname, shopimage}]}, {"message":"0"} none
	 */
	static Object showFuli(ShopBackend.Request r) {
		JsonObject o = order(null, r.param("dindan.danhao", ""));
		JsonArray fuli = o == null ? null : state().shops.get(o.get("dianpuid").getAsString()).getAsJsonArray("fuli");
		if (fuli == null || fuli.size() == 0) {
			return obj("message", "0");
		}
		JsonArray list = new JsonArray();
		for (JsonElement id : fuli) {
			JsonObject item = state().goods.get(id.getAsInt());
			list.add(obj("shopid", id, "shopname", item.get("shangpinname"), "shopimage", item.get("canpinpic")));
		}
		return obj("message", "1", "fulishop", list);
	}

	/** Whether a user may still cancel an order: its own, submitted and not yet accepted by the shop. */
	private static boolean cancellable(JsonObject o) {
		return o != null && o.get("dindanzhuangtai").getAsInt() == 1;
	}

	/** May the order be cancelled? ?userid=&dindan.danhao= → {"massages":"1"} yes, "2" no */
	static Object findbydingdanquxiao(ShopBackend.Request r) {
		return obj("massages", cancellable(order(r.param("userid", ""), r.param("dindan.danhao", ""))) ? "1" : "2");
	}

	/**
	 * Cancels an order (state 5); what was paid from the balance or the gift pack goes back to it.
	 * ?userid=&dindan.danhao= → {"massages":"1"} cancelled, "2" not cancellable
	 */
	static Object updageyonhuquxiao(ShopBackend.Request r) {
		String userid = r.param("userid", "");
		JsonObject o = order(userid, r.param("dindan.danhao", ""));
		if (!cancellable(o)) {
			return obj("massages", "2");
		}
		o.addProperty("dindanzhuangtai", 5);
		double paid = o.get("yingfujine").getAsDouble();
		if (o.has("zhangdan")) {
			state().moveBalance(userid, paid, "订单取消退款", o.get("danhao").getAsString());
		}
		if (o.has("libaojilu")) {
			state().libao.add(obj("tel", userid, "dianpuid", o.get("dianpuid"), "time",
					new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "leimu", "订单取消退款", "xiaofei", paid,
					"danhao", o.get("danhao")));
		}
		return obj("massages", "1");
	}

	/** Whether something is owed on an order: accepted or on its way, with a way to pay set by the shop. */
	private static boolean owes(JsonObject o) {
		int zhuangtai = o == null ? 0 : o.get("dindanzhuangtai").getAsInt();
		return (zhuangtai == 2 || zhuangtai == 3) && o.get("zhifuleixing").getAsInt() != 0;
	}

	/** May the user pay what is owed on an order now? ?userid=&dindan.danhao= → {"massages":"1"} yes, "2" no */
	static Object findbydingdanzhifu(ShopBackend.Request r) {
		return obj("massages", owes(order(r.param("userid", ""), r.param("dindan.danhao", ""))) ? "1" : "2");
	}

	/**
	 * Pays what is owed on an order from the balance (after the pay password's check).
	 * ?userid=&dindan.danhao=&dindan.jine=<the amount owed> → {"massages":"1"} paid (the order's total
	 * grows by it and nothing is owed any more), "2" nothing owed from the balance, another amount, or too
	 * little balance
	 */
	static Object savezhangdanchajia(ShopBackend.Request r) {
		String userid = r.param("userid", "");
		JsonObject o = order(userid, r.param("dindan.danhao", ""));
		JsonObject user = state().users.get(userid);
		double jine = r.doubleParam("dindan.jine", 0);
		if (!owes(o) || o.get("zhifuleixing").getAsInt() != 3 || user == null || jine <= 0
				|| jine != o.get("chajia").getAsDouble() || user.get("yue").getAsDouble() < jine) {
			return obj("massages", "2");
		}
		state().moveBalance(userid, -jine, "余额补差", o.get("danhao").getAsString());
		o.addProperty("yingfujine", StartApi.money(o.get("yingfujine").getAsDouble() + jine));
		o.addProperty("chajia", "0");
		o.addProperty("zhifuleixing", 0);
		return obj("massages", "1");
	}

	/**
	 * The rating page: its picture and the five service options (seed "pingjiaye"; guanjia is the tip the
	 * option pays the steward, "0" none). → {"image", "pingjia":[{id, name, logo, guanjia, shequ}]}
	 * (Bean.PingjiaBean)
	 */
	static Object enterPingjiaPage(ShopBackend.Request r) {
		JsonObject page = seed().getAsJsonObject("pingjiaye");
		JsonArray options = new JsonArray();
		for (JsonElement e : page.getAsJsonArray("pingjia")) {
			JsonObject option = e.getAsJsonObject().deepCopy();
			option.remove("image");
			options.add(option);
		}
		return obj("image", page.get("image"), "pingjia", options);
	}

	/** The picture of one rating option. ?id= → {"image"}; {} for an unknown option */
	static Object getPingjiaImage(ShopBackend.Request r) {
		for (JsonElement e : seed().getAsJsonObject("pingjiaye").getAsJsonArray("pingjia")) {
			if (e.getAsJsonObject().get("id").getAsInt() == r.intParam("id", -1)) {
				return obj("image", e.getAsJsonObject().get("image"));
			}
		}
		return new JsonObject();
	}

	/** Does the balance cover a tip? ?userid=&money= → {"message":"1"} yes, "0" no (or no such user) */
	static Object checkZhifuYue(ShopBackend.Request r) {
		JsonObject user = state().users.get(r.param("userid", ""));
		boolean covers = user != null && user.get("yue").getAsDouble() >= r.doubleParam("money", Double.MAX_VALUE);
		return obj("message", covers ? "1" : "0");
	}

	/**
	 * Rates a delivered order, which then is past (state 6, rated), with the time it took from
	 * submitting ("N分钟", or "N天" from a day on). POST orderid=&pingjianame=&pingjiavalue=&shequvalue=
	 * &pingfen=<0-100>&content=<"0" none> → {"message":1} rated, {"message":0} unknown or not delivered
	 */
	static Object savePingjiaInfo(ShopBackend.Request r) throws ParseException {
		JsonObject o = order(null, r.param("orderid", ""));
		if (o == null || o.get("dindanzhuangtai").getAsInt() != 4) {
			return obj("message", 0);
		}
		long minutes = Math.max(1, (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.parse(o.get("cretdate").getAsString()).getTime()) / 60000);
		o.addProperty("dindanzhuangtai", 6);
		o.addProperty("pingfeng", String.valueOf(r.intParam("pingfen", 100)));
		o.addProperty("pingjianame", r.param("pingjianame", ""));
		o.addProperty("pingjiavalue", r.param("pingjiavalue", "0"));
		o.addProperty("shequvalue", r.param("shequvalue", "0"));
		o.addProperty("pingjiacontent", r.param("content", "0"));
		o.addProperty("time", minutes < 24 * 60 ? minutes + "分钟" : minutes / (24 * 60) + "天");
		return obj("message", 1);
	}

	private static Object logo(JsonObject order) {
		return state().shops.get(order.get("dianpuid").getAsString()).get("dianpuimage");
	}
}
