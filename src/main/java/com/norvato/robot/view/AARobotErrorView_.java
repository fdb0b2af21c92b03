/*
 * Fills the date and message label fields that the superclass error view writes to. build
 * constructs the view, then calls onFinishInflate, which inflates the error layout into this view
 * once and fires a private notifier. onViewChanged, registered with that notifier in the
 * constructor, then looks up both labels by id.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvato.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AARobotErrorView_ extends AARobotErrorView
		implements HasViews, OnViewChangedListener {

	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	// region 初始化

	public AARobotErrorView_(Context context) {
		super(context);
		init_();
	}

	public static AARobotErrorView build(Context context) {
		AARobotErrorView_ view = new AARobotErrorView_(context);
		view.onFinishInflate();
		return view;
	}

	@Override
    public void onFinishInflate() {
    	if (!alreadyInflated_) {
    		alreadyInflated_ = true;
    		inflate(getContext(), R.layout.layout_robotaerror, this);
    		onViewChangedNotifier_.notifyViewChanged(this);
    	}
        super.onFinishInflate();
    }

	private void init_() {
		// The static registration goes to whichever notifier is current, so this one is swapped in
		// for the call and the previous one is put back afterwards.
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
		tv_createdDate = (TextView) hasViews.internalFindViewById(R.id.tv_createdDate);
		tv_msg = (TextView) hasViews.internalFindViewById(R.id.tv_msg);
	}

	// endregion

}
