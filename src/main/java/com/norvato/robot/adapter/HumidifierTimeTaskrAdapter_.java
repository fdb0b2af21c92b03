/*
 * Builds HumidifierTimeTaskrAdapter instances through static getInstance_ factories and copies the
 * given Context into the inherited context field. Item views are created with that context.
 * rebind() replaces it later.
 */
package com.norvato.robot.adapter;

import android.content.Context;

public final class HumidifierTimeTaskrAdapter_ extends HumidifierTimeTaskrAdapter {
    private Context appContext;
    private Object rootFragment;

    private HumidifierTimeTaskrAdapter_(Context context) {
        appContext = context;
        init();
    }

    private HumidifierTimeTaskrAdapter_(Context context, Object rootFragment) {
        appContext = context;
        this.rootFragment = rootFragment;
        init();
    }

    public static HumidifierTimeTaskrAdapter_ getInstance_(Context context) {
        return new HumidifierTimeTaskrAdapter_(context);
    }

    public static HumidifierTimeTaskrAdapter_ getInstance_(Context context, Object rootFragment) {
        return new HumidifierTimeTaskrAdapter_(context, rootFragment);
    }

    private void init() {
        // This must run before any item view is created, because onCreateItemView builds with this
        // field. rebind only affects views built after it.
        context = appContext;
    }

    public void rebind(Context context) {
        appContext = context;
        init();
    }
}
