/*
 * Wires up the network menu list screen on top of NetworkMenuActivity. onCreate reads the
 * isFahrenheit extra, registers a local receiver for language-change broadcasts and then sets the
 * list layout. Setting the layout makes onViewChanged look up the title bar, refresh layout,
 * header, footer, list and empty-state text, then call initView. A per-instance
 * OnViewChangedNotifier carries that view lookup from setContentView to onViewChanged. The nested
 * IntentBuilder_ builds the Intent that opens this screen, carries the isFahrenheit flag, and
 * launches it from a Context, a platform Fragment or a support Fragment.
 */
package com.norvato.robot.activity.airfryer;

import android.app.Activity;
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
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NetworkMenuActivity_
    extends NetworkMenuActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by injectExtras_ (read) and IntentBuilder_.isFahrenheit (write), so both
     * sides must use this same string.
     */
    public final static String IS_FAHRENHEIT_EXTRA = "isFahrenheit";
    /**
     * Notifier owned by this activity; each setContentView overload fires it so onViewChanged runs
     * once the layout's views exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean with one bean per class key; a second putBean for the same class
     * replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each language-change broadcast to changeLanguageReciever; it is registered in init_
     * and unregistered in onDestroy.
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
        // Makes this activity's notifier the current one before init_ runs, because
        // registerOnViewChangedListener in init_ attaches to whichever notifier is current at that
        // moment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the preferences and extras are already in the fields when
        // the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back so listeners registered later elsewhere do not land on
        // this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier, which binds the views and calls initView.
        setContentView(R.layout.activity_diymenu);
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
        // Only broadcasts sent through LocalBroadcastManager inside this app with the action added
        // above reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires only after the layout is attached, so the lookups in onViewChanged find the views;
        // every content change rebinds the views and calls initView again.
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

    public static NetworkMenuActivity_.IntentBuilder_ intent(Context context) {
        return new NetworkMenuActivity_.IntentBuilder_(context);
    }

    public static NetworkMenuActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new NetworkMenuActivity_.IntentBuilder_(fragment);
    }

    public static NetworkMenuActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new NetworkMenuActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings(value = "unchecked")
    public<T >T getBean(Class<T> beanClass) {
        // Returns null when nothing was stored for the class; the cast is unchecked and relies on
        // putBean having stored a matching type.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the current layout leaves the matching field null.
        titlebar_diy = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_diy));
        refreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout));
        ballpulsefooter = ((BallPulseFooter) hasViews.internalFindViewById(R.id.ballpulsefooter));
        materialheader = ((MaterialHeader) hasViews.internalFindViewById(R.id.materialheader));
        rc_diymenu = ((SwipeRecyclerView) hasViews.internalFindViewById(R.id.rc_diymenu));
        tv_noneDiy = ((TextView) hasViews.internalFindViewById(R.id.tv_noneDiy));
        // Called only after all six fields above are set, so initView can use every one of them.
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or no isFahrenheit key, the field keeps whatever value it already had.
        if (extras_!= null) {
            if (extras_.containsKey(IS_FAHRENHEIT_EXTRA)) {
                isFahrenheit = extras_.getBoolean(IS_FAHRENHEIT_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so a replacing Intent updates isFahrenheit; the views are not
        // rebuilt here.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no broadcast reaches the receiver while the
        // activity is being torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NetworkMenuActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity becomes the builder's context, so the fragment must be
            // attached when this runs.
            super(fragment.getActivity(), NetworkMenuActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), NetworkMenuActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch source is picked in order: support fragment, then platform fragment, then
            // an Activity context; the result goes back to whichever one started it.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the screen
                        // is started plainly and requestCode goes unused.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public NetworkMenuActivity_.IntentBuilder_ isFahrenheit(boolean isFahrenheit) {
            // Stores the flag under the same key that injectExtras_ reads back.
            return super.extra(IS_FAHRENHEIT_EXTRA, isFahrenheit);
        }

    }

}
