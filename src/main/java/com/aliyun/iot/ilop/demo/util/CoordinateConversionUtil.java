/*
 * Converts robot map positions in thousandths of a metre to screen pixels and back, using the
 * SweepMap origin, resolution and height plus a display scale and image offset, and finds centres
 * of point lists. The two conversions mirror each other except for where rounding happens.
 */
package com.aliyun.iot.ilop.demo.util;

import android.graphics.Point;
import android.graphics.PointF;

import com.ldrobot.control.javabean.SweepMap;

import java.util.ArrayList;

public class CoordinateConversionUtil {

    /**
     * 将x,y的实际坐标转换为屏幕上的像素坐标
     *
     * @param z          实际坐标，单位转化为米
     * @param mapDesc    地图信息
     * @param mapScale   显示地图的比例
     * @param imgTopLeft 图片左上角的坐标
     */
    public static Point pointToPixel(Point z, SweepMap mapDesc, float mapScale, PointF imgTopLeft) {
        if (z == null || mapDesc == null || imgTopLeft == null) {
            return z;
        }
        // Gives map cells from the left edge; e.g. x=1500, x_min=0.5, resolution=0.05 gives
        // (1.5-0.5)/0.05 = 20.
        float rel_x = (z.x / 1000f - mapDesc.getX_min()) / mapDesc.getResolution();
        float rel_y = (z.y / 1000f - mapDesc.getY_min()) / mapDesc.getResolution();
        float map_y = mapDesc.getHeight() - rel_y; /* 图像左上角为虚拟坐标的原点，需要进行Y方向的倒转 */
        float imgX = Math.round(rel_x * mapScale + imgTopLeft.x);
        float imgY = Math.round(map_y * mapScale + imgTopLeft.y);
        return new Point((int)imgX, (int)imgY);
    }


    /**
     * 将屏幕上的像素坐标映射为实际的x,y坐标
     *
     * @param z          像素坐标
     * @param mapDesc    地图信息
     * @param mapScale   显示地图的比例
     * @param imgTopLeft 图片左上角的坐标
     */
    public static Point pixelToPoint(Point z, SweepMap mapDesc, float mapScale, PointF imgTopLeft) {
        if (z == null || mapDesc == null || imgTopLeft == null) {
            return z;
        }
        // Rounding here snaps the result to whole map cells, so the output is a multiple of the
        // resolution from the map origin.
        float rel_x = Math.round((z.x - imgTopLeft.x) / mapScale);
        float rel_y = Math.round((z.y - imgTopLeft.y) / mapScale);
        float map_y = mapDesc.getHeight() - rel_y;
        float picX = (rel_x * mapDesc.getResolution() + mapDesc.getX_min()) * 1000;
        float picY = (map_y * mapDesc.getResolution() + mapDesc.getY_min()) * 1000;
        return new Point((int) picX, (int) picY);
    }

    public static double phiToRadian(float phi) {
        // Takes phi in thousandths of a radian; phi=0 gives π/2, and larger phi gives a smaller
        // angle.
        return Math.PI / 2 - (phi / 1000.0f);
    }


    public static Point getCenterPoint(ArrayList<Point> list) {
        return getCenter(list);
    }


    /**
     * 获取重心
     */
    public static Point getGravityCenter(ArrayList<Point> list) {
        // 多边形重心公式
        double total_s = 0, total_x = 0, total_y = 0;
        for (int i = 0; i < list.size(); i++) {
            // The modulo wraps the last vertex back to the first so the polygon is closed.
            Point p1 = list.get(i), p2 = list.get((i + 1) % list.size());
            // Signed area of the triangle formed by the origin and this edge; clockwise and
            // anticlockwise orders flip the sign, which cancels in the final division.
            double s = ((double) p2.x * p1.y - (double) p2.y * p1.x) / 2.0;
            total_s += s;
            total_x += (p1.x + p2.x) * s / 3;
            total_y += s * (p1.y + p2.y) / 3;
        }
        // Zero area (collinear points, fewer than three, or an empty list) would divide by zero,
        // so the vertex mean is used.
        if (total_s == 0) {
            return getCenter(list);
        }
        return new Point((int) Math.round(total_x / total_s), (int) Math.round(total_y / total_s));
    }

    /**
     * 获取中心位置
     */
    public static Point getCenter(ArrayList<Point> list) {
        if (list == null || list.size() == 0) {
            return new Point(0, 0);
        }
        int x = 0;
        int y = 0;
        int count = list.size();
        for (Point p : list) {
            x += p.x;
            y += p.y;
        }
        // Integer division truncates toward zero.
        return new Point(x / count, y / count);
    }
}
