/*
 * Converts robot map JSON into pixel-space geometry for drawing. parseSlamMap reads slam_type,
 * deserializes the JSON with Gson into ProMapData and passes it to one of two builders, which
 * differ mainly in which grid axis becomes screen x. Each builder scales grid indices by cellSize,
 * mirrors them against mapSize, and sorts cells into clean, block and charge point arrays. It then
 * turns the clean_path entries into line-segment floats (eslam) or Path objects (vslam) and places
 * the robot. Two private Base64 decoders unpack packed grid cells and short-pair path points into
 * pixel Points and a Path.
 */
package com.soltavan.sdk.activity.mapgeometry;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Base64;

import com.google.gson.Gson;
import com.soltavan.sdk.mode.ProMapData;
import com.soltavan.sdk.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MapGeometryBuilder {

    /**
     * Returns a new Rect grown to include point, and never mutates the argument. A null bounds
     * starts as a zero-size rect at the point. Only point coordinates are covered, so the far edge
     * is the last cell's corner and no cellSize is added for cell width.
     */
    private static Rect expandBounds(Rect bounds, Point point) {
        int left, right, top, bottom;
        if (bounds == null) {
            left = right = point.x;
            top = bottom = point.y;
        } else {
            left = bounds.left;
            right = bounds.right;
            top = bounds.top;
            bottom = bounds.bottom;
        }
        if (point.x > right) right = point.x;
        if (point.x < left) left = point.x;
        if (point.y > bottom) bottom = point.y;
        if (point.y < top) top = point.y;
        return new Rect(left, top, right, bottom);
    }

    /**
     * Any exception, for example a zero mapSize dividing below or a null map_data or clean_area,
     * is logged and swallowed. The partly filled geo is returned, so callers must expect null
     * arrays and bounds.
     */
    public static MapGeometry buildProGeometry(ProMapData slamMapDataBean, int sizeInPx) {
        MapGeometry geo = new MapGeometry();
        try {
            int mapSize;
            // The larger grid dimension becomes a square map side, so a 200x150 grid maps as
            // 200x200.
            if (slamMapDataBean.getMap_row() > slamMapDataBean.getMap_col()) {
                mapSize = slamMapDataBean.getMap_row();
            } else {
                mapSize = slamMapDataBean.getMap_col();
            }
            geo.mapSize = mapSize;
            // Integer division, so 800 px over 200 cells gives 4, and a sizeInPx smaller than
            // mapSize gives 0, collapsing every point to the origin.
            int gridSize = sizeInPx / mapSize;
            geo.cellSize = gridSize;

            ProMapData.MapDataBean mapDataBean = slamMapDataBean.getMap_data();
            List<int[]> mapData = mapDataBean.getClean_area();
            List<Integer> roiPos = mapDataBean.getRoi_pos();
            int roiPosX = 0, roiPosY = 0;
            // roi_pos shifts cell indices by a region offset; without at least two entries the
            // offset stays (0, 0).
            if (roiPos != null && roiPos.size() > 1) {
                roiPosX = roiPos.get(0);
                roiPosY = roiPos.get(1);
            }
            Rect bounds = null;

            ArrayList<Point> tempClean = new ArrayList<Point>();
            ArrayList<Point> tempBlock = new ArrayList<Point>();
            ArrayList<Point> tempCharge = new ArrayList<Point>();
            for (int i = 0; i < mapData.size(); i++) {
                int[] line = mapData.get(i);
                for (int j = 0; j < line.length; j++) {
                    int dataValue = line[j];
                    switch (dataValue) {
                        case 1:
                            // Pro layout puts the column index on screen x and the row index on y,
                            // both mirrored. For example, with mapSize 200, gridSize 4, roi (5,
                            // 7), i=10 and j=20, x = 4*(200-27) = 692 and y = 4*(200-15) = 740.
                            Point cleanPoint = new Point(
                                    gridSize * (mapSize - (roiPosY + j)),
                                    gridSize * (mapSize - (roiPosX + i)));
                            tempClean.add(cleanPoint);
                            bounds = expandBounds(bounds, cleanPoint);
                            break;
                        case 2:
                            Point blockPoint = new Point(
                                    gridSize * (mapSize - (roiPosY + j)),
                                    gridSize * (mapSize - (roiPosX + i)));
                            tempBlock.add(blockPoint);
                            bounds = expandBounds(bounds, blockPoint);
                            break;
                        // Charge cells are collected but do not widen bounds, so bounds stays null
                        // when the map has only charge cells or none at all.
                        case 3:
                            Point chargePoint = new Point(
                                    gridSize * (mapSize - (roiPosY + j)),
                                    gridSize * (mapSize - (roiPosX + i)));
                            tempCharge.add(chargePoint);
                            break;
                        default:
                            break;
                    }
                }
            }
            geo.cleanPoints = pointsToFloats(tempClean);
            geo.blockPoints = pointsToFloats(tempBlock);
            geo.chargePoints = pointsToFloats(tempCharge);
            geo.bounds = bounds;

            fillProPaths(mapDataBean, geo);

        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logWarn("look----", "generateProImage--Exception:" + e.toString());
        }
        return geo;
    }

    /**
     * Flattens points to x0,y0,x1,y1,...; an empty list yields an empty array rather than null.
     */
    private static float[] pointsToFloats(ArrayList<Point> list) {
        if (list == null) return null;
        float[] arr = new float[list.size() * 2];
        for (int i = 0; i < list.size(); i++) {
            Point p = list.get(i);
            arr[i * 2] = p.x;
            arr[i * 2 + 1] = p.y;
        }
        return arr;
    }

    /**
     * Same flow as buildProGeometry, but rows map to screen x and columns to y, and clean_path
     * becomes Path objects in geo.paths instead of a float array.
     */
    public static MapGeometry buildCvGeometry(ProMapData slamMapDataBean, int sizeInPx) {
        MapGeometry geo = new MapGeometry();
        try {
            int mapSize;
            if (slamMapDataBean.getMap_row() > slamMapDataBean.getMap_col()) {
                mapSize = slamMapDataBean.getMap_row();
            } else {
                mapSize = slamMapDataBean.getMap_col();
            }
            geo.mapSize = mapSize;
            int gridSize = sizeInPx / mapSize;
            geo.cellSize = gridSize;

            ProMapData.MapDataBean mapDataBean = slamMapDataBean.getMap_data();
            List<int[]> mapData = mapDataBean.getClean_area();
            List<Integer> roiPos = mapDataBean.getRoi_pos();
            int roiPosX = 0, roiPosY = 0;
            if (roiPos != null && roiPos.size() > 1) {
                roiPosX = roiPos.get(0);
                roiPosY = roiPos.get(1);
            }
            Rect bounds = null;

            ArrayList<Point> tempClean = new ArrayList<Point>();
            ArrayList<Point> tempBlock = new ArrayList<Point>();
            ArrayList<Point> tempCharge = new ArrayList<Point>();
            for (int i = 0; i < mapData.size(); i++) {
                int[] line = mapData.get(i);
                for (int j = 0; j < line.length; j++) {
                    int dataValue = line[j];
                    switch (dataValue) {
                        case 1:
                            // Here the row index plus roiPosX gives x; with the same numbers as
                            // the pro example, x = 4*(200-15) = 740 and y = 4*(200-27) = 692.
                            Point cleanPoint = new Point(
                                    gridSize * (mapSize - (roiPosX + i)),
                                    gridSize * (mapSize - (roiPosY + j)));
                            tempClean.add(cleanPoint);
                            bounds = expandBounds(bounds, cleanPoint);
                            break;
                        case 2:
                            Point blockPoint = new Point(
                                    gridSize * (mapSize - (roiPosX + i)),
                                    gridSize * (mapSize - (roiPosY + j)));
                            tempBlock.add(blockPoint);
                            bounds = expandBounds(bounds, blockPoint);
                            break;
                        case 3:
                            Point chargePoint = new Point(
                                    gridSize * (mapSize - (roiPosX + i)),
                                    gridSize * (mapSize - (roiPosY + j)));
                            tempCharge.add(chargePoint);
                            break;
                        default:
                            break;
                    }
                }
            }
            geo.cleanPoints = pointsToFloats(tempClean);
            geo.blockPoints = pointsToFloats(tempBlock);
            geo.chargePoints = pointsToFloats(tempCharge);
            geo.bounds = bounds;

            fillCvPaths(mapDataBean, geo);

        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logWarn("look----", "generateCvImage--Exception:" + e.toString());
        }
        return geo;
    }

    /**
     * Turns clean_path into line-segment endpoints in geo.pathPoints, then sets origin and
     * robotPos. If map_data or clean_path is null, it returns early and those fields stay null.
     */
    private static void fillProPaths(ProMapData.MapDataBean mapDataBean, MapGeometry geo) {
        if (mapDataBean == null) return;

        List<ProMapData.MapDataBean.CleanPathBean> cleanPath = mapDataBean.getClean_path();
        if (cleanPath == null) return;

        // Reused for every accepted path point, so after the loop it holds the last one, or (0, 0)
        // if none was accepted; origin and robotPos both start from it.
        PointF pointFAgo = new PointF();
        ArrayList<PointF> tempPathGroup = new ArrayList<PointF>();
        ArrayList<PointF> resultPath = new ArrayList<PointF>();
        for (int index = 0; index < cleanPath.size(); index++) {
            switch (cleanPath.get(index).getMap_type()) {
                // Entry type -1 closes the current run; types 3 and 4 carry coordinates, and all
                // other types are skipped without breaking the run.
                case -1:
                    trimAndAppend(tempPathGroup, resultPath);
                    tempPathGroup = new ArrayList<PointF>();
                    break;
                case 3:
                case 4:
                    double xInfo = cleanPath.get(index).getX_info();
                    double yInfo = cleanPath.get(index).getY_info();
                    // A negative coordinate also closes the run, so a gap in the path is not
                    // bridged by a line.
                    if (xInfo < 0 || yInfo < 0) {
                        trimAndAppend(tempPathGroup, resultPath);
                        tempPathGroup = new ArrayList<PointF>();
                    } else {
                        // Each point is added twice so that, once trimAndAppend drops the ends,
                        // consecutive pairs become segment endpoints: A,B,C becomes A,A,B,B,C,C
                        // and then A,B,B,C, which are segments A-B and B-C.
                        pointFAgo.set((float) (geo.mapSize - yInfo) * geo.cellSize, (float) (geo.mapSize - xInfo) * geo.cellSize);
                        tempPathGroup.add(new PointF(pointFAgo.x, pointFAgo.y));
                        tempPathGroup.add(new PointF(pointFAgo.x, pointFAgo.y));
                    }
                    break;
                case 0:
                case 1:
                case 2:
                case 5:
                default:
                    break;
            }
        }
        // Flushes the last run, which has no closing -1 entry.
        trimAndAppend(tempPathGroup, resultPath);

        int[] robotPose = mapDataBean.getRobot_pos();
        // A copy is taken here because pointFAgo itself may be overwritten with the robot position
        // or nulled below.
        geo.origin = new PointF(pointFAgo.x, pointFAgo.y);
        if (robotPose != null && robotPose.length > 1) {
            // A robot_pos of (0, 0) means no robot position, so robotPos is null. If robot_pos is
            // missing or shorter than two entries, robotPos stays the last path point.
            if (robotPose[0] == 0 && robotPose[1] == 0) {
                pointFAgo = null;
            } else {
                // Same axis swap as the grid: index 1 gives x and index 0 gives y, in integer
                // pixels.
                pointFAgo.set(
                        (geo.mapSize - robotPose[1]) * geo.cellSize,
                        (geo.mapSize - robotPose[0]) * geo.cellSize);
            }
        }
        geo.robotPos = pointFAgo;
        geo.pathPoints = pointFsToFloats(resultPath);
    }

    /**
     * Builds one polyline per run of clean_path points into geo.paths, and also records the first
     * accepted point in firstPoint.
     */
    private static void fillCvPaths(ProMapData.MapDataBean mapDataBean, MapGeometry geo) {
        if (mapDataBean == null) return;

        List<ProMapData.MapDataBean.CleanPathBean> cleanPath = mapDataBean.getClean_path();
        if (cleanPath == null) return;

        PointF pointFAgo = new PointF();
        ArrayList<List<PointF>> pointsList = new ArrayList<List<PointF>>();
        ArrayList<PointF> tempPointFs = new ArrayList<PointF>();
        for (int index = 0; index < cleanPath.size(); index++) {
            switch (cleanPath.get(index).getMap_type()) {
                case -1:
                    addSegment(tempPointFs, pointsList);
                    tempPointFs = new ArrayList<PointF>();
                    break;
                case 3:
                case 4:
                    double xInfo = cleanPath.get(index).getX_info();
                    double yInfo = cleanPath.get(index).getY_info();
                    if (xInfo < 0 || yInfo < 0) {
                        addSegment(tempPointFs, pointsList);
                        tempPointFs = new ArrayList<PointF>();
                    } else {
                        // Unlike the pro path, each point is stored once and x comes from x_info.
                        pointFAgo.set((float) (geo.mapSize - xInfo) * geo.cellSize, (float) (geo.mapSize - yInfo) * geo.cellSize);
                        tempPointFs.add(new PointF(pointFAgo.x, pointFAgo.y));
                        if (geo.firstPoint == null) {
                            geo.firstPoint = new PointF(pointFAgo.x, pointFAgo.y);
                        }
                    }
                    break;
                case 0:
                case 1:
                case 2:
                case 5:
                default:
                    break;
            }
        }
        // Runs with fewer than two points are dropped here and at every flush, so a single
        // isolated point never becomes a Path.
        addSegment(tempPointFs, pointsList);

        int[] robotPose = mapDataBean.getRobot_pos();
        geo.origin = new PointF(pointFAgo.x, pointFAgo.y);
        if (robotPose != null && robotPose.length > 1) {
            if (robotPose[0] == 0 && robotPose[1] == 0) {
                pointFAgo = null;
            } else {
                // Robot index 0 maps to x here, matching this layout's grid orientation.
                pointFAgo.set(
                        (geo.mapSize - robotPose[0]) * geo.cellSize,
                        (geo.mapSize - robotPose[1]) * geo.cellSize);
            }
        }
        geo.robotPos = pointFAgo;
        geo.paths = buildPaths(pointsList);
    }

    /**
     * Drops the duplicated first and last entries of a run. A run from one point (two entries)
     * ends empty and adds nothing, and runs under two entries are ignored.
     */
    private static void trimAndAppend(ArrayList<PointF> tempPathGroup, ArrayList<PointF> resultPath) {
        if (tempPathGroup.size() < 2) {
            return;
        }
        tempPathGroup.remove(0);
        tempPathGroup.remove(tempPathGroup.size() - 1);
        if (tempPathGroup.size() > 0) {
            resultPath.addAll(tempPathGroup);
        }
    }

    /**
     * Each group becomes an open Path: moveTo on the first point, then lineTo through the rest.
     */
    private static ArrayList<Path> buildPaths(ArrayList<List<PointF>> pointsList) {
        if (pointsList == null) {
            return null;
        }

        ArrayList<Path> paths = new ArrayList<Path>();
        for (List<PointF> group : pointsList) {
            Path path = new Path();
            for (int ix = 0; ix < group.size(); ix++) {
                PointF pointF = group.get(ix);
                if (ix == 0) {
                    path.moveTo(pointF.x, pointF.y);
                } else {
                    path.lineTo(pointF.x, pointF.y);
                }
            }
            paths.add(path);
        }
        return paths;
    }

    /**
     * Stores the list itself, not a copy, so callers must start a new list after each call, as
     * both loops do.
     */
    private static void addSegment(ArrayList<PointF> tempPointFs, ArrayList<List<PointF>> pointsList) {
        if (tempPointFs.size() < 2) {
            return;
        }
        pointsList.add(tempPointFs);
    }

    /**
     * Same flattening as pointsToFloats, for float points; segment i occupies indices 4i through
     * 4i+3.
     */
    private static float[] pointFsToFloats(ArrayList<PointF> list) {
        if (list == null) return null;
        float[] arr = new float[list.size() * 2];
        for (int i = 0; i < list.size(); i++) {
            PointF p = list.get(i);
            arr[i * 2] = p.x;
            arr[i * 2 + 1] = p.y;
        }
        return arr;
    }

    /**
     * Returns null for an unknown or missing slam_type, since optString yields an empty string,
     * and for malformed JSON. Any builder exception is already handled inside the builder.
     */
    public static MapGeometry parseSlamMap(String mapJson, int sizeInPx) {
        try {
            String slamType = new JSONObject(mapJson).optString("slam_type");

            switch (slamType) {
                case SlamTypes.VSLAM_TYPE:
                    // Both map types deserialize to the same ProMapData class; only the builder
                    // differs.
                    ProMapData cvMapData = new Gson().fromJson(mapJson, ProMapData.class);
                    return buildCvGeometry(cvMapData, sizeInPx);
                case SlamTypes.ESLAM_TYPE:
                    ProMapData proMapData = new Gson().fromJson(mapJson, ProMapData.class);
                    return buildProGeometry(proMapData, sizeInPx);
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes Base64 cells, filling cleanPoints and blockPoints and returning their bounds, or
     * null if none matched. Cells run left to right and wrap to the next row after width cells,
     * and coordinates are offset by origin and scaled by pixels without mirroring.
     */
    private static Rect decodeGridPoints(String value, Point origin, ArrayList<Point> cleanPoints, ArrayList<Point> blockPoints, int pixels, int width) {
        byte[] bytes = Base64.decode(value, Base64.DEFAULT);
        Rect bounds = null;
        int x = 0;
        int y = 0;
        for (byte b : bytes) {
            int mask = b & 0xFF;
            // each byte packs four 2-bit cells, most significant first
            for (int z = 0; z < 4; z++) {
                // Shift amounts are 6, 4, 2 and 0, and the mask is non-negative, so % 4 keeps
                // exactly two bits. For example, byte 0x1B yields 0 (clean), 1 (block), 2 and 3
                // (skipped).
                int p = (mask >> 6 - z * 2) % 4;
                switch (p) {
                    case 0:
                        Point cleanPoint = new Point((origin.x + x) * pixels, (origin.y + y) * pixels);
                        cleanPoints.add(cleanPoint);
                        bounds = expandBounds(bounds, cleanPoint);
                        break;
                    case 1:
                        Point blockPoint = new Point((origin.x + x) * pixels, (origin.y + y) * pixels);
                        blockPoints.add(blockPoint);
                        bounds = expandBounds(bounds, blockPoint);
                        break;
                    case 2:
                    case 3:
                    default:
                        break;
                }
                // Every cell advances the position, including skipped values, so gaps keep later
                // cells aligned.
                x++;
                if (x == width) {
                    x = 0;
                    y++;
                }
            }
        }
        return bounds;
    }

    /**
     * Appends the decoded points to the caller's path and returns the last point, or null if
     * decoding fails or there are fewer than four bytes.
     */
    private static PointF decodePathPoints(String value, int mapX, int mapY, Point origin, int pixels, Path path) {
        byte[] decode;
        PointF lastPoint = null;
        try {
            decode = Base64.decode(value, Base64.DEFAULT);
        } catch (Exception e) {
            return lastPoint;
        }
        if (decode == null || decode.length < 4) {
            return lastPoint;
        }
        int num = 3;
        // every 4 bytes hold two little-endian shorts (x, y) in tenths of a cell
        while (num < decode.length) {
            int i = num + 1;
            // Fires when num is 3, 7, 11 and so on, each time reading the four bytes ending at
            // num; trailing bytes that do not fill a group are ignored.
            if (i % 4 == 0) {
                short x = (short) ((decode[num - 3] & 255) | ((decode[num - 2] & 255) << 8));
                short y = (short) ((decode[num - 1] & 255) | ((decode[num] & 255) << 8));
                // Worked example: bytes 0A 00 14 00 give x=10 and y=20, that is 1.0 and 2.0 cells;
                // with mapX, mapY and origin at 0 and pixels 4, the point is (4, 8).
                lastPoint = new PointF(((((float) x) / 10.0f + ((float) mapX)) + ((float) origin.x)) * ((float) pixels), ((((float) y) / 10.0f + ((float) mapY)) + ((float) origin.y)) * ((float) pixels));
                // Only the first group starts a subpath; later points draw lines from the previous
                // one.
                if (num == 3) {
                    path.moveTo(lastPoint.x, lastPoint.y);
                } else {
                    path.lineTo(lastPoint.x, lastPoint.y);
                }
            }
            num = i;
        }
        return lastPoint;
    }
}
