/*
 * Drives the guide screen for BleBindActivity, using the same lifecycle order as its Bluetooth
 * binding counterpart. onCreate swaps in this activity's notifier while init_ loads preferences,
 * registers the view listener and the language receiver, and then restores the previous notifier.
 * Only after that does it inflate activity_ble_bind. Inflation fires onViewChanged, which binds
 * five fields, attaches click handlers to six views and finishes with initView. onDestroy releases
 * the receiver, and IntentBuilder_ launches the screen with no extras.
 */
package com.norvato.robot.activity.bind.ble;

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
import com.norvato.robot.view.RadarView;
import com.norvato.robot.view.Titlebar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BleBindActivity_
    extends BleBindActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Fired by every setContentView overload. It is the static current notifier only during init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Stores at most one bean per class for getBean and putBean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();

    /**
     * Calls changeLanguageReciever on each "action_update_language" local broadcast, from init_
     * until onDestroy.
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
        // The swap must come before init_, since registerOnViewChangedListener registers on the
        // notifier current at that moment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Runs with preferences and the receiver ready but before any view is bound.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation here triggers onViewChanged, so initView, which starts the radar animation,
        // runs after super.onCreate.
        setContentView(R.layout.activity_ble_bind);
    }

    @SuppressWarnings({"hiding"} )
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a mismatched view class fails at the assignment in
        // onViewChanged.
        return((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        this.sharedPreferences = new SharedPreferencesInterface_(this);
        // Registration lands on onViewChangedNotifier_ because onCreate made it current just
        // before this call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        intentFilter1_.addAction("action_update_language");
        // It stays registered until onDestroy, which unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Calling any overload again rebinds all fields, re-adds the listeners and reruns
        // initView.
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
     * Launch entry points. The builder adds no extras of its own for this screen.
     */
    public static BleBindActivity_.IntentBuilder_ intent(Context context) {
        return new BleBindActivity_.IntentBuilder_(context);
    }

    public static BleBindActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BleBindActivity_.IntentBuilder_(fragment);
    }

    public static BleBindActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BleBindActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked" )
    public<T> T getBean(Class<T> clazz) {
        // Returns null if nothing was stored for the class.
        return((T) beans_ .get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        // Replaces any bean already stored under the same class.
        this.beans_ .put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The id lookups assume the layout's views match these classes. A missing id leaves the
        // field null.
        titlebar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar));
        radarView = ((RadarView) hasViews.internalFindViewById(R.id.radarView));
        tv_locationPermissions = ((TextView) hasViews.internalFindViewById(R.id.tv_locationPermissions));
        tv_wifiPermissions = ((TextView) hasViews.internalFindViewById(R.id.tv_wifiPermissions));
        tv_blePermissions = ((TextView) hasViews.internalFindViewById(R.id.tv_blePermissions));
        // These three views are kept only as locals for attaching click handlers. The activity
        // holds no reference to them.
        View bt_startSearch = hasViews.internalFindViewById(R.id.bt_startSearch);
        View bt_next = hasViews.internalFindViewById(R.id.bt_next);
        View tv_wifiConfig = hasViews.internalFindViewById(R.id.tv_wifiConfig);
        // Each handler is attached only when its view exists, so a trimmed layout inflates without
        // throwing.
        if ((tv_locationPermissions) != null) {
            tv_locationPermissions.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BleBindActivity_.this.tv_locationPermissions();
                }

            }
            );
        }
        if ((tv_wifiPermissions)!= null) {
            tv_wifiPermissions.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BleBindActivity_.this.tv_wifiPermissions();
                }

            }
            );
        }
        if ((tv_blePermissions)!= null) {
            tv_blePermissions.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BleBindActivity_.this.tv_blePermissions();
                }

            }
            );
        }
        if (bt_startSearch!= null) {
            bt_startSearch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BleBindActivity_.this.bt_startSearch();
                }

            }
            );
        }
        if (bt_next!= null) {
            bt_next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BleBindActivity_.this.bt_next();
                }

            }
            );
        }
        if (tv_wifiConfig!= null) {
            tv_wifiConfig.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BleBindActivity_.this.tv_wifiConfig();
                }

            }
            );
        }
        // Runs after every lookup and listener. radarView must be non-null here because initView
        // uses it unchecked.
        initView();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, matching the registration in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Builds the launch intent for this screen and records the creating fragment so startForResult
     * can route the result back to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<BleBindActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BleBindActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context is taken from the fragment's host activity when the builder is created.
            super(fragment.getActivity(), BleBindActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BleBindActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Dispatch order is support fragment, framework fragment, Activity context, then plain
         * startActivity. On that last path no result is returned.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the same context that was used for the launch.
            return new PostActivityStarter(context);
        }

    }

}
