/*
 * Launches the map detail screen. It reads the launch extras into the parent's fields, finds the
 * views, attaches click handlers and then calls setupView. onCreate swaps in this activity's
 * OnViewChangedNotifier while init_ runs, so the listener registration in init_ lands on it, and
 * restores the previous notifier after super.onCreate. The following setContentView fires that
 * notifier, which calls onViewChanged; extras are already injected by then, so contentBean is set
 * before setupView uses it. It also forwards a local language-change broadcast and offers
 * IntentBuilder_ to build the launch intent with matching extra keys.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvato.R;
import com.norvato.robot.bean.ReductionMapEntity;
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

public final class ReductionMapDetailActivity_
        extends ReductionMapDetailActivity
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Each key must match the one read in injectExtras_ and the one written by the builder
     * setters; CONTENT_BEAN_EXTRA equals ARGS_DATA in the parent.
     */
    public static final String ROBOT_TYPE_EXTRA = "robot_type";
    public static final String CONTENT_BEAN_EXTRA = "args_data";
    public static final String MAP_ID_EXTRA = "mapId";
    public static final String COMPILE_VER_EXTRA = "compileVer";
    public static final String SN_EXTRA = "sn";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store for BeanHolder, keyed by class, so it keeps at most one object per class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each "action_update_language" local broadcast to changeLanguageReciever; registered
     * in init_ and unregistered in onDestroy.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ReductionMapDetailActivity_.this.changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the swapped notifier must be active during init_, and extras must be
        // injected before setContentView triggers onViewChanged and so setupView.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Every setContentView overload calls notifyViewChanged after setting the content, which
        // runs onViewChanged and binds the fields.
        setContentView(R.layout.activity_reduction_map_detail);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Set here, before setupView reads the username and token from it.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // LocalBroadcastManager delivers only broadcasts sent within this process.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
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

    public static ReductionMapDetailActivity_.IntentBuilder_ intent(Context context) {
        return new ReductionMapDetailActivity_.IntentBuilder_(context);
    }

    public static ReductionMapDetailActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ReductionMapDetailActivity_.IntentBuilder_(fragment);
    }

    public static ReductionMapDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ReductionMapDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> beanClass) {
        // Unchecked cast; returns null when nothing was stored for that class, and relies on
        // putBean having stored an object of that type.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null. The click handlers below skip null views, but
        // setupView still uses llTitle, btnBack, photoView and img_tagged.
        llTitle = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_act_clear_record_detail));
        btnBack = ((Button) hasViews.internalFindViewById(R.id.btn_act_clear_back));
        photoView = ((PinchImageView) hasViews.internalFindViewById(R.id.photo_view));
        img_tagged = ((ImageView) hasViews.internalFindViewById(R.id.img_tagged));
        View view_btn_act_reduction_map_detail_user = hasViews.internalFindViewById(R.id.btn_act_reduction_map_detail_user);
        View view_btn_reduction_delete = hasViews.internalFindViewById(R.id.btn_reduction_delete);
        if (view_btn_act_reduction_map_detail_user!= null) {
            view_btn_act_reduction_map_detail_user.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ReductionMapDetailActivity_.this.btn_act_reduction_map_detail_user();
                }

            }
            );
        }
        if (view_btn_reduction_delete!= null) {
            view_btn_reduction_delete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ReductionMapDetailActivity_.this.btn_reduction_delete();
                }

            }
            );
        }
        if (img_tagged!= null) {
            img_tagged.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ReductionMapDetailActivity_.this.img_tagged();
                }

            }
            );
        }
        // setupView runs last, after every field and listener is in place.
        setupView();
    }

    private void injectExtras_() {
        // Only keys present in the extras overwrite fields; a missing key keeps the previous
        // value, so mapId stays 0 if never passed.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(CONTENT_BEAN_EXTRA)) {
                contentBean = ((ReductionMapEntity.ContentBean) extras_.getParcelable(CONTENT_BEAN_EXTRA));
            }
            if (extras_.containsKey(SN_EXTRA)) {
                sn = extras_.getString(SN_EXTRA);
            }
            if (extras_.containsKey(ROBOT_TYPE_EXTRA)) {
                robot_type = extras_.getString(ROBOT_TYPE_EXTRA);
            }
            if (extras_.containsKey(COMPILE_VER_EXTRA)) {
                compileVer = extras_.getInt(COMPILE_VER_EXTRA);
            }
            if (extras_.containsKey(MAP_ID_EXTRA)) {
                mapId = extras_.getInt(MAP_ID_EXTRA);
            }
        }
    }

    /**
     * Re-reads extras from the new intent so the fields follow it; views already drawn are not
     * rebuilt here.
     */
    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver before the parent's onDestroy removes the ticker callback and
        // the EventBus subscription.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ReductionMapDetailActivity_.IntentBuilder_>
{

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ReductionMapDetailActivity_.class);
        }

        /**
         * Fragment constructors build the intent from the fragment's host activity and keep the
         * fragment so the result is delivered to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ReductionMapDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ReductionMapDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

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
         * Setters write under the same keys injectExtras_ reads; contentBean travels as a
         * Parcelable, and omitted ints read back as 0.
         */
        public ReductionMapDetailActivity_.IntentBuilder_ contentBean(ReductionMapEntity.ContentBean contentBean) {
            return super.extra(CONTENT_BEAN_EXTRA, contentBean);
        }

        public ReductionMapDetailActivity_.IntentBuilder_ sn(String sn) {
            return super.extra(SN_EXTRA, sn);
        }

        public ReductionMapDetailActivity_.IntentBuilder_ robot_type(String robot_type) {
            return super.extra(ROBOT_TYPE_EXTRA, robot_type);
        }

        public ReductionMapDetailActivity_.IntentBuilder_ compileVer(int compileVer) {
            return super.extra(COMPILE_VER_EXTRA, compileVer);
        }

        public ReductionMapDetailActivity_.IntentBuilder_ mapId(int mapId) {
            return super.extra(MAP_ID_EXTRA, mapId);
        }

    }

}
