/*
 * Subclass of AlexaLinkStatusActivity that fills result and robotName from intent extras and binds
 * the views of activity_alexa_link_status. onCreate sets the shared-preferences helper and the
 * extras before the superclass runs, then inflates the layout. Its setContentView triggers
 * onViewChanged, which assigns the two layouts and the name label, hooks both close buttons, and
 * finally calls initView. A local-broadcast receiver for language updates is registered in init_
 * and removed in onDestroy.
 */
package com.norvato.robot.activity.tuyarobot.signInWith;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlexaLinkStatusActivity_ extends AlexaLinkStatusActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity; it is the global notifier only while init_ registers this
     * activity as a listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store keyed by class; a class never put gives null from getBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Calls changeLanguageReciever on each local action_update_language broadcast.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    }
    ;
    /**
     * Keys shared by injectExtras_ and IntentBuilder_; a mismatch would leave result or robotName
     * null.
     */
    public final static String RESULT_EXTRA = "result";
    public final static String ROBOT_NAME_EXTRA = "robotName";

    public AlexaLinkStatusActivity_() {
    }

    /**
     * init_ fills the fields before super.onCreate. setContentView comes last, after the previous
     * notifier is restored, so onViewChanged sees result and robotName already set.
     */
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_alexa_link_status);
    }

    /**
     * Unchecked cast; the casts in onViewChanged throw ClassCastException if the layout holds a
     * view of another class.
     */
    public<T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    /**
     * Each setContentView variant re-runs onViewChanged and therefore initView, which can post
     * event 1070 again on success.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AlexaLinkStatusActivity_.IntentBuilder_ intent(Context context) {
        return new AlexaLinkStatusActivity_.IntentBuilder_(context);
    }

    public static AlexaLinkStatusActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AlexaLinkStatusActivity_.IntentBuilder_(fragment);
    }

    public static AlexaLinkStatusActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new AlexaLinkStatusActivity_.IntentBuilder_(fragment);
    }

    public<T >
    T getBean(Class<T> clazz) {
        return ((T) beans_ .get(clazz));
    }

    public<T >
    void putBean(Class<T> clazz, T bean) {
        beans_ .put(clazz, bean);
    }

    /**
     * Assigns the two layouts and the name label before initView, which dereferences all three;
     * calling it earlier would hit unassigned fields.
     */
    public void onViewChanged(HasViews hasViews) {
        layout_link_suc = ((FrameLayout) hasViews.internalFindViewById(R.id.layout_link_suc));
        layout_link_fail = ((FrameLayout) hasViews.internalFindViewById(R.id.layout_link_fail));
        tv_devicename = ((TextView) hasViews.internalFindViewById(R.id.tv_devicename));
        View view_bt_linksuc_close = hasViews.internalFindViewById(R.id.bt_linksuc_close);
        View view_bt_linkfail_close = hasViews.internalFindViewById(R.id.bt_linkfail_close);
        // Close buttons absent from the layout get no listener instead of causing an error.
        if (view_bt_linksuc_close!= null) {
            view_bt_linksuc_close.setOnClickListener(new View.OnClickListener() {


                public void onClick(
                    android.view.View view) {
                    bt_linksuc_close();
                }

            }
            );
        }
        if (view_bt_linkfail_close!= null) {
            view_bt_linkfail_close.setOnClickListener(new View.OnClickListener() {


                public void onClick(
                    android.view.View view) {
                    bt_linkfail_close();
                }

            }
            );
        }
        // Runs last, so visibility and the device name come from the extras injected in init_.
        initView();
    }

    /**
     * Only keys present overwrite a field; with no bundle or a missing "result" key, result stays
     * null and initView shows the failure layout.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_ .containsKey("result")) {
                result = ((String) extras_ .getString("result"));
            }
            if (extras_ .containsKey("robotName")) {
                robotName = ((String) extras_ .getString("robotName"));
            }
        }
    }

    /**
     * The new intent is stored before extras are re-read; views are not refreshed until initView
     * runs again.
     */
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Pairs with the registration in init_, before the superclass tears down.
     */
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AlexaLinkStatusActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AlexaLinkStatusActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AlexaLinkStatusActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AlexaLinkStatusActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The androidx fragment is tried first, then the framework fragment, then an Activity
         * context. A plain context uses startActivity, so requestCode is ignored.
         */
        public PostActivityStarter startForResult(int requestCode) {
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
         * Stores under "result"; only the exact value "OK" makes the screen show success.
         */
        public AlexaLinkStatusActivity_.IntentBuilder_ result(String result) {
            return ((AlexaLinkStatusActivity_.IntentBuilder_) super.extra("result", result));
        }

        public AlexaLinkStatusActivity_.IntentBuilder_ robotName(String robotName) {
            return ((AlexaLinkStatusActivity_.IntentBuilder_) super.extra("robotName", robotName));
        }

    }

}
