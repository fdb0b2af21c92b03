/*
 * Shows a device's network details, filling view fields from the launching intent's extras and
 * refreshing text when a local language broadcast arrives. During onCreate, init_ runs while this
 * instance's notifier is installed as the current one, so the activity registers as its own view
 * listener, reads the extras and registers the broadcast receiver before the superclass onCreate
 * runs. Setting the layout then fires the notifier, which binds the view fields and calls
 * initView. IntentBuilder_ builds the launch intent with the same extra keys that injectExtras_
 * reads, starting from a context, a platform fragment or a support fragment.
 */
package com.norvato.robot.activity.airfilter;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

public final class AirFilterInfoActivity_
    extends AirFilterInfoActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The builder's devId setter and injectExtras_ both use these constants, so the sending and
     * receiving sides always agree on the key names.
     */
    public final static String DEV_ID_EXTRA = "sn";
    public final static String WIFI_VERSION_EXTRA = "wifiVersion";
    /**
     * Listeners registered inside init_ land on this per-instance notifier because onCreate
     * installs it as the current notifier first.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are keyed by class; getBean returns null for a class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Each action_update_language broadcast delivered through LocalBroadcastManager is forwarded
     * to changeLanguageReciever; the registration lasts from init_ until onDestroy.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            AirFilterInfoActivity_.this.changeLanguageReciever();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before; restoring it after
        // super.onCreate means only listeners registered in between, this activity included,
        // attach to onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers notifyViewChanged, so view binding and initView run
        // after super.onCreate has returned.
        setContentView(R.layout.activity_device_info_airfilter);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // findViewById returns null when the id is not in the current layout, and that null is
        // passed on to the bound field.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_ .addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    /**
     * All three setContentView overloads notify after the layout is set, so replacing the layout
     * rebinds every field and runs initView again.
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

    public static AirFilterInfoActivity_ .IntentBuilder_ intent(Context context) {
        return new AirFilterInfoActivity_ .IntentBuilder_(context);
    }

    public static AirFilterInfoActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new AirFilterInfoActivity_ .IntentBuilder_(fragment);
    }

    public static AirFilterInfoActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AirFilterInfoActivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * The unchecked cast means a stored bean of the wrong type only fails where the caller assigns
     * the result.
     */
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * The five fields are bound before initView is called, so initView can use them; an id missing
     * from the layout leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        titlebar = hasViews.internalFindViewById(R.id.titlebar);
        tv_mac_address = hasViews.internalFindViewById(R.id.tv_mac_address);
        tv_ip_address = hasViews.internalFindViewById(R.id.tv_ip_address);
        tv_sn = hasViews.internalFindViewById(R.id.tv_sn);
        tv_wifi_version = hasViews.internalFindViewById(R.id.tv_wifi_version);
        initView();
    }

    /**
     * Each field is written only when its key is present, so a missing key or a null extras bundle
     * leaves the earlier value in place.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DEV_ID_EXTRA)) {
                devId = extras_.getString(DEV_ID_EXTRA);
            }
            if (extras_.containsKey(WIFI_VERSION_EXTRA)) {
                wifiVersion = extras_.getString(WIFI_VERSION_EXTRA);
            }
        }
    }

    /**
     * Replacing the intent runs injection again, so devId and wifiVersion follow the new intent's
     * extras.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistering here matches the registration in init_ and stops broadcasts from reaching
        // a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AirFilterInfoActivity_.IntentBuilder_>
    {

        /**
         * Each constructor sets at most one of these two fields, and startForResult checks which
         * one is set to pick the caller that receives the result.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AirFilterInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AirFilterInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AirFilterInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The support fragment is tried first, then the platform fragment, then an Activity
         * context; a context that is not an Activity starts the screen without a result, so
         * requestCode is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        //noinspection RestrictedApi
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the value under DEV_ID_EXTRA ("sn"), the key injectExtras_ reads into devId.
         */
        public AirFilterInfoActivity_ .IntentBuilder_ devId(String devId) {
            return super.extra(DEV_ID_EXTRA, devId);
        }

        public AirFilterInfoActivity_ .IntentBuilder_ wifiVersion(String wifiVersion) {
            return super.extra(WIFI_VERSION_EXTRA, wifiVersion);
        }

    }

}
