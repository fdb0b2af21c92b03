/*
 * Subclass of SplashActivity that supplies its preferences, binds the login and register buttons,
 * and keeps a language-change receiver registered for the activity's lifetime. onCreate installs
 * this instance's notifier and runs init_ to create preferences, register the view listener and
 * register the receiver. After super.onCreate it restores the previous notifier and sets
 * activity_splash, which triggers onViewChanged and finally the parent's initView. IntentBuilder_
 * starts the screen from a context or from either kind of fragment.
 */
package com.norvato.robot.activity;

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

public final class SplashActivity_ extends SplashActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Held in a field so the instance registered in init_ is the one removed in onDestroy; each
     * broadcast calls changeLanguageReciever on this activity.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SplashActivity_.this.changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers on whichever notifier is current, so the swap has to come first, and the
        // old notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_splash);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a view of another type surfaces as ClassCastException where the
        // result is used.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Assigned before super.onCreate and before initView, which reads the token, the logout
        // flag and the credentials from it.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static SplashActivity_.IntentBuilder_ intent(Context context) {
        return new SplashActivity_.IntentBuilder_(context);
    }

    public static SplashActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SplashActivity_.IntentBuilder_(supportFragment);
    }

    public static SplashActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SplashActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when no bean of that class was stored; a second putBean for the same class
        // overwrites the first.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both buttons are looked up before any listener is set; a null lookup skips that button's
        // listener.
        View view_btn_login = hasViews.internalFindViewById(R.id.btn_login);
        View view_btn_register = hasViews.internalFindViewById(R.id.btn_register);
        if (view_btn_login != null) {
            view_btn_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SplashActivity_.this.btn_login();
                }
            });
        }
        if (view_btn_register != null) {
            view_btn_register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SplashActivity_.this.btn_register();
                }
            });
        }
        // Runs after the listeners are attached. It may start MainActivity_ and finish this screen
        // at once, in which case the bound listeners are never used.
        initView();
    }

    @Override
    public void onDestroy() {
        // Removal comes before super.onDestroy so the receiver cannot fire into a destroyed
        // activity; this is the only place that removes the receiver added in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<SplashActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SplashActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SplashActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SplashActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The start goes through the support fragment, then the platform fragment, then an
            // Activity context, so results return to the fragment when one was given; with none of
            // them the screen is started without a result.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
