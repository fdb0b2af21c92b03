/*
 * Adds AndroidAnnotations wiring to the shared-user list screen: init_ fills sharedPreferences and
 * devId and registers a local receiver for language changes, then the setContentView call in
 * onCreate leads into onViewChanged, which binds the title bar and list and calls initView.
 * Because initView calls loadData, the first request goes out only after the views are bound and
 * devId is injected. The receiver is unregistered in onDestroy, and IntentBuilder_ stores the
 * device id under the key injectExtras_ reads.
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

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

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

public final class TuyaManageUserActivity_
    extends TuyaManageUserActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each local broadcast whose action matches intentFilter1_ to changeLanguageReciever.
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
        // Installing this activity's notifier first makes the registerOnViewChangedListener call
        // in init_ attach to onViewChangedNotifier_; the previous notifier is put back once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers onViewChanged, so initView and its first loadData run here, with
        // devId already injected by init_.
        setContentView(R.layout.activity_tuya_manage_user);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    /**
     * Every overload notifies after setting content, so swapping the layout rebinds both fields
     * and calls initView again, which sends another loadData request.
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

    public static TuyaManageUserActivity_.IntentBuilder_ intent(Context context) {
        return new TuyaManageUserActivity_.IntentBuilder_(context);
    }

    public static TuyaManageUserActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TuyaManageUserActivity_.IntentBuilder_(fragment);
    }

    public static TuyaManageUserActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new TuyaManageUserActivity_.IntentBuilder_(fragment);
    }

    /**
     * Returns null for any class not stored with putBean.
     */
    @Override
    public <T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The layout must contain both ids, since initView calls methods on both fields without a
        // null check.
        titlebar_manage_user = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_manage_user));
        rv_manage_user = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_manage_user));
        initView();
    }

    /**
     * Without extras devId keeps its current value, and with extras but no "sn" key it is likewise
     * left unchanged.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ == null) {
            return ;
        }
        if (extras_.containsKey(TuyaManageUserActivity_.DEV_ID_EXTRA)) {
            devId = ((String) extras_.getString(TuyaManageUserActivity_.DEV_ID_EXTRA));
        }
    }

    /**
     * Keeps devId in step with the newest intent, so a later loadData uses the replaced device id.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * The same "sn" key the main screen uses for its device id, so one extra name carries the id
     * to both screens.
     */
    public final static String DEV_ID_EXTRA = "sn";

    @Override
    public void onDestroy() {
        // Balances the registerReceiver call in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();

    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TuyaManageUserActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TuyaManageUserActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TuyaManageUserActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TuyaManageUserActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers a support fragment, then a platform fragment, then an Activity context; a
         * non-Activity context gets a plain startActivity, so requestCode has no effect there.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

        /**
         * Writes the value under DEV_ID_EXTRA so injectExtras_ reads it into devId.
         */
        public TuyaManageUserActivity_.IntentBuilder_ devId(String devId) {
            return ((TuyaManageUserActivity_.IntentBuilder_) super.extra(TuyaManageUserActivity_.DEV_ID_EXTRA, devId));
        }

    }

}
