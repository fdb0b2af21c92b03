/*
 * Hosts the robot map screen as a subclass of M7proRobotMainActivity, wiring fields, extras and
 * click handlers through the AndroidAnnotations runtime. onCreate installs this activity's
 * OnViewChangedNotifier, runs init_ to create preferences and map-drawing helpers, read Intent
 * extras and register a local language-change receiver, and then calls super.onCreate. Setting the
 * content view fires onViewChanged, which binds views by id, attaches click listeners and finally
 * calls setupView. IntentBuilder_ builds the launch Intent with the same extra keys that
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

public final class M7proRobotMainActivity_
  extends M7proRobotMainActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by injectExtras_ and IntentBuilder_; the builder's helper methods repeat
     * these literals rather than using the constants, so renaming a key means changing both
     * places.
     */
    public static final String IS_SHARED_EXTRA = "is_shared";
    public static final String JUMP_EXTRA = "jump";

    //Intent extra ids
    public static final String ROBOT_NAME_EXTRA = "robotName";
    public static final String SN_EXTRA = "sn";

    /**
     * Receives one action, "action_update_language", in init_ before it is used to register the
     * receiver.
     */
    private final IntentFilter intentFilter = new IntentFilter();

    /**
     * Runs changeLanguageReciever on the activity for every local broadcast that matches
     * intentFilter.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            M7proRobotMainActivity_.this.changeLanguageReciever();
        }
    }
    ;

    /**
     * Per-activity bean registry backing getBean/putBean, keyed by class, so at most one bean is
     * held per class.
     */
    private final Map<Class<?> , Object> beans = new HashMap();

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one so that registerOnViewChangedListener
        // inside init_ attaches this activity to it; the previous notifier is kept for restoring.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);

        // Runs before super.onCreate, so sharedPreferences, drawMapAction and the extra-backed
        // fields are already set when the parent's onCreate runs.
        init_(savedInstanceState);

        super.onCreate(savedInstanceState);

        // Restores the earlier notifier so that registrations made elsewhere do not land on this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, which fires onViewChanged and therefore setupView,
        // after the views exist.
        setContentView(R.layout.activity_clear);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        drawMapAction = M7DrawMapAction_.getInstance_(this);
        injectExtras_();
        intentFilter.addAction("action_update_language");
        // Paired with the unregisterReceiver call in onDestroy; dropping either side leaves the
        // receiver registered or fails to deliver language updates.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver, intentFilter);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies listeners after the view tree is replaced, so
        // each new call binds the fields again and runs setupView again.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static M7proRobotMainActivity_.IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static M7proRobotMainActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static M7proRobotMainActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Unchecked cast of the stored value; returns null when nothing was put for the class.
     */
    public <T> T getBean(Class<T> clazz) {
        return ((T) (beans.get(clazz)));
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans.put(clazz, bean);
    }

    /**
     * Resolves each field from the current view tree, so any id missing from the layout leaves its
     * field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_act_clear_state = hasViews.internalFindViewById(R.id.tv_act_clear_state);
        tv_robotName = hasViews.internalFindViewById(R.id.tv_robotName);
        llTitle = hasViews.internalFindViewById(R.id.ll_act_clear_title);
        llState = hasViews.internalFindViewById(R.id.ll_act_clear_state);
        ll_act_clear_region = hasViews.internalFindViewById(R.id.ll_act_clear_region);
        ll_zdy_clear_region = hasViews.internalFindViewById(R.id.ll_zdy_clear_region);
        photoView = hasViews.internalFindViewById(R.id.photo_view);
        tv_robotError = hasViews.internalFindViewById(R.id.tv_robotError);
        tv_netspeed = hasViews.internalFindViewById(R.id.tv_netspeed);
        tvClearArea = hasViews.internalFindViewById(R.id.tv_act_clear_clean_area);
        tvElec = hasViews.internalFindViewById(R.id.tv_act_clear_elec);
        tvCleanTime = hasViews.internalFindViewById(R.id.tv_act_clear_cleanTime);
        ll_onLine = hasViews.internalFindViewById(R.id.ll_onLine);
        fl_bottom = hasViews.internalFindViewById(R.id.fl_bottom);
        rl_area_layout = hasViews.internalFindViewById(R.id.rl_area_layout);
        tv_select_area_clear = hasViews.internalFindViewById(R.id.tv_select_area_clear);
        {
            View view = hasViews.internalFindViewById(R.id.btn_act_clear_back_clear);
            View view_ = hasViews.internalFindViewById(R.id.img_checkInfo);
            // Each listener is attached only when its view was found, so a layout without one of
            // these ids just goes without that click action.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        M7proRobotMainActivity_.this.btnBackClick();
                    }

                }
                );
            }
            // Both region rows share btnRestrictedAndForbiddenClick and pass themselves cast to
            // LinearLayout, so the handler tells them apart by the view it receives.
            if (ll_act_clear_region!= null) {
                ll_act_clear_region.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        M7proRobotMainActivity_.this.btnRestrictedAndForbiddenClick(((LinearLayout) view));
                    }

                }
                );
            }
            if (ll_zdy_clear_region!= null) {
                ll_zdy_clear_region.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        M7proRobotMainActivity_.this.btnRestrictedAndForbiddenClick(((LinearLayout) view));
                    }

                }
                );
            }
            if (view_!= null) {
                view_.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        M7proRobotMainActivity_.this.img_checkInfo();
                    }

                }
                );
            }
            if (tv_select_area_clear!= null) {
                tv_select_area_clear.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        M7proRobotMainActivity_.this.tv_select_area_clear();
                    }

                }
                );
            }
        }
        // Runs last, after every field and listener is in place, so setupView can use the bound
        // views.
        setupView();
    }

    /**
     * Overwrites a field only when its key is present, so an extra left out keeps the field's
     * current value and a missing Bundle changes nothing.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SN_EXTRA)) {
                this.sn = extras_.getString(SN_EXTRA);
            }
            if (extras_.containsKey(ROBOT_NAME_EXTRA)) {
                this.robotName = extras_.getString(ROBOT_NAME_EXTRA);
            }
            if (extras_.containsKey(IS_SHARED_EXTRA)) {
                this.isShared = extras_.getBoolean(IS_SHARED_EXTRA);
            }
            if (extras_.containsKey(JUMP_EXTRA)) {
                this.jump = extras_.getString(JUMP_EXTRA);
            }
        }
    }

    /**
     * Re-reads extras whenever a new Intent is set, so sn, robotName, isShared and jump follow the
     * latest Intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver);
        super.onDestroy();
    }

  

    /**
     * Fluent launcher for this activity; the fragment constructors take the context from
     * fragment.getActivity() and keep the fragment so that results go back to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, M7proRobotMainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), M7proRobotMainActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), M7proRobotMainActivity_.class);
            fragmentSupport = fragment;
        }

        /**
         * Chooses the result receiver in order: support fragment, then platform fragment, then an
         * Activity context; the support fragment call passes no lastOptions.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                            ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the Intent
                        // is started plainly and requestCode goes unused.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each helper stores one extra under the key that injectExtras_ reads, for example
         * sn("A1") puts "A1" under "sn".
         */
        public M7proRobotMainActivity_.IntentBuilder_ sn(String sn) {
            return super.extra("sn", sn);
        }

        public M7proRobotMainActivity_.IntentBuilder_ robotName(String robotName) {
            return super.extra("robotName", robotName);
        }

        public M7proRobotMainActivity_.IntentBuilder_ isShared(boolean isShared) {
            return super.extra("is_shared", isShared);
        }

        public M7proRobotMainActivity_.IntentBuilder_ jump(String jump) {
            return super.extra("jump", jump);
        }

    }

}
