/*
 * Builds and wires up AirFilterActivity at runtime with AndroidAnnotations; this subclass is the
 * class that gets started. onCreate runs init_ while this instance's view notifier is active:
 * init_ creates the preferences, registers for view changes, reads the "sn" and "is_shared" extras
 * and subscribes to a local language-change broadcast. After super.onCreate, setContentView fires
 * onViewChanged, which finds the views, attaches click listeners to the parent's handlers and
 * finally calls initView. Because of this order, devId is set before initView loads the device.
 * IntentBuilder_ lets callers start the screen from a Context, a framework Fragment or a support
 * Fragment.
 */
package com.norvato.robot.activity.airfilter;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public final class AirFilterActivity_ extends AirFilterActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String DEV_ID_EXTRA = "sn";
    public final static String IS_SHARED_EXTRA = "is_shared";
    /**
     * Collects this instance's view-change listeners; setContentView fires it to bind views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds beans keyed by class; getBean returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Calls the inherited changeLanguageReciever for each "action_update_language" local
     * broadcast, from registration in init_ until onDestroy.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(final Context context, final Intent intent) {
            changeLanguageReciever();
        }

    }
    ;

    @Override
    public<T >T getBean(final Class<T> clazz) {
        // An unchecked cast, so the stored bean must match the class it was stored under.
        return((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(final Class<T> clazz, final T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration inside init_ attaches to it; the
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, which binds views and runs initView at the
        // end of onCreate.
        setContentView(R.layout.acticity_airfilter);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        // Registers this activity so that onViewChanged runs on each later setContentView call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before the layout is set, so devId is ready when initView runs.
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Registered on every create and removed in onDestroy; the two calls stay paired.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    /**
     * All three factories return a builder that targets AirFilterActivity_.
     */
    public static AirFilterActivity_.IntentBuilder_ intent(Context context) {
        return new AirFilterActivity_.IntentBuilder_(context);
    }

    public static AirFilterActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AirFilterActivity_.IntentBuilder_(fragment);
    }

    public static AirFilterActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AirFilterActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are assigned without null checks; a missing id leaves the field null for the
        // parent's code.
        titlebar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar));
        tv_wind_size = ((TextView) hasViews.internalFindViewById(R.id.tv_wind_size));
        tv_pmvalue = ((TextView) hasViews.internalFindViewById(R.id.tv_pmvalue));
        tv_switch = ((TextView) hasViews.internalFindViewById(R.id.tv_switch));
        tv_timer_countdown = ((TextView) hasViews.internalFindViewById(R.id.tv_timer_countdown));
        tv_reserve_countdown = ((TextView) hasViews.internalFindViewById(R.id.tv_reserve_countdown));
        tv_dp102str = ((TextView) hasViews.internalFindViewById(R.id.tv_dp102str));
        rl_no_dev = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_no_dev));
        rl_child_lock_no = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_child_lock_no));
        img_light = ((ImageView) hasViews.internalFindViewById(R.id.img_light));
        img_sleep = ((ImageView) hasViews.internalFindViewById(R.id.img_sleep));
        imv_wind_size = ((ImageView) hasViews.internalFindViewById(R.id.imv_wind_size));
        // Click targets are looked up as plain Views, and a listener is attached only when the id
        // exists in the layout.
        View view_imgbt_switch_no_1 = hasViews.internalFindViewById(R.id.imgbt_switch_no_1);
        View view_imgbt_switch_off = hasViews.internalFindViewById(R.id.imgbt_switch_off);
        View view_crad_wind = hasViews.internalFindViewById(R.id.crad_wind);
        View view_card_reserve_countdown = hasViews.internalFindViewById(R.id.card_reserve_countdown);
        View view_card_timer_countdown = hasViews.internalFindViewById(R.id.card_timer_countdown);
        View view_card_sleeep = hasViews.internalFindViewById(R.id.card_sleeep);
        View view_crad_light_switch = hasViews.internalFindViewById(R.id.crad_light_switch);
        View view_card_child_lock = hasViews.internalFindViewById(R.id.card_child_lock);
        View view_card_child_lock_off = hasViews.internalFindViewById(R.id.card_child_lock_off);
        if (view_imgbt_switch_no_1 != null) {
            view_imgbt_switch_no_1 .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both switch buttons share switchDevice, which tells them apart by view id.
                    switchDevice(view);
                }
            });
        }
        if (view_imgbt_switch_off != null) {
            view_imgbt_switch_off .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switchDevice(view);
                }
            });
        }
        if (view_crad_wind != null) {
            view_crad_wind .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    crad_wind();
                }
            });
        }
        if (view_card_reserve_countdown != null) {
            view_card_reserve_countdown .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    card_reserve_countdown();
                }
            });
        }
        if (view_card_timer_countdown != null) {
            view_card_timer_countdown .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    card_timer_countdown();
                }
            });
        }
        if (view_card_sleeep != null) {
            view_card_sleeep .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    card_sleeep();
                }
            });
        }
        if (view_crad_light_switch != null) {
            view_crad_light_switch .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    crad_light_switch();
                }
            });
        }
        if (view_card_child_lock != null) {
            view_card_child_lock .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    card_child_lock();
                }
            });
        }
        if (view_card_child_lock_off != null) {
            view_card_child_lock_off .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    card_child_lock_off();
                }
            });
        }
        // Runs after every field and listener is bound; any later setContentView call runs it
        // again.
        initView();
    }

    /**
     * Only keys that are present overwrite fields, so a missing extra keeps the previous or
     * default value (null devId, false isShared).
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DEV_ID_EXTRA)) {
                devId = ((String) extras_.getString(DEV_ID_EXTRA));
            }
            if (extras_.containsKey(IS_SHARED_EXTRA)) {
                isShared = extras_.getBoolean(IS_SHARED_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras from the new intent but does not call initView again, so the device
        // already loaded stays loaded.
        injectExtras_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // An unchecked cast; the caller's target type must match the view's real class.
        return ((T) findViewById(id));
    }

    @Override
    public void onDestroy() {
        // Unregisters the language receiver before the parent's onDestroy removes the presenter
        // listener.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies listeners, so views are looked up and listeners
        // attached again against the new content.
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
     * Fluent builder for the "sn" and "is_shared" extras; it remembers which fragment, if any,
     * started it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AirFilterActivity_.IntentBuilder_>
    {

        /**
         * At most one fragment field is set, depending on which constructor was used.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AirFilterActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AirFilterActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AirFilterActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment comes first, then the framework fragment, then an Activity
            // context; any other context falls back to startActivity, which gets no request code
            // and so no result. The support-fragment path does not pass lastOptions.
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

        public AirFilterActivity_.IntentBuilder_ devId(String devId) {
            // Writes the extra under the same key that injectExtras_ reads.
            return super.extra(DEV_ID_EXTRA, devId);
        }

        public AirFilterActivity_.IntentBuilder_ isShared(boolean isShared) {
            // Writes under "is_shared", the key that injectExtras_ reads.
            return super.extra(IS_SHARED_EXTRA, isShared);
        }

    }

}
