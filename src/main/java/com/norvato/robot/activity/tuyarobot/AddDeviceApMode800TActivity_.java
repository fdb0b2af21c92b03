/*
 * Binds the AP-mode screen at run time. onCreate swaps in its notifier, injects commonType, device
 * name and config mode from the launch intent, and registers a language-change receiver. It then
 * sets the layout, which fires onViewChanged to look up the title bar, enter button and help view,
 * attach their click handlers and call initView. Extras are in place before initView because init_
 * runs before the layout is set. IntentBuilder_ writes the same keys that injectExtras_ reads, and
 * the receiver stays registered from init_ until onDestroy.
 */
package com.norvato.robot.activity.tuyarobot;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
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

public final class AddDeviceApMode800TActivity_ extends AddDeviceApMode800TActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * MODE_EXTRA is "config_mode", the same key bt_enter_apMode uses when it forwards mode to
     * ECActivity_, so the value passes through under one name.
     */
    public static final String COMMON_TYPE_EXTRA = "commonType";
    public static final String DEVICE_NAME_EXTRA = "deviceName";
    public static final String MODE_EXTRA = "config_mode";
    /**
     * onCreate makes this notifier current so the registration in init_ attaches to it, and each
     * setContentView override fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Class-keyed store behind getBean and putBean; a class never put yields null, and putting the
     * same class again replaces the earlier bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    private final android.content.IntentFilter intentFilter1_ = new android.content.IntentFilter();
    /**
     * Forwards each broadcast matching intentFilter1_, which holds the language-update action, to
     * the inherited changeLanguageReciever.
     */
    private final android.content.BroadcastReceiver changeLanguageRecieverReceiver_ = new android.content.BroadcastReceiver() {

        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            AddDeviceApMode800TActivity_.this.changeLanguageReciever();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the registration in
        // init_ lands on this instance's notifier and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged and therefore initView; until then the
        // view fields are null.
        setContentView(R.layout.activity_add_device_apmode800t);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Must run before the layout is set so initView and the click handlers see the injected
     * commonType, device_name and mode.
     */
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
        // Notifies only after the content exists, so onViewChanged can find child views by id.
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

    public static AddDeviceApMode800TActivity_.IntentBuilder_ intent(Context context) {
        return new AddDeviceApMode800TActivity_.IntentBuilder_(context);
    }

    public static AddDeviceApMode800TActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new AddDeviceApMode800TActivity_.IntentBuilder_(fragment);
    }

    public static AddDeviceApMode800TActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AddDeviceApMode800TActivity_.IntentBuilder_(supportFragment);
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
     * The help view is kept only in a local variable, since the activity has no field for it; its
     * click goes to tv_help.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        titlebar_act_connect = hasViews.internalFindViewById(R.id.titlebar_act_connect);
        bt_enter_apMode = hasViews.internalFindViewById(R.id.bt_enter_apMode);
        View view_tv_help = hasViews.internalFindViewById(R.id.tv_help);
        if (bt_enter_apMode != null) {
            bt_enter_apMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddDeviceApMode800TActivity_.this.bt_enter_apMode();
                }
            });
        }
        if (view_tv_help != null) {
            view_tv_help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddDeviceApMode800TActivity_.this.tv_help();
                }
            });
        }
        initView();
    }

    private void injectExtras_() {
        // Copies an extra only when its key is present, so an absent key leaves the field
        // unchanged (null for the strings, 0 for mode on first launch).
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(COMMON_TYPE_EXTRA)) {
                commonType = extras_.getString(COMMON_TYPE_EXTRA);
            }
            if (extras_.containsKey(DEVICE_NAME_EXTRA)) {
                device_name = extras_.getString(DEVICE_NAME_EXTRA);
            }
            if (extras_.containsKey(MODE_EXTRA)) {
                // getInt returns 0 when the key holds a non-int value, so a mode sent as the
                // string "1" would read back as 0.
                mode = extras_.getInt(MODE_EXTRA);
            }
        }
    }

    /**
     * A new intent re-injects extras, but views configured by initView are not refreshed.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Removes the receiver before super.onDestroy, pairing with the registration in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<AddDeviceApMode800TActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddDeviceApMode800TActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), AddDeviceApMode800TActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddDeviceApMode800TActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment first, then the platform fragment, then an Activity context.
         * Any other context gets a plain start with no result delivered, so requestCode is ignored
         * in that case.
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
            return super.extra(AddDeviceApMode800TActivity_.COMMON_TYPE_EXTRA, commonType);
        }

        public IntentBuilder_ device_name(String device_name) {
            return super.extra(AddDeviceApMode800TActivity_.DEVICE_NAME_EXTRA, device_name);
        }

        /**
         * Stores an int to match getInt in injectExtras_; a value stored another way would be read
         * back as 0.
         */
        public IntentBuilder_ mode(int mode) {
            return super.extra(AddDeviceApMode800TActivity_.MODE_EXTRA, mode);
        }

    }

}
