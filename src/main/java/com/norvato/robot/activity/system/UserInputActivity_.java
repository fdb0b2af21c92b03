/*
 * Subclass of UserInputActivity that does the wiring its annotations ask for. It binds views,
 * hooks up click handlers, routes activity results, registers a language-change receiver and
 * offers intent builders. onCreate makes its own view notifier current, runs init_, restores the
 * previous notifier and then sets the layout. Each setContentView overload triggers onViewChanged,
 * which looks up the views, sets listeners and finally calls initView. The receiver registered in
 * init_ is released in onDestroy, and IntentBuilder_ starts this screen from a context, a platform
 * fragment or a support fragment.
 */
package com.norvato.robot.activity.system;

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

public final class UserInputActivity_
    extends UserInputActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Calls onViewChanged after each content view is set. It is current only while init_ and
     * super.onCreate run, so the registration in init_ lands on this notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for BeanHolder. getBean returns null for any class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Holds the single "action_update_language" action, which init_ adds.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current before, so it can be restored
        // once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the notifier is restored. The override below then binds views and runs
        // initView, so the fields are usable from this point on.
        setContentView(R.layout.activity_user_input);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged. It returns null when the id is not in the current layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so it is already set during the parent's onCreate.
        this.sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        intentFilter1_.addAction("action_update_language");
        // Matching local broadcasts call changeLanguageReciever while this screen is alive. This
        // registration is paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies. Replacing the content view therefore rebinds the fields and
        // listeners and runs initView again.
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

    public static UserInputActivity_.IntentBuilder_ intent(Context context) {
        return new UserInputActivity_.IntentBuilder_(context);
    }

    public static UserInputActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new UserInputActivity_.IntentBuilder_(fragment);
    }

    public static UserInputActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new UserInputActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> name) {
        return((T) beans_.get(name));
    }

    @Override
    public <T> void putBean(Class<T> name, T bean) {
        beans_.put(name, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are reassigned on every notification. An id that is missing from the layout
        // yields null.
        edt_country_name = hasViews.internalFindViewById(R.id.edt_country_name);
        edt_email = hasViews.internalFindViewById(R.id.edt_email);
        tv_bottom_button = hasViews.internalFindViewById(R.id.tv_bottom_button);
        View view_img_back = hasViews.internalFindViewById(R.id.img_back);
        View view_rl_countrycode = hasViews.internalFindViewById(R.id.rl_countrycode);
        // The null checks let a layout leave out a clickable view without crashing.
        if (view_img_back!= null) {
            view_img_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInputActivity_.this.img_back();
                }
            });
        }
        if (view_rl_countrycode!= null) {
            view_rl_countrycode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInputActivity_.this.rl_countrycode();
                }
            });
        }
        if (tv_bottom_button!= null) {
            tv_bottom_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInputActivity_.this.tv_bottom_button();
                }
            });
        }
        // Runs last, after every field and listener has been assigned.
        initView();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, mirroring the registration in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super handles the result first. Then request code 10000 (REQUESTCODE) is passed to
        // onResult, and any other code is ignored here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  10000 :
                onResult(resultCode, ((Intent) data));
                break;
            default:
                break;
        }
    }

    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context_, Intent intent) {
            // Every broadcast that passes intentFilter1_ calls changeLanguageReciever on the
            // enclosing activity.
            UserInputActivity_.this.changeLanguageReciever();
        }

    }
    ;

    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserInputActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UserInputActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context and keeps the fragment, so a result goes
            // back to the fragment.
            super(fragment.getActivity(), UserInputActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // Same as the platform fragment constructor, but for a support fragment, which
            // startForResult checks first.
            super(fragment.getActivity(), UserInputActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the result target in order: support fragment, then platform fragment, then an
            // Activity context. A context that is not an Activity cannot receive a result, so the
            // last branch starts the screen plainly and the request code is not used.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity actualActivity = ((Activity) context );
                        ActivityCompat.startActivityForResult(actualActivity, intent, requestCode,lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
