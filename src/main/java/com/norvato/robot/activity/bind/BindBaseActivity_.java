/*
 * Wires BindBaseActivity to its layout, intent extras and a language broadcast. onCreate installs
 * its own OnViewChangedNotifier while init_ runs; init_ creates the preferences, loads the button
 * drawables, reads the extras and registers the receiver. When setContentView inflates the layout,
 * onViewChanged looks up the views, attaches the click and checkbox listeners and then calls
 * initView. IntentBuilder_ starts this activity, writing jump, code, device_name, model and type
 * under the same keys that injectExtras_ reads.
 */
package com.norvato.robot.activity.bind;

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
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.CustomViewPager;
import com.norvato.robot.view.Titlebar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Acts as its own view-change listener and keeps a per-instance bean map keyed by class.
 */
public final class BindBaseActivity_ extends BindBaseActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * injectExtras_ and IntentBuilder_ use the same string literals rather than these constants,
     * so both must change together.
     */
    public static final String CODE_EXTRA = "code";
    public static final String DEVICE_NAME_EXTRA = "device_name";
    public static final String JUMP_EXTRA = "jump";
    public static final String MODEL_EXTRA = "model";
    public static final String TYPE_EXTRA = "type";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<>();
    private final IntentFilter intentFilter_ = new IntentFilter();
    /**
     * Any local broadcast with action action_update_language calls changeLanguageReciever; it is
     * registered in init_ and unregistered in onDestroy.
     */
    private final BroadcastReceiver changeLanguageReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            BindBaseActivity_.this.changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so that registerOnViewChangedListener attaches
        // this activity to onViewChangedNotifier_; the previous notifier is restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called last: its override fires notifyViewChanged, which runs onViewChanged and so
        // initView, by which point the extras and drawables are already set.
        setContentView(R.layout.activity_bind_base);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // sharedPreferences is the inherited field that currentStepFive later writes the Wi-Fi
        // name and password to.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bg_btn_selector_select = ContextCompat.getDrawable(this, R.drawable.lds_bg_btn_selector_select);
        bg_btn_selector_nomal = ContextCompat.getDrawable(this, R.drawable.bg_btn_selector_nomal);
        injectExtras_();
        intentFilter_ .addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageReceiver_, intentFilter_);
    }

    /**
     * All three overloads notify after the base call, so any way of setting the content rebinds
     * the views and reruns initView.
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

    public static BindBaseActivity_.IntentBuilder_ intent(Context context) {
        return new BindBaseActivity_.IntentBuilder_(context);
    }

    public static BindBaseActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BindBaseActivity_.IntentBuilder_(fragment);
    }

    public static BindBaseActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BindBaseActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Returns null for a class that was never stored; the cast is unchecked.
     */
    @Override
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Each listener is attached only if its view was found, but initView runs regardless and uses
     * every view field directly.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        titlebar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar));
        progressBar_step = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar_step));
        vp_bindstep = ((CustomViewPager) hasViews.internalFindViewById(R.id.vp_bindstep));
        checkbox_act_prepare = ((AppCompatCheckBox) hasViews.internalFindViewById(R.id.checkbox_act_prepare));
        btn_next = ((Button) hasViews.internalFindViewById(R.id.btn_next));
        if (btn_next!= null) {
            btn_next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindBaseActivity_.this.btn_next();
                }

            }
            );
        }
        if (checkbox_act_prepare!= null) {
            checkbox_act_prepare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    BindBaseActivity_.this.checked(((AppCompatCheckBox) buttonView));
                }

            }
            );
        }
        initView();
    }

    /**
     * Only keys that are present are copied, so a missing extra leaves its field as it was (null
     * on first creation); null extras change nothing.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("jump")) {
                jump = extras_.getString("jump");
            }
            if (extras_.containsKey("code")) {
                code = extras_.getString("code");
            }
            if (extras_.containsKey("device_name")) {
                device_name = extras_.getString("device_name");
            }
            if (extras_.containsKey("model")) {
                model = extras_.getString("model");
            }
            if (extras_.containsKey("type")) {
                type = extras_.getString("type");
            }
        }
    }

    /**
     * Only the fields are refreshed; initView does not run again, so fragments keep the jump and
     * code they were built with.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * The receiver is unregistered first; super.onDestroy then runs the base teardown that closes
     * the connect step.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindBaseActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindBaseActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BindBaseActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BindBaseActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Uses the support fragment, then the platform fragment, then an Activity context; a
         * non-Activity context falls back to plain startActivity, so no result is delivered for
         * requestCode. The support-fragment path does not pass lastOptions.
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

        public BindBaseActivity_.IntentBuilder_ jump(String jump) {
            return super.extra("jump", jump);
        }

        public BindBaseActivity_.IntentBuilder_ code(String code) {
            return super.extra("code", code);
        }

        public BindBaseActivity_.IntentBuilder_ device_name(String device_name) {
            return super.extra("device_name", device_name);
        }

        public BindBaseActivity_.IntentBuilder_ model(String model) {
            return super.extra("model", model);
        }

        @Override
        public BindBaseActivity_.IntentBuilder_ type(String type) {
            return super.extra("type", type);
        }

    }

}
