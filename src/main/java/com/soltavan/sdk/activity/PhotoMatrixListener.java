/*
 * When the photo view is ready, zooms to the mark view's first point, sized by the mark's side
 * length. The zoom is skipped if either coordinate is zero.
 */
package com.soltavan.sdk.activity;

import android.graphics.Point;

import com.soltavan.sdk.view.photoview.MatrixChangeListener;

class PhotoMatrixListener implements MatrixChangeListener {

    final GyroH320Activity activity;

    PhotoMatrixListener(GyroH320Activity owner) {
        activity = owner;
    }

    @Override
    public void onPhotoReady() {
        Point p = activity.markView.getFirstPoint();
        if (p.x == 0 || p.y == 0) {
            return;
        }
        activity.photoAttacher.zoomToArea(p, activity.markView.getSide());
    }
}
