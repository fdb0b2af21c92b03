/*
 * Extends the timer screen with the runtime wiring it relies on. Before the base onCreate, it
 * reads intent extras into the inherited fields, builds the preferences accessor and registers for
 * language-change broadcasts. Setting the layout fires onViewChanged, which binds the views,
 * attaches the row click handlers and then calls setupView, so setupView sees injected extras and
 * bound views. onActivityResult routes the repeat picker's result to onResult. IntentBuilder_ lets
 * callers start the screen with the same extra keys that injectExtras_ reads.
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

public final class D5STuyaAddTimerClearActivity_
        extends D5STuyaAddTimerClearActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Extra keys; each matches the name injectExtras_ looks up, and DEV_ID_EXTRA is "sn" to match
     * the key declared on devId.
     */
    public static final String JUMP_EXTRA = "jump";
    public static final String TIMER_NAME_EXTRA = "timerName";
    public static final String UPDATE_OR_ADD_EXTRA = "updateOrAdd";
    public static final String LOOPS_EXTRA = "loops";
    public static final String TIMER_ID_EXTRA = "timerId";
    public static final String DPI_VALUE_EXTRA = "dpiValue";
    public static final String TIME_EXTRA = "time";
    public static final String DEV_ID_EXTRA = "sn";
    public static final String DP_ID_EXTRA = "dpId";
    /**
     * Collects the listeners registered during init_ and notifies them whenever a content view is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance map keyed by class, backing getBean and putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each "action_update_language" local broadcast to changeLanguageReciever(); it is
     * registered in init_ and unregistered in onDestroy.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            D5STuyaAddTimerClearActivity_.this.changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is installed as the current one only while init_ and the base onCreate
        // run, so listeners registered then attach to this activity; the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate fires notifyViewChanged, which leads to
        // onViewChanged and then setupView.
        setContentView(R.layout.activity_add_timer_clear_tuya);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Runs before the base onCreate so extras and preferences are in place before setupView reads
     * them.
     */
    private void init_(Bundle savedInstanceState) {
        // Assigns the inherited sharedPreferences field.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(D5STuyaAddTimerClearActivity_.this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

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

    public static D5STuyaAddTimerClearActivity_.IntentBuilder_ intent(Context context) {
        return new D5STuyaAddTimerClearActivity_.IntentBuilder_(context);
    }

    public static D5STuyaAddTimerClearActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new D5STuyaAddTimerClearActivity_.IntentBuilder_(supportFragment);
    }

    public static D5STuyaAddTimerClearActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new D5STuyaAddTimerClearActivity_.IntentBuilder_(fragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return ((T) (beans_.get(beanClass)));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds fields by id; an id missing from the layout leaves its field null.
        titlebar = (Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_timer_add);
        tv_act_add_timer_clear_repetition = (TextView) hasViews.internalFindViewById(R.id.tv_act_add_timer_clear_repetition);
        tv_act_add_timer_clear_start_time = (TextView) hasViews.internalFindViewById(R.id.tv_act_add_timer_clear_start_time);
        tv_act_add_timer_clear_model = (TextView) hasViews.internalFindViewById(R.id.tv_act_add_timer_clear_model);
        tv_timezone = (TextView) hasViews.internalFindViewById(R.id.tv_timezone);
        et_timerName = (EditText) hasViews.internalFindViewById(R.id.et_timerName);
        ll_taskName = (LinearLayout) hasViews.internalFindViewById(R.id.ll_taskName);
        ll_setTimezone = (LinearLayout) hasViews.internalFindViewById(R.id.ll_setTimezone);
        View view_ll_act_add_timer_clear_repetition = hasViews.internalFindViewById(R.id.ll_act_add_timer_clear_repetition);
        View view_ll_act_add_timer_clear_open_time = hasViews.internalFindViewById(R.id.ll_act_add_timer_clear_open_time);
        View view_ll_act_add_timer_clear_clear_mode = hasViews.internalFindViewById(R.id.ll_act_add_timer_clear_clear_mode);
        // Listeners are attached only for rows present in the layout. ll_setTimezone uses the
        // bound field, while the other clickable rows are looked up only to attach listeners.
        if (view_ll_act_add_timer_clear_repetition != null) {
            view_ll_act_add_timer_clear_repetition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    D5STuyaAddTimerClearActivity_.this.ll_act_add_timer_clear_repetition();
                }
            });
        }
        if (view_ll_act_add_timer_clear_open_time != null) {
            view_ll_act_add_timer_clear_open_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    D5STuyaAddTimerClearActivity_.this.ll_act_add_timer_clear_open_time();
                }
            });
        }
        if (ll_setTimezone != null) {
            ll_setTimezone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    D5STuyaAddTimerClearActivity_.this.ll_setTimezone();
                }
            });
        }
        if (view_ll_act_add_timer_clear_clear_mode != null) {
            view_ll_act_add_timer_clear_clear_mode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    D5STuyaAddTimerClearActivity_.this.ll_act_add_timer_clear_clear_mode();
                }
            });
        }
        // Runs last so every bound field is set before setupView uses titlebar and the labels.
        setupView();
    }

    private void injectExtras_() {
        // Only keys present overwrite a field. Absent keys keep the defaults, null for strings and
        // false for updateOrAdd, so a launch without "updateOrAdd" opens in add mode.
        Bundle args_ = getIntent().getExtras();
        if (args_ != null) {
            if (args_.containsKey(DEV_ID_EXTRA)) {
                devId = args_.getString(DEV_ID_EXTRA);
            }
            if (args_.containsKey(UPDATE_OR_ADD_EXTRA)) {
                updateOrAdd = args_.getBoolean(UPDATE_OR_ADD_EXTRA);
            }
            if (args_.containsKey(DPI_VALUE_EXTRA)) {
                dpiValue = args_.getString(DPI_VALUE_EXTRA);
            }
            if (args_.containsKey(DP_ID_EXTRA)) {
                dpId = args_.getString(DP_ID_EXTRA);
            }
            if (args_.containsKey(TIME_EXTRA)) {
                time = args_.getString(TIME_EXTRA);
            }
            if (args_.containsKey(LOOPS_EXTRA)) {
                loops = args_.getString(LOOPS_EXTRA);
            }
            if (args_.containsKey(TIMER_ID_EXTRA)) {
                timerId = args_.getString(TIMER_ID_EXTRA);
            }
            if (args_.containsKey(TIMER_NAME_EXTRA)) {
                timerName = args_.getString(TIMER_NAME_EXTRA);
            }
            if (args_.containsKey(JUMP_EXTRA)) {
                jump = args_.getString(JUMP_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super so no further language broadcast reaches this activity once it
        // is destroyed.
        LocalBroadcastManager.getInstance(D5STuyaAddTimerClearActivity_.this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the repeat picker's request code is forwarded to onResult; all codes still pass
        // through super first.
        if (requestCode == REQUEST_CODE) {
            onResult(resultCode, data);
        }
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<D5STuyaAddTimerClearActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, D5STuyaAddTimerClearActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), D5STuyaAddTimerClearActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), D5STuyaAddTimerClearActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes precedence over a framework fragment, then an Activity
            // context. A plain Context cannot receive results, so it falls back to startActivity
            // and the request code is not used.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stored under "sn", the key devId is injected from.
         */
        public D5STuyaAddTimerClearActivity_.IntentBuilder_ devId(String devId) {
            return super.extra(DEV_ID_EXTRA, devId);
        }

        public D5STuyaAddTimerClearActivity_.IntentBuilder_ updateOrAdd(boolean updateOrAdd) {
            return super.extra(UPDATE_OR_ADD_EXTRA, updateOrAdd);
        }

        public D5STuyaAddTimerClearActivity_.IntentBuilder_ dpiValue(String dpiValue) {
            return super.extra(DPI_VALUE_EXTRA, dpiValue);
        }

        public D5STuyaAddTimerClearActivity_.IntentBuilder_ dpId(String dpId) {
            return super.extra(DP_ID_EXTRA, dpId);
        }

        public D5STuyaAddTimerClearActivity_.IntentBuilder_ time(String time) {
            return super.extra(TIME_EXTRA, time);
        }

        public D5STuyaAddTimerClearActivity_.IntentBuilder_ loops(String loops) {
            return super.extra(LOOPS_EXTRA, loops);
        }

        public D5STuyaAddTimerClearActivity_.IntentBuilder_ timerId(String timerId) {
            return super.extra(TIMER_ID_EXTRA, timerId);
        }

        public D5STuyaAddTimerClearActivity_.IntentBuilder_ timerName(String timerName) {
            return super.extra(TIMER_NAME_EXTRA, timerName);
        }

        public D5STuyaAddTimerClearActivity_.IntentBuilder_ jump(String jump) {
            return super.extra(JUMP_EXTRA, jump);
        }
    }
}
