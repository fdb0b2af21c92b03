/*
 * Adds view binding, Intent-extra injection and intent building to the humidifier settings screen
 * through the AndroidAnnotations runtime API. onCreate installs a private view-change notifier and
 * runs init_, which creates the preferences wrapper, copies the Intent extras into the parent's
 * fields and registers a local language-change receiver. It then restores the previous notifier
 * and sets the layout. Setting the layout triggers onViewChanged, which looks up the views,
 * attaches click handlers that call the parent's methods and ends with initView. onDestroy removes
 * the receiver, and IntentBuilder_ writes the same four extra keys that injectExtras_ reads back.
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
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HumidifierSettingActivity_ extends HumidifierSettingActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * These extra keys are shared by injectExtras_ and IntentBuilder_. An Intent built by hand
     * must use these exact strings, or the matching fields keep whatever value they already had.
     */
    public final static String DEV_ID_EXTRA = "sn";
    public final static String COMMON_TYPE_EXTRA = "commonType";
    public final static String IS_SHARED_EXTRA = "is_shared";
    public final static String IS_SCREEN_ON_EXTRA = "is_screen_on";
    /**
     * This notifier belongs to this instance. init_ registers the activity on it while it is the
     * current notifier, and each setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds the beans for BeanHolder, one per class key. A second putBean for the same class
     * replaces the first, and getBean returns null for a class that was never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * init_ registers this receiver for the local action_update_language broadcast and onDestroy
     * unregisters it. Each matching broadcast calls the parent's changeLanguageReciever.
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
        // The current notifier is swapped for this instance's own, so the listener registration
        // inside init_ lands on onViewChangedNotifier_ and not on whichever notifier was active
        // before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the parent's onCreate already sees
        // sharedPreferences, devId, commonType, isShared and isScreenOn filled in.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the earlier notifier back keeps later registrations from attaching to this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so onViewChanged binds views and calls initView only after the
        // parent's onCreate has finished.
        setContentView(R.layout.activity_humidifier_setting);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up views through the HasViews interface. It returns null when
        // the id is not in the current layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // The receiver is registered only with LocalBroadcastManager, so a broadcast with this
        // action reaches it only when it is sent through that manager.
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload calls super first, so the new views exist before the notifier lets
        // onViewChanged search them.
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

    /**
     * Entry point for callers. For example, intent(ctx).devId(id).isShared(true).start() sets the
     * sn and is_shared extras, which injectExtras_ copies into the fields on creation.
     */
    public static HumidifierSettingActivity_.IntentBuilder_ intent(Context context) {
        return new HumidifierSettingActivity_.IntentBuilder_(context);
    }

    /**
     * This overload takes a platform android.app.Fragment. startForResult then launches the screen
     * from that fragment so the result is delivered to it.
     */
    public static HumidifierSettingActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new HumidifierSettingActivity_.IntentBuilder_(supportFragment);
    }

    public static HumidifierSettingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new HumidifierSettingActivity_.IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T_getBean_ extends java.lang.Object> T_getBean_ getBean(Class<T_getBean_> clazz) {
        return ((T_getBean_) beans_.get(clazz));
    }

    @Override
    public <T_putBean_ extends java.lang.Object> void putBean(Class<T_putBean_> clazz, T_putBean_ bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Runs each time a content view is set. A view missing from the layout comes back null, and
     * its click listener is then simply not attached.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        titlebar_setting = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_setting));
        rl_vol = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_vol));
        rl_notDisturb = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_notDisturb));
        tv_tuyaName = ((TextView) hasViews.internalFindViewById(R.id.tv_tuyaName));
        tv_versions_code = ((TextView) hasViews.internalFindViewById(R.id.tv_versions_code));
        rl_share_device = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_share_device));
        rl_robotupgrade = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_robotupgrade));
        rl_remove_share_device = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_remove_share_device));
        rl_remove_device = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_remove_device));
        rl_close_screen = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_close_screen));
        tv_vol = ((TextView) hasViews.internalFindViewById(R.id.tv_vol));
        rl_manage_user = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_manage_user));
        // The volume, do-not-disturb and close-screen rows, the text views and the switch are
        // bound above but get no click handler in this method.
        switchButton = ((SwitchButton) hasViews.internalFindViewById(R.id.switch_button));
        // These two rows only need a click listener, so they are held in locals and not stored on
        // the activity.
        View view_rl_alterTuyaName = hasViews.internalFindViewById(R.id.rl_alterTuyaName);
        View view_rl_timerClear = hasViews.internalFindViewById(R.id.rl_timerClear);
        if (view_rl_alterTuyaName!= null) {
            view_rl_alterTuyaName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    rl_alterTuyaName();
                }

            }
            );
        }
        if (rl_share_device!= null) {
            rl_share_device.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    rl_share_device();
                }

            }
            );
        }
        if (rl_remove_device!= null) {
            rl_remove_device.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    rl_remove_device();
                }

            }
            );
        }
        if (rl_manage_user!= null) {
            rl_manage_user.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    rl_manage_user();
                }

            }
            );
        }
        if (view_rl_timerClear!= null) {
            view_rl_timerClear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    rl_timerClear();
                }

            }
            );
        }
        if (rl_remove_share_device!= null) {
            rl_remove_share_device.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    rl_remove_share_device();
                }

            }
            );
        }
        if (rl_robotupgrade!= null) {
            rl_robotupgrade.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    rl_robotupgrade();
                }
            }
            );
        }
        // initView runs after every field above is assigned, so it can use any of them. It runs
        // again if setContentView is called a second time.
        initView();
    }

    /**
     * Each key is copied only when present, so a missing extra leaves its field unchanged. With no
     * extras bundle at all, nothing is assigned.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DEV_ID_EXTRA)) {
                devId = extras_.getString(DEV_ID_EXTRA);
            }
            if (extras_.containsKey(COMMON_TYPE_EXTRA)) {
                commonType = extras_.getString(COMMON_TYPE_EXTRA);
            }
            if (extras_.containsKey(IS_SHARED_EXTRA)) {
                // Reads the primitive boolean that IntentBuilder_.isShared puts. The containsKey
                // check stops an absent key from forcing the field to false.
                isShared = extras_.getBoolean(IS_SHARED_EXTRA);
            }
            if (extras_.containsKey(IS_SCREEN_ON_EXTRA)) {
                // Read with getSerializable and cast, matching the boxed Boolean that
                // IntentBuilder_.isScreenOn stores. The field is therefore null if a null Boolean
                // was put.
                isScreenOn = ((Boolean) extras_.getSerializable(IS_SCREEN_ON_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras after the Intent is replaced keeps the four fields in step with
        // whichever Intent was set last.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy, pairing with the registration in init_. Without this,
        // the manager would keep delivering broadcasts to a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Builds the Intent for this screen and chooses how to launch it from the context or fragment
     * it was created with.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<HumidifierSettingActivity_.IntentBuilder_> {

        private Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HumidifierSettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from fragment.getActivity(), so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), HumidifierSettingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), HumidifierSettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launchers are tried in order: support fragment, then platform fragment, then an
            // Activity context, then any other context. The support-fragment call does not pass
            // lastOptions. A non-Activity context cannot receive a result, so that path starts the
            // screen normally and drops requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public HumidifierSettingActivity_.IntentBuilder_ devId(String devId) {
            return super.extra(DEV_ID_EXTRA, devId);
        }

        public HumidifierSettingActivity_.IntentBuilder_ commonType(String commonType) {
            return super.extra(COMMON_TYPE_EXTRA, commonType);
        }

        public HumidifierSettingActivity_.IntentBuilder_ isShared(boolean isShared) {
            return super.extra(IS_SHARED_EXTRA, isShared);
        }

        /**
         * Takes a boxed Boolean, which is stored as a Serializable extra that injectExtras_ reads
         * with getSerializable.
         */
        public HumidifierSettingActivity_.IntentBuilder_ isScreenOn(Boolean isScreenOn) {
            return super.extra(IS_SCREEN_ON_EXTRA, isScreenOn);
        }

    }

}
