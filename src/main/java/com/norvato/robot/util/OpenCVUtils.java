/*
 * Turns a map upload into an Android Bitmap. ceartMap restores the map text, MIME-Base64-decodes
 * it and LZ4-expands it to one byte per cell, optionally remaps the cell codes, converts the grid
 * to RGBA, scales it 5x and colours it through a 256-entry lookup table. It then draws the
 * cleaning path, tints forbidden and restricted rectangles, pastes the charger and robot icons
 * centred on their positions, flips the image vertically and copies it into a Bitmap. The is7pro
 * flag switches both the cell remap and the lookup table, and a decoding failure returns null.
 */
package com.norvato.robot.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSON;
import com.norvato.robot.bean.CSCleanPack2002MapDataArea;
import com.norvato.robot.bean.RectEntity;
import com.norvato.robot.bean.dto.CSCleanPack20004Data;
import com.norvato.robot.bean.dto.UploadSingleCommand;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;


public class OpenCVUtils {
    /**
     * Shared MIME decoder; it skips characters outside the Base64 alphabet, such as line breaks,
     * instead of failing on them.
     */
    private static java.util.Base64.Decoder decoder = java.util.Base64.getMimeDecoder();
    /**
     * Returns null for a null item, when decoding or decompression fails, or when matToBitmap
     * throws. Positions become pixels as (value - min) / resolution * 5, with min and resolution
     * multiplied by 1000 first. version and is7pro together choose how path points are read.
     */
    public static Bitmap ceartMap(UploadSingleCommand item, Context context , int version , boolean is7pro) {
        Mat mat;
        Bitmap bitmap = null;
        if (item == null) {
            return bitmap;
        }
        CSCleanPack20004Data data = item.getData();
        List<Integer> chargeHandlePos = data.getChargeHandlePos();
        String map = data.getMap();


        // Each space becomes '+' before decoding, because the MIME decoder would otherwise discard
        // spaces as non-alphabet characters.
        StringBuilder ss = new StringBuilder();
        for (char o : map.toCharArray()) {
            char c;
            if (' ' == o) {
                c = '+';
            } else {
                c = o;
            }
            ss.append(c);
        }

        byte[] grids1 = null;
        try {
            grids1 = decoder.decode(ss.toString());
        } catch (IllegalArgumentException e) {
            return bitmap;
        }
        int width1 = data.getWidth();
        int height1 = data.getHeight();
        // The grid holds one byte per cell in row order, so the decompressed length is width *
        // height; a 200 x 150 map expects 30000 bytes.
        int size = width1 * height1;
        byte[] bytes = null;

        try {
            bytes = Lz4Util.decompressorByte(grids1, size);
        } catch (Exception e) {
            return bitmap;
        }
        mat = new Mat(height1, width1, CvType.CV_8UC1);
        byte[] bytes1 ;
        // On the 7pro path the cell codes are first spread to gray levels 20 apart, so each lands
        // in its own band of the 7pro table; other maps feed raw bytes to the three-band table.
        if (is7pro){
            bytes1 = colorReplace(bytes, width1, height1);
        }else{
            bytes1=bytes;
        }
        mat.put(0, 0, bytes1); // 写入数据
        Mat mat1 = new Mat(height1, width1, CvType.CV_8UC4);
        // Gray to RGBA copies the cell value into all three colour channels and sets alpha to 255.
        Imgproc.cvtColor(mat, mat1, Imgproc.COLOR_GRAY2RGBA);

        int newW = width1 * 5;
        int newH = height1 * 5;
        // Fully transparent canvas. The coloured map is blended onto it, and all later drawing
        // goes into it.
        Mat dst = new Mat(newH, newW, CvType.CV_8UC4, new Scalar(0, 0, 0, 0));
        Mat dst0 = new Mat(dst.size(), dst.type());
        // Nearest-neighbour scaling copies each cell's gray value to its 5x5 block, so no in-between
        // value at a cell border falls into a neighbouring LUT band.
        Imgproc.resize(mat1, dst0, new Size(newW, newH), 0, 0, Imgproc.INTER_NEAREST);
        // One-row, 256-column, four-channel table: entry v holds the RGBA values that gray value v
        // maps to.
        Mat dst2 = new Mat(1, 256, CvType.CV_8UC4);
        byte[] bytes2;
        if (is7pro){
            bytes2 = getButDataM7pro();
        }else{
            bytes2 = getButData();
        }

        dst2.put(0, 0, bytes2);
        // LUT looks up each channel separately. The three colour channels take the entry for the
        // cell's gray value, while alpha, always 255 here, takes the alpha of entry 255, which
        // both tables set to 0xFF.
        Core.LUT(dst0, dst2, dst0);
        // Blending half of the coloured map with the all-zero canvas halves every channel, alpha
        // included, so the map ends up semi-transparent; for example, white 255 becomes about 128.
        Core.addWeighted(dst0, 0.5, dst, 0.5, 0.0, dst);
        // With resolution 0.05 and x_min -10, the scaled values are 50 and -10000, so a point at x
        // -9000 maps to (-9000 + 10000) / 50 * 5 = 100 pixels.
        float resolution = data.getResolution() * 1000;
        float x_min = data.getX_min() * 1000;
        float y_min = data.getY_min() * 1000;

        // Each inner list is one polyline; a new list starts whenever the path has a break.
        List<List<Point>> data1 = new ArrayList<>();
        List posArray = data.getPosArray();
        if (posArray != null && !posArray.isEmpty()) {
            data1.add(new ArrayList<>());
            // True while consecutive break markers are being read, so a run of them opens only one
            // new polyline.
            boolean key = false;
            for (int k = 0; k < posArray.size(); k++) {
                if(posArray.get(k)!=null){
                    // Each entry is converted through JSON into an Integer array, and only its
                    // first two values are used as x and y.
                    Integer[] integers = JSON.toJavaObject((JSON) JSON.toJSON(posArray.get(k)), Integer[].class);
                    if (integers != null) {
                        int x = integers[0];
                        int y = integers[1];
                        // Below version 7323 on non-7pro maps the positions are used as they are,
                        // and every point joins the single polyline.
                        if (version < 7323 && !is7pro){
                            data1.get(data1.size() - 1).add(new Point((x - x_min) / resolution * 5, (y - y_min) / resolution * 5));
                        } else {
                            // the two lowest bits of each coordinate mark whether the path continues
                            String t = Integer.toBinaryString(x);
                            String r = Integer.toBinaryString(y);
                            if (t.length() >= 2) {
                                t = t.substring(t.length() - 2);
                            }
                            // The last two binary digits are parsed as a decimal number, so "00",
                            // "01", "10" and "11" give 0, 1, 10 and 11, whose remainders mod 4 are
                            // 0, 1, 2 and 3; a one-digit string such as "1" gives 1.
                            int i = Integer.parseInt(t);
                            if (r.length() >= 2) {
                                r = r.substring(r.length() - 2);
                            }
                            int d = Integer.parseInt(r);
                            // Equal low bits (00 or 01 on both axes) mean a drawn point and end
                            // any break run. Mixed 01 and 00 mean a break, whose point is not
                            // drawn, and any pair containing 10 or 11 is skipped. For x 5 (101)
                            // and y 8 (1000) the bits are 01 and 00, so a new polyline begins.
                            if (i % 4 == 0 && d % 4 == 0 || i % 4 == 1 && d % 4 == 1) {
                                data1.get(data1.size() - 1).add(new Point((x - x_min) / resolution * 5, (y - y_min) / resolution * 5));
                                key = false;
                            } else if (i % 4 == 1 && d % 4 == 0 || i % 4 == 0 && d % 4 == 1) {
                                //    缺一段线
                                if (!key) {
                                    data1.add(new ArrayList<>());
                                }
                                key = true;
                            }
                        }
                    }
                }
            }
            // Every polyline is drawn open, in white and two pixels thick, directly on the canvas.
            for (int i1 = 0; i1 < data1.size(); i1++) {
                List<MatOfPoint> points = new ArrayList<>();
                MatOfPoint matOfPoint = new MatOfPoint();
                matOfPoint.fromList(data1.get(i1));
                points.add(matOfPoint);
                Imgproc.polylines(dst, points, false, lineColor, 2, Imgproc.LINE_4, 0);
            }
        }
        // Areas are first sorted into forbidden and restricted lists, then tinted red and green
        // once all are collected.
        List<RectEntity> forbidenMap = new ArrayList<>();
        List<RectEntity> restrictMap = new ArrayList<>();
        List<CSCleanPack2002MapDataArea> area = data.getArea();
        if (area != null && !area.isEmpty()) {
            for (CSCleanPack2002MapDataArea area1 : area) {
                List<Point> list1 = new ArrayList<>(4);
                for (List<Integer> vertex : area1.getVertexs()) {
                    // Each vertex is truncated to a whole cell before scaling by 5, so rectangle
                    // corners fall on cell block edges; for example, 7.8 cells becomes pixel 35.
                    list1.add(new Point(((int) ((vertex.get(0) - x_min) / resolution) * 5), (int) ((vertex.get(1) - y_min) / resolution) * 5));
                }
                // Areas for which RectEntity.of returns null are skipped.
                RectEntity rectEntity = RectEntity.of(list1, getDelete(context), getMove(context));
                if (rectEntity != null) {
                    // An area named CurPoint is never tinted. Forbid-active areas go to the
                    // forbidden list, and the rest go to the restricted list only when neither
                    // their tag nor their name is directionClean.
                    if (!area1.getName().equals("CurPoint")) {
                        if ("forbid".equals(area1.getActive())) {
                            forbidenMap.add(rectEntity);
                        } else if (!"directionClean".equals(area1.getTag()) && !"directionClean".equals(area1.getName())) {
                            restrictMap.add(rectEntity);
                        }
                    }
                }
            }
            if (!forbidenMap.isEmpty()) {
                for (RectEntity rectEntity : forbidenMap) {
                    Point left_top = rectEntity.getLeft_top();
                    Point right_bottom = rectEntity.getRight_bottom();
                    // The sub-Mat is a view into dst, so blending into it changes the canvas in
                    // place.
                    Mat mat2 = new Mat(dst, new Rect(new Point(left_top.x, left_top.y), new Point(right_bottom.x, right_bottom.y)));
                    // The tint keeps 80 percent of the pixel and adds 20 percent of the colour: a
                    // red channel of 100 becomes 0.2 * 255 + 0.8 * 100 = 131.
                    Core.addWeighted(new Mat(mat2.size(), mat2.type(), colorForbidden), alpha, mat2, beta, gamma, mat2);
                }
            }

            if (!restrictMap.isEmpty()) {
                for (RectEntity rectEntity : restrictMap) {
                    Point left_top = rectEntity.getLeft_top();
                    Point right_bottom = rectEntity.getRight_bottom();
                    Mat mat2 = new Mat(dst, new Rect(new Point(left_top.x, left_top.y), new Point(right_bottom.x, right_bottom.y)));
                    Core.addWeighted(new Mat(mat2.size(), mat2.type(), colorRestrict), alpha, mat2, beta, gamma, mat2);
                }
            }
        }
        // The charger icon is drawn only for a position with exactly two values.
        if (chargeHandlePos != null && chargeHandlePos.size() == 2) {
            Mat pole = getpole(context);
            // Subtracting half the icon size centres the icon on the position: pixel x 100 with a
            // 40-wide icon gives a left edge of 80. The halves use integer division before the
            // float subtraction.
            Float x2 = (chargeHandlePos.get(0) - x_min) / resolution * 5 - pole.width() / 2;
            Float y2 = (chargeHandlePos.get(1) - y_min) / resolution * 5 - pole.height() / 2;
            // The icon is pasted only when it lies wholly inside the canvas and its corner is
            // strictly above zero on both axes.
            if (x2 > 0 && y2 > 0 && (x2 + pole.width() <= dst.width()) && (y2 + pole.height() <= dst.height())) {
                Mat mat2 = new Mat(dst, new Rect(new Point(x2.doubleValue(), y2.doubleValue()), new Size(pole.width(), pole.height())));
                // copyTo replaces the pixels, alpha included, instead of blending them.
                pole.copyTo(mat2);
            }
        } else {
            Constant.bindingLogger.debug("充电桩位置为空");
        }
        List<Integer> robotPosition =null;
        if (!Utils.isListEmpty(posArray)) {
            // The robot is placed at the last path entry, cast directly to an Integer array.
            Integer[] last = (Integer[]) posArray.get(posArray.size() - 1);
            robotPosition =  Arrays.asList(last);
        }
        if (robotPosition != null && robotPosition.size() == 2) {
            Mat getrobot = getrobot(context);
            Float x2 = (robotPosition.get(0) - x_min) / resolution * 5 - getrobot.width() / 2;
            Float y2 = (robotPosition.get(1) - y_min) / resolution * 5 - getrobot.height() / 2;
            // Same centring and bounds rule as for the charger icon.
            if (x2 > 0 && y2 > 0 && (x2 + getrobot.width() <= dst.width()) && (y2 + getrobot.height() <= dst.height())) {
                Mat mat2 = new Mat(dst, new Rect(new Point(x2.doubleValue(), y2.doubleValue()), new Point(x2 + getrobot.width(), y2 + getrobot.height())));
                getrobot.copyTo(mat2);
            }
        } else {
            Constant.bindingLogger.debug("扫地机位置为空");
        }
        // Flip code 0 mirrors top to bottom, so row 0, at y_min, ends up at the bottom of the
        // Bitmap.
        Core.flip(dst, dst, 0);
        bitmap = Bitmap.createBitmap(dst.width(), dst.height(), Bitmap.Config.ARGB_8888);
        // Pixels are copied only when the Bitmap and Mat sizes match; otherwise the blank Bitmap
        // is returned.
        if (dst.dims() == 2 && dst.cols() > 0 && bitmap.getWidth() == dst.cols()) {
            if (dst.rows() > 0 && bitmap.getHeight() == dst.rows()) {
                try {
                    org.opencv.android.Utils.matToBitmap(dst, bitmap);
                } catch (Exception e) {
                    return null;
                }
            }
        }

        return bitmap;


    }

