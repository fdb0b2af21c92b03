/*
 * Subclass of CustomProgramActivity that fills in what the parent leaves unassigned. It copies
 * launch extras into the parent's fields, creates the preferences wrapper, finds layout views and
 * binds click handlers once a content view is set, and keeps a local broadcast receiver for
 * language updates registered for the activity's lifetime. onCreate installs this instance's
 * view-change notifier while init_ and super.onCreate run, then sets the layout, which triggers
 * onViewChanged and, through it, the parent's initData. The nested IntentBuilder_ launches the
 * screen with typed extras under the same keys that injectExtras_ reads.
 */
package com.norvato.robot.activity.toothbrush;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvato.R;
import com.norvato.robot.bean.BrushModel;
import com.norvato.robot.util.SharedPreferencesInterface_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomProgramActivity_ extends CustomProgramActivity implements BeanHolder, HasViews, OnViewChangedListener {


    /**
     * Keys shared by injectExtras_ and the IntentBuilder_ setters; if the two sides ever disagree
     * on a string, the value never reaches the field and it keeps its default.
     */
    public static final String SN_EXTRA = "sn";
    public static final String COUNT_EXTRA = "count";
    public static final String MODE_EXTRA = "mode";
    public static final String TYPE_EXTRA = "type";
    public static final String ID_EXTRA = "id";
    public static final String IS_DELETA_EXTRA = "isDeleta";
    public static final String BRUSH_MODEL_EXTRA = "brushModel";
    /**
     * Holds this activity as a listener after init_ and calls onViewChanged every time one of the
     * setContentView overloads runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean; keyed by class, so putting a second bean of the same class
     * replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Gets its single language-update action in init_, just before the receiver is registered with
     * it.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each language-update local broadcast to the parent's changeLanguageReciever;
     * registered in init_ and unregistered in onDestroy.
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
        // registerOnViewChangedListener inside init_ attaches to whichever notifier is current, so
        // this instance's notifier must be installed first; the previous one is restored
        // afterwards so later registrations elsewhere do not land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so extras and sharedPreferences are already set when the
        // parent's onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last makes the views exist when the notifier fires onViewChanged,
        // which then calls initData.
        setContentView(R.layout.activity_custom_program);
    }

    /**
     * Lets the notifier look views up through this activity; the cast is unchecked, so a view of
     * the wrong type only fails at the caller's assignment with ClassCastException.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Order matters: the preferences wrapper and listener registration must exist before
     * super.onCreate, and the filter needs its action before the receiver is registered.
     */
    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    /**
     * Each overload notifies only after the parent has installed the view, so setting content
     * again re-runs onViewChanged, rebinding listeners and calling initData a second time.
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

    /**
     * The Fragment overloads let startForResult deliver the result to that fragment instead of to
     * its host activity.
     */
    public static CustomProgramActivity_.IntentBuilder_ intent(Context context) {
        return new CustomProgramActivity_.IntentBuilder_(context);
    }

    public static CustomProgramActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CustomProgramActivity_.IntentBuilder_(fragment);
    }

    public static CustomProgramActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new CustomProgramActivity_.IntentBuilder_(fragment);
    }

    /**
     * Returns null for any class that was never put.
     */
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * A missing id yields a null field, and each click binding is skipped when its view is null;
     * initData is called last so the parent sees every field already assigned.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        ll_add_step = (LinearLayout) hasViews.internalFindViewById(R.id.ll_add_step);
        rl_del_progress = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_del_progress);
        rl_tip_way = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_tip_way);
        et_name = (EditText) hasViews.internalFindViewById(R.id.et_name);
        tv_hint = (TextView) hasViews.internalFindViewById(R.id.tv_hint);
        tv_tip_way = (TextView) hasViews.internalFindViewById(R.id.tv_tip_way);
        lv_custom_step = (ListView) hasViews.internalFindViewById(R.id.lv_custom_step);
        ll_add = (LinearLayout) hasViews.internalFindViewById(R.id.ll_add);
        tv_count_time = (TextView) hasViews.internalFindViewById(R.id.tv_count_time);
        tv_right = (TextView) hasViews.internalFindViewById(R.id.tv_right);
        // These three views are needed only for their click bindings, so they stay local rather
        // than becoming fields.
        View view_rl_back = hasViews.internalFindViewById(R.id.rl_back);
        View view_rl_right = hasViews.internalFindViewById(R.id.rl_right);
        View view_tv_cancel = hasViews.internalFindViewById(R.id.tv_cancel);
        if (view_rl_back != null) {
            view_rl_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    rl_back();
                }
            });
        }
        if (view_rl_right != null) {
            view_rl_right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(android.view.View view) {
                    rl_right();
                }
            });
        }
        if (ll_add_step != null) {
            ll_add_step.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ll_add_step();
                }
            });
        }
        if (rl_del_progress != null) {
            rl_del_progress.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    rl_del_progress();
                }
            });
        }
        if (view_tv_cancel != null) {
            view_tv_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    tv_cancel();
                }
            });
        }
        initData();
    }

    /**
     * Only keys that are present overwrite fields, so an absent key leaves the field at its
     * current value instead of resetting it. id and brushModel come back as Serializable and are
     * cast, so a value of another type under those keys throws ClassCastException.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(SN_EXTRA)) {
                sn = extras_.getString(SN_EXTRA);
            }
            if (extras_.containsKey(COUNT_EXTRA)) {
                count = extras_.getInt(COUNT_EXTRA);
            }
            if (extras_.containsKey(MODE_EXTRA)) {
                mode = extras_.getInt(MODE_EXTRA);
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getString(TYPE_EXTRA);
            }
            if (extras_.containsKey(ID_EXTRA)) {
                id = ((Long) extras_.getSerializable(ID_EXTRA));
            }
            if (extras_.containsKey(IS_DELETA_EXTRA)) {
                isDeleta = extras_.getBoolean(IS_DELETA_EXTRA);
            }
            if (extras_.containsKey(BRUSH_MODEL_EXTRA)) {
                brushModel = ((BrushModel) extras_.getSerializable(BRUSH_MODEL_EXTRA));
            }
        }
    }

    /**
     * Re-reads extras whenever the intent is replaced; keys missing from the new intent keep the
     * values from the earlier one.
     */
    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        injectExtras_();
    }

    /**
     * Pairs with the registration in init_ and runs before the parent's teardown.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * One setter per extra key, each returning the builder so calls can be chained before start or
     * startForResult.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<CustomProgramActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CustomProgramActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context and remembers the fragment so startForResult
         * can route the result back to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CustomProgramActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CustomProgramActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the starter in order: support fragment, framework fragment, then an Activity
         * context. The support fragment call does not pass lastOptions, and a context that is not
         * an Activity cannot receive a result, so it falls back to startActivity and the
         * requestCode is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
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

        public CustomProgramActivity_.IntentBuilder_ sn(String sn) {
            return super.extra(SN_EXTRA, sn);
        }

        public CustomProgramActivity_.IntentBuilder_ count(int count) {
            return super.extra(COUNT_EXTRA, count);
        }

        public CustomProgramActivity_.IntentBuilder_ mode(int mode) {
            return super.extra(MODE_EXTRA, mode);
        }

        /**
         * Overrides the base builder's own type method, so calling type here stores the value
         * under the type extra key.
         */
        @Override
        public CustomProgramActivity_.IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

        /**
         * Stored boxed, which is why injectExtras_ reads it back with getSerializable and casts to
         * Long.
         */
        public CustomProgramActivity_.IntentBuilder_ id(Long id) {
            return super.extra(ID_EXTRA, id);
        }

        public CustomProgramActivity_.IntentBuilder_ isDeleta(boolean isDeleta) {
            return super.extra(IS_DELETA_EXTRA, isDeleta);
        }

        /**
         * Stored as a Serializable extra, matching the cast in injectExtras_.
         */
        public CustomProgramActivity_.IntentBuilder_ brushModel(BrushModel brushModel) {
            return super.extra(BRUSH_MODEL_EXTRA, brushModel);
        }

    }

}
