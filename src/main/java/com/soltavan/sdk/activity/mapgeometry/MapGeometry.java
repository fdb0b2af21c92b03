/*
 * Result holder filled by MapGeometryBuilder; the package-private constructor keeps creation
 * inside this package, and fields it does not compute stay null or zero.
 */
package com.soltavan.sdk.activity.mapgeometry;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Map geometry scaled to pixel coordinates; point arrays hold x/y pairs.
 */
public class MapGeometry {
    public float[] cleanPoints;
    public float[] blockPoints;
    public float[] chargePoints;
    public Rect bounds;
    public int mapSize;
    /**
     * Integer pixels per grid cell.
     */
    public int cellSize;

    public ArrayList<Path> paths;
    public float[] pathPoints;
    public Path path;
    public PointF robotPos;
    public PointF firstPoint;
    public PointF origin;
    public PointF markerPoint;

    MapGeometry() {}

}
