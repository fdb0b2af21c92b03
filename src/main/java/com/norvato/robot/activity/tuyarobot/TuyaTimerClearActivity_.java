/*
 * Subclass of TuyaTimerClearActivity that fills in its fields, so the parent never creates its own
 * preferences, adapter or views. onCreate installs this instance's view notifier. It then runs
 * init_, which creates the preferences wrapper and task adapter, copies the "sn", "timerName" and
 * "commonType" extras into devId, timerName and commonType, and registers a local receiver for
 * "action_update_language". Only after that does it call the parent's onCreate. Setting the layout
 * fires onViewChanged, which looks up the list, title bar and empty-state layout and then calls
 * setupView. IntentBuilder_ writes the same extra keys when another screen launches this one.
 */
package com.norvato.robot.activity.tuyarobot;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvato.R;
import com.norvato.robot.adapter.TimeTaskrAdapter_;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.Titlebar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TuyaTimerClearActivity_ extends TuyaTimerClearActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * These constants hold the extra keys. injectExtras_ and IntentBuilder_ use the same strings
     * as literals, so changing a key means changing all three places.
     */
    public static final String DEV_ID_EXTRA = "sn";
    public static final String TIMER_NAME_EXTRA = "timerName";
    public static final String COMMON_TYPE_EXTRA = "commonType";
    /**
     * Per-instance notifier. Listeners registered during init_ are collected here, and each
     * setContentView overload triggers it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    /**
     * Backing store for BeanHolder. getBean returns null for any class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards the language-change broadcast to changeLanguageReciever. It is registered in init_
     * and unregistered in onDestroy, so it only fires while the activity exists.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    changeLanguageReciever();
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's one. That way
        // registerOnViewChangedListener in init_ attaches this activity to onViewChangedNotifier_,
        // and the previous notifier is restored once the parent's onCreate returns.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before the parent's onCreate, so preferences, adapter and extras are already
        // set when the parent code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView. The notifier then calls onViewChanged, which
        // binds the views and runs setupView.
        setContentView(R.layout.activity_clear_timer_tuya);
    }

    /**
     * Lookup used by onViewChanged. The unchecked cast means a view of the wrong type only fails
     * when it is assigned to the typed field.
     */
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        taskrAdapter = TimeTaskrAdapter_.getInstance_(this, null);
        // Extras are read here, before the parent's onCreate, so devId, timerName and commonType
        // are set by the time setupView uses them.
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    /**
     * All three overloads notify after the layout is set. Each call reruns onViewChanged and so
     * setupView again, whichever form a caller uses.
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

    public static TuyaTimerClearActivity_.IntentBuilder_ intent(Context context) {
        return new TuyaTimerClearActivity_.IntentBuilder_(context);
    }

    public static TuyaTimerClearActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TuyaTimerClearActivity_.IntentBuilder_(fragment);
    }

    public static TuyaTimerClearActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new TuyaTimerClearActivity_.IntentBuilder_(supportFragment);
    }

    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Ids missing from the current layout leave the matching field null. setupView runs only after
     * all three lookups.
     */
    public void onViewChanged(HasViews hasViews) {
        recyclerView = hasViews.internalFindViewById(R.id.tv_act_clear_timer);
        titlebar = hasViews.internalFindViewById(R.id.titlebar_act_clear_timer);
        ll_notTimer = hasViews.internalFindViewById(R.id.ll_notTimer);
        setupView();
    }

    /**
     * A key overwrites its field only if it is present. Missing keys, or a missing extras bundle,
     * leave the earlier field values unchanged.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("sn")) {
                this.devId = extras_.getString("sn");
            }
            if (extras_.containsKey("timerName")) {
                this.timerName = extras_.getString("timerName");
            }
            if (extras_.containsKey("commonType")) {
                this.commonType = extras_.getString("commonType");
            }
        }
    }

    /**
     * Re-reading extras here updates devId, timerName and commonType for the new intent. The views
     * are not rebound.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Only one of the two fragment fields is set, depending on which constructor was used.
     * startForResult uses that field to choose who launches the activity.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<TuyaTimerClearActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TuyaTimerClearActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TuyaTimerClearActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TuyaTimerClearActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launch order is support fragment, then platform fragment, then the context if it is an
         * Activity. Any other context starts the activity without a result, so requestCode is
         * ignored. The support-fragment path does not pass lastOptions.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stored under "sn", the key injectExtras_ reads into devId.
         */
        public TuyaTimerClearActivity_.IntentBuilder_ devId(String devId) {
            return super.extra("sn", devId);
        }

        public TuyaTimerClearActivity_.IntentBuilder_ timerName(String timerName) {
            return super.extra("timerName", timerName);
        }

        public TuyaTimerClearActivity_.IntentBuilder_ commonType(String commonType) {
            return super.extra("commonType", commonType);
        }

    }

}
