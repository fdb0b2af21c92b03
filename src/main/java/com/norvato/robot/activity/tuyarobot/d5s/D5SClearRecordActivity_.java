/*
 * Subclass of D5SClearRecordActivity that binds its views, fills its fields from intent extras,
 * listens for a language-change broadcast, and offers a builder for launching it. onCreate
 * installs its own view-change notifier, reads the extras and registers for view changes before
 * the superclass onCreate, then restores the previous notifier and sets the layout. Setting the
 * layout notifies listeners, so onViewChanged looks up each view and calls setupView. Because of
 * that order, devId, commonType and productId are already filled when setupView builds the adapter
 * and starts the first request. The receiver registered in init_ forwards the local
 * action_update_language broadcast to changeLanguageReciever and is unregistered in onDestroy.
 */
package com.norvato.robot.activity.tuyarobot.d5s;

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

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.Titlebar;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class D5SClearRecordActivity_
        extends D5SClearRecordActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Keys shared by injectExtras_ and IntentBuilder_; the device id travels under the key sn, not
     * devId.
     */
    public final static String DEV_ID_EXTRA = "sn";
    public final static String COMMON_TYPE_EXTRA = "commonType";
    public final static String PRODUCT_ID_EXTRA = "productId";
    /**
     * Collects the listeners registered during init_ and calls them each time content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            D5SClearRecordActivity_.this.changeLanguageReciever();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this activity's notifier so that the registerOnViewChangedListener call in init_
        // lands on it; the previous notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call fires notifyViewChanged, so view binding and setupView happen here, after the
        // extras are already injected.
        setContentView(R.layout.activity_clear_record_d5s);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // This registration must stay paired with the unregister in onDestroy, or
        // LocalBroadcastManager keeps a reference to the receiver and, through it, the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView overload notifies listeners, so calling any of them again re-binds
        // the views and re-runs setupView.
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

    public static D5SClearRecordActivity_.IntentBuilder_ intent(Context context) {
        return new D5SClearRecordActivity_.IntentBuilder_(context);
    }

    public static D5SClearRecordActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new D5SClearRecordActivity_.IntentBuilder_(fragment);
    }

    public static D5SClearRecordActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new D5SClearRecordActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast; returns null when no bean was stored for that class.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must exist in activity_clear_record_d5s; findViewById returns null for an absent
        // id, and setupView would then dereference it.
        recyclerView = (SwipeRecyclerView) hasViews.internalFindViewById(R.id.tv_act_clear_record);
        titlebar = (Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_clear_record);
        tv_noneDiy = (TextView) hasViews.internalFindViewById(R.id.tv_noneDiy);
        refreshLayout = (SmartRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout);
        ballpulsefooter = (BallPulseFooter) hasViews.internalFindViewById(R.id.ballpulsefooter);
        materialheader = (MaterialHeader) hasViews.internalFindViewById(R.id.materialheader);
        setupView();
    }

    /**
     * Only keys that are present overwrite fields; with no extras at all, devId, commonType and
     * productId keep their current values (null on first launch).
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(DEV_ID_EXTRA)) {
                devId = extras_.getString(DEV_ID_EXTRA);
            }
            if (extras_.containsKey(COMMON_TYPE_EXTRA)) {
                commonType = extras_.getString(COMMON_TYPE_EXTRA);
            }
            if (extras_.containsKey(PRODUCT_ID_EXTRA)) {
                productId = extras_.getString(PRODUCT_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras when a new intent replaces the current one; views and the loaded list
        // are not rebuilt here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<D5SClearRecordActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, D5SClearRecordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), D5SClearRecordActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), D5SClearRecordActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launch target priority is support fragment, then platform fragment, then an Activity
         * context; any other context starts the activity without a result, so requestCode is not
         * used.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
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
         * Each setter stores one extra and returns the builder for chaining, e.g.
         * intent(ctx).devId(id).productId(pid).start().
         */
        public D5SClearRecordActivity_.IntentBuilder_ devId(String devId) {
            return super.extra(DEV_ID_EXTRA, devId);
        }

        public D5SClearRecordActivity_.IntentBuilder_ commonType(String commonType) {
            return super.extra(COMMON_TYPE_EXTRA, commonType);
        }

        public D5SClearRecordActivity_.IntentBuilder_ productId(String productId) {
            return super.extra(PRODUCT_ID_EXTRA, productId);
        }

    }

}
