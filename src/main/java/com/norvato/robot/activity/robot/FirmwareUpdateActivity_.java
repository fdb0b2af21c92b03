/*
 * Wraps FirmwareUpdateActivity with preference setup, injection of the "sn" extra, and a local
 * receiver for "action_update_language", all done inside onCreate around the parent's onCreate.
 * onCreate installs its own OnViewChangedNotifier while init_ registers this activity as the
 * listener, then restores the previous one. It then sets the firmware layout, whose notification
 * reaches onViewChanged, which only calls setupView. Because setupView sends the upgrade request,
 * the request goes out after sn has been read from the intent. IntentBuilder_ carries the serial
 * number into the launching intent.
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
import com.norvato.robot.util.SharedPreferencesInterface_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FirmwareUpdateActivity_ extends FirmwareUpdateActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Fired by each setContentView overload; it reaches this activity because init_ registers it
     * while this notifier is current.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by their class; getBean returns null for any class not put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each matching broadcast to changeLanguageReciever.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    }
    ;
    public final static String SN_EXTRA = "sn";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must happen before init_ so registerOnViewChangedListener targets
        // onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, so setupView and the upgrade request run only after
        // super.onCreate and after the notifier is restored.
        setContentView(R.layout.activity_firmware_update);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Set before super.onCreate, so loadData can read token and username when setupView runs.
        sharedPreferences = new SharedPreferencesInterface_(this);
        // Reads sn before any view setup, so the upgrade request uses the serial number from the
        // launching intent.
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Stays registered until onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change calls setupView again, which sends another upgrade request.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FirmwareUpdateActivity_.IntentBuilder_ intent(Context context) {
        return new FirmwareUpdateActivity_.IntentBuilder_(context);
    }

    public static FirmwareUpdateActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new FirmwareUpdateActivity_.IntentBuilder_(supportFragment);
    }

    public static FirmwareUpdateActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new FirmwareUpdateActivity_.IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        // Unchecked cast of whatever was stored for beanClass.
        return ((T) beans_.get(beanClass));
    }

    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Absent extras or a missing key leave sn unchanged.
        if (extras_!= null) {
            if (extras_.containsKey(SN_EXTRA)) {
                sn = extras_.getString(SN_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Keeps sn in step with a replacement intent without calling setupView again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Matches the registration made in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public void onViewChanged(HasViews hasViews) {
        // No view fields are bound here; setupView looks up the title bar itself.
        setupView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FirmwareUpdateActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FirmwareUpdateActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FirmwareUpdateActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), FirmwareUpdateActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers the androidx fragment, then the framework fragment, then an Activity context. A
         * non-Activity context starts the screen with no request code, so no result returns.
         */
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
         * Puts sn under SN_EXTRA for injectExtras_ to read.
         */
        public FirmwareUpdateActivity_.IntentBuilder_ sn(String sn) {
            return super.extra(SN_EXTRA, sn);
        }

    }

}
