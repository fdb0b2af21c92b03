/*
 * Second screen of a device-binding flow, showing how to put the device into quick pairing (mode
 * 1) or hotspot pairing (any other mode). initView picks the title, hint texts, button label and
 * device pictures from mode, jump and code. It then renders an instruction string whose inline
 * icons are drawable ids, turned back into images by an ImageGetter. The next button forwards
 * every received extra to BindStepThree800TEZActivity_. The activity is registered on the event
 * bus while it lives, and events tagged 1000 or 1047 close it.
 */
package com.norvato.robot.activity.tuyarobot.bind;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.activity.tuyarobot.BrowserActivity_;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.LanguageUtil;
import com.norvato.robot.view.Titlebar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_bindstep800t_2)
public class BindStepTwo800TEZActivity extends BaseActivity {
	@ViewById
	Titlebar titlebar_act_connect;

	/**
	 * Extras copied from the launching intent. mode 1 selects quick pairing, and any other value,
	 * including the default 0, selects hotspot pairing.
	 */
	@Extra
	String commonType;
	@Extra
	int mode;
	@Extra
	String device_name;
	@Extra
	String type;
	@Extra
	String jump;
	@Extra
	String code;

	@ViewById
	TextView tv_longUpDown;
	@ViewById
	TextView tv_step5;
	@ViewById
	TextView tv_bind_hint_2;
	@ViewById
	TextView tv_bind_hint_3;
	@ViewById
	Button bt_next;
	@ViewById
	View view_step5;
	@ViewById
	LinearLayout ll_device_common;
	@ViewById
	LinearLayout ll_device_neo;
	@ViewById
	LinearLayout ll_device_800tnew_reset;
	@ViewById
	LinearLayout ll_device_830tnew_reset;
	@ViewById
	ImageView img_device_type;
	@ViewById
	ImageView img_device_open;
	@ViewById
	ImageView img_device_neo_type;
	@ViewById
	ImageView img_device_neo_open;

	@ViewById
	TextView tv_opendev;

	String oldOrNew800t;//800t是老版本还是新版本

