// Stands in for Firebase JobDispatcher's GooglePlayDriver (not served): here it only carries the context the jobs start from.
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver {
    final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }
}
