/*
 * Wires ReductionMapActivity to its layout, intent extras and broadcasts, and builds intents that
 * start it. onCreate runs init_, which creates the preferences, registers for view changes, copies
 * intent extras into sn, robot_type, compileVer and mapId, and subscribes to a language-change
 * local broadcast. onCreate then sets the layout, and setContentView triggers onViewChanged.
 * onViewChanged finds the views, attaches the tab click listeners and finally calls setupView, so
 * the extras are already in place when setupView reads them. IntentBuilder_ writes the same extra
 * keys that injectExtras_ reads.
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.Titlebar;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReductionMapActivity_ extends ReductionMapActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Extra keys read by injectExtras_. The IntentBuilder_ setters use the same literal strings.
     */
    public static final String SN_EXTRA = "sn";
    public static final String ROBOT_TYPE_EXTRA = "robot_type";
    public static final String COMPILE_VER_EXTRA = "compileVer";
    public static final String MAP_ID_EXTRA = "mapId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current while init_ and the base onCreate run, so that
        // registrations go to it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the base onCreate. Through the override below, it leads to onViewChanged
        // and therefore setupView. Any later setContentView call would run setupView again.
        setContentView(R.layout.activity_reduction_mian_map);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Order matters: the view-change listener and the extras must be in place before
     * setContentView leads to setupView.
     */
    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // The receiver gets only this action, sent through the app's local broadcast manager.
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

    public static ReductionMapActivity_.IntentBuilder_ intent(Context context) {
        return new ReductionMapActivity_.IntentBuilder_(context);
    }

    public static ReductionMapActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ReductionMapActivity_.IntentBuilder_(fragment);
    }

    public static ReductionMapActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
        return new ReductionMapActivity_.IntentBuilder_(fragmentSupport);
    }

    /**
     * Assigns every view field before setupView, which dereferences them. Click listeners are
     * attached only when their view exists in the layout.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        titlebar = (Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_reduction_map);
        tv_mapAll = (TextView) hasViews.internalFindViewById(R.id.tv_mapAll);
        tv_mapTag = (TextView) hasViews.internalFindViewById(R.id.tv_mapTag);
        vp_map = (ViewPager) hasViews.internalFindViewById(R.id.vp_map);
        refreshLayout = (SmartRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout);
        ballpulsefooter = (BallPulseFooter) hasViews.internalFindViewById(R.id.ballpulsefooter);
        materialheader = (MaterialHeader) hasViews.internalFindViewById(R.id.materialheader);
        {
            View view = hasViews.internalFindViewById(R.id.tv_mapAll);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ReductionMapActivity_.this.tv_mapAll();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_mapTag);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ReductionMapActivity_.this.tv_mapTag();
                    }
                });
            }
        }
        setupView();
    }

    /**
     * Only keys present in the extras overwrite a field. Missing keys leave sn and robot_type null
     * and compileVer and mapId at 0.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(SN_EXTRA)) {
                sn = extras_.getString(SN_EXTRA);
            }
            if (extras_.containsKey(ROBOT_TYPE_EXTRA)) {
                robot_type = extras_.getString(ROBOT_TYPE_EXTRA);
            }
            if (extras_.containsKey(COMPILE_VER_EXTRA)) {
                compileVer = extras_.getInt(COMPILE_VER_EXTRA);
            }
            if (extras_.containsKey(MAP_ID_EXTRA)) {
                mapId = extras_.getInt(MAP_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ReductionMapActivity_.this.changeLanguageReciever();
        }

    };

    private final IntentFilter intentFilter1_ = new IntentFilter();

    /**
     * Unregisters the language receiver, then runs the base onDestroy, which stops mapRun and
     * unregisters from EventBus.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Beans stored by class. getBean returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Chainable builder that puts the four extras into the intent, then starts
     * ReductionMapActivity_ from a context or a fragment.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<ReductionMapActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ReductionMapActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ReductionMapActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ReductionMapActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the starter in this order: androidx fragment, platform fragment, Activity context,
         * and otherwise a plain startActivity that ignores requestCode. The androidx fragment path
         * does not pass lastOptions.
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
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stored under the same key that SN_EXTRA reads.
         */
        public ReductionMapActivity_.IntentBuilder_ sn(String sn) {
            return super.extra("sn", sn);
        }

        public ReductionMapActivity_.IntentBuilder_ robot_type(String robot_type) {
            return super.extra("robot_type", robot_type);
        }

        public ReductionMapActivity_.IntentBuilder_ compileVer(int compileVer) {
            return super.extra("compileVer", compileVer);
        }

        public ReductionMapActivity_.IntentBuilder_ mapId(int mapId) {
            return super.extra("mapId", mapId);
        }

    }

}
