/*
 * Settings screen for one Tuya robot, identified by devId. Taps either open sub-screens that get
 * devId (as "sn") or send one JSON data-point command through presenter.sendCommand. Results from
 * the sub-screens come back as event-bus messages, which onEventMainThread turns into commands or
 * presenter calls. When D5SUtils reports the product as 850T or 850P, initView creates an OTA
 * instance and queries firmware. That query sets upgradeStatus, which decides what the upgrade row
 * does on tap. A device restart is guarded by a five-second timeout on handler, cancelled by
 * restartDevice or onDestroy.
 */
package com.norvato.robot.activity.tuyarobot.d5s;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.activity.tuyarobot.TuyaAlterNameActivity_;
import com.norvato.robot.activity.tuyarobot.TuyaDNDModeActivity_;
import com.norvato.robot.activity.tuyarobot.TuyaManageUserActivity_;
import com.norvato.robot.activity.tuyarobot.TuyaShareActivity_;
import com.norvato.robot.activity.tuyarobot.TuyaVolumeAdjustActivity_;
import com.norvato.robot.presenter.D5SSettingPresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.D5SUtils;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.Logger;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.HintDialog;
import com.norvato.robot.view.RobotUpdateDialog;
import com.norvato.robot.view.SelectDialog;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.D5SSettingView;
import com.suke.widget.SwitchButton;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.OTAErrorMessageBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.uctivity_d5s_setting)
public class D5SSettingActivity extends MvpActivity<D5SSettingPresenter> implements D5SSettingView {

    @ViewById
    Titlebar titlebar_setting;

    @ViewById
    RelativeLayout rl_timerClear, rl_reset_robot, rl_consumabandmaintain,
            rl_cleanRecord, rl_robotupgrade,
            rl_vol, rl_share_device, rl_manage_user, rl_remove_share_device, rl__reset_factory, rl_notDisturb;
    @ViewById
    View view_information;
    @ViewById
    SwitchButton switch_button_lamp;

    @ViewById
    TextView tv_vol, tv_tuyaName, tv_devId, tv_sn, tv_versions_code;

    @ViewById
    Button bt_removeBind;

    /**
     * Used as the Tuya device id for OTA and data points, passed as the "sn" extra to sub-screens,
     * and compared with event payloads to decide whether to close.
     */
    @Extra
    String devId;

    /**
     * Shown after the model prefix, e.g. "SN:LS850T" followed by this value.
     */
    @Extra
    String snDp;

    @Extra
    String jump;

    @Extra
    String commonType;

    @Extra
    boolean isShared;

    @Extra
    boolean lamp;

    /**
     * Passed to the volume screen; after event 1038 it holds the returned level times ten.
     */
    @Extra
    int vol;

    private RobotUpdateDialog updateDialog;
    /**
     * Non-null only after upgradeMcuOta; queryRobotInfo uses it without a null check, so it may
     * only be called after upgradeMcuOta.
     */
    private ITuyaOta iTuyaOta;
    //固件升级状态
    private int upgradeStatus;
    private String robotName = "";

    private String productId;

    /**
     * Kept as a field so updateError can close the upgrade confirmation before showing its hint.
     */
    private SelectDialog selectDialog;

    @Click()
    void rl_alterTuyaName() {
        Logger.d("rl_alterTuyaName  robotName =============" + robotName);
        TuyaAlterNameActivity_.intent(this).extra("robotName", robotName).start();
    }

    @Click()
    void bt_removeBind() {
        SelectDialog selectDialog = new SelectDialog(this);
        selectDialog.show();
        selectDialog.setTltle(getString(R.string.pc_delete_device));
        selectDialog.onCommit(dialog -> {
            dialog.dismiss();
            presenter.removeDevice();
        });
    }

    @Click()
    void rl_timerClear() {
        D5STuyaTaskClearActivity_.intent(this).extra("sn", devId).extra("jump", jump).start();
    }

    @Click()
    void rl_errorinfo_robot() {
        D5SRobotInfoActivity_.intent(this).extra("sn", devId).start();
    }

    @Click()
    void rl_location_robot() {
        presenter.sendCommand(getCommandStr("50", true));
    }

    private Handler handler = new Handler();

