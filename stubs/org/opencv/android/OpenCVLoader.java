// Stands in for OpenCV for Android's OpenCVLoader (the served openpnp OpenCV jar has no org.opencv.android): loads the
// natives that the openpnp jar carries (nu.pattern.OpenCV.loadLocally) instead of the OpenCV Manager app.
package org.opencv.android;

import android.content.Context;

public class OpenCVLoader {
    public static final String OPENCV_VERSION_3_0_0 = "3.0.0";
    private static boolean loaded;

    public static synchronized boolean initDebug() {
        if (!loaded) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable e) {
                return false;
            }
        }
        return true;
    }

    /** Tries the load again and reports the outcome; 255 is the failure status. */
    public static boolean initAsync(String version, Context context, LoaderCallbackInterface callback) {
        boolean ok = initDebug();
        callback.onManagerConnected(ok ? LoaderCallbackInterface.SUCCESS : 255);
        return ok;
    }
}
