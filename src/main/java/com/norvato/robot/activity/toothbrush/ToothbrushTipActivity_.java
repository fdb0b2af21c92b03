/*
 * Shows the toothbrush tip screen, which has a header, a list and a back row. onCreate swaps in
 * this activity's view notifier while registering as its listener. It then sets the layout, and
 * the setContentView override fires onViewChanged. onViewChanged binds the views, wires the back
 * row and then calls initData. fadList is moved onto a background thread. IntentBuilder_ chooses
 * how to launch the screen, depending on whether a context, a platform fragment or a support
 * fragment created it.
 */
package com.norvato.robot.activity.toothbrush;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.norvato.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ToothbrushTipActivity_
    extends ToothbrushTipActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this instance's notifier first makes the registerOnViewChangedListener call
        // inside init_ attach to it. Putting the previous notifier back after super.onCreate
        // leaves the shared static notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so onViewChanged, and with it initData, runs only after
        // super.onCreate has finished.
        setContentView(R.layout.activity_toothbrush_tip);
    }

    /**
     * This is the lookup the notifier's listeners use to find views. The cast is unchecked, so
     * asking for the wrong view type surfaces as a ClassCastException at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Calling super first means the new hierarchy already exists when listeners are notified.
        // The other two overloads follow the same order.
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

    public static ToothbrushTipActivity_.IntentBuilder_ intent(Context context) {
        return new ToothbrushTipActivity_.IntentBuilder_(context);
    }

    public static ToothbrushTipActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ToothbrushTipActivity_.IntentBuilder_(fragment);
    }

    public static ToothbrushTipActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ToothbrushTipActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Returns null for any class never passed to putBean. The map keeps one bean per class, so a
     * second putBean for the same class replaces the first.
     */
    public<T >
    T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T >
    void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id in the current layout. An id the layout lacks yields null, and
        // that field stays null.
        layout_head_tip = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_head_tip));
        lv_tip = ((ListView) hasViews.internalFindViewById(R.id.lv_tip));
        tv_head = ((TextView) hasViews.internalFindViewById(R.id.tv_head));
        {
            // The back row is optional: without R.id.rl_back no click listener is attached and
            // nothing fails.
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
        // initData runs only after all three view fields are assigned, so it can rely on them.
        initData();
    }

    @Override
    void fadList(final String lan) {
        // Queues the work on BackgroundExecutor with zero delay, so the call returns at once and
        // the body runs off the caller's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // The superclass body is named explicitly. A plain fadList(lan) here would
                    // re-enter this override and queue itself again without end.
                    ToothbrushTipActivity_.super.fadList(lan);
                } catch (Throwable e) {
                    // A throwable from the background body goes to the default uncaught handler
                    // rather than vanishing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ToothbrushTipActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, by the matching constructor. startForResult uses
         * them to decide who receives the result.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ToothbrushTipActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ToothbrushTipActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ToothbrushTipActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference is support fragment, then platform fragment, then an Activity
            // context. A context that is not an Activity cannot receive results, so it falls back
            // to a plain startActivity and requestCode is dropped.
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

}
