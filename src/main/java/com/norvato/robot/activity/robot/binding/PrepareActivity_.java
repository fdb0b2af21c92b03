/*
 * Subclass of PrepareActivity that supplies its views, services and launch extras. During onCreate
 * it makes its own OnViewChangedNotifier current, runs init_ (preferences, two button drawables,
 * the Wi-Fi manager, the binding-model extra and a local receiver for "action_update_language"),
 * then restores the previous notifier and inflates activity_prepare. Inflating goes through the
 * overridden setContentView, which fires onViewChanged; that binds the title bar, next button and
 * checkbox, attaches their listeners and calls setupView last, so setupView only runs once the
 * views exist. onDestroy removes the receiver that init_ registered, and IntentBuilder_ builds and
 * starts the launching Intent from a context or a fragment.
 */
package com.norvato.robot.activity.robot.binding;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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

public final class PrepareActivity_ extends PrepareActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra key written by IntentBuilder_.bindModel and read back by injectExtras_;
     * SelectWifiActivity passes the same literal on to ConnectActivity.
     */
    public final static String BIND_MODEL_EXTRA = "binding_Model";
    /**
     * Notifier owned by this instance; onCreate makes it current so that the
     * registerOnViewChangedListener call in init_ attaches this activity to it, and each
     * setContentView overload notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing map for getBean/putBean, keyed by class; putting a second bean for the same class
     * replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards "action_update_language" broadcasts to changeLanguageReciever; it is registered in
     * init_ and unregistered in onDestroy, so it only receives between those two calls.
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
        // Swapping in this instance's notifier before init_ is what binds
        // registerOnViewChangedListener to onViewChangedNotifier_ instead of whatever notifier was
        // current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the fields and extras it sets are already assigned
        // when the superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation still triggers onViewChanged after the previous notifier is restored, because
        // the setContentView override notifies onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_prepare);
    }

    /**
     * Unchecked cast, so T is decided by the caller: a view of the wrong type fails with
     * ClassCastException where the result is assigned, and an id missing from the layout gives
     * null.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bg_btn_selector_select = ContextCompat.getDrawable(this, R.drawable.bg_btn_selector_select);
        bg_btn_selector_nomal = ContextCompat.getDrawable(this, R.drawable.bg_btn_selector_nomal);
        // The Wi-Fi service is taken from the application context rather than from this activity.
        wifiManager = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        // Extras are read before inflation, so bindModel is already set when setupView runs from
        // onViewChanged.
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // LocalBroadcastManager only delivers broadcasts sent inside this process through the same
        // manager.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after inflation means onViewChanged always sees the new view hierarchy,
        // whichever setContentView overload is used.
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
     * Usual launch path, e.g. PrepareActivity_.intent(ctx).bindModel(model).start().
     */
    public static PrepareActivity_ .IntentBuilder_ intent(Context context) {
        return new PrepareActivity_ .IntentBuilder_(context);
    }

    public static PrepareActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new PrepareActivity_ .IntentBuilder_(fragment);
    }

    public static PrepareActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new PrepareActivity_ .IntentBuilder_(supportFragment);
    }

    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup returns null if the layout lacks that id; the listener wiring below is
        // guarded against null, but the fields are assigned either way.
        mTitleBar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_prepare));
        btn_act_prepare_next = ((Button) hasViews.internalFindViewById(R.id.btn_act_prepare_next));
        // The checkbox is only kept as a local; its state reaches the activity through checked().
        CompoundButton view_checkbox = ((CompoundButton) hasViews.internalFindViewById(R.id.checkbox_act_prepare));
        if (btn_act_prepare_next!= null) {
            btn_act_prepare_next.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    btnNextClick();
                }

            }
            );
        }
        if (view_checkbox!= null) {
            view_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The cast requires the layout's checkbox to be an AppCompatCheckBox; any
                    // other CompoundButton would throw on the first toggle.
                    checked(((AppCompatCheckBox) compoundButton));
                }

            }
            );
        }
        // Called after every lookup and listener above, so setupView can use all of these fields.
        setupView();
    }

    private void injectExtras_() {
        // With no extras, or without the key, bindModel keeps whatever value it already had.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(BIND_MODEL_EXTRA)) {
                bindModel = extras_.getString(BIND_MODEL_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading extras lets a replacement Intent overwrite bindModel; views are not rebuilt
        // here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Remembers which kind of caller created it, so that startForResult can deliver the result
     * back to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PrepareActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PrepareActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity supplies the context; a fragment not yet attached returns
            // null here.
            super(fragment.getActivity(), PrepareActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PrepareActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment, then the platform fragment, then an Activity context; any
         * other context falls back to startActivity, which drops requestCode so no result comes
         * back.
         */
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

        public PrepareActivity_ .IntentBuilder_ bindModel(String bindModel) {
            // Stores the value under BIND_MODEL_EXTRA, which injectExtras_ reads on the receiving
            // side.
            return super.extra(BIND_MODEL_EXTRA, bindModel);
        }

    }

}
