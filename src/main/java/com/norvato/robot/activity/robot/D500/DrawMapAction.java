/*
 * Turns one map message into an Android bitmap. The Base64 grid text is LZ4-decompressed into one
 * byte per cell, enlarged five times and recoloured through a lookup table. The cleaning path,
 * tinted forbidden and custom areas, the charging pole and the robot icon are then drawn over it,
 * and the result is flipped vertically. Setters called beforehand supply the path points, path
 * version, icons and positions, and each makeMap call reads them. makeMap keeps the recoloured
 * grid without overlays in currentMat for makeMapByCurrentMat, and refills the area and rectangle
 * lists that the getters return.
 */
package com.norvato.robot.activity.robot.D500;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norvato.ProscenicApplication;
import com.norvato.robot.bean.MapDataEntity;
import com.norvato.robot.bean.RectEntity;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.Lz4Util;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


public class DrawMapAction implements Serializable {
    private static final String TAG = "DrawMapAction";
    /**
     * Each map cell becomes a 5 by 5 pixel block, and every coordinate converted to pixels is
     * multiplied by this after division by the resolution.
     */
    private final int zoomFactor = 5;
    private final Scalar lineColor = new Scalar(255.0, 255.0, 255.0, 255.0);
    private boolean isDrawPoint = false;

    /**
     * Refilled on each makeMap call with all of the message's areas, including those that are not
     * drawn.
     */
    private List<MapDataEntity.Area> allAreas = new ArrayList<>();

    public void isDrawPoint(boolean drawPoint) {
        isDrawPoint = drawPoint;
    }

    //路径版本
    private int compileVer;

    public int getCompileVer() {
        return compileVer;
    }

    public void setCompileVer(int compileVer) {
        this.compileVer = compileVer;
    }

    /**
     * Raw path points, each read as x at index 0 and y at index 1. Copy-on-write means makeMap
     * iterates a snapshot even if another thread replaces or clears the list meanwhile.
     */
    private CopyOnWriteArrayList<Integer[]> pointsAll = new CopyOnWriteArrayList<>();
    private Integer pathID;
    /**
     * 坐标点
     */
    private Integer[] robotPos, chargeHandlePos;
    /**
     * 当前绘制的图形
     */
    private Mat currentMat;
    /**
     * 上一次图形
     */
    private MapDataEntity oldMapDataEntity;
    /**
     * lut is built on the first makeMap call and reused afterwards. robot and pole are copied
     * pixel for pixel into a view of the map, so they need the map's four-channel type to land on
     * it.
     */
    private Mat robot, pole, lut;

    public void setMove_img(Mat move_img) {
        this.move_img = move_img;
    }

    public void setDelete_img(Mat delete_img) {
        this.delete_img = delete_img;
    }

    private Mat delete_img;
    private Mat move_img;
    private int screenWidth, screenHeight;

    public void setPole(Mat pole) {
        this.pole = pole;
    }

