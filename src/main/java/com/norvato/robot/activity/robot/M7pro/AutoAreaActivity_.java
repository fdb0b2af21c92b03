/*
 * Subclass of AutoAreaActivity that wires its annotated members. Before the parent's onCreate it
 * sets up preferences, the drawMapAction bean and nine Intent extras, and it registers a local
 * receiver for language changes; then it sets the activity_autoarea layout. Setting the layout
 * fires onViewChanged, which binds the title, map view, map group, bottom layout and debug button,
 * hooks the button click and calls setupView. IntentBuilder_ offers one setter per extra, and each
 * setter writes the key that injectExtras_ reads back.
 */
package com.norvato.robot.activity.robot.M7pro;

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

@SuppressWarnings("unchecked")
public final class AutoAreaActivity_ extends AutoAreaActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Intent keys; each one matches a setter in IntentBuilder_ and a branch in injectExtras_.
     * ROBOT_NAME_EXTRA fills the field robotName_.
     */
    public static final String MAP_ID_EXTRA = "mapId";
    public static final String SN_EXTRA = "sn";
    public static final String ROBOT_NAME_EXTRA = "robotName";
    public static final String CLEAR_STATE_EXTRA = "clearState";
    public static final String CLEAR_AREA_EXTRA = "clearArea";
    public static final String ELEC_EXTRA = "elec";
    public static final String CLEAN_TIME_EXTRA = "cleanTime";
    public static final String AUTO_AREA_ID_EXTRA = "autoAreaId";
    public static final String COMPILE_VER_EXTRA = "compileVer";
    /**
     * Notifier owned by this instance; onCreate installs it while init_ registers this class as
     * its listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed storage behind getBean and putBean; a class that was never put yields null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each "action_update_language" local broadcast to changeLanguageReciever while
     * registered, from init_ until onDestroy.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ go to this instance's notifier; the earlier
        // notifier is put back once the parent's onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras, bean and preferences are set before super.onCreate, so the parent's setup
        // already sees them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier, which reaches onViewChanged and then setupView.
        setContentView(R.layout.activity_autoarea);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        drawMapAction = M7DrawMapAction_.getInstance_(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each of the three overloads reruns onViewChanged, so setupView runs again on every
        // layout change.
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
     * Entry points that return a builder bound to a Context, a platform Fragment or a support
     * Fragment.
     */
    public static AutoAreaActivity_.IntentBuilder_ intent(Context context) {
        return new AutoAreaActivity_.IntentBuilder_(context);
    }

    public static AutoAreaActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AutoAreaActivity_.IntentBuilder_(fragment);
    }

    public static AutoAreaActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AutoAreaActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are bound before setupView so it can use them.
        ll_act_clear_title = hasViews.internalFindViewById(R.id.ll_act_clear_title);
        photoView = hasViews.internalFindViewById(R.id.photo_view);
        fl_mapGroup = hasViews.internalFindViewById(R.id.fl_mapGroup);
        fl_bottom_layou = hasViews.internalFindViewById(R.id.fl_bottom_layou);
        bt_senddebug = hasViews.internalFindViewById(R.id.bt_senddebug);
        // The debug click is hooked only if that button exists in the layout.
        if (bt_senddebug!= null) {
            bt_senddebug.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bt_senddebug();
                }
            });
        }
        setupView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Each extra replaces its field only when its key is present, so absent keys leave the
        // current values alone.
        if (extras_!= null) {
            if (extras_.containsKey(MAP_ID_EXTRA)) {
                // mapId and autoAreaId are read as Serializable and cast to Integer, so they
                // become null when a null was stored.
                mapId = ((Integer) extras_.getSerializable(MAP_ID_EXTRA));
            }
            if (extras_.containsKey(SN_EXTRA)) {
                sn = extras_.getString(SN_EXTRA);
            }
            if (extras_.containsKey(ROBOT_NAME_EXTRA)) {
                robotName_ = extras_.getString(ROBOT_NAME_EXTRA);
            }
            if (extras_.containsKey(CLEAR_STATE_EXTRA)) {
                clearState = extras_.getString(CLEAR_STATE_EXTRA);
            }
            if (extras_.containsKey(CLEAR_AREA_EXTRA)) {
                clearArea = extras_.getString(CLEAR_AREA_EXTRA);
            }
            if (extras_.containsKey(ELEC_EXTRA)) {
                elec = extras_.getString(ELEC_EXTRA);
            }
            if (extras_.containsKey(CLEAN_TIME_EXTRA)) {
                cleanTime = extras_.getString(CLEAN_TIME_EXTRA);
            }
            if (extras_.containsKey(AUTO_AREA_ID_EXTRA)) {
                autoAreaId = ((Integer) extras_.getSerializable(AUTO_AREA_ID_EXTRA));
            }
            if (extras_.containsKey(COMPILE_VER_EXTRA)) {
                // Read with getInt, which returns 0 when the stored value is missing or is not an
                // int.
                compileVer = extras_.getInt(COMPILE_VER_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Extras are injected again so every field follows the Intent set last.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * The fragment constructors take the context from the fragment's activity and keep the
     * fragment for startForResult.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<AutoAreaActivity_.IntentBuilder_> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, AutoAreaActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AutoAreaActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AutoAreaActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then an Activity
            // context. A plain Context falls back to startActivity and gets no result.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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
         * Each setter puts one extra under its key and returns the builder for chaining; mapId and
         * autoAreaId are boxed Integers that are read back as Serializable.
         */
        public AutoAreaActivity_.IntentBuilder_ mapId(Integer mapId) {
            return super.extra(MAP_ID_EXTRA, mapId);
        }

        public AutoAreaActivity_.IntentBuilder_ sn(String sn) {
            return super.extra(SN_EXTRA, sn);
        }

        /**
         * Written under the key "robotName", which injectExtras_ stores in robotName_.
         */
        public AutoAreaActivity_.IntentBuilder_ robotName_(String robotName_) {
            return super.extra(ROBOT_NAME_EXTRA, robotName_);
        }

        public AutoAreaActivity_.IntentBuilder_ clearState(String clearState) {
            return super.extra(CLEAR_STATE_EXTRA, clearState);
        }

        public AutoAreaActivity_.IntentBuilder_ clearArea(String clearArea) {
            return super.extra(CLEAR_AREA_EXTRA, clearArea);
        }

        public AutoAreaActivity_.IntentBuilder_ elec(String elec) {
            return super.extra(ELEC_EXTRA, elec);
        }

        public AutoAreaActivity_.IntentBuilder_ cleanTime(String cleanTime) {
            return super.extra(CLEAN_TIME_EXTRA, cleanTime);
        }

        public AutoAreaActivity_.IntentBuilder_ autoAreaId(Integer autoAreaId) {
            return super.extra(AUTO_AREA_ID_EXTRA, autoAreaId);
        }

        /**
         * Passed as a primitive int, which matches the getInt read in injectExtras_.
         */
        public AutoAreaActivity_.IntentBuilder_ compileVer(int compileVer) {
            return super.extra(COMPILE_VER_EXTRA, compileVer);
        }

    }

}
