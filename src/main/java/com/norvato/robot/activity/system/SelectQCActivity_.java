/*
 * AndroidAnnotations subclass that runs SelectQCActivity. On creation it installs a view-change
 * notifier, creates the preferences wrapper and registers a local language-change receiver, then
 * sets activity_q_device, which binds the three widgets and the click handlers in onViewChanged.
 * It also unpacks the picker's result Intent into strings for the parent's six-argument
 * onActivityResult, and IntentBuilder_ starts this screen from a context or a fragment. The
 * receiver is unregistered in onDestroy.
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
import android.widget.EditText;
import android.widget.TextView;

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

public final class SelectQCActivity_
    extends SelectQCActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Keys read from the picker's result. They equal the strings SelectQDeviceActivity puts into
     * its result Intent, so renaming either side loses the values. This screen takes no launch
     * extras, so init_ has no extra-reading step.
     */
    public final static String DEVICE_NAME_EXTRA = "deviceName";
    public final static String TYPE_EXTRA = "type";
    public final static String MODEL_EXTRA = "model";
    public final static String SN_EXTRA = "sn";
    /**
     * Current only while init_ and super.onCreate run; each setContentView overload then uses it
     * to call onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Routes local language-update broadcasts to changeLanguageReciever; it is registered in init_
     * and removed in onDestroy.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            SelectQCActivity_.this.changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saves the previously current notifier so it can be restored after super.onCreate, which
        // makes the registration in init_ go to this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the parent onCreate, so view fields stay null until this
        // call triggers onViewChanged.
        setContentView(R.layout.activity_q_device);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static SelectQCActivity_ .IntentBuilder_ intent(Context context) {
        return new SelectQCActivity_ .IntentBuilder_(context);
    }

    public static SelectQCActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new SelectQCActivity_ .IntentBuilder_(fragment);
    }

    public static SelectQCActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SelectQCActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        // Unchecked cast; it returns null for a class never stored with putBean.
        return((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These casts must match the widget types in activity_q_device.
        tv_device_name = ((TextView) hasViews.internalFindViewById(R.id.tv_device_name));
        edt_email = ((EditText) hasViews.internalFindViewById(R.id.edt_email));
        edt_msg = ((EditText) hasViews.internalFindViewById(R.id.edt_msg));
        // Views used only for clicks stay local; a missing id just leaves that action without a
        // listener.
        View view_rel_back = hasViews.internalFindViewById(R.id.rel_back);
        View view_btn_send_email = hasViews.internalFindViewById(R.id.btn_send_email);
        View view_rel_select_device = hasViews.internalFindViewById(R.id.rel_select_device);
        if (view_rel_back!= null) {
            view_rel_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectQCActivity_.this.rel_back();
                }

            });
        }
        if (view_btn_send_email!= null) {
            view_btn_send_email.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectQCActivity_.this.btn_send_email();
                }

            });
        }
        if (view_rel_select_device!= null) {
            view_rel_select_device.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectQCActivity_.this.rel_select_device();
                }

            });
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent's three-argument handler runs first. After that, only request code 10, the
        // value rel_select_device sends, is unpacked.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            Bundle extras_;
            // When data or its extras are null, an empty Bundle is used so every getString returns
            // null instead of throwing. Example: data that is present but has no extras gives four
            // nulls with non-null data, so the parent sets isSelectDev and shows "null(null)".
            if (data!= null && data.getExtras()!= null) {
                extras_ = data.getExtras();
            } else {
                extras_ = new Bundle();
            }
            onActivityResult(resultCode, data, extras_.getString(DEVICE_NAME_EXTRA), extras_.getString(TYPE_EXTRA), extras_.getString(MODEL_EXTRA), extras_.getString(SN_EXTRA));
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectQCActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectQCActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from getActivity(), so the fragment must be attached when the
            // builder is created.
            super(fragment.getActivity(), SelectQCActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SelectQCActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launch order: support fragment, platform fragment, Activity context, else startActivity,
         * which drops the request code so onActivityResult never fires for that launch.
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

    }

}
