package com.norvato.robot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The profile picture view of the "Me" page.
 */
public class ImageViewPlus extends ImageView {

    public ImageViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
