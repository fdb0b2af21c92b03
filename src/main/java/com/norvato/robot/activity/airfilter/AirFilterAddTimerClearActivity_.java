/*
 * Wires the timer screen at runtime: it reads intent extras into the parent's fields, binds views
 * and click handlers once the layout is set, listens for a local language-change broadcast, and
 * routes picker results back to onResult. The order in onCreate matters. Extras are injected
 * before the layout, so when setContentView triggers onViewChanged, the fields that setupView
 * reads are already filled. IntentBuilder_ is the matching way to start this screen; it writes
 * each field under the extra key that injectExtras_ reads.
 */
package com.norvato.robot.activity.airfilter;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.Titlebar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AirFilterAddTimerClearActivity_ extends AirFilterAddTimerClearActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * The device id travels under the key "sn", not "devId", so callers should use the builder's
     * devId method rather than writing the key by hand.
     */
    public final static String DEV_ID_EXTRA = "sn";
    public final static String UPDATE_OR_ADD_EXTRA = "updateOrAdd";
    public final static String DPI_VALUE_EXTRA = "dpiValue";
    public final static String DP_ID_EXTRA = "dpId";
    public final static String TIME_EXTRA = "time";
    public final static String LOOPS_EXTRA = "loops";
    public final static String TIMER_ID_EXTRA = "timerId";
    public final static String TIMER_NAME_EXTRA = "timerName";
    /**
     * Carries the views-ready event from setContentView to onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed store behind getBean and putBean; it holds one object per class, and a later put
     * replaces the earlier one.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ so that the registration made there lands on
        // this activity's own notifier. The previous notifier is restored before the layout is
        // set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires notifyViewChanged, which runs onViewChanged and, through
        // it, setupView.
        setContentView(R.layout.activity_add_timer_clear_airfilter);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type fails with ClassCastException where the result is
        // assigned, and an id that is not in the layout gives null.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Assigns the sharedPreferences field on this activity before the extras and views are
        // handled.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // Subscribes to the action_update_language broadcast; onDestroy undoes this registration.
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    /**
     * Each setContentView overload notifies only after super has installed the layout, so the
     * lookups in onViewChanged can find the new views.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when no bean has been stored for the class.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up through the given HasViews, which is this activity. The title bar
        // and the four text views must exist in the layout, because setupView uses them without
        // null checks.
        titlebar = hasViews.internalFindViewById(R.id.titlebar_act_timer_add);
        tv_act_add_timer_clear_repetition = hasViews.internalFindViewById(R.id.tv_act_add_timer_clear_repetition);
        tv_act_add_timer_clear_start_time = hasViews.internalFindViewById(R.id.tv_act_add_timer_clear_start_time);
        tv_add_timer_wind_speed = hasViews.internalFindViewById(R.id.tv_add_timer_wind_speed);
        tv_task_worklong = hasViews.internalFindViewById(R.id.tv_task_worklong);
        View view_ll_act_add_timer_clear_repetition = hasViews.internalFindViewById(R.id.ll_act_add_timer_clear_repetition);
        View view_ll_act_add_timer_clear_open_time = hasViews.internalFindViewById(R.id.ll_act_add_timer_clear_open_time);
        View view_ll_add_timer_wind_speed = hasViews.internalFindViewById(R.id.ll_add_timer_wind_speed);
        View view_ll_task_worklong = hasViews.internalFindViewById(R.id.ll_task_worklong);
        // If a row is absent from the layout, it simply gets no click handler instead of causing a
        // failure.
        if (view_ll_act_add_timer_clear_repetition != null) {
            view_ll_act_add_timer_clear_repetition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ll_act_add_timer_clear_repetition();
                }
            });
        }
        if (view_ll_act_add_timer_clear_open_time != null) {
            view_ll_act_add_timer_clear_open_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ll_act_add_timer_clear_open_time();
                }
            });
        }
        if (view_ll_add_timer_wind_speed != null) {
            view_ll_add_timer_wind_speed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ll_add_timer_wind_speed();
                }
            });
        }
        if (view_ll_task_worklong != null) {
            view_ll_task_worklong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ll_task_worklong();
                }
            });
        }
        // setupView runs last so that every view field it touches is already bound.
        setupView();
    }

    private void injectExtras_() {
        // Each field is overwritten only when its key is present, so an absent extra leaves the
        // field's current value (null or false by default). A null Bundle leaves all the fields
        // untouched.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DEV_ID_EXTRA)) {
                devId = extras_.getString(DEV_ID_EXTRA);
            }
            if (extras_.containsKey(UPDATE_OR_ADD_EXTRA)) {
                updateOrAdd = extras_.getBoolean(UPDATE_OR_ADD_EXTRA);
            }
            if (extras_.containsKey(DPI_VALUE_EXTRA)) {
                dpiValue = extras_.getString(DPI_VALUE_EXTRA);
            }
            if (extras_.containsKey(DP_ID_EXTRA)) {
                dpId = extras_.getString(DP_ID_EXTRA);
            }
            if (extras_.containsKey(TIME_EXTRA)) {
                time = extras_.getString(TIME_EXTRA);
            }
            if (extras_.containsKey(LOOPS_EXTRA)) {
                loops = extras_.getString(LOOPS_EXTRA);
            }
            if (extras_.containsKey(TIMER_ID_EXTRA)) {
                timerId = extras_.getString(TIMER_ID_EXTRA);
            }
            if (extras_.containsKey(TIMER_NAME_EXTRA)) {
                timerName = extras_.getString(TIMER_NAME_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent refreshes the fields, but this method does not redraw the labels
        // that setupView already wrote.
        super.setIntent(newIntent);
        injectExtras_();
    }

    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each language broadcast to changeLanguageReciever on this activity.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            AirFilterAddTimerClearActivity_.this.changeLanguageReciever();
        }

    };

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the registration in init_ so the
        // receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with REQUEST_CODE (1000), which come from the repetition picker, reach
        // onResult; any other result is passed only to super.
        switch (requestCode) {
            case REQUEST_CODE:
                onResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the launch intent and remembers which kind of caller created it, so that
     * startForResult can deliver the result to that fragment or activity.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AirFilterAddTimerClearActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AirFilterAddTimerClearActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AirFilterAddTimerClearActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes priority, then a platform fragment, then an Activity
            // context. A plain Context cannot receive a result, so it falls back to startActivity
            // and the request code is dropped.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores one extra under the key constant that injectExtras_ reads back; for
         * example, devId("abc") puts "abc" under "sn".
         */
        public IntentBuilder_ devId(String devId) {
            return super.extra(DEV_ID_EXTRA, devId);
        }

        public IntentBuilder_ updateOrAdd(boolean updateOrAdd) {
            return super.extra(UPDATE_OR_ADD_EXTRA, updateOrAdd);
        }

        public IntentBuilder_ dpiValue(String dpiValue) {
            return super.extra(DPI_VALUE_EXTRA, dpiValue);
        }

        public IntentBuilder_ dpId(String dpId) {
            return super.extra(DP_ID_EXTRA, dpId);
        }

        public IntentBuilder_ time(String time) {
            return super.extra(TIME_EXTRA, time);
        }

        public IntentBuilder_ loops(String loops) {
            return super.extra(LOOPS_EXTRA, loops);
        }

        public IntentBuilder_ timerId(String timerId) {
            return super.extra(TIMER_ID_EXTRA, timerId);
        }

        public IntentBuilder_ timerName(String timerName) {
            return super.extra(TIMER_NAME_EXTRA, timerName);
        }

    }

}
