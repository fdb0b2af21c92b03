/*
 * Extends AppointPointActivity with its dependency wiring, intent extras, view binding and a
 * language-change receiver. onCreate installs this activity's own view-change notifier, runs
 * init_, lets the parent's onCreate run and then restores the earlier notifier. The later
 * setContentView fires that notifier, so onViewChanged binds the views and calls setupView only
 * after the layout exists. Extras are read once in init_ and again whenever setIntent supplies a
 * new intent. The static intent methods return an IntentBuilder_ that puts the same extra keys
 * into an Intent and starts this activity.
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
import com.norvato.robot.activity.robot.D500.DrawMapAction_;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.PinchImageView;
import com.norvato.robot.view.Titlebar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppointPointActivity_
        extends
            AppointPointActivity
        implements
            BeanHolder,
            HasViews,
            OnViewChangedListener {

    /**
     * Keys that injectExtras_ reads; the builder methods below write the same literal names, so
     * renaming one means renaming both.
     */
    public static final String MAP_ID_EXTRA = "mapId";
    public static final String SN_EXTRA = "sn";
    public static final String WIDTH_EXTRA = "width";
    public static final String HEIGHT_EXTRA = "height";
    public static final String SUB_MODE_EXTRA = "subMode";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Calls changeLanguageReciever on each "action_update_language" broadcast; init_ registers it
     * with LocalBroadcastManager, so only broadcasts sent inside this app reach it, and onDestroy
     * unregisters it.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppointPointActivity_.this.changeLanguageReciever();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was installed before, so it can be put back
        // once setup is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the parent's onCreate, so preferences, the map action and the extras are
        // already set when that code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers notifyViewChanged and so onViewChanged, which means setupView always runs after
        // this layout is inflated.
        setContentView(R.layout.activity_appoint);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type fails with ClassCastException where the result is
        // assigned, not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        // Registers with the notifier installed in onCreate, so that notifier calls onViewChanged
        // when the content view is set.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        drawMapAction = DrawMapAction_.getInstance_(this);
        // Fields whose keys are absent from the intent keep their field initial values.
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so calling any of them again rebinds the views
        // and reruns setupView.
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

    public static AppointPointActivity_.IntentBuilder_ intent(Context context) {
        return new AppointPointActivity_.IntentBuilder_(context);
    }

    public static AppointPointActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AppointPointActivity_.IntentBuilder_(fragment);
    }

    public static AppointPointActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AppointPointActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Returns null when no bean was stored for that class.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        // A second put for the same class replaces the earlier bean.
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the layout has no view with this id the field becomes null.
        photoView = ((PinchImageView) hasViews.internalFindViewById(R.id.photo_view));
        titlebar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar));
        setupView();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(MAP_ID_EXTRA)) {
                // A value stored under "mapId" that is not an Integer makes this cast throw
                // ClassCastException; a stored null gives a null mapId.
                mapId = ((Integer) extras_.getSerializable(MAP_ID_EXTRA));
            }
            if (extras_.containsKey(SN_EXTRA)) {
                sn = extras_.getString(SN_EXTRA);
            }
            if (extras_.containsKey(WIDTH_EXTRA)) {
                // Bundle.getInt returns 0 when the stored value is not an int.
                width = extras_.getInt(WIDTH_EXTRA);
            }
            if (extras_.containsKey(HEIGHT_EXTRA)) {
                height = extras_.getInt(HEIGHT_EXTRA);
            }
            if (extras_.containsKey(SUB_MODE_EXTRA)) {
                subMode = extras_.getString(SUB_MODE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras from the new intent; keys missing there leave the earlier values in
        // place.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<AppointPointActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AppointPointActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AppointPointActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AppointPointActivity_.class);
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

        public AppointPointActivity_.IntentBuilder_ mapId(Integer mapId) {
            // Must match MAP_ID_EXTRA, since injectExtras_ looks the value up under that key.
            return super.extra("mapId", mapId);
        }

        public AppointPointActivity_.IntentBuilder_ sn(String sn) {
            return super.extra("sn", sn);
        }

        public AppointPointActivity_.IntentBuilder_ width(int width) {
            return super.extra("width", width);
        }

        public AppointPointActivity_.IntentBuilder_ height(int height) {
            return super.extra("height", height);
        }

        public AppointPointActivity_.IntentBuilder_ subMode(String subMode) {
            return super.extra("subMode", subMode);
        }

    }

}
