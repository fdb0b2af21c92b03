/*
 * Subclass of ChangeLanguageActivity that performs its setup: it creates the preferences object,
 * binds the title bar and list from the layout, calls initView once they are bound, and listens
 * for the local "action_update_language" broadcast while alive. onCreate swaps in this instance's
 * view-change notifier around init_ and super.onCreate so the listener registration lands on it.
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
import androidx.recyclerview.widget.RecyclerView;

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.Titlebar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangeLanguageActivity_
    extends ChangeLanguageActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while it is the current notifier and calls them each time a
     * content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean with one object per class key; a second put for the same class
     * replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each broadcast matching intentFilter1_ to the inherited changeLanguageReciever().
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
        // The previous notifier is kept and restored after super.onCreate, so the registration
        // made in init_ goes only to this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here runs onViewChanged, so the fields are bound and initView runs
        // only after super.onCreate has returned.
        setContentView(R.layout.activity_change_language);
    }

    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast, so the caller's target type must match the found view or the assignment
        // throws ClassCastException; an id absent from the layout gives null.
        return ((T) findViewById(id));
    }

    /**
     * Runs before super.onCreate, so the preferences field and the receiver exist before any
     * base-class setup.
     */
    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        intentFilter1_.addAction("action_update_language");
        // Only broadcasts sent through LocalBroadcastManager in this process reach the receiver;
        // the matching unregister is in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so the views are bound again and initView runs
        // again whenever any content view is set.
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

    public static ChangeLanguageActivity_.IntentBuilder_ intent(Context context) {
        return new ChangeLanguageActivity_.IntentBuilder_(context);
    }

    public static ChangeLanguageActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ChangeLanguageActivity_.IntentBuilder_(fragment);
    }

    public static ChangeLanguageActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ChangeLanguageActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends Object> T getBean(Class<T> clazz) {
        // Returns null when nothing was put for that class.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T extends Object> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id; an id missing from the layout leaves the field null when
        // initView runs.
        titlebar_change_language = (Titlebar) hasViews.internalFindViewById(R.id.titlebar_change_language);
        rv_language = (RecyclerView) hasViews.internalFindViewById(R.id.rv_language);
        initView();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the registration in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChangeLanguageActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChangeLanguageActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), ChangeLanguageActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ChangeLanguageActivity_.class);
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
