/*
 * Subclass of ChildrenFragmentHealth through which AndroidAnnotations binds fragment arguments,
 * views and the edit click. Callers get it from builder(), whose setters write each value into an
 * argument Bundle under the *_ARG keys, and onCreate reads them back into fields. onCreateView
 * inflates fragment_children_health, and onViewCreated notifies onViewChanged, which looks up the
 * views, attaches the click handler and calls initData. onDestroyView clears the view fields so
 * the old view hierarchy is not kept.
 */
package com.norvato.robot.fragment.fragment_health;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.bean.BrushModel;
import com.norvato.robot.util.SharedPreferencesInterface_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChildrenFragmentHealth_
        extends ChildrenFragmentHealth
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Keys shared by the builder setters and injectFragmentArguments_; a key that differs between
     * the two sides means the value is never read back.
     */
    public static final String SN_ARG = "sn";
    public static final String POSITION_ARG = "position";
    public static final String ID_ARG = "id";
    public static final String TITLE_ARG = "title";
    public static final String CONTEXT_ARG = "context";
    public static final String BRUSH_MODEL_ARG = "brushModel";
    public static final String PLAN_ID_ARG = "planID";
    public static final String IS_DELETA_ARG = "isDeleta";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    public ChildrenFragmentHealth_() {}

    /**
     * Runs before super.onCreate, so the fields already hold their argument values when
     * BaseFragment's onCreate runs. The listener goes to whichever notifier is current, which
     * onCreate has set to this instance's own.
     */
    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    public static ChildrenFragmentHealth_.FragmentBuilder_ builder() {
        return new ChildrenFragmentHealth_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes init_ register onViewChanged on it; the
        // previous notifier is put back afterwards so the swap does not outlive onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so onViewChanged would get
        // null views then.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout named on the class only when the superclass supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_children_health, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view fields lets the destroyed hierarchy be released while the fragment
        // lives on; a later onCreateView and onViewChanged bind fresh ones.
        contentView_ = null;
        tv_title = null;
        tv_context = null;
        img_edit = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only now that the view exists, so the lookups find it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @SuppressWarnings(value = "unchecked")
    @Override
    public <T>T getBean(Class<T> beanClazz) {
        // Returns null for a class never stored; putBean replaces any earlier bean of the same
        // class.
        return ((T)(beans_.get(beanClazz)));
    }

    @Override
    public <T>void putBean(Class<T> beanClazz, T bean) {
        beans_.put(beanClazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        tv_context = ((TextView) hasViews.internalFindViewById(R.id.tv_context));
        img_edit = ((ImageView) hasViews.internalFindViewById(R.id.img_edit));
        // The listener is attached only when the layout has an img_edit view.
        if (img_edit!= null) {
            img_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChildrenFragmentHealth_.this.img_edit();
                }
            });
        }
        // initData runs last, after every view field is set, since it writes to tv_title,
        // tv_context and img_edit.
        initData();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing key leaves its field at the default, e.g. brushModel stays null when
        // newInstance got none; a key stored with a null string yields null.
        if (args_!= null) {
            if (args_.containsKey(SN_ARG)) {
                sn = args_.getString(SN_ARG);
            }
            if (args_.containsKey(POSITION_ARG)) {
                position = args_.getInt(POSITION_ARG);
            }
            if (args_.containsKey(ID_ARG)) {
                id = args_.getLong(ID_ARG);
            }
            if (args_.containsKey(TITLE_ARG)) {
                title = args_.getString(TITLE_ARG);
            }
            if (args_.containsKey(CONTEXT_ARG)) {
                context = args_.getString(CONTEXT_ARG);
            }
            if (args_.containsKey(BRUSH_MODEL_ARG)) {
                brushModel = ((BrushModel) args_.getSerializable(BRUSH_MODEL_ARG));
            }
            if (args_.containsKey(PLAN_ID_ARG)) {
                planID = args_.getInt(PLAN_ID_ARG);
            }
            if (args_.containsKey(IS_DELETA_ARG)) {
                isDeleta = args_.getBoolean(IS_DELETA_ARG);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<ChildrenFragmentHealth_.FragmentBuilder_, ChildrenFragmentHealth> {


        /**
         * Each call creates a new fragment and hands it the builder's argument Bundle.
         */
        @Override
        public ChildrenFragmentHealth build() {
            ChildrenFragmentHealth_ fragment_ = new ChildrenFragmentHealth_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter returns the builder for chaining; calling one twice overwrites the earlier
         * value under the same key.
         */
        public ChildrenFragmentHealth_.FragmentBuilder_ sn(String sn) {
            args.putString(SN_ARG, sn);
            return this;
        }

        public ChildrenFragmentHealth_.FragmentBuilder_ position(int position) {
            args.putInt(POSITION_ARG, position);
            return this;
        }

        public ChildrenFragmentHealth_.FragmentBuilder_ id(long id) {
            args.putLong(ID_ARG, id);
            return this;
        }

        public ChildrenFragmentHealth_.FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }

        public ChildrenFragmentHealth_.FragmentBuilder_ context(String context) {
            args.putString(CONTEXT_ARG, context);
            return this;
        }

        public ChildrenFragmentHealth_.FragmentBuilder_ brushModel(BrushModel brushModel) {
            args.putSerializable(BRUSH_MODEL_ARG, brushModel);
            return this;
        }

        public ChildrenFragmentHealth_.FragmentBuilder_ planID(int planID) {
            args.putInt(PLAN_ID_ARG, planID);
            return this;
        }

        public ChildrenFragmentHealth_.FragmentBuilder_ isDeleta(boolean isDeleta) {
            args.putBoolean(IS_DELETA_ARG, isDeleta);
            return this;
        }

    }

}
