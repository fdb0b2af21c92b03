/*
 * Prepares MoreAreaTimerActivity before its own logic runs: it supplies the preference wrapper,
 * the DrawMapAction instance, the launch extras and the views. onCreate installs this activity's
 * view notifier and runs init_, which creates those helpers, copies the sn and selectAreas extras
 * and subscribes to the local language broadcast. It then calls the parent onCreate, restores the
 * previous notifier and sets the layout. Setting a content view fires onViewChanged, which binds
 * the title bar and pinch image view, attaches the save and exit handlers and calls setupView.
 * IntentBuilder_ starts this screen with the two extras filled in.
 */
package com.norvato.robot.activity.robot.D500;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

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

public final class MoreAreaTimerActivity_
        extends MoreAreaTimerActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * These keys are written by IntentBuilder_ and read back by injectExtras_, so changing one
     * side alone breaks the hand-over.
     */
    public final static String SN_EXTRA = "sn";
    public final static String SELECT_AREAS_EXTRA = "selectAreas";
    /**
     * Listeners registered while this notifier is the current one are called once a content view
     * is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * BeanHolder storage: getBean returns null for a class never stored, and a second putBean for
     * the same class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter = new IntentFilter();
    /**
     * Forwards each local broadcast that passes intentFilter to changeLanguageReciever; it stays
     * registered from init_ until onDestroy.
     */
    private final android.content.BroadcastReceiver changeLanguageReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current, so init_ and the parent onCreate register their
        // view listeners here; the previous notifier is put back afterwards so later components do
        // not register with this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the parent onCreate, so onViewChanged and setupView can rely on whatever the
        // parent set up there.
        setContentView(R.layout.activity_morearea_timer);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: if the caller's expected type does not match the view in the
        // layout, a ClassCastException appears where the result is used.
        return (T) findViewById(id);
    }

    /**
     * The fields are filled and the extras copied before the parent onCreate runs, so the parent's
     * onCreate can already use them.
     */
    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        drawMapAction = DrawMapAction_.getInstance_(this);
        injectExtras_();
        // Only action_update_language passes the filter, and it is received through
        // LocalBroadcastManager, so only broadcasts sent inside this app arrive.
        intentFilter.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageReceiver, intentFilter);
    }

    /**
     * Every setContentView overload re-runs binding, so replacing the layout rebinds the fields
     * and calls setupView again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for launching this screen, for example
     * intent(ctx).sn(value).selectAreas(areas).start().
     */
    public static MoreAreaTimerActivity_.IntentBuilder_ intent(Context context) {
        return new MoreAreaTimerActivity_.IntentBuilder_(context);
    }

    public static MoreAreaTimerActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MoreAreaTimerActivity_.IntentBuilder_(fragment);
    }

    public static MoreAreaTimerActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new MoreAreaTimerActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout yields null: the field then stays null, and the matching
        // click handler below is not attached.
        titlebar = (Titlebar) hasViews.internalFindViewById(R.id.titlebar);
        photoView = (PinchImageView) hasViews.internalFindViewById(R.id.photo_view);
        View view_ll_act_draw_save = hasViews.internalFindViewById(R.id.ll_act_draw_save);
        View view_ll_exit = hasViews.internalFindViewById(R.id.ll_exit);
        if (view_ll_act_draw_save != null) {
            view_ll_act_draw_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnSaveRectClicked();
                }
            });
        }
        if (view_ll_exit != null) {
            view_ll_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ll_exit();
                }
            });
        }
        // Called last, so all fields above are already bound when it runs.
        setupView();
    }

    private void injectExtras_() {
        // An absent key leaves the field as it was; a key present with a null value sets the field
        // to null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(SN_EXTRA)) {
                this.sn = extras_.getString(SN_EXTRA);
            }
            if (extras_.containsKey(SELECT_AREAS_EXTRA)) {
                this.selectAreas = extras_.getString(SELECT_AREAS_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the parent teardown, so no language broadcast reaches the activity
        // while it is being destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageReceiver);

        super.onDestroy();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<MoreAreaTimerActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MoreAreaTimerActivity_.class);
        }

        /**
         * The fragment is kept so that startForResult delivers the result to it rather than to its
         * host activity.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MoreAreaTimerActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MoreAreaTimerActivity_.class);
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
         * Stores the value under the key that injectExtras_ reads and returns this builder for
         * chaining.
         */
        public MoreAreaTimerActivity_.IntentBuilder_ sn(String extraVaue) {
            return super.extra(SN_EXTRA, extraVaue);
        }

        public MoreAreaTimerActivity_.IntentBuilder_ selectAreas(String extraVaue) {
            return super.extra(SELECT_AREAS_EXTRA, extraVaue);
        }
    }
}
