package com.ralvevio.miao.zhongheban.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.FuJingDianPuActivity;
import com.ralvevio.miao.zhongheban.MainActivity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.ShengHuoChengActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app's activities as the host does (README's start): each activity that the top one started is built
 * with its Intent (Robolectric only records startActivity), the one below paused, stopped and, when finished or
 * cleared, destroyed. show() prints what a screen shows (its texts; "|" marks list rows) and saves a screenshot
 * of it in the build folder (PREFIX-N-name.png).
 */
public class Screens {
	public final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private final String prefix;
	private int shot;

	public Screens(String prefix) {
		this.prefix = prefix;
	}

	/** The activity that the top one started. */
	public Activity next() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		System.out.println("-> " + intent);
		return start(intent);
	}

	/** Starts an activity as the host would: the one below pauses, then stops, and goes when finished or cleared. */
	public Activity start(Intent intent) {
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

	/** Goes back from the top activity when it has finished itself: the one below restarts and resumes. */
	public Activity back() {
		ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
		top.pause();
		ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
		below.restart().start().resume();
		top.stop().destroy();
		idle();
		return below.get();
	}

	/**
	 * The shop picker, as the splash opens it on a first run; a tap on the shop in row `row` opens the main
	 * screen on that shop's home tab, returned once the tab has shown the shop's goods.
	 */
	public MainActivity homeOfShop(int row) {
		Activity picker = start(new Intent(app, FuJingDianPuActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		final ListView shops = (ListView) picker.findViewById(R.id.dianjia_listView);
		Backend.await(() -> shops.getChildCount() > row);
		Object before = ShengHuoChengActivity.listView_frag;
		shops.getChildAt(row).findViewById(R.id.fujindianpuLinear).performClick();
		return homeShown(next(), before);
	}

	/**
	 * From the home tab of a guest: the cart icon asks for a login; logs in there and returns the main screen
	 * that the login opens, once its home tab shows the user's shop.
	 */
	public MainActivity loginFromHome(String tel, String password) {
		// the group gives the cart icon its click a moment after the home tab shows
		Backend.await(() -> MainActivity.shopping_dianjia.performClick() && shadowOf(app).peekNextStartedActivity() != null);
		next();
		Object before = ShengHuoChengActivity.listView_frag;
		return homeShown(login(tel, password), before);
	}

	/**
	 * The main screen, once its home tab (a new one, not `before`) shows the shop's goods, and the tab's other
	 * answers (its header, the cart's total and the cart icon's click) have landed too.
	 */
	private static MainActivity homeShown(Activity main, final Object before) {
		Backend.await(() -> ShengHuoChengActivity.listView_frag != before
				&& ShengHuoChengActivity.listView_frag.getRefreshableView().getCount() > 2);
		Backend.awaitAnswers();
		frames();
		return (MainActivity) main;
	}

	/** Logs in on the login screen on top (the password tab); returns the screen the login opens. */
	public Activity login(String tel, String password) {
		final Activity login = stack.get(stack.size() - 1).get();
		Backend.await(() -> login.findViewById(R.id.login_btn__zhanghu) != null);
		((EditText) login.findViewById(R.id.login_user_tel_zhanghu)).setText(tel);
		((EditText) login.findViewById(R.id.login_user_password_zhanghu)).setText(password);
		login.findViewById(R.id.login_btn__zhanghu).performClick();
		Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		return next();
	}

	/** Lets the screens lay themselves out and draw (a few frames of the main looper's clock). */
	public static void frames() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/**
	 * Drags a pull-to-refresh view by dy pixels (down > 0 pulls from the top to refresh, up < 0 from the
	 * bottom to load more) and lets go.
	 */
	public static void pull(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2f, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Prints the visible texts of a screen and saves its screenshot. */
	public void show(String name, Activity activity) throws Exception {
		idle();
		View decor = activity.getWindow().getDecorView();
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
		print(decor, "  ");
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File(buildDir(), prefix + "-" + (++shot) + "-" + name.replaceAll("[^a-z]+", "-") + ".png");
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
		File config = new File(Screens.class.getResource("/com/android/tools/test_config.properties").toURI());
		return config.getParentFile().getParentFile().getParentFile().getParentFile().getParentFile();
	}
}
