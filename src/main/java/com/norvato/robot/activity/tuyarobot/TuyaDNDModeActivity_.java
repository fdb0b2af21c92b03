/*
 * Subclass that wires up TuyaDNDModeActivity: it reads the launching extras into isInForbidMode
 * and devId, binds the layout's views into the parent's fields, and listens for a local
 * language-change broadcast. In onCreate the extras are injected and the receiver registered
 * before super.onCreate runs. setContentView then notifies onViewChanged, which binds the views
 * and calls setupView, so the timer fetch starts with devId already set. The nested IntentBuilder_
 * builds the launching intent using the same extra keys.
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

public final class TuyaDNDModeActivity_
    extends TuyaDNDModeActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by injectExtras_ and IntentBuilder_; the device id travels under the key
     * "sn".
     */
    public final static String IS_IN_FORBID_MODE_EXTRA = "isInForbidMode";
    public final static String DEV_ID_EXTRA = "sn";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter = new IntentFilter();

    /**
     * Registered in init_ and unregistered in onDestroy; each "action_update_language" broadcast
     * calls changeLanguageReciever on the activity.
     */
    private final BroadcastReceiver changeLanguageReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context nContext, Intent intent) {
            TuyaDNDModeActivity_.this.changeLanguageReciever();
        }

    }
    ;
    /**
     * Backs getBean and putBean with one instance per class key; a second put for the same class
     * replaces the first.
     */
    private Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current while init_ and super.onCreate run, then the previous one
        // is restored, so listeners registered in that span attach to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout here fires notifyViewChanged, which leads to onViewChanged and then
        // setupView.
        setContentView(R.layout.activity_noti_toggle_tuya);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before the views exist, so devId is ready when setupView starts the
        // timer fetch.
        injectExtras_();
        intentFilter.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageReceiver, intentFilter);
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

    public static TuyaDNDModeActivity_ .IntentBuilder_ intent(Context context) {
        return new TuyaDNDModeActivity_ .IntentBuilder_(context);
    }

    public static TuyaDNDModeActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new TuyaDNDModeActivity_ .IntentBuilder_(fragment);
    }

    public static TuyaDNDModeActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new TuyaDNDModeActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public<T >
    T getBean(Class<T> clazz) {
        return ((T) beans_ .get(clazz));
    }

    @Override
    public<T >
    void putBean(Class<T> clazz, T bean) {
        beans_ .put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every view field must be assigned before setupView, which attaches listeners to all of
        // them.
        llTimeSet = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_act_noti_toggle_time_set));
        mSwitchButton = ((SwitchButton) hasViews.internalFindViewById(R.id.switch_button_act_noti_toggle));
        llStartTime = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_act_noti_toggle_start_time));
        llEndTime = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_act_noti_toggle_end_time));
        tvStartTime = ((TextView) hasViews.internalFindViewById(R.id.tv_act_noti_toggle_start_time));
        tvEndTime = ((TextView) hasViews.internalFindViewById(R.id.tv_act_noti_toggle_end_time));
        titlebar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_noti_toggle));
        setupView();
    }

    private void injectExtras_() {
        // Missing extras leave the fields untouched, so devId stays null if the launcher did not
        // supply it.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IS_IN_FORBID_MODE_EXTRA)) {
                isInForbidMode = extras_.getInt(IS_IN_FORBID_MODE_EXTRA);
            }
            if (extras_.containsKey(DEV_ID_EXTRA)) {
                devId = extras_.getString(DEV_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replaced intent has its extras read again, but setupView and the timer fetch are not
        // run again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before super.onDestroy, which dismisses any open popup.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageReceiver);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TuyaDNDModeActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TuyaDNDModeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TuyaDNDModeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TuyaDNDModeActivity_.class);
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
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stored under the "isInForbidMode" key and read back by injectExtras_ as an int.
         */
        public TuyaDNDModeActivity_ .IntentBuilder_ isInForbidMode(int isInForbidMode) {
            return super.extra(IS_IN_FORBID_MODE_EXTRA, isInForbidMode);
        }

        /**
         * Stored under the "sn" key and read back by injectExtras_ into devId.
         */
        public TuyaDNDModeActivity_ .IntentBuilder_ devId(String devId) {
            return super.extra(DEV_ID_EXTRA, devId);
        }

    }

}
