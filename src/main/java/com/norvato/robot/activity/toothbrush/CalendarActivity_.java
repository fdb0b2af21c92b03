/*
 * Subclass that connects CalendarActivity to its layout and to its launch extras. onCreate makes
 * its own notifier the current one, then init_ loads the preferences, registers this activity as a
 * view listener, reads the "sn" extra and registers a local receiver for language changes. The
 * base onCreate runs next, and then setContentView makes the notifier call onViewChanged, which
 * looks up the views, attaches the back handler and finally calls initData. IntentBuilder_ puts sn
 * under the same key that injectExtras_ reads.
 */
package com.norvato.robot.activity.toothbrush;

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

public final class CalendarActivity_
    extends CalendarActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The same key is written by IntentBuilder_.sn and read by injectExtras_.
     */
    public final static String SN_EXTRA = "sn";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keyed by class; getBean returns null for any class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Each "action_update_language" broadcast calls the inherited changeLanguageReciever on this
     * activity.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    }
    ;

    /**
     * Builders can start from a Context, a platform Fragment or an androidx Fragment; the choice
     * decides which object receives the result in startForResult.
     */
    public static CalendarActivity_.IntentBuilder_ intent(Context context) {
        return new CalendarActivity_.IntentBuilder_(context);
    }

    public static CalendarActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new CalendarActivity_.IntentBuilder_(supportFragment);
    }

    public static CalendarActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new CalendarActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With this notifier made current, the registration inside init_ lands on
        // onViewChangedNotifier_; the previous notifier is restored once the base onCreate has
        // run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so sn and sharedPreferences are already set when the base
        // class starts.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call makes the notifier run onViewChanged, so initData, and with it the first data
        // request, happens inside onCreate.
        setContentView(R.layout.activity_calendar);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // refreshData reads the token and the username from this object.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Registered once per creation and unregistered in onDestroy, so the two calls stay
        // paired.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so setting the content again looks up the views
        // again and calls initData again.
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
    public <T> T getBean(Class<T> clazz) {
        // The cast is unchecked; a bean stored under the wrong class fails only where the caller
        // uses it.
        return((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These ids must exist in activity_calendar, otherwise the fields stay null and initData
        // or calendarEvent throws on them.
        layout_head = hasViews.internalFindViewById(R.id.layout_head);
        calendar = hasViews.internalFindViewById(R.id.calendar);
        calendar_month = hasViews.internalFindViewById(R.id.calendar_month);
        calendar_next_month = hasViews.internalFindViewById(R.id.calendar_next_month);
        calendar_last_month = hasViews.internalFindViewById(R.id.calendar_last_month);
        tv_brush_count = hasViews.internalFindViewById(R.id.tv_brush_count);
        tv_brush_time = hasViews.internalFindViewById(R.id.tv_brush_time);
        tv_clean = hasViews.internalFindViewById(R.id.tv_clean);
        tv_clean1 = hasViews.internalFindViewById(R.id.tv_clean1);
        {
            View view = hasViews.internalFindViewById(R.id.rl_back);
            // The back handler is attached only if the layout contains rl_back.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        rl_back();
                    }

                }
                );
            }
        }
        // Called last, after every field is set, because initData uses the views at once.
        initData();
    }

    private void injectExtras_() {
        // Without extras or without the key, sn stays null and the first refreshData throws.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SN_EXTRA)) {
                sn = extras_.getString(SN_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reads the extras again so that sn follows the new intent.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // The receiver is removed before the base teardown runs.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CalendarActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CalendarActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CalendarActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CalendarActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // An androidx Fragment is tried first, then a platform Fragment, then an Activity
            // context; only the platform-Fragment and Activity routes pass lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so it is
                        // started plainly and requestCode is ignored.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public CalendarActivity_.IntentBuilder_ sn(String sn) {
            // Stores sn under SN_EXTRA, where injectExtras_ reads it.
            return super.extra(SN_EXTRA, sn);
        }

    }

}
