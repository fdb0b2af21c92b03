/*
 * Builds a humidity list-item view that inflates a layout holding a name label and an icon into
 * itself, then fills the superclass's tv_item_name and img_item_ico fields. The constructor
 * registers this view as a listener on a private notifier. build then calls onFinishInflate, which
 * inflates the layout and fires that notifier, so onViewChanged looks up both widgets. The fields
 * stay null until that call.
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

public final class AAHumidityItemView_ extends AAHumidityItemView
		implements HasViews, OnViewChangedListener {

	/**
	 * Guards onFinishInflate so the layout is inflated and the fields bound at most once, even if
	 * the method runs again.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	// region 初始化

	public AAHumidityItemView_(Context context) {
		super(context);
		init_();
	}

	public static AAHumidityItemView build(Context context) {
		AAHumidityItemView_ view = new AAHumidityItemView_(context);
		view.onFinishInflate();
		return view;
	}

	@Override
    public void onFinishInflate() {
    	if (!alreadyInflated_) {
    		alreadyInflated_ = true;
    		inflate(getContext(), R.layout.layout_item_humidity, this);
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
		return (T) findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		tv_item_name = (TextView) hasViews.internalFindViewById(R.id.tv_item_name);
		img_item_ico = (ImageView) hasViews.internalFindViewById(R.id.img_item_ico);
	}

	// endregion

}
