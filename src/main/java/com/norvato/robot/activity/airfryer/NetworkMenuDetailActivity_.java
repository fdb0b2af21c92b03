/*
 * Builds the recipe detail screen on top of NetworkMenuDetailActivity. onCreate first copies the
 * networkMode, isFahrenheit and startCooker extras into the parent's fields and registers a local
 * language-change receiver, then sets the detail layout. That layout change reaches onViewChanged
 * through the activity's own notifier, which binds the views, attaches click handlers to five
 * views and calls initView last. The receiver is removed in onDestroy. The nested IntentBuilder_
 * puts the three extras on an Intent under the same keys and starts the screen from a Context, a
 * platform Fragment or a support Fragment.
 */
package com.norvato.robot.activity.airfryer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvato.R;
import com.norvato.robot.bean.AirfryerInlayMode;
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

public final class NetworkMenuDetailActivity_
    extends NetworkMenuDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key for the serialized AirfryerInlayMode; IntentBuilder_.networkMode writes it and
     * injectExtras_ casts it back.
     */
    public final static String NETWORK_MODE_EXTRA = "networkMode";
    public final static String IS_FAHRENHEIT_EXTRA = "isFahrenheit";
    public final static String START_COOKER_EXTRA = "startCooker";
    /**
     * Owned by this activity and fired from each setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean with one bean per class key; a later putBean for the same class
     * replaces the earlier one.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Passes each language-change broadcast to changeLanguageReciever for as long as it stays
     * registered.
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
        // Makes this notifier current first, because registerOnViewChangedListener in init_
        // attaches to whichever notifier is current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so networkMode and the flags are already set when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so later registrations elsewhere do not attach to this
        // one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, which binds the views and runs initView; initView reads
        // networkMode, so the Intent has to carry one.
        setContentView(R.layout.activity_networkdetail_menu);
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
        // Only LocalBroadcastManager broadcasts inside this app with action_update_language reach
        // the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The layout is attached by now, so the notifier's listeners can look the views up.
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

    public static NetworkMenuDetailActivity_.IntentBuilder_ intent(Context context) {
        return new NetworkMenuDetailActivity_.IntentBuilder_(context);
    }

    public static NetworkMenuDetailActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new NetworkMenuDetailActivity_.IntentBuilder_(fragment);
    }

    public static NetworkMenuDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new NetworkMenuDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings(value = "unchecked")
    public<T >T getBean(Class<T> beanClass) {
        // Returns null when no bean was stored for the class; the unchecked cast relies on putBean
        // having stored a matching type.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titlebar_networkmenudetail = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_networkmenudetail));
        img_cookingpicture = ((ImageView) hasViews.internalFindViewById(R.id.img_cookingpicture));
        tv_cookingName = ((TextView) hasViews.internalFindViewById(R.id.tv_cookingName));
        tv_cookingTimer = ((TextView) hasViews.internalFindViewById(R.id.tv_cookingTimer));
        tv_cookingTemp = ((TextView) hasViews.internalFindViewById(R.id.tv_cookingTemp));
        webview_detail = ((WebView) hasViews.internalFindViewById(R.id.webview_detail));
        // The five clickable views are looked up as plain Views; an id missing from the layout
        // gives null, and that view then gets no click handler.
        View view_img_lookdetail = hasViews.internalFindViewById(R.id.img_lookdetail);
        View view_rl_cookingTimer = hasViews.internalFindViewById(R.id.rl_cookingTimer);
        View view_rl_cookingTemp = hasViews.internalFindViewById(R.id.rl_cookingTemp);
        View view_bt_startCooker = hasViews.internalFindViewById(R.id.bt_startCooker);
        View view_btn_cance = hasViews.internalFindViewById(R.id.btn_cance);
        if (view_img_lookdetail!= null) {
            view_img_lookdetail.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    img_lookdetail();
                }

            }
            );
        }
        if (view_rl_cookingTimer!= null) {
            view_rl_cookingTimer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rl_cookingTimer();
                }

            }
            );
        }
        if (view_rl_cookingTemp!= null) {
            view_rl_cookingTemp.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rl_cookingTemp();
                }

            }
            );
        }
        if (view_bt_startCooker!= null) {
            view_bt_startCooker.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    bt_startCooker();
                }

            }
            );
        }
        if (view_btn_cance!= null) {
            view_btn_cance.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btn_cance();
                }

            }
            );
        }
        // Runs only after every field and click handler above is set, so initView sees all views
        // bound.
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Keys absent from the Bundle leave their fields unchanged; with no extras at all, nothing
        // is touched.
        if (extras_!= null) {
            if (extras_.containsKey(NETWORK_MODE_EXTRA)) {
                // Cast back to AirfryerInlayMode; a Serializable of another type stored under this
                // key would throw ClassCastException.
                networkMode = (AirfryerInlayMode) extras_.getSerializable(NETWORK_MODE_EXTRA);
            }
            if (extras_.containsKey(IS_FAHRENHEIT_EXTRA)) {
                isFahrenheit = extras_.getBoolean(IS_FAHRENHEIT_EXTRA);
            }
            if (extras_.containsKey(START_COOKER_EXTRA)) {
                startCooker = extras_.getBoolean(START_COOKER_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacing Intent updates the three fields, but initView is not run again, so the
        // screen keeps showing the earlier recipe.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no broadcast reaches the receiver during teardown.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NetworkMenuDetailActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity becomes the context, so the fragment must be attached
            // when the builder is made.
            super(fragment.getActivity(), NetworkMenuDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), NetworkMenuDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch source is picked in order: support fragment, then platform fragment, then
            // an Activity context; the result returns to the one that started it.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot get a result back, so the screen is
                        // started plainly and requestCode goes unused.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ networkMode(AirfryerInlayMode networkMode) {
            // Written under the key that injectExtras_ reads back with getSerializable.
            return super.extra(NETWORK_MODE_EXTRA, networkMode);
        }

        public NetworkMenuDetailActivity_.IntentBuilder_ isFahrenheit(boolean isFahrenheit) {
            return super.extra(IS_FAHRENHEIT_EXTRA, isFahrenheit);
        }

        public NetworkMenuDetailActivity_.IntentBuilder_ startCooker(boolean startCooker) {
            // The parent later overwrites startCooker from tag 1064 events, so this sets only the
            // starting value.
            return super.extra(START_COOKER_EXTRA, startCooker);
        }

    }

}
