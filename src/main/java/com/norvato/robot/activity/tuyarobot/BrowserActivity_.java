/*
 * Subclass of BrowserActivity that wires it up at runtime and launches it. onCreate builds the
 * preferences wrapper, copies the "Uri" and "Title" extras into the parent's fields, subscribes to
 * a local language-change broadcast and then inflates the layout. Inflating fires the notifier,
 * whose callback onViewChanged binds the web view and title bar and then calls initView.
 * IntentBuilder_ puts the same two extras and picks the launch route.
 */
package com.norvato.robot.activity.tuyarobot;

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
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.webview.CustomWebView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BrowserActivity_ extends BrowserActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Keys must match the strings used by IntentBuilder_ and injectExtras_, or uri and title stay
     * unset.
     */
    public static final String TITLE_EXTRA = "Title";
    public static final String URI_EXTRA = "Uri";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap();
    private final IntentFilter intentFilter1_ = new IntentFilter();

    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so the registration in init_ lands on it; the
        // previous one is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after super.onCreate triggers onViewChanged, so initView sees mWebView and the
        // title bar already bound.
        setContentView(R.layout.activity_browser);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Runs before super.onCreate, so the parent already has uri and title when its own onCreate
     * executes.
     */
    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Kept registered until onDestroy; only in-process local broadcasts with this action
        // arrive.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    /**
     * Every setContentView overload re-notifies, which re-runs the view lookup for the new
     * content.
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

    public static BrowserActivity_.IntentBuilder_ intent(Context context) {
        return new BrowserActivity_.IntentBuilder_(context);
    }

    public static BrowserActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BrowserActivity_.IntentBuilder_(fragment);
    }

    public static BrowserActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BrowserActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        // Replaces any bean already stored for the same class.
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No null checks here; a layout lacking either id leaves that field null when initView
        // runs.
        mWebView = (CustomWebView) hasViews.internalFindViewById(R.id.webview);
        titlebar_act_connect = (Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_connect);
        initView();
    }

    /**
     * Present keys overwrite the fields; absent keys or a missing bundle leave uri and title as
     * they were.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("Uri")) {
                uri = extras_.getString("Uri");
            }
            if (extras_.containsKey("Title")) {
                title = extras_.getString("Title");
            }
        }
    }

    /**
     * A replacement intent updates only the extras it carries; the other field keeps its value.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistered before the parent's teardown so no late broadcast reaches this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<BrowserActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BrowserActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BrowserActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BrowserActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses the launcher in order: support fragment without options, platform fragment,
         * Activity context, and finally a plain start from any other context, where no result can
         * come back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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
         * Stored under "Uri"; injectExtras_ reads it back into the uri field.
         */
        public BrowserActivity_.IntentBuilder_ uri(String uri) {
            return super.extra("Uri", uri);
        }

        public BrowserActivity_.IntentBuilder_ title(String title) {
            return super.extra("Title", title);
        }

    }
}
