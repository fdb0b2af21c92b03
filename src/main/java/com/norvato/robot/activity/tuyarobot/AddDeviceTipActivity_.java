/*
 * Subclass of AddDeviceTipActivity that wires it up at runtime and launches it. onCreate builds
 * the preferences wrapper, loads two button drawables, takes the Wi-Fi service, copies the launch
 * intent's extras into the parent's fields and subscribes to a local language-change broadcast,
 * then inflates the layout. Inflating fires the view-changed notifier, whose callback
 * onViewChanged looks up the views, attaches the click and check listeners and only then calls
 * initView. The nested IntentBuilder_ writes the same extra keys that injectExtras_ reads and
 * chooses how to start the screen.
 */
package com.norvato.robot.activity.tuyarobot;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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

public final class AddDeviceTipActivity_ extends AddDeviceTipActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Extra keys shared by IntentBuilder_ and injectExtras_; a key renamed in one place but not
     * the other leaves the matching field unset.
     */
    public static final String COMMON_TYPE_EXTRA = "commonType";
    public static final String DEVICE_NAME_EXTRA = "deviceName";
    public static final String JUMP_EXTRA = "jump";
    public static final String TYPE_EXTRA = "type";
    /**
     * Per-instance notifier; listeners registered while it is installed as the current notifier
     * are told when setContentView runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-to-instance map for getBean and putBean, one instance per class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();
    private final IntentFilter intentFilter1_ = new IntentFilter();

    /**
     * Forwards every matching local broadcast to the parent's changeLanguageReciever, on the main
     * thread.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier as the current one so that init_ registers this
        // activity with it, not with another screen's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent's onCreate runs before any view is bound, so it must not touch the view
        // fields.
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so later registrations elsewhere are not routed here.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation comes last and triggers onViewChanged, so initView runs with every view field
        // already looked up.
        setContentView(R.layout.activity_add_device_tip);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Runs before super.onCreate, so the parent sees the preferences, drawables, Wi-Fi manager and
     * extras already set.
     */
    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bg_btn_selector_select = ContextCompat.getDrawable(this, R.drawable.lds_bg_btn_selector_select);
        bg_btn_selector_nomal = ContextCompat.getDrawable(this, R.drawable.bg_btn_selector_nomal);
        // Taken from the application context, not from the activity itself.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Registered here and unregistered in onDestroy; LocalBroadcastManager only delivers
        // broadcasts sent inside this process.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    /**
     * Each setContentView overload re-runs the view lookup after the content changes.
     */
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

    public static AddDeviceTipActivity_.IntentBuilder_ intent(Context context) {
        return new AddDeviceTipActivity_.IntentBuilder_(context);
    }

    public static AddDeviceTipActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AddDeviceTipActivity_.IntentBuilder_(fragment);
    }

    public static AddDeviceTipActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AddDeviceTipActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        // Returns null when no bean was stored for the class.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        // A second put for the same class replaces the earlier bean.
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titlebar_act_connect = (Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_connect);
        status_light_imageview = (ImageView) hasViews.internalFindViewById(R.id.status_light_imageview);
        checkbox_act_prepare = (AppCompatCheckBox) hasViews.internalFindViewById(R.id.checkbox_act_prepare);
        tv_wtHint = (TextView) hasViews.internalFindViewById(R.id.tv_wtHint);
        tv_apmode = (TextView) hasViews.internalFindViewById(R.id.tv_apmode);
        status_light_option = (Button) hasViews.internalFindViewById(R.id.status_light_option);
        status_light_help = (Button) hasViews.internalFindViewById(R.id.status_light_help);
        // Each listener is attached only if the layout holds that view, so a layout without a
        // button leaves its field null instead of crashing here.
        if (status_light_option != null) {
            status_light_option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddDeviceTipActivity_.this.status_light_option();
                }
            });
        }
        if (status_light_help != null) {
            status_light_help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddDeviceTipActivity_.this.status_light_help();
                }
            });
        }
        if (checkbox_act_prepare != null) {
            checkbox_act_prepare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The cast cannot fail, since this listener is set only on the
                    // AppCompatCheckBox found above.
                    AddDeviceTipActivity_.this.checked((AppCompatCheckBox)compoundButton);
                }
            });
        }
        // Called once all lookups and listeners are in place.
        initView();
    }

    /**
     * Only keys present in the bundle overwrite a field; for example, an intent carrying only
     * "type" leaves commonType, jump and device_name unchanged, and a missing bundle changes
     * nothing.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("commonType")) {
                commonType = extras_.getString("commonType");
            }
            if (extras_.containsKey("type")) {
                type = extras_.getString("type");
            }
            if (extras_.containsKey("jump")) {
                jump = extras_.getString("jump");
            }
            if (extras_.containsKey("deviceName")) {
                device_name = extras_.getString("deviceName");
            }
        }
    }

    /**
     * Re-reads extras from a replacement intent; fields whose keys are absent keep their old
     * values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no broadcast reaches a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<AddDeviceTipActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddDeviceTipActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddDeviceTipActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddDeviceTipActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: support fragment, then platform fragment, then an Activity context, so
            // the result goes back to whichever started it. The support-fragment call passes no
            // launch options.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the request code is
                        // dropped and the screen is started plainly.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public AddDeviceTipActivity_.IntentBuilder_ commonType(String commonType) {
            return super.extra("commonType", commonType);
        }

        /**
         * Overrides the inherited type(String), so on this builder type stores the string as the
         * "type" extra read by injectExtras_.
         */
        @Override
        public AddDeviceTipActivity_.IntentBuilder_ type(String type) {
            return super.extra("type", type);
        }

        public AddDeviceTipActivity_.IntentBuilder_ jump(String jump) {
            return super.extra("jump", jump);
        }

        public AddDeviceTipActivity_.IntentBuilder_ device_name(String deviceName) {
            return super.extra("deviceName", deviceName);
        }
    }
}
