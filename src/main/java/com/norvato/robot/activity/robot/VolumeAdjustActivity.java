/*
 * Screen for choosing the robot's volume. setupView fills one wheel with a single label and a
 * second with ten steps from 10% to 100%, preselected from the vol extra, and each pick on the
 * second wheel is stored in volume. The right titlebar action sends that value with the stored
 * username and token through remoteService on an IO thread while a dialog is shown. A reply posts
 * event 1060, and the screen closes when an EventBus message tagged 'setVoiceLightAndReboot'
 * arrives on the main thread. EventBus registration in setupView is paired with unregistering in
 * onDestroy.
 */
package com.norvato.robot.activity.robot;

import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.bean.Result;
import com.norvato.robot.binding.EventMsg;
import com.norvato.robot.https.RemoteService;
import com.norvato.robot.https.RetrofitManager;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.Logger;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.view.Titlebar;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VolumeAdjustActivity extends BaseActivity {
	@Extra("sn")
	String sn;
	@ViewById(R.id.titlebar)
	Titlebar titlebar;
	private WheelView wheelViewVolume;
	/**
	 * Value sent to the server, set by the size wheel's listener as position plus one.
	 */
	private int volume;
	@Extra("vol")
	int vol;
	private WheelView wheelViewVolumeSize;
	private RemoteService remoteService = RetrofitManager.remoteService(this);
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventMsg msg) {
		// Only the 'setVoiceLightAndReboot' tag is handled, hiding the dialog shown by setVolume
		// and closing the screen; other tags are ignored.
		switch (msg.getTag()) {
			case "setVoiceLightAndReboot":
				Log.d(TAG, "收到 21024指令 === " + msg.getData());
				hideDialog();
				finish();
				break;
		}
	}
	@Override
	protected void onDestroy() {
		EventBusUtils.unregister(this);
		super.onDestroy();
	}
	@AfterViews
	void setupView () {
		// Registered once views exist and unregistered in onDestroy, so events reach this activity
		// only during that span.
		EventBusUtils.register(this);
		titlebar.setLeftTitleClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		titlebar.setRightTitleClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setVolume();
			}
		});
		setMarginForRelativeLayout(titlebar);
		wheelViewVolume = (WheelView) findViewById(R.id.wheelview_volume);
		wheelViewVolumeSize = (WheelView) findViewById(R.id.wheelview_volume_size);
		wheelViewVolume.setWheelAdapter(new ArrayWheelAdapter(this));

		wheelViewVolume.setSkin(WheelView.Skin.Holo);
		wheelViewVolume.setLoop(false);//禁止循环

		wheelViewVolume.setWheelData(createVolume());
		wheelViewVolumeSize.setWheelAdapter(new ArrayWheelAdapter(this));

		wheelViewVolumeSize.setSkin(WheelView.Skin.Holo);
		wheelViewVolumeSize.setLoop(false);//禁止循环

		wheelViewVolumeSize.setWheelData(createVolumeSize());
		// The wheel is zero-based while vol is one-based: vol 5 selects index 4, the '50%' item.
		wheelViewVolumeSize.setSelection(vol - 1);
		Log.d(TAG, "初始化  音量大小 volume === " + vol);

		WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
		style.selectedTextColor = getResources().getColor(R.color.time_right_text_color);
		style.textColor = getResources().getColor(R.color.black);
		style.holoBorderColor = getResources().getColor(R.color.time_right_text_color);
		style.textSize = 16;
		style.selectedTextSize = 18;

		wheelViewVolume.setStyle(style);
		wheelViewVolumeSize.setStyle(style);

		wheelViewVolumeSize.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
			@Override
			public void onItemSelected(int position, Object o) {
				// Position 0..9 maps to volume 1..10; for example the '70%' item at position 6
				// gives 7.
				volume  = position+1;
				Log.d(TAG, "设置  音量大小 volume === " + volume);
			}
		});

	}
	private void setVolume() {
		String username = sharedPreferences.username().get();
		String token = sharedPreferences.token().get();
		// The dialog is hidden in onError, or by the event handler once the matching message
		// arrives; onCompleted does nothing.
		showDialog();
		remoteService.setVoiceLightAndReboot(token, sn, username, "setVolume", volume)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Result<Integer>>() {
					@Override
					public void onCompleted() {

					}
					@Override
					public void onError(Throwable e) {
						hideDialog();
						ToastUtil.showShort(VolumeAdjustActivity.this,e.getMessage());
					}
					@Override
					public void onNext(Result<Integer> result) {
						Logger.i("setVolume"+JSON.toJSONString(result));
						// A reply only posts event 1060; the dialog stays up until the
						// 'setVoiceLightAndReboot' message reaches onEventMainThread.
						EventBusUtils.sendEventMsg(1060);
					}
				});
	}

	/**
	 * Ten labels whose index i stands for volume i+1, matching the listener's position+1 mapping.
	 */
	private List createVolumeSize() {
		ArrayList numbers = new ArrayList();

		numbers.add("10%");
		numbers.add("20%");
		numbers.add("30%");
		numbers.add("40%");
		numbers.add("50%");
		numbers.add("60%");
		numbers.add("70%");
		numbers.add("80%");
		numbers.add("90%");
		numbers.add("100%");
		return numbers;
	}

	private ArrayList<String> createVolume() {
		ArrayList<String> numbers = new ArrayList<>();
		numbers.add(getResources().getString(R.string.pc_lds_volume));
		return numbers;
	}

}
