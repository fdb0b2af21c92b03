/*
 * Extends CheckRobotInfoActivity with its dependency wiring, intent extras, view binding and a
 * language-change receiver. onCreate installs this activity's own view-change notifier, runs init_
 * to create preferences and the error adapter, read the sn and jump extras and register the
 * receiver, then runs the parent's onCreate and restores the earlier notifier. The later
 * setContentView fires that notifier, so onViewChanged binds the list, title bar, refresh layout,
 * header and footer and calls initView. initView starts a refresh, so the first data request is
 * made while onCreate is still running. IntentBuilder_ writes the same two extras and launches
 * this activity.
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

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvato.R;
import com.norvato.robot.adapter.RobotErrorAdapter_;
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

public final class CheckRobotInfoActivity_
        extends
            CheckRobotInfoActivity
        implements
            BeanHolder,
            HasViews,
            OnViewChangedListener {

    /**
     * Keys read by injectExtras_; the builder methods sn and jump write the same literal names.
     */
    public static final String SN_EXTRA = "sn";
    public static final String JUMP_EXTRA = "jump";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Calls changeLanguageReciever on each local "action_update_language" broadcast, from init_
     * until onDestroy.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            CheckRobotInfoActivity_.this.changeLanguageReciever();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the parent's onCreate, so the adapter, preferences and extras exist before
        // any parent code uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Binds the views through onViewChanged and so calls initView, which needs errorAdapter
        // and sn already set by init_.
        setContentView(R.layout.activity_checkrobotinfo);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Creates the adapter that initView attaches to the list; the second argument is passed as
        // null.
        errorAdapter = RobotErrorAdapter_.getInstance_(this, null);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so a second call rebinds views and runs initView
        // again, including another auto refresh.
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

    public static CheckRobotInfoActivity_.IntentBuilder_ intent(Context context) {
        return new CheckRobotInfoActivity_.IntentBuilder_(context);
    }

    public static CheckRobotInfoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CheckRobotInfoActivity_.IntentBuilder_(fragment);
    }

    public static CheckRobotInfoActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new CheckRobotInfoActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Returns null when no bean is stored for the class.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the matching field null, and initView then fails when it uses it.
        rc_view = ((RecyclerView) hasViews.internalFindViewById(R.id.rc_view));
        titlebar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar));
        refreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout));
        ballpulsefooter = ((BallPulseFooter) hasViews.internalFindViewById(R.id.ballpulsefooter));
        materialheader = ((MaterialHeader) hasViews.internalFindViewById(R.id.materialheader));
        // Runs only after all five views are assigned, because initView uses each of them.
        initView();
    }

    private void injectExtras_() {
        // With no extras bundle, sn and jump stay null and are still passed to the presenter.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SN_EXTRA)) {
                sn = extras_.getString(SN_EXTRA);
            }
            if (extras_.containsKey(JUMP_EXTRA)) {
                jump = extras_.getString(JUMP_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads sn and jump from the new intent; the list is not reloaded here.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the parent's onDestroy so no language broadcast reaches a destroyed
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<CheckRobotInfoActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CheckRobotInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CheckRobotInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CheckRobotInfoActivity_.class);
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

        public CheckRobotInfoActivity_.IntentBuilder_ sn(String sn) {
            // Writes the key that SN_EXTRA reads.
            return super.extra("sn", sn);
        }

        public CheckRobotInfoActivity_.IntentBuilder_ jump(String jump) {
            return super.extra("jump", jump);
        }

    }

}