	@AfterViews
	void initView() {
		// Paired with the unregister call in onDestroy.
		EventBusUtils.register(this);
		setStatusBar();

		titlebar_act_connect.setLeftTitleClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Every branch below assigns formatString, so Html.fromHtml at the end always receives a
		// value.
		String formatString = null;
		if (mode == 1) {//快速配网
			titlebar_act_connect.setMainTitle(getResources().getString(R.string.quick_link_mode));
			view_step5.setVisibility(View.GONE);
			tv_step5.setVisibility(View.GONE);

			// The mipmap id is formatted into the template as a decimal number, and the
			// ImageGetter at the end parses img sources back into drawable ids.
			formatString = String.format(getResources().getString(R.string.pc_set_ez_mode), R.mipmap.icon_lianwang);
			// This comparison is case-sensitive, whereas the hotspot branch compares code ignoring
			// case.
			if ("800T_2".equals(code)) {
				tv_bind_hint_2.setText(getResources().getString(R.string.pc_800t_resetwifi_01));
				bt_next.setText(getResources().getString(R.string.next_step));
			} else {
				tv_bind_hint_2.setText(getResources().getString(R.string.pc_ez_bind_mode_hint));
				bt_next.setText(getResources().getString(R.string.pc_listen_one));
			}
			tv_bind_hint_3.setVisibility(View.GONE);
		} else {//ap配网
			titlebar_act_connect.setMainTitle(getResources().getString(R.string.pc_hot_spot_mode));
			view_step5.setVisibility(View.VISIBLE);
			tv_step5.setVisibility(View.VISIBLE);

			// The hotspot branch checks jump first ("Cooker_T21", then the 830PT/Common_NEO/820/A8
			// group) and falls back to code only when neither matches.
			if ("Cooker_T21".equals(jump)) {
				formatString = String.format(getResources().getString(R.string.pc_set_ap_mode_cooker), R.mipmap.icon_kaiguan);
				String cookerString = String.format(getResources().getString(R.string.pc_cooker_bind_stuta), R.mipmap.icon_wifi);
				// The hint text carries an icon id too, so it needs the same ImageGetter as the
				// instruction line.
				tv_bind_hint_2.setText(Html.fromHtml(cookerString, new Html.ImageGetter() {
					@Override
					public Drawable getDrawable(String s) {
						// the img source is a drawable resource id
						int newIconRes = Integer.parseInt(s);
						Drawable drawable = getResources().getDrawable(newIconRes);
						// A drawable without bounds has a zero-sized rectangle, so it would not
						// appear in the text.
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
						return drawable;
					}
				}, null));
				bt_next.setText(getResources().getString(R.string.next));
				tv_bind_hint_3.setVisibility(View.GONE);
			} else if ("830PT".equals(jump) || "Common_NEO".equals(jump) || "820".equals(jump)||"A8".equals(jump)) {
				formatString = String.format(getResources().getString(R.string.pc_set_ap_mode_cooker), R.mipmap.icon_lianwang);
				tv_bind_hint_2.setText(getResources().getString(R.string.pc_lds_wifi_flashing02));
				tv_bind_hint_3.setVisibility(View.GONE);
				bt_next.setText(getResources().getString(R.string.pc_lds_wifi_flashing));
			} else {
				formatString = String.format(getResources().getString(R.string.pc_set_ap_mode), R.mipmap.icon_lianwang);
				tv_bind_hint_2.setText(getResources().getString(R.string.pc_ap_bind_mode_hint));
				tv_bind_hint_3.setText(getResources().getString(R.string.pc_ap_bind_mode_hint_3));
				tv_bind_hint_3.setVisibility(View.VISIBLE);
				// Case is ignored, so "820t" also matches. For this code both hints are hidden and
				// only the button label guides the user.
				if ("820T".equalsIgnoreCase(code)) {
					bt_next.setText(R.string.pc_820t_longclick);
					tv_bind_hint_2.setVisibility(View.GONE);
					tv_bind_hint_3.setVisibility(View.GONE);
				} else if ("800T_2".equalsIgnoreCase(code)) {
					// Replaces the formatString assigned just above with the reset-Wi-Fi template
					// for this code.
					formatString = String.format(getResources().getString(R.string.pc_800t_resetwifi_ap_1), R.mipmap.icon_lianwang);
					tv_bind_hint_2.setText(getResources().getString(R.string.pc_800t_resetwifi_ap_2));
					tv_bind_hint_3.setVisibility(View.GONE);
					bt_next.setText(getResources().getString(R.string.next_step));
				} else {
					bt_next.setText(getResources().getString(R.string.pc_listen_two));
				}
			}
		}
		// Pictures depend only on jump, regardless of mode. Only the last fallback looks at code
		// and oldOrNew800t.
		if ("Cooker_T21".equals(jump)) {
			img_device_type.setImageResource(R.mipmap.cooker_iocn);
			img_device_open.setImageResource(R.mipmap.cooker_mianban_2);
		} else if ("A8".equals(jump)){
			//A8
			img_device_type.setImageResource(R.mipmap.pc_a8_devinco);
			img_device_open.setImageResource(R.mipmap.pc_a8_devui);
		}else{
			if ("820".equals(jump)) {
				img_device_open.setImageResource(R.mipmap.robor_820jiqi_mode);
				img_device_type.setImageResource(R.mipmap.robot_820jiqi_type);
			} else if ("Common_NEO".equals(jump)) {
				ll_device_common.setVisibility(View.GONE);
				ll_device_neo.setVisibility(View.VISIBLE);
				img_device_neo_open.setImageResource(R.mipmap.robor_neojiqi_mode);
				img_device_neo_type.setImageResource(R.mipmap.robot_neojiqi_type);
			} else if ("830PT".equals(jump)) {
				ll_device_830tnew_reset.setVisibility(View.VISIBLE);
				ll_device_common.setVisibility(View.GONE);
			} else {
				//new-800t
				if ("new".equals(oldOrNew800t)) {
					ll_device_800tnew_reset.setVisibility(View.VISIBLE);
					ll_device_common.setVisibility(View.GONE);
				} else {
					img_device_open.setImageResource(R.mipmap.robor_820jiqi_mode);
					img_device_type.setImageResource(R.mipmap.robot_800jiqi_type);
					if ("820T".equalsIgnoreCase(code)) {
						img_device_type.setImageResource(R.mipmap.robot_820jiqi_type);
					} else {
						img_device_type.setImageResource(R.mipmap.robot_800jiqi_type);
					}
				}
			}
		}

		tv_longUpDown.setText(Html.fromHtml(formatString, new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String s) {
				// the img source is a drawable resource id
				int newIconRes = Integer.parseInt(s);
				Drawable drawable = getResources().getDrawable(newIconRes);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				return drawable;
			}
		}, null));
	}

	@Click
	void bt_next() {
		// Forwards every extra under the keys BindStepThree800TEZActivity_ reads back, with mode
		// sent as an int to match its getInt.
		BindStepThree800TEZActivity_.intent(BindStepTwo800TEZActivity.this).commonType(commonType).extra(BindStepThree800TEZActivity_.MODE_EXTRA, mode).extra(BindStepThree800TEZActivity_.DEVICE_NAME_EXTRA, device_name).extra(BindStepThree800TEZActivity_.TYPE_EXTRA, type).extra(BindStepThree800TEZActivity_.JUMP_EXTRA, jump).extra(BindStepThree800TEZActivity_.CODE_EXTRA, code).start();
	}

	void tv_help() {
		// The page name uses "hot" for commonType "811_Common" and "use" otherwise, followed by
		// the current language code. A null commonType throws here.
		BrowserActivity_.intent(this).extra("Uri", "http://mobile.vendor.example/html/" + (commonType.equals("811_Common") ? "hot" : "use") + "help_" + LanguageUtil.getCurrentLanguageCode() + ".html").extra("Title", getString(R.string.ty_ez_help)).start();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the registration made in initView.
		super.onDestroy();
		EventBusUtils.unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBusUtils.EventMessage messageEvent) {
		// Tags 1000 and 1047 both close this screen, and other tags are ignored. The subscription
		// runs on the main thread, so finish is called from the UI thread.
		if (messageEvent.getTag() == 1000) {
			finish();
		}
		if (messageEvent.getTag() == 1047) {
			finish();
		}
	}
}
