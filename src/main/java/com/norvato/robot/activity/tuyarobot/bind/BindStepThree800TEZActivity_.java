/*
 * Wires up BindStepThree800TEZActivity: injects dependencies and launch extras, binds views and
 * click handlers, and offers an intent builder to start it. In onCreate it makes its own
 * OnViewChangedNotifier current and runs init_, which sets up preferences, the Wi-Fi manager, the
 * extras and a language-change receiver. It then calls the parent's onCreate, restores the
 * previous notifier and sets the layout. Setting the layout fires onViewChanged, which looks up
 * the views, attaches the listeners and finally calls initView. Callers fill extras through
 * IntentBuilder_ under the same key constants that injectExtras_ reads back, and onDestroy
 * unregisters the receiver that init_ registered.
 */
package com.norvato.robot.activity.tuyarobot.bind;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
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

public final class BindStepThree800TEZActivity_
    extends BindStepThree800TEZActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by the IntentBuilder_ setters and injectExtras_. A caller that uses
     * extra() directly must pass these exact strings, or the value will not reach the fields.
     */
    public final static String CODE_EXTRA = "code";
    public final static String COMMON_TYPE_EXTRA = "commonType";
    public final static String DEVICE_NAME_EXTRA = "deviceName";
    public final static String JUMP_EXTRA = "jump";
    public final static String MODE_EXTRA = "config_mode";
    public final static String TYPE_EXTRA = "type";
    /**
     * Holds the listeners registered while init_ runs, so that notifyViewChanged after
     * setContentView reaches onViewChanged on this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing map for BeanHolder, keyed by class. getBean returns null for a class that was never
     * put.
     */
    private Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Calls changeLanguageReciever when the local "action_update_language" broadcast arrives. It
     * is registered in init_ and removed in onDestroy, so it is live only for this activity's
     * lifetime.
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
        // Making onViewChangedNotifier_ current lets registerOnViewChangedListener inside init_
        // attach this activity to it. The previous notifier is put back after super.onCreate, so
        // later registrations go there instead.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the fields and extras are already set when the parent's
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The overridden setContentView notifies after inflating, which binds the views and runs
        // initView. View fields are therefore null until this line.
        setContentView(R.layout.activity_bindstep800t_3);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Taken from the application context, which outlives this activity.
        wifiManager = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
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

    /**
     * With the Fragment variants, startForResult goes through that fragment, so the result comes
     * back to the fragment rather than to its activity.
     */
    public static BindStepThree800TEZActivity_.IntentBuilder_ intent(Context context) {
        return new BindStepThree800TEZActivity_.IntentBuilder_(context);
    }

    public static BindStepThree800TEZActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BindStepThree800TEZActivity_.IntentBuilder_(fragment);
    }

    public static BindStepThree800TEZActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BindStepThree800TEZActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the type the parent declares. An id that is missing from the
        // layout leaves that field null.
        titlebar_act_connect = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_connect));
        tv_network = ((TextView) hasViews.internalFindViewById(R.id.tv_network));
        et_password = ((EditText) hasViews.internalFindViewById(R.id.et_password));
        ec_password_switch = ((ImageView) hasViews.internalFindViewById(R.id.ec_password_switch));
        tv_5g_wifi = ((TextView) hasViews.internalFindViewById(R.id.tv_5g_wifi));
        view_step5 = hasViews.internalFindViewById(R.id.view_step5);
        tv_step5 = ((TextView) hasViews.internalFindViewById(R.id.tv_step5));
        tv_bottom_button = ((Button) hasViews.internalFindViewById(R.id.tv_bottom_button));
        // A click listener is attached only when the view exists, so a layout without one of these
        // ids simply gets no handler. Each listener forwards to the parent's method of the same
        // name.
        View view_tv_network = hasViews.internalFindViewById(R.id.tv_network);

        if (view_tv_network!= null) {
            view_tv_network.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tv_network();
                }

            }
            );
        }
        View view_tv_bottom_button = hasViews.internalFindViewById(R.id.tv_bottom_button);

        if (view_tv_bottom_button!= null) {
            view_tv_bottom_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tv_bottom_button();
                }

            }
            );
        }
        View view_ec_password_switch = hasViews.internalFindViewById(R.id.ec_password_switch);

        if (view_ec_password_switch!= null) {
            view_ec_password_switch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ec_password_switch();
                }

            }
            );
        }
        // Called last so that every view field and listener above is set before the parent's setup
        // uses them.
        initView();
    }

    private void injectExtras_() {
        // A field is overwritten only when its key is present, so a missing key keeps the value it
        // had before, whether the default or one from an earlier intent.
        Bundle extras_ = getIntent().getExtras();

        if (extras_!= null) {
            if (extras_.containsKey(MODE_EXTRA)) {
                // Bundle.getInt returns 0 when the key holds a non-int value, so mode must be sent
                // as an int.
                mode = extras_.getInt(MODE_EXTRA);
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
            if (extras_.containsKey(CODE_EXTRA)) {
                code = extras_.getString(CODE_EXTRA);
            }
            if (extras_.containsKey(DEVICE_NAME_EXTRA)) {
                device_name = extras_.getString(DEVICE_NAME_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras from the replacement intent. The views configured by initView are
        // not refreshed here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in init_ before the parent tears down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Only the constructor that was used sets fragment_ or fragmentSupport_, so at most one of
     * them is non-null. That one decides how startForResult launches.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindStepThree800TEZActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindStepThree800TEZActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BindStepThree800TEZActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BindStepThree800TEZActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: the support fragment first, then the platform fragment, then an
            // Activity context. The support-fragment call is made without lastOptions.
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
                        // requestCode is not used on this path.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Typed setters store each value under the constant that injectExtras_ reads. mode goes in
         * as an int, which matches getInt.
         */
        public BindStepThree800TEZActivity_.IntentBuilder_ mode(int mode) {
            return super.extra(MODE_EXTRA, mode);
        }

        public BindStepThree800TEZActivity_.IntentBuilder_ commonType(String commonType) {
            return super.extra(COMMON_TYPE_EXTRA, commonType);
        }

        public BindStepThree800TEZActivity_.IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

        public BindStepThree800TEZActivity_.IntentBuilder_ jump(String jump) {
            return super.extra(JUMP_EXTRA, jump);
        }

        public BindStepThree800TEZActivity_.IntentBuilder_ code(String code) {
            return super.extra(CODE_EXTRA, code);
        }

        public BindStepThree800TEZActivity_.IntentBuilder_ device_name(String device_name) {
            return super.extra(DEVICE_NAME_EXTRA, device_name);
        }

    }

}
