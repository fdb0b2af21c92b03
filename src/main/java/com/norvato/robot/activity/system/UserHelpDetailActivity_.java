/*
 * Adds AndroidAnnotations wiring to UserHelpDetailActivity. onCreate sets preferences, copies the
 * id and content extras into fields, registers a local language-update receiver, and then inflates
 * the detail layout. Inflating fires onViewChanged, which binds the text view, attaches the back
 * handler and calls initHelpDetail, so the extras are read before the HTML is rendered.
 * IntentBuilder_ offers typed setters for the same two keys.
 */
package com.norvato.robot.activity.system;

import android.app.Activity;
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

public final class UserHelpDetailActivity_ extends UserHelpDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key shared with the builder's id setter and with the plain extra call in UserHelpActivity.
     */
    public final static String ID_EXTRA = "id";
    /**
     * Key for the HTML body; it is the same literal the builder's content setter uses.
     */
    public final static String CONTENT_EXTRA = "content";
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Sends each matching local broadcast to changeLanguageReciever until onDestroy.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    }
    ;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so init_ registers the listener on it; the prior notifier
        // comes back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected here, ahead of setContentView, because initHelpDetail reads content
        // during inflation.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged and with it the rendering.
        setContentView(R.layout.activity_user_help_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null for ids not in the layout, hence the guard on the back view.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Paired with unregisterReceiver in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Re-binding after each content change renders content again into the new text view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Null if nothing was stored for clazz.
        return ((T)(beans_.get(clazz)));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public static UserHelpDetailActivity_.IntentBuilder_ intent(Context context) {
        return new UserHelpDetailActivity_.IntentBuilder_(context);
    }

    public static UserHelpDetailActivity_.IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new UserHelpDetailActivity_.IntentBuilder_(supportFragment);
    }

    public static UserHelpDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new UserHelpDetailActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // initHelpDetail uses this view directly, so the layout must contain it.
        tv_help_detail = hasViews.internalFindViewById(R.id.tv_help_detail);
        View view_rel_back = hasViews.internalFindViewById(R.id.rel_back);
        if (view_rel_back!= null) {
            view_rel_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rel_back();
                }

            }
            );
        }
        // Last step, run after the view is bound.
        initHelpDetail();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // A missing key leaves the field as it was; the stored value must be an Integer, since
            // another type such as Long fails the cast.
            if (extras_.containsKey(ID_EXTRA)) {
                id = ((Integer) extras_.getSerializable(ID_EXTRA));
            }
            if (extras_.containsKey(CONTENT_EXTRA)) {
                // getString gives null if the stored value is not a String.
                content = extras_.getString(CONTENT_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes id and content; initHelpDetail is not called from here, so the shown text
        // changes only when the views are bound again.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Releases the receiver registered in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserHelpDetailActivity_.IntentBuilder_>
    {

        /**
         * At most one is set, by the matching constructor, and startForResult uses it as the
         * result target.
         */
        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UserHelpDetailActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Uses the fragment's host activity as the builder's context.
            super(fragment.getActivity(), UserHelpDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), UserHelpDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        public UserHelpDetailActivity_.IntentBuilder_ id(Integer id) {
            // Same as calling extra with the key "id"; this key and the one in content match
            // ID_EXTRA and CONTENT_EXTRA.
            return super.extra("id", id);
        }

        public UserHelpDetailActivity_.IntentBuilder_ content(String content) {
            return super.extra("content", content);
        }

        public PostActivityStarter startForResult(int requestCode) {
            // Order is androidx fragment, platform fragment, then Activity context; a non-Activity
            // context starts without a result and requestCode is dropped.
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
            // Wraps the context for calls made after the start.
            return new PostActivityStarter(context);
        }

    }

}
