// Stands in for wnafee vector-compat's VectorDrawable (not served): the platform draws vector resources itself, so this
// wraps the drawable the resource gives.
package com.wnafee.vector.compat;

import android.content.Context;
import android.graphics.drawable.DrawableWrapper;

public class VectorDrawable extends DrawableWrapper {
    private VectorDrawable(Context context, int resId) {
        super(context.getDrawable(resId).mutate());
    }

    public static VectorDrawable getDrawable(Context context, int resId) {
        return new VectorDrawable(context, resId);
    }
}
