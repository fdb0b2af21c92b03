/*
 * Subclass of D5STuyaTimerClearActivity that fills in the superclass fields before and after the
 * superclass runs. onCreate injects the shared-preferences helper, the task adapter and the intent
 * extras, then inflates the layout. Its setContentView fires onViewChanged, which binds the list,
 * the title bar and the empty-state view and then calls setupView. A local-broadcast receiver is
 * registered at creation and removed in onDestroy; it calls changeLanguageReciever on each
 * language update. The nested IntentBuilder_ writes the same extra keys that injectExtras_ reads,
 * so callers start this screen through intent(...).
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

public final class D5STuyaTimerClearActivity_ extends D5STuyaTimerClearActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier for this activity; onCreate makes it the global one just long enough for init_ to
     * register this activity as its listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans stored by class for BeanHolder; a class with no entry gives null from getBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Runs changeLanguageReciever for each local broadcast matching intentFilter1_, which init_
     * limits to the action_update_language action.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    }
    ;
    /**
     * Each extra key must match both injectExtras_ and IntentBuilder_; for example, devId travels
     * under "sn", not "devId".
     */
    public final static String DEV_ID_EXTRA = "sn";
    public final static String TIMER_NAME_EXTRA = "timerName";
    public final static String JUMP_EXTRA = "jump";

    public D5STuyaTimerClearActivity_() {
    }

    /**
     * Order matters: init_ runs while this activity's notifier is the global one, so its listener
     * registration lands there, and it sets the fields before super.onCreate. The previous
     * notifier is restored before setContentView, which then reaches onViewChanged through this
     * activity's own notifier.
     */
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_clear_timer_tuya);
    }

    /**
     * Unchecked cast: the caller's declared type is not verified here, so a layout view of another
     * class fails with ClassCastException at the caller's cast.
     */
    public<T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    /**
     * Extras are injected here, before the superclass onCreate, so devId, timerName and jump are
     * already set when it runs.
     */
    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        taskrAdapter = TimeTaskrAdapter_.getInstance_(this, null);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    /**
     * Each setContentView variant re-runs onViewChanged, so replacing the content view rebinds the
     * fields and calls setupView again.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static D5STuyaTimerClearActivity_.IntentBuilder_ intent(Context context) {
        return new D5STuyaTimerClearActivity_.IntentBuilder_(context);
    }

    public static D5STuyaTimerClearActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new D5STuyaTimerClearActivity_.IntentBuilder_(fragment);
    }

    public static D5STuyaTimerClearActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new D5STuyaTimerClearActivity_.IntentBuilder_(fragment);
    }

    public<T >
    T getBean(Class<T> clazz) {
        return ((T) beans_ .get(clazz));
    }

    public<T >
    void putBean(Class<T> clazz, T bean) {
        beans_ .put(clazz, bean);
    }

    /**
     * findViewById gives null for an id missing from the current layout, so these fields can be
     * null; setupView runs only after all three are assigned.
     */
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((SwipeRecyclerView) hasViews.internalFindViewById(R.id.tv_act_clear_timer));
        titlebar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_clear_timer));
        ll_notTimer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_notTimer));
        setupView();
    }

    /**
     * Only keys present in the extras overwrite a field; a missing key or a null bundle keeps the
     * earlier value. For example, a new intent carrying only "sn" keeps the previous timerName.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_ .containsKey("sn")) {
                devId = ((String) extras_ .getString("sn"));
            }
            if (extras_ .containsKey("timerName")) {
                timerName = ((String) extras_ .getString("timerName"));
            }
            if (extras_ .containsKey("jump")) {
                jump = ((String) extras_ .getString("jump"));
            }
        }
    }

    /**
     * Re-reads extras after the new intent is stored, so getIntent inside injectExtras_ sees the
     * new one; views are not rebound.
     */
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Unregisters the receiver added in init_, before the superclass teardown.
     */
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Builds the launch intent for this screen; the constructor used decides which object starts
     * it in startForResult.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<D5STuyaTimerClearActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, D5STuyaTimerClearActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), D5STuyaTimerClearActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), D5STuyaTimerClearActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The starter is chosen in this order: androidx fragment, then framework fragment, then an
         * Activity context. Any other context starts the screen with a plain startActivity, so
         * requestCode is dropped and no result comes back.
         */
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

        /**
         * Stores the value under "sn", the key injectExtras_ reads into devId.
         */
        public D5STuyaTimerClearActivity_.IntentBuilder_ devId(String devId) {
            return ((D5STuyaTimerClearActivity_.IntentBuilder_) super.extra("sn", devId));
        }

        public D5STuyaTimerClearActivity_.IntentBuilder_ timerName(String timerName) {
            return ((D5STuyaTimerClearActivity_.IntentBuilder_) super.extra("timerName", timerName));
        }

        public D5STuyaTimerClearActivity_.IntentBuilder_ jump(String jump) {
            return ((D5STuyaTimerClearActivity_.IntentBuilder_) super.extra("jump", jump));
        }

    }

}
