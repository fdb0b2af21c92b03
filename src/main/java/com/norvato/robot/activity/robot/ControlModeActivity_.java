/*
 * Subclass of ControlModeActivity that uses AndroidAnnotations to inject the shared-preferences
 * helper, the WifiManager and the "sn" extra, bind views and click handlers, and offer a fluent
 * intent builder for launching the screen. During onCreate it installs its own
 * OnViewChangedNotifier, registers itself as a listener inside init_, lets the base onCreate run,
 * and then restores the previous notifier. The later setContentView call fires that notifier, and
 * onViewChanged then fills the view fields and finally calls setupView. A local broadcast receiver
 * registered in init_ forwards language-change actions to changeLanguageReciever until onDestroy
 * unregisters it.
 */
package com.norvato.robot.activity.robot;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.GapControllerLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ControlModeActivity_
    extends ControlModeActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra key that injectExtras_ reads; IntentBuilder_.sn writes the same key as a literal
     * string.
     */
    public final static String SN_EXTRA = "sn";
    /**
     * Notifier owned by this instance; it only calls back listeners that were registered while it
     * was installed as the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity store for BeanHolder; it starts empty and is filled only through putBean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Registered in init_ and unregistered in onDestroy, so it only fires while the activity
     * exists; each matching broadcast calls changeLanguageReciever on the main thread.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ControlModeActivity_
                .this
                .changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier must be swapped in before init_ runs, because registerOnViewChangedListener
        // there attaches to whichever notifier is current at that moment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier after the base onCreate keeps later registrations
        // elsewhere from landing on this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, so setupView runs only after both init_
        // and the base onCreate have finished.
        setContentView(R.layout.activity_control_mode);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up views through the HasViews interface; it returns null for ids
        // that are absent from the inflated layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Uses the application context to obtain the WifiManager rather than the activity context.
        wifiManager = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        // Runs before the base onCreate, so sn is already set when the superclass and setupView
        // read it.
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload re-fires the notifier, which rebinds all view fields and
        // calls setupView again.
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

    public static ControlModeActivity_.IntentBuilder_ intent(Context context) {
        return new ControlModeActivity_.IntentBuilder_(context);
    }

    public static ControlModeActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ControlModeActivity_.IntentBuilder_(fragment);
    }

    public static ControlModeActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ControlModeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        // Unchecked cast; returns null for a class that was never passed to putBean.
        return((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned even when a lookup returns null, so a layout that lacks an id leaves
        // that field null.
        llControlMode = ((RelativeLayout) hasViews.internalFindViewById(R.id.ll_act_clear_control_mode));
        controllerLayout = ((GapControllerLayout) hasViews.internalFindViewById(R.id.rockerview_act_control_mode));
        rl_progress_main = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_progress_main));
        ll_waiting = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_waiting));
        ll_notAlikeWifi = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_notAlikeWifi));
        tv_errorType = ((TextView) hasViews.internalFindViewById(R.id.tv_errorType));
        View view_tv_retry = hasViews.internalFindViewById(R.id.tv_retry);
        View view_act_control_mode_back = hasViews.internalFindViewById(R.id.btn_act_control_mode_back);
        View view_btn_helper = hasViews.internalFindViewById(R.id.btn_helper);
        // Click listeners are attached only to views that exist; a missing button simply gets no
        // handler.
        if (view_tv_retry!= null) {
            view_tv_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ControlModeActivity_.this.tv_retry();
                }
            }
            );
        }
        if (view_act_control_mode_back!= null) {
            view_act_control_mode_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ControlModeActivity_.this.btnBackClick();
                }
            }
            );
        }
        if (view_btn_helper!= null) {
            view_btn_helper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ControlModeActivity_.this.btn_helper();
                }
            }
            );
        }
        // Called last so that setupView sees every bound view and listener.
        setupView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // When the key is absent, sn keeps its previous value instead of being reset to null.
            if (extras_.containsKey(SN_EXTRA)) {
                this.sn = extras_.getString(SN_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras whenever the intent is replaced, so sn follows the newest intent.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops language broadcasts from reaching an activity
        // that is being torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ControlModeActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, ControlModeActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Calls getActivity immediately, so the fragment must already be attached when the
            // builder is created.
            super(fragment.getActivity(), ControlModeActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ControlModeActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment first, then platform fragment, then an Activity
            // context; results come back to whichever of these started the activity.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive results, so the request code is
                        // dropped and a plain startActivity is used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public ControlModeActivity_.IntentBuilder_ sn(String sn) {
            // Returns the same builder, which lets calls be chained, for example
            // intent(ctx).sn(id).start().
            return super.extra("sn", sn);
        }

    }

}
