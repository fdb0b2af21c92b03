/*
 * Double-tap handler that zooms a PhotoView to the next scale level, focused on the centre of the
 * view instead of the tap point.
 */
package com.soltavan.sdk.view.ywvisual;

import android.view.MotionEvent;

import com.soltavan.sdk.view.photoview.DefaultDoubleTapListener;
import com.soltavan.sdk.view.photoview.OnLoadListener;
import com.soltavan.sdk.view.photoview.PhotoView;

/**
 * 
 * 放大缩小
 */
public class DoubleTapZoomListener extends DefaultDoubleTapListener {
    
    private PhotoView photoView;
    /**
     * Kept in addition to being passed to the superclass so onDoubleTap can call setScale on it.
     */
    private OnLoadListener attacher;

    public DoubleTapZoomListener(OnLoadListener attacher) {
        super(attacher);
        this.attacher = attacher;
    }
    public DoubleTapZoomListener(OnLoadListener attacher, PhotoView imageView) {
        this(attacher);
        photoView = imageView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        // With no PhotoView nothing zooms, yet the double tap is still reported as handled.
        if(photoView != null){
            int left    = photoView.getLeft();
            int right   = photoView.getRight();
            int top     = photoView.getTop();
            int bottom  = photoView.getBottom();

            // This is the centre of the view's frame in its parent's coordinates; left 0 and right
            // 1080 give x 540.
            int x =  (left + right) / 2;
            int y =  (top + bottom) / 2;

            // Steps to the next scale level as the default double tap does, using the view centre
            // as the focus point.
            attacher.setScale(nextScale(), x, y, true);
        }
        return true;
    }

}
