/*
 * Subclass of ChildrenFragmentA through which AndroidAnnotations binds its views and the
 * img_change click. onCreate registers onViewChanged with this fragment's notifier and
 * onCreateView inflates fragment_children. onViewCreated fires onViewChanged, which looks up the
 * views, wires the click and calls initView; onDestroyView clears the view fields. The builder
 * takes no arguments of its own.
 */
package com.norvato.robot.fragment.fragment_main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChildrenFragmentA_
        extends ChildrenFragmentA
        implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    public ChildrenFragmentA_() {}

    /**
     * Called from onCreate while this fragment's notifier is current, so the listener is
     * registered on that notifier.
     */
    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static ChildrenFragmentA_.FragmentBuilder_ builder() {
        return new ChildrenFragmentA_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap lasts only for init_ and super.onCreate; the earlier notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // null outside the span from onCreateView to onDestroyView.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the superclass returns no view.
            contentView_ = inflater.inflate(R.layout.fragment_children, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the fields releases the old hierarchy; the next onCreateView and onViewChanged
        // rebind them.
        contentView_ = null;
        pullToRefreshLayout = null;
        lv_fragment = null;
        rl_time = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @SuppressWarnings(value = "unchecked")
    @Override
    public <T>T getBean(Class<T> beanClazz) {
        // Yields null for a class that was never put; a second putBean for the same class replaces
        // the first.
        return ((T)(beans_.get(beanClazz)));
    }

    @Override
    public <T>void putBean(Class<T> beanClazz, T bean) {
        beans_.put(beanClazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        pullToRefreshLayout = ((PullToRefreshLayout) hasViews.internalFindViewById(R.id.pullToRefreshLayout));
        lv_fragment = ((ListView) hasViews.internalFindViewById(R.id.lv_fragment));
        rl_time = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_time));
        // The click is wired only if the content view already holds an img_change view at this
        // point, which is before initView adds the list header.
        View view_img_change = hasViews.internalFindViewById(R.id.img_change);
        if (view_img_change!= null) {
            view_img_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChildrenFragmentA_.this.img_change();
                }
            });
        }
        // initView runs after the fields are set because it uses pullToRefreshLayout and
        // lv_fragment directly.
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<ChildrenFragmentA_.FragmentBuilder_, ChildrenFragmentA> {


        @Override
        public ChildrenFragmentA build() {
            // Each build creates a fresh fragment with the builder's argument Bundle, which no
            // setter here fills.
            ChildrenFragmentA_ fragment_ = new ChildrenFragmentA_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
