/*
 * Sets up TimeSelectAutoAreaActivity before and after its own onCreate, and builds the intents
 * that launch it. In onCreate, init_ runs while this activity's own view-change notifier is
 * installed. It creates the shared preferences wrapper and drawMapAction, copies the launch extras
 * into fields, and listens for a local language-change broadcast. After super.onCreate, the
 * previous notifier is restored and the layout is set. Every setContentView overload then calls
 * onViewChanged, which binds three views and runs setupView. IntentBuilder_ writes the same four
 * extra keys that injectExtras_ reads back, and onDestroy unregisters the receiver.
 */
package com.norvato.robot.activity.robot.M7pro;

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
import androidx.recyclerview.widget.RecyclerView;

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.PinchImageView;
import com.norvato.robot.view.Titlebar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimeSelectAutoAreaActivity_ extends TimeSelectAutoAreaActivity implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Keys shared by the IntentBuilder_ setters and injectExtras_, so both sides must use the same
   * strings and value types.
   */
  public final static String MAP_ID_EXTRA = "mapId";
  public final static String SN_EXTRA = "sn";
  public final static String AUTO_AREA_ID_EXTRA = "autoAreaId";
  public final static String SELECT_AUTO_AREAS_IDS_EXTRA = "selectAutoAreasIds";
  /**
   * Installed only for the duration of init_ and super.onCreate, so the
   * registerOnViewChangedListener call in init_ attaches this activity to this notifier rather
   * than to whichever one was current before.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Beans keyed by class through putBean; getBean returns null for a class that was never put.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
  private final IntentFilter intentFilter1_ = new IntentFilter();
  /**
   * Forwards the "action_update_language" local broadcast to changeLanguageReciever; it is
   * registered in init_ and must be unregistered in onDestroy to stop delivery to a destroyed
   * activity.
   */
  private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


      @Override
      public void onReceive(Context context, Intent intent) {
          TimeSelectAutoAreaActivity_.this.changeLanguageReciever();
      }

  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
      // The swap must come before init_ so that listener registration lands on
      // onViewChangedNotifier_; the old notifier is put back right after super.onCreate.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
      init_(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
      // The layout is set last, so the injected fields and extras already exist when onViewChanged
      // binds views and calls setupView.
      setContentView(R.layout.activity_time_selsct_autoarea);
  }

  @SuppressWarnings("unchecked")
  public<T extends View> T internalFindViewById(int id) {
      // Unchecked cast: a mismatched T surfaces as ClassCastException at the caller, and an absent
      // id yields null.
      return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
      sharedPreferences = new SharedPreferencesInterface_(this);
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      drawMapAction = M7DrawMapAction_.getInstance_(this);
      injectExtras_();
      intentFilter1_.addAction("action_update_language");
      LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
  }

  @Override
  public void setContentView(int layoutResID) {
      super.setContentView(layoutResID);
      // Every overload notifies, so replacing the content view rebinds the three fields and runs
      // setupView again.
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

  public static IntentBuilder_ intent(Context context) {
      return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment fragment) {
      return new IntentBuilder_(fragment);
  }

  public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
      return new IntentBuilder_(supportFragment);
  }

  @SuppressWarnings("unchecked")
  @Override
  public<T> T getBean(Class<T> clazz) {
      return ((T) beans_.get(clazz));
  }

  @Override
  public<T> void putBean(Class<T> clazz, T bean) {
      beans_.put(clazz, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
      // Each field becomes null if the current layout has no view with that id, and setupView then
      // sees that null.
      ll_act_clear_title = ((Titlebar) hasViews.internalFindViewById(R.id.ll_act_clear_title));
      photoView = ((PinchImageView) hasViews.internalFindViewById(R.id.photo_view));
      rcv_style = ((RecyclerView) hasViews.internalFindViewById(R.id.rcv_style));
      setupView();
  }

  private void injectExtras_() {
      Bundle extras_ = getIntent().getExtras();
      // Only keys that are present overwrite a field, so a missing extra leaves the field at its
      // prior value; mapId and autoAreaId must be stored as Integer serializables.
      if (extras_!= null) {
          if (extras_.containsKey(MAP_ID_EXTRA)) {
              mapId = ((Integer) extras_.getSerializable(MAP_ID_EXTRA));
          }
          if (extras_.containsKey(SN_EXTRA)) {
              sn = extras_.getString(SN_EXTRA);
          }
          if (extras_.containsKey(AUTO_AREA_ID_EXTRA)) {
              autoAreaId = ((Integer) extras_.getSerializable(AUTO_AREA_ID_EXTRA));
          }
          if (extras_.containsKey(SELECT_AUTO_AREAS_IDS_EXTRA)) {
              selectAutoAreasIds = extras_.getString(SELECT_AUTO_AREAS_IDS_EXTRA);
          }
      }
  }

  @Override
  public void setIntent(Intent newIntent) {
      // A replacement intent re-reads the extras with the same keep-if-absent rule.
      super.setIntent(newIntent);
      injectExtras_();
  }

  @Override
  public void onDestroy() {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
      super.onDestroy();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_> {

      private Fragment fragment_;
      private androidx.fragment.app.Fragment fragmentSupport_;

      public IntentBuilder_(Context context) {
          super(context, TimeSelectAutoAreaActivity_.class);
      }

      public IntentBuilder_(Fragment fragment) {
          // The fragment's activity serves as the context, and the fragment is kept so
          // startForResult can route the result back to it.
          super(fragment.getActivity(), TimeSelectAutoAreaActivity_.class);
          fragment_ = fragment;
      }

      public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
          super(fragment.getActivity(), TimeSelectAutoAreaActivity_.class);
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

      public IntentBuilder_ mapId(Integer mapId) {
          // Stored as a serializable Integer, matching the cast in injectExtras_.
          return super.extra(MAP_ID_EXTRA, mapId);
      }

      public IntentBuilder_ sn(String sn) {
          return super.extra(SN_EXTRA, sn);
      }

      public IntentBuilder_ autoAreaId(Integer autoAreaId) {
          return super.extra(AUTO_AREA_ID_EXTRA, autoAreaId);
      }

      public IntentBuilder_ selectAutoAreasIds(String selectAutoAreasIds) {
          return super.extra(SELECT_AUTO_AREAS_IDS_EXTRA, selectAutoAreasIds);
      }

  }

}
