/*
 * Provides one shared M7DrawMapAction for the whole process. It is created lazily on the
 * application context, so it does not keep the calling activity alive, and every later
 * getInstance_ call returns that same object with its map state. The view notifier is cleared
 * during creation so the helper registers no view listeners.
 */
package com.norvato.robot.activity.robot.M7pro;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class M7DrawMapAction_
    extends M7DrawMapAction
{

    private Context context_;
    private Object rootFragment_;
    /**
     * Set on the first getInstance_ call and reused afterwards.
     */
    private static M7DrawMapAction_ instance_;

    private M7DrawMapAction_(Context context) {
        context_ = context;
    }

    private M7DrawMapAction_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static M7DrawMapAction_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new M7DrawMapAction_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
