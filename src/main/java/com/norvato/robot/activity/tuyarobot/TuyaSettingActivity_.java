/*
 * Extends TuyaSettingActivity to bind the activity_tayasetting layout to the parent's fields and
 * click handlers, read its launch values from intent extras, and call changeLanguageReciever on a
 * local "action_update_language" broadcast. onCreate swaps in its own view notifier and then runs
 * init_, which creates the preferences, registers for view changes, injects extras and registers
 * the receiver. It then lets the parent's onCreate run, restores the previous notifier and sets
 * the layout. Setting the layout fires onViewChanged, which looks up the views, attaches listeners
 * and finally calls initView. IntentBuilder_ writes extras under the same keys injectExtras_
 * reads, and onDestroy removes the receiver registered in init_.
 */
package com.norvato.robot.activity.tuyarobot;

import android.app.Activity;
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

public final class TuyaSettingActivity_ extends TuyaSettingActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Keys shared by injectExtras_ and IntentBuilder_. The device id travels under "sn" while the
     * serial number uses "dev_sn", so the two must not be swapped when launching.
     */
    public static final String COMMON_TYPE_EXTRA = "commonType";
    public static final String DEV_ID_EXTRA = "sn";
    public static final String DEV_SN_EXTRA = "dev_sn";
    public static final String VOL_EXTRA = "vol";
    public static final String IS_SHARED_EXTRA = "is_shared";
    /**
     * Forwards every local broadcast that matches intentFilter1_ to changeLanguageReciever. It is
     * registered in init_ and must be unregistered in onDestroy, or LocalBroadcastManager keeps a
     * reference to the destroyed activity.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent arg1) {
            changeLanguageReciever();
        }
    };
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Notifier that every setContentView overload fires; onViewChanged is attached to it during
     * onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for BeanHolder, holding one object per class key. getBean returns null for a
     * class never stored, and putBean replaces any earlier entry for that class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must come before init_, because registerOnViewChangedListener attaches to
        // whichever notifier is current. Restoring the previous notifier right after
        // super.onCreate keeps other registrations off this one.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so preferences, extras and the receiver are already
        // set when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged through the overridden setContentView, so
        // every view field stays null until this call.
        setContentView(R.layout.activity_tayasetting);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type the caller assigns to must match the view in the layout, or a
        // ClassCastException is thrown at the caller's assignment.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reads devId, commonType, vol, dev_sn and isShared from the launching intent before the
        // parent's onCreate and before any view binding.
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change re-runs onViewChanged, so calling any setContentView overload again
        // rebinds the fields, attaches new listeners and calls initView once more.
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

    /**
     * Launch entry points. Each returns a builder whose setters match the keys injectExtras_
     * reads; for example, intent(ctx).devId(id).vol(5).start() delivers vol 5 to the new instance.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is assigned from the current layout, and an id missing from the layout leaves
        // its field null. That is why every listener below is attached only after a null check.
        titlebar_setting = (Titlebar) hasViews.internalFindViewById(R.id.titlebar_setting);
        rl_timerClear = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_timerClear);
        rl_vol = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_vol);
        rl_notDisturb = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_notDisturb);
        rl_cleanRecord = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_cleanRecord);
        rl_removeBind = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_removeBind);
        rl_robotupgrade = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_robotupgrade);
        rl_share_device =
                (RelativeLayout) hasViews.internalFindViewById(R.id.rl_share_device);
        rl_remove_share_device =
                (RelativeLayout) hasViews.internalFindViewById(R.id.rl_remove_share_device);
        rl_manage_user =
                (RelativeLayout) hasViews.internalFindViewById(R.id.rl_manage_user);
        rl_amazon_enter =
                (RelativeLayout) hasViews.internalFindViewById(R.id.rl_amazon_enter);
        rl_reset_factory =
                (RelativeLayout) hasViews.internalFindViewById(R.id.rl_reset_factory);
        tv_tuyaName = (TextView) hasViews.internalFindViewById(R.id.tv_tuyaName);
        tv_versions_code = (TextView) hasViews.internalFindViewById(R.id.tv_versions_code);
        tv_wifi_versions_code = (TextView) hasViews.internalFindViewById(R.id.tv_wifi_versions_code);
        tv_vol = (TextView) hasViews.internalFindViewById(R.id.tv_vol);
        tv_sn = (TextView) hasViews.internalFindViewById(R.id.tv_sn);
        // These three rows are kept only as locals, because nothing but their click listeners
        // needs them.
        View view_alterTuyaName = hasViews.internalFindViewById(R.id.rl_alterTuyaName);
        View view_deviceInfo = hasViews.internalFindViewById(R.id.rl_deviceInfo);
        View view_wifiupgrade = hasViews.internalFindViewById(R.id.rl_wifiupgrade);
        // Each listener only forwards the click to the parent method of the same name. No handler
        // depends on another being attached, so the order of these blocks does not matter.
        if (view_alterTuyaName != null) {
            view_alterTuyaName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_alterTuyaName();
                }
            });
        }
        if (rl_removeBind != null) {
            rl_removeBind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_removeBind();
                }
            });
        }
        if (rl_reset_factory != null) {
            rl_reset_factory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_reset_factory();
                }
            });
        }
        if (rl_timerClear != null) {
            rl_timerClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_timerClear();
                }
            });
        }
        if (view_deviceInfo != null) {
            view_deviceInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_deviceInfo();
                }
            });
        }
        if (rl_vol != null) {
            rl_vol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_vol();
                }
            });
        }
        if (rl_notDisturb != null) {
            rl_notDisturb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_notDisturb();
                }
            });
        }
        if (rl_cleanRecord != null) {
            rl_cleanRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_cleanRecord();
                }
            });
        }
        if (rl_robotupgrade != null) {
            rl_robotupgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_robotupgrade();
                }
            });
        }
        if (view_wifiupgrade != null) {
            view_wifiupgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_wifiupgrade();
                }
            });
        }
        if (rl_share_device != null) {
            rl_share_device.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_share_device();
                }
            });
        }
        if (rl_manage_user != null) {
            rl_manage_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_manage_user();
                }
            });
        }
        if (rl_amazon_enter != null) {
            rl_amazon_enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_amazon_enter();
                }
            });
        }
        if (rl_remove_share_device != null) {
            rl_remove_share_device.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_remove_share_device();
                }
            });
        }
        // initView runs last so that it sees every field bound and every listener attached. It
        // runs on each setContentView call, not only the first.
        initView();
    }

    /**
     * Only keys that are present overwrite fields, and a missing key leaves its field at the value
     * it already held. For example, an intent with "sn" but no "vol" updates devId and keeps vol
     * unchanged. A key present with a null value still passes containsKey, so getString stores
     * null.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(DEV_ID_EXTRA)) {
                devId = extras_.getString(DEV_ID_EXTRA);
            }
            if (extras_.containsKey(COMMON_TYPE_EXTRA)) {
                commonType = extras_.getString(COMMON_TYPE_EXTRA);
            }
            if (extras_.containsKey(VOL_EXTRA)) {
                vol = extras_.getInt(VOL_EXTRA);
            }
            if (extras_.containsKey(DEV_SN_EXTRA)) {
                dev_sn = extras_.getString(DEV_SN_EXTRA);
            }
            if (extras_.containsKey(IS_SHARED_EXTRA)) {
                isShared = extras_.getBoolean(IS_SHARED_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent re-runs injection so the fields follow the new extras. Any field
        // whose key the new intent lacks keeps its old value.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy mirrors registering before super.onCreate, so the
        // receiver lives exactly as long as the parent's lifecycle.
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Builds the launch intent for this activity. Which constructor made the builder decides how
     * startForResult dispatches.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TuyaSettingActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity becomes the context, while the fragment itself is kept
            // so that results are delivered to it.
            super(fragment.getActivity(), TuyaSettingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TuyaSettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Dispatch order is support fragment, then platform fragment, then an Activity
            // context. A context that is not an Activity can only start the activity, so
            // requestCode is dropped and no result comes back.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if ((context instanceof Activity)) {
                        Activity activity = (Activity) context;
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the key constant that injectExtras_ checks, and
         * returns the builder for chaining.
         */
        public IntentBuilder_ devId(String devId) {
            return super.extra(DEV_ID_EXTRA, devId);
        }

        public IntentBuilder_ commonType(String commonType) {
            return super.extra(COMMON_TYPE_EXTRA, commonType);
        }

        public IntentBuilder_ vol(int vol) {
            return super.extra(VOL_EXTRA, vol);
        }

        public IntentBuilder_ dev_sn(String dev_sn) {
            return super.extra(DEV_SN_EXTRA, dev_sn);
        }

        public IntentBuilder_ isShared(boolean isShared) {
            return super.extra(IS_SHARED_EXTRA, isShared);
        }
    }
}
