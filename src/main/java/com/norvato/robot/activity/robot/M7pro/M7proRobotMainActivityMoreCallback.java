/*
 * Handles the more-menu choices of M7ProMorePopupWindow for M7proRobotMainActivity. Each choice
 * reads the activity's state at click time, such as sn, compileVer, map data and work status. It
 * then either starts a screen with extras or sends a command through activity.presenter. Choices
 * that start a screen dismiss the popup after starting. Pure command choices, such as YMop,
 * onLocation and startDustCenter, leave it open. The timer and do-not-disturb choices use
 * compileVer above 10000 to pick the second screen variant.
 */
package com.norvato.robot.activity.robot.M7pro;

import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.activity.robot.CleanRecordActivity_;
import com.norvato.robot.activity.robot.CommonSettingActivity_;
import com.norvato.robot.activity.robot.ControlModeActivity_;
import com.norvato.robot.activity.robot.DNDMode2Activity_;
import com.norvato.robot.activity.robot.DNDModeActivity_;
import com.norvato.robot.activity.robot.DeviceInfoActivity_;
import com.norvato.robot.activity.robot.ReductionMapActivity_;
import com.norvato.robot.activity.robot.TimerClear2Activity_;
import com.norvato.robot.activity.robot.TimerClearActivity_;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.M7ProMorePopupWindow;
import com.norvato.robot.view.SelectPromptDialog;
import com.norvato.robot.view.SelectRobotStopDialog;

