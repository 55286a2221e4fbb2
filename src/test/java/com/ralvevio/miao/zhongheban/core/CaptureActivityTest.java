package com.ralvevio.miao.zhongheban.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralvevio.miao.zhongheban.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

/** The scanner as the home screen opens it: camera frames are decoded by zxing and the result handled as ResultHandler says. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	@Test
	public void scannedUrlOpensInBrowserOtherTextIsShown() throws Exception {
		String url = "http://www.shop-server.example/MshcShop/dianpu.action?id=7";
		CaptureActivity scanner = openScanner();
		scanner.onPreviewFrame(frame(null), null); // a frame with no code: keeps scanning
		assertNull(shadowOf(scanner).getNextStartedActivity());
		scanner.onPreviewFrame(frame(url), null);
		Intent view = shadowOf(scanner).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(url, view.getDataString());
		assertTrue(scanner.isFinishing());

		CaptureActivity other = openScanner();
		other.onPreviewFrame(frame("ZHB-8848\r\n"), null);
		assertNull(shadowOf(other).getNextStartedActivity());
		assertEquals("ZHB-8848\n", ((TextView) other.findViewById(R.id.status_view)).getText().toString());
		assertFalse(other.isFinishing());
	}

	/** Started as ShengHuoChengActivityGroup starts it; then its preview surface comes up and the camera opens. */
	private static CaptureActivity openScanner() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class);
		intent.putExtra("xiangce", "buxianshi");
		intent.putExtra("saoma", "0");
		CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.surfaceview))
				.getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		return activity;
	}

	/** A 640x480 NV21 preview frame (the camera's preview size) showing the QR code of text, or nothing. */
	private static byte[] frame(String text) throws Exception {
		int w = 640, h = 480;
		byte[] nv21 = new byte[w * h * 3 / 2];
		Arrays.fill(nv21, 0, w * h, (byte) 0xEE);
		Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
		if (text != null) {
			BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
			for (int y = 0; y < 300; y++) {
				for (int x = 0; x < 300; x++) {
					if (qr.get(x, y)) {
						nv21[(y + 90) * w + x + 170] = 0x10;
					}
				}
			}
		}
		return nv21;
	}
}
