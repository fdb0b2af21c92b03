/*
 * Extends MeFragment to bind it to the fragment_me layout. onCreate registers this instance with
 * its own view-change notifier, and onCreateView supplies the root view. onViewCreated triggers
 * onViewChanged, which fills each view field, attaches click handlers for the back, model, tips
 * and device rows, and then calls initView. onDestroyView clears the root and all bound fields, so
 * lookups outside the view's lifetime return null. A static builder makes instances with
 * arguments, and a class-keyed map stores beans.
 */
package com.norvato.robot.fragment.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.ImageViewPlus;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeFragment_
  extends MeFragment
  implements BeanHolder, HasViews, OnViewChangedListener
{

  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swap in this instance's notifier so init_ registers on it, then restore the old one once
    // super.onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Sets the inherited sharedPreferences before the parent's onCreate can use it.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // With no root every lookup is null, which leaves fields unbound and skips listener setup.
    return (contentView_ == null)?((T)(null)):((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Falls back to inflating fragment_me, unattached, only when the parent returns no view.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_me, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Releases the destroyed hierarchy; the fields are bound again on the next onViewChanged.
    contentView_ = null;
    img_head = null;
    pop_photo_btn_cancel = null;
    pop_take_photo_btn = null;
    pop_choose_in_album = null;
    rl_back = null;
    tv_head = null;
    rl_setting = null;
    tv_score = null;
    tv_score_market = null;
    rl_choose_model = null;
    rl_brush_tip = null;
    rl_my_device = null;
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

  public static MeFragment_.FragmentBuilder_ builder() {
    return new MeFragment_.FragmentBuilder_();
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
    // Only the four rows further down get click handlers; the other fields, such as the photo
    // buttons, are only looked up.
    img_head = ((ImageViewPlus) hasViews.internalFindViewById(R.id.img_head));
    pop_photo_btn_cancel = ((Button) hasViews.internalFindViewById(R.id.pop_photo_btn_cancel));
    pop_take_photo_btn = ((Button) hasViews.internalFindViewById(R.id.pop_take_photo_btn));
    pop_choose_in_album = ((Button) hasViews.internalFindViewById(R.id.pop_choose_in_album));
    rl_back = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_back));
    tv_head = ((TextView) hasViews.internalFindViewById(R.id.tv_head));
    rl_setting = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_setting));
    tv_score = ((TextView) hasViews.internalFindViewById(R.id.tv_score));
    tv_score_market = ((TextView) hasViews.internalFindViewById(R.id.tv_score_market));
    rl_choose_model = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_choose_model));
    rl_brush_tip = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_brush_tip));
    rl_my_device = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_my_device));
    {
      View view = hasViews.internalFindViewById(R.id.rl_back);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            MeFragment_.this.rl_back();
          }

        }
        );
      }
    }
    {
      // The handler runs the isOff check in MeFragment, so a click either opens the chooser or
      // only shows a toast.
      View view = hasViews.internalFindViewById(R.id.rl_choose_model);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            MeFragment_.this.rl_choose_model();
          }

        }
        );
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.rl_brush_tip);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            MeFragment_.this.rl_brush_tip();
          }

        }
        );
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.rl_my_device);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            MeFragment_.this.rl_my_device();
          }

        }
        );
      }
    }
    // Runs after binding and listener setup, so initView sees the fields in place.
    initView();
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<MeFragment_.FragmentBuilder_, MeFragment>
  {


    @Override
    public MeFragment build() {
      // Returns the binding subclass typed as MeFragment, with the builder's arguments attached.
      MeFragment_ fragment_ = new MeFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
