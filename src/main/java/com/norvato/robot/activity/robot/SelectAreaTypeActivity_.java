/*
 * Extends SelectAreaTypeActivity with the AndroidAnnotations wiring it relies on. onCreate
 * installs this activity's OnViewChangedNotifier and runs init_, which creates the preferences
 * helper, copies the sn, selectAutoAreasIds and selectAreas extras into the parent's fields and
 * registers a language-change receiver. It then sets the activity_select_area_type layout. Setting
 * the layout fires onViewChanged, which looks up the views, attaches the three row click handlers
 * and calls initView only after the fields are bound. The nested IntentBuilder_ writes extras
 * under the keys injectExtras_ reads, and onDestroy unregisters the receiver that init_
 * registered.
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
import android.widget.ImageView;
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

public final class SelectAreaTypeActivity_
    extends SelectAreaTypeActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key names read by injectExtras_; the IntentBuilder_ setters below repeat them as literals,
     * so a rename must change both places or the extra is never picked up and the field keeps its
     * previous value.
     */
    public final static String SN_EXTRA = "sn";
    public final static String SELECT_AUTO_AREAS_IDS_EXTRA = "selectAutoAreasIds";
    public final static String SELECT_AREAS_EXTRA = "selectAreas";
    /**
     * Collects the listeners registered while it is the current notifier (see onCreate) and calls
     * them back each time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for BeanHolder, keyed by class; getBean returns null for a class that was
     * never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Filled in init_ with the single action action_update_language.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards every matching local broadcast to the parent's changeLanguageReciever; it is
     * registered in init_ and unregistered in onDestroy.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier before init_, so that
        // registerOnViewChangedListener(this) inside init_ attaches to it rather than to whichever
        // notifier was current; the old one is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so the parent's onCreate sees the injected extras but no
        // bound views yet; this call is what triggers onViewChanged.
        setContentView(R.layout.activity_select_area_type);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the view in the layout is not the type the caller casts to, a
        // ClassCastException is thrown where the result is assigned.
        return ((T)findViewById(id));
    }

    /**
     * Must run before super.onCreate: it fills sharedPreferences and the extra-backed fields the
     * parent may use, and registers this activity for view callbacks while its own notifier is
     * current.
     */
    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Goes through LocalBroadcastManager, so only broadcasts sent through the same in-process
        // manager reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies the listeners, so onViewChanged, and initView with
        // it, runs again on every call.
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

    /**
     * Callers start here; the returned builder's sn, selectAutoAreasIds and selectAreas setters
     * fill the extras this activity reads.
     */
    public static SelectAreaTypeActivity_.IntentBuilder_ intent(Context context) {
        return new SelectAreaTypeActivity_.IntentBuilder_(context);
    }

    public static SelectAreaTypeActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SelectAreaTypeActivity_.IntentBuilder_(fragment);
    }

    public static SelectAreaTypeActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SelectAreaTypeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Binds the parent's view fields, and a missing id leaves a field null. Each row gets a click
     * listener only if it exists, so a layout without a row simply has no handler for it.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        img_auto_cleaning = ((ImageView) hasViews.internalFindViewById(R.id.img_auto_cleaning));
        tv_smart_area = ((TextView) hasViews.internalFindViewById(R.id.tv_smart_area));
        tv_custom_area = ((TextView) hasViews.internalFindViewById(R.id.tv_custom_area));
        titlebar_select_area = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_select_area));
        View view_rl_auto_cleaning = hasViews.internalFindViewById(R.id.rl_auto_cleaning);
        View view_rl_smart_area = hasViews.internalFindViewById(R.id.rl_smart_area);
        View view_rl_custom_area = hasViews.internalFindViewById(R.id.rl_custom_area);
        if (view_rl_auto_cleaning!= null) {
            view_rl_auto_cleaning.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rl_auto_cleaning();
                }

            }
            );
        }
        if (view_rl_smart_area!= null) {
            view_rl_smart_area.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rl_smart_area();
                }

            }
            );
        }
        if (view_rl_custom_area!= null) {
            view_rl_custom_area.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rl_custom_area();
                }

            }
            );
        }
        // Called last so initView can use every field bound above.
        initView();
    }

    /**
     * Copies each extra only when its key is present; an absent key leaves the field unchanged, so
     * after setIntent a field missing from the new intent keeps its old value instead of becoming
     * null.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SN_EXTRA)) {
                sn = extras_.getString(SN_EXTRA);
            }
            if (extras_.containsKey(SELECT_AUTO_AREAS_IDS_EXTRA)) {
                selectAutoAreasIds = extras_.getString(SELECT_AUTO_AREAS_IDS_EXTRA);
            }
            if (extras_.containsKey(SELECT_AREAS_EXTRA)) {
                selectAreas = extras_.getString(SELECT_AREAS_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // super must run first so getIntent returns the new intent before the extras are re-read.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in init_ before the parent is torn down; without it the
        // manager would keep a reference to this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Builds the launch intent from a Context, a platform Fragment or an androidx Fragment, and
     * remembers the fragment so a result can be routed back to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectAreaTypeActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectAreaTypeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context; getActivity is null for a fragment
            // that is not attached, so build only from an attached fragment.
            super(fragment.getActivity(), SelectAreaTypeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SelectAreaTypeActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the starter in this order: androidx fragment, then platform fragment, then an
         * Activity context. A non-Activity context cannot receive results, so it falls back to a
         * plain startActivity and requestCode is dropped.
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

        public SelectAreaTypeActivity_.IntentBuilder_ sn(String sn) {
            return super.extra("sn", sn);
        }

        public SelectAreaTypeActivity_.IntentBuilder_ selectAutoAreasIds(String selectAutoAreasIds) {
            return super.extra("selectAutoAreasIds", selectAutoAreasIds);
        }

        public SelectAreaTypeActivity_.IntentBuilder_ selectAreas(String selectAreas) {
            return super.extra("selectAreas", selectAreas);
        }

    }

}
