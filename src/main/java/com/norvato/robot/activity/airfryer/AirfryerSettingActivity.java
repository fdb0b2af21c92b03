/*
 * Shows the settings screen for one air fryer identified by devId: it loads the device name
 * through the presenter, reads firmware info through an OTA instance, and offers rename, device
 * info, cook records, firmware upgrade, sharing and unbinding. initView runs once the views are
 * bound. It registers for bus events, requests the device, creates iTuyaOta with its listener, and
 * then queries firmware so that upgradeStatus and wifiVersion are filled before the upgrade and
 * info rows use them. During an upgrade, a delayed proRun acts as a watchdog. Each new progress
 * value reschedules it, and success, failure, back navigation and onDestroy cancel it. Presenter
 * results come back through the TuyaSettingView callbacks, and removal results are posted on the
 * event bus before the screen closes.
 */
package com.norvato.robot.activity.airfryer;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.activity.airfilter.AirFilterInfoActivity_;
import com.norvato.robot.activity.tuyarobot.TuyaAlterNameActivity_;
import com.norvato.robot.activity.tuyarobot.TuyaManageUserActivity_;
import com.norvato.robot.activity.tuyarobot.TuyaShareActivity_;
import com.norvato.robot.presenter.TuyaSettingPresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.Logger;
import com.norvato.robot.util.ToastUtil;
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
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 空气炸锅设置页
 */
@EActivity(R.layout.activity_airfryersetting)
public class AirfryerSettingActivity extends MvpActivity<TuyaSettingPresenter> implements TuyaSettingView {

    @ViewById(R.id.titlebar_setting)
    Titlebar titlebar_setting;
    @ViewById(R.id.rl_removeBind)
    RelativeLayout rl_removeBind;
    @ViewById(R.id.rl_robotupgrade)
    RelativeLayout rl_robotupgrade;
    @ViewById(R.id.rl_share_device)
    RelativeLayout rl_share_device;
    @ViewById(R.id.rl_remove_share_device)
    RelativeLayout rl_remove_share_device;
    @ViewById(R.id.rl_manage_user)
    RelativeLayout rl_manage_user;
    @ViewById(R.id.tv_tuyaName)
    TextView tv_tuyaName;
    @ViewById(R.id.tv_versions_code)
    TextView tv_versions_code;

    /**
     * Read from the "sn" extra; it is the key for the presenter query, the OTA instance and every
     * screen opened from here.
     */
    @Extra("sn")
    String devId;
    @Extra
    String commonType;
    /**
     * When true, isSharedDevice hides the owner-only rows and shows the remove-share row instead.
     */
    @Extra("is_shared")
    boolean isShared;
    @Extra("isFahrenheit")
    boolean isFahrenheit;

    /**
     * Filled by reultRobotInfo or alterNameSucceed; it stays empty until the device query returns,
     * so the rename screen receives an empty name if opened before then.
     */
    private String robotName = "";
    /**
     * Kept in a field, unlike the other confirm dialogs, so that the OTA callbacks and updateError
     * can dismiss it.
     */
    private SelectDialog selectDialog;
    /**
     * Created on the first upgrade and reused for later attempts.
     */
    private RobotUpdateDialog updateDialog;
    private ITuyaOta iTuyaOta;
    /**
     * Set only from the type-9 firmware entry in queryRobotInfo; it stays 0 until that query
     * succeeds.
     */
    private int upgradeStatus;
    /**
     * Created while the activity is built on the main thread, so proRun also runs there and can
     * touch dialogs.
     */
    private Handler handler = new Handler();
    /**
     * Last progress value seen; only a change of value reschedules the watchdog, so repeated
     * reports of the same percentage let it expire.
     */
    private int nowProgress = 0;
    /**
     * Filled from the type-0 firmware entry and passed to the device info screen; it is empty
     * until the firmware query returns.
     */
    private String wifiVersion = "";

