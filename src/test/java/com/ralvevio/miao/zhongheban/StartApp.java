package com.ralvevio.miao.zhongheban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvevio.miao.zhongheban.testsupport.Backend;
import com.ralvevio.miao.zhongheban.testsupport.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.ShopBackend;

/**
 * The start, run as the host runs the app (README): the launcher activity against the backend stand-in,
 * then each activity that the last one started, built with its Intent (Robolectric only records
 * startActivity), the one below paused, stopped and, when finished or cleared, destroyed. Prints what
 * each screen shows (the texts on screen; "|" marks list rows) and saves a screenshot of it in the build
 * folder (start-N-name.png). On the way it checks the path: splash, shop picker (first run), the first
 * shop picked, the main screen on that shop's home tab with the shop's goods from the stand-in; then the
 * orders tab (login first, as the app asks) and the account tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
	/** goods per page of the shop home (the stand-in's findshangpingshow) */
	private static final int PAGE = 10;
	private Screens screens;
	private Application app;

	@Test
	public void fromTheLauncherToTheShopsGoodsAndTheTabs() throws Exception {
		Backend.start();
		screens = new Screens("start");
		app = screens.app;

		Activity splash = screens.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		assertTrue(splash instanceof YingDaoTuPian2Activity);
		Backend.await(() -> ((ImageView) splash.findViewById(R.id.yingdaoimg)).getDrawable() != null); // the guide picture
		screens.show("splash", splash);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the splash's delay
		Activity picker = screens.next();
		assertTrue(picker instanceof FuJingDianPuActivity);
		ListView shops = (ListView) picker.findViewById(R.id.dianjia_listView);
		Backend.await(() -> shops.getChildCount() > 0);
		screens.show("shop picker", picker);

		shops.getChildAt(0).findViewById(R.id.fujindianpuLinear).performClick(); // the first shop
		MainActivity main = (MainActivity) screens.next();
		String shop = app.getSharedPreferences("user", 0).getString("sydianpuid", null);
		List<String> goods = new ArrayList<String>();
		for (JsonElement e : ShopBackend.seed().getAsJsonArray("goods")) {
			JsonObject item = e.getAsJsonObject();
			if (item.get("dianpuid").getAsString().equals(shop) && goods.size() < PAGE) {
				goods.add(item.get("shangpinname").getAsString());
			}
		}
		GridView grid = ShengHuoChengActivity.listView_frag.getRefreshableView();
		Backend.await(() -> grid.getCount() >= 2 + goods.size());
		assertEquals("first", main.getTabHost().getCurrentTabTag());
		assertEquals(goods, names(grid));
		screens.show("main screen, home tab", main);
		grid.setSelection(2); // scrolled past the shop's header to its goods
		screens.show("main screen, home tab, goods", main);

		main.findViewById(R.id.main_tab_message).performClick(); // the orders tab: asks for a login first
		Activity login = screens.next();
		assertTrue(login instanceof DengLuActivity);
		Backend.await(() -> login.findViewById(R.id.login_btn__zhanghu) != null);
		screens.show("login", login);
		((EditText) login.findViewById(R.id.login_user_tel_zhanghu)).setText("13800138000"); // the seed's user
		((EditText) login.findViewById(R.id.login_user_password_zhanghu)).setText("123456");
		final Object before = ShengHuoChengActivity.listView_frag;
		login.findViewById(R.id.login_btn__zhanghu).performClick();
		Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		main = (MainActivity) screens.next();
		// the new main screen's home tab sets itself up a moment later: let it finish here
		Backend.await(() -> ShengHuoChengActivity.listView_frag != before
				&& ShengHuoChengActivity.listView_frag.getRefreshableView().getCount() > 2);
		Screens.idle();

		main.findViewById(R.id.main_tab_message).performClick();
		assertEquals("third", main.getTabHost().getCurrentTabTag());
		screens.show("main screen, orders tab", main);
		main.findViewById(R.id.main_tab_my).performClick();
		assertEquals("four", main.getTabHost().getCurrentTabTag());
		screens.show("main screen, account tab", main);
	}

	/** The goods names in the grid's rows, past its header row (two cells). */
	private static List<String> names(GridView grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 2; i < grid.getCount(); i++) {
			View row = grid.getAdapter().getView(i, null, grid);
			names.add(((TextView) row.findViewById(R.id.shangpu_name_dianjia)).getText().toString());
		}
		return names;
	}
}
