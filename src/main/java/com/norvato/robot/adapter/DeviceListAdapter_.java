/*
 * Builds DeviceListAdapter instances through getInstance_ and injects a Context into the parent's
 * context field. The optional root fragment object is stored but not read here.
 */
package com.norvato.robot.adapter;

import android.content.Context;

public final class DeviceListAdapter_
    extends DeviceListAdapter
{

    private Context appContext;
    private Object rootFragment;

    private DeviceListAdapter_(Context context) {
        super();
        appContext = context;
        init_();
    }

    private DeviceListAdapter_(Context context, Object rootFragment) {
        super();
        appContext = context;
        this.rootFragment = rootFragment;
        init_();
    }

    public static DeviceListAdapter_ getInstance_(Context context) {
        return new DeviceListAdapter_(context);
    }

    public static DeviceListAdapter_ getInstance_(Context context, Object rootFragment) {
        return new DeviceListAdapter_(context, rootFragment);
    }

    /**
     * Copies appContext into the inherited context field that item creation and navigation use.
     */
    private void init_() {
        context = appContext;
    }

    /**
     * Swaps the context; only item views created and clicks handled afterward use the new one.
     */
    public void rebind(Context context) {
        appContext = context;
        init_();
    }

}
