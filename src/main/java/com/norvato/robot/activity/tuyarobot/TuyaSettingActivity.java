/*
 * Builds the settings screen for one robot device: it shows the name, serial, volume and firmware
 * versions, and opens sub-screens for timers, records, volume, do-not-disturb, sharing, users and
 * Alexa linking. When the views are ready, initView sets which rows are visible from the volume
 * and shared extras, asks the presenter for device details and the Alexa skill status, and creates
 * one OTA instance whose listener drives a shared progress dialog. queryRobotInfo fills the MCU
 * and Wi-Fi firmware beans, and the two upgrade rows check these before starting an upgrade.
 * Presenter callbacks and event-bus messages update the name, volume and link state, and close the
 * page when this device is removed or unshared.
 */
package com.norvato.robot.activity.tuyarobot;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.activity.tuyarobot.signInWith.AlexaLinkAllowActivity_;
import com.norvato.robot.activity.tuyarobot.signInWith.AlexaLinkStatusActivity_;
import com.norvato.robot.presenter.TuyaSettingPresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.Logger;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.view.HintDialog;
import com.norvato.robot.view.RobotUpdateDialog;
import com.norvato.robot.view.SelectDialog;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.TuyaSettingView;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.OTAErrorMessageBean;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 涂鸦 设备设置页面
 */
@WindowFeature(Window.FEATURE_NO_TITLE)
@Fullscreen
@EActivity(R.layout.activity_tuya_setting)
public class TuyaSettingActivity extends MvpActivity<TuyaSettingPresenter> implements TuyaSettingView {


    /**
     * Hidden when the volume extra is -1 or the device is shared.
     */
    @ViewById(R.id.rl_vol)
    RelativeLayout rl_vol;
    @ViewById
    Titlebar titlebar_setting;
    @ViewById
    RelativeLayout rl_cleanRecord;
    @ViewById
    RelativeLayout rl_timerClear;
    @ViewById
    RelativeLayout rl_notDisturb;
    @ViewById
    RelativeLayout rl_share_device;
    @ViewById
    RelativeLayout rl_manage_user;
    @ViewById
    RelativeLayout rl_removeBind;
    @ViewById
    RelativeLayout rl_robotupgrade;
    @ViewById
    RelativeLayout rl_amazon_enter;
    @ViewById
    RelativeLayout rl_reset_factory;
    @ViewById
    RelativeLayout rl_remove_share_device;
    @ViewById
    TextView tv_tuyaName;
    @ViewById
    TextView tv_sn;
    @ViewById
    TextView tv_versions_code;
    @ViewById
    TextView tv_vol;
    @ViewById
    TextView tv_wifi_versions_code;

    /**
     * devId and dev_sn are both bound to the "sn" extra, so they hold the same value. devId is
     * used for SDK calls and sub-screens, and dev_sn only for the serial label.
     */
    @Extra("sn")
    String devId;
    @Extra("commonType")
    String commonType;

    /**
     * -1 hides the volume and do-not-disturb rows, and 99 is shown as 100. Event 1038 replaces it
     * with ten times the received value.
     */
    @Extra("volume")
    int vol;

    /**
     * When true, isSharedDevice hides every management row and shows only the remove-share row.
     */
    @Extra
    boolean isShared;//是否是共享设备

    /**
     * Stays false until skillStatus or a successful link (event 1070) reports otherwise, so the
     * Alexa row opens the link-allow screen until then.
     */
    private boolean activation;
    /**
     * Empty until reultRobotInfo or alterNameSucceed sets it. The rename and Alexa screens receive
     * this value.
     */
    private String robotName = "";

    @Extra("sn")
    String dev_sn;

    /**
     * Holds only the upgrade confirmation dialog, so updateError can dismiss it. The other
     * confirmation dialogs are local variables.
     */
    private SelectDialog selectDialog;
    /**
     * Progress dialog shared by both upgrade rows, the OTA listener and queryRobotInfo. It is
     * reused when it is already showing, and a new one is created only when it is not.
     */
    private RobotUpdateDialog updateDialog;
    /**
     * Created in initView for devId. The MCU and Wi-Fi rows both call startOta on this same
     * instance, and both the back button and onDestroy destroy it.
     */
    private ITuyaOta iTuyaOta;
    /**
     * Set by queryRobotInfo from the entry of type 9, and wifiInfoBean from the entry of type 0.
     * Both stay null until the first successful query, so upgrade taps do nothing until then.
     */
    private UpgradeInfoBean mcuInfoBean;
    private UpgradeInfoBean wifiInfoBean;
    private Handler handler = new Handler();

