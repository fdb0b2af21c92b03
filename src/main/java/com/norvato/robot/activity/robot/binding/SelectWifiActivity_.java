/*
 * Subclass of SelectWifiActivity that supplies its views, services and launch extras. onCreate
 * makes its own OnViewChangedNotifier current, runs init_ (preferences, Wi-Fi manager, the
 * robotSsid, bindModel and wifiList extras, and a local language receiver), then restores the
 * previous notifier and inflates activity_select_wifi. The overridden setContentView then fires
 * onViewChanged, which binds the views, attaches the three click handlers and calls setupView
 * last. onDestroy removes the receiver registered in init_, and IntentBuilder_ builds the Intent
 * with the three extras and starts it from a context or a fragment.
 */
package com.norvato.robot.activity.robot.binding;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.Titlebar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectWifiActivity_ extends SelectWifiActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by injectExtras_ and the IntentBuilder_ setters; a caller using the
     * literal strings must spell them the same way.
     */
    public final static String ROBOT_SSID_EXTRA = "args_ssid";
    public final static String BIND_MODEL_EXTRA = "binding_Model";
    public final static String WIFI_LIST_EXTRA = "wifi_list";
    /**
     * Owned by this instance; onCreate makes it current so init_ registers this activity as its
     * listener, and setContentView notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing map for getBean/putBean, keyed by class; a second put for the same class replaces
     * the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards "action_update_language" broadcasts to changeLanguageReciever, from the
     * registration in init_ until onDestroy.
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
        // Making this notifier current before init_ is what ties the registerOnViewChangedListener
        // call to this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so preferences, the Wi-Fi manager and the extras are already
        // set when the superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation calls the override below, which notifies onViewChangedNotifier_ and so reaches
        // onViewChanged even though the notifier has already been swapped back.
        setContentView(R.layout.activity_select_wifi);
    }

    /**
     * Unchecked cast decided by the caller's expected type; a missing id yields null, a wrong type
     * a ClassCastException at the assignment.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Used by setupView to read the SSID of the current connection.
        wifiManager = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        // Extras are read before inflation, so a wifi_list passed in is already set when setupView
        // decides whether a scan is needed.
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Only in-process broadcasts sent through LocalBroadcastManager reach this receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after inflation, so view binding follows whichever overload is
        // used.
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
     * Launch entry point, e.g. SelectWifiActivity_.intent(ctx).robotSsid(s).bindModel(m).start().
     */
    public static SelectWifiActivity_ .IntentBuilder_ intent(Context context) {
        return new SelectWifiActivity_ .IntentBuilder_(context);
    }

    public static SelectWifiActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new SelectWifiActivity_ .IntentBuilder_(fragment);
    }

    public static SelectWifiActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SelectWifiActivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * Returns null for a class that was never put.
     */
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields used by SelectWifiActivity are assigned from the layout; any id missing from it
        // leaves the field null.
        tvNetWorkType = ((TextView) hasViews.internalFindViewById(R.id.tv_network_type));
        etPassword = ((EditText) hasViews.internalFindViewById(R.id.et_act_select_wifi_password));
        wifiName = ((TextView) hasViews.internalFindViewById(R.id.tv_act_select_wifi_name));
        titlebar_act_prepare = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_prepare));
        btn_act_select_wifi_show_pasword = ((ImageView) hasViews.internalFindViewById(R.id.btn_act_select_wifi_show_pasword));
        // The next button and the network row are only needed for their clicks, so they stay
        // locals.
        View view_btn_act_prepare_next = hasViews.internalFindViewById(R.id.btn_act_prepare_next);
        View view_ll_act_select_wifi_wifi = hasViews.internalFindViewById(R.id.ll_act_select_wifi_wifi);
        // Listeners are attached only to views that were found.
        if (view_btn_act_prepare_next!= null) {
            view_btn_act_prepare_next.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    btnNextClick();
                }

            }
            );
        }
        if (view_ll_act_select_wifi_wifi!= null) {
            view_ll_act_select_wifi_wifi.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    llWIfiClick();
                }

            }
            );
        }
        if (btn_act_select_wifi_show_pasword!= null) {
            btn_act_select_wifi_show_pasword.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    btnShowPasswdClick();
                }

            }
            );
        }
        // Called after all views and listeners are set, since setupView reads these fields.
        setupView();
    }

    private void injectExtras_() {
        // With no extras, or a key absent, the matching field keeps its current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ROBOT_SSID_EXTRA)) {
                robotSsid = extras_.getString(ROBOT_SSID_EXTRA);
            }
            if (extras_.containsKey(BIND_MODEL_EXTRA)) {
                bindModel = extras_.getString(BIND_MODEL_EXTRA);
            }
            if (extras_.containsKey(WIFI_LIST_EXTRA)) {
                // ScanResult is Parcelable, so the list passed by wifiList() is read back as an
                // ArrayList.
                wifiList = extras_.getParcelableArrayList(WIFI_LIST_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement Intent refreshes the three fields, but setupView is not run again, so the
        // screen does not change.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the registration in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Remembers the fragment it was created from, so that startForResult can deliver the result to
     * it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectWifiActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectWifiActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context; a fragment that is not attached gives
            // null.
            super(fragment.getActivity(), SelectWifiActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SelectWifiActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment, then the platform fragment, then an Activity context;
         * otherwise it uses startActivity, where requestCode is dropped and no result is returned.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // lastOptions are passed on this path as well.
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
            return new PostActivityStarter(context);
        }

        /**
         * Read back into robotSsid, which btnNextClick passes on as "args_ssid".
         */
        public SelectWifiActivity_ .IntentBuilder_ robotSsid(String robotSsid) {
            return super.extra(ROBOT_SSID_EXTRA, robotSsid);
        }

        /**
         * Read back into bindModel, which btnNextClick passes on as "binding_Model".
         */
        public SelectWifiActivity_ .IntentBuilder_ bindModel(String bindModel) {
            return super.extra(BIND_MODEL_EXTRA, bindModel);
        }

        /**
         * A non-empty list makes setupView skip its own Wi-Fi scan.
         */
        public SelectWifiActivity_ .IntentBuilder_ wifiList(ArrayList<ScanResult> wifiList) {
            return super.extra(WIFI_LIST_EXTRA, wifiList);
        }

    }

}
