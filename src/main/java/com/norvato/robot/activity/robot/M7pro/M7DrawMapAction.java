/*
 * Turns a robot's map payload into an Android Bitmap and draws the cleaning path, regions,
 * charging station and robot icons on top of it. drawMap runs the main pipeline. It reverses
 * spaces to '+', MIME-Base64-decodes, and LZ4-expands the payload into one byte per cell. It then
 * maps each cell code to a gray index, scales it 5× with nearest-neighbour, and recolors it
 * through a 256-entry lookup table in which selected area IDs turn blue. Overlays are drawn in
 * unflipped world-derived pixel coordinates, then the image is flipped vertically. Callers set the
 * path points, the robot position and the icon Mats through the setters before drawing. The two
 * coordinate converters map between screen pixels and world coordinates using the same scaling.
 */
package com.norvato.robot.activity.robot.M7pro;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.norvato.ProscenicApplication;
import com.norvato.robot.bean.MapDataEntity;
import com.norvato.robot.bean.RectEntity;
import com.norvato.robot.util.CacheUtil;
import com.norvato.robot.util.Lz4Util;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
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


/**
 * Function: 在地图基础上进行操作，画线画点画框
 */
public class M7DrawMapAction implements Serializable {

    private static final String TAG = "DrawMapAction";

    /**
     * 一些常用变量
     */
    private int compileVer;
    /**
     * 日志
     */
    private Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * 操作的对象
     */
    private Mat pole; //  基座
    private Mat robot; // 机器人
    private Mat delete_img; // 遮罩
    private Mat move_img; // 移动图标
    private int screenWidth;
    private int screenHeight;
    /**
     * Every map cell becomes a 5×5 pixel block; all world-to-pixel conversions multiply by this
     * after dividing by the resolution.
     */
    private final int zoomFactor = 5; // 比例放大5倍显示

    /**
     * 一些根据尺寸变化的参数
     */
    private MapDataEntity mapDataEntity;
    /**
     * Copy of the colored base map taken by drawMap before any path, region or icon is drawn,
     * flipped to display orientation.
     */
    private Mat currentMat;
    /**
     * Cached gray-index array built by colorReplace; the public drawBaseMap rebuilds it only when
     * asked to or when it is still null.
     */
    private byte[] colorReplace;

    /**
     * 引用
     */
    private Mat lut;

    /**
     * Builds a 1×256 RGBA lookup table as 1024 bytes, split into 20-entry bands matching the
     * indices colorReplace writes. For example, cell code 3 becomes index 105, which falls in the
     * 100–119 band for aeraIdList[2] = 3. If AreaIds contains 3, those entries get (0,0,0xff);
     * otherwise they get that area's own color.
     */
    public byte[] lutCreate(List<Integer> AreaIds) {
        byte[] pictureBytes = new byte[256 * 4];
        for (int i = 0; i < 256; i++) {
            if (i < 20) {
                addColorLump(pictureBytes, i, (byte) 0x42, (byte) 0x86, (byte) 0xc8);
            } else if (i >= 20 && i < 40) {
                addColorLump(pictureBytes, i, (byte) 0xff, (byte) 0xff, (byte) 0xff);
            } else if (i >= 40 && i < 60) {
                addColorLump(pictureBytes, i, (byte) 0xa0, (byte) 0xc2, (byte) 0xec);
            } else if (i >= 60 && i < 80) {
                // Bands from 60 upward each stand for one area ID; a selected area is painted R=0,
                // G=0, B=0xff instead of its palette color.
                if (AreaIds.contains(aeraIdList[0])) {
                    addColorLump(pictureBytes, i, (byte) 0x0, (byte) 0x0, (byte) 0xff);
                } else {
                    addColorLump(pictureBytes, i, (byte) 0x91, (byte) 0xd5, (byte) 0xff);
                }
            } else if (i >= 80 && i < 100) {
                if (AreaIds.contains(aeraIdList[1])) {
                    addColorLump(pictureBytes, i, (byte) 0x0, (byte) 0x0, (byte) 0xff);
                } else {
                    addColorLump(pictureBytes, i, (byte) 0xad, (byte) 0xc6, (byte) 0xff);
                }
            } else if (i >= 100 && i < 120) {
                if (AreaIds.contains(aeraIdList[2])) {
                    addColorLump(pictureBytes, i, (byte) 0x0, (byte) 0x0, (byte) 0xff);
                } else {
                    addColorLump(pictureBytes, i, (byte) 0xb7, (byte) 0xeb, (byte) 0x8f);
                }
            } else if (i >= 120 && i < 140) {
                if (AreaIds.contains(aeraIdList[3])) {
                    addColorLump(pictureBytes, i, (byte) 0x0, (byte) 0x0, (byte) 0xff);
                } else {
                    addColorLump(pictureBytes, i, (byte) 0xbc, (byte) 0xcc, (byte) 0x72);
                }
            } else if (i >= 140 && i < 160) {
                if (AreaIds.contains(aeraIdList[4])) {
                    addColorLump(pictureBytes, i, (byte) 0x0, (byte) 0x0, (byte) 0xff);
                } else {
                    addColorLump(pictureBytes, i, (byte) 0xff, (byte) 0xd5, (byte) 0x91);
                }
            } else if (i >= 160 && i < 180) {
                if (AreaIds.contains(aeraIdList[5])) {
                    addColorLump(pictureBytes, i, (byte) 0x0, (byte) 0x0, (byte) 0xff);
                } else {
                    addColorLump(pictureBytes, i, (byte) 0xff, (byte) 0xad, (byte) 0xd2);
                }
            } else if (i >= 180 && i < 200) {
                if (AreaIds.contains(aeraIdList[6])) {
                    addColorLump(pictureBytes, i, (byte) 0x0, (byte) 0x0, (byte) 0xff);
                } else {
                    addColorLump(pictureBytes, i, (byte) 0x87, (byte) 0xe8, (byte) 0xde);
                }
            } else if (i >= 200 && i < 220) {
                if (AreaIds.contains(aeraIdList[7])) {
                    addColorLump(pictureBytes, i, (byte) 0x0, (byte) 0x0, (byte) 0xff);
                } else {
                    addColorLump(pictureBytes, i, (byte) 0xff, (byte) 0xbb, (byte) 0x96);
                }
            } else if (i >= 220 && i < 240) {
                if (AreaIds.contains(aeraIdList[8])) {
                    addColorLump(pictureBytes, i, (byte) 0x0, (byte) 0x0, (byte) 0xff);
                } else {
                    addColorLump(pictureBytes, i, (byte) 0xff, (byte) 0xa3, (byte) 0x9e);
                }
            } else if (i >= 240) {
                // The last band covers only 16 entries (240–255); colorReplace sends area code 10
                // to byte -1, which is index 255.
                if (AreaIds.contains(aeraIdList[9])) {
                    addColorLump(pictureBytes, i, (byte) 0x0, (byte) 0x0, (byte) 0xff);
                } else {
                    addColorLump(pictureBytes, i, (byte) 0xd3, (byte) 0xad, (byte) 0xf7);
                }
            }
        }
        return pictureBytes;
    }