class M7proRobotMainActivityMoreCallback
        implements M7ProMorePopupWindow.MoreCallback {
    /**
     * Activity fields are read when a choice is made, not copied here, so each launch uses the
     * current values.
     */
    final M7proRobotMainActivity activity;
    final M7ProMorePopupWindow m7ProMorePopupWindow;

    M7proRobotMainActivityMoreCallback(M7proRobotMainActivity activity, M7ProMorePopupWindow m7ProMorePopupWindow) {
        this.activity = activity;
        this.m7ProMorePopupWindow = m7ProMorePopupWindow;
    }


    @Override
    public void cleanrecord() {
        // robot_type is always "m7_pro", so the shared screens started from here receive the
        // model.
        CleanRecordActivity_.intent(activity).extra("sn", activity.sn).extra("compileVer", activity.compileVer).extra("robot_type", "m7_pro") .start();
        m7ProMorePopupWindow.dismiss();

    }


    @Override
    public void onTimer() {//定时
        // For example, compileVer 10001 opens TimerClear2Activity_, while 10000 or less opens
        // TimerClearActivity_. dndMode uses the same threshold.
        if (activity.compileVer > 10000) {
            TimerClear2Activity_.intent(activity).extra("sn", activity.sn).extra("robot_type", "m7_pro").start();
        } else {
            TimerClearActivity_.intent(activity).extra("sn", activity.sn).extra("robot_type", "m7_pro").start();
        }
        m7ProMorePopupWindow.dismiss();
    }

    @Override
    public void YMop() {
        activity.presenter.Ymop();
    }

    @Override
    public void dndMode() {
        if (activity.compileVer > 10000) {
            DNDMode2Activity_.intent(activity).extra("sn", activity.sn).extra("isInForbidMode", activity.isInForbidMode).start();
            m7ProMorePopupWindow.dismiss();
        } else {
            DNDModeActivity_.intent(activity).extra("sn", activity.sn).extra("isInForbidMode", activity.isInForbidMode).start();
            m7ProMorePopupWindow.dismiss();
        }
    }

    @Override
    public void reductionMap() {
        ReductionMapActivity_.intent(activity)
                .extra("sn", activity.sn)
                .extra("compileVer", activity.compileVer)
                .extra("robot_type", "m7_pro")
                .extra("mapId", activity.mapId)
                .start();
        m7ProMorePopupWindow.dismiss();
    }

    @Override
    public void onSetting() {
        // The flag is set before the settings screen starts. All values listed are read from the
        // activity at this moment.
        activity.isAgreeUpgrade = true;
        CommonSettingActivity_.intent(activity)
                .extra("sn", activity.sn)
                .extra("led", activity.led)
                .extra("vol", activity.vol)
                .extra("name", activity.robotName)
                .extra("is_shared", activity.isShared)
                .extra("isInSilenceMode", activity.isInSilenceMode)
                .extra("mute", activity.mute)
                .extra("robot_type", "m7_pro")
                .extra("jump", activity.jump)
                .extra("dustCenterFreq", activity.dustCenterFreq)
                .extra("workstationType", activity.workstationType)
                .start();
        m7ProMorePopupWindow.dismiss();
    }

    @Override
    public void controlMode() {
        ControlModeActivity_.intent(activity).extra("sn", activity.sn).start();
        m7ProMorePopupWindow.dismiss();
    }

    @Override
    public void onLocation() {
        activity.presenter.locationReboot(activity.sn);
    }

    @Override
    public void deviceInfo() {
        DeviceInfoActivity_.intent(activity).extra("sn", activity.sn).start();
        m7ProMorePopupWindow.dismiss();
    }

    @Override
    public void onAreaClean() {
        // Passes the current work status; what happens next is decided by pointClean.
        activity.pointClean(activity.nowWorkStatu);

    }

    @Override
    public void onAppointClean() {
        // With no map data nothing happens and the popup stays open. The mapId further down comes
        // from drawMapAction.getMapDataEntity(), so that must also be set.
        if (activity.mapDataEntity == null) {
            return;
        }
        // While working, the user must confirm first. On confirm, "backcharge" mode sends a
        // backwash "stop" and any other mode sends pauseOrContinue. The screen then waits for the
        // robot to go idle.
        if (activity.isWorking()) {
            final String confirmInfo = activity.getResources().getString(R.string.pc_lds_appointclear);
            new SelectRobotStopDialog(activity, confirmInfo, () -> {
                if (activity.mapStateEntityMode.equals("backcharge")) {
                    activity.presenter.backwash(activity.sn, "stop");
                } else {
                    activity.presenter.pauseOrContinue(activity.sn);
                }
                activity.showLoading();
                // A one-element array lets the anonymous Runnable change the counter, because
                // captured locals must be effectively final.
                final int[] timeOut = {0};
                // Poll until the robot has stopped, giving up after 10 tries
                activity.handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The first run is at 0 ms and retries follow every 500 ms. Run k has
                        // counter k, so run 10 at 4500 ms gives up without checking. That allows
                        // at most nine idle checks, and on giving up no screen opens and the popup
                        // stays.
                        timeOut[0]++;
                        if (timeOut[0] >= 10) {
                            activity.hideLoading();
                            activity.handler.removeCallbacks(this);
                            return;
                        }
                        if (activity.isWorking()) {
                            activity.handler.postDelayed(this, 500);
                        } else {
                            activity.hideLoading();
                            activity.handler.removeCallbacks(this);
                            // Uses the same extras as the idle branch below, so the appoint screen
                            // gets identical input either way.
                            M7AppointPointActivity_.intent(activity)
                                    .extra("width", activity.drawMapAction.getScreenWidth())
                                    .extra("height", activity.drawMapAction.getScreenHeight())
                                    .extra("subMode", activity.subMode)
                                    .extra("sn", activity.sn)
                                    .extra("mapId", activity.drawMapAction.getMapDataEntity().getMapId())
                                    .start();
                            m7ProMorePopupWindow.dismiss();
                        }

                    }
                }, 0);
            }).show();

        } else {
            M7AppointPointActivity_.intent(activity)
                    .extra("width", activity.drawMapAction.getScreenWidth())
                    .extra("height", activity.drawMapAction.getScreenHeight())
                    .extra("subMode", activity.subMode)
                    .extra("sn", activity.sn)
                    .extra("mapId", activity.drawMapAction.getMapDataEntity().getMapId())
                    .start();
            m7ProMorePopupWindow.dismiss();
        }
    }

    @Override
    public void onAutoMop() {
        activity.presenter.startMop(activity.sn);
    }

    @Override
    public void moreAreaclean() {
        if (activity.mapDataEntity == null) {
            return;
        }
        // The status texts are copied as strings from the views at click time, a snapshot that
        // does not update later.
        M7MoreAreaCleanActivity_.intent(activity)
                .extra("width", activity.drawMapAction.getScreenWidth())
                .extra("height", activity.drawMapAction.getScreenHeight())
                .extra("sn", activity.sn)
                .extra("mapId", activity.drawMapAction.getMapDataEntity().getMapId())
                .extra("clearState", Utils.strFromView(activity.tv_act_clear_state))
                .extra("clearArea", Utils.strFromView(activity.tvClearArea))
                .extra("elec", Utils.strFromView(activity.tvElec))
                .extra("cleanTime", Utils.strFromView(activity.tvCleanTime))
                .extra("compileVer", activity.compileVer)
                .extra("robotName", activity.robotName)

                .start();
        // The fade transition applies to the launch just made, so it must follow start().
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        m7ProMorePopupWindow.dismiss();
    }

    @Override
    public void depthTotalClean() {
        activity.presenter.depthTotalClean();
    }


    @Override
    public void YMop2() {
        activity.presenter.Ymop2();
    }

    @Override
    public void autoArea() {
        if (activity.mapDataEntity == null) return;
        // subMode is compared with the literal text "null". Only that exact text opens the
        // auto-area screen; any other value, including a real null reference, shows the busy
        // toast.
        if (!"null".equals(activity.subMode)) {
            ToastUtils.showShort(activity.getString(R.string.pc_m7pro_tasking));
            return;
        }
        AutoAreaActivity_.intent(activity)
                .extra("sn", activity.sn)
                .extra("mapId", activity.drawMapAction.getMapDataEntity().getMapId())
                .extra("autoAreaId", activity.drawMapAction.getMapDataEntity().getAutoAreaId())
                .extra("compileVer", activity.compileVer)
                .start();
        m7ProMorePopupWindow.dismiss();
    }

    @Override
    public void startDustCenter() {
        // When mop is 1, the dust-center command is sent only after the prompt is confirmed. Any
        // other value sends it at once.
        if (activity.mop == 1) {
            SelectPromptDialog.show(activity, activity.getString(R.string.pc_m7pro_dust_tip), activity.getString(R.string.pc_m7pro_dust_title)
                    , activity.getString(R.string.pc_m7pro_dust_sure), activity.getString(R.string.pc_m7pro_cance), () -> {
                        activity.presenter.startDustCenterCmd21024();
                    });
        } else {
            activity.presenter.startDustCenterCmd21024();
        }

    }

}
