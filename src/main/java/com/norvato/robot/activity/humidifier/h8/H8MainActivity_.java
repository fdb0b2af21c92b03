/*
 * Extends H8MainActivity with the AndroidAnnotations wiring for the H8 main screen. onCreate
 * installs this activity's view-change notifier, then init_ reads the "is_shared" and "sn" extras
 * into isShared and devId, creates the preferences helper and registers a local receiver for
 * language updates, all before the parent's onCreate runs. Setting the content view fires
 * onViewChanged, which binds the inherited view fields, attaches click handlers and then calls
 * inivView. onDestroy unregisters the receiver. The nested builder makes intents carrying both
 * extras and starts the activity from a Context, a platform Fragment or an AndroidX Fragment.
 */
package com.norvato.robot.activity.humidifier.h8;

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
import com.norvato.robot.view.HumidifierH8MainBottomBar;
import com.norvato.robot.view.circleprogress.CircleProgressView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class H8MainActivity_ extends H8MainActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The builder writes extras under these keys and injectExtras_ reads them back, so both sides
     * must use the same constant.
     */
    public final static String IS_SHARED_EXTRA = "is_shared";
    public final static String DEV_ID_EXTRA = "sn";
    /**
     * Holds the listener registered in init_; each setContentView overload fires it so the views
     * are rebound.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keyed by class, so it holds one bean per class: putBean replaces an earlier entry and
     * getBean returns null for a class never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Stays null until onCreate creates it; init_ depends on that order.
     */
    private IntentFilter intentFilter1_;
    /**
     * Only broadcasts sent through LocalBroadcastManager inside this process reach this receiver,
     * and each one is passed to changeLanguageReciever.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    };

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static current notifier makes the registerOnViewChangedListener call in
        // init_ attach to this activity's notifier; the earlier one is put back once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        intentFilter1_ = new IntentFilter();
        // Runs before super.onCreate, so the extras, preferences and receiver are already set up
        // when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after the notifier is restored; the override below notifies
        // onViewChangedNotifier_, and that call is what runs onViewChanged.
        setContentView(R.layout.activity_h8main);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look views up through the HasViews interface; findViewById returns
        // null for an id not in the layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        IntentFilter filter1 = intentFilter1_;
        filter1 .addAction("action_update_language");
        // The matching unregister is in onDestroy; without it the receiver would outlive the
        // activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, filter1);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after every content change rebinds all view fields to the new layout.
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

    public static H8MainActivity_.IntentBuilder_ intent(Context context) {
        return new H8MainActivity_.IntentBuilder_(context);
    }

    public static H8MainActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new H8MainActivity_.IntentBuilder_(fragment);
    }

    public static H8MainActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new H8MainActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup may return null if the layout lacks the id; the casts assume the layout
        // declares these view types.
        humidifier_main_bar = ((HumidifierH8MainBottomBar) hasViews.internalFindViewById(R.id.humidifier_main_bar));
        ll_act_clear_title = ((RelativeLayout) hasViews.internalFindViewById(R.id.ll_act_clear_title));
        btn_act_clear_back_clear = ((Button) hasViews.internalFindViewById(R.id.btn_act_clear_back_clear));
        tv_robotName = ((TextView) hasViews.internalFindViewById(R.id.tv_robotName));
        tv_left_time = ((TextView) hasViews.internalFindViewById(R.id.tv_left_time));
        tv_humidity_num = ((TextView) hasViews.internalFindViewById(R.id.tv_humidity_num));
        tv_degree_num = ((TextView) hasViews.internalFindViewById(R.id.tv_degree_num));
        btn_open = ((Button) hasViews.internalFindViewById(R.id.btn_open));
        rl_humidifier_timer = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_humidifier_timer));
        rl_humidifier_order = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_humidifier_order));
        tv_degree_symbol = ((TextView) hasViews.internalFindViewById(R.id.tv_degree_symbol));
        circleView_humidity = ((CircleProgressView) hasViews.internalFindViewById(R.id.circleView_humidity));
        circleView_degree = ((CircleProgressView) hasViews.internalFindViewById(R.id.circleView_degree));
        tv_warn_text = ((TextView) hasViews.internalFindViewById(R.id.tv_warn_text));
        // These two views are kept only in locals because they need nothing beyond a click
        // listener.
        View view_ll_degree_area = hasViews.internalFindViewById(R.id.ll_degree_area);
        View view_img_setting = hasViews.internalFindViewById(R.id.img_setting);
        // The null checks skip listeners for views missing from the layout instead of throwing.
        if (btn_open!= null) {
            btn_open.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btn_open();
                }

            });
        }
        if (rl_humidifier_timer!= null) {
            rl_humidifier_timer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rl_humidifier_timer();
                }

            });
        }
        if (rl_humidifier_order!= null) {
            rl_humidifier_order.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rl_humidifier_order();
                }

            });
        }
        if (view_ll_degree_area!= null) {
            view_ll_degree_area.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ll_degree_area();
                }

            });
        }
        if (btn_act_clear_back_clear!= null) {
            btn_act_clear_back_clear.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btn_act_clear_back_clear();
                }

            });
        }
        if (view_img_setting!= null) {
            view_img_setting.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    img_setting();
                }

            });
        }
        // Called last, so inivView can use every bound field and listener.
        inivView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // getExtras is null when the intent has no extras; a key that is missing leaves its field
        // at the value it already had.
        if (extras_!= null) {
            if (extras_.containsKey(IS_SHARED_EXTRA)) {
                isShared = extras_.getBoolean(IS_SHARED_EXTRA);
            }
            if (extras_.containsKey(DEV_ID_EXTRA)) {
                devId = extras_.getString(DEV_ID_EXTRA);
            }
        }
    }

    /**
     * Re-injecting means a replacement intent updates isShared and devId, though only for the keys
     * it actually carries.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<H8MainActivity_.IntentBuilder_>
    {

        /**
         * At most one of the two fragment fields is set, depending on the constructor, and
         * startForResult uses that to choose how to launch.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, H8MainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), H8MainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), H8MainActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the AndroidX fragment first, then the platform fragment, then an Activity context;
         * a plain Context cannot receive results, so it falls back to startActivity and
         * requestCode is ignored.
         */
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
         * For example, intent(context).isShared(true).devId(sn).startForResult(1) delivers both
         * extras to injectExtras_.
         */
        public H8MainActivity_.IntentBuilder_ isShared(boolean isShared) {
            return super.extra(IS_SHARED_EXTRA, isShared);
        }

        public H8MainActivity_.IntentBuilder_ devId(String devId) {
            return super.extra(DEV_ID_EXTRA, devId);
        }

    }

}