    public void setRobot(Mat robot) {
        this.robot = robot;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Replacing the path also drops the previous entity and the pole position. The pole is then
     * not drawn until setChargeHandlePos runs or a map whose charge state is find arrives.
     */
    public void setPointsAll(ArrayList<Integer[]> pointsAll) {
        this.pointsAll.clear();
        this.pointsAll.addAll(pointsAll);
        oldMapDataEntity = null;
        chargeHandlePos = null;
    }

    public void setPathID(Integer pathID) {
        // Null and 0 are ignored. A non-zero id that differs from the stored one clears the path,
        // so points of two paths are never joined; the first id is only recorded.
        if (pathID == null || pathID == 0) {
            return;
        }
        if (this.pathID != null && this.pathID.intValue() != pathID.intValue()) {
            pointsAll.clear();
        }
        this.pathID = pathID;
    }


    public void addPoint(Integer[] robotPos) {
        // Only records the robot position, exactly as setRobotPos does; nothing is appended to the
        // path.
        this.robotPos = robotPos;
    }


    public void setChargeHandlePos(final Integer[] chargeHandlePos) {
        this.chargeHandlePos = chargeHandlePos;
    }

    public void setRobotPos(final Integer[] robotPos) {
        this.robotPos = robotPos;
    }

    public Mat getCurrentMat() {
        return currentMat;
    }

    public List<RectEntity> getForbidList() {
        return forbidList;
    }

    public List<RectEntity> getRestrictList() {
        return restrictList;
    }

    /**
     * Both are cleared and refilled by makeMap from the areas for which RectEntity.of returns a
     * rectangle.
     */
    private List<RectEntity> forbidList = new ArrayList<>();
    private List<RectEntity> restrictList = new ArrayList<>();

    private final Scalar colorForbidden = new Scalar(255, 0, 0, 255);
    private final Scalar colorRestrict = new Scalar(0, 255, 0, 255);

    public List<MapDataEntity.Area> getAreas() {
        return allAreas;
    }

    public void clearRestrictAndForbidArea() {
        restrictList.clear();
        forbidList.clear();
    }

    public MapDataEntity getMapDataEntity() {
        return mapDataEntity;
    }

    private MapDataEntity mapDataEntity;

    //图形按比例相加的叠加图片
    private final double alpha = 0.2, gamma = 0, beta = 0.8;

    /**
     * The MIME decoder skips line breaks and other characters outside the Base64 alphabet instead
     * of failing on them.
     */
    private static java.util.Base64.Decoder decoder = java.util.Base64.getMimeDecoder();
    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Returns null when the map text is not Base64 or does not decompress; otherwise returns a
     * bitmap of width*5 by height*5 pixels. Robot and pole positions persist between calls, so a
     * message without them still shows the last ones.
     */
    public Bitmap makeMap(final MapDataEntity data) {
        this.mapDataEntity = data;
        String chargeState = data.getChargeHandleState();
        // The pole position is taken from the message only when its state is find; any other state
        // keeps the previous position.
        if (!TextUtils.isEmpty(chargeState)) {
            if ("find".equalsIgnoreCase(chargeState)) {
                chargeHandlePos = data.getChargeHandlePos();
            }
        }
        final String decodeString = data.getMap();
        // Every space is read as '+', since the MIME decoder would silently skip a space and shift
        // all later bytes.
        StringBuilder builder = new StringBuilder();
        for (char c : decodeString.toCharArray()) {
            if (' ' == c) {
                builder.append('+');
            } else {
                builder.append(c);
            }
        }
        byte[] lzInputArray = null;
        try {
            lzInputArray = decoder.decode(builder.toString());
        } catch (IllegalArgumentException e) {
            Log.d(TAG, e.getMessage(), e);
            return null;
        }
        int screenWidth = data.getWidth();
        int screenHeight = data.getHeight();
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

        // The decompressed grid has exactly one byte per cell; e.g. a 200 by 150 map gives 30000
        // bytes.
        int lzOriginalLen = screenWidth * screenHeight;
        byte[] lzOutPutArray = null;
        try {
            lzOutPutArray = Lz4Util.decompressorByte(lzInputArray, lzOriginalLen);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage(), e);
            // This logs the last entity that decoded, not the failing one, because
            // oldMapDataEntity is updated only after success.
            logger.error("LZERROR:" + ProscenicApplication.getGson().toJson(oldMapDataEntity));
            return null;
        }
        oldMapDataEntity = data;
        Mat colorMat = new Mat(screenHeight, screenWidth, CvType.CV_8UC1);
        // put fills the Mat row by row, so the byte stream holds width bytes per row.
        colorMat.put(0, 0, lzOutPutArray);
        Mat colorMat2 = new Mat(this.screenHeight, this.screenWidth, CvType.CV_8UC4);
        // Gray to BGRA copies each cell value into B, G and R and sets alpha to 255, which is what
        // the lookup bands below expect.
        Imgproc.cvtColor(colorMat, colorMat2, Imgproc.COLOR_GRAY2BGRA);

        Mat theImage = new Mat();
        Size sz = new Size(screenWidth * zoomFactor, screenHeight * zoomFactor);
        // Nearest-neighbour scaling keeps cell values unchanged, so every pixel still falls into
        // one of the lookup bands.
        Imgproc.resize(colorMat2, theImage, sz, 0, 0, Imgproc.INTER_NEAREST);

        //查找表
        byte[] LUT = new byte[1024];

        // Each channel gets its own table: entry i*4+c is the output for value i in channel c. The
        // resized gray image has equal B, G and R, so a pixel becomes one of three colours by
        // band: below 80, 80 to 199, and 200 or more. Alpha is 255 and maps to 255.
        for (int i = 0; i < 256; i++) {
            if (i < 80) {
                LUT[i * 4 + 0] = (byte) 66;
                LUT[i * 4 + 1] = (byte) 134;
                LUT[i * 4 + 2] = (byte) 200;
                LUT[i * 4 + 3] = (byte) 255;
            } else if (i >= 80 && i < 200) {
                LUT[i * 4 + 0] = (byte) 255;
                LUT[i * 4 + 1] = (byte) 255;
                LUT[i * 4 + 2] = (byte) 255;
                LUT[i * 4 + 3] = (byte) 255;
            } else if (i >= 200) {
                LUT[i * 4 + 0] = (byte) 160;
                LUT[i * 4 + 1] = (byte) 194;
                LUT[i * 4 + 2] = (byte) 236;
                LUT[i * 4 + 3] = (byte) 255;
            }
        }
        // Only the first call stores the table in lut; later calls reuse it.
        if (lut == null) {
            lut = new Mat(1, 256, CvType.CV_8UC4);
            lut.put(0, 0, LUT);
        }
        Core.LUT(theImage, lut, theImage);

        // Resolution and origin are scaled by 1000 to match the raw path, area and icon
        // coordinates, which are therefore in thousandths of the map's units.
        float resolution = (float) (data.getResolution() * 1000);
        float x_min = (float) (data.getX_min() * 1000);
        float y_min = (float) (data.getY_min() * 1000);
        // copyTo gives currentMat theImage's size and pixels, so it holds the coloured grid before
        // the path, areas and icons are drawn.
        currentMat = new Mat(theImage.width(), theImage.height(), theImage.type());
        theImage.copyTo(currentMat);
        //绘制点
        if (compileVer != 0) {
            List<List<Point>> lines = new ArrayList<>();
            List<Point> list = new ArrayList<>();
            lines.add(list);
            boolean isLine = false;
            for (Integer[] point : pointsAll) {
                Integer[] pos = null;
                if (point != null) {
                    pos = JSON.toJavaObject((JSON) JSON.toJSON(point), Integer[].class);
                }
                if (pos != null) {
                    int x = pos[0];
                    int y = pos[1];
                    // From version 7323 the two lowest bits of each coordinate are a flag. The
                    // binary-string steps yield those two bits: x = 6 is 110, whose last two
                    // characters 10 parse as decimal 10, and 10 % 4 is 2, the same as 6 & 3.
                    if (compileVer >= 7323) {
                        String xBinaryString = Integer.toBinaryString(x);
                        String yBinaryString = Integer.toBinaryString(y);

                        String xLowBits = xBinaryString;
                        if (xBinaryString.length() >= 2) {
                            xLowBits = xBinaryString.substring(xBinaryString.length() - 2);
                        }

                        int xNum = Integer.parseInt(xLowBits);

                        String yLowBits = yBinaryString;
                        if (yBinaryString.length() >= 2) {
                            yLowBits = yBinaryString.substring(yBinaryString.length() - 2);
                        }

                        int yNum = Integer.parseInt(yLowBits);

                        xNum = xNum % 4;
                        yNum = yNum % 4;

                        // Flags (0,0) and (1,1) add the point to the newest polyline. (1,0) starts
                        // a new polyline, and a run of (1,0) flags starts only one. Other pairs
                        // are skipped and leave isLine unchanged.
                        if ((xNum == 0 && yNum == 0) || (xNum == 1 && yNum == 1)) {
                            //0,1 -绘制直线
                            isLine = false;
                            // The cell index is truncated before zooming; e.g. x = 1250, origin
                            // -1000 and resolution 50 give 45 cells, which is pixel 225. The flag
                            // bits stay in the value.
                            x = (int) ((x - x_min) / resolution) * zoomFactor;
                            y = (int) ((y - y_min) / resolution) * zoomFactor;

                            List<Point> listNew = lines.get(lines.size() - 1);
                            listNew.add(new Point(x, y));
                        } else if (xNum == 1 && yNum == 0) {
                            //1,0 -换行
                            if (!isLine) {
                                List<Point> listNew = new ArrayList<>();
                                lines.add(listNew);
                            }
                            isLine = true;
                        }
                    } else {
                        // Older versions put every point into the first polyline.
                        x = (int) ((x - x_min) / resolution) * zoomFactor;
                        y = (int) ((y - y_min) / resolution) * zoomFactor;
                        list.add(new Point(x, y));
                    }
                }
            }
            // Each polyline is drawn open, 2 pixels wide and anti-aliased, in white.
            for (int i = 0; i < lines.size(); i++) {
                List<MatOfPoint> mop = new ArrayList<>();
                MatOfPoint m = new MatOfPoint();
                m.fromList(lines.get(i));
                mop.add(m);
                //绘制路径
                Imgproc.polylines(theImage, mop, false, lineColor, 2, Imgproc.LINE_AA, 0);
            }
        }
        //绘制区域
        clearRestrictAndForbidArea();
        // The area lists are rebuilt from this message only, so areas from earlier maps are not
        // kept.
        allAreas.clear();
        List<MapDataEntity.Area> areas = data.getArea();
        if (areas != null) {
            allAreas.addAll(areas);
        }
        if (areas != null && !areas.isEmpty()) {
            forbidList.clear();
            restrictList.clear();
            for (MapDataEntity.Area area : areas) {
                List<Integer[]> vertexs = area.getVertexs();
                List<Point> points = new ArrayList<>(4);
                for (Integer[] vertex : vertexs) {
                    int x = vertex[0];
                    int y = vertex[1];
                    // The vertices use the same truncate-then-zoom conversion as the path.
                    points.add(new Point((int) ((x - x_min) / resolution) * zoomFactor, (int) ((y - y_min) / resolution) * zoomFactor));
                }
                // RectEntity.of may return null, and that area is then not drawn. An area named
                // CurPoint is skipped as well.
                RectEntity of = RectEntity.of(points, delete_img, move_img);
                if (of != null && !(area.getName().equals("CurPoint"))) {
                    Constant.bindingLogger.debug("禁止清扫（禁区）-------getActive = {}", area.getActive());
                    // Areas whose active value is forbid go to forbidList. All others go to
                    // restrictList unless their tag or name is directionClean.
                    if ("forbid".equals(area.getActive()))
                        forbidList.add(of);
                    else if (!"directionClean".equals(area.getTag()) && !"directionClean".equals(area.getName()))
                        restrictList.add(of);
                }
            }

            // 绘制禁区区域
            if (forbidList != null && !forbidList.isEmpty()) {
                for (RectEntity rectEntity : forbidList) {
                    Point left_top = rectEntity.getLeft_top();
                    Point right_bottom = rectEntity.getRight_bottom();

                    double width = Math.abs(left_top.x - right_bottom.x);
                    double height = Math.abs(left_top.y - right_bottom.y);

                    Mat roiMat = null;
                    try {
                        // This check compares sizes only, not position. A rectangle running past
                        // the image makes the sub-matrix throw, and that area is only logged.
                        if (theImage.width() >= width && theImage.height() >= height) {
                            // roiMat is a view into theImage, so blending into it tints the map
                            // itself.
                            roiMat = new Mat(theImage, new Rect(new Point(left_top.x, left_top.y), new Point(right_bottom.x, right_bottom.y)));
                            Mat clearRoi = new Mat(roiMat.size(), roiMat.type(), colorForbidden);
                            Core.addWeighted(clearRoi, alpha, roiMat, beta, gamma, roiMat);
                        }
                    } catch (Exception e) {

                        Constant.bindingLogger.error("绘制禁区 错误");
                    }
                }
            }
            // 绘制自定义区域或前置区域
            if (restrictList != null && !restrictList.isEmpty()) {
                for (RectEntity forbidEntity : restrictList) {
                    Point left_top = forbidEntity.getLeft_top();
                    Point right_bottom = forbidEntity.getRight_bottom();

                    double width = Math.abs(left_top.x - right_bottom.x);
                    double height = Math.abs(left_top.y - right_bottom.y);

                    Mat roiMat = null;
                    try {
                        if (theImage.width() >= width && theImage.height() >= height) {
                            roiMat = new Mat(theImage, new Rect(new Point(left_top.x, left_top.y), new Point(right_bottom.x, right_bottom.y)));
                            Mat clearRoi = new Mat(roiMat.size(), roiMat.type(), colorRestrict);
                            Core.addWeighted(clearRoi, alpha, roiMat, beta, gamma, roiMat);
                        }
                    } catch (Exception e) {

                        Constant.bindingLogger.error("绘制自定义区域 错误");
                    }
                }
            }
        }

        //绘制充电桩位置
        if (chargeHandlePos != null && chargeHandlePos.length == 2) {
            // The icon is centred on the position: its top-left is the pixel position minus half
            // the icon size, e.g. pixel 300 with a 40-pixel icon gives 280.
            Float left_top_x = (chargeHandlePos[0] - x_min) / resolution * zoomFactor - pole.width() / 2;
            Float left_top_y = (chargeHandlePos[1] - y_min) / resolution * zoomFactor - pole.height() / 2;
            // The icon is drawn only if it starts strictly inside the image and fits wholly in it;
            // otherwise the values are logged.
            if ((left_top_x > 0 && left_top_y > 0)
                    && (left_top_x + pole.width() <= theImage.width() && left_top_y + pole.height() <= theImage.height())) {
                Mat roi = new Mat(theImage, new Rect(new Point(left_top_x, left_top_y),
                        new Size(pole.width(), pole.height())));
                pole.copyTo(roi);
            } else {
                Log.d(TAG, "ERRORs x = " + left_top_x + ", y = " + left_top_y + ", pole_width = " + pole.width() + ", pole_height = " + pole.height() + ", screenWidth = " + theImage.width() + ", screenHeight = " + theImage.height());
            }
        } else {
            Log.d(TAG, "充电桩位置为空。");
        }
        //绘制机器人位置
        if (robotPos != null && robotPos.length == 2) {
            // The robot icon follows the same centring and bounds rule as the pole.
            Float left_top_x = (robotPos[0] - x_min) / resolution * zoomFactor - robot.width() / 2;
            Float left_top_y = (robotPos[1] - y_min) / resolution * zoomFactor - robot.height() / 2;
            if ((left_top_x > 0 && left_top_y > 0)
                    && (left_top_x + robot.width() <= theImage.width() && left_top_y + robot.height() <= theImage.height())) {
                Mat roi = new Mat(theImage, new Rect(new Point(left_top_x, left_top_y),
                        new Point(left_top_x + robot.width(), left_top_y + robot.height())));
                robot.copyTo(roi);
            } else {
                Log.d(TAG, "ERRORsssROBOT x = " + left_top_x + ", y = " + left_top_y + ", robot_width = " + robot.width() + ", robot_height = " + robot.height() + ", screenWidth = " + theImage.width() + ", screenHeight = " + theImage.height());
            }
        } else {
            Log.d(TAG, "扫地机位置为空");
        }

        // Flip code 0 reverses the rows, so map row 0 ends up at the bottom of the bitmap.
        Core.flip(theImage, theImage, 0);

        Bitmap bitMap = Bitmap.createBitmap(theImage.width(), theImage.height(), Bitmap.Config.ARGB_8888);
        // If the sizes disagree, the bitmap is still returned after logging, but without the map
        // pixels.
        if (theImage.dims() == 2 && theImage.cols() > 0 && bitMap.getWidth() == theImage.cols() && theImage.rows() > 0 && bitMap.getHeight() == theImage.rows()) {
            try {
                Utils.matToBitmap(theImage, bitMap);
            } catch (Exception e) {
                Constant.bindingLogger.error("openCV Utils.matToBitmap 异常", e.getMessage());
                return null;
            }
        } else {
            Constant.bindingLogger.error("! dstImage.dims() == 2 &&  dstImage.cols() > 0 && bitmap.getWidth() == dstImage.cols() &&dstImage.rows() > 0 && bitmap.getHeight() == dstImage.rows()");
        }
        return bitMap;
    }

