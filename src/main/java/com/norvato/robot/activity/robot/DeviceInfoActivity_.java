/*
 * Wraps DeviceInfoActivity with the setup that has to happen around the parent's onCreate:
 * preferences, the "sn" intent extra, view binding and a local broadcast receiver for language
 * changes. onCreate temporarily installs its own OnViewChangedNotifier so the registration made in
 * init_ lands on it. The later setContentView fires that notifier, and onViewChanged then binds
 * the text views and title bar and calls setupView. The receiver registered in init_ stays active
 * until onDestroy. IntentBuilder_ builds the launching intent carrying the serial number and
 * starts it from a Context, a framework Fragment or an androidx Fragment.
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

import com.norvato.R;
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

public final class DeviceInfoActivity_ extends DeviceInfoActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while it is the current notifier; all three setContentView
     * overloads fire it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by their class; a later putBean for the same class replaces the earlier one.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Calls changeLanguageReciever for every broadcast it receives; the filter set up in init_
     * limits that to "action_update_language".
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    }
    ;
    /**
     * Key under which the serial number travels, written by IntentBuilder_.sn and read by
     * injectExtras_.
     */
    public final static String SN_EXTRA = "sn";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier before init_ makes registerOnViewChangedListener attach this
        // activity to onViewChangedNotifier_. Restoring it after super.onCreate leaves the shared
        // static notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored, and its notification calls onViewChanged, so views
        // are bound only once super.onCreate has finished.
        setContentView(R.layout.activity_device_info);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so sharedPreferences is already set during the
        // parent's onCreate.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // sn is filled from the launching intent before super.onCreate and before any view is
        // bound.
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Local (in-process) registration, paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change rebinds the view fields and calls setupView again.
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

    public static DeviceInfoActivity_.IntentBuilder_ intent(Context context) {
        return new DeviceInfoActivity_.IntentBuilder_(context);
    }

    public static DeviceInfoActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new DeviceInfoActivity_.IntentBuilder_(supportFragment);
    }

    public static DeviceInfoActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new DeviceInfoActivity_.IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        // Unchecked cast; returns null for a class that was never put.
        return ((T) beans_.get(beanClass));
    }

    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // Each field is read from whatever HasViews passed in; an id missing from the layout
        // leaves the field null, and a view of another type throws ClassCastException.
        tvSerialNumber = ((TextView) hasViews.internalFindViewById(R.id.tv_act_device_info_serial_number));
        tvCompileVerson = ((TextView) hasViews.internalFindViewById(R.id.tv_act_device_info_compile_verson));
        tvMcuVersion = ((TextView) hasViews.internalFindViewById(R.id.tv_act_device_info_mcu_version));
        tvWifiName = ((TextView) hasViews.internalFindViewById(R.id.tv_act_device_info_wifi_name));
        tvIpAddress = ((TextView) hasViews.internalFindViewById(R.id.tv_act_device_info_ip_address));
        tvMacAddress = ((TextView) hasViews.internalFindViewById(R.id.tv_act_device_info_mac_address));
        titlebar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_device_info));
        // Called last so setupView sees every field assigned.
        setupView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // If there are no extras or the key is absent, sn keeps its previous value rather than
        // being cleared.
        if (extras_!= null) {
            if (extras_.containsKey(SN_EXTRA)) {
                sn = extras_.getString(SN_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so sn follows a replacement intent, subject to the same
        // keep-if-absent rule.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, mirroring the registration in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DeviceInfoActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DeviceInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DeviceInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DeviceInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the launcher in fixed order: androidx fragment, then framework fragment, then an
         * Activity context. Any other Context falls back to plain startActivity, so requestCode is
         * dropped and no result comes back. For example, a builder made from an application
         * Context with requestCode 5 just starts the activity.
         */
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // This path does not pass lastOptions.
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
         * Stores sn under SN_EXTRA and returns the builder for chaining.
         */
        public DeviceInfoActivity_.IntentBuilder_ sn(String sn) {
            return super.extra(SN_EXTRA, sn);
        }

    }

}
