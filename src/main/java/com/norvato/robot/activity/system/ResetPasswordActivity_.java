/*
 * Android activity for the reset-password screen, built on the AndroidAnnotations runtime as a
 * subclass of ResetPasswordActivity. On creation it installs its own view-change notifier, creates
 * the shared-preferences wrapper, copies string extras from the launching Intent into inherited
 * fields and registers a local receiver for "action_update_language". The layout is set
 * afterwards, which fires onViewChanged to bind widgets, attach click handlers and call initView.
 * The nested IntentBuilder_ writes the same extra keys that injectExtras_ reads, so callers launch
 * the screen through intent(...) and its chained setters. The receiver registered during creation
 * is unregistered in onDestroy.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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

public final class ResetPasswordActivity_
    extends ResetPasswordActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by the IntentBuilder_ setters, which write them, and injectExtras_, which
     * reads them; changing one of these strings breaks the hand-off between the two.
     */
    public final static String USER_NAME_EXTRA = "verification_username";
    public final static String VERIFICATION_CODE_EXTRA = "verification_code";
    public final static String COUNTRY_NAME_EXTRA = "countryName";
    public final static String INTENT_TYPE_EXTRA = "intentType";
    public final static String STATE_EXTRA = "state";
    public final static String COUNTRY_CODE_EXTRA = "countryCode";
    public final static String ABBR_EXTRA = "abbr";
    public final static String COUNTRY_SERVER_EXTRA = "countryServer";
    /**
     * Notifier owned by this instance. It is the current notifier only while init_ and
     * super.onCreate run, and afterwards each setContentView overload calls it to bind views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for BeanHolder, keyed by class, so each class holds at most one bean and a
     * later putBean replaces the earlier one.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each local "action_update_language" broadcast to changeLanguageReciever in the
     * parent class; it must stay registered only between init_ and onDestroy.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ResetPasswordActivity_.this.changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, so it can be restored
        // after super.onCreate; anything that registers during init_ or the parent onCreate
        // attaches to this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the preferences wrapper and the injected extras already
        // exist when the parent onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, and this call triggers notifyViewChanged, so view fields are
        // non-null and initView runs only from this point on.
        setContentView(R.layout.activity_reset_password);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        // Registers on the notifier installed by onCreate, so the later notifyViewChanged reaches
        // onViewChanged on this activity.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload binds views again after the content changes, so replacing the layout runs
        // onViewChanged and initView once more.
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

    public static ResetPasswordActivity_ .IntentBuilder_ intent(Context context) {
        return new ResetPasswordActivity_ .IntentBuilder_(context);
    }

    public static ResetPasswordActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ResetPasswordActivity_ .IntentBuilder_(fragment);
    }

    public static ResetPasswordActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ResetPasswordActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        // Unchecked cast; a class that was never passed to putBean yields null.
        return((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These casts must match the widget types in activity_reset_password, or a
        // ClassCastException is thrown here.
        edt_reset_password = ((EditText) hasViews.internalFindViewById(R.id.edt_reset_password));
        rel_back = ((ImageView) hasViews.internalFindViewById(R.id.rel_back));
        btn_finish = ((Button) hasViews.internalFindViewById(R.id.btn_finish));
        img_psw_eye = ((ImageView) hasViews.internalFindViewById(R.id.img_psw_eye));
        // rel_eye is only needed for its click handler, so it is kept in a local variable rather
        // than a field.
        View view_rel_eye = hasViews.internalFindViewById(R.id.rel_eye);
        // The null checks let the layout omit an id: that listener is skipped instead of crashing.
        if (rel_back!= null) {
            rel_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ResetPasswordActivity_.this.rel_back();
                }

            });
        }
        if (view_rel_eye!= null) {
            view_rel_eye.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ResetPasswordActivity_.this.rel_eye();
                }

            });
        }
        if (btn_finish!= null) {
            btn_finish.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ResetPasswordActivity_.this.btn_finish();
                }

            });
        }
        // Called after every field and listener is set, so initView can rely on them.
        initView();
    }

    /**
     * A key is read only when present, so a missing extra leaves the inherited field at its
     * earlier value instead of setting it to null. When the Intent has no extras at all, getExtras
     * returns null and nothing changes.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(USER_NAME_EXTRA)) {
                userName = extras_.getString(USER_NAME_EXTRA);
            }
            if (extras_.containsKey(VERIFICATION_CODE_EXTRA)) {
                verificationCode = extras_.getString(VERIFICATION_CODE_EXTRA);
            }
            if (extras_.containsKey(COUNTRY_NAME_EXTRA)) {
                countryName = extras_.getString(COUNTRY_NAME_EXTRA);
            }
            if (extras_.containsKey(INTENT_TYPE_EXTRA)) {
                intentType = extras_.getString(INTENT_TYPE_EXTRA);
            }
            if (extras_.containsKey(STATE_EXTRA)) {
                state = extras_.getString(STATE_EXTRA);
            }
            if (extras_.containsKey(COUNTRY_CODE_EXTRA)) {
                countryCode = extras_.getString(COUNTRY_CODE_EXTRA);
            }
            if (extras_.containsKey(ABBR_EXTRA)) {
                abbr = extras_.getString(ABBR_EXTRA);
            }
            if (extras_.containsKey(COUNTRY_SERVER_EXTRA)) {
                countryServer = extras_.getString(COUNTRY_SERVER_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reading the extras again makes the fields follow the new Intent; keys absent from it
        // keep the values taken from the previous one.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in init_; without it the broadcast manager would keep
        // holding and calling into the destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ResetPasswordActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ResetPasswordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from fragment.getActivity(), so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), ResetPasswordActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ResetPasswordActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses the starter in priority order: support fragment, platform fragment, Activity
         * context, otherwise plain startActivity. That last case passes no requestCode, so no
         * result comes back, and the support-fragment case does not pass lastOptions.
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
            // The returned starter wraps the same context that was used for the launch.
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores a string under the key that injectExtras_ reads back and returns this
         * builder for chaining, e.g.
         * intent(ctx).userName(u).verificationCode(c).startForResult(code).
         */
        public ResetPasswordActivity_.IntentBuilder_ userName(String userName) {
            return super.extra(USER_NAME_EXTRA, userName);
        }

        public ResetPasswordActivity_.IntentBuilder_ verificationCode(String verificationCode) {
            return super.extra(VERIFICATION_CODE_EXTRA, verificationCode);
        }

        public ResetPasswordActivity_.IntentBuilder_ countryName(String countryName) {
            return super.extra(COUNTRY_NAME_EXTRA, countryName);
        }

        public ResetPasswordActivity_.IntentBuilder_ intentType(String intentType) {
            return super.extra(INTENT_TYPE_EXTRA, intentType);
        }

        public ResetPasswordActivity_.IntentBuilder_ state(String state) {
            return super.extra(STATE_EXTRA, state);
        }

        public ResetPasswordActivity_.IntentBuilder_ countryCode(String countryCode) {
            return super.extra(COUNTRY_CODE_EXTRA, countryCode);
        }

        public ResetPasswordActivity_.IntentBuilder_ abbr(String abbr) {
            return super.extra(ABBR_EXTRA, abbr);
        }

        public ResetPasswordActivity_.IntentBuilder_ countryServer(String countryServer) {
            return super.extra(COUNTRY_SERVER_EXTRA, countryServer);
        }

    }

}
