/*
 * Subclass that fills the bar from layout_robotabottombar once, then binds the six image and text
 * fields and wires the four ll_ containers to the parent's click methods using androidannotations
 * view notifiers. Each constructor registers the view on its own notifier, and onFinishInflate
 * inflates the layout and notifies, which calls onViewChanged. The build methods call
 * onFinishInflate themselves, because a view created in code is not inflated from XML, so the
 * fields are bound before the instance is returned.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvato.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RobotMainBottomBar_
    extends RobotMainBottomBar
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against adding the layout twice if onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RobotMainBottomBar_(Context context) {
        super(context);
        init_();
    }

    public RobotMainBottomBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public RobotMainBottomBar_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static RobotMainBottomBar build(Context context) {
        RobotMainBottomBar_ instance = new RobotMainBottomBar_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_robotabottombar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current only for the registration, so the listener lands on
        // onViewChangedNotifier_; the previous notifier is then put back so other views being set
        // up are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The cast is unchecked; a wrong type surfaces as a ClassCastException where the result is
     * assigned.
     */
    public < T extends View >T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    public static RobotMainBottomBar build(Context context, AttributeSet attrs) {
        RobotMainBottomBar_ instance = new RobotMainBottomBar_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static RobotMainBottomBar build(Context context, AttributeSet attrs, int defStyleAttr) {
        RobotMainBottomBar_ instance = new RobotMainBottomBar_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * A missing container gets no listener, but the six fields are assigned without a null check,
     * and the parent's drawing methods dereference them, so those ids must exist in the layout.
     */
    public void onViewChanged(HasViews hasViews) {
        img_charge_state = ((ImageView) hasViews.internalFindViewById(R.id.img_charge_state));
        tv_charge_state = ((TextView) hasViews.internalFindViewById(R.id.tv_charge_state));
        img_clean_openorstop = ((ImageView) hasViews.internalFindViewById(R.id.img_clean_openorstop));
        tv_clean_openorstop = ((TextView) hasViews.internalFindViewById(R.id.tv_clean_openorstop));
        img_clean_mode = ((ImageView) hasViews.internalFindViewById(R.id.img_clean_mode));
        tv_clean_mode = ((TextView) hasViews.internalFindViewById(R.id.tv_clean_mode));
        View view_charge_state = hasViews.internalFindViewById(R.id.ll_charge_state);
        View view_clean_openorstop = hasViews.internalFindViewById(R.id.ll_clean_openorstop);
        View view_clean_mode = hasViews.internalFindViewById(R.id.ll_clean_mode);
        View view_more_setting = hasViews.internalFindViewById(R.id.ll_more_setting);
        if (view_charge_state!= null) {
            view_charge_state.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ll_charge_state();
                }

            });
        }
        if (view_clean_openorstop!= null) {
            view_clean_openorstop.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ll_clean_openorstop();
                }

            });
        }
        if (view_clean_mode!= null) {
            view_clean_mode.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ll_clean_mode();
                }

            });
        }
        if (view_more_setting!= null) {
            view_more_setting.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ll_more_setting();
                }

            });
        }
    }

}
