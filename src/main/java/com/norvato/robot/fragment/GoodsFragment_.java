/*
 * Extends GoodsFragment to bind its views. onCreate registers the fragment with its own
 * view-changed notifier, and onCreateView inflates fragment_goods when the parent supplies no
 * view. onViewCreated then fires the notifier, whose callback looks up rc_goods and runs initView.
 * onDestroyView drops the view references, so rc_goods stays null until the next view is created.
 * Instances come from builder(), which attaches the arguments.
 */
package com.norvato.robot.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norvato.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GoodsFragment_
  extends GoodsFragment
  implements BeanHolder, HasViews, OnViewChangedListener
{

  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The fragment's notifier is current only while init_ runs, so the registration lands on it;
    // the previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before a view is created and after it is destroyed.
    return (contentView_ == null)?((T)(null)):((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_goods, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    // Clearing rc_goods lets setGoodsListData see that no view exists and leave the display to the
    // next initView.
    rc_goods = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static GoodsFragment_.FragmentBuilder_ builder() {
    return new GoodsFragment_.FragmentBuilder_();
  }

  @SuppressWarnings("unchecked")
  public<T >T getBean(Class<T> beanClass) {
    return ((T) beans_.get(beanClass));
  }

  @SuppressWarnings("unchecked")
  public <T >void putBean(Class<T> beanClass, T bean) {
    beans_ .put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // rc_goods must be bound before initView runs, because initView uses it to set the layout
    // manager.
    rc_goods = ((RecyclerView) hasViews.internalFindViewById(R.id.rc_goods));
    initView();
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<GoodsFragment_.FragmentBuilder_, GoodsFragment>
  {

    @Override
    public GoodsFragment build() {
      GoodsFragment_ fragment_ = new GoodsFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
