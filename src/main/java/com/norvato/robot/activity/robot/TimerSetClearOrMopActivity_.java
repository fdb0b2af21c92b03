/*
 * Extends TimerSetClearOrMopActivity to supply its views, extras and lifecycle hooks. onCreate
 * makes this instance's notifier current, reads the installTepy and cleanModePolicy extras and
 * registers a local receiver for language changes. It then sets the layout, which fires
 * onViewChanged to bind the image and text views, attach the two row click handlers and call
 * initView. initView reads both the extras and the views, so it depends on this order.
 * IntentBuilder_ writes the same two extra keys and launches the activity, for a result where
 * possible, from a Context or a fragment.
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
import android.widget.ImageView;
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

public final class TimerSetClearOrMopActivity_
    extends TimerSetClearOrMopActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String CLEAN_MODE_POLICY_EXTRA = "cleanModePolicy";
    public final static String INSTALL_TEPY_EXTRA = "installTepy";
    /**
     * Notifier tied to this instance; whatever listeners register while it is current are called
     * from each setContentView override.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed store behind getBean and putBean; one bean per class, and a later put replaces
     * the earlier one.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Calls the superclass's changeLanguageReciever for each local broadcast matching
     * intentFilter1_.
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
        // The swap must happen before init_ so that this activity registers with its own notifier;
        // the previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so installTepy and cleanModePolicy already
        // hold their values during it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate fires onViewChanged, which binds views and only
        // then calls initView.
        setContentView(com.norvato.R.layout.activity_timer_set_clearormop);
    }

    @Override
    public < T extends View > T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Paired with unregisterReceiver in onDestroy; the receiver holds this activity, so the
        // pair must stay together.
        localBroadcastManager.registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the superclass has installed the content lets onViewChanged look up
        // views; a later setContentView re-binds them and reruns initView.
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

    public static TimerSetClearOrMopActivity_ .IntentBuilder_ intent(Context context) {
        return new TimerSetClearOrMopActivity_ .IntentBuilder_(context);
    }

    public static TimerSetClearOrMopActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new TimerSetClearOrMopActivity_ .IntentBuilder_(supportFragment);
    }

    public static TimerSetClearOrMopActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new TimerSetClearOrMopActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast; yields null when no bean was put for that class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up again on every view change; an id absent from the layout leaves
        // the field null, and initView would then fail when using it.
        titlebar_act_timer_add = hasViews.internalFindViewById(com.norvato.R.id.titlebar_act_timer_add);
        img_toclear_tomop = ((ImageView) hasViews.internalFindViewById(R.id.img_toclear_tomop));
        img_ignore_timer = ((ImageView) hasViews.internalFindViewById(R.id.img_ignore_timer));
        tv_cleanModePolicy = ((TextView) hasViews.internalFindViewById(R.id.tv_cleanModePolicy));
        tv_installtype = ((TextView) hasViews.internalFindViewById(R.id.tv_installtype));
        View view_rl_toclear_tomop = hasViews.internalFindViewById(R.id.rl_toclear_tomop);
        View view_rl_ignore_timer = hasViews.internalFindViewById(R.id.rl_ignore_timer);
        // Listeners are set only for rows found in the layout, so a missing row is skipped rather
        // than causing a NullPointerException.
        if (view_rl_toclear_tomop!= null) {
            view_rl_toclear_tomop.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rl_toclear_tomop();
                }

            }
            );
        }
        if (view_rl_ignore_timer!= null) {
            view_rl_ignore_timer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rl_ignore_timer();
                }

            }
            );
        }
        // Called last so that initView sees every view and click handler already in place.
        initView();
    }

    private void injectExtras_() {
        // Without a bundle or key the fields keep their defaults, so installTepy stays 0 and
        // cleanModePolicy stays null, which initView passes to Utils.isStringEmpty.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(INSTALL_TEPY_EXTRA)) {
                installTepy = extras_.getInt(INSTALL_TEPY_EXTRA);
            }
            if (extras_.containsKey(CLEAN_MODE_POLICY_EXTRA)) {
                cleanModePolicy = ((String) extras_.getString(CLEAN_MODE_POLICY_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-injecting after the new Intent is stored keeps both fields matching it.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Removal happens before super.onDestroy, undoing the registration made in init_.
        localBroadcastManager.unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TimerSetClearOrMopActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TimerSetClearOrMopActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's getActivity() serves as the context, so the fragment must already be
            // attached when the builder is created.
            super(fragment.getActivity(), TimerSetClearOrMopActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TimerSetClearOrMopActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first (without launch options), then the platform
            // fragment, then the context as an Activity; a non-Activity context falls back to
            // startActivity, so no result is delivered.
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

        public TimerSetClearOrMopActivity_ .IntentBuilder_ installTepy(int installTepy) {
            // Stored as an int extra, matching the getInt read in injectExtras_.
            return ((TimerSetClearOrMopActivity_ .IntentBuilder_) super.extra(INSTALL_TEPY_EXTRA, installTepy));
        }

        public TimerSetClearOrMopActivity_ .IntentBuilder_ cleanModePolicy(String cleanModePolicy) {
            return ((TimerSetClearOrMopActivity_ .IntentBuilder_) super.extra(CLEAN_MODE_POLICY_EXTRA, cleanModePolicy));
        }

    }

}
