/*
 * Builds TuyaClearRecordAdapter instances only through the static getInstance_ factories; each
 * constructor, and rebind, stores the given Context and then calls init_, which copies it into the
 * inherited context field.
 */
package com.norvato.robot.adapter;

import android.content.Context;

public final class TuyaClearRecordAdapter_
    extends TuyaClearRecordAdapter
{

    private Context context_;
    private Object rootFragment_;

    private TuyaClearRecordAdapter_(Context context) {
        context_ = context;
        init_();
    }

    private TuyaClearRecordAdapter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static TuyaClearRecordAdapter_ getInstance_(Context context) {
        return new TuyaClearRecordAdapter_(context);
    }

    public static TuyaClearRecordAdapter_ getInstance_(Context context, Object rootFragment) {
        return new TuyaClearRecordAdapter_(context, rootFragment);
    }

    /**
     * Must run after context_ is assigned, or the inherited field keeps the earlier value.
     */
    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
