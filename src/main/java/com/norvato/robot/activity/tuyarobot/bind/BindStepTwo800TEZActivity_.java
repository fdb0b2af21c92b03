/*
 * Subclass of BindStepTwo800TEZActivity that wires it to the AndroidAnnotations runtime: it reads
 * the launch extras into inherited fields, binds layout views, attaches click handlers and listens
 * for a local language-change broadcast. During onCreate it installs its own
 * OnViewChangedNotifier, registers itself and injects extras, then restores the previous notifier
 * and sets the layout. Setting the layout fires onViewChanged, which binds the views and finally
 * calls initView. The nested IntentBuilder_ writes the same extra keys that injectExtras_ reads,
 * so callers launch the screen through intent(...) and its setter chain. The receiver registered
 * in init_ is removed in onDestroy.
 */
package com.norvato.robot.activity.tuyarobot.bind;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class BindStepTwo800TEZActivity_ extends BindStepTwo800TEZActivity implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Extra keys read by injectExtras_; the builder setters repeat them as string literals, so a
     * renamed key must change in both places. The mode extra's key is "config_mode", not "mode".
     */
    public static final String CODE_EXTRA = "code";
    public static final String COMMON_TYPE_EXTRA = "commonType";
    public static final String DEVICE_NAME_EXTRA = "deviceName";
    public static final String JUMP_EXTRA = "jump";
    public static final String MODE_EXTRA = "config_mode";
    public static final String OLD_OR_NEW800T_EXTRA = "oldOrNew800t";
    public static final String TYPE_EXTRA = "type";
    /**
     * Owned by this instance; only listeners registered while it is the current notifier, which
     * happens inside onCreate, hear its notifyViewChanged calls.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_;
    /**
     * Per-class store behind getBean and putBean: one object per class key, and a later put
     * replaces the earlier one.
     */
    private final Map<Class<?>, Object> beans_;
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each local broadcast matching intentFilter1_ to the inherited
     * changeLanguageReciever.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            BindStepTwo800TEZActivity_.this.changeLanguageReciever();
        }
    };

    public BindStepTwo800TEZActivity_() {
        onViewChangedNotifier_ = new OnViewChangedNotifier();
        beans_ = new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier first makes the registerOnViewChangedListener call
        // in init_ land on onViewChangedNotifier_; the previous notifier is restored after
        // super.onCreate so other instances keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so the superclass already sees commonType,
        // mode and the other fields there.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers notifyViewChanged, so views are bound and initView runs
        // only after the fields and receiver are ready.
        setContentView(R.layout.activity_bindstep800t_2);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong target type shows up as a ClassCastException at the caller's
        // assignment.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // init_ runs once per onCreate, so the filter gains this single action once per instance
        // before the receiver is registered with it.
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload re-notifies listeners, so replacing the content view
        // rebinds every field below and calls initView again.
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

    public static BindStepTwo800TEZActivity_.IntentBuilder_ intent(Context context) {
        return new BindStepTwo800TEZActivity_.IntentBuilder_(context);
    }

    public static BindStepTwo800TEZActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new BindStepTwo800TEZActivity_.IntentBuilder_(fragment);
    }

    public static BindStepTwo800TEZActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BindStepTwo800TEZActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never stored.
        return (T)beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views absent from the current layout come back null; only bt_next and tv_help are
        // null-checked before use here.
        tv_opendev = hasViews.internalFindViewById(R.id.tv_opendev);
        titlebar_act_connect = hasViews.internalFindViewById(R.id.titlebar_act_connect);
        tv_longUpDown = hasViews.internalFindViewById(R.id.tv_longUpDown);
        tv_bind_hint_2 = hasViews.internalFindViewById(R.id.tv_bind_hint_2);
        tv_bind_hint_3 = hasViews.internalFindViewById(R.id.tv_bind_hint_3);
        view_step5 = hasViews.internalFindViewById(R.id.view_step5);
        tv_step5 = hasViews.internalFindViewById(R.id.tv_step5);
        bt_next = hasViews.internalFindViewById(R.id.bt_next);
        img_device_type = hasViews.internalFindViewById(R.id.img_device_type);
        img_device_open = hasViews.internalFindViewById(R.id.img_device_open);
        img_device_neo_open = hasViews.internalFindViewById(R.id.img_device_neo_open);
        img_device_neo_type = hasViews.internalFindViewById(R.id.img_device_neo_type);
        ll_device_common = hasViews.internalFindViewById(R.id.ll_device_common);
        ll_device_neo = hasViews.internalFindViewById(R.id.ll_device_neo);
        ll_device_800tnew_reset = hasViews.internalFindViewById(R.id.ll_device_800tnew_reset);
        ll_device_830tnew_reset = hasViews.internalFindViewById(R.id.ll_device_830tnew_reset);
        // tv_help is held only locally, just long enough to attach its click handler.
        View view_tv_help = hasViews.internalFindViewById(R.id.tv_help);
        if (bt_next != null) {
            bt_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BindStepTwo800TEZActivity_.this.bt_next();
                }
            });
        }
        if (view_tv_help != null) {
            view_tv_help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BindStepTwo800TEZActivity_.this.tv_help();
                }
            });
        }
        // Runs after every field above is assigned, so initView can use any of these views.
        initView();
    }

    /**
     * A missing key leaves that field's previous value, and a null extras bundle changes nothing;
     * for example, an intent carrying only "code" updates code and keeps mode as it was.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(COMMON_TYPE_EXTRA)) {
                commonType = extras_.getString(COMMON_TYPE_EXTRA);
            }
            if (extras_.containsKey(DEVICE_NAME_EXTRA)) {
                device_name = extras_.getString(DEVICE_NAME_EXTRA);
            }
            if (extras_.containsKey(MODE_EXTRA)) {
                // Bundle.getInt yields 0 if the key holds a value of another type.
                mode = extras_.getInt(MODE_EXTRA);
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
            if (extras_.containsKey(OLD_OR_NEW800T_EXTRA)) {
                oldOrNew800t = extras_.getString(OLD_OR_NEW800T_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy pairs with the registration in init_ and stops
        // language broadcasts from reaching this instance once it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Fluent builder for launching this activity; each setter stores one extra under the key
     * injectExtras_ expects.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindStepTwo800TEZActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindStepTwo800TEZActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity becomes the context, and the fragment is kept so
            // startForResult can launch through it.
            super(fragment.getActivity(), BindStepTwo800TEZActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BindStepTwo800TEZActivity_.class);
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

        public BindStepTwo800TEZActivity_.IntentBuilder_ commonType(String commonType) {
            return super.extra("commonType", commonType);
        }

        public BindStepTwo800TEZActivity_.IntentBuilder_ device_name(String deviceName) {
            return super.extra("deviceName", deviceName);
        }

        /**
         * Stored under "config_mode" to match MODE_EXTRA, and read back with getInt.
         */
        public BindStepTwo800TEZActivity_.IntentBuilder_ mode(int mode) {
            return super.extra("config_mode", mode);
        }

        /**
         * Overrides the inherited type(String) so the value becomes the "type" extra, which is
         * read into the type field.
         */
        @Override
        public BindStepTwo800TEZActivity_.IntentBuilder_ type(String type) {
            return super.extra("type", type);
        }

        public BindStepTwo800TEZActivity_.IntentBuilder_ jump(String jump) {
            return super.extra("jump", jump);
        }

        public BindStepTwo800TEZActivity_.IntentBuilder_ code(String code) {
            return super.extra("code", code);
        }

        public BindStepTwo800TEZActivity_.IntentBuilder_ oldOrNew800t(String oldOrNew800t) {
            return super.extra("oldOrNew800t", oldOrNew800t);
        }
    }
}