    @Click(R.id.rl_tuyaName)
    void rl_alterTuyaName() {

        Logger.d("rl_alterTuyaName  robotName =============" + robotName);
        // The new name is not applied here. It is applied when event 1004 arrives in
        // onEventMainThread, which passes it to presenter.alterName.
        TuyaAlterNameActivity_.intent(this)
                .extra("robotName", robotName)
                .start();
    }

    @Click(R.id.rl_removeBind)
    void rl_removeBind() {
        // Confirming removes the binding through the presenter. Success arrives in
        // removeDeviceSucceed and failure in removeTuyaDeviceFailure.
        SelectDialog selectDialog = new SelectDialog(this);
        selectDialog.show();
        selectDialog.setTltle(getString(R.string.pc_delete_device));
        selectDialog.onCommit(v -> {
            selectDialog.dismiss();
            presenter.removeDevice();
        });
    }

    @Click
    void rl_reset_factory() {
        // Confirming asks the presenter for a factory reset. No result callback for this action
        // appears in this activity.
        SelectDialog selectDialog = new SelectDialog(this);
        selectDialog.show();
        selectDialog.setTltle(getString(R.string.pc_reset_factory_info));
        selectDialog.onCommit(v -> {
            selectDialog.dismiss();
            presenter.resetFactory();
        });
    }


    @Click(R.id.rl_timerClear)
    void rl_timerClear() {
        TuyaTaskClearActivity_.intent(this)
                .extra("sn", devId)
                .extra("commonType", commonType)
                .start();

    }

    @Click(R.id.rl_deviceInfo)
    void rl_deviceInfo() {
    }


    @Click(R.id.rl_vol)
    void rl_vol() {
        TuyaVolumeAdjustActivity_.intent(this)
                .extra("volume", vol)
                .start();

    }

    @Click(R.id.rl_notDisturb)
    void rl_notDisturb() {
        TuyaDNDModeActivity_.intent(this)
                .extra("isInForbidMode", 1)
                .extra("sn", devId)
                .start();

    }

    @Click(R.id.rl_cleanRecord)
    void rl_cleanRecord() {
        TuyaClearRecordActivity_.intent(this)
                .extra("sn", devId)
                .extra("commonType", commonType)
                .start();

    }

    @Click(R.id.rl_robotupgrade)
    void rl_robotupgrade() {

        // Taps before the firmware query has succeeded are ignored.
        if (mcuInfoBean == null) {
            return;
        }
        // Status 0 shows an up-to-date toast and status 1 asks for confirmation. Any other status,
        // including the 2 that queryRobotInfo treats as an upgrade in progress, does nothing.
        switch (mcuInfoBean.getUpgradeStatus()) {
            case 0:
                ToastUtil.showToast(this, getString(R.string.pc_versions_newest));
                break;
            case 1:
                selectDialog = new SelectDialog(this);
                selectDialog.show();
                selectDialog.setTltle(getString(R.string.check_new_true));
                selectDialog.onCommit(v -> {
                    // The upgrade starts only when isCharge is true. Otherwise updateError
                    // dismisses the confirmation and shows the error hint.
                    if (isCharge()) {
                        selectDialog.dismiss();

                        // A new progress dialog is created and shown when none is showing; the
                        // progress is reset to 0 for every new upgrade.
                        if (updateDialog == null || !updateDialog.isShowing()) {
                            updateDialog = new RobotUpdateDialog(this);
                            updateDialog.show();
                        }
                        updateDialog.setProgressBar(0);

                        // Progress, success, failure and timeout come back through the listener
                        // set in initView.
                        iTuyaOta.startOta();
                    } else {
                        updateError(getString(R.string.pc_update_error));
                    }
                });
                break;
            default:
                break;

        }

    }

