/*
 * Prepares the repeat picker before its layout code runs. init_ makes the preferences and a new
 * EverydayTimerAdapter_, copies the "loops" extra into loops, and registers a local language
 * receiver. onCreate then sets the layout, which fires onViewChanged. That binds the list and
 * calls setupView, which hands loops to the adapter. The parent's onBackPressed returns loops
 * under the same key, and onDestroy removes the receiver.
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

import androidx.recyclerview.widget.RecyclerView;
import com.norvato.robot.adapter.EverydayTimerAdapter_;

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

/**
 * Binds the list, injects the day adapter, reads the loops extra and listens for language changes.
 */
public final class TuyaRepetitionModeActivity_
        extends TuyaRepetitionModeActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * The same key the parent's onBackPressed uses for its result, so the list comes in and goes
     * out under one name.
     */
    public final static String LOOPS_EXTRA = "loops";

    /**
     * Per-instance notifier. onCreate makes it current while init_ registers, and the
     * setContentView overloads fire it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans by class. A lookup for a class never stored gives null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Calls changeLanguageReciever for each local "action_update_language" broadcast.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            TuyaRepetitionModeActivity_.this.changeLanguageReciever();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while this notifier is current and before super.onCreate, so the adapter,
        // loops and preferences exist when the base class starts. Restoring the previous notifier
        // keeps later registrations from landing here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_repetition_mode);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        // The adapter is built before any layout because setupView, which is reached from
        // onViewChanged, calls setItemM on it. The second argument is passed as null.
        adapter = EverydayTimerAdapter_.getInstance_(this, null);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Only local broadcasts reach this receiver. The registration lasts until onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after the content is set means the list lookup sees the new views. Each
        // overload does the same.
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

    public static TuyaRepetitionModeActivity_.IntentBuilder_ intent(Context context) {
        return new TuyaRepetitionModeActivity_.IntentBuilder_(context);
    }

    public static TuyaRepetitionModeActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TuyaRepetitionModeActivity_.IntentBuilder_(fragment);
    }

    public static TuyaRepetitionModeActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new TuyaRepetitionModeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast, matched by the key that putBean used.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only the list is bound. setupView then gives it a vertical LinearLayoutManager and the
        // adapter, so another setContentView repeats that setup on the new list.
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.rv_act_repetition_mode);
        setupView();
    }

    private void injectExtras_() {
        // Without the extra, loops keeps its old value. On first launch that is null, and null is
        // what setupView passes on.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(LOOPS_EXTRA)) {
                loops = extras_.getParcelableArrayList(LOOPS_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent that carries "loops" replaces the list. One without it leaves the list
        // unchanged.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Removes the receiver registered in init_ before the base teardown.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<TuyaRepetitionModeActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TuyaRepetitionModeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TuyaRepetitionModeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The fragment's host activity is the launch context. The fragment is kept so the
            // request goes through it.
            super(fragment.getActivity(), TuyaRepetitionModeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment wins, then the platform fragment, then an activity context. A
            // non-activity context only starts the screen, with no request code, so loops never
            // comes back to it.
            if (fragmentSupport_ != null) {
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

    }

}
