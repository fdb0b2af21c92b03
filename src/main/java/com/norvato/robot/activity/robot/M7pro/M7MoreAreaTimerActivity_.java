/*
 * Extends M7MoreAreaTimerActivity and wires it up through the AndroidAnnotations API. In onCreate
 * it makes its own view-change notifier current and runs init_, which sets preferences, the
 * drawMapAction instance, the intent extras and a language-change receiver. It then runs the
 * superclass onCreate, restores the previous notifier and sets the layout. Setting the layout
 * fires onViewChanged, which binds views, attaches two click handlers and calls setupView.
 * IntentBuilder_ starts this screen with the "sn" and "selectAreas" extras from a Context or
 * either kind of Fragment, and onDestroy unregisters the receiver.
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
import com.norvato.robot.view.PinchImageView;
import com.norvato.robot.view.Titlebar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class M7MoreAreaTimerActivity_
    extends M7MoreAreaTimerActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String SN_EXTRA = "sn";
    public final static String SELECT_AREAS_EXTRA = "selectAreas";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each local "action_update_language" broadcast to changeLanguageReciever. It is
     * registered in init_ and unregistered in onDestroy, so it only fires between those two calls.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            M7MoreAreaTimerActivity_.this.changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current before init_ so that registerOnViewChangedListener
        // attaches this activity to onViewChangedNotifier_. The previous one is put back
        // afterwards so other holders keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so sn, selectAreas, drawMapAction and
        // sharedPreferences are already set when the superclass onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The old notifier is current again by now, but setContentView notifies
        // onViewChangedNotifier_ directly, so views are bound here, right after inflation.
        setContentView(R.layout.activity_morearea_timer);
    }

    @Override
    public<T extends View >T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        drawMapAction = M7DrawMapAction_.getInstance_(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView means onViewChanged only runs once the layout
        // exists. The other two overloads do the same.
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

    public static M7MoreAreaTimerActivity_.IntentBuilder_ intent(Context context) {
        return new M7MoreAreaTimerActivity_.IntentBuilder_(context);
    }

    public static M7MoreAreaTimerActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new M7MoreAreaTimerActivity_.IntentBuilder_(fragment);
    }

    public static M7MoreAreaTimerActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new M7MoreAreaTimerActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        // The cast is unchecked, and a class that was never put returns null.
        return((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T instance) {
        beans_.put(clazz, instance);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // titlebar and photoView are assigned without a null check. The two click targets below
        // are wired only if their ids are present in the layout.
        titlebar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar));
        photoView = ((PinchImageView) hasViews.internalFindViewById(R.id.photo_view));
        {
            View view = hasViews.internalFindViewById(R.id.ll_act_draw_save);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        M7MoreAreaTimerActivity_.this.btnSaveRectClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ll_exit);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        M7MoreAreaTimerActivity_.this.ll_exit();
                    }

                }
                );
            }
        }
        // setupView runs last, so it sees the bound fields and the attached listeners.
        setupView();
    }

    private void injectExtras_() {
        // The keys match SN_EXTRA and SELECT_AREAS_EXTRA. When a key is absent, the field keeps
        // its old value, and null extras change nothing.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("sn")) {
                sn = extras_.getString("sn");
            }
            if (extras_.containsKey("selectAreas")) {
                selectAreas = extras_.getString("selectAreas");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading extras makes sn and selectAreas follow a replacement intent. Views are not
        // rebound.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in init_, so the receiver cannot call
        // into a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<M7MoreAreaTimerActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, M7MoreAreaTimerActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), M7MoreAreaTimerActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), M7MoreAreaTimerActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch route is picked in this order: support fragment, then platform fragment,
            // then Activity context, then plain startActivity. On the last route requestCode is
            // not used. The support-fragment route passes no lastOptions.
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
         * Stores the string under "sn", the key injectExtras_ reads. selectAreas below does the
         * same for "selectAreas".
         */
        public M7MoreAreaTimerActivity_.IntentBuilder_ sn(String sn) {
            return super.extra("sn", sn);
        }

        public M7MoreAreaTimerActivity_.IntentBuilder_ selectAreas(String selectAreas) {
            return super.extra("selectAreas", selectAreas);
        }

    }

}
