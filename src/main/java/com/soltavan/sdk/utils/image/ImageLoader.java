package com.soltavan.sdk.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Draws the outline of a map bitmap: every drawn pixel next to an empty one takes the border
 * colour. With a handler, the number of drawn pixels is sent to it as "area" after each outline.
 */
public class ImageLoader {
    private static final int DEFAULT_BORDER = Color.argb(255, 172, 213, 253);
    private final Handler handler;
    private Bitmap result;

    public ImageLoader(Context context) {
        this(context, null);
    }

    public ImageLoader(Context context, Handler handler) {
        this.handler = handler;
    }

    /** The border colour is given as red, green, blue and alpha parts. */
    public void setBitmap(Bitmap bitmap, int red, int green, int blue, int alpha) {
        outline(bitmap, Color.argb(alpha, red, green, blue), false);
    }

    /** trueColor keeps each border pixel's own colour, made opaque, instead of the default border colour. */
    public void setBitmapStyled(Bitmap bitmap, boolean trueColor) {
        outline(bitmap, DEFAULT_BORDER, trueColor);
    }

    public Bitmap getBitmap() {
        return result;
    }

    private void outline(Bitmap bitmap, int border, boolean trueColor) {
        if (bitmap == null) {
            result = null;
            return;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] src = new int[w * h];
        bitmap.getPixels(src, 0, w, 0, 0, w, h);
        int[] out = src.clone();
        int drawn = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = src[y * w + x];
                if (Color.alpha(p) == 0) {
                    continue;
                }
                drawn++;
                if (isEmpty(src, w, h, x - 1, y) || isEmpty(src, w, h, x + 1, y)
                        || isEmpty(src, w, h, x, y - 1) || isEmpty(src, w, h, x, y + 1)) {
                    out[y * w + x] = trueColor ? (p | 0xFF000000) : border;
                }
            }
        }
        result = Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
        if (handler != null) {
            Message message = handler.obtainMessage();
            Bundle data = new Bundle();
            data.putDouble("area", drawn);
            message.setData(data);
            handler.sendMessage(message);
        }
    }

    private static boolean isEmpty(int[] pixels, int w, int h, int x, int y) {
        return x < 0 || y < 0 || x >= w || y >= h || Color.alpha(pixels[y * w + x]) == 0;
    }
}
