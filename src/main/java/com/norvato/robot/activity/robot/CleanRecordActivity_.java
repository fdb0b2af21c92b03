/*
 * Subclass of CleanRecordActivity that binds its layout, views and launch extras, and provides a
 * builder for starting it. In onCreate, init_ runs with this class's own view-change notifier
 * installed: it creates the shared preferences, registers the activity as a listener, copies the
 * extras and registers a local receiver for "action_update_language". The previous notifier is
 * then restored. Each setContentView call notifies the listener, and onViewChanged looks up every
 * view field and calls setupView. Because of this order, setupView sees the injected extras and
 * bound views.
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.Titlebar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CleanRecordActivity_
    extends CleanRecordActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Installed only while init_ and super.onCreate run, so the listener registered in init_
     * attaches to this instance.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed store used by getBean and putBean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * These keys must match the ones callers use; the list screen's launch of the detail screen
     * uses the same "sn", "compileVer" and "robot_type" strings.
     */
    public final static String SN_EXTRA = "sn";
    public final static String COMPILE_VER_EXTRA = "compileVer";

    public final static String ROBOT_TYPE_EXTRA = "robot_type";
    private final IntentFilter intentFilter = new IntentFilter();

    /**
     * Each language-change broadcast calls changeLanguageReciever, which this class inherits.
     */
    private final BroadcastReceiver changeLanguageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it replaces, which is put back after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so the view binding and setupView happen after the base class
        // has set up.
        setContentView(R.layout.activity_clear_record);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter.addAction("action_update_language");
        // Registered in init_ and unregistered in onDestroy, so the two calls stay paired for each
        // instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageReceiver, intentFilter);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView variant notifies, so calling any of them again rebinds the views and
        // runs setupView once more.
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

    public static CleanRecordActivity_ .IntentBuilder_ intent(Context context) {
        return new CleanRecordActivity_ .IntentBuilder_(context);
    }

    public static CleanRecordActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new CleanRecordActivity_ .IntentBuilder_(fragment);
    }

    public static CleanRecordActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new CleanRecordActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast; a class with no stored bean yields null.
        return((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id; an id missing from the layout leaves the field null for
        // setupView.
        titlebar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_clear_record));
        recyclerView = ((SwipeRecyclerView) hasViews.internalFindViewById(R.id.rv_act_clear_record));
        tvMin = ((TextView) hasViews.internalFindViewById(R.id.tv_act_clear_record_min));
        tvArea = ((TextView) hasViews.internalFindViewById(R.id.tv_act_clear_record_area));
        tvCount = ((TextView) hasViews.internalFindViewById(R.id.tv_act_clear_record_count));
        tv_minorsec = ((TextView) hasViews.internalFindViewById(R.id.tv_minorsec));
        this.setupView();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // Keys that are absent leave their fields unchanged: null for strings and 0 for compileVer
        // on a fresh instance.
        if (extras_ != null) {
            if (extras_.containsKey(SN_EXTRA)) {
                this.sn = extras_.getString(SN_EXTRA);
            }
            if (extras_.containsKey(COMPILE_VER_EXTRA)) {
                this.compileVer = extras_.getInt(COMPILE_VER_EXTRA);
            }
            if (extras_.containsKey(ROBOT_TYPE_EXTRA)) {
                this.robot_type = extras_.getString(ROBOT_TYPE_EXTRA);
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
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageReceiver);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CleanRecordActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CleanRecordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CleanRecordActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CleanRecordActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the launcher in this order: support fragment, then platform fragment, then an
         * Activity context. Any other context falls back to startActivity, which delivers no
         * result.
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
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public CleanRecordActivity_ .IntentBuilder_ sn(String sn) {
            return super.extra(SN_EXTRA, sn);
        }

        public CleanRecordActivity_ .IntentBuilder_ compileVer(int compileVer) {
            return super.extra(COMPILE_VER_EXTRA, compileVer);
        }

        public CleanRecordActivity_ .IntentBuilder_ robot_type(String robotType) {
            return super.extra(ROBOT_TYPE_EXTRA, robotType);
        }

    }

}
