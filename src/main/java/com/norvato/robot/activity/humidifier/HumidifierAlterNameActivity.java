/*
 * Rename screen: shows the current name from robotName in a text field and, on commit, checks the
 * input, publishes it through the event bus and closes. Nothing is returned through an activity
 * result.
 */
package com.norvato.robot.activity.humidifier;

import android.view.View;
import android.widget.EditText;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.Titlebar;

public class HumidifierAlterNameActivity extends BaseActivity {
    String robotName;
    Titlebar titlebar_setting;
    EditText et_inputName;

    void initView(){
        setStatusBar();
        titlebar_setting.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_inputName.setText(robotName);
    }

    /**
     * Empty input and input shorter than one character each show a toast and keep the screen open;
     * otherwise the text is sent and the screen finishes.
     */
    void bt_commit(){
        if (Utils.isViewEmpty(et_inputName)){
            ToastUtil.showToast(this,getString(R.string.pc_input_swper_name));
        }else if (Utils.strFromView(et_inputName).length()<1){
            ToastUtil.showToast(this,getString(R.string.pc_swper_name_at_least_four));
        }else {
            // 1004: robot name updated event
            EventBusUtils.sendEventMsg(1004,Utils.strFromView(et_inputName));
            finish();
        }
    }
}
