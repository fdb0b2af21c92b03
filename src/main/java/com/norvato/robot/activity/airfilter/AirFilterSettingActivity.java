/*
 * Settings screen for one device selected by the devId extra. It shows the device name, opens the
 * rename, share, user-management and info screens, and sends removal, unsharing, factory reset and
 * filter-reset commands through the presenter after a confirmation dialog. initView registers with
 * EventBus, asks the presenter for the device, creates an OTA instance and queries its firmware
 * list, keeping the type 0 entry so its version can be passed to the info screen. The presenter
 * reports results through the TuyaSettingView callbacks, and EventBus messages update the filter
 * values, start a rename, or close the screen when they name this device. onDestroy releases the
 * presenter listener, the EventBus registration and the OTA instance.
 */
package com.norvato.robot.activity.airfilter;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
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
import com.norvato.robot.view.SelectPromptDialog;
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
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AirFilterSettingActivity extends MvpActivity<TuyaSettingPresenter> implements TuyaSettingView {

    @ViewById
    RelativeLayout rl_share_device;
    @ViewById
    RelativeLayout rl_manage_user;
    @ViewById
    TextView tv_tuyaName;
    @ViewById
    Button bt_removeBind;
    @ViewById
    Button bt_remove_share_device;
    @ViewById
    Titlebar titlebar_setting;

    /**
     * Starts empty, so the rename screen receives "" until reultRobotInfo or alterNameSucceed sets
     * a name.
     */
    private String robotName = "";
    private RobotUpdateDialog updateDialog;

    /**
     * Defaults to false when the extra is absent, which keeps the owner controls visible.
     */
    @Extra
    boolean isShared;
    @Extra
    String devId;

    /**
     * Both values stay 0 until a tag 1079 event supplies them, so the filter dialog shows "0H" and
     * "0%" before then.
     */
    int filter_days;
    int filterRate ;
    /**
     * Read only where updateError and the OTA success callback dismiss it, each time after a null
     * check.
     */
    private SelectDialog selectDialog;
    private Handler handler = new Handler();

    /**
     * Only the current name is sent; the rename itself happens when a tag 1004 event reaches
     * onEventMainThread, which passes its payload to presenter.alterName.
     */
    @Click
    void rl_alterTuyaName() {
        Logger.d("rl_alterTuyaName  robotName =============" + robotName);
        TuyaAlterNameActivity_.intent(this)
                .extra("robotName", robotName)
                .start();
    }

    @Click
    void bt_removeBind() {
        // The device is removed only after the dialog is committed; removeDeviceSucceed or
        // removeTuyaDeviceFailure then reports the result.
        SelectDialog selectDialog = new SelectDialog(this);
        selectDialog.show();
        selectDialog.setTltle(getString(R.string.pc_delete_device));
        selectDialog.onCommit( dialog -> {
            dialog.dismiss();
            presenter.removeDevice();
        });

    }

    @Click
    void rl_deviceInfo() {
        // The version falls back to "" while queryRobotInfo has not yet stored a type 0 firmware
        // entry.
        AirFilterInfoActivity_.intent(this)
                .devId(devId)
                .wifiVersion(wifiInfoBean!=null?wifiInfoBean.getCurrentVersion():"")
                .start();
    }

    @Click
    void rl_filterinfo() {
        // With filter_days 120 and filterRate 35 the dialog shows "120H" and "35%"; confirming it
        // opens a second prompt, and only confirming that prompt sends the reset command.
        SelectPromptDialog.showFilter(this, filter_days+"H", filterRate+"%", new SelectPromptDialog.OnDialogListener() {
            @Override
            public void onClick() {
                SelectPromptDialog.show(AirFilterSettingActivity.this, "滤网重置", "是否确认重置滤网", new SelectPromptDialog.OnDialogListener() {
                    @Override
                    public void onClick() {
                        presenter.sendCommand(AirFilterUtils.getCommandStr("11", true));

                    }
                });
            }
        });
    }

    @Click
    void rl_share_device() {
       TuyaShareActivity_.intent(this)
               .extra("sn", devId)
               .start();

    }

    @Click
    void rl_manage_user() {
        TuyaManageUserActivity_.intent(this)
                .extra("sn", devId)
                .start();
    }

    /**
     * This button is shown only for shared devices by isSharedDevice; confirming leads to
     * removeShareSucceed or removeShareFailure.
     */
    @Click
    void bt_remove_share_device() {
        SelectDialog selectDialog = new SelectDialog(this);
        selectDialog.show();
        selectDialog.setTltle(getString(R.string.pc_delete_device));
        selectDialog.onCommit( dialog -> {
            dialog.dismiss();
            presenter.removeShare();
        });
    }

    @Click
    void rl_reset_factory() {
        SelectDialog selectDialog = new SelectDialog(this);
        selectDialog.show();
        selectDialog.setTltle(getString(R.string.pc_reset_factory_info));
        selectDialog.onCommit( (dialog) -> {
            dialog.dismiss();
            presenter.resetFactory();

        });
    }

    private ITuyaOta iTuyaOta;

    @Override
    protected TuyaSettingPresenter createPresenter() {
        // The presenter is built from the token and username held in sharedPreferences.
        return new TuyaSettingPresenter(sharedPreferences.token().get(), sharedPreferences.username().get(),
                this, this);
    }

    private int upgradeStatus;

    /**
     * Dismisses any open selection dialog before showing msg in a hint dialog.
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

    @AfterViews
    void initView() {
        // Registered here and unregistered in onDestroy, so events are received only while the
        // screen exists.
        EventBusUtils.register(this);
        setMarginForLinearLayout(titlebar_setting);
        setStatusBar(R.color.white);
        setLightStatusBar(true);
        // The back arrow releases the OTA instance before closing the screen.
        titlebar_setting.setLeftTitleClickListener((v) -> {
            if (iTuyaOta != null) {
                iTuyaOta.onDestroy();
            }
            finish();
        });


        // The loading dialog is hidden by either callback of queryRobotInfo.
        showDialog();
        presenter.getTuyaDevice(devId);

        // The OTA instance has to be created before queryRobotInfo below, because queryRobotInfo
        // calls it directly.
        iTuyaOta = TuyaHomeSdk.newOTAInstance(devId);
        iTuyaOta.setOtaListener(new IOtaListener() {
            @Override
            public void onSuccess(int upgradeType) {
                Constant.bindingLogger.debug("扫地机升级成功  s1 = {}", upgradeType);
                ToastUtils.showShort(getString(R.string.pc_m7pro_dpdata_sucss));
                // Querying again after a successful upgrade refreshes wifiInfoBean so the info
                // screen gets the new version.
                queryRobotInfo();
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
                if (selectDialog != null) {
                    selectDialog.dismiss();
                }
                iTuyaOta.onDestroy();
            }

            @Override
            public void onFailure(int upgradeType, String errorCode, String errorMsg) {
                // errorMsg is both logged and shown to the user through updateError.
                Constant.bindingLogger.debug("扫地机升级失败  s1 = {}", errorMsg);
                updateError(errorMsg);
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
            }

            // Text failures and timeouts are not handled, so any open dialog stays as it is.
            @Override
            public void onFailureWithText(int upgradeType, String errorCode, OTAErrorMessageBean errorMsg) {
            }

            @Override
            public void onTimeout(int upgradeType) {
            }

            @Override
            public void onProgress(int upgradeType, int progress) {
                Constant.bindingLogger.debug("扫地机升级进度  progress = {}", progress);
                //更新进度条
                if (updateDialog != null) {
                    // progress is passed unchanged as the progress bar value.
                    updateDialog.setProgressBar(progress);
                }
            }
        });

        queryRobotInfo();

        // Runs after the views are bound, because it changes their visibility.
        isSharedDevice();

    }

    @Override
    public void reultRobotInfo(DeviceBean deviceBean) {
        // A null bean keeps the name shown before.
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
        // Other subscribers receive the new name under tag 1028.
        EventBusUtils.sendEventMsg(1028, robotName);
    }

    @Override
    public void alterNameFailure() {
        ToastUtil.showToast(this, getString(R.string.pc_name_modify_fail));
    }

    @Override
    public void removeDeviceSucceed() {
        // Tag 1046 is posted before the screen closes.
        EventBusUtils.sendEventMsg(1046);
        finish();
    }

    @Override
    public void removeTuyaDeviceFailure() {
        ToastUtil.showToast(this, getString(R.string.pc_unbind_fail));
    }

    @Override
    public void removeShareSucceed() {
        // The unshared device's id is sent with tag 1048 so subscribers can tell which device
        // left.
        EventBusUtils.sendEventMsg(1048, devId);
        finish();

    }

    @Override
    public void removeShareFailure(String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }

    /**
     * Visibility changes only when isShared is true, and nothing here sets it back.
     */
    private void isSharedDevice() {
        if (isShared) {
            bt_removeBind.setVisibility(View.GONE);
            rl_share_device.setVisibility(View.GONE);
            rl_manage_user.setVisibility(View.GONE);
            bt_remove_share_device.setVisibility(View.VISIBLE);
        }

    }
    private UpgradeInfoBean wifiInfoBean;
    /**
     * The loop keeps the last type 0 entry in the list; wifiInfoBean is left unchanged when there
     * is none or when the query fails.
     */
    private void queryRobotInfo() {
        iTuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                hideDialog();
                for (UpgradeInfoBean upgradeInfoBean : list) {
                    int type = upgradeInfoBean.getType();
                    if (type == 0) {
                        wifiInfoBean = upgradeInfoBean;

                    }
                }

            }

            @Override
            public void onFailure(String code, String error) {
                Constant.bindingLogger.info("查询固件信息失败  s1 = {}", error);
                hideDialog();

            }
        });

    }

    @Override
    public void skillStatus(boolean enable) {

    }
    @Override
    public void getDataFail(String msg) {

    }
    @Override
    protected void onDestroy() {
        // The superclass runs first, then the presenter listener, the EventBus registration and
        // the OTA instance are released.
        super.onDestroy();
        presenter.unRegisterTuyaListChangedListener();
        EventBusUtils.unregister(this);
        if (iTuyaOta != null) {
            iTuyaOta.onDestroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage eventMessage) {
        // The payload is read as a Map, and each present key's value is cast to int, so it must be
        // a boxed Integer.
        if(eventMessage.getTag()== 1079 ){
            Map data = (Map) eventMessage.getModle();
            if(data.containsKey("16")){
                filter_days = (int)data.get("16");
            }
            if(data.containsKey("5")){
                filterRate = (int)data.get("5");
            }
        }
        if (eventMessage.getTag() == 1004) {
            Constant.bindingLogger.debug("修改设备名称 TuyaSettingActivity ", eventMessage.getModle());
            presenter.alterName((String) eventMessage.getModle());
        }
        // Any of these four tags closes the screen only when the payload matches devId, ignoring
        // case; events for other devices return early.
        if (eventMessage.getTag() == 1052 ||
                eventMessage.getTag() == 1053 ||
                eventMessage.getTag() == 1051 ||
                eventMessage.getTag() == 1056) {
            if (!StringUtils.equalsIgnoreCase((String) eventMessage.getModle(), devId)) return;
            finish();
        }
    }

}
