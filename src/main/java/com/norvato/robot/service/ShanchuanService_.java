/*
 * Factory subclass that builds a ShanchuanService from a Context and fills in its
 * sharedPreferences and remoteService from that context. Each getInstance_ call returns a new
 * object. rebind swaps the context and rebuilds both dependencies, so later loops read preferences
 * through the new context.
 */
package com.norvato.robot.service;

import android.content.Context;

import com.norvato.robot.https.RemoteServiceImpl_;
import com.norvato.robot.util.SharedPreferencesInterface_;

public final class ShanchuanService_
    extends ShanchuanService
{

    private Context context_;
    private Object rootFragment_;

    private ShanchuanService_(Context context) {
        context_ = context;
        init_();
    }

    private ShanchuanService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ShanchuanService_ getInstance_(Context context) {
        return new ShanchuanService_(context);
    }

    public static ShanchuanService_ getInstance_(Context context, Object rootFragment) {
        return new ShanchuanService_(context, rootFragment);
    }

    private void init_() {
        sharedPreferences = new SharedPreferencesInterface_(context_);
        remoteService = RemoteServiceImpl_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
