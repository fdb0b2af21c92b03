/*
 * Concrete screen class that wires SoftcookerActivity into Android. It reads the "sn" and
 * "is_shared" extras into deviceId and isShared, binds the layout's views and click handlers to
 * the parent's methods, and offers an intent builder for launching the screen. The setup order
 * matters: init_ runs before super.onCreate to set sharedPreferences and the extras.
 * setContentView then fires the view-changed notifier, whose onViewChanged binds the views and
 * finally calls initView. A local broadcast receiver for action_update_language is registered in
 * init_ and removed in onDestroy.
 */
package com.norvato.robot.activity.softcooker;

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

public final class SoftcookerActivity_
    extends SoftcookerActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys match the ones img_setting passes on, so the same two values can flow between
     * screens.
     */
    public final static String IS_SHARED_EXTRA = "is_shared";
    public final static String DEVICE_ID_EXTRA = "sn";
    /**
     * Per-instance notifier; every setContentView overload fires it, and onViewChanged then
     * rebinds the views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean as a map keyed by class; an absent class returns null.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?>, Object> ();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Reacts to each local broadcast with action_update_language by calling
     * changeLanguageReciever.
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
        // Installs this activity's notifier as the current one while init_ and the superclass
        // onCreate run, so listeners registered in that window attach here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so later registrations elsewhere do not land on this
        // activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers onViewChanged, so view fields and initView are only ready
        // after this line.
        setContentView(R.layout.activity_softcooker);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return super.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Assigned here, before super.onCreate, because createPresenter reads token and username
        // from it.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills deviceId and isShared before initView uses deviceId.
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Local broadcasts stay within this app's process; this registration lasts until
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload calls the notifier after the content is set, so view lookups see the new
        // hierarchy.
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
     * Entry point for launching this screen; deviceId and isShared on the builder set the two
     * extras.
     */
    public static SoftcookerActivity_.IntentBuilder_ intent(Context context) {
        return new SoftcookerActivity_.IntentBuilder_(context);
    }

    public static SoftcookerActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SoftcookerActivity_.IntentBuilder_(supportFragment);
    }

    public static SoftcookerActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SoftcookerActivity_.IntentBuilder_(fragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClazz) {
        // Unchecked cast; it relies on putBean having stored an instance of the same class.
        return (T) beans_.get(beanClazz);
    }

    @Override
    public <T> void putBean(Class<T> beanClazz, T bean) {
        beans_.put(beanClazz, bean);
    }

    /**
     * Binds every view field, then attaches click handlers; initView comes last so it sees bound
     * views.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        rl_cooker_title = hasViews.internalFindViewById(R.id.rl_cooker_title);
        rl_onLine = hasViews.internalFindViewById(R.id.rl_onLine);
        tv_cookerWorkMode = hasViews.internalFindViewById(R.id.tv_cookerWorkMode);
        tv_temperature = hasViews.internalFindViewById(R.id.tv_temperature);
        tv_cookerTime = hasViews.internalFindViewById(R.id.tv_cookerTime);
        tv_cookerTemp = hasViews.internalFindViewById(R.id.tv_cookerTemp);
        tv_errorHint = hasViews.internalFindViewById(R.id.tv_errorHint);
        {
            // Each handler is attached only if its view exists in the layout, so a missing id
            // silently leaves that action unbound.
            View view = hasViews.internalFindViewById(R.id.img_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        img_back();
                    }

                }
                );
            }
        }
        {
            // The back button on the offline overlay shares img_back with the title bar.
            View view = hasViews.internalFindViewById(R.id.img_back_online);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        img_back();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.img_setting);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        img_setting();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.img_open);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        img_open();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.img_onoff);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        img_onoff();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_startOrStop);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        tv_startOrStop();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_appointment);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        tv_appointment();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_netCookbook);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        tv_netCookbook();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_customCookbook);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        tv_customCookbook();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.bt_setCookerTimer);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        bt_setCookerTimer();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.bt_setCookerTemp);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        bt_setCookerTemp();
                    }

                }
                );
            }
        }
        // Runs on every view change, so initView repeats whenever setContentView is called again.
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // With no extras, or a missing key, the field keeps its previous value (null or false at
        // first).
        if (extras_!= null) {
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                // A value of another type under "sn" would make getString return null.
                deviceId = extras_.getString(DEVICE_ID_EXTRA);
            }
            if (extras_.containsKey(IS_SHARED_EXTRA)) {
                isShared = extras_.getBoolean(IS_SHARED_EXTRA);
            }
        }
    }

    /**
     * Re-reads the extras whenever a new intent replaces the current one.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration made in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Chains extras onto an intent aimed at this class and starts it from a context, platform
     * fragment or support fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SoftcookerActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SoftcookerActivity_.class);
        }

        /**
         * The fragment must be attached, since its activity supplies the context.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SoftcookerActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SoftcookerActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment is preferred, then a platform fragment, so the result is
            // delivered to whichever one built the intent.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // An Activity context can receive a result through ActivityCompat.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context can only start the screen, so requestCode is
                        // ignored and no result comes back.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Lets the caller chain work such as transitions after the launch.
            return new PostActivityStarter(context);
        }

        /**
         * Stores the value under "sn", which injectExtras_ reads into deviceId.
         */
        public SoftcookerActivity_.IntentBuilder_ deviceId(String deviceId) {
            return super.extra(DEVICE_ID_EXTRA, deviceId);
        }

        /**
         * Stores the value under "is_shared", read into isShared on arrival.
         */
        public SoftcookerActivity_.IntentBuilder_ isShared(boolean isShared) {
            return super.extra(IS_SHARED_EXTRA, isShared);
        }

    }

}
