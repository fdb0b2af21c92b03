/*
 * Extends AddTimerClearActivity to fill its launch fields from intent extras, attach the
 * shared-preferences wrapper, listen for a local language-update broadcast, bind view fields and
 * click handlers, and then hand control to the parent's setupView. In onCreate this notifier is
 * swapped in, init_ runs, the parent's onCreate runs, and the previous notifier is restored.
 * setContentView then notifies listeners, so onViewChanged binds the views. The nested
 * IntentBuilder_ writes the same extra keys that injectExtras_ reads. It starts this screen from a
 * Context, a platform Fragment or an androidx Fragment.
 */
package com.norvato.robot.activity.robot;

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

public final class AddTimerClearActivity_
    extends AddTimerClearActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String FROM_EXTRA = "args_from";
    public final static String SN_EXTRA = "sn";
    public final static String ROBOT_TYPE_EXTRA = "robot_type";
    public final static String TIMER_CLEAR_ENTITY_JSON_EXTRA = "args_data";
    public final static String POSI_EXTRA = "args_position";
    /**
     * Collects the listeners registered while it is the current notifier; each setContentView
     * override fires it, which is how onViewChanged runs once the layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-class store behind getBean and putBean; a later putBean for the same class replaces the
     * earlier object.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each "action_update_language" broadcast to changeLanguageReciever; it is registered
     * with LocalBroadcastManager in init_ and removed in onDestroy, so it is active for the whole
     * life of the activity.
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
        // The swap must come before init_ so that registerOnViewChangedListener(this) attaches to
        // this activity's notifier; restoring afterwards leaves the static current notifier as it
        // was for anything created later.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // View fields stay null until this call, because the override below triggers
        // onViewChanged, which binds them and then calls setupView.
        setContentView(R.layout.activity_add_timer_clear);
    }

    @SuppressWarnings("unchecked")

    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the result type is inferred from the assignment and a mismatch
        // only shows up as a ClassCastException there.
        return((T) findViewById(id));
    }

    /**
     * Extras and preferences are filled here, before the parent's onCreate runs, so the parent can
     * already read from, sn, robot_type, timerClearEntityJSON and posi.
     */
    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the parent call guarantees the views exist when listeners look them up.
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

    public static AddTimerClearActivity_ .IntentBuilder_ intent(Context context) {
        return new AddTimerClearActivity_ .IntentBuilder_(context);
    }

    public static AddTimerClearActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new AddTimerClearActivity_ .IntentBuilder_(supportFragment);
    }

    public static AddTimerClearActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new AddTimerClearActivity_ .IntentBuilder_(fragment);
    }

    public<T >
    T getBean(Class<T> clazz) {
        // Returns null for a class that was never put; the cast is unchecked like
        // internalFindViewById.
        return((T) beans_.get(clazz));
    }

    public<T >
    void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null, and a click listener is attached
        // only to views that were found; setupView is called last so it sees every bound field.
        titlebar = hasViews.internalFindViewById(R.id.titlebar_act_timer_add);
        tvRepetition = hasViews.internalFindViewById(R.id.tv_act_add_timer_clear_repetition);
        tvStartTime = hasViews.internalFindViewById(R.id.tv_act_add_timer_clear_start_time);
        tvModel = hasViews.internalFindViewById(R.id.tv_act_add_timer_clear_model);
        tv_ll_add_cleanAreas = hasViews.internalFindViewById(R.id.tv_ll_add_cleanAreas);
        btnDelete = hasViews.internalFindViewById(R.id.btn_act_add_timer_clear);
        View view_ll_add_cleanAreas = hasViews.internalFindViewById(R.id.ll_add_cleanAreas);
        View view_ll_act_add_timer_clear_repetition = hasViews.internalFindViewById(R.id.ll_act_add_timer_clear_repetition);
        View view_ll_act_add_timer_clear_open_time = hasViews.internalFindViewById(R.id.ll_act_add_timer_clear_open_time);
        View view_ll_act_add_timer_clear_clear_mode = hasViews.internalFindViewById(R.id.ll_act_add_timer_clear_clear_mode);
        if (view_ll_add_cleanAreas!= null) {
            view_ll_add_cleanAreas.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ll_add_cleanAreas();
                }

            }
            );
        }
        if (view_ll_act_add_timer_clear_repetition!= null) {
            view_ll_act_add_timer_clear_repetition.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                   ll_act_add_timer_clear_repetition();
                }

            }
            );
        }
        if (view_ll_act_add_timer_clear_open_time!= null) {
            view_ll_act_add_timer_clear_open_time.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ll_act_add_timer_clear_open_time();
                }

            }
            );
        }
        if (view_ll_act_add_timer_clear_clear_mode!= null) {
            view_ll_act_add_timer_clear_clear_mode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ll_act_add_timer_clear_clear_mode();
                }

            }
            );
        }
        if (btnDelete!= null) {
            btnDelete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btn_act_add_timer_clear();
                }

            }
            );
        }
        setupView();
    }

    /**
     * Only keys present in the bundle overwrite fields; absent keys, or a null bundle, leave
     * earlier values. For example, an intent carrying only "sn" updates sn and keeps posi
     * unchanged.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("args_from")) {
                from = ((int) extras_.getInt("args_from"));
            }
            if (extras_.containsKey("sn")) {
                sn = extras_.getString("sn");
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
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading extras keeps the fields in step with a later intent, but views are not
        // re-bound and setupView is not called again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistering before the parent's onDestroy pairs with the registration in init_, so no
        // broadcast reaches a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddTimerClearActivity_ .IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, depending on the constructor used;
         * startForResult checks them to pick the caller.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddTimerClearActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddTimerClearActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddTimerClearActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The start path is chosen in this order: support fragment, then platform fragment,
            // then context. A context that is not an Activity starts without the request code, so
            // no result comes back. Every path passes lastOptions.
            if (fragmentSupport_ == null) {
                if (fragment_ == null) {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                } else {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                }
            } else {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            }
            // The returned starter wraps the builder's context regardless of which path started
            // the activity.
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the key that injectExtras_ reads and returns the
         * builder for chaining, e.g. intent(ctx).sn(s).posi(2).startForResult(code).
         */
        public AddTimerClearActivity_ .IntentBuilder_ from(int from) {
            return super.extra("args_from", from);
        }

        public AddTimerClearActivity_ .IntentBuilder_ sn(String sn) {
            return super.extra("sn", sn);
        }

        public AddTimerClearActivity_ .IntentBuilder_ robot_type(String robot_type) {
            return super.extra("robot_type", robot_type);
        }

        public AddTimerClearActivity_ .IntentBuilder_ timerClearEntityJSON(String timerClearEntityJSON) {
            return super.extra("args_data", timerClearEntityJSON);
        }

        public AddTimerClearActivity_ .IntentBuilder_ posi(int posi) {
            return super.extra("args_position", posi);
        }

    }

}
