/*
 * Shows the settings for the device identified by devId and drives its firmware upgrade. initView
 * registers for events, asks the presenter for the device name, creates the OTA instance with a
 * progress listener and runs the first firmware query. It also hides the owner-only rows when
 * isShared is set. Tapping upgrade depends on upgradeStatus from that query. A confirmed upgrade
 * starts OTA, and once progress reaches 99 the runnable polls queryRobotInfo(true) every five
 * seconds until the status reads 0. Presenter results come back through the HumidifierSettingView
 * callbacks. Events with tags 1004 and 1051 to 1053 rename the device or close the screen.
 */
package com.norvato.robot.activity.humidifier;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.activity.tuyarobot.TuyaManageUserActivity_;
import com.norvato.robot.activity.tuyarobot.TuyaShareActivity_;
import com.norvato.robot.presenter.HumidifierSettingPresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.Logger;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.view.HintDialog;
import com.norvato.robot.view.RobotUpdateDialog;
import com.norvato.robot.view.SelectDialog;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.HumidifierSettingView;
import com.suke.widget.SwitchButton;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.OTAErrorMessageBean;

import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HumidifierSettingActivity extends MvpActivity<HumidifierSettingPresenter> implements HumidifierSettingView {
    @ViewById
    Titlebar titlebar_setting;
    @ViewById
    RelativeLayout rl_share_device,rl_notDisturb,rl_robotupgrade;
    @ViewById
    TextView tv_tuyaName, tv_versions_code, tv_vol;
    @ViewById
    RelativeLayout rl_remove_device, rl_manage_user, rl_remove_share_device, rl_vol, rl_close_screen;
    @ViewById
    SwitchButton switchButton;
    /**
     * initView hands this to setChecked, which takes a primitive boolean, so whoever starts this
     * screen must supply the extra.
     */
    @Extra
    Boolean isScreenOn;
    @Extra
    boolean isShared;
    @Extra
    String devId;
    @Extra
    String commonType;

    /**
     * Set by reultRobotInfo; until the presenter answers it stays empty and the rename screen
     * receives "".
     */
    private String robotName = "";
    /**
     * Copied from the type-9 firmware entry by queryRobotInfo. It stays 0 until a query succeeds,
     * so an early tap shows the up-to-date toast.
     */
    private int upgradeStatus;
    /**
     * Kept in a field so that updateError can close the upgrade confirmation before showing its
     * hint.
     */
    private SelectDialog selectDialog;
    private Handler handler = new Handler();
    private RobotUpdateDialog updateDialog;
    private ITuyaOta iTuyaOta;

    @Click
    void rl_alterTuyaName() {
        // Hands over the currently known name so the rename screen can start from it.
        HumidifierAlterNameActivity_.intent(this).extra("robotName", robotName).start();
    }

    @Click
    void rl_share_device() {
        TuyaShareActivity_.intent(this).extra("sn", devId).start();
    }

    @Click
    void rl_remove_device() {
        SelectDialog dialog = new SelectDialog(this);
        // The dialog is shown before its title is set, and removal runs only on commit; the result
        // arrives through removeDeviceSucceed, removeTuyaDeviceFailure or removeDeviceFailure.
        dialog.show();
        dialog.setTltle(getString(R.string.pc_delete_device));
        dialog.onCommit(dialog1 -> {
            dialog1.dismiss();
            presenter.removeDevice();
        });
    }

    @Click
    void rl_manage_user() {
        TuyaManageUserActivity_.intent(this).extra("sn", devId).start();
    }

    @Click
    void rl_timerClear(){
        HumidifierTaskActivity_.intent(this).extra("sn",devId).extra("commonType",commonType).start();
    }

    @Click
    void rl_remove_share_device() {
        SelectDialog dialog = new SelectDialog(this);
        dialog.show();
        dialog.setTltle(getString(R.string.pc_delete_device));
        dialog.onCommit(dialog1 -> {
            dialog1.dismiss();
            presenter.removeShare();
        });
    }

    @Click
    void rl_robotupgrade() {

        // Status 0 shows the up-to-date toast, 2 does nothing, 1 asks for confirmation; any other
        // value is ignored.
        switch (upgradeStatus) {
            case 0:
                ToastUtil.showToast(this, getString(R.string.pc_versions_newest));
                break;
            case 2:
                break;
            case 1:
                selectDialog = new SelectDialog(this);
                selectDialog.show();
                selectDialog.setTltle(getString(R.string.check_new_true));
                selectDialog.onCommit(dialog -> {
                    // When the charge check fails the confirmation is not dismissed here, because
                    // updateError dismisses selectDialog, which is this same dialog.
                    if (isCharge()) {
                        dialog.dismiss();
                        // One progress dialog is reused across attempts. It is shown again
                        // whenever it is not already showing.
                        if (updateDialog == null) {
                            updateDialog = new RobotUpdateDialog(this);
                        }
                        if (!updateDialog.isShowing()) {
                            updateDialog.show();
                        }
                        // Resets the bar to 0 so a reused dialog does not show the progress of a
                        // previous attempt.
                        updateDialog.setProgressBar(0);
                        iTuyaOta.startOta();
                    } else {
                        updateError(getString(R.string.pc_update_error));
                    }
                });
                break;
        }
    }

    /**
     * Closes any pending confirmation first, then shows a new HintDialog whose title is the given
     * text.
     */
    private void updateError(String s) {
        if (selectDialog != null) {
            selectDialog.dismiss();
        }
        HintDialog dialog = new HintDialog(this);
        dialog.show();
        dialog.setTltle(s);
    }

    // The upgrade is only allowed while data point "38" reports the value "5"
    private boolean isCharge() {
        // A missing key or a value that is not a String, such as a number 5, makes the check fail.
        Map<String, Object> robotDps = TuyaUtils.getDp(devId);
        Object workstate = robotDps.get("38");
        if (workstate instanceof String) {
            if (workstate.equals("5")) {
                return true;
            }
        }
        return false;
    }

    @AfterViews
    void initView() {
        // Registered here and unregistered in onDestroy; from then on onEventMainThread receives
        // events.
        EventBusUtils.register(this);
        // The loading dialog is closed by hideDialog in either callback of the firmware query that
        // initView starts.
        showDialog();
        setMarginForLinearLayout(titlebar_setting);
        titlebar_setting.setLeftTitleClickListener(view -> finish());
        // The answer arrives asynchronously through reultRobotInfo.
        presenter.getTuyaDevice(devId);


        // Created before queryRobotInfo and before any upgrade tap, both of which use iTuyaOta.
        iTuyaOta = TuyaHomeSdk.newOTAInstance(devId);
        iTuyaOta.setOtaListener(new IOtaListener() {
            @Override
            public void onSuccess(int i) {

                Constant.bindingLogger.debug("扫地机升级成功  s1 = {}", i);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, String refId) {
                Constant.bindingLogger.debug("扫地机升级失败  s1 = {}", refId);

                // The failure hint is titled with refId, not with errorMsg.
                updateError(refId);
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
            }

            @Override
            public void onFailureWithText(int errorCode, String errorMsg, OTAErrorMessageBean otaErrorMessageBean) {

            }

            @Override
            public void onTimeout(int i) {

            }

            @Override
            public void onProgress(int type, int progress) {
                Constant.bindingLogger.debug("扫地机升级进度  progress = {}", progress);
                if (updateDialog != null) {
                    updateDialog.setProgressBar(progress);
                    // Every callback at 99 or more schedules another poll five seconds later; the
                    // polling then stops only when a query reports status 0 or the activity is
                    // destroyed.
                    if (progress >= 99) {
                        updateDialog.setTvHintInfo(getString(R.string.pc_update_success));
                        handler.postDelayed(runnable, 5000);
                    }
                }

            }
        });

        // false marks the first query: it may open the progress dialog for an upgrade that is
        // already running, but it never stops polling.
        queryRobotInfo(false);

        // On a shared device, upgrade, share, remove, manage-user and screen rows are hidden,
        // leaving remove-share as the only removal option.
        if (isShared) {
            rl_robotupgrade.setVisibility(View.GONE);
            rl_share_device.setVisibility(View.GONE);
            rl_remove_share_device.setVisibility(View.VISIBLE);
            rl_remove_device.setVisibility(View.GONE);
            rl_manage_user.setVisibility(View.GONE);
            rl_close_screen.setVisibility(View.GONE);
        }

        switchButton.setChecked(isScreenOn);
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                Logger.d("isChecked === " + isChecked);
                // The new state is only logged; the event sent carries no value, so receivers must
                // work out the change themselves.
                EventBusUtils.sendEventMsg(1040);
            }
        });
    }

    /**
     * b is true only when called from the runnable. Only entries with type 9 update the version
     * text and upgradeStatus; each other entry is only logged.
     */
    private void queryRobotInfo(boolean b) {
        iTuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                // Closes the loading dialog on every success, including each poll, which is
                // harmless after the first.
                hideDialog();
                for (UpgradeInfoBean upgradeInfoBean : list) {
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
                    if (upgradeInfoBean.getType() == 9) {
                        tv_versions_code.setText(getString(R.string.pc_current_version) + upgradeInfoBean.getCurrentVersion());
                        upgradeStatus = upgradeInfoBean.getUpgradeStatus();

                        // Example: a poll after the upgrade finishes sees status 0, dismisses the
                        // dialog and removes the runnable. Because run posts itself before
                        // querying, this removal cancels the next poll already queued.
                        if (b && upgradeStatus == 0) {
                            if (updateDialog != null) {
                                updateDialog.dismiss();
                                handler.removeCallbacks(runnable);
                            }
                        } else if (!b && upgradeStatus == 2) {
                            // On the first query, status 2 opens a progress dialog at 0, but only
                            // if none exists yet.
                            if (updateDialog == null) {
                                updateDialog = new RobotUpdateDialog(HumidifierSettingActivity.this);
                                updateDialog.show();
                                updateDialog.setProgressBar(0);
                            }
                        }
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

    @Override
    public void getDataFail(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    protected HumidifierSettingPresenter createPresenter() {
        // Token and username are read from preferences each time a presenter is created.
        return new HumidifierSettingPresenter(sharedPreferences.token().get(), sharedPreferences.username().get(), this, this);
    }


    @Override
    public void reultRobotInfo(DeviceBean deviceBean) {
        if (deviceBean != null) {
            robotName = deviceBean.getName();
            tv_tuyaName.setText(robotName);
        }
    }

    @Override
    public void alterNameSucceed(String s) {
        tv_tuyaName.setText(s);
        // Broadcasts the new name with tag 1028 so other screens can update.
        EventBusUtils.sendEventMsg(1028, s);
    }

    @Override
    public void alterNameFailure() {
        ToastUtil.showToast(this, getString(R.string.pc_name_modify_fail));
    }

    @Override
    public void removeDeviceSucceed() {
        EventBusUtils.sendEventMsg(1046);
        finish();
    }

    @Override
    public void removeTuyaDeviceFailure() {
        ToastUtil.showToast(this, getString(R.string.pc_unbind_fail));
    }

    @Override
    public void removeDeviceFailure() {
        // Closes the screen without any message, unlike the Tuya removal failure, which shows a
        // toast.
        finish();
    }

    @Override
    public void removeShareFailure(String s) {
        ToastUtils.showShort(s);
    }

    @Override
    public void removeShareSucceed() {
        // The event carries devId so receivers can tell which device stopped being shared.
        EventBusUtils.sendEventMsg(1048, devId);
        finish();
    }

    // Re-queries the firmware info every 5 seconds until the upgrade has finished
    Runnable runnable = new Runnable() {
        // Posts itself again before querying, so polling continues even if a query callback never
        // arrives.
        @Override
        public void run() {
            handler.postDelayed(this, 5000);
            queryRobotInfo(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removes any queued poll so no query runs after the activity is gone.
            handler.removeCallbacks(runnable);
        }
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EventBusUtils.EventMessage msg) {
        if (msg.getTag() == 1004) {

            Constant.bindingLogger.debug("修改设备名称 TuyaSettingActivity ", msg.getModle());
            // For tag 1004 the event model must be a String, or this cast throws.
            presenter.alterName((String) msg.getModle());
        }
        boolean finishTag = false;
        switch (msg.getTag()) {
            case 1052:
            case 1053:
            case 1051:
                finishTag = true;
                break;
        }
        if (finishTag) {
            // Tags 1051 to 1053 close this screen only when the event's model matches devId
            // ignoring case, for example "AB12" against "ab12"; events about other devices are
            // ignored.
            if (!StringUtils.equalsIgnoreCase((String) msg.getModle(), devId)) {
                return;
            }
            finish();
        }
    }

}