    /**
     * Renders the stored coloured grid without the path, areas or icons. Returns null before the
     * first successful makeMap.
     */
    public Bitmap makeMapByCurrentMat() {
        if (currentMat == null) {
            return null;
        }
        // Flips into a separate Mat, so currentMat keeps its stored orientation.
        Mat flipped = new Mat();
        Core.flip(currentMat, flipped, 0);
        Bitmap bitMap = Bitmap.createBitmap(currentMat.width(), currentMat.height(), Bitmap.Config.ARGB_8888);
        if (currentMat.dims() == 2 && currentMat.cols() > 0 && bitMap.getWidth() == currentMat.cols() && currentMat.rows() > 0 && bitMap.getHeight() == currentMat.rows()) {
            try {
                Utils.matToBitmap(flipped, bitMap);
            } catch (Exception e) {
                Log.d(TAG, e.getMessage(), e);
                return null;
            }
        }
        return bitMap;
    }

    /**
     * 对点消除毛刺
     */
    private void pointSubsection(int x_min, int y_min, int resolution) {
        // Computes the same flag-filtered pixel points as makeMap, but in integer arithmetic and
        // into a local list; e.g. x = 1299, origin -1000 and resolution 50 give 2299 / 50 = 45,
        // which is pixel 225. A (1,0) flag adds nothing here.
        List<Point> list = new ArrayList<>();
        for (int s = 0; s < pointsAll.size(); s++) {
            Integer[] pos = null;
            if (pointsAll.get(s) != null) {
                pos = JSON.toJavaObject((JSON) JSON.toJSON(pointsAll.get(s)), Integer[].class);
            }
            if (pos != null) {
                int x = pos[0];
                int y = pos[1];
                if (compileVer >= 7323) {
                    String xBinaryString = Integer.toBinaryString(x);
                    String yBinaryString = Integer.toBinaryString(y);

                    String xLowBits = xBinaryString;
                    if (xBinaryString.length() >= 2) {
                        xLowBits = xBinaryString.substring(xBinaryString.length() - 2);
                    }

                    int xNum = Integer.parseInt(xLowBits);

                    String yLowBits = yBinaryString;
                    if (yBinaryString.length() >= 2) {
                        yLowBits = yBinaryString.substring(yBinaryString.length() - 2);
                    }

                    int yNum = Integer.parseInt(yLowBits);

                    xNum = xNum % 4;
                    yNum = yNum % 4;

                    if ((xNum == 0 && yNum == 0) || (xNum == 1 && yNum == 1)) {
                        x = (x - x_min) / resolution * zoomFactor;
                        y = (y - y_min) / resolution * zoomFactor;
                        list.add(new Point(x, y));
                    }
                } else {
                    x = (x - x_min) / resolution * zoomFactor;
                    y = (y - y_min) / resolution * zoomFactor;
                    list.add(new Point(x, y));
                }
            }
        }
    }

    /**
     * 清除缓存
     */
    public void clearData() {
        // Clears the path, the previous entity and the rectangle lists. Robot and pole positions,
        // allAreas, currentMat and the cached table are kept, so a later makeMap still draws the
        // icons.
        if (pointsAll != null) {
            pointsAll.clear();
        }
        if (oldMapDataEntity != null) {
            oldMapDataEntity = null;
        }
        if (forbidList != null) {
            forbidList.clear();
        }
        if (restrictList != null) {
            restrictList.clear();
        }
    }

}
