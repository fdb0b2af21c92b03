/*
 * Lets the user share a robot, identified by devId, with another account. bt_commit checks the
 * typed account name, asks for confirmation, then passes the stored token and username to the
 * presenter. shareRobotSucceed turns the server's result code into a toast and closes the screen.
 * btn_generate_qr_code instead opens a QR share screen with the same device id and account name.
 */
package com.norvato.robot.activity.robot;

import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.activity.tuyarobot.TuyaQRShareActivity_;
import com.norvato.robot.presenter.RobotSharePresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.SelectDialog;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.RobotShareView;

import java.util.Locale;

public class RobotShareActivity extends MvpActivity<RobotSharePresenter> implements RobotShareView{


    EditText et_inputName;
    Titlebar titlebar_share;
    /**
     * Device id to share; RobotShareActivity_ fills it from the "sn" intent extra.
     */
    String devId;

    @Override
    protected RobotSharePresenter createPresenter() {
        return new RobotSharePresenter(this,this);
    }

    void bt_commit() {
        // Empty input stops here with a prompt, so no dialog is shown and no request is sent.
        if (Utils.isViewEmpty(et_inputName)){
            ToastUtil.showToast(this,getResources().getString(R.string.pc_input_share_account));
            return;
        }
        SelectDialog selectDialog=new SelectDialog(RobotShareActivity.this);
        selectDialog.show();
        // The typed account name is inserted into the confirmation text using the device's default
        // locale.
        selectDialog.setTltle(String.format(Locale.getDefault(),getResources().getString(R.string.pc_confirm_share),Utils.strFromView(et_inputName)));
        selectDialog.onCommit(selectDialog1 -> {
            selectDialog1.dismiss();
            String token=sharedPreferences.token().get();
            String username=sharedPreferences.username().get();
            // Fixed share type sent with every request from this screen.
            Integer type=2;
            Constant.shareLogger.debug("devId = {} userNaem = {} to ={}",devId,username,Utils.strFromView(et_inputName));
            presenter.shareRobot(token,type,devId,username,Utils.strFromView(et_inputName));
        });
    }

    void btn_generate_qr_code() {
        TuyaQRShareActivity_.intent(this).extra("sn", devId)
                .extra("user_name", Utils.strFromView(et_inputName)).start();
    }

    void initView(){
        setStatusBar();
        titlebar_share.setLeftTitleClickListener(v -> {
            finish();
        });
    }

    @Override
    public void getDataFail(String msg) {
        Constant.shareLogger.debug("失败=== {}",msg);
        ToastUtils.showShort(msg);
    }

    @Override
    public void shareRobotSucceed(Object data) {
        Constant.shareLogger.debug("调用服务器分享接口成功 ==="+data);
        String msg="";
        // data must be an Integer, because this cast unboxes it; null or another type throws
        // instead. Codes 0 to 3 and -1 and -2 map to messages. Any other code leaves msg empty,
        // yet the toast is still shown and the screen still finishes.
        switch ((int) data){
            case 0:
                msg=getResources().getString(R.string.pc_share_success);
                break;
            case 1:
                msg=getResources().getString(R.string.pc_have_device_already);
                break;
            case 2:
                msg=getResources().getString(R.string.pc_have_share_device);
                break;
            case 3:
                msg=getResources().getString(R.string.pc_have_device_and_confirm);
                break;
            case -1:
                msg=getResources().getString(R.string.pc_device_not_exist);
                break;
            case  -2:
                msg=getResources().getString(R.string.pc_share_not_same_area);
                break;
        }
        ToastUtils.showShort(msg);
        Constant.shareLogger.debug("调用服务器分享接口成功 msg ==="+msg);
        finish();
    }
}
