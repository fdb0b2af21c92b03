/*
 * Extends MainFragment to wire it to the fragment_main layout at runtime. onCreate registers this
 * fragment with its own view-change notifier, and onCreateView inflates fragment_main unless the
 * parent supplies a view. onViewCreated then fires the notifier, so onViewChanged looks up each
 * view field, attaches click handlers and finally calls initViews. Every lookup goes through
 * contentView_, which onDestroyView clears along with each bound field, so lookups before creation
 * or after destruction yield null. A static builder creates instances that carry arguments, and a
 * class-keyed map holds beans.
 */
package com.norvato.robot.fragment.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

public final class MainFragment_
  extends MainFragment
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Root view returned from onCreateView and the only source for internalFindViewById; it is null
   * outside the view's lifetime.
   */
  private View contentView_;
  /**
   * Per-instance notifier, told about view creation in onViewCreated; only listeners registered
   * while it is current, as in init_, hear from it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Beans keyed by their class, one entry per class; a later put for the same class replaces the
   * earlier bean.
   */
  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Make this fragment's notifier current so the registration in init_ lands on it rather than
    // on whichever notifier was active; the previous one is restored after super.onCreate so outer
    // callers are unaffected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate so the inherited sharedPreferences field is already set when the
    // parent class's onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // A null root gives null for every id, so an early onViewChanged would bind all fields to null
    // and skip every click listener.
    return (contentView_ == null)?((T)(null)):((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Prefer a view from the parent class; only when it returns null is fragment_main inflated,
    // with attachToRoot false because the fragment manager adds the view to the container itself.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_main, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drop the root and every bound view so the fragment keeps no reference to the destroyed
    // hierarchy; onViewChanged binds them again when a new view is created.
    contentView_ = null;
    vp_fragment = null;
    tv_date = null;
    tv_link_status = null;
    img_calendar = null;
    rl_calendar = null;
    rl_back = null;
    tv_date_title = null;
    tv_integrity = null;
    rl_bluetooth = null;
    rl_integrity = null;
    img_add1 = null;
    img_add2 = null;
    img_add3 = null;
    img_sub1 = null;
    img_sub2 = null;
    img_sub3 = null;
    tv_battery = null;
    pb_battery = null;
    rl_progress_main = null;
    tv_brush_time = null;
    tv_clean = null;
    tv_brush_project = null;
    img_blue = null;
  }

  private void init_(Bundle savedInstanceState) {
    sharedPreferences = new SharedPreferencesInterface_(getActivity());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Triggers onViewChanged on this fragment, registered in init_; super runs first so the
    // parent's own view setup finishes before binding.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static MainFragment_.FragmentBuilder_ builder() {
    return new MainFragment_.FragmentBuilder_();
  }

  @SuppressWarnings("unchecked")
  public<T >T getBean(Class<T> beanClass) {
    // Returns null when no bean of that class was stored.
    return ((T) beans_.get(beanClass));
  }

  @SuppressWarnings("unchecked")
  public <T >void putBean(Class<T> beanClass, T bean) {
    beans_ .put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each lookup is cast to the field's type, so a view of another type under that id throws
    // ClassCastException, and a missing id leaves the field null.
    vp_fragment = ((ViewPager) hasViews.internalFindViewById(R.id.vp_fragment));
    tv_date = ((TextView) hasViews.internalFindViewById(R.id.tv_date));
    tv_link_status = ((TextView) hasViews.internalFindViewById(R.id.tv_link_status));
    img_calendar = ((ImageView) hasViews.internalFindViewById(R.id.img_calendar));
    rl_calendar = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_calendar));
    rl_back = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_back));
    tv_date_title = ((TextView) hasViews.internalFindViewById(R.id.tv_date_title));
    tv_integrity = ((TextView) hasViews.internalFindViewById(R.id.tv_integrity));
    rl_bluetooth = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_bluetooth));
    rl_integrity = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_integrity));
    img_add1 = ((ImageView) hasViews.internalFindViewById(R.id.img_add1));
    img_add2 = ((ImageView) hasViews.internalFindViewById(R.id.img_add2));
    img_add3 = ((ImageView) hasViews.internalFindViewById(R.id.img_add3));
    img_sub1 = ((ImageView) hasViews.internalFindViewById(R.id.img_sub1));
    img_sub2 = ((ImageView) hasViews.internalFindViewById(R.id.img_sub2));
    img_sub3 = ((ImageView) hasViews.internalFindViewById(R.id.img_sub3));
    tv_battery = ((TextView) hasViews.internalFindViewById(R.id.tv_battery));
    pb_battery = ((ProgressBar) hasViews.internalFindViewById(R.id.pb_battery));
    rl_progress_main = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_progress_main));
    tv_brush_time = ((TextView) hasViews.internalFindViewById(R.id.tv_brush_time));
    tv_clean = ((TextView) hasViews.internalFindViewById(R.id.tv_clean));
    tv_brush_project = ((TextView) hasViews.internalFindViewById(R.id.tv_brush_project));
    img_blue = ((ImageView) hasViews.internalFindViewById(R.id.img_blue));
    {
      // A listener is attached only when the view exists, so a layout without this id just has no
      // handler for it.
      View view = hasViews.internalFindViewById(R.id.rl_back);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            MainFragment_.this.rl_back();
          }

        }
        );
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.rl_integrity);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            MainFragment_.this.rl_integrity();
          }

        }
        );
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.rl_calendar);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            MainFragment_.this.rl_calendar();
          }

        }
        );
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.rl_bluetooth);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            MainFragment_.this.rl_bluetooth();
          }

        }
        );
      }
    }
    {
      // All six plus and minus images share img_date and pass in the clicked view, so that handler
      // tells them apart by the view it receives.
      View view = hasViews.internalFindViewById(R.id.img_sub1);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            MainFragment_.this.img_date(view);
          }

        }
        );
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.img_sub2);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            MainFragment_.this.img_date(view);
          }

        }
        );
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.img_sub3);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            MainFragment_.this.img_date(view);
          }

        }
        );
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.img_add1);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            MainFragment_.this.img_date(view);
          }

        }
        );
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.img_add2);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            MainFragment_.this.img_date(view);
          }

        }
        );
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.img_add3);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            MainFragment_.this.img_date(view);
          }

        }
        );
      }
    }
    // Called last so initViews sees every field bound and every listener in place.
    initViews();
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<MainFragment_.FragmentBuilder_, MainFragment>
  {


    @Override
    public MainFragment build() {
      // Builds the concrete subclass so the wiring above runs, attaching whatever arguments were
      // set on the builder.
      MainFragment_ fragment_ = new MainFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
