/*
 * Concrete screen class that wires TuyaTaskClearActivity at runtime. It reads the "sn" and
 * "commonType" intent extras, creates the adapter and preferences, binds the three views from the
 * layout and then calls setupView. View binding runs through an OnViewChangedNotifier: each
 * setContentView overload notifies it, which calls onViewChanged. While the activity exists it
 * also listens for a local "action_update_language" broadcast. IntentBuilder_ starts the screen
 * with typed extras.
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
import androidx.recyclerview.widget.RecyclerView;

import com.norvato.R;
import com.norvato.robot.adapter.TaskClearAdapter_;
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

public final class TuyaTaskClearActivity_
        extends TuyaTaskClearActivity
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Intent extra key for devId; the other screens put the device id under this same "sn" key.
     */
    public final static String DEV_ID_EXTRA = "sn";
    public final static String COMMON_TYPE_EXTRA = "commonType";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<>();
    private final IntentFilter intentFilter = new IntentFilter();
    private final BroadcastReceiver changeLanguageReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the
        // registerOnViewChangedListener call inside init_ attaches this activity to
        // onViewChangedNotifier_; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must come after init_, because setContentView triggers onViewChanged and setupView,
        // which use taskrAdapter and devId set there.
        setContentView(R.layout.activity_clear_timer_tuya);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: asking for the wrong view type throws ClassCastException where the
        // result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter must exist before setupView hands it timerTasks.
        taskrAdapter = TaskClearAdapter_.getInstance_(this, null);
        // Extras are read here, before super.onCreate, so devId and commonType are ready for the
        // first fetch in onResume.
        injectExtras_();
        intentFilter.addAction("action_update_language");
        // Paired with the unregister in onDestroy; each receipt calls changeLanguageReciever.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageReceiver, intentFilter);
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

    public static TuyaTaskClearActivity_.IntentBuilder_ intent(Context context) {
        return new TuyaTaskClearActivity_.IntentBuilder_(context);
    }

    public static TuyaTaskClearActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TuyaTaskClearActivity_.IntentBuilder_(fragment);
    }

    public static TuyaTaskClearActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new TuyaTaskClearActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for any class that was never stored with putBean.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These ids must exist in activity_clear_timer_tuya; a missing id leaves the field null,
        // and setupView then throws when it uses it.
        recyclerView = hasViews.internalFindViewById(R.id.tv_act_clear_timer);
        titlebar = hasViews.internalFindViewById(R.id.titlebar_act_clear_timer);
        ll_notTimer = hasViews.internalFindViewById(R.id.ll_notTimer);
        setupView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Keys missing from the bundle leave the current field values as they are, so a later
        // setIntent without "sn" keeps the old devId.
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
        // Re-reads extras from the replacement intent but does not refetch; the list is reloaded
        // on the next onResume.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageReceiver);
        super.onDestroy();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<TuyaTaskClearActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TuyaTaskClearActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TuyaTaskClearActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TuyaTaskClearActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the starter in order: support fragment, then platform fragment, then an
            // Activity context. A context that is not an Activity falls back to a plain
            // startActivity that ignores requestCode.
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

        /**
         * Writes devId under "sn", the key that injectExtras_ reads.
         */
        public TuyaTaskClearActivity_.IntentBuilder_ devId(String devId) {
            return super.extra(DEV_ID_EXTRA, devId);
        }

        public TuyaTaskClearActivity_.IntentBuilder_ commonType(String commonType) {
            return super.extra(COMMON_TYPE_EXTRA, commonType);
        }

    }

}
