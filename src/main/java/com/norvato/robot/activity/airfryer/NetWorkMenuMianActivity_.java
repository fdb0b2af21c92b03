/*
 * Subclass of NetWorkMenuMianActivity that runs its setup around the parent's onCreate. Before the
 * parent's onCreate it registers for view changes, loads the isFahrenheit and startCooker extras
 * and subscribes a local language receiver; after it, it sets the activity_networkmenu layout.
 * That layout call fires onViewChanged, which binds tablayout and vp, wires the close button to
 * img_finish and then calls initView, so the tabs and fragments are built with the views and flags
 * already set. IntentBuilder_ launches the screen with those two extras from a Context or either
 * fragment type.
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

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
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

public final class NetWorkMenuMianActivity_ extends NetWorkMenuMianActivity implements BeanHolder, HasViews, OnViewChangedListener {

  public final static String IS_FAHRENHEIT_EXTRA = "isFahrenheit";
  public final static String START_COOKER_EXTRA = "startCooker";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap<>();
  private final IntentFilter intentFilter1_ = new IntentFilter();

  /**
   * Forwards each matching local broadcast to changeLanguageReciever on the parent class.
   */
  private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
    @Override
    public void onReceive(final Context context, final Intent intent) {
      changeLanguageReciever();
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier swap covers init_ and super.onCreate only, so this activity's own registration
    // lands on onViewChangedNotifier_ and the caller's notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Set after init_ so injected extras are visible when initView builds the fragments.
    setContentView(R.layout.activity_networkmenu);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  /**
   * Runs before super.onCreate, so the parent's onCreate already sees sharedPreferences and both
   * flags.
   */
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
    // Each overload notifies listeners, so a later setContentView rebinds the views and runs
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

  public static NetWorkMenuMianActivity_.IntentBuilder_ intent(Context context) {
    return new NetWorkMenuMianActivity_.IntentBuilder_(context);
  }

  public static NetWorkMenuMianActivity_.IntentBuilder_ intent(android.app.Fragment supportFragment) {
    return new NetWorkMenuMianActivity_.IntentBuilder_(supportFragment);
  }

  public static NetWorkMenuMianActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new NetWorkMenuMianActivity_.IntentBuilder_(fragment);
  }

  @Override
  public <T> T getBean(Class<T> beanClass) {
    // Returns null for a class never stored; putBean keeps one bean per class and overwrites on
    // repeat.
    return (T) beans_.get(beanClass);
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // These lookups must precede initView, which uses tablayout and vp directly.
    tablayout = ((TabLayout) hasViews.internalFindViewById(R.id.tablayout));
    vp = ((ViewPager) hasViews.internalFindViewById(R.id.vp));
    {
      View view = hasViews.internalFindViewById(R.id.img_finish);
      // The click is attached only if the layout contains img_finish; without it there is no close
      // button, and the screen still builds.
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            img_finish();
          }
        });
      }
    }
    // Called after every binding and listener is in place, since initView reads the bound views.
    initView();
  }

  private void injectExtras_() {
    // Absent keys leave isFahrenheit and startCooker at false or their earlier value.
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
    // Refreshes the fields from the new intent without rebuilding the fragments, which keep the
    // flags copied when initView ran.
    injectExtras_();
  }

  @Override
  public void onDestroy() {
    // Removes the receiver before the parent tears down, matching the registration in init_.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
    super.onDestroy();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<NetWorkMenuMianActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, NetWorkMenuMianActivity_.class);
    }

    /**
     * The fragment's Activity serves as the context; keeping the fragment lets startForResult
     * deliver the result to it.
     */
    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), NetWorkMenuMianActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), NetWorkMenuMianActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The caller is chosen in order: support fragment, framework fragment, Activity; a plain
      // Context has no result channel, so it starts the screen without the requestCode.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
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
     * Writes under the key injectExtras_ reads, so the flag reaches isFahrenheit in the launched
     * activity.
     */
    public NetWorkMenuMianActivity_.IntentBuilder_ isFahrenheit(boolean isFahrenheit) {
      return super.extra(IS_FAHRENHEIT_EXTRA, isFahrenheit);
    }

    public NetWorkMenuMianActivity_.IntentBuilder_ startCooker(boolean startCooker) {
      return super.extra(START_COOKER_EXTRA, startCooker);
    }

  }

}
