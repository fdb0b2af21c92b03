/*
 * Gives the app one shared DrawMapAction_, created on first request with the application context,
 * so every caller reads and writes the same path, positions and map state.
 */
package com.norvato.robot.activity.robot.D500;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DrawMapAction_ extends DrawMapAction {


    private Context context_;
    private Object rootFragment_;

    private static DrawMapAction_ instance_;

    public static DrawMapAction_ getInstance_(Context context) {
        if (instance_ == null) {
            // The instance is created only while none exists. Construction and init_ run with no
            // notifier installed, and the caller's notifier is put back afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new DrawMapAction_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private DrawMapAction_(Context context) {
        context_ = context;
    }

    private DrawMapAction_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    private void init_() {
    }

}
