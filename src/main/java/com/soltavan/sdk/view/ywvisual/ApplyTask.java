/*
 * Copies a built point set into its EvMarkView: the cell size, map size and bounds are applied
 * first. It then refreshes positions, places or hides the position point, and notifies the build
 * listener. While pointSet is null it does nothing.
 */
package com.soltavan.sdk.view.ywvisual;

class ApplyTask implements Runnable {
    final EvMarkView owner;
    ApplyTask(EvMarkView v) { owner = v; }
    @Override
    public void run() {
        if (owner.pointSet != null) {
            owner.scale = owner.pointSet.cellSize;
            owner.side = owner.pointSet.mapSize;
            owner.pointsPaint.setStrokeWidth(owner.scale);

            if (owner.pointSet.bounds != null) {
                owner.currentRect = owner.pointSet.bounds;
            }

            // Runs after scale, side and currentRect are assigned, so it works from the new
            // values.
            owner.updatePositions();

            if (owner.pointSet.robotPos != null) {
                // The casts truncate the robot position to whole ints.
                owner.setPositionPoint(true, (int) owner.pointSet.robotPos.x, (int) owner.pointSet.robotPos.y);
            } else {
                owner.setPositionPoint(false, 0, 0);
            }

            if (owner.mapBuildListener != null) {
                owner.mapBuildListener.onBuildFinish(owner.mapBounds, owner.pointSet);
            }
        }
    }
}
