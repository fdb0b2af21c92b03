/*
 * Shows a scheduled cleaning timer: its time, the cleaning mode read from the timer's JSON value,
 * the repeat days and an on/off switch. bindView fills each label and attaches a switch listener
 * that forwards the new state and the timer to the listener set through setListener.
 * getEveryDayTimer turns the loop string into localized day names.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvato.R;
import com.suke.widget.SwitchButton;
import com.tuya.smart.sdk.bean.Timer;

import java.util.Collections;
import java.util.Map;

public class AATuyaTimerTaskView extends LinearLayout {
    TextView tv_item_timer_clear_time;
    TextView tv_item_timer_clear_day;
    SwitchButton switch_button;
    TextView tv_item_timer_workMode;
    private OnCheckedChangeListener listener;

    public void setListener(OnCheckedChangeListener listener){
        this.listener = listener;
    }
    public AATuyaTimerTaskView(Context context) {
        super(context);
    }

    public void bindView(Timer timer){
        tv_item_timer_clear_time.setText(timer.getTime());
        String comment = timer.getValue();
        String dpId = timer.getDpId();
        //数据转Map
        Map map = JSON.parseObject(comment, Map.class);
        if (map == null) {
            // An empty map makes every lookup return null, so no mode branch matches.
            map = Collections.emptyMap();
        }
        //取dpId对应的状态值
        if ("smart".equals(map.get(dpId))) {
            tv_item_timer_workMode.setText(R.string.pc_auto_clean);
        } else if ("wallfollow".equals(map.get(dpId))) {
            tv_item_timer_workMode.setText(R.string.pc_wall_clean);
        } else if ("mop".equals(map.get(dpId))) {
            tv_item_timer_workMode.setText(R.string.pc_auto_mop);
        } else if ("chargego".equals(map.get(dpId))) {
            tv_item_timer_workMode.setText(R.string.pc_recharging);
        } else if ("single".equals(map.get(dpId))) {
            tv_item_timer_workMode.setText(R.string.pc_single_room_clean);
        } else if ("sprial".equals(map.get(dpId))) {
            tv_item_timer_workMode.setText(R.string.pc_important_spot_clean);
        }
        tv_item_timer_clear_day.setText(getEveryDayTimer(timer.getLoops()));
        switch_button.setChecked(timer.isOpen());
        switch_button.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                //定时任务开关状态监听
                if (listener != null) {
                    // The field is read at toggle time, so the listener may be set before or after
                    // bindView; with none set, toggles are ignored.
                    listener.onTimerChanged(isChecked, timer);
                }
            }
        });

    }
    public interface OnCheckedChangeListener {
        void onTimerChanged(boolean isChecked, Timer timer);
    }

    //按周日到周六的循环位转化
    private String getEveryDayTimer(String everyDaycycle) {
        // Each character is one day, index 0 Sunday through 6 Saturday, and a '1' adds that day's
        // name and a space. For "0100011" the result is the Monday, Friday and Saturday names,
        // each followed by a space, trailing space included.
        StringBuffer everyDayTimer = new StringBuffer();
        char[] cycles = everyDaycycle.toCharArray();
        // An empty loop string returns an empty string.
        for (int i = 0; i<cycles.length; i++) {
            if ("1".toCharArray()[0] == cycles[i]) {
                switch (i) {
                    case 0 :
                        everyDayTimer.append(getResources().getString(R.string.pc_sunday));
                        break;
                    case 1:
                        everyDayTimer.append(getResources().getString(R.string.pc_monday));
                        break;
                    case 2:
                        everyDayTimer.append(getResources().getString(R.string.pc_tuesday));
                        break;
                    case 3:
                        everyDayTimer.append(getResources().getString(R.string.pc_wednesday));
                        break;
                    case 4:
                        everyDayTimer.append(getResources().getString(R.string.pc_thursday));
                        break;
                    case 5:
                        everyDayTimer.append(getResources().getString(R.string.pc_friday));
                        break;
                    case 6:
                        everyDayTimer.append(getResources().getString(R.string.pc_saturday));
                        break;
                }
                // A '1' past index 6 matches no case and adds only this space.
                everyDayTimer.append(" ");
            }
        }
        return everyDayTimer.toString();
    }
}
