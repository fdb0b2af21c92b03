/*
 * Activity subclass for the timer-editing screen that wires up its base class at startup. It reads
 * launch extras into the base fields, installs the layout, binds views and click handlers, and
 * then calls setupView. View binding runs through an OnViewChangedNotifier that this instance
 * registers with during onCreate and that fires on every setContentView. A static IntentBuilder_
 * lets callers set the same extras by name and start the screen. The activity also listens for a
 * local language-change broadcast for its whole life and forwards results for request code 1000 to
 * onResult.
 */
package com.norvato.robot.activity.tuyarobot;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public final class TuyaAddTimerClearActivity_
  extends TuyaAddTimerClearActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Extra keys shared by IntentBuilder_, which writes them, and injectExtras_, which reads them;
   * changing one string breaks the match for existing callers.
   */
  public final static String UPDATE_OR_ADD_EXTRA = "updateOrAdd";
  public final static String DP_ID_EXTRA = "dpId";
  public final static String DEV_ID_EXTRA = "sn";
  public final static String TIMER_NAME_EXTRA = "timerName";
  public final static String DPI_VALUE_EXTRA = "dpiValue";
  public final static String TIME_EXTRA = "time";
  public final static String TIMER_ID_EXTRA = "timerId";
  public final static String LOOPS_EXTRA = "loops";
  public final static String COMMON_TYPE_EXTRA = "commonType";
  /**
   * Notifier that onCreate makes current while init_ registers this activity, and that each
   * setContentView override fires to rebind views.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Bean store for getBean and putBean, keyed by class; it holds one object per class, so a second
   * put for the same class replaces the first.
   */
  private final Map<Class<?> , Object> baseActivityComponents_ = new HashMap<Class<?> , Object> ();
  private final IntentFilter intentFilter1_ = new IntentFilter();
  /**
   * Forwards each local broadcast matching intentFilter1_ to changeLanguageReciever; it is
   * registered in init_ and removed in onDestroy.
   */
  private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


    @Override
    public void onReceive(Context context, Intent intent) {
      changeLanguageReciever();
    }

  }
  ;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This instance's notifier must be current before init_ so that registerOnViewChangedListener
    // attaches to it; the previous notifier is restored after super.onCreate so other screens keep
    // theirs.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Extras are injected before super.onCreate, so the base class already sees devId, timerId and
    // the other fields during its own creation.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout fires the notifier, which runs onViewChanged and so setupView; the view
    // fields are null until this line.
    setContentView(R.layout.activity_add_timer_clear_tuya);
  }

  @Override
  public<T extends View> T internalFindViewById(int id) {
    // Lets the notifier look up views in this activity's own content.
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    sharedPreferences = new SharedPreferencesInterface_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
    intentFilter1_.addAction("action_update_language");
    // Registered on the app-local broadcast manager, so only broadcasts sent through that manager
    // with action_update_language reach the receiver.
    LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView variant notifies after the content changes, so replacing the content
    // rebinds all view fields and calls setupView again.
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

  public static TuyaAddTimerClearActivity_.IntentBuilder_ intent(Context context) {
    return new TuyaAddTimerClearActivity_.IntentBuilder_(context);
  }

  public static TuyaAddTimerClearActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new TuyaAddTimerClearActivity_.IntentBuilder_(fragment);
  }

  public static TuyaAddTimerClearActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new TuyaAddTimerClearActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  @SuppressWarnings("unchecked")
  public<T> T getBean(Class<T> clazz) {
    // Unchecked cast; returns null when nothing was put for the class.
    return ((T) baseActivityComponents_.get(clazz));
  }

  @Override
  public<T> void putBean(Class<T> clazz, T obj) {
    baseActivityComponents_.put(clazz, obj);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each lookup yields null if the id is missing from the current layout, and the field keeps
    // that null.
    titlebar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_timer_add));
    tv_act_add_timer_clear_repetition = ((TextView) hasViews.internalFindViewById(R.id.tv_act_add_timer_clear_repetition));
    tv_act_add_timer_clear_start_time = ((TextView) hasViews.internalFindViewById(R.id.tv_act_add_timer_clear_start_time));
    tv_act_add_timer_clear_model = ((TextView) hasViews.internalFindViewById(R.id.tv_act_add_timer_clear_model));
    tv_timezone = ((TextView) hasViews.internalFindViewById(R.id.tv_timezone));
    et_timerName = ((EditText) hasViews.internalFindViewById(R.id.et_timerName));
    ll_taskName = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_taskName));
    ll_setTimezone = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_setTimezone));
    View view_ll_act_add_timer_clear_repetition = hasViews.internalFindViewById(R.id.ll_act_add_timer_clear_repetition);
    View view_ll_act_add_timer_clear_open_time = hasViews.internalFindViewById(R.id.ll_act_add_timer_clear_open_time);
    View view_ll_act_add_timer_clear_clear_mode = hasViews.internalFindViewById(R.id.ll_act_add_timer_clear_clear_mode);
    // Listeners are attached only to views that exist, so a layout without one of these rows just
    // loses that click action.
    if (view_ll_act_add_timer_clear_repetition!= null) {
      view_ll_act_add_timer_clear_repetition.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          ll_act_add_timer_clear_repetition();
        }
      }
      );
    }
    if (view_ll_act_add_timer_clear_open_time!= null) {
      view_ll_act_add_timer_clear_open_time.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          ll_act_add_timer_clear_open_time();
        }
      }
      );
    }
    if (ll_setTimezone!= null) {
      ll_setTimezone.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          ll_setTimezone();
        }
      }
      );
    }
    if (view_ll_act_add_timer_clear_clear_mode!= null) {
      view_ll_act_add_timer_clear_clear_mode.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          ll_act_add_timer_clear_clear_mode();
        }
      }
      );
    }
    // Called last so setupView can rely on every field above being bound.
    setupView();
  }

  private void injectExtras_() {
    // Only keys present in the extras overwrite fields; missing keys leave the value from the
    // field initializer or an earlier injection. For example, an intent carrying only sn and
    // timerId sets devId and timerId and leaves time, loops and the rest unchanged.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(DEV_ID_EXTRA)) {
        devId = extras_.getString(DEV_ID_EXTRA);
      }
      if (extras_.containsKey(UPDATE_OR_ADD_EXTRA)) {
        updateOrAdd = extras_.getBoolean(UPDATE_OR_ADD_EXTRA);
      }
      if (extras_.containsKey(DPI_VALUE_EXTRA)) {
        dpiValue = extras_.getString(DPI_VALUE_EXTRA);
      }
      if (extras_.containsKey(DP_ID_EXTRA)) {
        dpId = extras_.getString(DP_ID_EXTRA);
      }
      if (extras_.containsKey(TIME_EXTRA)) {
        time = extras_.getString(TIME_EXTRA);
      }
      if (extras_.containsKey(LOOPS_EXTRA)) {
        loops = extras_.getString(LOOPS_EXTRA);
      }
      if (extras_.containsKey(TIMER_ID_EXTRA)) {
        timerId = extras_.getString(TIMER_ID_EXTRA);
      }
      if (extras_.containsKey(TIMER_NAME_EXTRA)) {
        timerName = extras_.getString(TIMER_NAME_EXTRA);
      }
      if (extras_.containsKey(COMMON_TYPE_EXTRA)) {
        commonType = extras_.getString(COMMON_TYPE_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Re-injects so the fields follow the new intent; keys the new intent lacks keep their old
    // values.
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  public void onDestroy() {
    // Unregistered before super.onDestroy so no language broadcast reaches a destroyed screen.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
    super.onDestroy();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 1000 is routed to onResult; results for other codes go just to the
    // superclass.
    switch (requestCode) {
      case  1000 :
        onResult(resultCode, data);
        break;
    }
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<TuyaAddTimerClearActivity_.IntentBuilder_>
  {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, TuyaAddTimerClearActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's host activity becomes the builder context, while the fragment itself is
      // kept so that it receives the result.
      super(fragment.getActivity(), TuyaAddTimerClearActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), TuyaAddTimerClearActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The launch path is chosen in order of preference: support fragment, platform fragment,
      // then an Activity context; any other context starts the screen without a result, so
      // requestCode goes unused there.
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
     * Each setter stores one extra under its matching key and returns the builder for chaining, as
     * in intent(ctx).devId(id).timerId(t).start().
     */
    public TuyaAddTimerClearActivity_.IntentBuilder_ devId(String devId) {
      return super.extra(DEV_ID_EXTRA, devId);
    }

    public TuyaAddTimerClearActivity_.IntentBuilder_ updateOrAdd(boolean updateOrAdd) {
      return super.extra(UPDATE_OR_ADD_EXTRA, updateOrAdd);
    }

    public TuyaAddTimerClearActivity_.IntentBuilder_ dpiValue(String dpiValue) {
      return super.extra(DPI_VALUE_EXTRA, dpiValue);
    }

    public TuyaAddTimerClearActivity_.IntentBuilder_ dpId(String dpId) {
      return super.extra(DP_ID_EXTRA, dpId);
    }

    public TuyaAddTimerClearActivity_.IntentBuilder_ time(String time) {
      return super.extra(TIME_EXTRA, time);
    }

    public TuyaAddTimerClearActivity_.IntentBuilder_ loops(String loops) {
      return super.extra(LOOPS_EXTRA, loops);
    }

    public TuyaAddTimerClearActivity_.IntentBuilder_ timerId(String timerId) {
      return super.extra(TIMER_ID_EXTRA, timerId);
    }

    public TuyaAddTimerClearActivity_.IntentBuilder_ timerName(String timerName) {
      return super.extra(TIMER_NAME_EXTRA, timerName);
    }

    public TuyaAddTimerClearActivity_.IntentBuilder_ commonType(String commonType) {
      return super.extra(COMMON_TYPE_EXTRA, commonType);
    }

  }

}
