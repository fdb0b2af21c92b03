/*
 * Subclass of AmazonEnterActivity that copies intent extras into the parent's fields, listens for
 * local language-change broadcasts, and binds the WebView and title bar before calling initView.
 * Creation order matters: onCreate installs this instance's notifier, runs init_, runs the parent
 * onCreate, restores the previous notifier and only then sets the layout, which fires
 * onViewChanged. IntentBuilder_ builds the launching intent with the same keys that injectExtras_
 * reads.
 */
package com.norvato.robot.activity.tuyarobot.signInWith;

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

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AmazonEnterActivity_
    extends AmazonEnterActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by IntentBuilder_'s setters and injectExtras_, so both sides stay in
     * step.
     */
    public final static String ALEXA_APP_URL_EXTRA = "alexaAppURL";
    public final static String LWA_FALLBACK_URL_EXTRA = "lwaFallbackURL";
    public final static String ROBOT_NAME_EXTRA = "robotName";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds one bean per class for BeanHolder; a putBean with an existing class replaces the
     * earlier bean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Calls the inherited changeLanguageReciever for each action_update_language broadcast. It is
     * registered in init_ and unregistered in onDestroy.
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
        // The notifier is swapped around init_ and super.onCreate so that
        // registerOnViewChangedListener in init_ attaches this activity to its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView notifies onViewChangedNotifier_ directly, which binds the views and runs
        // initView with the extras already injected.
        setContentView(R.layout.activity_amazonenter);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate, so lwaFallbackURL is set by the time initView
        // loads it.
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content-view change re-runs onViewChanged, so initView runs again and reloads
        // lwaFallbackURL each time a layout is set.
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
    @SuppressWarnings("unchecked")
    public <T >T getBean(Class<T> beanClass) {
        // Returns null when no bean was put for beanClass; the cast is unchecked and relies on
        // putBean's typing.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mWebView = hasViews.internalFindViewById(R.id.webview);
        titlebar = hasViews.internalFindViewById(R.id.titlebar);
        initView();
    }

    /**
     * Copies only keys that are present, so with no extras or a missing key a field keeps its
     * current value, which is null on first creation.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ALEXA_APP_URL_EXTRA)) {
                alexaAppURL = extras_.getString(ALEXA_APP_URL_EXTRA);
            }
            if (extras_.containsKey(LWA_FALLBACK_URL_EXTRA)) {
                lwaFallbackURL = extras_.getString(LWA_FALLBACK_URL_EXTRA);
            }
            if (extras_.containsKey(ROBOT_NAME_EXTRA)) {
                robotName = extras_.getString(ROBOT_NAME_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras after the intent is replaced. Keys absent from the new intent leave
        // earlier values in place, and initView is not re-run here.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AmazonEnterActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on the constructor used; both stay null for the
         * Context constructor.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AmazonEnterActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context and keeps the fragment so the result goes
         * back to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AmazonEnterActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AmazonEnterActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Dispatch order is support fragment, then framework fragment, then an Activity
            // context. Any other context gets a plain startActivity, so requestCode is dropped and
            // no result comes back.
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
         * Each setter stores its value under the matching key constant, which injectExtras_ reads
         * back into the field of the same name.
         */
        public AmazonEnterActivity_.IntentBuilder_ alexaAppURL(String alexaAppURL) {
            return super.extra(ALEXA_APP_URL_EXTRA, alexaAppURL);
        }

        public AmazonEnterActivity_.IntentBuilder_ lwaFallbackURL(String lwaFallbackURL) {
            return super.extra(LWA_FALLBACK_URL_EXTRA, lwaFallbackURL);
        }

        public AmazonEnterActivity_.IntentBuilder_ robotName(String robotName) {
            return super.extra(ROBOT_NAME_EXTRA, robotName);
        }

    }

}
