/*
 * Builds the user-device row in a usable state. build() creates the instance, inflates item_device
 * into it and assigns its five view fields. Registration happens in the constructor through a
 * private notifier. onFinishInflate inflates the layout once and fires the notifier, and the
 * onViewChanged callback then looks up each view by id. bindView on the parent class depends on
 * this order.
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

public final class AADeviceUseremView_
    extends AADeviceUseremView
    implements HasViews, OnViewChangedListener
{

    /**
     * This flag keeps the layout from being inflated twice when onFinishInflate runs both from
     * build() and from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AADeviceUseremView_(Context context) {
        super(context);
        init_();
    }

    /**
     * onFinishInflate is called here by hand because the framework only calls it after XML
     * inflation. The returned row is ready for bindView.
     */
    public static AADeviceUseremView build(Context context) {
        AADeviceUseremView_ instance = new AADeviceUseremView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_device, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The instance's notifier is swapped in only for this registration and then restored, so
        // other views' notifiers are left as they were.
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

    /**
     * The views are looked up by id after inflate, which is the first point at which they exist.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        img_buy_device = hasViews.internalFindViewById(R.id.img_buy_device);
        img_wifi_icon = hasViews.internalFindViewById(R.id.img_wifi_icon);
        tv_device_name = hasViews.internalFindViewById(R.id.tv_device_name);
        tv_device_Type = hasViews.internalFindViewById(R.id.tv_device_Type);
        tv_device_status = hasViews.internalFindViewById(R.id.tv_device_status);
    }

}
