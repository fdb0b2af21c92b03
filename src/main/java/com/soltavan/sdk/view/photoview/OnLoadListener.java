/*
 * Gives an ImageView zoom and pan by composing two matrices. baseMatrix fits the drawable into the
 * view, centred, and suppMatrix holds the user's zoom and pan. apply() multiplies them into
 * drawMatrix, sets it on the view and hands copies of the display rectangle and matrix to
 * notifyMatrix. Drags, pinches and the double-tap listener change only suppMatrix and then call
 * apply(), while update() resets both matrices and must run again after the drawable or view size
 * changes. Subclasses override canDrag to block touch handling and notifyMatrix to tell more
 * listeners.
 */
package com.soltavan.sdk.view.photoview;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.soltavan.sdk.view.GyroMarkView;

/**
 * Zoom and pan for a PhotoView: the bitmap is fitted into the view (the base matrix), and drags,
 * pinches and double taps change a second matrix on top of it, kept within the scale levels.
 * Scales are relative to the fitted size.
 */
public class OnLoadListener implements View.OnTouchListener {
    final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    /**
     * Package-visible so subclasses can post extra moves before calling apply(). Its scale is what
     * getScale reports, relative to the fitted size.
     */
    final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private float minScale = 1f, midScale = 2f, maxScale = 3f;
    private MatrixChangeListener readyListener;
    private MatrixChangeListener2 markerUpdater;
    private PhotoTapListener tapListener;
    private GyroMarkView markView;

    OnLoadListener(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (canDrag()) {
                    // Scroll distances are the previous position minus the current one, so they
                    // are negated to move the picture with the finger.
                    suppMatrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }
        });
        gestureDetector.setOnDoubleTapListener(new DefaultDoubleTapListener(this));
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the target first and posts only the ratio. For example, at scale 2.8 a
                // pinch factor of 1.2 targets 3.36, which clamps to 3, so the matrix is scaled by
                // 3/2.8, about 1.07, around the pinch focus.
                float target = Math.max(minScale, Math.min(maxScale, getScale() * detector.getScaleFactor()));
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
    }

    boolean canDrag() {
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When dragging is blocked, neither detector sees the event, so pinches and double taps
        // stop too, and returning false lets the event go to other handlers.
        if (!canDrag()) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        gestureDetector.setOnDoubleTapListener(listener);
    }

    public void setOnPhotoTapListener(PhotoTapListener listener) {
        tapListener = listener;
    }

    void onTap(float x, float y) {
        RectF rect = getDisplayRect();
        // Taps outside the drawn picture are dropped. Inside ones become fractions of the
        // displayed rectangle: x 150 on a rectangle from 100 to 300 gives 0.25.
        if (tapListener != null && rect != null && rect.contains(x, y)) {
            tapListener.onPhotoTap((x - rect.left) / rect.width(), (y - rect.top) / rect.height());
        }
    }

    public void setOnMatrixChangeListener(MatrixChangeListener listener) {
        readyListener = listener;
    }

    public void setMarkerUpdater(MarkerMatrixUpdater updater) {
        markerUpdater = updater;
    }

    public void setMarkView(GyroMarkView markView) {
        this.markView = markView;
    }

    public void setScaleLevels(float min, float mid, float max) {
        minScale = min;
        midScale = mid;
        maxScale = max;
    }

    public float getMinimumScale() {
        return minScale;
    }

    public float getMediumScale() {
        return midScale;
    }

    public float getMaximumScale() {
        return maxScale;
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // The scale is the length of the matrix's first column, so it is relative to the base fit,
        // not to bitmap pixels.
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    public void setScale(float scale, float focalX, float focalY) {
        setScale(scale, focalX, focalY, false);
    }

    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        // Posts the ratio of the clamped target to the current scale: asking for 5 at scale 2 with
        // a maximum of 3 posts 1.5.
        float factor = Math.max(minScale, Math.min(maxScale, scale)) / getScale();
        suppMatrix.postScale(factor, factor, focalX, focalY);
        apply();
    }

    /** Moves the bitmap so that its point (x, y), in bitmap pixels, sits in the middle of the view. */
    public void centerOn(float x, float y) {
        float[] point = {x, y};
        // drawMatrix must be current here, since it maps the bitmap point to view coordinates
        // before the offset from the view centre is taken.
        drawMatrix.mapPoints(point);
        suppMatrix.postTranslate(imageView.getWidth() / 2f - point[0], imageView.getHeight() / 2f - point[1]);
        apply();
    }

    /** Zooms to the middle scale around a point given in the mark view's map of the given side. */
    public void zoomToArea(Point point, int side) {
        Drawable d = imageView.getDrawable();
        if (d == null || side <= 0) {
            return;
        }
        setScale(midScale, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
        // Converts from the side-by-side map space to bitmap pixels: point x 50 with side 100 on a
        // bitmap 400 pixels wide gives 200.
        centerOn(point.x * d.getIntrinsicWidth() / (float) side, point.y * d.getIntrinsicHeight() / (float) side);
    }

    /** Zooms to the part of the bitmap between the given fractions of its width and height. */
    public void onLoad(float left, float top, float right, float bottom) {
        Drawable d = imageView.getDrawable();
        if (d == null || right <= left || bottom <= top) {
            return;
        }
        float w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
        // The smaller inverse span keeps the whole region visible. Spans 0.25..0.75 and 0.1..0.9
        // give min(2, 1.25) = 1.25, which setScale then clamps.
        float scale = Math.min(1f / (right - left), 1f / (bottom - top));
        setScale(scale, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
        centerOn((left + right) / 2f * w, (top + bottom) / 2f * h);
    }

    public void onBitmapReady() {
        onLoaded();
    }

    public void onLoaded() {
        update();
        if (readyListener != null) {
            readyListener.onPhotoReady();
        }
    }

    /** Fits the current bitmap into the view again and resets the zoom. */
    public void update() {
        Drawable d = imageView.getDrawable();
        baseMatrix.reset();
        suppMatrix.reset();
        int vw = imageView.getWidth(), vh = imageView.getHeight();
        // Without a drawable or before layout, the base stays identity and the bitmap draws at its
        // own pixel size from the top left.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    public RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        // The same displayRect object is refilled and returned on each call, so callers that keep
        // it must copy it, as apply() does.
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
        RectF rect = getDisplayRect();
        if (rect != null) {
            notifyMatrix(new RectF(rect), new Matrix(drawMatrix));
        }
    }

    /**
     * Only one target is told: markerUpdater takes precedence over markView when both are set.
     */
    void notifyMatrix(RectF rect, Matrix matrix) {
        if (markerUpdater != null) {
            markerUpdater.onMatrixChanged(rect, matrix);
        } else if (markView != null) {
            markView.onMatrixChanged(rect, matrix);
        }
    }
}
