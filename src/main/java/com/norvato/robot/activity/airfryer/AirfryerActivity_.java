/*
 * Wraps AirfryerActivity with launch-extra injection, view binding, a language-change broadcast
 * hook and intent builders. init_ runs before super.onCreate: it creates the sharedPreferences
 * helper and registers this activity for view callbacks. It also reads the device id and shared
 * flag from the intent and registers a local receiver for action_update_language. setContentView
 * then triggers onViewChanged, which binds fields, attaches click handlers that call base-class
 * methods, and finishes with initView. The receiver stays registered until onDestroy unregisters
 * it.
 */
package com.norvato.robot.activity.airfryer;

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
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AirfryerActivity_
    extends AirfryerActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The device id travels under the key "sn", not under its field name. Callers must use devId()
     * or this constant for injectExtras_ to find it.
     */
    public final static String DEV_ID_EXTRA = "sn";
    /**
     * Read back with getBoolean, so a caller must store a boolean under this key.
     */
    public final static String IS_SHARED_EXTRA = "is_shared";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object> ();
    /**
     * Filled in init_ with the single action this activity listens for.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each matching broadcast to changeLanguageReciever on the base class. It is held in
     * a field so that onDestroy can unregister this same instance.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            AirfryerActivity_.this.changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current during init_ and the base onCreate, then restores
        // the previous one. This lets registerOnViewChangedListener attach this activity to its
        // own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs first so that preferences, extras and the receiver are all ready before the base
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged through the setContentView override, so the view fields exist
        // only after this call.
        setContentView(R.layout.activity_airfryer);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged through HasViews. It returns null for an id that is not in the
        // current layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Created before super.onCreate so that the base class can read preferences during its own
        // onCreate.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Registered with LocalBroadcastManager, so only broadcasts sent through this app's local
        // manager with action_update_language reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change re-runs onViewChanged, so the view fields and listeners follow the
        // new hierarchy.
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

    public static AirfryerActivity_.IntentBuilder_ intent(Context context) {
        return new AirfryerActivity_.IntentBuilder_(context);
    }

    /**
     * The fragment overloads let startForResult deliver the result to that fragment and not to its
     * host activity.
     */
    public static AirfryerActivity_.IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new AirfryerActivity_.IntentBuilder_(supportFragment);
    }

    public static AirfryerActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new AirfryerActivity_.IntentBuilder_(fragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >
    T getBean(Class<T> beanClass) {
        // Returns null when nothing was put for the class. The unchecked cast only fails where the
        // caller uses the value.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >
    void putBean(Class<T> beanClass, T bean) {
        // One bean per class: putting the same class again overwrites the earlier bean.
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned even when the lookup returns null, so code in the base class that
        // uses them must allow for an id the layout lacks.
        rc_cookerMode = ((SwipeRecyclerView) hasViews.internalFindViewById(R.id.rc_cookerMode));
        rl_cooker_title = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_cooker_title));
        tv_setTimer = ((TextView) hasViews.internalFindViewById(R.id.tv_setTimer));
        tv_timeName = ((TextView) hasViews.internalFindViewById(R.id.tv_timeName));
        tv_setTemp = ((TextView) hasViews.internalFindViewById(R.id.tv_setTemp));
        tv_tempunit = ((TextView) hasViews.internalFindViewById(R.id.tv_tempunit));
        tv_tempName = ((TextView) hasViews.internalFindViewById(R.id.tv_tempName));
        tv_cookerName = ((TextView) hasViews.internalFindViewById(R.id.tv_cookerName));
        tv_cookerWorkMode = ((TextView) hasViews.internalFindViewById(R.id.tv_cookerWorkMode));
        tv_workStutainif = ((TextView) hasViews.internalFindViewById(R.id.tv_workStutainif));
        tv_faultErorr = ((TextView) hasViews.internalFindViewById(R.id.tv_faultErorr));
        img_power = ((ImageView) hasViews.internalFindViewById(R.id.img_power));
        img_power_off = ((ImageView) hasViews.internalFindViewById(R.id.img_power_off));
        img_startorshtop = ((ImageView) hasViews.internalFindViewById(R.id.img_startorshtop));
        img_fahrenheitTransitionDegrees = ((ImageView) hasViews.internalFindViewById(R.id.img_fahrenheitTransitionDegrees));
        img_preheat = ((ImageView) hasViews.internalFindViewById(R.id.img_preheat));
        img_lnsulation = ((ImageView) hasViews.internalFindViewById(R.id.img_lnsulation));
        img_appointment = ((ImageView) hasViews.internalFindViewById(R.id.img_appointment));
        rl_onLine = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_onLine));
        rl_wokStuta = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_wokStuta));
        // These views are needed only to attach click listeners, so they stay local and are not
        // stored on the activity.
        View view_img_setting = hasViews.internalFindViewById(R.id.img_setting);
        View view_img_back = hasViews.internalFindViewById(R.id.img_back);
        View viewll_setTimer = hasViews.internalFindViewById(R.id.ll_setTimer);
        View viewll_setTemp = hasViews.internalFindViewById(R.id.ll_setTemp);
        View viewll_warmup = hasViews.internalFindViewById(R.id.ll_warmup);
        View viewll_warm = hasViews.internalFindViewById(R.id.ll_warm);
        View viewll_appointment = hasViews.internalFindViewById(R.id.ll_appointment);
        View viewll_networkmenu = hasViews.internalFindViewById(R.id.ll_networkmenu);
        // Each null check skips the listener for a view the layout lacks, so binding does not
        // throw. A found view calls the base-class handler of the same name.
        if (view_img_setting!= null) {
            view_img_setting.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AirfryerActivity_.this.img_setting();
                }

            }
            );
        }
        if (view_img_back!= null) {
            view_img_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AirfryerActivity_.this.img_back();
                }

            }
            );
        }
        if (img_fahrenheitTransitionDegrees!= null) {
            img_fahrenheitTransitionDegrees.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AirfryerActivity_.this.img_fahrenheitTransitionDegrees();
                }

            }
            );
        }
        if (img_power!= null) {
            img_power.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AirfryerActivity_.this.img_power();
                }

            }
            );
        }
        if (img_power_off!= null) {
            img_power_off.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AirfryerActivity_.this.img_power_off();
                }

            }
            );
        }
        if (img_startorshtop!= null) {
            img_startorshtop.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AirfryerActivity_.this.img_startorshtop();
                }

            }
            );
        }
        if (viewll_setTimer!= null) {
            viewll_setTimer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AirfryerActivity_.this.ll_setTimer();
                }

            }
            );
        }
        if (viewll_setTemp!= null) {
            viewll_setTemp.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AirfryerActivity_.this.ll_setTemp();
                }

            }
            );
        }
        if (viewll_warmup!= null) {
            viewll_warmup.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AirfryerActivity_.this.ll_warmup();
                }

            }
            );
        }
        if (viewll_warm!= null) {
            viewll_warm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AirfryerActivity_.this.ll_warm();
                }

            }
            );
        }
        if (viewll_appointment!= null) {
            viewll_appointment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AirfryerActivity_.this.ll_appointment();
                }

            }
            );
        }
        if (viewll_networkmenu!= null) {
            viewll_networkmenu.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AirfryerActivity_.this.ll_networkmenu();
                }

            }
            );
        }
        // Called after every field and listener is bound, so initView can rely on them.
        initView();
    }

    private void injectExtras_() {
        // getExtras is null for an intent without extras, and devId and isShared then keep their
        // current values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each key is read only if present. For example, an intent with just "sn" updates
            // devId and leaves isShared unchanged.
            if (extras_.containsKey(DEV_ID_EXTRA)) {
                devId = extras_.getString(DEV_ID_EXTRA);
            }
            if (extras_.containsKey(IS_SHARED_EXTRA)) {
                isShared = extras_.getBoolean(IS_SHARED_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-injects after the intent is replaced. Keys absent from the new intent keep their old
        // field values.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so that the manager drops its reference to this
        // receiver and no later language broadcast reaches a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AirfryerActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AirfryerActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AirfryerActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AirfryerActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Routing order: the AndroidX fragment, then the platform fragment, then an Activity
            // context. A non-Activity context just starts the activity, so no result comes back
            // and requestCode goes unused.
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
            // The returned starter wraps the same context used to launch, which holds even when a
            // fragment started the activity.
            return new PostActivityStarter(context);
        }

        public AirfryerActivity_.IntentBuilder_ devId(String devId) {
            // Stores the id under "sn", the key injectExtras_ reads into devId.
            return super.extra(DEV_ID_EXTRA, devId);
        }

        public AirfryerActivity_.IntentBuilder_ isShared(boolean isShared) {
            // Stores a boolean under "is_shared", the key injectExtras_ reads into isShared.
            return super.extra(IS_SHARED_EXTRA, isShared);
        }

    }

}
