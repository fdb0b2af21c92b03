/*
 * Builds the humidifier timer row in a usable state. build() creates the instance and calls
 * onFinishInflate, which inflates item_timer_clear_humidifier once and fires a private notifier.
 * The constructor registered the instance with that notifier, so onViewChanged then assigns the
 * time view, the day view and the switch. bindView on the parent class writes to all three, so
 * obtain rows through build.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvato.R;
import com.suke.widget.SwitchButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AAHumidifierTimerTaskView_
    extends AAHumidifierTimerTaskView
    implements HasViews, OnViewChangedListener
{

    /**
     * This flag prevents a second inflation if onFinishInflate is called again by the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AAHumidifierTimerTaskView_(Context context) {
        super(context);
        init_();
    }

    /**
     * The view is created in code and not from XML, so build triggers inflation by calling
     * onFinishInflate itself.
     */
    public static AAHumidifierTimerTaskView build(Context context) {
        AAHumidifierTimerTaskView_ instance = new AAHumidifierTimerTaskView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_timer_clear_humidifier, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is swapped in only for registration, then the previous notifier
        // is restored.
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
        // The lookups happen right after inflate has added the children, which is the earliest
        // point at which the ids resolve.
        tv_item_timer_clear_time = hasViews.internalFindViewById(R.id.tv_item_timer_clear_time);
        tv_item_timer_clear_day = hasViews.internalFindViewById(R.id.tv_item_timer_clear_day);
        switch_button = hasViews.internalFindViewById(R.id.switch_button);
    }

}