    /**
     * Writes one RGBA entry at byte offset 4*index with alpha fixed at 0xff. Because Core.LUT maps
     * each channel separately, the fully opaque gray input keeps alpha 255 through lookup entry
     * 255.
     */
    public void addColorLump(byte[] picture, int index, byte r, byte g, byte b) {
        picture[4 * index] = r;
        picture[4 * index + 1] = g;
        picture[4 * index + 2] = b;
        picture[4 * index + 3] = (byte) 0xff;
    }

    /**
     * Fills 25 consecutive RGBA entries starting at entry 25*index. For example, index 2 writes
     * entries 50–74, which are bytes 200–299, so the array needs at least 100*(index+1) bytes.
     */
    public void addColorLump2(byte[] picture, int index, byte r, byte g, byte b) {
        for (int i = 0; i < 25; i++) {

            int ii = 25 * index + i;
            picture[4 * ii] = r;
            picture[4 * ii + 1] = g;
            picture[4 * ii + 2] = b;
            picture[4 * ii + 3] = (byte) 0xff;
        }
    }

    /**
     * 获取自动分区的相关信息
     *
     * @return
     */
    public Map<Integer, List<Rect>> getAotuAreas() {
        // Returns the live map, not a copy. Every colorReplace or colorReplace8UC4 call clears and
        // refills it, so held references see those changes.
        return this.aotuAreas;
    }


    public int getCompileVer() {
        return compileVer;
    }

    public void setCompileVer(int compileVer) {
        this.compileVer = compileVer;
    }

    public void setMove_img(Mat move_img) {
        this.move_img = move_img;

    }

    public void setDelete_img(Mat delete_img) {
        this.delete_img = delete_img;
    }

    public void setPole(Mat pole) {

        // The icon is read by drarwPiles, which dereferences it whenever drawMap gets charge state
        // "find", so it must be set before that.
        this.pole = pole;
    }

    /**
     * Read by drawRobot whenever a two-entry robot position is present; its size sets the centring
     * offset and the clipping test.
     */
    public void setRobot(Mat robot) {
        this.robot = robot;
    }

    /**
     * Both sizes are the map's cell counts set by drawMap, not the 5× pixel size of the Bitmap.
     */
    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * 只保存所有点对象
     */
    private CopyOnWriteArrayList<Integer[]> pointsAll = new CopyOnWriteArrayList<>();


    /***
     * 设置所有点对象
     *
     * @param points
     */
    public void setPointsAll(ArrayList<Integer[]> points) {
        // Replaces the whole point list. Each entry is a world x,y pair whose two low bits
        // parseLine reads as segment flags.
        pointsAll.clear();
        pointsAll.addAll(points);
    }

    /**
     * 设置机器人位置
     *
     * @param integers 坐标
     */
    public void addPoint(Integer[] integers) {
        // Replaces the stored robot position rather than appending to anything. drawRobot uses it
        // only when it has exactly two entries.
        robotPos = integers;
    }


    public MapDataEntity getMapDataEntity() {
        return mapDataEntity;
    }

    /**
     * Region rectangles rebuilt by each parseArea call: forbidList holds areas whose active value
     * is "forbid", restrictList holds most others.
     */
    private List<RectEntity> forbidList = new ArrayList<>();
    private List<RectEntity> restrictList = new ArrayList<>();
    private Integer[] robotPos; //  记录机器人位置
    /**
     * Scalars are read in the Mat's RGBA channel order, so this is opaque white, colorForbidden is
     * red and colorRestrict is green.
     */
    private final Scalar lineColor = new Scalar(255, 255, 255, 255); // 绘制路径的颜色。
    private final Scalar colorForbidden = new Scalar(255, 0, 0, 0xff); // 预约保存字段中禁止区域
    private final Scalar colorRestrict = new Scalar(0, 255, 0, 0xff); // 预约保存字段中的局部区域
    /**
     * Region fill weights for addWeighted: 20% region color plus 80% existing map, with no offset.
     */
    private final double alpha = 0.2;
    private final double gamma = 0;
    private final double beta = 0.8;

