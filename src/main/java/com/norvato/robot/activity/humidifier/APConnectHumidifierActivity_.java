/*
 * The concrete activity that is actually launched for the hotspot step, adding injection and
 * lifecycle wiring to APConnectHumidifierActivity. init_ runs before the parent's onCreate,
 * creating the preferences wrapper, registering as view listener, copying intent extras into the
 * annotated fields and subscribing to a local language-change broadcast. After that the layout is
 * set, and every setContentView variant fires the notifier so onViewChanged binds the title bar,
 * attaches the button click and runs initView. IntentBuilder_ writes extras under the same keys
 * that injectExtras_ reads, and onDestroy removes the broadcast receiver.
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
import com.norvato.robot.view.Titlebar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class APConnectHumidifierActivity_
    extends APConnectHumidifierActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each received language broadcast to changeLanguageReciever.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            APConnectHumidifierActivity_.this.changeLanguageReciever();
        }

    }
    ;
    public final static String SSID_EXTRA = "config_ssid";
    public final static String WIFI_PASS_WORD_EXTRA = "config_password";
    public final static String COMMON_TYPE_EXTRA = "commonType";
    public final static String MODE_EXTRA = "config_mode";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with the current static notifier, so this activity's own notifier is
        // swapped in first and the previous one restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the parent's onCreate, so fields and extras are ready there
        // but views are not yet bound.
        setContentView(R.layout.activity_ap_connect_humidifer);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for every id until a content view has been set.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Only broadcasts sent through LocalBroadcastManager with this action reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView call rebinds views and runs initView again, which would also fetch
        // another token.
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

    public static APConnectHumidifierActivity_ .IntentBuilder_ intent(Context context) {
        // The three factories differ only in what startForResult launches from.
        return new APConnectHumidifierActivity_ .IntentBuilder_(context);
    }

    public static APConnectHumidifierActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new APConnectHumidifierActivity_ .IntentBuilder_(supportFragment);
    }

    public static APConnectHumidifierActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new APConnectHumidifierActivity_ .IntentBuilder_(fragment);
    }

    public <T> T getBean(Class<T> beanClass) {
        // Gives null for any class not stored with putBean.
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        titlebar_act_connect = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_connect));
        View view_tv_bottom_button = hasViews.internalFindViewById(R.id.tv_bottom_button);
        // The click handler is attached only when the layout contains the button.
        if (view_tv_bottom_button!= null) {
            view_tv_bottom_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    APConnectHumidifierActivity_.this.tv_bottom_button();
                }

            }
            );
        }
        // Runs after the lookups so initView finds titlebar_act_connect bound.
        initView();
    }

    private void injectExtras_() {
        // Absent keys, or no extras at all, leave fields at their defaults: mode 0 and the strings
        // null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(MODE_EXTRA)) {
                mode = ((int) extras_.getInt(MODE_EXTRA));
            }
            if (extras_.containsKey(SSID_EXTRA)) {
                ssid = extras_.getString(SSID_EXTRA);
            }
            if (extras_.containsKey(WIFI_PASS_WORD_EXTRA)) {
                wifiPassWord = extras_.getString(WIFI_PASS_WORD_EXTRA);
            }
            if (extras_.containsKey(COMMON_TYPE_EXTRA)) {
                commonType = extras_.getString(COMMON_TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Re-reads extras from a replacing intent; keys missing from the new intent keep their
        // earlier values.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Paired with the registration in init_; unregistering before super.onDestroy stops
        // further language callbacks.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<APConnectHumidifierActivity_ .IntentBuilder_>
    {

        /**
         * Each constructor sets at most one of these two fragments, and startForResult checks them
         * in order.
         */
        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, APConnectHumidifierActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), APConnectHumidifierActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), APConnectHumidifierActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then platform fragment, then an Activity context;
            // any other context starts the activity without a result, so requestCode is dropped.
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

        public APConnectHumidifierActivity_ .IntentBuilder_ mode(int mode) {
            // Each setter writes under the key that injectExtras_ reads back.
            return super.extra(MODE_EXTRA, mode);
        }

        public APConnectHumidifierActivity_ .IntentBuilder_ ssid(String ssid) {
            return super.extra(SSID_EXTRA, ssid);
        }

        public APConnectHumidifierActivity_ .IntentBuilder_ wifiPassWord(String wifiPassWord) {
            return super.extra(WIFI_PASS_WORD_EXTRA, wifiPassWord);
        }

        public APConnectHumidifierActivity_ .IntentBuilder_ commonType(String commonType) {
            return super.extra(COMMON_TYPE_EXTRA, commonType);
        }

    }

}
