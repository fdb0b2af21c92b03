/*
 * Runs the D5S control-mode screen on top of D5SControlModeActivity. It fills that class's fields
 * from intent extras and shared preferences before the parent's onCreate runs, then binds views
 * and click handlers once a layout is set. onCreate makes this instance's notifier current so that
 * init_ registers the activity as its own view listener. Each setContentView override fires that
 * notifier, which runs onViewChanged and then setupView. A local broadcast receiver for the
 * language-update action stays registered from init_ until onDestroy, and the nested
 * IntentBuilder_ writes extras that injectExtras_ reads back.
 */
package com.norvato.robot.activity.tuyarobot.d5s;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Implements BeanHolder as a per-activity class-to-object store. It also implements HasViews and
 * OnViewChangedListener, so the notifier hands this activity back to itself for view lookup.
 */
public final class D5SControlModeActivity_ extends D5SControlModeActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * These keys are read by injectExtras_, but the builder methods repeat them as literals.
     * Renaming only one side silently stops that value from arriving.
     */
    public static final String NOWMODE_EXTRA = "nowmode";
    public static final String IS_WORD_STUTE_EXTRA = "isWordStute";
    public static final String FAN_SWITCH_EXTRA = "fan_switch";
    public static final String EQUIPMENT_STATE_EXTRA = "equipment_state";
    public static final String PRODUCT_ID_EXTRA = "productId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * getBean returns null for a class that was never put, and a second putBean for the same class
     * replaces the first.
     */
    private Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * It receives only the actions added to intentFilter1_. LocalBroadcastManager delivers on the
     * main thread, so changeLanguageReciever can touch views.
     */
    private BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers the listener with whichever notifier is current, so this swap must come
        // first. The previous notifier is restored right after the parent's onCreate, so later
        // components are not bound to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // This runs before super.onCreate so that sharedPreferences and the extras fields are
        // already set when the parent's onCreate reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_control_mode_d5s);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked and the caller's target type decides T. A view of another class
        // fails with ClassCastException at the assignment, and a missing id yields null.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // This re-binds every view field and listener after each layout change; without it the
        // view fields would stay null.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static D5SControlModeActivity_.IntentBuilder_ intent(Context context) {
        return new D5SControlModeActivity_.IntentBuilder_(context);
    }

    public static D5SControlModeActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new D5SControlModeActivity_.IntentBuilder_(fragment);
    }

    public static D5SControlModeActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new D5SControlModeActivity_.IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If an id is absent from the layout, these fields are left null, because they are
        // assigned without the checks used for the click targets below.
        llControlMode = hasViews.internalFindViewById(R.id.ll_act_clear_control_mode);
        controllerview = hasViews.internalFindViewById(R.id.rockerview_act_control_mode);
        tv_fan_switch = hasViews.internalFindViewById(R.id.tv_fan_switch);
        img_fan_switch = hasViews.internalFindViewById(R.id.img_fan_switch);
        View backView = hasViews.internalFindViewById(R.id.btn_act_control_mode_back);
        View helperView = hasViews.internalFindViewById(R.id.btn_helper);
        View fanSwitchView = hasViews.internalFindViewById(R.id.ll_fan_switch);
        View chargeGoView = hasViews.internalFindViewById(R.id.ll_chargego);
        // Each listener is attached only if its view exists, so a layout without that control does
        // not crash.
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnBackClick();
                }
            });
        }
        if (helperView != null) {
            helperView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btn_helper();
                }
            });
        }
        if (fanSwitchView != null) {
            fanSwitchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ll_fan_switch();
                }
            });
        }
        if (chargeGoView != null) {
            chargeGoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ll_chargego();
                }
            });
        }
        // It is called last so that setupView sees every field assigned above.
        setupView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Only keys that are present overwrite a field. For example, an intent carrying just
        // productId leaves nowmode, isWordStute and the others at their previous values.
        if (extras_!= null) {
            if (extras_.containsKey(NOWMODE_EXTRA)) {
                nowmode = extras_.getString(NOWMODE_EXTRA);
            }
            if (extras_.containsKey(IS_WORD_STUTE_EXTRA)) {
                isWordStute = extras_.getBoolean(IS_WORD_STUTE_EXTRA);
            }
            if (extras_.containsKey(FAN_SWITCH_EXTRA)) {
                fan_switch = extras_.getBoolean(FAN_SWITCH_EXTRA);
            }
            if (extras_.containsKey(EQUIPMENT_STATE_EXTRA)) {
                equipment_state = extras_.getString(EQUIPMENT_STATE_EXTRA);
            }
            if (extras_.containsKey(PRODUCT_ID_EXTRA)) {
                productId = extras_.getString(PRODUCT_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // This keeps the fields in step when a new intent replaces the old one; otherwise
        // getIntent would change while nowmode and the rest would not.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // This pairs with the registration in init_. Without it, LocalBroadcastManager would keep
        // the receiver, and through it this activity, after destruction.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * A fluent launch builder in which each setter stores one extra and returns the builder for
     * chaining.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<D5SControlModeActivity_.IntentBuilder_> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, D5SControlModeActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity becomes the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), D5SControlModeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), D5SControlModeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in this order: support fragment, platform fragment, Activity
            // context, then any other context. The result goes back to whichever one started the
            // launch.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive results, so requestCode
                        // is ignored and a plain start is done.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public D5SControlModeActivity_.IntentBuilder_ nowmode(String nowmode) {
            return super.extra("nowmode", nowmode);
        }

        public D5SControlModeActivity_.IntentBuilder_ isWordStute(boolean isWordStute) {
            return super.extra("isWordStute", isWordStute);
        }

        public D5SControlModeActivity_.IntentBuilder_ fan_switch(boolean fan_switch) {
            return super.extra("fan_switch", fan_switch);
        }

        public D5SControlModeActivity_.IntentBuilder_ equipment_state(String equipment_state) {
            return super.extra("equipment_state", equipment_state);
        }

        public D5SControlModeActivity_.IntentBuilder_ productId(String productId) {
            return super.extra("productId", productId);
        }

    }
}
