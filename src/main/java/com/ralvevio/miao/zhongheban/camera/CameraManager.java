package com.ralvevio.miao.zhongheban.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 扫码用的相机：打开后在 SurfaceHolder 上预览，按需取一帧预览画面（NV21），用完关闭。
 */
public final class CameraManager {

	private final OpenCameraInterface openCameraInterface = new DefaultOpenCameraInterface();
	private Camera camera;
	private Camera.Size previewSize;

	/** 打开相机并开始预览；没有相机时抛出 IOException */
	public void openDriver(SurfaceHolder holder) throws IOException {
		Camera theCamera = openCameraInterface.open();
		if (theCamera == null) {
			throw new IOException("没有可用的相机");
		}
		camera = theCamera;
		camera.setPreviewDisplay(holder);
		previewSize = camera.getParameters().getPreviewSize();
		camera.startPreview();
	}

	/** 下一帧预览画面交给 callback */
	public void requestPreviewFrame(Camera.PreviewCallback callback) {
		if (camera != null) {
			camera.setOneShotPreviewCallback(callback);
		}
	}

	/** 预览画面的宽高 */
	public Camera.Size getPreviewSize() {
		return previewSize;
	}

	public void closeDriver() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
