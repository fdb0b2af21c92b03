/*
 * Grid and image-rect helpers: a 128-entry colour lookup chosen by bit flags, mapping grid cells
 * and points into a viewport rectangle, and finding, mirroring and cropping the bounding box of
 * non-background bytes in a row-major grid. applyGyroBounds chains findContentBounds into an
 * OnLoadListener call for a 200 by 200 grid; the other methods stand alone.
 */
package com.soltavan.sdk.utils;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.soltavan.sdk.mode.GyroBean;
import com.soltavan.sdk.view.photoview.OnLoadListener;

public class ImageRectUtils {

    private static final int COLOR_PRIMARY = 0xFFFEBB6C;
    private static final int COLOR_SECONDARY = 0xFFFEBB6C;
    private static final int COLOR_TERTIARY = 0xFFFEBB6C;
    private static final int COLOR_NONE = 0x00000000;
    private static final int COLOR_QUATERNARY = 0xFFFEBB6C;
    private static final int COLOR_HIGHLIGHT = 0xFFF4DED8;
    private static final int COLOR_ACCENT = 0xFFFEBB6C;
    private static final int COLOR_CLEAR = 0x00000000;

    private ImageRectUtils() {
    }

    public static int[] buildColorTable() {
        final int[] table = new int[128];

        // Masks are tested in a fixed priority (0x40, 0x08, 0x04, 0x20, then the low two bits), so
        // the higher bit wins: 0x23 gets COLOR_CLEAR even though its low bits are 0x03, while 0x03
        // alone gets COLOR_SECONDARY.
        for (int i = 0; i < 128; i++) {
            if ((i & 0x40) == 0x40) {
                table[i] = COLOR_PRIMARY;
            }
            else if ((i & 0x08) == 0x08) {
                table[i] = COLOR_TERTIARY;
            }
            else if ((i & 0x04) == 0x04) {
                table[i] = COLOR_QUATERNARY;
            }
            // Transparent space
            else if ((i & 0x20) == 0x20) {
                table[i] = COLOR_CLEAR;
            }
            else if ((i & 0x03) == 0x03) {
                table[i] = COLOR_SECONDARY;
            }
            else if ((i & 0x02) == 0x02) {
                table[i] = COLOR_HIGHLIGHT;
            }
            else if ((i & 0x01) == 0x01) {
                table[i] = COLOR_ACCENT;
            }
            else {
                table[i] = COLOR_NONE;
            }

        }

        return table;
    }

    public static void mapCellCenter(RectF viewportRectF, int cols, int rows, Point point, PointF returnedPointF, float zoomRate) {
        // Cell index plus half a cell, as a fraction of the grid: with 4 columns and point.x 1
        // this is 0.125 + 0.25 = 0.375. With viewport left 100 and width 400 that gives 250, and
        // zoomRate 2 then makes 125.
        float xPercentage = 0.5f / cols + point.x / (float) cols;
        float yPercentage = 0.5f / rows + point.y / (float) rows;
        float xPosition = viewportRectF.left + xPercentage * viewportRectF.width();
        float yPosition = viewportRectF.top + yPercentage * viewportRectF.height();
        returnedPointF.set(xPosition / zoomRate, yPosition / zoomRate);
    }


    public static void mapCellOffset(RectF viewportRectF, int cols, int rows, Point point, PointF returnedPointF, float offX, float offY) {
        // offX and offY are fractions of one cell, so 0.5 lands on the cell centre as in
        // mapCellCenter, but here no zoom division is applied.
        float xPercentage = offX / cols + point.x / (float) cols;
        float yPercentage = offY / rows + point.y / (float) rows;
        float xPosition = viewportRectF.left + xPercentage * viewportRectF.width();
        float yPosition = viewportRectF.top + yPercentage * viewportRectF.height();
        returnedPointF.set(xPosition, yPosition);
    }


    public static void mapPointOffset(RectF viewportRectF, int cols, int rows, PointF point, PointF returnedPointF, float offX, float offY) {
        float xPercentage = offX / cols + point.x / (float) cols;
        float yPercentage = offY / rows + point.y / (float) rows;
        float xPosition = viewportRectF.left + xPercentage * viewportRectF.width();
        float yPosition = viewportRectF.top + yPercentage * viewportRectF.height();
        returnedPointF.set(xPosition, yPosition);
    }


