/*
 * Finishes setting up SearchBlutoothActivity: it creates the preferences, reads the intent extras,
 * binds four views and a click handler, and listens for local language-change broadcasts. It also
 * offers a builder to start the activity. In onCreate it makes its own OnViewChangedNotifier
 * current, runs init_, calls the parent's onCreate, puts the previous notifier back and then sets
 * the layout. Each setContentView variant then fires onViewChanged, which looks up the views and
 * ends with initViews. The receiver registered in init_ is removed in onDestroy, and the extras
 * are read again whenever setIntent swaps the intent.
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

public final class SearchBlutoothActivity_
    extends SearchBlutoothActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key for the bindModel extra. IntentBuilder_.bindModel writes it and injectExtras_ reads it,
     * so both sides must keep the same string.
     */
    public final static String BIND_MODEL_EXTRA = "binding_Model";
    public final static String DEVICE_NAME_EXTRA = "deviceName";
    /**
     * Holds the listeners registered while it is current. notifyViewChanged on it is what calls
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Store behind getBean and putBean. It is keyed by class, so a second putBean for the same
     * class replaces the first value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private final IntentFilter intentFilter1 = new IntentFilter();
    /**
     * Passes every local broadcast that matches intentFilter1 to changeLanguageReciever.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this notifier current and returns the old one.
        // registerOnViewChangedListener inside init_ attaches to whichever notifier is current, so
        // init_ must run between this swap and the restore below.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ has already set the preferences and extras, so the parent's onCreate can read
        // them.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This must come after the restore. The overridden setContentView fires onViewChanged
        // here, so the view fields stay null until this line.
        setContentView(R.layout.activity_search_blutooth);
    }

    /**
     * onViewChanged looks views up through HasViews. An id missing from the current layout yields
     * null.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1 .addAction("action_update_language");
        // Registered before any view exists, and paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver, intentFilter1);
    }

    /**
     * Each overload notifies after the view tree changes. Calling setContentView again re-binds
     * the fields and runs initViews again.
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
     * Entry point for starting this screen, for example
     * intent(ctx).bindModel("m").device_name("d").start(). That call puts two extras that
     * injectExtras_ later copies into bindModel and device_name.
     */
    public static SearchBlutoothActivity_.IntentBuilder_ intent(Context context) {
        return new SearchBlutoothActivity_.IntentBuilder_(context);
    }

    public static SearchBlutoothActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SearchBlutoothActivity_.IntentBuilder_(fragment);
    }

    public static SearchBlutoothActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SearchBlutoothActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Unchecked cast of whatever putBean stored. It returns null for a class that was never put.
     */
    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        img_blue = hasViews.internalFindViewById(R.id.img_blue);
        img_rotate = hasViews.internalFindViewById(R.id.img_rotate);
        tv_search_device = hasViews.internalFindViewById(R.id.tv_search_device);
        titlebar = hasViews.internalFindViewById(R.id.titlebar);

        // The handler is attached only when the view exists. A layout without tv_search_device
        // therefore loses the click instead of throwing.
        if (tv_search_device != null) {
            tv_search_device.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {

                    tv_search_device();
                }

            }
            );
        }
        // Runs last, so initViews sees every field that onViewChanged assigns.
        initViews();

    }

    private void injectExtras_() {
        // getExtras is null for an intent with no extras. In that case both fields keep their
        // current values.
        android.os.Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // A missing key leaves the field untouched. A key that is present but holds null sets
            // the field to null.
            if (extras_.containsKey(BIND_MODEL_EXTRA)) {
                bindModel = ((java.lang.String) extras_.getString(BIND_MODEL_EXTRA));
            }
            if (extras_.containsKey(DEVICE_NAME_EXTRA)) {
                device_name = ((java.lang.String) extras_.getString(DEVICE_NAME_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The new intent must be stored first because injectExtras_ reads it back through
        // getIntent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver);
        super.onDestroy();
    }


    /**
     * Builds an intent aimed at this class. It remembers whether a framework or support fragment
     * created it, so startForResult can deliver the result to that caller.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SearchBlutoothActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SearchBlutoothActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context for the intent.
            super(fragment.getActivity(), SearchBlutoothActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SearchBlutoothActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first (no options passed), then the framework
            // fragment, then an Activity context. Any other context gets a plain startActivity,
            // which delivers no result.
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
         * Stores the value under BIND_MODEL_EXTRA and returns the builder for chaining.
         */
        public SearchBlutoothActivity_.IntentBuilder_ bindModel(String bindModel) {
            return super.extra(BIND_MODEL_EXTRA, bindModel);
        }

        public SearchBlutoothActivity_.IntentBuilder_ device_name(String deviceName) {
            return super.extra(DEVICE_NAME_EXTRA, deviceName);
        }

    }

}
