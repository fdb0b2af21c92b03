/*
 * Extends SetActivity with AndroidAnnotations wiring. During onCreate it sets the shared
 * preferences field, reads the recieveMsg extra, registers a local receiver for language updates,
 * and then inflates the layout. Inflating fires onViewChanged, which binds the text and image
 * fields, attaches a click handler to each row and button, and finally calls initView. The
 * OnViewChangedNotifier swap around init_ makes this activity's own notifier the one that receives
 * the listener registration. IntentBuilder_ is the typed way to start this screen; it carries the
 * recieveMsg flag and picks how to launch for a result.
 */
package com.norvato.robot.activity.system;

import android.app.Activity;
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

public final class SetActivity_ extends SetActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key for the recieveMsg flag; IntentBuilder_.recieveMsg writes the same literal, so
     * the two must stay equal.
     */
    public final static String RECIEVE_MSG_EXTRA = "recieveMsg";
    /**
     * Gets its single action in init_ and is reused for the registration; since the field is per
     * instance, that action is added only once per activity.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each local broadcast that matches intentFilter1_ to changeLanguageReciever; it is
     * live from init_ until onDestroy unregisters it.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    }
    ;
    /**
     * Notifier owned by this activity; every setContentView overload calls it, so onViewChanged
     * runs after each content swap.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for BeanHolder, holding one instance per class key.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one, so registerOnViewChangedListener in
        // init_ attaches to it; the previous notifier is kept so it can be restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so preferences, extras and the receiver are in place for
        // anything the parent does during creation.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier, so listeners registered later elsewhere do not land on
        // this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged, so view fields and click handlers exist only
        // after this line.
        setContentView(R.layout.activity_set);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged; findViewById yields null for ids absent from the current
        // layout, which is why each handler binding is null-checked.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Paired with the unregister in onDestroy; without that call the manager would keep a
        // reference to this activity after it is destroyed.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the parent installs the content, so onViewChanged re-binds
        // the fields to whatever views the new content holds.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Returns null when nothing was stored for clazz; the cast is unchecked.
        return ((T)(beans_.get(clazz)));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        // A second put for the same class replaces the earlier bean.
        beans_.put(clazz, bean);
    }

    public static SetActivity_.IntentBuilder_ intent(Context context) {
        return new SetActivity_.IntentBuilder_(context);
    }

    public static SetActivity_.IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new SetActivity_.IntentBuilder_(supportFragment);
    }

    public static SetActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new SetActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These field bindings become null if the layout lacks the id, and they are not guarded
        // here.
        tv_appVersion = hasViews.internalFindViewById(R.id.tv_appVersion);
        tv_userName = hasViews.internalFindViewById(R.id.tv_userName);
        img_msg = hasViews.internalFindViewById(R.id.img_msg);
        tv_msg = hasViews.internalFindViewById(R.id.tv_msg);
        View view_rel_back = hasViews.internalFindViewById(R.id.rel_back);
        View view_tv_as_updata = hasViews.internalFindViewById(R.id.tv_as_updata);
        View view_rel_change_language = hasViews.internalFindViewById(R.id.rel_change_language);
        View view_rel_msg = hasViews.internalFindViewById(R.id.rel_msg);
        View view_rel_check_new = hasViews.internalFindViewById(R.id.rel_check_new);
        View view_rel_user_xy = hasViews.internalFindViewById(R.id.rel_user_xy);
        View view_rel_company = hasViews.internalFindViewById(R.id.rel_company);
        View view_rel_change_name = hasViews.internalFindViewById(R.id.rel_change_name);
        View view_rel_cg_psw = hasViews.internalFindViewById(R.id.rel_cg_psw);
        View view_btn_logout = hasViews.internalFindViewById(R.id.btn_logout);
        // Each handler is attached only when its view exists, so a layout without one of these ids
        // simply loses that action.
        if (view_rel_back!= null) {
            view_rel_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rel_back();
                }

            }
            );
        }
        if (view_tv_as_updata!= null) {
            view_tv_as_updata.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tv_as_updata();
                }

            }
            );
        }
        if (view_rel_change_language!= null) {
            view_rel_change_language.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rel_change_language();
                }

            }
            );
        }
        if (view_rel_msg!= null) {
            view_rel_msg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rel_msg();
                }

            }
            );
        }
        if (view_rel_check_new!= null) {
            view_rel_check_new.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rel_check_new();
                }

            }
            );
        }
        if (view_rel_user_xy!= null) {
            view_rel_user_xy.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rel_user_xy();
                }

            }
            );
        }
        if (view_rel_company!= null) {
            view_rel_company.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rel_company();
                }

            }
            );
        }
        if (view_rel_change_name!= null) {
            view_rel_change_name.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rel_change_name();
                }

            }
            );
        }
        if (view_rel_cg_psw!= null) {
            view_rel_cg_psw.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rel_cg_psw();
                }

            }
            );
        }
        if (view_btn_logout!= null) {
            view_btn_logout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btn_logout();
                }

            }
            );
        }
        // Runs last, so initView sees every field bound and every handler attached.
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Only a present key overwrites recieveMsg; without the key the field keeps its
            // previous value rather than resetting to false.
            if (extras_.containsKey(RECIEVE_MSG_EXTRA)) {
                recieveMsg = ((boolean) extras_.getBoolean(RECIEVE_MSG_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras, so any later setIntent updates recieveMsg from the new intent.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration from init_ before the parent tears down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SetActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, by the matching constructor; startForResult
         * checks them to send the result to that fragment.
         */
        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SetActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity becomes the builder's context.
            super(fragment.getActivity(), SetActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SetActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_ recieveMsg(boolean recieveMsg) {
            // Stores under the same key that RECIEVE_MSG_EXTRA names, so injectExtras_ finds it.
            return super.extra("recieveMsg", recieveMsg);
        }

        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is androidx fragment, then platform fragment, then an Activity context;
            // any other context can only start the screen without a result, so requestCode is
            // dropped there.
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
            // Wraps the launching context for follow-up calls made after the start.
            return new PostActivityStarter(context);
        }

    }

}
