/*
 * Inflates layout_humidifier_mainbottombar into the bar and supplies the views and adapter that
 * HumidifierH8MainBottomBar uses but never assigns. Each constructor first runs init_, which sets
 * the adapter and registers this instance with its own OnViewChangedNotifier. Inflating then fires
 * onViewChanged, which looks up ll_bottom and recycl and calls init. Instances inflated from XML
 * reach onFinishInflate through the framework, while the build methods call it themselves for
 * instances made in code.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norvato.R;
import com.norvato.robot.adapter.HumidityBottomBarAdapter_;
import com.norvato.robot.util.SharedPreferencesInterface_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HumidifierH8MainBottomBar_
    extends HumidifierH8MainBottomBar
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated, and its views looked up again, if onFinishInflate runs
     * more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HumidifierH8MainBottomBar_(Context context) {
        super(context);
        init_();
    }

    public HumidifierH8MainBottomBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HumidifierH8MainBottomBar_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static HumidifierH8MainBottomBar build(Context context) {
        HumidifierH8MainBottomBar_ instance = new HumidifierH8MainBottomBar_(context);
        // A view made in code never gets onFinishInflate from the framework, so it is called here
        // to inflate the layout and run init.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_humidifier_mainbottombar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is current, so this instance's
        // notifier is swapped in for that call and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        sharedPreferencesInterface_ = new SharedPreferencesInterface_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before any inflation because onViewChanged leads to init and initView, which use the
        // adapter straight away.
        adapter = HumidityBottomBarAdapter_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static HumidifierH8MainBottomBar build(Context context, AttributeSet attrs) {
        HumidifierH8MainBottomBar_ instance = new HumidifierH8MainBottomBar_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static HumidifierH8MainBottomBar build(Context context, AttributeSet attrs, int defStyleAttr) {
        HumidifierH8MainBottomBar_ instance = new HumidifierH8MainBottomBar_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after the layout is inflated into this view; it fills the fields the parent class
        // reads, then starts the parent's setup.
        ll_bottom = (LinearLayout) hasViews.internalFindViewById(R.id.ll_bottom);
        recycl = (RecyclerView) hasViews.internalFindViewById(R.id.recycl);
        init();
    }

}
