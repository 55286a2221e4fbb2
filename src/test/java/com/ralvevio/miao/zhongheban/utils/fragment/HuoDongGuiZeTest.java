package com.ralvevio.miao.zhongheban.utils.fragment;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.dingzhi.RenRenZhuanActivity;
import com.ralvevio.miao.zhongheban.testsupport.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first page of the invite screen (RenRenZhuanActivity) shows the two pictures of the rules. */
@RunWith(RobolectricTestRunner.class)
public class HuoDongGuiZeTest {

	@Test
	public void rulesPicturesAreShown() throws Exception {
		Backend.start();
		RenRenZhuanActivity renren = Robolectric.buildActivity(RenRenZhuanActivity.class).setup().get();
		ImageView first = (ImageView) renren.findViewById(R.id.huodong_img1);
		ImageView second = (ImageView) renren.findViewById(R.id.huodong_img2);
		Backend.await(() -> first.getDrawable() instanceof BitmapDrawable && second.getDrawable() instanceof BitmapDrawable);
		assertTrue(((BitmapDrawable) first.getDrawable()).getBitmap().getWidth() > 0);

		// what fails after the screen has gone is dropped, the rules and a logged-in user's invitees
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
				.putString("user.tel", "13800138000").commit();
		Backend.failAfter(() -> Robolectric.buildActivity(RenRenZhuanActivity.class).setup().pause().stop().destroy());
		Backend.awaitAnswers();
	}
}
