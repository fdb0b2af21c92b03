/*
 * Extends TuyaShareActivity to bind its layout views and button handlers, read the device id from
 * the launching intent, and call changeLanguageReciever on a local "action_update_language"
 * broadcast. onCreate installs its own view notifier around init_ and the parent's onCreate, then
 * sets activity_tuya_share. Every setContentView overload fires onViewChanged, which finds
 * et_inputName and titlebar_share, hooks the two buttons and calls initView. IntentBuilder_ puts
 * the device id under the same "sn" key that injectExtras_ reads, and onDestroy removes the
 * receiver that init_ registered.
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
import android.widget.EditText;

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

public final class TuyaShareActivity_ extends TuyaShareActivity implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * The same "sn" key that TuyaShareActivity passes on to TuyaQRShareActivity_ with the device
     * id.
     */
    public static final String DEV_ID_EXTRA = "sn";
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Registered in init_ and removed in onDestroy; between those calls, each matching local
     * broadcast reaches changeLanguageReciever.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }
    };

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * BeanHolder storage keyed by class. A lookup for a class never stored returns null, and
     * storing again replaces the earlier object.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap precedes init_ because registerOnViewChangedListener attaches to whichever
        // notifier is current. The previous notifier is restored once the parent's onCreate
        // returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so et_inputName and titlebar_share are null
        // until this point and neither button can act before it.
        setContentView(R.layout.activity_tuya_share);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are injected before the parent's onCreate, so devId is already set when that code
        // runs.
        injectExtras_();

        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change rebinds the two fields, re-hooks both buttons and calls initView
        // again.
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
        // A missing id leaves the matching field null; the buttons below are hooked only when
        // their view is found.
        et_inputName = (EditText) hasViews.internalFindViewById(R.id.et_inputName);
        titlebar_share = (Titlebar) hasViews.internalFindViewById(R.id.titlebar_share);
        View view_commit = hasViews.internalFindViewById(R.id.bt_commit);
        View view_generateQR = hasViews.internalFindViewById(R.id.btn_generate_qr_code);
        if (view_commit != null) {
            view_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bt_commit();
                }
            });
        }
        if (view_generateQR != null) {
            view_generateQR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btn_generate_qr_code();
                }
            });
        }
        // initView is called after binding because it uses titlebar_share.
        initView();
    }

    private void injectExtras_() {
        // Without an "sn" extra, devId keeps its null default, and both share buttons pass that
        // null to presenter.addMember.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(DEV_ID_EXTRA)) {
                devId = extras_.getString(DEV_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // The new intent's extras replace devId only when they contain "sn".
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistered before the parent's onDestroy, mirroring the registration done before the
        // parent's onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TuyaShareActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), TuyaShareActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TuyaShareActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then an Activity
            // context. A non-Activity context can only start the activity, so requestCode is
            // ignored and no result is returned.
            if (fragmentSupport_!=null) {  fragmentSupport_.startActivityForResult(intent, requestCode);}
            else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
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
         * Writes devId under DEV_ID_EXTRA so that injectExtras_ on the new instance finds it, and
         * returns the builder for chaining.
         */
        public IntentBuilder_ devId(String devId) {
            return super.extra(DEV_ID_EXTRA, devId);
        }
    }
}
