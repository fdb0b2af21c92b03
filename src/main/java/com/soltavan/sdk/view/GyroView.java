/*
 * PhotoView subclass whose showBlankBitmap, on its first call only, installs a transparent 1024 ×
 * 1024 ARGB bitmap as the image and then tells the listener it is ready. Later calls do nothing
 * and do not reach the listener.
 */
package com.soltavan.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.soltavan.sdk.view.photoview.OnLoadListener;
import com.soltavan.sdk.view.photoview.PhotoView;

public class GyroView extends PhotoView {
    private boolean needsInit = true;

    public GyroView(Context context) {
        super(context);
        setup();
    }

    public GyroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public GyroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    public GyroView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup();
    }

    private void setup() {

    }

    public void showBlankBitmap(OnLoadListener listener) {
        if (needsInit) {
            needsInit = false;
            // Same side length as GyroMarkView's SIDE, giving the zoomable image a 1024-pixel
            // base.
            Bitmap bm = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
            setImageBitmap(bm);
            listener.onBitmapReady();
        }

    }
}
