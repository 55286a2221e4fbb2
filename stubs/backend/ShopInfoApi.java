/*
 * Part of the stand-in for the shop's backend server (see ShopBackend): the merchant info and the
 * user reviews of a shop (the two pages of ShangJiaXinXiActivity). A shop's reviews are the array
 * "pingjia" of the shop in the state, newest first.
 */
package backend;

import static backend.ShopBackend.obj;
import static backend.ShopBackend.route;
import static backend.ShopBackend.state;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ShopInfoApi {
	/** reviews per page of findbydianpupingjia */
	static final int PAGE_SIZE = 10;

	static void register() {
		route("/Shop/findbyshequdianpuid.action", ShopInfoApi::findbyshequdianpuid);
		route("/MshcShop/findbydianpupingjia.action", ShopInfoApi::findbydianpupingjia);
	}

	/**
	 * Merchant info. ?dianpuid= → {"shangpinlist":{dianpumingcheng, pingja (0-100, the mean score of
	 * its reviews), amtime, pmtime (opening hours), dianputupian, dianpudizhi}, "tatlelist":[service
	 * names], "tupianlist":[their icons], "dianpuxiangqing":[detail pictures]} (Bean.DianJiaXinxi);
	 * an unknown shop → {}
	 */
	static Object findbyshequdianpuid(ShopBackend.Request r) {
		JsonObject shop = state().shops.get(r.param("dianpuid", ""));
		if (shop == null) {
			return new JsonObject();
		}
		JsonObject info = obj("dianpumingcheng", shop.get("dianpuname"), "pingja", pingja(shop), "amtime",
				shop.get("amtime"), "pmtime", shop.get("pmtime"), "dianputupian", shop.get("dianpuimage"),
				"dianpudizhi", shop.get("address"));
		return obj("shangpinlist", info, "tatlelist", shop.get("tubiaonameurl"), "tupianlist", shop.get("tubiaoimage"),
				"dianpuxiangqing", shop.get("xiangqing"));
	}

	/** The mean score (pingfeng, 0-100) of a shop's reviews, 0 without reviews. */
	static int pingja(JsonObject shop) {
		JsonArray reviews = shop.getAsJsonArray("pingjia");
		if (reviews == null || reviews.size() == 0) {
			return 0;
		}
		int sum = 0;
		for (JsonElement e : reviews) {
			sum += e.getAsJsonObject().get("pingfeng").getAsInt();
		}
		return Math.round((float) sum / reviews.size());
	}

	/**
	 * The reviews of a shop, a page at a time. ?dianpuid=&pageNum=<from 1> → {"pingJia":[{image ("0"
	 * for none), time, tel, pingjia (the tip), neirong ("0" for none), shangping, guanjia (the shop's
	 * reply, "0" for none), pingfeng (0-100)}]}, empty past the last page or for an unknown shop
	 */
	static Object findbydianpupingjia(ShopBackend.Request r) {
		JsonArray page = new JsonArray();
		JsonObject shop = state().shops.get(r.param("dianpuid", ""));
		JsonArray reviews = shop == null ? null : shop.getAsJsonArray("pingjia");
		if (reviews != null) {
			int from = (Math.max(1, r.intParam("pageNum", 1)) - 1) * PAGE_SIZE;
			for (int i = from; i < reviews.size() && i < from + PAGE_SIZE; i++) {
				page.add(reviews.get(i));
			}
		}
		return obj("pingJia", page);
	}
}
