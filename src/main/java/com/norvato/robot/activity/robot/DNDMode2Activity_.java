/*
 * Subclass of DNDMode2Activity that uses AndroidAnnotations to inject the shared-preferences
 * helper and the "sn" and "isInForbidMode" extras, bind the screen's views, and provide a fluent
 * intent builder. In onCreate, init_ registers this activity with its own OnViewChangedNotifier
 * while that notifier is installed as current, and then the base onCreate runs. The setContentView
 * call that follows fires onViewChanged, which fills every view field and then calls setupView.
 * This is why setupView in the parent class can rely on sn, isInForbidMode and the views already
 * being set. A local broadcast receiver forwards language-change actions to changeLanguageReciever
 * until onDestroy unregisters it.
 */
package com.norvato.robot.activity.robot;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.Titlebar;
import com.suke.widget.SwitchButton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DNDMode2Activity_
    extends DNDMode2Activity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String SN_EXTRA = "sn";
    /**
     * Key read into isInForbidMode; the builder's isInForbidMode method writes the same key as a
     * literal string.
     */
    public final static String IS_IN_FORBID_MODE_EXTRA = "isInForbidMode";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Lives from init_ until onDestroy; each "action_update_language" broadcast triggers
     * changeLanguageReciever.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            DNDMode2Activity_
                .this
                .changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier before init_ makes registerOnViewChangedListener attach to it
        // rather than to whatever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout here fires onViewChanged, which in turn calls setupView, so that
        // call comes after the base onCreate has run.
        setContentView(R.layout.activity_noti_toggle);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are injected before the views are bound, so setupView reads the launch values of
        // sn and isInForbidMode.
        injectExtras_();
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

    public static DNDMode2Activity_.IntentBuilder_ intent(Context context) {
        return new DNDMode2Activity_.IntentBuilder_(context);
    }

    public static DNDMode2Activity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new DNDMode2Activity_.IntentBuilder_(fragment);
    }

    public static DNDMode2Activity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new DNDMode2Activity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        // Unchecked cast; returns null for any class that was never stored with putBean.
        return((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are bound without null checks, so setupView in the parent class needs each of
        // these ids to be present in the layout.
        titlebar_act_noti_toggle = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_noti_toggle));
        ll_act_noti_toggle_time_set = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_act_noti_toggle_time_set));
        switch_button_act_noti_toggle = ((SwitchButton) hasViews.internalFindViewById(R.id.switch_button_act_noti_toggle));
        ll_act_noti_toggle_start_time = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_act_noti_toggle_start_time));
        ll_act_noti_toggle_end_time = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_act_noti_toggle_end_time));
        tv_act_noti_toggle_start_time = ((TextView) hasViews.internalFindViewById(R.id.tv_act_noti_toggle_start_time));
        tv_act_noti_toggle_end_time = ((TextView) hasViews.internalFindViewById(R.id.tv_act_noti_toggle_end_time));
        // Runs only after every field above has been assigned.
        setupView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SN_EXTRA)) {
                this.sn = extras_.getString(SN_EXTRA);
            }
            // A missing key leaves isInForbidMode at its field default of 0, which makes setupView
            // start with the switch off.
            if (extras_.containsKey(IS_IN_FORBID_MODE_EXTRA)) {
                this.isInForbidMode = extras_.getInt(IS_IN_FORBID_MODE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads both extras whenever the intent is replaced.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy means no language broadcast can reach the activity
        // during teardown.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DNDMode2Activity_.IntentBuilder_>
    {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, DNDMode2Activity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // getActivity is read immediately, so the fragment must be attached when the builder
            // is constructed.
            super(fragment.getActivity(), DNDMode2Activity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DNDMode2Activity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in priority order: support fragment, then platform fragment,
            // then an Activity context.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive results, so the request
                        // code is not used here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public DNDMode2Activity_.IntentBuilder_ sn(String sn) {
            return super.extra("sn", sn);
        }

        public DNDMode2Activity_.IntentBuilder_ isInForbidMode(int isInForbidMode) {
            // Pass 1 to open the screen with the DND switch on.
            return super.extra("isInForbidMode", isInForbidMode);
        }

    }

}
