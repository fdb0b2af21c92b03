/*
 * Subclass of StepLinkDeviceWifiFragment that supplies its layout, binds its four views and
 * creates its preferences helper. onCreate swaps in this fragment's own notifier while init_
 * registers the fragment and the superclass onCreate runs, then restores the previous notifier.
 * onCreateView inflates fragment_step_link_devicewifi when the superclass returns no view.
 * onViewCreated fires the notifier, so onViewChanged looks up the views and then calls initView.
 * onDestroyView clears those references again, and the nested builder produces instances that
 * carry its arguments.
 */
package com.norvato.robot.activity.bind.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StepLinkDeviceWifiFragment_
        extends StepLinkDeviceWifiFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns whichever notifier was active, so init_'s registration lands on
        // onViewChangedNotifier_; the old one is put back afterwards so later registrations are
        // not routed here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView stores a view and after onDestroyView clears it, so
        // lookups in onViewChanged only find views while the hierarchy exists.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; the layout is inflated only when it returns null, with
        // attachToRoot false because the returned view is attached by the fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_step_link_devicewifi, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets the old hierarchy be released while the fragment
        // instance itself stays alive, for example on the back stack.
        contentView_ = null;
        layout_wifiname_smartlifeOrProscenic = null;
        layout_wifiname_proscenic = null;
        layout_wifiname_smartlife = null;
        tv_wifiname = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Created before super.onCreate runs, so sharedPreferences is usable from the superclass
        // onCreate onward.
        sharedPreferences = new SharedPreferencesInterface_((getActivity()));
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment only after the view exists, so the lookups below
        // find real views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static StepLinkDeviceWifiFragment_ .FragmentBuilder_ builder() {
        return new StepLinkDeviceWifiFragment_ .FragmentBuilder_();
    }

    public<T >T getBean(Class<T> clazz) {
        // Unchecked cast of whatever was stored; a class never passed to putBean gives null.
        return ((T) beans_.get(clazz));
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is not in the layout, leaving that field null.
        layout_wifiname_smartlifeOrProscenic = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_wifiname_smartlifeOrProscenic));
        layout_wifiname_proscenic = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_wifiname_proscenic));
        layout_wifiname_smartlife = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_wifiname_smartlife));
        tv_wifiname = ((TextView) hasViews.internalFindViewById(R.id.tv_wifiname));
        // Runs after all four fields are assigned so initView can use them.
        initView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<StepLinkDeviceWifiFragment_ .FragmentBuilder_ , StepLinkDeviceWifiFragment> {


        @Override
        public StepLinkDeviceWifiFragment build() {
            // The arguments collected by the builder are attached before the fragment is handed
            // out.
            StepLinkDeviceWifiFragment_ fragment_ = new StepLinkDeviceWifiFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
