/*
 * Binds the list fragment to its layout and drives its setup. In onCreate it installs its own
 * notifier so that init_ registers this fragment as the view listener and creates the
 * shared-preferences helper, then restores the previous notifier. onCreateView inflates
 * fragment_ldsmaptype unless the parent supplied a view. onViewCreated fires the notifier, which
 * runs onViewChanged to look up the two views and call initView. onDestroyView drops those
 * references. builder() creates instances carrying an argument bundle.
 */
package com.norvato.robot.activity.robot.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReductionAllMapFragment_
    extends ReductionAllMapFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the previously installed notifier, and the registration inside
        // init_ goes to onViewChangedNotifier_; restoring previousNotifier afterwards keeps other
        // components from registering on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, since contentView_ is unset
        // then.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent takes precedence; the layout is inflated only when the parent
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_ldsmaptype, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // After this, tv_noneDiy and recyclerView are null, so resuitMapList must not be called
        // until a new view is created.
        super.onDestroyView();
        contentView_ = null;
        recyclerView = null;
        tv_noneDiy = null;
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's setup on every view creation, so initView repeats and builds a
        // new adapter each time the view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ReductionAllMapFragment_ .FragmentBuilder_ builder() {
        return new ReductionAllMapFragment_ .FragmentBuilder_();
    }

    /**
     * Beans are keyed by class: getBean returns null for a class never stored, and putBean
     * replaces any earlier bean of the same class.
     */
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @SuppressWarnings("unchecked")
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both ids must exist in the inflated layout; otherwise these are null and initView fails
        // on its first use of them.
        recyclerView = ((SwipeRecyclerView) hasViews.internalFindViewById(R.id.rc_diymenu));
        tv_noneDiy = ((TextView) hasViews.internalFindViewById(R.id.tv_noneDiy));
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ReductionAllMapFragment>
    {


        @Override
        public ReductionAllMapFragment build() {
            // Only the argument bundle is applied here; sn, mapId and the other values still have
            // to be passed through the setters before the view is created.
            ReductionAllMapFragment_ fragment_ = new ReductionAllMapFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