    @Click(R.id.rl_alterTuyaName)
    void rl_alterTuyaName() {
        Logger.d("rl_alterTuyaName  robotName =============" + robotName);
        TuyaAlterNameActivity_.intent(this)
                .extra("robotName", robotName)
                .start();
    }

    @Click(R.id.rl_deviceInfo)
    void rl_deviceInfo() {
        // Forwards wifiVersion as it stands at click time, so an early tap sends an empty string.
        AirFilterInfoActivity_.intent(this).devId(devId).wifiVersion(wifiVersion).start();
    }

    @Click(R.id.rl_removeBind)
    void rl_removeBind() {
        SelectDialog dialog = new SelectDialog(this);
        dialog.show();
        dialog.setTltle(getString(R.string.pc_delete_device));
        // removeDevice runs only after the user confirms; its result arrives through
        // removeDeviceSucceed or removeTuyaDeviceFailure.
        dialog.onCommit(dialog1 -> {
            dialog1.dismiss();
            presenter.removeDevice();
        });
    }

    @Click(R.id.rl_altercookrecord)
    void rl_altercookrecord() {
        // Forwards devId and the isFahrenheit flag this screen received; commonType is always sent
        // as an empty string.
        CookRecordActivity_.intent(this)
                .extra("sn",devId)
                .extra("commonType", "")
                .extra("isFahrenheit",isFahrenheit)
                .start();
    }

    @Click(R.id.rl_robotupgrade)
    void rl_robotupgrade() {
        // A value of 0 shows the up-to-date toast and 1 opens the confirm dialog; any other value
        // makes the row do nothing.
        if (upgradeStatus == 0) {
            ToastUtil.showToast(this, getString(R.string.pc_versions_newest));
        } else if (upgradeStatus == 1) {
            selectDialog = new SelectDialog(this);
            selectDialog.show();
            selectDialog.setTltle(getString(R.string.check_new_true));
            selectDialog.onCommit(dialog -> {
                selectDialog.dismiss();
                if (updateDialog == null) {
                    updateDialog = new RobotUpdateDialog(this);
                }
                updateDialog.show();
                // The watchdog is armed before startOta, so proRun reports failure if no progress
                // arrives within 30 seconds; onProgress replaces this timer with each new value.
                handler.postDelayed(proRun, 30 * 1000);
                // Resets the bar because the same dialog instance is reused across attempts.
                updateDialog.setProgressBar(0);
                iTuyaOta.startOta();
            });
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

    @Click(R.id.rl_remove_share_device)
    void rl_remove_share_device() {
        SelectDialog selectDialog = new SelectDialog(this);
        selectDialog.show();
        selectDialog.setTltle(getString(R.string.pc_delete_device));
        // removeShare runs only after confirmation; the outcome returns through removeShareSucceed
        // or removeShareFailure.
        selectDialog.onCommit(dialog1 -> {
            dialog1.dismiss();
            presenter.removeShare();
        });
    }

    /**
     * Watchdog body: it runs when no new progress arrived within the current delay. It closes the
     * progress dialog, clears any other pending copy of itself and shows the OTA error hint.
     */
    Runnable proRun = new Runnable() {
        @Override
        public void run() {
            if (updateDialog != null) {
                updateDialog.dismiss();
            }
            handler.removeCallbacks(proRun);
            updateError(getString(R.string.pc_dev_ota_error));
        }
    };

    /**
     * Closes the upgrade confirm dialog if it is still open, then shows the message in a hint
     * dialog; both the watchdog and the SDK failure callback use it.
     */
    private void updateError(String message) {
        if (selectDialog != null) {
            selectDialog.dismiss();
        }
        try {
            HintDialog dialog = new HintDialog(this);
            dialog.show();
            dialog.setTltle(message);
        } catch (Exception e) {
        }
    }

    @AfterViews
    void initView() {
        EventBusUtils.register(this);
        setMarginForLinearLayout(titlebar_setting);

        // Cancels the watchdog and releases the OTA instance before finishing, so no timeout hint
        // appears after the user leaves.
        titlebar_setting.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeCallbacks(proRun);
                if (iTuyaOta != null) {
                    iTuyaOta.onDestroy();
                }
                finish();
            }
        });

