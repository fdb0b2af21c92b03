/*
 * Adds the wiring behind APConnectRobotActivity. During onCreate it creates the preferences
 * object, registers as view listener, copies intent extras into fields and subscribes to a local
 * language broadcast. It then sets the layout, which binds views and the button before calling
 * initView. IntentBuilder_ offers typed setters that write the same extra keys injectExtras_
 * reads, and chooses the launcher by caller. onDestroy drops the language subscription.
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
import android.widget.RelativeLayout;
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

public final class APConnectRobotActivity_
    extends APConnectRobotActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Shared keys: the builder setters write these and injectExtras_ reads them, so renaming one
     * changes both sides together.
     */
    public final static String WIFI_PASS_WORD_EXTRA = "config_password";
    public final static String SSID_EXTRA = "config_ssid";
    public final static String MODE_EXTRA = "config_mode";
    public final static String DEVICE_NAME_EXTRA = "deviceName";
    public final static String COMMON_TYPE_EXTRA = "commonType";
    public final static String TYPE_EXTRA = "type";
    public final static String JUMP_EXTRA = "jump";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Holds only the "action_update_language" action, added in init_ before registration.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Each matching local broadcast calls changeLanguageReciever on this activity, on the main
     * thread where LocalBroadcastManager delivers asynchronously.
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
        // Same swap as in the other screens: listener registration in init_ attaches to this
        // instance's notifier, and the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so onViewChanged, and through it initView and the token
        // request, run once creation is complete.
        setContentView(R.layout.activity_apconnectrobot);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so the preferences object is ready by the time the
        // parent's onCreate executes.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are copied before any view binding, so initView, the token callback and goBind
        // all see ssid, mode and the rest.
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // LocalBroadcastManager delivers only broadcasts sent through it inside this app process,
        // not system-wide ones. onDestroy unregisters the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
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

    public static APConnectRobotActivity_.IntentBuilder_ intent(Context context) {
        return new APConnectRobotActivity_.IntentBuilder_(context);
    }

    public static APConnectRobotActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new APConnectRobotActivity_.IntentBuilder_(fragment);
    }

    public static APConnectRobotActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new APConnectRobotActivity_.IntentBuilder_(supportFragment);
    }

    public<T >
    T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T >
    void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null. initView uses titlebar_act_connect and
        // tv_wifiname_hint, so those two ids must exist in the layout.
        titlebar_act_connect = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_connect));
        tv_hint = ((TextView) hasViews.internalFindViewById(R.id.tv_hint));
        tv_wifiname_hint = ((TextView) hasViews.internalFindViewById(R.id.tv_wifiname_hint));
        layout_wifiname_smartlife = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_wifiname_smartlife));
        layout_wifiname_proscenic = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_wifiname_proscenic));
        {
            // The bottom button is optional; without it no click listener is set.
            View view = hasViews.internalFindViewById(R.id.tv_bottom_button);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        tv_bottom_button();
                    }

                }
                );
            }
        }
        // initView is called only after every field above is assigned.
        initView();
    }

    /**
     * Only keys that are present overwrite their field; an absent key keeps the field's earlier
     * value. Example: launched without config_mode, mode stays 0.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(MODE_EXTRA)) {
                // Bundle.getInt returns 0 if the key holds a value that is not an int.
                mode = extras_.getInt(MODE_EXTRA);
            }
            if (extras_.containsKey(SSID_EXTRA)) {
                ssid = extras_.getString(SSID_EXTRA);
            }
            if (extras_.containsKey(WIFI_PASS_WORD_EXTRA)) {
                wifiPassWord = extras_.getString(WIFI_PASS_WORD_EXTRA);
            }
            if (extras_.containsKey(DEVICE_NAME_EXTRA)) {
                device_name = extras_.getString(DEVICE_NAME_EXTRA);
            }
            if (extras_.containsKey(COMMON_TYPE_EXTRA)) {
                commonType = extras_.getString(COMMON_TYPE_EXTRA);
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getString(TYPE_EXTRA);
            }
            if (extras_.containsKey(JUMP_EXTRA)) {
                jump = extras_.getString(JUMP_EXTRA);
            }
        }
    }

    /**
     * Re-reads extras whenever the intent is replaced, so fields follow the newest intent for
     * every key it carries.
     */
    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, so no language broadcast reaches the activity once
        // destruction starts.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<APConnectRobotActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, APConnectRobotActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), APConnectRobotActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), APConnectRobotActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Same launch order as elsewhere: support fragment, platform fragment, then an
            // Activity context; any other context starts without a result.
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
         * Each setter writes one extra and returns the builder, so calls can be chained before
         * start or startForResult.
         */
        public APConnectRobotActivity_.IntentBuilder_ mode(int mode) {
            return super.extra(MODE_EXTRA, mode);
        }

        public APConnectRobotActivity_.IntentBuilder_ ssid(String ssid) {
            return super.extra(SSID_EXTRA, ssid);
        }

        public APConnectRobotActivity_.IntentBuilder_ wifiPassWord(String wifiPassWord) {
            return super.extra(WIFI_PASS_WORD_EXTRA, wifiPassWord);
        }

        public APConnectRobotActivity_.IntentBuilder_ device_name(String device_name) {
            return super.extra(DEVICE_NAME_EXTRA, device_name);
        }

        public APConnectRobotActivity_.IntentBuilder_ commonType(String commonType) {
            return super.extra(COMMON_TYPE_EXTRA, commonType);
        }

        /**
         * Overrides the base builder's own type(String), so here type stores the TYPE_EXTRA extra
         * instead of running the inherited method.
         */
        @Override
        public APConnectRobotActivity_.IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

        public APConnectRobotActivity_.IntentBuilder_ jump(String jump) {
            return super.extra(JUMP_EXTRA, jump);
        }

    }

}
