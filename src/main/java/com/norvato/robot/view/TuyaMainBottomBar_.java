/*
 * Binds the layout for TuyaMainBottomBar through the AndroidAnnotations view API. Each constructor
 * calls init_, which gets the adapter and registers this view as a listener on its own notifier.
 * onFinishInflate inflates layout_tuyamainbottombar once and fires that notifier, so onViewChanged
 * assigns ll_bottom and recycl and then runs init. The build factories call onFinishInflate
 * themselves for instances made in code.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norvato.R;
import com.norvato.robot.adapter.BottomBarAdapter_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TuyaMainBottomBar_ extends TuyaMainBottomBar implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keeps the layout from being inflated twice when onFinishInflate is called again, for example
     * by build and then by the framework.
     */
    private boolean alreadyInflated_ = false;

    public TuyaMainBottomBar_(Context context) {
        super(context);
        init_();
    }

    public TuyaMainBottomBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TuyaMainBottomBar_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static TuyaMainBottomBar build(Context context) {
        TuyaMainBottomBar_ instance = new TuyaMainBottomBar_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static TuyaMainBottomBar build(Context context, AttributeSet attrs) {
        TuyaMainBottomBar_ instance = new TuyaMainBottomBar_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TuyaMainBottomBar build(Context context, AttributeSet attrs, int defStyleAttr) {
        TuyaMainBottomBar_ instance = new TuyaMainBottomBar_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_tuyamainbottombar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping in this instance's notifier makes the registration land on it. The previous
        // notifier is put back afterwards, so code outside this view keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigning the adapter in the constructor ensures it exists before initView uses it.
        adapter = BottomBarAdapter_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts must match the view types declared in layout_tuyamainbottombar.
        ll_bottom = (LinearLayout) hasViews.internalFindViewById(R.id.ll_bottom);
        recycl = (RecyclerView) hasViews.internalFindViewById(R.id.recycl);
        // init runs only after recycl is assigned, which initView requires.
        init();
    }

}
