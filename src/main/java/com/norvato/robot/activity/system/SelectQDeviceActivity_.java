/*
 * Adds injected state and view binding to SelectQDeviceActivity. During onCreate it builds the
 * preferences wrapper, reads the "ret" and "title" extras and registers a local receiver for
 * "action_update_language", all before the superclass onCreate runs. Setting the layout then fires
 * onViewChanged, which binds the list and title views, attaches click handlers that forward to
 * rel_back and lv_buy_device, and calls initDataList. The receiver is removed in onDestroy. The
 * nested IntentBuilder_ fills the same two extras and starts the screen from a context, a platform
 * fragment or a support fragment.
 */
package com.norvato.robot.activity.system;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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

public final class SelectQDeviceActivity_
    extends SelectQDeviceActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String RET_EXTRA = "ret";
    public final static String TITLE_EXTRA = "title";
    /**
     * Listeners that register while this is the current notifier (this activity, from init_) are
     * called on every setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, keyed by exact class; asking for a class never put returns null.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter = new IntentFilter();
    /**
     * Forwards each "action_update_language" local broadcast to changeLanguageReciever; it is
     * registered in init_ and unregistered in onDestroy so it does not outlive the activity.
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
        // This notifier is made current so that the registration in init_ attaches to it, and the
        // previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so extras and preferences are already set when the
        // superclass onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged only after every field has been injected.
        setContentView(R.layout.activity_select_devices);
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
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView overloads notify, so views are rebound whichever one is used.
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

    public static SelectQDeviceActivity_ .IntentBuilder_ intent(Context context) {
        return new SelectQDeviceActivity_ .IntentBuilder_(context);
    }

    public static SelectQDeviceActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new SelectQDeviceActivity_ .IntentBuilder_(fragment);
    }

    public static SelectQDeviceActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new SelectQDeviceActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast of whatever was stored for that class.
        return((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Either lookup gives null if the layout lacks the id; the null checks below then skip
        // attaching listeners.
        lv_buy_device = ((ListView) hasViews.internalFindViewById(R.id.lv_buy_device));
        my_device_title = ((TextView) hasViews.internalFindViewById(R.id.my_device_title));
        {
            View view = hasViews.internalFindViewById(R.id.rel_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        rel_back();
                    }

                }
                );
            }
        }
        if (lv_buy_device!= null) {
            lv_buy_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    lv_buy_device(position);
                }

            }
            );
        }
        // Called after binding even when lv_buy_device or my_device_title came back null.
        initDataList();
    }

    /**
     * Assigns each field only when its key is present, so absent extras leave the current values;
     * "ret" is read back as a serialized Boolean.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(RET_EXTRA)) {
                ret = ((Boolean) extras_.getSerializable(RET_EXTRA));
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Replacing the intent re-reads the extras so ret and title follow the new intent.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectQDeviceActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectQDeviceActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SelectQDeviceActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), SelectQDeviceActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        /**
         * The support fragment is tried first, then the platform fragment, then an Activity
         * context through ActivityCompat. A plain non-activity context falls back to
         * startActivity, so the request code is dropped and no result comes back.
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

        /**
         * Stored under RET_EXTRA, the key that injectExtras_ reads.
         */
        public SelectQDeviceActivity_ .IntentBuilder_ ret(Boolean ret) {
            return super.extra(RET_EXTRA, ret);
        }

        public SelectQDeviceActivity_ .IntentBuilder_ title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }

    }

}
