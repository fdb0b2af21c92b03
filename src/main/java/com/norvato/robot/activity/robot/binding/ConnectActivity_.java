/*
 * Subclass of ConnectActivity that supplies its dependencies, launch extras, view references and a
 * language-change receiver, plus a builder for the Intent that opens it. onCreate fills the
 * injected fields and registers for view callbacks before super.onCreate runs, then sets the
 * layout, which fires onViewChanged to bind the views and call setupView. Because of this order,
 * the superclass's onCreate already has services and extras but no views. The receiver registered
 * in init_ is removed in onDestroy, and the extras are read again whenever setIntent replaces the
 * Intent.
 */
package com.norvato.robot.activity.robot.binding;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvato.R;
import com.norvato.robot.https.RemoteServiceImpl_;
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

public final class ConnectActivity_
    extends ConnectActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{


    /**
     * Extra keys read by injectExtras_. The IntentBuilder_ setters write the same literal strings,
     * so changing a key here means changing it there too.
     */
    public final static String AP_NAME_EXTRA = "apName";
    public final static String AP_PWD_EXTRA = "apPwd";
    public final static String ROBOT_SSID_EXTRA = "args_ssid";
    public final static String BIND_MODEL_EXTRA = "binding_Model";
    /**
     * Notifier owned by this activity. init_ registers onViewChanged on it, and every
     * setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for BeanHolder, holding one instance per class. A second putBean for the same
     * class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each local "action_update_language" broadcast to changeLanguageReciever. It is
     * registered in init_ and unregistered in onDestroy.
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
        // Makes this activity's notifier the current one, so registerOnViewChangedListener in
        // init_ attaches to it. The previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection must come before super.onCreate so the superclass already sees preferences,
        // the connectivity and Wi-Fi managers, the remote service and the extras.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate is what triggers onViewChanged, so all view
        // fields are still null during the superclass's onCreate.
        setContentView(R.layout.activity_connect);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        connectivityManager =((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
        // The Wi-Fi manager is taken from the application context rather than from the activity
        // itself.
        wifiManager =((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        remoteService = RemoteServiceImpl_.getInstance_(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies listeners, so views are rebound and setupView runs again whenever
        // the content is replaced.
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
     * Launch entry points. Pick the overload that matches the caller so startForResult can deliver
     * the result to that fragment or activity.
     */
    public static ConnectActivity_. IntentBuilder_ intent(Context context) {
        return new ConnectActivity_. IntentBuilder_(context);
    }

    public static ConnectActivity_. IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ConnectActivity_. IntentBuilder_(fragment);
    }

    public static ConnectActivity_. IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ConnectActivity_. IntentBuilder_(supportFragment);
    }

    @Override
    public<T > T getBean(Class<T> beanClass) {
        // Unchecked cast. Returns null when no bean of that class was stored.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks up the title bar and three row, icon and label groups by id; a missing id leaves
        // that field null. setupView is called only after every field has been assigned.
        mTitleBar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_connect));
        llConnectDevice = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_connect_device_succed));
        llSendData = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_send_data_device));
        llConnectNetWork = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_connect_network_device));
        ivConnectDevice = ((ImageView) hasViews.internalFindViewById(R.id.iv_connect_device_succed));
        ivSendData = ((ImageView) hasViews.internalFindViewById(R.id.iv_send_data_device));
        ivConnetNetwork = ((ImageView) hasViews.internalFindViewById(R.id.iv_connect_network_device));
        tvConnectDevice = ((TextView) hasViews.internalFindViewById(R.id.tv_connect_device_succed));
        tvSendData = ((TextView) hasViews.internalFindViewById(R.id.tv_send_data_device));
        tvConnetNetwork = ((TextView) hasViews.internalFindViewById(R.id.tv_connect_network_device));
        setupView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras bundle, all four fields keep their current values. A missing key likewise
        // leaves its field untouched rather than clearing it.
        if (extras_!= null) {
            if (extras_.containsKey(AP_NAME_EXTRA)) {
                apName = extras_.getString(AP_NAME_EXTRA);
            }
            if (extras_.containsKey(AP_PWD_EXTRA)) {
                apPwd = extras_.getString(AP_PWD_EXTRA);
            }
            if (extras_.containsKey(ROBOT_SSID_EXTRA)) {
                robotSsid = extras_.getString(ROBOT_SSID_EXTRA);
            }
            if (extras_.containsKey(BIND_MODEL_EXTRA)) {
                bindModel = extras_.getString(BIND_MODEL_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras keeps the fields in step with the replacement Intent. Keys absent
        // from the new Intent keep their old values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, so no language broadcast reaches the activity while
        // it is being torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Collects extras into an Intent for this activity and starts it from a Context, a platform
     * Fragment or a support Fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ConnectActivity_. IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ConnectActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity supplies the Context. The fragment itself is kept so
            // startForResult can route the result back to it.
            super(fragment.getActivity(), ConnectActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ConnectActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Routes by caller: a support fragment first, then a platform fragment, then an
            // Activity context. A plain Context cannot receive results, so it only starts the
            // activity and requestCode goes unused.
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

        /**
         * Each setter stores its value under the same key that injectExtras_ reads, and returns
         * the builder for chaining.
         */
        public ConnectActivity_. IntentBuilder_ apName(String apName) {
            return super.extra("apName", apName);
        }

        public ConnectActivity_. IntentBuilder_ apPwd(String apPwd) {
            return super.extra("apPwd", apPwd);
        }

        public ConnectActivity_. IntentBuilder_ robotSsid(String robotSsid) {
            return super.extra("args_ssid", robotSsid);
        }

        public ConnectActivity_. IntentBuilder_ bindModel(String bindModel) {
            return super.extra("binding_Model", bindModel);
        }

    }

}
