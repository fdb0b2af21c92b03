/*
 * Holds the settings of one swipe-menu button: width, title, title size and colour, background and
 * icon. Fields that are never set stay 0 or null, and the title is read from a string resource
 * through the stored context.
 */
package com.soltavan.sdk.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One button behind a row: its width, background, optional icon and title. */
public class SwipeMenuItem2 {
    private final Context context;
    private int width;
    private String title;
    private int titleSize;
    private int titleColor;
    private Drawable background;
    private Drawable icon;

    public SwipeMenuItem2(Context context) {
        this.context = context;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Resolves the text at once through the constructor's context; an unknown resource id makes
     * getString throw.
     */
    public void setTitle(int resId) {
        title = context.getString(resId);
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getIcon() {
        return icon;
    }
}
