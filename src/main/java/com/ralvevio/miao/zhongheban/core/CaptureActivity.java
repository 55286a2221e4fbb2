package com.ralvevio.miao.zhongheban.core;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.ralvevio.miao.zhongheban.BaseActivity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.camera.CameraManager;
import com.ralvevio.miao.zhongheban.executor.ResultHandler;

/**
 * 扫描二维码：相机预览的画面逐帧交给 zxing 解码，解出的结果由 ResultHandler 处理：
 * 网址用浏览器打开，其他内容显示在页面上。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private CameraManager cameraManager;
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();
	private TextView statusView;
	private boolean hasSurface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		statusView = (TextView) findViewById(R.id.status_view);
		cameraManager = new CameraManager();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.surfaceview)).getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		cameraManager.closeDriver();
		if (!hasSurface) {
			((SurfaceView) findViewById(R.id.surfaceview)).getHolder().removeCallback(this);
		}
		super.onPause();
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			cameraManager.openDriver(surfaceHolder);
			cameraManager.requestPreviewFrame(this);
		} catch (Exception e) {
			e.printStackTrace();
			statusView.setText("相机打开失败，请检查相机权限");
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/** 一帧预览画面（NV21）：解码，解不出就取下一帧 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = cameraManager.getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		Result rawResult = null;
		try {
			rawResult = multiFormatReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException re) {
			// 这一帧里没有二维码
		} finally {
			multiFormatReader.reset();
		}
		if (rawResult != null) {
			handleDecode(rawResult);
		} else {
			cameraManager.requestPreviewFrame(this);
		}
	}

	/** 处理扫描结果 */
	private void handleDecode(Result rawResult) {
		ResultHandler resultHandler = new ResultHandler(ResultParser.parseResult(rawResult));
		String contents = resultHandler.getDisplayContents().toString();
		if (resultHandler.getType() == ParsedResultType.URI) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(contents)));
				finish();
			} catch (ActivityNotFoundException e) {
				// 没有能打开这个链接的应用：和其他内容一样显示出来
				statusView.setText(contents);
			}
		} else {
			statusView.setText(contents);
		}
	}
}
