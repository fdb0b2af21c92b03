// Stands in for OpenCV for Android's BaseLoaderCallback (the served openpnp OpenCV jar has no org.opencv.android):
// subclasses handle SUCCESS; any other status is logged.
package org.opencv.android;

import android.content.Context;
import android.util.Log;

public class BaseLoaderCallback implements LoaderCallbackInterface {
    protected Context mAppContext;

    public BaseLoaderCallback(Context context) {
        mAppContext = context;
    }

    @Override
    public void onManagerConnected(int status) {
        if (status != SUCCESS) {
            Log.e("OpenCVLoader", "OpenCV native library could not be loaded, status " + status);
        }
    }
}
