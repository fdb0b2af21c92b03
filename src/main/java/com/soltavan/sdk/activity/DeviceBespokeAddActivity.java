/*
 * Lets the user build or edit a device schedule made of an optional open time, an optional close
 * time, a set of repeat days and a repeat count. initData reads the device status and, when
 * editing, an existing appointment from the intent, then fills the fields and views. The time
 * dialog, repeat dialog and delete popup report back through the three listener interfaces, and
 * each change updates the fields and re-evaluates the title bar save button. save runs an add or
 * modify callback on ExecutorUtils, and results come back through handleSetResult; several fields
 * are package-private because the small listener and callback classes read them directly.
 */
package com.soltavan.sdk.activity;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.soltavan.sdk.async.ExecutorUtils;
import com.soltavan.sdk.constants.RobotCommand;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.mode.AppointmentBean;
import com.soltavan.sdk.mode.AutoBean;
import com.soltavan.sdk.mode.AwsRobotStatus;
import com.soltavan.sdk.mode.EventBean;
import com.soltavan.sdk.mode.LoginResultInfo;
import com.soltavan.sdk.mode.ModifierAutoBean;
import com.soltavan.sdk.mode.ThingShadowBean;
import com.soltavan.sdk.utils.AppUtils2;
import com.soltavan.sdk.utils.Logger2;
import com.soltavan.sdk.utils.RobotStatusUtils;
import com.soltavan.sdk.utils.TimeZoneUtil;
import com.soltavan.sdk.utils.ToastUtil2;
import com.soltavan.sdk.utils.UserInfoStore;
import com.soltavan.sdk.view.BespokeRepeatDialog;
import com.soltavan.sdk.view.BespokeTimeDialog;
import com.soltavan.sdk.view.CustomDialog2;
import com.soltavan.sdk.view.DeleteItemPopup;
import com.soltavan.sdk.view.LoadingDialogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 预约
 */
public class DeviceBespokeAddActivity extends BaseActivity implements View.OnClickListener, BespokeRepeatDialog.RepeatListener, BespokeTimeDialog.TimeListener, DeleteItemPopup.ItemDeleteListener {
	private View openRow, closeRow, repeatRow, lineView;
	/**
	 * Package-private so BespokeDismissListener can re-enable these rows after the delete popup
	 * closes.
	 */
	View openTimeRow, closeTimeRow;
	private View colorView;
	/**
	 * Package-private for the same reason as the rows: BespokeDismissListener re-enables them.
	 */
	TextView openTimeText,closeTimeText;
	private TextView openTimeText2, closeTimeText2,repeatText;
	/**
	 * 0:0 is both the default and the value after a time is deleted, so the openTimeSet and
	 * closeTimeSet flags, not these numbers, tell whether a time exists.
	 */
	int openHour = 0;
	int openMinute = 0;
	int closeHour = 0;
	int closeMinute = 0;
	
	private BespokeRepeatDialog repeatDialog;
	private BespokeTimeDialog timeDialog;

	/**
	 * Single popup shared by both time rows; onClick calls setPosition with 0 for the open row or
	 * 1 for the close row before each show.
	 */
	private DeleteItemPopup timePopup = new DeleteItemPopup();
	// 是否已选择重复日期
	boolean hasRepeat = false;
	// 关闭时间是否设置
	boolean closeTimeSet = false;
	// 重复次数
	private int repeatTimes = 2;

	//当前信息是否已变化
	boolean  changed = false;

	/**
	 * Starts from the "intent_type" extra; detectChannel overwrites it when an edited appointment
	 * carries a switch bean.
	 */
	private int channelType = 0;
	
	/**
	 * Defaults to all seven days, so a new schedule already has repeat days and needs only a time
	 * before save is enabled.
	 */
	private List<Integer> repeatDays = new ArrayList<Integer>(Arrays.asList(1,2,3,4,5,6,7));
	AwsRobotStatus	 robotStatus;
	AppointmentBean appointment; //带有appointment,即是修改，反之，则是新增
	LoginResultInfo loginInfo;
	/**
	 * Set from the appointment in initData or by onTimeSelected, and cleared by onDeleteRequested.
	 */
	boolean openTimeSet = false;
	CustomDialog2 saveDialog;
	
	@Override
	protected int getLayoutId() {
		return R.layout.a_device_bespoke_add;
	}

