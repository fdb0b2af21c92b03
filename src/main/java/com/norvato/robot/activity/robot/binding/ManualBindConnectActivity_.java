/*
 * Wires ManualBindConnectActivity at runtime and provides the builder used to launch it. onCreate
 * first makes this instance's view-change notifier current, then init_ fills the preferences,
 * connectivity and Wi-Fi fields, copies intent extras into fields and registers a local receiver
 * for language updates. Setting the activity_connect layout makes the notifier call onViewChanged,
 * which binds the step rows, icons, labels, circle view and error views and then calls setupView.
 * IntentBuilder_ writes extras under the same keys that injectExtras_ reads back, so callers
 * launch this screen through intent(...).
 */
package com.norvato.robot.activity.robot.binding;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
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

public final class ManualBindConnectActivity_ extends ManualBindConnectActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Each key is written by an IntentBuilder_ setter and read by injectExtras_; if either side's
     * string changes, the field keeps its previous value. Some keys differ from their field names:
     * bindModel is stored under "binding_Model" and device_name under "deviceName".
     */
    public static final String AP_NAME_EXTRA = "apName";
    public static final String AP_PWD_EXTRA = "apPwd";
    public static final String BIND_MODEL_EXTRA = "binding_Model";
    public static final String CODE_EXTRA = "code";
    public static final String DEVICE_NAME_EXTRA = "deviceName";
    public static final String JUMP_EXTRA = "jump";
    public static final String SSID_EXTRA = "ssid";
    /**
     * Owned by this instance; every setContentView overload fires it, so onViewChanged runs again
     * after each layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, with one value per class key; a second putBean for the same class
     * replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each local broadcast that matches intentFilter1_ to changeLanguageReciever(). It is
     * registered in init_ and unregistered in onDestroy.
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
        // registerOnViewChangedListener in init_ attaches to whichever notifier is current, so
        // this instance's notifier must be installed first; the previous notifier is restored
        // after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so extras, services and preferences are already set
        // when the base class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout is the last step, and it triggers onViewChanged; until then every
        // view field is null.
        setContentView(R.layout.activity_connect);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Each lookup in onViewChanged goes through here; an id that is not in the current layout
        // yields null.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        connectivityManager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
        wifiManager = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        injectExtras_();
        // The action must be on the filter before registration, or the receiver would match no
        // broadcast.
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // notifyViewChanged rebinds every view field to the hierarchy that was just set.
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

    /**
     * The three overloads differ only in which component later starts the activity and receives
     * any result.
     */
    public static ManualBindConnectActivity_.IntentBuilder_ intent(Context context) {
        return new ManualBindConnectActivity_.IntentBuilder_(context);
    }

    public static ManualBindConnectActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ManualBindConnectActivity_.IntentBuilder_(fragment);
    }

    public static ManualBindConnectActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ManualBindConnectActivity_.IntentBuilder_(fragment);
    }

    @Override
    public<T> T getBean(Class<T> key) {
        // The cast is unchecked; a class that was never put returns null.
        return ((T) beans_.get(key));
    }

    @Override
    public<T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are bound by id from activity_connect. setupView is called only after every
        // lookup, so it can use all of these fields; an id that is missing leaves its field null.
        mTitleBar = hasViews.internalFindViewById(R.id.titlebar_act_connect);
        llConnectDevice = hasViews.internalFindViewById(R.id.ll_connect_device_succed);
        ll_send_data_device = hasViews.internalFindViewById(R.id.ll_send_data_device);
        ll_connect_network_device = hasViews.internalFindViewById(R.id.ll_connect_network_device);
        ll_binding_device = hasViews.internalFindViewById(R.id.ll_binding_device);
        ivConnectDevice = hasViews.internalFindViewById(R.id.iv_connect_device_succed);
        iv_send_data_device = hasViews.internalFindViewById(R.id.iv_send_data_device);
        iv_connect_network_device = hasViews.internalFindViewById(R.id.iv_connect_network_device);
        iv_Binding_device = hasViews.internalFindViewById(R.id.iv_Binding_device);
        tvConnectDevice = hasViews.internalFindViewById(R.id.tv_connect_device_succed);
        tv_send_data_device = hasViews.internalFindViewById(R.id.tv_send_data_device);
        tv_connect_network_device = hasViews.internalFindViewById(R.id.tv_connect_network_device);
        tv_binding_device = hasViews.internalFindViewById(R.id.tv_binding_device);
        circleView = hasViews.internalFindViewById(R.id.circleView);
        fl_connect_error = hasViews.internalFindViewById(R.id.fl_connect_error);
        tv_network_error = hasViews.internalFindViewById(R.id.tv_network_error);
        setupView();
    }

    /**
     * A field is copied only when its key is present. For example, extras holding only apName
     * "Home" set apName to "Home" and leave jump null on first creation. With no extras at all, no
     * field changes.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(AP_NAME_EXTRA)) {
                apName = extras_.getString(AP_NAME_EXTRA);
            }
            if (extras_.containsKey(AP_PWD_EXTRA)) {
                apPwd = extras_.getString(AP_PWD_EXTRA);
            }
            if (extras_.containsKey(SSID_EXTRA)) {
                ssid = extras_.getString(SSID_EXTRA);
            }
            if (extras_.containsKey(BIND_MODEL_EXTRA)) {
                bindModel = extras_.getString(BIND_MODEL_EXTRA);
            }
            if (extras_.containsKey(DEVICE_NAME_EXTRA)) {
                device_name = extras_.getString(DEVICE_NAME_EXTRA);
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
        // Extras are read again so the fields follow the replacement intent; keys that are absent
        // from the new intent keep the values taken from the old one.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before super.onDestroy, matching its registration in init_;
        // otherwise the broadcast manager would keep referencing the destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ManualBindConnectActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on the constructor used; startForResult uses it
         * so that the result goes back to that fragment.
         */
        private androidx.fragment.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ManualBindConnectActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment must be attached, because getActivity() supplies the context that the
            // intent is built with.
            super(fragment.getActivity(), ManualBindConnectActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ManualBindConnectActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The starter is picked in this order: support fragment, platform fragment, Activity,
            // then any other context. A non-Activity context cannot receive results, so it uses
            // startActivity and drops requestCode. The support-fragment call does not pass
            // lastOptions.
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
         * Each setter stores one extra under the key that injectExtras_ reads and returns the
         * builder, so calls can be chained.
         */
        public ManualBindConnectActivity_.IntentBuilder_ apName(String aPName) {
            return super.extra(AP_NAME_EXTRA, aPName);
        }

        public ManualBindConnectActivity_.IntentBuilder_ apPwd(String aPPwd) {
            return super.extra(AP_PWD_EXTRA, aPPwd);
        }

        public ManualBindConnectActivity_.IntentBuilder_ ssid(String sSID) {
            return super.extra(SSID_EXTRA, sSID);
        }

        public ManualBindConnectActivity_.IntentBuilder_ bindModel(String bindModel) {
            return super.extra(BIND_MODEL_EXTRA, bindModel);
        }

        public ManualBindConnectActivity_.IntentBuilder_ device_name(String deviceName) {
            return super.extra(DEVICE_NAME_EXTRA, deviceName);
        }

        public ManualBindConnectActivity_.IntentBuilder_ jump(String jump) {
            return super.extra(JUMP_EXTRA, jump);
        }

        public ManualBindConnectActivity_.IntentBuilder_ code(String code) {
            return super.extra(CODE_EXTRA, code);
        }

    }

}
