/*
 * Activity subclass for the rename screen that reads the robotName extra into the base field,
 * installs the layout, binds the title bar, input field and commit button, and then runs initView.
 * View binding is driven by an OnViewChangedNotifier that this instance joins in onCreate and that
 * fires from every setContentView, so initView runs only once the views exist. IntentBuilder_ sets
 * the robotName extra and starts the screen. A local language-change receiver stays registered
 * from creation until onDestroy.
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

public final class TuyaAlterNameActivity_
  extends TuyaAlterNameActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Key shared by IntentBuilder_.robotName and injectExtras_; both must use the same string.
   */
  public final static String ROBOT_NAME_EXTRA = "robotName";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?> , Object> baseActivityComponents_ = new HashMap<Class<?> , Object> ();
  private final IntentFilter intentFilter1_ = new IntentFilter();
  private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


    @Override
    public void onReceive(Context context, Intent intent) {
      changeLanguageReciever();
    }

  }
  ;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Made current before init_ so the registration there targets this instance's notifier; the
    // previous notifier is restored after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate, so robotName is already set while the base class is created.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflating the layout fires onViewChanged, which binds the views and calls initView; before
    // this line the view fields are null.
    setContentView(R.layout.activity_tuyaaltername);
  }

  @Override
  public<T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    sharedPreferences = new SharedPreferencesInterface_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
    intentFilter1_.addAction("action_update_language");
    // Only broadcasts with action_update_language sent through the app-local manager reach
    // changeLanguageReciever.
    LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView overload notifies after the content changes, so the views are rebound
    // and initView runs again.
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

  public static TuyaAlterNameActivity_.IntentBuilder_ intent(Context context) {
    return new TuyaAlterNameActivity_.IntentBuilder_(context);
  }

  public static TuyaAlterNameActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new TuyaAlterNameActivity_.IntentBuilder_(fragment);
  }

  public static TuyaAlterNameActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new TuyaAlterNameActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  @SuppressWarnings("unchecked")
  public<T> T getBean(Class<T> clazz) {
    // Unchecked cast over a class-keyed map; returns null when nothing was stored for that class.
    return ((T) baseActivityComponents_.get(clazz));
  }

  @Override
  public<T> void putBean(Class<T> clazz, T obj) {
    baseActivityComponents_.put(clazz, obj);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    titlebar_setting = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_setting));
    et_inputName = ((EditText) hasViews.internalFindViewById(R.id.et_inputName));
    View view_bt_commit = hasViews.internalFindViewById(R.id.bt_commit);
    // A layout without bt_commit simply gets no commit handler.
    if (view_bt_commit!= null) {
      view_bt_commit.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          bt_commit();
        }
      }
      );
    }
    // Runs after binding so it can use titlebar_setting and et_inputName.
    initView();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      // robotName changes only when the key is present; without it the field keeps its earlier
      // value, and initView then shows that value.
      if (extras_.containsKey(ROBOT_NAME_EXTRA)) {
        robotName = extras_.getString(ROBOT_NAME_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Re-reading the extras keeps robotName in step with the new intent.
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  public void onDestroy() {
    // Removed before super.onDestroy to pair with the registration in init_.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
    super.onDestroy();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<TuyaAlterNameActivity_.IntentBuilder_>
  {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, TuyaAlterNameActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), TuyaAlterNameActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), TuyaAlterNameActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Tries the support fragment, then the platform fragment, then an Activity context; any
      // other context starts the screen without a result.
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

    public TuyaAlterNameActivity_.IntentBuilder_ robotName(String robotName) {
      // Stores the name under ROBOT_NAME_EXTRA and returns the builder for chaining.
      return super.extra(ROBOT_NAME_EXTRA, robotName);
    }

  }

}
