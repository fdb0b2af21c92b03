/*
 * Adds view lookup, click wiring and lifecycle hooks to AutoAreaBottomFragment through the
 * AndroidAnnotations runtime. onCreate registers this object as a listener on its own
 * OnViewChangedNotifier, and onCreateView inflates fragment_autoarea_bottom unless the superclass
 * already returned a view. onViewCreated then notifies that listener, and onViewChanged copies the
 * views into the inherited fields, attaches listeners that call the superclass handlers, and
 * finally runs initView. onDestroyView clears every view reference, and builder() creates this
 * subclass and attaches the collected arguments.
 */
package com.norvato.robot.activity.robot.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public final class AutoAreaBottomFragment_
    extends AutoAreaBottomFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so that registerOnViewChangedListener inside
        // init_ attaches to it. The previous notifier is then restored so other components keep
        // theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the inherited sharedPreferences field is already
        // set when the superclass onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView; onViewChanged copes by
        // null-checking each clickable view.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence, and only a null result falls back to
        // inflation. attachToRoot is false because the fragment manager adds the returned view to
        // the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_autoarea_bottom, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references after super.onDestroyView lets the old hierarchy be
        // collected while the fragment lives on. The setTv_* null checks then make those methods
        // return early.
        contentView_ = null;
        layout_resetcmd = null;
        layout_allcmd = null;
        layout_splitcmd = null;
        layout_mergecmd = null;
        tv_commit_merge = null;
        tv_commit_split = null;
        tv_clear = null;
        tv_Undo = null;
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on the listener registered in onCreate. This happens after
        // contentView_ is set, so internalFindViewById can search the inflated layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AutoAreaBottomFragment_.FragmentBuilder_ builder() {
        return new AutoAreaBottomFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // The map is keyed by class and a missing key yields null. The unchecked cast relies on
        // putBean having stored a value of that class.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id yields null rather than an exception, because casting null always succeeds.
        layout_resetcmd = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_resetcmd));
        layout_allcmd = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_allcmd));
        layout_splitcmd = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_splitcmd));
        layout_mergecmd = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_mergecmd));
        tv_commit_merge = ((TextView) hasViews.internalFindViewById(R.id.tv_commit_merge));
        tv_commit_split = ((TextView) hasViews.internalFindViewById(R.id.tv_commit_split));
        // tv_clear is stored here for its label and also gets its own click listener below.
        tv_clear = ((TextView) hasViews.internalFindViewById(R.id.tv_clear));
        tv_Undo = ((TextView) hasViews.internalFindViewById(R.id.tv_Undo));
        {
            // Each click binding looks its view up again and skips it when absent, so a layout
            // without one of these ids just leaves that action unwired.
            View view = hasViews.internalFindViewById(R.id.tv_reset01);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AutoAreaBottomFragment_.this.tv_reset01();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_clear);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AutoAreaBottomFragment_.this.tv_clear();
                    }

                }
                );
            }
        }
        {
            // tv_back01 and tv_back02 both route to onBck.
            View view = hasViews.internalFindViewById(R.id.tv_back01);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AutoAreaBottomFragment_.this.onBck(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_back02);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AutoAreaBottomFragment_.this.onBck(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_split);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AutoAreaBottomFragment_.this.tv_split();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_Undo);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AutoAreaBottomFragment_.this.tv_Undo();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_merge);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AutoAreaBottomFragment_.this.tv_merge();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_commit_split);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AutoAreaBottomFragment_.this.tv_commit_split();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_commit_merge);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AutoAreaBottomFragment_.this.tv_commit_merge();
                    }

                }
                );
            }
        }
        // Runs last, after every field is bound, because initView writes to the layouts and
        // confirm buttons.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AutoAreaBottomFragment_.FragmentBuilder_, AutoAreaBottomFragment>
    {


        @Override
        public AutoAreaBottomFragment build() {
            // Returns this subclass rather than the base class, since only it binds views and
            // clicks; args is the Bundle collected by the builder.
            AutoAreaBottomFragment_ fragment_ = new AutoAreaBottomFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
