package com.soltavan.sdk.view.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** A single tap reports the tapped point; a double tap steps through the scale levels. */
public class DefaultDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    private final OnLoadListener attacher;

    public DefaultDoubleTapListener(OnLoadListener attacher) {
        this.attacher = attacher;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        attacher.onTap(e.getX(), e.getY());
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        attacher.setScale(nextScale(), ev.getX(), ev.getY(), true);
        return true;
    }

    /** The level after the current scale: medium, then maximum, then back to minimum. */
    protected float nextScale() {
        float scale = attacher.getScale();
        return scale < attacher.getMediumScale() ? attacher.getMediumScale()
                : scale < attacher.getMaximumScale() ? attacher.getMaximumScale() : attacher.getMinimumScale();
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
