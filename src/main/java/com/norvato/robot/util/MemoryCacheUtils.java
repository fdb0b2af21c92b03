package com.norvato.robot.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Keeps drawn map bitmaps in memory, up to an eighth of the heap.
 */
public class MemoryCacheUtils {

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public Bitmap getBitmapToMemory(String key) {
        return cache.get(key);
    }

    public void putBitmapToMemory(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }
}
