/*
 * Connects BindStepOne800TEZActivity to the AndroidAnnotations runtime with the same sequence as
 * the other step screens. During onCreate it copies the Intent extras into the base fields,
 * creates the shared-preferences helper and registers a local receiver for language changes, then
 * runs the base onCreate. It then sets the step-one layout, and onViewChanged binds the views,
 * hooks the next button and calls initView. IntentBuilder_ offers typed setters for the same seven
 * extra keys, and onDestroy removes the receiver.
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

public final class BindStepOne800TEZActivity_
    extends BindStepOne800TEZActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String COMMON_TYPE_EXTRA = "commonType";
    public final static String MODE_EXTRA = "config_mode";
    public final static String DEVICE_NAME_EXTRA = "deviceName";
    public final static String TYPE_EXTRA = "type";
    public final static String JUMP_EXTRA = "jump";
    public final static String CODE_EXTRA = "code";
    public final static String OLD_OR_NEW800T_EXTRA = "oldOrNew800t";
    /**
     * Becomes the current notifier only during init_ and the base onCreate. It is fired from the
     * setContentView overrides.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity bean store keyed by class. A lookup for a class that was never stored returns
     * null.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each "action_update_language" local broadcast to changeLanguageReciever on the base
     * class.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            BindStepOne800TEZActivity_.this.changeLanguageReciever();
        }
    };

    @SuppressWarnings({
        "unchecked"
    })
    public<T >T getBean(Class<T> type) {
        // Unchecked cast; a mismatch between the requested and stored type only fails where the
        // value is used.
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
        // Yields null when the id is not in the current layout, and the cast follows the caller's
        // expected type.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap lets init_ register this activity with onViewChangedNotifier_. Restoring the
        // previous notifier afterwards keeps later registrations from being attached to this
        // activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The extras are already injected at this point, so the base onCreate can read commonType,
        // jump and the other fields.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the notifier is restored; the override still notifies this activity, which
        // binds the views and runs initView.
        setContentView(R.layout.activity_bindstep800t_1);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Registered once per instance; the matching unregister happens in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super.setContentView, so the lookups in onViewChanged search the
        // freshly set hierarchy.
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

    public static BindStepOne800TEZActivity_ .IntentBuilder_ intent(Context context) {
        return new BindStepOne800TEZActivity_ .IntentBuilder_(context);
    }

    public static BindStepOne800TEZActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BindStepOne800TEZActivity_ .IntentBuilder_(supportFragment);
    }

    public static BindStepOne800TEZActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new BindStepOne800TEZActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null. initView dereferences several of these, such as
        // tv_opendev and titlebar_act_connect, so the layout must contain them.
        tv_isOpendev = hasViews.internalFindViewById(R.id.tv_isOpendev);
        tv_opendev = hasViews.internalFindViewById(R.id.tv_opendev);
        titlebar_act_connect = hasViews.internalFindViewById(R.id.titlebar_act_connect);
        view_step5 = hasViews.internalFindViewById(R.id.view_step5);
        tv_step5 = hasViews.internalFindViewById(R.id.tv_step5);
        img_device_type = hasViews.internalFindViewById(R.id.img_device_type);
        img_device_open = hasViews.internalFindViewById(R.id.img_device_open);
        ll_device_common = hasViews.internalFindViewById(R.id.ll_device_common);
        ll_device_neo = hasViews.internalFindViewById(R.id.ll_device_neo);
        ll_device_800tnew = hasViews.internalFindViewById(R.id.ll_device_800tnew);
        ll_device_830pnew = hasViews.internalFindViewById(R.id.ll_device_830pnew);
        // The next button is only looked up to bind the click, not kept in a field. Without the id
        // no handler is attached.
        View view_bt_next = hasViews.internalFindViewById(R.id.bt_next);
        if (view_bt_next!= null) {
            view_bt_next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindStepOne800TEZActivity_.this.bt_next();
                }
            });
        }
        // Runs after all fields and the click handler are in place, which is what initView
        // expects.
        initView();
    }

    private void injectExtras_() {
        // With no extras at all, every field keeps its prior value; jump then stays null for
        // initView.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // Each field is set only when its key exists. For example, an Intent carrying only
            // "jump" changes jump and leaves mode at 0 and oldOrNew800t at null.
            if (extras_.containsKey(COMMON_TYPE_EXTRA)) {
                commonType = extras_.getString(COMMON_TYPE_EXTRA);
            }
            if (extras_.containsKey(DEVICE_NAME_EXTRA)) {
                device_name = extras_.getString(DEVICE_NAME_EXTRA);
            }
            if (extras_.containsKey(MODE_EXTRA)) {
                mode = ((int) extras_.getInt(MODE_EXTRA));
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
        // The fields are refreshed from the new Intent, but the views are not rebuilt, so screen
        // state set by initView stays as it was.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Must match the registration in init_; it runs before the base onDestroy, which
        // unregisters from the EventBus.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindStepOne800TEZActivity_ .IntentBuilder_> {

        /**
         * Only one of these is set, by the constructor that was used. It decides which component
         * starts the activity in startForResult.
         */
        private androidx.fragment.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, BindStepOne800TEZActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // getActivity() provides the context, so the fragment has to be attached to an
            // activity at this point.
            super(fragment.getActivity(), BindStepOne800TEZActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), BindStepOne800TEZActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then an Activity
            // context. Otherwise it falls back to a plain start in which requestCode has no
            // effect.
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
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so the caller can chain follow-up calls on the same context after the
            // launch.
            return new PostActivityStarter(context);
        }

        /**
         * Typed setters for the seven keys above. Each stores one extra and returns this builder
         * for chaining.
         */
        public BindStepOne800TEZActivity_ .IntentBuilder_ commonType(String commonType) {
            return super.extra(COMMON_TYPE_EXTRA, commonType);
        }

        public BindStepOne800TEZActivity_ .IntentBuilder_ device_name(String device_name) {
            return super.extra(DEVICE_NAME_EXTRA, device_name);
        }

        public BindStepOne800TEZActivity_ .IntentBuilder_ mode(int mode) {
            return super.extra(MODE_EXTRA, mode);
        }

        @Override
        public BindStepOne800TEZActivity_ .IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

        public BindStepOne800TEZActivity_ .IntentBuilder_ jump(String jump) {
            return super.extra(JUMP_EXTRA, jump);
        }

        public BindStepOne800TEZActivity_ .IntentBuilder_ code(String code) {
            return super.extra(CODE_EXTRA, code);
        }

        /**
         * Stored under "oldOrNew800t". initView only treats the exact value "new" specially.
         */
        public BindStepOne800TEZActivity_ .IntentBuilder_ oldOrNew800t(String oldOrNew800t) {
            return super.extra(OLD_OR_NEW800T_EXTRA, oldOrNew800t);
        }

    }

}
