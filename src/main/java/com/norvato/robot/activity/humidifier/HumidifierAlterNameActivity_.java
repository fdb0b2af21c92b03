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

/**
 * Extends the rename screen so that it inflates activity_humidifier_altername, binds the title bar
 * and name field, wires the commit button, reads the "robotName" extra, and follows the local
 * "action_update_language" broadcast until destroyed. In onCreate this instance's notifier is made
 * current, the activity registers on it and reads extras, the superclass onCreate runs and the
 * previous notifier is restored. Setting the content view then calls onViewChanged, which finds
 * the views, attaches the commit handler and calls initView to fill in the name. IntentBuilder_
 * builds the launch intent with robotName and starts this screen.
 */
public final class HumidifierAlterNameActivity_
    extends HumidifierAlterNameActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key used both by injectExtras_ and by IntentBuilder_.robotName.
     */
    public final static String ROBOT_NAME_EXTRA = "robotName";
    /**
     * Fired by every setContentView overload, so onViewChanged runs after each content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds getBean and putBean values, one per class; a repeated put replaces the earlier value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Called while onViewChangedNotifier_ is current, so the static registration attaches this
     * activity to its own notifier. robotName is read here, before the views exist, so initView
     * can show it later.
     */
    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_ = new IntentFilter();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned previous notifier is restored after initialisation and the superclass
        // onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Still reaches onViewChanged after the restore, because setContentView fires the instance
        // notifier.
        setContentView(R.layout.activity_humidifier_altername);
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

    public static HumidifierAlterNameActivity_.IntentBuilder_ intent(Context context) {
        return new HumidifierAlterNameActivity_.IntentBuilder_(context);
    }

    public static HumidifierAlterNameActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new HumidifierAlterNameActivity_.IntentBuilder_(fragment);
    }

    public static HumidifierAlterNameActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new HumidifierAlterNameActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titlebar_setting = hasViews.internalFindViewById(R.id.titlebar_setting);
        et_inputName = hasViews.internalFindViewById(R.id.et_inputName);
        View view_bt_commit = hasViews.internalFindViewById(R.id.bt_commit);
        if (view_bt_commit!= null) {
            view_bt_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HumidifierAlterNameActivity_.this.bt_commit();
                }
            });
        }
        // Runs after the lookups because it uses titlebar_setting and et_inputName without null
        // checks.
        this.initView();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    /**
     * Without extras or the "robotName" key, robotName stays unchanged, null on a first launch,
     * and the field then shows no name.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ROBOT_NAME_EXTRA)) {
                robotName = extras_.getString(ROBOT_NAME_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Removed before the superclass teardown, pairing with the single registration in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    private IntentFilter intentFilter1_;
    /**
     * Passes each local broadcast matching intentFilter1_ to the inherited changeLanguageReciever.
     */
    private BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            HumidifierAlterNameActivity_.this.changeLanguageReciever();
        }

    }
    ;

    /**
     * Created by the static intent methods; it keeps the originating fragment so startForResult
     * can launch through it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<HumidifierAlterNameActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HumidifierAlterNameActivity_.class);
        }

        /**
         * The fragment's activity becomes the context, so the fragment should be attached.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), HumidifierAlterNameActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), HumidifierAlterNameActivity_.class);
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
         * Same as extra(ROBOT_NAME_EXTRA, value); returns this builder so calls can be chained.
         */
        public HumidifierAlterNameActivity_.IntentBuilder_ robotName(String robotName) {
            return super.extra(ROBOT_NAME_EXTRA, robotName);
        }

    }

}
