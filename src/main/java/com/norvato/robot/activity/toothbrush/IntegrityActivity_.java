/*
 * Subclass of IntegrityActivity that fills in what the parent leaves unassigned: the sn extra, the
 * preferences wrapper, the TextView fields and the back and change click handlers. onCreate
 * installs its own view-change notifier while init_ and super.onCreate run, so this instance is
 * registered as a listener. It then sets the layout, and that notification binds the views and
 * finally calls the parent's initView. A language-update receiver lives from init_ to onDestroy,
 * and IntentBuilder_ launches the screen with the sn extra.
 */
package com.norvato.robot.activity.toothbrush;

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

public final class IntegrityActivity_ extends IntegrityActivity implements BeanHolder, HasViews, OnViewChangedListener {


    /**
     * The only extra this screen reads; shared by injectExtras_ and the builder's sn setter.
     */
    public static final String SN_EXTRA = "sn";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Hands every language-update local broadcast to the parent's changeLanguageReciever.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registration inside init_ attaches to whichever notifier is current, so the
        // swap must bracket init_ and super.onCreate; the previous notifier is restored right
        // after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate; the resulting notification is what calls initView, so
        // event-bus registration and the first read request happen only once the views exist.
        setContentView(R.layout.activity_integrity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Creates the preferences wrapper the parent reads token and username from, registers for view
     * changes, reads extras, then starts listening for language updates.
     */
    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    /**
     * Notifies after the parent installs the view, so setting content again re-runs onViewChanged
     * and, with it, initView.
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

    /**
     * The Fragment overloads remember the fragment so a result can be delivered back to it.
     */
    public static IntegrityActivity_.IntentBuilder_ intent(Context context) {
        return new IntegrityActivity_.IntentBuilder_(context);
    }

    public static IntegrityActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new IntegrityActivity_.IntentBuilder_(fragment);
    }

    public static IntegrityActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntegrityActivity_.IntentBuilder_(fragment);
    }

    /**
     * Returns null for any class that was never put.
     */
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * tv_change is both a field and a click target whose handler opens the change dialog; the
     * other TextViews are only assigned. Each binding is skipped for a null view, and initView
     * runs after every lookup.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_head = (TextView) hasViews.internalFindViewById(R.id.tv_head);
        tv_buy = (TextView) hasViews.internalFindViewById(R.id.tv_buy);
        tv_change = (TextView) hasViews.internalFindViewById(R.id.tv_change);
        tv_use_time = (TextView) hasViews.internalFindViewById(R.id.tv_use_time);
        tv_count = (TextView) hasViews.internalFindViewById(R.id.tv_count);
        tv_count_day = (TextView) hasViews.internalFindViewById(R.id.tv_count_day);
        tv_integrity = (TextView) hasViews.internalFindViewById(R.id.tv_integrity);
        View view_rl_back = hasViews.internalFindViewById(R.id.rl_back);
        if (view_rl_back != null) {
            view_rl_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    rl_back();
                }
            });
        }
        if (tv_change != null) {
            tv_change.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    tv_change();
                }
            });
        }
        initView();
    }

    /**
     * sn is overwritten only when the key exists, so a first launch without it leaves sn null.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(SN_EXTRA)) {
                sn = extras_.getString(SN_EXTRA);
            }
        }
    }

    /**
     * Re-reads the extra whenever the intent is replaced; if the new intent lacks sn, the old
     * value stays.
     */
    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        injectExtras_();
    }

    /**
     * Unregisters the receiver first; the parent's onDestroy then unregisters from the event bus.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }


    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntegrityActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, IntegrityActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), IntegrityActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), IntegrityActivity_.class);
            fragmentSupport_ = fragment;
        }


        /**
         * Tries the support fragment, then the framework fragment, then an Activity context. A
         * context that is not an Activity cannot return a result, so the requestCode is dropped
         * there.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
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
         * Chainable; stores the value under SN_EXTRA for injectExtras_ to read.
         */
        public IntegrityActivity_.IntentBuilder_ sn(String sn) {
            return super.extra(SN_EXTRA, sn);
        }

    }

}
