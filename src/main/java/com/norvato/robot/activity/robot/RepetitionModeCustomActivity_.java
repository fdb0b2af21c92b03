/*
 * Extends the repetition-mode screen with lifecycle wiring. Before the parent's onCreate runs, it
 * creates the preferences accessor, registers itself for view-change callbacks and listens for
 * local "action_update_language" broadcasts. It then inflates activity_repetition_mode. Every
 * setContentView overload notifies the listener, so onViewChanged binds the recycler view and
 * calls setupView only once a layout exists. The receiver is removed in onDestroy, and the static
 * intent methods return a builder that opens this screen from a context or from either kind of
 * fragment.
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

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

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

public final class RepetitionModeCustomActivity_
    extends RepetitionModeCustomActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier made current during onCreate, so that registerOnViewChangedListener in init_
     * attaches this activity to it rather than to whatever notifier was current before.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store for BeanHolder, keyed by class, so it holds at most one instance per class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous global notifier is kept and restored after super.onCreate, so the current
        // notifier is back as it was once setup ends.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the restore, but the overridden setContentView fires this activity's own
        // notifier, which leads to onViewChanged.
        setContentView(R.layout.activity_repetition_mode);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        intentFilter_ = new IntentFilter();
        // Only this action triggers changeLanguageReciever; the registration here, made before
        // super.onCreate, is undone in onDestroy with the same receiver instance.
        intentFilter_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter_);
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

    private IntentFilter intentFilter_;

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, so no language broadcast reaches a destroyed
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }
    };

    public static RepetitionModeCustomActivity_ .IntentBuilder_ intent(Context context) {
        return new RepetitionModeCustomActivity_ .IntentBuilder_(context);
    }

    public static RepetitionModeCustomActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new RepetitionModeCustomActivity_ .IntentBuilder_(fragment);
    }

    public static RepetitionModeCustomActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new RepetitionModeCustomActivity_ .IntentBuilder_(fragment);
    }
    public static class IntentBuilder_
        extends ActivityIntentBuilder<RepetitionModeCustomActivity_ .IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, RepetitionModeCustomActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RepetitionModeCustomActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RepetitionModeCustomActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Picks the launcher by priority: a support fragment (called without the options bundle),
         * then a platform fragment, then an Activity context. A plain Context cannot receive
         * results, so it falls back to startActivity and requestCode is dropped.
         */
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

    }

    @Override
    public<T> T getBean(Class<T> clazz) {
        // Unchecked cast; returns null when nothing was stored for the class.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        // A second put for the same class replaces the first bean.
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs on every notifyViewChanged, that is, after each setContentView; if the id is absent
        // from the current layout, recyclerView is null when setupView runs.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_act_repetition_mode));
        setupView();
    }

}
