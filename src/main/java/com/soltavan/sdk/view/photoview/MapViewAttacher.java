package com.soltavan.sdk.view.photoview;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.widget.ImageView;

import com.soltavan.sdk.view.ywvisual.VirtualWallConstants;

/**
 * The map screen's zoom and pan: it also tells a MatrixChangeListener2 of every change, and stops
 * dragging while walls are being drawn.
 */
public class MapViewAttacher extends OnLoadListener {
    private MatrixChangeListener2 matrixListener;
    private int operatingMode = VirtualWallConstants.MODE_NONE;
    private Point startPoint;

    MapViewAttacher(ImageView imageView) {
        super(imageView);
    }

    public void setOnMatrixChangeListener(MatrixChangeListener2 listener) {
        matrixListener = listener;
    }

    public void setOperatingMode(int mode) {
        operatingMode = mode;
    }

    public void setStartPoint(Point point) {
        startPoint = point;
    }

    @Override
    boolean canDrag() {
        return operatingMode == VirtualWallConstants.MODE_NONE;
    }

    @Override
    public void update() {
        super.update();
        if (startPoint != null && (startPoint.x != 0 || startPoint.y != 0)) {
            centerOn(startPoint.x, startPoint.y);
        }
    }

    /** Scales the given display rectangle to fit the view and puts its centre at the given view fractions. */
    public void zoomToRect(RectF rect, float fx, float fy) {
        if (rect == null || rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        float fit = Math.min(imageView.getWidth() / rect.width(), imageView.getHeight() / rect.height());
        float cx = rect.centerX(), cy = rect.centerY();
        setScale(getScale() * fit, cx, cy);
        suppMatrix.postTranslate(fx * imageView.getWidth() - cx, fy * imageView.getHeight() - cy);
        apply();
    }

    @Override
    void notifyMatrix(RectF rect, Matrix matrix) {
        super.notifyMatrix(rect, matrix);
        if (matrixListener != null) {
            matrixListener.onMatrixChanged(rect, matrix);
        }
    }
}
