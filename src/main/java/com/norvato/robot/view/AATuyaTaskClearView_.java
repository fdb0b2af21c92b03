/*
 * Binds the task-name label and switch fields that the superclass's bindView uses. build
 * constructs the view, whose constructor registers it on a private notifier, then calls
 * onFinishInflate. That call inflates the task layout into this view and fires the notifier, so
 * onViewChanged finds both widgets. A later onFinishInflate call skips inflation.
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

public final class AATuyaTaskClearView_ extends AATuyaTaskClearView
		implements HasViews, OnViewChangedListener {

	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	// region 初始化

	public AATuyaTaskClearView_(Context context) {
		super(context);
		init_();
	}

	public static AATuyaTaskClearView build(Context context) {
		AATuyaTaskClearView_ view = new AATuyaTaskClearView_(context);
		view.onFinishInflate();
		return view;
	}

	@Override
    public void onFinishInflate() {
    	if (!alreadyInflated_) {
    		alreadyInflated_ = true;
    		inflate(getContext(), R.layout.item_task_clear_tuya, this);
    		onViewChangedNotifier_.notifyViewChanged(this);
    	}
        super.onFinishInflate();
    }

	private void init_() {
		// Swapping the private notifier in only for the register call, then restoring the previous
		// one, keeps this registration off any other view's notifier.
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
		tv_timerTaskName = (TextView) hasViews.internalFindViewById(R.id.tv_timerTaskName);
		// The layout must hold a SwitchButton under this id, or this cast throws.
		switch_button = (SwitchButton) hasViews.internalFindViewById(R.id.switch_button);
	}

	// endregion

}
