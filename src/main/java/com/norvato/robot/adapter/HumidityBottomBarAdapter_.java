/*
 * Creates HumidityBottomBarAdapter instances through static getInstance_ factories, storing the
 * supplied Context in the inherited field used to build item views. rebind() swaps that context
 * later.
 */
package com.norvato.robot.adapter;

import android.content.Context;

public final class HumidityBottomBarAdapter_ extends HumidityBottomBarAdapter {
    private Context appContext;
    private Object rootFragment;

    private HumidityBottomBarAdapter_(Context context) {
        appContext = context;
        init();
    }

    private HumidityBottomBarAdapter_(Context context, Object rootFragment) {
        appContext = context;
        this.rootFragment = rootFragment;
        init();
    }

    public static HumidityBottomBarAdapter_ getInstance_(Context context) {
        return new HumidityBottomBarAdapter_(context);
    }

    public static HumidityBottomBarAdapter_ getInstance_(Context context, Object rootFragment) {
        return new HumidityBottomBarAdapter_(context, rootFragment);
    }

    private void init() {
        // init() runs in every constructor and in rebind, so the inherited field is set before the
        // first item view is built.
        context = appContext;
    }

    public void rebind(Context context) {
        appContext = context;
        init();
    }
}
