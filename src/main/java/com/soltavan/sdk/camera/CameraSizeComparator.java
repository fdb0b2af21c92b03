/*
 * Sorts camera sizes by area, descending.
 */
package com.soltavan.sdk.camera;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Orders camera sizes by pixel count, largest first.
 */
class CameraSizeComparator implements Comparator<Camera.Size> {

  final CameraConfigManager configManager;

    CameraSizeComparator(CameraConfigManager manager) {
        configManager = manager;
    }

  @Override
  public int compare(Camera.Size a, Camera.Size b) {
    // 1920x1080 (2073600) against 1280x720 (921600) gives -1; 1280x720 and 960x960 both give
    // 921600 and tie.
    int aPixels = a.height * a.width;
    int bPixels = b.height * b.width;
    if (bPixels < aPixels) {
      return -1;
    }
    if (bPixels > aPixels) {
      return 1;
    }
    return 0;
  }

}
