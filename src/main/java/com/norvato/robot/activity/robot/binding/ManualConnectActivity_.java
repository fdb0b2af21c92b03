/*
 * Runtime wiring for ManualConnectActivity plus the builder used to launch it. onCreate makes this
 * instance's notifier current while init_ fills the preferences and Wi-Fi manager, copies the
 * binding extras into fields and registers the language receiver. Setting activity_manualconnect
 * then triggers onViewChanged, which binds the title bar, hooks the settings button to
 * bt_gosetting and calls initView. onResume in the parent class reads wifiManager and the injected
 * fields, so both must be set before the first resume.
 */
package com.norvato.robot.activity.robot.binding;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;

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

public final class ManualConnectActivity_ extends ManualConnectActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These strings are identical to ManualBindConnectActivity_'s keys. There is no ssid key,
     * because the parent class derives ssid from the connected network.
     */
    public static final String AP_NAME_EXTRA = "apName";
    public static final String AP_PWD_EXTRA = "apPwd";
    public static final String BIND_MODEL_EXTRA = "binding_Model";
    public static final String CODE_EXTRA = "code";
    public static final String DEVICE_NAME_EXTRA = "deviceName";
    public static final String JUMP_EXTRA = "jump";
    /**
     * Fired by each setContentView overload so that onViewChanged rebinds the views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed store behind getBean and putBean; putting the same class twice keeps only the
     * last value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Calls changeLanguageReciever() for each matching local broadcast while the activity is
     * alive.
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
        // Installing this notifier first means the registration inside init_ attaches to this
        // instance; the earlier notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last; this triggers onViewChanged, so titlebar is null until this
        // call.
        setContentView(R.layout.activity_manualconnect);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lookups from onViewChanged return null for ids that are not in activity_manualconnect.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate, so it is already available when onResume first calls
        // isWifiEnabled.
        wifiManager = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        injectExtras_();
        // The action must be added before registerReceiver, or no broadcast would match.
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ManualConnectActivity_.IntentBuilder_ intent(Context context) {
        return new ManualConnectActivity_.IntentBuilder_(context);
    }

    public static ManualConnectActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ManualConnectActivity_.IntentBuilder_(fragment);
    }

    public static ManualConnectActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ManualConnectActivity_.IntentBuilder_(fragment);
    }

    @Override
    public<T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public<T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups happen first, because initView uses titlebar.
        titlebar = hasViews.internalFindViewById(R.id.titlebar);
        View view_bt_gosetting = hasViews.internalFindViewById(R.id.bt_gosetting);
        // The click handler is attached only when the layout has the button; a missing button
        // would otherwise cause a NullPointerException.
        if (view_bt_gosetting!= null) {
            view_bt_gosetting.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    bt_gosetting();
                }

            }
            );
        }
        // Runs after every binding, so the title bar's back action and the status bar are
        // configured against the current layout.
        initView();
    }

    private void injectExtras_() {
        // Only keys that are present overwrite a field. For example, extras with binding_Model and
        // code set those two fields and leave apName, apPwd, jump and device_name as they were.
        // Null extras leave every field unchanged.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(BIND_MODEL_EXTRA)) {
                bindModel = extras_.getString(BIND_MODEL_EXTRA);
            }
            if (extras_.containsKey(DEVICE_NAME_EXTRA)) {
                device_name = extras_.getString(DEVICE_NAME_EXTRA);
            }
            if (extras_.containsKey(AP_NAME_EXTRA)) {
                apName = extras_.getString(AP_NAME_EXTRA);
            }
            if (extras_.containsKey(AP_PWD_EXTRA)) {
                apPwd = extras_.getString(AP_PWD_EXTRA);
            }
            if (extras_.containsKey(JUMP_EXTRA)) {
                jump = extras_.getString(JUMP_EXTRA);
            }
            if (extras_.containsKey(CODE_EXTRA)) {
                code = extras_.getString(CODE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Extras are re-read so the fields match the new intent; values missing from it are kept
        // from the previous intent.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // The receiver registered in init_ is released first. super.onDestroy then runs the
        // parent's cleanup, which cancels any pending netStatListen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ManualConnectActivity_.IntentBuilder_>
    {

        /**
         * Only the constructor that was used sets one of these, and startForResult checks them to
         * decide who starts the activity.
         */
        private androidx.fragment.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ManualConnectActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // getActivity() must return the host, so the fragment has to be attached when the
            // builder is created.
            super(fragment.getActivity(), ManualConnectActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ManualConnectActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is preferred, then the platform fragment, then an Activity
            // context. Any other context cannot receive results, so it starts the activity without
            // requestCode.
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
         * Each setter records one extra under the matching key read by injectExtras_ and returns
         * the builder for chaining.
         */
        public ManualConnectActivity_.IntentBuilder_ bindModel(String bindModel) {
            return super.extra(BIND_MODEL_EXTRA, bindModel);
        }

        public ManualConnectActivity_.IntentBuilder_ device_name(String deviceName) {
            return super.extra(DEVICE_NAME_EXTRA, deviceName);
        }

        public ManualConnectActivity_.IntentBuilder_ apName(String aPName) {
            return super.extra(AP_NAME_EXTRA, aPName);
        }

        public ManualConnectActivity_.IntentBuilder_ apPwd(String aPPwd) {
            return super.extra(AP_PWD_EXTRA, aPPwd);
        }

        public ManualConnectActivity_.IntentBuilder_ jump(String jump) {
            return super.extra(JUMP_EXTRA, jump);
        }

        public ManualConnectActivity_.IntentBuilder_ code(String code) {
            return super.extra(CODE_EXTRA, code);
        }

    }

}
