/*
 * Renders a map packet into a Bitmap. The Base64 map text is decoded and decompressed by Lz4Util
 * to one byte per cell. The grid is then enlarged five times, recoloured into three fixed bands by
 * value, and overlaid with the packet's path in white. Path points are converted to pixels using
 * the packet's resolution and its minimum x and y. An IllegalArgumentException, such as a Base64
 * decoding failure, makes drawMap return null.
 */
package com.norvato.robot.util;

import android.graphics.Bitmap;

import com.norvato.robot.bean.CSCleanPack20004Data;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;


public class DrawMapUtil {
    private static java.util.Base64.Decoder decoder = java.util.Base64.getMimeDecoder();
    public static Bitmap drawMap(CSCleanPack20004Data csCleanPack20004Data){
        try {
            String encode = csCleanPack20004Data.getMap();
            String rp = "+";
            // The MIME decoder ignores characters outside the Base64 alphabet, so spaces standing
            // in for '+' would be dropped silently; they are turned back into '+' first.
            encode = encode.replaceAll(" ", rp);
            byte[] map = decoder.decode(encode);
            //宽 高

            int width = csCleanPack20004Data.getWidth();
            int height = csCleanPack20004Data.getHeight();

            // width * height is passed as the decompressed size, one byte per map cell, and the
            // bytes fill the single-channel Mat row by row.
            byte[] bytes = Lz4Util.decompressorByte(map, width * height);

            Mat mat = new Mat(height, width, CvType.CV_8UC1);
            mat.put(0, 0, bytes);

            Mat mat2 = new Mat(height, width, CvType.CV_8UC3);
            // Expanding to three equal channels lets the three-channel LUT below give each grey
            // value its own colour triple.
            Imgproc.cvtColor(mat, mat2, Imgproc.COLOR_GRAY2RGB);

            Mat mat4 = new Mat();

            // 图片按比例放大
            final int multiple = 5;
            // Each cell becomes a 5×5 block of its own value, so no edge pixel lands in a different
            // colour band than its cell.
            Imgproc.resize(mat2, mat4, new Size(width * multiple, height * multiple), 0, 0, Imgproc.INTER_NEAREST);

            // 色域
            byte[] colorMap = new byte[256 * 3];
            // Values 0–79, 80–199 and 200–255 each get one fixed triple.
            for (int i = 0; i < 256; i++) {
                if (i < 80) {
                    colorMap[3 * i] = (byte) (0xac & 0xff);
                    colorMap[3 * i + 1] = (byte) (0x8b & 0xff);
                    colorMap[3 * i + 2] = (byte) (0xfa & 0xff);
                } else if (i >= 80 && i < 200) {
                    colorMap[3 * i] = (byte) (0x67 & 0xff);
                    colorMap[3 * i + 1] = (byte) (0x4f & 0xff);
                    colorMap[3 * i + 2] = (byte) (0xc9 & 0xff);
                } else if (i >= 200) {
                    colorMap[3 * i] = (byte) (0x80 & 0xff);
                    colorMap[3 * i + 1] = (byte) (0x66 & 0xff);
                    colorMap[3 * i + 2] = (byte) (0xeb & 0xff);
                }
            }

            // Resolution and the minimums are scaled by 1000 to the units of posArray.
            float resolution = csCleanPack20004Data.getResolution() * 1000;  // float型

            float x_min = csCleanPack20004Data.getX_min() * 1000;
            float y_min = csCleanPack20004Data.getY_min() * 1000;

            // 绘制轨迹
            List<MatOfPoint> pts = new ArrayList<>();
            MatOfPoint ptsMat = new MatOfPoint();
            List<Point> pointList = new ArrayList<>();
            List<Integer[]> posArray = csCleanPack20004Data.getPosArray();

            for (int i = 0; i < posArray.size(); i++) {
                int x = posArray.get(i)[0];
                int y = posArray.get(i)[1];
                // Example: x_min −2.0 and resolution 0.05 become −2000 and 50, and x = 500 gives
                // (500 + 2000) / 50 = 50, then 250 pixels. The cell index is truncated before
                // scaling, so points sit on block corners.
                pointList.add(new Point((int) ((x - x_min) / resolution) * multiple, (int) ((y - y_min) / resolution) * multiple));
            }
            ptsMat.fromList(pointList);
            pts.add(ptsMat);

            Mat mapColor = new Mat(1, 256, CvType.CV_8UC3);
            mapColor.put(0, 0, colorMap);
            // The LUT runs before the path is drawn, so the white line is not recoloured.
            Core.LUT(mat4, mapColor, mat4);

            //画运动轨迹
            Imgproc.polylines(mat4, pts, false, new Scalar(255, 255, 255), 2);

            // matToBitmap needs a bitmap with the same width and height as the Mat.
            Bitmap mapBit = Bitmap.createBitmap(mat4.width(), mat4.height(), Bitmap.Config.ARGB_8888);
            org.opencv.android.Utils.matToBitmap(mat4, mapBit);
          return mapBit;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }
}
