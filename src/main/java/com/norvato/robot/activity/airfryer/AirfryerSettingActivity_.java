/*
 * Concrete activity built on AirfryerSettingActivity. It reads the intent extras into the parent's
 * fields, binds the annotated views and click handlers, and listens for a local language-change
 * broadcast. onCreate installs its own view-change notifier around init_, so preferences and
 * extras are set before the parent's onCreate runs. setContentView then triggers onViewChanged,
 * which assigns the views, attaches listeners and finally calls initView. IntentBuilder_ writes
 * the start intent under the same keys that injectExtras_ reads back.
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

public final class AirfryerSettingActivity_ extends AirfryerSettingActivity implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Keys shared by IntentBuilder_ and injectExtras_; note that devId travels under "sn".
   */
  public static final String IS_SHARED_EXTRA = "is_shared";
  public static final String COMMON_TYPE_EXTRA = "commonType";
  public static final String DEV_ID_EXTRA = "sn";
  public static final String IS_FAHRENHEIT_EXTRA = "isFahrenheit";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Storage behind getBean and putBean, keyed by class, so each class holds at most one bean.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
  private final IntentFilter intentFilter_ = new IntentFilter();
  /**
   * Calls the parent's changeLanguageReciever when "action_update_language" arrives; it is
   * registered in init_ and unregistered in onDestroy.
   */
  private final BroadcastReceiver changeLanguageReceiver_ = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      changeLanguageReciever();
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous notifier is restored after super.onCreate, so only listeners registered during
    // init_ land in onViewChangedNotifier_.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Content is set after super.onCreate, so the parent's setup finishes before onViewChanged
    // calls initView.
    setContentView(R.layout.activity_airfryersetting);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    sharedPreferences = new SharedPreferencesInterface_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
    intentFilter_.addAction("action_update_language");
    // Registered with LocalBroadcastManager, so only in-process senders reach it.
    LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageReceiver_, intentFilter_);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView variant notifies listeners, so setting content again reruns
    // onViewChanged and therefore initView.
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

  public static AirfryerSettingActivity_.IntentBuilder_ intent(Context context) {
    return new AirfryerSettingActivity_.IntentBuilder_(context);
  }

  public static AirfryerSettingActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new AirfryerSettingActivity_.IntentBuilder_(fragment);
  }

  public static AirfryerSettingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new AirfryerSettingActivity_.IntentBuilder_(fragment);
  }

  @Override
  @SuppressWarnings(value = {"unchecked"})
  public <T>T getBean(Class<T> beanClass) {
    // Returns null when no bean was stored for the class; the cast is unchecked.
    return ((T) beans_.get(beanClass));
  }

  @Override
  public <T>void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // An id missing from the layout leaves its field null, and click listeners are attached only
    // to views that were found.
    titlebar_setting = hasViews.internalFindViewById(R.id.titlebar_setting);
    rl_removeBind = hasViews.internalFindViewById(R.id.rl_removeBind);
    rl_robotupgrade = hasViews.internalFindViewById(R.id.rl_robotupgrade);
    rl_share_device = hasViews.internalFindViewById(R.id.rl_share_device);
    rl_remove_share_device = hasViews.internalFindViewById(R.id.rl_remove_share_device);
    rl_manage_user = hasViews.internalFindViewById(R.id.rl_manage_user);
    tv_tuyaName = hasViews.internalFindViewById(R.id.tv_tuyaName);
    tv_versions_code = hasViews.internalFindViewById(R.id.tv_versions_code);
    {
      View view = hasViews.internalFindViewById(R.id.rl_alterTuyaName);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            AirfryerSettingActivity_.this.rl_alterTuyaName();
          }
        }
        );
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.rl_removeBind);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            AirfryerSettingActivity_.this.rl_removeBind();
          }
        }
        );
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.rl_deviceInfo);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            AirfryerSettingActivity_.this.rl_deviceInfo();
          }
        }
        );
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.rl_altercookrecord);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            AirfryerSettingActivity_.this.rl_altercookrecord();
          }
        }
        );
      }
    }
    // These rows reuse the fields bound above instead of looking the views up again.
    if (rl_robotupgrade!= null) {
      rl_robotupgrade.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            AirfryerSettingActivity_.this.rl_robotupgrade();
          }
        }
      );
    }
    if (rl_share_device!= null) {
      rl_share_device.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            AirfryerSettingActivity_.this.rl_share_device();
          }
        }
      );
    }
    if (rl_manage_user!= null) {
      rl_manage_user.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            AirfryerSettingActivity_.this.rl_manage_user();
          }
        }
      );
    }
    if (rl_remove_share_device!= null) {
      rl_remove_share_device.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            AirfryerSettingActivity_.this.rl_remove_share_device();
          }
        }
      );
    }
    // initView runs last, so every field and click listener is in place before it uses them.
    initView();
  }

  /**
   * Only keys that are present overwrite fields. Absent keys keep the defaults, null for strings
   * and false for booleans, so a missing "sn" leaves devId null.
   */
  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(DEV_ID_EXTRA)) {
        devId = extras_.getString(DEV_ID_EXTRA);
      }
      if (extras_.containsKey(COMMON_TYPE_EXTRA)) {
        commonType = extras_.getString(COMMON_TYPE_EXTRA);
      }
      if (extras_.containsKey(IS_SHARED_EXTRA)) {
        isShared = extras_.getBoolean(IS_SHARED_EXTRA);
      }
      if (extras_.containsKey(IS_FAHRENHEIT_EXTRA)) {
        isFahrenheit = extras_.getBoolean(IS_FAHRENHEIT_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent intent) {
    // Extras are re-read so that the fields follow the new intent; already-shown views are not
    // refreshed.
    super.setIntent(intent);
    injectExtras_();
  }

  @Override
  public void onDestroy() {
    // Unregisters the receiver before the parent's teardown, pairing with the registration in
    // init_.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageReceiver_);
    super.onDestroy();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<AirfryerSettingActivity_.IntentBuilder_> {

    /**
     * At most one of these is set, by the constructor used. startForResult prefers the support
     * fragment, then the platform fragment, then the context.
     */
    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, AirfryerSettingActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), AirfryerSettingActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), AirfryerSettingActivity_.class);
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
            // With a non-activity context the screen starts normally, but requestCode is dropped
            // and no result comes back.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * Each setter stores its value under the matching key constant, which is the key injectExtras_
     * reads.
     */
    public AirfryerSettingActivity_.IntentBuilder_ devId(String devId) {
      return super.extra(DEV_ID_EXTRA, devId);
    }

    public AirfryerSettingActivity_.IntentBuilder_ commonType(String commonType) {
      return super.extra(COMMON_TYPE_EXTRA, commonType);
    }

    public AirfryerSettingActivity_.IntentBuilder_ isShared(boolean isShared) {
      return super.extra(IS_SHARED_EXTRA, isShared);
    }

    public AirfryerSettingActivity_.IntentBuilder_ isFahrenheit(boolean isFahrenheit) {
      return super.extra(IS_FAHRENHEIT_EXTRA, isFahrenheit);
    }

  }

}
