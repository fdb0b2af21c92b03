/*
 * Subclass of LlocationRobotActivity that fills its preferences, site adapter and launch extras,
 * binds its views and click handlers, and registers a language-change receiver. It also offers a
 * builder for the Intent that opens it. onCreate injects everything and registers for view
 * callbacks before super.onCreate, then sets the layout. That fires onViewChanged, which binds
 * views, wires the two click targets and calls initView, so initView runs with the adapter, extras
 * and views all in place. setIntent re-reads extras, and onDestroy removes the receiver.
 */
package com.norvato.robot.activity.robot.binding;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvato.R;
import com.norvato.robot.adapter.RobotSiteAdapter_;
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

public final class LlocationRobotActivity_
    extends LlocationRobotActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{


    /**
     * Keys read by injectExtras_. device_name is read from "deviceName", and the builder setters
     * must keep using these same strings.
     */
    public final static String SN_EXTRA = "sn";
    public final static String DEVICE_NAME_EXTRA = "deviceName";
    public final static String JUMP_EXTRA = "jump";
    /**
     * This activity's own notifier. Every setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each local "action_update_language" broadcast to changeLanguageReciever for as long
     * as the activity lives.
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
        // Makes this notifier current so the registration in init_ lands on it. The previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the adapter, preferences and extras exist first. initView
        // later relies on adapter already being set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate. View fields stay null until this call triggers
        // onViewChanged.
        setContentView(R.layout.activity_allocationrobot);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter is obtained with this activity as context and a null second argument.
        adapter = RobotSiteAdapter_.getInstance_(this, null);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying here means any later setContentView rebinds the views and runs initView again.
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

    public static LlocationRobotActivity_. IntentBuilder_ intent(Context context) {
        return new LlocationRobotActivity_. IntentBuilder_(context);
    }

    public static LlocationRobotActivity_. IntentBuilder_ intent(android.app.Fragment fragment) {
        return new LlocationRobotActivity_. IntentBuilder_(fragment);
    }

    public static LlocationRobotActivity_. IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new LlocationRobotActivity_. IntentBuilder_(supportFragment);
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
        // Binds views by id; a missing id leaves that field null.
        tv_robotName = ((TextView) hasViews.internalFindViewById(R.id.tv_robotName));
        rcv_addsite = ((RecyclerView) hasViews.internalFindViewById(R.id.rcv_addsite));
        mTitleBar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_robot));
        img_devico = ((ImageView) hasViews.internalFindViewById(R.id.img_devico));
        View view_bt_commit = hasViews.internalFindViewById(R.id.bt_commit);
        View view_rl_updateName = hasViews.internalFindViewById(R.id.rl_updateName);
        // Click handlers are attached only when the view exists. A layout without bt_commit or
        // rl_updateName simply has no action for it.
        if (view_bt_commit!= null) {
            view_bt_commit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    bt_commit();
                }

            }
            );
        }
        if (view_rl_updateName!= null) {
            view_rl_updateName.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rl_updateName();
                }

            }
            );
        }
        // initView runs last, after every field it uses has been bound.
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Without an extras bundle, or without a given key, each field keeps its current value.
        if (extras_!= null) {
            if (extras_.containsKey(SN_EXTRA)) {
                sn = extras_.getString(SN_EXTRA);
            }
            if (extras_.containsKey(DEVICE_NAME_EXTRA)) {
                device_name = extras_.getString(DEVICE_NAME_EXTRA);
            }
            if (extras_.containsKey(JUMP_EXTRA)) {
                jump = extras_.getString(JUMP_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras from the replacement Intent. Keys it lacks keep their earlier values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no language broadcast arrives during teardown.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Collects sn, deviceName and jump into an Intent for this activity and starts it from a
     * Context, a platform Fragment or a support Fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<LlocationRobotActivity_. IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LlocationRobotActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity provides the Context. The fragment is kept so a result can
            // be routed back to it.
            super(fragment.getActivity(), LlocationRobotActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LlocationRobotActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Routes by caller: a support fragment first, then a platform fragment, then an
            // Activity context. Otherwise it starts the activity with no result and ignores
            // requestCode.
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
         * Each setter stores its value under the key injectExtras_ reads and returns the builder
         * for chaining. device_name writes "deviceName".
         */
        public LlocationRobotActivity_. IntentBuilder_ sn(String sn) {
            return super.extra("sn", sn);
        }

        public LlocationRobotActivity_. IntentBuilder_ device_name(String deviceName) {
            return super.extra("deviceName", deviceName);
        }

        public LlocationRobotActivity_. IntentBuilder_ jump(String jump) {
            return super.extra("jump", jump);
        }

    }

}
