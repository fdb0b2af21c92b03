/*
 * Wraps MessageReceivedActivity with AndroidAnnotations plumbing. On create it copies the "sn"
 * extra into devId and listens for local "action_update_language" broadcasts. It then sets the
 * received-messages layout, binds three views and calls initView. View binding depends on call
 * order: the listener is registered while this activity's notifier is current, and every
 * setContentView fires that notifier. The nested IntentBuilder_ builds the launch intent and picks
 * the fragment or activity that starts it.
 */
package com.norvato.robot.activity.system.message;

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

public final class MessageReceivedActivity_
        extends MessageReceivedActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Holds this activity's view listeners; only listeners registered while it is swapped in as
     * the current notifier hear about setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans kept per class for BeanHolder; there is one entry per class, so a second putBean for
     * the same class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps this activity's notifier in as the current one so the registration inside init_
        // lands on it; the previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so devId and the language receiver are already set when the
        // superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the old notifier is restored; the override below notifies
        // onViewChangedNotifier_ directly, which reaches onViewChanged and so initView.
        setContentView(R.layout.activity_message_received);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller assigns: a view of another type fails with
        // ClassCastException at the caller, and an id absent from the layout yields null.
        return ((T) this.findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
                sharedPreferences = new SharedPreferencesInterface_(this);
        // Attaches to whichever notifier is current, which onCreate has just made
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
                injectExtras_();
                // Only this action reaches changeLanguageRecieverReceiver_; the filter is a field
                // initialised at construction, so it exists here though it is declared further
                // down.
                intentFilter1_.addAction("action_update_language");
        // Local broadcasts stay inside the app process; this single registration is paired with
        // the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the content is set lets the lookups in onViewChanged find the views;
        // each call binds the views again and reruns initView.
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
     * Launch entry point: chain devId(...) and then start or startForResult.
     */
    public static MessageReceivedActivity_.IntentBuilder_ intent(Context context) {
        return new MessageReceivedActivity_.IntentBuilder_(context);
    }

    public static MessageReceivedActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MessageReceivedActivity_.IntentBuilder_(supportFragment);
    }

    public static MessageReceivedActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new MessageReceivedActivity_.IntentBuilder_(fragment);
    }

    /**
     * Returns null when no bean of that class was put.
     */
    @SuppressWarnings("unchecked")
    public <T_ extends Object> T_ getBean(Class<T_> beanClass) {
        return ((T_) beans_.get(beanClass));
    }

    @SuppressWarnings("unchecked")
    public <T_ extends Object> void putBean(Class<T_> beanClass, T_ bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must exist in the layout with the matching type, or the cast throws.
        et_inputName = ((EditText) hasViews.internalFindViewById(R.id.et_inputName));
        titlebar_message_received = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_message_received));
        rv_messages = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_messages));
                // Runs only after all three fields are bound.
                initView();
    }

    /**
     * Extra key shared by injectExtras_ and IntentBuilder_.devId.
     */
    public final static String DEV_ID_EXTRA = "sn";
    private final IntentFilter intentFilter1_ = new IntentFilter();

    /**
     * Copies the "sn" string extra into devId; devId stays unchanged when there are no extras or
     * the key is absent.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DEV_ID_EXTRA)) {
                devId = extras_.getString(DEV_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so devId follows a replaced intent; views bound at create time are
        // not touched.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, matching the one registration in init_.
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // LocalBroadcastManager delivers each matching broadcast here on the main thread.
            changeLanguageReciever();
        }

    }
    ;

    public static class IntentBuilder_
            extends ActivityIntentBuilder<com.norvato.robot.activity.system.message.MessageReceivedActivity_.IntentBuilder_ > {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MessageReceivedActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes its context from the fragment's activity, which is null when the fragment is
            // not attached.
            super(fragment.getActivity(), MessageReceivedActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MessageReceivedActivity_.class);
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
            // Wraps the same context for calls made after the start.
            return new PostActivityStarter(context);
        }

        public com.norvato.robot.activity.system.message.MessageReceivedActivity_.IntentBuilder_ devId(String devId) {
            // Stored under "sn", which injectExtras_ reads back into devId.
            return super.extra(DEV_ID_EXTRA, devId);
        }

    }

}
