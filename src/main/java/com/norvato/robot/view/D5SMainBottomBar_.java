/*
 * Subclass of D5SMainBottomBar that injects BottomBarAdapter at construction. On the first
 * onFinishInflate it inflates layout_tuyamainbottombar into itself, binds recycl and ll_bottom,
 * and then calls init. Every constructor runs init_, and every build method calls onFinishInflate,
 * so instances made in code and instances inflated from XML end up in the same state.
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

public final class D5SMainBottomBar_
        extends D5SMainBottomBar
        implements HasViews, OnViewChangedListener {

    /**
     * Stops the layout from being inflated twice, since build calls onFinishInflate itself and
     * inflation from XML triggers it as well.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public D5SMainBottomBar_(Context context) {
        super(context);
        init_();
    }

    public D5SMainBottomBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public D5SMainBottomBar_(Context context,
                             AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Swaps in this instance's notifier so the listener registration lands on it, then puts the
     * previous notifier back.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = BottomBarAdapter_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static D5SMainBottomBar build(Context context) {
        D5SMainBottomBar_ instance = new D5SMainBottomBar_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static D5SMainBottomBar build(Context context, AttributeSet attrs) {
        D5SMainBottomBar_ instance = new D5SMainBottomBar_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static D5SMainBottomBar build(Context context, AttributeSet attrs, int defStyle) {
        D5SMainBottomBar_ instance = new D5SMainBottomBar_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_tuyamainbottombar, this);
            // Leads to onViewChanged, which binds the views and runs init.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type; findViewById yields null when the id is absent.
        return (T) findViewById(id);
    }

    /**
     * Binds the fields by id from the inflated layout before init uses recycl.
     */
    public void onViewChanged(HasViews hasViews) {
        ll_bottom = hasViews.internalFindViewById(R.id.ll_bottom);
        recycl = hasViews.internalFindViewById(R.id.recycl);
        init();
    }

}