	@Override
	protected void initViews() {
		openRow = findViewById(R.id.bespoke_rl_open);
		closeRow = findViewById(R.id.bespoke_rl_close);
		repeatRow = findViewById(R.id.bespoke_rl_repeat);
		lineView = findViewById(R.id.bespoke_view_line);
		openTimeRow = findViewById(R.id.bespoke_rl_openTime);
		closeTimeRow = findViewById(R.id.bespoke_rl_closeTime);
		colorView = findViewById(R.id.bespoke_view_color);
		
		openTimeText = (TextView) findViewById(R.id.bespoke_txt_openTime);
		openTimeText2 = (TextView) findViewById(R.id.bespoke_txt_openTime2);
		closeTimeText = (TextView) findViewById(R.id.bespoke_txt_closeTime);
		closeTimeText2 = (TextView) findViewById(R.id.bespoke_txt_closeTime2);
		repeatText = (TextView) findViewById(R.id.bespoke_txt_repeatTime);
		
		
		
	}

	@Override
	protected void initData() {
		// Without extras there is no device to schedule for, so the screen closes and returns
		// before any field is read.
		if (getIntent() == null || getIntent().getExtras() == null) {
			finishActivity();
			return;
		}
		
		robotStatus = (AwsRobotStatus) getIntent().getExtras().getParcelable("intent_bean");
		appointment = (AppointmentBean) getIntent().getExtras().getParcelable("intent_bean2");
		channelType = getIntent().getExtras().getInt("intent_type");
		
		loginInfo = UserInfoStore.getInstance(activity).getLoginInfo();
		titleView.setTitle(R.string.bespoke_add);
		titleView.setLeftBtn(new BackClickListener(this));
		titleView.setRightBtn(getString(R.string.save), new BespokeSaveListener(this));
		// With the default seven days this is true; the literal 2 below matches the initial
		// repeatTimes.
		hasRepeat = !repeatDays.isEmpty();
		repeatText.setText(RobotStatusUtils.getScheduleText(repeatDays,activity,2));
		if (null != appointment) {
			// Editing replaces the default days with the stored ones, taken from the open entry's
			// show_flag or, when there is no open entry, from the close entry's.
			repeatDays.clear();
			repeatTimes = appointment.getRepeat_times();
			if(null != appointment.getOn()){
				repeatDays.addAll(RobotStatusUtils.parseIntList(appointment.getOn().getShow_flag()));	
			}
			else{
				if(null != appointment.getOff()){
					repeatDays.addAll(RobotStatusUtils.parseIntList(appointment.getOff().getShow_flag()));					
				}
			}
			hasRepeat = !repeatDays.isEmpty();
			repeatText.setText(RobotStatusUtils.getScheduleText(repeatDays,activity,repeatTimes));
			if(null != appointment.getOn()){
				openTimeSet = true;
				openHour = appointment.getOn().getShow_hour();
				openMinute = appointment.getOn().getShow_minute();
				// updateTimeView also re-evaluates the save button, so the button already reflects
				// the loaded times at this point.
				updateTimeView(openTimeText, openTimeText2, openTimeRow,openTimeSet, openHour, openMinute);
				detectChannel(true);
			}
			if(null != appointment.getOff()){
				closeTimeSet = true;
				closeHour = appointment.getOff().getShow_hour();
				closeMinute = appointment.getOff().getShow_minute();
				updateTimeView(closeTimeText, closeTimeText2, closeTimeRow,closeTimeSet, closeHour, closeMinute);
				detectChannel(false);
			}
			
			titleView.setTitle(R.string.bespoke_update);
		}
		// The dialogs are built after the appointment is read, so the repeat dialog starts from
		// the loaded days and count.
		repeatDialog = new BespokeRepeatDialog(activity, this,repeatDays,repeatTimes);
		timeDialog = new BespokeTimeDialog(activity, this);
		timePopup.initialize(activity, this);	
		saveDialog = new CustomDialog2(activity).setMessageRes(R.string.dialog_title_save).setLeftButton(getString(R.string.noSave), new BespokeCancelListener(this)).
				setRightButton(getString(R.string.save), new BespokeSaveDialogListener(this));
		// Needed for new schedules: no time is set yet, so the save button starts disabled.
		refreshSaveButton();
		
		// For devices that RobotStatusUtils reports as this type, only an open time can be chosen,
		// so the close row and its divider are hidden.
		if(RobotStatusUtils.isPsncVsDevice(robotStatus.getThing_Name())){
			lineView.setVisibility(View.GONE);
			closeRow.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initListeners() {
		openRow.setOnClickListener(this);
		closeRow.setOnClickListener(this);
		repeatRow.setOnClickListener(this);
		openTimeRow.setOnClickListener(this);
		closeTimeRow.setOnClickListener(this);
		 

		// onClick disables the tapped time row while the popup is up, and this listener undoes
		// that on dismiss.
		timePopup.setOnDismissListener(new BespokeDismissListener(this));
	}

	@Override
	public void onRepeatSelected( List<Integer> repeat_text , int repeatCount) {
		// changed is what makes onKeyDown offer the save dialog on back.
		changed = true;
		repeatTimes = repeatCount;
		repeatDays.clear();
		repeatDays.addAll(repeat_text);
		hasRepeat = !repeatDays.isEmpty();
		repeatText.setText(RobotStatusUtils.getScheduleText(repeatDays,activity,repeatCount));
		refreshSaveButton();
	}

	@Override
	public void onTimeSelected(int type, int hour, int minute) {
		changed = true;
		if (0 == type) {
			// Picking 00:00 while the stored open time is already 00:00 returns here, leaving
			// openTimeSet as it was; changed has already been set above.
			if (openHour == 0 && openMinute == 0 && hour == 0 && minute == 0) {
				return;
			}
			openHour = hour;
			openMinute = minute;
			// The third argument assigns openTimeSet = true and passes that value in a single
			// expression.
			updateTimeView(openTimeText, openTimeText2, openTimeRow,openTimeSet = true, hour, minute);
		} else {
			if (closeHour == 0 && closeMinute == 0 && hour == 0 && minute == 0) {
				return;
			}
			closeTimeSet = true;
			closeHour = hour;
			closeMinute = minute;
			 updateTimeView(closeTimeText, closeTimeText2, closeTimeRow,closeTimeSet, hour, minute);
		}
	}

	@Override
	public void onDeleteRequested(int postion) {
		// Position 0 clears the open time and any other value clears the close time; the view
		// shows 00:00 because zeros are passed directly, and the fields are reset afterwards.
		changed = true;
		if (0 == postion) {
			openTimeSet = false;
			updateTimeView(openTimeText, openTimeText2, openTimeRow,openTimeSet, 0, 0);
			openHour =0;
			openMinute =0;
		} else {
			closeTimeSet = false;
			updateTimeView(closeTimeText, closeTimeText2, closeTimeRow,closeTimeSet, 0, 0);
			closeHour =0;
			closeMinute =0;
			
			 
		}
	}

	private void updateTimeView(TextView time, TextView time2, View delete, boolean set, int hour, int minute) {
		// The text always shows the given numbers, so a cleared time is written with 0 and 0; the
		// delete row is visible only for a set time and the second text only for an unset one.
		time.setText(getString(R.string.time_semicolon, hour, minute));
		delete.setVisibility(set ? View.VISIBLE : View.INVISIBLE);
		time2.setVisibility(set ? View.INVISIBLE : View.VISIBLE);
		refreshSaveButton();
	}

	private void refreshSaveButton() {
		// Enabled only when at least one time is set and at least one repeat day is chosen; for
		// example, a close time with an empty day list leaves it disabled.
		titleView.setRightBtnEnable(((openTimeSet) || closeTimeSet) && hasRepeat);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bespoke_rl_open) {
			// Both rows share one time dialog; type 0 marks the open time and 1 the close time,
			// the same split onTimeSelected uses.
			timeDialog.setCurrentValues(0, openHour, openMinute);
			if (!timeDialog.isShowing()) {
				timeDialog.show();
			}
		} else if (id == R.id.bespoke_rl_close) {
			timeDialog.setCurrentValues(1,closeHour, closeMinute);
			if (!timeDialog.isShowing()) {
				timeDialog.show();
			}
		} else if (id == R.id.bespoke_rl_repeat) {
			if (!repeatDialog.isShowing()) {
				repeatDialog.show();
			}
		} else if (id == R.id.bespoke_rl_openTime) {
			// Disables the tapped row while the delete popup is showing; BespokeDismissListener
			// re-enables it.
			openTimeText.setEnabled(false);
			openTimeRow.setEnabled(false);
			timePopup.setPosition(0);
			// The offsets shift the popup 2.5dp left and raise it by the text's height plus 45dp,
			// so it sits above the text rather than below it.
			timePopup.showAsDropDown(openTimeText, -AppUtils2.dpToPx(activity, 2.5f), -openTimeText.getHeight() - 	AppUtils2.dpToPx(activity, 45.0f));
		} else if (id == R.id.bespoke_rl_closeTime) {
			closeTimeText.setEnabled(false);
			closeTimeRow.setEnabled(false);
			timePopup.setPosition(1);
			timePopup.showAsDropDown(closeTimeText, -AppUtils2.dpToPx(activity, 2.5f), -closeTimeText.getHeight() - 	AppUtils2.dpToPx(activity, 45.0f));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is intercepted only when the schedule could be saved and something changed;
		// otherwise the default handling runs and the screen is left without a prompt.
		if (keyCode == KeyEvent.KEYCODE_BACK && (openTimeSet || closeTimeSet) && hasRepeat) {
			if(changed){
				if (!saveDialog.isShowing()) {
					saveDialog.show();
				}
				// Returns true even when the dialog is already showing, so repeated back presses
				// do not close the screen.
				return true;				
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	 
	/**
	 * 检测预约所配置的通道，配置了多个通道时为-1
	 */ 
	private void detectChannel(boolean isOpen){ 
		// Reads the on or off entry of the appointment; initData calls this only after checking
		// that entry is non-null.
		AppointmentBean.AppointmentInfoBean param = null;
		if(isOpen){
				param = appointment.getOn();
		} else{
				param = appointment.getOff();					
		}
		if(null != param.getSwitchBean()){
			Logger2.logWarn("修改预约的请求-111-", param.getSwitchBean().toString());
			// Counts channels that have a working status, and channelType ends at the last one
			// found, with channels 4 and usb together counted as 4. For example, only channel 2
			// gives 2, while channels 1 and 3 give a count of 2 and so -1.
			int num = 0;
			if(param.getSwitchBean().getChannel_1_working_status() != null){
				num += 1;
				channelType = 1;
			}
			if(param.getSwitchBean().getChannel_2_working_status() != null){
				num += 1;
				channelType = 2;
				}
			if(param.getSwitchBean().getChannel_3_working_status() != null){
				num += 1;
				channelType = 3;
			} 
			if((param.getSwitchBean().getChannel_4_working_status() != null)||(param.getSwitchBean().getChannel_usb_working_status() != null)){
				num += 1;
				channelType = 4;
			}
			if(num > 1 ){
				channelType = -1;
			}	
			
		} 
	}
	 
	//保存预约
	private void addBespoke(){
		ExecutorUtils.execute(new BespokeAddCallback(this));
	}
	//保存预约
	private void updateBespoke(){
		ExecutorUtils.execute(new BespokeModifyCallback(this));
	}
	
	final void save() {
		// The loading dialog is shown before the background work is queued; edit or add is chosen
		// by whether initData received an appointment.
		LoadingDialogHelper.show(activity, R.string.process_loading,true);
		if (null != appointment) {
			updateBespoke();
		} else {
			addBespoke();
		}	
	}
	
	final AutoBean buildAutoBean(int hour,int minute,boolean isOpen,boolean isClose,boolean modify){
		AutoBean autoBean = null;
		if(modify){
			 // Edits get a ModifierAutoBean, returned as an AutoBean.
			 autoBean = new ModifierAutoBean();
		}
		else
		{
			 autoBean = new AutoBean();
		}
		try{
			// convertTime supplies at least three values: the converted hour and minute, and a
			// third value passed to convertRepeatFlag together with the joined repeat days.
			int[] timeArray = TimeZoneUtil.convertTime(hour, minute);
			autoBean.setAuto_Hour(timeArray[0]);
			autoBean.setAuto_Minute(timeArray[1]);
			autoBean.setAuto_OnOff("on");
			//重复设置
			autoBean.setRepeat_Flag(TimeZoneUtil.convertRepeatFlag(RobotStatusUtils.joinIntList(repeatDays), timeArray[2]));
			//重复次数
			autoBean.setRepeat_Times(repeatTimes);
			//运行状态
			ThingShadowBean thingShadowBean = new ThingShadowBean();
			ThingShadowBean.StateBean stateBean = new ThingShadowBean.StateBean();
			ThingShadowBean.StateBean.DesiredBean desiredBean = new ThingShadowBean.StateBean.DesiredBean();
			// If both isOpen and isClose are true, the stop command wins because it is set last;
			// if neither is true, no working status is set.
			if(isOpen)
				desiredBean.setWorking_status(RobotCommand.ROBOT_CTRL_MODE_AUTO.commandValue);
			if(isClose)
				desiredBean.setWorking_status(RobotCommand.ROBOT_CTRL_CLEAN_STOP.commandValue);
			stateBean.setDesired(desiredBean);
			thingShadowBean.setState(stateBean);
			autoBean.setThing_Shadow(thingShadowBean);
			
		}
		catch(Exception e){
			// Any exception stops filling the bean, and the partly filled bean is still returned
			// rather than null.
			Logger2.logDebug("添加预约，操作数据时异常", ""); 
			e.printStackTrace();
		}
		
		return autoBean;
	}

	// 设置结果达到要求且成功时关闭页面，否则提示失败
	void handleSetResult(int[] result, int time) {
		// Nothing happens until result[0] reaches time, and then result[1] decides the outcome.
		// With time 2, {1,1} does nothing, {2,0} shows the error toast, and {2,3} sets RESULT_OK,
		// posts event 8127 and finishes.
		if (result[0] >= time) {
			if (result[1] > 0) {
				// success
				setResult(Activity.RESULT_OK);
				EventBus.getDefault().post(new EventBean(8127));

				finish();
			} else {
				ToastUtil2.show(activity, R.string.toast_hand_error);
			}
		}
	}
}
