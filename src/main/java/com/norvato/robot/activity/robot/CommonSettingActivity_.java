/*
 * Subclass of CommonSettingActivity that fills its extras, view fields and click handlers, and
 * builds the intents that open it. In onCreate it makes its own OnViewChangedNotifier current,
 * runs init_, calls the parent's onCreate, restores the previous notifier, and then sets the
 * layout. Setting the layout fires onViewChanged, which looks up every view by id, attaches click
 * listeners that call the parent's handler methods, and finally calls setupView. The language
 * receiver is registered in init_ and unregistered in onDestroy, so its lifetime matches the
 * activity's. IntentBuilder_ writes extras under the same keys that injectExtras_ reads.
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

public final class CommonSettingActivity_ extends CommonSettingActivity implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Each *_EXTRA key must equal the literal that the matching IntentBuilder_ setter writes,
   * because injectExtras_ only reads keys that are present.
   */
  public static final String DUST_CENTER_FREQ_EXTRA = "dustCenterFreq";

  public static final String IS_IN_SILENCE_MODE_EXTRA = "isInSilenceMode";

  public static final String IS_SHARED_EXTRA = "is_shared";

  public static final String JUMP_EXTRA = "jump";

  public static final String LED_EXTRA = "led";

  public static final String MUTE_EXTRA = "mute";

  public static final String NAME_EXTRA = "name";

  public static final String ROBOT_TYPE_EXTRA = "robot_type";

  public static final String SN_EXTRA = "sn";

  public static final String VOL_EXTRA = "vol";

  public static final String WORKSTATION_TYPE_EXTRA = "workstationType";

  /**
   * Owned by this instance: listeners registered while it is current are stored here, and every
   * setContentView overload fires it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Backing store for BeanHolder, keyed by class; a class that was never put reads back as null.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<>();

  /**
   * Stays empty until init_ adds the language action, which happens before the receiver is
   * registered with it.
   */
  private final IntentFilter intentFilter1_ = new IntentFilter();

  /**
   * LocalBroadcastManager delivers on the main thread, so the parent's changeLanguageReciever runs
   * there.
   */
  private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
    @Override
    public void onReceive(final Context context, final Intent intent) {
      CommonSettingActivity_.this.changeLanguageReciever();
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier makes this instance's notifier the current one and returns the old one, so
    // the registration in init_ lands in onViewChangedNotifier_.
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before the parent's onCreate, so preferences and extras are already set when the
    // parent's code runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Restores the previous notifier so listeners registered by other objects later do not join
    // this activity's notifier.
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    // The layout is set only after the parent's onCreate, and this call is what triggers
    // onViewChanged.
    setContentView(R.layout.activity_common_setting);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked, so a view of the wrong type fails with ClassCastException at the
    // assigning field, not here.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    sharedPreferences = new SharedPreferencesInterface_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
    intentFilter1_.addAction("action_update_language");
    // Receiver registration here is matched by the unregister call in onDestroy.
    LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView overload notifies after the super call, so views exist by the time
    // onViewChanged looks them up.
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
   * The three factories differ only in which caller the builder records, and that choice decides
   * the start path in startForResult.
   */
  public static CommonSettingActivity_.IntentBuilder_ intent(Context context) {
    return new CommonSettingActivity_.IntentBuilder_(context);
  }

  public static CommonSettingActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new CommonSettingActivity_.IntentBuilder_(fragment);
  }

  public static CommonSettingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new CommonSettingActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public <T> T getBean(Class<T> clazz) {
    return ((T) beans_.get(clazz));
  }

  @Override
  public <T> void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup returns null when the id is absent from the current layout, and the field keeps
    // that null.
    titlebar = hasViews.internalFindViewById(R.id.titlebar_act_common_setting);
    tv_vol = hasViews.internalFindViewById(R.id.tv_vol);
    tv_roborName = hasViews.internalFindViewById(R.id.tv_roborName);
    tv_robotversion = hasViews.internalFindViewById(R.id.tv_robotversion);
    switchButton = hasViews.internalFindViewById(R.id.switch_button_act_common_setting);
    switch_volswitch = hasViews.internalFindViewById(R.id.switch_volswitch);
    switch_button_dustCenterFreq = hasViews.internalFindViewById(R.id.switch_button_dustCenterFreq);
    ll_act_common_setting_share_device = hasViews.internalFindViewById(R.id.ll_act_common_setting_share_device);
    ll_act_common_setting_manager_user = hasViews.internalFindViewById(R.id.ll_act_common_setting_manager_user);
    ll_act_common_setting_remove_share_device = hasViews.internalFindViewById(R.id.ll_act_common_setting_remove_share_device);
    ll_act_common_setting_valume_adjust = hasViews.internalFindViewById(R.id.ll_act_common_setting_valume_adjust);
    ll_lds_light = hasViews.internalFindViewById(R.id.ll_lds_light);
    ll_act_common_setting_restart_device = hasViews.internalFindViewById(R.id.ll_act_common_setting_restart_device);
    ll_act_common_setting_update_device = hasViews.internalFindViewById(R.id.ll_act_common_setting_update_device);
    btn_act_common_setting_delete_device = hasViews.internalFindViewById(R.id.btn_act_common_setting_delete_device);
    ll_volswitch = hasViews.internalFindViewById(R.id.ll_volswitch);
    ll_mainshare = hasViews.internalFindViewById(R.id.ll_mainshare);
    ll_lds_dustCenterFreq = hasViews.internalFindViewById(R.id.ll_lds_dustCenterFreq);
    line_below_voice = hasViews.internalFindViewById(R.id.line_below_voice);
    line_below_light = hasViews.internalFindViewById(R.id.line_below_light);
    line_below_restart = hasViews.internalFindViewById(R.id.line_below_restart);
    line_below_upgrade = hasViews.internalFindViewById(R.id.line_below_upgrade);
    view_information = hasViews.internalFindViewById(R.id.view_information);
    // These three views are kept only in locals, because they are needed just to attach listeners.
    View view_map_reset = hasViews.internalFindViewById(R.id.map_reset);
    View view_modify_name = hasViews.internalFindViewById(R.id.ll_act_common_setting_modify_name);
    View view_consumable = hasViews.internalFindViewById(R.id.ll_consumable);
    // Each listener is attached only when its view exists, so a layout that lacks an id skips that
    // handler instead of crashing.
    if (view_map_reset!=null) {
      view_map_reset.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CommonSettingActivity_.this.map_reset();
        }
      });
    }
    if (view_consumable!=null) {
      view_consumable.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CommonSettingActivity_.this.ll_consumable();
        }
      });
    }
    if (ll_act_common_setting_update_device!=null) {
      ll_act_common_setting_update_device.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CommonSettingActivity_.this.updateDriver();
        }
      });
    }
    if (ll_act_common_setting_valume_adjust!=null) {
      ll_act_common_setting_valume_adjust.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CommonSettingActivity_.this.ll_act_common_setting_valume_adjust();
        }
      });
    }
    if (ll_act_common_setting_restart_device!=null) {
      ll_act_common_setting_restart_device.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CommonSettingActivity_.this.ll_act_common_setting_restart_device();
        }
      });
    }
    if (view_modify_name!=null) {
      view_modify_name.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CommonSettingActivity_.this.ll_act_common_setting_modify_name();
        }
      });
    }
    if (btn_act_common_setting_delete_device!=null) {
      btn_act_common_setting_delete_device.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CommonSettingActivity_.this.btn_act_common_setting_delete_device();
        }
      });
    }
    if (ll_act_common_setting_share_device!=null) {
      ll_act_common_setting_share_device.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CommonSettingActivity_.this.ll_act_common_setting_share_device();
        }
      });
    }
    if (ll_act_common_setting_manager_user!=null) {
      ll_act_common_setting_manager_user.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CommonSettingActivity_.this.ll_act_common_setting_manager_user();
        }
      });
    }
    if (ll_act_common_setting_remove_share_device!=null) {
      ll_act_common_setting_remove_share_device.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CommonSettingActivity_.this.ll_act_common_setting_remove_share_device();
        }
      });
    }
    // Called last, once every field is bound and every listener is set.
    setupView();
  }

  private void injectExtras_() {
    Bundle extras_ = this.getIntent().getExtras();
    if (extras_!= null) {
      // Only keys that are present overwrite a field, so a missing extra leaves the parent's
      // default value in place.
      if (extras_.containsKey(SN_EXTRA)) {
        sn = extras_.getString(SN_EXTRA);
      }
      if (extras_.containsKey(VOL_EXTRA)) {
        vol = extras_.getInt(VOL_EXTRA);
      }
      if (extras_.containsKey(LED_EXTRA)) {
        led = extras_.getInt(LED_EXTRA);
      }
      if (extras_.containsKey(NAME_EXTRA)) {
        name = extras_.getString(NAME_EXTRA);
      }
      if (extras_.containsKey(IS_SHARED_EXTRA)) {
        isShared = extras_.getBoolean(IS_SHARED_EXTRA);
      }
      if (extras_.containsKey(IS_IN_SILENCE_MODE_EXTRA)) {
        // Read with getSerializable and cast to Integer, matching the builder's boxed Integer
        // setter; any other type stored under this key throws ClassCastException.
        isInSilenceMode = ((Integer) extras_.getSerializable(IS_IN_SILENCE_MODE_EXTRA));
      }
      if (extras_.containsKey(ROBOT_TYPE_EXTRA)) {
        robot_type = extras_.getString(ROBOT_TYPE_EXTRA);
      }
      if (extras_.containsKey(JUMP_EXTRA)) {
        jump = extras_.getString(JUMP_EXTRA);
      }
      if (extras_.containsKey(MUTE_EXTRA)) {
        mute = ((Integer) extras_.getSerializable(MUTE_EXTRA));
      }
      if (extras_.containsKey(DUST_CENTER_FREQ_EXTRA)) {
        // When the key holds a non-int value, Bundle.getInt returns 0 rather than throwing.
        dustCenterFreq = extras_.getInt(DUST_CENTER_FREQ_EXTRA);
      }
      if (extras_.containsKey(WORKSTATION_TYPE_EXTRA)) {
        workstationType = extras_.getInt(WORKSTATION_TYPE_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reading the extras lets the fields follow any intent that is later passed to setIntent.
    injectExtras_();
  }

  @Override
  public void onDestroy() {
    // Unregisters before super.onDestroy, pairing with the registration made in init_.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
    super.onDestroy();
  }

  /**
   * Fluent builder: each setter puts one extra and returns the builder, so calls can be chained
   * before start or startForResult.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<CommonSettingActivity_.IntentBuilder_> {

    private Fragment fragment_;

    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, CommonSettingActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // Uses the fragment's activity as the context, so the fragment must be attached for
      // getActivity() to return an activity.
      super(fragment.getActivity(), CommonSettingActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), CommonSettingActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The start route is chosen in this order: support fragment, platform fragment, an Activity
      // context, and last any other context.
      if (fragmentSupport_ != null) {
        // On this path lastOptions is not passed, and the result comes back to the support
        // fragment.
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if ((context instanceof Activity)) {
            Activity activity = ((Activity) context);
            ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
          } else {
            // A non-Activity context cannot receive a result, so the activity is started plainly
            // and requestCode is dropped.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * Writes the key that SN_EXTRA names, so injectExtras_ reads it back into sn.
     */
    public CommonSettingActivity_.IntentBuilder_ sn(String sn) {
      return super.extra("sn", sn);
    }

    public CommonSettingActivity_.IntentBuilder_ vol(int vol) {
      return super.extra("vol", vol);
    }

    public CommonSettingActivity_.IntentBuilder_ led(int led) {
      return super.extra("led", led);
    }

    public CommonSettingActivity_.IntentBuilder_ name(String name) {
      return super.extra("name", name);
    }

    public CommonSettingActivity_.IntentBuilder_ isShared(boolean isShared) {
      return super.extra("is_shared", isShared);
    }

    /**
     * Passed as a boxed Integer, so the value is stored as a Serializable, which is why
     * injectExtras_ reads it with getSerializable.
     */
    public CommonSettingActivity_.IntentBuilder_ isInSilenceMode(Integer isInSilenceMode) {
      return super.extra("isInSilenceMode", isInSilenceMode);
    }

    public CommonSettingActivity_.IntentBuilder_ robot_type(String robot_type) {
      return super.extra("robot_type", robot_type);
    }

    public CommonSettingActivity_.IntentBuilder_ jump(String jump) {
      return super.extra("jump", jump);
    }

    /**
     * Stored the same way as isInSilenceMode, so it is read back with getSerializable and a cast.
     */
    public CommonSettingActivity_.IntentBuilder_ mute(Integer mute) {
      return super.extra("mute", mute);
    }

    public CommonSettingActivity_.IntentBuilder_ dustCenterFreq(int dustCenterFreq) {
      return super.extra("dustCenterFreq", dustCenterFreq);
    }

    public CommonSettingActivity_.IntentBuilder_ workstationType(int workstationType) {
      return super.extra("workstationType", workstationType);
    }

  }
}
