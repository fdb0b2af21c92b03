/*
 * Subclass of CompanyActivity that performs its setup: it creates the preferences object, attaches
 * the back click handler once the layout is set, and listens for the local
 * "action_update_language" broadcast while alive. onCreate swaps in this instance's view-change
 * notifier around init_ and super.onCreate so the listener registration lands on it.
 * setContentView then fires that notifier, which calls onViewChanged. IntentBuilder_ builds the
 * Intent that starts this class from a context or either kind of fragment.
 */
package com.norvato.robot.activity.system;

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

public final class CompanyActivity_
    extends CompanyActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifies the listeners registered while it was current each time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed storage for getBean and putBean; a repeated put for the same class replaces the
     * earlier bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Passes each broadcast matching intentFilter1_ to the inherited changeLanguageReciever().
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
        // The previous notifier is restored after super.onCreate, so the registration made in
        // init_ stays with this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers onViewChanged, which attaches the back
        // click.
        setContentView(R.layout.activity_company);
    }

    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast, so the requested type must match the view, or the assignment throws
        // ClassCastException; an unknown id yields null.
        return ((T) findViewById(id));
    }

    /**
     * Runs before super.onCreate, so preferences and the receiver exist before any base-class
     * setup.
     */
    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        intentFilter1_.addAction("action_update_language");
        // Receives only broadcasts sent through LocalBroadcastManager in this process; the
        // matching unregister is in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so setting any content view looks up the back
        // view again and attaches a new listener.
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

    public static CompanyActivity_.IntentBuilder_ intent(Context context) {
        return new CompanyActivity_.IntentBuilder_(context);
    }

    public static CompanyActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CompanyActivity_.IntentBuilder_(fragment);
    }

    public static CompanyActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new CompanyActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends Object> T getBean(Class<T> clazz) {
        // Returns null if nothing was put for that class.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T extends Object> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_rel_back = hasViews.internalFindViewById(R.id.rel_back);
        // The back handler is attached only when the layout has that view; no other view is bound
        // here.
        if (view_rel_back!= null) {
            view_rel_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rel_back();
                }
            }
            );
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the registration in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CompanyActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CompanyActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is used as context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), CompanyActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CompanyActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

    }

}
