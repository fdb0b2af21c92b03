/*
 * Geometry helpers for lists of Bounds boxes, each given by a start and an end corner: touch hit
 * tests and conversions to Rect, scaled int coordinates and Base64 text. The diagonal and edge hit
 * tests build on isPointNearQuad, which widens a segment into a band 14 units either side and
 * tests the touch with distanceToSegment and distanceBetween. The converters map each coordinate
 * to regionMax minus the coordinate divided by scaleFactor.
 */
package com.soltavan.sdk.view.ywvisual;

import android.graphics.Rect;
import android.util.Base64;

import com.google.common.primitives.Bytes;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理图像视觉的几何运算，各种坐标转换
 * 
 */

public class VisualGeometry {

    /**
     * Unboxes the list into a primitive array for Base64 encoding.
     */
    public static byte[] toByteArray(List<Byte> bytes){
        return Bytes.toArray(bytes);
    }

    /**
     * Tests the band around each box's start-to-end diagonal, not its interior, checking the last
     * box first and stopping at the first hit; a null or empty list gives false.
     */
    public static boolean isPointOnAnyRect(float touchX, float touchY,List<Bounds> bounds){
        boolean isPoint = false;
        if (bounds == null || bounds.size() < 1) return isPoint;
        for (int i = bounds.size()-1; i >= 0; i--){
            Bounds bound = bounds.get(i);
            isPoint = VisualGeometry.isPointNearQuad(bound.getStartX(),bound.getStartY(),bound.getEndX(),bound.getEndY(),14,touchX,touchY);
            if(isPoint) break;
        }
        return isPoint;
    }

    public static Rect toRect(Bounds bound){
        // A null box gives an empty Rect instead of an exception.
        if(bound == null) return new Rect();
        // Each axis is ordered so the Rect is normalised whatever the drag direction: start (50,
        // 80) and end (10, 20) give left 10, top 20, right 50, bottom 80.
        int left = bound.getStartX() < bound.getEndX()?bound.getStartX():bound.getEndX();
        int right = bound.getStartX() < bound.getEndX()?bound.getEndX():bound.getStartX();
        int top = bound.getStartY() < bound.getEndY()?bound.getStartY():bound.getEndY();
        int bottom = bound.getStartY() < bound.getEndY()?bound.getEndY():bound.getStartY();
        return new Rect(left,top,right,bottom);
    }
    public static int[] toScaledCoordinates(ArrayList<Bounds> bounds, int regionMax, int scaleFactor){
        int[] coords = new int[bounds.size() * 4];
        for(int i = 0; i<bounds.size(); i++){
            Bounds bound = bounds.get(i);
            // Integer division truncates before the subtraction, and the end corner comes first:
            // regionMax 100, scaleFactor 4, start (40, 20) and end (200, 120) give 50, 70, 90, 95.
            // A scaleFactor of 0 throws ArithmeticException.
            int x1 = regionMax - (bound.getEndX()/scaleFactor);
            int y1 = regionMax - (bound.getEndY()/scaleFactor);
            int x2 = regionMax - (bound.getStartX()/scaleFactor);
            int y2 = regionMax - (bound.getStartY()/scaleFactor);

            int index = i * 4;
            coords[index] = x1;
            coords[index+1] = y1;
            coords[index+2] = x2;
            coords[index+3] = y2;
        }
        return coords;
    }
    /**
     * 以两点连线为中线，沿法线方向向两侧各偏移width，构成一个矩形。
     * 点到四条边所在直线的距离之和等于两条邻边长度之和时，点在矩形内部
     */
    public static boolean isPointNearQuad(double x, double y, double x2, double y2, int width, float touchX, float touchY) {
        double offset = width;
        double dx = x2 - x;
        double dy = y2 - y;
        // If both points coincide, length is 0, the offsets become NaN and the method returns
        // false.
        double length = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
        // 沿法线方向的偏移量
        double offsetX = dy * offset / length;
        double offsetY = offset * dx / length;
        // The corners run in order around the rectangle; segment (0,0)-(100,0) with width 14 gives
        // (0,14), (100,14), (100,-14), (0,-14).
        double x0 = x - offsetX;
        double x1 = x2 - offsetX;
        double x2_ = x2 + offsetX;
        double x3 = x + offsetX;

        double y0 = y + offsetY;
        double y1 = y2 + offsetY;
        double y2_ = y2 - offsetY;
        double y3 = y - offsetY;

        double distanceSum = distanceToSegment(x0, y0, x1, y1, touchX, touchY) + distanceToSegment(x1, y1, x2_, y2_, touchX, touchY) + distanceToSegment(x2_, y2_, x3, y3, touchX, touchY) + distanceToSegment(x3, y3, x0, y0, touchX, touchY);
        double sideSum = distanceBetween(x0, y0, x1, y1) + distanceBetween(x1, y1, x2_, y2_);
        // Inside the rectangle, distances to opposite sides sum to 28 and 100, which matches
        // sideSum 128: touch (50,5) gives 9+50+19+50 = 128 and returns true, while (50,20) gives
        // 6+50+34+50 = 140 and returns false. Rounding with rint tolerates small floating error.
        return Math.rint(distanceSum) == Math.rint(sideSum);
    }

