/*
 * Builds one explicit Intent with optional extras, and every public method starts an activity with
 * it. The launch variants differ only in name.
 */
package com.soltavan.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Starts an SDK screen with the given extras. */
public class ActivityNavigator {

    private static Intent intent(Context context, Class<?> target, Bundle extras) {
        Intent intent = new Intent(context, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Starting an activity from a non-Activity context, such as the application, requires a
        // new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void launch(Context context, Class<?> target, Bundle extras) {
        context.startActivity(intent(context, target, extras));
    }

    public static void navigate(Context context, Class<?> target, Bundle extras) {
        launch(context, target, extras);
    }

    public static void open(Context context, Class<?> target, Bundle extras) {
        launch(context, target, extras);
    }

    public static void start(Context context, Class<?> target, Bundle extras) {
        launch(context, target, extras);
    }

    public static void startActivity(Context context, Class<?> target, Bundle extras) {
        launch(context, target, extras);
    }

    public static void startWithBundle(Context context, Class<?> target, Bundle extras) {
        launch(context, target, extras);
    }

    /**
     * The caller is an Activity, so no new-task flag is added, and the result returns to its
     * onActivityResult with requestCode.
     */
    public static void startActivityForResult(Activity activity, Class<?> target, Bundle extras, int requestCode) {
        activity.startActivityForResult(intent(activity, target, extras), requestCode);
    }
}
