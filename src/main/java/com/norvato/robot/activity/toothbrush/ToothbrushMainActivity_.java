/*
 * Finishes setting up ToothbrushMainActivity: it creates the preferences and the BluetoothManager,
 * reads the address, status and device extras, binds the pager, the bottom radio group, the
 * progress layout and the list of tab buttons, and listens for local language-change broadcasts.
 * In onCreate its own OnViewChangedNotifier is current while init_ and the parent's onCreate run.
 * The layout is set after the previous notifier is restored, and that fires onViewChanged, which
 * ends with initView. The receiver registered in init_ is removed in onDestroy, and setIntent
 * re-reads the extras.
 */
package com.norvato.robot.activity.toothbrush;

import android.app.Activity;
import android.app.Fragment;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.CustomViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ToothbrushMainActivity_
    extends ToothbrushMainActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Note that the key "mac" fills the field address. The builder and injectExtras_ must use the
     * same constants.
     */
    public final static String ADDRESS_EXTRA = "mac";
    public final static String STATUS_EXTRA = "status";
    public final static String BLUETOOTH_DEVICE_EXTRA = "device";
    /**
     * notifyViewChanged on this notifier is what leads to onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed store for getBean and putBean. A second put for the same class replaces the
     * first value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private final IntentFilter intentFilter1 = new IntentFilter();
    /**
     * Forwards each local broadcast that matches "action_update_language" to
     * changeLanguageReciever.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listener registration in init_ attaches to the current notifier, so init_ must run
        // between this swap and the restore.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // bluetoothManager, the preferences and the extras are all set before the parent's
        // onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The view fields are null until this call. Through setContentView it fires onViewChanged
        // and then initView.
        setContentView(R.layout.activity_mains);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Obtained from the activity's system services before the parent's onCreate.
        bluetoothManager = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE));
        injectExtras_();
        intentFilter1 .addAction("action_update_language");
        // Paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver, intentFilter1);
    }

    /**
     * Each overload notifies listeners. Setting content again re-binds every field, rebuilds rbs
     * and calls initView again.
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

    /**
     * For example, intent(ctx).address("mac").status("1").bluetoothDevice(d).start() puts all
     * three extras for injectExtras_.
     */
    public static ToothbrushMainActivity_.IntentBuilder_ intent(Context context) {
        return new ToothbrushMainActivity_.IntentBuilder_(context);
    }

    public static ToothbrushMainActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ToothbrushMainActivity_.IntentBuilder_(fragment);
    }

    public static ToothbrushMainActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ToothbrushMainActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast of the stored value. It returns null for a class never put.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mainViewPager = ((CustomViewPager) hasViews.internalFindViewById(R.id.viewPager));
        bottomTabRadioGroupButtons = ((RadioGroup) hasViews.internalFindViewById(R.id.rg_bottom));
        rl_progress_main = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_progress_main));
        {
            // Only the buttons that exist are added, in the order health, main, me. If rb_main is
            // absent, rbs is [rb_health, rb_me] and index 1 refers to rb_me, so code that indexes
            // rbs must not assume three entries.
            List<RadioButton> collection = new ArrayList<RadioButton>();
            RadioButton view_rb_health = ((RadioButton) hasViews.internalFindViewById(R.id.rb_health));
            RadioButton view_rb_main = ((RadioButton) hasViews.internalFindViewById(R.id.rb_main));
            RadioButton view_rb_me = ((RadioButton) hasViews.internalFindViewById(R.id.rb_me));

            if (view_rb_health!= null) {
                collection.add(view_rb_health);
            }
            if (view_rb_main!= null) {
                collection.add(view_rb_main);
            }
            if (view_rb_me!= null) {
                collection.add(view_rb_me);
            }
            // A fresh list replaces rbs each time the views change.
            this.rbs = collection;
        }
        // Runs after every field, rbs included, has been assigned.
        initView();
    }

    private void injectExtras_() {
        android.os.Bundle extras_ = this.getIntent().getExtras();
        // With no extras, address, status and bluetoothDevice all keep their current values.
        if (extras_!= null) {
            if (extras_.containsKey(ADDRESS_EXTRA)) {
                address = ((java.lang.String) extras_.getString(ADDRESS_EXTRA));
            }
            if (extras_.containsKey(STATUS_EXTRA)) {
                status = ((java.lang.String) extras_.getString(STATUS_EXTRA));
            }
            if (extras_.containsKey(BLUETOOTH_DEVICE_EXTRA)) {
                // Reads back the Parcelable the builder stored under "device". A missing key
                // leaves the field unchanged.
                bluetoothDevice = ((BluetoothDevice) extras_.getParcelable(BLUETOOTH_DEVICE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The new intent must be stored before injectExtras_ reads it through getIntent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistered before the parent's onDestroy, matching the registration in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver);
        super.onDestroy();
    }


    /**
     * Builds an intent for this class and records which fragment created it, so that
     * startForResult reaches the right caller.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ToothbrushMainActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ToothbrushMainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ToothbrushMainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ToothbrushMainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first (without options), then the framework fragment,
            // then an Activity context. Any other context falls back to startActivity, which
            // returns no result.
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

        public ToothbrushMainActivity_.IntentBuilder_ address(String address) {
            return super.extra(ADDRESS_EXTRA, address);
        }

        public ToothbrushMainActivity_.IntentBuilder_ status(String status) {
            return super.extra(STATUS_EXTRA, status);
        }

        /**
         * Stores the device as a Parcelable extra under BLUETOOTH_DEVICE_EXTRA.
         */
        public ToothbrushMainActivity_.IntentBuilder_ bluetoothDevice(BluetoothDevice bluetoothDevice) {
            return super.extra(BLUETOOTH_DEVICE_EXTRA, bluetoothDevice);
        }

    }

}
