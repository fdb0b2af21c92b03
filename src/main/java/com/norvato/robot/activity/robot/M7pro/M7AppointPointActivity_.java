/*
 * Wires up the parent activity. Before super.onCreate, it fills in shared preferences, the shared
 * M7DrawMapAction_ instance and the intent extras. Setting the layout afterwards notifies
 * onViewChanged, which finds photoView and titlebar and calls setupView, so setupView sees the
 * extras and map helper already set. A local language-change receiver is registered for the
 * activity's lifetime. IntentBuilder_ starts this screen with typed extras.
 */
package com.norvato.robot.activity.robot.M7pro;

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
import com.norvato.robot.view.PinchImageView;
import com.norvato.robot.view.Titlebar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class M7AppointPointActivity_ extends M7AppointPointActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * These keys must match the literal names used by IntentBuilder_'s extra methods below.
     */
    public static final String MAP_ID_EXTRA = "mapId";
    public static final String SN_EXTRA = "sn";
    public static final String WIDTH_EXTRA = "width";
    public static final String HEIGHT_EXTRA = "height";
    public static final String SUB_MODE_EXTRA = "subMode";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // During init_, the activity registers itself with its own notifier; the previous notifier
        // is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after onCreate, so the view-changed callback, and with it setupView, fires once the
        // extras are in place.
        setContentView(R.layout.activity_appoint);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type must match the view found for the id.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        drawMapAction = M7DrawMapAction_.getInstance_(this);
        // Must run before setContentView, since setupView uses width, height and subMode.
        injectExtras_();
        // Registered here and unregistered in onDestroy, so broadcasts reach this activity only
        // while it exists.
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for any class that was never passed to putBean.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        photoView = hasViews.internalFindViewById(R.id.photo_view);
        titlebar = hasViews.internalFindViewById(R.id.titlebar);
        // Each setContentView call repeats the lookups and setupView.
        setupView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(MAP_ID_EXTRA)) {
                // Fields whose key is absent keep their defaults: null for mapId, sn and subMode,
                // and 0 for width and height.
                mapId = ((Integer)(extras_.getSerializable(MAP_ID_EXTRA)));
            }
            if (extras_.containsKey(SN_EXTRA)) {
                sn = extras_.getString(SN_EXTRA);
            }
            if (extras_.containsKey(WIDTH_EXTRA)) {
                width = extras_.getInt(WIDTH_EXTRA);
            }
            if (extras_.containsKey(HEIGHT_EXTRA)) {
                height = extras_.getInt(HEIGHT_EXTRA);
            }
            if (extras_.containsKey(SUB_MODE_EXTRA)) {
                subMode = extras_.getString(SUB_MODE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes the fields from a new intent but does not redraw the view.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    };

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, M7AppointPointActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), M7AppointPointActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), M7AppointPointActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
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
         * Stored as a Serializable extra, which injectExtras_ reads back with getSerializable.
         */
        public IntentBuilder_ mapId(Integer mapId) {
            return super.extra("mapId", mapId);
        }

        public IntentBuilder_ sn(String sn) {
            return super.extra("sn", sn);
        }

        public IntentBuilder_ width(int width) {
            return super.extra("width", width);
        }

        public IntentBuilder_ height(int height) {
            return super.extra("height", height);
        }

        public IntentBuilder_ subMode(String subMode) {
            return super.extra("subMode", subMode);
        }

    }

}
