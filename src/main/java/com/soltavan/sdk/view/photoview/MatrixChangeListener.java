package com.soltavan.sdk.view.photoview;

/** Told when the photo has its bitmap and is laid out. */
public interface MatrixChangeListener {
    void onPhotoReady();
}
