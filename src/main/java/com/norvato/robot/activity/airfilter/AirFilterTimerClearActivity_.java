/*
 * Wraps AirFilterTimerClearActivity with its launch and view wiring. It copies the sn extra into
 * devId, binds the list, title bar and empty-state view, attaches the add-timer click, and keeps a
 * language-change receiver registered until destruction. onCreate installs this class's view
 * notifier while init_ runs, so the listener registration lands on it. setContentView then
 * triggers onViewChanged, which binds the views and ends with setupView. IntentBuilder_ launches
 * this screen, and its devId setter writes the same key that injectExtras_ reads.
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
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvato.R;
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

public final class AirFilterTimerClearActivity_
    extends AirFilterTimerClearActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key read by injectExtras_ and written as a literal by IntentBuilder_.devId, so both must
     * stay equal.
     */
    public final static String DEV_ID_EXTRA = "sn";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this notifier so the registration in init_ attaches to it; whatever notifier
        // was active before is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so devId and sharedPreferences are set before the superclass
        // onCreate runs and before onResume loads timers with devId.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, which calls onViewChanged; that binds the views and
        // runs setupView before onResume loads the timers.
        setContentView(R.layout.activity_clear_timer_airfilter);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Paired with the unregister in onDestroy; each local broadcast with this action calls
        // changeLanguageReciever.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    /**
     * Every content change re-runs onViewChanged, so the fields match the current layout.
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

    public static AirFilterTimerClearActivity_ .IntentBuilder_ intent(Context context) {
        return new AirFilterTimerClearActivity_ .IntentBuilder_(context);
    }

    public static AirFilterTimerClearActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new AirFilterTimerClearActivity_ .IntentBuilder_(fragment);
    }

    public static AirFilterTimerClearActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AirFilterTimerClearActivity_ .IntentBuilder_(supportFragment);
    }

    public<T >
    T getBean(Class<T> clazz) {
        // Returns null for a class with no stored bean; the cast is unchecked.
        return((T) beans_.get(clazz));
    }

    public<T >
    void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are bound before setupView, which configures the list, title bar and
        // empty-state view through them.
        recyclerView = ((SwipeRecyclerView) hasViews.internalFindViewById(R.id.tv_act_clear_timer));
        titlebar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_task));
        ll_notTimer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_notTimer));
        View view_bt_add_task = hasViews.internalFindViewById(R.id.bt_add_task);
        // The add button is needed only for its click, so it stays local; if the layout lacks it,
        // no listener is attached.
        if (view_bt_add_task!= (null)) {
            view_bt_add_task.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    bt_add_task();
                }

            }
            );
        }
        // Runs last, after the fields and the click listener are in place.
        setupView();
    }

    private void injectExtras_() {
        // Without a bundle or without the sn key, devId keeps its current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= (null)) {
            if (extras_.containsKey(DEV_ID_EXTRA)) {
                devId = extras_.getString(DEV_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        // Re-reads sn so devId follows a newly set intent.
        super.setIntent(intent);
        injectExtras_();
    }

    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onDestroy() {
        // Removes the receiver before super.onDestroy, matching the registration in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AirFilterTimerClearActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AirFilterTimerClearActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes the fragment's host activity as the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), AirFilterTimerClearActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AirFilterTimerClearActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the launcher in this order: support fragment, platform fragment, Activity; a
            // non-Activity context uses plain startActivity, where the request code is dropped and
            // no result returns.
            if (fragmentSupport_!= (null)) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= (null)) {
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

        public AirFilterTimerClearActivity_ .IntentBuilder_ devId(String devId) {
            // Writes the key that DEV_ID_EXTRA names and returns the builder for chaining.
            return super.extra("sn", devId);
        }

    }

}
