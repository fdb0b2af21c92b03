/*
 * Extends TimerSetActivity to fill in its fields and hook up its lifecycle. onCreate makes this
 * instance's notifier current, reads the four string extras and registers a local language-change
 * receiver. It then sets the layout, whose setContentView call fires onViewChanged to look up
 * views, attach the two row click handlers and finally call initView. The nested IntentBuilder_
 * puts the same four extra keys on an Intent and starts this activity from a Context or either
 * kind of fragment. The receiver registered in init_ is unregistered in onDestroy, so the two must
 * stay paired.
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

public final class TimerSetActivity_
    extends TimerSetActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by injectExtras_ and the builder's setters; a caller must use these same
     * strings, or the value counts as absent and the field keeps its default.
     */
    public final static String SN_EXTRA = "sn";
    public final static String TIMER_CLEAR_JSON_EXTRA = "timerClearJSON";
    public final static String TIMER_SET_JSON_EXTRA = "timerSetJSON";
    public final static String TIMER_DND_JSON_EXTRA = "timerDndJSON";
    /**
     * Notifier owned by this instance; listeners registered while it is the current notifier are
     * the ones told when a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for getBean and putBean, keyed by class, so each class holds at most one bean
     * and a second put replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each local broadcast matching intentFilter1_ ('action_update_language') to
     * changeLanguageReciever on the superclass.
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
        // Making this instance's notifier current before init_ makes registerOnViewChangedListener
        // attach to it rather than to whatever notifier was current; the old one is restored right
        // after super.onCreate so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so sharedPreferences and the extras fields are already set
        // when the superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, so views are looked up only once the
        // layout exists and initView runs after super.onCreate has finished.
        setContentView(com.norvato.R.layout.activity_timer_set);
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
        // This registration must stay matched by the unregisterReceiver call in onDestroy;
        // otherwise the local broadcast manager keeps holding the receiver and, through it, this
        // activity.
        localBroadcastManager.registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies only after the content is in place so
        // onViewChanged can find views; setting content again re-binds every field and calls
        // initView again.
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

    public static TimerSetActivity_ .IntentBuilder_ intent(Context context) {
        return new TimerSetActivity_ .IntentBuilder_(context);
    }

    public static TimerSetActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new TimerSetActivity_ .IntentBuilder_(supportFragment);
    }

    public static TimerSetActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new TimerSetActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast of the stored bean; returns null when no bean of that class was put.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are re-read on every view change; an id not present in the current layout leaves
        // its field null.
        titlebar_act_timer_add = hasViews.internalFindViewById(com.norvato.R.id.titlebar_act_timer_add);
        tv_install_water = ((TextView) hasViews.internalFindViewById(R.id.tv_install_water));
        tv_install_water_not = ((TextView) hasViews.internalFindViewById(R.id.tv_install_water_not));
        View view_rl_install_water = hasViews.internalFindViewById(R.id.rl_install_water);
        View view_rl_install_water_not = hasViews.internalFindViewById(R.id.rl_install_water_not);
        // Click handlers are attached only when the row exists in the layout, so a layout without
        // it gets no listener instead of a NullPointerException.
        if (view_rl_install_water!= null) {
            view_rl_install_water.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rl_install_water();
                }

            }
            );
        }
        if (view_rl_install_water_not!= null) {
            view_rl_install_water_not.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rl_install_water_not();
                }

            }
            );
        }
        // initView is called after all fields and listeners are bound, so it can rely on them.
        initView();
    }

    private void injectExtras_() {
        // With no extras bundle every field keeps its prior value; each key is also checked, so a
        // missing key never overwrites a field with null.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SN_EXTRA)) {
                sn = ((String) extras_.getString(SN_EXTRA));
            }
            if (extras_.containsKey(TIMER_CLEAR_JSON_EXTRA)) {
                timerClearJSON = ((String) extras_.getString(TIMER_CLEAR_JSON_EXTRA));
            }
            if (extras_.containsKey(TIMER_SET_JSON_EXTRA)) {
                timerSetJSON = ((String) extras_.getString(TIMER_SET_JSON_EXTRA));
            }
            if (extras_.containsKey(TIMER_DND_JSON_EXTRA)) {
                timerDndJSON = ((String) extras_.getString(TIMER_DND_JSON_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras keeps the fields in step with the newest Intent handed to setIntent.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Unregisters before super.onDestroy, mirroring the registration in init_.
        localBroadcastManager.unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TimerSetActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TimerSetActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment has to be attached to
            // an activity when the builder is made.
            super(fragment.getActivity(), TimerSetActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TimerSetActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the launcher in this order: support fragment (launch options are not
            // passed), platform fragment, the context if it is an Activity, and otherwise a plain
            // startActivity, which has no request code so no result comes back.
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

        public TimerSetActivity_ .IntentBuilder_ sn(String sn) {
            // Each setter adds one extra under its matching key and returns this builder for
            // chaining.
            return ((TimerSetActivity_ .IntentBuilder_) super.extra(SN_EXTRA, sn));
        }

        public TimerSetActivity_ .IntentBuilder_ timerClearJSON(String timerClearJSON) {
            return ((TimerSetActivity_ .IntentBuilder_) super.extra(TIMER_CLEAR_JSON_EXTRA, timerClearJSON));
        }

        public TimerSetActivity_ .IntentBuilder_ timerSetJSON(String timerSetJSON) {
            return ((TimerSetActivity_ .IntentBuilder_) super.extra(TIMER_SET_JSON_EXTRA, timerSetJSON));
        }

        public TimerSetActivity_ .IntentBuilder_ timerDndJSON(String timerDndJSON) {
            return ((TimerSetActivity_ .IntentBuilder_) super.extra(TIMER_DND_JSON_EXTRA, timerDndJSON));
        }

    }

}
