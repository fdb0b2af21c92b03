/*
 * Hosts the consumables-and-maintenance screen as a subclass of D5SConsumabAndMaintainActivity. It
 * fills in the subclass's fields, views and extras, and offers a fluent builder for starting it.
 * In onCreate, init_ runs before the parent's onCreate, so sharedPreferences and devId are already
 * set, and the activity registers itself with its own OnViewChangedNotifier. Setting the layout
 * then fires that notifier, whose callback binds titlebar_consumab and rc_consumab and calls
 * initView. A local broadcast receiver for language changes stays registered from onCreate until
 * onDestroy.
 */
package com.norvato.robot.activity.tuyarobot.d5s;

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
import com.norvato.robot.view.Titlebar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class D5SConsumabAndMaintainActivity_ extends D5SConsumabAndMaintainActivity implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Intent extra key under which the builder's devId(...) stores the device id and from which
     * injectExtras_ reads it back.
     */
    public static final String DEV_ID_EXTRA = "sn";

    /**
     * Collects the listeners registered while it is installed as the current notifier in onCreate;
     * each setContentView overload fires it so onViewChanged runs once the views exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Per-activity bean store behind BeanHolder; getBean returns null for a class that was never
     * put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();

    private final IntentFilter intentFilter1_ = new IntentFilter();

    /**
     * Forwards each local broadcast matching intentFilter1_ to the parent's
     * changeLanguageReciever; registered in init_ and unregistered in onDestroy.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver()
    {
        @Override
	    public void onReceive(Context context, Intent intent) {
	        changeLanguageReciever();
	    }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registerOnViewChangedListener call inside init_
        // lands on onViewChangedNotifier_, then restores the previous one afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate so the parent's onCreate already sees devId.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout after super.onCreate triggers onViewChanged, which binds the views
        // and then calls initView; initView therefore never runs before the view fields are looked
        // up.
        setContentView(R.layout.activity_consumab_maintain);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type fails with ClassCastException only where the
        // result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView overloads notify after inflating, so the views are bound
        // whichever overload is used.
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

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
        return new IntentBuilder_(fragmentSupport);
    }

    @Override
    public<T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titlebar_consumab = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_consumab));
        rc_consumab = ((SwipeRecyclerView) hasViews.internalFindViewById(R.id.rc_consumab));
        // initView runs only after both fields are assigned; an id missing from the layout leaves
        // its field null.
        initView();
    }

    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_ .getExtras();
        // With no extras or no "sn" key, devId keeps its previous value rather than being cleared.
        if (extras_!= null) {
            if (extras_.containsKey(DEV_ID_EXTRA)) {
                devId = extras_.getString(DEV_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so a replacement intent updates devId, with the same keep-old-value
        // rule for an absent key.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Matches the registration made in init_, and runs before super.onDestroy.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Fluent builder for the intent that opens this screen; the constructor used decides who
     * starts the activity in startForResult.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, D5SConsumabAndMaintainActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), D5SConsumabAndMaintainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), D5SConsumabAndMaintainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence: support fragment first, then platform fragment, then an Activity
            // context; any other Context falls back to plain startActivity, where requestCode is
            // unused and no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ == null) {
                    if (context instanceof Activity) {
                        {
                            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                        }
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                } else {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                }
            }

            return new PostActivityStarter(context);
        }

        public IntentBuilder_ devId(String devId) {
            // Stores devId as a String extra under "sn", which injectExtras_ copies back into
            // devId on the opened screen.
            return ((IntentBuilder_) super.extra(DEV_ID_EXTRA, devId));
        }

    }

}
