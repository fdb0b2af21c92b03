/*
 * Shows one humidifier on/off timer. The first line is the timer's time followed by a turn-on or
 * turn-off label. The second line lists the weekdays the timer repeats on, and a switch shows
 * whether the timer is enabled. The label comes from the timer value, a JSON object whose key "1"
 * holds the power state; the days come from the loops flag string. Toggling the switch sends the
 * new state and the bound Timer to the listener. The view fields are assigned by
 * AAHumidifierTimerTaskView_ after it inflates item_timer_clear_humidifier.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norvato.R;
import com.suke.widget.SwitchButton;
import com.tuya.smart.sdk.bean.Timer;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import java.util.Locale;

@EViewGroup(R.layout.item_timer_clear_humidifier)
public class AAHumidifierTimerTaskView extends LinearLayout {

    @ViewById(R.id.tv_item_timer_clear_time)
    TextView tv_item_timer_clear_time;

    @ViewById(R.id.tv_item_timer_clear_day)
    TextView tv_item_timer_clear_day;

    @ViewById(R.id.switch_button)
    SwitchButton switch_button;

    private OnCheckedChangeListener listener;

    public interface OnCheckedChangeListener {
        void onTimerChanged(boolean isChecked, Timer timer);
    }

    public void setListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public AAHumidifierTimerTaskView(Context context) {
        super(context);
    }

    public void bindView(final  Timer timer) {
        String value = timer.getValue();
        timer.getDpId();
        boolean isPowerOn = false;
        // Only an explicit true counts as power-on. Boolean.TRUE.equals also handles a null from
        // getBoolean, so a missing "1" key gives the turn-off label. For example, {"1":true} gives
        // on and {"1":false} gives off.
        isPowerOn = Boolean.TRUE.equals(JSONObject.parseObject(value).getBoolean("1"));
        // The time and the label are joined with one space. For example, time "07:30" with
        // power-on shows "07:30" followed by the localized turn-on text.
        tv_item_timer_clear_time.setText(String.format(Locale.getDefault(), "%s %s", timer.getTime(), isPowerOn ? getResources().getString(R.string.pc_turn_on_machine) : getResources().getString(R.string.pc_turn_off_machine)));
        tv_item_timer_clear_day.setText(getEveryDayTimer(timer.getLoops()));
        // The enabled state is set before this binding's listener is attached, so restoring it is
        // not passed to this binding's callback.
        switch_button.setChecked(timer.isOpen());
        switch_button.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The listener is looked up at toggle time, so it may be set after bindView.
                if (listener != null) {
                    listener.onTimerChanged(isChecked,timer);
                }
            }
        });
    }


    // Each position in loops is a weekday starting from Sunday; '1' marks an active day
    private String getEveryDayTimer(String loops){
        // Day names are appended in Sunday-to-Saturday order with no separator. For "0100001",
        // index 1 appends Monday and index 6 appends Saturday. Characters other than '1' count as
        // inactive, positions past index 6 are ignored, and an empty string gives empty text.
        StringBuffer stringBuffer = new StringBuffer();
        char[] loopsChar = loops.toCharArray();
        for(int i = 0;i<loopsChar.length;i++){
            // This is simply the character '1', taken as the first char of the string "1".
            char openPower = "1".toCharArray()[0];
            if(openPower == loopsChar[i]){
                switch (i){
                    case 0:
                        stringBuffer.append(getResources().getString(R.string.pc_sunday));
                        break;
                    case 1:
                        stringBuffer.append(getResources().getString(R.string.pc_monday));
                        break;
                    case 2:
                        stringBuffer.append(getResources().getString(R.string.pc_tuesday));
                        break;
                    case 3:
                        stringBuffer.append(getResources().getString(R.string.pc_wednesday));
                        break;
                    case 4:
                        stringBuffer.append(getResources().getString(R.string.pc_thursday));
                        break;
                    case 5:
                        stringBuffer.append(getResources().getString(R.string.pc_friday));
                        break;
                    case 6:
                        stringBuffer.append(getResources().getString(R.string.pc_saturday));
                        break;

                }
            }
        }
        return stringBuffer.toString();
    }

}
