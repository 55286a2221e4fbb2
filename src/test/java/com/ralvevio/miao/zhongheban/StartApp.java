package com.ralvevio.miao.zhongheban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvevio.miao.zhongheban.testsupport.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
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
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private Application app;
	private int shot;

	@Test
	public void fromTheLauncherToTheShopsGoodsAndTheTabs() throws Exception {
		Backend.start();
		app = RuntimeEnvironment.getApplication();

		Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		assertTrue(splash instanceof YingDaoTuPian2Activity);
		Backend.await(() -> ((ImageView) splash.findViewById(R.id.yingdaoimg)).getDrawable() != null); // the guide picture
		show("splash", splash);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the splash's delay
		Activity picker = next();
		assertTrue(picker instanceof FuJingDianPuActivity);
		ListView shops = (ListView) picker.findViewById(R.id.dianjia_listView);
		Backend.await(() -> shops.getChildCount() > 0);
		show("shop picker", picker);

		shops.getChildAt(0).findViewById(R.id.fujindianpuLinear).performClick(); // the first shop
		MainActivity main = (MainActivity) next();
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
		show("main screen, home tab", main);
		grid.setSelection(2); // scrolled past the shop's header to its goods
		show("main screen, home tab, goods", main);

		main.findViewById(R.id.main_tab_message).performClick(); // the orders tab: asks for a login first
		Activity login = next();
		assertTrue(login instanceof DengLuActivity);
		Backend.await(() -> login.findViewById(R.id.login_btn__zhanghu) != null);
		show("login", login);
		((EditText) login.findViewById(R.id.login_user_tel_zhanghu)).setText("13800138000"); // the seed's user
		((EditText) login.findViewById(R.id.login_user_password_zhanghu)).setText("123456");
		login.findViewById(R.id.login_btn__zhanghu).performClick();
		Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		main = (MainActivity) next();
		idle();

		main.findViewById(R.id.main_tab_message).performClick();
		assertEquals("third", main.getTabHost().getCurrentTabTag());
		show("main screen, orders tab", main);
		main.findViewById(R.id.main_tab_my).performClick();
		assertEquals("four", main.getTabHost().getCurrentTabTag());
		show("main screen, account tab", main);
	}

	/** The activity that the top one started. */
	private Activity next() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		System.out.println("-> " + intent);
		return start(intent);
	}

	/** Starts an activity as the host would: the one below pauses, then stops, and goes when finished or cleared. */
	private Activity start(Intent intent) {
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null) {
			below.pause();
		}
		String name = intent.getComponent().getClassName();
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = 0; i < stack.size(); i++) {
				if (stack.get(i).get().getClass().getName().equals(name)) {
					while (stack.size() > i) {
						ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
						c.get().finish();
						if (c != below) {
							c.stop().destroy();
						}
					}
				}
			}
		}
		ActivityController<? extends Activity> c;
		try {
			c = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		if (below != null) {
			below.stop();
			if (below.get().isFinishing()) {
				stack.remove(below);
				below.destroy();
			}
		}
		stack.add(c);
		idle();
		return c.get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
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

	/** Prints the visible texts of a screen and saves its screenshot. */
	private void show(String name, Activity activity) throws Exception {
		idle();
		View decor = activity.getWindow().getDecorView();
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
		print(decor, "  ");
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File(buildDir(), "start-" + (++shot) + "-" + name.replaceAll("[^a-z]+", "-") + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  screenshot: " + file);
	}

	private static void print(View v, String indent) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getGlobalVisibleRect(new Rect())) {
			System.out.println(indent + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			String inner = v instanceof AdapterView ? indent + "| " : indent;
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), inner);
			}
		}
	}

	/** The build folder (target/, or the one given with -DbuildDir), where test-classes are. */
	private static File buildDir() throws Exception {
		File config = new File(StartApp.class.getResource("/com/android/tools/test_config.properties").toURI());
		return config.getParentFile().getParentFile().getParentFile().getParentFile().getParentFile();
	}
}
