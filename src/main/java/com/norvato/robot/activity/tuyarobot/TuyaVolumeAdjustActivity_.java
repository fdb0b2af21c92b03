/*
 * Subclass of TuyaVolumeAdjustActivity that fills in its fields. onCreate installs this instance's
 * view notifier and runs init_ before the parent's onCreate. init_ creates the preferences
 * wrapper, reads the "volume" int extra and registers a local receiver for
 * "action_update_language". Setting the layout fires onViewChanged, which finds both wheels and
 * the title bar and then calls setupView. IntentBuilder_ lets other screens launch it with the
 * volume extra.
 */
package com.norvato.robot.activity.tuyarobot;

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
import com.norvato.robot.view.Titlebar;
import com.wx.wheelview.widget.WheelView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TuyaVolumeAdjustActivity_ extends TuyaVolumeAdjustActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Key for the volume extra. injectExtras_ and IntentBuilder_.volume repeat the literal, so all
     * three places must stay in sync.
     */
    public static final String VOLUME_EXTRA = "volume";
    /**
     * Per-instance notifier that collects listeners registered during init_. Each setContentView
     * overload triggers it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards the language-change broadcast to changeLanguageReciever, from registration in init_
     * until onDestroy.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    changeLanguageReciever();
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in so that registerOnViewChangedListener in init_
        // attaches to this instance's notifier. The previous notifier is restored after the
        // parent's onCreate.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs first, so volume already holds the extra when setupView later uses it to pick
        // the wheel position.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The overridden setContentView notifies listeners, which binds the wheels and title bar
        // and runs setupView.
        setContentView(R.layout.activity_volume_adjust);
    }

    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    /**
     * Each overload notifies after the layout is set, so setupView runs again on every call.
     */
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

    public static TuyaVolumeAdjustActivity_.IntentBuilder_ intent(Context context) {
        return new TuyaVolumeAdjustActivity_.IntentBuilder_(context);
    }

    public static TuyaVolumeAdjustActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TuyaVolumeAdjustActivity_.IntentBuilder_(fragment);
    }

    public static TuyaVolumeAdjustActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new TuyaVolumeAdjustActivity_.IntentBuilder_(supportFragment);
    }

    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * setupView runs only after all three lookups. An id missing from the layout leaves its field
     * null.
     */
    public void onViewChanged(HasViews hasViews) {
        wheelViewVolume = hasViews.internalFindViewById(R.id.wheelview_volume);
        wheelViewVolumeSize = hasViews.internalFindViewById(R.id.wheelview_volume_size);
        titlebar = hasViews.internalFindViewById(R.id.titlebar);
        setupView();
    }

    /**
     * volume changes only when the key is present. Otherwise it keeps its previous value, 0 on a
     * fresh instance.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("volume")) {
                this.volume = extras_.getInt("volume");
            }
        }
    }

    /**
     * A new intent updates volume, but the wheel selection set in setupView is not redone.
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

    /**
     * Only one fragment field is set, depending on the constructor. startForResult uses it to
     * choose who launches the activity.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<TuyaVolumeAdjustActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TuyaVolumeAdjustActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TuyaVolumeAdjustActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TuyaVolumeAdjustActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launch order is support fragment, then platform fragment, then an Activity context. Any
         * other context calls startActivity, dropping requestCode. The support-fragment path also
         * drops lastOptions.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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
         * Stored as an int, matching the getInt call in injectExtras_.
         */
        public TuyaVolumeAdjustActivity_.IntentBuilder_ volume(int volume) {
            return super.extra("volume", volume);
        }

    }

}
