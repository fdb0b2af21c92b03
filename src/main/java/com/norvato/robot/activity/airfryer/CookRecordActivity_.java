/*
 * Binds CookRecordActivity at runtime through the AndroidAnnotations view and bean API. onCreate
 * makes its own OnViewChangedNotifier current while init_ reads the intent extras and registers a
 * local broadcast receiver. It then inflates the layout, and every setContentView overload
 * notifies onViewChanged, which looks up the views and calls setupView. Because of this order,
 * devId and isFahrenheit are already set when the adapter is built and the first refresh fires.
 * IntentBuilder_ writes the same extra keys when starting the screen.
 */
package com.norvato.robot.activity.airfryer;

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

public final class CookRecordActivity_ extends CookRecordActivity implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * injectExtras_ and IntentBuilder_.devId both use this constant, so the device id travels in
     * the intent under "sn" even though the field is called devId.
     */
    public final static String DEV_ID_EXTRA = "sn";
    public final static String COMMON_TYPE_EXTRA = "commonType";
    public final static String IS_FAHRENHEIT_EXTRA = "isFahrenheit";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Calls the inherited changeLanguageReciever for each "action_update_language" local
     * broadcast; it is registered in init_ and unregistered in onDestroy.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            changeLanguageReciever();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // While this notifier is current, registerOnViewChangedListener in init_ attaches this
        // activity to onViewChangedNotifier_, not to whatever notifier was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the earlier notifier back keeps later registrations elsewhere from landing on
        // this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The overridden setContentView fires onViewChanged, so views are bound and setupView runs
        // here, after super.onCreate and after the extras were read.
        setContentView(R.layout.activity_cooke_record_tuya);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState)
    {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras must be read before setContentView, because setupView builds the adapter with
        // isFahrenheit and its auto-refresh sends devId at once.
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // All three overloads notify the listener, so each call to any of them binds the views
        // again and reruns setupView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CookRecordActivity_.IntentBuilder_ intent(Context context)
    {
        return new CookRecordActivity_.IntentBuilder_(context);
    }

    public static CookRecordActivity_.IntentBuilder_ intent(Fragment fragment)
    {
        return new CookRecordActivity_.IntentBuilder_(fragment);
    }

    public static CookRecordActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment)
    {
        return new CookRecordActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * The cast is unchecked, and the result is null for a class that was never passed to putBean.
     */
    @Override
    public <T> T getBean(Class<T> beanClass)
    {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean)
    {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        refreshLayout = hasViews.internalFindViewById(R.id.refreshLayout);
        ballpulsefooter = hasViews.internalFindViewById(R.id.ballpulsefooter);
        materialheader = hasViews.internalFindViewById(R.id.materialheader);
        tv_noneDiy = hasViews.internalFindViewById(R.id.tv_noneDiy);
        recyclerView = hasViews.internalFindViewById(R.id.tv_rv_record);
        titlebar = hasViews.internalFindViewById(R.id.titlebar_ecord);
        // setupView comes last because it uses every field assigned above.
        setupView();
    }

    private void injectExtras_()
    {
        Bundle extras_ = getIntent().getExtras();
        // A missing bundle or key leaves the field at its default: devId and commonType stay null
        // and isFahrenheit stays false.
        if (extras_ != null)
        {
            if (extras_.containsKey(DEV_ID_EXTRA))
            {
                devId = extras_.getString(DEV_ID_EXTRA);
            }
            if (extras_.containsKey(COMMON_TYPE_EXTRA))
            {
                commonType = extras_.getString(COMMON_TYPE_EXTRA);
            }
            if (extras_.containsKey(IS_FAHRENHEIT_EXTRA))
            {
                isFahrenheit = extras_.getBoolean(IS_FAHRENHEIT_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        // Reading the extras again updates devId for the next request, but setupView does not run
        // again, so the adapter keeps the isFahrenheit value it was built with.
        injectExtras_();
    }

    @Override
    public void onDestroy()
    {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<CookRecordActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context)
        {
            super(context, CookRecordActivity_.class);
        }

        /**
         * The platform fragment's activity becomes the context, and the fragment is kept so that
         * startForResult can deliver the result to it.
         */
        public IntentBuilder_(Fragment fragment)
        {
            super(fragment.getActivity(), CookRecordActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment)
        {
            super(fragment.getActivity(), CookRecordActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The launcher is chosen in order: support fragment (without lastOptions), then platform
         * fragment, then an Activity context through ActivityCompat. With any other context, for
         * example an Application, it falls back to a plain startActivity, and requestCode is
         * ignored.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            if (fragmentSupport_ != null)
            {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            }
            else
            {
                if (fragment_ != null)
                {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                }
                else
                {
                    if (context instanceof Activity)
                    {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    }
                    else
                    {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public CookRecordActivity_.IntentBuilder_ devId(String devId)
        {
            // Stores the value under DEV_ID_EXTRA, that is "sn", which injectExtras_ reads back
            // into devId.
            return super.extra(DEV_ID_EXTRA, devId);
        }

        public CookRecordActivity_.IntentBuilder_ commonType(String commonType)
        {
            return super.extra(COMMON_TYPE_EXTRA, commonType);
        }

        public CookRecordActivity_.IntentBuilder_ isFahrenheit(boolean isFahrenheit)
        {
            return super.extra(IS_FAHRENHEIT_EXTRA, isFahrenheit);
        }

    }

}
