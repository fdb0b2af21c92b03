/*
 * Runs the D5S main device screen on top of D5SMainActivity. init_ runs before the parent's
 * onCreate: it creates the shared-preferences wrapper, copies the device id, jump value and shared
 * flag from the intent, and subscribes to language-update broadcasts. Setting the layout fires the
 * activity's own notifier, whose callback onViewChanged looks up the status views, wires the back
 * and settings clicks, and then calls inivView. The static intent methods return a builder whose
 * extras use the same keys that injectExtras_ reads.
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
 * It is both the notifier's listener and its view source, so view lookups in onViewChanged go
 * through internalFindViewById on this activity.
 */
public final class D5SMainActivity_ extends D5SMainActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * The device id travels under the key "sn", not "devId". The builder's devId method writes the
     * same literal, so the two must change together.
     */
    public static final String DEV_ID_EXTRA = "sn";
    public static final String JUMP_EXTRA = "jump";
    public static final String IS_SHARED_EXTRA = "is_shared";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * This store is per instance; lookups for classes that were never stored return null.
     */
    private Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Registered in init_ and removed in onDestroy, it forwards each language-update broadcast to
     * changeLanguageReciever on the main thread.
     */
    private BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must happen before init_, because registerOnViewChangedListener attaches to the
        // current notifier. The old notifier is put back once the parent's onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_d5smain);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The caller's variable type fixes T, so a wrong type fails with ClassCastException at the
        // assignment rather than here.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // After each layout is set, onViewChanged runs again and every view field is re-bound.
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

    public static D5SMainActivity_.IntentBuilder_ intent(Context context) {
        return new D5SMainActivity_.IntentBuilder_(context);
    }

    public static D5SMainActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new D5SMainActivity_.IntentBuilder_(fragment);
    }

    public static D5SMainActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new D5SMainActivity_.IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields become null if the layout lacks the id; only the two click targets below
        // are checked before use.
        tuyamainbottombar = hasViews.internalFindViewById(R.id.tuyamainbottombar);
        ll_act_clear_title = hasViews.internalFindViewById(R.id.ll_act_clear_title);
        tv_robotName = hasViews.internalFindViewById(R.id.tv_robotName);
        photo_view = hasViews.internalFindViewById(R.id.photo_view);
        tv_act_clear_state = hasViews.internalFindViewById(R.id.tv_act_clear_state);
        tv_errorHint = hasViews.internalFindViewById(R.id.tv_errorHint);
        tv_act_clear_clean_area = hasViews.internalFindViewById(R.id.tv_act_clear_clean_area);
        tv_act_clear_elec = hasViews.internalFindViewById(R.id.tv_act_clear_elec);
        tv_act_clear_cleanTime = hasViews.internalFindViewById(R.id.tv_act_clear_cleanTime);
        img_gif = hasViews.internalFindViewById(R.id.img_gif);
        rl_mapptah_sign = hasViews.internalFindViewById(R.id.rl_mapptah_sign);
        ll_clean_area = hasViews.internalFindViewById(R.id.ll_clean_area);
        ll_onLine = hasViews.internalFindViewById(R.id.ll_onLine);
        View backView = hasViews.internalFindViewById(R.id.btn_act_clear_back_clear);
        View settingView = hasViews.internalFindViewById(R.id.img_setting);
        // Each click handler is attached only when its view exists, so a layout variant without
        // the button still loads.
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btn_act_clear_back_clear();
                }
            });
        }
        if (settingView != null) {
            settingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    img_setting();
                }
            });
        }
        // Placed after all lookups so that inivView can rely on every field bound here.
        inivView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // When extras are missing, or a key is absent, the field keeps its prior value; for
        // instance, without "is_shared" isShared is left untouched.
        if (extras_!= null) {
            if (extras_.containsKey(DEV_ID_EXTRA)) {
                devId = extras_.getString(DEV_ID_EXTRA);
            }
            if (extras_.containsKey(JUMP_EXTRA)) {
                jump = extras_.getString(JUMP_EXTRA);
            }
            if (extras_.containsKey(IS_SHARED_EXTRA)) {
                isShared = extras_.getBoolean(IS_SHARED_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras keeps devId, jump and isShared consistent with the replacement
        // intent.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops language broadcasts from reaching a destroyed
        // screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<D5SMainActivity_.IntentBuilder_> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, D5SMainActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // getActivity supplies the context, so the fragment must already be attached.
            super(fragment.getActivity(), D5SMainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), D5SMainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment comes first, then the platform fragment, then an Activity
            // context, so the result is delivered to the component that launched the screen.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity gets a plain start, and requestCode
                        // has no effect.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public D5SMainActivity_.IntentBuilder_ devId(String devId) {
            return super.extra("sn", devId);
        }

        public D5SMainActivity_.IntentBuilder_ jump(String jump) {
            return super.extra("jump", jump);
        }

        public D5SMainActivity_.IntentBuilder_ isShared(boolean isShared) {
            return super.extra("is_shared", isShared);
        }

    }
}
