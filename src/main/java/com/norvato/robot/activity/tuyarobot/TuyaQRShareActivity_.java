/*
 * Fills in the QR share screen's fields before its own code runs. onCreate runs init_, which makes
 * the preferences, copies the "sn" extra into devId and registers for view-change notices and for
 * a local language receiver. It then sets the layout, which fires onViewChanged. onViewChanged
 * looks up the title bar, the QR image and the save button, wires the button's click to
 * btn_save_to_gallery, and calls initView last. IntentBuilder_ starts the screen from a context, a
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

import android.widget.Button;
import android.widget.ImageView;
import com.norvato.robot.view.Titlebar;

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
 * Binds the QR views and the save button, reads the device id from "sn" and listens for language changes.
 */
public final class TuyaQRShareActivity_
        extends TuyaQRShareActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Extra key that injectExtras_ copies into devId.
     */
    public final static String DEV_ID_EXTRA = "sn";

    /**
     * This instance's own notifier. onCreate swaps it in so the registration in init_ lands here,
     * and each setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for BeanHolder, keyed by class. getBean returns null for a class that was
     * never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each "action_update_language" local broadcast to changeLanguageReciever. The filter
     * gets that action in init_.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            TuyaQRShareActivity_.this.changeLanguageReciever();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. The swap makes init_ register with this activity's notifier. init_
        // runs before super.onCreate, so the base class already has the preferences and devId. The
        // old notifier is restored afterwards, and the layout is set last, which fires
        // onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_tuya_qr_share);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Runs inside onCreate, before any view exists.
     */
    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Registered with the in-process LocalBroadcastManager, so only broadcasts sent through it
        // arrive. onDestroy removes it.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after the new content is in place, so onViewChanged's lookups
        // find it. A second call binds the fields and runs initView again.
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

    public static TuyaQRShareActivity_.IntentBuilder_ intent(Context context) {
        return new TuyaQRShareActivity_.IntentBuilder_(context);
    }

    public static TuyaQRShareActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TuyaQRShareActivity_.IntentBuilder_(fragment);
    }

    public static TuyaQRShareActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new TuyaQRShareActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast. It holds because putBean stores each bean under its own class.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null. The button is looked up again so the click handler
        // is attached only when it exists. initView runs after all three fields are set.
        titlebar_qr_share = (Titlebar) hasViews.internalFindViewById(R.id.titlebar_qr_share);
        qrcode_image = (ImageView) hasViews.internalFindViewById(R.id.qrcode_image);
        btn_save_to_gallery = (Button) hasViews.internalFindViewById(R.id.btn_save_to_gallery);
        View view_btn_save_to_gallery = hasViews.internalFindViewById(R.id.btn_save_to_gallery);
        if (view_btn_save_to_gallery != null) {
            view_btn_save_to_gallery.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TuyaQRShareActivity_.this.btn_save_to_gallery();
                }

            });
        }
        initView();
    }

    private void injectExtras_() {
        // If there are no extras or no "sn" key, devId keeps its previous value; it is not
        // cleared.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(DEV_ID_EXTRA)) {
                devId = extras_.getString(DEV_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Later intents are injected too, so devId follows the newest intent that carries "sn".
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, matching the register in init_, so the receiver
        // does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<TuyaQRShareActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TuyaQRShareActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context. The fragment itself is kept so
            // that startForResult sends the request through it.
            super(fragment.getActivity(), TuyaQRShareActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TuyaQRShareActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The starter is chosen in this order: support fragment, platform fragment, activity
            // context, then any other context. The support-fragment path drops lastOptions. The
            // last path starts the activity without a request code, so no result comes back.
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

    }

}
