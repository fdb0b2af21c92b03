/*
 * Sets up a robot's timed-clean editing screen: it reads the launch extras into fields of the
 * parent activity, binds that parent's views, and routes row and button clicks to its handler
 * methods. onCreate swaps in this activity's own view-change notifier so that init_ registers with
 * it. init_ then injects the extras and listens for the language-update local broadcast. Later,
 * setContentView fires the notifier, which calls onViewChanged to bind views, attach click
 * listeners and finally call setupView. IntentBuilder_ writes extras under the same keys that
 * injectExtras_ reads, so a screen started through it gets its fields filled.
 */
package com.norvato.robot.activity.robot;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class AddTimerClear2Activity_
        extends AddTimerClear2Activity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Extra keys shared by IntentBuilder_ (writing) and injectExtras_ (reading); changing one
     * string changes both sides.
     */
    public final static String FROM_EXTRA = "args_from";
    public final static String TIMER_CLEAR_ENTITY_JSON_EXTRA = "args_data";
    public final static String SN_EXTRA = "sn";
    public final static String ROBOT_TYPE_EXTRA = "robot_type";

    public final static String POSI_EXTRA = "args_position";
    public static final String TIMER_SET_JSON_EXTRA = "timerSetJSON";
    public static final String TIMER_DND_JSON_EXTRA = "timerDndJSON";
    /**
     * Receives notifyViewChanged calls from every setContentView overload and forwards them to
     * this activity's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for the BeanHolder methods, keyed by class, one bean per class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Calls the parent's changeLanguageReciever for each "action_update_language" broadcast. It is
     * registered in init_ and unregistered in onDestroy, so it lives as long as this activity.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is replaced so that registerOnViewChangedListener inside init_
        // attaches this activity to onViewChangedNotifier_. The previous notifier is restored
        // right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so sharedPreferences and the extras are already set when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the notifier is restored; this call triggers onViewChanged, so views are bound
        // only from here on.
        setContentView(R.layout.activity_add_timer_clear_2);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        return findViewById(viewId);
    }

    /**
     * The order here matters: the listener must register while onViewChangedNotifier_ is the
     * current notifier, which onCreate arranges.
     */
    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(AddTimerClear2Activity_.this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the layout is set, so onViewChanged can find the new views;
        // without this the view fields would stay null.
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
     * Entry points for building a launch intent from a context, a platform fragment or a support
     * fragment. Each returns a chainable builder.
     */
    public static AddTimerClear2Activity_.IntentBuilder_ intent(Context context) {
        return new AddTimerClear2Activity_.IntentBuilder_(context);
    }

    public static AddTimerClear2Activity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new AddTimerClear2Activity_.IntentBuilder_(fragment);
    }

    public static AddTimerClear2Activity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AddTimerClear2Activity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Unchecked cast; returns null when no bean was put for clazz.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The text and button fields are assigned even when a lookup returns null, so a layout
        // missing one leaves that field null.
        titlebar = (Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_timer_add);
        tvRepetition = (TextView) hasViews.internalFindViewById(R.id.tv_act_add_timer_clear_repetition);
        tvStartTime = (TextView) hasViews.internalFindViewById(R.id.tv_act_add_timer_clear_start_time);
        tvModel = (TextView) hasViews.internalFindViewById(R.id.tv_act_add_timer_clear_model);
        tv_ll_add_cleanAreas = (TextView) hasViews.internalFindViewById(R.id.tv_ll_add_cleanAreas);
        tv_clean_mode = (TextView) hasViews.internalFindViewById(R.id.tv_clean_mode);
        tv_water_control = (TextView) hasViews.internalFindViewById(R.id.tv_water_control);
        btnDelete = (Button) hasViews.internalFindViewById(R.id.btn_act_add_timer_clear);
        View view_act_add_timer_clear_repetition = hasViews.internalFindViewById(R.id.ll_act_add_timer_clear_repetition);
        View view_ll_add_cleanAreas = hasViews.internalFindViewById(R.id.ll_add_cleanAreas);
        View view_ll_act_add_timer_clear_open_time = hasViews.internalFindViewById(R.id.ll_act_add_timer_clear_open_time);
        View view_ll_act_add_timer_clear_clear_mode = hasViews.internalFindViewById(R.id.ll_act_add_timer_clear_clear_mode);
        View view_ll_clean_mode = hasViews.internalFindViewById(R.id.ll_clean_mode);
        View view_ll_water_control = hasViews.internalFindViewById(R.id.ll_water_control);
        // Each listener is attached only if its view exists in the layout, so a missing row is
        // skipped rather than throwing.
        if (view_ll_add_cleanAreas != null) {
            view_ll_add_cleanAreas.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ll_add_cleanAreas();
                }
            });
        }
        if (view_act_add_timer_clear_repetition != null) {
            view_act_add_timer_clear_repetition.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ll_act_add_timer_clear_repetition();
                }
            });
        }
        if (view_ll_act_add_timer_clear_open_time != null) {
            view_ll_act_add_timer_clear_open_time.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ll_act_add_timer_clear_open_time();
                }
            });
        }
        if (view_ll_act_add_timer_clear_clear_mode != null) {
            view_ll_act_add_timer_clear_clear_mode.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ll_act_add_timer_clear_clear_mode();
                }
            });
        }
        // Unlike the other rows, the button uses the btnDelete field, so the handler is wired to
        // the same view the parent holds.
        if (btnDelete != null) {
            btnDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    btn_act_add_timer_clear();
                }
            });
        }
        if (view_ll_clean_mode != null) {
            view_ll_clean_mode.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ll_clean_mode();
                }
            });
        }
        if (view_ll_water_control != null) {
            view_ll_water_control.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ll_water_control();
                }
            });
        }
        // Called last, after every view field and listener is in place, so setupView can rely on
        // them.
        setupView();
    }

    /**
     * Only keys present in the bundle overwrite their field; an absent key keeps the field's
     * current value, and a null bundle changes nothing. For example, extras holding only "sn" and
     * "args_position"=3 set sn and posi=3 and leave from, robot_type and the JSON strings
     * untouched.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(FROM_EXTRA)) {
                from = extras_.getInt(FROM_EXTRA);
            }
            if (extras_.containsKey(SN_EXTRA)) {
                sn = extras_.getString(SN_EXTRA);
            }
            if (extras_.containsKey(ROBOT_TYPE_EXTRA)) {
                robot_type = extras_.getString(ROBOT_TYPE_EXTRA);
            }
            if (extras_.containsKey(TIMER_CLEAR_ENTITY_JSON_EXTRA)) {
                timerClearEntityJSON = extras_.getString(TIMER_CLEAR_ENTITY_JSON_EXTRA);
            }
            if (extras_.containsKey(POSI_EXTRA)) {
                posi = extras_.getInt(POSI_EXTRA);
            }

            if (extras_.containsKey(TIMER_SET_JSON_EXTRA)) {
                timerSetJSON = extras_.getString(TIMER_SET_JSON_EXTRA);
            }
            if (extras_.containsKey(TIMER_DND_JSON_EXTRA)) {
                timerDndJSON = extras_.getString(TIMER_DND_JSON_EXTRA);
            }

        }
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in init_ so the local broadcast manager does not keep a
        // reference to a destroyed activity.
        LocalBroadcastManager.getInstance(AddTimerClear2Activity_.this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Builds the launch intent for this activity and chooses how to start it, based on which
     * constructor was used.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<AddTimerClear2Activity_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;

        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AddTimerClear2Activity_.class);
        }

        /**
         * The fragment constructors take the fragment's host activity as the context. The fragment
         * itself is kept so that results come back to it.
         */
        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddTimerClear2Activity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), AddTimerClear2Activity_.class);
            fragment_ = fragment;
        }

        /**
         * Launch priority is support fragment, then platform fragment, then an Activity context,
         * then a plain startActivity. In that last case requestCode is dropped, so no result
         * returns. For example, a builder made from an application context with requestCode 5 just
         * starts the activity.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!=null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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

        /**
         * Each setter stores one extra under the key that injectExtras_ reads and returns the
         * builder for chaining. For example, intent(ctx).from(1).posi(2) fills from=1 and posi=2
         * on launch.
         */
        public AddTimerClear2Activity_.IntentBuilder_ from(int from) {
            return super.extra(FROM_EXTRA, from);
        }

        public AddTimerClear2Activity_.IntentBuilder_ sn(String sn) {
            return super.extra(SN_EXTRA, sn);
        }

        public AddTimerClear2Activity_.IntentBuilder_ robot_type(String robot_type) {
            return super.extra(ROBOT_TYPE_EXTRA, robot_type);
        }

        public AddTimerClear2Activity_.IntentBuilder_ timerClearEntityJSON(String timerClearEntityJSON) {
            return super.extra(TIMER_CLEAR_ENTITY_JSON_EXTRA, timerClearEntityJSON);
        }

        public AddTimerClear2Activity_.IntentBuilder_ posi(int posi) {
            return super.extra(POSI_EXTRA, posi);
        }

        public AddTimerClear2Activity_.IntentBuilder_ timerSetJSON(String timerSetJSON) {
            return super.extra(TIMER_SET_JSON_EXTRA, timerSetJSON);
        }

        public AddTimerClear2Activity_.IntentBuilder_ timerDndJSON(String timerDndJSON) {
            return super.extra(TIMER_DND_JSON_EXTRA, timerDndJSON);
        }

    }

}
