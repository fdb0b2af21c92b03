// Stands in for OpenCV for Android's Utils (the served openpnp OpenCV jar has no org.opencv.android): copies pixels
// between an ARGB_8888 Bitmap and an RGBA (CV_8UC4) Mat; matToBitmap also takes gray and RGB Mats.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class Utils {
    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // getPixels here and setPixels in matToBitmap work in unpremultiplied ARGB, so translucent
        // pixels keep straight colour, unlike OpenCV's Utils, which by default copies the Bitmap's
        // premultiplied bytes as they are.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] rgba = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            rgba[i * 4] = (byte) (pixels[i] >> 16);
            rgba[i * 4 + 1] = (byte) (pixels[i] >> 8);
            rgba[i * 4 + 2] = (byte) pixels[i];
            rgba[i * 4 + 3] = (byte) (pixels[i] >>> 24);
        }
        mat.create(h, w, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        Mat rgbaMat = mat;
        if (mat.type() == CvType.CV_8UC1) {
            rgbaMat = new Mat();
            Imgproc.cvtColor(mat, rgbaMat, Imgproc.COLOR_GRAY2RGBA);
        } else if (mat.type() == CvType.CV_8UC3) {
            rgbaMat = new Mat();
            Imgproc.cvtColor(mat, rgbaMat, Imgproc.COLOR_RGB2RGBA);
        } else if (mat.type() != CvType.CV_8UC4) {
            throw new IllegalArgumentException("Mat type must be CV_8UC1, CV_8UC3 or CV_8UC4");
        }
        if (!rgbaMat.isContinuous()) {
            rgbaMat = rgbaMat.clone();
        }
        int w = rgbaMat.cols(), h = rgbaMat.rows();
        if (bitmap.getWidth() != w || bitmap.getHeight() != h) {
            throw new IllegalArgumentException("Bitmap and Mat sizes differ");
        }
        byte[] rgba = new byte[w * h * 4];
        rgbaMat.get(0, 0, rgba);
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (rgba[i * 4 + 3] & 0xff) << 24 | (rgba[i * 4] & 0xff) << 16 | (rgba[i * 4 + 1] & 0xff) << 8 | rgba[i * 4 + 2] & 0xff;
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
