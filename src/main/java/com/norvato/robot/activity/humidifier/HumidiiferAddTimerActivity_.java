/*
 * Launches and wires up the timer screen above. IntentBuilder_ puts each argument into the launch
 * intent, and on creation injectExtras_ copies them back into the parent's fields before the
 * layout is set. Setting the content view notifies onViewChanged, which binds the views, attaches
 * click handlers for the repetition, start-time and end-time rows, and then calls setupView, so
 * setupView sees the extras already loaded. A local broadcast receiver for the language action
 * stays registered from init_ to onDestroy, and activity results with REQUEST_CODE are forwarded
 * to onResult.
 */
package com.norvato.robot.activity.humidifier;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public final class HumidiiferAddTimerActivity_ extends HumidiiferAddTimerActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public static final String COMMON_TYPE_EXTRA = "commonType";
    /**
     * The device id travels under the key "sn", not "devId"; IntentBuilder_.devId and
     * injectExtras_ both use this key.
     */
    public static final String DEV_ID_EXTRA = "sn";
    public static final String DPI_VALUE_EXTRA = "dpiValue";
    public static final String DP_ID_EXTRA = "dpId";
    public static final String LOOPS_EXTRA = "loops";
    public static final String TIMER_ID_EXTRA = "timerId";
    public static final String TIMER_NAME_EXTRA = "timerName";
    public static final String TIME_EXTRA = "time";
    public static final String UPDATE_OR_ADD_EXTRA = "updateOrAdd";
    /**
     * Collects view-change listeners during onCreate and fires them each time a content view is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Objects stored per class through putBean and read back through getBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Calls changeLanguageReciever whenever the "action_update_language" broadcast arrives while
     * the receiver is registered.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            HumidiiferAddTimerActivity_.this.changeLanguageReciever();
        }

    }
    ;

    /**
     * Fluent builder for the launch intent; the fragment it was made from, if any, decides which
     * component receives the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<HumidiiferAddTimerActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, by the matching constructor; both stay null when
         * the builder is made from a Context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HumidiiferAddTimerActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment should be attached
            // when the builder is created.
            super(fragment.getActivity(), HumidiiferAddTimerActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), HumidiiferAddTimerActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A support fragment is tried first, then a platform fragment, then an Activity. A plain
         * Context falls back to startActivity, so no result is ever delivered. Every
         * path passes lastOptions.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the same context the builder used.
            return new PostActivityStarter(context);
        }

        public HumidiiferAddTimerActivity_.IntentBuilder_ devId(String devId) {
            // Stored under "sn" and read back by injectExtras_ into devId.
            return super.extra("sn", devId);
        }

        public HumidiiferAddTimerActivity_.IntentBuilder_ updateOrAdd(boolean updateOrAdd) {
            // True opens edit mode; false or an absent extra means adding.
            return super.extra("updateOrAdd", updateOrAdd);
        }

        public HumidiiferAddTimerActivity_.IntentBuilder_ dpiValue(String dpiValue) {
            return super.extra("dpiValue", dpiValue);
        }

        public HumidiiferAddTimerActivity_.IntentBuilder_ dpId(String dpId) {
            return super.extra("dpId", dpId);
        }

        public HumidiiferAddTimerActivity_.IntentBuilder_ time(String time) {
            return super.extra("time", time);
        }

        public HumidiiferAddTimerActivity_.IntentBuilder_ loops(String loops) {
            // Seven-character weekday code; when it is omitted in add mode, setupView substitutes
            // its Sunday-only default.
            return super.extra("loops", loops);
        }

        public HumidiiferAddTimerActivity_.IntentBuilder_ timerId(String timerId) {
            return super.extra("timerId", timerId);
        }

        public HumidiiferAddTimerActivity_.IntentBuilder_ timerName(String timerName) {
            return super.extra("timerName", timerName);
        }

        public HumidiiferAddTimerActivity_.IntentBuilder_ commonType(String commonType) {
            return super.extra("commonType", commonType);
        }

    }

    /**
     * Entry points for launching the screen; picking the overload that matches the caller sends
     * the result to the right component.
     */
    public static HumidiiferAddTimerActivity_.IntentBuilder_ intent(Context context) {
        return new HumidiiferAddTimerActivity_.IntentBuilder_(context);
    }

    public static HumidiiferAddTimerActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new HumidiiferAddTimerActivity_.IntentBuilder_(fragment);
    }

    public static HumidiiferAddTimerActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new HumidiiferAddTimerActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared notifier is swapped for this instance's during init_ and super.onCreate, so
        // the listener registered in init_ lands on this instance. The earlier notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate and before the layout is set, so onViewChanged
        // and setupView see devId, updateOrAdd, loops and the rest.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged through the overridden setContentView, which
        // binds the views and runs setupView.
        setContentView(R.layout.activity_add_timer_clear_humidity);
    }

    private void init_(Bundle savedInstanceState) {
        // Assigns the inherited sharedPreferences field as the first step of setup.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Registered here and unregistered in onDestroy; the receiver only hears broadcasts sent
        // through LocalBroadcastManager.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies listeners, so if the layout is replaced the views
        // are rebound and setupView runs again.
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

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> key) {
        // Unchecked cast; returns null for a class that was never stored.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds every field that setupView and the handlers use; an id missing from the layout
        // leaves its field null.
        titlebar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_timer_add));
        tv_act_add_timer_clear_repetition = ((TextView) hasViews.internalFindViewById(R.id.tv_act_add_timer_clear_repetition));
        tv_act_add_timer_clear_start_time = ((TextView) hasViews.internalFindViewById(R.id.tv_act_add_timer_clear_start_time));
        tv_act_add_timer_clear_end_time = ((TextView) hasViews.internalFindViewById(R.id.tv_act_add_timer_clear_end_time));
        tv_act_add_timer_clear_model = ((TextView) hasViews.internalFindViewById(R.id.tv_act_add_timer_clear_model));
        et_timerName = ((EditText) hasViews.internalFindViewById(R.id.et_timerName));
        ll_taskName = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_taskName));
        ll_act_add_timer_clear_open_time = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_act_add_timer_clear_open_time));
        ll_act_add_timer_clear_close_time = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_act_add_timer_clear_close_time));
        // The repetition row is looked up only to attach its click handler and is not kept in a
        // field.
        View view_ll_act_add_timer_clear_rep = hasViews.internalFindViewById(R.id.ll_act_add_timer_clear_repetition);
        if (view_ll_act_add_timer_clear_rep!= null) {
            view_ll_act_add_timer_clear_rep.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HumidiiferAddTimerActivity_.this.ll_act_add_timer_clear_repetition();
                }

            }
            );
        }
        // Each handler is attached only if its view exists in the layout, so a missing row gets no
        // listener instead of a failure.
        if (ll_act_add_timer_clear_open_time!= null) {
            ll_act_add_timer_clear_open_time.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HumidiiferAddTimerActivity_.this.ll_act_add_timer_clear_open_time();
                }

            }
            );
        }
        if (ll_act_add_timer_clear_close_time!= null) {
            ll_act_add_timer_clear_close_time.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HumidiiferAddTimerActivity_.this.ll_act_add_timer_clear_close_time();
                }

            }
            );
        }
        // Runs last so that every view is bound before setupView touches it.
        setupView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Only keys that are present overwrite fields, and absent ones keep their current value.
        // For example, loops stays null on add until setupView sets its default.
        if (extras_!= null) {
            if (extras_.containsKey("sn")) {
                devId = extras_.getString("sn");
            }
            if (extras_.containsKey("updateOrAdd")) {
                updateOrAdd = extras_.getBoolean("updateOrAdd");
            }
            if (extras_.containsKey("dpiValue")) {
                dpiValue = extras_.getString("dpiValue");
            }
            if (extras_.containsKey("dpId")) {
                dpId = extras_.getString("dpId");
            }
            if (extras_.containsKey("time")) {
                time = extras_.getString("time");
            }
            if (extras_.containsKey("loops")) {
                loops = extras_.getString("loops");
            }
            if (extras_.containsKey("timerId")) {
                timerId = extras_.getString("timerId");
            }
            if (extras_.containsKey("timerName")) {
                timerName = extras_.getString("timerName");
            }
            if (extras_.containsKey("commonType")) {
                commonType = extras_.getString("commonType");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes the fields from the new intent; setupView is not rerun here, so the views keep
        // their earlier content.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE results reach onResult; other codes get only the parent's handling.
        switch (requestCode) {
            case REQUEST_CODE:
                onResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a view of a different type fails with ClassCastException where the
        // result is assigned.
        return ((T) findViewById(id));
    }

}
