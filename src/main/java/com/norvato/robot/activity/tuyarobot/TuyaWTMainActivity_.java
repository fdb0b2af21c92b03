/*
 * Subclass of TuyaWTMainActivity that fills in its fields. onCreate installs this instance's view
 * notifier and runs init_ before the parent's onCreate. init_ creates the preferences wrapper and
 * copies the "sn", "jump" and "is_shared" extras into devId, jump and isShared. It also registers
 * a local receiver for "action_update_language". Setting the layout fires onViewChanged, which
 * binds the bottom bars, title, map image and status texts, attaches click handlers for the back
 * button and the settings view, and then calls inivView. IntentBuilder_ writes the same three
 * extras when another screen launches this one.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.PinchImageView;
import com.norvato.robot.view.TuyaWTMainBottomBar;
import com.norvato.robot.view.TuyaWTMainBottomBar2;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TuyaWTMainActivity_ extends TuyaWTMainActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Extra keys. injectExtras_ and IntentBuilder_ repeat these literals, so a rename must touch
     * all three places.
     */
    public static final String DEV_ID_EXTRA = "sn";
    public static final String JUMP_EXTRA = "jump";
    public static final String IS_SHARED_EXTRA = "is_shared";
    /**
     * Per-instance notifier that collects the listener registered in init_. Each setContentView
     * overload triggers it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    /**
     * Backing store for BeanHolder. getBean returns null for any class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards the language-change broadcast to changeLanguageReciever. It is registered in init_
     * and unregistered in onDestroy.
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
        // The swap makes registerOnViewChangedListener in init_ attach to onViewChangedNotifier_.
        // The earlier notifier is put back after the parent's onCreate.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs first, so devId, jump and isShared are set before the parent's onCreate and
        // before inivView.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The overridden setContentView notifies listeners, which binds the views and runs
        // inivView.
        setContentView(R.layout.activity_wotemain);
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
     * Each overload notifies after the layout is set. Calling any of them again rebinds the views
     * and reruns inivView.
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

    public static TuyaWTMainActivity_.IntentBuilder_ intent(Context context) {
        return new TuyaWTMainActivity_.IntentBuilder_(context);
    }

    public static TuyaWTMainActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TuyaWTMainActivity_.IntentBuilder_(fragment);
    }

    public static TuyaWTMainActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new TuyaWTMainActivity_.IntentBuilder_(supportFragment);
    }

    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * View fields are bound first so inivView can use them. An id missing from the layout leaves
     * its field null.
     */
    public void onViewChanged(HasViews hasViews) {
        tuyamainbottombar = hasViews.internalFindViewById(R.id.tuyamainbottombar);
        tuyamainbottombar2 = hasViews.internalFindViewById(R.id.tuyamainbottombar2);
        ll_act_clear_title = hasViews.internalFindViewById(R.id.ll_act_clear_title);
        btn_act_clear_back_clear = hasViews.internalFindViewById(R.id.btn_act_clear_back_clear);
        tv_robotName = hasViews.internalFindViewById(R.id.tv_robotName);
        photo_view = hasViews.internalFindViewById(R.id.photo_view);
        tv_act_clear_state = hasViews.internalFindViewById(R.id.tv_act_clear_state);
        tv_errorHint = hasViews.internalFindViewById(R.id.tv_errorHint);
        tv_act_clear_clean_area = hasViews.internalFindViewById(R.id.tv_act_clear_clean_area);
        tv_act_clear_elec = hasViews.internalFindViewById(R.id.tv_act_clear_elec);
        tv_act_clear_cleanTime = hasViews.internalFindViewById(R.id.tv_act_clear_cleanTime);
        // The settings view is kept only in a local variable, just long enough to attach its click
        // handler.
        View view_img_setting = hasViews.internalFindViewById(R.id.img_setting);
        // The null checks mean a layout without the back button or settings view simply gets no
        // handler, instead of throwing.
        if (btn_act_clear_back_clear != null) {
            btn_act_clear_back_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btn_act_clear_back_clear();
                }
            });
        }

        if (view_img_setting != null) {
            view_img_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    img_setting();
                }
            });
        }
        inivView();
    }

    /**
     * A field changes only when its key is present. Missing keys, or no extras at all, keep
     * earlier values; for isShared that is false on a fresh instance.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("sn")) {
                this.devId = extras_.getString("sn");
            }
            if (extras_.containsKey("jump")) {
                this.jump = extras_.getString("jump");
            }
            if (extras_.containsKey("is_shared")) {
                this.isShared = extras_.getBoolean("is_shared");
            }
        }
    }

    /**
     * Re-reading extras updates devId, jump and isShared for the new intent. The views are not
     * rebound and inivView is not rerun.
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
     * Only one fragment field is set, by whichever constructor was used. startForResult checks
     * them in turn.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<TuyaWTMainActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TuyaWTMainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TuyaWTMainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TuyaWTMainActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launch order is support fragment, then platform fragment, then an Activity context. Any
         * other context uses startActivity, so requestCode is dropped. The support-fragment path
         * also drops lastOptions.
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
         * Stored under "sn", the key injectExtras_ reads into devId.
         */
        public TuyaWTMainActivity_.IntentBuilder_ devId(String devId) {
            return super.extra("sn", devId);
        }

        public TuyaWTMainActivity_.IntentBuilder_ jump(String jump) {
            return super.extra("jump", jump);
        }

        /**
         * Stored as a boolean, matching the getBoolean call in injectExtras_.
         */
        public TuyaWTMainActivity_.IntentBuilder_ isShared(boolean isShared) {
            return super.extra("is_shared", isShared);
        }

    }

}
