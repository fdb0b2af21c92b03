/*
 * Provides a lazily created RemoteServiceImpl shared by the whole process and bound to the
 * application context. getInstance_ builds it on the first call, then init_ fills the static
 * application field and the ShanchuanService reference the parent uses. Later calls return that
 * same object and ignore their context argument.
 */
package com.norvato.robot.https;

import android.content.Context;

import com.norvato.ProscenicApplication_;
import com.norvato.robot.service.ShanchuanService_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RemoteServiceImpl_
        extends RemoteServiceImpl {

    private static RemoteServiceImpl_ instance_;
    private Context context_;
    private Object rootFragment_;

    private RemoteServiceImpl_(Context context) {
        context_ = context;
    }

    private RemoteServiceImpl_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static RemoteServiceImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is cleared while the instance is built and restored
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new RemoteServiceImpl_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        application = ProscenicApplication_.getInstance();
        _3iroboticsService = ShanchuanService_.getInstance_(context_, rootFragment_);
    }

}
