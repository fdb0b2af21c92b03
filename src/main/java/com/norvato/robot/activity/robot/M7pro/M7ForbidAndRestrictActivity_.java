/*
 * Wires the fields and handlers that M7ForbidAndRestrictActivity declares. onCreate installs a
 * private OnViewChangedNotifier, runs init_ to fill preferences, drawMapAction and intent extras
 * and to register a local language-change receiver, then calls super.onCreate and sets the layout.
 * Every setContentView overload fires the notifier, which calls onViewChanged to look up views,
 * attach click handlers and finally call setupView. IntentBuilder_ writes the same extra keys that
 * injectExtras_ reads back, and onDestroy unregisters the receiver that init_ registered.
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

public final class M7ForbidAndRestrictActivity_
    extends M7ForbidAndRestrictActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by the IntentBuilder_ setters that write extras and by injectExtras_,
     * which reads them, so renaming one changes both sides.
     */
    public final static String WIDTH_EXTRA = "width";
    public final static String HEIGHT_EXTRA = "height";
    public final static String ACTION_EXTRA = "action";
    public final static String ROBOT_NAME_EXTRA = "robotName";
    public final static String CLEAR_STATE_EXTRA = "clearState";
    public final static String CLEAR_AREA_EXTRA = "clearArea";
    public final static String ELEC_EXTRA = "elec";
    public final static String CLEAN_TIME_EXTRA = "cleanTime";
    public final static String MAP_ID_EXTRA = "mapId";
    public final static String SN_EXTRA = "sn";
    public final static String SUB_MODE_EXTRA = "subMode";
    public final static String MOP_EXTRA = "mop";
    /**
     * Owned by this instance. It is made the current notifier only during init_ and
     * super.onCreate, but setContentView always calls it directly.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, with one bean stored per class key.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();
    /**
     * Starts empty. init_ adds the language action before the receiver is registered with it.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Runs on the local broadcast "action_update_language" and hands control to
     * changeLanguageReciever in the parent activity.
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
        // The swap must come before init_, because registerOnViewChangedListener there attaches
        // this activity to whichever notifier is current. Swapping it later would attach the
        // listener to the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // When super.onCreate runs, extras and beans are set but the view fields are still
        // unbound. They stay unbound until setContentView below.
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so that other components created afterwards do not
        // register with this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call binds the views and reaches setupView through onViewChanged, so it has to stay
        // after super.onCreate.
        setContentView(R.layout.activity_draw_m7);
    }

    @Override
    public<T extends View > T internalFindViewById(int id) {
        // Lets onViewChanged look up views through the HasViews interface. Here that is a plain
        // findViewById on this activity.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // drawMapAction comes from M7DrawMapAction_.getInstance_, which takes this activity as its
        // context.
        drawMapAction = M7DrawMapAction_.getInstance_(this);
        // Extras are read here, before super.onCreate, so the parent can already use width,
        // height, mapId and the other values.
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach it.
        // It is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after the content is in place. Calling setContentView again
        // reruns onViewChanged, which rebinds every field and calls setupView again.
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

    /**
     * All three factories return a builder. The Fragment variants let startForResult deliver the
     * result to that fragment.
     */
    public static M7ForbidAndRestrictActivity_.IntentBuilder_ intent(Context context) {
        return new M7ForbidAndRestrictActivity_.IntentBuilder_(context);
    }

    public static M7ForbidAndRestrictActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new M7ForbidAndRestrictActivity_.IntentBuilder_(fragment);
    }

    public static M7ForbidAndRestrictActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new M7ForbidAndRestrictActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        // Unchecked cast. It returns null for a class that was never stored with putBean.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the type of its field. An id that is missing from the layout
        // leaves the field null and does not throw.
        tv_robotName = ((TextView) hasViews.internalFindViewById(R.id.tv_robotName));
        photoView = ((PinchImageView) hasViews.internalFindViewById(R.id.photo_view));
        tv_act_draw_add = ((TextView) hasViews.internalFindViewById(R.id.tv_act_draw_add));
        img_restrictType = ((ImageView) hasViews.internalFindViewById(R.id.img_restrictType));
        img_act_draw = ((ImageView) hasViews.internalFindViewById(R.id.img_act_draw));
        ll_act_clear_title = ((RelativeLayout) hasViews.internalFindViewById(R.id.ll_act_clear_title));
        rl_savearea = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_savearea));
        rl_saveAexecuterea = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_saveAexecuterea));
        fl_mapGroup = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_mapGroup));
        ll_clean_time = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_clean_time));
        tv_act_clear_state = ((TextView) hasViews.internalFindViewById(R.id.tv_act_clear_state));
        tv_act_clear_clean_area = ((TextView) hasViews.internalFindViewById(R.id.tv_act_clear_clean_area));
        tv_act_clear_elec = ((TextView) hasViews.internalFindViewById(R.id.tv_act_clear_elec));
        tv_act_clear_cleanTime = ((TextView) hasViews.internalFindViewById(R.id.tv_act_clear_cleanTime));
        img_save_activate_execute = ((ImageView) hasViews.internalFindViewById(R.id.img_save_activate_execute));
        tv_act_draw_save_activate_execute = ((TextView) hasViews.internalFindViewById(R.id.tv_act_draw_save_activate_execute));
        tv_act_draw_save = ((TextView) hasViews.internalFindViewById(R.id.tv_act_draw_save));
        img_act_draw_save = ((ImageView) hasViews.internalFindViewById(R.id.img_act_draw_save));
        {
            // Views that only receive a click handler are held in locals here and are not kept as
            // fields.
            View view = hasViews.internalFindViewById(R.id.ll_act_draw_add);
            View view_ll_act_draw_save_activate_execute = hasViews.internalFindViewById(R.id.ll_act_draw_save_activate_execute);
            View view_ll_act_draw_save = hasViews.internalFindViewById(R.id.ll_act_draw_save);
            View view_btn_act_clear_back_clear = hasViews.internalFindViewById(R.id.btn_act_clear_back_clear);
            View view_img_checkInfo = hasViews.internalFindViewById(R.id.img_checkInfo);
            View view_ll_exit = hasViews.internalFindViewById(R.id.ll_exit);
            // Each handler is attached only when its view exists in the layout, so a layout
            // without one of these ids just has no such action.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        M7ForbidAndRestrictActivity_.this.btnAddRectClicked();
                    }

                }
                );
            }
            if (view_ll_act_draw_save_activate_execute!= null) {
                view_ll_act_draw_save_activate_execute.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        M7ForbidAndRestrictActivity_.this.ll_act_draw_save_activate_execute();
                    }

                }
                );
            }
            if (view_ll_act_draw_save!= null) {
                view_ll_act_draw_save.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        M7ForbidAndRestrictActivity_.this.btnSaveRectClicked();
                    }

                }
                );
            }
            if (view_btn_act_clear_back_clear!= null) {
                view_btn_act_clear_back_clear.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        M7ForbidAndRestrictActivity_.this.btnBackClicked();
                    }

                }
                );
            }
            if (view_img_checkInfo!= null) {
                view_img_checkInfo.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        M7ForbidAndRestrictActivity_.this.img_checkInfo();
                    }

                }
                );
            }
            if (view_ll_exit!= null) {
                view_ll_exit.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        M7ForbidAndRestrictActivity_.this.ll_exit();
                    }

                }
                );
            }
        }
        // ll_clean_time is also a field, so its handler is attached through the field that was
        // bound above.
        if (ll_clean_time!= null) {
            ll_clean_time.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    M7ForbidAndRestrictActivity_.this.ll_clean_time();
                }

            }
            );
        }
        // Runs last, once every field above is bound and every handler is attached, so setupView
        // can use any of them.
        setupView();
    }

    private void injectExtras_() {
        // A launch with no extras at all leaves every field at the value it had before.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // The containsKey checks mean that a missing key keeps the field's current value
            // instead of resetting it. For example, width stays as it was rather than becoming the
            // getInt default of 0.
            if (extras_.containsKey(WIDTH_EXTRA)) {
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
            if (extras_.containsKey(MAP_ID_EXTRA)) {
                // mapId is read as a Serializable and cast to Integer, which matches the Integer
                // that the builder's mapId setter takes.
                mapId = ((Integer) extras_.getSerializable(MAP_ID_EXTRA));
            }
            if (extras_.containsKey(SN_EXTRA)) {
                sn = extras_.getString(SN_EXTRA);
            }
            if (extras_.containsKey(SUB_MODE_EXTRA)) {
                subMode = extras_.getString(SUB_MODE_EXTRA);
            }
            if (extras_.containsKey(MOP_EXTRA)) {
                mop = extras_.getInt(MOP_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Rereads the extras from the new intent. Only the keys that intent contains overwrite
        // fields, and views are not refreshed here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in init_, before the parent's own teardown runs.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Each setter returns this builder, so extras can be chained before start or startForResult.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<M7ForbidAndRestrictActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, depending on which constructor was used.
         * startForResult checks the support fragment first.
         */
        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, M7ForbidAndRestrictActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context for the intent, so the fragment
            // needs to be attached when the builder is created.
            super(fragment.getActivity(), M7ForbidAndRestrictActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), M7ForbidAndRestrictActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch path is chosen in order: support fragment, then platform fragment, then
            // an Activity context. Only these paths can return a result for requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity can only start the activity, so
                        // requestCode is dropped and no result comes back.
                        context .startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores one value under the matching key from the activity's constants, and
         * that key is the one injectExtras_ later reads.
         */
        public M7ForbidAndRestrictActivity_.IntentBuilder_ width(int width) {
            return super.extra(WIDTH_EXTRA, width);
        }

        public M7ForbidAndRestrictActivity_.IntentBuilder_ height(int height) {
            return super.extra(HEIGHT_EXTRA, height);
        }

        public M7ForbidAndRestrictActivity_.IntentBuilder_ action(int action) {
            return super.extra(ACTION_EXTRA, action);
        }

        public M7ForbidAndRestrictActivity_.IntentBuilder_ robotName_(String robotName) {
            return super.extra(ROBOT_NAME_EXTRA, robotName);
        }

        public M7ForbidAndRestrictActivity_.IntentBuilder_ clearState(String clearState) {
            return super.extra(CLEAR_STATE_EXTRA, clearState);
        }

        public M7ForbidAndRestrictActivity_.IntentBuilder_ clearArea(String clearArea) {
            return super.extra(CLEAR_AREA_EXTRA, clearArea);
        }

        public M7ForbidAndRestrictActivity_.IntentBuilder_ elec(String elec) {
            return super.extra(ELEC_EXTRA, elec);
        }

        public M7ForbidAndRestrictActivity_.IntentBuilder_ cleanTime(String cleanTime) {
            return super.extra(CLEAN_TIME_EXTRA, cleanTime);
        }

        public M7ForbidAndRestrictActivity_.IntentBuilder_ mapId(Integer mapId) {
            return super.extra(MAP_ID_EXTRA, mapId);
        }

        public M7ForbidAndRestrictActivity_.IntentBuilder_ sn(String sn) {
            return super.extra(SN_EXTRA, sn);
        }

        public M7ForbidAndRestrictActivity_.IntentBuilder_ subMode(String subMode) {
            return super.extra(SUB_MODE_EXTRA, subMode);
        }

        public M7ForbidAndRestrictActivity_.IntentBuilder_ mop(int mop) {
            return super.extra(MOP_EXTRA, mop);
        }

    }

}
