/*
 * Builds the EvMarkView's point set from its map data at size 2048 on the calling thread. It then
 * posts clearRunnable to the UI handler so that work runs after the build.
 */
package com.soltavan.sdk.view.ywvisual;

import com.soltavan.sdk.activity.mapgeometry.MapGeometryBuilder;

class LoadTask implements Runnable {
    final EvMarkView owner;
    LoadTask(EvMarkView v) { owner = v; }
    @Override
    public void run() {
        owner.pointSet = MapGeometryBuilder.buildCvGeometry(owner.mapData, 2048);
        owner.uiHandler.post(owner.clearRunnable);
    }
}
