/*
 * Wraps AddDIYMenuActivity with the AndroidAnnotations wiring it depends on. The wiring reads
 * launch extras into the base fields, binds layout views to fields and click handlers, and builds
 * launch intents. onCreate registers this object with its own OnViewChangedNotifier and injects
 * the extras before the base onCreate runs. setContentView then fires onViewChanged, which looks
 * up the views, attaches the listeners and calls initView last. IntentBuilder_ writes the same
 * extra keys that injectExtras_ reads, so the caller and the activity agree on menutype, diyMode
 * and isFahrenheit.
 */
package com.norvato.robot.activity.airfryer;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.norvato.R;
import com.norvato.robot.bean.AirfryerInlayMode;
import com.norvato.robot.view.Titlebar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddDIYMenuActivity_
    extends AddDIYMenuActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by the writer, IntentBuilder_, and the reader, injectExtras_. If one
     * string changes, that value stops passing from the caller to the activity.
     */
    public final static String MENUTYPE_EXTRA = "menutype";
    public final static String DIY_MODE_EXTRA = "diyMode";
    public final static String IS_FAHRENHEIT_EXTRA = "isFahrenheit";
    /**
     * Notifier owned by this instance. A listener registered while this is the current static
     * notifier gets onViewChanged whenever the content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for BeanHolder. It is keyed by class, so it holds one bean per class, and a
     * second putBean for the same class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current, so that registerOnViewChangedListener in init_
        // adds this activity to it and not to whatever notifier was current. The previous notifier
        // is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that the base class already sees the injected extras
        // during its own onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored. The setContentView override below notifies, which
        // runs onViewChanged and so initView once the view hierarchy exists.
        setContentView(R.layout.activity_adddiymenu);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged through HasViews. It returns null for an id that is not in the
        // current layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change re-runs onViewChanged, so the view fields and listeners are rebound
        // to the new hierarchy.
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

    public static AddDIYMenuActivity_.IntentBuilder_ intent(Context context) {
        return new AddDIYMenuActivity_.IntentBuilder_(context);
    }

    /**
     * The fragment overloads let startForResult deliver the result to that fragment and not to its
     * host activity.
     */
    public static AddDIYMenuActivity_.IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new AddDIYMenuActivity_.IntentBuilder_(supportFragment);
    }

    public static AddDIYMenuActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new AddDIYMenuActivity_.IntentBuilder_(fragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >
    T getBean(Class<T> beanClass) {
        // Returns null when no bean was put for the class. The cast is unchecked, so a mismatched
        // entry only fails where the caller uses it.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >
    void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned even when the lookup returns null. The listener blocks below check
        // for null, so a layout without an id leaves that control unbound and does not throw.
        titlebar_adddiy = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_adddiy));
        img_cookingpicture = ((ImageView) hasViews.internalFindViewById(R.id.img_cookingpicture));
        et_cookingName = ((EditText) hasViews.internalFindViewById(R.id.et_cookingName));
        tv_cookingTimer = ((TextView) hasViews.internalFindViewById(R.id.tv_cookingTimer));
        tv_cookingTemp = ((TextView) hasViews.internalFindViewById(R.id.tv_cookingTemp));
        et_cookingexplain = ((EditText) hasViews.internalFindViewById(R.id.et_cookingexplain));
        rl_cookingTimer = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_cookingTimer));
        rl_cookingTemp = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_cookingTemp));
        btn_cance = ((Button) hasViews.internalFindViewById(R.id.btn_cance));
        bt_updateMenu = ((Button) hasViews.internalFindViewById(R.id.bt_updateMenu));
        if (rl_cookingTimer!= null) {
            // Each click forwards to the base-class method of the same name as the view field.
            rl_cookingTimer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddDIYMenuActivity_.this.rl_cookingTimer();
                }

            }
            );
        }
        if (rl_cookingTemp!= null) {
            rl_cookingTemp.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddDIYMenuActivity_.this.rl_cookingTemp();
                }

            }
            );
        }
        if (img_cookingpicture!= null) {
            img_cookingpicture.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddDIYMenuActivity_.this.img_cookingpicture();
                }

            }
            );
        }
        if (bt_updateMenu!= null) {
            bt_updateMenu.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddDIYMenuActivity_.this.bt_updateMenu();
                }

            }
            );
        }
        if (btn_cance!= null) {
            btn_cance.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddDIYMenuActivity_.this.btn_cance();
                }

            }
            );
        }
        // Called last so that initView finds every view field and listener already in place.
        initView();
    }

    private void injectExtras_() {
        // getExtras is null when the intent carries no extras, and the fields then keep their
        // current values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // A field is set only when its key is present, so an absent key leaves the previous
            // value. For example, an intent carrying only isFahrenheit=true changes isFahrenheit
            // and nothing else.
            if (extras_.containsKey(MENUTYPE_EXTRA)) {
                menutype = extras_.getString(MENUTYPE_EXTRA);
            }
            if (extras_.containsKey(DIY_MODE_EXTRA)) {
                diyMode = ((AirfryerInlayMode) extras_.getSerializable(DIY_MODE_EXTRA));
            }
            if (extras_.containsKey(IS_FAHRENHEIT_EXTRA)) {
                isFahrenheit = extras_.getBoolean(IS_FAHRENHEIT_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so that a replaced intent updates the fields. Keys absent from the
        // new intent leave their fields as they were.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddDIYMenuActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddDIYMenuActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddDIYMenuActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddDIYMenuActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Routing order: the AndroidX fragment first, then the platform fragment, so the
            // result returns to the fragment that built the intent. Failing both, an Activity
            // context receives the result. A plain Context can only start the activity, and
            // requestCode is then ignored.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public AddDIYMenuActivity_.IntentBuilder_ menutype(String menutype) {
            // Returns this builder through the generic extra call, so setters can be chained
            // before start or startForResult.
            return super.extra(MENUTYPE_EXTRA, menutype);
        }

        public AddDIYMenuActivity_.IntentBuilder_ diyMode(AirfryerInlayMode diyMode) {
            return super.extra(DIY_MODE_EXTRA, diyMode);
        }

        public AddDIYMenuActivity_.IntentBuilder_ isFahrenheit(boolean isFahrenheit) {
            return super.extra(IS_FAHRENHEIT_EXTRA, isFahrenheit);
        }

    }

}
