/*
 * Shows a two-wheel hour and minute picker at the bottom of the host activity from its constructor
 * and returns the pick as "hour:minute" through OnPopupCallback.onTimer. Each wheel's listener
 * copies its selected string into the hour or minute field, which the constructor seeds, and the
 * OK handler joins the two. setHourAndMinutes parses an "HH:MM" string and uses both numbers
 * directly as indices, which works because both lists start at 0. setWindowAlpa fades the activity
 * window to 0.5 while open and back to 1.0 on dismiss.
 */
package com.norvato.robot.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.norvato.R;
import com.norvato.robot.util.Constant;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

public class TimerCommonPopupWindow extends PopupWindow {
	private OnPopupCallback callback;
	/**
	 * Cast to Activity in setWindowAlpa, so an Activity context is required.
	 */
	private Context context;
	WheelView wheelViewHour;
	WheelView wheelViewMinute;

	/**
	 * Seeded by the four-argument constructor and sent as is until the wheel reports a selection,
	 * so an unpadded "8" can reach the callback where wheel picks would give "08".
	 */
	private  String hour = "0";
	private  String minute = "0";

	public TimerCommonPopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}


	public TimerCommonPopupWindow(Context context, AttributeSet attrs,
								  int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public TimerCommonPopupWindow(Context context, AttributeSet attrs,
								  int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	/**
	 * callback and both fields are set before initView, so the popup shown at its end already has
	 * them.
	 */
	public TimerCommonPopupWindow(Context context, String hour, String minute, OnPopupCallback callback) {
		super(context);
		this.callback = callback;
		this.hour = hour;
		this.minute = minute;
		initView(context);
	}

	/**
	 * Does not call initView, so neither wheel is created and nothing is shown.
	 */
	public TimerCommonPopupWindow(View contentView, int width, int height,
								  boolean focusable) {
		super(contentView, width, height, focusable);
	}

	private void initView(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.pop_window_start_time, null);


		wheelViewHour = view.findViewById(R.id.wheelview_hour);
		wheelViewMinute =  view.findViewById(R.id.wheelview_minute);

		wheelViewHour.setWheelAdapter(new ArrayWheelAdapter(context));
		wheelViewHour.setSkin(WheelView.Skin.Holo);
		wheelViewHour.setLoop(true);
		// The listener below captures this local list, so its index matches the data given to the
		// hour wheel.
		ArrayList<String> hours = createHours();
		wheelViewHour.setWheelData(hours);
		wheelViewHour.setExtraText(context.getString(R.string.hour),context.getResources().getColor(R.color.time_right_text_color),40,100);

		wheelViewMinute.setWheelAdapter(new ArrayWheelAdapter(context));
		wheelViewMinute.setSkin(WheelView.Skin.Holo);
		wheelViewMinute.setLoop(true);
		ArrayList<String> minutes = createMinutes();
		wheelViewMinute.setWheelData(minutes);
		wheelViewMinute.setExtraText(context.getString(R.string.min),context.getResources().getColor(R.color.time_right_text_color),40,100);

		WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
		style.selectedTextColor = context.getResources().getColor(R.color.time_right_text_color);
		style.textColor = context.getResources().getColor(R.color.black);
		style.holoBorderColor = context.getResources().getColor(R.color.time_right_text_color);
		style.textSize = 14;
		style.selectedTextSize = 14;
		// One style object is shared by both wheels, giving them the same colors and text size.
		wheelViewMinute.setStyle(style);
		wheelViewHour.setStyle(style);

		wheelViewHour.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
			@Override
			public void onItemSelected(int position, Object o) {
				hour = hours.get(position);
				Constant.bindingLogger.debug("选择小时 hour = {}", hour);
			}
		});

		wheelViewMinute.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
			@Override
			public void onItemSelected(int position, Object o) {
				minute = minutes.get(position);
				Constant.bindingLogger.debug("选择分钟 minute = {}", minute);
			}
		});

		Button btnCancle = view
				.findViewById(R.id.btn_pop_window_add_shipping_address_cancle);
		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		Button btnSure = view
				.findViewById(R.id.btn_pop_window_add_shipping_address_sure);
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Joins the two strings, e.g. "08" and "05" give "08:05".
				String time = hour +":"+minute;
				callback.onTimer(time);
				Constant.bindingLogger.debug("确定选择时间 hour = {}", time);
			}
		});

		setContentView(view);
		setAnimationStyle(R.style.timepopwindow_anim_style);
		setTouchable(true);
		setFocusable(true);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;// 这里如果返回true的话，touch事件将被拦截
								// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});

		setBackgroundDrawable(new ColorDrawable(0x55000000));

		// Each dismissal, from either button or an outside touch, fades the activity back to full
		// alpha.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpa(false);
			}
		});
		show(view);
	}

	/**
	 * showAtLocation is skipped when already visible, but the dim animation starts each time.
	 */
	private void show(View parents) {
		if (!isShowing()) {
			showAtLocation(parents, Gravity.BOTTOM, 0, 0);
		}
		setWindowAlpa(true);
	}

	/**
	 * The lint suppression covers ValueAnimator, which the HONEYCOMB check below guards at run
	 * time.
	 */
	@SuppressLint("NewApi")
	public void setWindowAlpa(boolean isOpen) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			return;
		final Window window = ((Activity) context).getWindow();
		final WindowManager.LayoutParams lp = window.getAttributes();
		window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		ValueAnimator valueAnimator = null;
		if (isOpen) {
			valueAnimator = ValueAnimator.ofFloat(1.0f, 0.5f);
		} else {
			valueAnimator = ValueAnimator.ofFloat(0.5f, 1.0f);
		}
		valueAnimator.setDuration(200);
		valueAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float value = (float) animation.getAnimatedValue();
						lp.alpha = value;
						window.setAttributes(lp);
					}
				});
		valueAnimator.start();
	}

	/**
	 * Uses the parsed numbers as indices: "08:30" selects index 8 ("08") and index 30 ("30").
	 * Parsing is inside the try, so a non-numeric part or a missing colon, which makes date[1]
	 * throw, resets both wheels to index 0, even if the hour was already set. The hour and minute
	 * fields change only when the wheels report a selection.
	 */
	public void setHourAndMinutes(String time) {
		String[] date = time.split(":");
		try {
			wheelViewHour.setSelection(Integer.valueOf(date[0]));
			wheelViewMinute.setSelection(Integer.valueOf(date[1]));
		} catch (Exception e) {
			wheelViewHour.setSelection(0);
			wheelViewMinute.setSelection(0);
		}
	}

	/**
	 * Builds 24 items, "00" to "23", so each index equals its hour.
	 */
	private ArrayList<String> createHours() {
		ArrayList<String> list = new ArrayList<>();
		for (int i = 0; i < 24 ; i ++) {
			if (i < 10) {
				list.add("0" + i);
			} else {
				list.add("" + i);
			}
		}
		return list;
	}
	/**
	 * Builds 60 items, "00" to "59", so each index equals its minute.
	 */
	private ArrayList<String> createMinutes() {
		ArrayList<String> list = new ArrayList<>();
		for (int i = 0; i < 60 ; i ++) {
			if (i < 10) {
				list.add("0" + i);
			} else {
				list.add("" + i);
			}
		}
		return list;
	}



	/**
	 * Only OK calls onTimer; Cancel dismisses without a callback.
	 */
	public interface OnPopupCallback {

		void onTimer(String time);

	}
}
