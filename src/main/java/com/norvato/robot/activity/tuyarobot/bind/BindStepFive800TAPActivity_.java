/*
 * A generated AndroidAnnotations subclass that wires up BindStepFive800TAPActivity. During
 * onCreate it copies intent extras into the parent's @Extra fields, creates the shared-preferences
 * wrapper and registers a local receiver for language changes. After each setContentView,
 * onViewChanged looks up the bound views, attaches the bottom-button click to tv_bottom_button and
 * then calls initView, so initView sees both extras and views. IntentBuilder_ lets callers start
 * the screen with the same extra keys that injectExtras_ reads, and onDestroy unregisters the
 * language receiver.
 */
package com.norvato.robot.activity.tuyarobot.bind;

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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.Titlebar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindStepFive800TAPActivity_ extends BindStepFive800TAPActivity implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Callers must use these exact key strings, and several differ from the field names: ssid
   * travels as "config_ssid", mode as "config_mode" and device_name as "deviceName".
   */
  public static final String WIFI_PASS_WORD_EXTRA = "config_password";

  public static final String DEVICE_NAME_EXTRA = "deviceName";

  public static final String COMMON_TYPE_EXTRA = "commonType";

  public static final String MODE_EXTRA = "config_mode";

  public static final String TYPE_EXTRA = "type";

  public static final String TOKEN_EXTRA = "token";

  public static final String JUMP_EXTRA = "jump";

  public static final String CODE_EXTRA = "code";

  public static final String SSID_EXTRA = "config_ssid";

  /**
   * This activity's own notifier. It is installed as the current one only during init_, so the
   * listener registration there attaches to this instance.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Holds beans by class for getBean and putBean.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  private final IntentFilter intentFilter1_ = new IntentFilter();

  /**
   * Each local "action_update_language" broadcast calls the inherited changeLanguageReciever.
   */
  private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


    @Override
    public void onReceive(Context context, Intent intent) {
      changeLanguageReciever();
    }

  }
  ;

  /**
   * Runs before super.onCreate, so the extras and the language receiver are in place before the
   * parent's onCreate and before any view binding.
   */
  private void init_(Bundle savedInstanceState) {
    sharedPreferences = new SharedPreferencesInterface_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
    intentFilter1_.addAction("action_update_language");
    LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier swaps the static current notifier for this activity's own and returns the
    // previous one, which is restored right after onCreate so later registrations elsewhere are
    // not redirected here.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout fires notifyViewChanged, which runs onViewChanged and so initView.
    setContentView(R.layout.activity_bindstep800t_4_ap);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each content change repeats the view lookup, click wiring and initView.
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
   * All three overloads return a builder whose extra methods use the key constants above.
   */
  public static BindStepFive800TAPActivity_.IntentBuilder_ intent(Context context) {
    return new BindStepFive800TAPActivity_.IntentBuilder_(context);
  }

  public static BindStepFive800TAPActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new BindStepFive800TAPActivity_.IntentBuilder_(fragment);
  }

  public static BindStepFive800TAPActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new BindStepFive800TAPActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "TypeParameterUnusedInFormals"
  })
  public <T> T getBean(Class<T> clazz) {
    // The cast is unchecked, and a class never passed to putBean yields null.
    return (T) beans_.get(clazz);
  }

  @Override
  public <T> void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // internalFindViewById returns null for an id missing from the layout, so these fields can end
    // up null. Only the button's listener setup is guarded against that.
    titlebar_act_connect = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_connect));
    tv_wifiname_hint = ((TextView) hasViews.internalFindViewById(R.id.tv_wifiname_hint));
    tv_wifi_notkown = ((TextView) hasViews.internalFindViewById(R.id.tv_wifi_notkown));
    layout_wifiname_smartlife = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_wifiname_smartlife));
    layout_wifiname_proscenic = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_wifiname_proscenic));
    View view_tv_bottom_button = hasViews.internalFindViewById(R.id.tv_bottom_button);
    if (view_tv_bottom_button!= null) {
      view_tv_bottom_button.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          tv_bottom_button();
        }

      }
      );
    }
    // initView comes last so that it runs after all fields are bound.
    initView();
  }

  private void injectExtras_() {
    // getExtras is null when the intent carries no extras. Any absent key leaves its field at the
    // default: mode 0 and strings null.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(MODE_EXTRA)) {
        mode = extras_.getInt(MODE_EXTRA);
      }
      if (extras_.containsKey(SSID_EXTRA)) {
        ssid = extras_.getString(SSID_EXTRA);
      }
      if (extras_.containsKey(WIFI_PASS_WORD_EXTRA)) {
        wifiPassWord = extras_.getString(WIFI_PASS_WORD_EXTRA);
      }
      if (extras_.containsKey(DEVICE_NAME_EXTRA)) {
        device_name = extras_.getString(DEVICE_NAME_EXTRA);
      }
      if (extras_.containsKey(COMMON_TYPE_EXTRA)) {
        commonType = extras_.getString(COMMON_TYPE_EXTRA);
      }
      if (extras_.containsKey(TYPE_EXTRA)) {
        type = extras_.getString(TYPE_EXTRA);
      }
      if (extras_.containsKey(JUMP_EXTRA)) {
        jump = extras_.getString(JUMP_EXTRA);
      }
      if (extras_.containsKey(CODE_EXTRA)) {
        code = extras_.getString(CODE_EXTRA);
      }
      if (extras_.containsKey(TOKEN_EXTRA)) {
        token = extras_.getString(TOKEN_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  public void onDestroy() {
    // The local receiver is removed before super.onDestroy, so no language broadcast reaches a
    // destroyed screen.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
    super.onDestroy();

  }

  /**
   * Records an optional platform or support fragment so that startForResult can route the result
   * to it.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<BindStepFive800TAPActivity_.IntentBuilder_> {

    private android.app.Fragment fragment_;

    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, BindStepFive800TAPActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      super(fragment.getActivity(), BindStepFive800TAPActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), BindStepFive800TAPActivity_.class);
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
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * Each setter stores its value under the matching key constant; for example, ssid("Home") puts
     * "Home" under "config_ssid".
     */
    public BindStepFive800TAPActivity_.IntentBuilder_ mode(int mode) {
      return super.extra(MODE_EXTRA, mode);
    }

    public BindStepFive800TAPActivity_.IntentBuilder_ ssid(String ssid) {
      return super.extra(SSID_EXTRA, ssid);
    }

    public BindStepFive800TAPActivity_.IntentBuilder_ wifiPassWord(String wifiPassWord) {
      return super.extra(WIFI_PASS_WORD_EXTRA, wifiPassWord);
    }

    public BindStepFive800TAPActivity_.IntentBuilder_ device_name(String device_name) {
      return super.extra(DEVICE_NAME_EXTRA, device_name);
    }

    public BindStepFive800TAPActivity_.IntentBuilder_ commonType(String commonType) {
      return super.extra(COMMON_TYPE_EXTRA, commonType);
    }

    /**
     * Overrides the builder's inherited type(String), so here it stores the "type" extra that
     * injectExtras_ reads.
     */
    @Override
    public BindStepFive800TAPActivity_.IntentBuilder_ type(String type) {
      return super.extra(TYPE_EXTRA, type);
    }

    public BindStepFive800TAPActivity_.IntentBuilder_ jump(String jump) {
      return super.extra(JUMP_EXTRA, jump);
    }

    public BindStepFive800TAPActivity_.IntentBuilder_ code(String code) {
      return super.extra(CODE_EXTRA, code);
    }

    /**
     * Stored under "token", the key injectExtras_ reads for the token field.
     */
    public BindStepFive800TAPActivity_.IntentBuilder_ token(String token) {
      return super.extra(TOKEN_EXTRA, token);
    }

  }

}
