/*
 * Shows a timer-task row with its category name and a switch. Toggling the switch reports the new
 * state and the bound task to a listener set through setListener.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvato.robot.bean.TimerTaskApi;
import com.suke.widget.SwitchButton;

public class AATuyaTaskClearView extends LinearLayout {

    TextView tv_timerTaskName;
    SwitchButton switch_button;

    private OnCheckedChangeListener listener;

    public AATuyaTaskClearView(Context context) {
        super(context);
    }

    public void bindView(TimerTaskApi timerTask) {
        TimerTaskApi.CategoryBean categoryBean = timerTask.getCategory();
        tv_timerTaskName.setText(categoryBean.getCategory());
        // Any nonzero status turns the switch on; only 0 turns it off.
        switch_button.setChecked(categoryBean.getStatus() != 0);
        switch_button.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The field is read when the switch toggles, so setListener may come before or
                // after bindView; with none set, the toggle is ignored.
                if(listener != null) {
                    listener.onTaskChanged(isChecked, timerTask);
                }
            }
        });
    }

    public void setListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCheckedChangeListener {
        void onTaskChanged(boolean isChecked, TimerTaskApi timerTask);
    }

}
