/*
 * Drives the Bluetooth binding screen on top of BindBleActivity, working with AndroidAnnotations.
 * onCreate first installs its own notifier so init_ can register the view listener. init_ then
 * loads preferences and two button drawables, reads the intent extras and registers a local
 * receiver for language changes, all before super.onCreate. setContentView then fires
 * onViewChanged, which binds the views, attaches the next-button and checkbox listeners and calls
 * initView. onDestroy unregisters the receiver, and IntentBuilder_ builds launch intents carrying
 * the five string extras that injectExtras_ reads.
 */
package com.norvato.robot.activity.bind.ble;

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

public final class BindBleActivity_
    extends BindBleActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects this activity's view listeners. It is the static current notifier only while init_
     * runs, and every setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, and holds at most one bean per class key.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Holds only "action_update_language", which init_ adds. It is used to register
     * changeLanguageRecieverReceiver_.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();

    /**
     * These keys are shared by IntentBuilder_ when writing extras and by injectExtras_ when
     * reading them, so renaming one breaks the round trip.
     */
    public final static String CODE_EXTRA = "code";
    public final static String TYPE_EXTRA = "type";
    public final static String MODEL_EXTRA = "model";
    public final static String DEVICE_NAME_EXTRA = "device_name";
    public final static String JUMP_EXTRA = "jump";
    /**
     * Forwards every matching local broadcast to changeLanguageReciever. It is live from init_
     * until onDestroy.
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
        // The notifier must be swapped before init_, because registerOnViewChangedListener
        // attaches to whichever notifier is current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Runs after init_, so the extras, preferences and drawables are already set when the base
        // onCreate runs, but the views are still unbound.
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back keeps later registrations elsewhere from landing on
        // this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged, so views are bound and initView runs only after
        // super.onCreate has returned.
        setContentView(R.layout.activity_bind_base);
    }

    @SuppressWarnings({"hiding"} )
    public<T extends View> T internalFindViewById(int id) {
        return((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        this.sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bg_btn_selector_select = ContextCompat.getDrawable(this, R.drawable.lds_bg_btn_selector_select);
        bg_btn_selector_nomal = ContextCompat.getDrawable(this, R.drawable.bg_btn_selector_nomal);
        // Extras are read once here, and again whenever setIntent is called.
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call to any overload rebinds every view field, reattaches the listeners and runs
        // initView again.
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
     * Entry point for launching this screen. Chain jump, code, device_name, model and type, then
     * start it.
     */
    public static BindBleActivity_.IntentBuilder_ intent(Context context) {
        return new BindBleActivity_.IntentBuilder_(context);
    }

    public static BindBleActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BindBleActivity_.IntentBuilder_(fragment);
    }

    public static BindBleActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BindBleActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked" )
    public<T> T getBean(Class<T> clazz) {
        // Returns null when no bean was stored for that class.
        return((T) beans_ .get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        // A second put for the same class replaces the earlier bean.
        this.beans_ .put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titlebar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar));
        progressBar_step = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar_step));
        vp_bindstep = ((CustomViewPager) hasViews.internalFindViewById(R.id.vp_bindstep));
        checkbox_act_prepare = ((AppCompatCheckBox) hasViews.internalFindViewById(R.id.checkbox_act_prepare));
        btn_next = ((Button) hasViews.internalFindViewById(R.id.btn_next));
        // The null checks let a layout without btn_next or checkbox_act_prepare inflate without
        // crashing. Those fields then stay null.
        if ((btn_next) != null) {
            btn_next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindBleActivity_.this.btn_next();
                }

            }
            );
        }
        if ((checkbox_act_prepare) != null) {
            checkbox_act_prepare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    // The cast holds because this listener is attached only to
                    // checkbox_act_prepare.
                    BindBleActivity_.this.checked(((AppCompatCheckBox) compoundButton));
                }

            }
            );
        }
        // Called last, so initView sees every field assigned, though any of them may be null if
        // its id is missing from the layout.
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Only keys that are present overwrite their field. For example, a new intent without
            // "code" leaves the previous code in place, and a null bundle changes nothing.
            if (extras_.containsKey(JUMP_EXTRA)) {
                jump = extras_.getString(JUMP_EXTRA);
            }
            if (extras_.containsKey(CODE_EXTRA)) {
                code = extras_.getString(CODE_EXTRA);
            }
            if (extras_.containsKey(DEVICE_NAME_EXTRA)) {
                device_name = extras_.getString(DEVICE_NAME_EXTRA);
            }
            if (extras_.containsKey(MODEL_EXTRA)) {
                model = extras_.getString(MODEL_EXTRA);
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getString(TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps the fields in step with the replacement intent, using the same keep-if-absent rule
        // as injectExtras_.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, matching the registration in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Records which fragment, if any, created it, so that startForResult can deliver the result to
     * that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindBleActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindBleActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The builder's context is the fragment's host activity at the moment of construction.
            super(fragment.getActivity(), BindBleActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BindBleActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // This path passes lastOptions as well.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // With no fragment, an Activity context still gets a result through
                    // ActivityCompat.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // Any other context starts the screen without a result, and requestCode is
                        // ignored.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the same context used for the launch.
            return new PostActivityStarter(context);
        }

        public BindBleActivity_.IntentBuilder_ jump(String jump) {
            // Each setter returns this builder, so calls can be chained before start or
            // startForResult.
            return super.extra(JUMP_EXTRA, jump);
        }

        public BindBleActivity_.IntentBuilder_ code(String code) {
            return super.extra(CODE_EXTRA, code);
        }

        public BindBleActivity_.IntentBuilder_ device_name(String deviceName) {
            return super.extra(DEVICE_NAME_EXTRA, deviceName);
        }

        public BindBleActivity_.IntentBuilder_ model(String model) {
            return super.extra(MODEL_EXTRA, model);
        }

        /**
         * This overrides the inherited type(String), so the value goes into the "type" extra that
         * injectExtras_ reads.
         */
        @Override
        public BindBleActivity_.IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

    }

}
