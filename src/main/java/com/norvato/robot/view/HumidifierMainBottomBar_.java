/*
 * Inflates layout_humidifier_mainbottombar into the bar and supplies the views and adapter that
 * HumidifierMainBottomBar uses but never assigns. Each constructor runs init_, which sets the
 * adapter and registers this instance with its own OnViewChangedNotifier. Inflating then triggers
 * onViewChanged, which finds ll_bottom and recycl and calls init. XML-inflated instances reach
 * onFinishInflate through the framework, while the build methods call it directly for views made
 * in code.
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

public final class HumidifierMainBottomBar_
    extends HumidifierMainBottomBar
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second onFinishInflate from inflating the layout and finding the views again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HumidifierMainBottomBar_(Context context) {
        super(context);
        init_();
    }

    public HumidifierMainBottomBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HumidifierMainBottomBar_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static HumidifierMainBottomBar build(Context context) {
        HumidifierMainBottomBar_ instance = new HumidifierMainBottomBar_(context);
        // The framework does not call onFinishInflate for a view made in code, so it is called
        // here to inflate and run init.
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
        // Registration goes to whichever notifier is current, so this instance's notifier is
        // swapped in around the call and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        sharedPreferencesInterface_ = new SharedPreferencesInterface_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned before inflation because onViewChanged leads straight to initView, which uses
        // the adapter.
        adapter = HumidityBottomBarAdapter_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static HumidifierMainBottomBar build(Context context, AttributeSet attrs) {
        HumidifierMainBottomBar_ instance = new HumidifierMainBottomBar_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static HumidifierMainBottomBar build(Context context, AttributeSet attrs, int defStyleAttr) {
        HumidifierMainBottomBar_ instance = new HumidifierMainBottomBar_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fills the view fields the parent reads, then starts the parent's setup.
        ll_bottom = (LinearLayout) hasViews.internalFindViewById(R.id.ll_bottom);
        recycl = (RecyclerView) hasViews.internalFindViewById(R.id.recycl);
        init();
    }

}
