/*
 * Adds the view and lifecycle wiring for StepResetWIfiM7MaxFragment through AndroidAnnotations
 * helpers. onCreate swaps in a per-fragment notifier, sets the preferences field and registers
 * this object as listener before the parent runs. The view comes from the parent's onCreateView,
 * or from fragment_steppoweron if that is null, and onViewCreated fires the notifier so
 * onViewChanged can bind the image and three hint TextViews before initView. onDestroyView nulls
 * them, and FragmentBuilder_ builds new instances with arguments.
 */
package com.norvato.robot.activity.bind.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class StepResetWIfiM7MaxFragment_
    extends StepResetWIfiM7MaxFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ is made against the current static notifier, so
        // onViewChangedNotifier_ is installed first and the earlier notifier is restored once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Gives null while no content view is stored, that is before onCreateView and after
        // onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the parent returns no view; the container is passed just for layout
            // parameters, not attached.
            contentView_ = inflater.inflate(R.layout.fragment_steppoweron, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released so no destroyed view is kept; they are looked up again when a new view is
        // created.
        contentView_ = null;
        img_poweron = null;
        tv_powerOnHint01 = null;
        tv_powerOnHint02 = null;
        tv_powerOnHint03 = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity is non-null here because onCreate runs only after the fragment is attached.
        sharedPreferences = new SharedPreferencesInterface_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated and calls onViewChanged on this fragment, the
        // listener registered in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public <T> T getBean(Class<T> beanClass) {
        // Unstored classes give null; the cast is unchecked.
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // Each field is null if its id is absent from the inflated layout; initView follows all
        // lookups.
        img_poweron = ((ImageView) hasViews.internalFindViewById(R.id.img_poweron));
        tv_powerOnHint01 = ((TextView) hasViews.internalFindViewById(R.id.tv_powerOnHint01));
        tv_powerOnHint02 = ((TextView) hasViews.internalFindViewById(R.id.tv_powerOnHint02));
        tv_powerOnHint03 = ((TextView) hasViews.internalFindViewById(R.id.tv_powerOnHint03));
        initView();
    }

    public static StepResetWIfiM7MaxFragment_.FragmentBuilder_ builder() {
        return new StepResetWIfiM7MaxFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<StepResetWIfiM7MaxFragment_.FragmentBuilder_, StepResetWIfiM7MaxFragment>
    {


        @Override
        public StepResetWIfiM7MaxFragment build() {
            // The arguments bundle collected by the builder is attached before the instance is
            // returned.
            StepResetWIfiM7MaxFragment_ fragment_ = new StepResetWIfiM7MaxFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
