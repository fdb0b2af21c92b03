/*
 * Shares a device with another account, either directly after a confirmation dialog or through a
 * QR screen. Both buttons check the typed account, record the chosen path in shareType and call
 * presenter.addMember. addMemberSucceed then calls presenter.addShare. tuyaShareSucceed branches
 * on shareType, either calling shareRobot or opening TuyaQRShareActivity_ with the device id and
 * account. shareRobotSucceed turns the server's result code into a toast and closes the screen.
 */
package com.norvato.robot.activity.tuyarobot;

import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.presenter.TuyaSharePresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.SelectDialog;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.TuyaShareView;

import java.util.Locale;

public class TuyaShareActivity extends MvpActivity<TuyaSharePresenter> implements TuyaShareView {
    EditText et_inputName;

    private static final int NORMAL_SHARE = 1;//普通分享
    private static final int QR_SHARE = 2;//二维码分享
    String devId;
    /**
     * Holds NORMAL_SHARE or QR_SHARE from the last button press; while it is still 0,
     * tuyaShareSucceed does nothing.
     */
    private int shareType;
    Titlebar titlebar_share;

    void bt_commit() {
        if (Utils.isViewEmpty(et_inputName)) {
            ToastUtil.showToast(this, getString(R.string.pc_input_share_account));
            return;
        }
        // Set before the dialog opens, so it stays NORMAL_SHARE even if the dialog is dismissed
        // without committing.
        shareType = NORMAL_SHARE;
        SelectDialog dialog = new SelectDialog(this);
        dialog.show();
        dialog.setTltle(String.format(Locale.getDefault(), getResources().getString(R.string.pc_confirm_share), Utils.strFromView(et_inputName)));
        dialog.onCommit(dialog1 -> {
            dialog1.dismiss();
            // The account text is read again at commit time, not captured when the dialog opened.
            presenter.addMember(devId, Utils.strFromView(et_inputName), sharedPreferences);
        });
    }

    void btn_generate_qr_code() {
        if (Utils.isViewEmpty(et_inputName)) {
            ToastUtil.showToast(this, getResources().getString(R.string.pc_input_share_account));
            return;
        }
        shareType = QR_SHARE;
        // The QR path skips the confirmation dialog and calls addMember at once.
        presenter.addMember(devId, Utils.strFromView(et_inputName), sharedPreferences);
    }

    void initView() {
        setStatusBar();
        titlebar_share.setLeftTitleClickListener(view -> finish());
    }

    @Override
    protected TuyaSharePresenter createPresenter() {
        return new TuyaSharePresenter(this, this);
    }

    @Override
    public void getDataFail(String msg) {
        Constant.shareLogger.debug("失败=== {}", msg);
        ToastUtils.showShort(msg);
    }

    @Override
    public void tuyaShareSucceed() {
        if (shareType == NORMAL_SHARE) {
            String token = sharedPreferences.token().get();
            String name = sharedPreferences.username().get();
            String shareName = Utils.strFromView(et_inputName);
            Long domainId = sharedPreferences.currentHomeId().get();
            // The direct share sends the stored token, username and current home id together with
            // the typed account and devId.
            presenter.shareRobot(token, name, shareName, 1, devId, domainId);
        } else if (shareType == QR_SHARE) {
            TuyaQRShareActivity_.intent(this).extra("sn", devId)
            .extra("user_name", Utils.strFromView(et_inputName)).start();
        }
    }

    @Override
    public void shareRobotSucceed(Object o) {
        Constant.shareLogger.debug("调用服务器分享接口成功 ===");
        String msg = "";
        // The cast expects an Integer payload. Codes -2 through 3 each pick a message; any other
        // value leaves msg empty, so an empty toast is shown.
        int result = (int) o;
        switch (result) {
            case -2:
                msg = getResources().getString(R.string.pc_share_not_same_area);
                break;
            case -1:
                msg = getResources().getString(R.string.pc_device_not_exist);
                break;
            case 0:
                msg = getResources().getString(R.string.pc_share_success);
                break;
            case 1:
                msg = getResources().getString(R.string.pc_have_device_already);
                break;
            case 2:
                msg = getResources().getString(R.string.pc_have_share_device);
                break;
            case 3:
                msg = getResources().getString(R.string.pc_have_device_and_confirm);
            default:
                break;
        }
        ToastUtils.showShort(msg);
        Constant.shareLogger.debug("调用服务器分享接口成功 msg ===" + msg);
        // The screen closes whatever the code was, including -1 and -2.
        finish();
    }

    @Override
    public void addMemberSucceed() {
        // Both buttons reach this step once addMember succeeds; the shareType branch runs later,
        // in tuyaShareSucceed.
        presenter.addShare();
    }
}
