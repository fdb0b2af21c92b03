/*
 * Sets up M7MoreAreaCleanActivity at runtime by subclassing it. onCreate installs a view-change
 * notifier, fills inherited fields with a preferences helper, a drawing helper and the launch
 * Intent's extras, registers a local receiver for language updates, and then sets the content
 * layout. Setting any content view fires onViewChanged, which binds the layout's views into
 * inherited fields, attaches click handlers that call the parent's methods, and finally calls
 * setupView, so setupView sees both extras and views. The nested IntentBuilder_ writes extras
 * under the same keys that injectExtras_ reads back, and the receiver registered in init_ is
 * unregistered in onDestroy.
 */
package com.norvato.robot.activity.robot.M7pro;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.PinchImageView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class M7MoreAreaCleanActivity_ extends M7MoreAreaCleanActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Extra keys are shared by IntentBuilder_, which writes them, and injectExtras_, which reads
     * them; renaming only one side makes the value silently absent instead of failing.
     */
    public final static String MAP_ID_EXTRA = "mapId";
    public final static String SN_EXTRA = "sn";
    public final static String WIDTH_EXTRA = "width";
    public final static String HEIGHT_EXTRA = "height";
    public final static String ROBOT_NAME_EXTRA = "robotName";
    public final static String CLEAR_STATE_EXTRA = "clearState";
    public final static String CLEAR_AREA_EXTRA = "clearArea";
    public final static String ELEC_EXTRA = "elec";
    public final static String CLEAN_TIME_EXTRA = "cleanTime";
    public final static String COMPILE_VER_EXTRA = "compileVer";
    /**
     * Collects the listeners registered during init_ and notifies them from each setContentView
     * override.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Backs getBean and putBean: a class maps to at most one bean, so a second put for the same
     * class replaces the first, and an unknown class yields null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards every broadcast that matches intentFilter1_, which init_ limits to the
     * language-update action, to the parent's changeLanguageReciever.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }
    };

    /**
     * The three entry points differ only in the launch source (a Context, a framework Fragment or
     * an androidx Fragment), and that source decides which object starts the activity in
     * startForResult.
     */
    public static M7MoreAreaCleanActivity_.IntentBuilder_ intent(Context context) {
        return new M7MoreAreaCleanActivity_.IntentBuilder_(context);
    }

    public static M7MoreAreaCleanActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new M7MoreAreaCleanActivity_.IntentBuilder_(fragment);
    }

    public static M7MoreAreaCleanActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new M7MoreAreaCleanActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier while init_ and the parent's onCreate run, so the
        // registerOnViewChangedListener call in init_ lands on onViewChangedNotifier_; the
        // previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the injected helpers and extras are already in
        // place while the parent's onCreate executes.
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, which fires onViewChanged and therefore binds views and
        // runs setupView; it has to follow init_, because that is where this listener gets
        // registered.
        this.setContentView(R.layout.activity_morearea_clean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // The preferences wrapper is built on this activity as context, and the drawing helper
        // comes from M7DrawMapAction_.getInstance_; both exist before the extras are copied.
        this.sharedPreferences = new SharedPreferencesInterface_(this);
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.drawMapAction = M7DrawMapAction_.getInstance_(this);
        this.injectExtras_();

        intentFilter1_.addAction("action_update_language");
        // Pairs with unregisterReceiver in onDestroy; only broadcasts sent through
        // LocalBroadcastManager within this app process reach this receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView variant calls the parent first so the views exist before
        // onViewChanged looks them up; calling any variant again re-binds all views and runs
        // setupView again.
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

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> clazz) {
        // Unchecked cast: the bean stored under a class is returned as that class, and null is
        // returned when nothing was put for it.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews view) {
        // Field views are cast without null checks; an id absent from the layout leaves the field
        // null for the parent to handle.
        tv_robotName = (TextView) view.internalFindViewById(R.id.tv_robotName);
        photoView = (PinchImageView) view.internalFindViewById(R.id.photo_view);
        ll_act_clear_title = (RelativeLayout) view.internalFindViewById(R.id.ll_act_clear_title);
        tv_act_clear_state = (TextView) view.internalFindViewById(R.id.tv_act_clear_state);
        tv_act_clear_clean_area = (TextView) view.internalFindViewById(R.id.tv_act_clear_clean_area);
        tv_act_clear_elec = (TextView) view.internalFindViewById(R.id.tv_act_clear_elec);
        tv_act_clear_cleanTime = (TextView) view.internalFindViewById(R.id.tv_act_clear_cleanTime);
        rl_go_mop = (RelativeLayout) view.internalFindViewById(R.id.rl_go_mop);
        View view_ll_act_draw_save = view.internalFindViewById(R.id.ll_act_draw_save);
        View view_ll_tv_go_mop = view.internalFindViewById(R.id.ll_tv_go_mop);
        View view_btn_act_clear_back_clear = view.internalFindViewById(R.id.btn_act_clear_back_clear);
        View view_img_checkInfo = view.internalFindViewById(R.id.img_checkInfo);
        View view_ll_exit = view.internalFindViewById(R.id.ll_exit);

        // Clickable views are optional: each listener is attached only when its view exists in the
        // current layout.
        if (view_ll_act_draw_save != null) {
            view_ll_act_draw_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnSaveRectClicked();
                }
            });
        }
        if (view_ll_tv_go_mop != null) {
            view_ll_tv_go_mop.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ll_tv_go_mop();
                }
            });
        }
        if (view_btn_act_clear_back_clear != null) {
            view_btn_act_clear_back_clear.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    btnBackClicked();
                }
            });
        }

        if (view_img_checkInfo != null) {
            view_img_checkInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    img_checkInfo();
                }
            });
        }

        if (view_ll_exit != null) {
            view_ll_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ll_exit();
                }
            });
        }

        // Runs last, after every field view and click listener is in place, so setupView can rely
        // on them.
        setupView();
    }

    private void injectExtras_() {
        // Without an extras Bundle every field keeps its current value; with one, only keys that
        // are present overwrite their field, so a missing key never resets a value.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(MAP_ID_EXTRA)) {
                // Read as a Serializable and cast to Integer, matching the boxed Integer the
                // builder stores; a value of another type under this key throws
                // ClassCastException.
                this.mapId = (Integer) extras_.getSerializable(MAP_ID_EXTRA);
            }
            if (extras_.containsKey(SN_EXTRA)) {
                this.sn = extras_.getString(SN_EXTRA);
            }
            if (extras_.containsKey(WIDTH_EXTRA)) {
                // Bundle.getInt returns 0 when the key holds a value that is not an int.
                this.width = extras_.getInt(WIDTH_EXTRA);
            }
            if (extras_.containsKey(HEIGHT_EXTRA)) {
                this.height = extras_.getInt(HEIGHT_EXTRA);
            }
            if (extras_.containsKey(ROBOT_NAME_EXTRA)) {
                this.robotName_ = extras_.getString(ROBOT_NAME_EXTRA);
            }
            if (extras_.containsKey(CLEAR_STATE_EXTRA)) {
                this.clearState = extras_.getString(CLEAR_STATE_EXTRA);
            }
            if (extras_.containsKey(CLEAR_AREA_EXTRA)) {
                this.clearArea = extras_.getString(CLEAR_AREA_EXTRA);
            }
            if (extras_.containsKey(ELEC_EXTRA)) {
                this.elec = extras_.getString(ELEC_EXTRA);
            }
            if (extras_.containsKey(CLEAN_TIME_EXTRA)) {
                this.cleanTime = extras_.getString(CLEAN_TIME_EXTRA);
            }
            if (extras_.containsKey(COMPILE_VER_EXTRA)) {
                this.compileVer = extras_.getInt(COMPILE_VER_EXTRA);
            }
        }

    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent re-runs extra injection so fields follow the new extras; views are
        // not re-bound and setupView is not called again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the parent's teardown, matching the registration made in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Builds the launch Intent; each setter stores one extra under its matching key and returns
     * the builder for chaining.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<M7MoreAreaCleanActivity_.IntentBuilder_> {

        /**
         * At most one of these is set, depending on the constructor used; both stay null when the
         * builder starts from a Context.
         */
        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, M7MoreAreaCleanActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), M7MoreAreaCleanActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), M7MoreAreaCleanActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport != null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            // The returned starter wraps the builder's context, even when a fragment did the
            // launching.
            return new PostActivityStarter(context);
        }

        /**
         * Passed as a boxed Integer, which is what the Serializable cast in injectExtras_ expects
         * to read back.
         */
        public M7MoreAreaCleanActivity_.IntentBuilder_ mapId(Integer mapId) {
            return super.extra(MAP_ID_EXTRA, mapId);
        }

        public M7MoreAreaCleanActivity_.IntentBuilder_ sn(String sn) {
            return super.extra(SN_EXTRA, sn);
        }

        public M7MoreAreaCleanActivity_.IntentBuilder_ width(int width) {
            return super.extra(WIDTH_EXTRA, width);
        }

        public M7MoreAreaCleanActivity_.IntentBuilder_ height(int height) {
            return super.extra(HEIGHT_EXTRA, height);
        }

        /**
         * The setter keeps the target field's name robotName_ but writes under ROBOT_NAME_EXTRA.
         */
        public M7MoreAreaCleanActivity_.IntentBuilder_ robotName_(String robotName) {
            return super.extra(ROBOT_NAME_EXTRA, robotName);
        }

        public M7MoreAreaCleanActivity_.IntentBuilder_ clearState(String clearState) {
            return super.extra(CLEAR_STATE_EXTRA, clearState);
        }

        public M7MoreAreaCleanActivity_.IntentBuilder_ clearArea(String clearArea) {
            return super.extra(CLEAR_AREA_EXTRA, clearArea);
        }

        public M7MoreAreaCleanActivity_.IntentBuilder_ elec(String elec) {
            return super.extra(ELEC_EXTRA, elec);
        }

        public M7MoreAreaCleanActivity_.IntentBuilder_ cleanTime(String cleanTime) {
            return super.extra(CLEAN_TIME_EXTRA, cleanTime);
        }

        public M7MoreAreaCleanActivity_.IntentBuilder_ compileVer(int compileVer) {
            return super.extra(COMPILE_VER_EXTRA, compileVer);
        }
    }
}