    public Mat getCurrentMat() {
        return currentMat;
    }

    /**
     * Last non-empty area list passed to parseArea; an empty or null list leaves it unchanged.
     */
    private List<MapDataEntity.Area> allAreas = new ArrayList<>();

    public List<MapDataEntity.Area> getAreas() {
        return allAreas;
    }

    public void setAreas(List<MapDataEntity.Area> areas) {
        allAreas = areas;
    }

    /**
     * 地图中各区域ID对应的像素块
     */
    private Map<Integer, List<Rect>> aotuAreas = new HashMap<>();

    /**
     * 这里将地图中的地区信息过滤出来,并添加到aotuAreas当中
     *
     * @param id
     * @param height
     */
    private synchronized void addAreaColorLump(int id, int xPos, int yPos, int height) {
        // Records one 1×1 Rect per area cell under the cell's code. The row is height - y, so y =
        // 0 on a 100-row map is stored at row 100. Any exception is swallowed and that cell is
        // skipped.
        try {
            if (!aotuAreas.containsKey(id)) {
                LinkedList<Rect> list = new LinkedList<Rect>();
                aotuAreas.put(id, list);
            }
            Rect rect = new Rect(xPos, (height - yPos), 1, 1);
            if (aotuAreas != null && aotuAreas.get(id) != null) {
                aotuAreas.get(id).add(rect);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 绘制地图
     *
     * @return 返回Bitmap
     */

    public Bitmap drawMap(MapDataEntity mapDataEntity, List<Integer> list) {
        // The entity is stored before decoding, so getMapDataEntity returns it even when this call
        // later returns null.
        this.mapDataEntity = mapDataEntity;
        String mapStr = mapDataEntity.getMap();
        StringBuilder mapStrSB = new StringBuilder();
        // Spaces are turned back into '+' because the MIME decoder drops characters outside the
        // Base64 alphabet instead of reading them as '+'.
        for (char aMapbytes : mapStr.toCharArray()) {
            if (' ' == aMapbytes) {
                mapStrSB.append('+');
            } else {
                mapStrSB.append(aMapbytes);
            }
        }
        byte[] bytes = null;
        try {
            bytes = decoder.decode(mapStrSB.toString());
        } catch (IllegalArgumentException e) {
            Log.d(TAG, e.getMessage(), e);
            return null;
        }
        // The decompressed map must hold one byte per cell, so width*height is passed as the
        // expected length.
        int width = mapDataEntity.getWidth(); // 地图宽
        int height = mapDataEntity.getHeight(); // 地图高
        screenWidth = width;
        screenHeight = height;
        int length = width * height;
        byte[] bytesMap = null;
        try {
            bytesMap = Lz4Util.decompressorByte(bytes, length);
            // Stores the raw cell bytes, serialized as JSON, through CacheUtil; any failure here
            // is handled like a decompression failure and returns null.
            CacheUtil.saveMapBase(ProscenicApplication.getContext(), ProscenicApplication.getGson().toJson(bytesMap), false);
        } catch (Exception e) {
            LogUtils.eTag("map parse error", mapDataEntity);
            return null;
        }
        // Resolution and origin are multiplied by 1000 so they are on the same scale as the
        // integer point, vertex and position coordinates. For example, 0.05 becomes 50.
        float resolution = (float) (mapDataEntity.getResolution() * 1000.0);
        float x_min = (float) (mapDataEntity.getX_min() * 1000.0);
        float y_min = (float) (mapDataEntity.getY_min() * 1000.0);
        // colorReplace also rebuilds aotuAreas from this map as a side effect.
        Mat baseMap = drawBaseMap(width, height, colorReplace(bytesMap, width, height), list);
        // The constructor takes rows and columns, so width and height are swapped here. copyTo
        // then reallocates currentMat to baseMap's real size and type, which makes the copy
        // correct.
        currentMat = new Mat(baseMap.width(), baseMap.height(), baseMap.type());
        baseMap.copyTo(currentMat);
        // Flip code 0 mirrors top to bottom, matching the final flip applied to baseMap.
        Core.flip(currentMat, currentMat, 0);

        // 画线
        List<List<Point>> lineListList = parseLine(x_min, y_min, resolution, true);
        // The path goes on before the regions and icons, so region tints blend over it and icons
        // cover it.
        drawPathLine(baseMap, lineListList);

        List<MapDataEntity.Area> areas = mapDataEntity.getArea();

        // 解析区域
        parseArea(areas, x_min, y_min, resolution);

        // Restricted regions are blended first and forbidden ones second, so a forbidden region's
        // tint lies on top where both overlap.
        drawArea(baseMap, restrictList, colorRestrict); // area
        drawArea(baseMap, forbidList, colorForbidden); // 禁区
        // The charging station is drawn only when this state equals "find", ignoring case; a null
        // or empty state skips it.
        String chargeHandleState = mapDataEntity.getChargeHandleState();
        if (!TextUtils.isEmpty(chargeHandleState)) {
            if ("find".equalsIgnoreCase(chargeHandleState)) {
                Integer[] chargeHandlePos = mapDataEntity.getChargeHandlePos();
                drarwPiles(baseMap, chargeHandlePos, x_min, y_min, resolution); // 画充电桩
            }
        }
        // Both icons are copied in last so later overlays cannot tint them.
        drawRobot(baseMap, x_min, y_min, resolution); // 画机器人

        //镜像处理
        Core.flip(baseMap, baseMap, 0);
        // matToBitmap needs a Bitmap with the same width and height as the 4-channel Mat, which
        // ARGB_8888 at baseMap's size provides.
        Bitmap resultImg = Bitmap.createBitmap(baseMap.width(), baseMap.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(baseMap, resultImg);
        return resultImg;
    }

    /**
     * Same code-to-index mapping as colorReplace but leaves aotuAreas untouched. Codes outside 0,
     * 127, -1 and 1–10 stay 0 and so share the color of code 0.
     */
    private byte[] colorReplaceMain(byte[] bytesMap, int width, int height) {
        byte[] colorMat = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (bytesMap[y * width + x] == 0) {
                    colorMat[y * width + x] = 5;
                } else if (bytesMap[y * width + x] == 127) {
                    colorMat[y * width + x] = 25;
                } else if (bytesMap[y * width + x] == -1) {
                    colorMat[y * width + x] = 45;
                } else if (bytesMap[y * width + x] == 1) {
                    colorMat[y * width + x] = 65;
                } else if (bytesMap[y * width + x] == 2) {
                    colorMat[y * width + x] = 85;
                } else if (bytesMap[y * width + x] == 3) {
                    colorMat[y * width + x] = 105;
                } else if (bytesMap[y * width + x] == 4) {
                    colorMat[y * width + x] = 125;
                } else if (bytesMap[y * width + x] == 5) {
                    colorMat[y * width + x] = -111;
                } else if (bytesMap[y * width + x] == 6) {
                    colorMat[y * width + x] = -91;
                } else if (bytesMap[y * width + x] == 7) {
                    colorMat[y * width + x] = -71;
                } else if (bytesMap[y * width + x] == 8) {
                    colorMat[y * width + x] = -51;
                } else if (bytesMap[y * width + x] == 9) {
                    colorMat[y * width + x] = -31;
                } else if (bytesMap[y * width + x] == 10) {
                    colorMat[y * width + x] = -1;
                }
            }
        }
        return colorMat;
    }

    /**
     * Area ID for each LUT band in order: entry k is used for band 60+20k. lutCreate and
     * colorReplace8UC4 test membership of these values in the caller's list.
     */
    public int[] aeraIdList = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    /**
     * Builds RGBA pixels directly, with no lookup table, using the same palette as lutCreate
     * except area 4 (0xea,0xff,0x8f here, 0xbc,0xcc,0x72 there). It also clears and refills
     * aotuAreas.
     */
    private byte[] colorReplace8UC4(byte[] bytesMap, int width, int height, List<Integer> areaIds) {
        aotuAreas.clear();
        byte[] colorMat = new byte[width * height * 4];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (bytesMap[y * width + x] == 0) { //掉落点
                    addColorLump(colorMat, y * width + x, (byte) 0x42, (byte) 0x86, (byte) 0xc8);
                } else if (bytesMap[y * width + x] == 127) { //可打扫区域
                    addColorLump(colorMat, y * width + x, (byte) 0xff, (byte) 0xff, (byte) 0xff);
                } else if (bytesMap[y * width + x] == -1) { //0xff 墙
                    addColorLump(colorMat, y * width + x, (byte) 0xa0, (byte) 0xc2, (byte) 0xec);
                } else if (bytesMap[y * width + x] == 1) { //区域自己得ID总共10个
                    if (areaIds.contains(aeraIdList[0])) {
                        addColorLump(colorMat, y * width + x, (byte) 0x0, (byte) 0x0, (byte) 0xff);
                    } else {
                        addColorLump(colorMat, y * width + x, (byte) 0x91, (byte) 0xd5, (byte) 0xff);
                    }
                } else if (bytesMap[y * width + x] == 2) {
                    if (areaIds.contains(aeraIdList[1])) {
                        addColorLump(colorMat, y * width + x, (byte) 0x0, (byte) 0x0, (byte) 0xff);
                    } else {
                        addColorLump(colorMat, y * width + x, (byte) 0xad, (byte) 0xc6, (byte) 0xff);
                    }
                } else if (bytesMap[y * width + x] == 3) {
                    if (areaIds.contains(aeraIdList[2])) {
                        addColorLump(colorMat, y * width + x, (byte) 0x0, (byte) 0x0, (byte) 0xff);
                    } else {
                        addColorLump(colorMat, y * width + x, (byte) 0xb7, (byte) 0xeb, (byte) 0x8f);
                    }
                } else if (bytesMap[y * width + x] == 4) {
                    if (areaIds.contains(aeraIdList[3])) {
                        addColorLump(colorMat, y * width + x, (byte) 0x0, (byte) 0x0, (byte) 0xff);
                    } else {
                        addColorLump(colorMat, y * width + x, (byte) 0xea, (byte) 0xff, (byte) 0x8f);
                    }
                } else if (bytesMap[y * width + x] == 5) {
                    if (areaIds.contains(aeraIdList[4])) {
                        addColorLump(colorMat, y * width + x, (byte) 0x0, (byte) 0x0, (byte) 0xff);
                    } else {
                        addColorLump(colorMat, y * width + x, (byte) 0xff, (byte) 0xd5, (byte) 0x91);
                    }
                } else if (bytesMap[y * width + x] == 6) {
                    if (areaIds.contains(aeraIdList[5])) {
                        addColorLump(colorMat, y * width + x, (byte) 0x0, (byte) 0x0, (byte) 0xff);
                    } else {
                        addColorLump(colorMat, y * width + x, (byte) 0xff, (byte) 0xad, (byte) 0xd2);
                    }
                } else if (bytesMap[y * width + x] == 7) {
                    if (areaIds.contains(aeraIdList[6])) {
                        addColorLump(colorMat, y * width + x, (byte) 0x0, (byte) 0x0, (byte) 0xff);
                    } else {
                        addColorLump(colorMat, y * width + x, (byte) 0x87, (byte) 0xe8, (byte) 0xde);
                    }
                } else if (bytesMap[y * width + x] == 8) {
                    if (areaIds.contains(aeraIdList[7])) {
                        addColorLump(colorMat, y * width + x, (byte) 0x0, (byte) 0x0, (byte) 0xff);
                    } else {
                        addColorLump(colorMat, y * width + x, (byte) 0xff, (byte) 0xbb, (byte) 0x96);
                    }
                } else if (bytesMap[y * width + x] == 9) {
                    if (areaIds.contains(aeraIdList[8])) {
                        addColorLump(colorMat, y * width + x, (byte) 0x0, (byte) 0x0, (byte) 0xff);
                    } else {
                        addColorLump(colorMat, y * width + x, (byte) 0xff, (byte) 0xa3, (byte) 0x9e);
                    }
                } else if (bytesMap[y * width + x] == 10) {
                    if (areaIds.contains(aeraIdList[9])) {
                        addColorLump(colorMat, y * width + x, (byte) 0x0, (byte) 0x0, (byte) 0xff);
                    } else {
                        addColorLump(colorMat, y * width + x, (byte) 0xd3, (byte) 0xad, (byte) 0xf7);
                    }
                }

                // Every code other than 0, 127 and -1 is recorded as an area cell, including codes
                // above 10 that get no color.
                if (bytesMap[y * width + x] != 0 && bytesMap[y * width + x] != 127 && bytesMap[y * width + x] != -1) {
                    addAreaColorLump(bytesMap[y * width + x], x, y, height);
                }

            }
        }
        return colorMat;
    }

