/*
 * Wires the preparation screen at runtime. It loads the drawables and the Wi-Fi service, copies
 * Intent extras into the parent's fields, finds the four views, attaches the click and
 * checked-change listeners, then calls setupView. onCreate runs init_ before super.onCreate and
 * then setContentView, whose notification triggers onViewChanged, so every field setupView uses is
 * set before it runs. A local receiver for language changes lives from init_ until onDestroy.
 * IntentBuilder_ launches this screen with the same extra keys that injectExtras_ reads.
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
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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

public final class M7proSelectPrapareModeActivity_
    extends M7proSelectPrapareModeActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public static final String BIND_MODEL_EXTRA = "binding_Model";
    public static final String CODE_EXTRA = "code";
    public static final String DEVICE_NAME_EXTRA = "deviceName";
    public static final String JUMP_EXTRA = "jump";
    /**
     * Collects this instance's view listener; onCreate makes it the current static notifier while
     * init_ registers.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store keyed by class. getBean returns null for a class never put, and a second put for
     * the same class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();
    private final IntentFilter intentFilter1_ = new IntentFilter();

    /**
     * Forwards each "action_update_language" local broadcast to the inherited
     * changeLanguageReciever method.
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
        // Swapping the static notifier makes the registration in init_ land on this instance's
        // notifier. The previous notifier is restored afterwards, so later registrations elsewhere
        // are not routed here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so extras, drawables and the Wi-Fi service are ready
        // before the base activity does its own setup.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout notifies onViewChanged, which binds the views and ends by calling
        // setupView.
        setContentView(R.layout.activity_prepare_m7pro);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bg_btn_selector_select = ContextCompat.getDrawable(this, R.drawable.lds_bg_btn_selector_select);
        bg_btn_selector_nomal = ContextCompat.getDrawable(this, R.drawable.bg_btn_selector_nomal);
        // Taken from the application context and cast to WifiManager; the parent's checked() calls
        // it directly.
        wifiManager = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Registered only with the local broadcast manager, so only broadcasts sent through it
        // within the app reach the receiver; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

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
    public <T >T getBean(Class<T> beanClass) {
        // The cast is unchecked, so a bean of the wrong type fails only where the caller uses it.
        return((T) beans_.get(beanClass));
    }

    @Override
    public <T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks up the four views by ID. Listeners are attached only to views that were found, and
        // setupView runs last so it sees both the fields and the listeners in place.
        mTitleBar = hasViews.internalFindViewById(R.id.titlebar_act_prepare);
        btn_act_prepare_next = hasViews.internalFindViewById(R.id.btn_act_prepare_next);
        tv_m7probind01 = hasViews.internalFindViewById(R.id.tv_m7probind01);
        checkbox_act_prepare = hasViews.internalFindViewById(R.id.checkbox_act_prepare);
        if (btn_act_prepare_next!= null) {
            btn_act_prepare_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnNextClick();
                }
            });
        }
        if (checkbox_act_prepare!= null) {
            checkbox_act_prepare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The cast matches the parent's checked(AppCompatCheckBox) signature.
                    checked(((AppCompatCheckBox) compoundButton));
                }
            });
        }
        setupView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Only keys present in the extras overwrite a field; when there is no extras bundle at
        // all, every field keeps its current value.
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
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras here means a later setIntent call also updates bindModel, device_name,
        // jump and code.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // The receiver is removed before the parent's onDestroy, which then unregisters EventBus
        // and cancels the timer.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Builds the Intent that launches this screen from a Context, a platform Fragment or a support
     * Fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, M7proSelectPrapareModeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), M7proSelectPrapareModeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), M7proSelectPrapareModeActivity_.class);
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

        /**
         * Each typed setter stores its value under the key injectExtras_ reads; for example,
         * bindModel("x") becomes extra "binding_Model" = "x".
         */
        public IntentBuilder_ bindModel(String bindModel) {
            return super.extra(BIND_MODEL_EXTRA, bindModel);
        }

        public IntentBuilder_ device_name(String device_name) {
            return super.extra(DEVICE_NAME_EXTRA, device_name);
        }

        public IntentBuilder_ jump(String jump) {
            return super.extra(JUMP_EXTRA, jump);
        }

        public IntentBuilder_ code(String code) {
            return super.extra(CODE_EXTRA, code);
        }

    }

}
