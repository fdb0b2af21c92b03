/*
 * Creates DeviceUserAdapter instances and fills the two fields its parent leaves to injection.
 * Both getInstance_ overloads and rebind store the context and then call init_. init_ sets the
 * preference wrapper and the parent's context from that stored context, so rebinding also replaces
 * the preference wrapper.
 */
package com.norvato.robot.adapter;

import android.content.Context;

import com.norvato.robot.util.SharedPreferencesInterface_;

public final class DeviceUserAdapter_
    extends DeviceUserAdapter
{

    private Context context_;
    private Object rootFragment_;

    private DeviceUserAdapter_(Context context) {
        context_ = context;
        init_();
    }

    private DeviceUserAdapter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static DeviceUserAdapter_ getInstance_(Context context) {
        return new DeviceUserAdapter_(context);
    }

    public static DeviceUserAdapter_ getInstance_(Context context, Object rootFragment) {
        return new DeviceUserAdapter_(context, rootFragment);
    }

    private void init_() {
        sharedPreference = new SharedPreferencesInterface_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
