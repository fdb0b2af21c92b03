/*
 * Supplies the site label and its two background drawables to the superclass view. The constructor
 * loads both drawables and registers this view with a private notifier. build then calls
 * onFinishInflate, which inflates the layout into this view and fires the notifier, so
 * onViewChanged looks up tv_site. bindView and setCheckedStuta need tv_site, so they must run only
 * after that.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norvato.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AARobotAddSiteView_ extends AARobotAddSiteView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AARobotAddSiteView_(Context context) {
        super(context);
        init_();
    }

    public static AARobotAddSiteView build(Context context) {
        AARobotAddSiteView_ instance = new AARobotAddSiteView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a second call from inflating the layout again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_robotaddsite, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Loaded in the constructor, before inflation, so both drawables exist as soon as tv_site
        // is bound.
        checked = ContextCompat.getDrawable(getContext(), R.drawable.text_robotaddsite_checked);
        unChecked = ContextCompat.getDrawable(getContext(), R.drawable.text_robotaddsite);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_site = ((TextView) hasViews.internalFindViewById(R.id.tv_site));
    }

}
