package com.soltavan.sdk.view.photoview;

/** A single tap on the photo, as fractions (0..1) of its width and height. */
public interface PhotoTapListener {
    void onPhotoTap(float x, float y);
}
