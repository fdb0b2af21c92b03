/*
 * Makes AddDeviceEzMode800TActivity runnable. It reads commonType, deviceName and config_mode from
 * the launching intent into the parent's fields, inflates the layout, binds the title bar, the
 * enter button and the help view, and then calls the parent's initView. onCreate installs this
 * instance's OnViewChangedNotifier around super.onCreate, so the listener registered in init_
 * lands on it; setContentView then fires onViewChanged. A local receiver for language updates
 * lives from creation until onDestroy, and IntentBuilder_ lets callers start the screen with typed
 * extras.
 */
package com.norvato.robot.activity.tuyarobot;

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

public final class AddDeviceEzMode800TActivity_ extends AddDeviceEzMode800TActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds this instance's view-changed listeners; calling notifyViewChanged on it drives
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * These keys must match what senders put into the intent and what injectExtras_ reads back.
     */
    public final static String COMMON_TYPE_EXTRA = "commonType";
    public final static String DEVICE_NAME_EXTRA = "deviceName";
    public final static String MODE_EXTRA = "config_mode";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that the registerOnViewChangedListener call inside
        // init_ attaches here; the previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so sharedPreferences and the extras are already in place
        // when the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating goes through the overridden setContentView, which triggers onViewChanged;
        // views are therefore bound, and initView runs, only from this line on.
        setContentView(R.layout.activity_add_device_ezmode800t);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Assigns the inherited sharedPreferences field.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // The filter matches only the action_update_language local broadcast, which the receiver
        // forwards to the parent's changeLanguageReciever.
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change notifies the listeners, so views are looked up again, click
        // handlers are reattached and initView runs again.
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
     * The Fragment overloads take the host activity from the fragment and keep the fragment, so
     * results are delivered back to it.
     */
    public static AddDeviceEzMode800TActivity_.IntentBuilder_ intent(Context context) {
        return new AddDeviceEzMode800TActivity_.IntentBuilder_(context);
    }

    public static AddDeviceEzMode800TActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AddDeviceEzMode800TActivity_.IntentBuilder_(supportFragment);
    }

    public static AddDeviceEzMode800TActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new AddDeviceEzMode800TActivity_.IntentBuilder_(fragment);
    }

    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    }
    ;

    /**
     * A per-instance bean store keyed by class. getBean returns null for a class that was never
     * put, and putBean replaces an earlier bean of the same class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();
    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> beanClass) {
        return ((T) this.beans_.get(beanClass));
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        this.beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views absent from the layout come back null, and the checks below then skip their click
        // handlers; titlebar_act_connect is used by initView without a check, so the layout must
        // contain it.
        this.titlebar_act_connect = hasViews.internalFindViewById(R.id.titlebar_act_connect);
        this.bt_enter_ezMode = ((Button) hasViews.internalFindViewById(R.id.bt_enter_ezMode));
        View view_tv_help = hasViews.internalFindViewById(R.id.tv_help);
        if (bt_enter_ezMode!= null) {
            bt_enter_ezMode .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddDeviceEzMode800TActivity_.this.bt_enter_ezMode();
                }

            }
            );
        }
        if (view_tv_help!= null) {
            view_tv_help.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddDeviceEzMode800TActivity_.this.tv_help();
                }

            }
            );
        }
        // Runs last, after every field has been bound.
        initView();
    }

    private void injectExtras_() {
        // With no extras, the fields keep their defaults: null strings and mode 0. A key that is
        // present always overwrites its field.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(COMMON_TYPE_EXTRA)) {
                this.commonType = extras_.getString(COMMON_TYPE_EXTRA);
            }
            if (extras_.containsKey(DEVICE_NAME_EXTRA)) {
                this.device_name = extras_.getString(DEVICE_NAME_EXTRA);
            }
            if (extras_.containsKey(MODE_EXTRA)) {
                this.mode = extras_.getInt(MODE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras when the intent is replaced, so the fields follow the new intent;
        // the views are not rebound here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // The language receiver is removed before the parent's onDestroy runs.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddDeviceEzMode800TActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, by the matching constructor; with neither set, the builder
         * starts from its context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddDeviceEzMode800TActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddDeviceEzMode800TActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddDeviceEzMode800TActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the starters in order: the support fragment, then the platform fragment, then
            // an Activity context through ActivityCompat. A plain non-Activity context cannot
            // receive results, so it falls back to startActivity and requestCode is dropped.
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

        public AddDeviceEzMode800TActivity_.IntentBuilder_ commonType(String commonType) {
            return super.extra(COMMON_TYPE_EXTRA, commonType);
        }

        public AddDeviceEzMode800TActivity_.IntentBuilder_ device_name(String device_name) {
            return super.extra(DEVICE_NAME_EXTRA, device_name);
        }

        /**
         * Stores an int, matching the getInt call in injectExtras_.
         */
        public AddDeviceEzMode800TActivity_.IntentBuilder_ mode(int mode) {
            return super.extra(MODE_EXTRA, mode);
        }

    }

}
