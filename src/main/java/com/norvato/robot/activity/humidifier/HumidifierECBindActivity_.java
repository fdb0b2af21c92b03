/*
 * A subclass that wires the binding activity to its layout, intent extras and preferences, and
 * supplies a builder for launching it. onCreate injects preferences and extras and registers a
 * local language-change receiver before the parent's onCreate runs, then sets the layout. Every
 * setContentView call notifies onViewChanged, which binds each view field, attaches the finish
 * click handler and calls initView. The extra keys declared here must match those the parent
 * reads, and the builder writes extras under the same keys. The language receiver is unregistered
 * in onDestroy before the parent's own cleanup runs.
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

public final class HumidifierECBindActivity_
    extends HumidifierECBindActivity
    implements HasViews, OnViewChangedListener, BeanHolder
{

    /**
     * Keys shared by injectExtras_ and the builder setters. COMMON_TYPE_EXTRA is the field name
     * because that field carries no explicit key.
     */
    public final static String APTOKEN_EXTRA = "tuya_token";
    public final static String COMMON_TYPE_EXTRA = "commonType";
    public final static String MODE_EXTRA = "config_mode";
    public final static String SSID_EXTRA = "config_ssid";
    public final static String WIFI_PASS_WORD_EXTRA = "config_password";
    /**
     * Collects the view-bound listeners of this instance; init_ registers onViewChanged on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by class; getBean returns null for a class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<>();
    private final IntentFilter intentFilter_ = new IntentFilter();
    /**
     * Calls the inherited changeLanguageReciever whenever a local "action_update_language"
     * broadcast arrives while the receiver is registered.
     */
    private final BroadcastReceiver changeLanguageReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes init_ register onViewChanged here and not on
        // whichever notifier was current; the previous one is restored afterwards. Injection runs
        // before super.onCreate, so extras and preferences are already set when the parent's
        // creation code runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, so initView runs only after the parent's
        // onCreate has finished.
        setContentView(R.layout.activity_humidifier_ec_bind1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the view is not the type the caller expects, a ClassCastException is
        // thrown where the result is assigned.
        return ((T)findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Order matters: preferences first, listener registration while the swapped notifier is
        // active, then extras, then the language receiver.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageReceiver, intentFilter_);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView overload notifies listeners, so each call rebinds the view fields
        // and runs initView again.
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
     * Launch entry points; the fragment variants make startForResult go through that fragment.
     */
    public static HumidifierECBindActivity_.IntentBuilder_ intent(Context context) {
        return new HumidifierECBindActivity_.IntentBuilder_(context);
    }

    public static HumidifierECBindActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new HumidifierECBindActivity_.IntentBuilder_(fragment);
    }

    public static HumidifierECBindActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new HumidifierECBindActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds each view field from the current layout; an id that is not found leaves its field
        // null.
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
        // The click handler is attached only when the button exists. initView runs last, so every
        // field it touches is already assigned.
        if (tv_finish_button!= null) {
            tv_finish_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tv_finish_button();
                }

            }
            );
        }
        initView();
    }

    private void injectExtras_() {
        // Only keys present in the intent overwrite fields, and absent ones keep their defaults.
        // For example, with no config_mode extra mode stays 0, so initView takes the AP branch and
        // calls initAPDevice(aptoken). A null bundle leaves every field untouched.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(MODE_EXTRA)) {
                mode = extras_.getInt(MODE_EXTRA);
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
        // Re-reads extras from the replacement intent but reruns neither initView nor
        // createPresenter.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // The local receiver is removed before the parent's onDestroy unregisters the Wi-Fi
        // receiver and cancels the presenter.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageReceiver);
        super.onDestroy();
    }

    /**
     * Builds the launch intent with one typed setter per extra. The fragment constructors take
     * their context from fragment.getActivity().
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<HumidifierECBindActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HumidifierECBindActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), HumidifierECBindActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), HumidifierECBindActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the starter in order: support fragment, then platform fragment, then an
            // Activity context, and finally a plain startActivity for any other context, where no
            // result can come back. The support-fragment path does not pass lastOptions.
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

        public HumidifierECBindActivity_.IntentBuilder_ mode(int mode) {
            // Each setter stores its value under the key that injectExtras_ reads back.
            return super.extra(MODE_EXTRA, mode);
        }

        public HumidifierECBindActivity_.IntentBuilder_ ssid(String ssid) {
            return super.extra(SSID_EXTRA, ssid);
        }

        public HumidifierECBindActivity_.IntentBuilder_ wifiPassWord(String wifiPassWord) {
            return super.extra(WIFI_PASS_WORD_EXTRA, wifiPassWord);
        }

        public HumidifierECBindActivity_.IntentBuilder_ commonType(String commonType) {
            return super.extra(COMMON_TYPE_EXTRA, commonType);
        }

        public HumidifierECBindActivity_.IntentBuilder_ aptoken(String aptoken) {
            return super.extra(APTOKEN_EXTRA, aptoken);
        }

    }
}
