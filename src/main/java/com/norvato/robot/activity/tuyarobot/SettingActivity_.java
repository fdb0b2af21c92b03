/*
 * Adds view binding, intent-extra injection and a language-change listener to SettingActivity
 * through the AndroidAnnotations runtime helpers. onCreate swaps in this activity's own
 * OnViewChangedNotifier while init_ and super.onCreate run, so the listener registration in init_
 * lands on that notifier. It then restores the previous notifier and sets the layout. Every
 * setContentView overload fires onViewChanged, which binds views, attaches the row click handlers
 * and finally calls setupView. IntentBuilder_ puts the sn, vol, led and name extras into the
 * launch intent that injectExtras_ later reads back. It starts the screen from a context, a
 * platform fragment or a support fragment.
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.Titlebar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingActivity_ extends SettingActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by the IntentBuilder_ setters and injectExtras_; renaming one side alone
     * would silently drop that value.
     */
    public final static String NAME_EXTRA = "name";
    public final static String SN_EXTRA = "sn";
    public final static String LED_EXTRA = "led";
    public final static String VOL_EXTRA = "vol";
    /**
     * Receives the listeners registered while it is the current notifier, so onViewChanged fires
     * on each setContentView call of this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Simple per-activity store for getBean and putBean: a missing key yields null and putting an
     * existing key replaces its value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards every broadcast matching intentFilter1_ to changeLanguageReciever without looking
     * at the intent's contents.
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
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so sharedPreferences, the extras fields and the receiver are
        // already set while the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called only after the notifier is restored; the override below still notifies
        // onViewChangedNotifier_, which binds views and runs setupView.
        setContentView(R.layout.activity_common_setting);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null when the id is absent from the layout, which is why the clickable rows are
        // null-checked before use.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // LocalBroadcastManager only delivers broadcasts sent within this app process; the
        // matching unregister is in onDestroy.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public<T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titlebar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_common_setting));
        tv_vol = ((TextView) hasViews.internalFindViewById(R.id.tv_vol));
        tv_roborName = ((TextView) hasViews.internalFindViewById(R.id.tv_roborName));
        View view_2_8_34 = hasViews.internalFindViewById(R.id.ll_act_common_setting_valume_adjust);
        View view_2_9_35 = hasViews.internalFindViewById(R.id.ll_act_common_setting_modify_name);
        View view_2_10_36 = hasViews.internalFindViewById(R.id.ll_act_common_setting_delete_device);
        // Each row gets a handler only if it exists in the layout, so a layout without a row
        // simply has no action for it.
        if (view_2_8_34 != null) {
            view_2_8_34 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ll_act_common_setting_valume_adjust();
                }

            }
            );
        }
        if (view_2_9_35 != null) {
            view_2_9_35 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ll_act_common_setting_modify_name();
                }

            }
            );
        }
        if (view_2_10_36 != null) {
            view_2_10_36 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ll_act_common_setting_delete_device();
                }

            }
            );
        }
        // Called last so setupView sees all bound fields and click handlers already in place.
        setupView();
    }

    /**
     * Only keys present in the intent overwrite fields; absent keys leave the current values, and
     * a null Bundle changes nothing.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SN_EXTRA)) {
                sn = extras_.getString(SN_EXTRA);
            }
            if (extras_.containsKey(VOL_EXTRA)) {
                vol = extras_.getInt(VOL_EXTRA);
            }
            if (extras_.containsKey(LED_EXTRA)) {
                led = extras_.getInt(LED_EXTRA);
            }
            if (extras_.containsKey(NAME_EXTRA)) {
                name = extras_.getString(NAME_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so a newly set intent updates sn, vol, led and name, but only for the
        // keys it carries.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy to pair with the registration in init_; otherwise
        // the receiver would outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context but keeps the fragment so startForResult
            // can deliver the result to it.
            super(fragment.getActivity(), SettingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SettingActivity_.class);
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
         * Each setter stores its extra under the matching key and returns this builder, so calls
         * can be chained before start or startForResult.
         */
        public IntentBuilder_ sn(String sn) {
            return ((IntentBuilder_) super.extra(SN_EXTRA, sn));
        }

        public IntentBuilder_ vol(int vol) {
            return ((IntentBuilder_) super.extra(VOL_EXTRA, vol));
        }

        public IntentBuilder_ led(int led) {
            return ((IntentBuilder_) super.extra(LED_EXTRA, led));
        }

        public IntentBuilder_ name(String name) {
            return ((IntentBuilder_) super.extra(NAME_EXTRA, name));
        }

    }

}
