/*
 * Result screen after an Alexa linking attempt: it shows the success or the failure layout from
 * the result extra and fills the device label with robotName. Either close button finishes it.
 */
package com.norvato.robot.activity.tuyarobot.signInWith;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.util.EventBusUtils;

import java.text.MessageFormat;

public class AlexaLinkStatusActivity extends BaseActivity {

    String result;
    String robotName;
    FrameLayout layout_link_suc;
    FrameLayout layout_link_fail;
    TextView tv_devicename;

    void initView() {
        // Only the exact string "OK" counts as success; null or any other value shows the failure
        // layout, and exactly one layout stays visible. Event 1070 is sent only on success.
        layout_link_suc.setVisibility("OK".equals(result) ? View.VISIBLE : View.GONE);
        layout_link_fail.setVisibility(!"OK".equals(result) ? View.VISIBLE : View.GONE);
        if ("OK".equals(result)) {
            EventBusUtils.sendEventMsg(1070);
        }
        //设置名字
        tv_devicename.setText(MessageFormat.format(getString(R.string.pc_alexa_turn_on), robotName));
    }

    //成功页点击关闭
    void bt_linksuc_close() {
        finish();
    }

    //失败页点击关闭
    void bt_linkfail_close() {
        finish();
    }
}
