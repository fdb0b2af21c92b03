package com.soltavan.sdk.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;

/** Told the photo's displayed rectangle and matrix after each zoom or pan. */
public interface MatrixChangeListener2 {
    void onMatrixChanged(RectF rect, Matrix matrix);
}
