/*
 * Builds the timer list item in code: it inflates the timer layout into itself and then fills the
 * four child-view fields declared by its superclass. The constructor registers this object as the
 * listener of its own notifier. build() then calls onFinishInflate(), which inflates the layout
 * once and fires that notifier. The notifier calls onViewChanged(), which looks the children up by
 * id, so the fields stay null until this sequence has run.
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

public final class AATuyaTimerTaskView_ extends AATuyaTimerTaskView implements HasViews, OnViewChangedListener {

    /**
     * Stops the layout from being inflated a second time if onFinishInflate() is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AATuyaTimerTaskView_(Context context) {
        super(context);
        init_();
    }

    public static AATuyaTimerTaskView build(Context context) {
        AATuyaTimerTaskView_ instance = new AATuyaTimerTaskView_(context);
        // A view created with new is not inflated from XML, so onFinishInflate() has to be called
        // here or the child fields stay null.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_timer_clear_tuya, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so the static register call attaches to it, then puts back
        // whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_item_timer_clear_time = hasViews.internalFindViewById(R.id.tv_item_timer_clear_time);
        tv_item_timer_workMode = hasViews.internalFindViewById(R.id.tv_item_timer_workMode);
        tv_item_timer_clear_day = hasViews.internalFindViewById(R.id.tv_item_timer_clear_day);
        switch_button = hasViews.internalFindViewById(R.id.switch_button);
    }
}
