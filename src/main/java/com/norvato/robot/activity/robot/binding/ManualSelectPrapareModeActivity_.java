/*
 * Launchable form of the manual prepare screen, which sets up the parent's state and then hands
 * control to the parent's logic. onCreate loads the drawables and the WifiManager, reads the
 * intent extras and registers a local language-change receiver, all before the layout is set.
 * Setting the layout then notifies onViewChanged, which looks up the title bar, Next button and
 * checkbox, attaches the click and check listeners, and finally calls the parent's setupView.
 * IntentBuilder_ builds launch intents that carry the same four string extras this class reads
 * back. A class-keyed map holds beans for BeanHolder callers.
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

public final class ManualSelectPrapareModeActivity_ extends ManualSelectPrapareModeActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Extra keys read by injectExtras_ and written by the IntentBuilder_ setters. The parent
     * reuses the same spellings when it forwards these values to the next step.
     */
    public static final String BIND_MODEL_EXTRA = "binding_Model";
    public static final String CODE_EXTRA = "code";
    public static final String DEVICE_NAME_EXTRA = "deviceName";
    public static final String JUMP_EXTRA = "jump";
    /**
     * Notifier owned by this instance. onCreate swaps it in briefly so that the listener
     * registration in init_ attaches here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed bean store. putBean replaces any earlier bean for that class, and getBean
     * returns null when none was stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Any local broadcast with action "action_update_language" triggers the inherited
     * changeLanguageReciever. init_ registers it and onDestroy removes it.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while init_ runs. The previous notifier is
        // restored right after super.onCreate, so notifiers outside this creation are left as they
        // were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection comes before super.onCreate, so the drawables, wifiManager and extras are
        // already set when the base class's creation logic runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last because it triggers onViewChanged and then setupView, which need
        // all injected fields in place.
        setContentView(R.layout.activity_prepare);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast whose type comes from the assignment target. A view of another type fails
        // with ClassCastException where the caller assigns it.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bg_btn_selector_select = ContextCompat.getDrawable(this, R.drawable.lds_bg_btn_selector_select);
        bg_btn_selector_nomal = ContextCompat.getDrawable(this, R.drawable.bg_btn_selector_nomal);
        // Taken from the application context, so the manager does not hold a reference to this
        // activity.
        wifiManager = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Process-local registration; onDestroy removes it.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant sends this notice. A later layout change therefore looks up
        // the views again, re-attaches the listeners and runs setupView again, which restarts the
        // countdown.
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

    public static ManualSelectPrapareModeActivity_.IntentBuilder_ intent(Context context) {
        return new ManualSelectPrapareModeActivity_.IntentBuilder_(context);
    }

    public static ManualSelectPrapareModeActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ManualSelectPrapareModeActivity_.IntentBuilder_(fragment);
    }


    public static ManualSelectPrapareModeActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
        return new ManualSelectPrapareModeActivity_.IntentBuilder_(fragmentSupport);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields are assigned even if a lookup returns null. The layout must contain all
        // three ids, because setupView uses them without checks.
        mTitleBar = hasViews.internalFindViewById(R.id.titlebar_act_prepare);
        btn_act_prepare_next = hasViews.internalFindViewById(R.id.btn_act_prepare_next);
        checkbox_act_prepare = hasViews.internalFindViewById(R.id.checkbox_act_prepare);
        View view_btn_act_prepare_next = hasViews.internalFindViewById(R.id.btn_act_prepare_next);
        if (view_btn_act_prepare_next != null) {
            view_btn_act_prepare_next.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Next clicks go to the parent's btnNextClick.
                    btnNextClick();
                }

            });
        }
        View view_checkbox_act_prepare = hasViews.internalFindViewById(R.id.checkbox_act_prepare);
        if (view_checkbox_act_prepare != null) {
            ((AppCompatCheckBox) view_checkbox_act_prepare).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    // Every change of the checkbox, on or off, goes to the parent's checked(),
                    // which sets Next's state.
                    checked(((AppCompatCheckBox) button));
                }

            });
        }
        // setupView runs only after all three view fields are assigned and both listeners are
        // attached.
        setupView();
    }

    /**
     * A key missing from the bundle leaves its field unchanged, which is null on first creation. A
     * present key holding a non-string value reads as null.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(BIND_MODEL_EXTRA)) {
                bindModel = extras_.getString(BIND_MODEL_EXTRA);
            }
            if (extras_.containsKey(DEVICE_NAME_EXTRA)) {
                device_name = extras_.getString(DEVICE_NAME_EXTRA);
            }
            if (extras_.containsKey(JUMP_EXTRA)) {
                jump = extras_.getString(JUMP_EXTRA);
            }
            if (extras_.containsKey(CODE_EXTRA)) {
                code = extras_.getString(CODE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Re-reads the extras, so a new intent passed to setIntent updates bindModel, device_name,
        // jump and code.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // The receiver is removed before the parent's onDestroy, which then unregisters the bus
        // and cancels the timer.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<ManualSelectPrapareModeActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ManualSelectPrapareModeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ManualSelectPrapareModeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ManualSelectPrapareModeActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The launch target is tried in order: support fragment, then platform fragment, then an
         * Activity context. A plain Context cannot receive a result, so it just starts the
         * activity and requestCode is dropped. The support-fragment path passes no options bundle.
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

        /**
         * Typed setters store values under the same keys injectExtras_ reads. For example,
         * bindModel("x") puts "x" under "binding_Model".
         */
        public ManualSelectPrapareModeActivity_.IntentBuilder_ bindModel(String bindModel) {
            return super.extra(BIND_MODEL_EXTRA, bindModel);
        }

        public ManualSelectPrapareModeActivity_.IntentBuilder_ device_name(String deviceName) {
            return super.extra(DEVICE_NAME_EXTRA, deviceName);
        }

        public ManualSelectPrapareModeActivity_.IntentBuilder_ jump(String jump) {
            return super.extra(JUMP_EXTRA, jump);
        }

        public ManualSelectPrapareModeActivity_.IntentBuilder_ code(String code) {
            return super.extra(CODE_EXTRA, code);
        }

    }

}