    /**
     * Treats bytes as rows of width entries and returns inclusive bounds of all entries that
     * differ from irrelevantByte, or null when every entry matches it. With width 4 and content
     * only at indices 5 and 10, the bounds are top 1, left 1, bottom 2 and right 2.
     */
    public static Rect findContentBounds(final byte[] bytes, int width, byte irrelevantByte) {
        Rect rect = new Rect(-1, -1, -1, -1);
        final int height = bytes.length / width;
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] != irrelevantByte) {
                rect.top = i / width;
                break;
            }
        }

        if (rect.top == -1) {
            return null;
        }
        // Find X0.
        for (int col = 0; col < width; col++) {
            // Columns are searched left to right, each walked downward from the top row, so the
            // first hit is the leftmost content column.
            int i = rect.top * width + col;
            boolean found = false;
            while (i < bytes.length) {
                if (bytes[i] != irrelevantByte) {
                    rect.left = i % width;
                    found = true;
                    break;
                }
                i += width;
            }
            if (found) {
                break;
            }
        }

        for (int row = height - 1; row >= 0; row--) {
            // Rows are searched from the bottom up; starting at rect.left is enough because no
            // content lies to its left.
            int i = row * width + rect.left;
            int indexEof = row * width + width;
            while (i < indexEof) {
                if (bytes[i] != irrelevantByte) {
                    rect.bottom = i / width;
                    break;
                }
                i += 1;
            }
            if (rect.bottom != -1) {
                break;
            }
        }

        for (int col = width - 1; col >= 0; col--) {
            // For columns from the right edge inward, only rows from bottom up to top are walked.
            int endPos = rect.bottom * width + col;
            int startPos = rect.top * width + col;
            boolean found = false;
            while (endPos >= startPos) {
                if (bytes[endPos] != irrelevantByte) {
                    rect.right = endPos % width;
                    found = true;
                    break;
                }
                endPos -= width;
            }

            if (found) {
                break;
            }
        }
        return rect;
    }

    /**
     * Widens rect to cover itself and its reflection across the image centre. With width 10 (maxX
     * 9), left 2 and right 4 change right to 7; left 6 and right 8 reflect to 1..3, so left
     * changes to 1. Rows work the same way with height.
     */
    public static Rect mirrorRect(Rect rect, int width, int height) {
        int maxX = width - 1;
        int maxY = height - 1;
        Rect mirror = new Rect(rect);
        int x = maxX - mirror.left;
        if (x > mirror.right) {
            mirror.right = x;
        } else {
            mirror.left = maxX - mirror.right;
        }
        int y = maxY - mirror.top;
        if (y > mirror.bottom) {
            mirror.bottom = y;
        } else {
            mirror.top = maxY - mirror.bottom;
        }
        return mirror;
    }

    /**
     * Bounds are inclusive, hence the +1: left 1 and right 2 give a width of 2.
     */
    public static byte[] cropBytes(byte[] bytes, int width, Rect cropRegion) {
        int newWidth = cropRegion.right - cropRegion.left + 1;
        int newHeight = cropRegion.bottom - cropRegion.top + 1;
        byte[] result = new byte[newWidth * newHeight];
        for (int row = 0; row < newHeight; row++) {
            int src = (cropRegion.top + row) * width + cropRegion.left;
            int dest = row * newWidth;
            System.arraycopy(bytes, src, result, dest, newWidth);
        }
        return result;
    }


    public static void applyGyroBounds(OnLoadListener onLoadListener, GyroBean gyroBean) {
        if (gyroBean != null && gyroBean.getDatas() != null
                && gyroBean.getDatas().length == (200 * 200)) {
            Rect rect = ImageRectUtils.findContentBounds(gyroBean.getDatas(), 200, (byte) 0);
            if (rect == null) {
                // When no byte is non-zero, the listener receives 1, 1, 0, 0, so the first pair
                // exceeds the second.
                onLoadListener.onLoad(1f, 1f, 0, 0);
            } else {
                // Right and bottom get +1 to become exclusive edges before dividing, so left 50
                // and right 149 become 0.25 and 0.75.
                onLoadListener.onLoad((float) rect.left / 200f, (float) rect.top / 200f,
                        (float) (rect.right + 1) / 200f, (float) (rect.bottom + 1) / 200f);
            }
        }
    }
}
