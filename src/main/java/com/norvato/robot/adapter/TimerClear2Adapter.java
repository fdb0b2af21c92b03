/*
 * Fills item_timer_clear rows from raw maps. Each row shows a start-time text and a day text
 * formatted by DataUtil, plus a switch whose state comes from the "unlock" key. Toggling the
 * switch reports the row's position and new state to the listener set through
 * setSwitchButtonChangeListener.
 */
package com.norvato.robot.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvato.R;
import com.norvato.robot.util.DataUtil;
import com.suke.widget.SwitchButton;

import java.util.List;
import java.util.Map;

public class TimerClear2Adapter extends BaseQuickAdapter<Map, BaseViewHolder> {

    public TimerClear2Adapter(List<Map> data) {
        super(R.layout.item_timer_clear, data);
    }

    private SwitchButtonChangeListener switchButtonChangeListener;

    @Override
    protected void convert(BaseViewHolder helper, Map entity) {
        //时间
        if (entity.containsKey("period")&&entity.containsKey("startTime")&&entity.containsKey("workNoisy")) {
            // The texts are set only when "period", "startTime" and "workNoisy" are all present.
            // The casts expect a List, an Integer and a String: another type throws
            // ClassCastException, and a null startTime throws when unboxed. A map lacking any of
            // the three keys leaves both texts unchanged.
            List period= (List) entity.get("period");
            int startTime = (Integer) entity.get("startTime");
            String workNoisy= (String) entity.get("workNoisy");
            // The start time is passed as its decimal string, together with the period list's
            // toString form.
            helper.setText(R.id.tv_item_timer_clear_time, DataUtil.LongToDataStr(String.valueOf(startTime), period.toString()));
            helper.setText(R.id.tv_item_timer_clear_day, DataUtil.getPeriod(mContext, period, workNoisy));
        }
        SwitchButton mSwitchButton = helper.getView(R.id.switch_button);
        // Without an "unlock" key the switch keeps its current checked state; a present value must
        // be a non-null Boolean.
        if (entity.containsKey("unlock")){
            mSwitchButton.setChecked((Boolean) entity.get("unlock"));
        }
        // A new listener replaces the old one on each bind. getAdapterPosition is read when the
        // toggle happens, so it gives the row's position at that moment.
        mSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (switchButtonChangeListener != null) {
                    switchButtonChangeListener.onCheckedChanged(helper.getAdapterPosition(), isChecked);
                }
            }
        });
    }


    public interface SwitchButtonChangeListener {
        void onCheckedChanged(int position, boolean isChecked);
    }

    /**
     * Until this is called, switch toggles are not reported.
     */
    public void setSwitchButtonChangeListener(SwitchButtonChangeListener listener) {
        this.switchButtonChangeListener = listener;
    }


}
