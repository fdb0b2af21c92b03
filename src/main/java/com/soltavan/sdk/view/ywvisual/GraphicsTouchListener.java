/*
 * Turns touches on a VisualGraphicsView into drawing gestures. Down records the rounded start
 * point and converts it with toMapStart, and in delete mode it may remove a line. Move records the
 * end point, enables drawing and redraws, and up hands off to handleTouchUp. Returning false lets
 * the view's own touch handling take the event instead.
 */
package com.soltavan.sdk.view.ywvisual;

import android.view.MotionEvent;
import android.view.View;

class GraphicsTouchListener implements View.OnTouchListener {
    final VisualGraphicsView owner;
    GraphicsTouchListener(VisualGraphicsView v) { owner = v; }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (owner.mapTouchListener != null) {
                    owner.mapTouchListener.onDone();
                }
                // Drawing stays off until the first move, so a plain tap draws nothing.
                owner.drawEnabled = false;
                owner.startX = (int) Math.rint(event.getX());
                owner.startY = (int) Math.rint(event.getY());
                owner.toMapStart();
                // In delete mode two hit tests run in order; the first that removes a line
                // refreshes the matrix and consumes the event.
                if (owner.drawDelIcon) {
                    if (owner.removeLineNear(owner.startX, owner.startY)) {
                        owner.updateMatrix();
                        return true;
                    }
                    if (owner.removeLineHit(owner.startX, owner.startY)) {
                        owner.updateMatrix();
                        return true;
                    }
                }
                // With MODE_NONE the press is not consumed.
                if (owner.operatingMode == VirtualWallConstants.MODE_NONE) return false;
                // In mode 3 a press counts only within twice touchRadius of a rect corner, or on
                // one of owner.lines as tested by isPointOnAnyRect.
                if (owner.operatingMode == 3) {
                    if (!VisualGeometry.isNearAnyCorner(owner.startX, owner.startY, owner.rects,
                            (int) (owner.touchRadius * 2.0F))
                            && !VisualGeometry.isPointOnAnyRect(owner.startX, owner.startY, owner.lines)) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                owner.endX = (int) Math.rint(event.getX());
                owner.endY = (int) Math.rint(event.getY());
                owner.drawEnabled = true;
                owner.toMapEnd();
                owner.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                owner.handleTouchUp();
                // Cleared only after handleTouchUp, so that call still sees the flag as the last
                // move left it.
                owner.drawEnabled = false;
                break;
        }
        return true;
    }
}
