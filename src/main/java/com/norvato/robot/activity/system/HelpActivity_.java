/*
 * Subclass of HelpActivity that sets up preferences and a local language-change receiver before
 * super.onCreate. It then sets the layout so the notifier binds the question row, wires the three
 * click rows and calls initView. It reads no extras and handles no activity results.
 * IntentBuilder_ starts the screen from a context or a fragment.
 */
package com.norvato.robot.activity.system;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HelpActivity_ extends HelpActivity implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Fired by every setContentView overload to trigger onViewChanged.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Bean store keyed by class for getBean and putBean.
   */
  private final Map<Class<?> , Object> beans_ = new HashMap<>();
  private final IntentFilter intentFilter = new IntentFilter();
  /**
   * Forwards each local "action_update_language" broadcast to the inherited
   * changeLanguageReciever.
   */
  private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


    @Override
    public void onReceive(Context context, Intent intent) {
      HelpActivity_.this.changeLanguageReciever();
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this notifier current only while init_ and super.onCreate run, so init_ registers this
    // activity with it, then restores the previous one.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Leads to onViewChanged and so to initView, after sharedPreferences exists.
    setContentView(R.layout.activity_help_q);
  }

  /**
   * Unchecked cast to the caller's type; a mismatched view fails at the assignment.
   */
  public  <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    // Must exist before initView, which reads the stored country code.
    this.sharedPreferences = new SharedPreferencesInterface_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.intentFilter.addAction("action_update_language");
    // Paired with the unregister in onDestroy.
    LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter);
  }

  /**
   * Each overload notifies after the content is set, so binding happens however the layout is
   * supplied.
   */
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * Builders can be made from a context or from either fragment type.
   */
  public static HelpActivity_.IntentBuilder_ intent(Context context) {
    return new HelpActivity_.IntentBuilder_(context);
  }

  public static HelpActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new HelpActivity_.IntentBuilder_(fragment);
  }

  public static HelpActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new HelpActivity_.IntentBuilder_(supportFragment);
  }

  @SuppressWarnings("unchecked")
  public  <T> T getBean(Class<T> beanClass) {
    return (T) beans_.get(beanClass);
  }

  public  <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    rel_question = (RelativeLayout) hasViews.internalFindViewById(R.id.rel_question);
    View view_rel_back = hasViews.internalFindViewById(R.id.rel_back);
    View view_rel_help = hasViews.internalFindViewById(R.id.rel_help);
    if (view_rel_back != null) {
      view_rel_back.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          HelpActivity_.this.rel_back();
        }
      });
    }
    if (view_rel_help != null) {
      view_rel_help.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          HelpActivity_.this.rel_help();
        }
      });
    }
    View view_rel_question = hasViews.internalFindViewById(R.id.rel_question);
    if (view_rel_question != null) {
      view_rel_question.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          HelpActivity_.this.rel_question();
        }
      });
    }
    // Called last so rel_question is bound when initView sets its visibility.
    initView();
  }

  @Override
  public void onDestroy() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
    super.onDestroy();
  }

  /**
   * Builds launch intents for HelpActivity_; a stored fragment receives any result instead of its
   * activity.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<HelpActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, HelpActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment must be attached, since its activity is the builder's context.
      super(fragment.getActivity(), HelpActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), HelpActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            Activity activity = ((Activity) context);
            ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
