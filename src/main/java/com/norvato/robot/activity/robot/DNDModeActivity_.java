/*
 * Adds the launch and wiring layer for the do-not-disturb screen. onCreate installs a view-change
 * notifier, reads the sn and isInForbidMode extras, and registers a local receiver for language
 * changes. Only after that does it set the layout. Setting any layout notifies onViewChanged,
 * which runs setupView, so setupView sees the extras and the bound views, and it runs again on
 * every later layout change. A nested builder assembles the launch intent and starts it from an
 * activity, a platform fragment or a support fragment.
 */
package com.norvato.robot.activity.robot;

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

public final class DNDModeActivity_
    extends DNDModeActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{


    /**
     * Notifier for this instance; onViewChanged is reached through it each time a layout is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Bean registry; getBean returns null for a class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    private final IntentFilter intentFilter1_ = new IntentFilter();

    public final static String SN_EXTRA = "sn";

    public final static String IS_IN_FORBID_MODE_EXTRA = "isInForbidMode";

    /**
     * Forwards the language-change broadcast to the inherited changeLanguageReciever handler.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            DNDModeActivity_ .this.changeLanguageReciever();
        }

    }
    ;

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T > void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * The notifier is swapped in only around init_ and super.onCreate and restored afterwards.
     * setContentView comes last, after the extras are injected, and through notifyViewChanged it
     * triggers setupView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_noti_toggle);
    }

    /**
     * Creates the preferences wrapper, copies the intent extras into sn and isInForbidMode, and
     * registers the receiver, which onDestroy unregisters.
     */
    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    /**
     * Each setContentView variant notifies listeners after the views exist, so setupView runs
     * again on every call.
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

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static DNDModeActivity_ .IntentBuilder_ intent(Context context) {
        return new DNDModeActivity_ .IntentBuilder_(context);
    }

    public static DNDModeActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new DNDModeActivity_ .IntentBuilder_(fragment);
    }

    public static DNDModeActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new DNDModeActivity_ .IntentBuilder_(fragment);
    }

    /**
     * Extras are applied only when present. A missing key leaves the field as it was: null for sn
     * and 0 for isInForbidMode, which setupView reads as switch off.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ == null) {
            return ;
        }
        if (extras_.containsKey(SN_EXTRA)) {
            sn = extras_.getString(SN_EXTRA);
        }
        if (extras_.containsKey(IS_IN_FORBID_MODE_EXTRA)) {
            isInForbidMode = extras_.getInt(IS_IN_FORBID_MODE_EXTRA);
        }
    }

    /**
     * Replacing the intent re-reads the extras but does not rerun setupView, so the views keep
     * their first state.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Unregisters the language receiver before the parent teardown, which unregisters the bus and
     * cancels the timeout.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        setupView();
    }

    /**
     * Starting for a result prefers the support fragment, then the platform fragment, then an
     * activity context. Any other context falls back to startActivity, which cannot return a
     * result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<DNDModeActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DNDModeActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DNDModeActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), DNDModeActivity_ .class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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

        public DNDModeActivity_ .IntentBuilder_ sn(String sn) {
            return super.extra(SN_EXTRA, sn);
        }

        public DNDModeActivity_ .IntentBuilder_ isInForbidMode(int isInForbidMode) {
            return super.extra(IS_IN_FORBID_MODE_EXTRA, isInForbidMode);
        }

    }

}