        // This loading dialog is hidden only by the firmware query callbacks, not by the
        // device-name result.
        showDialog();
        presenter.getTuyaDevice(devId);
        // The OTA instance must exist before queryRobotInfo and before any upgrade tap, so it is
        // created ahead of the first firmware query below.
        iTuyaOta = TuyaHomeSdk.newOTAInstance(devId);
        iTuyaOta.setOtaListener(new IOtaListener() {

            @Override
            public void onFailure(int type, String errorCode, String errorMsg) {
                Constant.bindingLogger.debug("扫地机升级失败  s1 = {}", errorMsg);
                // Cancelling the watchdog here keeps it from showing a second error hint after
                // this one.
                updateError(errorMsg);
                handler.removeCallbacks(proRun);
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int type) {
                Constant.bindingLogger.debug("扫地机升级成功  s1 = {}", type);
                ToastUtils.showShort(getString(R.string.pc_m7pro_dpdata_sucss));
                // Queries firmware again so that the version label and upgradeStatus reflect the
                // newly installed firmware.
                queryRobotInfo(true);
                handler.removeCallbacks(proRun);
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
                if (selectDialog != null) {
                    selectDialog.dismiss();
                }
                iTuyaOta.onDestroy();
            }

            @Override
            public void onTimeout(int type) {
            }

            @Override
            public void onProgress(int type, int progress) {
                Constant.bindingLogger.debug("扫地机升级进度  progress = {}", progress);
                // Example: reports of 10, 10, 35 and 92 arm a 30 s timer for the first 10, leave
                // it running on the repeated 10, rearm 30 s for 35 and 180 s for 92.
                if (nowProgress != progress) {
                    nowProgress = progress;
                    handler.removeCallbacks(proRun);
                    if (progress < 90) {
                        //进度小于90时，30秒内无新进度视为升级失败
                        handler.postDelayed(proRun, 30 * 1000);
                    } else if (progress >= 90) {
                        //进度达到90后，等待时间延长为3分钟
                        handler.postDelayed(proRun, 3 * 60 * 1000);
                    }
                }
                // The bar is updated on every report, including unchanged values.
                if (updateDialog != null) {
                    updateDialog.setProgressBar(progress);
                }
            }

            @Override
            public void onFailureWithText(int i, String s, OTAErrorMessageBean messageBean) {

            }
        });
        queryRobotInfo(false);
        isSharedDevice();
    }

    /**
     * A shared user gets only the remove-share row; when isShared is false, the rows keep the
     * visibility the layout defines.
     */
    private void isSharedDevice() {
        if (isShared) {
            rl_removeBind.setVisibility(View.GONE);
            rl_robotupgrade.setVisibility(View.GONE);
            rl_share_device.setVisibility(View.GONE);
            rl_manage_user.setVisibility(View.GONE);

            rl_remove_share_device.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Walks every returned entry. Type 9 sets the version label and upgradeStatus, type 0 sets
     * wifiVersion, and other types are ignored. Both outcomes hide the loading dialog, and a
     * failure keeps the previous values.
     */
    private void queryRobotInfo(boolean isRefresh) {
        iTuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                hideDialog();
                for (UpgradeInfoBean item : list) {
                    if (item.getType() == 9) {
                        Constant.bindingLogger.debug("查询固件信息成功  getCurrentVersion = {}", item.getCurrentVersion());
                        Constant.bindingLogger.debug("查询固件信息成功  getDesc = {}", item.getDesc());
                        Constant.bindingLogger.debug("查询固件信息成功  getFirmwareDeployTime = {}", item.getFirmwareDeployTime());
                        Constant.bindingLogger.debug("查询固件信息成功  getLastUpgradeTime = {}", item.getLastUpgradeTime());
                        Constant.bindingLogger.debug("查询固件信息成功  getTimeout = {}", item.getTimeout());
                        Constant.bindingLogger.debug("查询固件信息成功  getType = {}", item.getType());
                        Constant.bindingLogger.debug("查询固件信息成功  getTypeDesc = {}", item.getTypeDesc());
                        Constant.bindingLogger.debug("查询固件信息成功  getUpgradeStatus = {}", item.getUpgradeStatus());
                        Constant.bindingLogger.debug("查询固件信息成功  getUpgradeType = {}", item.getUpgradeType());
                        Constant.bindingLogger.debug("查询固件信息成功  getVersion = {}", item.getVersion());
                        Constant.bindingLogger.debug("----------------------------------------------------------");

                        tv_versions_code.setText("V: " + item.getCurrentVersion());
                        upgradeStatus = item.getUpgradeStatus();
                    } else if (item.getType() == 0) {
                        wifiVersion = item.getCurrentVersion();
                    }
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                Constant.bindingLogger.info("查询固件信息失败  s1 = {}", s1);
                hideDialog();
            }
        });
    }

    @NonNull
    @Override
    protected TuyaSettingPresenter createPresenter() {
        // Reads the stored token and user name from sharedPreferences and passes this activity for
        // both remaining arguments.
        return new TuyaSettingPresenter(sharedPreferences.token().get(), sharedPreferences.username().get(), this, this);
    }

    @Override
    public void reultRobotInfo(DeviceBean deviceBean) {
        // A null result leaves the previous name and label unchanged.
        if (deviceBean != null) {
            robotName = deviceBean.getName();
            tv_tuyaName.setText(robotName);
            Logger.d("reultRobotInfo  robotName =============" + robotName);
        }
    }

    @Override
    public void alterNameSucceed(String name) {
        robotName = name;
        tv_tuyaName.setText(robotName);
        // Posts the new name to bus subscribers under tag 1028.
        EventBusUtils.sendEventMsg(1028, robotName);
    }

    @Override
    public void alterNameFailure() {
        ToastUtil.showToast(this, getString(R.string.pc_name_modify_fail));
    }

    @Override
    public void removeDeviceSucceed() {
        // Tag 1046 is posted before the screen closes; removeShareSucceed does the same with tag
        // 1048 and devId.
        EventBusUtils.sendEventMsg(1046);
        finish();
    }

    @Override
    public void removeTuyaDeviceFailure() {
        ToastUtil.showToast(this, getString(R.string.pc_unbind_fail));
    }

    @Override
    public void removeShareSucceed() {
        EventBusUtils.sendEventMsg(1048, devId);
        finish();
    }

    @Override
    public void removeShareFailure(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Cancels the watchdog and releases the OTA instance so no pending callback touches dialogs
     * after teardown; it also drops the bus subscription and the presenter's list listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unRegisterTuyaListChangedListener();
        EventBusUtils.unregister(this);
        handler.removeCallbacks(proRun);
        if (iTuyaOta != null) {
            iTuyaOta.onDestroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage message) {
        // Tag 1004 carries a name string that goes to presenter.alterName; the outcome returns
        // through alterNameSucceed or alterNameFailure.
        if (message.getTag() == 1004) {
            Constant.bindingLogger.debug("修改设备名称 TuyaSettingActivity ", message.getModle());
            presenter.alterName((String) message.getModle());

        } else if (message.getTag() == 1052 ||
                message.getTag() == 1053 ||
                message.getTag() == 1051 ||
                message.getTag() == 1056) {

            // For tags 1051, 1052, 1053 and 1056 the payload is compared with devId, ignoring
            // case, and only a match closes this screen; events for other devices are ignored.
            if (!StringUtils.equalsIgnoreCase((String) message.getModle(), devId)) {
                return;
            }
            finish();
        }
    }

    @Override
    public void getDataFail(String errorCode) {

    }

    @Override
    public void skillStatus(boolean robotStatus) {

    }
}
