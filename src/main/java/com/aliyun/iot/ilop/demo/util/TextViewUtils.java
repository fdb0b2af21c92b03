/*
 * Puts one drawable, taken from a resource, on a chosen side of a TextView.
 */
package com.aliyun.iot.ilop.demo.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class TextViewUtils {
    /** Sets the text's icon on one side: 0 left, 1 top, 2 right, 3 bottom. */
    public static void setTextViewDrawable(Context context, TextView textView, int drawableRes, int side) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        // The other three slots stay null, so an icon already on any other side is removed.
        Drawable[] drawables = new Drawable[4];
        // A side outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        drawables[side] = drawable;
        textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
