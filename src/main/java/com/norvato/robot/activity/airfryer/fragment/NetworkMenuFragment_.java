/*
 * Subclass that ties the fragment to view-binding callbacks: onCreate swaps in its own notifier so
 * init_ registers this object as the listener, onCreateView inflates fragment_networkmenu when the
 * parent returns no view, and onViewCreated triggers onViewChanged, which binds the six view
 * fields by id and then calls initView. onDestroyView drops those references again, and builder()
 * creates instances with their arguments.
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

public final class NetworkMenuFragment_
    extends NetworkMenuFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ attach to this instance's
        // notifier; the previous one is put back afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView has cleared the content
        // view.
        return ((contentView_ == null)?null:((T) contentView_ .findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        // Assigns sharedPreferences before super.onCreate, so the parent's onCreate can already
        // use it.
        sharedPreferences = new SharedPreferencesInterface_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NetworkMenuFragment_ .FragmentBuilder_ builder() {
        return new NetworkMenuFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field initView uses is bound before it is called, and the binding runs again each
        // time the view is created.
        menu_tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.menu_tabLayout));
        refreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout));
        ballpulsefooter = ((BallPulseFooter) hasViews.internalFindViewById(R.id.ballpulsefooter));
        materialheader = ((MaterialHeader) hasViews.internalFindViewById(R.id.materialheader));
        rc_diymenu = ((SwipeRecyclerView) hasViews.internalFindViewById(R.id.rc_diymenu));
        tv_noneDiy = ((TextView) hasViews.internalFindViewById(R.id.tv_noneDiy));
        {
            initView();
        }
    }

    /**
     * Holds at most one object per class: putBean replaces any earlier one, and getBean returns
     * null for a class never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<NetworkMenuFragment_.FragmentBuilder_, NetworkMenuFragment>
    {


        @Override
        public NetworkMenuFragment build() {
            // Creates the subclass so the view wiring applies, and attaches the arguments gathered
            // by the builder.
            NetworkMenuFragment_ fragment_ = new NetworkMenuFragment_ ();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
