// Stands in for OpenCV for Android's LoaderCallbackInterface (the served openpnp OpenCV jar has no org.opencv.android).
package org.opencv.android;

public interface LoaderCallbackInterface {
    int SUCCESS = 0;

    void onManagerConnected(int status);
}
