/*
 * Subclass of AlexaLinkAllowActivity that fills devId and robotName from intent extras and wires
 * the two buttons of activity_alexa_allow_link to bt_link_allowe and bt_Not_now. onCreate sets the
 * shared-preferences helper and the extras before the superclass runs, then inflates the layout.
 * Its setContentView triggers onViewChanged to attach the click listeners. A local-broadcast
 * receiver for language updates lives from init_ to onDestroy, and IntentBuilder_ writes extras
 * under the same keys injectExtras_ reads.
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

public final class AlexaLinkAllowActivity_ extends AlexaLinkAllowActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity; onCreate makes it global only while init_ registers this
     * activity as its listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed bean store for BeanHolder; getBean gives null for a class never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Calls changeLanguageReciever for each local broadcast with the action_update_language action
     * added in init_.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    }
    ;
    /**
     * These keys must match injectExtras_ and IntentBuilder_; devId is carried under "sn".
     */
    public final static String DEV_ID_EXTRA = "sn";
    public final static String ROBOT_NAME_EXTRA = "robotName";

    public AlexaLinkAllowActivity_() {
    }

    /**
     * init_ runs before super.onCreate, so the fields are already set, and while this activity's
     * notifier is global. The previous notifier is restored before setContentView, whose own
     * notifier then calls onViewChanged.
     */
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView((R.layout.activity_alexa_allow_link));
    }

    /**
     * Unchecked cast; a wrong declared type shows up only as a ClassCastException where the result
     * is used.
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
     * Every setContentView variant notifies listeners, so swapping the content view reattaches the
     * button listeners.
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

    public static AlexaLinkAllowActivity_.IntentBuilder_ intent(Context context) {
        return new AlexaLinkAllowActivity_.IntentBuilder_(context);
    }

    public static AlexaLinkAllowActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AlexaLinkAllowActivity_.IntentBuilder_(fragment);
    }

    public static AlexaLinkAllowActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new AlexaLinkAllowActivity_.IntentBuilder_(fragment);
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
     * Buttons missing from the layout are skipped rather than failing. Each listener only forwards
     * the tap to the superclass method, so devId and robotName are read at tap time, not when
     * bound.
     */
    public void onViewChanged(HasViews hasViews) {
        View view_bt_link_allowe = hasViews.internalFindViewById(R.id.bt_link_allowe);
        View view_bt_Not_now = hasViews.internalFindViewById(R.id.bt_Not_now);
        if (view_bt_link_allowe!= null) {
            view_bt_link_allowe.setOnClickListener(new View.OnClickListener() {


                public void onClick(
                    android.view.View view) {
                    bt_link_allowe();
                }

            }
            );
        }
        if (view_bt_Not_now!= null) {
            view_bt_Not_now.setOnClickListener(new View.OnClickListener() {


                public void onClick(
                    android.view.View view) {
                    bt_Not_now();
                }

            }
            );
        }
    }

    /**
     * A field changes only when its key is present; with no extras bundle both fields keep their
     * earlier values.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_ .containsKey("sn")) {
                devId = ((String) extras_ .getString("sn"));
            }
            if (extras_ .containsKey("robotName")) {
                robotName = ((String) extras_ .getString("robotName"));
            }
        }
    }

    /**
     * Stores the new intent first so injectExtras_ reads its extras through getIntent.
     */
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Removes the receiver registered in init_ before the superclass tears down.
     */
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AlexaLinkAllowActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AlexaLinkAllowActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AlexaLinkAllowActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AlexaLinkAllowActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the androidx fragment, then the framework fragment, then an Activity context. A
         * non-Activity context falls back to startActivity, ignoring requestCode, so no result is
         * delivered.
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
         * Writes devId under "sn", matching the key injectExtras_ reads.
         */
        public AlexaLinkAllowActivity_.IntentBuilder_ devId(String devId) {
            return ((AlexaLinkAllowActivity_.IntentBuilder_) super.extra("sn", devId));
        }

        public AlexaLinkAllowActivity_.IntentBuilder_ robotName(String robotName) {
            return ((AlexaLinkAllowActivity_.IntentBuilder_) super.extra("robotName", robotName));
        }

    }

}
