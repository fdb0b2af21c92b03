/*
 * Inflates the bar's layout into itself, then binds views and click handlers through
 * AndroidAnnotations' OnViewChangedNotifier. Each constructor registers this object with its own
 * notifier. onFinishInflate, reached through XML inflation or the static build methods, inflates
 * the layout once and then fires that notifier. The notifier calls onViewChanged, which fills the
 * parent's view fields and wires the five tap areas to the parent's handlers.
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

public final class RobotMainMaxBottomBar_
    extends RobotMainMaxBottomBar
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice if onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RobotMainMaxBottomBar_(Context context) {
        super(context);
        init_();
    }

    public RobotMainMaxBottomBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public RobotMainMaxBottomBar_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * When the bar is created in code, no XML inflation calls onFinishInflate, so build calls it
     * to inflate and bind.
     */
    public static RobotMainMaxBottomBar build(Context context) {
        RobotMainMaxBottomBar_ instance = new RobotMainMaxBottomBar_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflation must come before notifyViewChanged, since onViewChanged looks views up
            // among the inflated children.
            inflate(getContext(), R.layout.layout_robotabottombar_max, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this instance's notifier in just long enough to register the listener, then
        // restores the previous one so other registrations are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static RobotMainMaxBottomBar build(Context context, AttributeSet attrs) {
        RobotMainMaxBottomBar_ instance = new RobotMainMaxBottomBar_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static RobotMainMaxBottomBar build(Context context, AttributeSet attrs, int defStyleAttr) {
        RobotMainMaxBottomBar_ instance = new RobotMainMaxBottomBar_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        img_charge_state = (ImageView) hasViews.internalFindViewById(R.id.img_charge_state);
        tv_charge_state = (TextView) hasViews.internalFindViewById(R.id.tv_charge_state);
        img_clean_openorstop = (ImageView) hasViews.internalFindViewById(R.id.img_clean_openorstop);
        tv_clean_openorstop = (TextView) hasViews.internalFindViewById(R.id.tv_clean_openorstop);
        img_clean_mode = (ImageView) hasViews.internalFindViewById(R.id.img_clean_mode);
        img_clean_water = (ImageView) hasViews.internalFindViewById(R.id.img_clean_water);
        tv_clean_mode = (TextView) hasViews.internalFindViewById(R.id.tv_clean_mode);
        tv_clean_water = (TextView) hasViews.internalFindViewById(R.id.tv_clean_water);
        View ll_charge_state = hasViews.internalFindViewById(R.id.ll_charge_state);
        View ll_clean_openorstop = hasViews.internalFindViewById(R.id.ll_clean_openorstop);
        View ll_clean_water = hasViews.internalFindViewById(R.id.ll_clean_water);
        View ll_clean_mode = hasViews.internalFindViewById(R.id.ll_clean_mode);
        View ll_more_setting = hasViews.internalFindViewById(R.id.ll_more_setting);
        // A tap area gets a listener only if the layout contains its id. A missing id leaves that
        // area inert and does not throw.
        if (ll_charge_state!= null) {
            ll_charge_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RobotMainMaxBottomBar_.this.ll_charge_state();
                }
            }
            );
        }
        if (ll_clean_openorstop!= null) {
            ll_clean_openorstop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RobotMainMaxBottomBar_.this.ll_clean_openorstop();
                }
            }
            );
        }
        if (ll_clean_water!= null) {
            ll_clean_water.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RobotMainMaxBottomBar_.this.ll_clean_water();
                }
            }
            );
        }
        if (ll_clean_mode!= null) {
            ll_clean_mode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RobotMainMaxBottomBar_.this.ll_clean_mode();
                }
            }
            );
        }
        if (ll_more_setting!= null) {
            ll_more_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RobotMainMaxBottomBar_.this.ll_more_setting();
                }
            }
            );
        }
    }

}
