package com.ralvevio.miao.zhongheban.camera;

import android.hardware.Camera;

/**
 * Abstracts the ability to open a camera.
 */
public interface OpenCameraInterface {

  /**
   * Opens a camera.
   *
   * @return handle to {@link Camera} that was opened
   */
  public Camera open();
}
