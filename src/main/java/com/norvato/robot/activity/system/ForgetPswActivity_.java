/*
 * Subclass of ForgetPswActivity that does the wiring its annotations ask for. onCreate creates the
 * preferences, reads intent extras and registers a local language-change receiver before
 * super.onCreate. It then sets the layout, which through the notifier binds views and click
 * listeners and finally calls initView. Activity results with code 10000 are routed to onResult,
 * the receiver is unregistered in onDestroy, and IntentBuilder_ starts the screen with typed
 * extras.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public final class ForgetPswActivity_ extends ForgetPswActivity implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Extra keys; each matches a field name in ForgetPswActivity and is read back by injectExtras_.
   */
  public final static String COUNTRY_NAME_EXTRA = "countryName";
  public final static String INTENT_TYPE_EXTRA = "intentType";
  public final static String STATE_EXTRA = "state";
  public final static String COUNTRY_CODE_EXTRA = "countryCode";
  public final static String ABBR_EXTRA = "abbr";
  public final static String COUNTRY_SERVER_EXTRA = "countryServer";
  /**
   * Fired by every setContentView overload so onViewChanged can bind views.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Per-activity bean store keyed by class, read and written by getBean and putBean.
   */
  private final Map<Class<?> , Object> beans_ = new HashMap<>();
  private final IntentFilter intentFilter = new IntentFilter();
  /**
   * Calls the inherited changeLanguageReciever for each local "action_update_language" broadcast
   * while registered.
   */
  private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


    @Override
    public void onReceive(Context context, Intent intent) {
      ForgetPswActivity_.this.changeLanguageReciever();
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This notifier is current only around init_ and super.onCreate, so the registration in init_
    // attaches this activity to it. The earlier notifier is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout after super.onCreate triggers onViewChanged, so extras and preferences
    // are in place before initView.
    setContentView(R.layout.activity_forget_psw);
  }

  /**
   * Unchecked cast: the caller's target type decides the view type, and a mismatch fails with
   * ClassCastException at the assignment.
   */
  public  <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  /**
   * Order matters. sharedPreferences must exist before initView reads it in the stored-account
   * branch, and extras must be injected before initView formats the country label.
   */
  private void init_(Bundle savedInstanceState) {
    this.sharedPreferences = new SharedPreferencesInterface_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
    this.intentFilter.addAction("action_update_language");
    // Paired with the unregister in onDestroy.
    LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter);
  }

  /**
   * Each overload notifies after the content is set, so views are bound however the layout is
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
  public static ForgetPswActivity_.IntentBuilder_ intent(Context context) {
    return new ForgetPswActivity_.IntentBuilder_(context);
  }

  public static ForgetPswActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new ForgetPswActivity_.IntentBuilder_(fragment);
  }

  public static ForgetPswActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new ForgetPswActivity_.IntentBuilder_(supportFragment);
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
    rel_back = (ImageView) hasViews.internalFindViewById(R.id.rel_back);
    rl_email = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_email);
    rl_countrycode = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_countrycode);
    edt_email = (EditText) hasViews.internalFindViewById(R.id.edt_email);
    edt_country_name = (TextView) hasViews.internalFindViewById(R.id.edt_country_name);
    btn_get_vertification = (Button) hasViews.internalFindViewById(R.id.btn_get_vertification);
    tv_forget_pwd = (TextView) hasViews.internalFindViewById(R.id.tv_forget_pwd);
    // Click views are looked up again, apart from the field binding, and wired to the base class
    // handlers.
    View view_rel_back = hasViews.internalFindViewById(R.id.rel_back);
    if (view_rel_back != null) {
      view_rel_back.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          ForgetPswActivity_.this.rel_back();
        }
      });
    }
    View view_rl_countrycode = hasViews.internalFindViewById(R.id.rl_countrycode);
    if (view_rl_countrycode != null) {
      view_rl_countrycode.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          ForgetPswActivity_.this.rl_countrycode();
        }
      });
    }
    View view_btn_get_vertification = hasViews.internalFindViewById(R.id.btn_get_vertification);
    if (view_btn_get_vertification != null) {
      view_btn_get_vertification.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          ForgetPswActivity_.this.btn_get_vertification();
        }
      });
    }
    // Runs last, once every field and listener is bound.
    initView();
  }

  /**
   * Copies only keys that are present; an absent key leaves the field as it was, null on first
   * creation. A key present with a null value still overwrites.
   */
  private void injectExtras_() {
    Bundle extras_ = this.getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(COUNTRY_NAME_EXTRA)) {
        countryName = extras_.getString(COUNTRY_NAME_EXTRA);
      }
      if (extras_.containsKey(INTENT_TYPE_EXTRA)) {
        intentType = extras_.getString(INTENT_TYPE_EXTRA);
      }
      if (extras_.containsKey(STATE_EXTRA)) {
        state = extras_.getString(STATE_EXTRA);
      }
      if (extras_.containsKey(COUNTRY_CODE_EXTRA)) {
        countryCode = extras_.getString(COUNTRY_CODE_EXTRA);
      }
      if (extras_.containsKey(ABBR_EXTRA)) {
        abbr = extras_.getString(ABBR_EXTRA);
      }
      if (extras_.containsKey(COUNTRY_SERVER_EXTRA)) {
        countryServer = extras_.getString(COUNTRY_SERVER_EXTRA);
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
    LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
    super.onDestroy();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 10000:
        onResult(resultCode, data);
        break;
      default:
        break;
    }
  }

  /**
   * Builds launch intents for ForgetPswActivity_ and remembers a fragment so that results return
   * to it rather than to its activity.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<ForgetPswActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ForgetPswActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The context comes from fragment.getActivity(), so the fragment must be attached when the
      // builder is made.
      super(fragment.getActivity(), ForgetPswActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), ForgetPswActivity_.class);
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

    /**
     * Each setter stores its value under the key injectExtras_ reads, e.g. countryCode("86") puts
     * "86" under "countryCode".
     */
    public ForgetPswActivity_.IntentBuilder_ countryName(String countryName) {
      return super.extra(COUNTRY_NAME_EXTRA, countryName);
    }

    public ForgetPswActivity_.IntentBuilder_ intentType(String intentType) {
      return super.extra(INTENT_TYPE_EXTRA, intentType);
    }

    public ForgetPswActivity_.IntentBuilder_ state(String state) {
      return super.extra(STATE_EXTRA, state);
    }

    public ForgetPswActivity_.IntentBuilder_ countryCode(String countryCode) {
      return super.extra(COUNTRY_CODE_EXTRA, countryCode);
    }

    public ForgetPswActivity_.IntentBuilder_ abbr(String abbr) {
      return super.extra(ABBR_EXTRA, abbr);
    }

    public ForgetPswActivity_.IntentBuilder_ countryServer(String countryServer) {
      return super.extra(COUNTRY_SERVER_EXTRA, countryServer);
    }

  }

}
