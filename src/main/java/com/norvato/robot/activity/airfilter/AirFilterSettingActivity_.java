/*
 * Wraps AirFilterSettingActivity with its launch and view wiring. It copies the launch extras into
 * the superclass fields, binds the layout views and their click handlers, and keeps a local
 * broadcast receiver for language changes registered from creation until destruction. onCreate
 * installs this class's view notifier while init_ runs, so the view-listener registration lands on
 * it. The later setContentView then fires onViewChanged, which finds the views, attaches the
 * listeners and finally calls initView. IntentBuilder_ is the matching launcher, and its extra
 * keys must stay equal to the constants that injectExtras_ reads.
 */
package com.norvato.robot.activity.airfilter;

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
import android.widget.RelativeLayout;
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

public final class AirFilterSettingActivity_
    extends AirFilterSettingActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys read by injectExtras_; IntentBuilder_ writes the same strings as literals, so
     * renaming only one side silently stops that value from arriving.
     */
    public final static String IS_SHARED_EXTRA = "is_shared";
    public final static String DEV_ID_EXTRA = "sn";
    public final static String FILTER_DAYS_EXTRA = "filter_days";
    public final static String FILTER_RATE_EXTRA = "filterRate";
    /**
     * Collects the listeners registered during init_ and calls them each time a content view is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store behind getBean and putBean, keyed by class: it holds one bean per class, and a
     * second put for the same class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * The action is added in init_, once per instance, just before the receiver is registered with
     * this filter.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier so the static registration in init_ attaches to it;
        // whatever notifier was active before is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so sharedPreferences and the extra fields are already set
        // when the superclass onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, which fires onViewChanged and so binds the views and
        // calls initView.
        setContentView(R.layout.activity_airfiltersetting);
    }

    /**
     * Lets onViewChanged look views up through HasViews; the lookup yields null when the id is not
     * in the current layout.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Fills the preferences field inherited from the superclass before super.onCreate runs.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Registered here and unregistered in onDestroy, so each local broadcast with this action
        // calls changeLanguageReciever for the whole life of the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    /**
     * Each of the three setContentView overloads re-runs onViewChanged after the content changes,
     * so the fields point at views of the latest layout.
     */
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

    /**
     * Entry points for launching this screen: build the intent, add extras through the setters,
     * then start or startForResult.
     */
    public static AirFilterSettingActivity_ .IntentBuilder_ intent(Context context) {
        return new AirFilterSettingActivity_ .IntentBuilder_(context);
    }

    public static AirFilterSettingActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new AirFilterSettingActivity_ .IntentBuilder_(fragment);
    }

    public static AirFilterSettingActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AirFilterSettingActivity_ .IntentBuilder_(supportFragment);
    }

    public<T >
    T getBean(Class<T> clazz) {
        // Unchecked cast; returns null when no bean was stored for clazz.
        return((T) beans_.get(clazz));
    }

    public<T >
    void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound first so the click handlers below and initView can use them; a missing
        // id leaves the field null and its listener is skipped.
        titlebar_setting = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_setting));
        bt_removeBind = ((Button) hasViews.internalFindViewById(R.id.bt_removeBind));
        rl_share_device = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_share_device));
        bt_remove_share_device = ((Button) hasViews.internalFindViewById(R.id.bt_remove_share_device));
        rl_manage_user = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_manage_user));
        tv_tuyaName = ((TextView) hasViews.internalFindViewById(R.id.tv_tuyaName));
        // These four views are needed only for their click listeners, so they are kept in locals
        // rather than fields.
        View view_rl_alterTuyaName = hasViews.internalFindViewById(R.id.rl_alterTuyaName);
        View view_rl_deviceInfo = hasViews.internalFindViewById(R.id.rl_deviceInfo);
        View view_rl_filterinfo = hasViews.internalFindViewById(R.id.rl_filterinfo);
        View view_rl_reset_factory = hasViews.internalFindViewById(R.id.rl_reset_factory);
        if (view_rl_alterTuyaName!= (null)) {
            view_rl_alterTuyaName.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rl_alterTuyaName();
                }

            }
            );
        }
        if (bt_removeBind!= (null)) {
            bt_removeBind.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    bt_removeBind();
                }

            }
            );
        }
        if (view_rl_deviceInfo!= (null)) {
            view_rl_deviceInfo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rl_deviceInfo();
                }

            }
            );
        }
        if (view_rl_filterinfo!= (null)) {
            view_rl_filterinfo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rl_filterinfo();
                }

            }
            );
        }
        if (rl_share_device!= (null)) {
            rl_share_device.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rl_share_device();
                }

            }
            );
        }
        if (rl_manage_user!= (null)) {
            rl_manage_user.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rl_manage_user();
                }

            }
            );
        }
        if (bt_remove_share_device!= (null)) {
            bt_remove_share_device.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    bt_remove_share_device();
                }

            }
            );
        }
        if (view_rl_reset_factory!= (null)) {
            view_rl_reset_factory.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rl_reset_factory();
                }

            }
            );
        }
        // Called last, after every field and listener is in place.
        initView();
    }

    private void injectExtras_() {
        // A missing bundle or key leaves the field unchanged; for example, an intent carrying only
        // sn sets devId, while isShared, filterRate and filter_days keep whatever values they
        // held.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= (null)) {
            if (extras_.containsKey(DEV_ID_EXTRA)) {
                devId = extras_.getString(DEV_ID_EXTRA);
            }
            if (extras_.containsKey(IS_SHARED_EXTRA)) {
                isShared = extras_.getBoolean(IS_SHARED_EXTRA);
            }
            if (extras_.containsKey(FILTER_RATE_EXTRA)) {
                filterRate = extras_.getInt(FILTER_RATE_EXTRA);
            }
            if (extras_.containsKey(FILTER_DAYS_EXTRA)) {
                filter_days = extras_.getInt(FILTER_DAYS_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        // Re-reads the extras so the fields follow the new intent; keys absent from it keep their
        // previous values.
        super.setIntent(intent);
        injectExtras_();
    }

    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the registration made in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AirFilterSettingActivity_ .IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on which constructor ran, and startForResult
         * checks them to decide who launches.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AirFilterSettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), AirFilterSettingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AirFilterSettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in this order: support fragment, then platform fragment, then
            // an Activity context; any other context falls back to startActivity, where
            // requestCode is unused and no result comes back.
            if (fragmentSupport_!= (null)) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= (null)) {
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

        public AirFilterSettingActivity_ .IntentBuilder_ devId(String devId) {
            // Same key as DEV_ID_EXTRA; each setter returns the builder so calls can be chained.
            return super.extra("sn", devId);
        }

        public AirFilterSettingActivity_ .IntentBuilder_ isShared(boolean isShared) {
            return super.extra("is_shared", isShared);
        }

        public AirFilterSettingActivity_ .IntentBuilder_ filterRate(int filterRate) {
            return super.extra("filterRate", filterRate);
        }

        public AirFilterSettingActivity_ .IntentBuilder_ filter_days(int filter_days) {
            return super.extra("filter_days", filter_days);
        }

    }

}
