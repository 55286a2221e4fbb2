package com.ralvevio.miao.zhongheban.camera;

import android.hardware.Camera;

/**
 * Default implementation that simply calls Camera.open(), which opens the
 * first back-facing camera.
 */
final class DefaultOpenCameraInterface implements OpenCameraInterface {

  @Override
  public Camera open() {
    // Camera.open() returns null when the device has no back-facing camera, so callers must check
    // the result.
    return Camera.open();
  }

}