    @Click(R.id.rl_wifiupgrade)
    void rl_wifiupgrade() {

        // Same flow as the MCU row, gated on the Wi-Fi bean instead.
        if (wifiInfoBean == null) {
            return;
        }
        switch (wifiInfoBean.getUpgradeStatus()) {
            case 0:
                ToastUtil.showToast(this, getString(R.string.pc_versions_newest));
                break;
            case 1:
                selectDialog = new SelectDialog(this);
                selectDialog.show();
                selectDialog.setTltle(getString(R.string.check_new_true));
                selectDialog.onCommit(v -> {
                    if (isCharge()) {
                        selectDialog.dismiss();
                        if (updateDialog == null || !updateDialog.isShowing()) {
                            updateDialog = new RobotUpdateDialog(this);
                            updateDialog.show();
                        }
                        updateDialog.setProgressBar(0);
                        // This starts the same OTA instance as the MCU row. The row only chooses
                        // which bean's status gates the confirmation.
                        iTuyaOta.startOta();
                    } else {
                        updateError(getString(R.string.pc_update_error));
                    }
                });
                break;
            default:
                break;

        }
    }

    @Click(R.id.rl_share_device)
    void rl_share_device() {
        TuyaShareActivity_.intent(this)
                .extra("sn", devId)
                .start();
    }

    @Click(R.id.rl_manage_user)
    void rl_manage_user() {
        TuyaManageUserActivity_.intent(this)
                .extra("sn", devId)
                .start();
    }

    @Click(R.id.rl_amazon_enter)
    void rl_amazon_enter() {
        // When linked, the status screen opens with result "OK". Otherwise the allow screen opens
        // with the device id.
        if (activation) {
            AlexaLinkStatusActivity_
                    .intent(this)
                    .extra("result", "OK")
                    .extra("robotName", robotName)
                    .start();
        } else {
            AlexaLinkAllowActivity_.intent(this).extra("sn", devId).extra("robotName", robotName).start();
        }
    }

    @Click(R.id.rl_remove_share_device)
    void rl_remove_share_device() {
        SelectDialog selectDialog = new SelectDialog(this);
        selectDialog.show();
        selectDialog.setTltle(getString(R.string.pc_delete_device));
        selectDialog.onCommit(v -> {
            selectDialog.dismiss();
            presenter.removeShare();
        });
    }

    /**
     * Dismisses the upgrade confirmation if one was created, then shows msg in a hint dialog. Any
     * exception thrown while building or showing the hint is caught and dropped.
     */
    private void updateError(String msg) {
        if (selectDialog != null) {
            selectDialog.dismiss();
        }
        try {
            HintDialog hintDialog = new HintDialog(this);
            hintDialog.show();
            hintDialog.setTltle(msg);

        } catch (Exception e) {

        }
    }

    private boolean isCharge() {
        boolean isCharge = false;

        // Returns true only when the value under key "38" in the map from TuyaUtils.getDp is the
        // String "5". Any other type, such as an Integer 5, or a missing key gives false.
        Object chargeObj = TuyaUtils.getDp(devId).get("38");
        if (chargeObj instanceof String && chargeObj.equals("5")) {
            isCharge = true;
        }
        return isCharge;
    }

