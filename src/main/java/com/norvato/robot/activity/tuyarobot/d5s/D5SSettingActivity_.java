/*
 * Subclasses the settings screen to supply the plumbing it relies on: it injects launch extras
 * into inherited fields, binds layout views to fields and click handlers, and keeps a
 * language-change receiver registered for the activity's lifetime. During onCreate a private
 * notifier is installed so that setting the content view triggers onViewChanged, which looks up
 * views, attaches listeners and then calls initView. IntentBuilder_ writes the same extra keys
 * that injectExtras_ reads, so callers launching this screen and the screen itself share one set
 * of key constants.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.Titlebar;
import com.suke.widget.SwitchButton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class D5SSettingActivity_ extends D5SSettingActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Receives this activity as a listener during init_ and fires onViewChanged on every
     * setContentView call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * One bean per class key; a second putBean for the same class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in before init_ so that registerOnViewChangedListener
        // targets this activity's own notifier, and swapped back after super.onCreate so that
        // other objects created later register elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so inherited setup has finished before views are bound and
        // initView runs through onViewChanged.
        setContentView(R.layout.activity_d5ssetting);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Built before super.onCreate so the inherited onCreate can already use the preferences
        // object.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // intentFilter1_ is declared lower in the class, but as an instance field initializer it
        // already holds an empty filter by the time onCreate runs.
        intentFilter1_.addAction("action_update_language");
        // Registered on the app-local broadcast manager and unregistered in onDestroy; a broadcast
        // with this action from anywhere in the process reaches changeLanguageReciever.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content-view overload notifies listeners, so replacing the layout rebinds every
        // view field, reattaches click listeners and calls initView again.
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

    public static D5SSettingActivity_.IntentBuilder_ intent(Context context) {
        return new D5SSettingActivity_.IntentBuilder_(context);
    }

    public static D5SSettingActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new D5SSettingActivity_.IntentBuilder_(fragment);
    }

    public static D5SSettingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new D5SSettingActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout declares the matching widget type; a different type throws
        // ClassCastException here, while an id missing from the layout leaves the field null.
        titlebar_setting = (Titlebar) hasViews.internalFindViewById(R.id.titlebar_setting);
        rl_timerClear = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_timerClear);
        rl_vol = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_vol);
        rl_notDisturb = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_notDisturb);
        rl_cleanRecord = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_cleanRecord);
        bt_removeBind = (Button) hasViews.internalFindViewById(R.id.bt_removeBind);
        rl_robotupgrade = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_robotupgrade);
        rl_share_device = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_share_device);
        rl_remove_share_device = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_remove_share_device);
        rl_manage_user = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_manage_user);
        switch_button_lamp = (SwitchButton) hasViews.internalFindViewById(R.id.switch_button_lamp);
        rl_consumabandmaintain = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_consumabandmaintain);
        rl_reset_robot = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_reset_robot);
        rl__reset_factory = (RelativeLayout) hasViews.internalFindViewById(R.id.rl__reset_factory);
        tv_tuyaName = (TextView) hasViews.internalFindViewById(R.id.tv_tuyaName);
        tv_versions_code = (TextView) hasViews.internalFindViewById(R.id.tv_versions_code);
        tv_vol = (TextView) hasViews.internalFindViewById(R.id.tv_vol);
        tv_sn = (TextView) hasViews.internalFindViewById(R.id.tv_sn);
        tv_devId = (TextView) hasViews.internalFindViewById(R.id.tv_devId);
        view_information = (View) hasViews.internalFindViewById(R.id.view_information);
        // These five views are held only in locals because they are needed just to attach click
        // listeners.
        View view_alterTuyaName = hasViews.internalFindViewById(R.id.rl_alterTuyaName);
        View view_deviceInfo = hasViews.internalFindViewById(R.id.rl_deviceInfo);
        View view_errorinfo_robot = hasViews.internalFindViewById(R.id.rl_errorinfo_robot);
        View view_location_robot = hasViews.internalFindViewById(R.id.rl_location_robot);
        View view_bt_remove_share_device = hasViews.internalFindViewById(R.id.bt_remove_share_device);

        // Each listener is attached only when its view exists, so a layout without an id silently
        // loses that action instead of crashing.
        if (view_alterTuyaName != null) {
            view_alterTuyaName.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    D5SSettingActivity_.this.rl_alterTuyaName();
                }
            });
        }
        if (bt_removeBind != null) {
            bt_removeBind.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    D5SSettingActivity_.this.bt_removeBind();
                }
            });
        }
        if (rl_timerClear != null) {
            rl_timerClear.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    D5SSettingActivity_.this.rl_timerClear();
                }
            });
        }
        if (view_deviceInfo != null) {
            view_deviceInfo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    D5SSettingActivity_.this.rl_deviceInfo();
                }
            });
        }
        if (view_errorinfo_robot != null) {
            view_errorinfo_robot.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    D5SSettingActivity_.this.rl_errorinfo_robot();
                }
            });
        }
        if (view_location_robot != null) {
            view_location_robot.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    D5SSettingActivity_.this.rl_location_robot();
                }
            });
        }
        if (rl_reset_robot != null) {
            rl_reset_robot.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    D5SSettingActivity_.this.rl_reset_robot();
                }
            });
        }
        if (rl_vol != null) {
            rl_vol.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    D5SSettingActivity_.this.rl_vol();
                }
            });
        }
        if (rl_notDisturb != null) {
            rl_notDisturb.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    D5SSettingActivity_.this.rl_notDisturb();
                }
            });
        }
        if (rl_consumabandmaintain != null) {
            rl_consumabandmaintain.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    D5SSettingActivity_.this.rl_consumabandmaintain();
                }
            });
        }
        if (rl_cleanRecord != null) {
            rl_cleanRecord.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    D5SSettingActivity_.this.rl_cleanRecord();
                }
            });
        }
        if (rl_robotupgrade != null) {
            rl_robotupgrade.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    D5SSettingActivity_.this.rl_robotupgrade();
                }
            });
        }
        if (rl_share_device != null) {
            rl_share_device.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    D5SSettingActivity_.this.rl_share_device();
                }
            });
        }
        if (rl_manage_user != null) {
            rl_manage_user.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    D5SSettingActivity_.this.rl_manage_user();
                }
            });
        }
        if (view_bt_remove_share_device != null) {
            view_bt_remove_share_device.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    D5SSettingActivity_.this.bt_remove_share_device();
                }
            });
        }
        if (rl__reset_factory != null) {
            rl__reset_factory.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    D5SSettingActivity_.this.rl__reset_factory();
                }
            });
        }
        // Called last so initView sees every view field already bound.
        initView();
    }

    private void injectExtras_() {
        // Without extras nothing is assigned, and fields keep their declared defaults.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Each field is overwritten only when its key is present, so a missing key keeps the
            // previous value rather than resetting it; devId is read from the key "sn", which is
            // distinct from the snDp key.
            if (extras_.containsKey(DEV_ID_EXTRA)) {
                devId = extras_.getString(DEV_ID_EXTRA);
            }
            if (extras_.containsKey(COMMON_TYPE_EXTRA)) {
                commonType = extras_.getString(COMMON_TYPE_EXTRA);
            }
            if (extras_.containsKey(JUMP_EXTRA)) {
                jump = extras_.getString(JUMP_EXTRA);
            }
            if (extras_.containsKey(VOL_EXTRA)) {
                // getInt and getBoolean return 0 or false if the key exists but holds another
                // type.
                vol = extras_.getInt(VOL_EXTRA);
            }
            if (extras_.containsKey(LAMP_EXTRA)) {
                lamp = extras_.getBoolean(LAMP_EXTRA);
            }
            if (extras_.containsKey(SN_DP_EXTRA)) {
                snDp = extras_.getString(SN_DP_EXTRA);
            }
            if (extras_.containsKey(IS_SHARED_EXTRA)) {
                isShared = extras_.getBoolean(IS_SHARED_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-injecting means a new intent passed to setIntent replaces only the fields whose keys
        // it carries; views are not refreshed by this call.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no language broadcast reaches the activity while
        // it is being torn down.
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Key strings shared by IntentBuilder_ when writing extras and by injectExtras_ when reading
     * them; changing one changes both sides.
     */
    public static final String DEV_ID_EXTRA = "sn";
    public static final String COMMON_TYPE_EXTRA = "commonType";
    public static final String JUMP_EXTRA = "jump";
    public static final String VOL_EXTRA = "vol";
    public static final String LAMP_EXTRA = "lamp";
    public static final String SN_DP_EXTRA = "snDp";
    public static final String IS_SHARED_EXTRA = "is_shared";

    /**
     * Chained builder for the launch intent: each setter returns the builder, and the start
     * methods pick which component launches the activity.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, D5SSettingActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), D5SSettingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), D5SSettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment first, then platform fragment, then the context
            // itself, so a fragment result is delivered to the fragment rather than its activity.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Unlike the support-fragment branch, this branch also passes the stored
                    // launch options.
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        // ActivityCompat forwards the request code and options to the activity.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-activity context cannot receive results, so requestCode is dropped
                        // and the activity is started plainly.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter is built from the builder's context whichever branch launched
            // the activity.
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        public D5SSettingActivity_.IntentBuilder_ devId(String devId) {
            // Stored under the "sn" key, which injectExtras_ copies back into devId.
            return super.extra(DEV_ID_EXTRA, devId);
        }

        public D5SSettingActivity_.IntentBuilder_ commonType(String commonType) {
            return super.extra(COMMON_TYPE_EXTRA, commonType);
        }

        public D5SSettingActivity_.IntentBuilder_ jump(String jump) {
            return super.extra(JUMP_EXTRA, jump);
        }

        public D5SSettingActivity_.IntentBuilder_ vol(int vol) {
            // Written as an int, matching the getInt read in injectExtras_.
            return super.extra(VOL_EXTRA, vol);
        }

        public D5SSettingActivity_.IntentBuilder_ lamp(boolean lamp) {
            // Written as a boolean to match the getBoolean read; the same holds for isShared
            // below.
            return super.extra(LAMP_EXTRA, lamp);
        }

        public D5SSettingActivity_.IntentBuilder_ snDp(String snDp) {
            return super.extra(SN_DP_EXTRA, snDp);
        }

        public D5SSettingActivity_.IntentBuilder_ isShared(boolean isShared) {
            return super.extra(IS_SHARED_EXTRA, isShared);
        }
    }

    /**
     * Starts empty; init_ adds the single language-update action before registering the receiver.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's intent contents are ignored; any matching broadcast just triggers
            // the inherited language handler.
            D5SSettingActivity_.this.changeLanguageReciever();
        }

    }
    ;

}
