/*
 * Subclass that connects ChooseModelActivity to its layout and to its launch extra. onCreate makes
 * its own notifier the current one, and init_ registers this activity as a listener and reads the
 * optional "devAddress" extra before the base onCreate runs. setContentView then makes the
 * notifier call onViewChanged, which looks up the views, attaches the back, wake and splash click
 * handlers and finally calls initData. IntentBuilder_ stores devAddress under the key that
 * injectExtras_ reads.
 */
package com.norvato.robot.activity.toothbrush;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.norvato.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseModelActivity_
    extends ChooseModelActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The same key is written by IntentBuilder_.devAddress and read by injectExtras_.
     */
    public final static String DEV_ADDRESS_EXTRA = "devAddress";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keyed by class; getBean returns null for any class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    /**
     * Builders can start from a Context, a platform Fragment or an androidx Fragment; the choice
     * decides which object receives the result.
     */
    public static ChooseModelActivity_.IntentBuilder_ intent(Context context) {
        return new ChooseModelActivity_.IntentBuilder_(context);
    }

    public static ChooseModelActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ChooseModelActivity_.IntentBuilder_(supportFragment);
    }

    public static ChooseModelActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ChooseModelActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With this notifier made current, the registration inside init_ lands on
        // onViewChangedNotifier_; the previous notifier is restored once the base onCreate has
        // run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // devAddress is read before the base onCreate, so it is already known when initData
        // decides whether to show the spinner.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call makes the notifier run onViewChanged, so initData, with its EventBus
        // registration and standby read, runs inside onCreate.
        setContentView(R.layout.activity_choose_model);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so setting the content again repeats the lookups
        // and calls initData again, which registers with EventBus again.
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

    @Override
    public <T> T getBean(Class<T> clazz) {
        // The cast is unchecked; a bean stored under the wrong class fails only where the caller
        // uses it.
        return((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These ids must exist in activity_choose_model, otherwise initData throws on the null
        // fields.
        tv_head = hasViews.internalFindViewById(R.id.tv_head);
        layout_head = hasViews.internalFindViewById(R.id.layout_head);
        img_wake_up = hasViews.internalFindViewById(R.id.img_wake_up);
        img_splash = hasViews.internalFindViewById(R.id.img_splash);
        rl_progress_model = hasViews.internalFindViewById(R.id.rl_progress_model);
        {
            // Each handler is attached only if its view exists, and each click is forwarded to the
            // method of the same name.
            View view = hasViews.internalFindViewById(R.id.rl_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        rl_back();
                    }

                }
                );
            }
        }
        {
            // img_wake_up is both kept as a field for its image and given the click handler here.
            View view = hasViews.internalFindViewById(R.id.img_wake_up);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        img_wake_up();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.img_splash);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        img_splash();
                    }

                }
                );
            }
        }
        // Called after every field and handler is set, because initData uses tv_head, layout_head
        // and rl_progress_model at once.
        initData();
    }

    private void injectExtras_() {
        // Without extras or without the key, devAddress stays null and the progress spinner is not
        // shown.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DEV_ADDRESS_EXTRA)) {
                devAddress = extras_.getString(DEV_ADDRESS_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reads the extras again so that devAddress follows the new intent.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChooseModelActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChooseModelActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ChooseModelActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ChooseModelActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // An androidx Fragment is tried first, then a platform Fragment, then an Activity
            // context; only the platform-Fragment and Activity routes pass lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so it is
                        // started plainly and requestCode is ignored.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public ChooseModelActivity_.IntentBuilder_ devAddress(String devAddress) {
            // Stores the address under DEV_ADDRESS_EXTRA, where injectExtras_ reads it.
            return super.extra(DEV_ADDRESS_EXTRA, devAddress);
        }

    }

}
