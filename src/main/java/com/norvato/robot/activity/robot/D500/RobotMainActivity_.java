/*
 * Prepares RobotMainActivity before its own logic runs: it supplies the preference wrapper, the
 * DrawMapAction instance, the sn, robotName and is_shared extras and the views of the layout.
 * onCreate makes this activity's notifier current and runs init_, which creates the helpers,
 * copies the extras and subscribes to the local language broadcast. It then runs the parent
 * onCreate, restores the previous notifier and sets the layout. Setting the layout triggers
 * onViewChanged, which binds the state, name, error, speed, area, power, time and map views, wires
 * five click targets to four handlers and then calls setupView. IntentBuilder_ launches this
 * screen with the three extras.
 */
package com.norvato.robot.activity.robot.D500;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.PinchImageView;
import com.norvato.robot.view.RobotMainBottomBar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RobotMainActivity_
        extends RobotMainActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Keys shared by IntentBuilder_, which writes them, and injectExtras_, which reads them; they
     * must stay identical on both sides.
     */
    public static final String IS_SHARED_EXTRA = "is_shared";
    public static final String ROBOT_NAME_EXTRA = "robotName";
    public static final String SN_EXTRA = "sn";
    /**
     * While this notifier is current, listeners registered with it receive onViewChanged when the
     * layout is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * getBean returns null for a class never stored, and a repeated putBean overwrites the earlier
     * bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter = new IntentFilter();
    /**
     * Delivers matching local broadcasts to changeLanguageReciever on the main thread from init_
     * until onDestroy.
     */
    private final android.content.BroadcastReceiver changeLanguageReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap ensures listeners registered during init_ and the parent onCreate attach to
        // this activity; restoring the previous notifier afterwards keeps later registrations away
        // from it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the parent onCreate, so view binding and setupView run with the parent's
        // onCreate already complete.
        setContentView(R.layout.activity_d500_clear);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a caller expecting the wrong view type gets a
        // ClassCastException at the point of use.
        return (T) findViewById(id);
    }

    /**
     * Runs before the parent onCreate, so sn, robotName, isShared, sharedPreferences and
     * drawMapAction are ready when the parent's onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        drawMapAction = DrawMapAction_.getInstance_(this);
        injectExtras_();
        // Only the action_update_language action matches, and only broadcasts sent through
        // LocalBroadcastManager inside this app reach the receiver.
        intentFilter.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageReceiver, intentFilter);
    }

    /**
     * Each overload re-runs onViewChanged after the view is set, so a new layout rebinds every
     * field and calls setupView again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Typical launch: intent(ctx).sn(value).robotName(name).isShared(true).start().
     */
    public static RobotMainActivity_.IntentBuilder_ intent(Context context) {
        return new RobotMainActivity_.IntentBuilder_(context);
    }

    public static RobotMainActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RobotMainActivity_.IntentBuilder_(fragment);
    }

    public static RobotMainActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new RobotMainActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout leaves its field null; for ll_act_clear_region and
        // ll_zdy_clear_region that also means no click handler is attached.
        tv_act_clear_state = (TextView) hasViews.internalFindViewById(R.id.tv_act_clear_state);
        tv_robotName = (TextView) hasViews.internalFindViewById(R.id.tv_robotName);
        llTitle = (RelativeLayout) hasViews.internalFindViewById(R.id.ll_act_clear_title);
        robotmainbottombar = (RobotMainBottomBar) hasViews.internalFindViewById(R.id.robotmainbottombar);
        llState = (LinearLayout) hasViews.internalFindViewById(R.id.ll_act_clear_state);
        ll_act_clear_region = (LinearLayout) hasViews.internalFindViewById(R.id.ll_act_clear_region);
        ll_zdy_clear_region = (LinearLayout) hasViews.internalFindViewById(R.id.ll_zdy_clear_region);
        photoView = (PinchImageView) hasViews.internalFindViewById(R.id.photo_view);
        tv_robotError = (TextView) hasViews.internalFindViewById(R.id.tv_robotError);
        tv_netspeed = (TextView) hasViews.internalFindViewById(R.id.tv_netspeed);
        tvClearArea = (TextView) hasViews.internalFindViewById(R.id.tv_act_clear_clean_area);
        tvElec = (TextView) hasViews.internalFindViewById(R.id.tv_act_clear_elec);
        tvCleanTime = (TextView) hasViews.internalFindViewById(R.id.tv_act_clear_cleanTime);
        ll_onLine = (LinearLayout) hasViews.internalFindViewById(R.id.ll_onLine);
        View view_btn_act_clear_back_clear = hasViews.internalFindViewById(R.id.btn_act_clear_back_clear);
        View view_img_checkInfo = hasViews.internalFindViewById(R.id.img_checkInfo);
        if (view_btn_act_clear_back_clear != null) {
            view_btn_act_clear_back_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnBackClick();
                }
            });
        }
        // Both region layouts share btnRestrictedAndForbiddenClick and pass the clicked view
        // itself, so the handler can tell which one was tapped by comparing it with the two
        // fields.
        if (ll_act_clear_region != null) {
            ll_act_clear_region.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnRestrictedAndForbiddenClick((LinearLayout) view);
                }
            });
        }
        if (ll_zdy_clear_region != null) {
            ll_zdy_clear_region.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnRestrictedAndForbiddenClick((LinearLayout) view);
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
        // Called after all bindings and listeners are set, so setupView can use any field above.
        setupView();
    }

    private void injectExtras_() {
        // Absent keys leave the fields unchanged, so a value from an earlier intent survives.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(SN_EXTRA)) {
                this.sn = extras_.getString(SN_EXTRA);
            }
            if (extras_.containsKey(ROBOT_NAME_EXTRA)) {
                this.robotName = extras_.getString(ROBOT_NAME_EXTRA);
            }
            if (extras_.containsKey(IS_SHARED_EXTRA)) {
                // getBoolean returns false if the stored value is not a boolean, so a string
                // is_shared extra reads as false.
                this.isShared = extras_.getBoolean(IS_SHARED_EXTRA);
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
        // Unregistered before the parent teardown, which pairs with the registration in init_ and
        // stops broadcasts from reaching a dying activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageReceiver);

        super.onDestroy();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<RobotMainActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RobotMainActivity_.class);
        }

        /**
         * Keeping the fragment lets startForResult deliver the result to it instead of its host
         * activity.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RobotMainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RobotMainActivity_.class);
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

        /**
         * Each setter stores its value under the key injectExtras_ reads and returns the builder
         * for chaining.
         */
        public RobotMainActivity_.IntentBuilder_ sn(String extraVaue) {
            return super.extra(SN_EXTRA, extraVaue);
        }

        public RobotMainActivity_.IntentBuilder_ robotName(String extraVaue) {
            return super.extra(ROBOT_NAME_EXTRA, extraVaue);
        }

        /**
         * Stored as a boolean, which is what injectExtras_ reads back with getBoolean.
         */
        public RobotMainActivity_.IntentBuilder_ isShared(boolean extraVaue) {
            return super.extra(IS_SHARED_EXTRA, extraVaue);
        }
    }
}
