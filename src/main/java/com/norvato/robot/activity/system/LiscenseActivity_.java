/*
 * Wires LiscenseActivity's AndroidAnnotations to the lifecycle. There are no extras, so setup
 * registers the view listener and the local language-change receiver, and binding covers the text
 * view and the back click. onCreate makes this instance's notifier current during init_ and the
 * base onCreate, then restores the previous one. Setting the layout last fires onViewChanged.
 * IntentBuilder_ starts the screen and, where possible, asks for a result.
 */
package com.norvato.robot.activity.system;

import android.app.Activity;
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

public final class LiscenseActivity_ extends LiscenseActivity
		implements BeanHolder, HasViews, OnViewChangedListener {


    /**
     * Receives the registration made in init_, because it is the current notifier while init_
     * runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LiscenseActivity_.this.changeLanguageReciever();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so it can be restored once the base onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Through the override below this fires onViewChanged. Binding therefore happens only
        // after onCreate's other steps.
        setContentView(R.layout.activity_user_xy);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Unlike the verification screen there are no extras to inject, only prefs, the listener and
     * the receiver.
     */
    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each layout change rebinds tv_text1 and the back click.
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

    public static LiscenseActivity_.IntentBuilder_ intent(Context context) {
        return new LiscenseActivity_.IntentBuilder_(context);
    }

    public static LiscenseActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new LiscenseActivity_.IntentBuilder_(fragment);
    }

    public static LiscenseActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new LiscenseActivity_.IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        return (T)beans_.get(clazz);
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Left null if the layout lacks this id. getLiscenseSuccess would then render into a null
        // target.
        tv_text1 = hasViews.internalFindViewById(R.id.tv_text1);
        {
            // The back view is not stored in a field. It is only looked up to attach the click
            // that finishes the screen.
            View view = hasViews.internalFindViewById(R.id.rel_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LiscenseActivity_.this.rel_back();
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in init_ so no broadcast reaches this instance after
        // destruction.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Builder with no extra setters. It only chooses how the intent is started.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<LiscenseActivity_.IntentBuilder_> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LiscenseActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), LiscenseActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LiscenseActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment comes first, then a platform fragment, then an Activity context.
            // Each of these passes lastOptions along with the request code.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot return a result, so requestCode
                        // is ignored here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Built from the stored context whichever branch started the activity.
            return new PostActivityStarter(context);
        }

    }

}
