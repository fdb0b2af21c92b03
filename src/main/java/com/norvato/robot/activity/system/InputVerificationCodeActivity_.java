/*
 * Wires InputVerificationCodeActivity's AndroidAnnotations to the lifecycle. It copies intent
 * extras into fields, listens for the local "action_update_language" broadcast, and binds views
 * and click handlers once a layout is set. The steps run in a fixed order. onCreate installs this
 * instance's notifier, and init_ registers the listener, injects extras and registers the
 * receiver. The base onCreate then runs and the previous notifier comes back. Last, setContentView
 * fires onViewChanged, which binds views and calls initView. IntentBuilder_ builds the launching
 * intent, using the same extra keys the fields read.
 */
package com.norvato.robot.activity.system;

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

public final class InputVerificationCodeActivity_ extends InputVerificationCodeActivity
		implements BeanHolder, HasViews, OnViewChangedListener {

    public final static String USER_NAME_EXTRA = "verification_username";
    public final static String COUNTRY_NAME_EXTRA = "countryName";
    public final static String INTENT_TYPE_EXTRA = "intentType";
    public final static String STATE_EXTRA = "state";
    public final static String COUNTRY_CODE_EXTRA = "countryCode";
    public final static String ABBR_EXTRA = "abbr";
    public final static String COUNTRY_SERVER_EXTRA = "countryServer";
    /**
     * Holds the listeners registered while this notifier is the current one, which here is this
     * activity itself.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Backs getBean and putBean. getBean returns null for any class never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Calls the inherited changeLanguageReciever whenever the local broadcast arrives. It stays
     * registered from init_ until onDestroy.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            InputVerificationCodeActivity_.this.changeLanguageReciever();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current. This instance's notifier stays
        // current through init_ and the base onCreate, so registerOnViewChangedListener attaches
        // this activity to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs first, so extras and sharedPreferences are already set when the base class's
        // onCreate runs.
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps later registrations from reaching this activity's
        // notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the notifier is restored triggers onViewChanged through the
        // override below, and that ends in initView.
        setContentView(R.layout.activity_input_verification_code);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Injects extras here, before any view exists, so initView can already read userName and
        // countryCode.
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies listeners, so each call rebinds views and runs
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

    public static InputVerificationCodeActivity_.IntentBuilder_ intent(Context context) {
        return new InputVerificationCodeActivity_.IntentBuilder_(context);
    }

    public static InputVerificationCodeActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new InputVerificationCodeActivity_.IntentBuilder_(fragment);
    }

    public static InputVerificationCodeActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new InputVerificationCodeActivity_.IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        return (T)beans_.get(clazz);
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // internalFindViewById returns null when the layout lacks the id, and the field is then
        // left null.
        tv_phone_num = hasViews.internalFindViewById(R.id.tv_phone_num);
        verification_code_view = hasViews.internalFindViewById(R.id.verification_code_view);
        btn_sure = hasViews.internalFindViewById(R.id.btn_sure);
        rel_back = hasViews.internalFindViewById(R.id.rel_back);
        tv_regain_verification_code = hasViews.internalFindViewById(R.id.tv_regain_verification_code);
        {
            View view = hasViews.internalFindViewById(R.id.rel_back);
            // Without this view no click listener is attached, and rel_back() is never called from
            // a click.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        InputVerificationCodeActivity_.this.rel_back();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_sure);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        InputVerificationCodeActivity_.this.btn_sure();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_regain_verification_code);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        InputVerificationCodeActivity_.this.tv_regain_verification_code();
                    }
                });
            }
        }
        // Called only after all fields and listeners are bound, because initView reads
        // tv_phone_num, verification_code_view and the other views.
        initView();
    }

    private void injectExtras_() {
        // getExtras is null when the intent carries no extras. Then every field keeps its earlier
        // value.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // A missing key leaves the field unchanged, while a key stored with a null value sets
            // the field to null.
            if (extras_.containsKey(USER_NAME_EXTRA)) {
                userName = ((String) extras_.getString(USER_NAME_EXTRA));
            }
            if (extras_.containsKey(COUNTRY_NAME_EXTRA)) {
                countryName = ((String) extras_.getString(COUNTRY_NAME_EXTRA));
            }
            if (extras_.containsKey(INTENT_TYPE_EXTRA)) {
                intentType = ((String) extras_.getString(INTENT_TYPE_EXTRA));
            }
            if (extras_.containsKey(STATE_EXTRA)) {
                state = ((String) extras_.getString(STATE_EXTRA));
            }
            if (extras_.containsKey(COUNTRY_CODE_EXTRA)) {
                countryCode = ((String) extras_.getString(COUNTRY_CODE_EXTRA));
            }
            if (extras_.containsKey(ABBR_EXTRA)) {
                abbr = ((String) extras_.getString(ABBR_EXTRA));
            }
            if (extras_.containsKey(COUNTRY_SERVER_EXTRA)) {
                countryServer = ((String) extras_.getString(COUNTRY_SERVER_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent replaces the extras, and each key it contains overwrites the matching
        // field.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, which then unregisters from EventBus and cancels
        // the countdown.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Fluent builder for the launching intent. Each setter stores one extra under the matching key
     * constant and returns the builder.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<InputVerificationCodeActivity_.IntentBuilder_> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, InputVerificationCodeActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity becomes the starting context, so it must be attached when
            // the builder is made.
            super(fragment.getActivity(), InputVerificationCodeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), InputVerificationCodeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment comes first, then a platform fragment, then an Activity context.
            // Only in those three cases is a result delivered.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot get a result, so the intent
                        // starts normally and requestCode is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned after starting, for chained follow-up calls on the same context.
            return new PostActivityStarter(context);
        }

        /**
         * 用户名
         */
        public InputVerificationCodeActivity_.IntentBuilder_ userName(String userName) {
            // Stored under "verification_username", the key the parent reads into userName and
            // forwards to the reset screen.
            return ((InputVerificationCodeActivity_.IntentBuilder_) super.extra(USER_NAME_EXTRA, userName));
        }

        public InputVerificationCodeActivity_.IntentBuilder_ countryName(String countryName) {
            return ((InputVerificationCodeActivity_.IntentBuilder_) super.extra(COUNTRY_NAME_EXTRA, countryName));
        }

        public InputVerificationCodeActivity_.IntentBuilder_ intentType(String intentType) {
            return ((InputVerificationCodeActivity_.IntentBuilder_) super.extra(INTENT_TYPE_EXTRA, intentType));
        }

        public InputVerificationCodeActivity_.IntentBuilder_ state(String state) {
            return ((InputVerificationCodeActivity_.IntentBuilder_) super.extra(STATE_EXTRA, state));
        }

        public InputVerificationCodeActivity_.IntentBuilder_ countryCode(String countryCode) {
            return ((InputVerificationCodeActivity_.IntentBuilder_) super.extra(COUNTRY_CODE_EXTRA, countryCode));
        }

        public InputVerificationCodeActivity_.IntentBuilder_ abbr(String abbr) {
            return ((InputVerificationCodeActivity_.IntentBuilder_) super.extra(ABBR_EXTRA, abbr));
        }

        public InputVerificationCodeActivity_.IntentBuilder_ countryServer(String countryServer) {
            return ((InputVerificationCodeActivity_.IntentBuilder_) super.extra(COUNTRY_SERVER_EXTRA, countryServer));
        }

    }

}
