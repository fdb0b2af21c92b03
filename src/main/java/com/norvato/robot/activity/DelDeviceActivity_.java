/*
 * Wires the device-removal screen through AndroidAnnotations. Before the base onCreate runs, it
 * creates the preferences wrapper, copies intent extras into the base class's fields and registers
 * a local receiver for language updates. Setting the content view fires the view-changed notifier,
 * which binds views, attaches the back and delete click handlers and then calls initData. The
 * nested IntentBuilder_ fills the same extras and starts the screen from an activity, a context or
 * either kind of fragment. onDestroy unregisters the receiver registered during creation.
 */
package com.norvato.robot.activity;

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

public final class DelDeviceActivity_ extends DelDeviceActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * These keys are shared by IntentBuilder_ and injectExtras_; renaming one side only leaves the
     * matching field unset.
     */
    public static final String NAME_EXTRA = "name";
    public static final String SN_EXTRA = "sn";
    public static final String TYPE_EXTRA = "type";
    public static final String IMAGE_URL_EXTRA = "imageUrl";
    public static final String MODEL_EXTRA = "model";
    /**
     * This screen's own notifier: it holds the listener registered in init_ and fires it from each
     * setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards every action_update_language broadcast to the base class's changeLanguageReciever.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DelDeviceActivity_.this.changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so that the registerOnViewChangedListener call inside init_
        // lands on it. The previous notifier is restored afterwards so that later registrations do
        // not come here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the extras and the preferences wrapper are already set
        // when the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the old notifier is restored, but setContentView notifies
        // onViewChangedNotifier_ directly, so onViewChanged still runs.
        setContentView(R.layout.activity_del_device);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong view type fails with ClassCastException at the
        // caller's assignment, not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // LocalBroadcastManager delivers only broadcasts sent through it inside this app;
        // onDestroy removes the registration.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the view is set, so a second setContentView binds the
        // fields again and calls initData again.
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

    public static DelDeviceActivity_.IntentBuilder_ intent(Context context) {
        return new DelDeviceActivity_.IntentBuilder_(context);
    }

    public static DelDeviceActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new DelDeviceActivity_.IntentBuilder_(supportFragment);
    }

    public static DelDeviceActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DelDeviceActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class never stored with putBean.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        // Holds one bean per class; a second put for the same class replaces the first.
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields are assigned even when the id is missing from the layout, which leaves them
        // null.
        img_device = ((ImageView) hasViews.internalFindViewById(R.id.img_device));
        tv_device_name = ((TextView) hasViews.internalFindViewById(R.id.tv_device_name));
        img_del_icons = ((ImageView) hasViews.internalFindViewById(R.id.img_del_icons));
        View view_rel_back = hasViews.internalFindViewById(R.id.rel_back);
        // A clickable view missing from the layout gets no handler instead of causing a crash.
        if (view_rel_back != null) {
            view_rel_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DelDeviceActivity_.this.rel_back();
                }
            });
        }
        View view_btn_del_device = hasViews.internalFindViewById(R.id.btn_del_device);
        if (view_btn_del_device != null) {
            view_btn_del_device.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DelDeviceActivity_.this.btn_del_device();
                }
            });
        }
        // Runs last, so initData sees every bound view as well as the injected extras.
        initData();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // With no extras bundle, or with any key absent, the matching fields keep their previous
        // values.
        if (extras_ != null) {
            if (extras_.containsKey(NAME_EXTRA)) {
                name = extras_.getString(NAME_EXTRA);
            }
            if (extras_.containsKey(SN_EXTRA)) {
                sn = extras_.getString(SN_EXTRA);
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getString(TYPE_EXTRA);
            }
            if (extras_.containsKey(IMAGE_URL_EXTRA)) {
                imageUrl = extras_.getString(IMAGE_URL_EXTRA);
            }
            if (extras_.containsKey(MODEL_EXTRA)) {
                model = extras_.getString(MODEL_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reads the extras again whenever the intent is replaced, so the fields follow the newest
        // intent; keys missing from it keep their old values.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Balances the registration in init_; without it the receiver would keep this activity
        // referenced after it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<DelDeviceActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DelDeviceActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DelDeviceActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DelDeviceActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: support fragment first, then platform fragment, then activity, so the
            // result returns to whichever object started the screen.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        // A plain context cannot receive results, so requestCode is dropped and
                        // the screen is simply started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each extra setter stores its value under the key that injectExtras_ reads and returns
         * the builder, so calls can be chained.
         */
        public DelDeviceActivity_.IntentBuilder_ name(String name) {
            return super.extra(NAME_EXTRA, name);
        }

        public DelDeviceActivity_.IntentBuilder_ sn(String sn) {
            return super.extra(SN_EXTRA, sn);
        }

        public DelDeviceActivity_.IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

        public DelDeviceActivity_.IntentBuilder_ imageUrl(String imageUrl) {
            return super.extra(IMAGE_URL_EXTRA, imageUrl);
        }

        public DelDeviceActivity_.IntentBuilder_ model(String model) {
            return super.extra(MODEL_EXTRA, model);
        }
    }
}