    /**
     * Maps cell codes to gray levels 20 apart: 0 to 5, 127 to 25, 255 to 45, codes 1 to 9 to 65
     * through 225, and 10 to 255, each inside a distinct 20-wide band of the 7pro table. Any other
     * code stays 0 and is coloured like code 0. data must hold at least width * height bytes.
     */
    private static byte[] colorReplace(byte[] data, int width, int height) {
        byte[] newData = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                final int index = y * width + x;
                if (data[index] == 0) {
                    newData[index] = 5;
                } else if (data[index] == 127) {
                    newData[index] = 25;
                } else if (data[index] == (byte) 0xff) {
                    newData[index] = 45;
                }else if (data[index] == 1) {
                    newData[index] = 65;
                }else if (data[index] == 2) {
                    newData[index] = 85;
                }else if (data[index] == 3) {
                    newData[index] = 105;
                }else if (data[index] == 4) {
                    newData[index] = 125;
                }else if (data[index] == 5) {
                    newData[index] = (byte) 145;
                }else if (data[index] == 6) {
                    newData[index] = (byte) 165;
                }else if (data[index] == 7) {
                    newData[index] = (byte) 185;
                }else if (data[index] == 8) {
                    newData[index] = (byte) 205;
                }else if (data[index] == 9) {
                    newData[index] = (byte) 225;
                }else if (data[index] == 10) {
                    newData[index] = (byte) 255;
                }
            }
        }

        return newData;
    }
    /**
     * Writes one table entry: three colour bytes at index i * 4, followed by opaque alpha 0xFF.
     */
    public static void addColorLump(byte[]bytes1,int i,byte k,byte d,byte s){
        bytes1[i * 4] = k;
        bytes1[i * 4 + 1] = d;
        bytes1[i * 4 + 2] = s;
        bytes1[i * 4 + 3] = (byte) 0xFF;
    }
    /**
     * Weights for tinting area rectangles: alpha is the colour weight, beta the existing pixel
     * weight and gamma the offset.
     */
    private static final double alpha = 0.2;
    private static final double beta = 0.8;
    private static final double gamma = 0.0;
    /**
     * Colours are in RGBA order to match the canvas: red for forbidden areas, green for restricted
     * areas and white for path lines.
     */
    private static final Scalar colorForbidden = new Scalar(255, 0, 0, 255);
    private static final Scalar colorRestrict = new Scalar(0, 255, 0, 255);
    private static final Scalar lineColor = new Scalar(255, 255, 255, 255);
    /**
     * Three-band table for raw cell values: 0 to 79, 80 to 199 and 200 to 255 each map to one
     * opaque colour.
     */
    private static byte[] getButData() {
        //计算出实际值
        byte[] bytes1 = new byte[4 * 256];
        for (int i = 0; i < 256; i++) {
            if (i < 80) {
                bytes1[i * 4] = 66;
                bytes1[i * 4 + 1] = (byte) 134;
                bytes1[i * 4 + 2] = (byte) 200;
                bytes1[i * 4 + 3] = (byte) 0xFF;
            } else if (i >= 80 && i < 200) {
                bytes1[i * 4] = (byte) 255;
                bytes1[i * 4 + 1] = (byte) 255;
                bytes1[i * 4 + 2] = (byte) 255;
                bytes1[i * 4 + 3] = (byte) 0xFF;
            } else if (i >= 200) {
                bytes1[i * 4] = (byte) 160;
                bytes1[i * 4 + 1] = (byte) 194;
                bytes1[i * 4 + 2] = (byte) 236;
                bytes1[i * 4 + 3] = (byte) 0xFF;
            }
        }

        return bytes1;

    }
    /**
     * Thirteen 20-wide bands, the last covering 240 to 255, each map to one opaque colour;
     * colorReplace places every known code in a different band.
     */
    private static byte[] getButDataM7pro() {
        //计算出实际值
        byte[] bytes= new byte[4 * 256];
        for (int i = 0; i < 256; i++) {
            if (i < 20) {
                addColorLump(bytes,i,(byte)66,(byte)0x86,(byte)0xC8);
            } else if (i >= 20 && i < 40) {
                addColorLump(bytes,i,(byte)0xFF,(byte)0xFF,(byte)0xFF);
            } else if (i >= 40 && i < 60) {
                addColorLump(bytes,i,(byte)0xA0,(byte)0xC2,(byte)0xEC);
            } else if (i >= 60 && i < 80) {
                addColorLump(bytes,i,(byte)0x91,(byte)0xD5,(byte)0xFF);
            } else if (i >= 80 && i < 100) {
                addColorLump(bytes,i,(byte)0xAD,(byte)0xC6,(byte)0xFF);
            } else if (i >= 100 && i < 120) {
                addColorLump(bytes,i,(byte)0xB7,(byte)0xEB,(byte)0x8F);
            } else if (i >= 120 && i < 140) {
                addColorLump(bytes,i,(byte)0xEA,(byte)0xFF,(byte)0x8F);
            } else if (i >= 140 && i < 160) {
                addColorLump(bytes,i,(byte)0xFF,(byte)0xD5,(byte)0x91);
            } else if (i >= 160 && i < 180) {
                addColorLump(bytes,i,(byte)0xFF,(byte)0xAD,(byte)0xD2);
            } else if (i >= 180 && i < 200) {
                addColorLump(bytes,i,(byte)0x87,(byte)0xE8,(byte)0xDE);
            } else if (i >= 200 && i < 220) {
                addColorLump(bytes,i,(byte)0xFF,(byte)0xBB,(byte)0x96);
            } else if (i >= 220 && i < 240) {
                addColorLump(bytes,i,(byte)0xFF,(byte)0xA3,(byte)0x9E);
            } else if (i >= 240) {
                addColorLump(bytes,i,(byte)0xD3,(byte)0xAD,(byte)0xF7);
            }
        }

        return bytes;

    }

    /**
     * Loads an asset PNG as an RGBA Mat; if opening or reading it throws an IOException, an empty
     * Mat is returned.
     */
    public static Mat getMove(Context context) {
        Mat imgMat = null;
        try {
            AssetManager mngr = context.getAssets();
            imgMat = new Mat();
            InputStream is = mngr.open("icon/kuang.png");
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            org.opencv.android.Utils.bitmapToMat(bitmap, imgMat);
            org.opencv.android.Utils.bitmapToMat(bitmap, imgMat);

        } catch (IOException e) {
        }
        return imgMat;
    }

    /**
     * Same loading as getMove for another asset; the result is passed to RectEntity.of.
     */
    public static Mat getDelete(Context context){
        Mat imgMat = null;
        try {
            AssetManager mngr = context.getAssets();
            imgMat = new Mat();
            InputStream is = mngr.open("icon/delete.png");
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            org.opencv.android.Utils.bitmapToMat(bitmap, imgMat);
            org.opencv.android.Utils.bitmapToMat(bitmap, imgMat);

        } catch (IOException e) {
        }
        return imgMat;
    }
    /**
     * Same loading as getMove; ceartMap pastes this Mat as the charger icon.
     */
    public static Mat getpole(Context context){
        Mat imgMat = null;
        try {
            AssetManager mngr = context.getAssets();
            imgMat = new Mat();
            InputStream is = mngr.open("icon/m7_charge.png");
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            org.opencv.android.Utils.bitmapToMat(bitmap, imgMat);
            org.opencv.android.Utils.bitmapToMat(bitmap, imgMat);

        } catch (IOException e) {
        }
        return imgMat;
    }
    /**
     * Same loading as getMove; ceartMap pastes this Mat as the robot icon.
     */
    public static Mat getrobot(Context context){
        Mat imgMat = null;
        try {
            AssetManager mngr = context.getAssets();
            imgMat = new Mat();
            InputStream is = mngr.open("icon/m7_robot.png");
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            org.opencv.android.Utils.bitmapToMat(bitmap, imgMat);
            org.opencv.android.Utils.bitmapToMat(bitmap, imgMat);

        } catch (IOException e) {
        }
        return imgMat;
    }

}
