/*
 * Extends TimerClear2Activity with its view and extra wiring. onCreate installs this activity's
 * OnViewChangedNotifier and runs init_, which creates the preferences helper, reads the sn and
 * robot_type extras and registers a language-change receiver. It then sets the
 * activity_clear_timer2 layout. Setting the layout fires onViewChanged, which binds the refresh
 * layout, header, list, title bar and tv_timerset, attaches the tv_timerset click and then calls
 * setupView to start the first load. IntentBuilder_ writes both extras under the keys
 * injectExtras_ reads, and onDestroy unregisters the receiver before the parent's onDestroy
 * unregisters from EventBus.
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.Titlebar;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimerClear2Activity_
    extends TimerClear2Activity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Keys read by injectExtras_; the builder setters below repeat them as literals, so both must
     * change together.
     */
    public final static String SN_EXTRA = "sn";
    public final static String ROBOT_TYPE_EXTRA = "robot_type";
    /**
     * Holds the listeners registered while it is current and calls them whenever a content view is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for BeanHolder, keyed by class; getBean returns null for a class never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards action_update_language broadcasts to the parent's changeLanguageReciever between
     * init_ and onDestroy.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in before init_, so registerOnViewChangedListener(this) attaches here; the
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, with extras already injected; this fires onViewChanged and,
        // through it, setupView.
        setContentView(R.layout.activity_clear_timer2);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a view of the wrong type fails at the cast in onViewChanged.
        return ((T)findViewById(id));
    }

    /**
     * Must precede super.onCreate so sharedPreferences, sn and robot_type are set before the
     * parent uses them.
     */
    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Only broadcasts sent through the same LocalBroadcastManager arrive here.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so a second setContentView reruns onViewChanged and setupView,
        // including its EventBus registration and autoRefresh.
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

    public static TimerClear2Activity_.IntentBuilder_ intent(Context context) {
        return new TimerClear2Activity_.IntentBuilder_(context);
    }

    public static TimerClear2Activity_.IntentBuilder_ intent(Fragment fragment) {
        return new TimerClear2Activity_.IntentBuilder_(fragment);
    }

    public static TimerClear2Activity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new TimerClear2Activity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Binds the parent's fields. setupView uses refreshLayout, materialheader, recyclerView and
     * titlebar without null checks, so those ids must exist in the layout, while tv_timerset gets
     * a click handler only when present.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        refreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout));
        materialheader = ((MaterialHeader) hasViews.internalFindViewById(R.id.materialheader));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.tv_act_clear_timer));
        titlebar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_clear_timer));
        tv_timerset = ((TextView) hasViews.internalFindViewById(R.id.tv_timerset));
        if (tv_timerset!= null) {
            tv_timerset.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tv_timerset();
                }

            }
            );
        }
        // Called last so setupView sees every bound field.
        setupView();
    }

    /**
     * Overwrites a field only when its key is present; otherwise the previous value stays.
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

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras after super stores the new intent, so sn and robot_type follow it.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Balances the registration in init_ before the parent's teardown runs.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TimerClear2Activity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TimerClear2Activity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as context, which is null if the fragment is not
            // attached.
            super(fragment.getActivity(), TimerClear2Activity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TimerClear2Activity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers the androidx fragment, then the platform fragment, then an Activity context; a
         * plain context cannot return a result, so requestCode is dropped there.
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
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public TimerClear2Activity_.IntentBuilder_ sn(String sn) {
            return super.extra("sn", sn);
        }

        public TimerClear2Activity_.IntentBuilder_ robot_type(String robot_type) {
            return super.extra("robot_type", robot_type);
        }

    }

}
