/*
 * Connects the login screen to its layout and its base class through AndroidAnnotations. During
 * onCreate it creates the preferences wrapper, registers for view-change notices and listens for
 * local language-update broadcasts, all before the base onCreate runs. Setting the layout binds
 * the input fields, buttons and icons, attaches five click handlers and then calls initView.
 * Results that come back with request code 10000 are passed to onResult. IntentBuilder_ starts the
 * screen from a context, an activity or either kind of fragment.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public final class LoginActivity_ extends LoginActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Receives the listener registration made in init_ and later calls onViewChanged whenever a
     * content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Each action_update_language broadcast calls the base class's changeLanguageReciever on this
     * screen.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LoginActivity_.this.changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this screen's notifier so that the registration in init_ attaches to it. The
        // old notifier comes back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the base onCreate, so sharedPreferences is ready for it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // onViewChanged runs from inside this call, because the overridden setContentView notifies
        // this screen's own notifier.
        setContentView(R.layout.activity_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The result is cast to whatever the caller assigns it to, without a check.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        intentFilter1_.addAction("action_update_language");
        // Only broadcasts sent through LocalBroadcastManager in this process arrive; the
        // registration lasts until onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding happens after the view tree exists, so each overload must call super first and
        // only then notify.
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

    public static LoginActivity_.IntentBuilder_ intent(Context context) {
        return new LoginActivity_.IntentBuilder_(context);
    }

    public static LoginActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new LoginActivity_.IntentBuilder_(supportFragment);
    }

    public static LoginActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LoginActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Yields null for any class that putBean has not stored.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        // A later put for the same class overwrites the earlier bean.
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the matching field null instead of throwing.
        edt_phone = ((EditText) hasViews.internalFindViewById(R.id.edt_phone));
        edt_psw = ((EditText) hasViews.internalFindViewById(R.id.edt_psw));
        edt_email = ((EditText) hasViews.internalFindViewById(R.id.edt_email));
        // rel_forget_psw is bound here as a TextView and also given a click handler below, so the
        // same view serves both purposes.
        btn_login = ((Button) hasViews.internalFindViewById(R.id.btn_login));
        rel_forget_psw = ((TextView) hasViews.internalFindViewById(R.id.rel_forget_psw));
        edt_country_name = ((TextView) hasViews.internalFindViewById(R.id.edt_country_name));
        img_psw_eye = ((ImageView) hasViews.internalFindViewById(R.id.img_psw_eye));
        img_email = ((ImageView) hasViews.internalFindViewById(R.id.img_email));
        rl_phone = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_phone));
        rl_email = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_email));
        View view_rl_countrycode = hasViews.internalFindViewById(R.id.rl_countrycode);
        // Each click handler is attached only when its view exists in the layout.
        if (view_rl_countrycode != null) {
            view_rl_countrycode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.rl_countrycode();
                }
            });
        }
        View view_rel_back = hasViews.internalFindViewById(R.id.rel_back);
        if (view_rel_back != null) {
            view_rel_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.rel_back();
                }
            });
        }
        View view_rel_eye = hasViews.internalFindViewById(R.id.rel_eye);
        if (view_rel_eye != null) {
            view_rel_eye.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.rel_eye();
                }
            });
        }
        View view_rel_forget_psw = hasViews.internalFindViewById(R.id.rel_forget_psw);
        if (view_rel_forget_psw != null) {
            view_rel_forget_psw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.rel_forget_psw();
                }
            });
        }
        View view_btn_login = hasViews.internalFindViewById(R.id.btn_login);
        if (view_btn_login != null) {
            view_btn_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.btn_login();
                }
            });
        }
        // Called after every field and handler is set, so initView can use all of them.
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees every result first; only request code 10000 is also routed to
        // onResult.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 10000 must match the request code used when the screen that returns this result was
            // started.
            case 10000:
                onResult(resultCode, data);
                break;
            // Other request codes get no extra handling here.
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the language receiver before the base class tears down, matching the
        // registration in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers a support fragment, then a platform fragment, then the context itself as the
            // starter.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        // An activity context can receive the result through ActivityCompat.
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        // A non-activity context can only start the screen, so no result comes
                        // back and requestCode is not used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
