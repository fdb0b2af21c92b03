/*
 * Adds the lifecycle wiring that the HealthFragment parent needs. onCreate installs this
 * instance's notifier while init_ creates the preferences wrapper and registers this fragment as a
 * view-change listener, then restores the previous notifier. onCreateView keeps the parent's view
 * or inflates fragment_health. onViewCreated fires the notifier, so onViewChanged looks up the six
 * widgets by id, attaches the two click handlers and calls initView. onDestroyView clears the view
 * and widget references again, and a static builder creates instances that carry arguments.
 */
package com.norvato.robot.fragment.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HealthFragment_
		extends HealthFragment
		implements BeanHolder, HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	private View contentView_;
	private final Map<Class<?>, Object> beans_ = new HashMap();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The swap must enclose init_ so that registerOnViewChangedListener there attaches to this
		// instance's notifier and not to whichever one was current; the earlier notifier is put
		// back after super.onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	/**
	 * Returns null before onCreateView and after onDestroyView, so widget lookups made in those
	 * windows give null fields.
	 */
	public <T extends View> T internalFindViewById(int id) {
		View view = contentView_;
		if (view == null) {
			return null;
		}
		return view.findViewById(id);
	}

	@Override
	public View onCreateView(  LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
		// The parent's view takes priority; the layout is inflated only when the parent returns
		// null, with attachToRoot false because the fragment manager attaches it.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_health, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing these references stops the fragment from holding the destroyed view hierarchy
		// while the fragment instance itself lives on.
		contentView_ = null;
		icon_group = null;
		viewPager = null;
		tv_custom = null;
		ll_reconnect = null;
		tv_use_immediately = null;
		gv_step = null;
	}

	private void init_(Bundle savedInstanceState) {
		sharedPreferences = new SharedPreferencesInterface_(getActivity());
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewCreated( View view,  Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// This triggers onViewChanged, which binds the widget fields before initView runs.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static HealthFragment_.FragmentBuilder_ builder() {
		return new HealthFragment_.FragmentBuilder_();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getBean(Class<T> clazz) {
		// Gives null when no bean was put for that class; the cast is unchecked.
		return (T) beans_.get(clazz);
	}

	@Override
	public <T> void putBean(Class<T> clazz, T bean) {
		beans_.put(clazz, bean);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		icon_group = (RadioGroup) hasViews.internalFindViewById(R.id.icon_group);
		viewPager = (ViewPager) hasViews.internalFindViewById(R.id.viewPager);
		tv_custom = (TextView) hasViews.internalFindViewById(R.id.tv_custom);
		ll_reconnect = (RelativeLayout) hasViews.internalFindViewById(R.id.ll_reconnect);
		tv_use_immediately = (TextView) hasViews.internalFindViewById(R.id.tv_use_immediately);
		gv_step = (GridView) hasViews.internalFindViewById(R.id.gv_step);
		// A click handler is attached only when the id exists in the inflated layout.
		if (tv_custom != null) {
			tv_custom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					HealthFragment_.this.tv_custom();
				}
			});
		}
		if (tv_use_immediately != null) {
			tv_use_immediately.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					HealthFragment_.this.tv_use_immediately();
				}
			});
		}
		// Runs after every field is bound, so initView can use any of them, though each may be
		// null if its id is absent.
		initView();
	}

	public static class FragmentBuilder_
			extends FragmentBuilder<FragmentBuilder_, HealthFragment> {


		@Override
		public HealthFragment build() {
			HealthFragment_ fragment_ = new HealthFragment_();
			// args come from FragmentBuilder and must be set before the fragment is attached.
			fragment_.setArguments(args);
			return fragment_;
		}
	}

}
