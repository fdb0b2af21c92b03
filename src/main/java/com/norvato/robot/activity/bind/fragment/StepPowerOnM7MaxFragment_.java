/*
 * Wires the views and lifecycle of StepPowerOnM7MaxFragment through AndroidAnnotations helpers. In
 * onCreate it puts its own notifier in place, builds the preferences wrapper and registers itself
 * as a view listener. onCreateView supplies the fragment_steppoweron layout when the parent
 * returns no view, and onViewCreated fires the notifier, which reaches onViewChanged to look up
 * the image and three hint TextViews and then call initView. onDestroyView drops those references,
 * and FragmentBuilder_ creates instances carrying an argument bundle.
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

public final class StepPowerOnM7MaxFragment_
    extends StepPowerOnM7MaxFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration inside init_ goes to whichever notifier is current, so swapping
        // in onViewChangedNotifier_ first ties this fragment to its own notifier; the previous one
        // is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView has stored a view and again after onDestroyView has
        // cleared it, so lookups outside that window give null fields.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The parent's view takes priority; attachToRoot is false because the fragment manager
            // adds the returned view to the container itself.
            contentView_ = inflater.inflate(R.layout.fragment_steppoweron, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment holds no destroyed views; a later onViewCreated fills them again
        // through onViewChanged.
        contentView_ = null;
        img_poweron = null;
        tv_powerOnHint01 = null;
        tv_powerOnHint02 = null;
        tv_powerOnHint03 = null;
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

    public <T> T getBean(Class<T> beanClass) {
        // Returns null for any class never stored with putBean.
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null; initView runs only after all four lookups.
        img_poweron = ((ImageView) hasViews.internalFindViewById(R.id.img_poweron));
        tv_powerOnHint01 = ((TextView) hasViews.internalFindViewById(R.id.tv_powerOnHint01));
        tv_powerOnHint02 = ((TextView) hasViews.internalFindViewById(R.id.tv_powerOnHint02));
        tv_powerOnHint03 = ((TextView) hasViews.internalFindViewById(R.id.tv_powerOnHint03));
        initView();
    }

    public static StepPowerOnM7MaxFragment_.FragmentBuilder_ builder() {
        return new StepPowerOnM7MaxFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<StepPowerOnM7MaxFragment_.FragmentBuilder_, StepPowerOnM7MaxFragment>
    {


        @Override
        public StepPowerOnM7MaxFragment build() {
            // Creates the subclass so that this wiring runs, while callers see the base type.
            StepPowerOnM7MaxFragment_ fragment_ = new StepPowerOnM7MaxFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
