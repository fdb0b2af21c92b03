/*
 * Builds the humidifier task row in a usable state. build() creates the instance and calls
 * onFinishInflate, which inflates item_task_clear_humidity once and fires a private notifier. The
 * constructor registered the instance with that notifier, so onViewChanged then assigns the task
 * name view and the switch. bindView on the parent class needs both.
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

public final class AAHumidifierTaskView_
    extends AAHumidifierTaskView
    implements HasViews, OnViewChangedListener
{

    /**
     * This flag ensures the layout is inflated only on the first onFinishInflate call.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AAHumidifierTaskView_(Context context) {
        super(context);
        init_();
    }

    /**
     * onFinishInflate is called directly because the framework only calls it for views inflated
     * from XML.
     */
    public static AAHumidifierTaskView build(Context context) {
        AAHumidifierTaskView_ instance = new AAHumidifierTaskView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_task_clear_humidity, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The instance's notifier is made current briefly for registration, then the earlier
        // notifier is restored.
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
        // switch_button must be assigned here before bindView calls setChecked on it.
        tv_timerTaskName = hasViews.internalFindViewById(R.id.tv_timerTaskName);
        switch_button = hasViews.internalFindViewById(R.id.switch_button);
    }

}
