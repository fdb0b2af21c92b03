/*
 * Extends ECBindActivity with AndroidAnnotations wiring for preferences, Intent extras, views and
 * a language broadcast. onCreate makes this instance's notifier the current one while init_ runs,
 * so the activity's view listener lands on it. init_ creates the preferences, reads the extras
 * into the parent's fields and registers the language receiver, all before super.onCreate. Setting
 * the layout afterwards calls onViewChanged, which binds the views, attaches the finish-button
 * click and calls initView. IntentBuilder_ writes extras under the same keys that injectExtras_
 * reads, and onDestroy unregisters the receiver.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.circleprogress.CircleProgressView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ECBindActivity_
    extends ECBindActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Each key is written by an IntentBuilder_ setter and read back by injectExtras_, so a key
     * changed on one side only leaves the matching field at its previous value.
     */
    public final static String MODE_EXTRA = "config_mode";
    public final static String DEVICE_NAME_EXTRA = "deviceName";
    public final static String TYPE_EXTRA = "type";
    public final static String JUMP_EXTRA = "jump";
    public final static String SSID_EXTRA = "config_ssid";
    public final static String WIFI_PASS_WORD_EXTRA = "config_password";
    public final static String COMMON_TYPE_EXTRA = "commonType";
    public final static String APTOKEN_EXTRA = "tuya_token";
    /**
     * Collects the listeners registered during init_ and fires them whenever a setContentView
     * override runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one, so
        // registerOnViewChangedListener inside init_ attaches to it. The returned notifier is
        // restored right after super.onCreate so later registrations go to it instead.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so sharedPreferences and the extra fields are already set
        // when the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here, after super.onCreate, is what triggers onViewChanged. Until
        // then every view field is unassigned.
        setContentView(R.layout.activity_ec_bind1);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // HasViews lookup that onViewChanged uses to resolve each view id against this activity's
        // content.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        this.intentFilter1_.addAction("action_update_language");
        // The receiver only hears in-process broadcasts with action "action_update_language" and
        // stays registered until onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.changeLanguageRecieverReceiver_, this.intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies. Calling any of them again re-binds every view
        // field, attaches a fresh click listener and runs initView again.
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

    public static ECBindActivity_.IntentBuilder_ intent(Context context) {
        return new ECBindActivity_.IntentBuilder_(context);
    }

    public static ECBindActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ECBindActivity_.IntentBuilder_(fragment);
    }

    public static ECBindActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ECBindActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the current layout lacks that id. Only tv_finish_button is
        // null-checked before use.
        titlebar_act_connect = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_connect));
        ec_connecting = ((LinearLayout) hasViews.internalFindViewById(R.id.ec_connecting));
        tv_add_device_status = ((TextView) hasViews.internalFindViewById(R.id.tv_add_device_status));
        tv_finish_button = ((Button) hasViews.internalFindViewById(R.id.tv_finish_button));
        circleView = ((CircleProgressView) hasViews.internalFindViewById(R.id.circleView));
        tv_dev_find = ((TextView) hasViews.internalFindViewById(R.id.tv_dev_find));
        tv_bind_success = ((TextView) hasViews.internalFindViewById(R.id.tv_bind_success));
        tv_device_init = ((TextView) hasViews.internalFindViewById(R.id.tv_device_init));
        ec_connect_status = ((FrameLayout) hasViews.internalFindViewById(R.id.ec_connect_status));
        ec_connect_status_out = ((ImageView) hasViews.internalFindViewById(R.id.ec_connect_status_out));
        ec_connect_status_in = ((ImageView) hasViews.internalFindViewById(R.id.ec_connect_status_in));
        if (tv_finish_button!= null) {
            tv_finish_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ECBindActivity_.this.tv_finish_button();
                }

            }
            );
        }
        // Called last, so initView sees every view field already assigned.
        initView();
    }

    private void injectExtras_() {
        // With no extras at all, every injected field keeps the value it already had.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // Each key is applied only when present. For example, an intent carrying only
            // "deviceName" sets device_name and leaves mode, ssid and the rest untouched.
            if (extras_.containsKey(MODE_EXTRA)) {
                mode = ((int) extras_.getInt(MODE_EXTRA));
            }
            if (extras_.containsKey(DEVICE_NAME_EXTRA)) {
                device_name = extras_.getString(DEVICE_NAME_EXTRA);
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getString(TYPE_EXTRA);
            }
            if (extras_.containsKey(JUMP_EXTRA)) {
                jump = extras_.getString(JUMP_EXTRA);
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
            if (extras_.containsKey(APTOKEN_EXTRA)) {
                aptoken = extras_.getString(APTOKEN_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras from the replacement intent. Keys it lacks keep the values taken from
        // the earlier intent.
        injectExtras_();
    }

    /**
     * Beans keyed by class. A second putBean with the same class replaces the first, and getBean
     * returns null for a class never stored.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> beanClass) {
        // The cast is unchecked, so a bean of the wrong type fails only where the caller uses the
        // result.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards every matching broadcast to changeLanguageReciever on the main thread, where
     * LocalBroadcastManager delivers.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ECBindActivity_.this.changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the single registration done in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Fluent intent builder targeting ECBindActivity_. Setters store extras on the intent and
     * return the builder, e.g. intent(ctx).mode(1).ssid(s).startForResult(code).
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ECBindActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ECBindActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context used to build the intent. The fragment
            // itself is kept so startForResult can route the result back to it.
            super(fragment.getActivity(), ECBindActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ECBindActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment, then platform fragment, then an Activity context.
            // Any other context falls back to startActivity, where requestCode is dropped and no
            // result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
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
            // Returned for optional follow-up such as transition animations on the same context.
            return new PostActivityStarter(context);
        }

        public ECBindActivity_.IntentBuilder_ mode(int mode) {
            // Stored as an int extra, which injectExtras_ reads back with getInt.
            return super.extra(MODE_EXTRA, mode);
        }

        public ECBindActivity_.IntentBuilder_ device_name(String deviceName) {
            return super.extra(DEVICE_NAME_EXTRA, deviceName);
        }

        @Override
        public ECBindActivity_.IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

        public ECBindActivity_.IntentBuilder_ jump(String jump) {
            return super.extra(JUMP_EXTRA, jump);
        }

        public ECBindActivity_.IntentBuilder_ ssid(String ssid) {
            return super.extra(SSID_EXTRA, ssid);
        }

        public ECBindActivity_.IntentBuilder_ wifiPassWord(String wifiPassWord) {
            return super.extra(WIFI_PASS_WORD_EXTRA, wifiPassWord);
        }

        public ECBindActivity_.IntentBuilder_ commonType(String commonType) {
            return super.extra(COMMON_TYPE_EXTRA, commonType);
        }

        public ECBindActivity_.IntentBuilder_ aptoken(String aptoken) {
            return super.extra(APTOKEN_EXTRA, aptoken);
        }

    }

}
