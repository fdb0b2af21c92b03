/*
 * Rename screen: it shows the current robot name in a field capped at 20 characters and, on
 * commit, passes the new name on through an event and closes.
 */
package com.norvato.robot.activity.tuyarobot;

import android.text.InputFilter;
import android.widget.EditText;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.Titlebar;

public class TuyaAlterNameActivity extends BaseActivity {

    Titlebar titlebar_setting;
    EditText et_inputName;

    String robotName;

    void initView() {
        setStatusBar();
        titlebar_setting.setLeftTitleClickListener(v -> finish());
        et_inputName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        et_inputName.setText(robotName);
    }

    void bt_commit() {
        if (Utils.isViewEmpty(et_inputName)) {
            ToastUtil.showToast(this, getString(R.string.pc_input_device_name));
            return;
        }
        // Event code 1004 carries the entered text; an empty field shows a prompt instead and
        // keeps the screen open.
        EventBusUtils.sendEventMsg(1004, Utils.strFromView(et_inputName));
        finish();
    }
}
