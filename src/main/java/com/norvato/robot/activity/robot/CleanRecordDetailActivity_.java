/*
 * Extends CleanRecordDetailActivity by filling in its view fields, click handlers, intent extras,
 * preferences wrapper and a language-change receiver, and adds a builder for starting it. In
 * onCreate, init_ reads the extras and registers both the view listener and the broadcast receiver
 * before the parent's onCreate runs. The later setContentView call makes the notifier call
 * onViewChanged, which binds the views and ends with setupView. The receiver registered in init_
 * stays active until onDestroy removes it. IntentBuilder_ writes the same extra keys that
 * injectExtras_ reads back.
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

public final class CleanRecordDetailActivity_
    extends CleanRecordDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making onViewChangedNotifier_ the current notifier means the listener registration in
        // init_ attaches this activity to it. The previous notifier is put back right after
        // super.onCreate, so registrations made elsewhere are not routed here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // This runs before super.onCreate, so the parent's onCreate already sees
        // sharedPreferences, id, compileVer, sn and robot_type filled in.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This goes through the override below, which calls notifyViewChanged and so reaches
        // onViewChanged once the layout is inflated.
        setContentView(R.layout.activity_clear_record_detail);
    }

    @Override
    public void onDestroy() {
        // This undoes the registration made in init_; without it the receiver would still get
        // language broadcasts after the activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // The receiver only fires for broadcasts with exactly this action sent through
        // LocalBroadcastManager, which stays inside the app's process.
        languageIntentFilter.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, languageIntentFilter);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through findViewById on the current layout, so a field is null if the
        // layout lacks that id.
        llTitle = (RelativeLayout) hasViews.internalFindViewById(R.id.ll_act_clear_record_detail);
        photoView = (PinchImageView) hasViews.internalFindViewById(R.id.photo_view);
        tvArea = (TextView) hasViews.internalFindViewById(R.id.tv_act_clear_record_detail_area);
        tvTime = (TextView) hasViews.internalFindViewById(R.id.tv_act_clear_record_detail_time);
        View view_btn_act_clear_back = hasViews.internalFindViewById(R.id.btn_act_clear_back);
        View view_btn_delete_log = hasViews.internalFindViewById(R.id.btn_delete_log);
        // A button missing from the layout gets no listener, and its action simply cannot be
        // triggered.
        if (view_btn_act_clear_back!= null) {
            view_btn_act_clear_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CleanRecordDetailActivity_.this.btnBack();
                }

            }
            );
        }
        if (view_btn_delete_log!= null) {
            view_btn_delete_log.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CleanRecordDetailActivity_.this.btn_delete_log();
                }

            }
            );
        }
        // setupView is called last so it can rely on every view field above being assigned.
        setupView();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView variants notify, so each layout change repeats the binding and
        // calls setupView again.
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
     * Each overload returns a builder; the fragment overloads launch through that fragment so
     * results come back to it.
     */
    public static CleanRecordDetailActivity_ .IntentBuilder_ intent(Context context) {
        return new CleanRecordDetailActivity_ .IntentBuilder_(context);
    }

    public static CleanRecordDetailActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new CleanRecordDetailActivity_ .IntentBuilder_(fragment);
    }

    public static CleanRecordDetailActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new CleanRecordDetailActivity_ .IntentBuilder_(fragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> key) {
        // The lookup is by exact class key; an absent key yields null, and a stored value of
        // another type fails only when the caller uses the cast result.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // A missing key leaves the field at its current value, so sending no "id" extra keeps
        // whatever id held before.
        if (extras_!= null) {
            if (extras_.containsKey(ID_EXTRA)) {
                id = extras_.getInt(ID_EXTRA);
            }
            if (extras_.containsKey(COMPILE_VER_EXTRA)) {
                compileVer = extras_.getInt(COMPILE_VER_EXTRA);
            }
            if (extras_.containsKey(SN_EXTRA)) {
                sn = extras_.getString(SN_EXTRA);
            }
            if (extras_.containsKey(ROBOT_TYPE_EXTRA)) {
                robot_type = extras_.getString(ROBOT_TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras after super.setIntent makes getIntent return the new intent, so
        // the fields follow the replacement.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }
    /**
     * IntentBuilder_ writes these same literal keys, so renaming one here without changing the
     * builder would break the link between them.
     */
    public final static String COMPILE_VER_EXTRA = "compileVer";
    public final static String ID_EXTRA = "id";
    public final static String ROBOT_TYPE_EXTRA = "robot_type";
    public final static String SN_EXTRA = "sn";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter languageIntentFilter = new IntentFilter();
    /**
     * LocalBroadcastManager delivers on the main thread, so changeLanguageReciever runs there each
     * time an "action_update_language" broadcast arrives.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            CleanRecordDetailActivity_.this.changeLanguageReciever();
        }

    }
    ;

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CleanRecordDetailActivity_ .IntentBuilder_> {

        /**
         * At most one of these is set, depending on which constructor was used; with a Context
         * constructor both stay null.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CleanRecordDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CleanRecordDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CleanRecordDetailActivity_.class);
            this.fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order is support fragment, then framework fragment, then an Activity context via
            // ActivityCompat. A context that is not an Activity falls back to startActivity, where
            // requestCode is dropped and no result is delivered.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context 	instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores one extra and returns the builder, so calls chain, e.g.
         * intent(ctx).id(5).sn(s).start().
         */
        public CleanRecordDetailActivity_ .IntentBuilder_ id(int id) {
            return super.extra("id", id);
        }

        public CleanRecordDetailActivity_ .IntentBuilder_ compileVer(int compileVer) {
            return super.extra("compileVer", compileVer);
        }

        public CleanRecordDetailActivity_ .IntentBuilder_ sn(String sn) {
            return super.extra("sn", sn);
        }

        public CleanRecordDetailActivity_ .IntentBuilder_ robot_type(String robot_type) {
            return super.extra("robot_type", robot_type);
        }

    }

}
