/*
 * Subclass that fills in the parent activity's marked fields and starts it through a builder.
 * During onCreate it registers itself for view changes, creates the shared-preferences helper and
 * the timer adapter, copies the "sn", "timerName" and "commonType" intent extras into fields, and
 * listens for the "action_update_language" local broadcast. setContentView then signals the view
 * change, and onViewChanged looks up the three views by id and calls setupView. The receiver stays
 * registered until onDestroy. IntentBuilder_ puts the same extra keys into the launching intent
 * and starts the activity from an activity, a context, or either kind of fragment.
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
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvato.R;
import com.norvato.robot.adapter.HumidifierTimeTaskrAdapter_;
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

/**
 * Other screens should start this subclass, not HumidifierTimerActivity, so that injection and
 * setupView take place.
 */
public final class HumidifierTimerActivity_
        extends HumidifierTimerActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * These keys must match the strings that the parent's extra fields and other screens use, such
     * as "sn".
     */
    public final static String DEV_ID_EXTRA = "sn";
    public final static String TIMER_NAME_EXTRA = "timerName";
    public final static String COMMON_TYPE_EXTRA = "commonType";
    /**
     * Collects view-change listeners for this instance; it is swapped in as the current notifier
     * only while init_ runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * One bean per class, keyed by that class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier makes the registration in init_ go to this instance's notifier;
        // the previous one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so views and setupView are ready only after the
        // parent's onCreate has finished.
        setContentView(R.layout.activity_timer_humidity);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Creates the adapter bean with this activity as its context.
        taskrAdapter = HumidifierTimeTaskrAdapter_.getInstance_(this, null);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Registered here and removed in onDestroy, so the language change is handled for the
        // whole life of the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Forwards each matching broadcast to the inherited changeLanguageReciever.
            changeLanguageReciever();
        }

    };

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload signals the change, so every call to setContentView looks up the views
        // again and runs setupView again.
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

    public static HumidifierTimerActivity_.IntentBuilder_ intent(Context context) {
        return new HumidifierTimerActivity_.IntentBuilder_(context);
    }

    public static HumidifierTimerActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new HumidifierTimerActivity_.IntentBuilder_(fragment);
    }

    public static HumidifierTimerActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new HumidifierTimerActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        // Returns null when no bean was stored for that class.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are assigned before setupView runs, because setupView uses recyclerView and
        // titlebar right away.
        recyclerView = (SwipeRecyclerView) hasViews.internalFindViewById(R.id.tv_act_clear_timer);
        titlebar = (Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_clear_timer);
        ll_notTimer = (LinearLayout) hasViews.internalFindViewById(R.id.ll_notTimer);
        setupView();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A missing bundle or key leaves the field unchanged, which is null on a fresh instance.
        if (extras_!= null) {
            if (extras_.containsKey(DEV_ID_EXTRA)) {
                devId = extras_.getString(DEV_ID_EXTRA);
            }
            if (extras_.containsKey(TIMER_NAME_EXTRA)) {
                timerName = extras_.getString(TIMER_NAME_EXTRA);
            }
            if (extras_.containsKey(COMMON_TYPE_EXTRA)) {
                commonType = extras_.getString(COMMON_TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Copies the extras again so the fields follow the new intent; the list itself is
        // refetched only on the next onResume.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy to match the registration in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<HumidifierTimerActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HumidifierTimerActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), HumidifierTimerActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), HumidifierTimerActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment is tried first, then a platform fragment, then an Activity
            // context, so the result goes back to whichever of these started the screen.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the
                        // activity is started without the request code.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the launching context so callers can chain actions after the start.
            return new PostActivityStarter(context);
        }

        public HumidifierTimerActivity_.IntentBuilder_ devId(String devId) {
            // Stores the device id under "sn", the key injectExtras_ reads into devId.
            return super.extra(DEV_ID_EXTRA, devId);
        }

        public HumidifierTimerActivity_.IntentBuilder_ timerName(String timerName) {
            return super.extra(TIMER_NAME_EXTRA, timerName);
        }

        public HumidifierTimerActivity_.IntentBuilder_ commonType(String commonType) {
            return super.extra(COMMON_TYPE_EXTRA, commonType);
        }

    }

}