    @AfterViews
    void initView() {
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events only
        // while the page exists.
        EventBusUtils.register(this);
        setMarginForLinearLayout(titlebar_setting);
        titlebar_setting.setLeftTitleClickListener(view -> {
            // The OTA instance is destroyed before finishing. onDestroy calls onDestroy on it
            // again afterward.
            if (iTuyaOta != null) iTuyaOta.onDestroy();
            finish();
        });
        // Hides the serial label when the extra is empty. Otherwise it shows a fixed prefix
        // followed by the received value.
        tv_sn.setVisibility(TextUtils.isEmpty(dev_sn) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(dev_sn)) {
            tv_sn.setText("SN:LS830T" + dev_sn);
        }

        if (vol == -1) {
            rl_vol.setVisibility(View.GONE);
            rl_notDisturb.setVisibility(View.GONE);
            rl_robotupgrade.setVisibility(View.VISIBLE);
        } else {
            rl_vol.setVisibility(View.VISIBLE);
            rl_notDisturb.setVisibility(View.VISIBLE);
            rl_robotupgrade.setVisibility(View.VISIBLE);
            // For example, a received 99 is displayed as "100%", and a received 40 as "40%".
            if (vol == 99) {
                vol = 100;
            }
            tv_vol.setText(vol + "%");
        }
        // The loading dialog is hidden by queryRobotInfo's success or failure callback, not by the
        // presenter calls below.
        showDialog();
        presenter.getTuyaDevice(devId);
        presenter.detectionAlexaSkillStatus();

        // The OTA instance must exist before queryRobotInfo runs and before any upgrade tap uses
        // it.
        iTuyaOta = TuyaHomeSdk.newOTAInstance(devId);
        iTuyaOta.setOtaListener(new IOtaListener() {
            @Override
            public void onSuccess(int otaType) {
                Constant.bindingLogger.debug("扫地机升级成功  s1 = {}", otaType);
                // The dialog is dismissed, then the firmware info is queried again with isUpdate
                // true so the version labels refresh.
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
                queryRobotInfo(true);
            }

            @Override
            public void onFailure(int i, String s, String s1) {
                Constant.bindingLogger.debug("扫地机升级失败  s1 = {}", s1);
                // The third argument is shown to the user as the error text, and the progress
                // dialog is then closed.
                updateError(s1);
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
            }

            @Override
            public void onFailureWithText(int errorType, String proMsg, OTAErrorMessageBean errorMessageBean) {

            }

            @Override
            public void onProgress(int s, int s1) {
                Constant.bindingLogger.debug("扫地机升级进度  progress = {}", s1);
                // The second argument is passed straight to the progress bar.
                if (updateDialog != null) {
                    updateDialog.setProgressBar(s1);
                }
            }

            @Override
            public void onTimeout(int i) {
                Constant.bindingLogger.debug("扫地机升级超时  otaType = {}", i);
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
                // The progress dialog is closed before the timeout hint is shown.
                updateError(getString(R.string.pc_tuya_update_fail));
            }
        });

        // The first query uses isUpdate false, so an upgrade already in progress can reopen the
        // progress dialog.
        queryRobotInfo(false);

        // Runs after the volume branch, so for shared devices its GONE settings override the
        // visibility set above.
        isSharedDevice();
    }

