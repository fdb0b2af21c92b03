/*
 * Subclass of AddGoodsActivity that wires it up at runtime. onCreate sets the preferences accessor
 * and a language-change receiver. Loading the layout then notifies onViewChanged, which looks up
 * the three views and calls initView. IntentBuilder_ and the static intent methods start this
 * class from a context or from either fragment type. The receiver registered in init_ is
 * unregistered in onDestroy.
 */
package com.norvato.robot.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.Titlebar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddGoodsActivity_ extends AddGoodsActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this instance; the setContentView overloads fire it so that onViewChanged
     * runs after the layout is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Recreates the activity through changeLanguageReciever when the "action_update_language"
     * local broadcast arrives.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AddGoodsActivity_.this.changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration inside init_ lands on it, then
        // restores the previous notifier after super.onCreate. init_ runs first so that
        // sharedPreferences is set before the base onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so initView runs only after super.onCreate
        // has finished.
        setContentView(R.layout.activity_goods_classify);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a missing id gives null, and a view of the wrong type fails with a
        // ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so each call rebinds the views and runs initView again.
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

    public static AddGoodsActivity_.IntentBuilder_ intent(Context context) {
        return new AddGoodsActivity_.IntentBuilder_(context);
    }

    public static AddGoodsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AddGoodsActivity_.IntentBuilder_(supportFragment);
    }

    public static AddGoodsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AddGoodsActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when no bean was stored for that class; putBean replaces any earlier bean
        // of the same class.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T>
    void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These ids must exist in the loaded layout, since initView uses the views without null
        // checks.
        titlebar_goodstype = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_goodstype));
        rc_goodsclassify = ((SwipeRecyclerView) hasViews.internalFindViewById(R.id.rc_goodsclassify));
        fl_goods = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_goods));
        initView();
    }

    @Override
    public void onDestroy() {
        // Unregistered before the base teardown so that no language broadcast reaches the activity
        // once it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<AddGoodsActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddGoodsActivity_.class);
        }

        /**
         * The fragment constructors use the host activity as the context and remember the fragment
         * so that the result goes back to it.
         */
        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddGoodsActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddGoodsActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the starter in this order: a support fragment, then a framework fragment, then
            // an activity context. A context that is not an activity falls back to startActivity,
            // where requestCode is unused and no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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
    }
}
