package com.soltavan.sdk.view.ywvisual;

class ApplyTask implements Runnable {
    final EvMarkView owner;
    ApplyTask(EvMarkView v) { owner = v; }
    @Override
    public void run() {
        // A null pointSet leaves everything unchanged and skips the listener.
        if (owner.pointSet != null) {
            owner.scale = owner.pointSet.scale;
            owner.side = owner.pointSet.side;
            // Point stroke width equals the geometry scale.
            owner.pointsPaint.setStrokeWidth(owner.scale);

            // A null rect keeps the previous currentRect.
            if (owner.pointSet.rect != null) {
                owner.currentRect = owner.pointSet.rect;
            }

            // Positions are recomputed with the new scale and side before the position point is
            // set.
            owner.updatePositions();

            if (owner.pointSet.position != null) {
                owner.setPositionPoint(true, (int) owner.pointSet.position.x, (int) owner.pointSet.position.y);
            } else {
                owner.setPositionPoint(false, 0, 0);
            }

            if (owner.mapBuildListener != null) {
                owner.mapBuildListener.onMapBuilt(owner.mapBounds, owner.pointSet);
            }
        }
    }
}
