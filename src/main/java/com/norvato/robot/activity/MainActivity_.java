/*
 * Connects the main device-list screen to its layout and base class through AndroidAnnotations.
 * Before the base onCreate runs, it sets up the preferences wrapper, the connectivity service and
 * the device list adapter, and registers a local receiver for language updates. Setting the layout
 * binds the drawer, list, refresh layout and labels, attaches six click handlers and then calls
 * initView. onDestroy removes the receiver, and IntentBuilder_ launches the screen from a context
 * or either kind of fragment.
 */
package com.norvato.robot.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvato.R;
import com.norvato.robot.adapter.DeviceUserAdapter_;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Collects this screen's view-change listener during creation and fires it from each
     * setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Passes each action_update_language broadcast to the base class's changeLanguageReciever.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MainActivity_.this.changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this screen's notifier current so that the listener registered in init_ is
        // attached to it. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run before super.onCreate, because it sets sharedPreferences, connectivityManager
        // and adapter for the base class.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last; the override below then binds the views and runs initView.
        setContentView(R.layout.activity_main);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a mismatched view type throws ClassCastException where the caller
        // assigns it.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fetched once here and kept in the base class's field; getSystemService is called with
        // the activity context.
        connectivityManager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
        // The adapter comes from DeviceUserAdapter_.getInstance_ with this activity as its
        // context, before any view exists.
        adapter = DeviceUserAdapter_.getInstance_(this);
        intentFilter1_.addAction("action_update_language");
        // Registered for the lifetime of the activity and removed again in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after super.setContentView so the views can be found. Each call binds the
        // fields again and runs initView again.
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

    public static MainActivity_.IntentBuilder_ intent(Context context) {
        return new MainActivity_.IntentBuilder_(context);
    }

    public static MainActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MainActivity_.IntentBuilder_(supportFragment);
    }

    public static MainActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MainActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when no bean of that class was stored.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        // Keyed by class, so storing a second bean of the same class replaces the first.
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields whose ids are absent from the layout end up null.
        left = ((LinearLayout) hasViews.internalFindViewById(R.id.left));
        drawerlayout = ((DrawerLayout) hasViews.internalFindViewById(R.id.drawerlayout));
        // rel_more is bound as an ImageView field and also receives a click handler below.
        rel_more = ((ImageView) hasViews.internalFindViewById(R.id.rel_more));
        ll_none_dev = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_none_dev));
        lv_buy_device = ((SwipeRecyclerView) hasViews.internalFindViewById(R.id.lv_buy_device));
        materialRefreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.materialRefreshLayout));
        tv_network_strong = ((TextView) hasViews.internalFindViewById(R.id.tv_network_strong));
        right = ((RelativeLayout) hasViews.internalFindViewById(R.id.right));
        tv_nick_name = ((TextView) hasViews.internalFindViewById(R.id.tv_nick_name));
        view_information = ((View) hasViews.internalFindViewById(R.id.view_information));
        view_messageinformation = ((View) hasViews.internalFindViewById(R.id.view_messageinformation));
        View view_img_left = hasViews.internalFindViewById(R.id.img_left);
        // Each handler is attached only when its view exists, so a layout without it just has no
        // action for that view.
        if (view_img_left != null) {
            view_img_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.img_left();
                }
            });
        }
        View view_linear_set = hasViews.internalFindViewById(R.id.linear_set);
        if (view_linear_set != null) {
            view_linear_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.linear_set();
                }
            });
        }
        View view_linera_message = hasViews.internalFindViewById(R.id.linera_message);
        if (view_linera_message != null) {
            view_linera_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.linera_message();
                }
            });
        }
        View view_bt_none_dev = hasViews.internalFindViewById(R.id.bt_none_dev);
        if (view_bt_none_dev != null) {
            view_bt_none_dev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.bt_none_dev();
                }
            });
        }
        View view_rel_more = hasViews.internalFindViewById(R.id.rel_more);
        if (view_rel_more != null) {
            view_rel_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.rel_more();
                }
            });
        }
        View view_linear_help = hasViews.internalFindViewById(R.id.linear_help);
        if (view_linear_help != null) {
            view_linear_help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.linear_help();
                }
            });
        }
        // Runs after every view and handler is bound, so initView can rely on them.
        initView();
    }

    @Override
    public void onDestroy() {
        // Removes the receiver registered in init_ before the base onDestroy runs, so no language
        // broadcast reaches a destroyed screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<MainActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Support fragment first, then platform fragment, then the context, so the result
            // returns to the object that asked for it.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        // A plain context gets no result, so requestCode is ignored and the screen
                        // is only started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned PostActivityStarter wraps the same context that was used to start the
            // screen.
            return new PostActivityStarter(context);
        }
    }
}
