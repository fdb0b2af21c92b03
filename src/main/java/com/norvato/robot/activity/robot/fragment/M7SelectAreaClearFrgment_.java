/*
 * Binds views and clicks for M7SelectAreaClearFrgment through the AndroidAnnotations runtime.
 * onCreate registers the fragment with its own notifier, onCreateView inflates
 * fragment_m7_bottom_areaclear when the superclass returns no view, and onViewCreated triggers
 * onViewChanged. That method stores tv_gomop, wires the back, clean and mop buttons to the
 * superclass handlers, and finally runs initView. onDestroyView clears the stored view references.
 */
package com.norvato.robot.activity.robot.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class M7SelectAreaClearFrgment_
    extends M7SelectAreaClearFrgment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current only for the span of init_ and super.onCreate, so the
        // registration in init_ attaches here and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the superclass supplies no view; attachToRoot is false because
            // the fragment manager attaches the returned view.
            contentView_ = inflater.inflate(R.layout.fragment_m7_bottom_areaclear, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // tv_back and tv_goclear are never stored in fields, so tv_gomop is the only one to clear.
        tv_gomop = null;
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

    public static M7SelectAreaClearFrgment_.FragmentBuilder_ builder() {
        return new M7SelectAreaClearFrgment_.FragmentBuilder_();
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
        // Stored before initView runs so its visibility can follow compileVer; the null check in
        // initView covers a layout without this id.
        tv_gomop = ((TextView) hasViews.internalFindViewById(R.id.tv_gomop));
        {
            // Each button is looked up and skipped when absent, so a missing id leaves that action
            // unwired instead of failing.
            View view = hasViews.internalFindViewById(R.id.tv_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        M7SelectAreaClearFrgment_.this.tv_back();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_goclear);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        M7SelectAreaClearFrgment_.this.tv_goclear();
                    }

                }
                );
            }
        }
        {
            // tv_gomop is wired even when initView hides it; a hidden view receives no taps, so
            // goMop is only reachable when compileVer exceeds 10000.
            View view = hasViews.internalFindViewById(R.id.tv_gomop);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        M7SelectAreaClearFrgment_.this.tv_gomop();
                    }

                }
                );
            }
        }
        // Called after every binding so tv_gomop is already assigned when its visibility is set.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<M7SelectAreaClearFrgment_.FragmentBuilder_, M7SelectAreaClearFrgment>
    {


        @Override
        public M7SelectAreaClearFrgment build() {
            // Builds this subclass so the views get bound, then attaches the Bundle collected by
            // the builder.
            M7SelectAreaClearFrgment_ fragment_ = new M7SelectAreaClearFrgment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
