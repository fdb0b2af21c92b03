/*
 * Adds AndroidAnnotations wiring to UserHelpActivity. onCreate sets the shared preferences field,
 * registers a local receiver for language updates, and then inflates the help layout, which fires
 * onViewChanged. That callback binds the header and the list, attaches the back and list-item
 * handlers, and calls initData, which needs both views bound. This screen reads no intent extras,
 * so its IntentBuilder_ offers only the inherited extra setters.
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
import android.widget.AdapterView;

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

public final class UserHelpActivity_ extends UserHelpActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the language-update action that init_ adds.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Calls the inherited changeLanguageReciever for each matching local broadcast until onDestroy
     * unregisters it.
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
        // Swaps in this activity's notifier so the listener registration in init_ attaches to it;
        // the old notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the preferences field and the receiver exist while the
        // parent is creating.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here is what runs onViewChanged, and through it initData.
        setContentView(R.layout.activity_user_help);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for ids that are not in the current layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        intentFilter1_.addAction("action_update_language");
        // Must stay paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after every content change re-runs the bindings and initData against the new
        // views.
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
        // Null when no bean was stored under clazz.
        return ((T)(beans_.get(clazz)));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public static UserHelpActivity_.IntentBuilder_ intent(Context context) {
        return new UserHelpActivity_.IntentBuilder_(context);
    }

    public static UserHelpActivity_.IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new UserHelpActivity_.IntentBuilder_(supportFragment);
    }

    public static UserHelpActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new UserHelpActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_head = hasViews.internalFindViewById(R.id.tv_head);
        // initData uses this list directly, so the layout must provide it.
        lv_user_help = hasViews.internalFindViewById(R.id.lv_user_help);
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
        // The adapter row position is passed on unchanged; the long row id is ignored.
        if (lv_user_help!= null) {
            lv_user_help.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The qualified call reaches the activity's onItemClick, not the listener's
                    // own method of the same name.
                    UserHelpActivity_.this.onItemClick(position);
                }

            }
            );
        }
        // Called after binding, so tv_head and lv_user_help are set when initData uses them.
        initData();
    }

    @Override
    public void onDestroy() {
        // Releases the receiver registered in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserHelpActivity_.IntentBuilder_>
    {

        /**
         * Set by the fragment constructors; startForResult sends the result through whichever one
         * is non-null.
         */
        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UserHelpActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), UserHelpActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), UserHelpActivity_.class);
            fragmentSupport_ = fragment;
        }

        public PostActivityStarter startForResult(int requestCode) {
            // Tries the androidx fragment, then the platform fragment, then an Activity context; a
            // non-Activity context falls back to a plain start and requestCode is lost.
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
            // Wraps the launching context for calls made after the start.
            return new PostActivityStarter(context);
        }

    }

}
