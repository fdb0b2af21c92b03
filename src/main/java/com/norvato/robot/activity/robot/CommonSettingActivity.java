/*
 * Shows and edits the settings of one robot, identified by the sn extra: its name, firmware
 * version, volume, LED, mute, dust-center option, and entries for restart, delete, share and
 * consumables. setupView registers for EventBus and asks the presenter for the robot status. The
 * resulting "device_state" event fills the volume and switches and triggers a single
 * queryRoborInfo, whose callback stores the upgrade flag, driverId and grey values that
 * updateDriver later needs. A firmware upgrade runs from the updateDriver confirm through
 * "update_Robot" progress events into setUpdateInfo. It ends by "device_upgrade_succeed", by
 * version-status polling, or by the upGrafeRun timeout. LED, restart, delete and rename calls go
 * straight to remoteService with the stored token and username, run on the io scheduler and are
 * observed on the main thread.
 */
package com.norvato.robot.activity.robot;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.activity.tuyarobot.TuyaManageUserActivity_;
import com.norvato.robot.bean.LDSRobotStatusEntity;
import com.norvato.robot.bean.Result;
import com.norvato.robot.bean.RoborInfo;
import com.norvato.robot.bean.UpdateProEntity;
import com.norvato.robot.binding.EventMsg;
import com.norvato.robot.https.RemoteService;
import com.norvato.robot.https.RetrofitManager;
import com.norvato.robot.presenter.ConmmonSettingPresnter;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.view.HintDialog;
import com.norvato.robot.view.RobotUpdateDialog;
import com.norvato.robot.view.SelectDialog;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.CommonSettingView;
import com.suke.widget.SwitchButton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as the presenter's view through CommonSettingView and as the rename dialog's callback
 * through onClick(String); the presenter comes from createPresenter.
 */
