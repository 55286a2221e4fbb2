package com.ralvevio.miao.zhongheban.home;

import static com.ralvevio.miao.zhongheban.home.HomeTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.ShangPingXiangQiActivity;
import com.ralvevio.miao.zhongheban.ShengHuoChengActivity;
import com.ralvevio.miao.zhongheban.ShouSuoShangPingActivity;
import com.ralvevio.miao.zhongheban.testsupport.Backend;
import com.ralvevio.miao.zhongheban.testsupport.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The goods search (ShouSuoShangPingActivity), opened with the search icon of the shop home's title: the shop's
 * hot items first, then the goods whose names hold the term.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class SearchTest {
	private Screens screens;

	@Before
	public void setUp() {
		Backend.start();
		screens = new Screens("search");
	}

	/** The search screen of 阳光便利店, once it shows the shop's hot items. */
	private Activity open() {
		screens.homeOfShop(0);
		ShengHuoChengActivity.listView_frag.getRefreshableView().setSelection(2); // the title with the search icon
		Screens.frames();
		ShengHuoChengActivity.heard_titlebar_iv_right.performClick();
		Activity search = screens.next();
		assertTrue(search instanceof ShouSuoShangPingActivity);
		Backend.await(() -> list(search).getAdapter() != null);
		return search;
	}

	@Test
	public void aTermFindsTheShopsGoodsAndOpensOne() throws Exception {
		Activity search = open();
		assertEquals(Arrays.asList("红富士苹果 500g", "海南香蕉 1kg", "矿泉水 550ml", "鲜牛奶 1L", "可乐 330ml", "薯片 原味",
				"牛肉干 100g"), names(list(search)));
		find(search, "奶");
		assertEquals(Arrays.asList("鲜牛奶 1L"), names(list(search)));
		View row = list(search).getAdapter().getView(0, null, list(search));
		assertEquals("现价：13.9", ((TextView) row.findViewById(R.id.tv_xianjia)).getText().toString());
		screens.show("found", search);

		row.findViewById(R.id.khs).performClick();
		Activity detail = screens.next();
		assertTrue(detail instanceof ShangPingXiangQiActivity);
		Backend.await(() -> text(detail, R.id.shangpin_name_xp).length() > 0);
		assertEquals("鲜牛奶 1L", text(detail, R.id.shangpin_name_xp));
	}

	@Test
	public void anEmptyTermListsAllTheShopsGoodsAndNoMatchShowsThePicture() throws Exception {
		Activity search = open();
		find(search, "");
		assertEquals(14, list(search).getAdapter().getCount());
		assertEquals(View.GONE, search.findViewById(R.id.souye_iv).getVisibility());

		((EditText) search.findViewById(R.id.ed_shangpin)).setText("咖啡");
		search.findViewById(R.id.search_ivs).performClick();
		Backend.await(() -> search.findViewById(R.id.souye_iv).getVisibility() == View.VISIBLE);
		list(search).requestLayout(); // the keyboard going away lays the screen out again
		Screens.frames();
		screens.show("nothing found", search);
	}

	/** Searches for a term; returns once the list shows the answer. */
	private static void find(Activity search, String term) {
		ListView list = list(search);
		Object before = list.getAdapter();
		((EditText) search.findViewById(R.id.ed_shangpin)).setText(term);
		search.findViewById(R.id.search_ivs).performClick();
		Backend.await(() -> list.getAdapter() != before);
	}

	private static ListView list(Activity search) {
		return (ListView) search.findViewById(R.id.search_lv);
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		}
		return names;
	}
}
