/*
 * Adds AndroidAnnotations wiring to the main device screen: init_ fills the preferences and intent
 * extras and registers a local receiver for language changes, then the setContentView call in
 * onCreate leads into onViewChanged, which binds the views and click handlers and ends by calling
 * inivView. The receiver registered in init_ is removed again in onDestroy. The nested
 * IntentBuilder_ writes the same extra keys that injectExtras_ reads, so callers start the screen
 * through intent(...).devId(...).isShared(...).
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
import com.norvato.robot.view.TuyaMainBottomBar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TuyaMainActivity_
    extends TuyaMainActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Calls changeLanguageReciever for each broadcast whose action matches intentFilter1_; it only
     * hears broadcasts sent through LocalBroadcastManager inside this process.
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
        // replaceNotifier hands back the notifier that was current so it can be restored after
        // super.onCreate; while onViewChangedNotifier_ is current, the
        // registerOnViewChangedListener call in init_ attaches this activity to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so sharedPreferences, devId and isShared already hold
        // their values when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here fires onViewChanged through the override below, so the view fields are
        // bound only from this point on.
        setContentView(R.layout.activity_tuyamain);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    /**
     * Each setContentView overload notifies after setting content, so replacing the layout rebinds
     * every view field and runs inivView again.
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

    public static TuyaMainActivity_.IntentBuilder_ intent(Context context) {
        return new TuyaMainActivity_.IntentBuilder_(context);
    }

    public static TuyaMainActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TuyaMainActivity_.IntentBuilder_(fragment);
    }

    public static TuyaMainActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new TuyaMainActivity_.IntentBuilder_(fragment);
    }

    /**
     * Returns null for a class never stored with putBean; the cast is unchecked, so a value of the
     * wrong type fails only where it is used.
     */
    @Override
    public <T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the layout lacks that id; the three click handlers below are
        // attached only to views that were found.
        tuyamainbottombar = ((TuyaMainBottomBar) hasViews.internalFindViewById(R.id.tuyamainbottombar));
        ll_act_clear_title = ((RelativeLayout) hasViews.internalFindViewById(R.id.ll_act_clear_title));
        btn_act_clear_back_clear = ((Button) hasViews.internalFindViewById(R.id.btn_act_clear_back_clear));
        tv_robotName = ((TextView) hasViews.internalFindViewById(R.id.tv_robotName));
        tv_act_clear_state = ((TextView) hasViews.internalFindViewById(R.id.tv_act_clear_state));
        tv_act_clear_clean_area = ((TextView) hasViews.internalFindViewById(R.id.tv_act_clear_clean_area));
        tv_act_clear_elec = ((TextView) hasViews.internalFindViewById(R.id.tv_act_clear_elec));
        tv_act_clear_cleanTime = ((TextView) hasViews.internalFindViewById(R.id.tv_act_clear_cleanTime));
        photo_view = ((PinchImageView) hasViews.internalFindViewById(R.id.photo_view));
        tv_errorHint = ((TextView) hasViews.internalFindViewById(R.id.tv_errorHint));
        View view_img_setting = hasViews.internalFindViewById(R.id.img_setting);
        View view_tv_cutMap = hasViews.internalFindViewById(R.id.tv_cutMap);
        if (view_img_setting!= null) {
            view_img_setting.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    img_setting();
                }

            }
            );
        }
        if (view_tv_cutMap!= null) {
            view_tv_cutMap.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tv_cutMap();
                }

            }
            );
        }
        if (btn_act_clear_back_clear!= null) {
            btn_act_clear_back_clear.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btn_act_clear_back_clear();
                }

            }
            );
        }
        // Runs last so inivView sees every field bound above.
        inivView();
    }

    /**
     * With no extras both fields keep their current values, and an absent key leaves its field
     * alone too: an intent with "sn" set to "abc" but no "is_shared" sets devId to "abc" and keeps
     * the previous isShared.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ == null) {
            return ;
        }
        if (extras_.containsKey(TuyaMainActivity_.DEV_ID_EXTRA)) {
            devId = ((String) extras_.getString(TuyaMainActivity_.DEV_ID_EXTRA));
        }
        if (extras_.containsKey(TuyaMainActivity_.IS_SHARED_EXTRA)) {
            isShared = extras_.getBoolean(TuyaMainActivity_.IS_SHARED_EXTRA);
        }
    }

    /**
     * Re-reads extras whenever the intent is replaced, so devId and isShared follow the newest
     * intent rather than the one that created the activity.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * These keys are shared by injectExtras_ and the builder's devId and isShared methods; a value
     * put under any other key leaves the field unset.
     */
    public final static String DEV_ID_EXTRA = "sn";
    public final static String IS_SHARED_EXTRA = "is_shared";

    @Override
    public void onDestroy() {
        // Balances the registration in init_, so language broadcasts stop reaching this destroyed
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();

    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TuyaMainActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TuyaMainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TuyaMainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TuyaMainActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the starter in order: a support fragment, then a platform fragment, then an
         * Activity context; any other context falls back to startActivity, where requestCode has
         * no effect and no result comes back.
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

        public TuyaMainActivity_.IntentBuilder_ devId(String devId) {
            return ((TuyaMainActivity_.IntentBuilder_) super.extra(TuyaMainActivity_.DEV_ID_EXTRA, devId));
        }

        public TuyaMainActivity_.IntentBuilder_ isShared(boolean isShared) {
            return ((TuyaMainActivity_.IntentBuilder_) super.extra(TuyaMainActivity_.IS_SHARED_EXTRA, isShared));
        }

    }

}
