/*
 * Subclass of MessageActivity that does the wiring its annotations ask for. onCreate makes its own
 * view notifier current around init_ and super.onCreate, then sets the message layout. Every
 * setContentView overload leads to onViewChanged, which finds the title bar, the indicator view
 * and the two clickable rows, sets their listeners and then calls initView. A local receiver for
 * language changes is registered in init_ and released in onDestroy. IntentBuilder_ starts this
 * screen from a context, a platform fragment or a support fragment, and routes results to
 * whichever of these it was built from.
 */
package com.norvato.robot.activity.system.message;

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

public final class MessageActivity_
    extends MessageActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Calls onViewChanged after each content view is set. It is current only during init_ and
     * super.onCreate, so the listener registered in init_ attaches to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for BeanHolder. A class with no stored bean gives null from getBean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Receives its one action, "action_update_language", in init_.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier that was current before is kept so that it can be put back once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here leads to onViewChanged, so the fields and initView are ready
        // once onCreate ends.
        setContentView(R.layout.activity_message);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for an id that is absent from the current layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Set before super.onCreate, so onResume in the parent can later read the information flag
        // from it.
        this.sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        intentFilter1_.addAction("action_update_language");
        // Paired with the unregister in onDestroy. Without that pairing, LocalBroadcastManager
        // would keep a reference to this activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so swapping the content view rebinds the fields and listeners
        // and reruns initView.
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

    public static MessageActivity_.IntentBuilder_ intent(Context context) {
        return new MessageActivity_.IntentBuilder_(context);
    }

    public static MessageActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MessageActivity_.IntentBuilder_(fragment);
    }

    public static MessageActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MessageActivity_.IntentBuilder_(supportFragment);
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
        // Both fields are reassigned on each notification and are null if the layout lacks the id.
        title_bar_msg = hasViews.internalFindViewById(R.id.title_bar_msg);
        view_messageinformation = hasViews.internalFindViewById(R.id.view_messageinformation);
        View view_rl_message_received = hasViews.internalFindViewById(R.id.rl_message_received);
        View view_rl_meesage_send = hasViews.internalFindViewById(R.id.rl_meesage_send);
        // Each listener is set only when its row exists, so a layout without a row does not crash.
        if (view_rl_message_received!= null) {
            view_rl_message_received.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MessageActivity_.this.rl_message_received();
                }
            });
        }
        if (view_rl_meesage_send!= null) {
            view_rl_meesage_send.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MessageActivity_.this.rl_meesage_send();
                }
            });
        }
        // Called after every field is bound, because initView uses title_bar_msg directly.
        initView();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in init_ before the parent's teardown.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context_, Intent intent) {
            // Any local broadcast that passes intentFilter1_ calls changeLanguageReciever on this
            // activity.
            MessageActivity_.this.changeLanguageReciever();
        }

    }
    ;

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MessageActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MessageActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Keeps the platform fragment, so startForResult can return the result to it.
            super(fragment.getActivity(), MessageActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // Keeps the support fragment, which startForResult tries before the others.
            super(fragment.getActivity(), MessageActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Result target order: support fragment, platform fragment, then an Activity context.
            // A context that is not an Activity falls through to a plain start, and the request
            // code is not used.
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
