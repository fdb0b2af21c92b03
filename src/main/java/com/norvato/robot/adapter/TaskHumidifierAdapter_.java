/*
 * Builds TaskHumidifierAdapter instances with their context filled in. Each getInstance_ overload
 * stores the Context and calls init_, which copies it into the inherited field used when item
 * views are built. rebind repeats this step to switch to another Context.
 */
package com.norvato.robot.adapter;

import android.content.Context;

public final class TaskHumidifierAdapter_
    extends TaskHumidifierAdapter
{

    private Context context_;
    private Object rootFragment_;

    private TaskHumidifierAdapter_(Context context) {
        context_ = context;
        init_();
    }

    private TaskHumidifierAdapter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static TaskHumidifierAdapter_ getInstance_(Context context) {
        return new TaskHumidifierAdapter_(context);
    }

    public static TaskHumidifierAdapter_ getInstance_(Context context, Object rootFragment) {
        return new TaskHumidifierAdapter_(context, rootFragment);
    }

    /**
     * Copies the stored Context into the field TaskHumidifierAdapter reads in onCreateItemView.
     */
    private void init_() {
        context = context_;
    }

    /**
     * Only item views created after this call use the new Context; existing ones keep theirs.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
