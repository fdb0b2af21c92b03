/*
 * Subclass of BindStepTypeDifferentiateActivity that connects it to the AndroidAnnotations
 * runtime. onCreate first installs this instance's view notifier, registers as its listener, reads
 * the "children" extra and subscribes to the language-change broadcast. It then restores the
 * previous notifier and sets the layout, which fires onViewChanged; that binds the title bar and
 * list and then calls initView. The nested IntentBuilder_ puts the list under the same key that
 * injectExtras_ reads, and onDestroy removes the broadcast receiver.
 */
package com.norvato.robot.activity.tuyarobot.bind;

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
import androidx.recyclerview.widget.RecyclerView;

import com.norvato.R;
import com.norvato.robot.bean.DeviceListInfo;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.Titlebar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindStepTypeDifferentiateActivity_ extends BindStepTypeDifferentiateActivity implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Key shared with the builder's children setter, which repeats it as a literal; both must
     * change together.
     */
    public static final String CHILDREN_EXTRA = "children";
    private final OnViewChangedNotifier onViewChangedNotifier_;
    private final Map<Class<?>, Object> beans_;
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Passes each "action_update_language" local broadcast to the inherited
     * changeLanguageReciever.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            BindStepTypeDifferentiateActivity_.this.changeLanguageReciever();
        }
    };

    public BindStepTypeDifferentiateActivity_() {
        onViewChangedNotifier_ = new OnViewChangedNotifier();
        beans_ = new HashMap<Class<?>, Object>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registration in init_ must happen while onViewChangedNotifier_ is current,
        // or onViewChanged would never be called for this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the notifier is restored still reaches this activity, because
        // notifyViewChanged is called on its own notifier field.
        setContentView(R.layout.activity_bindstep_oldnew);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a mismatched target type fails at the caller's assignment.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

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

    public static BindStepTypeDifferentiateActivity_.IntentBuilder_ intent(Context context) {
        return new BindStepTypeDifferentiateActivity_.IntentBuilder_(context);
    }

    public static BindStepTypeDifferentiateActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new BindStepTypeDifferentiateActivity_.IntentBuilder_(fragment);
    }

    public static BindStepTypeDifferentiateActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BindStepTypeDifferentiateActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never stored.
        return (T)beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titlebar_act_connect = hasViews.internalFindViewById(R.id.titlebar_act_connect);
        rc_old_new = hasViews.internalFindViewById(R.id.rc_old_new);
        // initView runs only after titlebar_act_connect and rc_old_new are assigned, since it uses
        // both.
        initView();
    }

    /**
     * Without a "children" key or extras bundle, children keeps its previous value, which is null
     * on a fresh instance, and that value goes to the adapter.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(CHILDREN_EXTRA)) {
                // Unchecked cast of the serialized list; a value of another type under this key
                // fails with ClassCastException.
                children = ((ArrayList<DeviceListInfo.ContentBean.ChildrenBean> ) extras_.getSerializable(CHILDREN_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads children from the new intent, but the adapter built in initView keeps the list
        // it was given.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver added in init_ before the superclass tears down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Fluent launcher for this activity, whose only extra is the children list.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindStepTypeDifferentiateActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindStepTypeDifferentiateActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), BindStepTypeDifferentiateActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BindStepTypeDifferentiateActivity_.class);
            fragmentSupport_ = fragment;
        }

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
         * ArrayList is Serializable, which matches the getSerializable read in injectExtras_.
         */
        public BindStepTypeDifferentiateActivity_.IntentBuilder_ children(ArrayList<DeviceListInfo.ContentBean.ChildrenBean>  children) {
            return super.extra("children", children);
        }
    }
}
