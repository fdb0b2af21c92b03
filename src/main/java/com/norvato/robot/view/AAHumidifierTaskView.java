/*
 * Shows one humidifier timer task with its name and an on/off switch, both taken from the task's
 * status. Toggling the switch calls the listener set through setListener, passing the new state
 * and the TimerTask this row was bound to. The view fields come from AAHumidifierTaskView_, which
 * inflates item_task_clear_humidity.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvato.R;
import com.suke.widget.SwitchButton;
import com.tuya.smart.sdk.bean.TimerTask;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_task_clear_humidity)
public class AAHumidifierTaskView extends LinearLayout {

    @ViewById(R.id.tv_timerTaskName)
    TextView tv_timerTaskName;

    @ViewById(R.id.switch_button)
    SwitchButton switch_button;


    /**
     * This field stays null until setListener is called. Toggles made while it is null are not
     * reported.
     */
    private OnCheckedChangeListener listener;

    public interface OnCheckedChangeListener {
        void onTaskChanged(boolean isChecked,TimerTask task);
    }

    public AAHumidifierTaskView(Context context) {
        super(context);
    }

    public void bindView(final TimerTask timerTask){
        tv_timerTaskName.setText(timerTask.getTimerTaskStatus().getTimerName());
        // The stored state is applied before this binding's listener is attached, so restoring it
        // is not reported through this binding's callback.
        switch_button.setChecked(timerTask.getTimerTaskStatus().isOpen());
        switch_button.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The listener is read when the toggle happens, so setListener may be called
                // before or after bindView.
                if(listener != null){
                    listener.onTaskChanged(isChecked,timerTask);
                }
            }
        });
    }

    public void setListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
