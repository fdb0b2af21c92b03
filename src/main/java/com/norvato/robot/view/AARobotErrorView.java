/*
 * Shows one robot error entry. The timestamp is formatted through TimeTool.getStringDate into the
 * date label, and the message text goes into the second label.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvato.robot.bean.RobotErrorInfo;
import com.norvato.robot.util.TimeTool;

public class AARobotErrorView extends LinearLayout {
    TextView tv_createdDate;
    TextView tv_msg;
    public AARobotErrorView(Context context) {
        super(context);
    }
    public void bindView(RobotErrorInfo robotErrorInfo){
            tv_createdDate.setText(TimeTool.getStringDate(robotErrorInfo.getTimestamp()));
        tv_msg.setText(robotErrorInfo.getMsg());
    }
}
