/*
 * Binds the four cleaning-record labels used by the superclass's bindView. The constructor
 * registers this view with its own notifier. build follows with onFinishInflate, which inflates
 * the record layout into this view and fires that notifier, so onViewChanged assigns the date,
 * time, area and duration labels. Calling bindView before this leaves the fields null.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvato.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AATuyaClearRecordView_ extends AATuyaClearRecordView
		implements HasViews, OnViewChangedListener {

	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	// region 初始化

	public AATuyaClearRecordView_(Context context) {
		super(context);
		init_();
	}

	public static AATuyaClearRecordView build(Context context) {
		AATuyaClearRecordView_ view = new AATuyaClearRecordView_(context);
		view.onFinishInflate();
		return view;
	}

	@Override
    public void onFinishInflate() {
    	// Only the first call inflates and notifies; later calls only reach the superclass.
    	if (!alreadyInflated_) {
    		alreadyInflated_ = true;
    		inflate(getContext(), R.layout.item_clear_record_tuya, this);
    		onViewChangedNotifier_.notifyViewChanged(this);
    	}
        super.onFinishInflate();
    }

	private void init_() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// The cast is unchecked; a wrong type fails at the caller's cast, as in onViewChanged.
		return (T) findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		tv_cleandate = (TextView) hasViews.internalFindViewById(R.id.tv_cleandate);
		tv_cleantimer = (TextView) hasViews.internalFindViewById(R.id.tv_cleantimer);
		tv_cleanarea = (TextView) hasViews.internalFindViewById(R.id.tv_cleanarea);
		tv_cleantimelong = (TextView) hasViews.internalFindViewById(R.id.tv_cleantimelong);
	}

	// endregion

}
