/*
 * Finishes setting up TipPictureActivity: it reads the position and content extras, binds its
 * three views and the back click, and offers a builder to start it. In onCreate it makes its own
 * OnViewChangedNotifier current, runs init_, calls the parent's onCreate, puts the previous
 * notifier back and then sets the layout. Each setContentView variant fires onViewChanged, which
 * assigns the view fields, wires rl_back and calls initData. Extras are re-read whenever setIntent
 * replaces the intent.
 */
package com.norvato.robot.activity.toothbrush;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public final class TipPictureActivity_
    extends TipPictureActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Keys shared by the builder's setters and injectExtras_. The two sides must stay equal.
     */
    public final static String POSITION_EXTRA = "position";
    public final static String CONTENT_EXTRA = "content";
    /**
     * notifyViewChanged on this notifier is what triggers onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing map for getBean and putBean. Putting the same class twice keeps only the last value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration done inside init_ goes to whichever notifier is current. That is why
        // init_ sits between this swap and the restore.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The extras are already injected, so the parent's onCreate can use position and content.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so initData runs here with the views bound.
        setContentView(R.layout.activity_tip_picture);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null for an id that is not in the current layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Every overload notifies listeners. A later setContentView re-binds the fields and calls
     * initData again.
     */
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

    /**
     * For example, intent(ctx).position("3").content("<p>x</p>").start() puts both extras, and
     * injectExtras_ copies them into the fields.
     */
    public static TipPictureActivity_.IntentBuilder_ intent(Context context) {
        return new TipPictureActivity_.IntentBuilder_(context);
    }

    public static TipPictureActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TipPictureActivity_.IntentBuilder_(fragment);
    }

    public static TipPictureActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new TipPictureActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast of the stored value. It is null for a class never put.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field becomes null when the layout lacks its id, and initData then dereferences it.
        layout_head_tip = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_head_tip));
        wv_pic = ((WebView) hasViews.internalFindViewById(R.id.wv_pic));
        tv_pic = ((TextView) hasViews.internalFindViewById(R.id.tv_pic));
        View view_rl_back = hasViews.internalFindViewById(R.id.rl_back);
        // Without the view, no listener is set and the back action is simply unavailable.
        if (view_rl_back != null) {
            view_rl_back.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    rl_back();
                }

            }
            );
        }
        // Called only after all three fields are assigned.
        initData();
    }

    private void injectExtras_() {
        // With no extras at all, both fields keep their current values.
        android.os.Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // A missing key leaves the field as is. A present key with a null value sets it to
            // null.
            if (extras_.containsKey(POSITION_EXTRA)) {
                position = ((java.lang.String) extras_.getString(POSITION_EXTRA));
            }
            if (extras_.containsKey(CONTENT_EXTRA)) {
                content = ((java.lang.String) extras_.getString(CONTENT_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The new intent is stored first so getIntent inside injectExtras_ returns it.
        super.setIntent(newIntent);
        injectExtras_();
    }


    /**
     * Builds an intent for this class and records which kind of caller created it, so
     * startForResult can route the result back.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<TipPictureActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TipPictureActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TipPictureActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TipPictureActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The preference order is support fragment (without options), framework fragment,
            // Activity context, and finally a plain startActivity. The last one cannot return a
            // result.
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
         * Both setters store under the same keys injectExtras_ reads, and they return the builder
         * for chaining.
         */
        public TipPictureActivity_.IntentBuilder_ position(String position) {
            return super.extra(POSITION_EXTRA, position);
        }

        public TipPictureActivity_.IntentBuilder_ content(String content) {
            return super.extra(CONTENT_EXTRA, content);
        }

    }

}
