/*
 * Subclass of DIYMenuActivity that runs its setup around the parent's onCreate. Before the
 * parent's onCreate it registers this activity for view changes, reads the isFahrenheit and
 * startCooker extras and subscribes a local language receiver. After it, it restores the previous
 * notifier and sets the activity_diymenu layout. Setting the layout fires onViewChanged, which
 * binds the title bar, refresh, list and empty-state views into parent fields and then calls
 * initView, so the views and extras are already in place when initView runs. The nested
 * IntentBuilder_ sets the two extras and launches the screen from a Context or either fragment
 * type.
 */
package com.norvato.robot.activity.airfryer;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.Titlebar;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DIYMenuActivity_ extends DIYMenuActivity implements BeanHolder, HasViews, OnViewChangedListener {

  public final static String IS_FAHRENHEIT_EXTRA = "isFahrenheit";
  public final static String START_COOKER_EXTRA = "startCooker";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap<>();
  private final IntentFilter intentFilter1_ = new IntentFilter();

  /**
   * Any broadcast matching intentFilter1_ is forwarded to changeLanguageReciever on the parent
   * class, on the main thread as LocalBroadcastManager delivers.
   */
  private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
    @Override
    public void onReceive(final Context context, final Intent intent) {
      changeLanguageReciever();
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping in onViewChangedNotifier_ for the span of init_ and super.onCreate makes
    // registerOnViewChangedListener in init_ attach this activity to its own notifier; restoring
    // the previous one afterwards keeps later registrations from landing here.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set last, so the extras are already injected when onViewChanged and initView
    // run.
    setContentView(R.layout.activity_diymenu);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked: if T does not match the view with that id, the ClassCastException
    // surfaces at the caller's assignment.
    return (T) findViewById(id);
  }

  /**
   * Runs before super.onCreate, so parent code reached from there already sees sharedPreferences
   * and the injected extras.
   */
  private void init_(Bundle savedInstanceState) {
    sharedPreferences = new SharedPreferencesInterface_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
    intentFilter1_.addAction("action_update_language");
    // Paired with the unregister in onDestroy; one registration per created activity.
    LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView overload notifies, so setting a new layout rebinds all views and calls
    // initView again.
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

  public static DIYMenuActivity_.IntentBuilder_ intent(Context context) {
    return new DIYMenuActivity_.IntentBuilder_(context);
  }

  public static DIYMenuActivity_.IntentBuilder_ intent(android.app.Fragment supportFragment) {
    return new DIYMenuActivity_.IntentBuilder_(supportFragment);
  }

  public static DIYMenuActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new DIYMenuActivity_.IntentBuilder_(fragment);
  }

  @Override
  public <T> T getBean(Class<T> beanClass) {
    // Holds at most one bean per class: an unknown class yields null, and a second putBean for the
    // same class replaces the first.
    return (T) beans_.get(beanClass);
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup for an id missing from the current layout gives null, and the field stays null when
    // initView runs.
    titlebar_diy = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_diy));
    refreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout));
    ballpulsefooter = ((BallPulseFooter) hasViews.internalFindViewById(R.id.ballpulsefooter));
    materialheader = ((MaterialHeader) hasViews.internalFindViewById(R.id.materialheader));
    rc_diymenu = ((SwipeRecyclerView) hasViews.internalFindViewById(R.id.rc_diymenu));
    tv_noneDiy = ((TextView) hasViews.internalFindViewById(R.id.tv_noneDiy));
    initView();
  }

  /**
   * Only keys present in the extras overwrite fields; a missing key leaves the field at false or
   * its earlier value.
   */
  private void injectExtras_() {
    Bundle extras_ = this.getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(IS_FAHRENHEIT_EXTRA)) {
        isFahrenheit = extras_.getBoolean(IS_FAHRENHEIT_EXTRA);
      }
      if (extras_.containsKey(START_COOKER_EXTRA)) {
        startCooker = extras_.getBoolean(START_COOKER_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads the extras so the fields follow the new intent, but views are not rebound, so
    // whatever initView already built keeps the old values.
    injectExtras_();
  }

  @Override
  public void onDestroy() {
    // Unregistered before super.onDestroy, so no language broadcast reaches the activity while it
    // tears down.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
    super.onDestroy();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<DIYMenuActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, DIYMenuActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's Activity becomes the launch context, and the fragment is kept so
      // startForResult can route the result back to it.
      super(fragment.getActivity(), DIYMenuActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), DIYMenuActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The caller is tried in order: support fragment, framework fragment, then Activity. A plain
      // Context cannot receive a result, so requestCode is dropped there. Every path passes
      // lastOptions.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * Uses the same key that injectExtras_ reads, so the value lands in isFahrenheit on the
     * launched activity.
     */
    public DIYMenuActivity_.IntentBuilder_ isFahrenheit(boolean isFahrenheit) {
      return super.extra(IS_FAHRENHEIT_EXTRA, isFahrenheit);
    }

    public DIYMenuActivity_.IntentBuilder_ startCooker(boolean startCooker) {
      return super.extra(START_COOKER_EXTRA, startCooker);
    }

  }

}
