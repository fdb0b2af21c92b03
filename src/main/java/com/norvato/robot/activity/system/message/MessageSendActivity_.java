/*
 * Adds AndroidAnnotations plumbing to MessageSendActivity. On create it reads the "sn" extra into
 * devId, listens for local "action_update_language" broadcasts and inflates
 * activity_message_received. It then binds the title bar, input field and list and calls initView,
 * which sends the first page request. Binding depends on call order: the listener is registered
 * while this activity's notifier is current, and every setContentView fires it. IntentBuilder_
 * builds the launch intent and chooses the fragment or activity that starts it.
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

public final class MessageSendActivity_
        extends MessageSendActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Holds this activity's view listeners; each setContentView override notifies it directly.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes onViewChangedNotifier_ current so the registerOnViewChangedListener call in init_
        // attaches here; the old notifier returns once super.onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after super.onCreate, so initView and its first page request run only once the
        // superclass's onCreate has completed.
        setContentView(R.layout.activity_message_received);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type fails at the assignment in onViewChanged, and a
        // missing id gives null.
        return ((T) this.findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
                // Superclass field, set before super.onCreate runs.
                sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
                injectExtras_();
                // The filter is a field initialised at construction, before onCreate, though it is
                // declared below.
                intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call binds the three views again and reruns initView, which adds another item
        // decoration, builds a new adapter over the same list and sends another page request.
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

    public static MessageSendActivity_.IntentBuilder_ intent(Context context) {
        return new MessageSendActivity_.IntentBuilder_(context);
    }

    public static MessageSendActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MessageSendActivity_.IntentBuilder_(supportFragment);
    }

    public static MessageSendActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new MessageSendActivity_.IntentBuilder_(fragment);
    }

    /**
     * Returns null when nothing was put for that class.
     */
    @SuppressWarnings("unchecked")
    public <T_ extends Object> T_ getBean(Class<T_> beanClass) {
        return ((T_) beans_.get(beanClass));
    }

    @SuppressWarnings("unchecked")
    public <T_ extends Object> void putBean(Class<T_> beanClass, T_ bean) {
        // Replaces any earlier bean of the same class.
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All three must be bound before initView, which uses titlebar_message_received and
        // rv_messages straight away.
        et_inputName = ((EditText) hasViews.internalFindViewById(R.id.et_inputName));
        titlebar_message_received = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_message_received));
        rv_messages = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_messages));
                initView();
    }

    /**
     * Key shared by injectExtras_ and IntentBuilder_.devId.
     */
    public final static String DEV_ID_EXTRA = "sn";
    private final IntentFilter intentFilter1_ = new IntentFilter();

    /**
     * Leaves devId as it was when there are no extras or no "sn" key.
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
        // Keeps devId in step with a replaced intent.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Removes the registration made in init_ before the superclass tears down.
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Called on the main thread for each local "action_update_language" broadcast.
            changeLanguageReciever();
        }

    };

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_ > {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MessageSendActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes its context from the fragment's activity, which is null if the fragment is not
            // attached.
            super(fragment.getActivity(), MessageSendActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MessageSendActivity_.class);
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

        public MessageSendActivity_.IntentBuilder_ devId(String devId) {
            // Writes devId under "sn" for injectExtras_ to read on create.
            return super.extra(DEV_ID_EXTRA, devId);
        }

    }

}