@EActivity(R.layout.activity_common_setting)
public class CommonSettingActivity extends MvpActivity<ConmmonSettingPresnter>
        implements CommonSettingView<RoborInfo>, ModifyNameDialogFragment.Callback {
    @ViewById
    protected Titlebar titlebar;
    @ViewById
    TextView tv_roborName, tv_robotversion, tv_vol;
    @ViewById
    Button btn_act_common_setting_delete_device;
    @ViewById
    protected View line_below_restart, line_below_voice, line_below_light, line_below_upgrade;
    @ViewById
    protected LinearLayout ll_act_common_setting_restart_device, ll_act_common_setting_manager_user, ll_act_common_setting_share_device, ll_act_common_setting_remove_share_device;
    @ViewById
    RelativeLayout ll_act_common_setting_valume_adjust, ll_act_common_setting_update_device;
    @ViewById
    View view_information;
    /**
     * Values from the launching intent; vol is a level that is displayed multiplied by ten as a
     * percentage.
     */
    @Extra
    String name, sn, jump;
    @Extra
    int vol, led, workstationType, dustCenterFreq;
    @Extra
    String robot_type;
    @Extra
    boolean isShared;
    /**
     * Nullable wrappers: for robots other than m7_pro, a null isInSilenceMode hides the mute row
     * and leaves its switch without a listener.
     */
    @Extra
    Integer isInSilenceMode, mute;
    @ViewById
    SwitchButton switchButton,switch_volswitch,switch_button_dustCenterFreq;
    @ViewById
    LinearLayout ll_volswitch,ll_mainshare,ll_lds_dustCenterFreq,ll_lds_light;



    private Gson gson = ProscenicApplication.getGson();
    private int pro = 0;
    /**
     * Makes the first "device_state" event start queryRoborInfo and later ones skip it;
     * queryRoborInfoSuccess also sets it.
     */
    private boolean hasQueryRebotInfo = false;
    private boolean isOpenOrOffnoVol = true;
    private RemoteService remoteService = RetrofitManager.remoteService(this);


    /**
     * Handles numeric-tag messages: 1001 carries a new name for the label, which this screen's own
     * onClick also broadcasts, and 1060 clears isOpenOrOffnoVol.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage messageEvent) {
        switch (messageEvent.getTag()) {
            case 1001:
                Object modle = messageEvent.getModle();
                if (modle != null) {
                    tv_roborName.setText(modle.toString());
                }
                break;
            case 1060:
                isOpenOrOffnoVol = false;
                break;
            default:
                break;
        }
        // Checked separately from the switch; for tags 1051, 1052 and 1053 the payload is compared
        // with sn ignoring case, and the screen closes only on a match.
        if (messageEvent.getTag() == 1052 || messageEvent.getTag() == 1053 || messageEvent.getTag() == 1051) {
            String str = (String) messageEvent.getModle();
            if (!StringUtils.equalsIgnoreCase(str, sn)) {
                return;
            }
            finish();
        }
    }

    /**
     * Negative progress values in UpdateProEntity; setUpdateInfo maps each to its own message and
     * any other negative value to the unknown-error text.
     */
    private static final int UPDATE_NORMAL = 0, UPDATE_FILE_ERROR = -1, UPDATE_MD5C_ERROR = -2, UPDATE_MD5V_ERROR = -3, UPDATE_DECODE_ERROR = -4, UPDATE_UNZIP_ERROR = -5, UPDATE_VBS_ERROR = -6, UPDATE_MCU_ERROR = -7, UPDATE_MCUOPEN_ERROR = -8, UPDATE_MCUOUT_ERROR = -9;

    /**
     * Handles string-tag events carrying JSON data for upgrade progress, device status, command
     * replies and upgrade completion.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsg eventMessage) {
        String tag = eventMessage.getTag();
        switch (tag) {
            case "update_Robot":
                String dataStr = eventMessage.getData();
                UpdateProEntity updateProEntity = gson.fromJson(dataStr, UpdateProEntity.class);
                Log.i(TAG, "升级固件 获取进度 dataStr " + dataStr);
                setUpdateInfo(updateProEntity);
                break;
            case "device_state":
                hideLoading();
                Log.d(TAG, "收到 20001 命令 === " + eventMessage.getData());
                // The status payload overwrites the vol, isInSilenceMode and dustCenterFreq fields
                // that setupView first read from the intent.
                LDSRobotStatusEntity robotStatusEntity = JSON.parseObject(eventMessage.getData(), LDSRobotStatusEntity.class);
                vol = robotStatusEntity.getVol();
                // For example, vol 7 shows as "70%".
                tv_vol.setText(vol * 10 + "%");
                isInSilenceMode = robotStatusEntity.getIsInSilenceMode();
                // The mute row is always visible on m7_pro; on other robots it depends on whether
                // the status carried isInSilenceMode.
                if ("m7_pro".equals(robot_type)) {
                    ll_volswitch.setVisibility(View.VISIBLE);
                }else {
                    ll_volswitch.setVisibility(isInSilenceMode != null ? View.VISIBLE : View.GONE);
                }
                if (!hasQueryRebotInfo) {
                    hasQueryRebotInfo = true;
                    // The model argument is "M7" for m7_pro and "D500" for every other robot_type.
                    presenter.queryRoborInfo(sn, "m7_pro".equals(robot_type) ? "M7" : "D500");
                }

                dustCenterFreq=robotStatusEntity.getDustCenterFreq();
                // Only the value 1 turns the switch on; any other value turns it off.
                switch_button_dustCenterFreq.setChecked(dustCenterFreq == 1 ? true : false);

                break;
            case "setVoiceLightAndReboot":
                hideLoading();
                Log.d(TAG, "收到 21024指令 === " + eventMessage.getData());
                break;
            case "device_upgrade_succeed":
                Log.d(TAG, "收到 70005指令 === " + eventMessage.getData());
                // The completion payload is read as a map, and only its "version" entry is used.
                Map<String, String> data = JSON.parseObject(eventMessage.getData(), HashMap.class);
                String version = data.get("version");

                if (updateDialog != null && updateDialog.isShowing()){
                    updateDialog.dismiss();
                }

                // Cancels the pending timeout so its timeout toast cannot follow a success.
                handler.removeCallbacks(upGrafeRun);
                tv_robotversion.setText("V："+version);
                boolean isverUpgrade = false;
                // Clearing isupgrade makes the next updateDriver tap show the already-latest toast
                // instead of offering the upgrade again.
                isupgrade = isverUpgrade;
                view_information.setVisibility(isverUpgrade ? View.VISIBLE : View.GONE);
                // If the timeout already fired, the success toast is skipped, though the version
                // label is still updated.
                if (!isIsupgradeTimeOut){
                    ToastUtils.showShort(getString(R.string.pc_m7pro_dpdata_sucss));
                }
                break;


        }

    }


    /**
     * Asks for confirmation first; only the commit button sends the reset-map request for sn.
     */
    @Click
    void map_reset() {
        SelectDialog dialog = new SelectDialog(this);
        dialog.show();
        dialog.setTltle(getResources().getString(R.string.pc_reset_map_ok));
        dialog.onCommit(commitDialog ->{
            (presenter).setResetMap(sn);
            commitDialog.dismiss();
        });
    }

    /**
     * driverId, grey and isupgrade come from queryRoborInfoSuccess and feed updateDriver; dialog
     * is the confirm prompt that the upgrade callbacks close.
     */
    private RobotUpdateDialog updateDialog;
    private int driverId;
    private boolean isupgrade, grey;
    private SelectDialog dialog;
    /**
     * Without an upgrade flagged by the last robot info query, only a toast is shown and nothing
     * is sent.
     */
    @Click
    void updateDriver(){
         if (isupgrade) {
            dialog = new SelectDialog(this);
            dialog.show();
            dialog.setTltle(getString(R.string.pc_lds_update));
            dialog.onCommit(v -> {
                presenter.upgradeRoborVersion(sn, driverId, grey);
                //m7_pro 升级超时时间
                if ("m7_pro".equals(robot_type)){
                    // 180 * 1000 = 180000 ms, a three-minute timeout. It is posted when the
                    // user commits.
                    handler.postDelayed(upGrafeRun,180 * 1000);
                }
            });
        } else {
            ToastUtil.showToast(this, getString(R.string.pc_lds_already_laste));
        }
    }

    /**
     * Created during activity construction, so it posts to the main thread's looper.
     */
    private Handler handler = new Handler();
    private boolean isIsupgradeTimeOut = false;
    /**
     * Upgrade timeout: marks the timeout, closes the progress dialog and shows a toast.
     */
    Runnable upGrafeRun = new Runnable() {
        @Override
        public void run() {
            // Read by the "device_upgrade_succeed" handler to suppress a late success toast.
            isIsupgradeTimeOut = true;
            if (updateDialog != null && updateDialog.isShowing()) {
                updateDialog.dismiss();
            }
            ToastUtils.showShort(getString(R.string.pc_m7pro_updata_timeout));
            // Also drops any further queued copies, for example one posted by a second commit.
            handler.removeCallbacks(this);
        }
    };





    /**
     * Creates the progress dialog on first use and reopens it if closed. Code 0 carries progress,
     * code 2 is a failure, and any other code shows a low-level warning chosen by robot_type.
     */
    private void setUpdateInfo(UpdateProEntity updateProEntity) {
        if (updateDialog == null) {
            updateDialog = new RobotUpdateDialog(this);
        }
        if (!updateDialog.isShowing()) {
            updateDialog.show();
        }


        if (updateProEntity.getCode() == 0) {
            if (updateDialog.isShowing()) {
                if (updateProEntity.getProgress() >= 0) {
                    updateDialog.setProgressBar(updateProEntity.getProgress());
                    // Mode 5 marks completion only for robots other than m7_pro: they show success
                    // and start version-status polling, while m7_pro waits for
                    // "device_upgrade_succeed".
                    if (updateProEntity.getCurMode() == 5) {
                        if (!"m7_pro".equals(robot_type)){
                            updateDialog.setTvHintInfo(getResources().getString(R.string.pc_update_success));
                            //查询是否在升级
                            presenter.stratQueryVersionStatu(sn);
                        }
                    }
                } else if (updateProEntity.getProgress() < 0) {
                    // Example: progress -5 matches UPDATE_UNZIP_ERROR and shows the unzip-failure
                    // message.
                    switch (updateProEntity.getProgress()) {
                        case UPDATE_MCU_ERROR:
                            updateError(getResources().getString(R.string.pc_lds_fail_to_get_mcu_version));
                            break;
                        case UPDATE_VBS_ERROR:
                            updateError(getResources().getString(R.string.pc_lds_script_exe_fail));
                            break;
                        case UPDATE_UNZIP_ERROR:
                            updateError(getResources().getString(R.string.pc_unzip_fail));
                            break;
                        case UPDATE_DECODE_ERROR:
                            updateError(getResources().getString(R.string.pc_decryption_failed));
                            break;
                        case UPDATE_MD5V_ERROR:
                            updateError(getResources().getString(R.string.pc_lds_md5_vertify_fail));
                            break;
                        case UPDATE_MD5C_ERROR:
                            updateError(getResources().getString(R.string.pc_lds_md5_cal_fail));
                            break;
                        case UPDATE_FILE_ERROR:
                            updateError(getResources().getString(R.string.pc_lds_download_fail));
                            break;
                        case UPDATE_MCUOUT_ERROR:
                            updateError(getResources().getString(R.string.pc_mcu_update_fail));
                            break;
                        case UPDATE_MCUOPEN_ERROR:
                            updateError(getResources().getString(R.string.pc_mcu_firmware_open_fail));
                            break;
                        default:
                            updateError(getResources().getString(R.string.pc_lds_unknow_error));
                    }

                }

            }
        } else if (updateProEntity.getCode() == 2) {
            updateError(getResources().getString(R.string.pc_m7pro_updata_fail));
        }else {
            if ("m7_pro".equals(robot_type)){
                updateError(getResources().getString(R.string.pc_m7pro_ota_low_15));
            }else {
                updateError(getResources().getString(R.string.pc_lds_battery_low_50));
            }
        }
    }


    /**
     * Closes the progress dialog but keeps the instance, so a later progress event reopens the
     * same dialog; the message appears in a separate HintDialog.
     */
    private void updateError(String updateError) {
        updateDialog.dismiss();
        HintDialog hintDialog = new HintDialog(this);
        hintDialog.show();
        hintDialog.setTltle(updateError);

    }





    /**
     * 调节音量
     */
    @Click
    void ll_act_common_setting_valume_adjust() {
        Log.d(TAG, "ll_act_common_setting_valume_adjust: 点击了音量调节");
        // Passes the current level so the volume screen can start from it.
        VolumeAdjustActivity_.intent(this).extra("sn", sn).extra("vol", vol).start();
    }


    /**
     * 重启设备
     */
    @Click
    void ll_act_common_setting_restart_device() {
        // Argument 0 selects the restart wording and action.
        showDeleteDialog(0);
    }


    /**
     * 设置设备名称
     */
    @Click
    void ll_act_common_setting_modify_name() {
        ModifyNameDialogFragment dialogFragment = new ModifyNameDialogFragment();
        dialogFragment.show(getFragmentManager());
        // Called after show so the dialog is prefilled with the name currently on screen.
        dialogFragment.setRobotName(tv_roborName.getText().toString());
    }




    /**
     * 删除设备
     */
    @Click
    void btn_act_common_setting_delete_device() {
        // Any non-zero argument selects the delete wording and action.
        showDeleteDialog(1);
    }


    /**
     * 共享设备
     */
    @Click
    void ll_act_common_setting_share_device() {
        // Opens the share screen for this sn.
        RobotShareActivity_.intent(this).extra("sn", sn).start();
    }

    /**
     * 管理用户
     */
    @Click
    void ll_act_common_setting_manager_user() {
        // Opens user management for this sn.
        TuyaManageUserActivity_.intent(this).extra("sn", sn).start();
    }



    /**
     * 删除共享设备
     */
    @Click
    void ll_act_common_setting_remove_share_device() {
        // Removing a shared device goes through the same delete request as deleting an owned one.
        showDeleteDialog(1);
    }

    /**
     * 配件与保养
     */
    @Click
    void ll_consumable() {
        // Passes robot_type along with sn.
        ConsumabAndMaintainActivity_.intent(this).extra("sn", sn).extra("robot_type", robot_type).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume === ");

    }

    /**
     * Runs after view injection, so the switches and labels exist here.
     */
    @AfterViews
    void setupView() {
        Log.d(TAG, "setupView: SN = " + sn);
        EventBusUtils.register(this);
        // The status reply arrives later as a "device_state" event and refreshes values first
        // taken from the intent extras.
        presenter.getLDSRobotStatus(sn);
        setMarginForLinearLayout(titlebar);
        titlebar.setLeftTitleClickListener(v -> finish());
        tv_vol.setText(vol * 10 + "%");
        // Only led 1 starts the switch on.
        switchButton.setChecked(led == 1 ? true : false);
        // Attached after the initial setChecked, so setting the starting state sends no request.
        switchButton.setOnCheckedChangeListener(
                (SwitchButton.OnCheckedChangeListener) (view, isChecked) -> {
                    if (isChecked) {
                        setledswitch(1);
                    } else {
                        setledswitch(0);
                    }
                });

        /**
         * 设置静音
         */
        if ("m7_pro".equals(robot_type)){
            ll_volswitch.setVisibility(View.VISIBLE);
            // With mute null, the m7_pro row is shown but its switch gets no listener.
            if (mute != null){
                switch_volswitch.setChecked(mute != 0);
                switch_volswitch.setOnCheckedChangeListener((switchButton, isChecked) -> {
                    Log.d(TAG, "switch_volswitch ===   setOnCheckedChangeListener");
                    // Sends the same command code 3022 whether the switch was turned on or off.
                    presenter.setVoiceLightAndReboot(sn, 3022);
                });
            }
        }else {
            ll_volswitch.setVisibility(isInSilenceMode != null ? View.VISIBLE : View.GONE);
            if (isInSilenceMode != null) {
                switch_volswitch.setChecked(isInSilenceMode != 0);
                switch_volswitch.setOnCheckedChangeListener((switchButton, isChecked) -> {
                    Log.d(TAG, "switch_volswitch ===   setOnCheckedChangeListener");
                    presenter.setVoiceLightAndReboot(sn, 3022);
                });
            }
        }
        // The dust-center row appears only when workstationType is 102.
        ll_lds_dustCenterFreq.setVisibility(workstationType == 102 ? View.VISIBLE : View.GONE);

        switch_button_dustCenterFreq.setChecked(dustCenterFreq == 1 ? true : false);
        switch_button_dustCenterFreq.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Sends 1 for on and 0 for off.
                presenter.autoDustCenterFreq(sn,isChecked ? 1 : 0);

            }
        });
        isShared();
    }

    /**
     * For shared devices, hides the main sharing section and shows the remove-share row; otherwise
     * both keep their layout defaults.
     */
    private void isShared() {
        if (isShared) {
            ll_mainshare.setVisibility(View.GONE);
            ll_act_common_setting_remove_share_device.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected ConmmonSettingPresnter createPresenter() {
        return new ConmmonSettingPresnter(this, this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters and removes the timeout so neither an event nor upGrafeRun reaches a
        // destroyed activity.
        EventBusUtils.unregister(this);
        super.onDestroy();
        handler.removeCallbacks(upGrafeRun);
    }


    /**
     * 开关灯
     *
     * @param type
     */
    private void setledswitch(int type) {
        // Sends the "setledswitch" command with type 1 for on and 0 for off. On error the switch
        // returns to its previous state, so a failed attempt to turn it on leaves it off.
        showDialog();
        remoteService.setVoiceLightAndReboot(sharedPreferences.token().get(), sn
                , sharedPreferences.username().get(), "setledswitch", type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result<Integer>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "setledswitch failed", e);
                        hideLoading();
                        // Without the effect setChecked does not call the listener, so no new request is sent.
                        switchButton.setEnableEffect(false);
                        switchButton.setChecked(type != 1);
                        switchButton.setEnableEffect(true);
                    }

                    @Override
                    public void onNext(Result<Integer> result) {

                    }
                });
    }

    /**
     * Shared confirm dialog: i 0 restarts and any other value deletes. It cannot be cancelled, so
     * only its two buttons close it.
     */
    private void showDeleteDialog(int i) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View AlertDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_delete, null);
        builder.setView(AlertDialogView);
        AlertDialog alertDialog = builder.create();

        TextView tv_dialog_delete = (TextView) AlertDialogView.findViewById(R.id.tv_dialog_delete);

        if (i == 0) {
            tv_dialog_delete.setText(R.string.restart_device_tips);
        } else {
            tv_dialog_delete.setText(R.string.delete_device_tips);
        }
        Button btn_dialog_delete_cancel = (Button) AlertDialogView.findViewById(R.id.btn_dialog_delete_cancel);
        Button btn_dialog_delete_sure = (Button) AlertDialogView.findViewById(R.id.btn_dialog_delete_sure);

        btn_dialog_delete_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (i == 0) {
                    restartDevice();
                } else {
                    deleteDevice();
                }
                // The dialog closes after the request starts; the result shows up later through
                // toasts or the loading indicator.
                alertDialog.dismiss();
            }
        });

        btn_dialog_delete_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * On code 0, blanks this sn's entry in the "socket_sp" preferences, shows a toast, broadcasts
     * tags 1000 and 1050 and closes the screen. Any other code shows the server message; a
     * transport error is only logged.
     */
    private void deleteDevice() {
        String token = sharedPreferences.token().get();
        String username = sharedPreferences.username().get();
        remoteService.delete(token, username, sn, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result>() {
                    @Override
                    public void call(Result result) {
                        if (result.getCode() == 0) {
                            SharedPreferences data = (getSharedPreferences("socket_sp", 0));
                            SharedPreferences.Editor edit = data.edit();
                            edit.putString(sn, "");
                            edit.apply();
                            ToastUtil.showShort(CommonSettingActivity.this, getResources().getString(R.string.delete_device_succed));
                            //使用EventBus回传即可
                            EventBusUtils.sendEventMsg(1000);
                            EventBusUtils.sendEventMsg(1050);
                            finish();
                        } else {
                            ToastUtil.showShort(CommonSettingActivity.this, result.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Log.e(TAG, "delete failed", e);
                    }
                });

    }

    /**
     * Restart reuses the setVoiceLightAndReboot endpoint with command "reboot" and value 1; only
     * the error path hides the loading indicator here.
     */
    private void restartDevice() {
        String token = sharedPreferences.token().get();
        String username = sharedPreferences.username().get();
        showDialog();
        remoteService.setVoiceLightAndReboot(token, sn, username, "reboot",1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Result<Integer>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "reboot failed", e);
                hideLoading();
            }

            @Override
            public void onNext(Result<Integer> result) {

            }
        });

    }

    /**
     * Rename confirmed in ModifyNameDialogFragment. On a successful reply the label is updated, and tag 1001 is
     * broadcast with the new name.
     */
    @Override
    public void onClick(String name) {
        String token = sharedPreferences.token().get();
        String username = sharedPreferences.username().get();
        remoteService.rename(token, username, sn, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result>() {
                    @Override
                    public void call(Result result) {
                        // A non-zero code shows the server message and leaves the label and other
                        // screens unchanged; a transport error is only logged.
                        if (result.getCode() != 0) {
                            ToastUtil.showShort(CommonSettingActivity.this, result.getMsg());
                            return;
                        }
                        ToastUtil.showShort(CommonSettingActivity.this, getResources().getString(R.string.modify_name_succed));
                        tv_roborName.setText(name);
                        EventBusUtils.sendEventMsg(1001, name);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Log.e(TAG, "rename failed", e);
                    }
                });
    }

    @Override
    public void queryRoborInfoSuccess(int code, String msg, RoborInfo roborInfo) {
        if (roborInfo != null) {
            tv_roborName.setText(roborInfo.getRobotName());
            tv_robotversion.setText("V："+roborInfo.getServerDriverName());
            isupgrade = roborInfo.isUpgrade();
            view_information.setVisibility(isupgrade ? View.VISIBLE : View.GONE);
            driverId = roborInfo.getDriverId();
            grey = roborInfo.isGrey();
        }
        // Set even when info is null, so later status events do not query again.
        hasQueryRebotInfo=true;
    }

    @Override
    public void getDataFail(String error) {
        ToastUtil.showShort(this, error);
    }


    /**
     * The progress dialog starts at 0 only if none exists yet; an existing one keeps its state.
     * The confirm prompt is closed in either case.
     */
    @Override
    public void updateRoborVersionSuccess(int code, String msg) {
        if (updateDialog == null) {
            updateDialog = new RobotUpdateDialog(this);
            updateDialog.show();
            updateDialog.setProgressBar(0);
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void updateRoborVersionFailure(int code, String msg) {
        // Cancels the m7_pro timeout because no upgrade is running.
        handler.removeCallbacks(upGrafeRun);
        ToastUtil.showToast(this, msg);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Poll result: while the robot still reports upgrading, nothing happens. Once it stops, the
     * dialog closes, robot info is queried again for the new version and flag, and polling ends.
     */
    @Override
    public void queryVersionStatuSuccess(int code, String msg, RoborInfo roboInfo) {
        if (!roboInfo.isUpgrading()) {
            if (null != updateDialog && updateDialog.isShowing()) {
                updateDialog.dismiss();
            }
            presenter.queryRoborInfo(sn, "m7_pro".equals(robot_type) ? "M7" : "D500");
            presenter.endQueryVersionStatu();
        }

    }

    @Override
    public void queryVersionStatuFailure(String msg) {
        ToastUtil.showToast(this, msg);

    }


}
