/*
 * Subclass of BindTypeActivty that carries out the wiring its annotations ask for. It reads the
 * children extra, finds the title bar and buttons once a layout is set, attaches the click
 * handlers and then calls initView. During creation it also registers a local broadcast receiver
 * for the language-change action, and it removes that receiver in onDestroy. The nested
 * IntentBuilder_ starts this screen from a context, a platform fragment or a support fragment, and
 * it can attach the children extra.
 */
package com.norvato.robot.activity.bind;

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
import com.norvato.robot.bean.DeviceListInfo;
import com.norvato.robot.util.SharedPreferencesInterface_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindTypeActivty_
    extends BindTypeActivty
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String CHILDREN_EXTRA = "children";
    /**
     * Carries the view-lookup step; each setContentView overload fires it, which leads to
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity store keyed by class; getBean returns null for a class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each "action_update_language" local broadcast to the inherited
     * changeLanguageReciever method.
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
        // The swap makes anything built during init_ and super.onCreate register with this
        // activity's notifier; the previous notifier is restored right after, so it keeps serving
        // whoever held it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which binds the views and runs initView, so
        // the extras read in init_ are already in place by then.
        setContentView(R.layout.activity_bind_type);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // sharedPreferences is an inherited field that is filled before any view code runs.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate, so children is already set when the views and
        // click handlers that read it come into play.
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Registered on every creation; onDestroy undoes it.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies only after the content is in place, so the lookups find the new
        // views.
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

    public static BindTypeActivty_ .IntentBuilder_ intent(Context context) {
        return new BindTypeActivty_ .IntentBuilder_(context);
    }

    public static BindTypeActivty_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new BindTypeActivty_ .IntentBuilder_(supportFragment);
    }

    public static BindTypeActivty_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new BindTypeActivty_ .IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        return((T) beans_.get(beanClass));
    }

    @SuppressWarnings("unchecked")
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the layout lacks that id; the listeners below are attached
        // only when the view exists.
        titlebar_act_connect = hasViews.internalFindViewById(R.id.titlebar_act_connect);
        bt_openble = hasViews.internalFindViewById(R.id.bt_openble);
        View view_bt_openApMode= hasViews.internalFindViewById(R.id.bt_openApMode);

        if (bt_openble!= null) {
            bt_openble.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    bt_openble();
                }

            }
            );
        }
        if (view_bt_openApMode!= null) {
            view_bt_openApMode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    bt_openApMode();
                }

            }
            );
        }
        // initView runs last, after the fields and click handlers are set, so it can use them.
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // When the key is missing, children keeps its earlier value instead of being cleared.
            if (extras_.containsKey(CHILDREN_EXTRA)) {
                children = (DeviceListInfo.ContentBean.ChildrenBean) extras_.getSerializable(CHILDREN_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reading the extras again here means a replacement intent updates children.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // The receiver is removed before super.onDestroy, which then unregisters this screen from
        // the event bus.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindTypeActivty_ .IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, BindTypeActivty_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BindTypeActivty_ .class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BindTypeActivty_ .class);
            fragmentSupport = fragment;
        }

        /**
         * Starts from the support fragment first, then the platform fragment, then an Activity
         * context; with any other context the screen is started without a request code, so no
         * result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

        /**
         * Stores the bean under "children", the same key injectExtras_ reads.
         */
        public BindTypeActivty_ .IntentBuilder_ children(DeviceListInfo.ContentBean.ChildrenBean children) {
            return super.extra(CHILDREN_EXTRA, children);
        }

    }

}
