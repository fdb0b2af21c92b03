/*
 * Builds the consumable details screen on top of D5SConsumabDetailsActivity, supplying its view
 * fields, click handler and intent extras. It also offers a fluent builder for launching the
 * screen with a consumable and a device id. onCreate installs its own OnViewChangedNotifier while
 * init_ sets up sharedPreferences, the extras and the language receiver, then restores the
 * previous notifier. Setting the layout fires the notifier, so onViewChanged binds the five views,
 * attaches the replacement button handler and finally calls initView, which relies on
 * consumabEntity from the extras.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvato.R;
import com.norvato.robot.bean.ConsumabEntity;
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

public final class D5SConsumabDetailsActivity_ extends D5SConsumabDetailsActivity implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Key for the ConsumabEntity extra; the builder and injectExtras_ share it, so changing one
     * side alone leaves consumabEntity unset.
     */
    public static final String CONSUMAB_ENTITY_EXTRA = "consumabEntity";
    /**
     * The same "sn" key the maintenance screen uses for its device id.
     */
    public static final String DEV_ID_EXTRA = "sn";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Per-activity bean store behind BeanHolder; getBean returns null for a class that was never
     * put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();

    private final IntentFilter intentFilter1_ = new IntentFilter();

    /**
     * Passes each matching local broadcast to the parent's changeLanguageReciever; registered in
     * init_ and removed in onDestroy.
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
        // Makes onViewChangedNotifier_ current so init_'s listener registration lands on it, then
        // puts the previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so consumabEntity and devId are already in place for the
        // parent's onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged; initView then reads consumabEntity, so the entity
        // extra must be present when the screen is started.
        setContentView(R.layout.activity_consumabdetail);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of a different type fails only where the result is assigned.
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
        // Each overload notifies after inflating, so view binding happens whichever overload is
        // called.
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
        titlebar_consumabdetail = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_consumabdetail));
        img_consumabdetail = ((ImageView) hasViews.internalFindViewById(R.id.img_consumabdetail));
        tv_workHours = ((TextView) hasViews.internalFindViewById(R.id.tv_workHours));
        tv_usageRate = ((TextView) hasViews.internalFindViewById(R.id.tv_usageRate));
        tv_consumabExplain = ((TextView) hasViews.internalFindViewById(R.id.tv_consumabExplain));
        // The button is optional: without that id no click handler is attached, and any of the
        // other four fields whose id is missing stays null.
        View view_bt_replacement = hasViews.internalFindViewById(R.id.bt_replacement);
        if (view_bt_replacement!= null) {
            view_bt_replacement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bt_replacement();
                }
            }
            );
        }
        // Called last so serData finds every view field already assigned.
        initView();
    }

    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_ .getExtras();
        if (extras_!= null) {
            // Each extra overwrites its field only when its key is present; a missing key keeps
            // the earlier value.
            if (extras_.containsKey(CONSUMAB_ENTITY_EXTRA)) {
                consumabEntity = ((ConsumabEntity) extras_.getSerializable(CONSUMAB_ENTITY_EXTRA));
            }
            if (extras_.containsKey(DEV_ID_EXTRA)) {
                devId = extras_.getString(DEV_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so a replacement intent updates consumabEntity and devId under the
        // same keep-old-value rule.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Undoes the receiver registration from init_, before the parent's onDestroy runs.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Fluent builder for the launch intent; the constructor chosen decides who starts the
     * activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, D5SConsumabDetailsActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), D5SConsumabDetailsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), D5SConsumabDetailsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence: support fragment, then platform fragment, then an Activity context; any
            // other Context uses plain startActivity, so requestCode is ignored and no result
            // returns.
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

        public IntentBuilder_ consumabEntity(ConsumabEntity consumabEntity) {
            // Stores the entity as a Serializable extra under "consumabEntity", which
            // injectExtras_ reads back on the opened screen.
            return ((IntentBuilder_) super.extra(CONSUMAB_ENTITY_EXTRA, consumabEntity));
        }

        public IntentBuilder_ devId(String devId) {
            // Stores devId as a String extra under "sn" for injectExtras_ to read.
            return ((IntentBuilder_) super.extra(DEV_ID_EXTRA, devId));
        }

    }

}
