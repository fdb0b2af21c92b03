package com.soltavan.sdk.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.soltavan.sdk.view.GyroMarkView;

/** Keeps a mark view drawn over the photo in step with the photo's zoom and pan. */
public class MarkerMatrixUpdater implements MatrixChangeListener2 {
    private final GyroMarkView markView;

    public MarkerMatrixUpdater(OnLoadListener attacher, GyroMarkView markView) {
        this.markView = markView;
    }

    @Override
    public void onMatrixChanged(RectF rect, Matrix matrix) {
        markView.onMatrixChanged(rect, matrix);
    }
}
