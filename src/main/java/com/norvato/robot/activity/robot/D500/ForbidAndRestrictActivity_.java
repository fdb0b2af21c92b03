/*
 * Runs a map-drawing screen on top of ForbidAndRestrictActivity. During creation it builds the
 * preferences wrapper and the DrawMapAction_ instance, and copies launch extras into inherited
 * fields. It also listens on a local broadcast for "action_update_language" and calls
 * changeLanguageReciever when one arrives. Each setContentView variant then fires the view-changed
 * callback, which looks up views into inherited fields, attaches click handlers and ends with
 * setupView. IntentBuilder_ writes the same extra keys that injectExtras_ reads, and starts the
 * screen from a support fragment, a platform fragment or a context. The receiver registered in
 * init_ is removed in onDestroy.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class ForbidAndRestrictActivity_
    extends ForbidAndRestrictActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects this activity's view-changed listeners; it is the global notifier only while init_
     * and super.onCreate run, so registrations made in that window land here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, keyed by class; putting a second bean for the same class replaces
     * the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Starts empty and receives its single language-update action in init_ before the receiver is
     * registered with it.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards every matching local broadcast to changeLanguageReciever without reading the
     * intent's contents.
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
        // Swapping notifiers first makes registerOnViewChangedListener in init_ attach to this
        // instance; init_ also runs before super.onCreate, so extras and helpers are already in
        // place when the base onCreate body runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps later registrations elsewhere from landing on this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after super.onCreate, so view binding and setupView run only once the base
        // creation has finished.
        setContentView(R.layout.activity_draw);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: if the view at id is not a T, the ClassCastException appears
        // where the caller assigns the result; a missing id yields null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The helper is obtained here, before super.onCreate, so base-class code can use it during
        // creation.
        drawMapAction = DrawMapAction_.getInstance_(this);
        // Reads extras from the intent that launched the activity; setIntent repeats this for a
        // replaced intent.
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Paired with the unregister call in onDestroy; without it the receiver would outlive the
        // activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the layout is attached, so lookups in onViewChanged can
        // find the new views.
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

    public static ForbidAndRestrictActivity_.IntentBuilder_ intent(Context context) {
        return new ForbidAndRestrictActivity_.IntentBuilder_(context);
    }

    public static ForbidAndRestrictActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ForbidAndRestrictActivity_.IntentBuilder_(fragment);
    }

    public static ForbidAndRestrictActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ForbidAndRestrictActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Returns null when no bean has been put for that class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned directly from lookups; an id missing from the layout leaves the
        // field null, and only img_restrictType is null-checked further down.
        tv_robotName = hasViews.internalFindViewById(R.id.tv_robotName);
        photoView = hasViews.internalFindViewById(R.id.photo_view);
        tv_act_draw_add = hasViews.internalFindViewById(R.id.tv_act_draw_add);
        img_restrictType = hasViews.internalFindViewById(R.id.img_restrictType);
        img_act_draw = hasViews.internalFindViewById(R.id.img_act_draw);
        ll_act_clear_title = hasViews.internalFindViewById(R.id.ll_act_clear_title);
        fl_mapGroup = hasViews.internalFindViewById(R.id.fl_mapGroup);
        ll_clean_time = hasViews.internalFindViewById(R.id.ll_clean_time);
        tv_act_clear_state = hasViews.internalFindViewById(R.id.tv_act_clear_state);
        tv_act_clear_clean_area = hasViews.internalFindViewById(R.id.tv_act_clear_clean_area);
        tv_act_clear_elec = hasViews.internalFindViewById(R.id.tv_act_clear_elec);
        tv_act_clear_cleanTime = hasViews.internalFindViewById(R.id.tv_act_clear_cleanTime);
        // These five views are kept only in locals because they are needed just to attach click
        // handlers.
        View view_ll_act_draw_add = hasViews.internalFindViewById(R.id.ll_act_draw_add);
        View view_ll_act_draw_save = hasViews.internalFindViewById(R.id.ll_act_draw_save);
        View view_btn_act_clear_back_clear = hasViews.internalFindViewById(R.id.btn_act_clear_back_clear);
        View view_img_checkInfo = hasViews.internalFindViewById(R.id.img_checkInfo);
        View view_ll_exit = hasViews.internalFindViewById(R.id.ll_exit);
        if (view_ll_act_draw_add!= null) {
            view_ll_act_draw_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForbidAndRestrictActivity_.this.btnAddRectClicked();
                }
            });
        }
        if (view_ll_act_draw_save!= null) {
            view_ll_act_draw_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForbidAndRestrictActivity_.this.btnSaveRectClicked();
                }
            });
        }
        if (view_btn_act_clear_back_clear!= null) {
            view_btn_act_clear_back_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForbidAndRestrictActivity_.this.btnBackClicked();
                }
            });
        }
        if (view_img_checkInfo!= null) {
            view_img_checkInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForbidAndRestrictActivity_.this.img_checkInfo();
                }
            });
        }
        if (view_ll_exit!= null) {
            view_ll_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForbidAndRestrictActivity_.this.ll_exit();
                }
            });
        }
        // Reuses the field bound above, so the restrict-type icon is both stored and clickable.
        if (img_restrictType!= null) {
            img_restrictType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForbidAndRestrictActivity_.this.img_restrictType();
                }
            });
        }
        // Called last, so setupView sees every bound field and every attached listener.
        setupView();
    }

    private void injectExtras_() {
        // getExtras returns null when the intent carries none; each key is then read only if
        // present, so absent keys leave the field's current value untouched.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(MAP_ID_EXTRA)) {
                // Read as a Serializable and cast, matching mapId(Integer) in the builder; a null
                // Integer put under the key is read back as null.
                mapId = ((Integer) extras_.getSerializable(MAP_ID_EXTRA));
            }
            if (extras_.containsKey(SN_EXTRA)) {
                sn = extras_.getString(SN_EXTRA);
            }
            if (extras_.containsKey(WIDTH_EXTRA)) {
                // getInt is used because the builder stores width, height and action as ints, for
                // example width(1080) is read back as 1080.
                width = extras_.getInt(WIDTH_EXTRA);
            }
            if (extras_.containsKey(HEIGHT_EXTRA)) {
                height = extras_.getInt(HEIGHT_EXTRA);
            }
            if (extras_.containsKey(ACTION_EXTRA)) {
                action = extras_.getInt(ACTION_EXTRA);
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
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-injecting overwrites only the fields whose keys the new intent carries.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no language broadcast reaches a destroyed
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * These keys must match the literal names used in the builder methods; for example, mapId(7)
     * stores "mapId" mapped to 7, which injectExtras_ reads back through MAP_ID_EXTRA.
     */
    public static final String MAP_ID_EXTRA = "mapId";
    public static final String SN_EXTRA = "sn";
    public static final String WIDTH_EXTRA = "width";
    public static final String HEIGHT_EXTRA = "height";
    public static final String ACTION_EXTRA = "action";
    public static final String ROBOT_NAME_EXTRA = "robotName";
    public static final String CLEAR_STATE_EXTRA = "clearState";
    public static final String CLEAR_AREA_EXTRA = "clearArea";
    public static final String ELEC_EXTRA = "elec";
    public static final String CLEAN_TIME_EXTRA = "cleanTime";

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ForbidAndRestrictActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two is set, depending on the constructor used, and that decides
         * which path startForResult takes.
         */
        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, ForbidAndRestrictActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), ForbidAndRestrictActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ForbidAndRestrictActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then platform fragment, then an Activity context,
            // and finally a plain startActivity.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // Only this branch and the ActivityCompat branch pass lastOptions along with
                    // the request code; the support-fragment call passes no options.
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so requestCode is
                        // dropped and the activity simply starts.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned even when no result will come back, so callers can chain post-start calls.
            return new PostActivityStarter(context);
        }

        /**
         * Boxed Integer is stored so that injectExtras_ can read it back through getSerializable.
         */
        public IntentBuilder_ mapId(Integer mapId) {
            return super.extra("mapId", mapId);
        }

        public IntentBuilder_ sn(String sn) {
            return super.extra("sn", sn);
        }

        public IntentBuilder_ width(int width) {
            return super.extra("width", width);
        }

        public IntentBuilder_ height(int height) {
            return super.extra("height", height);
        }

        public IntentBuilder_ action(int action) {
            return super.extra("action", action);
        }

        public IntentBuilder_ robotName_(String robotName) {
            return super.extra("robotName", robotName);
        }

        public IntentBuilder_ clearState(String clearState) {
            return super.extra("clearState", clearState);
        }

        public IntentBuilder_ clearArea(String clearArea) {
            return super.extra("clearArea", clearArea);
        }

        public IntentBuilder_ elec(String elec) {
            return super.extra("elec", elec);
        }

        public IntentBuilder_ cleanTime(String cleanTime) {
            return super.extra("cleanTime", cleanTime);
        }

    }

}
