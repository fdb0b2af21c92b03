/*
 * Bottom bar view for TuyaWTMainBottomBar2. It inflates layout_tuyamainbottombar into itself,
 * binds the ll_bottom and recycl fields, and supplies a BottomBarAdapter_ instance as adapter.
 * Each constructor runs init_, which registers this view on its own notifier and sets the adapter.
 * The first onFinishInflate then inflates the layout and fires that notifier, so onViewChanged
 * looks up the two views and calls the parent's init(). The build factories call onFinishInflate
 * themselves for views made in code, while the layout inflater makes that call for views declared
 * in XML.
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

public final class TuyaWTMainBottomBar2_
    extends TuyaWTMainBottomBar2
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second onFinishInflate from inflating the layout again and adding duplicate
     * children.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TuyaWTMainBottomBar2_(Context context) {
        super(context);
        init_();
    }

    public TuyaWTMainBottomBar2_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TuyaWTMainBottomBar2_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static TuyaWTMainBottomBar2 build(Context context) {
        TuyaWTMainBottomBar2_ instance = new TuyaWTMainBottomBar2_(context);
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
        // Makes this view's notifier current so the static register call attaches to it, then
        // restores the previous one for whatever view is being built around this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = BottomBarAdapter_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static TuyaWTMainBottomBar2 build(Context context, AttributeSet attrs) {
        TuyaWTMainBottomBar2_ instance = new TuyaWTMainBottomBar2_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TuyaWTMainBottomBar2 build(Context context, AttributeSet attrs, int defStyle) {
        TuyaWTMainBottomBar2_ instance = new TuyaWTMainBottomBar2_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        ll_bottom = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_bottom));
        recycl = ((RecyclerView) hasViews.internalFindViewById(R.id.recycl));
        init();
    }

}
