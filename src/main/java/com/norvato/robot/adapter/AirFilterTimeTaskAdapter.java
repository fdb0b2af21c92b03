/*
 * Shows Tuya Timer entries as cards with the time, a working-duration label built by
 * AirFilterUtils, the repeat days and an on/off switch. Card taps and switch changes go to the
 * CallBack passed to the constructor, which is used without a null check, so it must not be null.
 */
package com.norvato.robot.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvato.R;
import com.norvato.robot.activity.airfilter.AirFilterUtils;
import com.suke.widget.SwitchButton;
import com.tuya.smart.sdk.bean.Timer;

import java.util.List;

public class AirFilterTimeTaskAdapter extends BaseQuickAdapter<Timer, BaseViewHolder> {
    private CallBack callBack;

    public AirFilterTimeTaskAdapter(int layoutResId, List<Timer> data, CallBack callBack) {
        super(layoutResId, data);
        this.callBack = callBack;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Timer item) {
        SwitchButton switchButton = helper.getView(R.id.switch_button);
        helper.setText(R.id.tv_task_time, item.getTime());
        // The duration from getReserveCountdownDpValueTimeLong is wrapped in a fixed prefix and an
        // H suffix.
        helper.setText(R.id.tv_countdown_timelong, "工作" + AirFilterUtils.getReserveCountdownDpValueTimeLong(item.getValue()) + "H");
        helper.setText(R.id.tv_repeat, AirFilterUtils.getEveryDayTimer(mContext, item.getLoops()));
        switchButton.setChecked(item.isOpen());

        helper.getView(R.id.card_itme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onItme(item);
            }
        });

        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Reports only changes away from the timer's stored isOpen, so a switch set back
                // to the stored state raises no callback.
                if (isChecked != item.isOpen()) {
                    callBack.onChecked(item, isChecked);
                }
            }
        });
    }

    public interface CallBack {
        void onItme(Timer item);

        void onChecked(Timer item, boolean isChecked);
    }
}
