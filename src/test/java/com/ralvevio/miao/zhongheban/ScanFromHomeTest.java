package com.ralvevio.miao.zhongheban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralvevio.miao.zhongheban.core.CaptureActivity;
import com.ralvevio.miao.zhongheban.testsupport.Backend;
import com.ralvevio.miao.zhongheban.testsupport.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.Arrays;

/** QR scan as the app reaches it: the shop home's "扫一扫" opens the scanner; a shop's QR code in view opens its link. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ScanFromHomeTest {

	@Test
	public void scanFromTheShopHomeOpensTheScannedLink() throws Exception {
		Backend.start();
		Screens screens = new Screens("scan");
		screens.homeOfShop(0);
		ShengHuoChengActivity.searcHrightImg.performClick(); // the home title bar's right button, 扫一扫
		CaptureActivity scanner = (CaptureActivity) screens.next();
		assertEquals("buxianshi", scanner.getIntent().getStringExtra("xiangce"));
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scanner.findViewById(R.id.surfaceview))
				.getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder); // the preview comes up: the camera opens
		}
		screens.show("scanner", scanner);

		String url = "http://www.shop-server.example/MshcShop/dianpu.action?id=2";
		shadowOf(screens.app).checkActivities(true); // no app on the device opens the link: the scanner shows it
		scanner.onPreviewFrame(frame(url), null);
		assertFalse(scanner.isFinishing());
		assertEquals(url, ((TextView) scanner.findViewById(R.id.status_view)).getText().toString());
		shadowOf(screens.app).checkActivities(false);

		scanner.onPreviewFrame(frame(url), null); // the camera's next preview frame shows the code
		Intent view = shadowOf(scanner).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(url, view.getDataString());
		assertTrue(scanner.isFinishing());
	}

	/** A 640x480 NV21 preview frame (the camera's preview size) showing the QR code of text on a light ground. */
	private static byte[] frame(String text) throws Exception {
		int w = 640, h = 480;
		byte[] nv21 = new byte[w * h * 3 / 2];
		Arrays.fill(nv21, 0, w * h, (byte) 0xEE);
		Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				if (qr.get(x, y)) {
					nv21[(y + 90) * w + x + 170] = 0x10;
				}
			}
		}
		return nv21;
	}
}
