/*
 * Wires the share screen into the Android lifecycle. Before the parent's onCreate, it creates the
 * preferences accessor, registers for view-change callbacks, copies the "sn" extra into devId and
 * subscribes to local "action_update_language" broadcasts. It then inflates activity_robot_share.
 * Each setContentView overload fires onViewChanged, which binds the input and title bar, hooks the
 * two buttons to bt_commit and btn_generate_qr_code, and runs initView. The static intent methods
 * return a builder whose devId method writes the same "sn" key that injectExtras_ reads.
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
import android.widget.EditText;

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

public final class RobotShareActivity_
    extends RobotShareActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key read by injectExtras_ and written by IntentBuilder_.devId; the two must match, or devId
     * stays null.
     */
    public final static String DEV_ID_EXTRA = "sn";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the global notifier and restores it after super.onCreate, so the listener
        // registration in init_ goes to this instance's notifier only while setup runs.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after setup triggers onViewChanged, which is where the views are bound and
        // initView runs.
        setContentView(R.layout.activity_robot_share);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so devId is already set when the parent's onCreate executes.
        injectExtras_();
        intentFilter_ = new IntentFilter();
        intentFilter_.addAction("action_update_language");
        // The registration here is undone in onDestroy; both calls use the same receiver instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter_);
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

    private IntentFilter intentFilter_;

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }
    };

    public static RobotShareActivity_ .IntentBuilder_ intent(Context context) {
        return new RobotShareActivity_ .IntentBuilder_(context);
    }

    public static RobotShareActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new RobotShareActivity_ .IntentBuilder_(fragment);
    }

    public static RobotShareActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new RobotShareActivity_ .IntentBuilder_(fragment);
    }
    public static class IntentBuilder_
        extends ActivityIntentBuilder<RobotShareActivity_ .IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, RobotShareActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RobotShareActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RobotShareActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Launches by priority: a support fragment (without the options bundle), then a platform
         * fragment, then an Activity context. A non-Activity context gets a plain startActivity,
         * so no result comes back for requestCode.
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
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public RobotShareActivity_ .IntentBuilder_ devId(String devId) {
            // Stores the value under "sn", matching DEV_ID_EXTRA; for example, devId("A1") makes
            // injectExtras_ set devId to "A1" in the started screen.
            return super.extra("sn", devId);
        }

    }

    @Override
    public<T> T getBean(Class<T> clazz) {
        // Unchecked cast; returns null when nothing was stored for the class.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        et_inputName = ((EditText) hasViews.internalFindViewById(R.id.et_inputName));
        titlebar_share = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_share));
        View view_bt_commit = hasViews.internalFindViewById(R.id.bt_commit);
        View view_btn_generate_qr_code = hasViews.internalFindViewById(R.id.btn_generate_qr_code);
        // Listeners are attached only when the button exists in the current layout; a missing id
        // is skipped silently.
        if (view_bt_commit!= null) {
            view_bt_commit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RobotShareActivity_.this.bt_commit();
                }

            });
        }
        if (view_btn_generate_qr_code!= null) {
            view_btn_generate_qr_code.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RobotShareActivity_.this.btn_generate_qr_code();
                }

            });
        }
        // Called last, after titlebar_share is bound, because initView sets its click listener.
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or with no "sn" key, devId keeps its previous value, which is null on
        // first creation.
        if (extras_!= null) {
            if (extras_.containsKey(DEV_ID_EXTRA)) {
                devId = extras_.getString(DEV_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras, so a new intent given to this instance updates devId; views are not
        // rebound here.
        super.setIntent(newIntent);
        injectExtras_();
    }

}
