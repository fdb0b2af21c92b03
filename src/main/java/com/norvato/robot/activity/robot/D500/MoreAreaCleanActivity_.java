/*
 * Fills the inherited fields of MoreAreaCleanActivity from the activity context, the launching
 * intent's extras and the inflated layout, and attaches its click handlers. onCreate installs this
 * instance's notifier, runs init_ before the parent's onCreate, restores the previous notifier and
 * then sets the layout. Setting the layout triggers onViewChanged, which looks up the views,
 * attaches listeners and finally calls setupView. IntentBuilder_ writes the same extra keys that
 * injectExtras_ reads back. The language receiver registered in init_ is released in onDestroy.
 */
package com.norvato.robot.activity.robot.D500;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.PinchImageView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoreAreaCleanActivity_
    extends MoreAreaCleanActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys; the literal strings used by injectExtras_ and by the IntentBuilder_ setters must
     * stay equal to these values for data to reach the activity.
     */
    public static final String CLEAN_TIME_EXTRA = "cleanTime";
    public static final String CLEAR_AREA_EXTRA = "clearArea";
    public static final String CLEAR_STATE_EXTRA = "clearState";
    public static final String ELEC_EXTRA = "elec";
    public static final String HEIGHT_EXTRA = "height";
    public static final String MAP_ID_EXTRA = "mapId";
    public static final String ROBOT_NAME_EXTRA = "robotName";
    public static final String SN_EXTRA = "sn";
    public static final String WIDTH_EXTRA = "width";
    /**
     * Notifier owned by this instance; it is made current during creation so the registration in
     * init_ attaches to it, and it calls onViewChanged after every setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, keyed by class; putting a second bean for the same class replaces
     * the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Holds the single language-update action added in init_.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each matching local broadcast to changeLanguageReciever; LocalBroadcastManager
     * delivers on the main thread, so the handler may touch views.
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
        // replaceNotifier returns the notifier that was current so it can be restored once
        // super.onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so preferences, drawMapAction and the extras are already set
        // when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call ends in onViewChanged, so setupView only runs once the layout's views exist.
        setContentView(R.layout.activity_morearea_clean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier resolve views through the HasViews interface without knowing the
        // activity type.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        // Registers with whichever notifier is current, which onCreate has just made
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        drawMapAction = DrawMapAction_.getInstance_(this);
        // Extras are read before the layout is set, so setupView already sees mapId, sn and the
        // other values.
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Stays registered for the activity's lifetime and is paired with the unregister call in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies only after the parent has installed the views, so lookups in
        // onViewChanged succeed; setting a layout again binds the views again and runs setupView
        // again.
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
     * Static entry points; the fragment variants take their context from the fragment's activity
     * and keep the fragment so startForResult can send the result back to it.
     */
    public static MoreAreaCleanActivity_ .IntentBuilder_ intent(Context context) {
        return new MoreAreaCleanActivity_ .IntentBuilder_(context);
    }

    public static MoreAreaCleanActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new MoreAreaCleanActivity_ .IntentBuilder_(fragment);
    }

    public static MoreAreaCleanActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MoreAreaCleanActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast of the stored bean; a class that was never put yields null.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout leaves its field null, and a view of another type throws
        // ClassCastException here.
        tv_robotName = (TextView) hasViews.internalFindViewById(R.id.tv_robotName);
        photoView = (PinchImageView) hasViews.internalFindViewById(R.id.photo_view);
        ll_act_clear_title = ((RelativeLayout) hasViews.internalFindViewById(R.id.ll_act_clear_title));
        tv_act_clear_state = ((TextView) hasViews.internalFindViewById(R.id.tv_act_clear_state));
        tv_act_clear_clean_area = ((TextView) hasViews.internalFindViewById(R.id.tv_act_clear_clean_area));
        tv_act_clear_elec = ((TextView) hasViews.internalFindViewById(R.id.tv_act_clear_elec));
        tv_act_clear_cleanTime = ((TextView) hasViews.internalFindViewById(R.id.tv_act_clear_cleanTime));
        // Click targets are kept only in locals; each listener is attached only when its view
        // exists, so a layout without one of them leaves that action unwired.
        View viewById_btnSave = hasViews.internalFindViewById(R.id.ll_act_draw_save);
        View viewById_backClear = hasViews.internalFindViewById(R.id.btn_act_clear_back_clear);
        View viewById_checkInfo = hasViews.internalFindViewById(R.id.img_checkInfo);
        View ll_exit = hasViews.internalFindViewById(R.id.ll_exit);
        if (viewById_btnSave!= null) {
            viewById_btnSave.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    btnSaveRectClicked();
                }
            });
        }
        if (viewById_backClear != null) {
            viewById_backClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnBackClicked();
                }
            });
        }
        if (viewById_checkInfo != null) {
            viewById_checkInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    img_checkInfo();
                }
            });
        }
        if (ll_exit != null) {
            ll_exit .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ll_exit();
                }
            });
        }
        // Called last so setupView sees every bound view and listener.
        setupView();
    }

    private void injectExtras_() {
        // A field is overwritten only when its key is present; a missing key keeps the field's
        // current value, including on a later setIntent.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mapId")) {
                // Read with getSerializable and cast, so a value of another type under this key
                // throws ClassCastException.
                mapId = ((Integer) extras_.getSerializable("mapId"));
            }
            if (extras_.containsKey("sn")) {
                sn = extras_.getString("sn");
            }
            if (extras_.containsKey("width")) {
                // Bundle.getInt returns 0 when the key holds a value that is not an int.
                width = extras_.getInt("width");
            }
            if (extras_.containsKey("height")) {
                height = extras_.getInt("height");
            }
            if (extras_.containsKey("robotName")) {
                // The robotName key fills the field named robotName_.
                robotName_ = extras_.getString("robotName");
            }
            if (extras_.containsKey("clearState")) {
                clearState = extras_.getString("clearState");
            }
            if (extras_.containsKey("clearArea")) {
                clearArea = extras_.getString("clearArea");
            }
            if (extras_.containsKey("elec")) {
                elec = extras_.getString("elec");
            }
            if (extras_.containsKey("cleanTime")) {
                cleanTime = extras_.getString("cleanTime");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras lets a replaced intent update the fields; views already shown are
        // not refreshed here.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the parent's teardown, mirroring the registration in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Builds the launching intent for this activity and starts it from a context, a platform
     * fragment or a support fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MoreAreaCleanActivity_ .IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on which constructor ran; both stay null for the
         * Context constructor.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MoreAreaCleanActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MoreAreaCleanActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MoreAreaCleanActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then an Activity
            // context; a plain context cannot receive results, so it falls back to startActivity
            // and the request code is dropped.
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
            // Wraps the context for any follow-up step after the launch.
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the key that injectExtras_ reads and returns this
         * builder for chaining.
         */
        public MoreAreaCleanActivity_ .IntentBuilder_ mapId(Integer mapId) {
            return super.extra("mapId", mapId);
        }

        public MoreAreaCleanActivity_ .IntentBuilder_ sn(String sn) {
            return super.extra("sn", sn);
        }

        public MoreAreaCleanActivity_ .IntentBuilder_ width(int width) {
            return super.extra("width", width);
        }

        public MoreAreaCleanActivity_ .IntentBuilder_ height(int height) {
            return super.extra("height", height);
        }

        /**
         * The setter is named robotName_ but writes the robotName key.
         */
        public MoreAreaCleanActivity_ .IntentBuilder_ robotName_(String robotName) {
            return super.extra("robotName", robotName);
        }

        public com.norvato.robot.activity.robot.D500.MoreAreaCleanActivity_.IntentBuilder_ clearState(String clearState) {
            return super.extra("clearState", clearState);
        }

        public com.norvato.robot.activity.robot.D500.MoreAreaCleanActivity_.IntentBuilder_ clearArea(String clearArea) {
            return super.extra("clearArea", clearArea);
        }

        public com.norvato.robot.activity.robot.D500.MoreAreaCleanActivity_.IntentBuilder_ elec(String elec) {
            return super.extra("elec", elec);
        }

        public com.norvato.robot.activity.robot.D500.MoreAreaCleanActivity_.IntentBuilder_ cleanTime(String cleanTime) {
            return super.extra("cleanTime", cleanTime);
        }

    }

}
