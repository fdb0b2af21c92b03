/*
 * Subclass of AreaStyleActivity that carries out its annotations. Before the parent's onCreate it
 * sets up shared preferences, the drawMapAction bean and the sn extra, and it registers a local
 * receiver for language changes; after that it sets the layout. Each setContentView fires the
 * view-changed notifier, whose onViewChanged binds the views, hooks the exit and save clicks and
 * calls setupView. IntentBuilder_ builds the Intent carrying sn and starts this screen from a
 * Context or from either kind of Fragment.
 */
package com.norvato.robot.activity.robot.M7pro;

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

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("unchecked")
public final class AreaStyleActivity_ extends AreaStyleActivity implements BeanHolder, HasViews, OnViewChangedListener {

    public static final String SN_EXTRA = "sn";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans stored per class for BeanHolder; getBean returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Calls changeLanguageReciever for each "action_update_language" local broadcast while it is
     * registered, from init_ until onDestroy.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the listener registered in init_ lands on it; the
        // previous notifier is restored right after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so injected fields are ready before the parent's own
        // setup.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after onCreate, so setupView, reached through onViewChanged, runs
        // with all views already found.
        setContentView(R.layout.activity_area_style);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        drawMapAction = M7DrawMapAction_.getInstance_(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout change, through any of the three overloads, reruns onViewChanged and with
        // it setupView.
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

    public static AreaStyleActivity_.IntentBuilder_ intent(Context context) {
        return new AreaStyleActivity_.IntentBuilder_(context);
    }

    public static AreaStyleActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AreaStyleActivity_.IntentBuilder_(fragment);
    }

    public static AreaStyleActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AreaStyleActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // View fields are bound first because setupView, called last, uses them.
        ll_style_manage = hasViews.internalFindViewById(R.id.ll_style_manage);
        photo_view = hasViews.internalFindViewById(R.id.photo_view);
        rcv_style = hasViews.internalFindViewById(R.id.rcv_style);
        View view_ll_exit = hasViews.internalFindViewById(R.id.ll_exit);
        View view_ll_save = hasViews.internalFindViewById(R.id.ll_save);
        // Exit and save handlers are attached only when those views exist in the layout.
        if (view_ll_exit!= null) {
            view_ll_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ll_exit();
                }
            });
        }
        if (view_ll_save!= null) {
            view_ll_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ll_save();
                }
            });
        }
        setupView();
    }

    private void injectExtras_() {
        // Overwrites sn only when the key is present, so an Intent without it keeps the current
        // value; a key that is present with a null value sets null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SN_EXTRA)) {
                sn = extras_.getString(SN_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Extras are injected again so sn follows whichever Intent was set last.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, pairing the registration in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Builds an Intent aimed at AreaStyleActivity_. The fragment constructors take the context
     * from the fragment's activity and keep the fragment for startForResult.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<AreaStyleActivity_.IntentBuilder_> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, AreaStyleActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AreaStyleActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AreaStyleActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts from the most specific source: first the support fragment, then the platform
            // fragment, then an Activity context. Any other Context uses startActivity, which
            // delivers no result.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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

        public AreaStyleActivity_.IntentBuilder_ sn(String sn) {
            // Stores sn under SN_EXTRA, the key that injectExtras_ reads back.
            return super.extra(SN_EXTRA, sn);
        }

    }

}
