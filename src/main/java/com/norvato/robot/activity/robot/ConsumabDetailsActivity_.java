/*
 * Does the wiring that ConsumabDetailsActivity leaves to a subclass. It reads the consumable
 * entity, robot serial and JSON string from the launching Intent's extras, finds the five views
 * and the replace button once the layout is set, and then calls initView. onCreate installs this
 * instance's view-change notifier, injects the extras and registers listeners before the parent's
 * onCreate runs, and only then sets the layout. Because setContentView fires onViewChanged, the
 * extras are in place before initView reads them. It listens for a local language-update broadcast
 * until onDestroy and offers IntentBuilder_ for putting the three extras on an Intent and starting
 * the screen.
 */
package com.norvato.robot.activity.robot;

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
import com.norvato.robot.bean.ConsumabEntity;
import com.norvato.robot.util.SharedPreferencesInterface_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConsumabDetailsActivity_
    extends ConsumabDetailsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by IntentBuilder_, which writes them, and injectExtras_, which reads them.
     */
    public final static String CONSUMAB_ENTITY_EXTRA = "consumabEntity";
    public final static String SN_EXTRA = "sn";
    public final static String DATA_STR_EXTRA = "dataStr";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean; holds one object per class key, and a later put replaces the
     * earlier one.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object> ();
    private final IntentFilter intentFilter_ = new IntentFilter();

    public ConsumabDetailsActivity_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after the parent's onCreate, so the listener
        // registered during init_ goes to this activity's own notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Comes after init_ has registered this activity as listener and read the extras; the
        // notification it fires binds the views and calls initView, which reads consumabEntity.
        setContentView(R.layout.activity_consumabdetail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Assigns the inherited sharedPreferences field before the parent's onCreate runs.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter_.addAction("action_update_language");
        // Registered once per instance and unregistered in onDestroy before the parent's teardown.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageReceiver, intentFilter_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the view is set, so onViewChanged, and with it initView,
        // runs again on every layout change.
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

    public static ConsumabDetailsActivity_ .IntentBuilder_ intent(Context context) {
        return new ConsumabDetailsActivity_ .IntentBuilder_(context);
    }

    public static ConsumabDetailsActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ConsumabDetailsActivity_ .IntentBuilder_(fragment);
    }

    public static ConsumabDetailsActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ConsumabDetailsActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        // Unchecked cast; returns null when no bean was put for the class.
        return((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound before initView at the end, because serData writes to them.
        titlebar_consumabdetail=hasViews.internalFindViewById(R.id.titlebar_consumabdetail);
        img_consumabdetail=hasViews.internalFindViewById(R.id.img_consumabdetail);
        tv_workHours=hasViews.internalFindViewById(R.id.tv_workHours);
        tv_usageRate=hasViews.internalFindViewById(R.id.tv_usageRate);
        tv_consumabExplain=hasViews.internalFindViewById(R.id.tv_consumabExplain);
        {
            // The replace button gets a click listener only if the layout contains it.
            View view = hasViews.internalFindViewById(R.id.bt_replacement);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        bt_replacement();
                    }

                }
                );
            }
        }
        // Runs last, once all view fields and the click listener are set.
        initView();
    }

    private void injectExtras_() {
        // Each extra is copied only when its key is present, so a missing key leaves the field's
        // earlier value; with no extras at all, nothing changes.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(CONSUMAB_ENTITY_EXTRA)) {
                consumabEntity = ((ConsumabEntity) extras_.getSerializable(CONSUMAB_ENTITY_EXTRA));
            }
            if (extras_.containsKey(SN_EXTRA)) {
                sn = extras_.getString(SN_EXTRA);
            }
            if (extras_.containsKey(DATA_STR_EXTRA)) {
                dataStr = extras_.getString(DATA_STR_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so the fields follow the new Intent; the views are not redrawn here.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, which in the parent also unregisters from EventBus.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageReceiver);
        super.onDestroy();
    }

    private final BroadcastReceiver changeLanguageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    }
    ;

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ConsumabDetailsActivity_ .IntentBuilder_>
    {

        /**
         * At most one of the two fragment fields is set, depending on the constructor used;
         * startForResult checks the support fragment first.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ConsumabDetailsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The Intent is built against the fragment's host activity, while the start goes
            // through the fragment so that the fragment receives the result.
            super(fragment.getActivity(), ConsumabDetailsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_ (androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ConsumabDetailsActivity_.class);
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
         * ConsumabEntity travels as a Serializable extra and is read back with getSerializable.
         */
        public ConsumabDetailsActivity_ .IntentBuilder_ consumabEntity(ConsumabEntity consumabEntity) {
            return super.extra(CONSUMAB_ENTITY_EXTRA, consumabEntity);
        }

        public ConsumabDetailsActivity_ .IntentBuilder_ sn(String sn) {
            return super.extra(SN_EXTRA, sn);
        }

        public ConsumabDetailsActivity_ .IntentBuilder_ dataStr(String dataStr) {
            return super.extra(DATA_STR_EXTRA, dataStr);
        }

    }

}
