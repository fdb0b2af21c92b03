/*
 * Wires HumidifierECActivity at runtime. It copies the config_mode and commonType extras into
 * fields, creates the shared-preferences object, binds views and click handlers once a layout is
 * set, and then calls initView. onCreate registers this object with its own view notifier before
 * the parent's onCreate and restores the previous notifier afterwards. A local broadcast receiver
 * for "action_update_language" lives from creation until onDestroy. The nested IntentBuilder_
 * builds the Intent with those extras and starts the screen from a context, a framework fragment
 * or a support fragment.
 */
package com.norvato.robot.activity.humidifier;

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

public final class HumidifierECActivity_
    extends HumidifierECActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String MODE_EXTRA = "config_mode";
    public final static String COMMON_TYPE_EXTRA = "commonType";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds beans keyed by class for getBean and putBean. getBean returns null for a class that
     * was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?>, Object>();

    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Calls the parent's changeLanguageReciever whenever the local "action_update_language"
     * broadcast arrives.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current. It is restored below, so the
        // listener registered in init_ lands only in this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate fires notifyViewChanged, which runs
        // onViewChanged and then initView.
        setContentView(R.layout.activity_humidifier_ec_mode);
    }

    @Override
    public <T extends View > T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Preferences and extras are ready before the parent's onCreate runs. The receiver registered
     * here is removed in onDestroy.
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
        // Every setContentView variant re-runs the binding, so the fields always refer to views of
        // the current layout.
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

    public static HumidifierECActivity_ .IntentBuilder_ intent(Context context) {
        return new HumidifierECActivity_ .IntentBuilder_(context);
    }

    public static HumidifierECActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new HumidifierECActivity_ .IntentBuilder_(supportFragment);
    }

    public static HumidifierECActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new HumidifierECActivity_ .IntentBuilder_(fragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T>T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the id is missing from the layout. Listeners below are
        // attached only to views that exist, while initView is called either way.
        titlebar_act_connect = hasViews.internalFindViewById(R.id.titlebar_act_connect);
        network_tip = hasViews.internalFindViewById(R.id.network_tip);
        img_wifi = hasViews.internalFindViewById(R.id.img_wifi);
        tv_wifi_status = hasViews.internalFindViewById(R.id.tv_wifi_status);
        tv_network = hasViews.internalFindViewById(R.id.tv_network);
        et_password = hasViews.internalFindViewById(R.id.et_password);
        ec_password_switch = hasViews.internalFindViewById(R.id.ec_password_switch);
        tv_5g_wifi = hasViews.internalFindViewById(R.id.tv_5g_wifi);
        View view_tv_other_wifi = hasViews.internalFindViewById(R.id.tv_other_wifi);
        View view_tv_bottom_button = hasViews.internalFindViewById(R.id.tv_bottom_button);
        if (view_tv_other_wifi!= null) {
            view_tv_other_wifi.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tv_other_wifi();
                }

            }
            );
        }
        if (view_tv_bottom_button!= null) {
            view_tv_bottom_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tv_bottom_button();
                }

            }
            );
        }
        if (ec_password_switch!= null) {
            ec_password_switch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ec_password_switch();
                }

            }
            );
        }
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A missing extra leaves the field at its default: 0 for mode, which
        // gotoBindDeviceActivity sends to the bind screen, and null for commonType.
        if (extras_!= null) {
            if (extras_.containsKey(MODE_EXTRA)) {
                mode = extras_.getInt(MODE_EXTRA);
            }
            if (extras_.containsKey(COMMON_TYPE_EXTRA)) {
                commonType = extras_.getString(COMMON_TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so mode and commonType follow the new Intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistered before the parent's teardown, matching the registration in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<HumidifierECActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HumidifierECActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), HumidifierECActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), HumidifierECActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, without options, then the framework fragment, then
            // an Activity context. Any other context starts the screen with a plain startActivity,
            // so requestCode is not used there.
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
         * Typed setters for the two extras the activity reads, stored under the same keys
         * injectExtras_ looks up.
         */
        public HumidifierECActivity_ .IntentBuilder_ mode(int mode) {
            return super.extra(MODE_EXTRA, mode);
        }

        public HumidifierECActivity_ .IntentBuilder_ commonType(String commonType) {
            return super.extra(COMMON_TYPE_EXTRA, commonType);
        }

    }

}
