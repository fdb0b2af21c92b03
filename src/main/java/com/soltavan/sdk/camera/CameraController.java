/*
 * Holds at most one android.hardware.Camera: open() acquires it and applies settings through
 * CameraConfigManager, getCameraResolution() and isOpen() read it, and release() frees it so a
 * later open() can acquire it again. If the settings are rejected, open() restores a snapshot and
 * retries in safe mode rather than throwing.
 */
package com.soltavan.sdk.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;

import java.io.IOException;

public final class CameraController {

  private Camera camera;
  private final CameraConfigManager configManager;
  /**
   * Set true before initFromCameraParameters runs and never reset, not even by release(), so that
   * call happens once per controller and is not retried if it throws.
   */
  private boolean configured;
  private static final String TAG;
  static {
    TAG = "c";
  }

  public CameraController(Context context) {
    configManager = new CameraConfigManager(context);
  }

  public synchronized void release() {
    if (camera != null) {
      camera.release();
      camera = null;
    }
  }

  public Camera getCamera() {
    return camera;
  }

  /**
   * Reads the live preview size, so a 1280x720 preview gives Point(1280, 720); null before open()
   * or after release().
   */
  public synchronized Point getCameraResolution() {
    if (camera == null) {
      return null;
    }
    Camera.Size previewSize = camera.getParameters().getPreviewSize();
    return new Point(previewSize.width, previewSize.height);
  }

  public synchronized boolean isOpen() {
    return camera != null;
  }

  /**
   * Opens the camera driver and initializes the hardware parameters.
   * @throws IOException if the camera driver fails to open
   */
  public synchronized void open() throws IOException {
    Camera theCamera = camera;
    if (theCamera == null) {
      // Camera.open() returns null when there is no back-facing camera, turned into an IOException
      // here; other open failures escape this method as a RuntimeException.
      theCamera = Camera.open();
      if (theCamera == null) {
        throw new IOException();
      }
      camera = theCamera;
    }
    if (!configured) {
      configured = true;
      configManager.initFromCameraParameters(theCamera);
    }
    Camera.Parameters parameters = theCamera.getParameters();
    String parametersFlattened = parameters == null ? null : parameters.flatten(); // Save these, temporarily
    try {
      configManager.setDesiredParameters(theCamera, false);
    } catch (RuntimeException re) {
      Log.w(TAG, "Camera rejected parameters. Setting only minimal safe-mode parameters");
      Log.i(TAG, "Resetting to saved camera params: " + parametersFlattened);
      // Reset:
      if (parametersFlattened != null) {
        parameters = theCamera.getParameters();
        parameters.unflatten(parametersFlattened);
        try {
          theCamera.setParameters(parameters);
          // Even if this retry fails, open() returns normally with the camera still held.
          configManager.setDesiredParameters(theCamera, true);
        } catch (RuntimeException re2) {
          // Well, darn. Give up
          Log.w(TAG, "Camera rejected even safe-mode parameters! No configuration");
        }
      }
    }
  }
}
