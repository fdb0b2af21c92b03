/*
 * Subclass of RegisterActivity that wires its views, preferences and language broadcast receiver,
 * then hands control to the parent's initView. During onCreate it makes its own
 * OnViewChangedNotifier the current one, so init_ registers this activity as listener, and then
 * restores the previous notifier. It then sets the layout, which fires onViewChanged to bind
 * fields and click and check handlers. A LocalBroadcastManager receiver for
 * "action_update_language" lives from init_ until onDestroy. Results for request code 10000 go to
 * onResult, and IntentBuilder_ starts this screen from a context or a fragment.
 */
package com.norvato.robot.activity;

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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public final class RegisterActivity_ extends RegisterActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; every setContentView overload calls it, so onViewChanged runs again
     * whenever the content view is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are keyed by class: putBean replaces an earlier bean of the same class, and getBean
     * returns null for a class never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * The anonymous receiver is kept in a field so onDestroy can unregister the exact instance
     * that init_ registered.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            RegisterActivity_.this.changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must happen before init_, since registerOnViewChangedListener attaches to
        // whichever notifier is current; restoring it afterwards keeps this activity off notifiers
        // used by other screens.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here, after super.onCreate, is what triggers onViewChanged and,
        // through it, initView.
        setContentView(R.layout.activity_register);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: a view whose real type differs from T fails with
        // ClassCastException at the caller, as with the Button and EditText casts in
        // onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Created before super.onCreate, so sharedPreferences is already set while the parent's
        // onCreate runs.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        intentFilter1_.addAction("action_update_language");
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

    public static RegisterActivity_.IntentBuilder_ intent(Context context) {
        return new RegisterActivity_.IntentBuilder_(context);
    }

    public static RegisterActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new RegisterActivity_.IntentBuilder_(supportFragment);
    }

    public static RegisterActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RegisterActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound first because initView at the end may read them; an id absent from the
        // layout leaves its field null.
        btn_create = ((Button) hasViews.internalFindViewById(R.id.btn_create));
        edt_email = ((EditText) hasViews.internalFindViewById(R.id.edt_email));
        tv_rule = ((TextView) hasViews.internalFindViewById(R.id.tv_rule));
        edt_nickName = ((EditText) hasViews.internalFindViewById(R.id.edt_nickName));
        edt_psw = ((EditText) hasViews.internalFindViewById(R.id.edt_psw));
        rel_eye = ((RelativeLayout) hasViews.internalFindViewById(R.id.rel_eye));
        img_psw_eye = ((ImageView) hasViews.internalFindViewById(R.id.img_psw_eye));
        edt_country_name = ((TextView) hasViews.internalFindViewById(R.id.edt_country_name));
        // Listeners attach only to views that exist, so a missing id silently skips its handler
        // instead of throwing.
        View view_btn_create = hasViews.internalFindViewById(R.id.btn_create);
        if (view_btn_create != null) {
            view_btn_create.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.btn_register_click();
                }
            });
        }
        View view_rel_back = hasViews.internalFindViewById(R.id.rel_back);
        if (view_rel_back != null) {
            view_rel_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.rel_back();
                }
            });
        }
        View view_rel_eye = hasViews.internalFindViewById(R.id.rel_eye);
        if (view_rel_eye != null) {
            view_rel_eye.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.rel_eye();
                }
            });
        }
        View view_tv_rule = hasViews.internalFindViewById(R.id.tv_rule);
        if (view_tv_rule != null) {
            view_tv_rule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.tv_rule();
                }
            });
        }
        View view_rl_countrycode = hasViews.internalFindViewById(R.id.rl_countrycode);
        if (view_rl_countrycode != null) {
            view_rl_countrycode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.rl_countrycode();
                }
            });
        }
        // Both check boxes forward the button and its new checked state to the parent methods on
        // every change.
        CompoundButton view_edt_chk_send_msg = hasViews.internalFindViewById(R.id.edt_chk_send_msg);
        if (view_edt_chk_send_msg != null) {
            view_edt_chk_send_msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    RegisterActivity_.this.edt_chk_send_msg(buttonView, isChecked);
                }
            });
        }
        CompoundButton view_cb_enter_rules = hasViews.internalFindViewById(R.id.cb_enter_rules);
        if (view_cb_enter_rules != null) {
            view_cb_enter_rules.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    RegisterActivity_.this.cb_enter_rules(buttonView, isChecked);
                }
            });
        }
        // Called last so every field and listener above is in place before the parent's setup code
        // runs.
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10000 reaches onResult; any other result is left to
        // super.onActivityResult alone.
        switch (requestCode) {
            case 10000:
                onResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no language broadcast reaches the activity during
        // or after teardown.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Builds the intent for RegisterActivity_. Each constructor stores at most one fragment, so a
     * result can go back to the fragment that started the screen.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<RegisterActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RegisterActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RegisterActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RegisterActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The start goes through the support fragment first, then the platform fragment, then
            // an Activity context. The support fragment call takes no options, so lastOptions is
            // not passed on that path.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive results, so the request code is
                        // dropped and the screen is only started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
