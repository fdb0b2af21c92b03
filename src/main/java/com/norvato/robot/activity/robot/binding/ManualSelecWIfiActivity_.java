/*
 * Subclass that wires the base screen's annotated members at runtime and offers an IntentBuilder_
 * for launching it. Before the base onCreate it fills in preferences, drawables, WifiManager and
 * intent extras. onCreate makes this instance's OnViewChangedNotifier current so init_ registers
 * this activity as its listener. setContentView then notifies it, and onViewChanged finds the
 * views, attaches click and check listeners, and finally calls initView. A local broadcast
 * receiver for language updates lives from init_ until onDestroy.
 */
package com.norvato.robot.activity.robot.binding;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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

public final class ManualSelecWIfiActivity_ extends ManualSelecWIfiActivity
	implements BeanHolder, HasViews, OnViewChangedListener
{
	/**
	 * These keys match the names in the base class annotations and are used both by injectExtras_
	 * and by the builder setters below.
	 */
	public static final String BIND_MODEL_EXTRA = "binding_Model";
	public static final String CODE_EXTRA = "code";
	public static final String DEVICE_NAME_EXTRA = "deviceName";
	public static final String JUMP_EXTRA = "jump";
	/**
	 * Per-instance notifier, made current only while init_ and the base onCreate run.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	/**
	 * Backs getBean and putBean. It is keyed by class, so putting a second bean of the same class
	 * replaces the first.
	 */
	private final Map<Class<?>, Object> beans_ = new HashMap<>();
	private final IntentFilter intentFilter1_ = new IntentFilter();
	/**
	 * Forwards local broadcasts with action action_update_language to changeLanguageReciever.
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
		// The previous notifier is restored right after, so later registrations elsewhere do not
		// land on this instance.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		// Runs before super.onCreate so the fields the base class reads are already set.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout triggers notifyViewChanged, which calls onViewChanged and then
		// initView, so initView runs at the very end of onCreate.
		setContentView(R.layout.activity_select_wifi);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Used by onViewChanged through the HasViews interface.
		return findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
		// Fills the base class field that btnNextClick and newWorkChang use to store and read the
		// SSID and password.
		sharedPreferences = new SharedPreferencesInterface_(this);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		bg_btn_selector_select = ContextCompat.getDrawable(this, R.drawable.lds_bg_btn_selector_select);
		bg_btn_selector_nomal = ContextCompat.getDrawable(this, R.drawable.bg_btn_selector_nomal);
		// The service is taken from the application context, not the activity.
		wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		injectExtras_();
		intentFilter1_.addAction("action_update_language");
		// Registered with LocalBroadcastManager, so only broadcasts sent through it inside the app
		// arrive; onDestroy unregisters it.
		LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every setContentView overload notifies, so view binding and initView run again whenever
		// the layout is replaced.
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

	public static ManualSelecWIfiActivity_.IntentBuilder_ intent(Context context) {
		return new ManualSelecWIfiActivity_.IntentBuilder_(context);
	}

	public static ManualSelecWIfiActivity_.IntentBuilder_ intent(Fragment fragment) {
		return new ManualSelecWIfiActivity_.IntentBuilder_(fragment);
	}

	public static ManualSelecWIfiActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
		return new ManualSelecWIfiActivity_.IntentBuilder_(supportFragment);
	}

	@Override
	public <T> T getBean(Class<T> beanClass) {
		// Unchecked cast; returns null for a class that was never put.
		return ((T) beans_.get(beanClass));
	}

	@Override
	public <T> void putBean(Class<T> beanClass, T bean) {
		beans_.put(beanClass, bean);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Views missing from the layout come back null, and listeners below are attached only to
		// non-null ones.
		tvNetWorkType = hasViews.internalFindViewById(R.id.tv_network_type);
		etPassword = hasViews.internalFindViewById(R.id.et_act_select_wifi_password);
		wifiName = hasViews.internalFindViewById(R.id.tv_act_select_wifi_name);
		titlebar_act_prepare = hasViews.internalFindViewById(R.id.titlebar_act_prepare);
		btn_act_select_wifi_show_pasword = hasViews.internalFindViewById(R.id.btn_act_select_wifi_show_pasword);
		checkbox_24G = hasViews.internalFindViewById(R.id.checkbox_24G);
		btn_act_prepare_next = hasViews.internalFindViewById(R.id.btn_act_prepare_next);
		View view_ll_act_select_wifi_wifi = hasViews.internalFindViewById(R.id.ll_act_select_wifi_wifi);
		if (btn_act_select_wifi_show_pasword!= null) {
			btn_act_select_wifi_show_pasword.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ManualSelecWIfiActivity_.this.btnShowPasswdClick();
				}
			}
			);
		}
		if (btn_act_prepare_next!= null) {
			btn_act_prepare_next.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ManualSelecWIfiActivity_.this.btnNextClick();
				}
			}
			);
		}
		if (view_ll_act_select_wifi_wifi!= null) {
			view_ll_act_select_wifi_wifi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ManualSelecWIfiActivity_.this.llWIfiClick();
				}
			}
			);
		}
		if (checkbox_24G!= null) {
			checkbox_24G.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
					// The cast relies on the view with this id being an AppCompatCheckBox, as the
					// field type requires.
					ManualSelecWIfiActivity_.this.checked(((AppCompatCheckBox) compoundButton));
				}
			}
			);
		}
		// Runs after every field and listener is bound, so the performClick and setChecked inside
		// initView reach the handlers attached above.
		initView();
	}

	private void injectExtras_() {
		// A missing key leaves that field's previous value, and a null extras bundle leaves all
		// four fields untouched.
		Bundle extras_ = getIntent().getExtras();
		if (extras_!= null) {
			if (extras_.containsKey(BIND_MODEL_EXTRA)) {
				bindModel = extras_.getString(BIND_MODEL_EXTRA);
			}
			if (extras_.containsKey(DEVICE_NAME_EXTRA)) {
				device_name = extras_.getString(DEVICE_NAME_EXTRA);
			}
			if (extras_.containsKey(JUMP_EXTRA)) {
				jump = extras_.getString(JUMP_EXTRA);
			}
			if (extras_.containsKey(CODE_EXTRA)) {
				code = extras_.getString(CODE_EXTRA);
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// Re-reads the extras so the four fields follow a replaced intent.
		injectExtras_();
	}

	@Override
	public void onDestroy() {
		// Unregisters the language receiver before super.onDestroy runs the base class cleanup.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
		super.onDestroy();
	}

	public static class IntentBuilder_
		extends ActivityIntentBuilder<ManualSelecWIfiActivity_.IntentBuilder_>
	{

		private Fragment fragment_;
		private androidx.fragment.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, ManualSelecWIfiActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			// The fragment's host activity serves as the context, and the fragment is kept so
			// startForResult can route through it.
			super(fragment.getActivity(), ManualSelecWIfiActivity_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
			super(fragment.getActivity(), ManualSelecWIfiActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// Precedence is support fragment, then platform fragment, then activity context. A
			// non-activity context starts the screen without a result, and the request code is
			// dropped.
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
		 * Each setter stores one extra under the key that injectExtras_ reads back.
		 */
		public ManualSelecWIfiActivity_.IntentBuilder_ bindModel(String bindModel) {
			return super.extra(BIND_MODEL_EXTRA, bindModel);
		}

		public ManualSelecWIfiActivity_.IntentBuilder_ device_name(String device_name) {
			return super.extra(DEVICE_NAME_EXTRA, device_name);
		}

		public ManualSelecWIfiActivity_.IntentBuilder_ jump(String jump) {
			return super.extra(JUMP_EXTRA, jump);
		}

		public ManualSelecWIfiActivity_.IntentBuilder_ code(String code) {
			return super.extra(CODE_EXTRA, code);
		}

	}

}
