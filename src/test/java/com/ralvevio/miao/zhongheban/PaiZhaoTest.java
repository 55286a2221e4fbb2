package com.ralvevio.miao.zhongheban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The avatar photo (MainActivity.camera / gallery start these for result 3): each returns RESULT_OK with a
 * "photo_path" that decodes to the photo taken or picked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaiZhaoTest {

	@Test
	public void takenPhotoComesBackAsDecodableFile() throws Exception {
		PaiZhaoPicActivity activity = Robolectric.buildActivity(PaiZhaoPicActivity.class).setup().get();
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// the camera app answers with the photo's small picture
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo(Color.RED)));
		assertReturnsPhoto(activity, Color.RED);

		// the photo can't be written (a folder stands where its file goes): no path to an old or missing file
		File file = new File(Environment.getExternalStorageDirectory(), "touxiang.png");
		assertTrue(file.delete() && file.mkdir());
		PaiZhaoPicActivity again = Robolectric.buildActivity(PaiZhaoPicActivity.class).setup().get();
		shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", photo(Color.GREEN)));
		assertTrue(again.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
	}

	@Test
	public void pickedPictureComesBackAsDecodableFile() throws Exception {
		PaiZhaoActivity activity = Robolectric.buildActivity(PaiZhaoActivity.class).setup().get();
		ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		// the gallery answers with a content Uri of the picture
		Uri picked = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo(Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertReturnsPhoto(activity, Color.BLUE);
	}

	private static Bitmap photo(int color) {
		Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	private static void assertReturnsPhoto(Activity activity, int color) throws Exception {
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		String path = shadowOf(activity).getResultIntent().getStringExtra("photo_path");
		Bitmap back = BitmapFactory.decodeStream(new FileInputStream(path));
		assertEquals(80, back.getWidth());
		assertEquals(60, back.getHeight());
		int pixel = back.getPixel(40, 30);
		assertTrue(Math.abs(Color.red(pixel) - Color.red(color)) < 8 && Math.abs(Color.blue(pixel) - Color.blue(color)) < 8);
	}
}
