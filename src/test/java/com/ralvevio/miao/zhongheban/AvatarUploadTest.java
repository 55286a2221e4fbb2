package com.ralvevio.miao.zhongheban;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.ralvevio.miao.zhongheban.testsupport.Backend;
import com.ralvevio.miao.zhongheban.testsupport.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.ShopBackend;

/**
 * The avatar: on the account tab a tap on the head picture opens the photo panel of the main screen; a photo
 * taken there is uploaded to the stand-in, which keeps it and serves it back as the user's head picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AvatarUploadTest {
	private static final String TEL = "13800138000";

	@Test
	public void takenPhotoIsUploadedAndServedBackAsTheHeadPicture() throws Exception {
		Backend.start();
		Screens screens = new Screens("avatar");
		screens.homeOfShop(0);
		MainActivity main = screens.loginFromHome(TEL, "123456");
		main.findViewById(R.id.main_tab_my).performClick();
		ActivityGroup group = (ActivityGroup) main.getLocalActivityManager().getActivity("four");
		MyActivity my = (MyActivity) group.getLocalActivityManager().getActivity("four");
		Backend.await(() -> my.findViewById(R.id.tx_icon).isShown());
		// the account's answers (on create and on resume) each load the user's head picture (the stand-in's is
		// 96 px, the layout's 48): let it show before the upload, so that it does not show over the photo
		Backend.awaitAnswers();
		Backend.await(() -> ((BitmapDrawable) MyActivity.txIcons.getDrawable()).getBitmap().getWidth() == 96);
		my.findViewById(R.id.tx_icon).performClick();
		assertEquals(View.VISIBLE, MainActivity.linear.getVisibility());
		screens.show("photo panel", main);

		((ViewGroup) MainActivity.linear).getChildAt(1).performClick(); // 拍照
		ShadowActivity shadowMain = Shadow.extract(main); // (shadowOf would take it for Robolectric's own TabActivity shadow)
		ShadowActivity.IntentForResult forPhoto = shadowMain.getNextStartedActivityForResult();
		assertEquals(PaiZhaoPicActivity.class.getName(), forPhoto.intent.getComponent().getClassName());
		Activity camera = screens.start(forPhoto.intent);
		ShadowActivity.IntentForResult shot = shadowOf(camera).getNextStartedActivityForResult();
		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(30, 140, 90));
		shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		Intent result = shadowOf(camera).getResultIntent();
		shadowMain.receiveResult(forPhoto.intent, shadowOf(camera).getResultCode(), result);

		main.findViewById(R.id.upload).performClick();
		Backend.await(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, MainActivity.linear.getVisibility());
		Bitmap shown = ((BitmapDrawable) MyActivity.txIcons.getDrawable()).getBitmap();
		assertEquals(64, shown.getWidth());
		assertEquals(Color.rgb(30, 140, 90), shown.getPixel(32, 24));
		screens.show("photo uploaded", main);

		byte[] file = Files.readAllBytes(Paths.get(result.getStringExtra("photo_path")));
		String headImg = ShopBackend.state().users.get(TEL).get("touxiang").getAsString(); // what the account tab gets
		try (InputStream in = new URL(headImg).openStream()) {
			assertArrayEquals(file, in.readAllBytes());
		}
	}
}
