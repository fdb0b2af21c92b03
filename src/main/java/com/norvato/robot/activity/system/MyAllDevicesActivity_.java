/*
 * Wires MyAllDevicesActivity to its layout and views through the AndroidAnnotations runtime.
 * onCreate installs its own OnViewChangedNotifier, runs init_, restores the previous notifier and
 * then sets the layout. Setting the layout fires onViewChanged, which binds lv_device and the back
 * button and finally calls initData. init_ registers a local receiver for language changes, and
 * onDestroy unregisters it. IntentBuilder_ builds intents that target this class from a Context or
 * from either kind of Fragment and starts them.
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
import android.widget.ListView;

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

@SuppressWarnings("ALL")
public final class MyAllDevicesActivity_
    extends MyAllDevicesActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, registerOnViewChangedListener in init_ attaches this
        // activity to onViewChangedNotifier_. The previous notifier is put back right after, so
        // later registrations elsewhere go to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate returns. initData is reached only through
        // the resulting onViewChanged, so views exist before it runs.
        setContentView(R.layout.activity_my_device);
    }

    private void init_(Bundle savedInstanceState) {
        // Replaces the sharedPreferences value set by the parent's field initializer with one
        // bound to this activity.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // intentFilter1 and the receiver are initialized when the object is constructed, before
        // onCreate, so they are non-null here even though they are declared further down.
        intentFilter1.addAction("action_update_language");
        // Any local broadcast with action action_update_language calls changeLanguageReciever on
        // this activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver, intentFilter1);
    }

    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies listeners, so onViewChanged, and with it
        // initData, runs again on each later layout change.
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

    public static MyAllDevicesActivity_.IntentBuilder_ intent(Context context) {
        return new MyAllDevicesActivity_.IntentBuilder_(context);
    }

    public static MyAllDevicesActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MyAllDevicesActivity_.IntentBuilder_(fragment);
    }

    public static MyAllDevicesActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MyAllDevicesActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        lv_device = hasViews.internalFindViewById(R.id.lv_device);
        View _view_rel_back = hasViews.internalFindViewById(R.id.rel_back);
        // The back button is optional: if the layout has no rel_back view, no click handler is
        // set.
        if (_view_rel_back!= null) {
            _view_rel_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyAllDevicesActivity_.this.rel_back();
                }
            });
        }
        // initData runs last, so lv_device is already bound when it adds the listener and adapter.
        initData();
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in init_, so the receiver stops firing
        // once the activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver);
        super.onDestroy();
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Unchecked cast; returns null for any class never stored with putBean.
        return((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    private final IntentFilter intentFilter1 = new IntentFilter();
    private final BroadcastReceiver changeLanguageRecieverReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyAllDevicesActivity_.this.changeLanguageReciever();
        }

    }
    ;

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyAllDevicesActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyAllDevicesActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the intent context. The fragment is kept so
            // startForResult can deliver the result to it.
            super(fragment.getActivity(), MyAllDevicesActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MyAllDevicesActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks a starter in this order: support fragment, framework fragment, an Activity
            // context, then any other Context. The support fragment path ignores lastOptions. The
            // last path uses plain startActivity, so requestCode is dropped and no result comes
            // back.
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