    /**
     * True only between a confirmed restart and either restartDevice or the timeout; restartDevice
     * ignores results while it is false.
     */
    private boolean isRestart = false;
    /**
     * Timeout fallback: if no positive restartDevice result arrives within 5000 ms, it hides the
     * loading dialog, clears isRestart and shows the failure toast.
     */
    Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            hideDialog();
            isRestart = false;
            handler.removeCallbacks(this);
            ToastUtils.showShort(R.string.utc_d5s_reset_fail);
        }
    };

    @Click()
    void rl_reset_robot() {
        SelectDialog dialog = new SelectDialog(this);
        dialog.show();
        dialog.setTltle(getString(R.string.restart_device_tips));
        // isRestart is set and the timeout posted before the command is sent, so a quick reply is
        // already accepted and can cancel the timeout.
        dialog.onCommit(d -> {
            d.dismiss();
            showDialog();
            isRestart = true;
            handler.postDelayed(resetRunnable, 5000);
            presenter.sendCommand(getCommandStr("52", true));
        });
    }

    @Click()
    void rl_vol() {
        TuyaVolumeAdjustActivity_.intent(this).extra("volume", vol).start();
    }

    @Click()
    void rl_notDisturb() {
        TuyaDNDModeActivity_.intent(this).extra("isInForbidMode", 1).extra("sn", devId).start();
    }

    @Click
    void rl_consumabandmaintain() {
        //耗材与保养
        D5SConsumabAndMaintainActivity_.intent(this).extra("sn", devId).start();
    }

    @Click
    void rl_cleanRecord() {
        //清扫记录
        D5SClearRecordActivity_.intent(this).extra("sn", devId).extra("productId", productId).extra("commonType", commonType).start();
    }

    @Click
    void rl_robotupgrade() {
        // 0 已是最新版本    1 有新版本
        int i = upgradeStatus;
        if (i == 0) {
            ToastUtil.showToast(this, getString(R.string.pc_versions_newest));
        } else if (i == 1) {
            selectDialog = new SelectDialog(this);
            selectDialog.show();
            selectDialog.setTltle(getString(R.string.check_new_true));
            selectDialog.onCommit(d -> {
                if (isCharge()) {
                    selectDialog.dismiss();
                    if (updateDialog == null) {
                        updateDialog = new RobotUpdateDialog(this);
                    }
                    updateDialog.show();
                    updateDialog.setProgressBar(0);
                    if (null != iTuyaOta) {
                        iTuyaOta.startOta();
                    }
                } else {
                    updateError(getString(R.string.pc_update_error));
                }
            });
        }
    }

    /**
     * 共享设备
     */
    @Click
    void rl_share_device() {
        TuyaShareActivity_.intent(this).extra("sn", devId).start();
    }

    /**
     * 管理用户
     */
    @Click
    void rl_manage_user() {
        TuyaManageUserActivity_.intent(this).extra("sn", devId).start();
    }

    /**
     * 删除共享设备
     */
    @Click
    void bt_remove_share_device() {
        SelectDialog selectDialog = new SelectDialog(this);
        selectDialog.show();
        selectDialog.setTltle(getString(R.string.pc_delete_device));
        selectDialog.onCommit(dialog -> {
            dialog.dismiss();
            presenter.removeShare();
        });
    }

    /**
     * 恢复出厂设置
     */
    @Click
    void rl__reset_factory() {
        SelectDialog selectDialog = new SelectDialog(this);
        selectDialog.show();
        selectDialog.setTltle(getString(R.string.pc_reset_factory_info));
        selectDialog.onCommit(dialog -> {
            dialog.dismiss();
            presenter.resetFactory();
        });
    }

    /**
     * 升级错误弹框
     */
    private void updateError(String msg) {
        if (selectDialog != null) {
            selectDialog.dismiss();
        }
        try {
            HintDialog dialog = new HintDialog(this);
            dialog.show();
            dialog.setTltle(msg);
        } catch (Exception exception) {
        }
    }

    /**
     * Reads the cached data points from TuyaUtils. The result is true only when key "38" holds the
     * String "5"; a numeric 5, another value or a missing key gives false.
     */
    private boolean isCharge() {
        Map map = TuyaUtils.getDp(devId);
        Object object = map.get("38");
        if (object instanceof String && object.equals("5")) {
            return true;
        } else {
            return false;
        }
    }

    @AfterViews
    void initView() {
        EventBusUtils.register(this);
        this.setMarginForLinearLayout(titlebar_setting);
        this.setLightStatusBar(true);
        this.setStatusBar(R.color.white);
        titlebar_setting.setLeftTitleClickListener(v -> {
            if (iTuyaOta != null) {
                iTuyaOta.onDestroy();
            }
            finish();
        });
        presenter.getTuyaDevice(devId);
        switch_button_lamp.setChecked(lamp);
        // Each toggle sends data point "51" with the new checked state.
        switch_button_lamp.setOnCheckedChangeListener((view, isChecked) -> {
            presenter.sendCommand(getCommandStr("51", isChecked));
        });
        productId = presenter.getProductId();
        // The 850T and 850P branches differ only in the SN prefix. Both show a loading dialog that
        // the firmware query's callbacks hide. For any other product no OTA instance exists and
        // upgradeStatus stays 0.
        if (D5SUtils.is850T(productId)) {
            showDialog();
            tv_sn.setText("SN:LS850T" + snDp);
            upgradeMcuOta();//升级监听
            queryRobotInfo(false);//查询
        }
        if (D5SUtils.is850P(productId)) {
            showDialog();
            tv_sn.setText("SN:LS850P" + snDp);
            upgradeMcuOta();//升级监听
            queryRobotInfo(false);//查询
        }
        isSharedDevice();
        Logger.i("productId >>>>>>>>>>>>>>>>>>>>>>" + productId);
        tv_devId.setText(devId);
    }

    /**
     * On success the listener queries again with isUpdate true to confirm the new version. On
     * failure it shows the error and closes the progress dialog. Progress values go straight to
     * the dialog. onFailureWithText and onTimeout do nothing.
     */
    private void upgradeMcuOta() {
        iTuyaOta = TuyaHomeSdk.newOTAInstance(devId);
        iTuyaOta.setOtaListener(new IOtaListener() {

            @Override
            public void onSuccess(int s1) {
                Constant.bindingLogger.debug("扫地机升级成功  s1 = {}", s1);
                queryRobotInfo(true);
            }

            @Override
            public void onFailure(int type, String code, String error) {
                Constant.bindingLogger.debug("扫地机升级失败  s1 = {}", error);
                updateError(error);
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
            }

            @Override
            public void onFailureWithText(int i, String s, OTAErrorMessageBean otaErrorMessageBean) {

            }

            @Override
            public void onProgress(int type, int progress) {
                Constant.bindingLogger.debug("扫地机升级进度  progress = {}", progress);
                if (updateDialog != null) {
                    updateDialog.setProgressBar(progress);
                }
            }

            @Override
            public void onTimeout(int i) {

            }
        });
    }

    /**
     * Shared users lose the rows for unbind, upgrade, sharing, user management, consumables,
     * restart and factory reset, and see the remove-share row instead; for owners the layout's own
     * visibility is kept.
     */
    private void isSharedDevice() {
        if (isShared) {
            bt_removeBind.setVisibility(View.GONE);
            rl_robotupgrade.setVisibility(View.GONE);
            rl_share_device.setVisibility(View.GONE);
            rl_manage_user.setVisibility(View.GONE);
            rl_remove_share_device.setVisibility(View.VISIBLE);
            rl_consumabandmaintain.setVisibility(View.GONE);
            rl_reset_robot.setVisibility(View.GONE);
            rl__reset_factory.setVisibility(View.GONE);
        }
    }

    void rl_deviceInfo() {
    }

    /**
     * 查询设备信息
     */
    private void queryRobotInfo(boolean isUpdate) {
        iTuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgrades) {
                hideDialog();
                for (UpgradeInfoBean upgradeInfoBean : upgrades) {
                    if (upgradeInfoBean.getType() == 9) {
                        Constant.bindingLogger.debug("查询固件信息成功  getCurrentVersion = {}", upgradeInfoBean.getCurrentVersion());
                        Constant.bindingLogger.debug("查询固件信息成功  getDesc = {}", upgradeInfoBean.getDesc());
                        Constant.bindingLogger.debug("查询固件信息成功  getFirmwareDeployTime = {}", upgradeInfoBean.getFirmwareDeployTime());
                        Constant.bindingLogger.debug("查询固件信息成功  getLastUpgradeTime = {}", upgradeInfoBean.getLastUpgradeTime());
                        Constant.bindingLogger.debug("查询固件信息成功  getTimeout = {}", upgradeInfoBean.getTimeout());
                        Constant.bindingLogger.debug("查询固件信息成功  getType = {}", upgradeInfoBean.getType());
                        Constant.bindingLogger.debug("查询固件信息成功  getTypeDesc = {}", upgradeInfoBean.getTypeDesc());
                        Constant.bindingLogger.debug("查询固件信息成功  getUpgradeStatus = {}", upgradeInfoBean.getUpgradeStatus());
                        Constant.bindingLogger.debug("查询固件信息成功  getUpgradeType = {}", upgradeInfoBean.getUpgradeType());
                        Constant.bindingLogger.debug("查询固件信息成功  getVersion = {}", upgradeInfoBean.getVersion());
                        Constant.bindingLogger.debug("----------------------------------------------------------");
                        tv_versions_code.setText("V: " + upgradeInfoBean.getCurrentVersion());
                        upgradeStatus = upgradeInfoBean.getUpgradeStatus();
                        view_information.setVisibility(upgradeStatus == 1 ? View.VISIBLE : View.GONE);
                        if (isUpdate) {//升级使用
                            if (!Utils.isStringEmpty(upgradeInfoBean.getVersion()) && !Utils.isStringEmpty(upgradeInfoBean.getCurrentVersion())
                                    && updateDialog != null && upgradeStatus == 0 && upgradeInfoBean.getVersion().equals(upgradeInfoBean.getCurrentVersion())) {
                                updateDialog.dismiss();
                                iTuyaOta.onDestroy();
                                EventBusUtils.sendEventMsg(1039);
                            }
                        } else {//查询使用
                            if (updateDialog == null && upgradeStatus == 2) {
                                updateDialog = new RobotUpdateDialog(D5SSettingActivity.this);
                                updateDialog.show();
                                updateDialog.setProgressBar(0);
                            }
                        }
                    }
                }
            }

            // Failure only hides the loading dialog; upgradeStatus and the version text keep their
            // old values.
            @Override
            public void onFailure(String code, String error) {
                Constant.bindingLogger.info("查询固件信息失败  s1 = {}", error);
                hideDialog();
            }
        });
    }

    @Override
    protected D5SSettingPresenter createPresenter() {
        // The presenter gets the stored token and username, plus this activity as both context and
        // view.
        return new D5SSettingPresenter(sharedPreferences.token().get(), sharedPreferences.username().get(), this, this);
    }

    @Override
    public void reultRobotInfo(DeviceBean deviceBean) {
        if (deviceBean != null) {
            this.robotName = deviceBean.getName();
            tv_tuyaName.setText(robotName);
            Logger.d("reultRobotInfo  robotName =============" + robotName);
        }
    }

    @Override
    public void alterNameSucceed(String robotName) {
        // After a rename succeeds, event 1028 carries the new name to other listeners.
        this.robotName = robotName;
        tv_tuyaName.setText(robotName);
        EventBusUtils.sendEventMsg(1028, robotName);
    }

    @Override
    public void alterNameFailure() {
        ToastUtil.showToast(this, getString(R.string.pc_name_modify_fail));
    }

    @Override
    public void removeTuyaDeviceFailure() {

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

    @Override
    public void removeDeviceSucceed() {
    }

    @Override
    public void getDataFail(String reason) {
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.unRegisterTuyaListChangedListener();
        }
        handler.removeCallbacks(resetRunnable);
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (iTuyaOta != null) {
            iTuyaOta.onDestroy();
        }
    }

    /**
     * Wraps one key and value in a map and serialises it, e.g. ("43", 60) gives {"43":60}.
     */
    private String getCommandStr(String key, Object value) {
        Map map = new HashMap();
        map.put(key, value);
        return JSON.toJSONString(map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage eventMessage) {
        if (eventMessage.getTag() == 1004) {
            Constant.bindingLogger.debug("修改设备名称 TuyaSettingActivity ", eventMessage.getModle());
            presenter.alterName((String) eventMessage.getModle());
        }
        if (eventMessage.getTag() == 1038) {
            vol = (int) eventMessage.getModle() * 10;
            tv_vol.setText(vol + "%");
            presenter.sendCommand(getCommandStr("43", vol));
        }
        if (eventMessage.getTag() == 1075) {
            presenter.sendCommand(getCommandStr("54", true));
        }
        if (eventMessage.getTag() == 1076) {
            presenter.sendCommand(getCommandStr("55", true));
        }
        if (eventMessage.getTag() == 1077) {
            presenter.sendCommand(getCommandStr("56", true));
        }
        if (eventMessage.getTag() == 1078) {
            presenter.sendCommand(getCommandStr("57", true));
        }
        //以下事件针对当前设备时退出该页面
        boolean isDeviceRemoved = eventMessage.getTag() == 1052 ||
                eventMessage.getTag() == 1053 ||
                eventMessage.getTag() == 1051 ||
                eventMessage.getTag() == 1056;
        if (isDeviceRemoved) {
            // The payload is cast to String and compared case-insensitively with devId, so removal
            // events for other devices leave this screen open.
            if (!StringUtils.equalsIgnoreCase((String) eventMessage.getModle(), devId)) {
                return;
            }
            finish();
        }
    }

    @Override
    public void switchLamp(boolean islamp) {
        // Shows the lamp state reported by the presenter on the switch.
        switch_button_lamp.setChecked(islamp);
    }

    @Override
    public void restartDevice(boolean result) {
        // A false result, or one while no restart is pending, changes nothing, and the timeout
        // later reports failure.
        if (result && isRestart) {
            handler.removeCallbacks(resetRunnable);
            hideDialog();
            finish();
        }
    }

    ;

    @Override
    public void skillStatus(boolean status) {

    }

    ;
}
