/*
 * Hosts the humidifier main screen by wiring the screen logic inherited from
 * HumidifierMainActivity into the Android lifecycle. onCreate creates the preferences, reads the
 * "is_shared" and "sn" extras and registers a local receiver before the superclass runs, then
 * inflates the layout. Inflation fires onViewChanged, which binds every view field, attaches click
 * listeners that call the inherited handlers, and finally calls inivView. onDestroy unregisters
 * the receiver, and IntentBuilder_ builds the intents that carry the two extras into this screen.
 */
package com.norvato.robot.activity.humidifier;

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
import com.norvato.robot.view.HumidifierMainBottomBar;
import com.norvato.robot.view.circleprogress.CircleProgressView;
import com.dorvitec.myseekbar.CustomSeekbar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HumidifierMainActivity_
    extends HumidifierMainActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String IS_SHARED_EXTRA = "is_shared";
    public final static String DEV_ID_EXTRA = "sn";
    /**
     * This activity's own notifier. onCreate makes it current while init_ registers the listener,
     * and each setContentView override fires it directly.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store for BeanHolder, keyed by class, so each class holds at most one bean; a second
     * putBean for the same class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();
    private final IntentFilter intentFilter = new IntentFilter();
    /**
     * Forwards each local broadcast that matches intentFilter, which holds only
     * "action_update_language", to the inherited changeLanguageReciever; it lives from init_ until
     * onDestroy.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context arg0, Intent arg1) {
            changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registerOnViewChangedListener in init_ attaches to whichever notifier is
        // current, so this swap must come first; otherwise this activity would never receive
        // onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Runs after init_, so the superclass onCreate already sees sharedPreferences, isShared
        // and devId.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Binding still happens after the previous notifier is restored, because setContentView
        // fires onViewChangedNotifier_ itself rather than the current one.
        setContentView(R.layout.activity_humidifier_main);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the inherited code can use the preferences from its
        // first line.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter.addAction("action_update_language");
        // Registration in init_ is paired with the unregister in onDestroy; if these are
        // reordered, broadcasts can reach a destroyed activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver, intentFilter);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after the superclass installs the content so that lookups find the new views; any
        // later setContentView call rebinds every field and attaches all the listeners again.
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
     * Entry points for starting this screen; callers chain isShared and devId, then start or
     * startForResult.
     */
    public static HumidifierMainActivity_.IntentBuilder_ intent(Context context) {
        return new HumidifierMainActivity_.IntentBuilder_(context);
    }

    public static HumidifierMainActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new HumidifierMainActivity_.IntentBuilder_(fragment);
    }

    public static HumidifierMainActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new HumidifierMainActivity_.IntentBuilder_(fragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when no bean has been stored for that class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup casts to the type the fields declare; an id that is absent from the layout
        // yields null instead of failing.
        humidifier_main_bar = ((HumidifierMainBottomBar) hasViews.internalFindViewById(R.id.humidifier_main_bar));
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
        custom_seekbar = ((CustomSeekbar) hasViews.internalFindViewById(R.id.custom_seekbar));
        // The degree area and the settings icon stay local because only their clicks are used.
        View view_ll_degree_area = hasViews.internalFindViewById(R.id.ll_degree_area);
        View view_img_setting = hasViews.internalFindViewById(R.id.img_setting);
        // Each listener is attached only when its view was found, so a layout without one of these
        // ids simply loses that click.
        if (btn_open!= null) {
            btn_open.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HumidifierMainActivity_.this.btn_open();
                }

            }
            );
        }
        if (rl_humidifier_timer!= null) {
            rl_humidifier_timer.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HumidifierMainActivity_.this.rl_humidifier_timer();
                }

            }
            );
        }
        if (rl_humidifier_order!= null) {
            rl_humidifier_order.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HumidifierMainActivity_.this.rl_humidifier_order();
                }

            }
            );
        }
        if (view_ll_degree_area!= null) {
            view_ll_degree_area.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HumidifierMainActivity_.this.ll_degree_area();
                }

            }
            );
        }
        if (btn_act_clear_back_clear!= null) {
            btn_act_clear_back_clear.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HumidifierMainActivity_.this.btn_act_clear_back_clear();
                }

            }
            );
        }
        if (view_img_setting!= null) {
            view_img_setting.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HumidifierMainActivity_.this.img_setting();
                }

            }
            );
        }
        // Called last so the inherited setup finds every field already bound and every listener in
        // place.
        inivView();
    }

    private void injectExtras_() {
        // Only keys that are present overwrite the fields, so an intent without extras, or with
        // just one of them, keeps the current values of the others.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IS_SHARED_EXTRA)) {
                isShared = extras_.getBoolean(IS_SHARED_EXTRA);
            }
            if (extras_.containsKey(DEV_ID_EXTRA)) {
                devId = extras_.getString(DEV_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Injects again so that isShared and devId follow the replacement intent rather than the
        // one that started the activity.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in init_ before the superclass tears the activity down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver);
        super.onDestroy();
    }

    /**
     * Intent builder whose constructors record where a result should go; startForResult uses that
     * record to pick the launcher.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<HumidifierMainActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HumidifierMainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so
            // startForResult can deliver the result back to it.
            super(fragment.getActivity(), HumidifierMainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), HumidifierMainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // This order decides who receives the result: the support fragment first, then the
            // platform fragment, then an Activity context. Every path passes lastOptions.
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
                        // A context that is not an Activity cannot receive results, so the
                        // requestCode is dropped and a plain start is done.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public HumidifierMainActivity_.IntentBuilder_ isShared(boolean isShared) {
            // super.extra returns this builder, so calls chain, for example
            // intent(ctx).isShared(true).devId(id).start().
            return super.extra(IS_SHARED_EXTRA, isShared);
        }

        public HumidifierMainActivity_.IntentBuilder_ devId(String devId) {
            return super.extra(DEV_ID_EXTRA, devId);
        }

    }

}
