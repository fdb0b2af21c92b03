/*
 * Brings AddDeviceSelectMode800TActivty to life. It injects six string extras into the parent's
 * fields, inflates the mode-selection layout, binds the title bar and both mode buttons, and then
 * calls initView. Listener registration happens inside init_ while this instance's notifier is
 * installed, so the later setContentView reaches onViewChanged. A local language-update receiver
 * is registered at creation and removed in onDestroy. IntentBuilder_ offers typed setters for the
 * six extras and starts the screen from a context or a fragment.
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
import android.widget.Button;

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

public final class AddDeviceSelectMode800TActivty_ extends AddDeviceSelectMode800TActivty
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Receives the listener registered in init_; setContentView notifies it, which drives
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * These six keys are what injectExtras_ reads; the parent's click handlers reuse the same
     * names when they forward the values.
     */
    public final static String COMMON_TYPE_EXTRA = "commonType";
    public final static String DEVICE_NAME_EXTRA = "deviceName";
    public final static String TYPE_EXTRA = "type";
    public final static String JUMP_EXTRA = "jump";
    public final static String CODE_EXTRA = "code";
    public final static String OLD_OR_NEW800T_EXTRA = "oldOrNew800t";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous global notifier is saved so it can be put back once super.onCreate returns,
        // keeping this instance's registration from leaking into other screens.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Called ahead of super.onCreate, so the extras and sharedPreferences already hold values
        // when the parent's setup runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // onViewChanged, and with it initView, runs during this call, so nothing in the parent may
        // touch the views before it.
        setContentView(R.layout.activity_adddevice_selectmode_880t);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // View lookups go straight to the activity's own hierarchy.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Fills the inherited sharedPreferences field.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // Only the action_update_language broadcast is matched; it is delivered through
        // LocalBroadcastManager, so only senders in this app reach it.
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the parent sets the content, so any call rebinds views,
        // reattaches handlers and reruns initView.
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
     * Entry points for callers. The fragment variants take the fragment's activity as context and
     * remember the fragment for result delivery.
     */
    public static AddDeviceSelectMode800TActivty_.IntentBuilder_ intent(Context context) {
        return new AddDeviceSelectMode800TActivty_.IntentBuilder_(context);
    }

    public static AddDeviceSelectMode800TActivty_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AddDeviceSelectMode800TActivty_.IntentBuilder_(supportFragment);
    }

    public static AddDeviceSelectMode800TActivty_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new AddDeviceSelectMode800TActivty_.IntentBuilder_(fragment);
    }

    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    }
    ;

    /**
     * Beans are keyed by class, with one bean per class. A lookup of an unknown class returns
     * null, and putting the same class again replaces the old bean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();
    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> beanClass) {
        return ((T) this.beans_.get(beanClass));
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        this.beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.titlebar_act_connect = hasViews.internalFindViewById(R.id.titlebar_act_connect);
        // A missing view yields null; the buttons are null-checked before handlers are attached,
        // but the title bar and bt_openEzMode are used by initView, so the layout must contain
        // both.
        this.bt_openEzMode = ((Button) hasViews.internalFindViewById(R.id.bt_openEzMode));
        View view_bt_openApMode = hasViews.internalFindViewById(R.id.bt_openApMode);
        if (bt_openEzMode!= null) {
            bt_openEzMode .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddDeviceSelectMode800TActivty_.this.bt_openEzMode();
                }

            }
            );
        }
        if (view_bt_openApMode!= null) {
            view_bt_openApMode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddDeviceSelectMode800TActivty_.this.bt_openApMode();
                }

            }
            );
        }
        // Called after all views are bound, so initView can hide bt_openEzMode safely.
        initView();
    }

    private void injectExtras_() {
        // Each key is copied only if present, so an absent key leaves the field null. A present
        // key overwrites its field, and every one of the six is read as a string.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(COMMON_TYPE_EXTRA)) {
                this.commonType = extras_.getString(COMMON_TYPE_EXTRA);
            }
            if (extras_.containsKey(DEVICE_NAME_EXTRA)) {
                this.device_name = extras_.getString(DEVICE_NAME_EXTRA);
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                this.type = extras_.getString(TYPE_EXTRA);
            }
            if (extras_.containsKey(JUMP_EXTRA)) {
                this.jump = extras_.getString(JUMP_EXTRA);
            }
            if (extras_.containsKey(CODE_EXTRA)) {
                this.code = extras_.getString(CODE_EXTRA);
            }
            if (extras_.containsKey(OLD_OR_NEW800T_EXTRA)) {
                this.oldOrNew800t = extras_.getString(OLD_OR_NEW800T_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replaced intent re-runs injection, so later clicks forward the new values; views and
        // visibility are not recomputed.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // The receiver is dropped before super.onDestroy, which unregisters from EventBus.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddDeviceSelectMode800TActivty_.IntentBuilder_>
    {

        /**
         * Only one of these is set, depending on the constructor used.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddDeviceSelectMode800TActivty_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddDeviceSelectMode800TActivty_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddDeviceSelectMode800TActivty_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Start order: support fragment first, then platform fragment, then an Activity
            // through ActivityCompat. A non-Activity context can't receive results, so it uses
            // plain startActivity and ignores requestCode.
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

        public AddDeviceSelectMode800TActivty_.IntentBuilder_ commonType(String commonType) {
            return super.extra(COMMON_TYPE_EXTRA, commonType);
        }

        public AddDeviceSelectMode800TActivty_.IntentBuilder_ device_name(String device_name) {
            return super.extra(DEVICE_NAME_EXTRA, device_name);
        }

        /**
         * Overrides the builder's inherited type(String), so calling type on this builder stores
         * the type extra instead of applying the inherited behaviour.
         */
        @Override
        public AddDeviceSelectMode800TActivty_.IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

        public AddDeviceSelectMode800TActivty_.IntentBuilder_ jump(String jump) {
            return super.extra(JUMP_EXTRA, jump);
        }

        public AddDeviceSelectMode800TActivty_.IntentBuilder_ code(String code) {
            return super.extra(CODE_EXTRA, code);
        }

        public AddDeviceSelectMode800TActivty_.IntentBuilder_ oldOrNew800t(String oldOrNew800t) {
            return super.extra(OLD_OR_NEW800T_EXTRA, oldOrNew800t);
        }

    }

}
