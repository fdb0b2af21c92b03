/*
 * Builds the goods-type row in a usable state. build() creates the instance, then calls
 * onFinishInflate, which inflates item_goodstype once and fires a private notifier. The
 * constructor registered the instance with that notifier, so onViewChanged then assigns
 * tv_goodstype. After build returns, bindGoodsTypeName can set the text.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvato.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AAGoodsAddItemView_
    extends AAGoodsAddItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * This flag limits inflation to a single pass, even if onFinishInflate is called more than
     * once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AAGoodsAddItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view built in code is never inflated from XML, so onFinishInflate is called directly here.
     */
    public static AAGoodsAddItemView build(Context context) {
        AAGoodsAddItemView_ instance = new AAGoodsAddItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_goodstype, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous notifier is restored right after registering, so only this instance's
        // notifier holds this listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_goodstype = hasViews.internalFindViewById(R.id.tv_goodstype);
    }

}
