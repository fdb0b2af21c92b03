/*
 * Connects BindStepFour800TEZActivity to the AndroidAnnotations runtime. onCreate first copies the
 * launching Intent's extras into the base-class fields, creates the shared-preferences helper and
 * registers a local broadcast receiver for language updates, all before the base onCreate runs.
 * Setting the content view then calls onViewChanged, which finds each view by id, attaches the
 * finish-button click and calls initView. IntentBuilder_ writes extras under the same keys that
 * injectExtras_ reads. The receiver registered in init_ is removed again in onDestroy.
 */
package com.norvato.robot.activity.tuyarobot.bind;

import android.app.Activity;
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

public final class BindStepFour800TEZActivity_
    extends BindStepFour800TEZActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by the IntentBuilder_ setters (writers) and injectExtras_ (reader).
     * Callers that pass the raw strings to extra() instead of using the builder setters must be
     * kept in step with any change here.
     */
    public final static String MODE_EXTRA = "config_mode";
    public final static String DEVICE_NAME_EXTRA = "deviceName";
    public final static String SSID_EXTRA = "config_ssid";
    public final static String WIFI_PASS_WORD_EXTRA = "config_password";
    public final static String COMMON_TYPE_EXTRA = "commonType";
    public final static String TYPE_EXTRA = "type";
    public final static String JUMP_EXTRA = "jump";
    public final static String APTOKEN_EXTRA = "tuya_token";
    public final static String CODE_EXTRA = "code";
    /**
     * Collects listeners while it is the current notifier during onCreate, and is fired by each
     * setContentView override below.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean instances for this activity, keyed by class. A class that was never put yields null
     * from getBean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();
    /**
     * Gets its one action in init_, and is registered once for each activity instance.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Every local broadcast that matches intentFilter1_ is forwarded to changeLanguageReciever on
     * the base class.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            BindStepFour800TEZActivity_.this.changeLanguageReciever();
        }
    };

    @SuppressWarnings({
        "unchecked"
    })
    public<T >T getBean(Class<T> type) {
        // The cast is unchecked, so a caller asking for a type other than the one stored fails
        // only where the result is used.
        return ((T) beans_.get(type));
    }

    public<T >void putBean(Class<T> type, T bean) {
        beans_.put(type, bean);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public<T extends View > T internalFindViewById(int id) {
        // Returns null when the current content view has no view with this id; the caller's type
        // decides the cast.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier must be swapped in before init_, so that registerOnViewChangedListener
        // attaches this activity to its own notifier. Extras are also injected before
        // super.onCreate, so the base onCreate already sees them.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The previous notifier is restored before the layout is set, but the listener is already
        // held by onViewChangedNotifier_, so the notify still reaches onViewChanged.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This goes through the override below, so views are bound and initView runs only after
        // the base onCreate has returned.
        setContentView(R.layout.activity_bindstep800t_4);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Registered with LocalBroadcastManager, so only broadcasts sent through it inside this
        // process with action "action_update_language" arrive here.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // super is called first so that the view lookups in onViewChanged search the new hierarchy
        // and not the old one.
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

    public static BindStepFour800TEZActivity_ .IntentBuilder_ intent(Context context) {
        return new BindStepFour800TEZActivity_ .IntentBuilder_(context);
    }

    public static BindStepFour800TEZActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BindStepFour800TEZActivity_ .IntentBuilder_(supportFragment);
    }

    public static BindStepFour800TEZActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new BindStepFour800TEZActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null. initView, called at the end, sees
        // every field already assigned.
        titlebar_act_connect = hasViews.internalFindViewById(R.id.titlebar_act_connect);
        ec_connecting = hasViews.internalFindViewById(R.id.ec_connecting);
        tv_add_device_status = hasViews.internalFindViewById(R.id.tv_add_device_status);
        tv_finish_button = hasViews.internalFindViewById(R.id.tv_finish_button);
        circleView = hasViews.internalFindViewById(R.id.circleView);
        tv_dev_find = hasViews.internalFindViewById(R.id.tv_dev_find);
        tv_bind_success = hasViews.internalFindViewById(R.id.tv_bind_success);
        tv_device_init = hasViews.internalFindViewById(R.id.tv_device_init);
        ec_connect_status = hasViews.internalFindViewById(R.id.ec_connect_status);
        ec_connect_status_out = hasViews.internalFindViewById(R.id.ec_connect_status_out);
        ec_connect_status_in = hasViews.internalFindViewById(R.id.ec_connect_status_in);
        view_step5 = hasViews.internalFindViewById(R.id.view_step5);
        tv_step5 = hasViews.internalFindViewById(R.id.tv_step5);
        tv_bindpass = hasViews.internalFindViewById(R.id.tv_bindpass);
        // The null check lets a layout without tv_finish_button load, with no click handler bound.
        if (tv_finish_button!= null) {
            tv_finish_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindStepFour800TEZActivity_.this.tv_finish_button();
                }
            });
        }
        // Called last so that initView can rely on every field above and on the click listener.
        initView();
    }

    private void injectExtras_() {
        // getExtras() is null when the Intent carries no extras; in that case every field keeps
        // its current value.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // A field is overwritten only when its key is present. For example, an Intent without
            // "config_mode" leaves mode at 0 on first creation, or at the earlier intent's value
            // after setIntent.
            if (extras_.containsKey(MODE_EXTRA)) {
                mode = ((int) extras_.getInt(MODE_EXTRA));
            }
            if (extras_.containsKey(DEVICE_NAME_EXTRA)) {
                device_name = extras_.getString(DEVICE_NAME_EXTRA);
            }
            if (extras_.containsKey(SSID_EXTRA)) {
                ssid = extras_.getString(SSID_EXTRA);
            }
            if (extras_.containsKey(WIFI_PASS_WORD_EXTRA)) {
                wifiPassWord = extras_.getString(WIFI_PASS_WORD_EXTRA);
            }
            if (extras_.containsKey(COMMON_TYPE_EXTRA)) {
                commonType = extras_.getString(COMMON_TYPE_EXTRA);
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getString(TYPE_EXTRA);
            }
            if (extras_.containsKey(JUMP_EXTRA)) {
                jump = extras_.getString(JUMP_EXTRA);
            }
            if (extras_.containsKey(APTOKEN_EXTRA)) {
                aptoken = extras_.getString(APTOKEN_EXTRA);
            }
            if (extras_.containsKey(CODE_EXTRA)) {
                code = extras_.getString(CODE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so the fields follow the new Intent. The views are not rebound and
        // initView is not run again here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, matching the single registration made in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindStepFour800TEZActivity_ .IntentBuilder_> {

        /**
         * At most one of these two is set, depending on the constructor used. startForResult uses
         * it to decide which component launches the activity and gets the result.
         */
        private androidx.fragment.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, BindStepFour800TEZActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The fragment's activity is the context, so the fragment must be attached when the
            // builder is created.
            super(fragment.getActivity(), BindStepFour800TEZActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), BindStepFour800TEZActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of precedence: support fragment, then platform fragment, then an Activity
            // context, then any other context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so
                        // requestCode is dropped on this path.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores one extra under its key constant and returns this builder, so calls
         * can be chained before start().
         */
        public BindStepFour800TEZActivity_ .IntentBuilder_ mode(int mode) {
            return super.extra(MODE_EXTRA, mode);
        }

        public BindStepFour800TEZActivity_ .IntentBuilder_ device_name(String device_name) {
            return super.extra(DEVICE_NAME_EXTRA, device_name);
        }

        public BindStepFour800TEZActivity_ .IntentBuilder_ ssid(String ssid) {
            return super.extra(SSID_EXTRA, ssid);
        }

        public BindStepFour800TEZActivity_ .IntentBuilder_ wifiPassWord(String wifiPassWord) {
            return super.extra(WIFI_PASS_WORD_EXTRA, wifiPassWord);
        }

        public BindStepFour800TEZActivity_ .IntentBuilder_ commonType(String commonType) {
            return super.extra(COMMON_TYPE_EXTRA, commonType);
        }

        @Override
        public BindStepFour800TEZActivity_ .IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

        public BindStepFour800TEZActivity_ .IntentBuilder_ jump(String jump) {
            return super.extra(JUMP_EXTRA, jump);
        }

        public BindStepFour800TEZActivity_ .IntentBuilder_ aptoken(String aptoken) {
            return super.extra(APTOKEN_EXTRA, aptoken);
        }

        public BindStepFour800TEZActivity_ .IntentBuilder_ code(String code) {
            return super.extra(CODE_EXTRA, code);
        }

    }

}
