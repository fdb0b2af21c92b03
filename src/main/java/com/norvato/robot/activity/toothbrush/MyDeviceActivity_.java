/*
 * Adds view binding, click wiring, intent-extra reading and a language-change receiver on top of
 * MyDeviceActivity. In onCreate it installs its own view notifier, registers itself as the
 * listener, reads the brushMac extra and registers a local receiver, then runs the parent
 * onCreate, restores the previous notifier and sets the layout. Each setContentView override fires
 * the notifier, which calls onViewChanged to look up views, attach click handlers and call
 * initView. The receiver registered in init_ is removed in onDestroy. IntentBuilder_ builds an
 * Intent for this activity, carrying brushMac, and starts it from a context, a platform fragment
 * or a support fragment.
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
import android.widget.LinearLayout;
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

public final class MyDeviceActivity_ extends MyDeviceActivity
        implements    BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Extra key shared by injectExtras_ (reading) and IntentBuilder_.brushMac (writing), so both
     * sides stay in step.
     */
    public static final String BRUSH_MAC_EXTRA = "brushMac";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * getBean returns null for any class that was never passed to putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();
    private final IntentFilter intentFilter1_  = new IntentFilter();
    /**
     * Registered in init_ for the local "action_update_language" action and unregistered in
     * onDestroy, so it only fires while the activity is alive.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 切换系统语言广播
            changeLanguageReciever();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround init_ and super.onCreate so that registerOnViewChangedListener in
        // init_ attaches this activity to onViewChangedNotifier_; restoring the previous notifier
        // afterwards leaves the static current notifier unchanged for other code.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are only looked up once a setContentView call reaches the overrides below, and
        // this call runs after the parent onCreate has returned.
        setContentView(R.layout.activity_my_device2);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the parent onCreate can already read
        // sharedPreferences.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate so brushMac is set when the parent code starts.
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after super.setContentView so the new hierarchy exists when onViewChanged searches
        // it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Unchecked cast; a bean stored under a mismatched class would fail at the caller's use
        // site, not here.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are assigned even when the id is missing (null), and the casts throw if the
        // layout uses another view type for these ids.
        layout_head_device = (LinearLayout) hasViews.internalFindViewById(R.id.layout_head_device);
        tv_head = (TextView) hasViews.internalFindViewById(R.id.tv_head);
        View view_rl_back = hasViews.internalFindViewById(R.id.rl_back);
        View view_img_unbind = hasViews.internalFindViewById(R.id.img_unbind);
        // A layout without rl_back or img_unbind simply gets no listener instead of failing.
        if (view_rl_back!= null) {
            view_rl_back.setOnClickListener(new View.OnClickListener(){
                public void onClick(View view) {
                    rl_back();
                }
            });
        }
        if (view_img_unbind!= null) {
            view_img_unbind.setOnClickListener(new View.OnClickListener(){
                public void onClick(View view) {
                    img_unbind();
                }
            });
        }
        // initView runs only after the view fields are assigned and listeners attached, and again
        // on every content-view change.
        initView();
    }

    private void injectExtras_() {
        // An intent without extras, or without the key, leaves brushMac at its previous value.
        Bundle extras_= getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(BRUSH_MAC_EXTRA)) {
                brushMac = extras_.getString(BRUSH_MAC_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras keeps brushMac in step with the replacement intent.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * At most one of these two is set, depending on the constructor used, and this decides
         * which caller starts the activity.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyDeviceActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MyDeviceActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MyDeviceActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of precedence: support fragment, then platform fragment, then an Activity
            // context; a non-Activity context falls back to plain startActivity, which cannot
            // deliver a result for requestCode.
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

        public IntentBuilder_ brushMac(String brushMac) {
            // Stores the value under BRUSH_MAC_EXTRA so injectExtras_ picks it up in the started
            // activity.
            return super.extra(BRUSH_MAC_EXTRA, brushMac);
        }

    }

}
