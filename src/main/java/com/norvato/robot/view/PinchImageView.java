/*
 * Keeps two matrices: a fit matrix that centres the whole drawable in the view, and a user matrix
 * that collects pinch scales and one-finger drags. applyMatrix rebuilds the image matrix as the
 * fit followed by the user matrix. Because of that, a new view size or drawable re-fits the
 * picture but keeps the user's zoom and pan. Every touch event goes to the scale detector first,
 * and panning applies only when one finger moves and no pinch is running.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its picture in the centre, then zooms with two fingers and pans with one.
 * Touch listeners that return false leave the gesture to it.
 */
public class PinchImageView extends ImageView {

    private final Matrix fitMatrix = new Matrix();
    /**
     * Applied after the fit, so its focus points and offsets are in view pixels. It is never
     * reset, so zoom and pan carry over to a new drawable.
     */
    private final Matrix outerMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ImageView uses setImageMatrix only in MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                outerMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    /**
     * Picture to screen scale: fit scale times pinch zoom.
     */
    public float getCurrentScale() {
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        // Scale x is the whole zoom as long as the matrix holds no rotation; e.g. a fit of 0.5
        // followed by a pinch of 2 gives 1.0.
        return values[Matrix.MSCALE_X];
    }

    /**
     * The picture's rectangle in view coordinates, written into the given rectangle or a new one.
     */
    public RectF getImageBound(RectF result) {
        if (result == null) {
            result = new RectF();
        }
        Drawable drawable = getDrawable();
        if (drawable == null) {
            result.setEmpty();
            return result;
        }
        result.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the intrinsic-size rectangle through the fit and user matrices, so panning shifts
        // the result and zooming grows it.
        getImageMatrix().mapRect(result);
        return result;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    private void applyMatrix() {
        Drawable drawable = getDrawable();
        // Before layout the size is zero; the later call from onSizeChanged then applies any
        // pending user matrix.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        fitMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        // Works on a copy, so fitMatrix stays the pure fit for the next rebuild.
        Matrix matrix = new Matrix(fitMatrix);
        matrix.postConcat(outerMatrix);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Skipped during a pinch so a drag is not mixed with focus-point scaling; the last
                // position still updates so the next drag starts without a jump.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    outerMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, tracking continues from one that stays: if pointer 0
                // leaves, track pointer 1, otherwise pointer 0, so the pan does not jump.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
        }
        // Always claims the event, so ACTION_MOVE and ACTION_POINTER_UP keep arriving.
        return true;
    }
}