    private void isSharedDevice() {
        if (isShared) {
            rl_timerClear.setVisibility(View.GONE);
            rl_vol.setVisibility(View.GONE);
            rl_notDisturb.setVisibility(View.GONE);
            rl_cleanRecord.setVisibility(View.GONE);
            rl_removeBind.setVisibility(View.GONE);
            rl_robotupgrade.setVisibility(View.GONE);
            rl_share_device.setVisibility(View.GONE);
            rl_manage_user.setVisibility(View.GONE);
            rl_amazon_enter.setVisibility(View.GONE);
            rl_reset_factory.setVisibility(View.GONE);

            rl_remove_share_device.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the firmware list from the OTA instance and stores the entries of types 9 and 0. With
     * isUpdate it reports a finished upgrade; without it, it reopens progress for an upgrade that
     * is running.
     */
    private void queryRobotInfo(final boolean isUpdate) {
        iTuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                hideDialog();
                // Logged only when the list has entries. An empty list leaves both beans and
                // labels as they were.
                if (!list.isEmpty()) Constant.bindingLogger.debug("查询固件信息成功  UpgradeInfoBeans = {}", JSON.toJSONString(list));

                // If several entries share a type, the last one in the list wins.
                for (UpgradeInfoBean upgradeInfoBean : list) {
                    if (upgradeInfoBean.getType() == 9) {
                        tv_versions_code.setText("V: " + upgradeInfoBean.getCurrentVersion());
                        mcuInfoBean = upgradeInfoBean;
                    }
                    if (upgradeInfoBean.getType() == 0) {
                        tv_wifi_versions_code.setText("V: " + upgradeInfoBean.getCurrentVersion());
                        wifiInfoBean = upgradeInfoBean;
                    }

                }
                //升级成功后刷新界面
                if (isUpdate) {
                    // After an upgrade this sends event 1039 and returns before the in-progress
                    // check, so no new progress dialog opens.
                    updateDialog.dismiss();
                    EventBusUtils.sendEventMsg(1039);
                    return;
                }

                boolean needReOnOta = false;
                // Status 2 on either bean counts as an upgrade in progress.
                if ((mcuInfoBean != null && mcuInfoBean.getUpgradeStatus() == 2) || (wifiInfoBean != null && wifiInfoBean.getUpgradeStatus() == 2)) {
                    needReOnOta = true;
                }

                // The progress dialog is reopened at 0 only if none has been created yet on this
                // page.
                if (needReOnOta && updateDialog == null) {
                    updateDialog = new RobotUpdateDialog(TuyaSettingActivity.this);
                    updateDialog.show();
                    updateDialog.setProgressBar(0);
                }

            }

            @Override
            public void onFailure(String s, String s1) {
                Constant.bindingLogger.info("查询固件信息失败  s1 = {}", s1);
                hideDialog();
            }
        });

    }

    @Override
    public void getDataFail(String msg) {
        // Failure text from the presenter is shown as a short toast.
        ToastUtils.showShort(msg);
    }

    @Override
    protected TuyaSettingPresenter createPresenter() {
        // Built with the stored token and username. This activity is passed in two argument
        // positions.
        return new TuyaSettingPresenter(sharedPreferences.token().get(), sharedPreferences.username().get(), this, this);
    }

    @Override
    public void reultRobotInfo(DeviceBean deviceBean) {
        // A null bean leaves the current name and label unchanged.
        if (deviceBean != null) {
            robotName = deviceBean.getName();
            tv_tuyaName.setText(robotName);
            Logger.d("reultRobotInfo  robotName =============" + robotName);
        }
    }


    @Override
    public void alterNameSucceed(String robotName) {
        this.robotName = robotName;
        tv_tuyaName.setText(robotName);
        // Broadcasts event 1028 with the new name.
        EventBusUtils.sendEventMsg(1028, robotName);
    }

    @Override
    public void alterNameFailure() {
        ToastUtil.showToast(this, getString(R.string.pc_name_modify_fail));
    }

    @Override
    public void removeDeviceSucceed() {
        // Posts event 1046 before finishing.
        EventBusUtils.sendEventMsg(1046);
        finish();
    }

    @Override
    public void removeTuyaDeviceFailure() {
        ToastUtil.showToast(this, getString(R.string.pc_unbind_fail));
    }

    @Override
    public void removeShareSucceed() {
        // Posts event 1048 carrying devId before finishing.
        EventBusUtils.sendEventMsg(1048, devId);
        finish();
    }

    @Override
    public void removeShareFailure(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void skillStatus(boolean activation) {
        // Sets the flag that chooses between the Alexa status and allow screens.
        this.activation = activation;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's list listener and event delivery, then destroys the OTA instance
        // if it exists.
        presenter.unRegisterTuyaListChangedListener();
        EventBusUtils.unregister(this);
        if (iTuyaOta != null) iTuyaOta.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage eventMessage) {
        // Event 1004 carries a new name, which is passed to the presenter for renaming.
        if (eventMessage.getTag() == 1004) {
            Constant.bindingLogger.debug("修改设备名称 TuyaSettingActivity ", eventMessage.getModle());
            presenter.alterName((String) eventMessage.getModle());
        }

        if (eventMessage.getTag() == 1038) {
            // The received value is multiplied by ten, so a received 7 shows "70%". The stored vol
            // is used the next time the volume screen opens.
            vol = (int) (eventMessage.getModle()) * 10;
            tv_vol.setText(vol + "%");
        }

        if (eventMessage.getTag() == 1070) {
            // Marks the Alexa link as active, so the next tap on the Alexa row opens the status
            // screen.
            activation = true;
        }
        // 事件针对当前设备时关闭页面
        boolean isDeviceRemoved = false;
        // Tags 1051, 1052, 1053 and 1056 close the page, but only for this device.
        switch (eventMessage.getTag()) {
            case 1052:
            case 1053:
            case 1051:
            case 1056:
                isDeviceRemoved = true;
                break;
        }
        if (isDeviceRemoved) {
            // The event's payload is compared to devId ignoring case, so events for other devices
            // leave the page open.
            if (!StringUtils.equalsIgnoreCase((String) eventMessage.getModle(), devId)) return;
            finish();
        }
    }
}
