/*
 * Adds view binding, Intent-extra injection, adapter creation and intent building to the
 * timer-task list screen through the AndroidAnnotations runtime API. onCreate installs a private
 * view-change notifier, then runs init_, which creates the preferences wrapper, the adapter and
 * the extras and registers a local language-change receiver. It then restores the earlier notifier
 * and sets the layout. Setting the layout triggers onViewChanged, which binds the list, title bar
 * and placeholder and calls setupView, all before onResume starts the first timer load.
 * IntentBuilder_ writes the sn and commonType extras that injectExtras_ reads back.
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
import androidx.recyclerview.widget.RecyclerView;

import com.norvato.R;
import com.norvato.robot.adapter.TaskHumidifierAdapter_;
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

public final class HumidifierTaskActivity_ extends HumidifierTaskActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * These are the same keys the task screen passes on to its add and timer screens, so the
     * device id travels under sn through the whole flow.
     */
    public final static String DEV_ID_EXTRA = "sn";
    public final static String COMMON_TYPE_EXTRA = "commonType";
    /**
     * This notifier belongs to this instance. init_ registers the activity on it, and every
     * setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * BeanHolder storage keyed by class. putBean replaces an earlier bean of the same class, and
     * getBean returns null for a class that was never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Calls the parent's changeLanguageReciever for each local action_update_language broadcast
     * between init_ and onDestroy.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current so the registration inside init_ attaches to
        // it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so taskrAdapter, devId and commonType are already set when
        // the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back keeps later registrations away from this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout at the end binds the views and runs setupView once super.onCreate is
        // done.
        setContentView(R.layout.activity_timer_humidity);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter must exist at this point, because setupView, reached from onViewChanged,
        // calls setItemM and setCallback on it straight away.
        taskrAdapter = TaskHumidifierAdapter_.getInstance_(this, null);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Only broadcasts sent through LocalBroadcastManager reach this receiver, and onDestroy
        // removes it.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Calls super first so the new views exist before the notifier lets onViewChanged look
        // them up.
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

    public static HumidifierTaskActivity_.IntentBuilder_ intent(Context context) {
        return new HumidifierTaskActivity_.IntentBuilder_(context);
    }

    public static HumidifierTaskActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new HumidifierTaskActivity_.IntentBuilder_(supportFragment);
    }

    public static HumidifierTaskActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new HumidifierTaskActivity_.IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T_getBean_ extends java.lang.Object> T_getBean_ getBean(Class<T_getBean_> clazz) {
        return ((T_getBean_) beans_.get(clazz));
    }

    @Override
    public <T_putBean_ extends java.lang.Object> void putBean(Class<T_putBean_> clazz, T_putBean_ bean) {
        beans_.put(clazz, bean);
    }

    /**
     * All three fields are assigned before setupView so it can use them. An id missing from the
     * layout leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.tv_act_clear_timer));
        titlebar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_clear_timer));
        ll_notTimer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_notTimer));
        setupView();
    }

    /**
     * A key is copied only when present, so a missing extra leaves devId or commonType unchanged.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DEV_ID_EXTRA)) {
                devId = extras_.getString(DEV_ID_EXTRA);
            }
            if (extras_.containsKey(COMMON_TYPE_EXTRA)) {
                commonType = extras_.getString(COMMON_TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the Intent re-reads both extras, so devId and commonType follow the Intent
        // that was set last.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the registration in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Builds the launch Intent and picks the launcher from the context or fragment it was created
     * with.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<HumidifierTaskActivity_.IntentBuilder_> {

        private Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HumidifierTaskActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), HumidifierTaskActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), HumidifierTaskActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launchers are tried in order: support fragment, platform fragment, Activity context,
            // then any other context. Only the support-fragment call omits lastOptions. A
            // non-Activity context starts the screen without a result and drops requestCode.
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
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * For example, devId("a").commonType("b") stores sn=a and commonType=b, which
         * injectExtras_ copies into devId and commonType when the screen is created.
         */
        public HumidifierTaskActivity_.IntentBuilder_ devId(String devId) {
            return super.extra(DEV_ID_EXTRA, devId);
        }

        public HumidifierTaskActivity_.IntentBuilder_ commonType(String commonType) {
            return super.extra(COMMON_TYPE_EXTRA, commonType);
        }

    }

}
