/*
 * Stores the context and callback that CheckVersionTask reads directly; each checkVersion call
 * hands a new CheckVersionTask to ExecutorUtils.execute.
 */
package com.soltavan.sdk.utils;

import android.content.Context;

import com.soltavan.sdk.async.ExecutorUtils;
import com.soltavan.sdk.mode.UpVersionRequestInfo;

public class VersionChecker {


    VersionCallback listener;
     Context context;


    public VersionChecker(Context context, VersionCallback listener) {
        this.listener = listener;
        this.context = context;
    }



    public void checkVersion(UpVersionRequestInfo request) {
        ExecutorUtils.execute(new CheckVersionTask(this,request));
    }



}
