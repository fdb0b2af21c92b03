/*
 * Sets up the AP pairing tip screen at run time. onCreate injects launch extras into inherited
 * fields and registers a local receiver for language changes, then inflates the layout. Inflating
 * the layout fires onViewChanged, which looks up the views, attaches click and check listeners and
 * calls the inherited initView. Because init_ runs before the layout is set, initView sees the
 * injected commonType, type, jump and device name. The nested IntentBuilder_ writes the same extra
 * keys the injector reads, and the receiver stays registered from init_ until onDestroy.
 */
package com.norvato.robot.activity.tuyarobot;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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

public final class AddDeviceAPTipActivity_ extends AddDeviceAPTipActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Each key is read by injectExtras_ and written by the matching IntentBuilder_ method, so both
     * sides must use the same string.
     */
    public static final String COMMON_TYPE_EXTRA = "commonType";
    public static final String TYPE_EXTRA = "type";
    public static final String JUMP_EXTRA = "jump";
    public static final String DEVICE_NAME_EXTRA = "deviceName";
    /**
     * Per-instance notifier: onCreate makes it the current one so the registration in init_
     * attaches this activity to it, and the setContentView overrides fire it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Class-keyed store behind getBean and putBean; getBean returns null for a class never put,
     * and a second put for the same class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    private final android.content.IntentFilter intentFilter1_ = new android.content.IntentFilter();
    /**
     * Forwards each broadcast matching intentFilter1_, which holds the language-update action
     * added in init_, to the inherited changeLanguageReciever.
     */
    private final android.content.BroadcastReceiver changeLanguageRecieverReceiver_ = new android.content.BroadcastReceiver() {

        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            AddDeviceAPTipActivity_.this.changeLanguageReciever();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is swapped in before init_ so the listener registration lands on it, and
        // the previous one is restored right after super.onCreate so the swap lasts only for this
        // call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier, which runs onViewChanged and then initView; the
        // view fields stay null until this line.
        setContentView(R.layout.activity_add_device_tip);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Must run before the layout is set, because initView and checked rely on the injected extras,
     * the preferences wrapper and the two button background drawables loaded here.
     */
    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bg_btn_selector_select = ContextCompat.getDrawable(this, R.drawable.lds_bg_btn_selector_select);
        bg_btn_selector_nomal = ContextCompat.getDrawable(this, R.drawable.bg_btn_selector_nomal);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView variant notifies only after the content exists, so listeners can
        // find child views by id.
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

    public static AddDeviceAPTipActivity_.IntentBuilder_ intent(Context context) {
        return new AddDeviceAPTipActivity_.IntentBuilder_(context);
    }

    public static AddDeviceAPTipActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new AddDeviceAPTipActivity_.IntentBuilder_(fragment);
    }

    public static AddDeviceAPTipActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AddDeviceAPTipActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Every lookup and listener is put in place first, and initView runs last so it can configure
     * views that are already bound.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        titlebar_act_connect = hasViews.internalFindViewById(R.id.titlebar_act_connect);
        status_light_imageview = hasViews.internalFindViewById(R.id.status_light_imageview);
        checkbox_act_prepare = hasViews.internalFindViewById(R.id.checkbox_act_prepare);
        tv_wtHint = hasViews.internalFindViewById(R.id.tv_wtHint);
        tv_apmode = hasViews.internalFindViewById(R.id.tv_apmode);
        status_light_option = hasViews.internalFindViewById(R.id.status_light_option);
        status_light_help = hasViews.internalFindViewById(R.id.status_light_help);
        if (status_light_option != null) {
            status_light_option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddDeviceAPTipActivity_.this.status_light_option();
                }
            });
        }
        if (status_light_help != null) {
            status_light_help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddDeviceAPTipActivity_.this.status_light_help();
                }
            });
        }
        if (checkbox_act_prepare != null) {
            checkbox_act_prepare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The checkbox's own instance is passed, cast to AppCompatCheckBox, so checked
                    // can read its current state.
                    AddDeviceAPTipActivity_.this.checked(((AppCompatCheckBox) compoundButton));
                }
            });
        }
        initView();
    }

    /**
     * Copies an extra only if its key is present, so a missing key leaves the field as it was
     * (null on first launch).
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(COMMON_TYPE_EXTRA)) {
                commonType = extras_.getString(COMMON_TYPE_EXTRA);
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getString(TYPE_EXTRA);
            }
            if (extras_.containsKey(JUMP_EXTRA)) {
                jump = extras_.getString(JUMP_EXTRA);
            }
            if (extras_.containsKey(DEVICE_NAME_EXTRA)) {
                device_name = extras_.getString(DEVICE_NAME_EXTRA);
            }
        }
    }

    /**
     * Extras are re-read when a new intent is set, but views already configured by initView are
     * not refreshed here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the registration made in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Fluent launcher; the constructor chosen decides which component startForResult uses to start
     * the activity.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<AddDeviceAPTipActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddDeviceAPTipActivity_.class);
        }

        /**
         * The fragment must be attached so getActivity returns its host activity, which becomes
         * the builder's context.
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), AddDeviceAPTipActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddDeviceAPTipActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment first, then the platform fragment, then an Activity context.
         * Any other context falls back to a plain start, so no result comes back; for example,
         * when built from an application context, requestCode is never used.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

        public IntentBuilder_ commonType(String commonType) {
            return super.extra(AddDeviceAPTipActivity_.COMMON_TYPE_EXTRA, commonType);
        }

        /**
         * Overrides the inherited type(String) so the value is stored under the type extra rather
         * than handled by the base builder.
         */
        @Override
        public IntentBuilder_ type(String type) {
            return super.extra(AddDeviceAPTipActivity_.TYPE_EXTRA, type);
        }

        public IntentBuilder_ jump(String jump) {
            return super.extra(AddDeviceAPTipActivity_.JUMP_EXTRA, jump);
        }

        public IntentBuilder_ device_name(String device_name) {
            return super.extra(AddDeviceAPTipActivity_.DEVICE_NAME_EXTRA, device_name);
        }

    }
}
