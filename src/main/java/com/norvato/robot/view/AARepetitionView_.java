/*
 * Creates a repetition-mode row that inflates its own layout and binds the label and icon fields
 * that the superclass's bindView writes to. Callers should get it through build, which runs
 * onFinishInflate right after construction. That call inflates the layout and fires the private
 * notifier, so onViewChanged looks the two widgets up.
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

public final class AARepetitionView_ extends AARepetitionView
		implements HasViews, OnViewChangedListener {

	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	// region 初始化

	public AARepetitionView_(Context context) {
		super(context);
		init_();
	}

	public static AARepetitionView build(Context context) {
		AARepetitionView_ view = new AARepetitionView_(context);
		view.onFinishInflate();
		return view;
	}

	@Override
    public void onFinishInflate() {
    	// Runs once; a repeated call skips inflating and notifying.
    	if (!alreadyInflated_) {
    		alreadyInflated_ = true;
    		inflate(getContext(), R.layout.item_repetition_mode, this);
    		onViewChangedNotifier_.notifyViewChanged(this);
    	}
        super.onFinishInflate();
    }

	private void init_() {
		// Makes the private notifier current just long enough to register this view, then restores
		// the previous one so other views' registrations are unaffected.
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
		tv_item_repetition_mode = (TextView) hasViews.internalFindViewById(R.id.tv_item_repetition_mode);
		iv_item_repetition_mode = (ImageView) hasViews.internalFindViewById(R.id.iv_item_repetition_mode);
	}

	// endregion

}
