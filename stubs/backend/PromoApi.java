/*
 * Part of the stand-in for the shop's backend server (see ShopBackend): the "everyone earns" invite
 * page (dingzhi/RenRenZhuanActivity): its pictures and the people a user invited. An invited user is a
 * registered user whose "yaoqingren" is the inviter's phone.
 */
package backend;

import static backend.ShopBackend.obj;
import static backend.ShopBackend.route;
import static backend.ShopBackend.seed;
import static backend.ShopBackend.state;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class PromoApi {

	static void register() {
		route("/MshcShop/enterEarnMoney.action", PromoApi::enterEarnMoney);
		route("/MshcShop/findbyyaoqingren.action", PromoApi::findbyyaoqingren);
	}

	/**
	 * The pictures of the invite page. → {"image1":<banner>, "image2", "image3":<the two pictures of
	 * the rules page>}
	 */
	static Object enterEarnMoney(ShopBackend.Request r) {
		JsonObject answer = new JsonObject();
		JsonArray images = seed().getAsJsonObject("renrenzhuan").getAsJsonArray("images");
		for (int i = 0; i < images.size(); i++) {
			answer.add("image" + (i + 1), images.get(i));
		}
		return answer;
	}

	/**
	 * The people a user invited, in the order they registered. ?userid=<phone> → {"massages":"1",
	 * "list":[{headimage ("" for none), tel, time (registration date), jine (the reward for each)}]}
	 */
	static Object findbyyaoqingren(ShopBackend.Request r) {
		String userid = r.param("userid", "");
		String jiangli = seed().getAsJsonObject("renrenzhuan").get("jiangli").getAsString();
		JsonArray list = new JsonArray();
		for (JsonObject user : state().users.values()) {
			JsonElement inviter = user.get("yaoqingren");
			if (inviter != null && inviter.getAsString().equals(userid)) {
				list.add(obj("headimage", user.has("touxiang") ? user.get("touxiang") : "", "tel", user.get("tel"), "time",
						user.get("zhuceshijian"), "jine", jiangli));
			}
		}
		return obj("massages", "1", "list", list);
	}
}
