/*
 * Subclass of BottomBarAdapter created through its static getInstance_ factories, which store the
 * given context and copy it into the parent's context field. rebind swaps in a new context the
 * same way. The root fragment is stored but not read anywhere else in this class.
 */
package com.norvato.robot.adapter;

import android.content.Context;

public final class BottomBarAdapter_ extends BottomBarAdapter {
    private Context context_;
    private Object rootFragment_;

    private BottomBarAdapter_(Context context) {
        context_ = context;
        init_();
    }

    private BottomBarAdapter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static BottomBarAdapter_ getInstance_(Context context) {
        return new BottomBarAdapter_(context);
    }

    public static BottomBarAdapter_ getInstance_(Context context, Object rootFragment) {
        return new BottomBarAdapter_(context, rootFragment);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
