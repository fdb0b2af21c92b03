/*
 * Subclass of the task-category screen that wires it up at run time: it injects the sn and jump
 * extras into devId and jump, creates the adapter, finds the three views once a layout is set and
 * then calls setupView, and keeps a local receiver for action_update_language from creation until
 * onDestroy. In onCreate, this activity's notifier is swapped in while init_ registers the
 * listener and super.onCreate runs, and then the previous one is put back. The setContentView call
 * at the end triggers onViewChanged. IntentBuilder_ starts the screen using the same extra keys.
 */
package com.norvato.robot.activity.tuyarobot.d5s;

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
import com.norvato.robot.adapter.TaskClearAdapter_;
import com.norvato.robot.util.SharedPreferencesInterface_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class D5STuyaTaskClearActivity_
    extends D5STuyaTaskClearActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These keys must match the ones callers put on the intent, such as extra("sn", devId).
     */
    public final static String DEV_ID_EXTRA = "sn";
    public final static String JUMP_EXTRA = "jump";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean with one entry per class; a second putBean for the same class
     * replaces the first, and getBean returns null for a class never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards the language-change broadcast to changeLanguageReciever, inherited from the base
     * activity.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            D5STuyaTaskClearActivity_ .this.changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, and that one is restored once
        // super.onCreate returns, so listeners registered in between attach only to this
        // activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The override below notifies listeners after the layout is set, which runs onViewChanged
        // and so setupView while still inside onCreate, before onResume starts the first load.
        setContentView(R.layout.activity_clear_timer_tuya);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences= new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        taskrAdapter = TaskClearAdapter_.getInstance_(this, null);
        // Extras are read here, before super.onCreate, so devId and jump are set by the time
        // setupView and onResume use them.
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Registered on each creation and unregistered in onDestroy; the two calls must stay
        // paired so the receiver does not outlive the activity.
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

    public static D5STuyaTaskClearActivity_ .IntentBuilder_ intent(Context context) {
        return new D5STuyaTaskClearActivity_ .IntentBuilder_(context);
    }

    public static D5STuyaTaskClearActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new D5STuyaTaskClearActivity_ .IntentBuilder_(fragment);
    }

    public static D5STuyaTaskClearActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new D5STuyaTaskClearActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public<T extends Object> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T extends Object> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The views are looked up before setupView because it uses titlebar and recyclerView
        // straight away.
        recyclerView = hasViews.internalFindViewById(R.id.tv_act_clear_timer);
        titlebar = hasViews.internalFindViewById(R.id.titlebar_act_clear_timer);
        ll_notTimer = hasViews.internalFindViewById(R.id.ll_notTimer);
        setupView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A missing bundle or key leaves the field as it was, which is null on first creation.
        if (extras_!= null) {
            if (extras_.containsKey(DEV_ID_EXTRA)) {
                devId = extras_.getString(DEV_ID_EXTRA);
            }
            if (extras_.containsKey(JUMP_EXTRA)) {
                jump = extras_.getString(JUMP_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent re-runs injection; keys it lacks keep their previous values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<D5STuyaTaskClearActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, D5STuyaTaskClearActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Both fragment constructors use the fragment's activity as the context, so the
            // fragment must be attached when the builder is made.
            super(fragment.getActivity(), D5STuyaTaskClearActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), D5STuyaTaskClearActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then an Activity
            // context; a plain Context cannot return a result, so it starts the activity normally
            // and requestCode goes unused.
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
         * Puts the value under sn, the key that injectExtras_ reads back into devId.
         */
        public D5STuyaTaskClearActivity_ .IntentBuilder_ devId(String devId) {
            return super.extra(DEV_ID_EXTRA, devId);
        }

        public D5STuyaTaskClearActivity_ .IntentBuilder_ jump(String jump) {
            return super.extra(JUMP_EXTRA, jump);
        }

    }

}