    /**
     * Maps each cell code to the centre of its 20-wide LUT band: 0→5, 127→25, -1→45, 1→65 and so
     * on up to 10→255 (written as the signed bytes -111…-1 for values above 127). It also rebuilds
     * aotuAreas.
     */
    private byte[] colorReplace(byte[] bytesMap, int width, int height) {
        aotuAreas.clear();
        byte[] colorMat = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (bytesMap[y * width + x] == 0) {
                    colorMat[y * width + x] = 5;
                } else if (bytesMap[y * width + x] == 127) {
                    colorMat[y * width + x] = 25;
                } else if (bytesMap[y * width + x] == -1) {
                    colorMat[y * width + x] = 45;
                } else if (bytesMap[y * width + x] == 1) {
                    colorMat[y * width + x] = 65;
                } else if (bytesMap[y * width + x] == 2) {
                    colorMat[y * width + x] = 85;
                } else if (bytesMap[y * width + x] == 3) {
                    colorMat[y * width + x] = 105;
                } else if (bytesMap[y * width + x] == 4) {
                    colorMat[y * width + x] = 125;
                } else if (bytesMap[y * width + x] == 5) {
                    colorMat[y * width + x] = -111;
                } else if (bytesMap[y * width + x] == 6) {
                    colorMat[y * width + x] = -91;
                } else if (bytesMap[y * width + x] == 7) {
                    colorMat[y * width + x] = -71;
                } else if (bytesMap[y * width + x] == 8) {
                    colorMat[y * width + x] = -51;
                } else if (bytesMap[y * width + x] == 9) {
                    colorMat[y * width + x] = -31;
                } else if (bytesMap[y * width + x] == 10) {
                    colorMat[y * width + x] = -1;
                }
                // Runs after the color branch for every cell, so aotuAreas gains one entry per
                // area cell on each call.
                if (bytesMap[y * width + x] != 0 && bytesMap[y * width + x] != 127 && bytesMap[y * width + x] != -1) {
                    addAreaColorLump(bytesMap[y * width + x], x, y, height);
                }
            }
        }
        return colorMat;
    }

    /**
     * 解析点，生成路径
     *
     * @param x_min
     * @param y_min
     * @param resolution
     */
    private List<List<Point>> parseLine(float x_min, float y_min, float resolution, boolean useM7) {
        // The first segment is always created, so the result holds at least one list, even with no
        // points.
        List<List<Point>> lineListList = new ArrayList<>();
        lineListList.add(new ArrayList<Point>());

        boolean flag = false;
        for (int i = 0; i < pointsAll.size(); i++) {
            if (pointsAll.get(i) == null) {
                continue;
            }
            // Each entry is converted through fastjson into a new Integer[]; null entries or
            // failed conversions are skipped.
            Integer[] integers = JSON.toJavaObject((JSON) JSON.toJSON(pointsAll.get(i)), Integer[].class);
            if (integers == null) {
                continue;
            }
            int x = integers[0];
            int y = integers[1];
            if (useM7) {
                // Takes the last two binary digits and parses them as a decimal number, so "10"
                // gives 10 and "11" gives 11. After % 4 only low bits 00 give 0 and 01 give 1; 10
                // and 11 give 2 and 3.
                String binaryXStr = Integer.toBinaryString(x);
                String binaryYStr = Integer.toBinaryString(y);
                if (binaryXStr.length() >= 2) {
                    binaryXStr = binaryXStr.substring(binaryXStr.length() - 2);
                }
                int binaryXInt = Integer.parseInt(binaryXStr);
                if (binaryYStr.length() >= 2) {
                    binaryYStr = binaryYStr.substring(binaryYStr.length() - 2);
                }
                int binaryYInt = Integer.parseInt(binaryYStr);
                int mod4x = binaryXInt % 4;
                int mod4y = binaryYInt % 4;
                // Low bits (00,00) or (01,01) mark a drawable point, which is added to the current
                // segment. For example, x = 1500, x_min = -500 and resolution 50 gives (2000/50)*5
                // = 200 px. Any 10 or 11 bits are ignored.
                if ((mod4x == 0 && mod4y == 0) || (mod4x == 1 && mod4y == 1)) {
                    float mapX = (x - x_min) / resolution * zoomFactor;
                    float mapY = (y - y_min) / resolution * zoomFactor;
                    lineListList.get(lineListList.size() - 1).add(new Point(mapX, mapY));
                    flag = false;
                } else if ((mod4x == 1 && mod4y == 0) || (mod4x == 0 && mod4y == 1)) { // 开始新的线段
                    if (!flag) {
                        lineListList.add(new ArrayList<Point>());
                    }
                    flag = true;
                }
            } else {
                // Unlike the flagged branch, this truncates to a whole cell before scaling, so
                // points snap to the 5-pixel grid.
                float mapX = (int) ((x - x_min) / resolution) * zoomFactor;
                float mapY = (int) ((y - y_min) / resolution) * zoomFactor;
                lineListList.get(lineListList.size() - 1).add(new Point(mapX, mapY));
            }
        }
        return lineListList;
    }

    /**
     * 解析区域
     *
     * @param areas
     * @param x_min
     * @param y_min
     * @param resolution
     */
    private void parseArea(List<MapDataEntity.Area> areas, float x_min, float y_min, float resolution) {
        // Both lists are cleared before the empty check, so a null or empty area list removes
        // every region from the next drawing.
        forbidList.clear();
        restrictList.clear();

        if (areas == null || areas.size() == 0)
            return;
        setAreas(areas);

        for (MapDataEntity.Area area : areas) {

            List<Point> points = new ArrayList<>(4); // 区域顶点
            List<Integer[]> integers = area.getVertexs();
            for (Integer[] in : integers) {

                int lastX = in[0];
                int lastY = in[1];
                // Vertices are truncated to whole cells, then scaled, the same way as
                // worldCoordChangeViewCoord.
                int mapLastX = (int) ((lastX - x_min) / resolution) * zoomFactor;
                int mapLastY = (int) ((lastY - y_min) / resolution) * zoomFactor;
                Point point = new Point(mapLastX, mapLastY);
                points.add(point);
            }
            // When RectEntity.of returns null, the area is dropped from both lists.
            RectEntity rectEntity = RectEntity.of(points, delete_img, move_img);
            // Areas named "CurPoint" are never drawn as regions.
            if (rectEntity != null && !area.getName().equals("CurPoint")) {
                // "forbid" wins over the directionClean check, so a forbidden area with that tag
                // still goes into forbidList.
                if ("forbid".equals(area.getActive())) { // 禁区
                    forbidList.add(rectEntity);
                    continue;
                }
                // Areas whose tag or name is "directionClean" are left out of the restrict list.
                if (!"directionClean".equals(area.getTag()) && !"directionClean".equals(area.getName())) {
                    restrictList.add(rectEntity);
                }
            }
        }
    }

    /**
     * 绘制基本地图背景
     *
     * @param width    宽
     * @param height   高
     * @param colorMat 格式转换
     * @return
     */
    private Mat drawBaseMap(int width, int height, byte[] colorMat, List<Integer> areaIds) {
        Mat mapM7 = new Mat(height, width, CvType.CV_8UC1);
        mapM7.put(0, 0, colorMat);
        Mat mapM7BGR = new Mat(height, width, CvType.CV_8UC4);
        // Gray to RGBA copies each index into R, G and B and sets alpha to 255, so a single
        // per-channel LUT can later give each channel its own value.
        Imgproc.cvtColor(mapM7, mapM7BGR, Imgproc.COLOR_GRAY2RGBA);

        // Zero-filled 5×-scaled canvas that serves only as the second term of the blend below.
        Mat baseMap = new Mat(height * zoomFactor, width * zoomFactor, CvType.CV_8UC4, new Scalar(0, 0, 0, 0));
        Mat baseMap2 = new Mat(baseMap.size(), baseMap.type());

        // Nearest-neighbour keeps every index exact; an interpolating method could produce
        // in-between indices that fall into the wrong LUT band.
        Imgproc.resize(mapM7BGR, baseMap2, new Size(width * zoomFactor, height * zoomFactor), 0, 0, Imgproc.INTER_NEAREST);
        Mat lut = new Mat(1, 256, CvType.CV_8UC4);
        lut.put(0, 0, lutCreate(areaIds));
        // Inside this method the lookup table is a fresh local Mat; the lut field is not used.
        Core.LUT(baseMap2, lut, baseMap2);
        // Blending 50/50 with the zero canvas halves every channel, alpha included, so an opaque
        // 255 comes out at about 128.
        Core.addWeighted(baseMap2, 0.5, baseMap, 0.5, 0, baseMap);
        return baseMap;
    }

    /**
     * Builds the colored map from colorReplace8UC4 without a LUT. The returned Mat is mapM74UC4 at
     * map size, width×height cells.
     */
    private Mat drawBaseMap2(int width, int height, byte[] bytesMap, List<Integer> areaIds) {
        Mat mapM74UC4 = new Mat(height, width, CvType.CV_8UC4);
        mapM74UC4.put(0, 0, colorReplace8UC4(bytesMap, width, height, areaIds));

        Mat baseMap2 = new Mat(mapM74UC4.size(), mapM74UC4.type());

        Imgproc.resize(mapM74UC4, baseMap2, new Size(width * zoomFactor, height * zoomFactor), 0, 0, Imgproc.INTER_LANCZOS4);
        return mapM74UC4;
    }

    /**
     * Same base-map rendering as the private drawBaseMap, but with area colors cached between
     * calls and the result already flipped. It does not touch mapDataEntity, screenWidth,
     * screenHeight or currentMat. It returns null for a null entity or undecodable data.
     */
    public synchronized Mat drawBaseMap(MapDataEntity mapDataEntity, List<Integer> areaIds, boolean isUpdateMapAREA) {
        if (mapDataEntity == null) {
            return null;
        }
        int width = mapDataEntity.getWidth();
        int height = mapDataEntity.getHeight();

        Mat mapM7 = new Mat(height, width, CvType.CV_8UC1);
        byte[] colorMat = null;
        byte[] bytesMap = getMapbyte(mapDataEntity);
        if (bytesMap == null) {
            return null;
        }
        // When the flag is false, the cached indices are reused whatever map is passed, and
        // aotuAreas is left as the last rebuild produced it.
        if (isUpdateMapAREA || colorReplace == null) {
            //如果需要更新地区或者地区为空的情况下需要重新生成地图
            colorReplace = colorReplace(bytesMap, width, height);
        }
        colorMat = colorReplace;
        mapM7.put(0, 0, colorMat);

        Mat mapM7BGR = new Mat(height, width, CvType.CV_8UC4);
        Imgproc.cvtColor(mapM7, mapM7BGR, Imgproc.COLOR_GRAY2RGBA);

        Mat baseMap = new Mat(height * zoomFactor, width * zoomFactor, CvType.CV_8UC4, new Scalar(0, 0, 0, 0));
        Mat baseMap2 = new Mat(baseMap.size(), baseMap.type());

        Imgproc.resize(mapM7BGR, baseMap2, new Size(width * zoomFactor, height * zoomFactor), 0, 0, Imgproc.INTER_NEAREST);
        Mat lut = new Mat(1, 256, CvType.CV_8UC4);
        lut.put(0, 0, lutCreate(areaIds));
        Core.LUT(baseMap2, lut, baseMap2);
        Core.addWeighted(baseMap2, 0.5, baseMap, 0.5, 0, baseMap);
        //镜像处理
        Core.flip(baseMap, baseMap, 0);
        // The returned Mat is already in display orientation, unlike the private overload, whose
        // caller flips after drawing overlays.
        return baseMap;
    }


    /**
     * Decodes the map the same way drawMap does but without caching. A Base64 failure is only
     * logged, and the null bytes go on to the decompressor. A decompression exception logs the
     * whole entity as JSON and returns null.
     */
    public byte[] getMapbyte(MapDataEntity mapDataEntity) {
        String mapStr = mapDataEntity.getMap();
        StringBuilder mapStrSB = new StringBuilder();
        for (char aMapbytes : mapStr.toCharArray()) {
            if (' ' == aMapbytes) {
                mapStrSB.append('+');
            } else {
                mapStrSB.append(aMapbytes);
            }
        }
        byte[] bytes = null;
        try {
            bytes = decoder.decode(mapStrSB.toString());
        } catch (IllegalArgumentException e) {
            Log.d(TAG, e.getMessage(), e);
        }
        int length = mapDataEntity.getWidth() * mapDataEntity.getHeight();
        byte[] bytesMap = null;
        try {
            bytesMap = Lz4Util.decompressorByte(bytes, length);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage(), e);
            logger.error("LZERROR:" + ProscenicApplication.getGson().toJson(mapDataEntity));
            return null;
        }
        return bytesMap;
    }

    /**
     * 画线操作
     *
     * @param bitMap    底图
     * @param lineLists
     */
    public void drawPathLine(Mat bitMap, List<List<Point>> lineLists) {
        // Each segment is drawn as its own open polyline, 2 px thick with 4-connected lines, so no
        // line joins the end of one segment to the start of the next.
        for (int i = 0; i < lineLists.size(); i++) {
            List<MatOfPoint> listLines = new ArrayList<>();
            MatOfPoint mat = new MatOfPoint();
            mat.fromList(lineLists.get(i));
            listLines.add(mat);
            Imgproc.polylines(bitMap, listLines, false, lineColor, 2, 4, 0);
        }
    }

    /**
     * 画出区域
     *
     * @param map
     * @param rectList 范围
     * @param color
     */
    public void drawArea(Mat map, List<RectEntity> rectList, Scalar color) {
        // A null or empty list draws nothing.
        if (rectList == null || rectList.isEmpty()) {
            return;
        }
        for (RectEntity rectRaw : rectList) {
            Point lt = rectRaw.getLeft_top();
            Point rb = rectRaw.getRight_bottom();
            // Rectangles spanning more than the map's width or height are skipped before any
            // submatrix is made.
            double xDiff = Math.abs(lt.x - rb.x);
            double yDiff = Math.abs(lt.y - rb.y);
            try {
                if (map.width() < xDiff || map.height() < yDiff) {
                    continue;
                }
                // OpenCV's two-point Rect orders the corners itself, so the two points may come in
                // either order.
                org.opencv.core.Rect roi_rect = new org.opencv.core.Rect(new Point(lt.x, lt.y), new Point(rb.x, rb.y));
                // The submatrix shares memory with map, so writing into roi tints the map in
                // place. A rectangle lying partly outside the map throws and is only logged.
                Mat roi = new Mat(map, roi_rect);

                Mat roi2 = new Mat(roi.size(), roi.type(), color);
                // With alpha 0.2 and beta 0.8, red over a pixel whose channels are all 128 becomes
                // 0.2*255 + 0.8*128 ≈ 153 for R and alpha, and about 102 for G and B.
                Core.addWeighted(roi2, alpha, roi, beta, gamma, roi);
            } catch (Exception e) {
                LogUtils.eTag("drawArea error", rectList);
            }
        }
    }

    /**
     * 画充电桩
     *
     * @param map
     * @param chargeHandlePos
     * @param x_min
     * @param y_min
     * @param resolution
     */
    private void drarwPiles(Mat map, Integer[] chargeHandlePos, float x_min, float y_min,
                            float resolution) {

        if (chargeHandlePos == null || chargeHandlePos.length != 2) {
            LogUtils.eTag("drarwPiles error", "chargeHandlePos is null or length != 2");
            return;
        }
        // Converts the station's world position to pixels, then subtracts half the icon size so
        // the icon is centred on that point. The halves use integer division.
        Float left_upX = (chargeHandlePos[0] - x_min) / resolution * zoomFactor - pole.width() / 2;
        Float left_upY = (chargeHandlePos[1] - y_min) / resolution * zoomFactor - pole.height() / 2;

        // 超出图片边界则不画
        if (left_upX > 0 && left_upY > 0 && (left_upX + pole.width()) <= map.width() && (left_upY + pole.height()) <= map.height()) {
            // The icon is drawn only when it fits entirely inside the map with a top-left strictly
            // above zero. copyTo writes through to the map only if the icon is 4-channel 8-bit
            // like the map.
            Mat mat = new Mat(map, new org.opencv.core.Rect(new Point(left_upX, left_upY), new Size(pole.width(), pole.height())));
            pole.copyTo(mat);
        } else {
            LogUtils.eTag("drarwPiles error", "chargeHandlePos width/height  out of range baseMap width/height");
        }
    }

    /**
     * 画机器人
     *
     * @param map
     * @param x_min
     * @param y_min
     * @param resolution
     */
    private void drawRobot(Mat map, float x_min, float y_min, float resolution) {
        // Null or wrong-length positions are logged and skip the robot icon without failing the
        // rest of the drawing.
        if (robotPos == null || robotPos.length != 2) {
            LogUtils.eTag("drawRobot error", "Robot is null or length != 2" + "  robotPos = " + robotPos);
            return;
        }
        // Same centring as the station icon: the world position is scaled into pixels, then half
        // the icon size is subtracted.
        Float left_upX = (robotPos[0] - x_min) / resolution * zoomFactor - robot.width() / 2;
        Float left_upY = (robotPos[1] - y_min) / resolution * zoomFactor - robot.height() / 2;

        // The icon must fit entirely inside the map with a top-left strictly greater than zero;
        // otherwise it is skipped and logged.
        if (left_upX > 0 && left_upY > 0 && (left_upX + robot.width()) <= map.width() && (left_upY + robot.height()) <= map.height()) {
            Mat mat = new Mat(map, new org.opencv.core.Rect(new Point(left_upX, left_upY), new Point(left_upX + robot.width(), left_upY + robot.height())));
            // Copies the icon into a map submatrix, so the icon's size and type must match the
            // region for the pixels to land in the map.
            robot.copyTo(mat);
        } else {
            LogUtils.eTag("drawRobot error", "Robot width/height  out of range baseMap width/height");
        }

    }

    /**
     * Shared MIME decoder; it ignores line separators and any character outside the Base64
     * alphabet.
     */
    private static java.util.Base64.Decoder decoder = java.util.Base64.getMimeDecoder();


    /**
     * Converts a pixel on the flipped display image back to world coordinates. xPos / zoomFactor
     * is integer division, so xPos = 12 with resolution 50 gives 2*50 + x_min.
     */
    public Integer[] viewCoordChangeWorldCoord(MapDataEntity mapDataEntity, int xPos, int yPos) {
        float resolution = (float) mapDataEntity.getResolution() * 1000;
        float x_min = (float) mapDataEntity.getX_min() * 1000;
        float y_min = (float) mapDataEntity.getY_min() * 1000;
        int nowX = (int) (xPos / zoomFactor * resolution + x_min);
        // The y axis is flipped back first. On a 100-row map, yPos = 480 gives (500 - 480)/5 = 4
        // cells, then 4*resolution + y_min.
        int nowY = (int) ((mapDataEntity.getHeight() * zoomFactor - yPos) / zoomFactor * resolution + y_min);
        return new Integer[]{nowX, nowY};
    }

    /**
     * Converts world coordinates to unflipped pixel coordinates, the space overlays use before the
     * final flip. For example, x = 1520, x_min = -480 and resolution 50 gives (2000/50)*5 = 200.
     */
    public Integer[] worldCoordChangeViewCoord(MapDataEntity mapDataEntity, int xPos, int yPos) {
        float resolution = (float) mapDataEntity.getResolution() * 1000;
        float x_min = (float) mapDataEntity.getX_min() * 1000;
        float y_min = (float) mapDataEntity.getY_min() * 1000;
        int nowX = (int) (((xPos - x_min) / resolution)) * zoomFactor;
        int nowY = (int) (((yPos - y_min) / resolution)) * zoomFactor;
        return new Integer[]{nowX, nowY};
    }

    /**
     * Clears the path points and both region lists. The robot position, aotuAreas, allAreas, the
     * cached colorReplace and currentMat are kept.
     */
    public void clearData() {
        CopyOnWriteArrayList<Integer[]> pointsAll = this.pointsAll;
        if (pointsAll != null) {
            pointsAll.clear();
        }
        List<RectEntity> forbidList = this.forbidList;
        if (forbidList != null) {
            forbidList.clear();
        }
        List<RectEntity> restrictList = this.restrictList;
        if (restrictList != null) {
            restrictList.clear();
        }
    }

}
