/*
 * Concrete subclass of BleSearchFragment that inflates fragment_ble_search, binds radarView and
 * then calls initView. In onCreate, init_ registers this instance with its own view-change
 * notifier and sets the sharedPreferences field. When onViewCreated fires that notifier,
 * onViewChanged looks up the views and runs initView. References are cleared in onDestroyView, and
 * builder() creates instances with arguments attached.
 */
package com.norvato.robot.activity.bind.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvato.R;
import com.norvato.robot.view.RadarView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BleSearchFragment_ extends com.norvato.robot.activity.bind.fragment.BleSearchFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier so the registration in init_ goes to it. The previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, when no content view is held.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the superclass gives no view, the fragment_ble_search layout is inflated without
        // attaching it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_ble_search, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Drops the view references so the destroyed view hierarchy is not kept alive.
        radarView = null;
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new com.norvato.robot.util.SharedPreferencesInterface_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this instance, which assigns radarView and then runs initView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static com.norvato.robot.activity.bind.fragment.BleSearchFragment_.FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for any class that was never stored with putBean.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        radarView = (RadarView) hasViews.internalFindViewById(R.id.radarView);
        // radarView is assigned first, so initView can start its animation on the bound view.
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<com.norvato.robot.activity.bind.fragment.BleSearchFragment_.FragmentBuilder_, com.norvato.robot.activity.bind.fragment.BleSearchFragment> {

        @Override
        public com.norvato.robot.activity.bind.fragment.BleSearchFragment build() {
            // Creates this subclass, not the base class, so the view binding above applies, and
            // attaches the builder's collected arguments.
            com.norvato.robot.activity.bind.fragment.BleSearchFragment_ fragment_ = new com.norvato.robot.activity.bind.fragment.BleSearchFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
