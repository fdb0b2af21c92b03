/*
 * Subclass of ChangeNickNameActivity that performs its setup: it creates the preferences object,
 * binds the name field, attaches the back and submit click handlers, then calls initView, and
 * listens for the local "action_update_language" broadcast while alive. onCreate swaps in this
 * instance's view-change notifier around init_ and super.onCreate so the listener registration
 * lands on it. setContentView then fires that notifier, which calls onViewChanged. IntentBuilder_
 * builds the Intent that starts this class from a context or either kind of fragment.
 */
package com.norvato.robot.activity.system;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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

public final class ChangeNickNameActivity_
    extends ChangeNickNameActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Calls the listeners registered while it was current each time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Storage for getBean and putBean, keyed by class; putting a second bean for a class replaces
     * the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Each broadcast matching intentFilter1_ is passed to the inherited changeLanguageReciever().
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
        // Restoring the previous notifier after super.onCreate keeps the registration from init_
        // on this instance's notifier only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so binding and initView happen only once base
        // setup has finished.
        setContentView(R.layout.activity_change_name);
    }

    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast, so the requested type must match the view, or the assignment throws
        // ClassCastException; an unknown id gives null.
        return ((T) findViewById(id));
    }

    /**
     * Runs before super.onCreate, so preferences and the receiver are ready before any base-class
     * setup.
     */
    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        intentFilter1_.addAction("action_update_language");
        // Listens only to LocalBroadcastManager traffic in this process; the matching unregister
        // is in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so a later content change binds the views,
        // attaches the clicks and runs initView again.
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

    public static ChangeNickNameActivity_.IntentBuilder_ intent(Context context) {
        return new ChangeNickNameActivity_.IntentBuilder_(context);
    }

    public static ChangeNickNameActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ChangeNickNameActivity_.IntentBuilder_(fragment);
    }

    public static ChangeNickNameActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ChangeNickNameActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends Object> T getBean(Class<T> clazz) {
        // Returns null when no bean was put for that class.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T extends Object> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The name field is bound before initView, which reads and fills it.
        edt_name = (EditText) hasViews.internalFindViewById(R.id.edt_name);
        View view_rel_back = hasViews.internalFindViewById(R.id.rel_back);
        View view_btn_change_name = hasViews.internalFindViewById(R.id.btn_change_name);
        // Click handlers are attached only when the view exists in the layout, so a missing id
        // simply leaves that action unreachable.
        if (view_rel_back!= null) {
            view_rel_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rel_back();
                }
            }
            );
        }
        if (view_btn_change_name!= null) {
            view_btn_change_name.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btn_change_name();
                }
            }
            );
        }
        // Runs last, after the field and both click handlers are in place.
        initView();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the registration in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChangeNickNameActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChangeNickNameActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as context, so the fragment must be attached when the
            // builder is created.
            super(fragment.getActivity(), ChangeNickNameActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ChangeNickNameActivity_.class);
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

    }

}
