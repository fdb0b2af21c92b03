/*
 * Binds MyCollectMenuFragment to its layout, inflating fragment_networkmenu when the parent
 * supplies no view. onCreate puts its own OnViewChangedNotifier in place around init_, so the
 * listener registered there is this fragment. onViewCreated then fires that notifier, which looks
 * up the view fields and calls initView. onDestroyView clears every view reference, so those
 * fields are valid only between onViewCreated and onDestroyView. Instances are made through
 * builder().
 */
package com.norvato.robot.activity.airfryer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyCollectMenuFragment_ extends MyCollectMenuFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back after super.onCreate so that only this fragment's
        // registration goes to its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the fallback layout only when the parent class returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_networkmenu, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        menu_tabLayout = null;
        refreshLayout = null;
        ballpulsefooter = null;
        materialheader = null;
        rc_diymenu = null;
        tv_noneDiy = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Assigns the inherited sharedPreferences field before super.onCreate runs.
        sharedPreferences = new SharedPreferencesInterface_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Causes onViewChanged, and therefore initView, to run each time a new view is created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyCollectMenuFragment_ .FragmentBuilder_ builder() {
        return new MyCollectMenuFragment_ .FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> interfaceClass) {
        // Returns null for any class that was not stored through putBean.
        return ((T) beans_.get(interfaceClass));
    }

    @Override
    public <T> void putBean(Class<T> interfaceClass, T bean) {
        beans_.put(interfaceClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through internalFindViewById, so all of these fields stay null if no
        // content view exists.
        menu_tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.menu_tabLayout));
        refreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout));
        ballpulsefooter = ((BallPulseFooter) hasViews.internalFindViewById(R.id.ballpulsefooter));
        materialheader = ((MaterialHeader) hasViews.internalFindViewById(R.id.materialheader));
        rc_diymenu = ((SwipeRecyclerView) hasViews.internalFindViewById(R.id.rc_diymenu));
        tv_noneDiy = ((TextView) hasViews.internalFindViewById(R.id.tv_noneDiy));
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MyCollectMenuFragment_ .FragmentBuilder_, MyCollectMenuFragment>
    {


        @Override
        public MyCollectMenuFragment build() {
            // Creates the concrete subclass so the view binding above takes place, and attaches
            // the arguments collected by the builder.
            MyCollectMenuFragment_ fragment_ = new MyCollectMenuFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
