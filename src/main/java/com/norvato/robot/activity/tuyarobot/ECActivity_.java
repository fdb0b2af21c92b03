/*
 * Extends ECActivity with the wiring it depends on. Before the parent onCreate runs, init_ sets up
 * preferences, drawables, the Wi-Fi manager, intent extras and a local language-change receiver.
 * Each setContentView variant then triggers onViewChanged, which looks up views, attaches click
 * and checked listeners, and finally calls initView. Extras are read again whenever setIntent
 * replaces the intent, and the nested IntentBuilder_ writes the same extra keys and launches this
 * screen from a context, a platform fragment or an AndroidX fragment.
 */
package com.norvato.robot.activity.tuyarobot;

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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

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

public final class ECActivity_
    extends ECActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by injectExtras_ and IntentBuilder_, so a value put under a key by the
     * builder is read back into the matching field.
     */
    public final static String DEVICE_NAME_EXTRA = "deviceName";
    public final static String JUMP_EXTRA = "jump";
    public final static String COMMON_TYPE_EXTRA = "commonType";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, with one bean per class key.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    public final static String TYPE_EXTRA = "type";
    public final static String MODE_EXTRA = "config_mode";
    /**
     * Gets its single action in init_, then is used to register the language receiver.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Registered in init_ and unregistered in onDestroy, so language updates reach
     * changeLanguageReciever only while the activity exists.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ECActivity_ .this.changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes registerOnViewChangedListener in init_ attach
        // to onViewChangedNotifier_. The previous notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so fields and extras are already set when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, so the views are bound and initView runs only after the
        // layout is inflated.
        setContentView(R.layout.activity_ec_mode);
    }

    @Override
    public<T extends View > T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bg_btn_selector_select = ContextCompat.getDrawable(this, R.drawable.lds_bg_btn_selector_select);
        bg_btn_selector_nomal = ContextCompat.getDrawable(this, R.drawable.bg_btn_selector_nomal);
        // Obtained from the application context rather than from the activity itself.
        wifiManager = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Uses the local broadcast manager, so only broadcasts sent inside this app with this
        // action trigger the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the layout is in place so that onViewChanged can find the views by id.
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

    public static ECActivity_ .IntentBuilder_ intent(Context context) {
        return new ECActivity_ .IntentBuilder_(context);
    }

    public static ECActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ECActivity_ .IntentBuilder_(fragment);
    }

    public static ECActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ECActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public<T> T getBean(Class<T> beanClass) {
        // Unchecked cast; it returns null when no bean was stored for the class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        // Storing a second bean for the same class replaces the first.
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup can yield null if the current layout lacks the id. The listener blocks below
        // check for null before attaching anything.
        titlebar_act_connect = hasViews.internalFindViewById(R.id.titlebar_act_connect);
        network_tip = hasViews.internalFindViewById(R.id.network_tip);
        img_wifi = hasViews.internalFindViewById(R.id.img_wifi);
        tv_network = hasViews.internalFindViewById(R.id.tv_network);
        et_password = hasViews.internalFindViewById(R.id.et_password);
        ec_password_switch = hasViews.internalFindViewById(R.id.ec_password_switch);
        tv_5g_wifi = hasViews.internalFindViewById(R.id.tv_5g_wifi);
        checkbox_24G = hasViews.internalFindViewById(R.id.checkbox_24G);
        tv_bottom_button = hasViews.internalFindViewById(R.id.tv_bottom_button);
        {
            // This row is looked up only to attach its click handler and is not kept in a field.
            View view = hasViews.internalFindViewById(R.id.ll_act_select_wifi_wifi);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ECActivity_ .this.ll_act_select_wifi_wifi();
                    }

                }
                );
            }
        }
        if (tv_bottom_button!= null) {
            tv_bottom_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ECActivity_ .this.tv_bottom_button();
                }

            }
            );
        }
        if (ec_password_switch!= null) {
            ec_password_switch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ECActivity_ .this.ec_password_switch();
                }

            }
            );
        }
        if (checkbox_24G!= null) {
            checkbox_24G.setOnCheckedChangeListener(new AppCompatCheckBox.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The listener was attached to checkbox_24G, so the button passed in is cast
                    // back to AppCompatCheckBox.
                    ECActivity_ .this.checked(((AppCompatCheckBox) buttonView));
                }

            }
            );
        }
        // Called last, so initView sees every bound field and listener already in place.
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // With no extras, or a missing key, the matching field keeps whatever value it already
        // held.
        if (extras_!= null) {
            if (extras_.containsKey(MODE_EXTRA)) {
                // The mode is read as an int, which matches the builder's mode(int). A non-int
                // value under this key would not give the caller's number.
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
            if (extras_.containsKey(DEVICE_NAME_EXTRA)) {
                device_name = extras_.getString(DEVICE_NAME_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras from the new intent. Keys absent from it leave the earlier values
        // unchanged.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the parent's teardown so no language broadcast arrives during or
        // after destruction.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_ >
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ECActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the launch context. The fragment is kept so that
            // startForResult can route the launch through it.
            super(fragment.getActivity(), ECActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ECActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence runs AndroidX fragment, then platform fragment, then Activity context.
            // Any other context falls through to a plain startActivity with no request code, so no
            // result comes back.
            if (fragmentSupport_!= null) {
                // This call passes only the intent and request code; lastOptions is not forwarded
                // on this path.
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
            // Returned after every branch, so the caller can chain further calls on the same
            // context.
            return new PostActivityStarter(context);
        }

        /**
         * For example, mode(2) stores the int 2 under MODE_EXTRA, and injectExtras_ later reads it
         * back with getInt into mode.
         */
        public IntentBuilder_ mode(int mode) {
            return super.extra(MODE_EXTRA, mode);
        }

        public IntentBuilder_ commonType(String commonType) {
            return super.extra(COMMON_TYPE_EXTRA, commonType);
        }

        @Override
        public IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

        public IntentBuilder_ jump(String jump) {
            return super.extra(JUMP_EXTRA, jump);
        }

        /**
         * Stored under the key "deviceName", which injectExtras_ reads back into device_name.
         */
        public IntentBuilder_ device_name(String device_name) {
            return super.extra(DEVICE_NAME_EXTRA, device_name);
        }

    }

}
