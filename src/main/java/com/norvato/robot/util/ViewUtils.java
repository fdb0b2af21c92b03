/*
 * Sets a TextView's left compound drawable or its text colour from resource ids, resolved through
 * ContextCompat.
 */
package com.norvato.robot.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class ViewUtils {

    public static void setTextViewDrawableLeft(Context context, TextView textView, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // Replaces all four compound drawables, so any top, right or bottom drawable is cleared.
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public static void setTextViewStrColor(Context context, TextView textView, int colorId) {
        textView.setTextColor(ContextCompat.getColor(context, colorId));
    }
}