    public static boolean isNearAnyCorner(float touchX, float touchY,List<Bounds> bounds, int autoBoxRectEdgeLength){
        boolean isCorner = false;
        if (bounds == null || bounds.size() < 1) return isCorner;
        for (int i = bounds.size()-1; i >= 0; i--){
            // Only the top-right corner (right, top) of each normalised box is tested, with a
            // strict less-than, checking the last box first and stopping at the first hit.
            Rect rect = VisualGeometry.toRect(bounds.get(i));
            float distX = Math.abs(rect.right - touchX);
            float distY = Math.abs(rect.top - touchY);
            float distance = (float) Math.sqrt(Math.pow(distX,2)+Math.pow(distY,2));
            if (distance < autoBoxRectEdgeLength){
                isCorner = true;
                break;
            }
        }
        return isCorner;
    }

    /**
     * 判断触摸点是否靠近任一框的四条边之一
     */
    public static boolean isPointOnAnyEdge(float touchX, float touchY,List<Bounds> bounds){
        boolean isPoint = false;
        if (bounds == null || bounds.size() < 1) return isPoint;
        for (int i = bounds.size()-1; i >= 0; i--){
            Bounds bound = bounds.get(i);
            double x1 = bound.getStartX();
            double y1 = bound.getStartY();

            double x2 = bound.getEndX();
            double y2 = bound.getEndY();
            // Each edge is tested as an axis-aligned segment, and an edge of zero length never
            // matches; unlike the other tests, this loop goes on through all boxes after a hit.
            if (VisualGeometry.isPointNearQuad(x1,y1,x2,y1,14,touchX,touchY) ||
                    VisualGeometry.isPointNearQuad(x2,y1,x2,y2,14,touchX,touchY) ||
                    VisualGeometry.isPointNearQuad(x2,y2,x1,y2,14,touchX,touchY) ||
                    VisualGeometry.isPointNearQuad(x1,y2,x1,y1,14,touchX,touchY)) {
                isPoint = true;
            }
        }
        return isPoint;
    }

    private static double distanceToSegment(double x0,double y0,double x1,double y1,float x,float y) {
        double dy = y1 - y0;
        double dx = x0 - x1;
        double px = x;
        double py = y;
        // This is the distance to the infinite line through both ends, not clamped to the segment,
        // which the sum test in isPointNearQuad relies on.
        return Math.abs(px * dy + py * dx + (x1 * y0 - x0 * y1)) / Math.sqrt(Math.pow(dy, 2) + Math.pow(dx, 2));
    }

    private static double distanceBetween(double x0, double y0, double x1, double y1){
        return Math.sqrt(Math.pow(x0-x1,2)+Math.pow(y0-y1,2));
    }
    /**
     * 将四角坐标编码成Base64文本
     */
    public static EncodedPoints toEncodedPoints(ArrayList<Bounds> bounds, int regionMax, int scaleFactor){
        try{
            List<Byte> ySet = new ArrayList<>();
            List<Byte> xSet = new ArrayList<>();

            for (int i = 0; i < bounds.size(); i++){
                Bounds bound = bounds.get(i);
                float max = regionMax;
                float scale = scaleFactor;
                // Float division with rint rounding, then a byte cast that keeps only the low 8
                // bits, so values outside -128 to 127 wrap. Start comes before end here, unlike in
                // toScaledCoordinates; regionMax 100, scaleFactor 4 and start x 40 give 90.
                byte x1 = (byte)Math.rint(max - bound.getStartX()/scale);
                byte y1 = (byte)Math.rint(max - bound.getStartY()/scale);
                byte x2 = (byte)Math.rint(max - bound.getEndX()/scale);
                byte y2 = (byte)Math.rint(max - bound.getEndY()/scale);
                // Each box adds two values to ys and two to xs, so count is twice the number of
                // boxes.
                ySet.add(y1);
                ySet.add(y2);

                xSet.add(x1);
                xSet.add(x2);
            }

            byte[] yBytesSet = toByteArray(ySet);
            byte[] xBytesSet = toByteArray(xSet);

            String ybase64 = Base64.encodeToString(yBytesSet,Base64.DEFAULT);

            String xbase64 = Base64.encodeToString(xBytesSet,Base64.DEFAULT);

            // Strips the line breaks that Base64.DEFAULT inserts, along with any other whitespace
            // or '*' characters.
            String y_finall = ybase64.replaceAll("[\\s*\t\n\r]","");
            String x_finall = xbase64.replaceAll("[\\s*\t\n\r]","");

            EncodedPoints encodedPoints = new EncodedPoints();
            encodedPoints.setYs(y_finall);
            encodedPoints.setXs(x_finall);
            encodedPoints.setCount(ySet.size());
            return encodedPoints;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
