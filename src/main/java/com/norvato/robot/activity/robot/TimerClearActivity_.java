/*
 * Concrete subclass that is actually launched for this screen. In `init_`, before the parent's
 * `onCreate`, it creates the shared-preferences accessor, copies the "sn" and "robot_type" extras
 * into fields, and registers a local receiver for "action_update_language". After the parent's
 * `onCreate` it sets the `activity_clear_timer` layout. Every `setContentView` call notifies
 * `onViewChanged`, which looks up the RecyclerView and title bar and then runs `setupView`. The
 * nested `IntentBuilder_` starts this activity from a `Context` or either kind of `Fragment`.
 */
package com.norvato.robot.activity.robot;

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
import androidx.recyclerview.widget.RecyclerView;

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

public final class TimerClearActivity_ extends TimerClearActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects view-change listeners for this activity; `setContentView` fires it so
     * `onViewChanged` can bind views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity bean store keyed by class, filled only through `putBean`.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    public final static String SN_EXTRA = "sn";
    public final static String ROBOT_TYPE_EXTRA = "robot_type";

    private final IntentFilter intentFilter = new IntentFilter();

    /**
     * Any local broadcast with the language-update action calls `changeLanguageReciever` from the
     * parent class.
     */
    private final BroadcastReceiver changeLanguageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }
    };

    /**
     * This notifier is swapped in so the registration made in `init_` lands on this activity's
     * notifier, and the previous one is restored afterwards. The layout is set last, so view
     * binding and `setupView` run after the parent's `onCreate` finishes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_clear_timer);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Preferences and extras are set up here, before `super.onCreate`, so `sn`, `robot_type` and
     * `sharedPreferences` already hold values when the parent's creation code runs.
     */
    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();

        intentFilter.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageReceiver, intentFilter);
    }

    /**
     * Each `setContentView` overload notifies listeners after the content changes, so views are
     * looked up again and `setupView` runs again.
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

    public static TimerClearActivity_.IntentBuilder_ intent(Context context) {
        return new TimerClearActivity_.IntentBuilder_(context);
    }

    public static TimerClearActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TimerClearActivity_.IntentBuilder_(fragment);
    }

    public static TimerClearActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new TimerClearActivity_.IntentBuilder_(fragment);
    }

    /**
     * Unchecked cast. A class that was never put returns null.
     */
    @Override
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Both views must exist in the layout before `setupView` runs, because `setupView` uses them
     * straight away.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = hasViews.internalFindViewById(R.id.tv_act_clear_timer);
        titlebar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_clear_timer));
        setupView();
    }

    /**
     * A missing extras bundle or a missing key leaves the matching field as it was.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SN_EXTRA)) {
                sn = extras_.getString(SN_EXTRA);
            }
            if (extras_.containsKey(ROBOT_TYPE_EXTRA)) {
                robot_type = extras_.getString(ROBOT_TYPE_EXTRA);
            }
        }
    }

    /**
     * Replacing the intent re-reads the extras, so a new "sn" or "robot_type" overwrites the
     * fields.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * The receiver is unregistered first; `super.onDestroy` then runs the parent's cleanup of the
     * handler and EventBus.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageReceiver);
        super.onDestroy();
    }

    /**
     * Intent builder with typed setters for the two extras this activity reads.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<TimerClearActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TimerClearActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TimerClearActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TimerClearActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A support fragment is tried first, then a platform fragment, then an `Activity` context.
         * A plain `Context` falls back to `startActivity`, and `requestCode` is then dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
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

        public TimerClearActivity_.IntentBuilder_ sn(String sn) {
            return super.extra(SN_EXTRA, sn);
        }

        public TimerClearActivity_.IntentBuilder_ robot_type(String robot_type) {
            return super.extra(ROBOT_TYPE_EXTRA, robot_type);
        }

    }

}
