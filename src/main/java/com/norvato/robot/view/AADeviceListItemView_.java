/*
 * Builds the device-purchase row in a usable state. build() creates the instance, inflates
 * item_buy_device into it and assigns tv_device_name and img_buy_device, after which bindView can
 * be called. The constructor registers the instance as a listener on its own notifier.
 * onFinishInflate inflates once and fires that notifier, whose callback onViewChanged looks up
 * both views by id.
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

public final class AADeviceListItemView_
    extends AADeviceListItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * This flag makes inflation happen only once, even if onFinishInflate is reached both from
     * build() and again from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AADeviceListItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view created in code is not inflated from XML, so the framework would not call
     * onFinishInflate on it. build calls it directly to inflate the layout and bind the fields
     * before returning.
     */
    public static AADeviceListItemView build(Context context) {
        AADeviceListItemView_ instance = new AADeviceListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_buy_device, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is made current just long enough to register the instance, then
        // the previous notifier is restored. Other views being set up at the same time keep their
        // own registrations.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_device_name = hasViews.internalFindViewById(R.id.tv_device_name);
        img_buy_device = hasViews.internalFindViewById(R.id.img_buy_device);
    }

}
