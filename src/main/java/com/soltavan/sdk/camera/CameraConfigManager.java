/*
 * Needs two calls in order. initFromCameraParameters reads the display size and chooses a preview
 * size. setDesiredParameters then writes that size, a focus mode unless safeMode is set, and a
 * 90-degree display rotation to the camera. Before the first call, getScreenResolution returns
 * null and no preview size is set.
 */
package com.soltavan.sdk.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks the camera's preview size for the screen: the largest supported size whose aspect ratio is
 * closest to the screen's (taken in landscape, as the camera delivers frames), and sets it with
 * continuous or automatic focus.
 */
final class CameraConfigManager {
    private final Context context;
    private Point screenResolution;
    private Point previewSize;

    CameraConfigManager(Context context) {
        this.context = context;
    }

    void initFromCameraParameters(Camera camera) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        // Takes long side over short side in either orientation; max(1, ...) avoids dividing by
        // zero.
        float screenRatio = Math.max(metrics.widthPixels, metrics.heightPixels)
                / (float) Math.max(1, Math.min(metrics.widthPixels, metrics.heightPixels));
        List<Camera.Size> sizes = new ArrayList<>(camera.getParameters().getSupportedPreviewSizes());
        // The scan keeps the first of several near-equal sizes, so the comparator's order decides
        // which one wins.
        Collections.sort(sizes, new CameraSizeComparator(this));
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float diff = Math.abs(size.width / (float) size.height - screenRatio);
            // A later size must be closer by more than 0.01 to replace the current best; e.g. on a
            // 1920x1080 screen (1.78), 1280x720 beats 640x480 (1.33).
            if (diff < bestDiff - 0.01f) {
                best = size;
                bestDiff = diff;
            }
        }
        if (best != null) {
            previewSize = new Point(best.width, best.height);
        }
    }

    void setDesiredParameters(Camera camera, boolean safeMode) {
        Camera.Parameters parameters = camera.getParameters();
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.x, previewSize.y);
        }
        // In safeMode the camera keeps whatever focus mode it already had.
        if (!safeMode) {
            List<String> modes = parameters.getSupportedFocusModes();
            if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        camera.setParameters(parameters);
        // Turns the preview upright for a portrait screen.
        camera.setDisplayOrientation(90);
    }

    Point getScreenResolution() {
        return screenResolution;
    }
}
