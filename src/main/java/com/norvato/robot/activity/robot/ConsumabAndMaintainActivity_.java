/*
 * Subclass of ConsumabAndMaintainActivity that reads its sn and robot_type extras, binds the title
 * bar and list, and builds the intents that start it. onCreate swaps in this activity's own view
 * notifier, runs init_ (preferences, listener registration, extras, language receiver), runs the
 * parent's onCreate, puts back the old notifier, and then sets the layout. Setting the layout
 * fires onViewChanged, which binds both views and then calls the parent's initView, so the query
 * only starts after views and extras are ready.
 */
package com.norvato.robot.activity.robot;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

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

public final class ConsumabAndMaintainActivity_ extends ConsumabAndMaintainActivity implements BeanHolder, HasViews, OnViewChangedListener {

  public static final String ROBOT_TYPE_EXTRA = "robot_type";

  public static final String SN_EXTRA = "sn";

  /**
   * Collects the listener that init_ registers while this notifier is current. Every
   * setContentView overload fires it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> beans_ = new HashMap<>();

  private final IntentFilter intentFilter1_ = new IntentFilter();

  /**
   * Forwards "action_update_language" local broadcasts to the parent's changeLanguageReciever on
   * the main thread.
   */
  private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
    @Override
    public void onReceive(final Context context, final Intent intent) {
      ConsumabAndMaintainActivity_.this.changeLanguageReciever();
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Called before the parent's onCreate, so sn and robot_type are set before any parent code
    // uses them.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    // This call, through the notifier, leads to onViewChanged and then initView.
    setContentView(R.layout.activity_consumab_maintain);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    sharedPreferences = new SharedPreferencesInterface_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
    intentFilter1_.addAction("action_update_language");
    LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
  }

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

  public static ConsumabAndMaintainActivity_.IntentBuilder_ intent(Context context) {
    return new ConsumabAndMaintainActivity_.IntentBuilder_(context);
  }

  public static ConsumabAndMaintainActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new ConsumabAndMaintainActivity_.IntentBuilder_(fragment);
  }

  public static ConsumabAndMaintainActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new ConsumabAndMaintainActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public <T> T getBean(Class<T> clazz) {
    // Returns null for any class that has not been put.
    return ((T) beans_.get(clazz));
  }

  @Override
  public <T> void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    titlebar_consumab = hasViews.internalFindViewById(R.id.titlebar_consumab);
    rc_consumab = hasViews.internalFindViewById(R.id.rc_consumab);
    // initView needs both fields, so it runs only after both lookups.
    initView();
  }

  private void injectExtras_() {
    Bundle extras_ = this.getIntent().getExtras();
    if (extras_!= null) {
      // A missing key leaves the field at its default, null for these strings, and initView then
      // queries with that value.
      if (extras_.containsKey(SN_EXTRA)) {
        sn = extras_.getString(SN_EXTRA);
      }
      if (extras_.containsKey(ROBOT_TYPE_EXTRA)) {
        robot_type = extras_.getString(ROBOT_TYPE_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Refreshes sn and robot_type from the new intent; the query already sent in initView is not
    // repeated.
    injectExtras_();
  }

  @Override
  public void onDestroy() {
    // Removes the receiver that init_ registered, before the parent tears down.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
    super.onDestroy();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<ConsumabAndMaintainActivity_.IntentBuilder_> {

    private Fragment fragment_;

    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ConsumabAndMaintainActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), ConsumabAndMaintainActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), ConsumabAndMaintainActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A support fragment takes priority, then a platform fragment, then an Activity context. Any
      // other context starts the activity without a result.
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if ((context instanceof Activity)) {
            Activity activity = ((Activity) context);
            ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * Uses the same literal as SN_EXTRA so that injectExtras_ finds it.
     */
    public ConsumabAndMaintainActivity_.IntentBuilder_ sn(String sn) {
      return super.extra("sn", sn);
    }

    public ConsumabAndMaintainActivity_.IntentBuilder_ robot_type(String robot_type) {
      return super.extra("robot_type", robot_type);
    }

  }
}
