/*
 * Supplies view binding and lifecycle plumbing for M7MainBottomFragment through the
 * AndroidAnnotations runtime. onCreate registers the fragment with its own notifier, and
 * onCreateView inflates fragment_m7_main_bottom if the superclass returns no view. onViewCreated
 * then triggers onViewChanged, which looks up the two bottom bars and runs initView. No click
 * listeners are attached here, because the bars report taps through the callbacks set in initView.
 * onDestroyView nulls both bars, which makes setConnection, setDefault and setInitChargeState
 * return early.
 */
package com.norvato.robot.activity.robot.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.RobotMainBottomBar;
import com.norvato.robot.view.RobotMainMaxBottomBar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class M7MainBottomFragment_
    extends M7MainBottomFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so init_ registers with it, then restores the previous
        // one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, so bar lookups before onCreateView or after
        // onDestroyView give null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_m7_main_bottom, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        robotmainbottombar = null;
        robotmainbottombar_max = null;
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static M7MainBottomFragment_.FragmentBuilder_ builder() {
        return new M7MainBottomFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both bars are looked up whatever jump says. Each must exist in the layout, or initView
        // fails when it sets that bar's visibility.
        robotmainbottombar = ((RobotMainBottomBar) hasViews.internalFindViewById(R.id.robotmainbottombar));
        robotmainbottombar_max = ((RobotMainMaxBottomBar) hasViews.internalFindViewById(R.id.robotmainbottombar_max));
        // Runs only after both bar fields are assigned, since initView configures each of them.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<M7MainBottomFragment_.FragmentBuilder_, M7MainBottomFragment>
    {


        @Override
        public M7MainBottomFragment build() {
            // Returns this subclass because it is the one that binds the bars; args carries the
            // arguments collected by the builder.
            M7MainBottomFragment_ fragment_ = new M7MainBottomFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
