/*
 * Supplies the name label and icon fields for the superclass bottom-bar item. The constructor
 * registers this view with a private notifier. build then calls onFinishInflate, which inflates
 * the item layout into this view once and fires that notifier, so onViewChanged finds both widgets
 * by id. bindView depends on that order.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvato.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AATuyaItemView_ extends AATuyaItemView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AATuyaItemView_(Context context) {
        super(context);
        init_();
    }

    public static AATuyaItemView build(Context context) {
        AATuyaItemView_ instance = new AATuyaItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_itemtuya, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration uses the static current notifier, so it is briefly replaced by this view's
        // own and then restored.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked; a wrong widget type fails at the caller's cast.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_item_name = ((TextView) hasViews.internalFindViewById(R.id.tv_item_name));
        img_item_ico = ((ImageView) hasViews.internalFindViewById(R.id.img_item_ico));
    }

}
